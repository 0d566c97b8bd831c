/*
 * Routes clicks inside a BottomSheetQuestion according to an action code fixed when the listener
 * is built.
 */
package com.milazo.parmismobile.adapter;

import android.view.View;

import com.milazo.parmismobile.R;
import com.milazo.parmismobile.fragments.BottomSheetQuestion;

public final class BottomSheetClickListener implements View.OnClickListener {

    public final int action;
    public final BottomSheetQuestion question;

    public BottomSheetClickListener(BottomSheetQuestion question, int action) {
        this.action = action;
        this.question = question;
    }

    @Override
    public void onClick(View v) {
        BottomSheetQuestion question = this.question;
        // Codes 0 and 2 and any unknown code dismiss the sheet; only code 1 behaves differently.
        switch (this.action) {
            case 0:
                question.dismiss();
                break;
            case 1:
                String cl= question.ic_close.getText().toString();
                // The name input is cleared only when the close icon shows the ic_red_close text.
                // Otherwise the click does nothing and the sheet stays open.
                if (cl.equals(question.requireContext().getString(R.string.ic_red_close))) {
                    question.nameInput.setText("");
                }
               break;
            case 2:
                question.dismiss();
                break;
            default:
                question.dismiss();
                break;
        }
    }
}
