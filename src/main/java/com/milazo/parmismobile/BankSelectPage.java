/*
 * Grid screen for choosing a bank name, which also lets the user add, rename and delete banks.
 * prepareData loads two parallel lists from selectbanks: names in bank_list and a per-bank flag in
 * systematicList, and every click, delete and add touches the same index in both so they stay
 * aligned. The "Sendfrom" extra, read into Sendfrom, decides what a tap returns: the bank id as a
 * string and the name, plus the caller's BankAccount when editing, under result code 2200 for
 * transactions and 1000 otherwise. A long press opens either a direct delete confirmation or an
 * edit/delete menu, depending on the bank's flag.
 */
package com.milazo.parmismobile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.milazo.parmismobile.Adapter.AdapterBankSelectPage;
import com.milazo.parmismobile.Helper.MyDatabaseHelper;
import com.milazo.parmismobile.Localize.Localize;

import java.util.ArrayList;
import java.util.List;

public class BankSelectPage extends Activity {

    /**
     * Bank names in grid order; index i here must describe the same bank as index i in
     * systematicList.
     */
    List<String> bank_list;
    /**
     * Flag strings parallel to bank_list; a value parsing to 1 gets the delete-only long-press
     * dialog, and banks added on this screen are stored as "0".
     */
    List<String> systematicList;
    /**
     * Recreated by each prepareData call; add and delete change the lists in place and then call
     * notifyDataSetChanged.
     */
    ArrayAdapter<String> bankAdapter;
    GridView bankselectlist;
    /**
     * 2 when launched from "AddTransaction", 1 from "Edit", 0 for any other source; selects which
     * result a tap sends back.
     */
    int Sendfrom;
    String[] banksize;
    MyDatabaseHelper db;
    /**
     * Holds the most recent validation toast shown by the name dialogs.
     */
    Toast t;

    protected void onStart() {
        super.onStart();
        EasyTracker.getInstance(this).activityStart(this);
    }

