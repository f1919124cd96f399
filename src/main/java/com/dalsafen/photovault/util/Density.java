/*
 * Exposes a single flag whose check always returns true.
 */
package com.dalsafen.photovault.util;

public class Density {

    public static boolean isEnabled() {
        return true;
    }
}
