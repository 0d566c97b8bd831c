/*
 * Collects the options for a bill report and hands them to ShowPayBillsActivityBank: a date range,
 * accounts, optional member, event and project tags, and three display checkboxes. Accounts come
 * back from SelectReportAccounts through onActivityResult with request code 142, which fills
 * selectedAccounts and selectedIds. The tag pickers open only once selectedIds[0] is 1 or 2. Each
 * tag choice is kept in its own id field, with -1 for none. submit goes no further until an
 * account name has been set.
 */
package com.milazo.parmismobile.Reports;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.datastore.preferences.protobuf.DialogHelper;
import androidx.privacysandbox.ads.adservices.java.internal.TextSteps;

import calculator.PersianDate;
import com.google.firebase.DateConversions;
import com.milazo.parmismobile.Accounts.ActionClickListener2;
import com.milazo.parmismobile.Class.Components.newComponents.BoldTitleMain;
import com.milazo.parmismobile.Class.Components.newComponents.EditTextTextInputLayout;
import com.milazo.parmismobile.FontAwesome;
import com.milazo.parmismobile.Main.newui.NewMainActivity;
import com.milazo.parmismobile.Model.Gateways.TagGateway;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Settings.Setting;
import com.milazo.parmismobile.activity.BaseActivity;
import com.milazo.parmismobile.activity.SelectReportAccounts;
import app.listeners.DateHelper;
import digits.DigitConverter;
import app.notify.AppHelper;
import singleton.MessageUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.simonvt.numberpicker.NumberPicker;

public class PayBillPageActivity extends BaseActivity{
    public static final int defaultCode = 0;

    public TagGateway tagGateway;
    /**
     * Tags of the picker kind opened most recently, as returned by TagGateway.getTags.
     */
    public List tags;
    public Dialog selectorDialog;

    public BoldTitleMain timeTitle;
    public EditTextTextInputLayout accountSelector;
    public CheckBox balanceCheckBox, infoCheckBox, tagCheckBox;
    public EditText memberSelector, eventSelector, projectSelector;
    public FontAwesome deleteMemberIcon, deleteEventIcon, deleteProjectIcon;
    public NumberPicker startYearPicker, startMonthPicker, startDayPicker, endYearPicker, endMonthPicker, endDayPicker;
    /**
     * Both start as today's date in onCreate, with digits converted.
     */
    public String startDate, endDate;
    /**
     * -1 means no tag of that kind is chosen; submit sends the three in member, event, project
     * order.
     */
    public int memberTagId = -1, eventTagId = -1, projectTagId = -1;

    /**
     * Empty names and -1 ids until an account selection returns. submit checks
     * selectedAccounts[0], and openSelectorDialog checks selectedIds[0].
     */
    public String[] selectedAccounts = {"", "", ""};
    public int[] selectedIds = {-1, -1, -1};

    public String fromTab="";

    /**
     * Returns to NewMainActivity only when opened from the Reports tab; in every case this
     * activity then finishes.
     */
    public void goHome(View view) {

        if (fromTab.equals("Reports"))
        {
            Intent intent=new Intent(this, NewMainActivity.class);
            intent.putExtra("FromTab",fromTab);
            startActivity(intent);
        }

        finish();

    }

    /**
     * The four selectors stay disabled while SelectReportAccounts is open. onActivityResult
     * enables them again for request 142, whatever the result code.
     */
    public void accSelector(View view) {
        memberSelector.setEnabled(false);
        eventSelector.setEnabled(false);
        projectSelector.setEnabled(false);
        accountSelector.setEnabled(false);

        Intent intent = new Intent(this, SelectReportAccounts.class);
        intent.putExtra("title", getString(R.string.rep_bill));
        startActivityForResult(intent, 142);
    }

    /**
     * Starts NewMainActivity without finishing this activity.
     */
    public void cancelPayBill(View view) {
        Intent intent = new Intent(this, NewMainActivity.class);
        startActivity(intent);
    }

