/*
 * Shows cheques on a two-page ViewPager with a tab indicator, and its toolbar can swap to a search
 * box. It also opens sort and filter dialogs whose clicks are handled by listener classes. Each of
 * those listeners and each CheqLoadTask is built with this activity and a numeric code. Search
 * text, filter values, dates and the current page fragment are kept in public fields on the
 * activity. Selecting a page, whether through the tabs or through resetPages, picks that page's
 * fragment and starts a background load. onCreate must bind the views, pager adapter and indicator
 * before its closing resetPages starts the first load.
 */
package com.milazo.parmismobile.Cheq;

import app.cheq.listeners.ActionClickListener;
import app.cheq.listeners.CheqDateClickListener;
import app.cheq.listeners.CheqDialogClickListener;
import app.cheq.listeners.CheqLoadTask;
import app.cheq.listeners.CheqPageClickListener;
import app.cheq.listeners.CheqPagerAdapter;
import app.cheq.listeners.ClearClickListener;
import app.cheq.listeners.DialogClickListener;
import app.cheq.listeners.EditorActionListener;
import app.cheq.listeners.OrderByToggleListener;
import app.cheq.listeners.VisibilityAnimationListener;

import calculator.PersianDate;

import app.listeners.DateHelper;
import app.notify.AppHelper;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.datastore.preferences.protobuf.DialogHelper;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.DateConversions;
import com.milazo.parmismobile.Class.Components.newComponents.RadioView;
import com.milazo.parmismobile.Class.Helper.Theme.RelativeTheme;
import com.milazo.parmismobile.Class.ParmisTextView;
import com.milazo.parmismobile.FontAwesome2;
import com.milazo.parmismobile.GetInformationActivity;
import com.milazo.parmismobile.Main.Class.App;
import com.milazo.parmismobile.Main.newui.NewMainActivity;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.Providers.PreferenceKey;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Settings.Setting;
import com.milazo.parmismobile.Transactions.AddOutcomeTransaction;
import com.milazo.parmismobile.Transactions.AddTransaction;
import com.milazo.parmismobile.activity.BaseActivity;
import com.milazo.parmismobile.adapter.AccountSelectorDialogAdapter;
import com.milazo.parmismobile.fragments.CheqPageFragment;
import com.viewpagerindicator.TabPageIndicator;
import com.zl.reik.dilatingdotsprogressbar.DilatingDotsProgressBar;

import fonts.FontHolder;
import theme.ThemeUtils;
import digits.DigitConverter;

import java.util.ArrayList;
import java.util.List;

import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import app.dialogs.PickerDialog;

import net.simonvt.numberpicker.NumberPicker;

/**
 * Registered as the page-change listener on the tab indicator in onCreate, so tab taps and swipes
 * reach onPageSelected; resetPages also calls onPageSelected itself.
 */
public class CheqPage extends BaseActivity implements OnPageChangeListener {

    /**
     * False when the list has to be refreshed on the next resume
     */
    public boolean refreshPending = true;
    /**
     * Database
     */
    public MyDatabaseHelper databaseHelper;
    public AppCompatImageButton backButton;
    public com.milazo.parmismobile.Class.Components.ParmisTextView titleView;
    public ImageButton searchButton;
    /**
     * These are static, so every instance of this activity shares them. onCreate reloads sortMode
     * (default 1) and sortDescending (default true) from this activity's private preferences and
     * resets currentPage to 0.
     */
    public static int sortMode;
    public static int currentPage;
    public static boolean sortDescending;
    public RelativeTheme menuBar;

