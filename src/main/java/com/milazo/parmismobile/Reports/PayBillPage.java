/*
 * Collects the filters for a pay-bill report and then launches ShowPayBills with them. The filters
 * are a date range, an account path of up to three levels, optional member, event and project
 * tags, and three display checkboxes. The account path is picked in one dialog whose content is
 * swapped between a root list, a bank list and an expandable sub-account list. Each list writes to
 * the pending arrays directory_temp and directory_ids_temp, and a commit step copies them into
 * direcory and directory_ids, which submit and the tag rules read. Tag dialogs open only when the
 * committed root id is 1 or 2, and every dismissal of the account dialog drops tag picks when the
 * root does not allow them.
 */
package com.milazo.parmismobile.Reports;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.milazo.parmismobile.Class.Helper.AlertHelper;
import com.milazo.parmismobile.Class.Helper.CustomDialog;
import com.milazo.parmismobile.Class.Helper.DateFormatter;
import com.milazo.parmismobile.Class.Helper.JavaDateFormatter;
import com.milazo.parmismobile.Class.Localize.CalendarTypes;
import com.milazo.parmismobile.Class.Localize.LocaleTypes;
import com.milazo.parmismobile.Class.Localize.Localize;
import com.milazo.parmismobile.GetInformationActivity;
import com.milazo.parmismobile.Model.GatewayInterfaces.ITagGateway;
import com.milazo.parmismobile.Model.Gateways.TagGateway;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.Model.Objects.Account;
import com.milazo.parmismobile.Model.Objects.Tag;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Settings.Setting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import net.simonvt.numberpicker.NumberPicker;

/**
 * Holds every report filter as a field; the nested adapters and listeners are inner classes, so
 * they write these fields directly instead of returning results.
 */
public class PayBillPage extends Activity {
    /**
     * The single account-selector dialog. Its content view is replaced in place when drilling into
     * banks or sub-accounts, and backDialog dismisses it and builds a fresh one.
     */
    Dialog accselectorDialog;
    ListView mainListView;
    MyDatabaseHelper db;
    Button startDateBtn, endDateBtn;
    CheckBox dontShowBalance, dontShowInfo, dontShowTags;
    ListView bankListView;
    /**
     * The radio currently checked in whichever selector list is showing. It is shared by root,
     * bank and group rows, so checking one unchecks the previous one, and it is reset to null when
     * the checked one is tapped again.
     */
    public RadioButton lastSelectRadioBtn;
    /**
     * Bank accounts of the chosen bank root, filled by prepareBankDialog; MyBankAdapter reads
     * titles and ids from it by row position.
     */
    List<Account> bankAcc;
    private NumberPicker startnpYear;
    private NumberPicker startnpMonth;
    private NumberPicker startnpDay;
    /**
     * The last picked start date parts in the pickers' calendar. They are seeded with today in
     * onCreate and updated on each confirm, so reopening the picker starts from the previous
     * choice.
     */
    int startIrYear, startIrMonth, startIrDay;
    private NumberPicker endnpYear;
    private NumberPicker endnpMonth;
    private NumberPicker endnpDay;
    int endIrYear, endIrMonth, endIrDay;
    /**
     * The bounds sent to ShowPayBills. After a pick they hold the
     * DateFormatter.convertLocaleDateToShamsi form, while the buttons show the picker's own form.
     * An empty or "0000/00/00" start and a "9999/99/99" end mean no bound.
     */
    String startDate, endDate;
    /**
     * Parallel arrays of root account titles and their ids as strings, both from
     * db.selectParentAccSelector(0); index pos in one matches pos in the other.
     */
    String[] accounts;
    String[] ids;
    Button accSelectorBtn, deleteSartDateButton, deleteEndDateButton, btnMember, btnDeleteMember, btnEvent, btnDeleteEvent, btnProject, btnDeleteProject;
    ImageButton submitBtn;
    Dialog tagDialog;
    ITagGateway tagGateway;
    /**
     * The chosen tag id for each type; -1 means no tag of that type and is passed as such in the
     * TagIds extra.
     */
    int selectedMemId = -1, selectedEventId = -1, selectedProjectId = -1;
    List<Tag> list_tagSelector;

    /**
     * Ends this screen without launching anything, returning to the activity below it in the back
     * stack.
     */
    public void goHome(View view) {
        finish();
    }

    /**
     * Clears the lower bound. "0000/00/00" compares lower than "9999/99/99" and than any date
     * whose year starts with a non-zero digit, so dateChecking no longer reports an error from the
     * start side.
     */
    public void deleteSatrtDate(View view) {
        startDate = "0000/00/00";
        startDateBtn.setText("");
        deleteSartDateButton.setVisibility(View.GONE);
    }

    /**
     * Resets the upper bound to the same sentinel onCreate uses; "9999/99/99" compares higher than
     * any yyyy/MM/dd string with real month and day values.
     */
    public void deleteEndDate(View view) {
        endDate = "9999/99/99";
        endDateBtn.setText("");
        deleteEndDateButton.setVisibility(View.GONE);
    }

