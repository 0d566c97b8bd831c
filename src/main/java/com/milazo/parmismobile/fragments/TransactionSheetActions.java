/*
 * Callbacks for the add-transaction sheet's three buttons; each runs before the sheet is
 * dismissed.
 */
package com.milazo.parmismobile.fragments;

public interface TransactionSheetActions {
    void onPrimaryAction();

    void onSecondaryAction();

    void onTertiaryAction();

}
