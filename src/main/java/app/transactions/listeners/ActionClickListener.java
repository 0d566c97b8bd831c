/*
 * Each click calls the static DialogHelper.dismiss(), whichever view was clicked.
 */
package app.transactions.listeners;

import android.view.View;

import androidx.datastore.preferences.protobuf.DialogHelper;

public class ActionClickListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        DialogHelper.dismiss();
    }
}
