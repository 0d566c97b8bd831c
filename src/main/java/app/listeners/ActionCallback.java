package app.listeners;

import android.view.View;

import androidx.datastore.preferences.protobuf.DialogHelper;

/**
 * The "cancel"/"close" button of the app's dialogs: a click closes the dialog open now. role
 * tells the screen and button it was made for (e.g. 1 fiscal-year repair, 11 and 12 SMS import,
 * 15 storage reset); all of them close the dialog.
 */
public final class ActionCallback implements View.OnClickListener {

    public final int role;

    public ActionCallback(int role) {
        this.role = role;
    }

    @Override
    public void onClick(View view) {
        DialogHelper.dismiss();
    }
}
