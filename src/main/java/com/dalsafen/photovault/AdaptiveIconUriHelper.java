/*
 * Wraps the platform call that builds an adaptive-bitmap Icon from a content Uri.
 */
package com.dalsafen.photovault;

import android.graphics.drawable.Icon;
import android.net.Uri;

public final class AdaptiveIconUriHelper {
  public static Icon createAdaptiveIconFromUri(Uri uri) {
    return Icon.createWithAdaptiveBitmapContentUri(uri);
  }
}
