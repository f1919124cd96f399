/*
 * Returns the resource package name of an Icon via one static call.
 */
package com.dalsafen.photovault;

import android.graphics.drawable.Icon;

public final class IconPackageHelper {
  public static String getResPackage(Icon icon) {
    return icon.getResPackage();
  }
}
