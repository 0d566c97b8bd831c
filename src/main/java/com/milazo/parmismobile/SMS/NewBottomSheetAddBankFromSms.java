/*
 * Shows a bottom-sheet form for registering a bank account detected from SMS, or for editing an
 * existing one. onCreateView inflates the layout into the view field, and onViewCreated binds the
 * inputs and attaches input watchers. It then either fills the form from a "bank object" intent
 * extra (edit mode) or calls refreshForm, which prefills from unregisteredAccount and loads a bank
 * icon from assets. submitData validates the inputs, then updates or inserts through DBContext; on
 * insert it also deletes the pending SMS record and reloads the host activity's lists.
 * bankNameToId turns a normalized bank name into a numeric bank type id, and unregisteredAccount
 * must be assigned before the view is created for any prefill to happen.
 */
package com.milazo.parmismobile.SMS;

import app.notify.AppSettingsHolder;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.datastore.preferences.protobuf.DialogHelper;
import androidx.privacysandbox.ads.adservices.java.internal.TextSteps;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.milazo.parmismobile.Class.Components.newComponents.EditTextTextInputLayout;
import com.milazo.parmismobile.Class.utility.DateFormatter;
import com.milazo.parmismobile.GetInformationActivity;
import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.Gateways.FiscalYearsGateway;
import com.milazo.parmismobile.Model.Objects.BankAccount;
import com.milazo.parmismobile.R;
import digits.DigitConverter;
import singleton.MessageUtils;

import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reads its host activity's intent extras, and on the insert path casts the host to
 * NewSMSSettingActivity.
 */
public class NewBottomSheetAddBankFromSms extends BottomSheetDialogFragment {

    public View view;
    /**
     * Bank type id passed to the database; it comes from the Bankid extra, the edited object or
     * bankNameToId, and stays 0 when none of these applies.
     */
    public int bankTypeId;
    public EditText branchName;
    public EditText accountNumber;
    public EditText cardNumber;
    public EditText shebaNumber;
    public EditText initialBalance;
    public EditTextTextInputLayout bankName;
    public AppCompatImageView imgView;
    /**
     * Created in onViewCreated, so refreshForm and submitData must not run before the view exists.
     */
    public DBContext db;
    /**
     * The SMS-detected account to register; refreshForm prefills from it, and the insert path in
     * submitData deletes its pending record afterward.
     */
    public BankAccount unregisteredAccount;


    //<editor-fold desc="global Variable from start">
    public int bandAccountId = 0;

    /**
     * Copied from an edited BankAccount and passed back unchanged to the update call; it stays 0
     * for new accounts.
     */
    public int bankId = 0;

    public String bankTitle;
    public String accountCode;
    /**
     * Card number, sheba, branch and info of the edited account, used only to fill the form.
     */
    public String caredNumber;
    public String sheba;
    public String branchNameBankAccount;
    public String bankIsEnable;
    public double bankBalance;
    public int bankAccountId;
    public int accountId;
    public String infoStrBankAccount;
    /**
     * Info text sent to the database; submitData takes it from edtInfo on each save.
     */
    public String info;
    //</editor-fold>

    public EditText edtInfo;
    // Card number entry state for CardNumberTextWatcher: 1 after a backspace, and the last accepted text.
    public int backspacePressed = 0;
    public String previousCardNumber = "";

    /**
     * -1 means no existing account is being edited; onViewCreated replaces it with the edited
     * account's id.
     */
    public NewBottomSheetAddBankFromSms() {
        accountId = -1;
    }

    /**
     * Leaves accountId at its default of 0 instead of -1.
     */
    public NewBottomSheetAddBankFromSms(int i) {
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Kept in the view field because onViewCreated and refreshForm look up child views there.
        view = inflater.inflate(R.layout.bottom_sheet_add_bank_sms, container,

                false);
        return view;
    }

