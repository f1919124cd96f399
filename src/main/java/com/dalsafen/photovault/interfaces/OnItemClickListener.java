/*
 * Callback reporting a clicked view together with its position index.
 */
package com.dalsafen.photovault.interfaces;

import android.view.View;

public interface OnItemClickListener {
    public void onItemClick(View view, int position);
}
