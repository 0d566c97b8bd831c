/*
 * Collects transaction filter criteria in a bottom sheet and runs a filtered query against the
 * local database. The criteria come from type and payment-kind checkboxes, an amount range, a date
 * range, a member, a description, and payer and receiver accounts. Accounts are picked through a
 * dialog that starts with a list of root accounts, then drills into either a bank list or an
 * expandable list of sub-accounts. The dialog's adapters write into the shared directory arrays;
 * `pay_recive` decides whether the pay or the receive set is filled, and `whichButon` decides
 * which label shows it. `submit` validates the inputs, packs them into one `Transaction`, and
 * passes it with the upper amount, the to-date and the stored fiscal id to
 * `getTransactionByFilter`. The result goes to a static list chosen by `who`.
 */
package com.milazo.parmismobile.Transactions;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.milazo.parmismobile.Class.Helper.CustomDialog;
import com.milazo.parmismobile.Class.Helper.DateFormatter;
import com.milazo.parmismobile.Class.Helper.JavaDateFormatter;
import com.milazo.parmismobile.Class.Helper.PicAccounts;
import com.milazo.parmismobile.Class.Localize.CalendarTypes;
import com.milazo.parmismobile.Class.Localize.Localize;
import com.milazo.parmismobile.Class.utility.utility;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.Model.Objects.Account;
import com.milazo.parmismobile.Model.Objects.Transaction;
import com.milazo.parmismobile.NumFa;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.ToastKt;
import com.milazo.parmismobile.adapter.AdapterOutcomePage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import net.simonvt.numberpicker.NumberPicker;

public class TransactionFilterDialog extends BottomSheetDialogFragment {
    View rootView;
    TextView transaction_dates_from,transaction_dates_to;
    TextView filter_transaction_pay, filter_transaction_rec;
    CheckBox payChkbx, recChkbx, transChkbx;
    CheckBox cashChkbx, cheqChkbx;
    int fiscalId;
    EditText filter_transaction_amount_from, filter_transaction_amount_to, filter_transaction_info;
    Button filter_transaction_submit, filter_transaction_cancel, filter_transaction_member;
    List<Account> bankAcc;
    /**
     * Set to 1 by the payer controls and to 2 by the receiver controls; the adapters read it to
     * choose whether the pay or the receive label shows the chosen path.
     */
    int whichButon;
    /**
     * Static, so the filtered result can be reached through the class without a reference to this
     * sheet, including after the sheet is dismissed.
     */
    public static List<Transaction> transList;
    Dialog accSelectorDialog,memDialog;
    /**
     * True while the payer selector is open and false while the receiver selector is open. The
     * adapters use it to route the pick into `directory_pay` or `directory_rec`, and
     * `prepareSubAccDialog` uses it to choose its query flags.
     */
    boolean pay_recive;
    List<Account> acc_list_memSelector;
    MyDatabaseHelper db;
    /**
     * Validation messages for one submit are appended here, one per line, and it is emptied again
     * once the error dialog has been shown.
     */
    String msgString = "";
    TextView clearSelectedPayer,
            clearSelectedReciever;
    Button clearSelectedMember;
    Context context;
    Transaction transaction = new Transaction();
    /**
     * The id of the chosen member, or -1 when no member is chosen; the clear button restores -1.
     */
    int selectedMemId = -1;
    String[] accounts, ids;
    /**
     * Chooses where `submit` sends the query: 0 fills this class's `transList` and 1 fills
     * `OutcomePageActivity`'s list.
     */
    int who;
    String cheqDate;
    int cheqIrDay, cheqIrMonth, cheqIrYear;
    JavaDateFormatter jdf;
    private NumberPicker npDay, npMonth, npYear;
    /**
     * Each directory array holds an account path. Slot 0 is the root account, slot 1 is the bank
     * or sub-account, and slot 2 is the leaf account. Ids of -1 and empty titles mark unchosen
     * slots.
     */
    int[] directory_ids_pay = {-1, -1, -1};
    String[] directory_pay = {"", "", ""};
    int[] directory_ids_rec = {-1, -1, -1};
    String[] directory_rec = {"", "", ""};
    /**
     * Working copy of the path while the selector dialog is being walked; it is copied into the
     * pay or receive arrays only when a final choice is made.
     */
    String[] directory_temp = {"", "", ""};
    int[] directory_ids_temp = {-1, -1, -1};
    /**
     * Sub-account titles mapped to their child titles, in the order the database returned them;
     * `listDataHeader` holds the same keys as a list the adapter can index.
     */
    LinkedHashMap<String, List<String>> listDataChild;
    List<String> listDataHeader;
    ExpandableListView mainExplistView;
    ExpandableListAdapters expandableListAdapters;
    ListView mainListView, bankListView;
    ListView list;
    AllTransactions tActivity;


    /**
     * Keeps the owning transactions screen.
     */
    public TransactionFilterDialog(AllTransactions transactionFragment) {
        tActivity = transactionFragment;
    }

