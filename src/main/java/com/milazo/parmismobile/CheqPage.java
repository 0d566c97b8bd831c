/*
 * Shows cheques in two pager tabs, payments at position 0 and income at position 1, and loads them
 * from MyDatabaseHelper in AsyncTasks so the UI thread is not blocked. Selecting a tab in
 * onPageSelected points sf at that tab's fragment and starts a full load, which swaps in a new
 * cheqList and binds it to the fragment. Scrolling to the last row starts a reload task that
 * appends the next page, using cheqList.size() as the offset. The filter dialog and the search box
 * set shared flags (filterFlag, search, date strings, cheqStateFilter) that the next load reads.
 * The sort field and order are static, saved in preferences, and passed to every query.
 */
package com.milazo.parmismobile;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.google.analytics.tracking.android.EasyTracker;
import com.milazo.parmismobile.Adapter.AdapterAccounts;
import com.milazo.parmismobile.Helper.FontHelper;
import com.milazo.parmismobile.Helper.JavaDateFormatter;
import com.milazo.parmismobile.Helper.MyDatabaseHelper;
import com.milazo.parmismobile.Helper.dateFormatter;
import com.milazo.parmismobile.Localize.CalendarTypes;
import com.milazo.parmismobile.Localize.LocaleTypes;
import com.milazo.parmismobile.Localize.Localize;
import com.milazo.parmismobile.dt.Cheq;
import com.milazo.parmismobile.fragments.CheqPageFragment;
import com.milazo.parmismobile.utility.utility;
import com.viewpagerindicator.IconPagerAdapter;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

import net.simonvt.numberpicker.NumberPicker;