    /**
     * Back opens ReportPage and then still returns the default result, so the default back
     * handling also runs for this screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(this, ReportPage.class));
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Every menu item opens Setting; the item id is not checked.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        startActivity(new Intent(this, Setting.class));

        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_menu, menu);
        return true;
    }

    /**
     * Opens the help screen; the From extra tells GetInformationActivity which page asked for
     * help.
     */
    public void moreInfo(View view) {
        Intent intent = new Intent(this, GetInformationActivity.class);
        intent.putExtra("From", "PayBillPage");
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the stored locale before the layout is inflated, so resources load in that
        // language.
        Localize localize = new Localize(this);
        localize.setCurrentLocale();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.paybillpage);
        db = new MyDatabaseHelper(this);
        tagGateway = new TagGateway(this);
        startDateBtn = (Button) findViewById(R.id.start_date_report);
        endDateBtn = (Button) findViewById(R.id.end_date_report);
        accSelectorBtn = (Button) findViewById(R.id.report_accselector_btn);
        deleteSartDateButton = (Button) findViewById(R.id.delete_selected_start_date);
        deleteEndDateButton = (Button) findViewById(R.id.delete_selected_end_date);
        dontShowBalance = (CheckBox) findViewById(R.id.dont_show_balance);
        dontShowInfo = (CheckBox) findViewById(R.id.dont_show_info);
        dontShowTags = (CheckBox) findViewById(R.id.dont_show_tag);
        btnMember = (Button) findViewById(R.id.memberSelector);
        btnDeleteMember = (Button) findViewById(R.id.delete_selected_member);
        btnEvent = (Button) findViewById(R.id.eventSelector);
        btnDeleteEvent = (Button) findViewById(R.id.delete_selected_event);
        btnProject = (Button) findViewById(R.id.projectSelector);
        btnDeleteProject = (Button) findViewById(R.id.delete_selected_project);
        // Today's date is reformatted by DateFormatter.convertLocaleDate into the current locale's
        // form, then split into year, month and day to seed both pickers.
        String temp = DateFormatter.convertLocaleDate(new JavaDateFormatter().getIranianDateFormatted());
        startIrYear = DateFormatter.getYear(temp);
        startIrMonth = DateFormatter.getMonth(temp);
        startIrDay = DateFormatter.getDay(temp);
        endIrYear = DateFormatter.getYear(temp);
        endIrMonth = DateFormatter.getMonth(temp);
        endIrDay = DateFormatter.getDay(temp);
        // Start begins empty, which compares below any non-empty end date, so by default there is
        // no lower bound; end uses the "9999/99/99" sentinel.
        startDate = "";
        startDateBtn.setText(startDate);
        endDate = "9999/99/99";
        endDateBtn.setText("");
        // The help button stays visible only when the locale is PersianIR.
        ImageButton help = (ImageButton) findViewById(R.id.help);
        if (Localize.getLocale() != LocaleTypes.PersianIR)
            help.setVisibility(View.INVISIBLE);
    }

    /**
     * Opens the root-account list. The main form's selectors are disabled while the dialog is up
     * and re-enabled in onDismiss, which also drops tag picks that the new root no longer allows.
     */
    public void accSelector(View view) {
        startDateBtn.setEnabled(false);
        endDateBtn.setEnabled(false);
        btnMember.setEnabled(false);
        btnEvent.setEnabled(false);
        btnProject.setEnabled(false);
        accSelectorBtn.setEnabled(false);
        // selectParentAccSelector returns a two-item list: item 0 is the title array and item 1
        // the matching id array.
        List temp = new ArrayList<>();
        temp = db.selectParentAccSelector(0);
        accounts = (String[]) temp.get(0);
        ids = (String[]) temp.get(1);
        // The pending selection is reset on every open, so an earlier unconfirmed pick never leaks
        // into this session; committed values in direcory and directory_ids keep their values
        // until a commit.
        directory_ids_temp[0] = -1;
        directory_ids_temp[1] = -1;
        directory_ids_temp[2] = -1;
        directory_temp[0] = "";
        directory_temp[1] = "";
        directory_temp[2] = "";
        accselectorDialog = new Dialog(this);
        accselectorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        accselectorDialog.setContentView(R.layout.accountselector_dialog);
        // Adding accounts is hidden on this screen; the no-argument overload does not hide it.
        accselectorDialog
                .findViewById(R.id.add_account_imageButton)
                .setVisibility(View.INVISIBLE);
        submitBtn = (ImageButton) accselectorDialog.findViewById(R.id.imageButton1);
        submitBtn.setVisibility(View.VISIBLE);
        // The header submit commits whatever is pending at any level; see submitDialog.
        submitBtn.setOnClickListener(new PayBillPage.submitDialog());
        mainListView = (ListView) accselectorDialog.findViewById(R.id.accountselector_firstlistView);
        mainListView.setAdapter(new MyAdapter( this, android.R.layout.simple_list_item_1, accounts));
        accselectorDialog.show();
        // Covers every way the dialog closes: commits, back navigation and cancel all pass through
        // here.
        accselectorDialog.setOnDismissListener(new Dialog.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                startDateBtn.setEnabled(true);
                endDateBtn.setEnabled(true);
                btnMember.setEnabled(true);
                btnEvent.setEnabled(true);
                btnProject.setEnabled(true);
                accSelectorBtn.setEnabled(true);
                checkAccessSelectTags();
            }
        });
    }

    /**
     * Same as accSelector(View), but called from backDialog when returning from a bank or
     * sub-account list, and it leaves the add-account button as the layout defines it. Because
     * backDialog dismisses the old dialog first, the old onDismiss re-enables the buttons and this
     * call then disables them again.
     */
    public void accSelector() {
        startDateBtn.setEnabled(false);
        endDateBtn.setEnabled(false);
        btnMember.setEnabled(false);
        btnEvent.setEnabled(false);
        btnProject.setEnabled(false);
        accSelectorBtn.setEnabled(false);
        List temp = new ArrayList<String>();
        temp = db.selectParentAccSelector(0);
        accounts = (String[]) temp.get(0);
        ids = (String[]) temp.get(1);
        directory_ids_temp[0] = -1;
        directory_ids_temp[1] = -1;
        directory_ids_temp[2] = -1;
        directory_temp[0] = "";
        directory_temp[1] = "";
        directory_temp[2] = "";
        accselectorDialog = new Dialog(this);
        accselectorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        accselectorDialog.setContentView(R.layout.accountselector_dialog);
        submitBtn = (ImageButton) accselectorDialog.findViewById(R.id.imageButton1);
        submitBtn.setVisibility(View.VISIBLE);
        submitBtn.setOnClickListener(new PayBillPage.submitDialog());
        mainListView = (ListView) accselectorDialog.findViewById(R.id.accountselector_firstlistView);
        mainListView.setAdapter(new MyAdapter(this, android.R.layout.simple_list_item_1, accounts));
        accselectorDialog.show();
        accselectorDialog.setOnDismissListener(new Dialog.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                startDateBtn.setEnabled(true);
                endDateBtn.setEnabled(true);
                btnMember.setEnabled(true);
                btnEvent.setEnabled(true);
                btnProject.setEnabled(true);
                accSelectorBtn.setEnabled(true);
                checkAccessSelectTags();
            }
        });
    }

    /**
     * Builds a fresh date dialog each time; the picker fields are reassigned to its views so the
     * month listener can compare against them.
     */
    public void startingDate(View view) {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.timepickerdialog);
        dialog.setTitle(R.string.select_begin_date);
        startnpYear = (NumberPicker) dialog.findViewById(R.id.yearpicker);
        startnpMonth = (NumberPicker) dialog.findViewById(R.id.monthpicker);
        startnpDay = (NumberPicker) dialog.findViewById(R.id.daypicker);
        Button button = (Button) dialog.findViewById(R.id.submitDate);
        NumberPicker.OnValueChangeListener onValuechangeListener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Months 1 to 6 get 31 days and months 7 to 12 get 30. The day picker starts at
                // 31, so a month in the first half needs no change.
                if (picker == startnpMonth) {
                    if (newVal <= 6)
                        startnpDay.setMaxValue(31);
                    else
                        startnpDay.setMaxValue(30);
                }
            }
        };
        // Only the month picker gets the listener; year changes do not affect the day count.
        startnpMonth.setOnValueChangedListener(onValuechangeListener);
        int maxYear, minYear;
        // The year range follows the active calendar: 2010–2050 for Gregorian, 1430–1500 for
        // Hijri, and 1380–1450 for any other calendar.
        if (Localize.getCalendar() == CalendarTypes.Gregorian) {
            minYear = 2010;
            maxYear = 2050;
        } else if (Localize.getCalendar() == CalendarTypes.Hijri) {
            minYear = 1430;
            maxYear = 1500;
        } else {
            minYear = 1380;
            maxYear = 1450;
        }
        startnpYear.setMinValue(minYear);
        startnpYear.setMaxValue(maxYear);
        startnpYear.setWrapSelectorWheel(true);
        startnpMonth.setMinValue(1);
        startnpMonth.setMaxValue(12);
        // Month values stay 1..12; only the labels come from DateFormatter.getMonthNames.
        startnpMonth.setDisplayedValues(DateFormatter.getMonthNames());
        startnpDay.setMinValue(1);
        startnpDay.setMaxValue(31);
        // The pickers open on the last confirmed start date, or on today at first use.
        startnpYear.setValue(startIrYear);
        startnpMonth.setValue(startIrMonth);
        startnpDay.setValue(startIrDay);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startIrYear = startnpYear.getValue();
                startIrMonth = startnpMonth.getValue();
                startIrDay = startnpDay.getValue();
                // Builds yyyy/MM/dd with a zero-padded month and day. For example, year 1402,
                // month 3 and day 7 give "1402/03/07". Fixed-width fields keep string order in
                // line with date order for four-digit years.
                String date = startIrYear + "/" + String.format("%02d", startIrMonth) + "/" + String.format("%02d", startIrDay);
                // The stored value is the converted form used by the report; the button keeps
                // showing the picker's own date.
                startDate = DateFormatter.convertLocaleDateToShamsi(date);
                startDateBtn.setText(date);
                deleteSartDateButton.setVisibility(View.VISIBLE);
                dialog.dismiss();
            }

        });
        dialog.show();
    }

    /**
     * Mirror of startingDate for the end bound, using the end picker fields and the remembered end
     * values.
     */
    public void endingDate(View view) {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.timepickerdialog);
        dialog.setTitle(R.string.select_end_date);
        endnpYear = (NumberPicker) dialog.findViewById(R.id.yearpicker);
        endnpMonth = (NumberPicker) dialog.findViewById(R.id.monthpicker);
        endnpDay = (NumberPicker) dialog.findViewById(R.id.daypicker);
        Button button = (Button) dialog.findViewById(R.id.submitDate);
        NumberPicker.OnValueChangeListener onValuechangeListener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (picker == endnpMonth) {
                    if (newVal <= 6)
                        endnpDay.setMaxValue(31);
                    else
                        endnpDay.setMaxValue(30);
                }
            }
        };
        endnpMonth.setOnValueChangedListener(onValuechangeListener);
        int maxYear, minYear;
        if (Localize.getCalendar() == CalendarTypes.Gregorian) {
            minYear = 2010;
            maxYear = 2050;
        } else if (Localize.getCalendar() == CalendarTypes.Hijri) {
            minYear = 1430;
            maxYear = 1500;
        } else {
            minYear = 1380;
            maxYear = 1450;
        }
        endnpYear.setMinValue(minYear);
        endnpYear.setMaxValue(maxYear);
        endnpYear.setWrapSelectorWheel(true);
        endnpMonth.setMinValue(1);
        endnpMonth.setMaxValue(12);
        endnpMonth.setDisplayedValues(DateFormatter.getMonthNames());
        endnpDay.setMinValue(1);
        endnpDay.setMaxValue(31);
        endnpYear.setValue(endIrYear);
        endnpMonth.setValue(endIrMonth);
        endnpDay.setValue(endIrDay);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                endIrYear = endnpYear.getValue();
                endIrMonth = endnpMonth.getValue();
                endIrDay = endnpDay.getValue();
                // Same zero-padded yyyy/MM/dd build as the start date; only the converted form
                // goes into endDate.
                String date = endIrYear + "/" + String.format("%02d", endIrMonth) + "/" + String.format("%02d", endIrDay);
                endDate = DateFormatter.convertLocaleDateToShamsi(date);
                endDateBtn.setText(date);
                deleteEndDateButton.setVisibility(View.VISIBLE);
                dialog.dismiss();
            }

        });
        dialog.show();
    }

    /**
     * Returns true when the range is invalid, that is, when end sorts before start as strings.
     * Example: with start "1402/05/10" and end "1402/03/01", the first difference is '3' against
     * '5', so compareTo is negative and the result is true. An empty start makes compareTo
     * positive for any non-empty end, so having no lower bound never errors.
     */
    public boolean dateChecking() {
        Log.d("Starting Date ", startDate);
        Log.d("Starting Date ", endDate);
        if (endDate.compareTo(startDate) < 0)
            return true;
        else
            return false;
    }

    /**
     * A root title is required, and the date check runs only after that. The extras are the
     * converted dates, the committed account ids (root, sub, leaf, with -1 for an unchosen level),
     * the tag ids in member, event, project order, and the three checkboxes inverted so that true
     * means show.
     */
    public void submit(View view) {
        if (direcory[0].equals(""))
            CustomDialog.makeErrorDialog(PayBillPage.this, getString(R.string.parmis), getString(R.string.select_account));
        else if (dateChecking())
            CustomDialog.makeErrorDialog(
                    PayBillPage.this,
                    getString(R.string.parmis),
                    getString(R.string.alert_endDate_lower_beginDate));
        else {
            Intent intent = new Intent(this, ShowPayBills.class);
            intent.putExtra("StartDate", startDate);
            intent.putExtra("EndDate", endDate);
            intent.putExtra("ids", directory_ids);
            intent.putExtra("TagIds", new int[]{selectedMemId,selectedEventId ,selectedProjectId});
            intent.putExtra("balance", !dontShowBalance.isChecked());
            intent.putExtra("Info", !dontShowInfo.isChecked());
            intent.putExtra("ShowTags", !dontShowTags.isChecked());
            startActivity(intent);
        }
    }

    /**
     * Opens ReportPage without finishing this screen.
     */
    public void cancelPayBill(View view) {
        startActivity(new Intent(this, ReportPage.class));
    }

    /**
     * Sub-account dialog state: listDataHeader holds the group titles, and listDataChild maps each
     * title to its child titles.
     */
    ExpandableListView mainExplistView;
    List<String> listDataHeader;
    HashMap<String, List<String>> listDataChild;
    ExpandableListAdapters expandableListAdapters;

    /**
     * Loads the sub-accounts of accountId. Group order is the key iteration order of the returned
     * map, and both the adapter and the click handlers index into listDataHeader by that order.
     */
    private void prepareSubAccDialog(int accountId) {
        listDataChild = new HashMap<String, List<String>>();
        listDataChild = new MyDatabaseHelper(this).selectSubAccount(accountId);
        listDataHeader = new ArrayList<String>();
        Set<String> treeSet = listDataChild.keySet();
        Iterator<String> it = treeSet.iterator();
        String temp;
        while (it.hasNext()) {
            temp = it.next();
            Log.d("subAccount names ", temp);
            listDataHeader.add(temp);
        }
    }

    /**
     * Loads the bank accounts under the bank root into bankAcc, replacing the previous list.
     */
    private void prepareBankDialog(int accountId) {
        MyDatabaseHelper db = new MyDatabaseHelper(this);
        bankAcc = new ArrayList<Account>();
        bankAcc = db.accSelectorBank(accountId);
    }

    /**
     * Tag types used here are 1 for member, 2 for event and 3 for project; showTagDialog and
     * TagAdapter treat any other value as project.
     */
    public void memberSelector(View view) {
        showTagDialog(1/* Tag Type (Member) */);
    }

    public void eventSelector(View view) {
        showTagDialog(2);
    }

    public void projectSelector(View view) {
        showTagDialog(3);
    }

    private void showTagDialog(int tagType) {

        // Tags apply only when the committed root id is 1 or 2; otherwise a toast explains and
        // nothing opens.
        if (!(directory_ids[0] == 1 || directory_ids[0] == 2)) {
            AlertHelper.showToast(this, getString(R.string.dont_select_cost_income));
            return;
        }
        // An empty result shows an error instead of an empty dialog.
        list_tagSelector = tagGateway.getTags(tagType);
        if (list_tagSelector.size() != 0) {
            // Show Dialog
            tagDialog = new Dialog(this);
            tagDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Sets a transparent window background so the layout's own background and shape show.
            tagDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            tagDialog.setContentView(R.layout.memberselector);
            ListView listView = (ListView) tagDialog.findViewById(R.id.memberselector_List);
            TextView txt = (TextView) tagDialog.findViewById(R.id.memberselector_name);

            if (tagType == 1)
                txt.setText(R.string.hint_member);
            else if (tagType == 2)
                txt.setText(R.string.event);
            else
                txt.setText(R.string.project);

            // TagAdapter writes the chosen id and name straight into this activity's fields and
            // closes tagDialog.
            listView.setAdapter(new TagAdapter(this, android.R.layout.simple_list_item_1, list_tagSelector, tagType));
            tagDialog.show();
        } else {
            String msg = "";
            if (tagType == 1)
                msg = getString(R.string.no_found_member);
            else if (tagType == 2)
                msg = getString(R.string.no_found_event);
            else
                msg = getString(R.string.no_found_project);

            CustomDialog.makeErrorDialog(
                    PayBillPage.this,
                    getString(R.string.parmis),
                    msg);
        }
    }

    public void deleteMember(View view) {
        cleanMember();
    }

    public void deleteEvent(View view) {
        cleanEvent();
    }

    public void deleteProject(View view) {
        cleanProject();
    }

    /**
     * Resets one tag filter to none (-1), blanks its button and hides its delete button;
     * cleanEvent and cleanProject do the same for their own type.
     */
    private void cleanMember() {
        selectedMemId = -1;
        btnMember.setText("");
        btnDeleteMember.setVisibility(View.GONE);
    }

    private void cleanEvent() {
        selectedEventId = -1;
        btnEvent.setText("");
        btnDeleteEvent.setVisibility(View.GONE);
    }

    private void cleanProject() {
        selectedProjectId = -1;
        btnProject.setText("");
        btnDeleteProject.setVisibility(View.GONE);
    }

    /**
     * Runs on every account-dialog dismissal. If the committed root no longer allows tags, all
     * three tag picks are dropped, so submit does not send tags for such a root.
     */
    private void checkAccessSelectTags() {
        if (!(directory_ids[0] == 1 || directory_ids[0] == 2)) {
            cleanMember();
            cleanEvent();
            cleanProject();
        }
    }

    /**
     * Row adapter for the tag dialog. Each row is inflated fresh with convertView ignored, and
     * _tagType decides which of the three selection fields a click fills.
     */
    class TagAdapter extends ArrayAdapter<Tag> {
        private List<Tag> _tags;
        private int _tagType;

        public TagAdapter(Context context, int textViewResourceId,
                          List<Tag> tags, int tagType) {
            super(context, textViewResourceId, tags);
            _tags = tags;
            _tagType = tagType;
        }

        @Override
        public View getView(final int pos, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View myView = inflater.inflate(R.layout.memberselctorrow, null, false);

            TextView textView = (TextView) myView.findViewById(R.id.memberselector_name);
            textView.setText(_tags.get(pos).getName());
            myView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads from _tags by the captured position, which is the same list the dialog
                    // was built from.
                    int tagId = _tags.get(pos).getTagId();
                    String tagName = _tags.get(pos).getName();

                    if (_tagType == 1) {
                        selectedMemId = tagId;
                        btnMember.setText(tagName);
                        btnDeleteMember.setVisibility(View.VISIBLE);
                    } else if (_tagType == 2) {
                        selectedEventId = tagId;
                        btnEvent.setText(tagName);
                        btnDeleteEvent.setVisibility(View.VISIBLE);
                    } else {
                        selectedProjectId = tagId;
                        btnProject.setText(tagName);
                        btnDeleteProject.setVisibility(View.VISIBLE);
                    }
                    tagDialog.dismiss();
                }
            });
            return myView;
        }
    }

    /**
     * Rows for the bank list. The String array given to the constructor only sets the row count;
     * titles and ids come from bankAcc at the same position.
     */
    class MyBankAdapter extends ArrayAdapter<String> {
        public MyBankAdapter(Context context, int textViewResourceId, String[] array) {
            super(context, textViewResourceId, array);
        }

        @Override
        public View getView(final int pos, View converView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View myView = inflater.inflate(R.layout.paybill_accselector_dialog_bank_row, parent, false);
            TextView textView = (TextView) myView
                    .findViewById(R.id.paybill_accselector_bank_row_banktitle);
            RadioButton radio = (RadioButton) myView.findViewById(R.id.radioButton1);
            textView.setText(bankAcc.get(pos).getTitle());
            radio.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The radio toggle uses the shared lastSelectRadioBtn. Whether the tap checks
                    // or unchecks it, the code below then commits this bank and closes the dialog.
                    if (lastSelectRadioBtn == v) {
                        lastSelectRadioBtn.setChecked(false);
                        lastSelectRadioBtn = null;
                    } else {
                        if (lastSelectRadioBtn != null) {
                            lastSelectRadioBtn.setChecked(false);
                        }
                        lastSelectRadioBtn = (RadioButton) v;
                    }
                    // The bank becomes level 1 of the path under the pending bank root, and level
                    // 2 is cleared; all three levels are then committed at once.
                    directory_temp[1] = bankAcc.get(pos).getTitle();
                    directory_ids_temp[1] = bankAcc.get(pos).getId();
                    directory_ids_temp[2] = -1;
                    directory_temp[2] = "";
                    direcory[0] = directory_temp[0];
                    direcory[1] = directory_temp[1];
                    direcory[2] = directory_temp[2];
                    directory_ids[0] = directory_ids_temp[0];
                    directory_ids[1] = directory_ids_temp[1];
                    directory_ids[2] = directory_ids_temp[2];
                    // The label shows the bank first, then the root.
                    accSelectorBtn.setText(direcory[1] + " - " + direcory[0]);
                    accselectorDialog.dismiss();
                }
            });
            // Tapping the row itself commits the same way as the radio but leaves the radio state
            // alone.
            myView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    directory_temp[1] = bankAcc.get(pos).getTitle();
                    directory_ids_temp[1] = bankAcc.get(pos).getId();
                    directory_ids_temp[2] = -1;
                    directory_temp[2] = "";
                    direcory[0] = directory_temp[0];
                    direcory[1] = directory_temp[1];
                    direcory[2] = directory_temp[2];
                    directory_ids[0] = directory_ids_temp[0];
                    directory_ids[1] = directory_ids_temp[1];
                    directory_ids[2] = directory_ids_temp[2];
                    accSelectorBtn.setText(direcory[1] + " - " + direcory[0]);
                    accselectorDialog.dismiss();
                }
            });

            return myView;
        }
    }

    /**
     * Rows for the root-account list; position pos indexes both accounts and ids.
     */
    class MyAdapter extends ArrayAdapter<String> {
        public MyAdapter(Context context, int textViewResourceId, String[] array) {
            super(context, textViewResourceId, array);
        }

        @Override
        public View getView(final int pos, View converView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View myView = inflater.inflate(R.layout.paybill_accselector_dialog_root_row, parent, false);
            RadioButton radio = (RadioButton) myView.findViewById(R.id.radioButton1);
            TextView textView = (TextView) myView.findViewById(R.id.paybill_accSelector_root_row);
            textView.setText(accounts[pos]);
            radio.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // lastSelectRadioBtn is shared by every list in the selector, so only one
                    // radio is checked at a time. Tapping the checked one again unchecks it and
                    // clears the pending root.
                    if (lastSelectRadioBtn == v) {
                        lastSelectRadioBtn.setChecked(false);
                        lastSelectRadioBtn = null;
                        directory_ids_temp[0] = directory_ids_temp[1] = directory_ids_temp[2] = -1;
                        directory_temp[0] = directory_temp[1] = directory_temp[2] = "";
                        return;
                    } else {
                        if (lastSelectRadioBtn != null) {
                            lastSelectRadioBtn.setChecked(false);
                        }
                        lastSelectRadioBtn = (RadioButton) v;
                    }
                    // Integer.parseInt throws NumberFormatException if ids[pos] is not a decimal
                    // integer. Picking a root clears the lower levels, so a sub-account or bank
                    // from another root is not kept.
                    directory_ids_temp[0] = Integer.parseInt(ids[pos]);
                    directory_ids_temp[1] = -1;
                    directory_ids_temp[2] = -1;
                    directory_temp[0] = accounts[pos];
                    directory_temp[1] = "";
                    directory_temp[2] = "";
                }
            });
            // Tapping a root row drills down. The bank root, matched by its title equalling the
            // localized R.string.banks, shows the bank list; any other root shows its sub-account
            // tree. In both cases the pending root is set first so the child lists build on it.
            myView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int id_parentAcc = Integer.parseInt(ids[pos]);
                    String parentAcc = accounts[pos];
                    if (parentAcc.equals(getString(R.string.banks))) {
                        directory_ids_temp[0] = id_parentAcc;
                        directory_temp[0] = accounts[pos];
                        prepareBankDialog(id_parentAcc);
                        int size = bankAcc.size();
                        // With no banks, the dialog keeps showing the root list and an error
                        // dialog appears over it.
                        if (size != 0) {
                            // An array of nulls sized to the bank count; MyBankAdapter only needs
                            // its length.
                            String[] bank_list = new String[size];
                            // Replaces the dialog's content in place, so the header submit and
                            // back buttons have to be looked up and wired again on the new layout.
                            accselectorDialog.setContentView(R.layout.rep_accselector_bank_selection);
                            submitBtn = (ImageButton) accselectorDialog.findViewById(R.id.imageButton1);
                            submitBtn.setVisibility(View.VISIBLE);
                            submitBtn.setOnClickListener(new PayBillPage.submitDialog());

                            // In these layouts the back control uses the filter_btn id.
                            ImageButton backBtn = (ImageButton) accselectorDialog.findViewById(R.id.filter_btn);
                            backBtn.setOnClickListener(new backDialog());

                            MyBankAdapter adapter = new MyBankAdapter(PayBillPage.this, android.R.layout.simple_list_item_1, bank_list);
                            bankListView = (ListView) accselectorDialog.findViewById(R.id.rep_accselector_banklist);
                            Button submit = (Button) accselectorDialog.findViewById(R.id.rep_accselector_bank_submit);
                            // The footer submit commits root and bank only, with the leaf forced
                            // to -1 and an empty title.
                            submit.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    directory_ids[0] = directory_ids_temp[0];
                                    directory_ids[1] = directory_ids_temp[1];
                                    directory_ids[2] = -1;
                                    direcory[0] = directory_temp[0];
                                    direcory[1] = directory_temp[1];
                                    direcory[2] = "";
                                    accSelectorBtn.setText(direcory[0] + " - " + direcory[1]);
                                    accselectorDialog.dismiss();
                                }
                            });
                            bankListView.setAdapter(adapter);
                        } else
                            CustomDialog.makeErrorDialog(
                                    PayBillPage.this,
                                    getString(R.string.parmis),
                                    getString(R.string.not_found_bank));
                    } else {
                        directory_temp[0] = accounts[pos];
                        directory_ids_temp[0] = id_parentAcc;
                        // Fills listDataHeader and listDataChild, which the adapter and the child
                        // click handlers read.
                        prepareSubAccDialog(id_parentAcc);
                        int size = listDataHeader.size();
                        // With no sub-accounts, the root list stays and an error dialog is shown
                        // instead.
                        if (size != 0) {
                            accselectorDialog.setContentView(R.layout.rep_accselector_subacc_dialog);
                            submitBtn = (ImageButton) accselectorDialog.findViewById(R.id.imageButton1);
                            submitBtn.setVisibility(View.VISIBLE);
                            submitBtn.setOnClickListener(new PayBillPage.submitDialog());
                            ImageButton backBtn = (ImageButton) accselectorDialog.findViewById(R.id.filter_btn);
                            backBtn.setOnClickListener(new backDialog());
                            mainExplistView = (ExpandableListView) accselectorDialog.findViewById(R.id.rep_accselector_subacc_list);
                            expandableListAdapters = new ExpandableListAdapters(PayBillPage.this, listDataHeader, listDataChild, mainExplistView);
                            mainExplistView.setAdapter(expandableListAdapters);
                            TextView accountName = (TextView) accselectorDialog.findViewById(R.id.rep_accselector_subacc_title);
                            accountName.setText(accounts[pos]);
                            Button Submit = (Button) accselectorDialog.findViewById(R.id.rep_accselector_subacc_submit);
                            // Commits all three pending levels and labels the button leaf, sub,
                            // root.
                            Submit.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    direcory[0] = directory_temp[0];
                                    direcory[1] = directory_temp[1];
                                    direcory[2] = directory_temp[2];
                                    directory_ids[0] = directory_ids_temp[0];
                                    directory_ids[1] = directory_ids_temp[1];
                                    directory_ids[2] = directory_ids_temp[2];
                                    accSelectorBtn.setText(direcory[2] + " - " + direcory[1] + " - " + direcory[0]);
                                    accselectorDialog.dismiss();
                                }
                            });
                        } else
                            CustomDialog.makeErrorDialog(
                                    PayBillPage.this,
                                    getString(R.string.parmis),
                                    getString(R.string.noAccountToChoose));
                    }
                }
            });
            return myView;
        }
    }

    /**
     * The committed account path by level: index 0 is the root, 1 the sub-account or bank, and 2
     * the leaf. Titles use "" and ids use -1 for an unchosen level. submit, showTagDialog and
     * checkAccessSelectTags read these.
     */
    String[] direcory = {"", "", ""};
    int[] directory_ids = {-1, -1, -1};
    /**
     * The pending path, edited while the dialog is open. It is copied into the two committed
     * arrays only by a commit: a submit button, a bank pick or a leaf pick.
     */
    String[] directory_temp = {"", "", ""};
    int[] directory_ids_temp = {-1, -1, -1};

    /**
     * Two-level adapter for sub-accounts: groups are listDataHeader titles, and children come from
     * listDataChild by title. groupSelectedPos and childSelectedPos record the picked group radio
     * so the checked state survives view recycling.
     */
    public class ExpandableListAdapters extends BaseExpandableListAdapter {
        private Context _context;
        /**
         * Initialised from the activity field at construction and then overwritten by the
         * four-argument constructor; the no-argument constructor keeps the field's value from that
         * moment.
         */
        private ExpandableListView elv = mainExplistView;
        private List<String> _listDataHeader;
        private HashMap<String, List<String>> _listDataChild;
        private int groupSelectedPos = -1, childSelectedPos = -1;

        public ExpandableListAdapters() {
        }

        public ExpandableListAdapters(
                Context context,
                List<String> listDataHeader,
                HashMap<String, List<String>> listChildData,
                ExpandableListView elv) {
            this._context = context;
            this._listDataHeader = listDataHeader;
            this.elv = elv;
            this._listDataChild = listChildData;
        }

        @Override
        public void onGroupExpanded(int groupPosition) {
            super.onGroupExpanded(groupPosition);
        }

        @Override
        public void onGroupCollapsed(int groupPosition) {
            super.onGroupCollapsed(groupPosition);
        }

        /**
         * Looks up the group's title in the map, then the child by index; a header missing from
         * the map would throw here.
         */
        @Override
        public Object getChild(int groupPosition, int childPosititon) {
            return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                    .get(childPosititon);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        /**
         * Reuses convertView through ChildHolder. The click listener is replaced on each bind, so
         * it always refers to the current groupPos and childPos.
         */
        @Override
        public View getChildView(final int groupPos, final int childPos,
                                 boolean isLastChild, View convertView, ViewGroup parent) {

            final String childText = (String) getChild(groupPos, childPos);

            ChildHolder holder;
            if (convertView == null) {
                holder = new ChildHolder();
                LayoutInflater infalInflater = (LayoutInflater) _context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = infalInflater.inflate(R.layout.paybill_accselector_dialog_itmesubacc_row, null);
                holder.childRadioBtn = (RadioButton) convertView
                        .findViewById(R.id.radioButton1);
                holder.childTv = (TextView) convertView
                        .findViewById(R.id.paybill_accselector_itemtext);
                convertView.setTag(holder);
            } else
                holder = (ChildHolder) convertView.getTag();
            // Text is set on every bind because the view may be recycled from another child.
            holder.childTv.setText(childText);
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The level 1 id is resolved by title under the pending root id, then the
                    // level 2 id by title under that level 1 id, so equal titles under different
                    // parents resolve separately.
                    directory_temp[1] = listDataHeader.get(groupPos);
                    directory_ids_temp[1] = db.title_c_id(
                            listDataHeader.get(groupPos),
                            directory_ids_temp[0]
                    );
                    directory_temp[2] = listDataChild
                            .get(listDataHeader.get(groupPos))
                            .get(childPos);
                    directory_ids_temp[2] = db.title_c_id(
                            listDataChild
                                    .get(listDataHeader.get(groupPos))
                                    .get(childPos),
                            directory_ids_temp[1]
                    );
                    // Choosing a child is final: the full path is committed and the dialog closes
                    // without needing submit.
                    direcory[0] = directory_temp[0];
                    direcory[1] = directory_temp[1];
                    direcory[2] = directory_temp[2];
                    directory_ids[0] = directory_ids_temp[0];
                    directory_ids[1] = directory_ids_temp[1];
                    directory_ids[2] = directory_ids_temp[2];
                    accSelectorBtn.setText(direcory[2] + " - " + direcory[1] + " - " + direcory[0]);
                    accselectorDialog.dismiss();
                }
            });
            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                    .size();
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

        /**
         * The group row has its text, a grey background, a radio that picks the group as level 1,
         * and a row click that toggles expansion.
         */
        @Override
        public View getGroupView(final int groupPos, final boolean isExp,
                                 View convertView, ViewGroup parent) {
            final String headerTitle = (String) getGroup(groupPos);
            GroupHolder holder;
            if (convertView == null) {
                holder = new GroupHolder();
                LayoutInflater infalInflater = (LayoutInflater) _context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = infalInflater.inflate(R.layout.paybill_accselector_dialog_headersubacc_row, null);
                holder.grouptv = (TextView) convertView
                        .findViewById(R.id.paybill_accselector_grouptext);
                holder.groupradioBtn = (RadioButton) convertView
                        .findViewById(R.id.radioButton1);
                convertView.setTag(holder);
            } else
                holder = (GroupHolder) convertView.getTag();
            holder.grouptv.setText(headerTitle);
            convertView.setBackgroundResource(R.color.LightGrey);
            // The listener is replaced on each bind so groupPos refers to the group this view now
            // shows.
            holder.groupradioBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unchecks the previous radio unless it is this same group's radio picked
                    // again. This group then becomes the pending level 1, and the leaf is cleared.
                    if (groupSelectedPos != groupPos || childSelectedPos != -1) {
                        if (lastSelectRadioBtn != null)
                            lastSelectRadioBtn.setChecked(false);
                    }
                    groupSelectedPos = groupPos;
                    childSelectedPos = -1;
                    lastSelectRadioBtn = (RadioButton) v;
                    directory_temp[1] = listDataHeader.get(groupPos);
                    directory_ids_temp[1] = db.title_c_id(
                            listDataHeader.get(groupPos),
                            directory_ids_temp[0]
                    );
                    directory_ids_temp[2] = -1;
                    directory_temp[2] = "";

                }
            });
            // The checked state is set on every bind because a recycled view may carry another
            // group's state. If the checked group's view was rebuilt, lastSelectRadioBtn moves to
            // the new radio so the next pick can uncheck it.
            if (groupSelectedPos == groupPos && childSelectedPos == -1) {
                holder.groupradioBtn.setChecked(true);
                if (lastSelectRadioBtn != null) {
                    if (holder.groupradioBtn != lastSelectRadioBtn) {
                        lastSelectRadioBtn = holder.groupradioBtn;
                    }
                }
            } else {
                holder.groupradioBtn.setChecked(false);
            }
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles expansion using isExp as it was captured when this view was bound.
                    if (isExp)
                        elv.collapseGroup(groupPos);
                    else if (!isExp)
                        elv.expandGroup(groupPos);
                }
            });
            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            // Ids are plain positions, so they are not stable across data changes.
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    /**
     * View holders are cached in each row's tag so recycled rows skip repeated findViewById calls.
     */
    public static class ChildHolder {
        RadioButton childRadioBtn;
        TextView childTv;
    }

    public static class GroupHolder {
        TextView grouptv;
        RadioButton groupradioBtn;
    }

    /**
     * Back button on the bank and sub-account layouts: it closes the current dialog and opens a
     * fresh root list, which also resets the pending path.
     */
    public class backDialog implements OnClickListener {
        @Override
        public void onClick(View v) {
            accselectorDialog.dismiss();
            accSelector();
        }
    }

    /**
     * Header submit: commits the pending path as it stands and labels the button with its deepest
     * non-empty title. For example, pending titles {"A", "B", ""} give the label "B", and all
     * empty titles give an empty label.
     */
    public class submitDialog implements OnClickListener {
        @Override
        public void onClick(View v) {
            direcory[0] = directory_temp[0];
            direcory[1] = directory_temp[1];
            direcory[2] = directory_temp[2];
            directory_ids[0] = directory_ids_temp[0];
            directory_ids[1] = directory_ids_temp[1];
            directory_ids[2] = directory_ids_temp[2];
            String blank = "";
            if (!direcory[2].equals(""))
                blank += direcory[2];
            else if (!direcory[1].equals(""))
                blank += direcory[1];
            else if (!direcory[0].equals(""))
                blank += direcory[0];
            Log.d("paybill page", "diectories_id is : root " + directory_ids[0] + " sub is" + directory_ids[1] + " leaf is" + directory_ids[2]);
            accSelectorBtn.setText(blank);
            accselectorDialog.dismiss();
        }
    }
}
