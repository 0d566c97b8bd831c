/*
 * Fills the payment form once, from the extras of the Intent that started the activity, by way of
 * prepareData. The first extra found picks one of five set-ups: a cheque named by serial, a
 * serialized transaction to edit, a template edit, an SMS object, or a plain new payment. Each
 * set-up shows or hides widgets and locks or unlocks them, fills the three-level payer and
 * receiver account paths, and sets the transaction and cheque dates. The dates come from the
 * Iranian-calendar fields of jdf or from stored "year/month/day" strings. It leaves cash_cheq,
 * selectedCheqType, cheqBankId, cheqState, serial and add_edit set for the rest of the class, and
 * it needs db, jdf and every widget field assigned before it runs.
 */
package com.milazo.parmismobile;

import android.app.Activity;
import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.milazo.parmismobile.Gateways.AccountsGateway;
import com.milazo.parmismobile.Helper.JavaDateFormatter;
import com.milazo.parmismobile.Helper.MyDatabaseHelper;
import com.milazo.parmismobile.Helper.dateFormatter;
import com.milazo.parmismobile.Objects.SMSObject;
import com.milazo.parmismobile.TableModules.AccountsTableModule;
import com.milazo.parmismobile.dt.Account;
import com.milazo.parmismobile.dt.Cheq;
import com.milazo.parmismobile.dt.CheqIncome;
import com.milazo.parmismobile.dt.Transaction;
import com.milazo.parmismobile.utility.cheqStates;
import com.milazo.parmismobile.utility.utility;

import java.text.DecimalFormat;

/**
 * Payment entry screen: one activity serves new cash payments, cheque payments of several kinds,
 * and edits of a stored payment, so most of its state lives in the fields below and is set up by
 * prepareData.
 */
public class AddOutcomeTransaction extends Activity {

    RadioButton cashRadio, cheqRadio;
    LinearLayout cheqInformation;
    String transactionDate, time, cheqDate;
    /**
     * Transaction serial shown in serialView: a fresh one from db.setTransactionSerial for new
     * payments, or the stored one when editing.
     */
    int serial;
    /**
     * Set to true by the cheque set-ups (a cheque passed in, or an edited cheque transaction) and
     * never cleared here.
     */
    boolean IsFirstSelect = false;
    boolean forCheq = false;
    /**
     * Iranian-calendar parts of the transaction date, kept alongside transactionDate, which holds
     * the same date as zero-padded "year/MM/dd" text.
     */
    int transIrDay, transIrYear, transIrMonth;
    /**
     * Iranian-calendar parts of the cheque date; the new-payment and edit paths keep them in step
     * with cheqDate, while the cheque-by-serial path sets them to today.
     */
    int cheqIrDay, cheqIrYear, cheqIrMonth;
    Button addOutcomeDestBankselector;
    Button transactionDateBtn;
    TextView serialView;
    Button timeButton, cheqDateBtn;
    RadioGroup payRadioGroup;
    Button payerBtn;
    Button receiverBtn;
    Button memberButton;
    Button deleteMemberButton;
    Button cheqBankIdBtn;
    EditText cashAmount;
    TextView cashAmountUnit;
    EditText cheqAmount;
    EditText cheqSerial;
    ImageButton trash;
    EditText info_butt;
    String transactionInfo = " ";
    ImageButton calculator;
    MyDatabaseHelper db;
    JavaDateFormatter jdf;
    Button outcomeCheckType;

    TextView txtMore;
    LinearLayout linearMore;
    RelativeLayout rel_cash_amonut , rel_cash_from ,rlSetExtra,rlAddShortcut,rlEditShortcut;
    LinearLayout linear_footer_more;
    int selectedMemId;
    RelativeLayout relativedestbank;
    RelativeLayout relativeBankSelector;

    CheqIncome selectedCheq;
    /**
     * Id of the transaction being edited; stays -1 unless the edit branch loads one.
     */
    int currentTransId = -1;
    /**
     * Cheque id of an edited cheque transaction; stays -1 for cash edits and new payments.
     */
    int currentCheqId = -1;
    /**
     * Cheque type index, the same index used with outcomeCheqTypes.values(); -1 means none chosen,
     * and fixCheq forces 0.
     */
    int selectedCheqType = -1;
    int cheqBankId = -1;
    int cheqState = 0;
    /**
     * Payment kind code. prepareData uses 0, 10, 12, 13, 14 and 15 for cheque types 0 to 5 and
     * copies a transaction's isChash when editing; the edit branch treats any value outside 0, 10
     * and 12 to 16 as cash.
     */
    int cash_cheq = 1;
    int current_cash_cheq = 0;
    /**
     * -1 until prepareData runs; every branch except the edit branch sets it to 0.
     */
    int add_edit = -1;
    private String today;

    /**
     * Payer path as account ids: root, sub-account, account, with -1 meaning unset; directory_pay
     * holds the matching titles in the same slots, and the receiver arrays follow the same layout.
     */
    int[] directory_ids_pay = {-1, -1, -1};
    String[] directory_pay = {"", "", ""};
    int[] directory_ids_rec = {-1, -1, -1};
    String[] directory_rec = {"", "", ""};

    /**
     * Title of the cheque's bank account, looked up with db.id_c_title in the edit branch and
     * shown both on the bank button and after the cheque label on the receiver button.
     */
    String directory_cheq = "";

