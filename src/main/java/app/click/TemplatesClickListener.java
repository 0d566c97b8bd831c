/*
 * Handles clicks on the template picker: every action hides TemplatesActivity's
 * transactionsContainer, and any action other than 0 also opens a transaction form marked as
 * started from a template. Each form is launched with request code 4000, so the activity receives
 * the results of all three forms under that one code.
 */
package app.click;

import android.content.Intent;
import android.view.View;

import com.milazo.parmismobile.TemplatesActivity;
import com.milazo.parmismobile.Transactions.AddOutcomeTransaction;
import com.milazo.parmismobile.Transactions.AddTransaction;
import com.milazo.parmismobile.Transactions.AddTransfer;

public final class TemplatesClickListener
implements View.OnClickListener {
    public final int action;
    public final TemplatesActivity activity;

    public TemplatesClickListener(TemplatesActivity templatesActivity, int action) {
        this.action = action;
        this.activity = templatesActivity;
    }

    public final void onClick(View view) {
        // Java matches cases regardless of the order they are written in, so default covers every
        // code except 0, 1 and 2; for example, action 3 opens AddTransfer. Case 0 has no body and
        // leaves the switch, so it reaches only the hide call at the end.
        switch (this.action) {
            default: {
                TemplatesActivity templatesActivity = this.activity;
                templatesActivity.transactionsContainer.setVisibility(View.INVISIBLE);
                Intent intent = new Intent(templatesActivity, AddTransfer.class);
                // The marker is passed as the string "true" rather than as a boolean extra.
                intent.putExtra("fromTemplate", "true");
                templatesActivity.startActivityForResult(intent, 4000);
                return;
            }
            case 2: {
                TemplatesActivity templatesActivity = this.activity;
                templatesActivity.transactionsContainer.setVisibility(View.INVISIBLE);
                Intent intent = new Intent(templatesActivity, AddOutcomeTransaction.class);
                intent.putExtra("fromTemplate", "true");
                templatesActivity.startActivityForResult(intent, 4000);
                return;
            }
            case 1: {
                TemplatesActivity templatesActivity = this.activity;
                templatesActivity.transactionsContainer.setVisibility(View.INVISIBLE);
                Intent intent = new Intent(templatesActivity, AddTransaction.class);
                intent.putExtra("fromTemplate", "true");
                templatesActivity.startActivityForResult(intent, 4000);
                return;
            }
            case 0: 
        }
        this.activity.transactionsContainer.setVisibility(View.INVISIBLE);
    }
}
