package com.dalsafen.photovault.interfaces;

import com.dalsafen.photovault.util.Const;

/**
 * Implementers are called back with a Const status when a task finishes.
 */
public interface OnTaskCompleted {
    void onTaskCompleted(Const status);
}
