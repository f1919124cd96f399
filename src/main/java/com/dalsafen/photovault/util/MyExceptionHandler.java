/*
 * Handles uncaught exceptions by printing the throwable's stack trace to standard error and also
 * rendering it into a string buffer; the constructor stores a context and an activity class.
 */
package com.dalsafen.photovault.util;

import android.content.Context;

import java.io.PrintWriter;
import java.io.StringWriter;

public class MyExceptionHandler implements Thread.UncaughtExceptionHandler {
    public final Context context;
    public final Class<?> crashActivity;

    public MyExceptionHandler(final Context context, final Class<?> crashActivity) {
        this.context = context;
        this.crashActivity = crashActivity;
    }

    @Override
    public void uncaughtException(final Thread thread, final Throwable exception) {
        final StringWriter stackTrace = new StringWriter();
        exception.printStackTrace();
        exception.printStackTrace(new PrintWriter(stackTrace));
    }
}
