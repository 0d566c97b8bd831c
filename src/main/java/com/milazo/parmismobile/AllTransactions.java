/*
 * A four-tab screen that lists stored transactions (transfers, receipts, payments and all) in a
 * ViewPager, with one list fragment per tab, and lets the user search, filter, add, edit and
 * delete entries. The pager adapter creates each fragment lazily and caches it in an activity
 * field. The field sf always tracks the fragment whose list and adapter the toolbar actions work
 * on, and onPageSelected keeps sf, the cached list and AddType in step with the visible tab.
 * Deleting a cheque-backed transaction also rolls back the stored cheque's state through
 * DBContext. Search, delete and filter push their results into the cached fragments and then
 * notify their adapters.
 */
package com.milazo.parmismobile;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.google.analytics.tracking.android.EasyTracker;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.milazo.parmismobile.Adapter.AdapterAllTransaction;
import com.milazo.parmismobile.Animations.LinearLayoutAnimations;
import com.milazo.parmismobile.Animations.RelativeLayoutAnimations;
import com.milazo.parmismobile.Helper.CustomDialog;
import com.milazo.parmismobile.Helper.DBContext;
import com.milazo.parmismobile.Helper.FontHelper;
import com.milazo.parmismobile.Helper.JavaDateFormatter;
import com.milazo.parmismobile.Localize.LocaleTypes;
import com.milazo.parmismobile.Localize.Localize;
import com.milazo.parmismobile.dt.Cheq;
import com.milazo.parmismobile.dt.CheqIncome;
import com.milazo.parmismobile.dt.Transaction;
import com.milazo.parmismobile.fragments.AllTransactionsFragment;
import com.milazo.parmismobile.utility.cheqStates;
import com.viewpagerindicator.PageIndicator;
import com.viewpagerindicator.TabPageIndicator;

import java.util.List;

/**
 * Implements OnPageChangeListener because the tab indicator reports page changes here, which
 * drives sf and AddType.
 */
public class AllTransactions extends SideView implements ViewPager.OnPageChangeListener {

	/**
	 * Selects what the add button opens: 0 transfer, 1 income, 2 outcome, 3 a chooser overlay. It
	 * is static and is reset to 3 in onCreate before any tab extra or filter state overrides it.
	 */
	public static int AddType = 3;

	PullToRefreshListView lv;
	AdapterAllTransaction _adapter;
	DBContext db;

	ViewPager pager;
	TabPageIndicator indicator;
	String[] CONTENT;
	List<Transaction> transList;

	LinearLayoutAnimations lla;
	LinearLayout ll;

	RelativeLayoutAnimations rla;
	RelativeLayout rl;
    /**
     * The fragment of the visible tab, used by delete, edit, filter and collapse. It stays null
     * until the pager adapter first builds a fragment or a page is selected.
     */
    AllTransactionsFragment sf;
    ProgressDialog progressDialog;

    String startDate ;

	/**
	 * Static so that other screens can swap its icon between filtered and unfiltered states.
	 */
	public static ImageButton filter;

	/**
	 * Analytics tracking starts here and stops in onStop, so the two calls stay paired with the
	 * visible lifetime.
	 */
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

