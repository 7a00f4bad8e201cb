/*
 * Stand-in for Fabric Crashlytics (the Fabric SDK is shut down and not served here): keeps the
 * log lines and exceptions it is given, in order, where a caller can read them, instead of
 * uploading them.
 */
package com.crashlytics.android;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Crashlytics {
    private static final List<String> LINES = Collections.synchronizedList(new ArrayList<>());
    private static final List<Throwable> EXCEPTIONS = Collections.synchronizedList(new ArrayList<>());

    private Crashlytics() {
    }

    public static void log(String msg) {
        LINES.add(msg);
    }

    public static void logException(Throwable throwable) {
        EXCEPTIONS.add(throwable);
    }

    public static List<String> getLoggedLines() {
        return LINES;
    }

    public static List<Throwable> getLoggedExceptions() {
        return EXCEPTIONS;
    }
}
