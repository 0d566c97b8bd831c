package com.milazo.parmismobile.Class.utility;

/**
 * The older form of the app's logger: g() is the shared instance; prepare names the class whose
 * lines follow, w writes a line (with where it came from), ws a stack trace, wline a line number,
 * close ends the class's lines. The lines go to MixedUtilityHelper's logger.
 */
public final class logger {

    private static final logger instance = new logger();

    private logger() {
    }

    public static logger g() {
        return instance;
    }

    public static logger getInstance() {
        return instance;
    }

    public void prepare(String className) {
        MixedUtilityHelper.getInstance().initLogger(className);
    }

    public void w(String message) {
        MixedUtilityHelper.getInstance().log(message);
    }

    public void w(String message, String where) {
        MixedUtilityHelper.getInstance().logTagged(message, where);
    }

    public void ws(StackTraceElement[] trace, String where) {
        MixedUtilityHelper.getInstance().logStackTrace(trace, where);
    }

    public void wline(int line) {
        MixedUtilityHelper.getInstance().logLine(line);
    }

    public void close() {
        MixedUtilityHelper.getInstance().logDestroyed();
    }
}