	/**
	 * Saves the current tab index under "lastSF" in this activity's private preferences, where
	 * initSF reads it back.
	 */
	@Override
	protected void onDestroy() {
		SharedPreferences shp = getPreferences(Context.MODE_PRIVATE);
		shp.edit().putInt("lastSF", pager.getCurrentItem()).commit();
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public Object onRetainCustomNonConfigurationInstance() {
		return super.onRetainCustomNonConfigurationInstance();
	}

	/**
	 * Reapplies the app's chosen locale, because a configuration change can reload resources under
	 * the system locale.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		new Localize(this).setCurrentLocale();
	}
	
	/**
	 *  Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout has to be set before any findViewById below, or those lookups find nothing.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_transactions);

		setIsChildClass(getClass());

        // Tab titles in page order; mAdapter.getCount uses this array's length, so adding a tab
        // means adding a title here.
        CONTENT = new String[] {
                getString(R.string.treansfers), getString(R.string.receipts),
                getString(R.string.payments), getString(R.string.all)};

        filter = (ImageButton) findViewById(R.id.imageButton6);
		
		// Instantiate a ViewPager and a PagerAdapter.
		pager = (ViewPager) findViewById(R.id.pager);
		// The adapter is attached before the indicator binds to the pager, since the indicator
		// reads titles and the count from it.
		pager.setAdapter(new mAdapter(getSupportFragmentManager()));

		// Held in a static field so that searchOpen and goHome can flip between the title bar and
		// the search box.
		ws = (ViewSwitcher) findViewById(R.id.relativeLayout1);
		
		ImageButton btnHelp = (ImageButton) findViewById(R.id.help);
		// Help is offered only for the Persian locale; goHome applies the same check when it
		// restores the toolbar.
		if (Localize.getLocale() != LocaleTypes.PersianIR)
			btnHelp.setVisibility(View.GONE);

		AddType = 3;
		// Bind the title indicator to the adapter
		indicator = (TabPageIndicator) findViewById(R.id.indicator);
		// If the key is missing, getInt returns -1 and that value is passed on. The default of 14
		// is kept only when the read throws, for example when the stored value is not an int.
		SharedPreferences sharedPreferences = getSharedPreferences("parmisPreference",MODE_PRIVATE );
		int fontSize=14;
		try
		{
		fontSize =sharedPreferences.getInt("fontSize",-1);
		}
		catch(Exception x)
		{
			
		}
		indicator.setTabTextSize(fontSize);
		indicator.setTabTypeFace(FontHelper.appFont);
		indicator.setViewPager(pager);
		// Opens on the "all" tab by default; a tab extra or an active filter below may change it.
		indicator.setCurrentItem(3);
		indicator.setOnPageChangeListener(this);

		db = new DBContext(AllTransactions.this);

		Cacher.goHomeLong(this, R.id.imageButton4);

		// An incoming "tab" extra picks the start page and the matching AddType: "income" gives
		// page 1, "outcome" page 2 and "transfer" page 0. Any other value keeps the "all" tab.
		if (getIntent().hasExtra("tab")) {
			if (getIntent().getExtras().getString("tab").equals("income")) {
				indicator.setCurrentItem(1);
				AddType = 1;
			} else if (getIntent().getExtras().getString("tab")
					.equals("outcome")) {
				indicator.setCurrentItem(2);
				AddType = 2;
			} else if (getIntent().getExtras().getString("tab")
					.equals("transfer")) {
				indicator.setCurrentItem(0);
				AddType = 0;
			}
		}

		// An active filter wins over the tab extra, because filter results appear only in the
		// "all" list, so that tab is forced and the button shows the unfilter icon.
		if (TransactionFilterDialog.isFiltering) {
			indicator.setCurrentItem(3);
			AddType = 3;
			filter.setImageResource(R.drawable.icon_unfilter);
			isFiltered = true;
		}

		// rla drives rl3, the add-chooser overlay, and lla drives the inner ll layout, which
		// bounces upward when the chooser opens.
		rl = (RelativeLayout) findViewById(R.id.rl3);
		rla = new RelativeLayoutAnimations();
		rla.setContextAndLayout(this, rl);

		ll = (LinearLayout) findViewById(R.id.ll);
		lla = new LinearLayoutAnimations();
		lla.setContextAndLayout(this, ll);
	}

	boolean isFirst = true;

	int[] ICONS = new int[] { R.drawable.pardakhtha, R.drawable.daryaftha,
			R.drawable.rahnama, R.drawable.tarakonesh };

	boolean isFiltered = false;

	/**
	 * One expand or collapse flag per pager page, indexed by page position; it must have as many
	 * slots as CONTENT has titles.
	 */
	private boolean[] collapseStates = { false, false, false, false };

	/**
	 * Flips the flag of the current page and plays a rotation on the tapped button. The icon is
	 * swapped only when the animation ends, so the new arrow does not appear mid-rotation. The
	 * current fragment is then told to expand or collapse all its rows.
	 */
	public void collapseChange(View v) {
		collapseStates[pager.getCurrentItem()] = !collapseStates[pager
				.getCurrentItem()];
		final ImageButton iv = (ImageButton) v;

		Animation anim = AnimationUtils.loadAnimation(this, R.anim.rotate_anim);
		anim.setAnimationListener(new Animation.AnimationListener() {

			public void onAnimationStart(Animation animation) {

			}

			public void onAnimationRepeat(Animation animation) {

			}

			// Reads the flag again at animation end; if the page changed meanwhile, the icon
			// follows the new page's state.
			public void onAnimationEnd(Animation animation) {

				iv.setImageResource(collapseStates[pager.getCurrentItem()] ? R.drawable.collapse
						: R.drawable.expand);
			}
		});

		v.startAnimation(anim);

		if (sf != null) {
			sf.expandAll(collapseStates[pager.getCurrentItem()]);
		}
	}

	/**
	 * True while the search box replaces the title bar; goHome reads it to decide between leaving
	 * the screen and leaving search.
	 */
	private boolean searchMode = false;

	public static ViewSwitcher ws;

	/**
	 * Enters search mode. It focuses and clears the box, forces the soft keyboard open, animates
	 * the switcher to the search view, and hides the tapped button together with the side, title
	 * and help buttons.
	 */
	public void searchOpen(View view) {
		final EditText searchbox = (EditText) findViewById(R.id.searchbox);
		searchbox.requestFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInputFromWindow(searchbox.getApplicationWindowToken(),
				InputMethodManager.SHOW_FORCED, 0);

		searchbox.setText("");

		Animation anim = AnimationUtils.loadAnimation(this, R.anim.bounce);

		ws.setInAnimation(anim);

		// The box is made visible at animation start so that it bounces in rather than popping in
		// afterward.
		anim.setAnimationListener(new Animation.AnimationListener() {

			public void onAnimationStart(Animation animation) {
				searchbox.setVisibility(View.VISIBLE);
			}

			public void onAnimationRepeat(Animation animation) {

			}

			public void onAnimationEnd(Animation animation) {

			}
		});

		ws.showNext();

		// The tapped search button is hidden; goHome shows it again through its id when search
		// mode ends.
		view.setVisibility(View.INVISIBLE);

		ImageButton side = (ImageButton) findViewById(R.id.imageButton11);
		TextView title = (TextView) findViewById(R.id.income_page_title_tv1);
		ImageButton help = (ImageButton) findViewById(R.id.help);

		side.setVisibility(View.GONE);
		title.setVisibility(View.GONE);
		help.setVisibility(View.GONE);

		searchMode = true;
	}

	public void moreInfo(View view) {
		Intent intent = new Intent(AllTransactions.this, GetInformation.class);
		intent.putExtra("From", "alltransactions");
		startActivity(intent);
	}

	/**
	 * Set once a search has run, so that leaving search mode reloads the full lists in place of
	 * the filtered results.
	 */
	private boolean searched;

	/**
	 * Runs one database query per created tab on a background thread and hands each result to its
	 * fragment on the UI thread. A tab whose fragment has not been created yet is skipped.
	 */
	public void search(View view) {
		
		final EditText searchbox = (EditText) findViewById(R.id.searchbox);
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.overlay);
		searched = true;

        final AllTransactions transactions = this;
        new AsyncTask<Void,Void,Void>()
		{

            // A modal, non-cancelable spinner shown from onPreExecute and dismissed in
            // onPostExecute, so the user cannot act on half-updated lists.
            ProgressDialog pd;

            @Override
            protected void onPreExecute() {
                pd = new ProgressDialog(transactions);
                pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pd.setIndeterminate(true);
                pd.setCancelable(false);

                pd.setMessage(getString(R.string.loading_not_close_app));

                pd.show();
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... arg0)
            {
                // Show transfers.

                if (transfersFragment != null) {
                    // Query type codes follow each fragment's setPos value, not its page index:
                    // transfers use 2, receipts 0, payments 1 and all 3.
                    final List<Transaction> f1List = db.searchTransactions(
                            2, searchbox.getText().toString());
                    // Fragment lists and adapters may only be touched on the UI thread, so each
                    // result is posted back instead of being applied here.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            transfersFragment.search(f1List);
                        }
                    });

                }

