/*
 * Offers static entry points named after five DefaultLifecycleObserver callbacks, from onCreate
 * through onStop, each taking the observer and its owner; every body is empty, so calling any of
 * them has no effect.
 */
package com.dalsafen.photovault;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public final class LifecycleObserverHelper {
  public static void onCreate(DefaultLifecycleObserver defaultLifecycleObserver,
      LifecycleOwner owner) {
  }

  public static void onStart(DefaultLifecycleObserver defaultLifecycleObserver,
      LifecycleOwner owner) {
  }

  public static void onResume(DefaultLifecycleObserver defaultLifecycleObserver,
      LifecycleOwner owner) {
  }

  public static void onPause(DefaultLifecycleObserver defaultLifecycleObserver,
      LifecycleOwner owner) {
  }

  public static void onStop(DefaultLifecycleObserver defaultLifecycleObserver,
      LifecycleOwner owner) {
  }
}
