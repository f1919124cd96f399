/*
 * Declares an empty final class with no fields or methods.
 */
package com.dalsafen.photovault;

public final class StubYankeeEight {
}
