/*
 * Shows accounts as one flat list that acts as a tree of up to three levels: the user drills down,
 * adds sub-accounts, searches, and the chosen account path goes back to the caller. onCreate reads
 * the caller's flags, and populateList loads the top-level rows into arrTrades, which the adapter
 * renders directly. CellButtonClick sends each tap to expandCell, closeCell or a special
 * add/transfer action, and these insert or remove rows of arrTrades in place. directoryIds and
 * directoryNames record the id and title picked at each level, and Return sends them back. Screens
 * started from addClick report new accounts through onActivityResult, which splices them in at the
 * stored row position.
 */
package com.milazo.parmismobile;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.milazo.parmismobile.Adapter.AdapterMultiExpandableListView;
import com.milazo.parmismobile.Gateways.AccountsSearchGateway;
import com.milazo.parmismobile.Helper.CustomDialog;
import com.milazo.parmismobile.Helper.DBContext;
import com.milazo.parmismobile.Helper.MyDatabaseHelper;
import com.milazo.parmismobile.TableModules.AccountsSearchTableModule;
import com.milazo.parmismobile.components.StateButton;
import com.milazo.parmismobile.dt.Account;
import com.milazo.parmismobile.dt.ExpEntity;
import com.milazo.parmismobile.utility.logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Extends SideView, whose getSlidingMenu supplies the menu that sidemenu toggles.
 */
public class MultilevelTreeListView extends SideView {

	ListView mainList;
	AdapterMultiExpandableListView adapter;
	DBContext db;
	/**
	 * Passed to getParentAccounts to pick which parent accounts load. It starts from the "recpay"
	 * extra and can be overwritten by the "rec" extra or by the "more" footer.
	 */
	boolean recORpay;
	/**
	 * Time of the last accepted cell tap, on the elapsedRealtime clock, used to drop taps that
	 * come too quickly.
	 */
	private long mLastClickTime = 0;
	/**
	 * Static, so its value outlives this instance. In this class only addClick writes it, always
	 * to 1, and onActivityResult reads it to choose between inserting and replacing a row.
	 */
	public static int addOrEdit = 0;
	/**
	 * Request code that marks speech-recognition results in onActivityResult.
	 */
	public int VOICE_SEARCH = 432;
	/**
	 * Set by openSearchBox and cleared by goHome. While it is true, goHome leaves search instead
	 * of finishing, and Return rebuilds the path from the database.
	 */
	boolean searchMode = false;
	RelativeLayout rlShowForEver;

	public void sidemenu(View v) {

		getSlidingMenu().toggle(true);

	}
	
