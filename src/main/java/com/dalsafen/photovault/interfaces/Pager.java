/*
 * Callback asking the implementer to switch to a given page position.
 */
package com.dalsafen.photovault.interfaces;

public interface Pager {
    public void setPage(int position);
}