    public ImageView cancelSearchIcon, searchIcon;
    public DilatingDotsProgressBar progressBar;
    public RelativeLayout searchBox;
    public AppCompatImageView filterIcon;
    public AppCompatImageView sortIcon;
    /**
     * Assigned only when filterCheqs builds the filter dialog, and toggleFilter uses it, so
     * toggleFilter needs that dialog to have been opened at least once.
     */
    public ParmisTextView deleteFilterButton;
    public ViewSwitcher searchSwitcher;
    public EditText searchEditText;
    public ViewPager pager;
    public TabPageIndicator tabIndicator;
    public List items;
    /**
     * Both queries start empty and resetPages clears them before each reload. startDate, endDate
     * and payTo start null and are written into the filter dialog's fields each time it opens.
     */
    public String searchQuery = "", filterQuery = "", startDate, endDate, payTo;
    public AccountSelectorDialogAdapter accountAdapter = null;
    public NumberPicker pickerOne, pickerTwo, pickerThree;
    /**
     * Both start as -1/-1/-1 and are set to today's year, month and day in onCreate before the
     * first load.
     */
    public final PersianDate primaryColor = new PersianDate(-1, -1, -1), accentColor = new PersianDate(-1, -1, -1);
    /**
     * Set back to false at the start of every page selection.
     */
    public boolean pageReady = false;
    /**
     * Reset to 0 every time the filter dialog is opened.
     */
    public int filterCount = 0;
    public boolean searchExpanded = false;
    /**
     * After onPageSelected, currentFragment points at one of the two page fragments. goHideSearch,
     * toggleFilter and openAddTransaction dereference it, so they rely on a page having been
     * selected.
     */
    public CheqPageFragment pageOneFragment = null, pageTwoFragment = null, currentFragment = null;
    /**
     * Taken from the launching intent's "FromTab" extra and handed back in goHome; stays empty
     * when the extra is absent.
     */
    public String sourceTab = "";
    /**
     * Emptied whenever the filter dialog opens on the second page.
     */
    public ArrayList selectedTypes = new ArrayList();
    public String selectedType = "";

    /**
     * The view argument is not used, which is why onResume can pass null.
     */
    public void refresh(final View view) {
        resetPages();
        Log.d("acheqpaged", "refresh");
    }


    /**
     * Fires when the user clicks the search button
     *
     * @param view view
     */
    public void searchOpen(final View view) {
        // Every toolbar control is hidden so the search box can take the menu bar's place.
        menuBar.setVisibility(RelativeLayout.GONE);
        backButton.setVisibility(RelativeLayout.GONE);
        searchButton.setVisibility(RelativeLayout.GONE);
        titleView.setVisibility(RelativeLayout.GONE);
        sortIcon.setVisibility(RelativeLayout.GONE);
        filterIcon.setVisibility(RelativeLayout.GONE);
        final Animation bounceAnim = AnimationUtils.loadAnimation(
                this, R.anim.bounce);

        searchSwitcher.setInAnimation(bounceAnim);

        final Animation in = bounceAnim;
        // in is the same Animation object as bounceAnim, so this attaches
        // VisibilityAnimationListener (code 0) to the in-animation already given to the switcher.
        in.setAnimationListener(new VisibilityAnimationListener(this, 0));

        // Animate out
        searchSwitcher.showNext();
        // The search widgets are made visible explicitly after the switch, and focus is requested
        // so typing lands in the search field.
        searchBox.setVisibility(View.VISIBLE);
        cancelSearchIcon.setVisibility(View.VISIBLE);
        searchIcon.setVisibility(View.VISIBLE);
        searchEditText.setVisibility(View.VISIBLE);
        searchEditText.requestFocus();


    }

    /**
     * Reverses searchOpen: hides the keyboard and search widgets, restores the toolbar, then
     * reloads the current page without a query.
     */
    public void goHideSearch(View view) {
        final InputMethodManager imm = (InputMethodManager) getSystemService(
                INPUT_METHOD_SERVICE);
        // Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS, so a keyboard shown with SHOW_FORCED is
        // left open.
        imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 2);


        searchBox.setVisibility(RelativeLayout.GONE);
        cancelSearchIcon.setVisibility(View.GONE);
        searchIcon.setVisibility(View.GONE);

        searchEditText.setVisibility(RelativeLayout.GONE);
        menuBar.setVisibility(RelativeLayout.VISIBLE);
        backButton.setVisibility(RelativeLayout.VISIBLE);
        searchButton.setVisibility(RelativeLayout.VISIBLE);
        titleView.setVisibility(RelativeLayout.VISIBLE);
        sortIcon.setVisibility(RelativeLayout.VISIBLE);
        filterIcon.setVisibility(RelativeLayout.VISIBLE);
        searchSwitcher.showPrevious();