	TextView tvMore;
	ImageView slidingMenu;
	TextView title;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.treelist);
		mainList = (ListView) findViewById(R.id.currentpending_list);
		viewSwitcher = (ViewSwitcher) findViewById(R.id.viewswitcher);
		mainList.setDividerHeight(1);
		ImageButton home = (ImageButton) findViewById(R.id.imageButton1);
		ImageButton back = (ImageButton) findViewById(R.id.back);
		arrTrades = new ArrayList<ExpEntity>();
		// Logs T or F for the "recpay" extra; the logger is prepared first and closed after the
		// write.
		logger.g().prepare("MultiLevelTreeListView");
		logger.g().w(
				getIntent().getExtras().getBoolean("recpay") ? "T" : "F",
				"onCreate");
		logger.g().close();
		// Defaults to true when the caller gave no "recpay" extra.
		recORpay = getIntent().getBooleanExtra("recpay", true);
		db = new DBContext(MultilevelTreeListView.this);
		// These flags default to 0 when absent; populateList tests them in a fixed priority order,
		// so the first one set to 1 wins.
		checkFromSlider = getIntent().getIntExtra("fromSlider", 0);
		checkFromFiscalYear = getIntent().getIntExtra("fromFiscalYear",
				0);
		checkSelectIncome = getIntent().getIntExtra("selectIncome", 0);
		checkSelectedCost = getIntent().getIntExtra("selectCost", 0);
		checkSelectedBankAndFund = getIntent().getIntExtra("selectBankAndFund", 0);
		slidingMenu = (ImageView) findViewById(R.id.imageButton11);
		title = (TextView) findViewById(R.id.outcome_title);
		// 0 means the screen was opened to pick an account, so the side menu and home button are
		// hidden and back is shown. 1 means it was opened from the slider. Any other value keeps
		// the layout's defaults.
		switch (checkFromSlider) {
		case 0:
			slidingMenu.setVisibility(View.GONE);
			home.setVisibility(View.GONE);
			back.setVisibility(View.VISIBLE);
			title.setText(R.string.select_accounts);
			break;
		case 1:
			title.setText(R.string.accounts);
			break;

		}
		// Fills arrTrades and creates the adapter before the search watcher is attached, so the
		// first search already has an adapter to notify.
		populateList();
		final EditText searchBox = (EditText) findViewById(R.id.searchBox);
		searchBox.addTextChangedListener(new TextWatcher() {

			// An empty query clears the list and reloads the tree from the database, which appends
			// rows and builds a new adapter. Any other query replaces the rows with search results
			// and reuses the current adapter.
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				final String query = searchBox.getText().toString();
				if (searchBox.getText().toString().equals(""))
				{
					arrTrades.clear();
					populateList();
				}
				else
				{
					arrTrades.clear();
					arrTrades.addAll(new AccountsSearchTableModule(
							new AccountsSearchGateway(MultilevelTreeListView.this)).prepareSearchData(query));
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		checkShowDescSelectFirstTime();

	}

	/**
	 * Switches the window to right-to-left layout, only on API 17 and above.
	 */
	@TargetApi(17)
	private void forceRTLIfSupported() {

		if (Build.VERSION.SDK_INT >= 17) {

			getWindow().getDecorView().setLayoutDirection(
					View.LAYOUT_DIRECTION_RTL);

		}

	}

	protected void onResume() {
		if (arrTrades.size() == 0) {

		}
		super.onResume();
	}

	/**
	 * Every visible row in display order. Children sit directly below their parent, and level 0
	 * marks top rows. The adapter is built on this same list, so each change must be followed by
	 * notifyDataSetChanged.
	 */
	ArrayList<ExpEntity> arrTrades;
	public static ViewSwitcher viewSwitcher;

	/**
	 * Builds a closed placeholder row whose name is "Level " followed by the level, such as "Level
	 * 2".
	 */
	public ExpEntity getEntity(int level, int haschild) {
		ExpEntity E = new ExpEntity();
		E.Name = "Level " + level;
		E.isOpened = false;
		E.level = level;
		E.HasChild = haschild;
		return E;
	}

	int checkFromSlider = 0;
	int checkFromFiscalYear = 0;
	int checkSelectIncome = 0;
	int checkSelectedCost = 0;
	int checkSelectedBankAndFund = 0;

	/**
	 * Appends top-level rows, so callers clear arrTrades first or rows repeat. The account source
	 * follows the first flag set to 1, in this order: fiscal year, cost (type 1), income (type 2),
	 * bank and fund. With none set, parent accounts plus getSarmayeAccount are loaded, with or
	 * without pick depending on checkFromSlider. Any exception is only logged.
	 */
	public void populateList() {
		try {
			DBContext db = new DBContext(MultilevelTreeListView.this);
			List<Account> accList;
			if (checkFromFiscalYear == 1) {
				accList = db.getSarmayeAccount();
			} else if (checkSelectedCost == 1) {
				accList = db.getCustomAccount(1);// 1: cost accounts
			} else if (checkSelectIncome == 1) {
				accList = db.getCustomAccount(2);// 2:income accounts
			} else if (checkSelectedBankAndFund == 1) {

				SharedPreferences prefs = getSharedPreferences("parmisPreference", MODE_PRIVATE);
				// With the show-all preference on, bank-and-fund mode shows the full parent list,
				// chosen by the "rec" extra (default false). Otherwise it shows types 3 and 4
				// only.
				if (prefs.getBoolean("ShowAllAccountsForEver", false)) {
					recORpay = getIntent().getBooleanExtra("rec", false);
					accList = db.getParentAccounts(recORpay);
					accList.addAll(db.getSarmayeAccount());
				} else {
					accList = db.getCustomAccount(3);// 3:bank accounts
					accList.addAll(db.getCustomAccount(4)); //4:fund accounts
				}
				// Shows the footer that lets the user widen this filtered list.
				checkShowMore();

			} else if (checkFromSlider == 0) {
				accList = db.getParentAccounts(recORpay);
				accList.addAll(db.getSarmayeAccount());
			} else
			{
				accList = db.getParentAccountsWithOutPick();
				accList.addAll(db.getSarmayeAccount());
			}
			for (Account a : accList) {
				ExpEntity e = new ExpEntity();
				e.level = 0;
				// A database leaf flag of 1 becomes HasChild 0; any other value means the row can
				// expand.
				e.HasChild = a.getIsleaf() == 1 ? 0 : 1;
				e.isOpened = false;
				e.Name = a.getTitle();
				e.ACC = a;
				e.childs = new ArrayList<ExpEntity>();
				// Top rows have no grandparent, so 0 is stored.
				e.parentParentId = 0;
				arrTrades.add(e);
			}
			adapter = new AdapterMultiExpandableListView(
					MultilevelTreeListView.this,
					R.id.row_cell_text_multilevel, arrTrades);
			adapter.checkFromSlider = checkFromSlider;
			mainList.setAdapter(adapter);
		} catch (Exception e) {
			Log.d(" populateList Exception", "" + e.getMessage());
		}
	}

	/**
	 * A tap within 100 ms of the last accepted one is ignored; for example, taps at 5000 ms and
	 * then 5080 ms keep only the first. The row index comes from the StateButton's tag, and the
	 * text label picks the special add or transfer actions before any expand or collapse.
	 */
	public void CellButtonClick(View v) {
		if (SystemClock.elapsedRealtime() - mLastClickTime < 100)
			return;
		mLastClickTime = SystemClock.elapsedRealtime();

		synchronized (arrTrades) {
			try {
				final int index;
				int fIndex = 0;

				LinearLayout CLL = (LinearLayout) v;
				StateButton Cbtn = (StateButton) CLL
						.findViewById(R.id.row_cell_btn_multilevel);
				index = (Integer) Cbtn.getTag();
				fIndex = index;
				final ExpEntity CC = arrTrades.get(index);
				// Kept for transferToPeople. On a transfer row this is the id of the expanded
				// account, because addEnteghalBeAshkhas set that id as the row's parent.
				tempId = CC.ACC.getParentId();

				TextView titleview = (TextView) CLL.findViewById(R.id.row_cell_text_multilevel);
				if (titleview.getText().toString().equals(getString(R.string.add))) {
					addClick(CC, index);
					return;
				}
				if (titleview.getText().toString().equals(getString(R.string.transfer_to_people_account))) {
					transferToPeople();
					return;
				}
				// The button's own expanded state, not the row's isOpened, decides whether this
				// tap expands or collapses.
				if (!Cbtn.isExpanded()) { // closed state

					expandCell(Cbtn, index, fIndex, CC);

				} else { // opened state

					closeCell(Cbtn, index, fIndex, CC);

				}
				adapter.notifyDataSetChanged();
				final int fIndex2 = fIndex;
				// Scrolls the tapped row to the top 100 ms later, and only on API 16 and above.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (android.os.Build.VERSION.SDK_INT >= 16)
							mainList.smoothScrollToPositionFromTop(fIndex2, 0);
					}
				}, 100L);
			} catch (Exception e) {
				adapter.notifyDataSetChanged();
				Log.d("Error=", "" + e.getMessage());
				logger.g().w(e.getMessage(), "multitreelistview click");
			}
			// Closes the shared db field after every handled tap, including taps that threw.
			db.Close();
		}

	}

	/**
	 * A row that was never expanded has null childs. In pick mode, such a row below the top level
	 * is chosen as the result. In slider mode, a row at level 0 or 1 instead gets a single "add"
	 * row below it. Otherwise the row collapses.
	 */
	private void closeCell(final StateButton Cbtn, final int index,
			int fIndex, final ExpEntity CC) {
		if (CC.childs == null) {
			if (CC.level > 0 && checkFromSlider == 0) {
				accountSelected(index, CC);
				return;
			} else if ((CC.level < 2) && (checkFromSlider == 1)) {

				int PLevel = arrTrades.get(index).level + 1;
				ExpEntity ezafekardanExpEntitiy = new ExpEntity();
				ezafekardanExpEntitiy.HasChild = 0;
				ezafekardanExpEntitiy.Name = getString(R.string.add);
				ezafekardanExpEntitiy.level = PLevel;
				Account a = new Account();
				a.setParentId(arrTrades.get(index).ACC.getId());
				a.setIsleaf(1);
				ezafekardanExpEntitiy.ACC = a;
				ezafekardanExpEntitiy.parentParentId = arrTrades.get(fIndex).ACC.getParentId();
				arrTrades.add(index + 1, ezafekardanExpEntitiy);
				arrTrades.get(index).HasChild = 1;
				Cbtn.setText("+");
				arrTrades.get(index).isOpened = false;
				adapter.notifyDataSetChanged();
				return;

			}

		}
		Cbtn.setText("+");
		arrTrades.get(index).isOpened = false;
		ExpEntity e = arrTrades.get(index);
		// Removes every row deeper than the collapsed row anywhere in the list, not just its own
		// children. Collapsing a level-0 row, for example, leaves only top rows.
		for (Iterator<ExpEntity> it = arrTrades.iterator(); it.hasNext(); ) {
			ExpEntity ne = it.next();
			if (ne.level > e.level && ne.level != 0)
				it.remove();
		}
	}

	/**
	 * In pick mode, a row below the top level with no sub-accounts is selected rather than
	 * expanded. Otherwise its sub-accounts are inserted, the directory path is updated, and the
	 * rows of other branches are closed.
	 */
	private void expandCell(final StateButton Cbtn, int index, int fIndex, final ExpEntity CC) {
		if (checkFromSlider == 0
				&& db.getSubAccountCount(CC.ACC.getId()) == 0
				&& CC.level > 0) {
			accountSelected(index, CC);
			return;
		}
		Cbtn.expand();
		List<Account> accList;
		if (checkFromSlider == 0)
			accList = db.getSubAccountsOfID(arrTrades.get(index).ACC.getId());
		else
			accList = db.getSubAccountsOfIDWithoutPick(arrTrades.get(index).ACC.getId());

		final int PLevel = arrTrades.get(index).level + 1;
		// Records the expanded account at slot PLevel-1 and clears the deeper slots. Expanding a
		// level-0 row gives PLevel 1: slot 0 gets the id, and slots 2 and 1 become -1 and "".
		directoryIds[PLevel - 1] = CC.ACC.getId();
		directoryNames[PLevel - 1] = CC.Name;
		for (int i = 2; i >= PLevel; i--) {

			directoryIds[i] = -1;
			directoryNames[i] = "";
		}
		for (Account a : accList) {
			ExpEntity e = new ExpEntity();
			e.HasChild = db.getSubAccountCount(a.getId()) > 0 ? 1 : 0;
			e.Name = a.getTitle();
			e.level = PLevel;
			e.ACC = a;
			e.parentParentId = arrTrades.get(fIndex).ACC.getParentId();
			// Each insert goes just below the previous one, so the database order is kept.
			// Afterwards index points at the last inserted row.
			arrTrades.add(index + 1, e);
			index++;
		}
		Log.d("parentID", "" + CC.ACC.getParentId());
		// No add row is appended under parents 4, 9 or the persons account, nor at PLevel 3, the
		// deepest level the directory arrays hold.
		if (CC.ACC.getParentId() != 4 && CC.ACC.getParentId() != 9 && CC.ACC.getParentId() != db.GetPersonsAccount() && PLevel!=3)
			index = addEzafeKardanVaEnteghalBeAshkhas(index, fIndex, CC, PLevel);

		// A subList view backed by arrTrades, not a copy, spanning from the row after the parent
		// through the last inserted row. closeCell only tests it for null.
		arrTrades.get(fIndex).childs = arrTrades.subList(
				fIndex + 1, index + 1);

		arrTrades.get(fIndex).isOpened = true;
		closeOthers(arrTrades.get(fIndex));

	}

	/**
	 * Always appends an "add" row. In slider mode, accounts 5 and 6 also get a "transfer to
	 * people" row. Returns the index of the last row added.
	 */
	private int addEzafeKardanVaEnteghalBeAshkhas(int index, int fIndex, final ExpEntity CC, final int PLevel) {
		index = addEzafeKardan(index, fIndex, PLevel);
		if ((CC.ACC.getId() == 5 || CC.ACC.getId() == 6)
							&& checkFromSlider == 1)
			index = addEnteghalBeAshkhas(index, fIndex, CC, PLevel);
		return index;
	}

	/**
	 * The add row carries an unsaved Account whose parent is the expanded row. addClick later
	 * reads that parent to decide which screen to open.
	 */
	private int addEzafeKardan(int index, int fIndex, final int PLevel) {
		ExpEntity e = new ExpEntity();
		e.HasChild = 0;
		e.Name = getString(R.string.add);
		e.level = PLevel;
		Account a = new Account();
		a.setParentId(arrTrades.get(fIndex).ACC.getId());
		a.setIsleaf(1);
		e.ACC = a;
		e.parentParentId = arrTrades.get(fIndex).ACC.getParentId();
		arrTrades.add(index + 1, e);
		index++;
		return index;
	}
	/**
	 * Its Account's parent is the expanded account, which CellButtonClick copies into tempId when
	 * this row is tapped.
	 */
	private int addEnteghalBeAshkhas(int index, int fIndex,
			final ExpEntity CC, final int PLevel) {
		ExpEntity e = new ExpEntity();
		e.HasChild = 0;
		e.Name = getString(R.string.transfer_to_people_account);
		e.level = PLevel;
		Account a = new Account();
		a.setParentId(CC.ACC.getId());
		a.setIsleaf(1);
		e.ACC = a;
		e.parentParentId = arrTrades.get(fIndex).ACC.getParentId();
		arrTrades.add(index + 1, e);
		index++;
		return index;
	}

	/**
	 * Records the chosen account in the directory slot for its level, clears the deeper slots, and
	 * finishes through Return.
	 */
	private void accountSelected(final int index, final ExpEntity CC)

	{

		int PLevel = arrTrades.get(index).level + 1;
		directoryIds[PLevel - 1] = CC.ACC.getId();
		directoryNames[PLevel - 1] = CC.Name;
		for (int i = 2; i >= PLevel; i--) {

			directoryIds[i] = -1;
			directoryNames[i] = "";
		}
		Bundle bundle = new Bundle();
		bundle.putInt("accId", CC.ACC.getId());



		Return(bundle);

	}

	/**
	 * Asks for confirmation first; only OK runs transmission on tempId, and both buttons dismiss
	 * the dialog.
	 */
	private void transferToPeople() {
		final Dialog innerdialog = new Dialog( this);
		innerdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		innerdialog.setContentView(R.layout.warning_dialog);
		TextView titleTv = (TextView) innerdialog.findViewById(R.id.select_dialog_title);
		TextView bodyTv = (TextView) innerdialog.findViewById(R.id.select_dialog_bodytext);
		Button okBtn = (Button) innerdialog.findViewById(R.id.select_dialog_ok_btn);
		Button cancelBtn = (Button) innerdialog.findViewById(R.id.select_dialog_cancel_btn);
		titleTv.setText(R.string.transfer_accounts);
		bodyTv.setText(R.string.are_you_sure_transfer_to_people_account);
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				transmission(tempId);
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

	int tempId;

	/**
	 * position is the add row's index; the child screen sends it back so onActivityResult can
	 * insert the new account at that spot. At level 1 the add row's parent is a top account: 4
	 * opens the bank screen, 9 the members screen, the persons account the person screen, and any
	 * other parent the sub-account screen.
	 */
	public void addClick(ExpEntity CC, int position) {
		DBContext db = new DBContext(MultilevelTreeListView.this);
		switch (CC.level) {
		case 1:
			if (CC.ACC.getParentId() != 4 && CC.ACC.getParentId() != 9 && CC.ACC.getParentId() !=db.GetPersonsAccount()) {// neither bank, member nor person account

				Intent intent = new Intent(MultilevelTreeListView.this,
						AddSubaccounts.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("MustReturn", "" + CC.ACC.getParentId());
				intent.putExtra("position", position);
				intent.putExtra("accId", CC.ACC.getId());
				intent.putExtra("fromTransaction", false);
				startActivityForResult(intent, 2000);
			} else if (CC.ACC.getParentId() == 4)// bank account
			{

				Intent intent = new Intent(MultilevelTreeListView.this,
						AddBankAccounts.class);
				intent.putExtra("position", position);
				startActivityForResult(intent, 3000);
			} else if (CC.ACC.getParentId() == 9)// member
			{
				Intent intent = new Intent(MultilevelTreeListView.this,
						AddMembers.class);
				intent.putExtra("position", position);
				startActivityForResult(intent, 4000);
			} else if (CC.ACC.getParentId() == db.GetPersonsAccount())// person
			{
				Intent intent = new Intent(MultilevelTreeListView.this,
						AddPersonActivity.class);
				intent.putExtra("position", position);
				intent.putExtra("hasResult", true);
				startActivityForResult(intent, 4000);
			}
			break;

		// At level 2, parentParentId holds the top account of the branch. Groups 4, 9 and persons
		// do nothing here. Otherwise, a parent without children cannot get its first leaf while it
		// has a non-zero balance or transactions, and an error dialog is shown instead.
		case 2:
			Log.d("parentparentid",""+CC.parentParentId);
			if (CC.parentParentId != 4 && CC.parentParentId != 9 && CC.parentParentId !=db.GetPersonsAccount()) {
				Boolean hasChild = db.hasChild(CC.ACC.getParentId());
				Boolean hasTransaction = db.hasTransaction(CC.ACC.getParentId());
				if (!hasChild && db.getAccount(CC.ACC.getParentId()).getBalance() != 0) {
					CustomDialog.makeErrorDialog(MultilevelTreeListView.this,getString(R.string.parmis),getString(R.string.alert_build_subAccount));
					break;
				}else if (!hasChild && hasTransaction) {
					CustomDialog.makeErrorDialog(MultilevelTreeListView.this,getString(R.string.parmis),getString(R.string.alert_build_subAccount_delete_transaction));
					break;
				}

				Intent intent = new Intent(MultilevelTreeListView.this,
						AddLeafaccounts.class);
				intent.putExtra("MustReturn", "" + CC.parentParentId);
				Log.d("root", "" + CC.parentParentId);
				intent.putExtra("parentName", db.getAccount(CC.ACC.getParentId()).getTitle());
				intent.putExtra("position", position);
				intent.putExtra("parentId","" + CC.ACC.getParentId());
				startActivityForResult(intent, 5000);
			}


			break;
		}
		// Set even when no screen was started, for example at levels other than 1 and 2 or after
		// an error dialog.
		addOrEdit = 1;
	}

	/**
	 * Marks other rows at the same level as e closed and removes deeper rows whose parent is not
	 * e, so only e's branch stays open. Expanding top row B while A is open removes A's level-1
	 * children, whose parent is A.
	 */
	public void closeOthers(ExpEntity e) {
		for (Iterator<ExpEntity> it = arrTrades.iterator(); it.hasNext(); ) {
			ExpEntity nextExpEntity = it.next();
			if (!nextExpEntity.equals(e)) {
				if (nextExpEntity.level == e.level)
					nextExpEntity.isOpened = false;
			}
			if (nextExpEntity.level > e.level
					&& nextExpEntity.ACC.getParentId() != e.ACC.getId())
				it.remove();
		}

	}

	/**
	 * Keeps only top rows and does not notify the adapter; the caller must do that.
	 */
	public void closeAll() {
		for (Iterator<ExpEntity> it = arrTrades.iterator(); it.hasNext(); ) {
			ExpEntity ne = it.next();
			if (ne.level != 0)
				it.remove();
		}
	}

	/**
	 * Removes up to five rows after index, first recursing into any that are opened. It stops when
	 * a lookup past the end throws.
	 */
	public void removeChilds(int index) {
		int removeindex = index + 1;
		for (int i = 0; i < 5; i++) {
			try {
				if (arrTrades.get(removeindex).isOpened) {
					removeChilds(removeindex);
				}
				arrTrades.remove(removeindex);
			} catch (Exception e) {
				Log.d("Errro=", "" + e.getMessage());
				return;
			}
		}
	}

	/**
	 * The chosen path, with slot 0 the top level and slot 2 the deepest. -1 and "" mark empty
	 * slots.
	 */
	int[] directoryIds = { -1, -1, -1 };
	String[] directoryNames = { "", "", "" };

	/**
	 * Finishes with result code -1, the value of RESULT_OK, carrying the ids as "data" and the
	 * titles as "data2".
	 */
	public void Return(Bundle b) {
		if (searchMode)
		{
			try
			{
				// Ids are replaced first, because TitleAccountsSelected reads directoryIds to look
				// up the titles.
				directoryIds = IdAccountsSelected();
				directoryNames = TitleAccountsSelected();
			}
			catch (Exception e)
			{
				// If rebuilding the path fails, the screen stays open and no result is set.
				return;
			}
		}
		Intent i = new Intent();
		i.putExtra("data", directoryIds);
		i.putExtra("data2", directoryNames);
		setResult(-1, i);

		finish();
	}
	
	private int[] IdAccountsSelected()
	{
		int subChildId = directoryIds[2];
		int childId =  directoryIds[1];
		int parentId = directoryIds[0];
		DBContext db = new DBContext(this);
		// Every level above a chosen id is derived from the level beneath it, replacing any
		// earlier value. Example: {-1, -1, 57} becomes {parent of child, parent of 57, 57}. The
		// child is looked up first so the root lookup has an id to work from.
		if(subChildId >= 1){
			childId = db.getParentIDAccount(subChildId);
		}

		if(childId >= 1){
			parentId = db.getParentIDAccount(childId);
		}

		int[] Ids = {parentId, childId, subChildId};
		return Ids;
	}
	
	private String[] TitleAccountsSelected()
	{
		int subChildId = directoryIds[2];
		int childId =  directoryIds[1];
		int parentId = directoryIds[0];
		String subChildTitle = directoryNames[2];
		String childTitle = directoryNames[1];
		String parentTitle = directoryNames[0];
		
		
		// A level above a chosen one takes its title from the database by id, so that it
		// matches the derived ids.
		if(subChildId >= 1){
			childTitle =  db.getTitleAccount(childId);
		}

		if(childId >= 1){
			parentTitle = db.getTitleAccount(parentId);
		}

		String[] names = {parentTitle, childTitle, subChildTitle};
		return names;
	}

	/**
	 * For request codes 2000 through 6000 with an OK result and both extras present, a row is
	 * built from the saved account. List levels start at 0, so one is taken from the database
	 * level.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if ((requestCode == 2000 || requestCode == 3000 || requestCode == 4000 || requestCode == 5000 || requestCode == 6000) && resultCode == -1) {
			long id = data.getLongExtra("accId", -1);
			int pos = data.getIntExtra("position", -1);
			String accTitle = data.getStringExtra("accTitle");
			if (id != -1 && pos != -1) {
				if (addOrEdit == 1) {
					ExpEntity ee = new ExpEntity();
					ee.ACC = new DBContext(MultilevelTreeListView.this).getAccount((int) id);
					ee.Name = ee.ACC.getTitle();
					ee.level = new DBContext(MultilevelTreeListView.this).GetLevelOfAccount(ee.ACC.getId()) - 1;
					ee.parentParentId = arrTrades.get(pos).parentParentId;
					// Inserting at pos puts the new account where the add row was and pushes that
					// row down one place.
					arrTrades.add(pos, ee);
				} else {
					ExpEntity ee = arrTrades.get(pos);
					ee.ACC = new DBContext(MultilevelTreeListView.this).getAccount((int) id);
					ee.Name = ee.ACC.getTitle();
					ee.level = new DBContext(MultilevelTreeListView.this).GetLevelOfAccount(ee.ACC.getId()) - 1;
					ee.parentParentId =  arrTrades.get(pos).parentParentId;
					arrTrades.set(pos, ee);
				}
				adapter.notifyDataSetChanged();
			}
		} else if (requestCode == VOICE_SEARCH && resultCode == -1) {
			// The first recognition result goes into the search box, and the text watcher runs the
			// search on it.
			ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			String search = matches.get(0);
			EditText searchBox = (EditText) findViewById(R.id.searchBox);
			searchBox.setText(search);

		}
	}

	/**
	 * Outside search this cancels and closes the screen. In search it restores the header and
	 * reloads the full tree.
	 */
	public void goHome(View v) {
		if (!searchMode) {
			setResult(RESULT_CANCELED);
			finish();
		}
		else
		{
			final ImageView side = (ImageView) findViewById(R.id.imageButton11);
			final ImageButton search = (ImageButton) findViewById(R.id.imageSearch);
			side.setVisibility(View.VISIBLE);
			title.setVisibility(View.VISIBLE);
			search.setVisibility(View.GONE);
			searchMode = false;
			arrTrades.clear();
			populateList();
		} 
	}

	/**
	 * Transfers the account, recalculates the balances of it and of the persons account, and
	 * collapses to top rows. It then records a flag such as "transmitted5" in this activity's own
	 * preferences, which are separate from "parmisPreference".
	 */
	private void transmission(int id) {
		DBContext db = new DBContext(MultilevelTreeListView.this);
		db.transmitt(id);
		db.recalculateSubaccountBalance(id);
		db.recalculateSubaccountBalance(db.GetPersonsAccount());
		for (Iterator<ExpEntity> it = arrTrades.iterator(); it.hasNext(); ) {
			ExpEntity ne = it.next();
			if (ne.level != 0)
				it.remove();
		}
		SharedPreferences shp = this.getPreferences(MODE_PRIVATE);
		shp.edit().putBoolean("transmitted" + id, true).commit();
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Shows and focuses the search box, forces the keyboard open, and swaps the view switcher with
	 * a bounce animation. The tapped button, side menu and title are hidden until goHome restores
	 * them.
	 */
	public void openSearchBox(View v)
	{
		final ImageView side = (ImageView) findViewById(R.id.imageButton11);
		final EditText searchBox = (EditText) findViewById(R.id.searchBox);
		searchBox.setVisibility(View.VISIBLE);
		searchBox.requestFocus();
        InputMethodManager inputMethodManager=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInputFromWindow(searchBox.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
		searchBox.setText("");
		Animation anim = AnimationUtils.loadAnimation(MultilevelTreeListView.this, R.anim.bounce);
		viewSwitcher.setInAnimation(anim);
		anim.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation anim) {
				searchBox.setVisibility(View.VISIBLE);
			}

			public void onAnimationRepeat(Animation anim) {
			}

			public void onAnimationEnd(Animation anim) {
			}
		});
		viewSwitcher.showNext();
		v.setVisibility(View.INVISIBLE);
		side.setVisibility(View.GONE);
		title.setVisibility(View.GONE);
		searchMode = true;
	}

	/**
	 * Asks for free-form speech in the "fa-IR" locale. If launching fails, for example with no
	 * recognizer installed, it is only logged.
	 */
	public void voiceSearch(View view) {
		try {
			Intent intent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
			intent.putExtra("android.speech.extra.LANGUAGE_MODEL",
					"free_form");
			intent.putExtra("android.speech.extra.LANGUAGE", "fa-IR");
			startActivityForResult(intent, VOICE_SEARCH);
		} catch (Exception e) {
			Log.d("Error", "class not found exception (Speech to Text)");
		}
	}
	
	/**
	 * Shows the footer below the bank-and-fund list. With the preference on, the checked checkbox
	 * row replaces the "more" label. Tapping "more" clears the bank-and-fund flag and sets
	 * recORpay false, so the reload falls through to the parent-account branch of populateList.
	 */
	private void checkShowMore()
	{
		final SharedPreferences preferences = getSharedPreferences("parmisPreference", MODE_PRIVATE);
		final CheckBox checkBox_show = (CheckBox) findViewById(R.id.chShowEver);
		RelativeLayout footer = (RelativeLayout) findViewById(R.id.rel_footer_more);
		rlShowForEver = (RelativeLayout) findViewById(R.id.rlShowForEver);
		tvMore = (TextView) findViewById(R.id.txtMore);
		footer.setVisibility(View.VISIBLE);
		if (preferences.getBoolean("ShowAllAccountsForEver", false)) {
			rlShowForEver.setVisibility(View.VISIBLE);
			tvMore.setVisibility(View.GONE);
			checkBox_show.setChecked(true);
		} else {
			tvMore = (TextView) findViewById(R.id.txtMore);
			tvMore.setText(" + " + getString(R.string.more));
		}
		tvMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkSelectedBankAndFund = 0;
				recORpay = false;
				arrTrades.clear();
				populateList();
				tvMore.setVisibility(View.GONE);
				rlShowForEver.setVisibility(View.VISIBLE);
			}
		});
		// The checkbox and its row both save the preference at once. It takes effect the next time
		// populateList runs in bank-and-fund mode.
		checkBox_show.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked)
					preferences.edit().putBoolean("ShowAllAccountsForEver", true).commit();
				else
					preferences.edit().putBoolean("ShowAllAccountsForEver", false).commit();
			}
		});
		rlShowForEver.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkBox_show.isChecked()) {
					checkBox_show.setChecked(false);
					preferences.edit().putBoolean("ShowAllAccountsForEver", false).commit();
				}
				else {
					checkBox_show.setChecked(true);
					preferences.edit().putBoolean("ShowAllAccountsForEver", true).commit();
				}
			}
		});
	}

	/**
	 * Shows a hint when picking a cost and existsTransaction(1) is false, or picking an income and
	 * existsTransaction(0) is false. Cost is checked first.
	 */
	private void checkShowDescSelectFirstTime(){

		final MyDatabaseHelper db = new MyDatabaseHelper(this);
		final LinearLayout llDescSelectAcc = (LinearLayout) findViewById(R.id.llDescSelectAcc);
		final TextView descSelectAcc=(TextView) findViewById(R.id.descSelectAcc);

		if (checkSelectedCost == 1 && !db.existsTransaction(1)) {
			llDescSelectAcc.setVisibility(View.VISIBLE);
			descSelectAcc.setText(getString(R.string.select_cost_from_list));
		}else if (checkSelectIncome == 1 && !db.existsTransaction(0)) {
			llDescSelectAcc.setVisibility(View.VISIBLE);
			descSelectAcc.setText(getString(R.string.select_income_from_list));
		}
	}
}
