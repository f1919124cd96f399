/*
 * Wraps the platform call that builds an adaptive-bitmap Icon from a Bitmap.
 */
package com.dalsafen.photovault;

import android.graphics.Bitmap;
import android.graphics.drawable.Icon;

public final class AdaptiveIconHelper {
  public static Icon createAdaptiveIcon(Bitmap bits) {
    return Icon.createWithAdaptiveBitmap(bits);
  }
}
