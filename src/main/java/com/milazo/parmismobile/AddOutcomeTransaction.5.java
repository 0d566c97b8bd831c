/*
 * Screen for entering an outgoing transaction. It can prefill payer, receiver, amount, info and
 * member from a serialized template passed in the launching intent. Each side's chosen account is
 * held as a parallel pair of three-slot arrays (parent, child, sub-child ids and their titles),
 * which set its button text and its picture. Payer and receiver picks go through a tree list
 * activity started for request 1000, after a pay/rec flag is set. Bank, member and date choices
 * use dialogs built from database queries, and when a list comes back empty an add screen is
 * offered instead.
 */
package com.milazo.parmismobile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import com.milazo.parmismobile.Dialog.DatePickerDialog;
import com.milazo.parmismobile.Helper.CustomDialog;
import com.milazo.parmismobile.Helper.MyDatabaseHelper;
import com.milazo.parmismobile.Helper.dateFormatter;
import com.milazo.parmismobile.dt.Account;
import com.milazo.parmismobile.utility.logger;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import net.simonvt.numberpicker.NumberPicker;

public class AddOutcomeTransaction extends Activity {

    /**
     * Id of the chosen member; cleanMember writes -1 to mark that no member is selected.
     */
    int selectedMemId;
    String transactionDate;
    /**
     * Bound fresh from each dialog that transactionTp opens, then read only inside that dialog's
     * submit listener.
     */
    private NumberPicker npYear, npMonth, npDay;
    private NumberPicker npHour, npMinute;
    /**
     * Time as "HH:mm" built from the hour and minute pickers, e.g. 9 and 5 give "09:05"; it is
     * also passed back in as the picker's starting time.
     */
    String time;
    Button transactionDateBtn, cheqDateBtn, timeButton;
    MyDatabaseHelper db;
    Button payerBtn, receiverBtn, memberButton;
    Dialog memDialog;
    List<Account> acc_list_memSelector, bankAcc;
    LinkedHashMap<String, List<String>> listDataChild;
    List<String> listDataHeader;
    EditText cashAmount;
    Button deleteMemberButton;
    EditText info_butt;
    /**
     * Payer account path as parent, child and sub-child ids, where -1 marks an empty slot; slot 1
     * picks the payer picture.
     */
    int[] directory_ids_pay = {-1, -1, -1};
    /**
     * Titles aligned index for index with directory_ids_pay and joined with " - " onto payerBtn.
     */
    String[] directory_pay = {"", "", ""};
    /**
     * Receiver account path in the same three-slot layout as the payer arrays; setBankAccount also
     * writes here.
     */
    int[] directory_ids_rec = {-1, -1, -1};
    String[] directory_rec = {"", "", ""};

    /**
     * Expects a TemplateObject under the "template" extra; with no such extra the cast yields null
     * and the first getter call throws. The delete-member button is shown because a member title
     * has just been filled in.
     */
    private void prepareTemplateData() {
        TemplateObject template = (TemplateObject) getIntent().getSerializableExtra("template");
        setReceiver(template);
        setPayer(template);
        setAmount(template);
        info_butt.setText(template.getPat_info());
        memberButton.setText(db.id_c_title(template.getPat_member_accId()));
        showPicMember(template.getPat_member_accId());
        deleteMemberButton.setVisibility(View.VISIBLE);
    }

    /**
     * A zero amount leaves the field blank instead of showing "0". Otherwise the "#.##" pattern
     * drops trailing zeros and keeps at most two decimals, so 1500.0 shows "1500" and 3.14159
     * shows "3.14".
     */
    private void setAmount(TemplateObject template) {
        if (template.getPat_amount() == 0.0)
            cashAmount.setText("");
        else
            cashAmount.setText("" + new DecimalFormat("#.##").format(template.getPat_amount()));
    }

    private void setPayer(TemplateObject template) {
        // A parent id of -1 means the template has no payer. In that case only the button and
        // picture are reset, and the id and title arrays keep whatever they held before.
        if (template.getPat_pay_accParentId() != -1) {//set payer
            directory_ids_pay[0] = template.getPat_pay_accParentId();
            directory_ids_pay[1] = template.getPat_pay_accChildId();
            directory_ids_pay[2] = template.getPat_pay_accSubChildId();

            directory_pay[0] = db.id_c_title(template.getPat_pay_accParentId());
            directory_pay[1] = db.id_c_title(template.getPat_pay_accChildId());
            directory_pay[2] = db.id_c_title(template.getPat_pay_accSubChildId());

            payerBtn.setText(directory_pay[0] + " - " + directory_pay[1] + " - " + directory_pay[2]);
            // The picture is keyed on the child id in slot 1, not on the parent.
            showPicTo(directory_ids_pay[1]);
        }
        else {
            payerBtn.setText("");
            showPicTo(-1);
        }
    }

