/*
 * Opens a bottom-sheet checklist on click, built from one of three lists read through DBContext
 * and chosen by the type value, and saves the ticks when the footer is tapped. Each branch
 * inflates a fresh sheet, loads a boolean array of saved flags from ReminderSettings, and fills
 * AdapterBottomSheetCheckbox with the row labels and that array. The same array is handed to both
 * the row-click listener and a SelectionSaveClickListener, so the footer saves whatever the array
 * holds when it is pressed. The bank and fund sheets show a message and close at once when their
 * list is empty.
 */
package com.milazo.parmismobile.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.Objects.Account;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Settings.bottomSheet.adapter.AdapterBottomSheetCheckbox;
import app.cheq.listeners.ReminderSettings;
import singleton.MessageUtils;

import java.util.ArrayList;
import java.util.List;

public final class AccountPickerClickListener implements View.OnClickListener {
    /**
     * Selects the list: 0 for accounts, 1 for banks, and any other value for the subaccounts read
     * in the default branch.
     */
    public final int type;
    public final MainPageAdapter adapter;

    public AccountPickerClickListener(MainPageAdapter mainPageAdapter, int i) {
        this.type = i;
        this.adapter = mainPageAdapter;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                MainPageAdapter mainPageAdapter = this.adapter;
                app.dialogs.PickerDialog bottomSheetDialog = new app.dialogs.PickerDialog(mainPageAdapter.labelSettings);
                View inflate = mainPageAdapter.labelSettings.getLayoutInflater().inflate(R.layout.mainpage_bottom_sheet, null);
                bottomSheetDialog.setContentView(inflate);
                TextView textView = inflate.findViewById(R.id.dialog_title);
                View view2 = (View) ((LinearLayout) inflate.findViewById(R.id.footer));
                ReminderSettings reminderSettings = new ReminderSettings(1, mainPageAdapter.labelSettings);
                // Flag i belongs to row i of the account list, so the saved flags and the list
                // from getAccounts must stay in the same order; unlike the bank branch, no list
                // size is passed to this load.
                boolean[] accountSelection = reminderSettings.loadAccountFlags();
                ArrayList<String> accounts = new DBContext(mainPageAdapter.labelSettings).getAccounts();
                // All three branches use the same select_account_default title; only the row
                // source and the save key differ.
                textView.setText(mainPageAdapter.labelSettings.getString(R.string.select_account_default));
                AdapterBottomSheetCheckbox listAdapter = new AdapterBottomSheetCheckbox(mainPageAdapter.labelSettings, accounts, accountSelection);
                // The list is looked up through the dialog, so this must come after setContentView
                // or the lookup finds nothing.
                RecyclerView recyclerView2 = bottomSheetDialog.findViewById(R.id.list);
                recyclerView2.setHasFixedSize(true);
                recyclerView2.setAdapter(listAdapter);
                recyclerView2.setLayoutManager(new LinearLayoutManager(recyclerView2.getContext()));
                recyclerView2.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
                listAdapter.notifyDataSetChanged();
                // The 0 given to BooleanArraySetter and the 1 given to SelectionSaveClickListener
                // are separate codes; save code 1 writes these flags under the accountList
                // preference key.
                listAdapter.setOnItemClickListener(new BooleanArraySetter(accountSelection, 0));
                view2.setOnClickListener(new SelectionSaveClickListener(reminderSettings, accountSelection, bottomSheetDialog, 1));
                bottomSheetDialog.show();
                return;
            case 1:
                MainPageAdapter mainPageAdapter2 = this.adapter;
                app.dialogs.PickerDialog bottomSheetDialog2 = new app.dialogs.PickerDialog(mainPageAdapter2.labelSettings);
                View inflate2 = mainPageAdapter2.labelSettings.getLayoutInflater().inflate(R.layout.mainpage_bottom_sheet, null);
                bottomSheetDialog2.setContentView(inflate2);
                TextView textView2 = inflate2.findViewById(R.id.dialog_title);
                View view3 = (View) ((LinearLayout) inflate2.findViewById(R.id.footer));
                ReminderSettings reminderSettings2 = new ReminderSettings(1, mainPageAdapter2.labelSettings);
                ArrayList<String> banks = new DBContext(mainPageAdapter2.labelSettings).getBanks();
                // The bank count is passed in when loading, so the flag array is sized from the
                // bank list read just above, which must be read first.
                boolean[] bankSelection = reminderSettings2.loadBankFlags(banks.size());
                textView2.setText(mainPageAdapter2.labelSettings.getString(R.string.select_account_default));
                AdapterBottomSheetCheckbox listAdapter2 = new AdapterBottomSheetCheckbox(mainPageAdapter2.labelSettings, banks, bankSelection);
                RecyclerView recyclerView3 = bottomSheetDialog2.findViewById(R.id.list);
                recyclerView3.setHasFixedSize(true);
                recyclerView3.setAdapter(listAdapter2);
                recyclerView3.setLayoutManager(new LinearLayoutManager(recyclerView3.getContext()));
                recyclerView3.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
                listAdapter2.notifyDataSetChanged();
                listAdapter2.setOnItemClickListener(new BooleanArraySetter(bankSelection, 1));
                // Save code 2 falls to the default case of SelectionSaveClickListener, which
                // stores these flags under the bankName key.
                view3.setOnClickListener(new SelectionSaveClickListener(reminderSettings2, bankSelection, bottomSheetDialog2, 2));
                bottomSheetDialog2.show();
                // The check runs after show, so with no banks the sheet is shown and then
                // dismissed at once, after the message.
                if (banks.size() == 0) {
                    MessageUtils.showMessage(mainPageAdapter2.labelSettings, mainPageAdapter2.labelSettings.getString(R.string.noBankAccountAvailable));
                    bottomSheetDialog2.dismiss();
                    return;
                }
                return;
            default:
                MainPageAdapter mainPageAdapter3 = this.adapter;
                app.dialogs.PickerDialog bottomSheetDialog3 = new app.dialogs.PickerDialog(mainPageAdapter3.labelSettings);
                View inflate3 = mainPageAdapter3.labelSettings.getLayoutInflater().inflate(R.layout.mainpage_bottom_sheet, null);
                bottomSheetDialog3.setContentView(inflate3);
                TextView textView3 = inflate3.findViewById(R.id.dialog_title);
                View view4 = (View) ((LinearLayout) inflate3.findViewById(R.id.footer));
                ReminderSettings reminderSettings3 = new ReminderSettings(1, mainPageAdapter3.labelSettings);
                boolean[] fundSelection = reminderSettings3.loadFundsSaveFlags();
                // Only the titles of the returned Account objects are kept, in the returned order,
                // so fund flag i matches the i-th subaccount.
                List<Account> subaccountsOfAccountWithValue = new DBContext(mainPageAdapter3.labelSettings).getSubaccountsOfAccountWithValue(3, "", "9999/99/99");
                ArrayList arrayList = new ArrayList();
                for (Account next : subaccountsOfAccountWithValue) {
                    arrayList.add(next.getTitle());
                }
                textView3.setText(mainPageAdapter3.labelSettings.getString(R.string.select_account_default));
                AdapterBottomSheetCheckbox listAdapter3 = new AdapterBottomSheetCheckbox(mainPageAdapter3.labelSettings, arrayList, fundSelection);
                RecyclerView recyclerView4 = bottomSheetDialog3.findViewById(R.id.list);
                recyclerView4.setHasFixedSize(true);
                recyclerView4.setAdapter(listAdapter3);
                recyclerView4.setLayoutManager(new LinearLayoutManager(recyclerView4.getContext()));
                recyclerView4.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
                listAdapter3.notifyDataSetChanged();
                listAdapter3.setOnItemClickListener(new BooleanArraySetter(fundSelection, 2));
                // Save code 0 stores the fund flags under the fundsSavePref key.
                view4.setOnClickListener(new SelectionSaveClickListener(reminderSettings3, fundSelection, bottomSheetDialog3, 0));
                bottomSheetDialog3.show();
                // An empty subaccount list shows the same noBankAccountAvailable message as the
                // bank branch and closes the sheet.
                if (arrayList.size() == 0) {
                    MessageUtils.showMessage(mainPageAdapter3.labelSettings, mainPageAdapter3.labelSettings.getString(R.string.noBankAccountAvailable));
                    bottomSheetDialog3.dismiss();
                    return;
                }
                return;
        }
    }
}
