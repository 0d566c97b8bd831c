// Stand-in for io.adtrace.sdk.LogLevel (the AdTrace attribution SDK).
package io.adtrace.sdk;

public enum LogLevel {
    VERBOSE, DEBUG, INFO, WARN, ERROR, ASSERT, SUPPRESS
}
