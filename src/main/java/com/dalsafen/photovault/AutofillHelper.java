/*
 * Forwards an AutofillId to the given ViewStructure through a single static call.
 */
package com.dalsafen.photovault;

import android.view.ViewStructure;
import android.view.autofill.AutofillId;

public final class AutofillHelper {
  public static void setAutofillId(ViewStructure structure, AutofillId id) {
    structure.setAutofillId(id);
  }
}
