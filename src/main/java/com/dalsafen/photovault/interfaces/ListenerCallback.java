/*
 * Single-method callback receiving an int result type from its caller.
 */
package com.dalsafen.photovault.interfaces;

public interface ListenerCallback {
    void onResult(int type);
}
