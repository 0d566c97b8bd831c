package app.transactions.listeners;

import android.view.View;

import androidx.datastore.preferences.protobuf.DialogHelper;

/**
 * Click handler that only calls DialogHelper.dismiss() and holds no state.
 */
public final class DismissPanelListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        DialogHelper.dismiss();
    }
}