    /**
     * Views are looked up on the inflated this.view field, not on the parameter. Fields are first
     * filled from the intent, then refreshForm runs last unless a bank object is being edited.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        db = new DBContext(getContext());

        branchName = this.view.findViewById(R.id.BAc_branch);
        accountNumber = this.view.findViewById(R.id.BAc_accountnum);
        cardNumber = this.view.findViewById(R.id.BAc_cartnum);
        shebaNumber = this.view.findViewById(R.id.BAc_shebanum);
        initialBalance = this.view.findViewById(R.id.BAc_balance);
        imgView = this.view.findViewById(R.id.pic_to);
        TextView btnSubmit = this.view.findViewById(R.id.btnSubmit);
        edtInfo = this.view.findViewById(R.id.BAc_info);

        TextView currencySymbol = this.view.findViewById(R.id.txt_balance);
        currencySymbol.setText(AppSettingsHolder.getCurrencySymbol());

        // Initialize UI components and listeners
        EditTextTextInputLayout bankName = this.view.findViewById(R.id.BAc_bankname);
        this.bankName = bankName;
        LinearLayout footer = this.view.findViewById(R.id.addbank_footer);
        footer.setOnClickListener(new SmsBottomSheetClickListener(NewBottomSheetAddBankFromSms.this, 1));

        // When the separator preference is on (the default), balance input is limited to digits,
        // comma and period and gets the watcher in mode 0; submitData strips the commas again
        // before parsing.
        boolean isSeperate = getActivity().getSharedPreferences("parmisPreference", Context.MODE_PRIVATE).
                getBoolean("showSeperator", true);
        if (isSeperate) {
            initialBalance.setKeyListener(DigitsKeyListener.getInstance("1234567890,."));
            initialBalance.addTextChangedListener(new CardNumberTextWatcher(this, 0));
        }
        // The card field gets a 12-key keyboard and the watcher in mode 1.
        cardNumber.setRawInputType(Configuration.KEYBOARD_12KEY);
        cardNumber.addTextChangedListener(new CardNumberTextWatcher(this, 1));

        // Both extras must be present, and Bankid must be a numeric string or parseInt throws.
        if (getActivity().getIntent().getStringExtra("Bankname") != null
                && getActivity().getIntent().getStringExtra("Bankid") != null) {
            bankTypeId = Integer.parseInt(getActivity().getIntent().getStringExtra("Bankid"));
            bankName.setText(getActivity().getIntent().getStringExtra("Bankname"));
        }

        // In edit mode, the Bankname and Bankid extras, when both are present, override the
        // object's own bank type and title.
        if (getActivity().getIntent().getSerializableExtra("bank object") != null) {
            BankAccount b = (BankAccount) getActivity().getIntent().getSerializableExtra("bank object");
            if (getActivity().getIntent().getStringExtra("Bankname") != null
                    && getActivity().getIntent().getStringExtra("Bankid") != null) {
                bankTypeId = Integer.parseInt(getActivity().getIntent().getStringExtra("Bankid"));
                bankTitle = getActivity().getIntent().getStringExtra("Bankname");
            } else {
                bankTypeId = b.getBac_bank_id();
                bankTitle = b.getBank_title();
            }
            // bank accounts Attribute
            accountId = b.getBAc_ac_id();
            bankId = b.getBank_id();
            accountCode = b.getBank_account_code();
            sheba = b.getBank_sheba();
            caredNumber = b.getBank_car_number();
            branchNameBankAccount = b.getBank_branch_name();
            b.getBank_isEnable();
            // The balance is read from the linked account row in the database, not from the
            // BankAccount object.
            bankBalance = db.getAccount(b.getBAc_ac_id()).getBalance();

            bandAccountId = b.getAc_band_ac_id();
            infoStrBankAccount = b.getBank_info();
            // setText for layout
            bankName.setText(bankTitle);
            branchName.setText(branchNameBankAccount);
            accountNumber.setText(accountCode);
            shebaNumber.setText(sheba);
            // Formats with at most two decimals, so 1234.567 becomes 1234.57 and 1000.0 becomes
            // 1000.
            initialBalance.setText("" + new DecimalFormat("#.##").format(bankBalance));
            cardNumber.setText(caredNumber);
            if (infoStrBankAccount != null) {
                edtInfo.setText(infoStrBankAccount);
            }

            this.bankName.setText(bankTitle);
            this.branchName.setText(b.getBank_branch_name());
            this.accountNumber.setText(b.getBank_account_code());
            this.cardNumber.setText(b.getBank_car_number());
            this.shebaNumber.setText(b.getBank_sheba());

            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
            int spFiscalId = sharedPreferences.getInt("fiscalId", 1);
            int openFiscalId = new FiscalYearsGateway(getActivity()).returnOpenFiscalYearId();
            boolean openConfig = sharedPreferences.getBoolean("reviewMode", false);
            // Evaluates as (stored fiscal id is not 1 and equals the open fiscal year) or review
            // mode. For example, a stored 3 with open year 3 disables the balance field, while a
            // stored 1 disables it only in review mode.
            boolean openBalanceEdit = (!(spFiscalId == 1) && (spFiscalId == openFiscalId) || (openConfig));
            if (openBalanceEdit) {
                initialBalance.setEnabled(false);
            }
        }

        // Without an edited object the form is cleared, and prefilled if unregisteredAccount is
        // set.
        if (getActivity().getIntent().getSerializableExtra("bank object") == null) {
            refreshForm();
        }
    }

    //<editor-fold desc="Method">
    public final void refreshForm() {
        // Clears every input except the bank name, then copies the title, account code and card
        // number from unregisteredAccount when it is present.
        branchName.setText("");
        cardNumber.setText("");
        accountNumber.setText("");
        shebaNumber.setText("");
        initialBalance.setText("");
        edtInfo.setText("");
        if (unregisteredAccount != null) {
            bankName.setText(unregisteredAccount.getBank_title() + "");
            accountNumber.setText(unregisteredAccount.getBank_account_code() + "");
            cardNumber.setText(unregisteredAccount.getBank_car_number() + "");
            try {
                // Returns -1 for an unknown title; any exception here leaves bankTypeId unchanged.
                bankTypeId = bankNameToId(unregisteredAccount.getBank_title());
            } catch (Exception e) {
            }
            String bankImage = db.getBankIcon(bankName.getText().toString());
            // Only UI_MODE_NIGHT_YES selects the dark icon; undefined modes count as light.
            int currentNightMode = getActivity().getResources().getConfiguration().uiMode &
                    Configuration.UI_MODE_NIGHT_MASK;
            boolean darkMode = false;
            switch (currentNightMode) {
                case Configuration.UI_MODE_NIGHT_NO:
                    // Night mode is not active on device
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    // Night mode is active on device
                    darkMode = true;
                    break;
                default:
            }

            try {
                // An icon name "abc" becomes "abc.png", or "abc_dark.png" in dark mode, and is
                // read from assets under image/icon/.
                if (!bankImage.contains(".png"))
                    bankImage += ".png";
                if (darkMode) {
                    if (bankImage.contains(".png"))
                        bankImage = bankImage.replace(".png", "_dark.png");
                    else
                        bankImage = bankImage + "_dark";
                }
                try (InputStream ims = getContext().getAssets().open("image/icon/" + bankImage)) {
                    Drawable d = Drawable.createFromStream(ims, null);
                    imgView.setImageDrawable(d);
                }
            } catch (Exception e) {
                // A null icon name, a missing asset or an unreadable stream all fall back to the
                // default picture.
                imgView.setImageResource(R.drawable.defaultpic);
            }

        }
    }
    //</editor-fold>

    //<editor-fold desc="Event Handler">
    public void goHome(View v) {
        // Closes the whole host activity, not just this sheet.
        getActivity().finish();
    }

    public void moreInfo(View view) {
        // The From extra tells GetInformationActivity which screen opened it.
        Intent intent = new Intent(getActivity(), GetInformationActivity.class);
        intent.putExtra("From", "AddBankAccounts");
        startActivity(intent);
    }

    public void submitData(View v) {
        BankAccount editBankAccount = unregisteredAccount;
        String bankName_string;
        String branchName_string;
        String accountNumber_string;
        String initialBalance_string;
        //saving bank to db
        bankName_string = bankName.getText().toString();
        branchName_string = branchName.getText().toString();
        accountNumber_string = accountNumber.getText().toString();
        initialBalance_string = initialBalance.getText().toString();
        // A bank name still showing the banks_list placeholder counts as no bank chosen.
        boolean noBankName = bankName_string.equals(getString(R.string.banks_list));
        boolean noBranchName = branchName_string.equals("");
        boolean noAccountNumber = accountNumber_string.equals("");

        // "1,250.5", once its digits are normalized and the commas removed, gives 1250.5; empty,
        // unparsable, NaN or infinite input leaves 0.
        double initialBalance = 0;
        try {
            if (!initialBalance_string.equals("")) {
                Double temp = Double.parseDouble(DigitConverter.normalizeDigits(initialBalance_string).replace(",", ""));
                if (temp.isNaN() == false && temp.isInfinite() == false) {
                    initialBalance = temp;
                }
            }
        } catch (Exception e) {
        }
        // Bank, branch and account number are all required; otherwise only the first missing one,
        // in that order, is reported.
        if (!noBankName &&
                !noBranchName && !noAccountNumber) {
            // The duplicate key is bank, branch and account number joined by single spaces, for
            // example "A B 123".
            String bankFullName = bankName.getText().toString() + " " + branchName.getText().toString() + " " + accountNumber.getText().toString();
            // In edit mode the existing row is updated by its ids. Then the caller's position and
            // accId extras are returned with RESULT_OK, accId widened to long and -1 if absent,
            // and the activity finishes.
            if (getActivity().getIntent().getSerializableExtra("bank object") != null) {// editMode
                if (edtInfo.getText().toString() != null) {
                    info = edtInfo.getText().toString();
                }
                String bankImage = db.getBankIcon(bankName.getText().toString());
                db.updateBankAccUsing_ac_id_readSmS(bankName.getText().toString(), info, shebaNumber.getText().toString(), cardNumber.getText().toString(),
                        accountNumber.getText().toString(), branchName.getText().toString(),
                        bankTypeId, initialBalance, bankId, bandAccountId, accountId, bankImage);
                MessageUtils.showMessage(getContext(), getContext().getResources().getString(R.string.success_changed));
                Intent smsIntent = new Intent();
                smsIntent.putExtra("position", getActivity().getIntent().getIntExtra("position", -1));
                smsIntent.putExtra("accId", (long) getActivity().getIntent().getIntExtra("accId", -1));
                getActivity().setResult(Activity.RESULT_OK, smsIntent);
                getActivity().finish();
            } else {
                // check if bank account is duplicate or not
                if (!db.isDuplicateBankAccount(bankFullName)) {
                    //new bank
                    info = edtInfo.getText().toString();
                    if (info == null) {
                        info = " ";
                    }
                    String bankImage = db.getBankIcon(bankName.getText().toString());
                    db.insertBank_bankaccountSms(info, shebaNumber.getText().toString(), cardNumber.getText().toString(), accountNumber.getText().toString(),
                            branchName.getText().toString(), bankTypeId, initialBalance, bankName.getText().toString(), bankImage);
                    MessageUtils.showMessage(getContext(), getActivity().getApplicationContext().getResources().getString(R.string.added_bank_account));

                    // ADTRACE FOR Add Bank
                    SharedPreferences myPrefs = getContext().getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
                    // The event is sent only when the preference allows it and its code appears in
                    // the comma-separated AdTraceEvents list.
                    boolean enableAdTrace = myPrefs.getBoolean("EnableAdTrace", true);
                    String events = myPrefs.getString("AdTraceEvents", "");
                    String[] eventsList = events.split(",");
                    List<String> temp = new ArrayList<String>(Arrays.asList(eventsList));
                    if (enableAdTrace)
                        for (String t : temp) {
                            if (t.equals("u9jyiv"))
                                TextSteps.trackEvent("u9jyiv", true);
                        }
                    // ADTRACE FOR Add Bank

                    dismiss();

                    // Deletes the pending SMS record by the code and title of unregisteredAccount,
                    // so that field must be non-null on this path.
                    db.deleteUnregisteredBankAccountReadSmsState(editBankAccount.getBank_account_code(), editBankAccount.getBank_title());// delete from read SMS

                    // Both branches cast the host to NewSMSSettingActivity to reload its lists,
                    // then clear the form for the next account.
                    if (getActivity().getIntent().getStringExtra("dialogMode") != null) {
                        ((NewSMSSettingActivity) getActivity()).populateLists();
                        refreshForm();

                    } else {
                        ((NewSMSSettingActivity) getActivity()).populateLists();
                        refreshForm();
                    }
                } else {// error for duplicate bank
                    // A duplicate only shows a message; nothing is saved.
                    DialogHelper.showMessage(getActivity(),
                            getString(R.string.parmis),
                            getString(R.string.duplicate_bank_name));
                }
            }

        } else {
            if (noBankName) {
                DialogHelper.showMessage(getActivity(),
                        getString(R.string.parmis),
                        getString(R.string.enter_bank_name));
            } else if (noBranchName) {
                DialogHelper.showMessage(getActivity(),
                        getString(R.string.parmis),
                        getString(R.string.enter_branch_name));
            } else if (noAccountNumber) {
                DialogHelper.showMessage(getActivity(),
                        getString(R.string.parmis),
                        getString(R.string.enter_account_number));
            }

        }
        //saving bank to db End

    }
    //</editor-fold>

    public static int bankNameToId(String bank) {
        // Normalizes the input, and each literal below, with DateFormatter.normalize and returns
        // the id of the first match in order, or -1 when nothing matches.
        bank = DateFormatter.normalize(bank);
        // An exact match of this first literal returns 8. One later branch also accepts any name
        // that merely contains its text, and the last two branches compare trimmed forms.
        if (bank.equals(DateFormatter.normalize("آینده")))
            return 8;
        else if (bank.equals(DateFormatter.normalize("مسکن")))
            return 1;
        else if (bank.equals(DateFormatter.normalize("دی")))
            return 2;
        else if (bank.equals(DateFormatter.normalize("ملی")))
            return 3;
        else if (bank.equals(DateFormatter.normalize("ملت")))
            return 4;
        else if (bank.equals(DateFormatter.normalize("پاسارگاد")))
            return 5;
        else if (bank.equals(DateFormatter.normalize("پارسیان")))
            return 6;
        else if (bank.equals(DateFormatter.normalize("شهر")))
            return 7;
        else if (bank.equals(DateFormatter.normalize("سامان")))
            return 9;
        else if (bank.equals(DateFormatter.normalize("تجارت")))
            return 10;
        else if (bank.equals(DateFormatter.normalize("صادرات")))
            return 11;
        else if (bank.equals(DateFormatter.normalize("سپه")))
            return 12;
        else if (bank.equals(DateFormatter.normalize("اقتصاد نوین")))
            return 13;
        else if (bank.equals(DateFormatter.normalize("انصار")))
            return 14;
        else if (bank.equals(DateFormatter.normalize("سینا")))
            return 15;
        else if (bank.equals(DateFormatter.normalize("کشاورزی")))
            return 16;
        else if (bank.equals(DateFormatter.normalize("مهر")) || bank.equals(DateFormatter.normalize("قرض الحسنه مهرايران")))
            return 17;
        else if (bank.equals(DateFormatter.normalize("پست بانک")))
            return 18;
        else if (bank.equals(DateFormatter.normalize("صنعت و معدن")))
            return 19;
        else if (bank.equals(DateFormatter.normalize("توسعه تعاون")))
            return 20;
        else if (bank.equals(DateFormatter.normalize("کارافرين")))
            return 21;
        else if (bank.equals(DateFormatter.normalize("سرمايه")))
            return 22;
        else if (bank.equals(DateFormatter.normalize("رفاه کارگران")))
            return 23;
        else if (bank.equals(DateFormatter.normalize("حکمت ايرانيان")))
            return 24;
        else if (bank.equals(DateFormatter.normalize("ایران زمین")))
            return 25;
        else if (bank.equals(DateFormatter.normalize("گردشگری")))
            return 26;
        else if (bank.equals(DateFormatter.normalize("قوامين")))
            return 27;
        else if (bank.equals(DateFormatter.normalize("خاورميانه")))
            return 28;
        else if (bank.equals(DateFormatter.normalize("رسالت")) || bank.contains("رسالت") || bank.equals(DateFormatter.normalize("قرض الحسنه رسالت")))
            return 29;
        else if (bank.equals(DateFormatter.normalize("مهر اقتصاد")))
            return 30;
        else if (bank.equals(DateFormatter.normalize("ثامن الحجج")))
            return 31;
        else if (bank.equals(DateFormatter.normalize("کوثر")))
            return 32;
        else if (bank.equals(DateFormatter.normalize("نور")))
            return 33;
        else if (bank.equals(DateFormatter.normalize("ثامن")))
            return 34;
        else if (bank.equals(DateFormatter.normalize("x")))
            return -1;
        else if (bank.equals(DateFormatter.normalize("توسعه")))
            return 35;
        else if (bank.equals(DateFormatter.normalize("بلوبانک")))
            return 40;
        else if (bank.equals(DateFormatter.normalize("فردا بانک")))
            return 37;
        else if (bank.equals(DateFormatter.normalize("تجارت الکترونیک پارسیان(تاپ)")))
            return 38;
        else if (DateFormatter.normalize(bank).trim().equals(DateFormatter.normalize("سرزمین هوشمند پاد").trim()))
            return 39;
        else if (DateFormatter.normalize(bank).trim().equals(DateFormatter.normalize("بلوبانک").trim()))
            return 40;
        else
            return -1;

    }
}
