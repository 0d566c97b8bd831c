/*
 * Builds the SMS settings screen, which sorts bank SMS messages into three lists: saved accounts
 * with SMS reading on, saved accounts with it off, and accounts seen only in SMS. onCreate wires
 * the views, the database context and the SMS gateway. onResume then calls populateLists each
 * time, so the lists are rebuilt from the database whenever the screen returns. populateLists
 * matches each message to an account either by bank-name literals or by account-number containment
 * plus bank-title containment. containsMatchingAccount and containsBankTitle decide whether an
 * SMS-only account is already known before createBankAccount stores it. Back navigation returns to
 * NewSMSActivity and hands back the tab that opened this screen.
 */
package com.milazo.parmismobile.SMS;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.privacysandbox.ads.adservices.java.internal.TextSteps;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.clicks.MultiDelegate;
import app.notify.AppHelper;
import theme.ThemeUtils;

import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.Gateways.SMSGateway;
import com.milazo.parmismobile.Model.Objects.BankAccount;
import com.milazo.parmismobile.Model.Objects.SMSObject;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.SMS.SMSEntities.BankAccountsSMS;
import com.milazo.parmismobile.activity.BaseActivity;
import com.milazo.parmismobile.adapter.SavedSmsBankAdapter;
import com.milazo.parmismobile.adapter.UnsavedSmsBankAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NewSMSSettingActivity extends BaseActivity {

    /**
     * emptyLayout is shown only when no SMS of type 0 or 1 exists. savedBankLayout holds both
     * saved-account lists and is made visible when either list has entries.
     */
    public ConstraintLayout emptyLayout, savedBankLayout;
    /**
     * savedBankList shows saved accounts with readSms 1, disableSavedBankList shows those with
     * readSms 0, and notSavedBankList shows accounts built from SMS alone.
     */
    public RecyclerView savedBankList, notSavedBankList, disableSavedBankList;
    /**
     * Wraps the SMSGateway; populateLists casts getTarget() back to SMSGateway to run its query.
     */
    public MultiDelegate gatewayHolder;
    /**
     * Both lists are replaced on each populateLists call, and their null fields are overwritten
     * with empty strings in place during matching.
     */
    public java.util.List<SMSObject> smsObjects;
    public java.util.List<BankAccount> bankAccounts;


    public static final int DEFAULT_TYPE = 0;
    public DBContext db;
    /**
     * Stays empty unless the launching intent carries a FromTab extra; onBackPressed hands it back
     * unchanged.
     */
    public String fromTab = "";

    /**
     * Turns an SMS into a BankAccount, using the SMS account number for both the card-number and
     * account-code fields and the SMS bank name for the title and the icon lookup. The account is
     * inserted as unregistered first, and its read-SMS state is queried only afterwards, so the
     * returned object carries whatever the database holds for it. Every call writes to the
     * database.
     */
    public final BankAccount createBankAccount(SMSObject smsObject) {
        BankAccount newBankAccount = new BankAccount();
        newBankAccount.setBank_car_number(smsObject.getAccountNumber());
        newBankAccount.setBank_account_code(smsObject.getAccountNumber());
        newBankAccount.setBank_title(smsObject.getBankName());
        newBankAccount.setIcon(db.getBankIcon(smsObject.getBankName()));
        db.insertUnregisteredBankAccount(newBankAccount);
        newBankAccount.setReadSms(db.getUnregisteredBankAccountReadSmsState(newBankAccount));
        return newBankAccount;
    }

    /**
     * Returns true if any account's card number or account code, when non-empty, contains
     * AccountNumber or is contained in it, and the account's title contains BankName. For example,
     * card 6037991234567890 and SMS number 1234567890 match if the title also contains the bank
     * name. The non-empty checks matter because every string contains the empty string, so a blank
     * field would otherwise match any number. Null fields are set to empty strings in place, and
     * AccountNumber and BankName must not be null.
     */
    public static boolean containsMatchingAccount(java.util.List<BankAccount> bankAccounts1, String AccountNumber, String BankName) {
        boolean hasBankAccount = false;
        for (BankAccount bankAccount : bankAccounts1) {
            if (bankAccount.getBank_account_code() == null) {
                bankAccount.setBank_account_code("");
            }
            if (bankAccount.getBank_car_number() == null) {
                bankAccount.setBank_car_number("");
            }
            if (bankAccount.getBank_title() == null) {
                bankAccount.setBank_title("");
            }
            if (((bankAccount.getBank_car_number().contains(AccountNumber) && !bankAccount.getBank_car_number().isEmpty()) ||
                    (bankAccount.getBank_account_code().contains(AccountNumber) && !bankAccount.getBank_account_code().isEmpty()) ||
                    (AccountNumber.contains(bankAccount.getBank_car_number()) && !bankAccount.getBank_car_number().isEmpty()) ||
                    (AccountNumber.contains(bankAccount.getBank_account_code()) && !bankAccount.getBank_account_code().isEmpty()))
                    && bankAccount.getBank_title().contains(BankName)) {
                hasBankAccount = true;
            }
        }
        return hasBankAccount;
    }

    /**
     * True if any account's title contains BankName; numbers are ignored, so banks matched by name
     * alone get at most one entry. All three fields are still changed from null to empty, and an
     * empty BankName matches any non-empty list.
     */
    public static boolean containsBankTitle(String BankName, java.util.List<BankAccount> bankAccounts1) {
        boolean hasBankTitle = false;
        for (BankAccount bankAccount : bankAccounts1) {
            if (bankAccount.getBank_account_code() == null) {
                bankAccount.setBank_account_code("");
            }
            if (bankAccount.getBank_car_number() == null) {
                bankAccount.setBank_car_number("");
            }
            if (bankAccount.getBank_title() == null) {
                bankAccount.setBank_title("");
            }
            if (bankAccount.getBank_title().contains(BankName)) {
                hasBankTitle = true;
            }
        }
        return hasBankTitle;
    }

    @Override
    public final void onBackPressed() {

        // CLEAR_TOP clears any activities above an existing NewSMSActivity in the task. The
        // UpdateSettings flag and the originating tab go with the intent, and this screen then
        // closes.
        Intent b = new Intent(NewSMSSettingActivity.this, NewSMSActivity.class);
        b.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        b.putExtra("UpdateSettings", true);
        b.putExtra("FromTab", fromTab);
        startActivity(b);
        finish();
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the stored locale after every configuration change.
        new AppHelper(4, this).restoreLocaleSettings();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppHelper _helper = new AppHelper(4, this);
        // The locale is restored before the layout is inflated, so its strings resolve in that
        // locale. The no-title feature must be requested before setContentView, or Android throws.
        _helper.restoreLocaleSettings();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.new_bank_sms_activity);

        // AdTrace event
        SharedPreferences prefs = this.getSharedPreferences(
                "parmisPreference", Context.MODE_PRIVATE);
        // Tracking is on unless EnableAdTrace was stored as false. AdTraceEvents is a
        // comma-separated list, and this screen's event id is sent once for each time it appears
        // there. An empty setting splits into a single empty string and sends nothing.
        boolean active = prefs.getBoolean("EnableAdTrace", true);

        String str = prefs.getString("AdTraceEvents", "");
        String[] separated = str.split(",");
        List<String> listOfString = new ArrayList<String>(Arrays.asList(separated));

        if (active) {
            for (String evc : listOfString) {
                if (evc.equals("2u43ua"))
                    TextSteps.trackEvent("2u43ua", true);
            }
        }
        // db and gatewayHolder must exist before onResume, which runs after onCreate and calls
        // populateLists.
        db = new DBContext(this);

        gatewayHolder = new MultiDelegate(new SMSGateway(this), 26);

        emptyLayout = findViewById(R.id.topEmpty);
        savedBankLayout = findViewById(R.id.savedBankLayout);
        ConstraintLayout notSavedBankLayout = findViewById(R.id.notSavedBankLayout);
        savedBankList = findViewById(R.id.savedBankList);
        notSavedBankList = findViewById(R.id.notSavedBankList);
        disableSavedBankList=findViewById(R.id.disableSavedBankList);

        TextView sendSampleSms = findViewById(R.id.sendSampleSms);

        // The four buttons each get their own SmsSettingClickListener, told apart by the integer 0
        // to 3 passed along with this activity.
        sendSampleSms.setOnClickListener(new SmsSettingClickListener(this, 0));

        ConstraintLayout ok = findViewById(R.id.okBtn);

        ok.setOnClickListener(new SmsSettingClickListener(this, 1));

        ImageButton back = findViewById(R.id.back);

        back.setOnClickListener(new SmsSettingClickListener(this, 2));

        BaseActivity.setupBackButton(back);



        ImageButton refresh = findViewById(R.id.refresh);

        refresh.setOnClickListener(new SmsSettingClickListener(this, 3));


        // Read last; if the extra is absent, fromTab keeps its empty default.
        if (getIntent() != null && getIntent().hasExtra("FromTab"))
            fromTab = getIntent().getStringExtra("FromTab");
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        Runtime r = Runtime.getRuntime();
        // Runtime.gc only requests a collection; the runtime may ignore it.
        r.gc();
    }

    @Override
    public final void onResume() {

        super.onResume();

        // The lists are rebuilt on every resume, so changes made on other screens show up on
        // return.
        populateLists();

        AppHelper _helper = new AppHelper(4, this);
        _helper.restoreLocaleSettings();

        Window w = getWindow();
        // Clearing the translucent flag and enabling system-bar background drawing are needed for
        // setStatusBarColor to take effect.
        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        w.setStatusBarColor(ThemeUtils.getStatusBarColor(this));
    }

    public final void populateLists() {
        java.util.List<BankAccount> unregisteredBankAccounts = new ArrayList<>();

        bankAccounts = db.getAllBankAccounts();
        // Only messages of Type 0 or 1 are read, oldest first; this order decides which message
        // seeds each SMS-only account below.
        smsObjects = ((SMSGateway) gatewayHolder.getTarget()).getObjectsWithWhereClause("( Type = 0 OR Type = 1 ) ORDER BY Date Asc");

        // With no such messages, only emptyLayout changes, and the three lists keep whatever they
        // showed before.
        if (smsObjects.size() > 0) {
            // Enabled SMS Bank Accounts


            ArrayList<BankAccountsSMS> enableSmsAccounts = new ArrayList<>();
            if (smsObjects.size() > 0) {
                // Enabled pass: each saved account is listed with all the messages that match it,
                // but only when its readSms is 1.
                for (BankAccount bankAccount : bankAccounts) {
                    // Null fields become empty strings in place so the contains calls below cannot
                    // throw; the later passes reuse the same objects.
                    if (bankAccount.getBank_account_code() == null) {
                        bankAccount.setBank_account_code("");
                    }
                    if (bankAccount.getBank_car_number() == null) {
                        bankAccount.setBank_car_number("");
                    }
                    if (bankAccount.getBank_title() == null) {
                        bankAccount.setBank_title("");
                    }

                    java.util.List<SMSObject> sMSObjectList = new ArrayList<>();
                    BankAccountsSMS bankAccountsSMS = new BankAccountsSMS();
                    for (int i = 0; i < smsObjects.size(); i++) {
                        // Message fields are normalised here too, and the change persists in
                        // smsObjects for the later passes.
                        if (smsObjects.get(i).getAccountNumber() == null) {
                            smsObjects.get(i).setAccountNumber("");
                        }
                        if (smsObjects.get(i).getBankName() == null) {
                            smsObjects.get(i).setBankName("");
                        }

                        // A title containing the first bank-name literal matches only an SMS whose
                        // trimmed bank name equals that literal, and numbers are ignored. Unlike
                        // the disabled pass, this pass gives the second literal no special case.
                        if (bankAccount.getBank_title().trim().contains("\u0628\u0644\u0648\u0628\u0627\u0646\u06a9")){
                            if (smsObjects.get(i).getBankName().trim().equals("\u0628\u0644\u0648\u0628\u0627\u0646\u06a9")) {
                                sMSObjectList.add(smsObjects.get(i));
                            }
                        } else if ((bankAccount.getBank_account_code().contains(smsObjects.get(i).getAccountNumber()) && !bankAccount.getBank_account_code().isEmpty()) ||
                                (bankAccount.getBank_car_number().contains(smsObjects.get(i).getAccountNumber()) && !bankAccount.getBank_car_number().isEmpty()) ||
                                (smsObjects.get(i).getAccountNumber().contains(bankAccount.getBank_account_code()) && !bankAccount.getBank_account_code().isEmpty()) ||
                                (smsObjects.get(i).getAccountNumber().contains(bankAccount.getBank_car_number()) && !bankAccount.getBank_car_number().isEmpty())) {
                            // Reached when the numbers match: a non-empty account code or card
                            // number contains the SMS number or is contained in it, e.g. code
                            // 0101234567 and SMS number 1234567. The title must also contain the
                            // SMS bank name. An SMS with an empty number passes the first test for
                            // any account with a non-empty code, which leaves the title check to
                            // decide.
                            if (bankAccount.getBank_title().contains(smsObjects.get(i).getBankName())) {
                                sMSObjectList.add(smsObjects.get(i));
                            }
                        }
                    }

                    // Each account is added once, together with all its matched messages.
                    if (sMSObjectList.size() > 0 && bankAccount.getReadSms() == 1) {
                        bankAccountsSMS.setBankAccount(bankAccount);
                        bankAccountsSMS.setSmsObjectList(sMSObjectList);
                        enableSmsAccounts.add(bankAccountsSMS);
                    }
                }
            }
            if (enableSmsAccounts.size() > 0) {
                savedBankLayout.setVisibility(View.VISIBLE);
                savedBankList.setVisibility(View.VISIBLE);
                // The holder gets 1 here and 0 for the disabled list, the same readSms value each
                // list was filtered on.
                SavedSmsBankAdapter savedAdapter = new SavedSmsBankAdapter(enableSmsAccounts, new ActivityHolder(this, 1));
                // Orientation 1 is LinearLayoutManager.VERTICAL, without reversed layout.
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this, 1, false);
                savedBankList.setLayoutManager(mLayoutManager);
                savedBankList.setAdapter(savedAdapter);
            }else {
                savedBankList.setVisibility(View.GONE);
            }
            // Disabled SMS Bank Accounts
            ArrayList<BankAccountsSMS> disableEnableSmsAccounts = new ArrayList<>();
            if (smsObjects.size() > 0){
                // Disabled pass: the same matching, plus the second-literal case, keeping accounts
                // whose readSms is 0. An account with any readSms value other than 0 or 1 appears
                // in neither list.
                for (BankAccount bankAccount : bankAccounts) {
                    if (bankAccount.getBank_account_code() == null) {
                        bankAccount.setBank_account_code("");
                    }
                    if (bankAccount.getBank_car_number() == null) {
                        bankAccount.setBank_car_number("");
                    }
                    if (bankAccount.getBank_title() == null) {
                        bankAccount.setBank_title("");
                    }

                    java.util.List<SMSObject> sMSObjectList = new ArrayList<>();
                    BankAccountsSMS bankAccountsSMS = new BankAccountsSMS();

                    for (int i = 0; i < smsObjects.size(); i++) {

                        if (smsObjects.get(i).getAccountNumber() == null) {
                            smsObjects.get(i).setAccountNumber("");
                        }
                        if (smsObjects.get(i).getBankName() == null) {
                            smsObjects.get(i).setBankName("");
                        }
                        // In this pass a title containing the first bank-name literal, or equal to
                        // the second, is matched by exact SMS bank name. All other titles fall
                        // through to number-and-title matching.
                        if (bankAccount.getBank_title().trim().contains("\u0628\u0644\u0648\u0628\u0627\u0646\u06a9")) {
                            if (smsObjects.get(i).getBankName().trim().equals("\u0628\u0644\u0648\u0628\u0627\u0646\u06a9")) {
                                sMSObjectList.add(smsObjects.get(i));
                            }
                        } else if (bankAccount.getBank_title().trim().equals("\u0633\u0631\u0632\u0645\u06cc\u0646 \u0647\u0648\u0634\u0645\u0646\u062f \u067e\u0627\u062f")){
                            if (smsObjects.get(i).getBankName().trim().equals("\u0633\u0631\u0632\u0645\u06cc\u0646 \u0647\u0648\u0634\u0645\u0646\u062f \u067e\u0627\u062f")) {
                                sMSObjectList.add(smsObjects.get(i));
                            }
                        } else if ((bankAccount.getBank_account_code().contains(smsObjects.get(i).getAccountNumber()) && !bankAccount.getBank_account_code().isEmpty()) ||
                                (bankAccount.getBank_car_number().contains(smsObjects.get(i).getAccountNumber()) && !bankAccount.getBank_car_number().isEmpty()) ||
                                (smsObjects.get(i).getAccountNumber().contains(bankAccount.getBank_account_code()) && !bankAccount.getBank_account_code().isEmpty()) ||
                                (smsObjects.get(i).getAccountNumber().contains(bankAccount.getBank_car_number()) && !bankAccount.getBank_car_number().isEmpty())) {
                            if (bankAccount.getBank_title().contains(smsObjects.get(i).getBankName())) {
                                sMSObjectList.add(smsObjects.get(i));
                            }
                        }
                    }

                    if (sMSObjectList.size() > 0 && bankAccount.getReadSms() == 0) {
                        bankAccountsSMS.setBankAccount(bankAccount);
                        bankAccountsSMS.setSmsObjectList(sMSObjectList);
                        disableEnableSmsAccounts.add(bankAccountsSMS);
                    }
                }
            }
            if (disableEnableSmsAccounts.size() > 0) {
                savedBankLayout.setVisibility(View.VISIBLE);
                disableSavedBankList.setVisibility(View.VISIBLE);
                SavedSmsBankAdapter savedAdapter = new SavedSmsBankAdapter(disableEnableSmsAccounts, new ActivityHolder(this, 0));
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this, 1, false);
                disableSavedBankList.setLayoutManager(mLayoutManager);
                disableSavedBankList.setAdapter(savedAdapter);
            }else {
                disableSavedBankList.setVisibility(View.GONE);
            }

            // Unregistered SMS Bank Accounts

            List<BankAccount> unsaveBankAccount = new ArrayList<>();
            // SMS-only pass: a message whose account matches no saved account and no account
            // already collected here becomes a new unregistered account through createBankAccount.
            // Because messages come oldest first, the oldest one seeds the account. For example,
            // numbers 1234 and then 001234 from the same bank give one account with code 1234,
            // since 001234 contains 1234.
            for (SMSObject smsObject : smsObjects) {
                // Only the bank name is normalised here; a message with a null account number is
                // skipped.
                if (smsObject.getBankName() == null) {
                    smsObject.setBankName("");
                }
                String smsAccountNumber = smsObject.getAccountNumber();
                String smsBankName = smsObject.getBankName();

                // Messages from banks other than the two literals are deduplicated by number and
                // title.
                if (!smsObject.getBankName().trim().equals("\u0628\u0644\u0648\u0628\u0627\u0646\u06a9") &&
                        !smsObject.getBankName().trim().equals("\u0633\u0631\u0632\u0645\u06cc\u0646 \u0647\u0648\u0634\u0645\u0646\u062f \u067e\u0627\u062f")) {
                    if (smsAccountNumber != null) {
                        // With no saved accounts, only the collected list is checked; the result
                        // is the same, since an empty list never matches.
                        if (bankAccounts.size() > 0) {
                            if (!containsMatchingAccount(bankAccounts, smsAccountNumber, smsBankName) &&
                                    (!(containsMatchingAccount(unsaveBankAccount, smsAccountNumber, smsBankName)))) {
                                unsaveBankAccount.add(createBankAccount(smsObject));
                            }
                        } else {
                            if (!containsMatchingAccount(unsaveBankAccount, smsAccountNumber, smsBankName)) {
                                unsaveBankAccount.add(createBankAccount(smsObject));
                            }
                        }
                    }
                }
                else {
                    // Messages from the two literal banks are deduplicated by title alone, so each
                    // such bank yields at most one entry whatever its numbers.
                    if ((smsObject.getBankName().trim().equals("\u0628\u0644\u0648\u0628\u0627\u0646\u06a9")||
                            smsObject.getBankName().trim().equals("\u0633\u0631\u0632\u0645\u06cc\u0646 \u0647\u0648\u0634\u0645\u0646\u062f \u067e\u0627\u062f")) &&
                            smsAccountNumber != null) {
                        if (bankAccounts.size() > 0) {
                            if (!containsBankTitle(smsBankName, bankAccounts) &&
                                    (!(containsBankTitle(smsBankName, unsaveBankAccount)))) {
                                unsaveBankAccount.add(createBankAccount(smsObject));
                            }
                        } else {
                            if (!containsBankTitle(smsBankName, unsaveBankAccount)) {
                                unsaveBankAccount.add(createBankAccount(smsObject));
                            }
                        }
                    }
                }
            }

            // Groups each collected account with its matching messages, as in the passes above,
            // but compares titles to the literals with equals instead of contains.
            ArrayList<BankAccountsSMS> disableSmsAccounts = new ArrayList<>();
            if (smsObjects.size() > 0)
                for (BankAccount unregisteredBankAccount : unsaveBankAccount) {
                    if (unregisteredBankAccount.getBank_account_code() == null) {
                        unregisteredBankAccount.setBank_account_code("");
                    }
                    if (unregisteredBankAccount.getBank_car_number() == null) {
                        unregisteredBankAccount.setBank_car_number("");
                    }
                    if (unregisteredBankAccount.getBank_title() == null) {
                        unregisteredBankAccount.setBank_title("");
                    }
                    java.util.List<SMSObject> sMSObjectList = new ArrayList<>();
                    BankAccountsSMS bankAccountsSMS = new BankAccountsSMS();

                    for (int i = 0; i < smsObjects.size(); i++) {
                        if (smsObjects.get(i).getAccountNumber() == null) {
                            smsObjects.get(i).setAccountNumber("");
                        }
                        if (smsObjects.get(i).getBankName() == null) {
                            smsObjects.get(i).setBankName("");
                        }
                        // createBankAccount set the title to the SMS bank name, so an account from
                        // a literal bank collects every message from that bank.
                        if (unregisteredBankAccount.getBank_title().trim().equals("\u0628\u0644\u0648\u0628\u0627\u0646\u06a9")) {
                            if (smsObjects.get(i).getBankName().trim().equals("\u0628\u0644\u0648\u0628\u0627\u0646\u06a9")) {
                                sMSObjectList.add(smsObjects.get(i));
                            }
                        } else if (unregisteredBankAccount.getBank_title().trim().equals("\u0633\u0631\u0632\u0645\u06cc\u0646 \u0647\u0648\u0634\u0645\u0646\u062f \u067e\u0627\u062f")) {
                            if (smsObjects.get(i).getBankName().trim().equals("\u0633\u0631\u0632\u0645\u06cc\u0646 \u0647\u0648\u0634\u0645\u0646\u062f \u067e\u0627\u062f")) {
                                sMSObjectList.add(smsObjects.get(i));
                            }
                        } else if ((unregisteredBankAccount.getBank_account_code().contains(smsObjects.get(i).getAccountNumber()) && !unregisteredBankAccount.getBank_account_code().isEmpty()) ||
                                (unregisteredBankAccount.getBank_car_number().contains(smsObjects.get(i).getAccountNumber()) && !unregisteredBankAccount.getBank_car_number().isEmpty()) ||
                                (smsObjects.get(i).getAccountNumber().contains(unregisteredBankAccount.getBank_account_code()) && !unregisteredBankAccount.getBank_account_code().isEmpty()) ||
                                (smsObjects.get(i).getAccountNumber().contains(unregisteredBankAccount.getBank_car_number()) && !unregisteredBankAccount.getBank_car_number().isEmpty())) {
                            // An account created from a message with an empty number has an empty
                            // code and card number, fails all four tests, and is left out of the
                            // list.
                            if (unregisteredBankAccount.getBank_title().contains(smsObjects.get(i).getBankName())) {
                                sMSObjectList.add(smsObjects.get(i));
                            }
                        }
                    }

                    // No readSms filter applies to SMS-only accounts.
                    if (sMSObjectList.size() > 0) {
                        bankAccountsSMS.setBankAccount(unregisteredBankAccount);
                        bankAccountsSMS.setSmsObjectList(sMSObjectList);
                        disableSmsAccounts.add(bankAccountsSMS);
                    }

                }

            notSavedBankList.setVisibility(View.VISIBLE);
            // The parser gets this activity through its field before the adapter receives it as
            // smsSyncManager.
            SmsBankParser smsBankParse = new SmsBankParser();
            smsBankParse.activity = this;
            UnsavedSmsBankAdapter unsaveAdapter = new UnsavedSmsBankAdapter();
            unsaveAdapter.items = disableSmsAccounts;
            unsaveAdapter.smsSyncManager = smsBankParse;
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this, 1, false);
            notSavedBankList.setLayoutManager(mLayoutManager);
            notSavedBankList.setAdapter(unsaveAdapter);
            // The adapter is attached even when the list is empty, and the list is hidden
            // afterwards.
            if (disableSmsAccounts.size() == 0)
                notSavedBankList.setVisibility(View.GONE);
            // emptyLayout is hidden whenever a type 0 or 1 message exists, even if all three lists
            // end up empty.
            emptyLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
        }
        return;
    }
}
