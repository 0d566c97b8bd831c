/*
 * Account picker and browser screen: shows the account tree as a flat ListView, where expanding a
 * row splices its sub-accounts in directly below it at the next level, plus a horizontal strip of
 * favourite accounts. The intent extras read in onCreate (fromSlider, fromFiscalYear, selectCost,
 * selectIncome, selectBankAndFund) decide which root accounts populateList loads and which stored
 * favourites list loadFavorites uses. In picking mode (sourceMode 0), tapping an account below
 * root level that has no sub-accounts records it in selectedIds/selectedNames, and returnSelection
 * finishes with the ids and titles as the result. In browsing mode, "add" rows launch
 * account-creation screens, and onActivityResult puts the returned account into the list at the
 * given position. Favourites are kept as Gson JSON in the "parmisPreference" SharedPreferences,
 * under a key chosen by the same mode flags.
 */
package com.milazo.parmismobile.Accounts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.datastore.preferences.protobuf.DialogHelper;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.clicks.BaseGatewayHolder;
import app.cheq.listeners.VisibilityAnimationListener;
import app.notify.AppHelper;
import app.tasks.ItemSelectListener;
import com.google.android.gms.internal.measurement.SharedSteps;
import com.google.gson.Gson;
import com.milazo.parmismobile.Class.Components.StateButton;
import com.milazo.parmismobile.Main.newui.NewMainActivity;
import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.Model.Objects.Account;
import com.milazo.parmismobile.Model.Objects.ExpEntity;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.activity.BaseActivity;
import com.milazo.parmismobile.adapter.AccountTreeAdapter;
import com.milazo.parmismobile.adapter.FavAccountAdapter;
import digits.DigitConverter;
import theme.ThemeUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Every entry point below calls AppHelper.restoreLocaleSettings before doing its work; expand,
 * collapse and the add flows all edit the shared entities list in place.
 */
public class MultilevelTreeListView extends BaseActivity {

    public ListView listView;
    /**
     * Static, so it is shared by all instances; onDestroy clears it only when it still belongs to
     * the instance being destroyed.
     */
    public static ViewSwitcher viewSwitcher;
    /**
     * Flat list in display order; each entry's level (0 for roots, up to 2) gives its depth, and
     * the rows of an opened entry follow it directly.
     */
    public ArrayList<ExpEntity> entities;
    /**
     * Comes from the "recpay" extra (default true) and is passed to getParentAccounts; the
     * bank-and-fund path overwrites it from the "rec" extra (default false).
     */
    public boolean showReceivable;
    public AccountTreeAdapter treeAdapter;
    /**
     * Static flag; addChildAccount sets it to 1 so that onActivityResult inserts the returned
     * account as a new row, while any other value makes it overwrite the row at the returned
     * position.
     */
    public static int insertMode;
    public DBContext dbContext;
    public TextView titleText;
    public RecyclerView favRecyclerView;
    public FavAccountAdapter favAdapter;
    public RelativeLayout showForeverLayout;
    public TextView moreText;
    public TextView cancelFavText, deleteFavText;
    /**
     * Kept apart from the 2000 to 6000 codes of the add screens so that onActivityResult can tell
     * a speech result from an added account.
     */
    public final int SPEECH_REQUEST_CODE = 432;        //stt search

    public SharedPreferences prefs;

    /**
     * Id of the persons account; together with ids 4 and 9 it marks the parents under which
     * expandEntity adds no "add" row and addChildAccount opens a dedicated screen.
     */
    public int personsAccountId;

    /**
     * Set by openSearchBox; when true, returnSelection rebuilds the level chain from the database
     * instead of trusting the levels filled in by expanding.
     */
    public boolean searchOpened = false;
    /**
     * While true, goHome leaves favourite selection mode and reloads the strip instead of closing
     * the screen.
     */
    public boolean favSelectMode;

    /**
     * 0 means picking mode (back button shown, "select accounts" title); 1 means browsing mode
     * (favourites hidden, "accounts" title, adapter built with true).
     */
    public int sourceMode = 0;
    /**
     * The mode ints below use 1 for "on"; populateList checks them in the order fiscal year, cost,
     * income, bank-and-fund.
     */
    public int fiscalYearMode = 0;
    public int incomeSelect = 0;
    public int costSelect = 0;
    public int bankAndFundSelect = 0;

    /**
     * Indexed by tree level 0 to 2; -1 marks a level with nothing chosen, and selectedNames holds
     * the matching titles, with "" for an empty level.
     */
    public int[] selectedIds = new int[]{-1, -1, -1};
    public String[] selectedNames= new String[]{"", "", ""};
    public int pendingPosition;
    public int listOffset;
    public long lastSeenTime = 0;
    /**
     * The FavAccountAdapter is given this same list reference, so loadFavorites replaces it and
     * rebuilds the adapter each time.
     */
    public List<Account> favAccounts = new ArrayList<>();

    //mode flags
    public boolean favAllPayMode = false;
    /**
     * These three flags both filter the database favourites and choose the storage key, with pay
     * checked before income and income before the combined mode.
     */
    public boolean favAllIncomeMode = false;
    public boolean favAllPayIncomeMode = false;
    /**
     * Filled from the "FromTab" extra; the value "Operation" makes the back key reopen
     * NewMainActivity on that tab.
     */
    public String fromTab = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The order here matters: the mode fields read at the intent step must be set before
        // populateList, and loadFavorites needs prefs, dbContext and favRecyclerView already
        // assigned.
        super.onCreate(savedInstanceState);
        AppHelper appHelper= new AppHelper(4, this);
        appHelper.restoreLocaleSettings();