    // The system rebuilds the sheet through this one; nothing reads tActivity.
    public TransactionFilterDialog() {
        this(null);
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setOnShowListener(d->{
        });
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The locale is applied before inflation and before any `getString` call below, so the
        // labels and the placeholder text compared later come from the same locale.
        if (getContext() != null)
            new Localize(getContext()).setCurrentLocale();


        rootView = inflater.inflate(R.layout.activity_transaction_filter_bottom_sheet, container, false);

        context = getContext();
        db = new MyDatabaseHelper(context);
        jdf = new JavaDateFormatter();

        transaction_dates_from = rootView.findViewById(R.id.transaction_dates_from);
        transaction_dates_to = rootView.findViewById(R.id.transaction_dates_to);

        filter_transaction_pay = rootView.findViewById(R.id.filter_transaction_pay);
        filter_transaction_rec = rootView.findViewById(R.id.filter_transaction_rec);

        payChkbx = rootView.findViewById(R.id.filter_transaction_pay_chkbx);
        recChkbx = rootView.findViewById(R.id.filter_transaction_rec_chkbx);
        transChkbx = rootView.findViewById(R.id.filter_transaction_transfer_chkbx);

        cashChkbx = rootView.findViewById(R.id.filter_transaction_cash_chkbx);
        cheqChkbx = rootView.findViewById(R.id.filter_transaction_cheq_chkbx);

        filter_transaction_amount_from = rootView.findViewById(R.id.transaction_cash_from);
        filter_transaction_amount_to = rootView.findViewById(R.id.transaction_cash_to);

        filter_transaction_member = rootView.findViewById(R.id.filter_transaction_member);
        filter_transaction_info = rootView.findViewById(R.id.filter_transaction_info);

        filter_transaction_submit = rootView.findViewById(R.id.filter_transaction_submit);
        filter_transaction_cancel = rootView.findViewById(R.id.filter_transaction_cancel);

        clearSelectedPayer = rootView.findViewById(R.id.clear_selected_payer);
        clearSelectedReciever = rootView.findViewById(R.id.clear_selected_reciever);
        clearSelectedMember = rootView.findViewById(R.id.clear_selected_member);

        // sets default date and handles clicks.
        transaction_dates_to.setHint(getResources().getString(R.string.to_date));
        // The from-date field holds its placeholder as real text, and `submit` compares the text
        // against that placeholder to detect that no date was chosen. The to-date field only gets
        // a hint, so its text starts empty.
        transaction_dates_from.setText(getResources().getString(R.string.from_date));
        // The text watchers regroup the digits while typing, which is why `submit` ungroups the
        // text before parsing it.
        filter_transaction_amount_from.addTextChangedListener(utility.digitGrouping(filter_transaction_amount_from));
        filter_transaction_amount_to.addTextChangedListener(utility.digitGrouping(filter_transaction_amount_to));

        // Clearing the member only resets the label and the id; the member list stays loaded.
        clearSelectedMember.setOnClickListener(v -> {
            filter_transaction_member.setText("");
            selectedMemId = -1;
        });

        clearSelectedPayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button works as a toggle. While it shows the arrow it opens the payer
                // selector; otherwise it clears the chosen payer path back to -1 ids and empty
                // titles and restores the arrow.
                if (clearSelectedPayer.getText().equals(getResources().getString(R.string.arrow))) {
                    whichButon = 1;
                    accSelector_Payer();
                } else {
                    directory_ids_pay = new int[]{-1, -1, -1};
                    directory_pay = new String[]{"", "", ""};
                    filter_transaction_pay.setText(getResources().getString(R.string.to));
                    clearSelectedPayer.setText(getResources().getString(R.string.arrow));
                }
            }
        });

        clearSelectedReciever.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same toggle as the payer's, acting on the receiver path and label.
                if (clearSelectedReciever.getText().equals(getResources().getString(R.string.arrow))) {
                    whichButon = 2;
                    accSelectorreciver();
                } else {
                    directory_ids_rec = new int[]{-1, -1, -1};
                    directory_rec = new String[]{"", "", ""};
                    filter_transaction_rec.setText(getResources().getString(R.string.receipt_of));
                    clearSelectedReciever.setText(getResources().getString(R.string.arrow));
                }
            }
        });

        // Cancelling also ends filtering mode on `AllTransactions`, so no filtered list is
        // applied.
        filter_transaction_cancel.setOnClickListener(view -> {
            dismiss();
            AllTransactions.isFiltering = false;
        });

        filter_transaction_submit.setOnClickListener(view -> submit());


        filter_transaction_member.setOnClickListener(view -> memberSelector());

        // Each date field passes its own placeholder as the title, so `dateTp` can tell an
        // untouched field from one holding a date.
        transaction_dates_from.setOnClickListener(view -> dateTp(getResources().getString(R.string.from_date), transaction_dates_from));

        transaction_dates_to.setOnClickListener(view -> dateTp(getResources().getString(R.string.to_date), transaction_dates_to));


        // Tapping the payer label opens the payer selector directly, without checking the toggle
        // text as the side button does.
        filter_transaction_pay.setOnClickListener(view -> {
            whichButon = 1;
            accSelector_Payer();
        });


        filter_transaction_rec.setOnClickListener(view -> {
            whichButon = 2;
            accSelectorreciver();
        });

        return rootView;
    }

    /**
     * Stretches the sheet to the full window height and opens it fully expanded;
     * `design_bottom_sheet` is the material library's id for the sheet container.
     */
    private void setupFullHeight(BottomSheetDialog bottomSheetDialog) {
        FrameLayout bottomSheet = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
        ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();

        // Null layout params are left unchanged, yet they are still handed back to
        // `setLayoutParams`.
        int windowHeight = getWindowHeight();
        if (layoutParams != null) {
            layoutParams.height = windowHeight;
        }
        bottomSheet.setLayoutParams(layoutParams);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    private int getWindowHeight() {
        // Calculate window height for fullscreen use
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity)getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The host context is cast to an Activity to reach its window manager, so this only works
        // when the sheet is attached to an Activity.
        return displayMetrics.heightPixels;
    }


    public void getInfo() {
    }

    public void submit() {
        // The flag is set before validation, so it stays true even when the checks below stop the
        // submit.
        AllTransactions.isFiltering = true;

        // if no type is selected
        if (!payChkbx.isChecked() && !recChkbx.isChecked() && !transChkbx.isChecked()) {
            msgString += context.getString(R.string.alert_select_type_transaction) + "\n";
        }
        // Builds a bit set of the chosen types: receive adds 1, pay adds 2, transfer adds 4. For
        // example, pay plus transfer gives 2 + 4 = 6, and all three give 7.
        int z = 0;
        if (recChkbx.isChecked()) {
            z++;
        }
        if (payChkbx.isChecked()) {
            z = z + 2;
        }
        if (transChkbx.isChecked()) {
            z = z + 4;
        }
        transaction.setSet(z);

        // if neither cash nor cheqe is selected
        if (!cashChkbx.isChecked() && !cheqChkbx.isChecked()) {
            msgString += context.getString(R.string.alert_select_cash_cheq) + "\n";
        }

        // if only cheque is selected
        if (cheqChkbx.isChecked() && !cashChkbx.isChecked()) {
            transaction.setIsChash(0);
        }
        // if only cash is selected
        else if (cashChkbx.isChecked() && !cheqChkbx.isChecked()) {
            transaction.setIsChash(1);
        }
        // if both cash and cheque are selected
        else {
            // The else branch also catches the case where neither box is checked, but that case
            // has already added a message, so the query is never run with it.
            transaction.setIsChash(2);
        }
        // A member id of -1 is passed when no member was picked.
        transaction.setAccMemberId(selectedMemId);
        transaction.setInfo(NumFa.convertEn(filter_transaction_info.getText().toString()));
        String from_date = "";
        // Digits are converted with `NumFa.convertEn` before the comparison and before date
        // conversion, so localized digits in the field still match and parse. The placeholder text
        // yields an empty from-date.
        if (NumFa.convertEn(transaction_dates_from.getText().toString()).equals(getResources().getString(R.string.from_date))) {
            from_date = "";
        } else {
            from_date = DateFormatter.convertLocaleDateToShamsi(NumFa.convertEn(transaction_dates_from.getText().toString()));
        }
        transaction.setDate(from_date);
        // Root, middle and leaf ids are passed for both the payer and the receiver; unchosen slots
        // stay at -1.
        transaction.setPayRootId(directory_ids_pay[0]);
        transaction.setAccPayId(directory_ids_pay[2]);
        transaction.setPaySubaccId(directory_ids_pay[1]);
        transaction.setRecRootId(directory_ids_rec[0]);
        transaction.setAccReciveId(directory_ids_rec[2]);
        transaction.setRecSubaccId(directory_ids_rec[1]);
        Double from = null;
        // The amount is converted to Latin digits and stripped of grouping before parsing; an
        // empty field becomes -1.0, the value sent when no lower amount is given.
        String s = utility.digitUnGrouping(NumFa.convertEn(filter_transaction_amount_from.getText().toString()));
        if (TextUtils.isEmpty(s)) {
            from = -1.0;
        } else {
            from = Double.parseDouble(NumFa.convertEn(s));
        }
        transaction.setAmount(from);

        // Every failed check above has appended a line, so one dialog lists all of the problems
        // together. The buffer is then emptied so the next submit starts fresh.
        if (!TextUtils.isEmpty(msgString)) {
            CustomDialog.makeErrorDialog(context, context.getString(R.string.parmis), msgString);
            msgString = "";
            return;
        }
        // Any value of `who` other than 0 or 1 makes `submit` return after the checks without
        // running a query.
        switch (who) {
            case 0:
                setListForIncome();

                break;
            case 1:
                setListforOutcome();
                break;
        }

    }

    private void setListForIncome() {
        // A Handler built with no Looper argument is bound to the calling thread's Looper. Called
        // from the submit click, the runnable therefore runs later on the UI thread, where it may
        // show and dismiss dialogs.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                final ProgressDialog dialog = new ProgressDialog(context);
                dialog.setTitle(R.string.loading_wait);
                dialog.show();
                Double to = null;
                // Here the empty check happens on the converted text before ungrouping. A filled
                // field is ungrouped and then parsed; an empty one gives -1.0.
                String s = NumFa.convertEn(filter_transaction_amount_to.getText().toString());
                if (TextUtils.isEmpty(s)) {
                    to = -1.0;
                } else {
                    to = Double.parseDouble(utility.digitUnGrouping(NumFa.convertEn(s)));
                }

                // The to-date placeholder gives an empty to-date; any other text is converted from
                // the display calendar to Shamsi.
                String to_date = "";
                if (NumFa.convertEn(transaction_dates_to.getText().toString()).equals(getResources().getString(R.string.to_date))) {
                    to_date = "";
                } else {
                    to_date = DateFormatter.convertLocaleDateToShamsi(NumFa.convertEn(transaction_dates_to.getText().toString()));
                }
                // The fiscal id is read from the app's private preferences on every submit,
                // defaulting to 0 when none has been stored.
                SharedPreferences preferences = context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
                fiscalId = preferences.getInt("fiscalId", 0);
                // The upper amount and the to-date go to the query as separate arguments, because
                // the `Transaction` carries only the lower amount and the from-date.
                transList = db.getTransactionByFilter(transaction, to , to_date, fiscalId);
                dialog.dismiss();
                // Both the progress dialog and this sheet are dismissed before the toast, so the
                // toast uses the context captured in `onCreateView`.
                dismiss();
                ToastKt.showToast(context, getResources().getString(R.string.task_done));
            }
        });
    }

    private void setListforOutcome() {
        // `run()` rather than `start()` executes the lambda on the calling thread, synchronously,
        // so the dialog and view calls inside happen on the UI thread before `submit` returns.
        new Thread(() -> {
            final ProgressDialog dialog = new ProgressDialog(context);
            dialog.setTitle(R.string.loading_wait);
            dialog.show();
            Double to = null;
            String s = NumFa.convertEn(filter_transaction_amount_to.getText().toString());
            // Unlike the income path, the upper amount's emptiness is tested with `String.isEmpty`
            // after digit conversion.
            SharedPreferences preferences = context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
            fiscalId = preferences.getInt("fiscalId", 0);
            if (s.isEmpty()) {
                to = -1.0;
            } else {
                to = Double.parseDouble(utility.digitUnGrouping(NumFa.convertEn(s)));
            }
            // The filtered list is stored on `OutcomePageActivity`, and that screen's adapter and
            // list view are replaced below so the result shows at once.
            OutcomePageActivity.transList = db.getTransactionByFilter(transaction, to,
                    DateFormatter.convertLocaleDateToShamsi(NumFa.convertEn(transaction_dates_to.getText().toString())), fiscalId);
            dialog.dismiss();
            dismiss();
            // Swaps that screen's filter button icon to show that a filter is now applied.
            OutcomePageActivity.filter.setImageResource(R.drawable.icon_unfilter);
            ToastKt.showToast(context, getResources().getString(R.string.task_done));

            OutcomePageActivity.listAdapter = new AdapterOutcomePage(context,
                    android.R.layout.simple_list_item_1,
                    OutcomePageActivity.transList);
            OutcomePageActivity.incomeListView.setAdapter(OutcomePageActivity.listAdapter);

        }).run();
    }

    /**
     * Loads the sub-accounts under one root account. The flag pair is (0, 1) for the receiver
     * selector and (1, 0) for the payer selector. A local helper shadows the field `db`.
     */
    private void prepareSubAccDialog(int mainId) {
        listDataChild = new LinkedHashMap<>();
        MyDatabaseHelper db = new MyDatabaseHelper(context);
        if (!pay_recive) {
            listDataChild = db.select_Pay_Rec_SubAccount(mainId, 0, 1);
        } else if (pay_recive) {
            listDataChild = db.select_Pay_Rec_SubAccount(mainId, 1, 0);
        }
        // The headers are rebuilt from the map's keys so that index i in `listDataHeader` names
        // the i-th group the expandable adapter shows.
        listDataHeader = new ArrayList<String>();
        for (String key : listDataChild.keySet()) {
            Log.d("subAccount names ", key);
            listDataHeader.add(key);
        }
    }

    public void accSelectorreciver() {
        accSelectorDialog = new Dialog(context);
        // Replaces the arrow on the toggle with another glyph, so the next tap on it clears the
        // receiver instead of reopening the selector.
        clearSelectedReciever.setText("\uE950");
        // A newly created Dialog is not showing, so this block runs on every call.
        if (!accSelectorDialog.isShowing()) {
            // Loads the root accounts offered to the receiver, as two parallel arrays: `accounts`
            // for titles and `ids` for id strings, matched by index.
            List datalist = db.selectParentAccSelector(1);
            accounts = (String[]) datalist.get(0);
            ids = (String[]) datalist.get(1);
            // False marks a receiver pick, so the adapters write into `directory_rec`.
            pay_recive = false;

            // A second Dialog replaces the one tested above, and this one is the instance that
            // gets shown and later dismissed.
            accSelectorDialog = new Dialog(context);
            accSelectorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            accSelectorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            accSelectorDialog.setContentView(R.layout.accountselector_dialog);
            View new_accImgBtn = accSelectorDialog.findViewById(R.id.add_account_imageButton);
            new_accImgBtn.setVisibility(View.GONE);
            ListView firstListView = accSelectorDialog.findViewById(R.id.accountselector_firstlistView);
            // The add-account button is hidden because the selector is used here only to pick
            // accounts, not to create them.
            firstListView.setAdapter(new MyAdapter(context.getApplicationContext(), android.R.layout.simple_list_item_1, accounts));
            accSelectorDialog.show();
        }
    }

    /**
     * Lists root accounts for the open selector. A tap either opens the bank list or drills into
     * sub-accounts in the same dialog, by swapping the dialog's content view.
     */
    class MyAdapter extends ArrayAdapter<String> {
        public MyAdapter(Context context, int textViewResourceid, String[] objects) {
            super(context, textViewResourceid, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A row is inflated fresh for each position, ignoring `convertView`, so each row gets
            // its own click listener bound to its position.
            View row = inflater.inflate(R.layout.accountselector_dialog_root_rows, parent, false);
            ImageView myImg = row.findViewById(R.id.accSelector_root_pic);
            TextView myTitle = row.findViewById(R.id.accSelector_root_row);
            String rowTitle = accounts[position];
            myTitle.setText(rowTitle);
            PicAccounts picAccounts = new PicAccounts(context);
            myImg.setBackgroundResource(picAccounts.getIconAccount(rowTitle));
            // The tapped root's title and id go into slot 0 of the working path before the next
            // level opens.
            row.setOnClickListener(s -> {
                // The id arrives as a string and is parsed here, so a non-numeric entry in `ids`
                // would throw `NumberFormatException`.
                int temp = Integer.parseInt((ids[position]));

                // The bank root is recognised by its localized title, so it is matched against the
                // string resource rather than by id.
                if (accounts[position].equals(this.getContext().getString(R.string.banks))) {

                    directory_ids_temp[0] = temp;
                    directory_temp[0] = accounts[position];
                    prepareBankDialog(temp);
                    int count = bankAcc.size();
                    if (count != 0) {
                        // The array only fixes the row count; its entries stay null because
                        // `MyBankAdapter` reads titles straight from `bankAcc`.
                        String[] bankName = new String[count];
                        accSelectorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        // The same dialog switches to the bank layout, so the bank pick dismisses
                        // `accSelectorDialog` itself.
                        accSelectorDialog.setContentView(R.layout.accselector_bank_selection);
                        MyBankAdapter bankAdapter;
                        bankAdapter = new MyBankAdapter(context, android.R.layout.simple_list_item_1, bankName);
                        bankListView = accSelectorDialog.findViewById(R.id.accselector_bank_listview);
                        bankListView.setAdapter(bankAdapter);
                    } else {
                        CustomDialog.makeErrorDialog(context, context.getString(R.string.parmis), context.getString(R.string.alert_not_found_bank));
                    }

                } else {
                    directory_temp[0] = accounts[position];
                    directory_ids_temp[0] = temp;
                    mainListView = accSelectorDialog.findViewById(R.id.accountselector_firstlistView);

                    // Fills `listDataHeader` and `listDataChild` for the tapped root, and the loop
                    // below prunes that list in place.
                    prepareSubAccDialog(temp);

                    // Walks backwards so that removing index i does not shift the headers still to
                    // be checked. A sub-account is dropped when its child list is empty and
                    // `db.hasChild` reports true for it; other empty groups stay, so they can be
                    // picked directly.
                    for (int i = listDataHeader.size() - 1; i >= 0; i--) {
                        List<String> tempList = new ArrayList<>();
                        tempList = listDataChild.get(listDataHeader.get(i));
                        int mainAcc = 0;
                        mainAcc = db.title_c_id(listDataHeader.get(i), temp);
                        if (tempList.size() == 0 && db.hasChild(mainAcc)) {
                            listDataHeader.remove(i);
                        }
                    }
                    // When no sub-account survives the pruning, an error dialog is shown and the
                    // selector stays on the root list.
                    if (listDataHeader.size() != 0) {
                        accSelectorDialog.setContentView(R.layout.accountselector_subacc_dialog);
                        mainExplistView = accSelectorDialog.findViewById(R.id.accselector_explistview);


                        TextView accname_Header = accSelectorDialog.findViewById(R.id.accselector_subacc_header);
                        accname_Header.setText(accounts[position]);

                        expandableListAdapters = new ExpandableListAdapters(context, listDataHeader, listDataChild, mainExplistView);
                        mainExplistView.setAdapter(expandableListAdapters);
                    } else {
                        String message = context.getString(R.string.noAccountToChoose);
                        CustomDialog.makeErrorDialog(context, context.getString(R.string.parmis), message);
                    }
                }
            });
            return row;
        }
    }


    /**
     * Lists the bank accounts in `bankAcc`. A tap ends the selection with the bank as the middle
     * slot and no leaf.
     */
    class MyBankAdapter extends ArrayAdapter<String> {
        public MyBankAdapter(Context context, int textViewResourceid, String[] objects) {
            super(context, textViewResourceid, objects);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View Row = inflater.inflate(R.layout.accselector_bank_selectionrow, parent, false);
            TextView myString = Row.findViewById(R.id.accselector_bank_row_banktitle);
            // The row title is read from `bankAcc` at the same position, which matches because the
            // adapter was sized to `bankAcc.size()`.
            String format = bankAcc.get(position).getTitle();
            myString.setText(format);
            Row.setOnClickListener(s -> {

                // The leaf slot is reset to "" and -1 below, so a leaf left over from an earlier
                // pick does not stay in the path.
                directory_temp[1] = bankAcc.get(position).getTitle();
                directory_ids_temp[1] = bankAcc.get(position).getId();
                // `pay_recive` picks the array to fill, and `whichButon` picks the label that
                // shows it, as "bank - root".
                if (!pay_recive) {
                    directory_rec[0] = directory_temp[0];
                    directory_rec[1] = directory_temp[1];
                    directory_rec[2] = "";
                    directory_ids_rec[0] = directory_ids_temp[0];
                    directory_ids_rec[1] = directory_ids_temp[1];
                    directory_ids_rec[2] = -1;
                    if (whichButon == 1) {

                        filter_transaction_pay.setText(directory_temp[1] + " - " + directory_temp[0]);
                    } else {
                        filter_transaction_rec.setText(directory_temp[1] + " - " + directory_temp[0]);
                    }
                } else if (pay_recive) {
                    directory_pay[0] = directory_temp[0];
                    directory_pay[1] = directory_temp[1];
                    directory_pay[2] = "";
                    directory_ids_pay[0] = directory_ids_temp[0];
                    directory_ids_pay[1] = directory_ids_temp[1];
                    directory_ids_pay[2] = -1;
                    if (whichButon == 1) {
                        filter_transaction_pay.setText(directory_pay[1] + " - " + directory_pay[0]);
                    } else {
                        filter_transaction_rec.setText(directory_temp[1] + " - " + directory_temp[0]);
                    }

                }
                // Closing the selector after the pick; the chosen ids are read only when the user
                // submits.
                accSelectorDialog.dismiss();

            });
            return Row;
        }
    }

    //subAcc selector
    public class ExpandableListAdapters extends BaseExpandableListAdapter {

        /**
         * The adapter keeps its own references to the header list and child map, but the click
         * handlers below read the outer fields `listDataHeader` and `listDataChild`. These are the
         * same objects when the adapter is built from `MyAdapter`.
         */
        private Context _context;
        private List<String> _listDataHeader;
        private HashMap<String, List<String>> _listDataChild;
        private ExpandableListView elv;

        /**
         * Groups are sub-account titles and children are leaf titles, in header-list order.
         */
        public ExpandableListAdapters(Context context, List<String> listDataHeader,
                                      HashMap<String, List<String>> listChildData, ExpandableListView elv_recived) {
            this._context = context;
            this._listDataHeader = listDataHeader;
            elv = elv_recived;
            this._listDataChild = listChildData;
        }

        /**
         * Only takes the outer `mainExplistView`; context, headers and children are left unset.
         */
        public ExpandableListAdapters() {
            elv = mainExplistView;
        }


        @Override
        public Object getChild(int groupPosition, int childPosititon) {
            // Looks the child up through the group's title, so a header with no entry in the map
            // would make this throw `NullPointerException`.
            return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                    .get(childPosititon);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

            // Rows are reused through `convertView` here, and the click listener is reattached on
            // each bind so it captures the current group and child positions.
            final String childText = (String) getChild(groupPosition, childPosition);

            if (convertView == null) {
                LayoutInflater infalInflater = (LayoutInflater) this._context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = infalInflater.inflate(R.layout.accountselector_subacc_itemrow, null);
            }

            TextView txtListChild = convertView.findViewById(R.id.accselector_itemtext);
            txtListChild.setText(childText);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setBackgroundResource(R.color.Parmis);

                    // The ids are resolved from titles through `db.title_c_id` under the parent's
                    // id. The group id is looked up under the root in slot 0, then the leaf id
                    // under that group id.
                    directory_temp[1] = listDataHeader.get(groupPosition);
                    directory_ids_temp[1] = db.title_c_id(listDataHeader.get(groupPosition), directory_ids_temp[0]);
                    Log.d(" listheader is ", directory_temp[1]);

                    directory_temp[2] = listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition);
                    // For example, with root id R in slot 0, the group's title resolves to id G
                    // under R, and the child's title resolves to id L under G. The path becomes
                    // {R, G, L}.
                    directory_ids_temp[2] = db.title_c_id(listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition), directory_ids_temp[1]);

                    // A complete three-level path is copied from the working arrays into the pay
                    // or receive set. The label shows leaf, sub-account and root titles, separated
                    // by spaces.
                    if (pay_recive) {
                        directory_pay[0] = directory_temp[0];
                        directory_pay[1] = directory_temp[1];
                        directory_pay[2] = directory_temp[2];
                        directory_ids_pay[0] = directory_ids_temp[0];
                        directory_ids_pay[1] = directory_ids_temp[1];
                        directory_ids_pay[2] = directory_ids_temp[2];
                        if (whichButon == 1) {
                            filter_transaction_pay.setText(directory_temp[2] + " " + directory_temp[1] + "  " + directory_temp[0]);
                        } else {
                            filter_transaction_rec.setText(directory_temp[2] + " " + directory_temp[1] + "  " + directory_temp[0]);
                        }
                        Log.d(" pay[1] is ", directory_pay[1] + "");
                        Log.d(" pay is ", directory_pay[0] + " " + directory_pay[1] + " " + directory_pay[2]);
                    } else if (!pay_recive) {
                        directory_rec[0] = directory_temp[0];
                        directory_rec[1] = directory_temp[1];
                        directory_rec[2] = directory_temp[2];
                        directory_ids_rec[0] = directory_ids_temp[0];
                        directory_ids_rec[1] = directory_ids_temp[1];
                        directory_ids_rec[2] = directory_ids_temp[2];
                        if (whichButon == 1) {
                            filter_transaction_pay.setText(directory_rec[2] + "  " + directory_rec[1] + "  " + directory_rec[0]);
                        } else {
                            filter_transaction_rec.setText(directory_rec[2] + "  " + directory_rec[1] + "  " + directory_rec[0]);
                        }
                        Log.d(" rec[1] is ", directory_rec[1] + "");
                        Log.d(" rec is ", directory_rec[0] + " " + directory_rec[1] + " " + directory_rec[2]);
                    }
                    // Picking a leaf closes the whole selector; the highlight set above is visible
                    // only until then.
                    accSelectorDialog.dismiss();
                }
            });

            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Counts children through the header at this position; an empty list gives 0, which is
            // why such groups can be tapped as final picks.
            return this._listDataChild.get(this._listDataHeader.get(groupPosition)).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return this._listDataHeader.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return this._listDataHeader.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
            // Group rows are reused through `convertView` and get the light grey background on
            // every bind.
            String headerTitle = (String) getGroup(groupPosition);
            if (convertView == null) {
                LayoutInflater infalInflater = (LayoutInflater) this._context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = infalInflater.inflate(R.layout.accountselector_subacc_grouprow, null);
            }
            TextView lblListHeader = convertView.findViewById(R.id.accselector_grouptext);
            lblListHeader.setText(headerTitle);
            convertView.setBackgroundResource(R.color.LightGrey);
            // A group with children toggles open or closed. A group with no children is itself the
            // final pick: its title and id fill slot 1 and the leaf slot is reset.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the `isExpanded` value captured at bind time, which the list refreshes
                    // when it rebinds the row after expanding or collapsing.
                    if (listDataChild.get(listDataHeader.get(groupPosition)).size() != 0) {
                        if (isExpanded) {
                            elv.collapseGroup(groupPosition);
                        } else {
                            if (!isExpanded) {
                                elv.expandGroup(groupPosition);
                            }
                        }
                    } else {

                        // The middle-slot id is resolved from the group's title under the root id
                        // held in slot 0.
                        directory_temp[1] = listDataHeader.get(groupPosition);
                        directory_ids_temp[1] = db.title_c_id(listDataHeader.get(groupPosition), directory_ids_temp[0]);

                        if (!pay_recive) {
                            directory_rec[0] = directory_temp[0];
                            directory_rec[1] = directory_temp[1];
                            directory_rec[2] = "";
                            directory_ids_rec[0] = directory_ids_temp[0];
                            directory_ids_rec[1] = directory_ids_temp[1];
                            directory_ids_rec[2] = -1;
                            if (whichButon == 1) {

                                filter_transaction_pay.setText(directory_temp[1] + "  " + directory_temp[0]);

                            } else {
                                filter_transaction_rec.setText(directory_temp[1] + "  " + directory_temp[0]);
                            }
                        } else if (pay_recive) {
                            directory_pay[0] = directory_temp[0];
                            directory_pay[1] = directory_temp[1];
                            directory_pay[2] = "";
                            directory_ids_pay[0] = directory_ids_temp[0];
                            directory_ids_pay[1] = directory_ids_temp[1];
                            directory_ids_pay[2] = -1;
                            if (whichButon == 1) {
                                filter_transaction_pay.setText(directory_pay[1] + "  " + directory_pay[0]);
                            } else {
                                filter_transaction_rec.setText(directory_pay[1] + "  " + directory_pay[0]);
                            }
                        }
                        accSelectorDialog.dismiss();
                    }
                }
            });


            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            // Ids are plain positions, so they change whenever the lists change.
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    //payer selector
    public void accSelector_Payer() {
        // Opens the root-account list for the payer. The `requestWindowFeature` call comes before
        // `setContentView` because Android rejects window features after content is set.
        accSelectorDialog = new Dialog(context);
        accSelectorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Replaces the arrow on the toggle with another glyph, so the next tap on it clears the
        // payer instead of reopening the selector.
        clearSelectedPayer.setText("\uE950");
        if (!accSelectorDialog.isShowing()) {

            // The payer's root accounts come from the query with argument 2; the receiver's use 1.
            List datalist = db.selectParentAccSelector(2);
            accounts = (String[]) datalist.get(0);
            ids = (String[]) datalist.get(1);
            // True marks a payer pick, so the adapters write into `directory_pay`.
            pay_recive = true;
            accSelectorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            accSelectorDialog.setContentView(R.layout.accountselector_dialog);
            View new_accImgBtn = accSelectorDialog.findViewById(R.id.add_account_imageButton);
            new_accImgBtn.setVisibility(View.GONE);
            mainListView = accSelectorDialog.findViewById(R.id.accountselector_firstlistView);
            // This list view also becomes `mainListView`, replacing any earlier reference.
            mainListView.setAdapter(new MyAdapter(context, android.R.layout.simple_list_item_1, accounts));
            accSelectorDialog.show();

        }
    }

    //datePicker Dialog
    public void dateTp(String title, TextView who) {
        // Shows a year/month/day picker in its own bottom sheet and writes the chosen date into
        // the given field as "year/MM/dd" in the display calendar.
        final BottomSheetDialog dialog = new BottomSheetDialog(context);
        dialog.setContentView(R.layout.timepickerdialog);
        final TextView title_tv = dialog.findViewById(R.id.title);
        title_tv.setText(R.string.select_date);

        npYear = dialog.findViewById(R.id.yearpicker);
        npMonth = dialog.findViewById(R.id.monthpicker);
        npDay = dialog.findViewById(R.id.daypicker);
        Button ok = dialog.findViewById(R.id.submitDate);

        // The year range depends on the calendar: Gregorian 2010 to 2050, Hijri 1430 to 1500, and
        // 1380 to 1450 for any other calendar.
        int minYearValue, maxYearValue;
        if (Localize.getCalendar() == CalendarTypes.Gregorian) {
            minYearValue = 2010;
            maxYearValue = 2050;
        } else if (Localize.getCalendar() == CalendarTypes.Hijri) {
            minYearValue = 1430;
            maxYearValue = 1500;
        } else {
            minYearValue = 1380;
            maxYearValue = 1450;
        }


        // Today's date, converted to the display calendar, is the starting point when the field
        // still shows its placeholder or is empty.
        String testDate = DateFormatter.convertLocaleDate(jdf.getIranianDateFormatted());
        // Otherwise the field's text is split on "/" into year, month and day after digit
        // conversion. This relies on the format that the OK button below writes.
        if (who.getText().equals(title) || TextUtils.isEmpty(who.getText())) {
            cheqIrYear = DateFormatter.getYear(testDate);
            cheqIrMonth = DateFormatter.getMonth(testDate);
            cheqIrDay = DateFormatter.getDay(testDate);
        } else {
            cheqIrYear = Integer.parseInt(NumFa.convertEn(who.getText().toString()).split("/")[0]);
            cheqIrMonth = Integer.parseInt(NumFa.convertEn(who.getText().toString()).split("/")[1]);
            cheqIrDay = Integer.parseInt(NumFa.convertEn(who.getText().toString()).split("/")[2]);
        }

        npMonth.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (picker == npMonth) {
                    // A Gregorian or Hijri month gets its own length in the picked year; otherwise
                    // months 1 to 6 get 31 days and months 7 to 12 get 30. The day picker starts
                    // with a maximum of 31 below.
                    if (Localize.getCalendar() == CalendarTypes.Gregorian)
                        npDay.setMaxValue(java.time.YearMonth.of(npYear.getValue(), newVal).lengthOfMonth());
                    else if (Localize.getCalendar() == CalendarTypes.Hijri)
                        npDay.setMaxValue(new org.joda.time.LocalDate(npYear.getValue(), newVal, 1, org.joda.time.chrono.IslamicChronology.getInstance()).dayOfMonth().getMaximumValue());
                    else if (newVal <= 6)
                        npDay.setMaxValue(31);
                    else {
                        npDay.setMaxValue(30);
                    }
                }
            }
        });

        // The ranges are set before the values, so the starting year, month and day fall inside
        // them when assigned.
        npYear.setMinValue(minYearValue);
        npYear.setMaxValue(maxYearValue);
        // With wrapping on, scrolling past the last year returns to the first.
        npYear.setWrapSelectorWheel(true);
        npMonth.setMinValue(1);
        npMonth.setMaxValue(12);
        // The month picker shows names while still returning numbers 1 to 12.
        npMonth.setDisplayedValues(DateFormatter.getMonthNames());
        npDay.setMinValue(1);
        npDay.setMaxValue(31);

        // Only a month change resets the day maximum through the listener above; changing just the
        // year leaves the day range as it was.
        npYear.setValue(cheqIrYear);
        npMonth.setValue(cheqIrMonth);
        npDay.setValue(cheqIrDay);

        // Reads the pickers and formats the date with two-digit month and day; for example, month
        // 3 and day 7 become "/03/07" after the year.
        ok.setOnClickListener(view -> {
            cheqIrYear = npYear.getValue();
            cheqIrMonth = npMonth.getValue();
            cheqIrDay = npDay.getValue();
            String date_string = cheqIrYear + "/"
                    + String.format("%02d", cheqIrMonth) + "/"
                    + String.format("%02d", cheqIrDay);
            // `cheqDate` keeps a Shamsi copy, but `submit` converts the field's text again rather
            // than reading this value.
            cheqDate = DateFormatter.convertLocaleDateToShamsi(date_string);
            who.setText(date_string);
            dialog.dismiss();
        });

        dialog.show();

    }

    //member Selector Dialog
    public void memberSelector() {
        // Loads the members on every open, so the list reflects the database at the time of the
        // tap.
        acc_list_memSelector = db.getMembers();
        // With no members, an error dialog is shown and no selector opens.
        if (acc_list_memSelector.size() == 0) {
            CustomDialog.makeErrorDialog(context, context.getString(R.string.parmis),
                    context.getString(R.string.no_found_member));
        } else {
            memDialog = new Dialog(context);
            memDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            memDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            memDialog.setContentView(R.layout.memberselector);
            ListView memberSelector_list = memDialog.findViewById(R.id.memberselector_List);
            // The array only gives the adapter its row count; its entries stay null because
            // `MemberAdapter` reads titles from `acc_list_memSelector`.
            String[] s = new String[acc_list_memSelector.size()];
            MemberAdapter listAdapter = new MemberAdapter(context, android.R.layout.simple_list_item_1, s);
            memberSelector_list.setAdapter(listAdapter);
            memDialog.show();

        }
    }

    class MemberAdapter extends ArrayAdapter<String> {
        public MemberAdapter(@NonNull Context context, int resource, @NonNull String[] objects) {
            super(context, resource, objects);
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            // Each row is inflated fresh and shows the member title at the same index in
            // `acc_list_memSelector`.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            @SuppressLint({"ViewHolder", "InflateParams"}) View row = inflater.inflate(R.layout.memberselctorrow, null, false);
            TextView textView = row.findViewById(R.id.memberselector_name);
            textView.setText(acc_list_memSelector.get(position).getTitle());
            // Choosing a member stores its id for `submit`, shows its title on the member button
            // and closes the dialog.
            row.setOnClickListener(view -> {
                selectedMemId = acc_list_memSelector.get(position).getId();
                filter_transaction_member.setText(acc_list_memSelector.get(position).getTitle());
                memDialog.dismiss();
            });
            return row;
        }
    }

    //loads the bank accounts under the given root account
    private void prepareBankDialog(int type) {
        // A local helper shadows the field `db`; `bankAcc` ends up holding whatever list
        // `accSelectorBank` returns for the root id.
        MyDatabaseHelper db = new MyDatabaseHelper(context);
        bankAcc = new ArrayList<>();
        bankAcc = db.accSelectorBank(type);
    }
}
