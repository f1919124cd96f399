/*
 * Returns the resource id of an Icon through one static call.
 */
package com.dalsafen.photovault;

import android.graphics.drawable.Icon;

public final class IconResourceHelper {
  public static int getResId(Icon icon) {
    return icon.getResId();
  }
}