        // The no-title feature must be requested before setContentView, because Android rejects
        // window features once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.treelist);


        listView = findViewById(R.id.currentpending_list);
        viewSwitcher = findViewById(R.id.viewswitcher);
        listView.setDividerHeight(1);

        //add fav account recyclerview
        favRecyclerView = findViewById(R.id.favRecyclerview);

        // The same preferences file holds the favourites JSON and the "ShowAllAccountsForEver"
        // flag read by populateList and setupShowForeverOption.
        prefs = getSharedPreferences("parmisPreference", MODE_PRIVATE);

        //listener for back button
        ImageButton back = findViewById(R.id.back);
        back.setOnClickListener(new ActionClickListener2(2,this,back));
        setupBackButton(back);

        //list with all the entries shown in the tree list
        entities = new ArrayList<ExpEntity>();
        showReceivable = getIntent().getBooleanExtra("recpay", true);
        //db
        dbContext = new DBContext(this);

        // Runs before any of the account queries made by populateList and loadFavorites.
        dbContext.insertPinAccountColumn();

        //get the mode:

        sourceMode = getIntent().getIntExtra("fromSlider", 0);
        fiscalYearMode = getIntent().getIntExtra("fromFiscalYear", 0);
        incomeSelect = getIntent().getIntExtra("selectIncome", 0);
        costSelect = getIntent().getIntExtra("selectCost", 0);
        bankAndFundSelect = getIntent().getIntExtra("selectBankAndFund", 0);

        //get the title text reference
        titleText = findViewById(R.id.outcome_title);

        //handle bg color
        RelativeLayout relRea = findViewById(R.id.relative);
        relRea.setBackgroundColor(ThemeUtils.getBackgroundColor(this));

        //get persons account id
        personsAccountId = dbContext.GetPersonsAccount();

        //init the relativeMain section
        if (sourceMode == 0) {
            back.setVisibility(View.VISIBLE);
            titleText.setText(R.string.select_accounts);
        } else if (sourceMode == 1) {
            favRecyclerView.setVisibility(View.GONE);
            titleText.setText(R.string.accounts);
        }
        // Fiscal year mode hides the favourites strip whatever the sourceMode is.
        if(fiscalYearMode ==1){
            favRecyclerView.setVisibility(View.GONE);
        }

        // populateList adds to entities instead of clearing it, so it is only called once here.
        populateList();
        loadFavorites();

        AppHelper appHelper2= new AppHelper(4, this);
        appHelper2.restoreLocaleSettings();
        // Attaches drag handling to the favourites strip; ReorderTouchCallback receives the
        // activity so it can act on the reordered list.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ReorderTouchCallback(this));
        itemTouchHelper.attachToRecyclerView(favRecyclerView);

        //Search
        final EditText etSearch = findViewById(R.id.searchBox);
        // The watcher gets both the activity and the box, so typing can filter the tree list.
        etSearch.addTextChangedListener(new SearchTextWatcher(this, etSearch));

        //Add description text
        AppHelper appHelper3= new AppHelper(4, this);
        appHelper3.restoreLocaleSettings();
        MyDatabaseHelper myDatabaseHelper = new MyDatabaseHelper(this);

        LinearLayout llDescription = findViewById(R.id.llDescSelectAcc);
        TextView descSelectAcc = findViewById(R.id.descSelectAcc);

        // The hint appears only when no transaction of the type exists yet, using
        // existsTransaction(1) for cost and existsTransaction(0) for income; cost is tested first,
        // so if both flags are 1 only the cost hint can show.
        if (costSelect == 1 && !myDatabaseHelper.existsTransaction(1)) {
            llDescription.setVisibility(View.VISIBLE);
            descSelectAcc.setText(getString(R.string.select_cost_from_list));
        } else if (incomeSelect == 1 && !myDatabaseHelper.existsTransaction(0)) {
            llDescription.setVisibility(View.VISIBLE);
            descSelectAcc.setText(getString(R.string.select_income_from_list));
        }
        // Fiscal year mode hides search as well as favourites, leaving only the tree list.
        if(fiscalYearMode ==1){
            RelativeLayout search = findViewById(R.id.relSearch);
            search.setVisibility(View.GONE);
        }

        cancelFavText = findViewById(R.id.fav_cancel);
        deleteFavText = findViewById(R.id.fav_delete);