    /**
     * The icon's text shows the state. While it shows the arrow string, no event is chosen, so a
     * tap opens the event picker; otherwise the tap clears the chosen event and puts the arrow
     * back.
     */
    public void deleteEvent(View view) {
        if (deleteEventIcon.getText().equals(getResources().getString(R.string.arrow)))
            eventSelector(deleteEventIcon);

        else {
            eventTagId = -1;
            eventSelector.setText("");
            deleteEventIcon.setText(getResources().getString(R.string.arrow));
        }
    }

    /**
     * Same toggle as deleteEvent, for the member tag.
     */
    public void deleteMember(View view) {
        if (deleteMemberIcon.getText().equals(getResources().getString(R.string.arrow)))
            memberSelector(deleteMemberIcon);

        else {
            memberTagId = -1;
            memberSelector.setText("");
            deleteMemberIcon.setText(getResources().getString(R.string.arrow));
        }
    }

    /**
     * Same toggle as deleteEvent, for the project tag.
     */
    public void deleteProject(View view) {
        if (deleteProjectIcon.getText().equals(getResources().getString(R.string.arrow)))
            projectSelector(deleteProjectIcon);

        else {
            projectTagId = -1;
            projectSelector.setText("");
            deleteProjectIcon.setText(getResources().getString(R.string.arrow));
        }
    }

    public void eventSelector(View view) {
        openSelectorDialog(2);
    }

    public void memberSelector(View view) {
        openSelectorDialog(1);
    }

    public void projectSelector(View view) {
        openSelectorDialog(3);
    }

    public void submit(View view) {

        // An empty first account name means no account has been chosen, so only a message is
        // shown.
        if (selectedAccounts[0].equals(""))
            DialogHelper.showMessage(this, getString(R.string.parmis), getString(R.string.select_account));
        else {

            // AdTraceEvents is a comma-separated list. An empty value splits into one empty item,
            // which matches nothing. The event is tracked once for each matching item, and only
            // while EnableAdTrace is true, which is also its value when unset.
            SharedPreferences preferences = getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
            boolean isEnableAdTrace = preferences.getBoolean("EnableAdTrace", true);
            String adsEvents = preferences.getString("AdTraceEvents", "");
            String[] events = adsEvents.split(",");
            List<String> eventsList = new ArrayList<>(Arrays.asList(events));

            if (isEnableAdTrace) {
                for (String item : eventsList) {
                    if (item.equals("2l3c8h"))
                        TextSteps.trackEvent("2l3c8h", true);
                }
            }

            // Dates are digit-converted before being passed on, and the account ids go in exactly
            // as selectedIds holds them.
            Intent intent = new Intent(this, ShowPayBillsActivityBank.class);
            intent.putExtra("StartDate", DigitConverter.convertDigits(this.startDate));
            intent.putExtra("EndDate", DigitConverter.convertDigits(this.endDate));
            intent.putExtra("ids", selectedIds);

            // Tag ids go in the fixed order member, event, project, with -1 for each one not
            // chosen.
            int[] ids = {memberTagId, eventTagId, projectTagId};
            intent.putExtra("TagIds", ids);
            intent.putExtra("balance", balanceCheckBox.isChecked());
            intent.putExtra("Info", infoCheckBox.isChecked());
            intent.putExtra("ShowTags", tagCheckBox.isChecked());
            startActivity(intent);
        }
    }

