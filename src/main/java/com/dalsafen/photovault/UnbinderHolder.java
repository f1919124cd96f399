package com.dalsafen.photovault;

import butterknife.Unbinder;

/**
 * The static block runs once, on first use of this class, for example a call to unBind.
 */
public final class UnbinderHolder {

    // Loads the Unbinder type when this class is initialized.
    static {
        Unbinder unbinder = Unbinder.EMPTY;
    }

    /**
     * Does nothing beyond triggering class initialization on the first call.
     */
    public static void unBind() {
    }
}
