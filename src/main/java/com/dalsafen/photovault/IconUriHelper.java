/*
 * Returns the Uri held by an Icon through one static call.
 */
package com.dalsafen.photovault;

import android.graphics.drawable.Icon;
import android.net.Uri;

public final class IconUriHelper {
  public static Uri getUri(Icon icon) {
    return icon.getUri();
  }
}
