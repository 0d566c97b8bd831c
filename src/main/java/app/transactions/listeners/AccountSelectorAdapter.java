/*
 * Supplies the rows of an account-selection list on the outcome-transaction screen, in one of two
 * modes fixed by which constructor is used. Mode 0 shows cheque type names, each with an icon
 * looked up by its name, and makes rows clickable through SwitchClickListener only when the
 * screen's cheqFlag is false. Mode 1 shows the screen's bank accounts by title and routes clicks
 * through ItemClickListener. Both modes read row data from fields of the AddOutcomeTransaction
 * rather than from the adapter's own item array, so those fields must hold at least as many
 * entries as the items passed in.
 */
package app.transactions.listeners;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.listeners.ItemClickListener;
import com.milazo.parmismobile.Model.Objects.Account;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Reports.ReportExporter;
import com.milazo.parmismobile.Transactions.AddOutcomeTransaction;
import com.milazo.parmismobile.fragments.SwitchClickListener;

public final class AccountSelectorAdapter extends ArrayAdapter {

    public final int mode;
    public final AddOutcomeTransaction transaction;

    public AccountSelectorAdapter(AddOutcomeTransaction transaction, Context context, int resource, String[] items) {
        super(context, resource, items);
        mode = 0;
        this.transaction = transaction;
        // The screen takes these names as its cheqTypeNames only when cheqFlag is set; otherwise
        // getView reads whatever array the screen already holds.
        if (transaction.cheqFlag) {
            this.transaction.cheqTypeNames = items;
        }
    }

    public AccountSelectorAdapter(AddOutcomeTransaction transaction, AddOutcomeTransaction context, String[] items) {
        super(context, android.R.layout.simple_list_item_1, items);
        mode = 1;
        this.transaction = transaction;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        switch (mode) {
            case 0: {
                LayoutInflater inflater = (LayoutInflater) this.transaction.getSystemService("layout_inflater");
                AddOutcomeTransaction transaction = this.transaction;
                View rowView = inflater.inflate(R.layout.accountselector_dialog_root_rows, parent, false);
                ImageView imageView = rowView.findViewById(R.id.accSelector_root_pic);
                TextView textView = rowView.findViewById(R.id.accSelector_root_row);

                String currentItem = transaction.cheqTypeNames[position];
                textView.setText(currentItem);

                ReportExporter utils = new ReportExporter(5, this.getContext());
                int iconResId = utils.getTitleIconResId(currentItem);

                imageView.setBackgroundResource(iconResId);

                // Rows get a click handler only once cheqFlag is false, which
                // CheqSelectClickListener sets after a cheque is chosen.
                if (!transaction.cheqFlag) {
                    rowView.setOnClickListener(new SwitchClickListener(this, position));
                }
                return rowView;
            }
            default: {
                LayoutInflater inflater = (LayoutInflater) this.transaction.getSystemService("layout_inflater");
                AddOutcomeTransaction outcome = this.transaction;
                View rowView = inflater.inflate(R.layout.accselector_bank_selectionrow, parent, false);
                TextView bankTitle = rowView.findViewById(R.id.accselector_bank_row_banktitle);
                bankTitle.setText(((Account) outcome.bankList.get(position)).getTitle());
                rowView.setOnClickListener(new ItemClickListener(this, position, 22));
                return rowView;
            }
        }
    }
}