    private void setReceiver(TemplateObject template) {
        // Mirrors setPayer for the receiver side, except that it updates the picture through
        // showPicFrom rather than showPicTo.
        if (template.getPat_rec_accParentId() != -1) {//set receiver
            directory_ids_rec[0] = template.getPat_rec_accParentId();
            directory_ids_rec[1] = template.getPat_rec_accChildId();
            directory_ids_rec[2] = template.getPat_rec_accSubChildId();

            directory_rec[0] = db.id_c_title(template.getPat_rec_accParentId());
            directory_rec[1] = db.id_c_title(template.getPat_rec_accChildId());
            directory_rec[2] = db.id_c_title(template.getPat_rec_accSubChildId());
            receiverBtn.setText(directory_rec[0] + " - " + directory_rec[1] + " - " + directory_rec[2]);
            showPicFrom(directory_ids_rec[1]);//set picture
        }
        else {//clean
            receiverBtn.setText("");
            showPicFrom(-1);
        }
    }

    /**
     * Makes a bank account the receiver: its parent becomes slot 0, the account itself slot 1, and
     * the sub-child is set to -1. Slot 2's title is whatever id_c_title returns for -1.
     */
    private void setBankAccount(Account account) {
        directory_ids_rec[0] = account.getParentId();
        directory_ids_rec[1] = account.getId();
        directory_ids_rec[2] = -1;

        directory_rec[0] = db.id_c_title(directory_ids_rec[0]);
        directory_rec[1] = db.id_c_title(directory_ids_rec[1]);
        directory_rec[2] = db.id_c_title(directory_ids_rec[2]);

        receiverBtn.setText(directory_rec[0] + " - " + directory_rec[1] + " - " + directory_rec[2]);
        showPicFrom(directory_ids_rec[1]);//set picture
    }


    /**
     * Fills bankAcc with what accSelectorBank returns for the given id, using a new local helper
     * that shadows the db field. The empty ArrayList is replaced right away.
     */
    private void prepareBankDialog(int id) {
        MyDatabaseHelper db = new MyDatabaseHelper(this);
        bankAcc = new ArrayList<>();
        bankAcc = db.accSelectorBank(id);
    }


    /**
     * The pay/rec flag only swaps the last two arguments, (0, 1) for false and (1, 0) for true.
     * listDataHeader then gets the map's keys in its iteration order, each one logged as it is
     * added.
     */
    private void prepareSubAccDialog(int id) {
        listDataChild = new LinkedHashMap<>();


        MyDatabaseHelper dataHelper = new MyDatabaseHelper(this);

        if (!getPayRec()) {
            listDataChild = dataHelper.select_Pay_Rec_SubAccount(id, 0, 1);
        } else if (getPayRec()) {
            listDataChild = dataHelper.select_Pay_Rec_SubAccount(id, 1, 0);
        }


        listDataHeader = new ArrayList<>();

        for (String key : listDataChild.keySet()) {

            Log.d("subAccount names ", key);
            listDataHeader.add(key);
        }


    }


    /**
     * Sets the flag to true before launching. When the intent carries fromModule 1, only
     * selectCost=1 is sent; otherwise the flag goes out as "recpay". Both selector launches use
     * request 1000, so the flag set just before them is what records which side was asked for.
     */
    public void accSelectorPayer(View view) {
        Intent i = new Intent(this, MultilevelTreeListView.class);
        setPayRec(true);
        if (getIntent().getIntExtra("fromModule", 0) == 1) {
            i.putExtra("selectCost", 1);
        } else {
            logger.g().w("payrec=" + ((getPayRec()) ? "T" : "F"), "accSelectorPayer");
            logger.g().w("payer", "accSelectorPayer");
            i.putExtra("recpay", getPayRec());
        }
        startActivityForResult(i, 1000);
    }

