/*
 * Loads the cheque list for one of the two cheque tabs off the main thread and hands it to that
 * tab's fragment. AsyncTask first runs onPreExecute on the main thread, which picks the target
 * fragment, reads the search text and shows the progress bar. It then runs doInBackground, which
 * queries the database into page.items. Last, onPostExecute runs on the main thread, shows that
 * list and hides the bar. Mode 0 fills the second tab's fragment with income queries, and any
 * other mode fills the first tab with account-filtered queries.
 */
package app.cheq.listeners;

import android.os.AsyncTask;
import android.util.Log;

import com.milazo.parmismobile.Cheq.CheqPage;
import com.milazo.parmismobile.Class.utility.DateFormatter;
import com.milazo.parmismobile.adapter.AccountSelectorDialogAdapter;
import com.milazo.parmismobile.fragments.CheqPageFragment;

import java.util.ArrayList;

public final class CheqLoadTask extends AsyncTask {
	
	/**
	 * 0 selects the income-cheque path, and any other value selects the account-filtered path.
	 */
	public final int mode;
	
		public final CheqPage page;
		
	/**
	 * Set in onPreExecute only while the search bar is expanded, and empty otherwise.
	 */
	private String searchText = "";
		
	public CheqLoadTask(CheqPage page, int mode) {
		super();
		this.mode = mode;
		this.page = page;
	}
	
	@Override
	public final Object doInBackground(Object[] strings) {
		switch (mode) {
		case 0:
			{
				CheqPage page = this.page;
				// A new list is started, so the appending branches below never mix in results
				// from an earlier run, and the Payment tab's adapter keeps its own list.
				page.items = new ArrayList<>();
				// With pageReady set, the query takes the two date strings, and the int says which
				// are non-empty: 3 for both, 1 for only searchQuery, 2 for only filterQuery, 0 for
				// neither. For example, searchQuery "1402/05/01" with an empty filterQuery passes
				// 1.
				if (page.pageReady) {
					String str1 = "";
					if (!(page.searchQuery.equals(str1)) && !(page.filterQuery.equals(str1))) {
						Log.d("cheq page ", " both date filter");
						page.items = DateFormatter.format(page.databaseHelper.getAllIncomeCheqFilter(page.searchQuery, page.filterQuery, 3, page.selectedTypes, CheqPage.sortMode, CheqPage.sortDescending));
					} else if (!(page.searchQuery.equals(str1))) {
						Log.d("cheq page ", " start date filter");
						page.items = DateFormatter.format(page.databaseHelper.getAllIncomeCheqFilter(page.searchQuery, page.filterQuery, 1, page.selectedTypes, CheqPage.sortMode, CheqPage.sortDescending));
					} else if (!(page.filterQuery.equals(str1))) {
						Log.d("cheq page ", " end date filter");
						page.items = DateFormatter.format(page.databaseHelper.getAllIncomeCheqFilter(page.searchQuery, page.filterQuery, 2, page.selectedTypes, CheqPage.sortMode, CheqPage.sortDescending));
					} else {
						Log.d("cheq page ", " no date filter");
						page.items = DateFormatter.format(page.databaseHelper.getAllIncomeCheqFilter(page.searchQuery, page.filterQuery, 0, page.selectedTypes, CheqPage.sortMode, CheqPage.sortDescending));
					}
				} else if (page.searchExpanded) {
					// The serial search uses the EditText text captured on the main thread in onPreExecute.
					page.items.addAll(DateFormatter.format(page.databaseHelper.getAllCheqIncomeBySerial(CheqPage.sortMode, CheqPage.sortDescending, searchText)));
				} else {
					page.items.addAll(DateFormatter.format(page.databaseHelper.getAllCheqIncome(CheqPage.sortMode, CheqPage.sortDescending)));
				}
				return Boolean.TRUE;
			}
		default:
			{
				// -1 in each slot is used when the account adapter is null or its first checked
				// state is not above 0. Otherwise the adapter's own array is passed by reference.
				int[] states = new int[]{-1, -1, -1};
				Log.d("1", " ");
				CheqPage page = this.page;
				AccountSelectorDialogAdapter adapter = page.accountAdapter;
				if ((adapter != null) && (adapter.checkedStates[0] > 0)) {
					Log.d("3", page.accountAdapter.checkedStates[0] + " " + page.accountAdapter.checkedStates[1] + " " + page.accountAdapter.checkedStates[2]);
					states = page.accountAdapter.checkedStates;
				}
				
				if (page.pageReady) {
					String str1 = "";
					if (!(page.searchQuery.equals(str1)) && !(page.filterQuery.equals(str1))) {
						Log.d("cheq page ", " both date filter");
						page.items = page.databaseHelper.getCheqs(page.searchQuery, page.filterQuery, page.filterCount, 3, states, CheqPage.sortMode, CheqPage.sortDescending);
					} else if (!(page.searchQuery.equals(str1))) {
						Log.d("cheq page ", " start date filter");
						page.items = page.databaseHelper.getCheqs(page.searchQuery, page.filterQuery, page.filterCount, 1, states, CheqPage.sortMode, CheqPage.sortDescending);
					} else if (!(page.filterQuery.equals(str1))) {
						Log.d("cheq page ", " end date filter");
						page.items = page.databaseHelper.getCheqs(page.searchQuery, page.filterQuery, page.filterCount, 2, states, CheqPage.sortMode, CheqPage.sortDescending);
					} else {
						Log.d("cheq page ", " no date filter");
						page.items = page.databaseHelper.getCheqs(page.searchQuery, page.filterQuery, page.filterCount, 0, states, CheqPage.sortMode, CheqPage.sortDescending);
					}
				} else if (page.searchExpanded) {
					// Serial search and the plain listing skip the date strings and pass -1 as the
					// filter code, but still pass the account states.
					page.items = page.databaseHelper.getCheqsBySerial("", "", 0, -1, states,  CheqPage.sortMode, CheqPage.sortDescending, searchText);
				} else {
					page.items = page.databaseHelper.getCheqs("", "", 0, -1, states, CheqPage.sortMode, CheqPage.sortDescending);
				}
				return Boolean.TRUE;
			}
		}
	}
	
