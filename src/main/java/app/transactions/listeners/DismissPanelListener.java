package app.transactions.listeners;

import android.view.View;

import androidx.datastore.preferences.protobuf.J0_2;

/**
 * Click handler that only calls J0_2.l() and holds no state.
 */
public final class DismissPanelListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        J0_2.l();
    }
}
