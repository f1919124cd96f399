/*
 * Empty marker interface that declares no methods for implementers.
 */
package com.dalsafen.photovault.interfaces;

public interface OnMediaCopied {
}
