/*
 * A single deferred action, run by calling execute with no arguments and no result.
 */
package com.milazo.parmismobile.fragments;

public interface ExecutableAction {
    void execute();
}