    /**
     * position is the tag kind (1 member, 2 event, 3 project). It picks the tags loaded, the
     * dialog title and the empty-list message. Nothing opens unless selectedIds[0] is 1 or 2;
     * before any accounts are chosen it is still -1, so a message appears instead.
     */
    public final void openSelectorDialog(int position) {
        if (selectedIds[0] == 1 || selectedIds[0] == 2) {
            tags = tagGateway.getTags(position);
            if (tags.size() != 0) {
                selectorDialog = new Dialog(this);
                // Locale settings are reapplied before the dialog's layout is inflated, so the
                // layout uses them.
                new AppHelper(4, this).restoreLocaleSettings();
                selectorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // A transparent window background leaves only the layout's own drawing visible.
                selectorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                selectorDialog.setContentView(R.layout.memberselector);
                ListView datalist = selectorDialog.findViewById(R.id.memberselector_List);
                TextView nameTag = selectorDialog.findViewById(R.id.memberselector_name);
                if (position == 1)
                    nameTag.setText(R.string.hint_member);
                else if (position == 2)
                    nameTag.setText(R.string.event);
                else
                    nameTag.setText(R.string.project);

                datalist.setAdapter(new MemberSelectorAdapter(this, this, tags, position, 0));
                selectorDialog.show();
            } else {
                String alert;
                if (position == 1)
                    alert = getString(R.string.no_found_member);
                else if (position == 2)
                    alert = getString(R.string.no_found_event);
                else
                    alert = getString(R.string.no_found_project);

                DialogHelper.showMessage(this, getString(R.string.parmis), alert);
            }
        } else {
            MessageUtils.showMessage(this, getString(R.string.dont_select_cost_income));
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The selectors are enabled again on any result for this request, including a cancel.
        if (requestCode == 142) {
            memberSelector.setEnabled(true);
            eventSelector.setEnabled(true);
            projectSelector.setEnabled(true);
            accountSelector.setEnabled(true);
        }

        // Accounts are only taken on RESULT_OK, and each array replaces its field only when that
        // extra is present.
        if (requestCode == 142 && resultCode == RESULT_OK) {
            if (data.hasExtra("accounts"))
                selectedAccounts = data.getStringArrayExtra("accounts");

            if (data.hasExtra("ids"))
                selectedIds = data.getIntArrayExtra("ids");

            // Names are shown from index 2 down to 0, so {"A","B","C"} reads "C - B - A".
            accountSelector.setText(selectedAccounts[2] + " - " + selectedAccounts[1] + " - " + selectedAccounts[0]);
        }
    }

    @Override
    public final void onCreate(Bundle b) {
        super.onCreate(b);

        //refreshing
        new AppHelper(4, this).restoreLocaleSettings();

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_paybillpage);

        ImageButton back = findViewById(R.id.back);
        back.setOnClickListener(new ActionClickListener2(27, this, back));
        BaseActivity.setupBackButton(back);

        new MyDatabaseHelper(this);
        tagGateway = new TagGateway(this);

        timeTitle = findViewById(R.id.time);
        PersianDate date = new DateHelper().getCurrentDate();

        accountSelector = findViewById(R.id.report_accselector_btn);
        balanceCheckBox = findViewById(R.id.dont_show_balance);
        infoCheckBox = findViewById(R.id.dont_show_info);
        tagCheckBox = findViewById(R.id.dont_show_tag);
        memberSelector = findViewById(R.id.memberSelector);
        deleteMemberIcon = findViewById(R.id.delete_selected_member);
        eventSelector = findViewById(R.id.eventSelector);
        deleteEventIcon = findViewById(R.id.delete_selected_event);
        projectSelector = findViewById(R.id.projectSelector);
        deleteProjectIcon = findViewById(R.id.delete_selected_project);

        String today = DateConversions.toLocaleDate(new DateHelper().getCurrentDateText());
        DateConversions.getYear(today);
        DateConversions.getMonth(today);
        DateConversions.getDay(today);
        DateConversions.getYear(today);
        DateConversions.getMonth(today);
        DateConversions.getDay(today);

        // Both ends default to today, so submitting straight away reports a single day.
        startDate = DigitConverter.convertDigits(date.toString());
        endDate = DigitConverter.convertDigits(date.toString());

        // Shows the range converted to the locale calendar.
        timeTitle.setText(DateConversions.toLocaleDate(this.startDate) + " - " + DateConversions.toLocaleDate(this.endDate));

        timeTitle.setOnClickListener(new PayBillClickListener(this, 0));
        deleteProjectIcon.setOnClickListener(new PayBillClickListener(this, 1));
        deleteMemberIcon.setOnClickListener(new PayBillClickListener(this, 2));
        deleteEventIcon.setOnClickListener(new PayBillClickListener(this, 3));
        findViewById(R.id.footer).setOnClickListener(new PayBillClickListener(this, 4));

        // Kept for goHome, which behaves differently only for "Reports".
        if (getIntent() != null && getIntent().hasExtra("FromTab")){
            fromTab = getIntent().getStringExtra("FromTab");
        }

    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_menu, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item opens Setting and is reported as handled.
        Intent intent = new Intent(this, Setting.class);
        startActivity(intent);
        return true;
    }
}
