package app.transactions.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.milazo.parmismobile.Transactions.OutcomePageActivity;
import com.milazo.parmismobile.adapter.OutcomeListAdapter;

public final class OutcomeItemClickListener implements AdapterView.OnItemClickListener {
    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        OutcomeListAdapter outcomeListAdapter = OutcomePageActivity.adapter;
        // Shifts by one: tapping position 3 selects adapter row 2, and position 0 gives -1. Uses
        // the static adapter.
        outcomeListAdapter.selectedPosition = position - 1;
        outcomeListAdapter.notifyDataSetChanged();
    }
}
