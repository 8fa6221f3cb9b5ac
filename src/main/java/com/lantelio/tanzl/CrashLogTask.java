/*
 * Builds one crash record on its own thread and appends it to the crash log in the application's
 * private storage. The record is the message line, then one tab-indented "at" line for each stack
 * frame, written as UTF-8 bytes.
 */
package com.lantelio.tanzl;

import android.content.Context;

import java.io.FileOutputStream;

/**
 * Appends one crash (message, then stack) to the app's private file CrashHandler.crashLogFileName.
 */
class CrashLogTask extends Thread {
    /**
     * Supplies the application whose openFileOutput opens the log.
     */
    final CrashHandler handler;
    private final String message;
    private final StackTraceElement[] stack;

    CrashLogTask(CrashHandler crashHandler, String message, StackTraceElement[] stack) {
        this.handler = crashHandler;
        this.message = message;
        this.stack = stack;
    }

    @Override
    public void run() {
        StringBuilder sb = new StringBuilder();
        sb.append(message).append('\n');
        // A null stack writes only the message line.
        if (stack != null) {
            for (StackTraceElement element : stack) {
                sb.append("\tat ").append(element).append('\n');
            }
        }
        try {
            // MODE_APPEND keeps the earlier records, and each run adds its record after them. Any
            // Exception from opening or writing is caught, and the thread ends without rethrowing
            // it.
            FileOutputStream out = handler.application.openFileOutput(CrashHandler.crashLogFileName,
                    Context.MODE_APPEND);
            out.write(sb.toString().getBytes("UTF-8"));
            out.close();
        } catch (Exception e) {
        }
    }
}