    /**
     * Picks a set-up by checking the Intent extras in a fixed order: "selected_cheq", then "Edit
     * Outcome Transaction", then "fromTemplateEdit", then "sms", otherwise a plain new payment.
     * Only the first match runs, so an Intent carrying a cheque serial is never treated as an
     * edit.
     */
    public void prepareData() {


        // Paying with an existing cheque: the extended section is opened, the footer and extra
        // panels are hidden, and the cheque is loaded by the serial in the extra.
        if (getIntent().hasExtra("selected_cheq")) {
            // Pay Cheque
            rlAddShortcut.setVisibility(View.GONE);
            linearMore.setVisibility(View.VISIBLE);
            linearMore.animate().alpha(1.0f);
            txtMore.setText(" - " + getString(R.string.less));
            linear_footer_more.setVisibility(View.GONE);
            rlSetExtra.setVisibility(View.GONE);


            // With cheq_mode 1 the serial is looked up with getCheqIncomBySerail; any other mode
            // reads a Cheq by serial and converts it to a CheqIncome, so the switch below always
            // works on a CheqIncome.
            if (getIntent().getExtras().getInt("cheq_mode") == 1) {
                selectedCheq = db.getCheqIncomBySerail(
                        getIntent().getExtras().getString("selected_cheq")); // get pay cheqe
            } else {


                selectedCheq = utility.convertCheq2CheqIncome(db.getCheqbySerial(
                        getIntent().getExtras().getString("selected_cheq"))   ,
                        this);

            }
            // Serial, bank name and amount are joined by single spaces. Cases 3 and 4 reload the
            // cheque by its own serial rather than by this joined text.
            String x = selectedCheq.getSerial()
                    + " "
                    + selectedCheq.getBankName()
                    + " "
                    + selectedCheq.getAmount();
            // The "sct" extra is read as a long and narrowed to int; 0 to 5 choose a case below,
            // and any other value falls to the default case, leaving only the generic cheque
            // set-up.
            int TselectedCheqType =(int) getIntent().getExtras().getLong("sct");
            IsFirstSelect = true;
            cashRadio.setChecked(false);
            cheqRadio.setChecked(true);
            cashRadio.setTextColor(getResources().getColor(
                    R.color.Parmis));
            cheqRadio
                    .setTextColor(getResources().getColor(
                            android.R.color.white));
            // A cheque payment has no cash amount, so the cash input, its unit, the calculator and
            // the cash source row are hidden.
            cashAmount.setEnabled(false);
            cashAmountUnit.setVisibility(View.GONE);
            cashAmount.setVisibility(View.GONE);
            calculator.setVisibility(View.GONE);
            rel_cash_amonut.setVisibility(View.GONE);
            rel_cash_from.setVisibility(View.GONE);
            selectedCheqType=TselectedCheqType;

            // Each case shows the label at the same index of outcomeCheqTypes.values() and sets
            // cash_cheq to its code: 0→0, 1→10, 2→12, 3→13, 4→14, 5→15. The edit branch maps these
            // codes back to the same labels.
            switch (TselectedCheqType) {
                case 0:
                    // Type 0 keeps the form editable: the bank selector is shown, the receiver
                    // stays selectable, and no account path is filled.
                    outcomeCheckType.setVisibility(View.VISIBLE);
                    outcomeCheckType.setText(outcomeCheqTypes.values()[0].cheqtype);
                    relativedestbank.setVisibility(View.GONE);
                    cash_cheq = 0;
                    relativeBankSelector.setVisibility(View.VISIBLE);
                    setViewsEnable(true);
                    receiverBtn.setEnabled(true);
                    break;
                case 1:
                    outcomeCheckType.setText(outcomeCheqTypes.values()[1].cheqtype);
                    relativeBankSelector.setVisibility(View.GONE);
                    relativedestbank.setVisibility(View.GONE);
                    addOutcomeDestBankselector.setVisibility(View.GONE);
                    outcomeCheckType.setEnabled(false);
                    payerBtn.setEnabled(false);
                    cash_cheq = 10;
                    // The cheque is converted to a Cheq so db.getCheqBankId can resolve its bank
                    // account, whose title and picture fill the receiver button.
                    Cheq ch = utility.convertCheqIncome2Cheq(selectedCheq);

                    String s = db.getbankacc(db.getCheqBankId(ch)).getTitle();
                    receiverBtn.setText(s);
                    showPicFrom(db.getCheqBankId(ch));

                    cheqSerial.setText(selectedCheq.getSerial());
                    cheqAmount.setText(fixDouble(selectedCheq.getAmount()));
                    cheqBankIdBtn.setText(selectedCheq.getBankName());
                    showPicBank((int) selectedCheq.getActivity_bank_acc_id());
                    String localeCheqDate_1= dateFormatter.convertLocaleDate(this, selectedCheq.getCheqDate());
                    cheqDateBtn.setText(localeCheqDate_1);
                    showDate(localeCheqDate_1, true);
                    directory_ids_rec[0]=4;
                    // Uses the cheque's own bank id, and only when that is 0 falls back to the id
                    // from db.getCheqBankId.
                    directory_ids_rec[1]= ch.getCheqBankId()==0?db.getCheqBankId(ch): ch.getCheqBankId();
                    // Directory of Payer

                    directory_ids_pay[0] = 8;
                    // The payer path is fixed to account ids 8 and 11; slot 2 keeps its earlier
                    // value, which is -1 unless it was set before.
                    directory_ids_pay[1] = 11;

                    directory_pay[0] = db.getAccount(directory_ids_pay[0])
                            .getTitle();
                    directory_pay[1] = db.getAccount(directory_ids_pay[1])
                            .getTitle();

                    String st = db.getAccount(directory_ids_pay[0]).getTitle() + " - "
                            + db.getAccount(directory_ids_pay[1]).getTitle();
                    payerBtn.setText(st);
                    showPicTo(directory_ids_pay[1]);
                    // Called after the fields are filled, so the cheque's values stay shown but
                    // cannot be changed.
                    setViewsEnable(false);
                    forCheq = false;
                    selectedCheqType = TselectedCheqType;
                    break;
                case 2:

                    outcomeCheckType.setText(outcomeCheqTypes.values()[2].cheqtype);
                    relativedestbank.setVisibility(View.GONE);
                    relativeBankSelector.setVisibility(View.VISIBLE);
                    cash_cheq = 12;
                    // The receiver text joins the titles of the three pay-side ids of the cheque's
                    // Daryaft transaction with " - ". The same three ids go into directory_ids_rec
                    // below, so the text and the ids agree.
                    s= db.getAccount(selectedCheq.getDaryaft_Transaction().getPayRootId()).getTitle() + " - "
                            + db.getAccount(selectedCheq.getDaryaft_Transaction().getPaySubaccId()).getTitle() +" - "+ db.getAccount(selectedCheq.getDaryaft_Transaction().getAccPayId()).getTitle();
                    receiverBtn.setText(s);
                    showPicFrom(selectedCheq.getDaryaft_Transaction().getPaySubaccId());
                    cheqSerial.setText(selectedCheq.getSerial());
                    cheqAmount.setText(fixDouble(selectedCheq.getAmount()));
                    cheqBankIdBtn.setText(selectedCheq.getBankName());
                    showPicBank((int) selectedCheq.getActivity_bank_acc_id());
                    String localeCheqDate_2 = dateFormatter.convertLocaleDate(this, selectedCheq.getCheqDate());
                    cheqDateBtn.setText(localeCheqDate_2);
                    showDate(localeCheqDate_2, true);
                    info_butt.setText(selectedCheq
                            .getDaryaft_Transaction().getInfo());
                    memberButton
                            .setText(selectedCheq
                                    .getDaryaft_Transaction().getMemberName());
                    showPicMember(selectedCheq.getDaryaft_Transaction()
                            .getAccMemberId());
                    directory_ids_rec[0] = selectedCheq.getDaryaft_Transaction().getPayRootId();
                    directory_ids_rec[1] = selectedCheq.getDaryaft_Transaction().getPaySubaccId();
                    directory_ids_rec[2]  = selectedCheq.getDaryaft_Transaction().getAccPayId();
                    setViewsEnable(false);
                    break;
                case 3:
                    outcomeCheckType.setText(outcomeCheqTypes.values()[3].cheqtype);
                    relativedestbank.setVisibility(View.VISIBLE);
                    relativeBankSelector.setVisibility(View.VISIBLE);
                    cash_cheq = 13;

                    s = x;
                    selectedCheq = db.getCheqIncomBySerail(selectedCheq.getSerial());
                    s = db.getAccount(selectedCheq.getDaryaft_Transaction().getPayRootId()).getTitle() + " - "
                            + db.getAccount(selectedCheq.getDaryaft_Transaction().getPaySubaccId()).getTitle() +" - "+ db.getAccount(selectedCheq.getDaryaft_Transaction().getAccPayId()).getTitle();
                    receiverBtn.setText(s);
                    showPicFrom(selectedCheq.getDaryaft_Transaction().getPaySubaccId());
                    // Payer text is account 7 followed by the titles of db.getFundDocumentId2 and
                    // db.getFundDocumentId3, and the payer button is locked.
                    s = db.getAccount(7).getTitle()
                            + " - "
                            + db.getAccount(db.getFundDocumentId2()).getTitle()
                            + " - "
                            + db.getAccount(db.getFundDocumentId3()).getTitle();
                    payerBtn.setText(s);
                    showPicTo(db.getFundDocumentId2());

                    payerBtn.setEnabled(false);

                    cheqSerial.setText(selectedCheq.getSerial());
                    cheqAmount.setText(fixDouble(selectedCheq.getAmount()));
                    cheqBankIdBtn.setText(selectedCheq.getBankName());
                    showPicBank((int) selectedCheq.getActivity_bank_acc_id());
                    String localeCheqDate_3 = dateFormatter.convertLocaleDate(this, selectedCheq.getCheqDate());
                    cheqDateBtn.setText(localeCheqDate_3);
                    showDate(localeCheqDate_3, true);
                    info_butt.setText(selectedCheq
                            .getDaryaft_Transaction().getInfo());

                    memberButton
                            .setText(selectedCheq
                                    .getDaryaft_Transaction().getMemberName());
                    showPicMember(selectedCheq.getDaryaft_Transaction()
                            .getAccMemberId());

                    // The receiver and payer paths share root account 7 and db.getFundDocumentId3;
                    // they differ only in the last level, getFundDocumentId for the receiver and
                    // getFundDocumentId2 for the payer. Only the payer root title is stored in
                    // directory_pay.
                    directory_ids_rec[0] = db.getAccount(
                            7).getId();
                    directory_ids_rec[1] = db.getFundDocumentId3();
                    directory_ids_rec[2] = db.getFundDocumentId();

                    // Directory of Payer
                    directory_ids_pay[0] = db.getAccount(
                            7).getId();
                    directory_ids_pay[1] = db.getFundDocumentId3();
                    directory_ids_pay[2] = db.getFundDocumentId2();

                    directory_pay[0] = db.getAccount(
                            7).getTitle();
                    setViewsEnable(false);
                    break;
                case 4:
                    payerBtn.setEnabled(false);
                    outcomeCheckType.setText(outcomeCheqTypes.values()[4].cheqtype);
                    relativedestbank.setVisibility(View.VISIBLE);
                    relativeBankSelector.setVisibility(View.VISIBLE);
                    cash_cheq = 14;
                    String ser =selectedCheq.getSerial();
                    selectedCheq = db.getCheqIncomBySerail(ser);
                    s = db.getAccount(selectedCheq.getDaryaft_Transaction().getPayRootId()).getTitle() + " - "
                            + db.getAccount(selectedCheq.getDaryaft_Transaction().getPaySubaccId()).getTitle() +" - "+ db.getAccount(selectedCheq.getDaryaft_Transaction().getAccPayId()).getTitle();
                    receiverBtn.setText(s);
                    showPicFrom(selectedCheq.getDaryaft_Transaction().getPaySubaccId());

                    cheqSerial.setText(selectedCheq.getSerial());
                    cheqAmount.setText(fixDouble(selectedCheq.getAmount()));
                    cheqBankIdBtn.setText(selectedCheq.getBankName());
                    showPicBank((int) selectedCheq.getActivity_bank_acc_id());
                    String localeCheqDate_4 = dateFormatter.convertLocaleDate(this, selectedCheq.getCheqDate());
                    cheqDateBtn.setText(localeCheqDate_4);
                    showDate(localeCheqDate_4, true);
                    info_butt.setText(selectedCheq
                            .getDaryaft_Transaction().getInfo());
                    addOutcomeDestBankselector.setEnabled(false);
                    memberButton
                            .setText(selectedCheq
                                    .getDaryaft_Transaction().getMemberName());
                    showPicMember(selectedCheq.getDaryaft_Transaction()
                            .getAccMemberId());
                    // The payer path is root 4, then the cheque's activity bank account, with -1
                    // as the third id, so the payer button shows only the first two titles.
                    directory_ids_pay[0]=4;
                    directory_ids_pay[1]= (int) selectedCheq.getActivity_bank_acc_id();
                    directory_ids_pay[2]= -1;
                    directory_pay[0]= selectedCheq.getDaryaft_Transaction().getPaySubaccName();
                    directory_pay[1]= selectedCheq.getDaryaft_Transaction().getPayName();
                    directory_pay[2]= selectedCheq.getDaryaft_Transaction().getPayRootName();
                    payerBtn.setText(directory_pay[0] +" - "+directory_pay[1]);
                    showPicTo(directory_ids_pay[1]);


                    directory_ids_rec[0] = db.getAccount(
                            7).getId();
                    directory_ids_rec[1] = db.getFundDocumentId3();
                    directory_ids_rec[2] = db.getFundDocumentId2();

                    // The destination bank button shows that same activity bank account and is
                    // disabled.
                    String bankacc = db.getbankacc(
                                    selectedCheq.getActivity_bank_acc_id())
                            .getTitle();
                    addOutcomeDestBankselector.setText(bankacc);

                    showPicBankDest((int) selectedCheq.getActivity_bank_acc_id());
                    payerBtn.setEnabled(false);
                    setViewsEnable(false);
                    selectedCheqType = TselectedCheqType;
                    break;
                case 5:
                    outcomeCheckType.setText(outcomeCheqTypes.values()[5].cheqtype);
                    relativedestbank.setVisibility(View.GONE);
                    relativeBankSelector.setVisibility(View.VISIBLE);
                    cash_cheq = 15;

                    // String concatenation turns a missing title into the text "null", and replace
                    // removes it. This receiver text is replaced later in the case, once
                    // directory_ids_rec is chosen from the cheque state.
                    s = db.getAccount(selectedCheq.getPardakht_Transactioin().getPayRootId()).getTitle()
                            + " - "
                            + db.getAccount(
                            selectedCheq.getPardakht_Transactioin().getPaySubaccId()).getTitle()
                            + " - "
                            + db.getAccount(
                            selectedCheq.getPardakht_Transactioin().getAccPayId())
                            .getTitle();

                    receiverBtn.setText(s.replace("null", ""));
                    showPicFrom(selectedCheq.getPardakht_Transactioin().getPaySubaccId());

                    cheqSerial.setText(selectedCheq.getSerial());
                    cheqAmount.setText(fixDouble(selectedCheq.getAmount()));
                    cheqBankIdBtn.setText(selectedCheq.getBankName());
                    showPicBank((int) selectedCheq.getActivity_bank_acc_id());
                    String localeCheqDate_5 = dateFormatter.convertLocaleDate(this, selectedCheq.getCheqDate());
                    cheqDateBtn.setText(localeCheqDate_5);
                    showDate(localeCheqDate_5, true);
                    info_butt.setText(selectedCheq
                            .getDaryaft_Transaction().getInfo());

                    addOutcomeDestBankselector.setEnabled(false);
                    memberButton
                            .setText(selectedCheq
                                    .getDaryaft_Transaction().getMemberName());
                    showPicMember(selectedCheq.getDaryaft_Transaction()
                            .getAccMemberId());

                    // The payer path is the receive-side path of the cheque's Daryaft transaction,
                    // with titles from db.id_c_title, joined by "-" without spaces.
                    directory_ids_pay[0] = selectedCheq.getDaryaft_Transaction().getRecRootId();
                    directory_ids_pay[1] = selectedCheq.getDaryaft_Transaction().getRecSubaccId();
                    directory_ids_pay[2] = selectedCheq.getDaryaft_Transaction().getAccReciveId();

                    directory_pay[0] = db.id_c_title(directory_ids_pay[0]);
                    directory_pay[1] = db.id_c_title(directory_ids_pay[1]);
                    directory_pay[2] = db.id_c_title(directory_ids_pay[2]);

                    payerBtn.setText(directory_pay[0] + "-" + directory_pay[1] + "-" + directory_pay[2]);
                    showPicTo(directory_ids_pay[1]);
                    // Cheque states 1 and 3 both use account 7 and db.getFundDocumentId3, ending
                    // in getFundDocumentId or getFundDocumentId2. State 2 reuses the Pardakht
                    // transaction's pay path: pay root 3, sub-account 20 and account 45 give
                    // receiver ids {3, 20, 45}. Any other state leaves directory_ids_rec as it
                    // was.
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
                            directory_ids_rec[1] =db.getFundDocumentId3();
                            directory_ids_rec[2] = db.getFundDocumentId2();
                            break;

                        default:
                            break;

                    }

                    // Rebuilt from the chosen receiver ids, so the button matches whatever path
                    // the cheque state selected.
                    receiverBtn.setText(db.getAccount(directory_ids_rec[0]).getTitle() + " - " +
                            db.getAccount(directory_ids_rec[1]).getTitle() + " - " + db.getAccount(directory_ids_rec[2]).getTitle());
                    showPicFrom(directory_ids_rec[1]);
                    bankacc = db.getbankacc(
                                    selectedCheq.getActivity_bank_acc_id())
                            .getTitle();
                    addOutcomeDestBankselector.setText(bankacc);

                    showPicBankDest((int) selectedCheq.getActivity_bank_acc_id());

                    setViewsEnable(false);
                    selectedCheqType = TselectedCheqType;
                    break;
                default:
                    break;
            }


            // fixCheq overrides the type chosen above: it forces type 0 and code 0, locks the
            // type, payer and cash choices, resets cheqState to 0, and takes the bank from
            // db.getCheqBankId.
            if(getIntent().getExtras().getBoolean("fixCheq"))
            {
                linearMore.setVisibility(View.VISIBLE);
                linearMore.animate().alpha(1.0f);
                txtMore.setText(" - " + getString(R.string.less));
                outcomeCheckType.setEnabled(false);
                payerBtn.setEnabled(false);
                payRadioGroup.setEnabled(false);
                cashRadio.setEnabled(false);
                selectedCheqType=0;
                outcomeCheckType.setText(outcomeCheqTypes.values()[0].cheqtype);
                cash_cheq=0;
                relativeBankSelector.setVisibility(View.VISIBLE);
                cheqBankId=db.getCheqBankId(utility.convertCheqIncome2Cheq(selectedCheq));
                cheqState=0;
            }

            TextView title = (TextView) findViewById(R.id.outcome_title);
            title.setText(R.string.new_payment);
            // The transaction date is today. Month and day are zero-padded, so month 3 and day 7
            // give "<year>/03/07"; the cheque date parts also start at today.
            transIrYear = jdf.getIranianYear();
            transIrMonth = jdf.getIranianMonth();
            transIrDay = jdf.getIranianDay();
            cheqIrYear = transIrYear;
            cheqIrMonth = transIrMonth;
            cheqIrDay = transIrDay;
            transactionDate = transIrYear
                    + "/"
                    + String.format("%02d", transIrMonth)
                    + "/"
                    + String.format("%02d", transIrDay);
            // The cheque date text is the cheque's own date, not today. The log call gets an empty
            // string when that date is null.
            cheqDate = selectedCheq.getCheqDate();
            Log.d("check Date",cheqDate==null?"":cheqDate);
            today=transactionDate;
            String localeDate = dateFormatter.convertLocaleDate(this, transactionDate);
            transactionDateBtn.setText(localeDate);
            showDate(localeDate, false);

            String localeCheqDate = dateFormatter.convertLocaleDate(this, cheqDate);
            cheqDateBtn.setText(localeCheqDate);
            showDate(localeCheqDate, true);

            // A new serial is taken for every new payment and shown at once.
            serial = db.setTransactionSerial();
            serialView.setText("" + serial);
            add_edit = 0;
        }
        else if (getIntent().getSerializableExtra("Edit Outcome Transaction") != null) {

            // Editing a stored payment: the serialized Transaction supplies the id, time, serial,
            // info and member, and the member can be removed.
            linearMore.setVisibility(View.VISIBLE);
            linearMore.animate().alpha(1.0f);
            txtMore.setText(" - " + getString(R.string.less));
            TextView title = (TextView) findViewById(R.id.outcome_title);
            title.setText(R.string.change_payment);
            Transaction transaction = new Transaction();
            transaction = (Transaction) getIntent().getSerializableExtra(
                    "Edit Outcome Transaction");
            currentTransId = transaction.getId();
            timeButton.setText(transaction.getTime());
            serial = transaction.getSerial();
            serialView.setText("" + serial);
            transactionInfo = transaction.getInfo();
            info_butt.setText(transactionInfo);
            selectedMemId = transaction.getAccMemberId();
            memberButton.setText(db.id_c_title(selectedMemId));
            showPicMember(selectedMemId);
            deleteMemberButton.setVisibility(View.VISIBLE);
            Log.d("Edit transaction outcome ", " Done ");

            // current_cash_cheq keeps the stored kind code, while cash_cheq can change if the user
            // changes the kind.
            current_cash_cheq = transaction.getIsChash();
            cash_cheq = current_cash_cheq;
            // anything other than a cheque type is a cash payment
            if ((transaction.getIsChash() != 0)
                    && (transaction.getIsChash() != 10)
                    && (transaction.getIsChash() != 12)
                    && (transaction.getIsChash() != 13)
                    && (transaction.getIsChash() != 14)
                    && (transaction.getIsChash() != 15)
                    && (transaction.getIsChash() != 16)) {
                // "#.##" drops a zero fraction and keeps at most two decimals, so 1250.0 shows as
                // "1250" and 7.5 as "7.5".
                cashAmount.setText(new DecimalFormat("#.##")
                        .format(transaction.getAmount()));

                // A cash payment has no cheque date of its own, so the cheque date fields start at
                // today.
                cheqIrYear = jdf.getIranianYear();
                cheqIrMonth = jdf.getIranianMonth();
                cheqIrDay = jdf.getIranianDay();
                cheqDate = cheqIrYear
                        + "/"
                        + String.format("%02d", cheqIrMonth)
                        + "/"
                        + String.format("%02d", cheqIrDay);
                String localeCheqDate = dateFormatter.convertLocaleDate(this, cheqDate);
                cheqDateBtn.setText(localeCheqDate);
                showDate(localeCheqDate, true);
            } else {

                IsFirstSelect = true;
                currentCheqId = transaction.getCheqId();

                // Turns the stored kind code back into a cheque type index with
                // cheqStates.unconvert.
                selectedCheqType = cheqStates.unconvert(transaction.getIsChash());

                // For kind 0, if db.getCheq called with the transaction id returns state 1, the
                // fields are locked.
                if(transaction.getIsChash() == 0){
                    if(db.getCheq(transaction.getId()).getCheqState() == 1)
                        setViewsEnable(false);
                }

                // cheque bank information
                cheqBankId = transaction.getCheqBankId();
                if(cheqBankId==0)
                    cheqBankId=  db.getCheqbyid(transaction.getCheqId()).getCheqBankId();
                if(cheqBankId==0)
                {
                    cheqBankIdBtn.setText(db.getCheqIncomBySerail(transaction.getCheqId()).getBankName());
                    showPicBank((int)db.getCheqIncomBySerail(transaction.getCheqId()).getActivity_bank_acc_id());
                }
                directory_cheq = db.id_c_title(cheqBankId);
                if(cheqBankId==0)
                {
                    cheqBankIdBtn.setText(db.getCheqIncomBySerail(transaction.getCheqId()).getBankName());
                    showPicBank((int) db.getCheqIncomBySerail(transaction.getCheqId()).getActivity_bank_acc_id());
                }
                else{
                    cheqBankIdBtn.setText(directory_cheq);
                    showPicBank(cheqBankId);
                }
                if (cheqBankIdBtn.getText().toString().trim().equals(""))
                {
                    cheqBankIdBtn.setText(db.getCheqbySerial(transaction.getCheqId()).getBankName());
                    showPicBank(db.getCheqbySerial(transaction.getCheqId()).getCheqBankId());
                }

                cash_cheq = transaction.getIsChash();
                // The cheque date falls back the same way: the transaction's final date, then the
                // Cheq row's final date, then the CheqIncome cheque date.
                cheqDate = transaction.getCheqFinalDate();//cheq date
                if(cheqDate==null) cheqDate=db.getCheqbyid(transaction.getCheqId()).getCheqFinalDate();
                if(cheqDate==null) cheqDate=db.getCheqIncomBySerail(transaction.getCheqId()).getCheqDate();
                String localeCheqDate = dateFormatter.convertLocaleDate(this, cheqDate);
                cheqDateBtn.setText(localeCheqDate);
                showDate(localeCheqDate, true);

                // Splits "year/MM/dd" at the first and last slash; for text ending in "/07/15" the
                // month parses as 7 and the day as 15. Text with no slash makes substring throw.
                int first = cheqDate.indexOf("/");
                int last = cheqDate.lastIndexOf("/");
                cheqIrYear = Integer.parseInt(cheqDate.substring(0, first));
                cheqIrMonth = Integer.parseInt(cheqDate.substring(first + 1,
                        last));
                cheqIrDay = Integer.parseInt(cheqDate.substring(last + 1,
                        cheqDate.length())); // when edit cheque save date

                cashRadio.setChecked(false);
                cheqRadio.setChecked(true);

                linearMore.setVisibility(View.VISIBLE);
                linearMore.animate().alpha(1.0f);
                txtMore.setText(" - " + getString(R.string.less));
                linear_footer_more.setVisibility(View.GONE);
                rlSetExtra.setVisibility(View.GONE);

                cashRadio.setTextColor(getResources().getColor(R.color.Parmis));
                cheqRadio.setTextColor(getResources().getColor(
                        android.R.color.white));
                cashAmount.setEnabled(false);
                cashAmountUnit.setVisibility(View.GONE);
                receiverBtn.setEnabled(false);
                // For cheque edits the receiver button shows the cheque label and bank title and
                // cannot be changed.
                receiverBtn.setText(getString(R.string.cheq) + " "
                        + directory_cheq);
                showPicFrom(directory_ids_rec[1]);
                cashAmount.setVisibility(View.GONE);
                calculator.setVisibility(View.GONE);
                cheqInformation.setVisibility(View.VISIBLE);
                rel_cash_amonut.setVisibility(View.GONE);
                rel_cash_from.setVisibility(View.GONE);
                // The cheque amount uses the same "#.##" format as a cash amount.
                cheqAmount.setText("" + new DecimalFormat("#.##").format(
                        transaction.getAmount()));

                // An empty or missing serial on the transaction is filled from the CheqIncome row,
                // then from the Cheq row, both found by the cheque id.
                String scheqSerial = transaction.getCheqSerial();

                if (scheqSerial == null || scheqSerial.trim().equals("")) {
                    scheqSerial = db.getCheqIncomBySerail(transaction
                            .getCheqId()).getSerial();
                }
                if (scheqSerial == null || scheqSerial.trim().equals("")) {
                    scheqSerial = db.getCheqbyid(transaction.getCheqId())
                            .getCheqSerial();
                }

                cheqSerial.setText(scheqSerial);

                outcomeCheckType.setEnabled(false);
                // Maps the stored kind code back to its label and locks the type choice. Code 10
                // keeps the cheque date editable, code 13 shows the destination bank locked, and
                // 16 or any unknown code shows the error label.
                switch (transaction.getIsChash()) {

                    case 0:
                        outcomeCheckType.setText(outcomeCheqTypes.values()[0].cheqtype);
                        break;

                    case 10:
                        outcomeCheckType.setText(outcomeCheqTypes.values()[1].cheqtype);
                        cheqDateBtn.setEnabled(true);
                        break;
                    case 12:
                        outcomeCheckType.setText(outcomeCheqTypes.values()[2].cheqtype);
                        break;
                    case 13:
                        outcomeCheckType.setText(outcomeCheqTypes.values()[3].cheqtype);
                        relativedestbank.setVisibility(View.VISIBLE);
                        addOutcomeDestBankselector.setEnabled(false);
                        break;
                    case 14:
                        outcomeCheckType.setText(outcomeCheqTypes.values()[4].cheqtype);
                        break;
                    case 15:
                        outcomeCheckType.setText(outcomeCheqTypes.values()[5].cheqtype);
                        break;
                    case 16:
                        outcomeCheckType.setText(R.string.error_type_cheq);
                        break;
                    default:
                        outcomeCheckType.setText(R.string.error_type_cheq);
                        break;
                }
                if (transaction.getIsCheqPassed() == 1)
                    cheqState = transaction.getIsCheqPassed();
                else
                    cheqState = transaction.getIsCheqPassed();
                // selectedCheq is rebuilt from the values now in the form instead of being loaded
                // whole, so its serial and amount match what the user sees.
                selectedCheq = new CheqIncome(this);
                selectedCheq.setCheqDate(cheqDate);
                selectedCheq.setId(transaction.getCheqId());
                selectedCheq.setSerial(cheqSerial.getText().toString());
                // The amount is parsed as a double after ungrouping, so large sums and decimals
                // such as "12.5" from the "#.##" format above are kept.
                selectedCheq.setAmount(Double.parseDouble(utility.digitUnGrouping(cheqAmount.getText().toString().toString())));

                // A parameterized query reads the cheque's activity bank account. When the row
                // exists, it sets selectedCheq, destBankId and the destination button; the cursor
                // is closed whether or not a row was found.
                Cursor cur = db.rawQuery("SELECT activity_bank_acc_id FROM " + CheqIncome.TableName + " Where id=?", new String[]{selectedCheq.getId() + ""});
                if (cur.moveToFirst()) {
                    selectedCheq.setActivity_bank_acc_id(cur.getInt(0));
                    destBankId = cur.getInt(0);
                    addOutcomeDestBankselector.setText(db.getAccount(cur.getInt(0)).getTitle());
                    showPicBankDest((int) selectedCheq.getActivity_bank_acc_id());
                }
                cur.close();


            }

            // The stored date is shown and split into its parts the same way as the cheque date,
            // so it must contain two slashes.
            transactionDate = transaction.getDate();
            String localeDate = dateFormatter.convertLocaleDate(this, transactionDate);
            transactionDateBtn.setText(localeDate);
            showDate(localeDate, false);

            int first = transactionDate.indexOf("/");
            int last = transactionDate.lastIndexOf("/");
            transIrYear = Integer.parseInt(transactionDate.substring(0, first));
            transIrMonth = Integer.parseInt(transactionDate.substring(
                    first + 1, last));
            transIrDay = Integer.parseInt(transactionDate.substring(last + 1,
                    transactionDate.length()));
            // With an empty root name the titles shift one slot left: sub-account name, then pay
            // name, then an empty string. The ids keep their order, so the button ends in " - ".
            if (transaction.getPayRootName().equals("")) {

                directory_ids_pay[0] = transaction.getPayRootId();
                directory_ids_pay[1] = transaction.getPaySubaccId();
                directory_ids_pay[2] = transaction.getAccPayId();

                directory_pay[0] = transaction.getPaySubaccName();
                directory_pay[1] = transaction.getPayName();
                directory_pay[2] = "";
            } else {

                directory_ids_pay[0] = transaction.getPayRootId();
                directory_ids_pay[1] = transaction.getPaySubaccId();
                directory_ids_pay[2] = transaction.getAccPayId();

                directory_pay[0] = transaction.getPayRootName();
                directory_pay[1] = transaction.getPaySubaccName();
                directory_pay[2] = transaction.getPayName();
            }
            payerBtn.setText(directory_pay[0] + " - " + directory_pay[1]
                    + " - " + directory_pay[2]);
            showPicTo(directory_ids_pay[1]);


            // The receiver path follows the same rule as the payer path: an empty root name shifts
            // the titles and leaves the last slot empty.
            if (transaction.getRecRootName().equals("")) {

                directory_ids_rec[0] = transaction.getRecRootId();
                directory_ids_rec[1] = transaction.getRecSubaccId();
                directory_ids_rec[2] = transaction.getAccReciveId();

                directory_rec[0] = transaction.getRecSubaccName();
                directory_rec[1] = transaction.getRecName();
                directory_rec[2] = "";
            } else {

                directory_ids_rec[0] = transaction.getRecRootId();
                directory_ids_rec[1] = transaction.getRecSubaccId();
                directory_ids_rec[2] = transaction.getAccReciveId();

                directory_rec[0] = transaction.getRecRootName();
                directory_rec[1] = transaction.getRecSubaccName();
                directory_rec[2] = transaction.getRecName();
            }
            receiverBtn.setText(directory_rec[0] + " - " + directory_rec[1]
                    + " - " + directory_rec[2]);
            showPicFrom(directory_ids_rec[1]);

        }
        else if (getIntent().getBooleanExtra("fromTemplateEdit", false)) {
            // Editing a template: it shows the trash and edit-shortcut controls, hides
            // add-shortcut, and disables the cheque choice. prepareTemplateData fills the form,
            // and the date and serial are new, as for a new payment.
            linearMore.setVisibility(View.VISIBLE);
            linearMore.animate().alpha(1.0f);
            txtMore.setText(" - " + getString(R.string.less));
            trash.setVisibility(View.VISIBLE);
            rlEditShortcut.setVisibility(View.VISIBLE);
            rlAddShortcut.setVisibility(View.GONE);
            cheqRadio.setEnabled(false);
            prepareTemplateData();

            TextView title = (TextView) findViewById(R.id.outcome_title);
            title.setText(R.string.new_payment);
            transIrYear = jdf.getIranianYear();
            transIrMonth = jdf.getIranianMonth();
            transIrDay = jdf.getIranianDay();
            transactionDate = transIrYear
                    + "/"
                    + String.format("%02d", transIrMonth)
                    + "/"
                    + String.format("%02d", transIrDay);
            serial = db.setTransactionSerial();
            serialView.setText("" + serial);
            today=transactionDate;
            String localeDate = dateFormatter.convertLocaleDate(this, transactionDate);
            transactionDateBtn.setText(localeDate);
            showDate(localeDate, false);
            add_edit = 0;
        }
        else if (getIntent().hasExtra("sms")) {
            linearMore.setVisibility(View.VISIBLE);
            linearMore.animate().alpha(1.0f);
            txtMore.setText(" - " + getString(R.string.less));
            // Payment from a parsed SMS: the amount, time and transaction date come from the
            // message, and a new serial is taken.
            SMSObject sms = (SMSObject) getIntent().getSerializableExtra("sms");
            TextView title = (TextView) findViewById(R.id.outcome_title);
            title.setText(R.string.new_payment);
            cashAmount.setText(sms.getAmount());
            transIrYear = jdf.getIranianYear();
            transIrMonth = jdf.getIranianMonth();
            transIrDay = jdf.getIranianDay();
            // today is built from the calendar before the transaction date parts are replaced by
            // the SMS date, so it still holds the current date.
            today = transIrYear
                    + "/"
                    + String.format("%02d", transIrMonth)
                    + "/"
                    + String.format("%02d", transIrDay);
            DateTimeData dateTime = DateTimeData.parse(sms.getDate());
            transIrYear = dateTime.getYear();
            transIrMonth = dateTime.getMonth();
            transIrDay = dateTime.getDay();
            transactionDate = dateTime.toString();
            String localeDate = dateFormatter.convertLocaleDate(this, transactionDate);
            transactionDateBtn.setText(localeDate);
            showDate(localeDate, false);
            time = sms.getTime();
            timeButton.setText(time);
            add_edit = 0;
            serial = db.setTransactionSerial();
            serialView.setText("" + serial);

            AccountsTableModule tableModule = new AccountsTableModule(new AccountsGateway(this));
            // Looks up the payer bank account by the SMS bank name, with Arabic letters replaced,
            // and the account number; an id of 0 means no match, and the payer is left unset.
            Account payAccount = tableModule.findBankAccount(utility.replaceArabicLetters(sms.getBankName()), sms.getAccountNumber());
            if (payAccount.getId() != 0)
                setBankAccount(payAccount);
        }
        else {
            // Plain new payment: an optional "transactionAccount" extra preselects the payer, and
            // both the transaction and cheque dates start at today.
            if (getIntent().hasExtra("transactionAccount")) {
                Account payAccount = (Account) getIntent().getSerializableExtra("transactionAccount");
                setBankAccount(payAccount);
            }
            TextView title = (TextView) findViewById(R.id.outcome_title);
            title.setText(R.string.new_payment);
            transIrYear = jdf.getIranianYear();
            transIrMonth = jdf.getIranianMonth();
            transIrDay = jdf.getIranianDay();
            cheqIrYear = transIrYear;
            cheqIrMonth = transIrMonth;
            cheqIrDay = transIrDay;
            transactionDate = transIrYear
                    + "/"
                    + String.format("%02d", transIrMonth)
                    + "/"
                    + String.format("%02d", transIrDay);
            cheqDate = cheqIrYear + "/"
                    + String.format("%02d", cheqIrMonth) + "/"
                    + String.format("%02d", cheqIrDay);
            Log.d("check Date",cheqDate);
            today=transactionDate;
            String localeDate = dateFormatter.convertLocaleDate(this, transactionDate);
            transactionDateBtn.setText(localeDate);
            showDate(localeDate, false);
            String localeCheqDate = dateFormatter.convertLocaleDate(this, cheqDate);
            cheqDateBtn.setText(localeCheqDate);
            showDate(localeCheqDate, true);
            serial = db.setTransactionSerial();
            serialView.setText("" + serial);
            add_edit = 0;
        }
    }

}
