/*
 * Builds and drives a form screen for entering a payment-side transaction, paid either in cash or
 * by cheque. onCreate sets the locale, binds the views, computes today's Iranian date and the
 * current time, and then wires three groups of listeners: a cheque-type picker that lists stored
 * cheques and fills the form from the chosen one, a cash/cheque radio group that switches between
 * the two layouts, and text watchers that reformat the amount fields. All of these write into
 * shared state: the pay and receive id arrays (directory_ids_pay, directory_ids_rec), their title
 * arrays, the mode code cash_cheq, selectedCheqType and selectedCheq. Only after every listener is
 * attached does onCreate call prepareData and then checkShowEver.
 */
package com.milazo.parmismobile;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.milazo.parmismobile.Helper.JavaDateFormatter;
import com.milazo.parmismobile.Helper.MyDatabaseHelper;
import com.milazo.parmismobile.Helper.Validation;
import com.milazo.parmismobile.Helper.dateFormatter;
import com.milazo.parmismobile.Localize.LocaleTypes;
import com.milazo.parmismobile.Localize.Localize;
import com.milazo.parmismobile.dt.Cheq;
import com.milazo.parmismobile.dt.CheqIncome;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AddOutcomeTransaction extends Activity {
    /**
     * The cheque-type buttons built by click() act only while this flag is false; once it is true
     * a tap on any of them does nothing.
     */
    boolean IsFirstSelect = false;
    Button payerBtn, receiverBtn, memberButton, deleteMemberButton, add_transaction, cheqDateBtn, cheqBankIdBtn, addOutcomeDestBankselector, transactionDateBtn;
    Button outcomeCheckType;
    RadioButton cheqRadio;
    RadioButton cashRadio;
    TextView view_day, view_date, serialView, txtMore, view_day_cheq, view_date_cheq,hint_from,hint_to;
    EditText info_butt;
    EditText cashAmount, cheqSerial, cheqAmount;
    LinearLayout cheqInformation;
    RadioGroup payRadioGroup;
    RelativeLayout rel_cash_amonut, rel_cash_from;
    ImageView pic_from,pic_to,pic_member,pic_bank,pic_bank_dest;
    int widthIcon,heightIcon;
    LinearLayout linearMore, linear_footer_more;
    RelativeLayout rlAddShortcut, rlEditShortcut, rlSetExtra, relativeBankSelector, relativedestbank;
    ImageButton calculator, trash;
    MyDatabaseHelper db;
    /**
     * The cheque chosen in the cheque-type picker. For type 1 a new CheqIncome is built from the
     * picked Cheq's date, id, serial and amount; for types 2 to 5 the listed CheqIncome object
     * itself is kept.
     */
    CheqIncome selectedCheq;
    /**
     * Set to true just before a cheque list is shown, and back to false when a row is picked or
     * when either picker dialog is dismissed.
     */
    boolean forCheq = false;
    String cheqDate;
    String time;
    String c;
    Dialog accSelectorDialog;
    ListView mainListView;
    String todayDate;
    private String today;
    RelativeLayout cheqTypeRelative;
    Button timeButton;
    /**
     * -1 means cash mode or no cheque type yet. In the list-based types it is assigned only at the
     * end of a row pick, so closing the list without picking keeps the earlier value.
     */
    int selectedCheqType = -1;
    TextView cashAmountUnit;
    /**
     * -1 means no bank is chosen; in cheqState 1 the receive side is then cleared instead of being
     * pointed at this bank.
     */
    int cheqBankId = -1;
    /**
     * These six labels are static and are filled from resources in onCreate after the locale is
     * applied, so they follow the chosen language.
     */
    private static String personal_cheq;
    private static String spend_cheq;
    private static String vagozar_to_bank;
    private static String bargasht_cheq;
    private static String passed_my_cheq;
    private static String vosol_cheq;
    /**
     * cheqState picks which receive-side default the cheque branches apply (1 or 0). cash_cheq is
     * a mode code: this file sets it to 1 for cash, 0 for the first cheque type, and 10, 12, 13,
     * 14 or 15 after a pick in types 1 to 5. The cheque radio copies current_cash_cheq into it.
     */
    int cheqState = 0, cash_cheq = 1,current_cash_cheq=0;
    /**
     * Each array holds three ids in the order root, sub-account, account, which matches the
     * getPayRootId, getPaySubaccId and getAccPayId order used when they are filled. -1 marks a
     * slot that is not set.
     */
    int[] directory_ids_pay = {-1, -1, -1}, directory_ids_rec = {-1, -1, -1},directory_ids_cheq = {-1, -1, -1};
    boolean firstTransaction = false;
    /**
     * Display titles kept parallel to the id arrays, slot for slot; an empty string marks an unset
     * title.
     */
    String[] directory_pay = {"", "", ""}, directory_rec = {"", "", ""}; String directory_cheq = "";
    JavaDateFormatter jdf;
    /**
     * cheqIrYear, cheqIrMonth and cheqIrDay are joined into the yyyy/MM/dd cheqDate used by cheque
     * type 0 and by the cheque radio in cheqState 1.
     */
    int cheqIrDay;
    int cheqIrMonth;
    int cheqIrYear;
    /**
     * Read from the "fromChequePage" extra; when it is true, onCreate opens the screen already in
     * cheque mode.
     */
    boolean calledFromChequePage = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The locale is applied before setContentView and before the getString calls below, so
        // that the inflated layout and the cached labels use the chosen language.
        new Localize(AddOutcomeTransaction.this).setCurrentLocale();
        // The no-title window feature has to be requested before setContentView, or Android
        // throws.
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_payment);


        //get Localized Types
        personal_cheq = getString(R.string.personal_cheq);
        passed_my_cheq = getString(R.string.passed_my_cheq);
        spend_cheq = getString(R.string.spend_cheq);
        vagozar_to_bank = getString(R.string.vagozar_to_bank);
        vosol_cheq = getString(R.string.vosol_cheq);
        bargasht_cheq = getString(R.string.bargasht_cheq);

        jdf = new JavaDateFormatter();
        // Month and day are zero-padded with %02d, so month 5 and day 3 end as ".../05/03", which
        // gives the same yyyy/MM/dd shape as cheqDate.
        todayDate = jdf.getIranianYear() + "/" + String.format("%02d",jdf.getIranianMonth()) + "/"
                + String.format("%02d",jdf.getIranianDay());
        // getExtras() returns null when the activity starts without extras. The empty catch
        // absorbs the resulting exception, so in that case the notification step is simply
        // skipped; when the flag is present and true, the notification with id 12345 is cancelled.
        try{
            if(getIntent().getExtras().getBoolean("fromDailyReminder"))
                NotificationSetting.cancelNotification(this, 12345);
        }catch (Exception e){}

        final Calendar rightnow=Calendar.getInstance();


        // Builds a 24-hour HH:mm string, so 9:05 in the morning shows as "09:05" on the time
        // button.
        time=String.format("%02d",rightnow.get(Calendar.HOUR_OF_DAY))+":"+String.format("%02d", rightnow.get(Calendar.MINUTE));
        timeButton = findViewById(R.id.time);
        timeButton.setText(time);

        // This helper serves the radio-group and template checks; the cheque-type listener makes
        // its own local helper.
        db = new MyDatabaseHelper(this);

        info_butt = findViewById(R.id.addtransaction_outcome_infos);
        transactionDateBtn = findViewById(R.id.transaction_outcome_dates);

        payRadioGroup = findViewById(R.id.add_outcome_paymode_radiogroup);
        memberButton = findViewById(R.id.add_outcopme_member);
        deleteMemberButton = findViewById(R.id.delete_selected_member);
        cheqDateBtn = findViewById(R.id.add_outcopme_cheq_finaldate);
        serialView = findViewById(R.id.transactioin_outcome_serial);
        payerBtn = findViewById(R.id.transaction_outcome_pay);
        receiverBtn = findViewById(R.id.transaction_outcome_rec);
        cashAmount = findViewById(R.id.transaction_outcome_cash_amounts);
        cheqAmount = findViewById(R.id.add_outcome_cheq_amount);
        cheqSerial = findViewById(R.id.add_outcome_cheq_number);
        calculator = findViewById(R.id.calculator);
        // A title-less dialog created up front; this method only configures it and does not show
        // it.
        accSelectorDialog = new Dialog(this);
        accSelectorDialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        trash = findViewById(R.id.trash);
        view_day = findViewById(R.id.number_day);
        view_date = findViewById(R.id.view_date);
        txtMore=findViewById(R.id.txtMore);
        txtMore.setText(" + "+getString(R.string.more));
        view_day_cheq = findViewById(R.id.number_day_cheq);
        view_date_cheq = findViewById(R.id.view_date_cheq);
        rlAddShortcut = findViewById(R.id.add_template);
        rlEditShortcut = findViewById(R.id.edit_template);
        add_transaction = findViewById(R.id.add_trans);
        cashRadio = findViewById(R.id.add_outcome_cash_radiobtn);
        cheqRadio = findViewById(R.id.add_outcome_cheq_radiobtn);
        cheqBankIdBtn = findViewById(R.id.add_outcome_bankselector);
        relativeBankSelector = findViewById(R.id.bank_selector_relative);
        addOutcomeDestBankselector = findViewById(R.id.add_outcome_dest_bankselector);
        cheqInformation = findViewById(R.id.add_outcome_cheqinforamtion);
        cheqTypeRelative = findViewById(R.id.cheqTypeRelative);
        outcomeCheckType = findViewById(R.id.Outcome_cheq_type);
        relativedestbank = findViewById(R.id.relative_dest_bank);
        rel_cash_amonut = findViewById(R.id.rel_cash_amonut);
        rel_cash_from = findViewById(R.id.rel_cash_from);
        pic_from=findViewById(R.id.pic_from);
        pic_to=findViewById(R.id.pic_to);
        pic_member=findViewById(R.id.pic_member);
        pic_bank=findViewById(R.id.pic_bank);
        pic_bank_dest=findViewById(R.id.pic_bank_dest);
        // The intrinsic width and height of this drawable are kept in widthIcon and heightIcon as
        // a reference icon size.
        Drawable drawable2 = getResources().getDrawable(R.drawable.icoparmis);
        widthIcon = drawable2.getIntrinsicWidth();
        heightIcon= drawable2.getIntrinsicHeight();
        hint_from=findViewById(R.id.hint_from);
        hint_to=findViewById(R.id.hint_to);

        linearMore=findViewById(R.id.llMore);
        linear_footer_more=findViewById(R.id.linear_footer_more);
        rlSetExtra=findViewById(R.id.rlSetExtra);
        cashAmountUnit=findViewById(R.id.txt_amount);
        // Both amount labels, cash and cheque, show the same currency symbol from Validation.
        cashAmountUnit.setText(com.milazo.parmismobile.Helper.Validation.symbolCurrency());
        TextView txt_amount_cheq=findViewById(R.id.txt_amount_cheq);
        txt_amount_cheq.setText(com.milazo.parmismobile.Helper.Validation.symbolCurrency());
        // Focus starts on the cash amount, because the screen opens in cash mode unless the
        // cheque-page block below switches it.
        cashAmount.requestFocus();

        ImageButton btnHelp=findViewById(R.id.help);
        // Any locale other than PersianIR hides the help button. INVISIBLE keeps its layout space,
        // so nothing around it shifts.
        if (Localize.getLocale()!= LocaleTypes.PersianIR){
            btnHelp.setVisibility(View.INVISIBLE);
        }

        getPreferences(MODE_PRIVATE);
        // When no transaction exists for the value 1, firstTransaction is set and both account
        // buttons get descriptive hints. The cheque branch of the radio listener later swaps the
        // payer hint for a cheque-specific one.
        if (!db.existsTransaction(1)) {
            firstTransaction = true;
            payerBtn.setHint(R.string.hint_pay_to_desc);
            receiverBtn.setHint(R.string.hint_from_desc);
        }

        // A screen opened with a "fromTemplate" extra hides the add button and the cheque radio,
        // so only cash entry remains.
        if (getIntent().getSerializableExtra("fromTemplate") != null) {
            add_transaction.setVisibility(View.GONE);
            cheqRadio.setVisibility(View.GONE);
        }

        // Reuses the time-filter dialog layout as a six-button picker. Each button is relabelled
        // with a cheque type, and the tapped label then chooses the branch in click().
        outcomeCheckType.setOnClickListener(new View.OnClickListener() {
            // A fresh Dialog is stored here on each tap, so that the row handlers inside click()
            // can dismiss this picker after a cheque is chosen.
            Dialog dialog;

            @Override
            public void onClick(View v) {
                dialog = new Dialog(AddOutcomeTransaction.this);
                dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.time_filter_dialog);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                Button all = dialog.findViewById(R.id.timefilter_all);
                Button year = dialog.findViewById(R.id.timefilter_year);
                Button month = dialog.findViewById(R.id.timefilter_month);
                Button week = dialog.findViewById(R.id.timefilter_week);
                Button custom = dialog.findViewById(R.id.timefilter_custom);
                Button today = dialog.findViewById(R.id.timefilter_day);


                // The buttons are mapped to enum entries as all=0, today=1, week=2, month=3,
                // year=4, custom=5. Only the label text matters afterwards, because getCode reads
                // it back from the tapped button.
                all.setText(outcomeCheqTypes.values()[0].cheqtype);
                year.setText(outcomeCheqTypes.values()[4].cheqtype);
                month.setText(outcomeCheqTypes.values()[3].cheqtype);
                week.setText(outcomeCheqTypes.values()[2].cheqtype);
                custom.setText(outcomeCheqTypes.values()[5].cheqtype);
                today.setText(outcomeCheqTypes.values()[1].cheqtype);

                today.setOnClickListener(click());
                all.setOnClickListener(click());
                year.setOnClickListener(click());
                month.setOnClickListener(click());
                week.setOnClickListener(click());
                custom.setOnClickListener(click());

                // Closing the picker in any way clears forCheq.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        forCheq = false;
                    }
                });
                dialog.show();
            }

            // Returns a new listener on each call; all six buttons share the same logic and are
            // told apart only by their label.
            private View.OnClickListener click() {
                return new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        if (!IsFirstSelect) {
                            // Turns the tapped label back into a code through getCode. The switch
                            // below handles codes 0 to 5; any other code shows no list and changes
                            // no form state.
                            final int TselectedCheqType = com.milazo.parmismobile.AddOutcomeTransaction.outcomeCheqTypes.getCode(((Button) v).getText().toString());
                            // A local helper that shadows the field db, used for every lookup made
                            // inside this handler and its row listeners.
                            final MyDatabaseHelper db = new MyDatabaseHelper(AddOutcomeTransaction.this);
                            // Row counter used by whichever case fills its label array; only one
                            // case runs for each tap, so it always starts at 0.
                            int i = 0;
                            // Second dialog used to list cheques. Its header is set to the cheques
                            // title and its add-account button is hidden, so the user can only
                            // pick.
                            final Dialog d = new Dialog(AddOutcomeTransaction.this);
                            d.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
                            d.setContentView(R.layout.accountselector_dialog);
                            mainListView = d.findViewById(R.id.accountselector_firstlistView);
                            TextView tv = d.findViewById(R.id.showpaybillrow_date);
                            tv.setText(R.string.cheqs);
                            ImageButton addAccount = d.findViewById(R.id.add_account_imageButton);
                            addAccount.setVisibility(View.GONE);
                            // Cases 1 to 5 show the list dialog d, and case 0 shows none. When a
                            // list is empty, a toast is shown and the method returns early, so the
                            // picker stays open, d is never shown, and d's dismiss listener is not
                            // attached.
                            switch (TselectedCheqType) {
                                // Type 0 needs no list. It sets cash_cheq to 0, shows the bank
                                // selector, hides the destination bank, disables the receiver, and
                                // fills the cheque date from the cheqIr fields before closing the
                                // picker.
                                case 0:
                                    outcomeCheckType.setText(((Button) v).getText());
                                    relativedestbank.setVisibility(View.GONE);
                                    cash_cheq = 0;
                                    relativeBankSelector.setVisibility(View.VISIBLE);
                                    // setViewsEnable(true) runs first and the receiver is then
                                    // disabled on its own, so it stays off even though the other
                                    // views are enabled.
                                    setViewsEnable(true);
                                    receiverBtn.setEnabled(false);
                                    selectedCheqType = TselectedCheqType;
                                    // With year 1400, month 7 and day 9 this gives "1400/07/09",
                                    // which is then converted to the locale's display form for the
                                    // button and for showDate.
                                    cheqDate = cheqIrYear + "/" + String.format("%02d",cheqIrMonth) + "/" + String.format("%02d",cheqIrDay);
                                    String localeCheqDate = dateFormatter.convertLocaleDate(AddOutcomeTransaction.this, cheqDate);
                                    cheqDateBtn.setText(localeCheqDate);
                                    showDate(localeCheqDate,true);
                                    dialog.dismiss();
                                    break;
                                case 1:
                                    // Loads stored cheques through getCheqs with empty strings, 2,
                                    // -1 and an all -1 id array; every shown row is one entry of
                                    // PcheqList.
                                    final List<Cheq> PcheqList = db.getCheqs("", "", 2, -1, new int[]{-1, -1, -1});
                                    if (PcheqList.size() == 0) {
                                        Toast.makeText(AddOutcomeTransaction.this, R.string.no_found_cheq, Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                    // Each label reads "serial | amount | bank title", for example
                                    // "123 | 5000 | Main". Labels are built in PcheqList order, so
                                    // a row position indexes PcheqList directly.
                                    String[] x = new String[PcheqList.size()];
                                    for (Cheq c : PcheqList) {
                                        x[i] = c.getCheqSerial() + " | " + c.getCheqAmount() + " | " + db.getbankacc(c.getCheqBankId()).getTitle();
                                        i++;
                                    }
                                    // Raised before the list is shown; the row handler and d's
                                    // dismiss listener lower it again.
                                    forCheq = true;
                                    mainListView.setAdapter(new MyAdapter(AddOutcomeTransaction.this, android.R.layout.simple_list_item_1, x));
                                    mainListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view,
                                                                int position, long id) {
                                            outcomeCheckType.setText(((Button) v).getText());
                                            relativeBankSelector.setVisibility(View.GONE);
                                            relativedestbank.setVisibility(View.GONE);
                                            addOutcomeDestBankselector.setVisibility(View.GONE);
                                            // Type 1 hides both bank selectors and the destination
                                            // bank button. It then copies the picked Cheq's date,
                                            // id, serial and amount into a new CheqIncome that
                                            // becomes selectedCheq.
                                            cash_cheq = 10;
                                            Cheq ch = PcheqList.get(position);
                                            selectedCheq = new CheqIncome(AddOutcomeTransaction.this);
                                            selectedCheq.setCheqDate(ch.getCheqFinalDate());
                                            selectedCheq.setId(ch.getCheqId());
                                            selectedCheq.setSerial(ch.getCheqSerial());
                                            selectedCheq.setAmount(ch.getCheqAmount());
                                            // The receiver shows the title of the cheque's bank
                                            // account, and its picture is loaded by that same bank
                                            // id.
                                            String s = db.getbankacc(ch.getCheqBankId()).getTitle();
                                            receiverBtn.setText(s);
                                            showPicFrom(ch.getCheqBankId());
                                            cheqSerial.setText(selectedCheq.getSerial());
                                            cheqAmount.setText(fixDouble(selectedCheq.getAmount()));
                                            cheqBankIdBtn.setText(selectedCheq.getBankName());
                                            showPicBank(ch.getCheqBankId());
                                            String localeCheqDate = dateFormatter.convertLocaleDate(AddOutcomeTransaction.this, selectedCheq.getCheqDate());
                                            cheqDateBtn.setText(localeCheqDate);
                                            showDate(localeCheqDate,true);
                                            // The receive side becomes root 4 with the cheque's
                                            // bank as sub-account, and the pay side is fixed to
                                            // ids 8 and 11. Slot 2 of both arrays keeps whatever
                                            // it held before.
                                            directory_ids_rec[0] = 4;
                                            directory_ids_rec[1] = ch.getCheqBankId();
                                            directory_ids_pay[0] = 8;
                                            directory_ids_pay[1] = 11;
                                            directory_pay[0] = db.getAccount(directory_ids_pay[0]).getTitle();
                                            directory_pay[1] = db.getAccount(directory_ids_pay[1]).getTitle();
                                            // The payer text joins the two looked-up titles with "
                                            // - ", for example "A - B".
                                            String st = db.getAccount(directory_ids_pay[0]).getTitle() + " - " + db.getAccount(directory_ids_pay[1]).getTitle();
                                            payerBtn.setText(st);
                                            showPicTo(directory_ids_pay[1]);
                                            // Views are locked first; only then are forCheq
                                            // cleared, both dialogs closed, and selectedCheqType
                                            // committed.
                                            setViewsEnable(false);
                                            forCheq = false;
                                            dialog.dismiss();
                                            d.dismiss();
                                            selectedCheqType = TselectedCheqType;
                                        }
                                    });
                                    d.show();
                                    break;
                                case 2:
                                    // Type 2 lists the cheques returned by
                                    // getAllNazdeSandoghCheqIncome.
                                    final List<CheqIncome> cheqList = db.getAllNazdeSandoghCheqIncome();
                                    if (cheqList.size() == 0) {
                                        Toast.makeText(AddOutcomeTransaction.this, R.string.no_found_cheq, Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                    // Labels here read "serial bank amount" separated by single
                                    // spaces, in cheqList order, so the row position indexes
                                    // cheqList.
                                    String[] x1 = new String[cheqList.size()];
                                    for (CheqIncome c : cheqList) {
                                        x1[i] = c.getSerial() + " " + c.getBankName() + " " + c.getAmount();
                                        i++;
                                    }
                                    forCheq = true;
                                    mainListView.setAdapter(new MyAdapter(AddOutcomeTransaction.this, 0, x1));
                                    mainListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view,
                                                                int position, long id) {
                                            outcomeCheckType.setText(((Button) v).getText());
                                            relativedestbank.setVisibility(View.GONE);
                                            relativeBankSelector.setVisibility(View.VISIBLE);
                                            // Type 2 sets cash_cheq to 12 and keeps the bank
                                            // selector visible. The receiver text is built from
                                            // the three pay-side titles of the cheque's Daryaft
                                            // transaction.
                                            cash_cheq = 12;
                                            selectedCheq = cheqList.get(position);
                                            String s = db.getAccount(selectedCheq.getDaryaft_Transaction().getPayRootId()).getTitle() + " - "
                                                    + db.getAccount(selectedCheq.getDaryaft_Transaction().getPaySubaccId()).getTitle() + " - "
                                                    + db.getAccount(selectedCheq.getDaryaft_Transaction().getAccPayId()).getTitle();
                                            receiverBtn.setText(s);
                                            showPicFrom(selectedCheq.getDaryaft_Transaction().getPaySubaccId());
                                            cheqSerial.setText(selectedCheq.getSerial());
                                            cheqAmount.setText(fixDouble(selectedCheq.getAmount()));
                                            cheqBankIdBtn.setText(selectedCheq.getBankName());
                                            showPicBank((int)selectedCheq.getActivity_bank_acc_id());
                                            String localeCheqDate = dateFormatter.convertLocaleDate(AddOutcomeTransaction.this, selectedCheq.getCheqDate());
                                            cheqDateBtn.setText(localeCheqDate);
                                            showDate(localeCheqDate,true);
                                            // The description and member are copied from the
                                            // cheque's Daryaft transaction, so the new entry
                                            // carries the same text and member.
                                            info_butt.setText(selectedCheq.getDaryaft_Transaction().getInfo());
                                            memberButton.setText(selectedCheq.getDaryaft_Transaction().getMemberName());
                                            showPicMember(selectedCheq.getDaryaft_Transaction().getAccMemberId());
                                            // Only the receive ids are filled, taken from the
                                            // Daryaft transaction's pay side; the pay ids are left
                                            // untouched.
                                            directory_ids_rec[0] = selectedCheq.getDaryaft_Transaction().getPayRootId();
                                            directory_ids_rec[1] = selectedCheq.getDaryaft_Transaction().getPaySubaccId();
                                            directory_ids_rec[2] = selectedCheq.getDaryaft_Transaction().getAccPayId();
                                            setViewsEnable(false);
                                            d.dismiss();
                                            dialog.dismiss();
                                            forCheq = false;
                                            selectedCheqType = TselectedCheqType;
                                        }
                                    });
                                    d.show();
                                    break;
                                case 3:
                                    // Type 3 lists the same source as type 2 but posts the cheque
                                    // against fixed fund accounts.
                                    final List<CheqIncome> cheqList1 = db.getAllNazdeSandoghCheqIncome();
                                    if (cheqList1.size() == 0) {
                                        Toast.makeText(AddOutcomeTransaction.this, R.string.no_found_cheq, Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                    String[] x2 = new String[cheqList1.size()];
                                    for (CheqIncome c : cheqList1) {
                                        x2[i] = c.getSerial() + " " + c.getBankName() + " " + c.getAmount();
                                        i++;
                                    }
                                    forCheq = true;
                                    mainListView.setAdapter(new MyAdapter(AddOutcomeTransaction.this, 0, x2));
                                    mainListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view,
                                                                int position, long id) {
                                            outcomeCheckType.setText(((Button) v).getText());
                                            relativedestbank.setVisibility(View.VISIBLE);
                                            relativeBankSelector.setVisibility(View.VISIBLE);
                                            // Type 3 sets cash_cheq to 13 and shows both the
                                            // source bank and the destination bank.
                                            cash_cheq = 13;

                                            // The row labels were built in cheqList1 order, so the
                                            // row position indexes cheqList1 directly.
                                            selectedCheq = cheqList1.get(position);
                                            String s = db.getAccount(selectedCheq.getDaryaft_Transaction().getPayRootId()).getTitle() + " - "
                                                    + db.getAccount(selectedCheq.getDaryaft_Transaction().getPaySubaccId()).getTitle() + " - "
                                                    + db.getAccount(selectedCheq.getDaryaft_Transaction().getAccPayId()).getTitle();
                                            receiverBtn.setText(s);
                                            showPicFrom(selectedCheq.getDaryaft_Transaction().getPaySubaccId());
                                            // The payer is fixed to account 7 and the two fund
                                            // document ids and is then disabled, so the user
                                            // cannot change it.
                                            s = db.getAccount(7).getTitle() + " - "
                                                    + db.getAccount(db.getFundDocumentId3()).getTitle() + " - "
                                                    + db.getAccount(db.getFundDocumentId2()).getTitle();
                                            payerBtn.setText(s);
                                            showPicTo(db.getFundDocumentId2());
                                            payerBtn.setEnabled(false);
                                            cheqSerial.setText(selectedCheq.getSerial());
                                            cheqAmount.setText(fixDouble(selectedCheq.getAmount()));
                                            cheqBankIdBtn.setText(selectedCheq.getBankName());
                                            showPicBank((int)selectedCheq.getActivity_bank_acc_id());
                                            String localeCheqDate = dateFormatter.convertLocaleDate(AddOutcomeTransaction.this, selectedCheq.getCheqDate());
                                            cheqDateBtn.setText(localeCheqDate);
                                            showDate(localeCheqDate,true);
                                            info_butt.setText(selectedCheq.getDaryaft_Transaction().getInfo());
                                            memberButton.setText(selectedCheq.getDaryaft_Transaction().getMemberName());
                                            showPicMember(selectedCheq.getDaryaft_Transaction().getAccMemberId());
                                            // Both sides share account 7 and getFundDocumentId3 in
                                            // slots 0 and 1. Slot 2 differs: the receive side uses
                                            // getFundDocumentId and the pay side uses
                                            // getFundDocumentId2. Only the first pay title is
                                            // stored.
                                            directory_ids_rec[0] = db.getAccount(7).getId();
                                            directory_ids_rec[1] = db.getFundDocumentId3();
                                            directory_ids_rec[2] = db.getFundDocumentId();
                                            directory_ids_pay[0] = db.getAccount(7).getId();
                                            directory_ids_pay[1] = db.getFundDocumentId3();
                                            directory_ids_pay[2] = db.getFundDocumentId2();
                                            directory_pay[0] = db.getAccount(7).getTitle();
                                            setViewsEnable(false);
                                            forCheq = false;
                                            d.dismiss();
                                            dialog.dismiss();
                                            selectedCheqType = TselectedCheqType;
                                        }
                                    });
                                    d.show();
                                    break;
                                case 4:
                                    // Type 4 lists the cheques returned by
                                    // getAllDarJaryanCheqIncome.
                                    final List<CheqIncome> cheqList2 = db.getAllDarJaryanCheqIncome();
                                    if (cheqList2.size() == 0) {
                                        Toast.makeText(AddOutcomeTransaction.this, R.string.no_found_cheq, Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                    String[] x3 = new String[cheqList2.size()];
                                    for (CheqIncome c : cheqList2) {
                                        x3[i] = c.getSerial() + " " + c.getBankName() + " " + c.getAmount();
                                        i++;
                                    }
                                    forCheq = true;
                                    mainListView.setAdapter(new MyAdapter(AddOutcomeTransaction.this, 0, x3));
                                    mainListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view,
                                                                int position, long id) {
                                            payerBtn.setEnabled(false);
                                            outcomeCheckType.setText(((Button) v).getText());
                                            relativedestbank.setVisibility(View.VISIBLE);
                                            relativeBankSelector.setVisibility(View.VISIBLE);
                                            // Type 4 sets cash_cheq to 14; the payer and the
                                            // destination bank are both disabled for this type.
                                            cash_cheq = 14;

                                            // The serial is recovered from the start of the row
                                            // label; the cheque itself is taken from cheqList2 by
                                            // the row position, as in type 3.
                                            String ser = x3[position].split(" ")[0];

                                            selectedCheq = cheqList2.get(position);

                                            String s = db.getAccount(selectedCheq.getDaryaft_Transaction().getPayRootId()).getTitle() + " - "
                                                    + db.getAccount(selectedCheq.getDaryaft_Transaction().getPaySubaccId()).getTitle() + " - "
                                                    + db.getAccount(selectedCheq.getDaryaft_Transaction().getAccPayId()).getTitle();
                                            receiverBtn.setText(s);
                                            showPicFrom(selectedCheq.getDaryaft_Transaction().getPaySubaccId());

                                            cheqSerial.setText(selectedCheq.getSerial());

                                            cheqAmount.setText(fixDouble(selectedCheq.getAmount()));
                                            cheqBankIdBtn.setText(selectedCheq.getBankName());
                                            showPicBank((int)selectedCheq.getActivity_bank_acc_id());
                                            String localeCheqDate = dateFormatter.convertLocaleDate(AddOutcomeTransaction.this, selectedCheq.getCheqDate());
                                            cheqDateBtn.setText(localeCheqDate);
                                            showDate(localeCheqDate,true);
                                            info_butt.setText(selectedCheq.getDaryaft_Transaction().getInfo());
                                            addOutcomeDestBankselector.setEnabled(false);
                                            memberButton.setText(selectedCheq.getDaryaft_Transaction().getMemberName());
                                            showPicMember(selectedCheq.getDaryaft_Transaction().getAccMemberId());
                                            // The pay side becomes root 4 with the cheque's
                                            // activity bank account as sub-account and slot 2
                                            // cleared to -1. Its titles come from the Daryaft
                                            // transaction's pay names, and only the first two are
                                            // shown on the payer button.
                                            directory_ids_pay[0] = 4;
                                            directory_ids_pay[1] = (int) selectedCheq.getActivity_bank_acc_id();
                                            directory_ids_pay[2] = -1;
                                            directory_pay[0] = selectedCheq.getDaryaft_Transaction().getPayRootName();
                                            directory_pay[1] = selectedCheq.getDaryaft_Transaction().getPaySubaccName();
                                            directory_pay[2] = selectedCheq.getDaryaft_Transaction().getPayName();
                                            payerBtn.setText(directory_pay[0] + " - " + directory_pay[1]);
                                            showPicTo(directory_ids_pay[1]);
                                            // The receive side is fixed to account 7,
                                            // getFundDocumentId3 and getFundDocumentId2.
                                            directory_ids_rec[0] = db.getAccount(7).getId();
                                            directory_ids_rec[1] = db.getFundDocumentId3();
                                            directory_ids_rec[2] = db.getFundDocumentId2();

                                            // The destination bank shows the title of the cheque's
                                            // activity bank account, the same id that was used for
                                            // the pay sub-account above.
                                            String bankacc = db.getbankacc(selectedCheq.getActivity_bank_acc_id()).getTitle();
                                            addOutcomeDestBankselector.setText(bankacc);
                                            showPicBankDest((int)selectedCheq.getActivity_bank_acc_id());
                                            payerBtn.setEnabled(false);
                                            setViewsEnable(false);
                                            forCheq = false;
                                            d.dismiss();
                                            dialog.dismiss();
                                            selectedCheqType = TselectedCheqType;
                                        }
                                    });
                                    d.show();
                                    break;
                                case 5:
                                    // Type 5 joins three lists in this order: DarJaryan, then
                                    // NazdeSandogh, then KharjShode. A row position therefore
                                    // indexes this combined list.
                                    List<CheqIncome> cheqList3 = db.getAllDarJaryanCheqIncome();
                                    cheqList3.addAll(db.getAllNazdeSandoghCheqIncome());

                                    cheqList3.addAll(db.getAllKharjShodeCheqIncome());

                                    // The toast appears only when all three sources are empty.
                                    if (cheqList3.size() == 0) {
                                        Toast.makeText(AddOutcomeTransaction.this, R.string.no_found_cheq, Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                    String[] x4 = new String[cheqList3.size()];
                                    for (CheqIncome c : cheqList3) {
                                        x4[i] = c.getSerial() + " " + c.getBankName() + " " + c.getAmount();
                                        i++;
                                    }
                                    forCheq = true;
                                    mainListView.setAdapter(new MyAdapter(AddOutcomeTransaction.this, 0, x4));
                                    mainListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view,
                                                                int position, long id) {
                                            outcomeCheckType.setText(((Button) v).getText());
                                            relativedestbank.setVisibility(View.GONE);
                                            relativeBankSelector.setVisibility(View.VISIBLE);
                                            // Type 5 sets cash_cheq to 15, hides the destination
                                            // bank and shows the bank selector.
                                            cash_cheq = 15;
                                            selectedCheq = cheqList3.get(position);
                                            String s = db.getAccount(selectedCheq.getPardakht_Transactioin().getPayRootId()).getTitle() + " - "
                                                    + db.getAccount(selectedCheq.getPardakht_Transactioin().getPaySubaccId()).getTitle() + " - "
                                                    + db.getAccount(selectedCheq.getPardakht_Transactioin().getAccPayId()).getTitle();
                                            // A null title is concatenated as the text "null",
                                            // which is then stripped, so "A - null - null"
                                            // displays as "A -  - ". This text is replaced again
                                            // further down, once the receive ids are known.
                                            receiverBtn.setText(s.replace("null", ""));
                                            showPicFrom(selectedCheq.getDaryaft_Transaction().getPaySubaccId());
                                            cheqSerial.setText(selectedCheq.getSerial());
                                            cheqAmount.setText(fixDouble(selectedCheq.getAmount()));
                                            cheqBankIdBtn.setText(selectedCheq.getBankName());
                                            showPicBank((int)selectedCheq.getActivity_bank_acc_id());
                                            String localeCheqDate = dateFormatter.convertLocaleDate(AddOutcomeTransaction.this, selectedCheq.getCheqDate());
                                            cheqDateBtn.setText(localeCheqDate);
                                            showDate(localeCheqDate,true);
                                            info_butt.setText(selectedCheq.getDaryaft_Transaction().getInfo());
                                            addOutcomeDestBankselector.setEnabled(false);
                                            memberButton.setText(selectedCheq.getDaryaft_Transaction().getMemberName());
                                            showPicMember(selectedCheq.getDaryaft_Transaction().getAccMemberId());
                                            // The pay ids come from the receive side of the
                                            // cheque's Daryaft transaction. Their titles are
                                            // looked up with id_c_title and joined with "-"
                                            // without spaces.
                                            directory_ids_pay[0] = selectedCheq.getDaryaft_Transaction().getRecRootId();
                                            directory_ids_pay[1] = selectedCheq.getDaryaft_Transaction().getRecSubaccId();
                                            directory_ids_pay[2] = selectedCheq.getDaryaft_Transaction().getAccReciveId();
                                            directory_pay[0] = db.id_c_title(directory_ids_pay[0]);
                                            directory_pay[1] = db.id_c_title(directory_ids_pay[1]);
                                            directory_pay[2] = db.id_c_title(directory_ids_pay[2]);
                                            payerBtn.setText(directory_pay[0] + "-" + directory_pay[1] + "-" + directory_pay[2]);
                                            showPicTo(directory_ids_pay[1]);
                                            // cheqState 1 and 3 point the receive side at account
                                            // 7 and fund accounts, 2 copies the Pardakht
                                            // transaction's pay side, and any other state keeps
                                            // the earlier receive ids.
                                            switch (selectedCheq.getCheqState()) {
                                                case 1:
                                                    directory_ids_rec[0] = db.getAccount(7).getId();
                                                    directory_ids_rec[1] = db.getFundDocumentId3();
                                                    directory_ids_rec[2] = db.getFundDocumentId();
                                                    break;
                                                case 2:
                                                    directory_ids_rec[0] = selectedCheq.getPardakht_Transactioin().getPayRootId();
                                                    directory_ids_rec[1] = selectedCheq.getPardakht_Transactioin().getPaySubaccId();
                                                    directory_ids_rec[2] = selectedCheq.getPardakht_Transactioin().getAccPayId();
                                                    break;
                                                case 3:
                                                    directory_ids_rec[0] = db.getAccount(7).getId();
                                                    directory_ids_rec[1] = db.getFundDocumentId3();
                                                    directory_ids_rec[2] = db.getFundDocumentId2();
                                                    break;
                                            }
                                            // The receiver text is rebuilt from the final receive
                                            // ids, so it always matches the cheqState branch that
                                            // ran.
                                            receiverBtn.setText(db.getAccount(directory_ids_rec[0]).getTitle() + " - " + db.getAccount(directory_ids_rec[1]).getTitle() + " - " + db.getAccount(directory_ids_rec[2]).getTitle());
                                            showPicFrom(directory_ids_rec[1]);
                                            String bankacc = db.getbankacc(selectedCheq.getActivity_bank_acc_id()).getTitle();
                                            addOutcomeDestBankselector.setText(bankacc);
                                            showPicBankDest((int)selectedCheq.getActivity_bank_acc_id());
                                            setViewsEnable(false);
                                            forCheq = false;
                                            d.dismiss();
                                            dialog.dismiss();
                                            selectedCheqType = TselectedCheqType;
                                        }
                                    });
                                    d.show();

                                    break;
                            }

                            // Covers a list closed with back or by tapping outside, which lowers
                            // forCheq without a pick. The early returns for empty lists skip this
                            // line.
                            d.setOnDismissListener(new DialogInterface.OnDismissListener() {

                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    forCheq = false;
                                }
                            });
                        }
                    }
                };
            }

        });
        // Gathers every cheque-type label in enum declaration order.
        List<String> ct = new ArrayList<>();
        for (outcomeCheqTypes s : outcomeCheqTypes.values()) {
            ct.add(s.cheqtype);
        }

        cheqInformation = findViewById(R.id.add_outcome_cheqinforamtion);
        jdf = new JavaDateFormatter();
        // getExtras() may be null. The resulting exception is caught and logged at debug level,
        // and the screen stays in its default cash layout.
        try {
            calledFromChequePage = getIntent().getExtras().getBoolean("fromChequePage", false);
            // The cheque radio is checked here, before the radio-group listener below is attached,
            // so that listener does not fire for this preset. That is why this block sets up the
            // cheque layout itself.
            if (calledFromChequePage) {
                rlAddShortcut.setVisibility(View.GONE);
                // The screen starts on cheque type 0, with the cash radio disabled so the user
                // cannot switch back to cash.
                selectedCheqType = 0;
                cheqRadio.setChecked(true);
                cashRadio.setChecked(false);
                cashRadio.setEnabled(false);
                outcomeCheckType.setVisibility(View.VISIBLE);
                outcomeCheckType.setText(com.milazo.parmismobile.AddOutcomeTransaction.outcomeCheqTypes.values()[0].cheqtype);
                relativedestbank.setVisibility(View.GONE);
                cash_cheq = 0;
                relativeBankSelector.setVisibility(View.VISIBLE);
                setViewsEnable(true);
                // The receiver is enabled here, but it is disabled again near the end of this
                // block, which leaves it off.
                receiverBtn.setEnabled(true);

                cashRadio.setTextColor(getResources().getColor(R.color.Parmis));
                cheqRadio.setTextColor(getResources().getColor(android.R.color.white));
                linearMore.setVisibility(View.VISIBLE);
                linearMore.animate().alpha(1.0f);
                txtMore.setText(" - "+getString(R.string.less));
                linear_footer_more.setVisibility(View.GONE);
                rlSetExtra.setVisibility(View.GONE);

                // Same receive-side defaults as the radio listener's cheque branch. In cheqState 1
                // the receive side points at root 4 with cheqBankId, or is cleared when no bank is
                // set; in cheqState 0 it is fixed to ids 8 and 11.
                if (cheqState == 1) {
                    if (cheqBankId == -1) {
                        directory_rec[2] = "";
                        directory_rec[1] = "";
                        directory_rec[0] = "";
                        directory_ids_rec[2] = -1;
                        directory_ids_rec[1] = -1;
                        directory_ids_rec[0] = -1;

                    } else {
                        directory_ids_rec[2] = -1;
                        directory_ids_rec[1] = cheqBankId;
                        directory_ids_rec[0] = 4;

                        directory_ids_cheq[0] = 4;
                        directory_ids_cheq[1] = cheqBankId;
                        directory_ids_cheq[2] = -1;

                        // Shows the cheque label followed by directory_cheq, and loads the
                        // receiver picture by the bank id.
                        receiverBtn.setText(getString(R.string.cheq) + " - " + directory_cheq);
                        showPicFrom(directory_ids_rec[1]);

                    }

                }else if (cheqState == 0) {
                    directory_rec[2] = "";
                    directory_rec[1] = "";
                    directory_rec[0] = "";
                    directory_ids_rec[2] = -1;
                    directory_ids_rec[1] = 11;
                    directory_ids_rec[0] = 8;
                    receiverBtn.setText(getString(R.string.cheq) + " - " + getString(R.string.pardakht_cheq));
                    showPicFrom(directory_ids_rec[1]);
                }
                // Hides the cash amount, its unit, the calculator and the cash rows, and shows the
                // cheque fields in their place.
                cashAmount.setEnabled(false);
                cashAmountUnit.setVisibility(View.GONE);
                receiverBtn.setEnabled(false);
                cashAmount.setVisibility(View.GONE);
                calculator.setVisibility(View.GONE);
                cheqInformation.setVisibility(View.VISIBLE);
                rel_cash_amonut.setVisibility(View.GONE);
                rel_cash_from.setVisibility(View.GONE);
                cash_cheq = 0;
            }
        } catch (Exception e) {
            Log.d("addOutCome", "not called from cheque page");

        }

        // Switches the whole form between cash and cheque modes each time the checked radio
        // changes.
        payRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Cash mode restores the cash rows, footer and shortcut. It also clears the
                // receiver and every receive id and title, and resets cash_cheq to 1 and
                // selectedCheqType to -1, so no cheque choice carries over.
                if (cashRadio.isChecked()) {
                    showMore();
                    cheqRadio.setTextColor(getResources().getColor(R.color.Parmis));
                    cashRadio.setTextColor(getResources().getColor(android.R.color.white));
                    linear_footer_more.setVisibility(View.VISIBLE);
                    rlSetExtra.setVisibility(View.VISIBLE);
                    cheqInformation.setVisibility(View.GONE);
                    cheqTypeRelative.setVisibility(View.GONE);
                    rlAddShortcut.setVisibility(View.VISIBLE);
                    receiverBtn.setEnabled(true);
                    receiverBtn.setText("");
                    showPicFrom(-1);
                    directory_rec[2] = "";
                    directory_rec[1] = "";
                    directory_rec[0] = "";
                    directory_ids_rec[2] = -1;
                    directory_ids_rec[1] = -1;
                    directory_ids_rec[0] = -1;
                    cashAmount.setVisibility(View.VISIBLE);
                    cashAmountUnit.setVisibility(View.VISIBLE);
                    calculator.setVisibility(View.VISIBLE);
                    cheqInformation.setVisibility(View.GONE);
                    rel_cash_amonut.setVisibility(View.VISIBLE);
                    rel_cash_from.setVisibility(View.VISIBLE);
                    cashAmount.setEnabled(true);
                    cash_cheq = 1;
                    selectedCheqType = -1;
                    setViewsEnable(true);
                } else {
                    if (firstTransaction) {
                        payerBtn.setHint(R.string.hint_pay_to_cheq_desc);
                    }
                    if (selectedCheqType == -1) {
                        selectedCheqType = 0;
                    }
                    cashRadio.setTextColor(getResources().getColor(R.color.Parmis));
                    cheqRadio.setTextColor(getResources().getColor(android.R.color.white));
                    linear_footer_more.setVisibility(View.GONE);
                    rlSetExtra.setVisibility(View.GONE);
                    rlAddShortcut.setVisibility(View.GONE);
                    // cheqState 1 forces type 0, labels the type button with my_cheq, and rebuilds
                    // cheqDate from the cheqIr fields, the same way type 0 does in the picker.
                    if (cheqState == 1) {
                        outcomeCheckType.setText(R.string.my_cheq);
                        relativedestbank.setVisibility(View.GONE);
                        cash_cheq = current_cash_cheq;
                        setViewsEnable(true);
                        receiverBtn.setEnabled(true);
                        selectedCheqType = 0;
                        cheqDate = cheqIrYear + "/" + String.format("%02d",cheqIrMonth) + "/" + String.format("%02d",cheqIrDay);
                        String localeCheqDate = dateFormatter.convertLocaleDate(AddOutcomeTransaction.this, cheqDate);
                        cheqDateBtn.setText(localeCheqDate);
                        showDate(localeCheqDate,true);
                        // With no bank chosen the receive side is cleared; otherwise it becomes
                        // root 4 with cheqBankId, and directory_ids_cheq is given the same values.
                        if (cheqBankId == -1) {
                            directory_rec[2] = "";
                            directory_rec[1] = "";
                            directory_rec[0] = "";
                            directory_ids_rec[2] = -1;
                            directory_ids_rec[1] = -1;
                            directory_ids_rec[0] = -1;

                        } else {
                            directory_ids_rec[2] = -1;
                            directory_ids_rec[1] = cheqBankId;
                            directory_ids_rec[0] = 4;

                            directory_ids_cheq[0] = 4;
                            directory_ids_cheq[1] = cheqBankId;
                            directory_ids_cheq[2] = -1;

                            receiverBtn.setText(getString(R.string.cheq) + " - " + directory_cheq);
                            showPicFrom(directory_ids_rec[1]);

                        }

                    }else if (cheqState == 0) {
                        directory_rec[2] = "";
                        directory_rec[1] = "";
                        directory_rec[0] = "";
                        directory_ids_rec[2] = -1;
                        directory_ids_rec[1] = 11;
                        directory_ids_rec[0] = 8;
                        receiverBtn.setText(getString(R.string.cheq) + " - " + getString(R.string.pardakht_cheq));
                        showPicFrom(directory_ids_rec[1]);
                    }
                    // The extra section is forced open and its toggle text is switched to "less",
                    // so the cheque fields are visible at once.
                    linearMore.setVisibility(View.VISIBLE);
                    linearMore.animate().alpha(1.0f);
                    txtMore.setText(" - "+getString(R.string.less));
                    cashAmount.setEnabled(false);
                    cashAmountUnit.setVisibility(View.GONE);
                    // The receiver always ends disabled in cheque mode, even though the cheqState
                    // 1 branch enabled it a few steps earlier.
                    receiverBtn.setEnabled(false);
                    cashAmount.setVisibility(View.GONE);
                    calculator.setVisibility(View.GONE);
                    cheqInformation.setVisibility(View.VISIBLE);
                    cheqTypeRelative.setVisibility(View.GONE);
                    rel_cash_amonut.setVisibility(View.GONE);
                    rel_cash_from.setVisibility(View.GONE);
                    cash_cheq = current_cash_cheq;
                }
            }
        });
        // Only digits, comma and period can be typed; the commas also have to be accepted because
        // the watcher inserts them.
        cashAmount.setKeyListener(DigitsKeyListener.getInstance("1234567890,."));
        cashAmount.addTextChangedListener(new TextWatcher() {
            boolean firstTime = false;
            boolean firstClick = true;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the field removes the hint and resets firstTime, so the next non-empty
                // text right-aligns the input again.
                if (cashAmount.getText().toString().trim().equals("")) {
                    cashAmount.setHint("");
                    firstTime = false;
                } else {
                    if (!firstTime) {
                        firstTime = true;
                        cashAmount.setGravity(Gravity.END);
                    }
                }
                // The first change in the field's lifetime enlarges the text by 2sp, one time
                // only, because firstClick belongs to this watcher instance.
                if (firstClick) {
                    cashAmount.setTextSize(TypedValue.COMPLEX_UNIT_PX, cashAmount.getTextSize()
                            + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 2, getResources().getDisplayMetrics()));
                    firstClick = false;
                }
                // setText replaces the whole text, so the nested call sees before as the old
                // length and count as the new one. Reformatting "1234" to "1,234" (4 to 5) fires
                // once more, and the loop stops once a call leaves the length unchanged. Edits
                // that swap one character for another are skipped.
                if (count != before) {
                    String newText = Validation.addComma(cashAmount.getText().toString());
                    cashAmount.setText(newText);
                    // setText moves the cursor to the start, so it is placed back at the end for
                    // continued typing.
                    cashAmount.setSelection(cashAmount.getText().length());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        cheqAmount.setKeyListener(DigitsKeyListener.getInstance("1234567890,."));
        // Same comma formatting, alignment and one-time enlargement as the cash amount, with
        // separate flags for this field.
        cheqAmount.addTextChangedListener(new TextWatcher() {
            boolean firstTime_click = false;
            boolean firstClick = true;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (cheqAmount.getText().toString().trim().equals("")) {
                    cheqAmount.setHint("");
                    firstTime_click = false;
                } else {
                    if (!firstTime_click) {
                        firstTime_click = true;
                        cheqAmount.setGravity(Gravity.END);
                    }
                }
                if (firstClick) {
                    cheqAmount.setTextSize(TypedValue.COMPLEX_UNIT_PX, cheqAmount.getTextSize()
                            + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 2, getResources().getDisplayMetrics()));
                    firstClick = false;
                }
                if (count != before) {
                    String newText = Validation.addComma(cheqAmount.getText().toString());
                    cheqAmount.setText(newText);
                    cheqAmount.setSelection(cheqAmount.getText().length());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        cheqSerial.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The serial is start-aligned while empty and end-aligned once it has any
                // non-blank text.
                if (cheqSerial.getText().toString().trim().equals("")) {
                    cheqSerial.setGravity(Gravity.START);
                } else {
                    cheqSerial.setGravity(Gravity.END);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Runs after every listener is in place, so any state prepareData sets can use the
        // handlers wired above; checkShowEver follows it.
        prepareData();
        checkShowEver();

    }//endOnCreate
}
