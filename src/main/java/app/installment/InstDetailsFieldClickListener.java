/*
 * Opens the activity's edit dialog for one input field when that field is clicked, passing the
 * field's current text and the field itself to showEditDialog.
 */
package app.installment;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.milazo.parmismobile.Class.Components.newComponents.EditTextTextInputLayout;
import com.milazo.parmismobile.Installment.InstDetailsActivity;

public final class InstDetailsFieldClickListener implements View.OnClickListener {
    public final int action;
    public final InstDetailsActivity activity;
    public final EditTextTextInputLayout layout;

    public InstDetailsFieldClickListener(InstDetailsActivity instDetailsActivity, EditTextTextInputLayout editTextTextInputLayout, int action) {
        this.action = action;
        this.activity = instDetailsActivity;
        this.layout = editTextTextInputLayout;
    }

    @Override
    public final void onClick(View view) {
        int i = InstDetailsActivity.DEFAULT_MODE;
        AppCompatEditText appCompatEditText = this.layout;
        InstDetailsActivity instDetailsActivity = this.activity;
        // All four branches, including any action value outside 0 to 2, make the identical call,
        // so the action number stored at construction does not change what a click does.
        switch (this.action) {
            case 0:
                instDetailsActivity.getClass();
                instDetailsActivity.showEditDialog(appCompatEditText.getText().toString(), appCompatEditText);
                return;
            case 1:
                instDetailsActivity.getClass();
                instDetailsActivity.showEditDialog(appCompatEditText.getText().toString(), appCompatEditText);
                return;
            case 2:
                instDetailsActivity.getClass();
                instDetailsActivity.showEditDialog(appCompatEditText.getText().toString(), appCompatEditText);
                return;
            default:
                instDetailsActivity.getClass();
                instDetailsActivity.showEditDialog(appCompatEditText.getText().toString(), appCompatEditText);
                return;
        }
    }
}
