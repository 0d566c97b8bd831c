/*
 * Shows the stored member accounts in a list and lets the user add, edit or delete them.
 * prepareDate loads members from MyDatabaseHelper and sizes a placeholder string array. MyAdapte
 * uses that array only for its item count and reads each row's title from members by position. A
 * long press opens an edit/delete dialog; deletions reload the list at once, and returning from
 * the add or edit screen reloads it through onActivityResult. Screen start and stop are reported
 * to EasyTracker.
 */
package com.milazo.parmismobile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.milazo.parmismobile.Helper.MyDatabaseHelper;
import com.milazo.parmismobile.Localize.Localize;
import com.milazo.parmismobile.dt.Account;

import java.util.ArrayList;
import java.util.List;

public class MemberAccPage extends Activity {
    String object[];
    ListView memberList;
    MyDatabaseHelper db;
    /**
     * True when the screen is opened with fromTransaction set; it stays false if the intent has no
     * extras.
     */
    boolean hasResult=false;

    @Override
    protected void onStart() {
        super.onStart();
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }

    public void goHome(View view) {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finishes only when the screen was not opened from a transaction. Every key, back
        // included, is reported as unhandled by returning false.
        if (keyCode == KeyEvent.KEYCODE_BACK && !hasResult) {
            finish();
        }
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means no options menu is shown.
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new Localize(this).setCurrentLocale();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.memberaccpage);
        // getExtras() is null when the intent carries none, and the resulting exception is caught,
        // leaving hasResult false.
        try {
            hasResult = getIntent().getExtras().getBoolean("fromTransaction", false);
        } catch (Exception ex) {
            Log.d("member account page", "from main");
        }
        db = new MyDatabaseHelper(this);
        memberList = (ListView) findViewById(R.id.members_list);
        prepareDate();
        memberList.setAdapter(new MyAdapte(this, android.R.layout.simple_list_item_1, object));
    }

    /**
     * Builds a new adapter rather than notifying the old one, because prepareDate replaces object
     * with a new array.
     */
    public void refreshList() {
        prepareDate();
        memberList.setAdapter(new MyAdapte(this, android.R.layout.simple_list_item_1, object));
    }

    public MemberAccPage() {

    }

    /***
     * set the array list for listview
     */
    List<Account> members = new ArrayList<Account>();

    /**
     * object must stay the same length as members, because getView indexes members with the
     * adapter's positions; its entries are left null.
     */
    public void prepareDate() {

        members = db.getMembers();

        object = new String[members.size()];
    }


    public void addMembers(View view) {
        Intent intent = new Intent(this, AddMembers.class);
        // The add screen is started for a result so onActivityResult reloads the list on return.
        // The edit screen below is also started for a result, so returning from it triggers the
        // same reload.
        startActivityForResult(intent,1000);
    }

    class MyAdapte extends ArrayAdapter<String> {
        public MyAdapte(Context context, int textViewResourceId, String[] objects) {
            super(context, textViewResourceId, objects);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call, and convertView is not reused.
            LayoutInflater inflater = (LayoutInflater) getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);
            View row = inflater.inflate(R.layout.memberaccrow, null, false);
            final int pos = position;
            Account accounts = new Account();
            // The row text comes from members, not from the adapter's own array.
            accounts = members.get(position);
            TextView memTextview = (TextView) row.findViewById(R.id.member_name);

            memTextview.setText(accounts.getTitle());
            row.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Captures acc from members at long-press time, so both dialogs act on that
                    // member even after the list is reloaded.
                    final Dialog dialog = new Dialog(MemberAccPage.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.getWindow().setBackgroundDrawable(
                            new ColorDrawable(Color.TRANSPARENT));
                    dialog.setContentView(R.layout.memberlongpress);
                    Button delete = (Button) dialog.findViewById(R.id.long_mem_delete);
                    Button edit = (Button) dialog.findViewById(R.id.long_mem_edit);
                    final Account acc = members.get(pos);

                    delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final Dialog innerdialog = new Dialog(MemberAccPage.this);
                            innerdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            innerdialog.setContentView(R.layout.warning_dialog);
                            TextView titleTv = (TextView) innerdialog.findViewById(R.id.select_dialog_title);
                            TextView bodyTv = (TextView) innerdialog.findViewById(R.id.select_dialog_bodytext);
                            Button okBtn = (Button) innerdialog.findViewById(R.id.select_dialog_ok_btn);
                            Button cancelBtn = (Button) innerdialog.findViewById(R.id.select_dialog_cancel_btn);
                            titleTv.setText(R.string.parmis);
                            bodyTv.setText(R.string.alert_delete_member);
                            okBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Deletes by passing the fixed 9 together with the member
                                    // title. It then reloads the list and closes both the
                                    // confirmation dialog and the long-press dialog.
                                    db.deleteAccount(9, acc.getTitle());
                                    refreshList();
                                    dialog.dismiss();
                                    innerdialog.dismiss();

                                }
                            });
                            cancelBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    innerdialog.dismiss();
                                }
                            });


                            innerdialog.show();

                        }

                    });

                    edit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(MemberAccPage.this, AddMembers.class);
                            // The Account itself is passed as an extra, so it must be Serializable
                            // or Parcelable.
                            intent.putExtra("Members field", acc);
                            startActivityForResult(intent, 1000);
                        }

                    });


                    dialog.show();
                    // Returning false reports the long click as not consumed.
                    return false;

                }
            });
            return row;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads for any request and result code, including a cancelled add or edit.
        refreshList();
        super.onActivityResult(requestCode, resultCode, data);

    }
}
