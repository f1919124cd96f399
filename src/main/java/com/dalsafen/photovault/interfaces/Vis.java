/*
 * Callback taking a view visibility constant, such as View.VISIBLE or View.GONE.
 */
package com.dalsafen.photovault.interfaces;

public interface Vis {
    public void setVisibility(int visibility);
}
