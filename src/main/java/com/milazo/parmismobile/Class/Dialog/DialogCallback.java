/*
 * Declares one no-argument callback, onClose, for implementers to run.
 */
package com.milazo.parmismobile.Class.Dialog;

public interface DialogCallback {
    void onClose();
}
