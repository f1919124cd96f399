/*
 * Empty final class: no fields, methods or explicit constructor declared.
 */
package com.dalsafen.photovault;

public final class EmptyApple {}
