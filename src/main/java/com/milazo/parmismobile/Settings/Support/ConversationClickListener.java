/*
 * One listener class serves two controls of the conversation screen, told apart by the action
 * given at construction. Action 0 closes the activity. Any other value only reads the backup
 * checkbox and shows a message saying whether it is ticked; nothing is sent or stored.
 */
package com.milazo.parmismobile.Settings.Support;

import android.view.View;

import com.milazo.parmismobile.R;

import singleton.MessageUtils;

public final class ConversationClickListener implements View.OnClickListener {
    private final int action;
    private final ConversationActivity activity;

    public ConversationClickListener(ConversationActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0:
                activity.finish();
                break;
            default:
                if (activity.backupCheckBox.isChecked())
                    MessageUtils.showMessage(activity, activity.getString(R.string.ticket_backup_selected));
                else
                    MessageUtils.showMessage(activity, activity.getString(R.string.ticket_backup_not_selected));
                break;
        }
    }
}