    /**
     * Sets the flag to false and asks the tree view for bank and fund accounts through its "pay"
     * and "selectBankAndFund" extras.
     */
    public void accSelectorReceiver(View view) {
        setPayRec(false);
        Intent i = new Intent(this, MultilevelTreeListView.class);
        logger.g().w("payrec=" + ((getPayRec()) ? "T" : "F"), "accSelectorrec");
        logger.g().w("accrec", "accSelectorPayer");
        i.putExtra("pay", true);
        i.putExtra("selectBankAndFund", 1);
        startActivityForResult(i, 1000);
    }

    Dialog accSelectorDialog;
    ListView bankListView;

    /**
     * Queries bank accounts with argument 4. If any exist, a list dialog shows them through
     * MyCheqBankAdapter, which gets a String array with one null slot per account. With none, a
     * warning offers AddBankAccounts in dialog mode under request 200, and cancel only dismisses
     * the warning.
     */
    public void cheqBankSelector(View view) {
        prepareBankDialog(4);//set bank accounts to bankAcc list
        int size = bankAcc.size();
        if (size != 0) {
            accSelectorDialog = new Dialog(this);
            accSelectorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            accSelectorDialog.setContentView(R.layout.accountselector_dialog);
            String[] items = new String[size];
            accSelectorDialog.setContentView(R.layout.accselector_bank_selection);
            ListAdapter mycheqbankAdapter = new MyCheqBankAdapter(this, android.R.layout.simple_list_item_1, items);
            bankListView = (ListView) accSelectorDialog.findViewById(R.id.accselector_bank_listview);
            bankListView.setAdapter(mycheqbankAdapter);
            accSelectorDialog.show();
        } else {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.warning_dialog);
            TextView titleTv = (TextView) dialog.findViewById(R.id.select_dialog_title);
            TextView bodyTv = (TextView) dialog.findViewById(R.id.select_dialog_bodytext);
            Button okBtn = (Button) dialog.findViewById(R.id.select_dialog_ok_btn);
            Button cancelBtn = (Button) dialog.findViewById(R.id.select_dialog_cancel_btn);
            titleTv.setText("");
            bodyTv.setText(R.string.alert_not_found_bank);
            okBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AddOutcomeTransaction.this, AddBankAccounts.class);
                    intent.putExtra("dialogMode", "true");
                    startActivityForResult(intent, 200);
                    dialog.dismiss();
                }
            });
            cancelBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                }
            });
            dialog.show();
        }
    }

    /**
     * Same flow as cheqBankSelector, but it builds the list with MyCheqBankAdapter2 and starts the
     * add-bank screen under request 8000, so the two can be told apart by request code.
     */
    public void cheqBankSelector2(View view) {
        prepareBankDialog(4);//set bank accounts to bankAcc list
        int size = bankAcc.size();
        if (size != 0) {
            accSelectorDialog = new Dialog(this);
            accSelectorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            accSelectorDialog.setContentView(R.layout.accountselector_dialog);
            String[] items = new String[size];
            accSelectorDialog.setContentView(R.layout.accselector_bank_selection);
            ListAdapter mycheqbankAdapter = new MyCheqBankAdapter2(this, android.R.layout.simple_list_item_1, items);
            bankListView = (ListView) accSelectorDialog.findViewById(R.id.accselector_bank_listview);
            bankListView.setAdapter(mycheqbankAdapter);
            accSelectorDialog.show();
        } else {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.warning_dialog);
            TextView titleTv = (TextView) dialog.findViewById(R.id.select_dialog_title);
            TextView bodyTv = (TextView) dialog.findViewById(R.id.select_dialog_bodytext);
            Button okBtn = (Button) dialog.findViewById(R.id.select_dialog_ok_btn);
            Button cancelBtn = (Button) dialog.findViewById(R.id.select_dialog_cancel_btn);
            titleTv.setText("");
            bodyTv.setText(R.string.alert_not_found_bank);
            okBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AddOutcomeTransaction.this, AddBankAccounts.class);
                    intent.putExtra("dialogMode", "true");
                    startActivityForResult(intent, 8000);
                    dialog.dismiss();
                }
            });
            cancelBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                }
            });
            dialog.show();
        }
    }


    /**
     * Opens the picker seeded with the button's current date text and the stored time. On submit
     * it builds a zero-padded "year/MM/dd" string, so month 3 and day 7 give "/03/07" after the
     * year. The button and showDate get that local string first; only afterwards is
     * transactionDate replaced by its Shamsi conversion.
     */
    public void transactionTp(View view) {
        new dateFormatter();
        final Dialog dialog = CustomDialog.dateTimePicker(AddOutcomeTransaction.this, transactionDateBtn.getText().toString(), time);
        npYear = (NumberPicker) dialog.findViewById(R.id.yearpicker);
        npMonth = (NumberPicker) dialog.findViewById(R.id.monthpicker);
        npDay = (NumberPicker) dialog.findViewById(R.id.daypicker);
        Button submitDate = (Button) dialog.findViewById(R.id.submitDate);

        npHour = (NumberPicker) dialog.findViewById(R.id.hourpicker);
        npMinute = (NumberPicker) dialog.findViewById(R.id.minutepicker);
        // Final local reference so the submit listener can hand the activity to the date
        // converter.
        final Context transaction;
        transaction = AddOutcomeTransaction.this;
        submitDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                transactionDate = npYear.getValue() + "/" + String.format("%02d", npMonth.getValue()) + "/" + String.format("%02d", npDay.getValue());
                transactionDateBtn.setText(transactionDate);
                showDate(transactionDate, false);
                transactionDate = dateFormatter.convertLocaleDateToShamsi(transaction, transactionDate);
                // The time is taken from the same dialog on the same submit, so date and time
                // always change together.
                time = String.format("%02d", npHour.getValue()) + ":" + String.format("%02d", npMinute.getValue());
                timeButton.setText(time);
                dialog.dismiss();

            }
        });

        dialog.show();
    }

    String cheqDate;

    /**
     * Cheque date picker seeded with the cheque button's text and an empty time. The time returned
     * by the callback is ignored, showDate is told this is the cheque date, and cheqDate keeps the
     * Shamsi conversion.
     */
    public void cheqTp(View view) {

        DatePickerDialog datePickerDialog = new DatePickerDialog(AddOutcomeTransaction.this, cheqDateBtn.getText().toString(), "", new DatePickerDialog.Delegate() {

            @Override
            public void selected(String date, String time) {
                cheqDateBtn.setText(date);
                showDate(date, true);
                cheqDate = dateFormatter.convertLocaleDateToShamsi(AddOutcomeTransaction.this, date);

            }
        });
        datePickerDialog.showDate();


    }

    public void getInfo(View view) {
    }


    /**
     * Loads all members each time it is called. A non-empty list shows a transparent-background
     * dialog whose MemberAdapter gets a null-filled array sized to the member count. With none,
     * the warning offers AddMembers in dialog mode under request 100.
     */
    public void accSelectorMember(View view) {
        acc_list_memSelector = db.getMembers();
        if (acc_list_memSelector.size() != 0) {
            memDialog = new Dialog(this);
            memDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            memDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            memDialog.setContentView(R.layout.memberselector);
            ListView memlv = (ListView) memDialog.findViewById(R.id.memberselector_List);
            String[] temp = new String[acc_list_memSelector.size()];

            ListAdapter memAdapter = new MemberAdapter(this, android.R.layout.simple_list_item_1, temp);

            memlv.setAdapter(memAdapter);

            memDialog.show();
        } else {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.warning_dialog);
            TextView titleTv = (TextView) dialog.findViewById(R.id.select_dialog_title);
            TextView bodyTv = (TextView) dialog.findViewById(R.id.select_dialog_bodytext);
            Button okBtn = (Button) dialog.findViewById(R.id.select_dialog_ok_btn);
            Button cancelBtn = (Button) dialog.findViewById(R.id.select_dialog_cancel_btn);
            titleTv.setText("");
            bodyTv.setText(R.string.alert_not_found_member);

            okBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AddOutcomeTransaction.this, AddMembers.class);
                    intent.putExtra("dialogMode", "true");
                    startActivityForResult(intent, 100);
                    dialog.dismiss();
                }
            });
            cancelBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                }
            });
            dialog.show();
        }
    }

    /**
     * Click handler bound to the delete-member button shown after a template fills in a member.
     */
    public void deleteMember(View view) {
        //clean member
        cleanMember();
    }

    /**
     * clean member
     */
    private void cleanMember() {
        // Resets the member in the same way as an empty template side: the id is set to -1, the
        // button is emptied and -1 is passed as the picture id.
        selectedMemId = -1;
        memberButton.setText("");
        showPicMember(-1);
    }


}
