/*
 * Returns the type constant that the given Icon reports about itself.
 */
package com.dalsafen.photovault;

import android.graphics.drawable.Icon;

public final class IconTypeHelper {
  public static int getType(Icon icon) {
    return icon.getType();
  }
}