                // Show receipts.
                if (receiptsFragment != null) {
                    final List<Transaction> f2List = db.searchTransactions(0,
                            searchbox.getText().toString());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            receiptsFragment.search(f2List);
                        }
                    });
                }

                // Show payments.
                if (paymentsFragment != null) {
                    final List<Transaction> f3List = db.searchTransactions(1,
                            searchbox.getText().toString());

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            paymentsFragment.search(f3List);
                        }
                    });
                }

                if (allTransactionsFragment != null) {
                    final List<Transaction> f4List = db.searchTransactions(3,
                            searchbox.getText().toString());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            allTransactionsFragment.search(f4List);
                        }
                    });
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // onPostExecute runs after every posted Runnable has been queued, so the spinner
                // closes once the fragments have their results.
                if(pd != null) pd.dismiss();
                super.onPostExecute(result);
            }
        }.execute();

	}

	/**
	 * Acts as the back or home button: outside search mode it opens MainActivity with an extra
	 * that asks it to skip the splash screen. In search mode it only leaves search and restores
	 * the toolbar.
	 */
	public void goHome(View view) {
		// Hiding keyboard
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getApplicationWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);

		if (!searchMode) {
			Intent intent = new Intent(AllTransactions.this,
					MainActivity.class);
			intent.putExtra("Show splash", "dont show");
			startActivity(intent);
		} else {
			ImageButton side = (ImageButton) findViewById(R.id.imageButton11);
			TextView title = (TextView) findViewById(R.id.income_page_title_tv1);
			ImageButton help = (ImageButton) findViewById(R.id.help);
			ImageButton search = (ImageButton) findViewById(R.id.imageButton7);
			ws.showPrevious();

			// Results from search replaced the fragment lists, so they are reloaded from the
			// database before the normal view returns.
			if (searched) {
				reloadAll();
				searched = false;
			}

			side.setVisibility(View.VISIBLE);
			title.setVisibility(View.VISIBLE);
			if (Localize.getLocale() == LocaleTypes.PersianIR)
				help.setVisibility(View.VISIBLE);
			search.setVisibility(View.VISIBLE);

			searchMode = false;
		}
	}

	public void sidemenu(View view) {
		sm.toggle(true);
	}

	// * delete transactions.
	public void deleteTransactions(View view) {

		// Works on whichever fragment sf points to at the moment, taking its adapter and list so
		// that the removals below affect the visible tab.
		_adapter = sf._adapter;
		transList = sf.transList;
		// -1 means no row is selected; the upper bound guards against a selection left over from a
		// list that has since shrunk.
		final int selectedItem = _adapter.getSelectedIndex();

		if (selectedItem != -1 && selectedItem < transList.size()) {

			if (transList.size() == 0) {
				Toast.makeText(AllTransactions.this,
						R.string.no_found_transaction, Toast.LENGTH_SHORT)
						.show();
			} else if (db.getTransactionAttribute(transList.get(selectedItem)
					.getId()) == 1) {

				// Transactions whose attribute is 1 are protected, so only an error dialog is
				// shown and nothing is deleted.
				CustomDialog.makeErrorDialog(AllTransactions.this,
						getString(R.string.parmis),
						getString(R.string.this_transaction_do_not_deletable));

			} else {

				// Deletion waits for confirmation in a custom title-less warning dialog; all
				// database work happens in the OK handler.
				final Dialog dialog = new Dialog(AllTransactions.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.warning_dialog);
				TextView titleTv = (TextView) dialog
						.findViewById(R.id.select_dialog_title);
				TextView bodyTv = (TextView) dialog
						.findViewById(R.id.select_dialog_bodytext);
				Button okBtn = (Button) dialog
						.findViewById(R.id.select_dialog_ok_btn);
				Button cancelBtn = (Button) dialog
						.findViewById(R.id.select_dialog_cancel_btn);

				titleTv.setText(R.string.parmis);
				bodyTv.setText(R.string.alert_delete_transac);
                okBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The writable handle is passed only to the cash delete and the
                        // income-cheque delete; the other calls go through db's own methods.
                        SQLiteDatabase mdb;
                        mdb = db.getWritableDatabase();
                        try {
                            Transaction t = transList.get(selectedItem);
                            // getIsChash selects the kind of row: 1 is plain cash, 10 or 0 is an
                            // issued cheque (Cheq), and any other value is a received cheque
                            // (CheqIncome).
                            if (transList.get(selectedItem).getIsChash() == 1) {
                                db.deleteTransaction(transList.get(selectedItem)
                                        .getId(), mdb);
                                transList.remove(selectedItem);
                                _adapter.notifyDataSetChanged();
                                notifyAllDataSetChanges();

                            } else if (transList.get(selectedItem).getIsChash() == 10
                                    || transList.get(selectedItem).getIsChash() == 0) {
                                // The cheque is looked up before the transaction row is deleted,
                                // because its state decides the cleanup that follows.
                                Cheq ch = db.getCheqbySerial(transList
                                        .get(selectedItem).getCheqId());

                                db.deleteTransaction(transList.get(selectedItem)
                                        .getId());

                                // Cheque state 0 with an unpassed transaction removes the cheque
                                // as well; state 0 with a passed one keeps the cheque.
                                if (ch.getCheqState() == 0) {
                                    if (t.getIsCheqPassed() == 0) {
                                        db.deleteCheq(transList.get(selectedItem)
                                                .getId());

                                    } else if (t.getIsCheqPassed() == 1) {
                                        // Do nothing.
                                    }

                                } else if (ch.getCheqState() == 1) {
                                    // State 1 with an unpassed transaction shows a warning. State
                                    // 1 with a passed transaction resets the cheque's ch_set and
                                    // the activity's act_isCheq_Passed to "0".
                                    if (t.getIsCheqPassed() == 0) {
                                        Toast.makeText(AllTransactions.this,
                                                R.string.alert_delete_transac_cheq,
                                                2).show();

                                    } else {
                                        // Raw column updates; ch_id and act_id are bound as string
                                        // arguments built from the numeric ids.
                                        ContentValues cv = new ContentValues();
                                        cv.put("ch_set", "0");
                                        db.Update("cheq", cv, "ch_id=?", new String[]{""
                                                + ch.getCheqId()});

                                        cv = new ContentValues();
                                        cv.put("act_isCheq_Passed", "0");
                                        db.Update("activity", cv, "act_id=?",
                                                new String[]{""
                                                        + transList.get(selectedItem).getId()});
                                    }
                                }

                                // The local row is removed only after the database work, and then
                                // every tab's adapter is refreshed, because one transaction can
                                // appear in both a type tab and the "all" tab.
                                transList.remove(selectedItem);
                                _adapter.notifyDataSetChanged();
                                notifyAllDataSetChanges();

                            } else {
                                // Get selected cheq.
                                CheqIncome newc = db.getCheqIncomBySerail(transList
                                        .get(selectedItem).getCheqSerial());

                                // A received cheque may only lose its latest step: the
                                // transaction's kind must equal cheqStates.convert of the cheque's
                                // current state, otherwise the warning in the else branch explains
                                // that a later step exists.
                                if (transList.get(selectedItem).getIsChash() == cheqStates.convert(newc.getCheqState())) {
                                    CheqIncome chid = db.getCheqIncomBySerail(transList
                                            .get(selectedItem).getCheqSerial());

                                    db.deleteTransaction(transList.get(selectedItem)
                                            .getId());

                                    // State 1 drops the income cheque entirely. Every other state
                                    // rolls it back one step and clears the id of the step that
                                    // was undone.
                                    if (chid.getCheqState() == 1) {
                                        db.deleteIncomeCheq(chid.getId(), mdb);

                                    } else {
                                        if (chid.getCheqState() == cheqStates.kharj_shode
                                                .getStatusNo()) {

                                            chid.setCheqState(cheqStates.nazde_sandogh
                                                    .getStatusNo());
                                            chid.setPardakht_ID(0);
                                        } else if (chid.getCheqState() == cheqStates.dar_jaryane_vosol
                                                .getStatusNo()) {
                                            chid.setCheqState(cheqStates.nazde_sandogh
                                                    .getStatusNo());
                                            chid.setJarian_ID(0);
                                        } else if (chid.getCheqState() == cheqStates.vosol_shode
                                                .getStatusNo()) {
                                            chid.setCheqState(cheqStates.dar_jaryane_vosol
                                                    .getStatusNo());
                                            chid.setVosol_ID(0);
                                        } else if (chid.getCheqState() == cheqStates.bargasht
                                                .getStatusNo()) {
                                            // A bounced cheque returns to the step it came from.
                                            // With a jarian id it goes back to in-collection,
                                            // otherwise with a pardakht id to spent, and otherwise
                                            // to in-cash-box.
                                            if (chid.getJarian_ID() != 0) {
                                                chid.setCheqState(cheqStates.dar_jaryane_vosol
                                                        .getStatusNo());

                                            } else {
                                                if (chid.getPardakht_ID() != 0) {
                                                    chid.setCheqState(cheqStates.kharj_shode
                                                            .getStatusNo());
                                                } else {
                                                    chid.setCheqState(cheqStates.nazde_sandogh
                                                            .getStatusNo());
                                                }
                                            }
                                        }

                                        // The rolled-back state and the cleared ids are saved in
                                        // one update of the cheque record.
                                        db.updateIncomeCheq(chid);
                                    }

                                    transList.remove(selectedItem);

                                    _adapter.notifyDataSetChanged();
                                    notifyAllDataSetChanges();
                                } else {
                                    // This tansaction is not next transaction.
                                    Toast.makeText(AllTransactions.this,
                                            R.string.alert_delete_next_cheq_transac,
                                            2).show();
                                }
                            }

                            // The dialog closes only on success; if anything throws, it stays open
                            // while the toast shows the error message.
                            dialog.dismiss();

                        } catch (Exception ex) {
                            ex.printStackTrace();
                            Log.d("delete cheq transaction", "fialed");

                            Toast.makeText(
                                    AllTransactions.this,
                                    getString(R.string.delete_failed) + "\n"
                                            + ex.getMessage(), 2)
                                    .show();
                        }

                    }
                });
				
				cancelBtn.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View v) {
						dialog.dismiss();
						
					}
				});

				dialog.show();

			}
		} else
			Toast.makeText(AllTransactions.this, R.string.select_one_transaction, Toast.LENGTH_SHORT)
					.show();

	}

	/**
	 * Refreshes all four tab adapters. A fragment that is still null throws inside the try, which
	 * also stops the refresh of every adapter after it in this order.
	 */
	private void notifyAllDataSetChanges() throws NullPointerException {
		try {
			transfersFragment._adapter.notifyDataSetChanged();
			receiptsFragment._adapter.notifyDataSetChanged();
			paymentsFragment._adapter.notifyDataSetChanged();
			allTransactionsFragment._adapter.notifyDataSetChanged();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	
	/**
	 * Each existing fragment reloads its own list; fragments not yet created are skipped because
	 * they load fresh when first built.
	 */
	private void reloadAll()
	{
		if (transfersFragment != null)
			transfersFragment.reloadList();

		if (receiptsFragment != null)
			receiptsFragment.reloadList();

		if (paymentsFragment != null)
			paymentsFragment.reloadList();

		if (allTransactionsFragment != null)
			allTransactionsFragment.reloadList();
		
	}
	
	/**
	 * Opens the edit screen that matches the selected row's set value, after the same selection
	 * and protected-attribute checks that deleteTransactions uses.
	 */
	public void editTransaction(View view) {
		_adapter = sf._adapter;
		transList = sf.transList;
		final int slectedPosition = _adapter.getSelectedIndex();

		if (slectedPosition != -1 && slectedPosition < transList.size()) {
			if (transList.size() == 0) {
				Toast.makeText(AllTransactions.this,
						R.string.no_found_transaction, Toast.LENGTH_SHORT)
						.show();
			} else {
				if (db.getTransactionAttribute(transList.get(slectedPosition)
						.getId()) == 1) {
					CustomDialog.makeErrorDialog(this,
							getString(R.string.parmis),
							getString(R.string.this_account_info_do_not_editable));

				} else {
					Transaction trans = transList.get(slectedPosition);

					// 0: receipt, 1: payment, 2: transfer.
					if (trans.getSet() == 0) {
						Intent intent = new Intent(AllTransactions.this,
								AddTransaction.class);
						intent.putExtra("Edit Transaction", trans);

						// Because of the && short-circuit, the income cheque is looked up only for
						// kind 11; the extra tells AddTransaction whether that cheque is still in
						// the cash box.
						if (trans.getIsChash() == 11
								&& db.getCheqIncomBySerail(
										trans.getCheqSerial()).getCheqState() == cheqStates.nazde_sandogh
										.getStatusNo())
							intent.putExtra("IncomeCheqNazdeSandogh", true);
						else
							intent.putExtra("IncomeCheqNazdeSandogh", false);
						startActivity(intent);
					} else if (trans.getSet() == 1) {
						Intent intent = new Intent(AllTransactions.this,
								AddOutcomeTransaction.class);
						intent.putExtra("Edit Outcome Transaction", trans);
						startActivity(intent);
					} else if (trans.getSet() == 2) {
						Intent intent = new Intent(AllTransactions.this,
								addTransfer.class);
						intent.putExtra("Edit Transaction", trans);
						intent.putExtra("transfer_edit", true);
						startActivity(intent);
					}
				}
			}
		} else
			Toast.makeText(AllTransactions.this, R.string.select_one_transaction, Toast.LENGTH_SHORT)
					.show();

	}

	/**
	 * The first resume only starts the screen. On any later resume, once the adapter has cleared
	 * isFirst, the activity finishes and relaunches itself with its own intent, so lists and tab
	 * state are rebuilt after returning from add or edit screens.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (!isFirst) {
			finish();
			startActivity(getIntent());
		} else {
			if (isFirst) {
			}
		}
	}

	/**
	 * Called when user press + and select any type of incomes.
	 */
	public void addNewTransaction(View view) {
		// AddType comes from onPageSelected or onCreate. Single-type tabs open their editor
		// directly, with a caller name made of this class name plus a suffix, while the "all" tab
		// opens a chooser.
		switch (AddType) {
		case 0:
			// Transfers.
			Intent intent3 = new Intent(this, addTransfer.class);
			intent3.putExtra("caller", AllTransactions.class.getName()
					+ "transfer");
			intent3.putExtra("transfer", true);
			startActivity(intent3);
			break;
		// Case 3 shows the rl3 overlay with a bounce. Tapping the overlay background hides it, and
		// each icon opens its editor and then hides it.
		case 3:
			final RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl3);
			rl.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					rl.setVisibility(View.GONE);
				}
			});
			lla.bounceAnimationUpwards();
			rl.setVisibility(View.VISIBLE);

			ImageView all_transactions_add_income = (ImageView) findViewById(R.id.all_transactions_add_income);
			ImageView all_transactions_add_outcome = (ImageView) findViewById(R.id.all_transactions_add_outcome);
			ImageView all_transactions_add_transfer = (ImageView) findViewById(R.id.all_transactions_add_transfer);

			all_transactions_add_income.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Income.
					Intent intent = new Intent(AllTransactions.this,
							AddTransaction.class);
					intent.putExtra("caller", AllTransactions.class.getName());
					// These chooser launches carry FLAG_ACTIVITY_CLEAR_TASK and the bare class
					// name as caller, unlike the direct launches above, which use a suffixed
					// caller.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);

					rl.setVisibility(View.GONE);
				}
			});

			all_transactions_add_outcome.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					// Payments.
					Intent intent2 = new Intent(AllTransactions.this,
							AddOutcomeTransaction.class);
					intent2.putExtra("caller", AllTransactions.class.getName());
					intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent2);

					rl.setVisibility(View.GONE);
				}
			});

			all_transactions_add_transfer.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					// Transfers.
					Intent intent3 = new Intent(AllTransactions.this,
							addTransfer.class);
					intent3.putExtra("caller", AllTransactions.class.getName());
					intent3.putExtra("transfer", true);
					intent3.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent3);

					rl.setVisibility(View.GONE);
				}
			});
			break;
		case 1:
			// Incomes.

			Intent intent1 = new Intent(this, AddTransaction.class);
			intent1.putExtra("caller", AllTransactions.class.getName()
					+ "income");
			startActivity(intent1);
			break;
		case 2:
			// Outcomes.

			Intent intent2 = new Intent(this, AddOutcomeTransaction.class);
			intent2.putExtra("caller", AllTransactions.class.getName()
					+ "outcome");
			startActivity(intent2);
			break;
		}
	}

	/**
	 * Holds the last filter dialog helper; its presence tells filter() that the static filter
	 * state may have been changed by that dialog.
	 */
	TransactionFilterDialog trfdialod;

	/**
	 * Called when user press filter button.
	 * 
	 * @param view
	 */
	public void filter(View view) {
		// After a dialog has existed, the local flag follows TransactionFilterDialog's static
		// isFiltering, so closing the dialog without applying a filter keeps the button in filter
		// mode.
		if (trfdialod != null)
			isFiltered = TransactionFilterDialog.isFiltering;
		if (!isFiltered) {
			indicator.setCurrentItem(3);
			trfdialod = new TransactionFilterDialog(this, this);
			// The filter dialog works on the current fragment's list view; the indicator switches
			// to the "all" tab first.
			Dialog d = trfdialod.createDialog(sf.lv, 0);

			d.show();

		} else {
			// Clears the filter: it resets the icon, empties the "all" list, drops its date bounds
			// and reloads it in the background.
			filter.setImageResource(R.drawable.icon_filter);
			allTransactionsFragment.transList.clear();
			allTransactionsFragment.transList.removeAll(allTransactionsFragment.transList);
			allTransactionsFragment.endDate=null;
			allTransactionsFragment.startDate=null;

			// A fresh background task is created before execute because an AsyncTask instance can
			// run only once.
			allTransactionsFragment.reNewBGPROCCESS();
			allTransactionsFragment.bgProcess.execute();
			allTransactionsFragment._adapter.notifyDataSetChanged();

			// The shared static filter state is reset too, so that onCreate no longer forces the
			// "all" tab with the unfilter icon.
			TransactionFilterDialog.isFiltering = false;
			TransactionFilterDialog.transList.clear();

		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	/**
	 * Maps the page index to its cached fragment and makes it current. Until the adapter has
	 * created that fragment, sf becomes null and AddType and the cached list keep their old
	 * values.
	 */
	@Override
	public void onPageSelected(int arg0) {
		switch (arg0) {
		case 0:
			sf = transfersFragment;
			break;
		case 1:
			sf = receiptsFragment;
			break;
		case 2:
			sf = paymentsFragment;
			break;
		case 3:
			sf = allTransactionsFragment;
			sf = allTransactionsFragment;
			break;

		default:
			sf = allTransactionsFragment;
			break;
		}

		if (sf != null) {
			_adapter = sf._adapter;
			transList = sf.transList;

			// The page index doubles as AddType, which is why the page order must match the codes
			// in addNewTransaction: 0 transfer, 1 income, 2 outcome, 3 chooser.
			AddType = arg0;
		}

		// setting expand button arrow.
		final ImageButton expand = (ImageButton) findViewById(R.id.imageButtonCollapse);
		// The expand button's icon is reset for each page from that page's stored collapse flag.
		if (collapseStates[pager.getCurrentItem()])
			expand.setImageResource(R.drawable.collapse);
		else
			expand.setImageResource(R.drawable.expand);


	}

	/**
	 * One cached fragment per tab, filled in lazily by mAdapter.getItem and null until the pager
	 * first asks for that page.
	 */
	AllTransactionsFragment transfersFragment = null;
	AllTransactionsFragment receiptsFragment = null;
	AllTransactionsFragment paymentsFragment = null;
	AllTransactionsFragment allTransactionsFragment = null;
	AllTransactionsFragment spareFragment = null;

	JavaDateFormatter endDate = null;
    /**
     * Points sf at the fragment for the tab index saved by onDestroy, falling back to the "all"
     * tab (3) when nothing was saved or the value is out of range. It yields null if that fragment
     * does not exist yet.
     */
    private void initSF()
    {
        SharedPreferences sf = getPreferences(
                Context.MODE_PRIVATE);
        int x = sf.getInt("lastSF", 3);
        switch (x)
		{
		case 0:
			AllTransactions.this.sf = transfersFragment;
			break;
		case 1:
			AllTransactions.this.sf = receiptsFragment;
			break;
		case 2:
			AllTransactions.this.sf = paymentsFragment;
			break;
		case 3:
			AllTransactions.this.sf = allTransactionsFragment;
			break;
		default:
			AllTransactions.this.sf = allTransactionsFragment;
			break;
		}
    }

	/**
	 * Builds the tab fragments and supplies their titles. The PageIndicator methods are required
	 * by the interface and left empty, because the TabPageIndicator in the layout does the real
	 * indicator work.
	 */
	class mAdapter extends FragmentPagerAdapter implements PageIndicator {

		public mAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * Reuses the cached fragment for a page, creating it only once. The first page the pager
		 * asks for becomes the initial sf, and clearing isFirst here is what later makes onResume
		 * restart the activity.
		 */
		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			switch (position) {

			case 0:
				if (transfersFragment == null) {
					transfersFragment = AllTransactionsFragment
							.getInstance();
					// setPos takes the type code that the fragment loads and searches by: 2
					// transfers, 0 receipts, 1 payments, 3 all.
					transfersFragment.setPos(2);
				}

				if(isFirst) {
					AllTransactions.this.sf = transfersFragment;
					isFirst = false;
				}
				fragment = transfersFragment;
				break;
			case 1:
				if (receiptsFragment == null) {
					receiptsFragment = AllTransactionsFragment
							.getInstance();
					receiptsFragment
							.setPos(0);
				}

				if(isFirst) {
					AllTransactions.this.sf = receiptsFragment;
					isFirst = false;
				}

				fragment = receiptsFragment;
				break;
			case 2:
				if (paymentsFragment == null) {
					paymentsFragment = AllTransactionsFragment
							.getInstance();
					paymentsFragment
							.setPos(1);
				}

				if(isFirst) {
					AllTransactions.this.sf = paymentsFragment;
					isFirst = false;
				}
				fragment = paymentsFragment;
				break;

			case 3:

				if (allTransactionsFragment == null) {
					allTransactionsFragment = AllTransactionsFragment
							.getInstance();
					allTransactionsFragment
							.setPos(3);
				}

				if(isFirst) {
					AllTransactions.this.sf = allTransactionsFragment;
					isFirst = false;
				}

				fragment = allTransactionsFragment;
				break;
			}
			return fragment;
		}

		/**
		 * The modulo keeps any index inside the title array; with four titles, position 5 would
		 * show title 1.
		 */
		@Override
		public CharSequence getPageTitle(int position) {
			return CONTENT[position % CONTENT.length];
		}

		@Override
		public int getCount() {
			return CONTENT.length;
		}

		@Override
		public void setViewPager(ViewPager view) {
		}

		@Override
		public void setViewPager(ViewPager view, int initialPosition) {
		}

		@Override
		public void setCurrentItem(int item) {
		}

		@Override
		public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
		}
	}
}
