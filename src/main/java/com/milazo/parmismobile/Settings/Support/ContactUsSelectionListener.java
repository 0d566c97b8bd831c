/*
 * Receives a picker's chosen position and stores it in ContactUsActivity's kindIndex (selection
 * kind 0) or priorityIndex (any other kind). It then shows the matching label in the field and
 * dismisses the sheet it was created for.
 */
package com.milazo.parmismobile.Settings.Support;

import androidx.annotation.Nullable;

import app.dialogs.PickerDialog;
import app.callbacks.ResultCallback;

public final class ContactUsSelectionListener implements ResultCallback {

    public final PickerDialog bottomSheet;
    public final int selectionKind;

    public final ContactUsActivity activity;

    public ContactUsSelectionListener(ContactUsActivity contextActity, PickerDialog sheetReference, int requested) {
        this.selectionKind = requested;
        this.activity = contextActity;
        this.bottomSheet = sheetReference;
    }

    @Nullable
    @Override
    public final Object invoke(Object selected) {
        switch (this.selectionKind) {
            case 0:
                int tmp = ContactUsActivity.DEFAULT_INDEX;
                // The value is cast to Integer, so any other type throws ClassCastException. The
                // position indexes kindNames directly, and invoke returns null afterwards.
                this.activity.kindIndex = (Integer) selected;
                this.activity.questionKindInput.setText(activity.kindNames[(Integer) selected]);
                this.bottomSheet.dismiss();

                break;

            default:
                int ta = ContactUsActivity.DEFAULT_INDEX;
                this.activity.priorityIndex = (Integer) selected;
                this.activity.priorityInput.setText(activity.priorityNames[(Integer) selected]);
                this.bottomSheet.dismiss();
        }

        return null;
    }
}
