package com.milazo.parmismobile.Class.Dialog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.milazo.parmismobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The password dialog in its forgot mode asks for the code that was sent, then for the new password. */
@RunWith(RobolectricTestRunner.class)
public class DialogForgetPassTest {

    @Test
    public void forgotModeAsksForTheCodeThenTheNewPassword() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        new DialogForgetPass(activity, "12345", "sara@mail.example.com", false).show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextInputLayout code = dialog.findViewById(R.id.txtCodeLayout);
        assertEquals(activity.getString(R.string.alert_code_forget_pass),
                ((TextView) dialog.findViewById(R.id.forget_message)).getText().toString());
        assertEquals(activity.getString(R.string.forget_pass_code), String.valueOf(code.getHint()));

        ((EditText) dialog.findViewById(R.id.txtCode)).getText().append("12345");   // as typed: setText would show the digits in the locale
        dialog.findViewById(R.id.btnNext).performClick();
        assertEquals(activity.getString(R.string.newPassword), String.valueOf(code.getHint()));   // the field's label, not a second hint under it
        assertEquals(android.view.View.VISIBLE, dialog.findViewById(R.id.txtRePassConstraint).getVisibility());
    }
}