        //get last activity from intent
        if (getIntent() != null && getIntent().hasExtra("FromTab"))
            fromTab = getIntent().getStringExtra("FromTab");

    }

    /**
     * Loads the root accounts for the active mode, wraps each one as a level-0 ExpEntity and
     * attaches a new AccountTreeAdapter to listView. Any exception is only logged, which leaves
     * listView without the new adapter.
     */
    public final void populateList() {
        AppHelper appHelper= new AppHelper(4, this);
        appHelper.restoreLocaleSettings();
        try {
            // This local DBContext hides the field of the same name inside this method.
            DBContext dbContext = new DBContext(this);
            List<Account> accounts;

            // The first matching flag wins; for example, with both selectCost and selectIncome at
            // 1, only cost accounts (type 1) are loaded.
            if (fiscalYearMode == 1) {
                accounts = dbContext.getSarmayeAccount();
            } else if (costSelect == 1) {
                //type of cost is 1
                accounts = dbContext.getCustomAccount(1);
            } else if (incomeSelect == 1) {
                //type of income is 2
                accounts = dbContext.getCustomAccount(2);
            } else if (bankAndFundSelect == 1) {
                // Check preference for banks & funds
                SharedPreferences userPreference = getSharedPreferences("parmisPreference", MODE_PRIVATE);
                // With the flag on, the bank picker shows the same full parent list as picking
                // mode plus the sarmaye accounts; with it off, only custom types 3 and 4.
                boolean showAllForEver = userPreference.getBoolean("ShowAllAccountsForEver", false);

                if (showAllForEver) {
                    showReceivable = getIntent().getBooleanExtra("rec", false);
                    accounts = dbContext.getParentAccounts(showReceivable);
                    accounts.addAll(dbContext.getSarmayeAccount());
                } else {
                    accounts = dbContext.getCustomAccount(3);
                    accounts.addAll(dbContext.getCustomAccount(4));
                }

                // Called only on the bank-and-fund path, so the "more" footer appears in that mode
                // alone.
                setupShowForeverOption();
            } else if (sourceMode == 0) {
                accounts = dbContext.getParentAccounts(showReceivable);
                accounts.addAll(dbContext.getSarmayeAccount());
            } else {
                // Browsing mode, and any sourceMode other than 0, uses the parent list from
                // getParentAccountsWithOutPick.
                accounts = dbContext.getParentAccountsWithOutPick();
                accounts.addAll(dbContext.getSarmayeAccount());
            }

            // Populate entities with account data
            for (Account account : accounts) {

                ExpEntity entity = new ExpEntity();
                entity.level = 0;
                // An isleaf value of 1 gives HasChild 0; any other value, for example 0, gives
                // HasChild 1.
                entity.HasChild = (account.getIsleaf() == 1) ? 0 : 1;
                entity.isOpened = false;
                entity.Name = account.getTitle();
                entity.ACC = account;

                // Roots get an empty but non-null childs list, so collapseEntity never takes its
                // childs == null branch for them.
                entity.childs = new ArrayList<>();
                // Roots have no grandparent; addChildAccount and expandEntity read parentParentId
                // only on deeper rows.
                entity.parentParentId = 0;
                entities.add(entity);
            }

            appHelper.restoreLocaleSettings();
            // The last argument is true only in browsing mode, and filterMode repeats sourceMode
            // for the adapter.
            treeAdapter = new AccountTreeAdapter(this, entities, new MultiRoleDelegate(this, 0),
                    sourceMode == 1);
            treeAdapter.filterMode = sourceMode;
            listView.setAdapter(treeAdapter);
        }catch(Exception exception){
            Log.d(" populateList Exception", ""+exception.getMessage());
        }


    }

    /**
     * Picks the favourites to show: the stored JSON for the current mode if it is non-empty,
     * otherwise a database list that is then cached under the mode's key. Each call re-reads the
     * selectCost, selectIncome and fav mode extras from the intent and builds a new adapter and
     * layout manager, which is how saveFavList and saveFavByMode refresh the strip.
     */
    public final void loadFavorites() {
        AppHelper appHelper = new AppHelper(4, this);
        appHelper.restoreLocaleSettings();

        incomeSelect = getIntent().getIntExtra("selectIncome", 0);
        costSelect = getIntent().getIntExtra("selectCost", 0);

        favAllPayMode = getIntent().getBooleanExtra("FavAllWithPay", false);
        favAllIncomeMode = getIntent().getBooleanExtra("FavAllWithIncome", false);
        favAllPayIncomeMode = getIntent().getBooleanExtra("FavAllWithPayIncome", false);

        List<Account> storedFav = currentFavList();

        // loadFavList gives null for a key never saved and an empty list for a stored "[]"; both
        // fall through to the database.
        if (storedFav != null && storedFav.size() > 0) {
            favAccounts = storedFav;
        } else {
            if (costSelect == 1)
                favAccounts = dbContext.getAllFavAccount(1);
            else if (incomeSelect == 1) {
                favAccounts = dbContext.getAllFavAccount(2);
            } else {
                List<Account> allAccounts = dbContext.getAllFavAccount();

                // Keeps an account when pay mode is on and it is payable, or when income mode is
                // on and it is receivable; with both flags on this is the union, so an account
                // with payable 1 and receivable 0 stays in pay mode only.
                if (favAllPayMode || favAllIncomeMode) {
                    List<Account> filteredList = new ArrayList<>();
                    for (Account account : allAccounts) {
                        if ((favAllPayMode && account.getPayable() == 1)
                                || (favAllIncomeMode && account.getRecivable() == 1)) {
                            filteredList.add(account);
                        }
                    }
                    allAccounts = filteredList;
                }

                favAccounts = allAccounts;
            }

            // Same key order as currentFavList, so the list cached here is the one read back on
            // the next load; with no flag set nothing is cached and the database is queried every
            // time.
            String keyToSave = null;
            if (costSelect == 1)
                keyToSave = "Fav_Pay";
            else if (incomeSelect == 1)
                keyToSave = "Fav_Income";
            else if (favAllPayMode)
                keyToSave = "All_Fav_Pay";
            else if (favAllIncomeMode)
                keyToSave = "All_Fav_Income";
            else if (favAllPayIncomeMode) {
                keyToSave = "All_Fav";
            }

            // An empty result is not cached, so the next call queries the database again.
            if (keyToSave != null && !favAccounts.isEmpty()) {
                // Selection flags are cleared before serialising, so stored favourites always load
                // unselected.
                for (Account account : favAccounts)
                    account.setIsSelectFav(Boolean.FALSE);

                Gson gson = new Gson();
                String json = gson.toJson(favAccounts);
                SharedSteps.putString(prefs, keyToSave, json);
            }
        }


        // Horizontal with reverseLayout true, so the first favourite sits at the end edge and the
        // list fills back from there.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, true);


        // Item selection and tree access for the strip are supplied through the adapter's
        // accountStore and treeProvider hooks.
        ItemSelectListener itemSelectListener = new ItemSelectListener(this, 17);
        BaseGatewayHolder gatewayHolder = new BaseGatewayHolder(this, 22);
        FavAccountAdapter adapter = new FavAccountAdapter();
        adapter.accounts = favAccounts;
        adapter.accountStore = itemSelectListener;
        adapter.treeProvider = gatewayHolder;
        favAdapter = adapter;
        favRecyclerView.setLayoutManager(layoutManager);
        favRecyclerView.setAdapter(favAdapter);
    }

    /**
     * In favourite selection mode this only cancels selection and reloads the strip; reloading
     * from the stored JSON gives account objects whose isSelectFav is false, as saved.
     */
    public void goHome(View view) {
        AppHelper appHelper= new AppHelper(4, this);
        appHelper.restoreLocaleSettings();
        if (favSelectMode) {
            exitSelectMode();
            loadFavorites();
        } else {
            //handle if fromTab was Operation to return to operation page
            if (getIntent().hasExtra("FromTab")) {
                Intent intent = new Intent(this, NewMainActivity.class);
                intent.putExtra("FromTab", fromTab);
                this.startActivity(intent);
            }
            finish();
        }
    }

    @Override
    public final void onResume() {
        entities.size();
        super.onResume();

        AppHelper appHelper= new AppHelper(4, this);
        appHelper.restoreLocaleSettings();

        DigitConverter.apply(3, this);
    }

    /**
     * Turns the title bar into the search field: it shows the box, forces the keyboard, swaps the
     * ViewSwitcher with a bounce animation and hides the caller, the icon and the title. Setting
     * searchOpened changes how returnSelection builds its result.
     */
    public void openSearchBox(View view) {
        AppHelper appHelper= new AppHelper(4, this);
        appHelper.restoreLocaleSettings();
        EditText etSearch = findViewById(R.id.searchBox);
        etSearch.setVisibility(View.VISIBLE);
        etSearch.requestFocus();
        InputMethodManager methodManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        methodManager.toggleSoftInputFromWindow(
                etSearch.getApplicationWindowToken(),
                InputMethodManager.SHOW_FORCED, 0);
        // Clearing the text also fires SearchTextWatcher with an empty query.
        etSearch.setText("");
        Animation in = AnimationUtils.loadAnimation(this, R.anim.bounce);
        viewSwitcher.setInAnimation(in);
        // The listener is attached before showNext starts the animation, so it sees the whole run.
        in.setAnimationListener(new VisibilityAnimationListener(etSearch, 2));

        viewSwitcher.showNext();
        view.setVisibility(View.INVISIBLE);
        ImageView imageView = findViewById(R.id.imageButton11);
        imageView.setVisibility(View.GONE);

        titleText.setVisibility(View.GONE);
        searchOpened = true;

    }

    public void voiceSearch(View view) {
        AppHelper appHelper= new AppHelper(4, this);
        appHelper.restoreLocaleSettings();
        try {
            // Requests free-form recognition in the Persian locale "fa-IR"; the result comes back
            // through onActivityResult with SPEECH_REQUEST_CODE.
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "fa-IR");
            startActivityForResult(intent, SPEECH_REQUEST_CODE);
        } catch (Exception e) {
            Log.d("Error", "class not found exception (Speech to Text)");
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        AppHelper appHelper= new AppHelper(4, this);
        appHelper.restoreLocaleSettings();

        if ((requestCode == 2000 || requestCode == 3000 || requestCode == 4000 || requestCode == 5000 || requestCode == 6000) && resultCode == Activity.RESULT_OK) {

            // The add screens return the new account id and the list position it was started from;
            // either one missing (-1) makes the result ignored.
            long selectedId = data.getLongExtra("accId", -1);
            int position = data.getIntExtra("position", -1);
            String accTitle = data.getStringExtra("accTitle");
            if (selectedId != -1 && position != -1) {
                // Insert path: the new row goes in at position and pushes the "add" row down by
                // one. Its level is the database level minus 1, so an account at database level 2
                // shows at list level 1, and parentParentId is copied from the add row before the
                // insert.
                if (insertMode == 1) {
                    ExpEntity entity = new ExpEntity();
                    entity.ACC = new DBContext(MultilevelTreeListView.this).getAccount((int) selectedId);
                    entity.Name = entity.ACC.getTitle();
                    entity.level = new DBContext(MultilevelTreeListView.this).GetLevelOfAccount(entity.ACC.getId()) -1;
                    entity.parentParentId = entities.get(position).parentParentId;
                    entities.add(position, entity);
                } else {

                    // Replace path: the entity already at position is overwritten with the
                    // returned account's data.
                    ExpEntity entity = entities.get(position);
                    entity.ACC = new DBContext(MultilevelTreeListView.this).getAccount((int) selectedId);
                    entity.Name = entity.ACC.getTitle();
                    entity.level = new DBContext(MultilevelTreeListView.this).GetLevelOfAccount(entity.ACC.getId()) -1 ;
                    entity.parentParentId = entities.get(position).parentParentId;
                    entities.set(position, entity);
                }
                treeAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == SPEECH_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // The first recognition result is put into the search box, which fires the same
            // watcher as typing.
            ArrayList<String> resultSpeech = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            String spokenText = resultSpeech.get(0);
            EditText etSearch = findViewById(R.id.searchBox);
            etSearch.setText(spokenText);
        }

    }

    @Override
    public final void onBackPressed() {
        // super first runs the default back handling, which finishes this activity; only the
        // "Operation" tab also reopens NewMainActivity.
        super.onBackPressed();
        if (fromTab.equals("Operation")) {
            Intent intent = new Intent(this, NewMainActivity.class);
            intent.putExtra("FromTab", fromTab);
            this.startActivity(intent);
            finish();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The static field is cleared only when it still holds this instance's view, so a newer
        // instance's ViewSwitcher is left in place.
        if (viewSwitcher != null && viewSwitcher.getContext() == this) {
            viewSwitcher = null;
        }
        Runtime.getRuntime().gc();
    }

    @Override
    public final void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Locale settings are reapplied after every configuration change.
        AppHelper appHelper= new AppHelper(4, this);
        appHelper.restoreLocaleSettings();
    }


    /**
     * Shows the "more" footer for bank-and-fund mode. With "ShowAllAccountsForEver" on, it opens
     * the expanded layout, hides "more" and checks the box; otherwise it labels "more". The two
     * listeners share prefs, so ticking the box or tapping its layout updates the same flag.
     */
    public final void setupShowForeverOption() {
        AppHelper appHelper = new AppHelper(4, this);
        appHelper.restoreLocaleSettings();
        final SharedPreferences prefs = getSharedPreferences("parmisPreference", MODE_PRIVATE);
        CheckBox cbShowForeverOriginal = findViewById(R.id.chShowEver);
        RelativeLayout llShowEverContainerOriginal = findViewById(R.id.rel_footer_more);
        showForeverLayout = findViewById(R.id.rlShowForEver);
        moreText = findViewById(R.id.txtMore);
        llShowEverContainerOriginal.setVisibility(View.VISIBLE);

        boolean showAllForEver = prefs.getBoolean("ShowAllAccountsForEver", false);

        if (showAllForEver) {
            showForeverLayout.setVisibility(View.VISIBLE);
            moreText.setVisibility(View.GONE);
            cbShowForeverOriginal.setChecked(true);
        } else {
            moreText = findViewById(R.id.txtMore);
            moreText.setText(" + " + getString(R.string.more));
        }

        // TreeListClickListener receives the activity, so tapping "more" can act on this screen.
        moreText.setOnClickListener(new TreeListClickListener(this, 0));

        // Checkbox listener
        cbShowForeverOriginal.setOnCheckedChangeListener(new ForeverFlagCheckListener(0, prefs));

        // Layout click
        showForeverLayout.setOnClickListener(new ForeverFlagToggleListener(cbShowForeverOriginal, prefs, 0));
    }

    /**
     * Builds {level0 title, level1 title, level2 name}: the third entry is selectedNames[2], the
     * second is selectedNames[1] or, when empty, the title of selectedIds[1] from the database,
     * and the first is always looked up from selectedIds[0]. For example, ids {10, 25, 40} and
     * names {"", "", "X"} give {title(10), title(25), "X"}.
     */
    public final String[] getSelectedTitles() {
        AppHelper appHelper = new AppHelper(4, this);
        appHelper.restoreLocaleSettings();

        int bank = selectedIds[1];
        int sub = selectedIds[0];

        String third = selectedNames[2];
        String second = selectedNames[1];
        String first = selectedNames[0];




        if (second.equals("")) {
            second = dbContext.getTitleAccount(bank);

        }

        String parent = dbContext.getTitleAccount(sub);
        return new String[]{parent, second, third};
    }

    /**
     * Records the tapped account at its level, clears the deeper levels and finishes with
     * RESULT_OK, carrying the ids and names. For example, a tap at level 1 sets index 1, the loop
     * clears index 2, and index 0 keeps the value set when its parent was expanded.
     */
    public final void returnSelection(int position, ExpEntity expEntity) {
        AppHelper appHelper = new AppHelper(4, this);
        appHelper.restoreLocaleSettings();

        // The level comes from the row at position and must be 0 to 2, or the array writes below
        // fail.
        int clickedLevel = entities.get(position).level;
        int newlevel = clickedLevel + 1;


        selectedIds[clickedLevel] = expEntity.ACC.getId();
        selectedNames[clickedLevel] = expEntity.Name;

        for (int i = 2; i >= newlevel; i--) {
            selectedIds[i] = -1;
            selectedNames[i] = "";
        }

        Bundle args = new Bundle();
        args.putInt("accId", expEntity.ACC.getId());

        AppHelper appHelper2 = new AppHelper(4, this);
        appHelper2.restoreLocaleSettings();

        // Search can reach a deep row without its parents being expanded, so the chain is rebuilt
        // from the database. If a level-2 account is set, its parent becomes bank and
        // selectedNames[1] is cleared so getSelectedTitles fetches the new title. For example, ids
        // {-1, -1, 40}, with parent(40)=25 and parent(25)=10, become {10, 25, 40}.
        if (searchOpened) {
            try {
                AppHelper appHelper3 = new AppHelper(4, this);
                appHelper3.restoreLocaleSettings();

                int persons = selectedIds[2];
                int bank = selectedIds[1];
                int sub = selectedIds[0];
                DBContext dbContext = new DBContext(this);

                // rebuild the parent chain from the selected leaf
                if (persons > 0) {
                    bank = dbContext.getParentIDAccount(persons);
                    selectedNames[1] = "";
                }
                selectedIds = new int[]{dbContext.getParentIDAccount(bank), bank, persons};

                selectedNames = getSelectedTitles();
            } catch (Exception e) {
                // A database failure returns without setting a result or finishing, so the screen
                // stays open.
                return;
            }
        }

        Intent intent = new Intent();
        // The caller receives an int[] under "data" and a String[] under "data2", both ordered by
        // level.
        intent.putExtra("data", selectedIds);
        intent.putExtra("data2", selectedNames);

        intent.putExtra("FromTab", fromTab);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Called from a row's toggle button. A row whose childs is null is treated as not yet
     * expanded: in picking mode, at level above 0, it is returned as the selection; in browsing
     * mode, below level 2, an "add" row is inserted under it. Otherwise the row is marked closed
     * and every entry deeper than its level is removed from the whole list, not only from its own
     * subtree.
     */
    public final void collapseEntity(StateButton button, int position, int previousPosition, ExpEntity expEntity) {
        AppHelper appHelper= new AppHelper(4, this);
        appHelper.restoreLocaleSettings();
        if (expEntity.childs == null) {
            if (expEntity.level > 0 && sourceMode == 0) {
                returnSelection(position, expEntity);
                return;
            } else if (expEntity.level < 2 && sourceMode == 1) {
                int i = entities.get(position).level + 1;
                ExpEntity entity = new ExpEntity();
                entity.HasChild = 0;
                entity.Name = getString(R.string.add);
                entity.level = i;
                Account account = new Account();
                account.setIsleaf(1);
                entity.ACC = account;
                // The inserted add row takes its grandparent id from the parent of the entry at
                // previousPosition, which addChildAccount and expandEntity read later.
                entity.parentParentId = entities.get(previousPosition).ACC.getParentId();
                entities.add(position + 1, entity);
                // The tapped row is marked as having children but closed, and the adapter is
                // refreshed before returning.
                entities.get(position).HasChild = 1;
                button.setText("+");
                entities.get(position).isOpened = false;
                treeAdapter.notifyDataSetChanged();
                return;
            }
        }


        button.setText("+");

        entities.get(position).isOpened = false;
        ExpEntity pEntity = entities.get(position);

        // Example: collapsing a level-0 row drops every level-1 and level-2 row; collapsing a
        // level-1 row drops every level-2 row.
        Iterator<ExpEntity> iterator = entities.iterator();
        while (iterator.hasNext()) {
            ExpEntity entity = iterator.next();
            int level = entity.level;
            if (level > pEntity.level && level != 0) {
                iterator.remove();
            }
        }

    }

    /**
     * In picking mode, an account below root level with no sub-accounts is returned as the
     * selection. Otherwise the tapped level is recorded, the database splices the sub-accounts
     * into entities after the row, and "add" rows are appended for browsing. Finally every other
     * branch at this depth is closed and pruned.
     */
    public final void expandEntity(StateButton button, int position, int previousPosition, ExpEntity expEntity) {
        AppHelper appHelper = new AppHelper(4, this);
        appHelper.restoreLocaleSettings();

        boolean returnSelection = false;
        if (sourceMode == 0) {
            if (dbContext.getSubAccountCount(expEntity.ACC.getId()) == 0 &&
                    expEntity.level > 0) {
                returnSelection = true;
            }
        }

        if (sourceMode == 0 && returnSelection) {
            returnSelection(position, expEntity);
            return;
        }

        button.setText("-");
        button.setEnabled(true);
        //+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
        int clickedLevel = entities.get(position).level;
        int newlevel = clickedLevel + 1;

        // Update selection
        selectedIds[clickedLevel] = expEntity.ACC.getId();
        selectedNames[clickedLevel] = expEntity.Name;

        for (int i = 2; i >= newlevel; i--) {
            selectedIds[i] = -1;
            selectedNames[i] = "";
        }
        //+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
        int j = entities.size();

        if (sourceMode == 0) {
            // The returned list replaces entities; the second argument is 1 in picking mode and 0
            // otherwise.
            entities = dbContext.getMultiLevelListSubAccounts2(entities.get(position).ACC.getId(), 1, newlevel,
                    position, previousPosition, entities, entities.get(position).ACC.getParentId());
        } else {
            entities = dbContext.getMultiLevelListSubAccounts2(entities.get(position).ACC.getId(), 0, newlevel,
                    position, previousPosition, entities, entities.get(position).ACC.getParentId());

        }

        int j2 = entities.size();

        // Index of the last inserted child; for example, 10 rows before, 13 after and position 4
        // give 7.
        int positionChild = (j2 - j) + position;
        Log.d("parentID",""+expEntity.ACC.getParentId());
        // An "add" row is appended unless the parent id is 4, 9 or the persons account, or the new
        // level would be 3; expanding a level-2 row gives newlevel 3, so no add row is added
        // there.
        if ((expEntity.ACC.getParentId() != 4) && (expEntity.ACC.getParentId() != 9) && (expEntity.ACC.getParentId() != personsAccountId) && newlevel != 3) {
            AppHelper appHelper2= new AppHelper(4, this);
            appHelper2.restoreLocaleSettings();

            ExpEntity entity = new ExpEntity();
            entity.HasChild = 0;
            entity.Name = getString(R.string.add);
            entity.level = newlevel;
            Account account = new Account();
            account.setParentId(entities.get(previousPosition).ACC.getId());
            account.setIsleaf(1);
            entity.ACC = account;
            entity.parentParentId = entities.get(previousPosition).ACC.getParentId();

            // The add row goes directly after the last inserted child.
            entities.add(positionChild + 1, entity);

            AppHelper appHelper3= new AppHelper(4, this);
            appHelper3.restoreLocaleSettings();

            // In browsing mode, accounts 5 and 6 also get a transfer row after the add row;
            // positionChild then moves by 2 instead of 1, so it always points at the last row
            // added.
            if ((expEntity.ACC.getId() == 5 || expEntity.ACC.getId() == 6) && sourceMode == 1) {
                AppHelper appHelper4= new AppHelper(4, this);
                appHelper4.restoreLocaleSettings();

                ExpEntity entity2 = new ExpEntity();
                entity2.HasChild = 0;
                entity2.Name = getString(R.string.transfer_to_people_account);
                entity2.level = newlevel;
                Account accountLevel2 = new Account();
                accountLevel2.setParentId(expEntity.ACC.getId());
                accountLevel2.setIsleaf(1);
                entity2.ACC = accountLevel2;
                entity2.parentParentId = entities.get(previousPosition).ACC.getParentId();
                entities.add(positionChild + 2, entity2);
                positionChild += 2;
            } else {
                positionChild += 1;
            }
        }
        // The opened entry's childs becomes the view of entities from previousPosition + 1 through
        // positionChild, inclusive.
        entities.get(previousPosition).childs = entities.subList(previousPosition + 1,
                positionChild + 1);
        entities.get(previousPosition).isOpened = true;
        ExpEntity pEntity = entities.get(previousPosition);

        AppHelper appHelper4 = new AppHelper(4, this);
        appHelper4.restoreLocaleSettings();
        // Sibling rows at the same level are marked closed, and any deeper row whose parent is not
        // this entry is removed, so only one branch stays open at a time.
        Iterator<ExpEntity> iterator = entities.iterator();
        while (iterator.hasNext()) {
            ExpEntity s = iterator.next();
            if (!s.equals(pEntity) && s.level == pEntity.level) {
                s.isOpened = false;
            }
            if (s.level > pEntity.level && s.ACC.getParentId() != pEntity.ACC.getId()) {
                iterator.remove();
            }
        }

    }

    /**
     * Confirming the dialog runs TransmitClickListener with this activity; declining goes to
     * SimpleClickListener.
     */
    public final void showTransferDialog() {
        AppHelper appHelper = new AppHelper(4, this);
        appHelper.restoreLocaleSettings();

        DialogHelper.askQuestion(this,
                getString(R.string.transfer_accounts),
                getString(R.string.are_you_sure_transfer_to_people_account),
                new TransmitClickListener(this),
                new SimpleClickListener()
        );

    }

    /**
     * Called for an "add" row. At level 1, the parent id picks the screen: 4 opens bank accounts
     * (3000), 9 opens members (4000), the persons account opens persons (4000 with hasResult), and
     * anything else opens sub-accounts (2000). At level 2, the grandparent must be none of those
     * three, and a new leaf is allowed only if the parent already has children or has zero balance
     * and no transactions.
     */
    public final void addChildAccount(int position, ExpEntity expEntity) {
        AppHelper appHelper = new AppHelper(4, this);
        appHelper.restoreLocaleSettings();

        DBContext dbContext = new DBContext(this);

        if (expEntity.level == 1) {
            if (expEntity.ACC.getParentId() != 4 && expEntity.ACC.getParentId() != 9 &&
                    expEntity.ACC.getParentId() != dbContext.GetPersonsAccount()) {
                Intent intent = new Intent(MultilevelTreeListView.this, AddSubaccountsActivity.class);
                // CLEAR_TOP and the "MustReturn" parent id go only to the sub-account screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("MustReturn", "" + expEntity.ACC.getParentId());
                intent.putExtra("position", position);
                intent.putExtra("accId", expEntity.ACC.getId());
                intent.putExtra("fromTransaction", false);
                startActivityForResult(intent, 2000);
            } else if (expEntity.ACC.getParentId() == 4) {
                Intent intent = new Intent(MultilevelTreeListView.this, AddBankAccountsActivity.class);
                intent.putExtra("position", position);
                startActivityForResult(intent, 3000);
            } else if (expEntity.ACC.getParentId() == 9) {
                Intent intent = new Intent(MultilevelTreeListView.this, AddMembersActivity.class);
                intent.putExtra("position", position);
                startActivityForResult(intent, 4000);
            } else if (expEntity.ACC.getParentId() == dbContext.GetPersonsAccount()) {
                Intent intent = new Intent(MultilevelTreeListView.this, AddPersonActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("hasResult", true);
                startActivityForResult(intent, 4000);
            }
        } else if (expEntity.level == 2) {
            Log.d("parentparentid",""+expEntity.parentParentId);

            if (expEntity.parentParentId != 4 && expEntity.parentParentId != 9 &&
                    expEntity.parentParentId != dbContext.GetPersonsAccount()) {
                boolean hasChild = dbContext.hasChild(expEntity.ACC.getParentId());
                boolean hasTransaction = dbContext.hasTransaction(expEntity.ACC.getParentId());
                // The balance check runs first, so a childless parent with a non-zero balance gets
                // that message even if it also has transactions.
                if (!hasChild && !(dbContext.getAccount(expEntity.ACC.getParentId())
                        .getBalance() == 0)) {
                    DialogHelper.showMessage(MultilevelTreeListView.this,
                            getString(R.string.parmis),
                            getString(R.string.alert_build_subAccount));
                } else if (!hasChild && hasTransaction) {
                    DialogHelper.showMessage(MultilevelTreeListView.this,
                            getString(R.string.parmis),
                            getString(R.string.alert_build_subAccount_delete_transaction));
                } else {
                    Intent intent = new Intent(MultilevelTreeListView.this, AddLeafaccountsActivity.class);
                    intent.putExtra("MustReturn", "" + expEntity.parentParentId);
                    Log.d("root",""+expEntity.parentParentId);
                    intent.putExtra("parentName", dbContext.getAccount(expEntity.ACC.getParentId()).getTitle());
                    intent.putExtra("position", position);
                    intent.putExtra("parentId", expEntity.ACC.getParentId() + "");
                    startActivityForResult(intent, 5000);
                }
            }
        }


        // Set after startActivityForResult returns, and the result arrives later, so
        // onActivityResult sees 1; it is also set when no screen was opened, for example when a
        // warning was shown.
        insertMode = 1;

    }

    /**
     * Removes the account, matched by id, from each of the five stored favourite lists. Each
     * saveFavList call also reloads the strip.
     */
    public final void removeFavorite(Account account) {
        AppHelper appHelper = new AppHelper(4, this);
        appHelper.restoreLocaleSettings();

        //remove from All_Fav_Pay
        List<Account> allFavPayAccounts = loadFavList("All_Fav_Pay");
        // A null list means the key was never saved, and that list is skipped.
        if (allFavPayAccounts != null) {
            // Only the first match is removed; breaking right after the removal ends the loop
            // before the iterator can notice the change and throw.
            for (Account item : allFavPayAccounts) {
                if (item.getId() == account.getId()) {
                    allFavPayAccounts.remove(item);
                    break;
                }
            }
            saveFavList("All_Fav_Pay", allFavPayAccounts);
        }

        //remove from All_Fav_Income
        List<Account> allFavIncomeAccounts = loadFavList("All_Fav_Income");
        if (allFavIncomeAccounts != null) {
            for (Account item : allFavIncomeAccounts) {
                if (item.getId() == account.getId()) {
                    allFavIncomeAccounts.remove(item);
                    break;
                }
            }
            saveFavList("All_Fav_Income", allFavIncomeAccounts);
        }

        //remove from Fav_Pay
        List<Account> favPayAccounts = loadFavList("Fav_Pay");
        if (favPayAccounts != null) {
            for (Account item : favPayAccounts) {
                if (item.getId() == account.getId()) {
                    favPayAccounts.remove(item);
                    break;
                }
            }
            saveFavList("Fav_Pay", favPayAccounts);
        }
        //remove from Fav_Income
        List<Account> favIncomeAccounts = loadFavList("Fav_Income");
        if (favIncomeAccounts != null) {
            for (Account item : favIncomeAccounts) {
                if (item.getId() == account.getId()) {
                    favIncomeAccounts.remove(item);
                    break;
                }
            }
            saveFavList("Fav_Income", favIncomeAccounts);
        }


        //remove from All_Fav
        List<Account> allFavAccounts = loadFavList("All_Fav");
        if (allFavAccounts != null) {
            for (Account item : allFavAccounts) {
                if (item.getId() == account.getId()) {
                    allFavAccounts.remove(item);
                    break;
                }
            }
            saveFavList("All_Fav", allFavAccounts);
        }

    }

    /**
     * Gson returns null for a missing key's null string; the type from AccountListTypeToken tells
     * Gson which list element type to build.
     */
    public final List<Account> loadFavList(String key) {
        AppHelper appHelper = new AppHelper(4, this);
        appHelper.restoreLocaleSettings();

        String json = prefs.getString(key, null);
        Gson gson = new Gson();
        return gson.fromJson(json, new AccountListTypeToken().getType());
    }

    /**
     * Clears the selection flags, writes with apply, then reloads the strip;
     * SharedPreferences.apply updates the in-memory values at once, so loadFavorites already reads
     * the new list.
     */
    public final void saveFavList(String key, List<Account> favList) {
        AppHelper appHelper = new AppHelper(4, this);
        appHelper.restoreLocaleSettings();

        for (Account account : favList)
            account.setIsSelectFav(Boolean.FALSE);
        String json = new Gson().toJson(favList);
        prefs.edit().putString(key, json).apply();

        loadFavorites();
    }

    /**
     * Uses the same key order as loadFavorites and saveFavByMode; returns null when no mode flag
     * is set.
     */
    public final List<Account> currentFavList() {
        AppHelper appHelper = new AppHelper(4, this);
        appHelper.restoreLocaleSettings();

        List<Account> list = null;
        if (costSelect == 1)
            list = loadFavList("Fav_Pay");
        else if (incomeSelect == 1) {
            list = loadFavList("Fav_Income");
        } else if (favAllPayMode)
            list = loadFavList("All_Fav_Pay");
        else if (favAllIncomeMode)
            list = loadFavList("All_Fav_Income");
        else if (favAllPayIncomeMode)
            list = loadFavList("All_Fav");
        return list;

    }

    /**
     * The title always goes back to "select accounts", whatever the title was before.
     */
    public final void exitSelectMode() {
        AppHelper appHelper = new AppHelper(4, this);
        appHelper.restoreLocaleSettings();
        favSelectMode = false;
        deleteFavText.setVisibility(View.GONE);
        cancelFavText.setVisibility(View.GONE);
        titleText.setText(R.string.select_accounts);
    }

    /**
     * Saves the given list, for example after it has been reordered, under the current mode's key,
     * then reloads the strip; with no mode flag set nothing is written, but the reload still
     * happens.
     */
    public final void saveFavByMode(List<Account> favList) {
        AppHelper appHelper = new AppHelper(4, this);
        appHelper.restoreLocaleSettings();

        for (Account account : favList)
            account.setIsSelectFav(Boolean.FALSE);
        String json = new Gson().toJson(favList);

        if (costSelect == 1)
            SharedSteps.putString(prefs, "Fav_Pay", json);
        else if (incomeSelect == 1) {
            SharedSteps.putString(prefs, "Fav_Income", json);
        } else if (favAllPayMode)
            SharedSteps.putString(prefs, "All_Fav_Pay", json);
        else if (favAllIncomeMode)
            SharedSteps.putString(prefs, "All_Fav_Income", json);
        else if (favAllPayIncomeMode) {
            SharedSteps.putString(prefs, "All_Fav", json);
        }

        loadFavorites();
    }




}