// Activity listing payment and income cheques in two tabs
public class CheqPage extends SideView implements
        ViewPager.OnPageChangeListener, AbsListView.OnScrollListener {

    /**
     * Index of the current tab: 0 for payment cheques, 1 for income cheques. onCreate resets it to
     * 0, onPageSelected updates it, and prepareList reads it to decide which tab to reload.
     */
    public static int cheqListType = 0;
    // -------------------------------------------
    MyBackgroundProcess bgProcess;
    /**
     * Income-list counterpart of bgProcess, set by search2 and showIncomeCheq.
     */
    MyBackgroundProccessIncomeCheq bgProcessIncomeCheq;
    /**
     * lastItem value at which the last page reload started, so onScroll starts only one reload per
     * list end; onPageSelected sets it back to 0 for the new tab.
     */
    private int preLast;
    boolean firstTime = true;
    /*
     * cheqList : Contains all CHeqs that selected from DB
     */
    List<Cheq> cheqList;
    // sortBy & orderBy : Current check sorting status
    static int sortBy;
    /**
     * Sort order handed to every query together with sortBy; saved under "orderby" and changed by
     * the toggle in the sort dialog. sortBy is saved under "sortby" and is 1 for due date or 2 for
     * cheque, as the dialog buttons label them.
     */
    static boolean orderBy;
    // String startDate, endDate : filter date range
    String startDate = "";
    /**
     * Date bounds for the payment filter in the form returned by convertLocaleDateToShamsi; an
     * empty string means no bound on that side. prepareList and showOutcomeCheq clear both.
     */
    String endDate = "";
    /**
     * Year, month and day shown when a picker opens. onCreate replaces the -1 values with today's
     * date, so the first time a picker opens it shows today.
     */
    DateTimeData dateTimeStart = new DateTimeData(-1, -1, -1);
    DateTimeData dateTimeEnd = new DateTimeData(-1, -1, -1);
    // selectedCheq, selectedCheqStatus
    int selectedCheq = -1;
    int selectedCheqState = -1;
    /**
     * Shared by the start and end picker dialogs. Each dialog reassigns them when it opens, and
     * the month listener and submit handler read whichever dialog set them last.
     */
    NumberPicker numPickerDay;
    NumberPicker numPickerMonth;
    NumberPicker numPickerYear;
    Dialog dialog;
    ListView cheqlisListView; // listview for cheq items
    Button pass_unpassBtn;
    Button IncomeCheq;
    Button OutomeCheq;
    EditText searchEdittext;
    LinearLayout searchBox;
    MyDatabaseHelper db;
    /**
     * Pass state sent to the filtered payment query: 0 for all, 2 for passed, 1 for not passed.
     * Opening the filter dialog resets it to 0.
     */
    int cheqStateFilter;
    /**
     * filterFlag, once the filter is submitted, sends payment loads down the filter branch and
     * stops onScroll from paging. search is true for a single load and is cleared in that load's
     * onPostExecute.
     */
    boolean filterFlag = false, search = false;
    Dialog filterDialog;
    ViewPager viewpager;
    /**
     * Created when the payee button in the filter dialog opens the account selector. Payment loads
     * use its directory_ids_rec as payIds only when the first id is above zero.
     */
    AdapterAccounts mAdapterAccount;
    TabPageIndicator indicator;
    /**
     * f1 and f2 are the payment and income fragments made by the pager adapter. sf is the fragment
     * that the current load binds its list to and whose cheqListType search2, addNewCheque and
     * onScroll read.
     */
    CheqPageFragment f1 = null, f2 = null, sf = null;

	/**
	 * Reference scroll offset for onScrollDown and onScrollUp. The translation they apply is the
	 * current top minus this value.
	 */
	int mark = 0;
    /**
     * The only progress dialog this activity keeps. showProgressDialog replaces it, and the tasks
     * and onDestroy dismiss it.
     */
    ProgressDialog progressDialog;

    /* Get more information */
    public void moreInfo(View v) {
        // The "From" extra tells GetInformation that this page opened it.
        Intent goToMore = new Intent(CheqPage.this, GetInformation.class);
        goToMore.putExtra("From", "CheqPage");
        CheqPage.this.startActivity(goToMore);
    }

    @Override
    protected void onDestroy() {
        // Dismissing here means a loading dialog that is still showing when the activity is
        // destroyed closes with it.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // EasyTracker needs activityStart here, paired with activityStop in onStop, to track this
        // screen.
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Applies the app's chosen locale again through Localize after every configuration change.
        Localize locale = new Localize(this);
        locale.setCurrentLocale();
    }

    /*
     * open main menu
     */
    public void goHome(View v) {
        // The "Show splash" extra set to "dont show" is the same one the back key sends, so
        // MainActivity opens the same way from both.
        Intent intent = new Intent(CheqPage.this, MainActivity.class);
        intent.putExtra("Show splash", "dont show");
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key opens MainActivity. The method returns false for every key, including back,
        // which tells the framework the event was not consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(CheqPage.this, MainActivity.class);
            intent.putExtra("Show splash", "dont show");
            startActivity(intent);
        }
        return false;
    }

    public void refresh(View v) {
        // Reloads the current tab through prepareList, which also clears the date filter strings.
        // Used after a sort change and whenever another activity returns.
        prepareList();
        Log.d("cheqpage", "refresh");
    }

    public void sidemenu(View v) {
        // Opens or closes the sliding side menu with animation.
        getSlidingMenu().toggle(true);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads after any returning activity, including the add-cheque screens started with
        // codes 1000 and 1001, whatever the result code.
        refresh(null);
        Log.d("cheqpage", "on activity result");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every options menu item opens the settings screen.
        Intent i = new Intent(CheqPage.this, Setting.class);
        startActivity(i);
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_menu, menu);
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cheqpage);
        setIsChildClass(getClass());
        db = new MyDatabaseHelper(this);

        viewpager = (ViewPager) findViewById(R.id.pager);
        indicator = (TabPageIndicator) findViewById(R.id.indicator);
        final ImageButton btnHelp = (ImageButton) findViewById(R.id.help);
        // The help button is only visible when the locale is PersianIR.
        if (Localize.getLocale() != LocaleTypes.PersianIR)
            btnHelp.setVisibility(View.INVISIBLE);
        // initialize sort field and order (ascending or descending)
        sortBy = getPreferences(MODE_PRIVATE).getInt("sortby", 1);
        // With nothing saved, sortBy defaults to 1 and orderBy to true.
        orderBy = getPreferences(MODE_PRIVATE).getBoolean("orderby", true);

        // Set before the adapter and indicator are attached, so the page always opens on the
        // payment tab.
        cheqListType = 0;
        // The pager adapter creates f1 and f2 through getItem as the pager asks for pages.
        viewpager.setAdapter(new mAdapter(getSupportFragmentManager()));

        Log.d("cheqpage", "on create");

        /*
         * set font size
         */
        SharedPreferences sp = getSharedPreferences("parmisPreference",
                MODE_PRIVATE);
        // getInt returns -1 when "fontSize" is missing, which replaces the 14. The catch keeps 14
        // only when getInt throws, as it does for a value stored under that key with another type.
        int fontSize = 14;
        try {
            fontSize = sp.getInt("fontSize", -1);
        } catch (Exception e) {
        }
        indicator.setTabTextSize(fontSize);
        indicator.setTabTypeFace(FontHelper.appFont);
        // After setViewPager the indicator acts as the pager's page listener, and
        // setOnPageChangeListener below makes it forward page changes to this activity.
        indicator.setViewPager(viewpager);
        indicator.setCurrentItem(cheqListType);

        pass_unpassBtn = (Button) findViewById(R.id.cheqpage_pass_btn);
        // The pass/unpass button is hidden on this page.
        pass_unpassBtn.setVisibility(View.GONE);

        searchBox = (LinearLayout) findViewById(R.id.search_box);
        searchEdittext = (EditText) findViewById(R.id.search_edittext);
        // Brought to front so the search box draws over the pager when it is shown.
        searchBox.bringToFront();

        JavaDateFormatter jdf = new JavaDateFormatter();
        indicator.setOnPageChangeListener(this);

        // Typing does not search; a search runs only when search2 is invoked.
        searchEdittext.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Today's date is read in the Iranian form and converted to the user's locale calendar.
        // Its year, month and day seed both pickers, so the filter dialog opens on today.
        String date = jdf.getIranianDateFormatted();
        date = dateFormatter.convertLocaleDate(CheqPage.this, date);
        int iYear = dateFormatter.getYear(date);
        int iMonth = dateFormatter.getMonth(date);
        int iDay = dateFormatter.getDay(date);
        dateTimeStart.setDate(iYear, iMonth, iDay);
        dateTimeEnd.setDate(iYear, iMonth, iDay);
        // Loads the first tab only after the pickers are seeded.
        prepareList();
        Cacher.goHomeLong(this, R.id.imageButton1);
    }

    /**
     * Switches the search box between VISIBLE and INVISIBLE; any other visibility is left as it
     * is. The text field gets focus either way.
     */
    public void search1(View v) {
        searchEdittext.requestFocus();
        if (searchBox.getVisibility() == View.INVISIBLE) {
            searchBox.setVisibility(View.VISIBLE);
        } else if (searchBox.getVisibility() == View.VISIBLE) {
            searchBox.setVisibility(View.INVISIBLE);
        }

    }

    public void search2(View v) {

        // Tells the next load to query with -1 instead of 0 and then keep only the matches for the
        // search text in onPostExecute, which clears the flag.
        search = true;

        // The current tab's fragment decides which list is searched.
        if (sf.cheqListType == 0) {
            bgProcess = new MyBackgroundProcess();
            bgProcess.execute();
        } else if (sf.cheqListType == 1) {
            bgProcessIncomeCheq = new MyBackgroundProccessIncomeCheq();
            bgProcessIncomeCheq.execute();
        }

    }

    /**
     * sort by due date or by cheque, ascending or descending
     */
    public void sortBy(View v) {
        // Reuses the long-press layout: the delete button becomes the due-date sort, the edit
        // button the cheque sort, and the disable button is hidden.
        final Dialog dialog = new Dialog(CheqPage.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.R.color.transparent));

        dialog.setContentView(R.layout.itemlongpress);
        // set up button
        Button incomeTransaction = (Button) dialog
                .findViewById(R.id.long_i_delete);
        Button outcomeTransaction = (Button) dialog
                .findViewById(R.id.long_i_edit);
        Button tranferTransaction = (Button) dialog
                .findViewById(R.id.long_i_disable);
        ToggleButton toggleButton1 = (ToggleButton) dialog
                .findViewById(R.id.toggleButton1);
        toggleButton1.setTypeface(FontHelper.appFont);
        // Each change of the toggle saves the new order and reloads the current tab.
        toggleButton1
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        SharedPreferences shp = getPreferences(MODE_PRIVATE);
                        orderBy = isChecked;
                        shp.edit().putBoolean("orderby", isChecked).commit();
                        refresh(null);
                    }
                });
        toggleButton1.setVisibility(View.VISIBLE);
        // The listener is already in place, so this call runs it, saving and reloading, whenever
        // orderBy differs from the toggle's initial state.
        toggleButton1.setChecked(orderBy);
        toggleButton1.setBackgroundResource(R.drawable.parmis_radio_btn);
        tranferTransaction.setVisibility(View.VISIBLE);
        tranferTransaction.setGravity(Gravity.CENTER);
        incomeTransaction.setText(R.string.dudate_cheq);
        outcomeTransaction.setText(R.string.sort_cheq);
        tranferTransaction.setText("");
        tranferTransaction.setVisibility(View.GONE);

        // highlight the current sort field
        switch (sortBy) {
            // Highlights the button of the current sort field; a sortBy value other than 1 or 2
            // highlights none.
            case 1:
                incomeTransaction.setBackgroundColor(getResources().getColor(
                        R.color.Parmis));
                incomeTransaction.setTextColor(Color.WHITE);
                break;
            case 2:
                outcomeTransaction.setBackgroundColor(getResources().getColor(
                        R.color.Parmis));
                outcomeTransaction.setTextColor(Color.WHITE);
                break;
        }
        incomeTransaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the due-date sort and reloads the current tab with it.
                sortBy = 1;
                dialog.cancel();
                getPreferences(MODE_PRIVATE).edit()
                        .putInt("sortby", sortBy).commit();
                refresh(null);
            }
        });
        outcomeTransaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the cheque sort and reloads the current tab with it.
                sortBy = 2;
                dialog.cancel();
                getPreferences(MODE_PRIVATE).edit()
                        .putInt("sortby", sortBy).commit();
                refresh(null);
            }
        });
        tranferTransaction.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(CheqPage.this, addTransfer.class);
                i.putExtra("transfer", true);
                CheqPage.this.startActivity(i);
                dialog.cancel();
            }
        });

        dialog.show();
    }

    public void showOutcomeCheq(View v) {
        // Empties the list in place, drops the date bounds and loads payments. execute returns at
        // once, so the query runs after cheqListType below is set to 0.
        cheqList.removeAll(cheqList);
        startDate = "";
        endDate = "";
        bgProcess = new MyBackgroundProcess();
        bgProcess.execute();
        OutomeCheq.setBackgroundColor(getResources().getColor(R.color.Parmis));
        OutomeCheq.setEnabled(false);

        IncomeCheq.setEnabled(true);
        IncomeCheq.setBackgroundColor(getResources().getColor(R.color.ParmisGray));

        cheqListType = 0;
    }

    public void showIncomeCheq(View v) {
        // Unlike showOutcomeCheq, keeps the date strings and the current list contents until the
        // income task replaces the list.
        IncomeCheq.setBackgroundColor(getResources().getColor(R.color.Parmis));

        bgProcessIncomeCheq = new MyBackgroundProccessIncomeCheq();
        bgProcessIncomeCheq.execute();

        IncomeCheq.setEnabled(false);
        OutomeCheq.setEnabled(true);
        OutomeCheq.setBackgroundColor(getResources().getColor(R.color.ParmisGray));

        cheqListType = 1;
    }

    public void addNewCheque(View v) {
        // On the income tab, opens AddTransaction with request code 1001; otherwise opens
        // AddOutcomeTransaction with 1000. Both results come back to onActivityResult, which
        // reloads.
        if (sf.cheqListType == 1) {
            Intent addIncomeChequeTransaction = new Intent(CheqPage.this,
                    AddTransaction.class);
            addIncomeChequeTransaction
                    .putExtra("from_cheq_page", true);
            startActivityForResult(addIncomeChequeTransaction, 1001);
        } else {
            Intent i = new Intent(CheqPage.this, AddOutcomeTransaction.class);
            i.putExtra("fromChequePage", true);
            startActivityForResult(i, 1000);
        }
    }

    public void filterCheqs(View v) {

        filterDialog = new Dialog(CheqPage.this);
        // No title must be requested before setContentView, as the next comment notes.
        filterDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        /*
         * requesting no title for dialogs must be before set content view to
         * take effect
         */
        filterDialog.setContentView(R.layout.filter_cheq);
        filterDialog.show();

        // Opens an account selector filled from selectParentAccSelector(0). The first two arrays
        // of the result feed AdapterAccounts, so that result must hold at least two entries. The
        // adapter receives the payee button and keeps the chosen ids for payIds.
        final Button chequePayTo = (Button) filterDialog.findViewById(R.id.cheque_pay_to);
        chequePayTo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Dialog myDialog = new Dialog(CheqPage.this);
                List<String[]> acc_list = new ArrayList<String[]>();
                String list1[];
                String list2[];

                acc_list = db.selectParentAccSelector(0);
                list1 = acc_list.get(0);
                list2 = acc_list.get(1);

                final Dialog dialog = new Dialog(CheqPage.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                dialog.setContentView(R.layout.accountselector_dialog);

                final ListView mainListView = (ListView) dialog
                        .findViewById(R.id.accountselector_firstlistView);

                mAdapterAccount = new AdapterAccounts(CheqPage.this,
                        android.R.layout.simple_list_item_1, list1, list2,
                        dialog, chequePayTo);

                mainListView.setAdapter(mAdapterAccount);

                ImageButton add = (ImageButton) dialog.findViewById(R.id.add_account_imageButton);
                // The add-account button is hidden in this selector, so only existing accounts can
                // be chosen.
                add.setVisibility(View.INVISIBLE);

                dialog.show();
            }
        });

        final Button startDateBtn = (Button) filterDialog.findViewById(R.id.filterdialog_startdate);
        final Button endDateBtn = (Button) filterDialog.findViewById(R.id.filterdialog_enddate);
        // The buttons show the current bound strings; an empty bound shows a blank button.
        startDateBtn.setText(startDate);
        endDateBtn.setText(endDate);
        Button submitFilter = (Button) filterDialog.findViewById(R.id.filterdialog_submit);
        final CheckBox passStateBox = (CheckBox) filterDialog.findViewById(R.id.filterpage_pass_state);
        final CheckBox notPassStateBox = (CheckBox) filterDialog.findViewById(R.id.filterpage_notpass_state);
        passStateBox.setTypeface(FontHelper.appFont);
        notPassStateBox.setTypeface(FontHelper.appFont);
        // Both boxes start checked, matching cheqStateFilter 0 (all states) set on the next line.
        passStateBox.setChecked(true);
        notPassStateBox.setChecked(true);
        cheqStateFilter = 0; // default is all states
        startDateBtn.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(CheqPage.this);
                dialog.setContentView(R.layout.timepickerdialog);
                dialog.setTitle(R.string.select_begin_date);
                // Months 1 to 6 allow up to 31 days and months 7 to 12 allow up to 30. Only
                // changes from the month picker are handled.
                final NumberPicker.OnValueChangeListener onChangeListener = new NumberPicker.OnValueChangeListener() {

                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal,
                                              int newVal) {
                        if (picker == numPickerMonth) {
                            if (newVal <= 6) {
                                numPickerDay.setMaxValue(31);
                            } else {
                                numPickerDay.setMaxValue(30);
                            }
                        }
                    }
                };

                numPickerYear = (NumberPicker) dialog.findViewById(R.id.yearpicker);
                numPickerMonth = (NumberPicker) dialog.findViewById(R.id.monthpicker);
                numPickerDay = (NumberPicker) dialog.findViewById(R.id.daypicker);
                Button submitDate = (Button) dialog.findViewById(R.id.submitDate);
                numPickerMonth.setOnValueChangedListener(onChangeListener);


                // Year range per calendar: 1380 to 1400 by default, 2010 to 2030 for Gregorian,
                // 1430 to 1450 for Hijri.
                int minYear = 1380;
                int maxYear = 1400;

                if (Localize.getCalendar() == CalendarTypes.Gregorian) {
                    minYear = 2010;
                    maxYear = 2030;
                } else if (Localize.getCalendar() == CalendarTypes.Hijri) {
                    minYear = 1430;
                    maxYear = 1450;
                }

                // Raises the upper bound so the stored start year fits. For example, a Gregorian
                // start year of 2035 gives a maximum of 2035 instead of 2030.
                maxYear = Math.max(maxYear, dateTimeStart.getYear());
                numPickerYear.setMinValue(minYear);
                numPickerYear.setMaxValue(maxYear);
                // Scrolling past the last year wraps around to the first.
                numPickerYear.setWrapSelectorWheel(true);

                numPickerMonth.setMinValue(1);
                numPickerMonth.setMaxValue(12);
                // Shows month names from dateFormatter in place of the numbers 1 to 12.
                numPickerMonth.setDisplayedValues(dateFormatter.getMonthNames(CheqPage.this));

                numPickerDay.setMinValue(1);
                numPickerDay.setMaxValue(31);

                // The picker opens on the last submitted start date, or on today before any
                // submission.
                numPickerYear.setValue(dateTimeStart.getYear());
                numPickerMonth.setValue(dateTimeStart.getMonth());
                numPickerDay.setValue(dateTimeStart.getDay());

                submitDate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stores the picked values. startDate gets the converted form that the
                        // queries use, while the button shows the date in the locale calendar.
                        dateTimeStart.setDate(numPickerYear.getValue(),
                                numPickerMonth.getValue(),
                                numPickerDay.getValue());

                        startDate = dateFormatter.convertLocaleDateToShamsi(CheqPage.this,
                                dateTimeStart.toString());

                        startDateBtn.setText(dateTimeStart.toString());
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        endDateBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same picker as for the start date, working on dateTimeEnd and endDate.
                final Dialog dialog = new Dialog(CheqPage.this);
                dialog.setContentView(R.layout.timepickerdialog);
                dialog.setTitle(R.string.select_end_date);
                final NumberPicker.OnValueChangeListener onChangeListener = new NumberPicker.OnValueChangeListener() {

                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal,
                                              int newVal) {
                        if (picker == numPickerMonth) {
                            if (newVal <= 6) {
                                numPickerDay.setMaxValue(31);
                            } else {
                                numPickerDay.setMaxValue(30);
                            }
                        }
                    }
                };
                numPickerYear = (NumberPicker) dialog
                        .findViewById(R.id.yearpicker);
                numPickerMonth = (NumberPicker) dialog
                        .findViewById(R.id.monthpicker);
                numPickerDay = (NumberPicker) dialog
                        .findViewById(R.id.daypicker);
                Button submitDate = (Button) dialog
                        .findViewById(R.id.submitDate);
                numPickerMonth.setOnValueChangedListener(onChangeListener);


                int minYear = 1380;
                int maxYear = 1400;

                if (Localize.getCalendar() == CalendarTypes.Gregorian) {
                    minYear = 2010;
                    maxYear = 2030;
                } else if (Localize.getCalendar() == CalendarTypes.Hijri) {
                    minYear = 1430;
                    maxYear = 1450;
                }
                // Raises the upper bound so the stored end year fits, as for the start picker.
                maxYear = Math.max(maxYear, dateTimeEnd.getYear());
                numPickerYear.setMinValue(minYear);
                numPickerYear.setMaxValue(maxYear);

                numPickerYear.setWrapSelectorWheel(true);

                numPickerMonth.setMinValue(1);
                numPickerMonth.setMaxValue(12);
                numPickerMonth.setDisplayedValues(dateFormatter.getMonthNames(CheqPage.this));

                numPickerDay.setMinValue(1);
                numPickerDay.setMaxValue(31);

                // The picker opens on the last submitted end date, or on today before any
                // submission.
                numPickerYear.setValue(dateTimeEnd.getYear());
                numPickerMonth.setValue(dateTimeEnd.getMonth());
                numPickerDay.setValue(dateTimeEnd.getDay());

                submitDate.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Stores the picked values. endDate gets the converted form that the
                        // queries use, while the button shows the locale-calendar text.
                        dateTimeEnd.setDate(numPickerYear.getValue(),
                                numPickerMonth.getValue(),
                                numPickerDay.getValue());

                        endDate = dateFormatter.convertLocaleDateToShamsi(CheqPage.this,
                                dateTimeEnd.toString());

                        endDateBtn.setText(dateTimeEnd.toString());
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        submitFilter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Maps the boxes to a state: both or neither checked gives 0, only passed gives 2,
                // and only not passed gives 1.
                if (passStateBox.isChecked() && notPassStateBox.isChecked()) {
                    cheqStateFilter = 0; // all states
                } else if (passStateBox.isChecked()) {
                    cheqStateFilter = 2; // passed
                } else if (notPassStateBox.isChecked()) {
                    cheqStateFilter = 1; // unpassed
                } else {
                    cheqStateFilter = 0; // all states
                }
                Log.d("cheq page ", " cheqfilterstate is  " + cheqStateFilter);
                // From now on payment loads take the filter branch, and onScroll stops paging
                // because the filtered query is not paged by offset.
                filterFlag = true;
                // The filter applies to the payment query, so the payment tab is shown before that
                // load starts.
                indicator.setCurrentItem(0);
                bgProcess = new MyBackgroundProcess();
                bgProcess.execute();
                filterDialog.dismiss();
            }
        });

    }

    public void pass_unpass(View v) {
    }

    /**
     * reset the date filter and reload the list of the current tab
     */
    public void prepareList() {
        // Clears the date bounds before reloading. ViewPager reports a selection only when the
        // page actually changes, so onPageSelected is called directly to make sure the current tab
        // still reloads.
        startDate = "";
        endDate = "";
        viewpager.setCurrentItem(cheqListType);
        indicator.setCurrentItem(cheqListType);
        onPageSelected(cheqListType);
    }

	private void showProgressDialog() {
		// Each load opens a new dialog and keeps only the latest in progressDialog, so a dialog
		// still showing is dismissed first. onPostExecute dismisses whichever that field holds.
		if (progressDialog != null)
			progressDialog.dismiss();
		progressDialog = new ProgressDialog(CheqPage.this);
		progressDialog.setMessage(getString(R.string.loading));
		progressDialog.setCancelable(false);
		// The dialog cannot be cancelled, so it stays up until a task's onPostExecute or onDestroy
		// dismisses it.
		progressDialog.show();
	}

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Resetting preLast lets paging start again at the end of the new tab's list.
        preLast = 0;
        cheqListType = position;

        // Detaches the previous fragment's list from paging; the new load's onPostExecute attaches
        // the list it binds.
        if (sf != null)
            sf.cheqlisListView.setOnScrollListener(null);

        // Position 0 starts the payment load and any other position the income load. Each task's
        // onPreExecute also points sf at its fragment.
        if (position == 0) {
            sf = f1;

            MyBackgroundProcess bgProcess = new MyBackgroundProcess();

            bgProcess.execute();
        } else {
            sf = f2;

            MyBackgroundProccessIncomeCheq bgProcessIncomeCheq = new MyBackgroundProccessIncomeCheq();
            bgProcessIncomeCheq.execute();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // For example, with the first visible row 10, 10 rows visible and 20 in total, lastItem is
        // 20, which equals the total, so the last row is on screen.
        final int lastItem = firstVisibleItem + visibleItemCount;
        // Paging runs only for plain lists, not while a search is pending or after the filter was
        // submitted.
        if (lastItem == totalItemCount && !search && !filterFlag) {
            if (preLast != lastItem) { // to avoid multiple calls for last item
                preLast = lastItem;
                // The current fragment's list type picks the reload task, which appends the next
                // page.
                if (sf.cheqListType == 0) {
                    ReloadBackgroundProcessCheq reloadCheqList = new ReloadBackgroundProcessCheq();
                    reloadCheqList.execute();
                } else if (sf.cheqListType == 1) {
                    RelaodBackgroundProccessIncomeCheq reloadCheqIncomeList = new RelaodBackgroundProccessIncomeCheq();
                    reloadCheqIncomeList.execute();
                }
            }
        }
	}

	private  void onScrollDown(int top, View sidemenu){
		// Moves the view up as the list scrolls down, never further than its own height. For
		// example, with mark 0, top -150 and height 100, the translation becomes max(-100, -150) =
		// -100. Once the view is fully hidden, mark moves to top plus height, so the difference
		// restarts from there.
		float diff = top - mark;
		if(sidemenu.getTranslationY() > -sidemenu.getHeight() )
			sidemenu.setTranslationY(Math.max(-sidemenu.getHeight(), diff));
		else
			mark = top + sidemenu.getHeight();
	}

	private void onScrollUp(int top, View sidemenu){
		// Moves the view back down with the list, never past 0. Once it is fully shown, mark
		// follows top, so the next scroll down starts from the current offset.
		float diff = top - mark;
		if(sidemenu.getTranslationY() < 0)
			sidemenu.setTranslationY(Math.min(0.0F, diff));
		else
			mark = top;
	}

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    // *---------------------------------------------------------------------------------------------*//
    /**
     * inner class as an AsyncTask to avoid from UI being blocked until called
     * routine finishes
     */
    private class RelaodBackgroundProccessIncomeCheq extends
            AsyncTask<Void, Void, Boolean> {
        // The fetched page; the adapter's list takes it on the UI thread, in onPostExecute.
        List<Cheq> page;

        @Override
        protected void onPreExecute() {
            // Shows the loading dialog on the UI thread before the query starts.
            showProgressDialog();
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Fetches the next income page, using the number already loaded as the offset. With 20
            // rows shown, the query starts at 20.
            page = utility.LconvertCheqIncome2Cheq(db
                    .getAllCheqIncome(sortBy, orderBy, cheqList.size()));
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // doInBackground always returns true, so the page is always appended here.
            if (result) {
                // Appends to the same list object the fragment's adapter holds, then refreshes it.
                // For example, 20 loaded rows plus a 20-row page show 40.
                cheqList.addAll(page);
                sf.notifyDataSetChanged();
            } else {
                Log.d("cheqpageError", "");
            }
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

    }


    // *---------------------------------------------------------------------------------------------*//
    /**
     * inner class as an AsyncTask to avoid from UI being blocked until called
     * routine finishes
     */
    private class MyBackgroundProccessIncomeCheq extends
            AsyncTask<Void, Void, Boolean> {
        @Override
        protected void onPreExecute() {

            // Binds the result to the income fragment when it exists; otherwise sf keeps its
            // current fragment.
            if (f2 != null)
                sf = f2;

            // Created on first use; doInBackground, like the payment task, replaces this list.
            if (cheqList == null) {
                cheqList = new ArrayList<Cheq>();
            }

            showProgressDialog();

            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // A new list, so the adapter still bound to the old one is not changed off the UI thread.
            cheqList = new ArrayList<Cheq>();

            // A search fetch passes -1 while a plain load passes 0, the offset of the first page.
            if (search) {
                cheqList.addAll(utility.LconvertCheqIncome2Cheq(db.getAllCheqIncome(sortBy, orderBy, -1)));
            } else {
                cheqList.addAll(utility.LconvertCheqIncome2Cheq(db.getAllCheqIncome(sortBy, orderBy, 0)));
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                try {
                    // Binds the new list and attaches the scroll listener that onPageSelected
                    // removed. An exception from either call is only logged.
                    sf.setadapter(cheqList);
                    sf.cheqlisListView.setOnScrollListener(CheqPage.this);
                } catch (Exception e) {
                    Log.d("chequepage", "nullpiionterexception");
                }
            } else {
                Log.d("cheqpageError", "");
            }
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // Keeps the cheques whose serial, amount written as text, any of the three directory
            // names or bank name contains the search text; the match is case-sensitive. For
            // example, the text "12" matches an amount of 1200.
            if (search) {
                search = false;
                List<Cheq> cheqs = new ArrayList<Cheq>();
                for (Cheq c : cheqList) {

                    if (c.getCheqSerial().contains(
                            searchEdittext.getText())
                            || String.valueOf(c.getCheqAmount()).contains(
                            searchEdittext.getText())
                            || c.getCheqDirectoryName()[0]
                            .contains(searchEdittext
                                    .getText())
                            || c.getCheqDirectoryName()[1]
                            .contains(searchEdittext
                                    .getText())
                            || c.getCheqDirectoryName()[2]
                            .contains(searchEdittext
                                    .getText())
                            || c.getBankName().contains(
                            searchEdittext.getText()))
                        cheqs.add(c);
                }
                // Replaces the contents in place, so the adapter bound just above shows the
                // matches after notifyDataSetChanged.
                cheqList.removeAll(cheqList);
                cheqList.addAll(cheqs);
                sf.notifyDataSetChanged();
            }
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    private class ReloadBackgroundProcessCheq extends
            AsyncTask<Void, Void, Boolean> {
        // The fetched page; the adapter's list takes it on the UI thread, in onPostExecute.
        List<Cheq> page;

        @Override
        protected void onPreExecute() {
            // Unlike the other tasks, this one does not call super.onPreExecute.
            showProgressDialog();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            int payIds[] = {-1, -1, -1};
            Log.d("1", " ");
            // Without a chosen account, the ids stay {-1, -1, -1}; an account is used only when
            // its first id is above zero.
            if (mAdapterAccount != null) { // if account is undefined we use the whole db as a parameter
                if (mAdapterAccount.directory_ids_rec[0] > 0) {
                    Log.d("3", mAdapterAccount.directory_ids_rec[0] + " "
                            + mAdapterAccount.directory_ids_rec[1] + " "
                            + mAdapterAccount.directory_ids_rec[2]);
                    payIds = mAdapterAccount.directory_ids_rec;
                }
            }
            // Fetches the next page of payment cheques, using the number already loaded as the
            // offset. With 20 rows shown, the query starts at 20. The empty dates and the -1 state
            // and mode match an unfiltered load.
            page = db.getCheqs("", "", -1, -1, payIds, sortBy, orderBy,
                    cheqList.size());
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                // Appends the page to the bound list and refreshes the fragment.
                cheqList.addAll(page);
                sf.notifyDataSetChanged();
            }
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Full payment load started by tab selection, search, the filter and showOutcomeCheq. Its
     * result replaces cheqList rather than appending to it.
     */
    private class MyBackgroundProcess extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            int payIds[] = {-1, -1, -1};
            Log.d("1", " ");
            if (mAdapterAccount != null) { // if account is undefined we use the whole db as a parameter
                if (mAdapterAccount.directory_ids_rec[0] > 0) {
                    Log.d("3", mAdapterAccount.directory_ids_rec[0] + " "
                            + mAdapterAccount.directory_ids_rec[1] + " "
                            + mAdapterAccount.directory_ids_rec[2]);
                    payIds = mAdapterAccount.directory_ids_rec;
                }
            }
            // Chooses the query mode from the bounds that are set: 3 for both, 1 for start only, 2
            // for end only, 0 for none. For example, a set start date with an empty end date gives
            // mode 1.
            if (filterFlag) {
                if (!startDate.equals("") && !endDate.equals("")) {
                    Log.d("cheq page ", " both date filter");
                    cheqList = db.getCheqs(startDate, endDate,
                            cheqStateFilter, 3, payIds, sortBy, orderBy, -1);
                } else if (!startDate.equals("")) {
                    Log.d("cheq page ", " start date filter");
                    cheqList = db
                            .getCheqs(startDate, endDate, cheqStateFilter, 1,
                                    payIds, sortBy, orderBy, -1);
                } else if (!endDate.equals("")) {
                    Log.d("cheq page ", " end date filter");
                    cheqList = db
                            .getCheqs(startDate, endDate, cheqStateFilter, 2,
                                    payIds, sortBy, orderBy, -1);
                } else {
                    Log.d("cheq page ", " no date filter");
                    cheqList = db
                            .getCheqs(startDate, endDate, cheqStateFilter, 0,
                                    payIds, sortBy, orderBy, -1);
                }
            } else {
                // Outside the filter, a search fetch passes -1 and a plain load passes 0, the
                // first-page offset used by paging.
                if (search) {
                    cheqList = db.getCheqs("", "", -1, -1, payIds,
                            sortBy, orderBy, -1);
                } else
                    cheqList = db.getCheqs("", "", -1, -1, payIds,
                            sortBy, orderBy, 0);
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                try {
                    // Binds the new list and attaches paging; any exception is ignored.
                    sf.setadapter(cheqList);
                    sf.cheqlisListView.setOnScrollListener(CheqPage.this);
                } catch (Exception e) {
                }
            }
            // Same text match as the income task, over serial, amount, the three directory names
            // and bank name, then refreshes the fragment's adapter.
            if (search) {
                search = false;
                List<Cheq> cheqs = new ArrayList<Cheq>();
                for (Cheq c : cheqList) {

                    if (c.getCheqSerial().contains(
                            searchEdittext.getText())
                            || String.valueOf(c.getCheqAmount()).contains(
                            searchEdittext.getText())
                            || c.getCheqDirectoryName()[0]
                            .contains(searchEdittext
                                    .getText())
                            || c.getCheqDirectoryName()[1]
                            .contains(searchEdittext
                                    .getText())
                            || c.getCheqDirectoryName()[2]
                            .contains(searchEdittext
                                    .getText())
                            || c.getBankName().contains(
                            searchEdittext.getText()))
                        cheqs.add(c);
                }
                cheqList.removeAll(cheqList);
                cheqList.addAll(cheqs);
                sf.adapter.notifyDataSetChanged();
            }
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

        }

        @Override
        protected void onPreExecute() {
            // Shows the loading dialog, then points sf at the payment fragment when it exists.
            showProgressDialog();

            if (f1 != null)
                sf = f1;
        }
    }

    /**
     * this class is used for creating multi fragment pages
     *
     */
    class mAdapter extends FragmentPagerAdapter implements IconPagerAdapter {
        /**
         * Tab titles, payments first. The order matches the positions in getItem and cheqListType.
         */
        String[] CONTENT = new String[]{
                getString(R.string.payment_doc), getString(R.string.receipt_doc)};

        public mAdapter(FragmentManager fm) {
            super(fm);

        }

        /**
         * FragmentPagerAdapter calls this only when a page's fragment does not exist yet. Each
         * call records the fragment in f1 or f2 and sets sf and cheqlisListView.
         */
        @Override
        public Fragment getItem(int position) {
            /*
             * 0 is the payment cheques page, 1 the income cheques page
             */
            switch (position) {
                case 0:
                    f1 = CheqPageFragment.getInstance();
                    f1.setPos(0);
                    cheqlisListView = f1.cheqlisListView;
                    sf = f1;
                    return f1;
                case 1:
                    f2 = CheqPageFragment.getInstance();
                    f2.setPos(1);
                    cheqlisListView = f2.cheqlisListView;
                    sf = f1;
                    return f2;
            }

            // getCount is 2, so only positions 0 and 1 are requested.
            return null;
        }

        @Override
        public int getCount() {
            return CONTENT.length;
        }

        /*
         * page titles are shown instead of icons
         */
        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps any position inside the two titles.
            return CONTENT[position % CONTENT.length];
        }

        @Override
        public int getIconResId(int index) {
            // 0 means no icon, so the indicator shows the titles from getPageTitle.
            return 0;
        }
    }
}