	@Override
	public final void onPostExecute(Object result) {
		switch (mode) {
		case 0:
					{
				boolean bool = (Boolean)result;
				CheqPage page = this.page;
				if (bool) {
					try {
						// showCheques gets the list first. An empty list then switches the
						// fragment to its empty state, and a non-empty list switches it to the
						// list view. Any exception here is only logged, so the bar below is still
						// hidden.
						page.currentFragment.showCheques(page.items);
						if (page.items.isEmpty()) {
							page.currentFragment.updateEmptyState();
						} else {
							page.currentFragment.showList();
						}
					} catch (Exception e) {
					Log.d("chequepage", "nullpiionterexception");
					}
				} else {
					Log.d("cheqpageError", "");
				}
					page.progressBar.hide(0);
				return;
			}
		default:
			{
						boolean bool = (Boolean)result;
				CheqPage page = this.page;
				if (bool) {
					try {
						page.currentFragment.showCheques(page.items);
						if (page.items.isEmpty()) {
							page.currentFragment.updateEmptyState();
						} else {
							page.currentFragment.showList();
						}
					} catch (Exception e) {
					}
				}
				// Runs whatever the outcome, so the bar shown in onPreExecute is hidden again.
				page.progressBar.hide(0);
				return;
			}
		}
	}
	
	@Override
	public final void onPreExecute() {
		CheqPageFragment fragment;
		switch (mode) {
		case 0:
					{
				CheqPage page = this.page;
				// Mode 0 targets the second tab's fragment. If the pager has not built it yet,
				// currentFragment keeps its earlier value.
				fragment = page.pageTwoFragment;
				if (fragment != null) {
					page.currentFragment = fragment;
				}
				
				// Keeps page.items non-null until doInBackground assigns its new list.
				if (page.items == null) {
					page.items = new ArrayList<>();
				}
				if (page.searchExpanded) {
					// The EditText is a view, so its text is read here on the main thread, and
					// doInBackground reads only the resulting string.
					searchText = page.searchEditText.getText().toString();
				}
				page.progressBar.show(0);
				super.onPreExecute();
				return;
			}
		default:
			{
			CheqPage page = this.page;
				if (page.searchExpanded) {
					searchText = page.searchEditText.getText().toString();
				}
				page.progressBar.show(0);
				// Here the first tab's fragment is chosen after the bar is shown. If no fragment
				// is built, currentFragment is left unchanged.
				fragment = page.pageOneFragment;
				if (fragment != null) {
					page.currentFragment = fragment;
				}
				return;
			}
		}
	}
}
