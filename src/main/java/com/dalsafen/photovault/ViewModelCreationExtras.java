/*
 * Supplies view-model creation extras for an owner, returning the shared empty CreationExtras
 * instance whatever owner is passed in.
 */
package com.dalsafen.photovault;

import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.viewmodel.CreationExtras;

public final class ViewModelCreationExtras {
    public static CreationExtras defaultCreationExtras(HasDefaultViewModelProviderFactory owner) {
        return CreationExtras.Empty.INSTANCE;
    }
}