    protected void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        return true;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Localize l = new Localize(this);
        l.setCurrentLocale();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.bankspage_layout);
        db = new MyDatabaseHelper(this);
        bankselectlist = (GridView) findViewById(R.id.bankselectlist);

        // Listeners are attached before Sendfrom is read further down, which is fine because taps
        // only arrive after onCreate returns.
        bankselectlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int postion, long rowId) {
                int id;
                MyDatabaseHelper db = new MyDatabaseHelper(BankSelectPage.this);
                // The id is looked up by the tapped name, so two banks with the same name would
                // resolve to whatever bankname_c_id returns for that name.
                id = db.bankname_c_id(bank_list.get(postion));
                if (Sendfrom == 1) {
                    BankAccount block = new BankAccount();
                    // Returns the BankAccount the caller sent under "bank object", so an edit
                    // screen gets its own object back alongside the chosen bank.
                    block = (BankAccount) getIntent().getSerializableExtra("bank object");
                    Intent resultit = new Intent();
                    // Concatenated into a String, so callers must read "Bankid" as a string extra,
                    // not an int; e.g. id 7 is sent as "7".
                    resultit.putExtra("Bankid", "" + id);
                    resultit.putExtra("Bankname", bank_list.get(postion));
                    resultit.putExtra("bank object", block);
                    // Result code 1000 is shared by the Edit and default cases; only the
                    // AddTransaction case uses 2200.
                    setResult(1000, resultit);
                    finish();
                } else if (Sendfrom == 0) {
                    Intent resultit = new Intent();
                    resultit.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    resultit.putExtra("Bankname", bank_list.get(postion));
                    resultit.putExtra("Bankid", "" + id);
                    setResult(1000, resultit);
                    finish();
                } else if (Sendfrom == 2) {
                    Intent resultit = new Intent();
                    resultit.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    resultit.putExtra("Bankid", "" + id);
                    resultit.putExtra("Bankname", bank_list.get(postion));
                    // 2200 lets a transaction screen tell this result apart from its other request
                    // results.
                    setResult(2200, resultit);
                    finish();

                }
            }
        });

        bankselectlist.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long id) {
                // Final copy so the anonymous click listeners below can capture the pressed
                // position.
                final int positoin = pos;
                // parseInt throws NumberFormatException if the stored flag is not a number string.
                if (Integer.parseInt(systematicList.get(pos)) == 1) {
                    final Dialog dialog = new Dialog(BankSelectPage.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.warning_dialog);

                    TextView title = (TextView) dialog.findViewById(R.id.select_dialog_title);
                    TextView body = (TextView) dialog.findViewById(R.id.select_dialog_bodytext);

                    Button okBtn = (Button) dialog.findViewById(R.id.select_dialog_ok_btn);
                    Button cancelBtn = (Button) dialog.findViewById(R.id.select_dialog_cancel_btn);

                    title.setText(R.string.parmis);
                    body.setText(R.string.do_you_want_to_delete_this_bank);

                    okBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MyDatabaseHelper db = new MyDatabaseHelper(BankSelectPage.this);
                            // Deletes by name from the database, then removes the same index from
                            // both lists, flags first, so the lists stay parallel before the
                            // adapter redraws.
                            db.deleteBankFromBankTable(bank_list.get(positoin));
                            systematicList.remove(positoin);
                            bank_list.remove(positoin);
                            bankAdapter.notifyDataSetChanged();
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
                } else {
                    final Dialog mainDialog = new Dialog(BankSelectPage.this);
                    mainDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                    // Transparent window background so only the itemlongpress layout's own buttons
                    // are visible.
                    mainDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    mainDialog.setContentView(R.layout.itemlongpress);

                    Button delete = (Button) mainDialog.findViewById(R.id.long_i_delete);
                    Button edit = (Button) mainDialog.findViewById(R.id.long_i_edit);

                    edit.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            final Dialog dialog = new Dialog(BankSelectPage.this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.save_backup);

                            final Button okBtn = (Button) dialog.findViewById(R.id.backup_submit);
                            Button canelBtn = (Button) dialog.findViewById(R.id.backup_cancel);
                            TextView title = (TextView) dialog.findViewById(R.id.backup_dialog_title);
                            TextView body = (TextView) dialog.findViewById(R.id.backup_dialog_body);

                            title.setText(R.string.parmis);
                            body.setText(R.string.enter_bank_name);

                            // Reuses the backup-path dialog layout; its input field holds the new
                            // bank name.
                            final EditText bankName = (EditText) dialog.findViewById(R.id.backup_path_input);

                            okBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    MyDatabaseHelper db = new MyDatabaseHelper(BankSelectPage.this);
                                    String name = bankName.getText().toString();
                                    // Only the empty string is rejected; a name of spaces passes
                                    // because it is not trimmed.
                                    if (!name.equals("")) {
                                        // Duplicate check runs before any write, so a clash shows
                                        // a toast and leaves both dialogs open for another try.
                                        if (!db.isBankNameDuplicate(name)) {
                                            MyDatabaseHelper db2 = new MyDatabaseHelper(BankSelectPage.this);
                                            // Renames by the bank's current name, then prepareData
                                            // reloads both lists and rebuilds the adapter instead
                                            // of editing the row in place.
                                            db2.updateBankFromBankTable(bank_list.get(positoin), name);
                                            dialog.dismiss();
                                            mainDialog.dismiss();
                                            prepareData();
                                        } else {
                                            t = Toast.makeText(BankSelectPage.this, R.string.duplicate_bank_name, Toast.LENGTH_SHORT);
                                            t.setGravity(Gravity.CENTER, 0, 0);
                                            t.show();
                                        }
                                    } else {
                                        t = Toast.makeText(BankSelectPage.this, R.string.enter_bank_name, Toast.LENGTH_SHORT);
                                        t.setGravity(Gravity.CENTER, 0, 0);
                                        t.show();
                                    }
                                }

                            });

                            canelBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    dialog.dismiss();
                                }
                            });

                            dialog.show();
                        }
                    });

                    delete.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            final Dialog dialog = new Dialog(BankSelectPage.this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.warning_dialog);

                            TextView title = (TextView) dialog.findViewById(R.id.select_dialog_title);
                            TextView body = (TextView) dialog.findViewById(R.id.select_dialog_bodytext);

                            Button okBtn = (Button) dialog.findViewById(R.id.select_dialog_ok_btn);
                            Button cancelBtn = (Button) dialog.findViewById(R.id.select_dialog_cancel_btn);

                            title.setText(R.string.parmis);
                            body.setText(R.string.do_you_want_to_delete_this_bank);

                            okBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MyDatabaseHelper db = new MyDatabaseHelper(BankSelectPage.this);
                                    // Same ordering rule as the direct delete: database first,
                                    // then the same index from both lists, then redraw.
                                    db.deleteBankFromBankTable(bank_list.get(positoin));
                                    systematicList.remove(positoin);
                                    bank_list.remove(positoin);
                                    bankAdapter.notifyDataSetChanged();
                                    dialog.dismiss();
                                    // Closes the confirmation and the edit/delete menu together so
                                    // the user lands back on the grid.
                                    mainDialog.dismiss();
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
                    });

                    mainDialog.show();
                }
                return true;
            }
        });
        prepareData();
        if (getIntent() != null) {
            // The launching intent must carry a "Sendfrom" string; matches() needs the whole
            // string to equal the pattern, e.g. "AddTransaction" gives 2, "Edit" gives 1 and
            // "EditBank" gives 0.
            if (getIntent().getStringExtra("Sendfrom").matches("AddTransaction")) {
                Sendfrom = 2;
            } else if (getIntent().getStringExtra("Sendfrom").matches("Edit"))
                Sendfrom = 1;
            else
                Sendfrom = 0;
        }
    }

    /**
     * selectbanks returns two lists: names at index 0 and flags at index 1. Both fields are
     * replaced and a new adapter is bound, so any earlier adapter no longer reflects the data.
     */
    public void prepareData() {
        MyDatabaseHelper db = new MyDatabaseHelper(BankSelectPage.this);
        ArrayList<List<String>> tempList = new ArrayList<List<String>>();
        tempList = db.selectbanks();
        systematicList = tempList.get(1);
        bank_list = tempList.get(0);
        bankAdapter = new AdapterBankSelectPage(BankSelectPage.this, android.R.layout.simple_list_item_1, bank_list);
        bankselectlist.setAdapter(bankAdapter);
    }

    /**
     * Add-bank dialog. On a valid, non-duplicate name it appends "0" and the name to the two lists
     * at the same position, writes the bank with addBankToBankList and redraws the grid without
     * reloading it.
     */
    public void addnewbank(View v) {
        final Dialog dialog = new Dialog(BankSelectPage.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.save_backup);

        final Button okBtn = (Button) dialog.findViewById(R.id.backup_submit);
        Button canelBtn = (Button) dialog.findViewById(R.id.backup_cancel);
        TextView title = (TextView) dialog.findViewById(R.id.backup_dialog_title);
        TextView body = (TextView) dialog.findViewById(R.id.backup_dialog_body);

        title.setText(R.string.parmis);
        body.setText(R.string.enter_bank_name);

        final EditText bankName = (EditText) dialog.findViewById(R.id.backup_path_input);

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                MyDatabaseHelper db = new MyDatabaseHelper(BankSelectPage.this);
                String name = bankName.getText().toString();
                // Empty input gets the "enter bank name" toast and the dialog stays open;
                // duplicates get a separate toast.
                if (!name.equals("")) {
                    if (!db.isBankNameDuplicate(name)) {
                        MyDatabaseHelper db2 = new MyDatabaseHelper(BankSelectPage.this);
                        // Flag and name are appended together so the new bank's index matches in
                        // both lists; the flag "0" means a long press later shows the edit/delete
                        // menu.
                        systematicList.add("0");
                        bank_list.add(name);
                        db2.addBankToBankList(name);
                        bankAdapter.notifyDataSetChanged();
                        dialog.dismiss();
                    } else {
                        t = Toast.makeText(BankSelectPage.this, R.string.duplicate_bank_name, Toast.LENGTH_SHORT);
                        t.setGravity(Gravity.CENTER, 0, 0);
                        t.show();
                    }
                } else {
                    t = Toast.makeText(BankSelectPage.this, R.string.enter_bank_name, Toast.LENGTH_SHORT);
                    t.setGravity(Gravity.CENTER, 0, 0);
                    t.show();
                }
            }

        });

        canelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Updates only a row that is on screen: getChildAt counts from the first visible cell, so the
     * absolute index is shifted, e.g. first visible 4 and index 6 gives child 2. An off-screen
     * index yields a null child and throws.
     */
    public void updateRow(int index, String updateName) {
        TextView tv = (TextView) bankselectlist.getChildAt(index - bankselectlist.getFirstVisiblePosition()).findViewById(R.id.bank_butt);
        tv.setText(updateName);
    }
}