        if (searchExpanded) searchExpanded = false;
        // refresh goes through resetPages, which clears searchQuery. The reload therefore runs
        // without the search text even though the field is only emptied afterwards.
        currentFragment.status = CheqPageFragment.Status.Normal;
        refresh(searchEditText);
        searchEditText.setText("");

    }

    /**
     * Goes to the main screen and finishes this one, passing back sourceTab so the caller can tell
     * which tab this page came from.
     */
    public void goHome(View view) {
        final InputMethodManager imm = (InputMethodManager) getSystemService(
                INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 2);
        Intent intent = new Intent(this, NewMainActivity.class);
        intent.putExtra("Show splash", "dont show");
        intent.putExtra("FromTab", sourceTab);
        startActivity(intent);
        finish();
    }


    /**
     * Shows sort dialog
     *
     * @param view view
     */
    public void sortBy(final View view) {
        // The dialog is rebuilt on every call. Nothing is applied here; choices are handled by the
        // click listeners attached below.
        final PickerDialog sortDialog = new PickerDialog(this);
        sortDialog.setContentView(getLayoutInflater().inflate(R.layout.dialog_sort, null));
        final RadioView checkboxDU = sortDialog.findViewById(R.id.long_i_delete);
        final RadioView checkboxAZ = sortDialog.findViewById(R.id.long_i_edit);
        final Button submitButton = sortDialog.findViewById(R.id.submit);

        ParmisTextView desc = sortDialog.findViewById(R.id.desc);
        ParmisTextView asc = sortDialog.findViewById(R.id.asc);

        final Button disable = sortDialog.findViewById(R.id.long_i_disable);
        // getPreferences is this activity's private preference file, the same one onCreate reads
        // "sortby" and "orderby" from.
        final SharedPreferences prefs = getPreferences(MODE_PRIVATE);
        SwitchCompat switchCompat = sortDialog.findViewById(R.id.switchCompat);
        // Read any previous choice
        sortDescending = getPreferences(MODE_PRIVATE).getBoolean("orderby", true);
        switchCompat.setOnCheckedChangeListener(new OrderByToggleListener(this, prefs, asc, desc));
        // When "orderby" is true (the default), asc is marked selected and desc is painted black;
        // when it is false, desc is selected and asc is painted black.
        if (sortDescending) {
            if (asc != null) {
                asc.setSelected(true);
            }
            if (desc != null) {
                desc.setSelected(false);
            }
            if (desc != null) {
                desc.setTextColor(getResources().getColor(R.color.Black));
            }
        } else {
            if (asc != null) {
                asc.setSelected(false);
            }
            if (desc != null) {
                desc.setSelected(true);
            }
            if (asc != null) {
                asc.setTextColor(getResources().getColor(R.color.Black));
            }
        }
        // disable is made visible and centred, then emptied and hidden further down. Its state
        // when the dialog shows is therefore GONE, though it still gets a click listener.
        if (disable != null) {
            disable.setVisibility(View.VISIBLE);
        }
        if (disable != null) {
            disable.setGravity(Gravity.CENTER);
        }
        if (checkboxDU != null) {
            checkboxDU.setText(R.string.dudate_cheq);
        }
        if (checkboxAZ != null) {
            checkboxAZ.setText(R.string.sort_cheq);
        }

        if (disable != null) {
            disable.setText("");
        }
        if (disable != null) {
            disable.setVisibility(View.GONE);
        }
        // Read any previous choice
        switch (sortMode) {
            // sortMode 1 checks checkboxDU and 2 checks checkboxAZ. Any other value leaves both
            // RadioViews as the layout defines them.
            case 1:
                if (checkboxDU != null) {
                    checkboxDU.setChecked(true);
                }
                if (checkboxAZ != null) {
                    checkboxAZ.setChecked(false);
                }

                break;
            case 2:
                if (checkboxDU != null) {
                    checkboxDU.setChecked(false);
                }
                if (checkboxAZ != null) {
                    checkboxAZ.setChecked(true);
                }

                break;
        }

        // Each option gets its own CheqPageClickListener code: 2 for checkboxDU, 3 for checkboxAZ,
        // 4 for disable. Submit uses CheqDialogClickListener code 2 together with the dialog.
        if (checkboxDU != null) {
            checkboxDU.setOnClickListener(new CheqPageClickListener(this, 2));
        }

        if (checkboxAZ != null) {
            checkboxAZ.setOnClickListener(new CheqPageClickListener(this, 3));
        }

        if (submitButton != null) {
            submitButton.setOnClickListener(new CheqDialogClickListener(this, sortDialog, 2));
        }

        if (disable != null) {
            disable.setOnClickListener(new CheqPageClickListener(this, 4));
        }

        sortDialog.show();


    }

    /**
     * Shows Filter dialog
     *
     * @param view view
     */
    public void filterCheqs(final View view) {

        // Clearing these on each open means every filter dialog starts with no account adapter and
        // a zero count.
        accountAdapter = null;
        filterCount = 0;
        // Init filter dialog
        final PickerDialog filterDialog = new PickerDialog(this);
        filterDialog.setContentView(getLayoutInflater().inflate(R.layout.filter_cheq, null));
        // Init filter buttons/fields

        final Button filterSubmitButton = filterDialog.findViewById(R.id.filterdialog_submit);
        final TextView startDateText = filterDialog.findViewById(R.id.filterdialog_startdate);
        final TextView endDateText = filterDialog.findViewById(R.id.filterdialog_enddate);
        final FontAwesome2 icStart = filterDialog.findViewById(R.id.ic_start);
        final FontAwesome2 icEnd = filterDialog.findViewById(R.id.ic_end);
        final FontAwesome2 icTo = filterDialog.findViewById(R.id.ic_to);

        // One listener instance serves both date icons and receives both icon/field pairs.
        final DialogClickListener dialogStartDateEndDateClickListener = new DialogClickListener(this, icStart, startDateText, icEnd, endDateText);
        icStart.setOnClickListener(dialogStartDateEndDateClickListener);
        icEnd.setOnClickListener(dialogStartDateEndDateClickListener);


        // Update text fields for start/end dates

        startDateText.setText(startDate);
        endDateText.setText(endDate);

        deleteFilterButton = filterDialog.findViewById(R.id.delete_filter);
        //set remove filter button
        if (filterIcon.getTag().equals("1")) {
            // Tag "1" means no filter is active; it is set in onCreate and by toggleFilter. The
            // delete-filter button is hidden for "1" and shown for any other tag.
            deleteFilterButton.setVisibility(View.GONE);

        } else {
            deleteFilterButton.setVisibility(View.VISIBLE);
        }


        deleteFilterButton.setOnClickListener(new CheqDialogClickListener(this, filterDialog, 0));
        // Page 0 gets the outcome section with a pay-to field and pass/not-pass checkboxes. Every
        // other page gets the income section with a type field.
        if (currentPage == 0) {
            filterDialog.findViewById(R.id.outcomeFilter_l).setVisibility(View.VISIBLE);


            final TextView tvPayTo = filterDialog.findViewById(R.id.cheque_pay_to);
            // CheqDateClickListener is used with codes 0 (icon) and 1 (text) for pay-to, and codes
            // 2 and 3 for the start and end date fields further down.
            icTo.setOnClickListener(new CheqDateClickListener(this, tvPayTo, icTo, 0));
            tvPayTo.setText(payTo);
            tvPayTo.setOnClickListener(new CheqDateClickListener(this, tvPayTo, icTo, 1));


            final CheckBox passState = filterDialog.findViewById(R.id.filterpage_pass_state);
            final CheckBox notPassState = filterDialog.findViewById(R.id.filterpage_notpass_state);
            passState.setTypeface(FontHolder.typeface);
            notPassState.setTypeface(FontHolder.typeface);
            // Both states start checked on every open, whatever was chosen before. Both boxes are
            // passed to the submit listener.
            passState.setChecked(true);
            notPassState.setChecked(true);
            filterSubmitButton.setOnClickListener(new ActionClickListener(this, passState, notPassState, filterDialog, 0));
        } else {
            // The type list is emptied on each open, while the last selectedType is still shown in
            // the category field.
            selectedTypes.clear();
            LinearLayout ll = filterDialog.findViewById(R.id.incomeFilter_l);

            if (ll != null) {
                ll.setVisibility(View.VISIBLE);
            }
            filterDialog.findViewById(R.id.payTo_l).setVisibility(View.GONE);

            final com.milazo.parmismobile.Class.Components.newComponents.TextView categoryTextView = (com.milazo.parmismobile.Class.Components.newComponents.TextView) filterDialog.findViewById(R.id.tv_type);
            final FontAwesome2 icType = filterDialog.findViewById(R.id.ic_type);
            if (icType != null) {
                // The type icon uses ClearClickListener code 0 and the whole income section uses
                // code 1; both receive the same text view and icon.
                icType.setOnClickListener(new ClearClickListener(this, categoryTextView, icType, 0));
            }
            if (categoryTextView != null) {
                categoryTextView.setText(selectedType);
            }
            if (ll != null) {
                ll.setOnClickListener(new ClearClickListener(this, categoryTextView, icType, 1));
            }
            if (filterSubmitButton != null) {
                filterSubmitButton.setOnClickListener(new CheqDialogClickListener(this, filterDialog, 1));
            }

        }
        startDateText.setOnClickListener(new CheqDateClickListener(this, startDateText, icStart, 2));
        endDateText.setOnClickListener(new CheqDateClickListener(this, endDateText, icEnd, 3));
        if ("en".equals(AppHelper.getLocaleCode())) {
            // Under the "en" locale the three arrow icons are turned 180 degrees.
            icTo.setRotation(180);
            icStart.setRotation(180);
            icEnd.setRotation(180);
        }
        // Show filter dialog
        filterDialog.show();
    }

    /**
     * Resets search query and sets current page to the active view
     */
    public final void resetPages() {
        // Restore to default parameters
        searchQuery = "";
        filterQuery = "";
        // Pager and tabs are moved to the stored page before a load is started for it.
        pager.setCurrentItem(currentPage);
        tabIndicator.setCurrentItem(currentPage);
        // Called directly so a load always starts for currentPage, whatever page change the pager
        // does or does not report.
        onPageSelected(currentPage);
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        //void method
    }

    /**
     * Called when a new tab/page is selected
     *
     * @param position position
     */
    @Override
    public final void onPageSelected(int position) {
        // currentPage is stored first, so filterCheqs and later resets follow the page the user is
        // on.
        pageReady = false;
        currentPage = position;

        // The outgoing fragment loses its scroll listener and returns to list display. This is
        // skipped on the first selection, while currentFragment is still null.
        if (currentFragment != null) {
            currentFragment.listView.setOnScrollListener(null);
            currentFragment.showList();


        }
        // The first page loads with mode 1, the second with mode 0
        if (position == 0) {
            currentFragment = pageOneFragment;
            final CheqLoadTask loadTask = new CheqLoadTask(this, 1);
            // Running on the thread-pool executor lets a load run alongside an earlier one instead
            // of queuing behind it.
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            currentFragment = pageTwoFragment;
            final CheqLoadTask loadTask = new CheqLoadTask(this, 0);
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        //void method
    }

    /**
     * Starts information activity
     *
     * @param view view
     */
    public void moreInfo(View view) {
        Intent appInfo = new Intent(CheqPage.this, GetInformationActivity.class);
        // The "From" extra tells the information screen which page opened it.
        appInfo.putExtra("From", "CheqPage");
        startActivity(appInfo);

    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        // The locale is reapplied after every configuration change, using the same AppHelper code
        // 4 as onCreate and onResume.
        super.onConfigurationChanged(newConfig);
        AppHelper appHelper = new AppHelper(4, this);
        appHelper.restoreLocaleSettings();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppHelper appHelper = new AppHelper(4, this);
        appHelper.restoreLocaleSettings();
        // requestWindowFeature has to run before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_cheqpage);

        Log.e("class name", "CheqPage");

        // Read from the shared "parmisPreference" file with a default of true; while it is true,
        // the overlay permission is offered on each creation.
        boolean checkMessageDrawOverApps = this.getSharedPreferences("parmisPreference", MODE_PRIVATE).getBoolean(PreferenceKey.showGrantDrawOverOtherApps.name(), true);
        if (checkMessageDrawOverApps) {
            String message = getString(R.string.AcceptThePermissionRequested);
            DialogHelper.offerOverlayPermission(this);
        }

        // Init database
        databaseHelper = new MyDatabaseHelper(this);

        pager = findViewById(R.id.pager);
        tabIndicator = findViewById(R.id.indicator);
        searchBox = findViewById(R.id.search_box);
        searchSwitcher = findViewById(R.id.relativeLayout1);
        searchSwitcher.setBackgroundColor(ThemeUtils.getThemeColor(this));
        menuBar = findViewById(R.id.menu);
        titleView = (com.milazo.parmismobile.Class.Components.ParmisTextView)findViewById(R.id.title);
        backButton = findViewById(R.id.back);
        // Toolbar controls all go through CheqPageClickListener with distinct codes: 5 add cheque,
        // 6 cancel search, 7 search icon, 8 filter, 9 sort, 0 back, 1 search button.
        findViewById(R.id.addNewCheque).setOnClickListener(new CheqPageClickListener(this, 5));
        searchIcon = findViewById(R.id.iconSearch);
        progressBar = findViewById(R.id.progress);
        cancelSearchIcon = findViewById(R.id.iconCancel);
        filterIcon = findViewById(R.id.filterCheqs);
        sortIcon = findViewById(R.id.sortBy);
        searchButton = findViewById(R.id.search);


        menuBar.setBackgroundColor(ThemeUtils.getThemeColor(this));
        cancelSearchIcon.setOnClickListener(new CheqPageClickListener( this, 6));
        searchIcon.setOnClickListener(new CheqPageClickListener(this, 7));
        filterIcon.setOnClickListener(new CheqPageClickListener( this, 8));
        sortIcon.setOnClickListener(new CheqPageClickListener( this, 9));

        backButton.setOnClickListener(new CheqPageClickListener(this, 0));
        searchButton.setOnClickListener(new CheqPageClickListener( this, 1));


        // No filter applied initially
        filterIcon.setImageResource(R.drawable.icon_filter);

        // The tag carries the filter state that filterCheqs and toggleFilter test: "1" means
        // unfiltered, "0" means filtered.
        filterIcon.setTag("1");

        // These come from this activity's private preferences, not from the shared
        // "parmisPreference" file used for font size.
        sortMode = getPreferences(MODE_PRIVATE).getInt(
                "sortby", 1);

        sortDescending = getPreferences(MODE_PRIVATE).getBoolean(
                "orderby", true);
        currentPage = 0;
        // The adapter is set before the indicator is bound to the pager.
        pager.setAdapter(new CheqPagerAdapter(this, getSupportFragmentManager()));


        SharedPreferences sp = getSharedPreferences("parmisPreference", MODE_PRIVATE);
        int fontSize;
        try {
            // getInt returns -1 when no size is stored. The catch only runs when the stored value
            // is not an int (ClassCastException), and then gives 14.
            fontSize = sp.getInt("fontSize", -1);
        } catch (Exception e) {
            fontSize = 14;
        }

        tabIndicator.setTabTextSize(fontSize);
        tabIndicator.setTabTypeFace(FontHolder.typeface);
        tabIndicator.setViewPager(pager);
        tabIndicator.setCurrentItem(currentPage);

        tabIndicator.setBackgroundColor(ThemeUtils.getThemeColor(this));

        searchEditText = findViewById(R.id.search_edittext);
        searchEditText.setTextColor(getResources().getColor(android.R.color.white));

        searchBox.bringToFront();

        DateHelper dateHelper = new DateHelper();

        // The page listener is registered on the indicator rather than directly on the pager.
        tabIndicator.setOnPageChangeListener(this);

        //set search action
        searchEditText.setOnEditorActionListener  (new EditorActionListener(this, 0));


        // Today's date is split into year, month and day and stored in both PersianDate fields
        // before resetPages starts the first load.
        String date = DateConversions.toLocaleDate(dateHelper.getCurrentDate());
        int y = DateConversions.getYear(date);
        int m = DateConversions.getMonth(date);
        int d = DateConversions.getDay(date);
        primaryColor.setDate(y, m, d);
        accentColor.setDate(y, m, d);
        // Load cheques
        resetPages();

        App.bindMainLongClick(this, R.id.back);


        // sourceTab keeps its empty default unless the intent carries "FromTab".
        if (getIntent() != null) {
            if (getIntent().hasExtra("FromTab")) {
                sourceTab = getIntent().getStringExtra("FromTab");
            }

        }
        BaseActivity.styleBackButton(backButton);

    }

    /**
     * Fires when options menu created.
     *
     * @param menu menu
     * @return boolean
     */
    @Override
    public final boolean onCreateOptionsMenu(final Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_menu, menu);
        return true;
    }

    /**
     * Fires when destroying activity
     */
    @Override
    public final void onDestroy() {
        // The progress bar is hidden and a garbage collection requested before the base class
        // tears the activity down.
        progressBar.hide(0);
        Runtime.getRuntime().gc();
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        // Every menu item opens Setting; the item itself is never inspected.
        startActivity(new Intent(this, Setting.class));
        return true;
    }

    /**
     * Fires when activity resumed.
     */
    @Override
    public final void onResume() {
        super.onResume();
        // The translucent-status flag is cleared and system-bar drawing is enabled so that
        // setStatusBarColor takes effect.
        final Window window = getWindow();

        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

// finally change the color
        window.setStatusBarColor(ThemeUtils.getThemeColor(this));
        AppHelper appHelper = new AppHelper(4, this);
        appHelper.restoreLocaleSettings();
        // refreshPending is set false in openAddTransaction. The list then reloads once on the
        // next resume, and the flag goes back to true so later resumes skip the reload.
        if (!refreshPending) {
            refresh(null);
            refreshPending = true;
        }
        DigitConverter.apply(5, this);
    }


    /**
     * An empty field shows arrow2 at size 10 in the icon colour; a filled one shows ic_red_close
     * at size 17 in red_money. For example, once a date is picked and the field has text, the
     * arrow becomes the close mark.
     */
    public final void updateIconState(FontAwesome2 icon, TextView field) {
        Resources res = getResources();

        if (field.getText().toString().isEmpty()) {
            icon.setText(res.getString(R.string.arrow2));
            icon.setTextSize(10);
            icon.setTextColor(getResources().getColor(R.color.color_icon_transactionm));


        } else {
            icon.setText(res.getString(R.string.ic_red_close));

            icon.setTextColor(getResources().getColor(R.color.red_money));
            icon.setTextSize(17);
        }
    }

    /**
     * Tag "0" means a filter is active. Toggling it restores the plain icon, hides the delete
     * button and reloads through resetPages, which also clears filterQuery. From tag "1" it only
     * marks the filter active and shows the delete button; no reload happens in that branch.
     */
    public final void toggleFilter() {
        if (filterIcon.getTag().equals("0")) {
            filterIcon.setImageResource(R.drawable.icon_filter);
            filterIcon.setTag("1");
            deleteFilterButton.setVisibility(View.GONE);

            resetPages();

        } else {
            filterIcon.setImageResource(R.drawable.icon_unfilter);
            filterIcon.setTag("0");
            deleteFilterButton.setVisibility(View.VISIBLE);


        }
        // In both branches the fragment's status goes back to Normal.
        currentFragment.status = CheqPageFragment.Status.Normal;

    }

    /**
     * Starts add transaction activity
     */
    public final void openAddTransaction() {


        // selectedId 1 opens AddTransaction with request code 1001; any other value opens
        // AddOutcomeTransaction with 1000. The two screens are given differently named boolean
        // extras.
        if (currentFragment.selectedId == 1) {
            Intent intent = new Intent(CheqPage.this, AddTransaction.class);
            intent.putExtra("from_cheq_page", true);
            this.startActivityForResult(intent, 1001);

        } else {
            Intent intent = new Intent(CheqPage.this, AddOutcomeTransaction.class);
            intent.putExtra("fromChequePage", true);
            this.startActivityForResult(intent, 1000);
        }

        // Marks the list stale so onResume reloads it when this activity comes back to the front.
        refreshPending = false;
    }
}
