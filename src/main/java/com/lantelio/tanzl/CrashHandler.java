/*
 * Installs itself as the process-wide handler for uncaught exceptions and chains to the handler
 * that was there before. getInstance creates the single instance lazily, and init must run first
 * so that application and defaultHandler are set. On a crash it prints the trace, starts a
 * CrashLogTask thread with the message and stack, waits briefly, clears preferences, finishes all
 * activities, then passes the exception on.
 */
package com.lantelio.tanzl;

import java.io.StringWriter;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static int maxRetries = 3;
    private static CrashHandler instance = null;
    private Thread.UncaughtExceptionHandler defaultHandler;
    ApplyApplication application;
    public static String crashLogFileName = "crash.log";


    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        if (null == instance) {
            instance = new CrashHandler();
        }
        return instance;
    }

    /**
     * Returns false only for a null throwable. Otherwise the log task runs on its own thread, and
     * this returns without waiting for it.
     */
    private boolean handleCrash(Throwable throwable) {
        if (null == throwable) {
            return false;
        }
        StackTraceElement[] stack = throwable.getStackTrace();
        String message = throwable.getMessage();
        CrashLogTask task = new CrashLogTask(this, message, stack);
        task.start();
        return true;
    }

    public void init(ApplyApplication context) {
        this.application = context;
        // Keeps the previous default handler: it gets each exception once this one is done with it,
        // or at once when handleCrash declines it.
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }


    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        ex.printStackTrace();
        StringWriter stackTrace = new StringWriter();
        stackTrace.append(ex.getMessage());
        boolean handleEx = handleCrash(ex);
        // Example: with ex null, handleCrash returns false; if there is also no previous handler,
        // the else branch still clears preferences and finishes the activities.
        if (!handleEx && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        } else {
            try {
                // Gives the CrashLogTask thread started in handleCrash 600 ms before the
                // preferences are cleared. That thread is never joined.
                Thread.sleep(600);
            } catch (InterruptedException e) {
            }
            // application is set only in init, so this branch depends on init having run first.
            AppPreferences.clearPreferences(application);
            application.finishActivity();
            // Then the previous handler ends the process, as it would without this one.
            if (defaultHandler != null) {
                defaultHandler.uncaughtException(thread, ex);
            }
        }

    }


}
