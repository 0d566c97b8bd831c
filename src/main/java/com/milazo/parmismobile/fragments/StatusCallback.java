/*
 * Receives status messages as plain strings, split into errors and information.
 */
package com.milazo.parmismobile.fragments;

public interface StatusCallback {
    void reportError(String message);

    void reportInfo(String message);
}
