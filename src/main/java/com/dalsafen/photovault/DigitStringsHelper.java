/*
 * Returns the digit strings held by an ICU DecimalFormatSymbols instance.
 */
package com.dalsafen.photovault;

import android.icu.text.DecimalFormatSymbols;

public final class DigitStringsHelper {
  public static String[] getDigitStrings(DecimalFormatSymbols symbols) {
    return symbols.getDigitStrings();
  }
}
