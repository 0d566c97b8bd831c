/*
 * An ArrayAdapter whose row drawing depends on a mode fixed by the constructor used, with the data
 * field holding a different object in each mode. In mode 0, rows show bank titles from the
 * accounts list of an AccountSelectorDialogAdapter, and clicks go to ItemClickListener with code
 * 12. In mode 1, rows show plain spinner text in a font loaded from assets. The first constructor
 * accepts any mode, starts with an empty list, and keeps an activity in data for the mode-2 and
 * default branches to cast.
 */
package com.milazo.parmismobile.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.milazo.parmismobile.Model.Objects.Account;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Transactions.AddTransaction;
import com.milazo.parmismobile.Transactions.AddTransfer;
import com.milazo.parmismobile.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import app.listeners.ItemClickListener;

public final class AccountSelectorAdapter extends ArrayAdapter {
    /**
     * Selects the branch in getView and getDropDownView. Those branches cast data to the type that
     * the matching constructor stored, so a mode that does not match its data throws
     * ClassCastException.
     */
    public final int mode;
    public final Object data;

    /**
     * Both arguments are activities: context goes to the superclass for its default rows, and
     * activity is kept in data.
     */
    public AccountSelectorAdapter(BaseActivity activity, BaseActivity context, int mode) {
        super(context, android.R.layout.simple_list_item_1, (List) new ArrayList());
        this.mode = mode;
        data = activity;
    }

    /**
     * Mode 0: rowNames set the row count and the drop-down text, but getView shows the title of
     * the account at the same position in the dialog adapter's accounts list, so the two lists
     * must line up.
     */
    public AccountSelectorAdapter(AccountSelectorDialogAdapter accountSelectorDialogAdapener, Context context, String[] rowNames) {
        super(context, android.R.layout.simple_list_item_1, rowNames);
        this.mode = 0;
        data = accountSelectorDialogAdapener;
    }

    public AccountSelectorAdapter(Context context, Object[] rowNames) {
        super(context, R.layout.spinner_style, rowNames);
        this.mode = 1;

        // Each construction loads the font from assets again; mode 1 applies it in both getView
        // and getDropDownView.
        data = Typeface.createFromAsset(context.getAssets(),"fonts/IRANYekanMobileMedium.ttf");
    }

    // This view starts when we click on the spinner.
    @Override
    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {

        switch (mode) {
            case 1: {
                TextView row = (TextView) super.getView(position, convertView, parent);
                // Adds 50 px above and below each drop-down entry (10 px at the sides), so open
                // spinner rows are taller than the closed view that getView returns.
                row.setPadding(10, 50, 10, 50);

                row.setTypeface((Typeface) data);
                return row;
            }
            case 0:
            case 2:
            default:
                return super.getDropDownView(position, convertView, parent);
        }


    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        switch (mode) {
            case 0: {
                AccountSelectorDialogAdapter accountSelectorDialogAdapener = ((AccountSelectorDialogAdapter) data);
                // Inflates through the dialog adapter's context field, which must already be
                // assigned; convertView is ignored, so every call builds a new row.
                LayoutInflater lInflater = (LayoutInflater) accountSelectorDialogAdapener.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                //noinspection ConstantConditions
                convertView = lInflater.inflate(R.layout.accselector_bank_selectionrow, parent, false);

                TextView bankName = convertView .findViewById(R.id.accselector_bank_row_banktitle);
                bankName.setText(((Account) accountSelectorDialogAdapener.accounts.get(position)).getTitle());

                // Passes this adapter, the row position and code 12; the dialog adapter's own root
                // rows use code 11.
                convertView.setOnClickListener(new ItemClickListener(this, position, 12));
                return convertView ;

            }
            case 1: {
                // Mode 1 keeps the superclass TextView, so convertView recycling still applies,
                // and only the typeface is swapped.
                TextView row = (TextView) super.getView(position, convertView, parent);
                row.setTypeface((Typeface) data);
                return row;
            }

            default: {
                //noinspection ConstantConditions
                LayoutInflater lInflater = (LayoutInflater) ((AddTransfer)data).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                //noinspection ConstantConditions
                convertView = lInflater.inflate(R.layout.accountselector_dialog_root_rows, parent, false);
                ImageView pic = convertView.findViewById(R.id.accSelector_root_pic);
                TextView title = convertView.findViewById(R.id.accSelector_root_row);
                // rows of this mode are not supported
                throw new NullPointerException();
            }

            case 2:
                //noinspection ConstantConditions
                LayoutInflater lInflaterA = (LayoutInflater) ((AddTransaction) data).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                //noinspection ConstantConditions
                convertView = lInflaterA.inflate(R.layout.accountselector_dialog_root_rows, parent, false);
                ImageView picA = convertView.findViewById(R.id.accSelector_root_pic);
                TextView titleA = convertView.findViewById(R.id.accSelector_root_row);
                // rows of this mode are not supported
                throw new NullPointerException();


        }
    }

}
