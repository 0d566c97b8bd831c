/*
 * Shows one page of the transaction list: rows are loaded off the main thread, grouped under date
 * header rows with a daily total, and swapped between a list, a progress indicator and an
 * empty-state panel. onCreateView builds the views and queues the first TransactionLoaderTask on a
 * single-thread executor, and reloadData queues later ones. setTransactions takes the loaded rows,
 * rebuilds the header list through buildDateHeaders, refreshes the adapter and picks the list or
 * the empty panel with checkEmptyList. Selection mode and the selected count are mirrored into the
 * parent fragment's toolbar, but only while NewMainActivity's current fragment is
 * AllTransactionFragmentNewUi.
 */
package com.milazo.parmismobile.Transactions;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.privacysandbox.ads.adservices.java.internal.TextSteps;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.notify.AppHelper;
import app.listeners.CheckedChangeDispatcher;
import app.reminder.ClickDispatcher;
import app.transactions.listeners.SearchClickListener;
import app.transactions.listeners.TransactionLoaderTask;

import com.milazo.parmismobile.Main.newui.NewMainActivity;
import com.milazo.parmismobile.Model.ModelFilterTransaction;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.Model.Objects.Transaction;
import com.milazo.parmismobile.adapter.TaskListCallback;
import com.milazo.parmismobile.adapter.TransactionListAdapter2;
import com.zl.reik.dilatingdotsprogressbar.DilatingDotsProgressBar;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AllTransactionsSubFragmentNewUi extends Fragment
        implements TaskListCallback {

    public int location = 0;
    /**
     * Starts from the parent's saved filter, and is replaced when a result with code 11 carries a
     * new one.
     */
    public ModelFilterTransaction filter = AllTransactionFragmentNewUi.Companion.getSavedFilter();
    public AllTransactionFragmentNewUi.StatusAllTransaction status = AllTransactionFragmentNewUi.StatusAllTransaction.NORMAL;
    public boolean switchConflict = false;

    /**
     * A single thread runs load tasks one at a time, so a reload queued during an earlier load
     * waits for it to finish.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Reset to zero before every fresh load, and read by reloadData to size the next request.
     */
    public int loadedCount = 0;
    private static final int PAGE_SIZE = 10;
    public boolean isLoading = false;

    public int counterA = 0;
    public int counterB = 0;
    public int counterC = 0;

    public int position = 0;
    /**
     * Starts at one page; reloadData raises it so a refresh can cover everything already shown.
     */
    public int pageLimit = PAGE_SIZE;


    /**
     * NO_POSITION means no scroll position has been recorded yet.
     */
    public int savedFirstPosition = RecyclerView.NO_POSITION;
    public int savedTopOffset = 0;

    public DilatingDotsProgressBar progressBar;
    public View rootView;
    public RecyclerView recyclerView;
    public TransactionListAdapter2 adapter;

    public RelativeLayout headerLayout;
    public ConstraintLayout emptyLayout;
    public RelativeLayout listLayout;
    public List transactions;
    public LinearLayoutManager layoutManager;
    public CheckBox selectAllCheckBox;
    public TextView countText;
    public MyDatabaseHelper dbHelper;

    /**
     * The no-argument form leaves position at 0, and the framework uses it when it recreates the
     * fragment.
     */
    public AllTransactionsSubFragmentNewUi() {
    }

    /**
     * The position is passed to every TransactionLoaderTask this fragment queues.
     */
    public AllTransactionsSubFragmentNewUi(int position) {
        this.position = position;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The if has no braces, so it governs the whole null-check block below. Results with any
        // other code are ignored, and so is a result with no "filter" extra.
        if (resultCode == 11)

            if (data != null) {
                ModelFilterTransaction cm = (ModelFilterTransaction) data.getSerializableExtra("filter");
                if (cm != null) {
                    filter = cm;
                    reloadData();
                }
            }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs before inflation, so the layout and strings are created after the locale step.
        if (getContext() != null) {
            AppHelper appHelper = new AppHelper(4, getContext());
            appHelper.restoreLocaleSettings();
        }
        rootView = inflater.inflate(com.milazo.parmismobile.R.layout.activity_all_transactions_fragment, container, false);
        recyclerView = rootView.findViewById(com.milazo.parmismobile.R.id.all_trans_list);
        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new SubFragmentScrollListener(this));
        loadedCount = 0;

        headerLayout = rootView.findViewById(com.milazo.parmismobile.R.id.ly_header);
        TextView modeTextView = rootView.findViewById(com.milazo.parmismobile.R.id.text2);
        progressBar = rootView.findViewById(com.milazo.parmismobile.R.id.progress);
        countText = rootView.findViewById(com.milazo.parmismobile.R.id.text1);
        headerLayout.setVisibility(View.GONE);
        dbHelper = new MyDatabaseHelper(getActivity());
        selectAllCheckBox = rootView.findViewById(com.milazo.parmismobile.R.id.cb_all);

        // Starts empty; buildDateHeaders returns an empty copy, so the adapter shows nothing until
        // the first load arrives.
        transactions = new ArrayList<>();
        List transactionsList = buildDateHeaders(transactions);
        adapter = new TransactionListAdapter2(
                (ArrayList) transactionsList,
                AllTransactionsSubFragmentNewUi.this,
                getContext(), getActivity());

        recyclerView.setAdapter(adapter);
        listLayout = rootView.findViewById(com.milazo.parmismobile.R.id.ly1);
        emptyLayout = rootView.findViewById(com.milazo.parmismobile.R.id.ly2);

        // Shows the progress indicator and hides the list until the queued task delivers rows. The
        // task gets false here and true from reloadData.
        hideList();
        TransactionLoaderTask task =
                new TransactionLoaderTask(this, position, false);
        executor.execute(task);
        Log.i("get data", "onCreateView");

        selectAllCheckBox.setOnCheckedChangeListener(new CheckedChangeDispatcher(this, 14));
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Interrupts a running load and drops any queued ones once the fragment is gone.
        executor.shutdownNow();
    }


    @Override
    public void onResume() {
        super.onResume();
        Log.e("logTransaction", "pos=" + position + "   status= " + status.toString() + "    filter =  " + filter.toString());
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        // Leaving the screen ends batch selection. The toolbar is reset only if the parent
        // transaction fragment is the one shown.
        if (adapter != null && adapter.selectionMode) {
            adapter.setSelectionMode(false); // خروج از حالت انتخاب دسته‌ای
            if (getActivity() instanceof NewMainActivity) {
                NewMainActivity mainActivity = (NewMainActivity) getActivity();
                if (mainActivity.currentFragment != null &&
                        mainActivity.currentFragment instanceof AllTransactionFragmentNewUi) {
                    mainActivity.transactionFragment.resetToolbar();
                }
            }

        }
        super.onStop();

    }

    /**
     * Sets the flag on the raw rows and then rebuilds the header list, because the adapter holds
     * its own copy with headers and recomputed totals.
     */
    public void setAllExpanded(boolean expanded) {
        if (transactions != null) {
            for (Transaction t : (List<Transaction>) transactions) {
                t.expand = expanded;
            }
            adapter.transactions = buildDateHeaders(transactions);
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onSelectionModeChanged(boolean enabled) {

        // On entry the title starts at zero selected, and add and filter are swapped for the menu
        // and trash icons.
        if (enabled) {

            headerLayout.setVisibility(View.VISIBLE);

            if (getActivity() != null) {
                NewMainActivity mainActivity = (NewMainActivity) getActivity();

                String title = "0" + getString(com.milazo.parmismobile.R.string.number_select_transaction);
                if (mainActivity.currentFragment != null && mainActivity.currentFragment instanceof AllTransactionFragmentNewUi) {
                    mainActivity.transactionFragment.titleText.setText(title);
                }

                if (mainActivity.currentFragment != null && mainActivity.currentFragment instanceof AllTransactionFragmentNewUi) {
                    mainActivity.transactionFragment.menuButton.setVisibility(View.VISIBLE);
                    mainActivity.transactionFragment.addButton.setVisibility(View.GONE);
                    mainActivity.transactionFragment.trashIcon.setVisibility(View.VISIBLE);
                    mainActivity.transactionFragment.filterIcon.setVisibility(View.INVISIBLE);
                }

            }
        } else {
            headerLayout.setVisibility(View.GONE);

        }
        // Runs in both branches: the menu button becomes a close icon wired to SearchClickListener
        // with code 1.
        if (getActivity() instanceof NewMainActivity) {
            NewMainActivity mainActivity = (NewMainActivity) getActivity();
            SearchClickListener listener = new SearchClickListener(this, 1);
            if (mainActivity.currentFragment != null && mainActivity.currentFragment instanceof AllTransactionFragmentNewUi) {
                mainActivity.transactionFragment.menuButton.setImageResource(com.milazo.parmismobile.R.drawable.ic_close);
                mainActivity.transactionFragment.menuButton.setOnClickListener(listener);
            }
        }

    }

    /**
     * Does nothing while transactions is null. An empty list under a filter or search gets panel 2
     * (clear filter); an empty list otherwise gets panel 1 (add a transaction).
     */
    public void checkEmptyList() {
        if (transactions != null) {
            if (transactions.isEmpty()) {
                //empty
                if (status == AllTransactionFragmentNewUi.StatusAllTransaction.FILTER_ADVANCE
                        || status == AllTransactionFragmentNewUi.StatusAllTransaction.FILTER_SIMPLE
                        || status == AllTransactionFragmentNewUi.StatusAllTransaction.SEARCH) {
                    Log.e("checkEmptyList", "checkEmptyList 2");
                    showEmptyState(2);

                } else {
                    Log.e("checkEmptyList", "checkEmptyList 1");
                    showEmptyState(1);
                }
            } else {
                listLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns a new list, so the inserts never touch sourceList. Rows sharing a date must be next
     * to each other to get one header, because a header is added each time the date differs from
     * the row before.
     */
    public List buildDateHeaders(List sourceList) {
        List result = new ArrayList<>(sourceList);
        String currentDate = "";

        // 1. شکستن لیست بر اساس تغییر تاریخ
        for (int i = 0; i < result.size(); i++) {
            Transaction item = (Transaction) result.get(i);

            if (!item.getDate().equals(currentDate)) {
                currentDate = item.getDate();
                Transaction header = new Transaction();
                header.setId(0); // هدر
                header.setDate(currentDate);

                // Skips the insert when the row is itself a header for this date, so passing in a
                // list that already has headers does not double them. After an insert, index i
                // holds the header and the next pass reaches the shifted row with the same date,
                // so nothing more is added.
                if (!(
                        ((Transaction) result.get(i)).getId() == 0 &&
                                (((Transaction) result.get(i)).getDate()).equals(currentDate))) {
                    result.add(i, header);

                }

            }
        }

        // 2. محاسبه جمع هر گروه تاریخ از آخر به اول
        if (!result.isEmpty()) {
            double sum = 0.0;
            String lastDate = "";

            // Runs from the end, so each header is reached after all of its rows and receives
            // their total. Example: [d1 set0 100, d1 set1 30, d2 set0 50] becomes [H d1, 100, 30,
            // H d2, 50]; walking back, H d2 gets 50, then 100 − 30 gives H d1 70.
            for (int i = result.size() - 1; i >= 0; i--) {
                Transaction t = (Transaction) result.get(i);

                if (t.getId() == 0) {
                    // هدر → قرار دادن مجموع همین تاریخ
                    if (!lastDate.equals(t.getDate())) {
                        t.setAmount(sum);
                        lastDate = t.getDate();
                        sum = 0.0; // شروع گروه جدید
                    }
                } else {
                    // تراکنش → جمع زدن
                    if (t.getSet() == 0) sum += t.getAmount();
                    else if (t.getSet() == 1 || t.getSet() == 2) sum -= Math.abs(t.getAmount());
                }
            }
        }

        return result;
    }


    public void showList() {
        if (progressBar != null) {
            progressBar.b();
        }
        // Counterpart of hideList. Both must be called only after onCreateView has assigned
        // recyclerView.
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Records the first visible row and its offset from the top padding before the list is hidden.
     * If nothing is visible, findFirstVisibleItemPosition gives NO_POSITION, no view is found, and
     * the offset falls back to 0.
     */
    public void reloadData() {
        if (layoutManager != null && recyclerView != null) {
            savedFirstPosition = layoutManager.findFirstVisibleItemPosition();
            View firstView = layoutManager.findViewByPosition(savedFirstPosition);
            savedTopOffset = (firstView == null) ? 0 : firstView.getTop() - recyclerView.getPaddingTop();
        }
        // Asks for at least as many rows as were loaded: 35 loaded gives a limit of 35, and 4
        // loaded gives PAGE_SIZE, 10.
        pageLimit = Math.max(PAGE_SIZE, loadedCount);
        loadedCount = 0;

        hideList();
        TransactionLoaderTask task =
                new TransactionLoaderTask(this, position, true);
        executor.execute(task);
        Log.i("get data", "reloadAllData");
    }


    /**
     * Changes the adapter and views, so it must be called on the main thread. The raw list is kept
     * without headers, so setAllExpanded and checkEmptyList see only real rows.
     */
    public void setTransactions(List newTransactions) {
        this.transactions = newTransactions;

        adapter.transactions = buildDateHeaders(newTransactions);
        adapter.notifyDataSetChanged();

        checkEmptyList();
    }


    @Override
    public void refresh() {
        reloadData();
    }


    /**
     * Looks the empty-panel views up on every call. Index 1 selects the add-transaction prompt;
     * any other value selects the clear-filter or clear-search prompt.
     */
    public void showEmptyState(int index) {

        listLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);

        ImageView image = rootView.findViewById(com.milazo.parmismobile.R.id.im_empty);
        TextView text = rootView.findViewById(com.milazo.parmismobile.R.id.tv_empty);
        Button button = rootView.findViewById(com.milazo.parmismobile.R.id.btn_empty);
        if (index == 1) {
            if (getContext() != null) {
                text.setText(getContext().getString(com.milazo.parmismobile.R.string.empty_list_transaction));
                button.setText(getContext().getString(com.milazo.parmismobile.R.string.add_new_transaction));
            }

            image.setImageResource(com.milazo.parmismobile.R.drawable.im_empty_translate);

            // Dispatcher code 8 handles the add button.
            button.setOnClickListener(new ClickDispatcher(8, this, button));

        } else {
            if (getContext() != null)
                text.setText(getContext().getString(com.milazo.parmismobile.R.string.empty_list_transaction_filter));

            // Only the SEARCH status changes the button wording, and in this branch getContext is
            // read without a null check. Both wordings use SearchClickListener code 0.
            if (status == AllTransactionFragmentNewUi.StatusAllTransaction.SEARCH)
                button.setText(getContext().getString(com.milazo.parmismobile.R.string.delete_search));
            else button.setText(getContext().getString(com.milazo.parmismobile.R.string.delete_filter));

            image.setImageResource(com.milazo.parmismobile.R.drawable.im_empty_filter_translate);
            button.setOnClickListener(new SearchClickListener(this, 0));
        }


    }

    public void hideList() {
        if (progressBar != null) {
            progressBar.show();
        }
        // INVISIBLE hides the list but keeps its space in the layout, unlike GONE.
        recyclerView.setVisibility(View.INVISIBLE);
    }


    @Override
    public void setMode(int counter) {
        // The count goes through TextSteps.withSuffix with an empty suffix and then gets a fixed
        // label. The toolbar title gets the same count with its own fixed suffix.
        countText.setText(TextSteps.withSuffix(counter, "") + " \u0645\u0648\u0631\u062f");

        if (getActivity() instanceof NewMainActivity) {
            NewMainActivity mainActivity = (NewMainActivity) getActivity();
            String title = TextSteps.withSuffix(counter,
                    " \u062a\u0631\u0627\u06a9\u0646\u0634 \u0627\u0646\u062a\u062e\u0627\u0628 \u0634\u062f\u0647 \u0627\u0633\u062a");
            if (mainActivity.currentFragment != null && mainActivity.currentFragment instanceof AllTransactionFragmentNewUi) {
                mainActivity.transactionFragment.titleText.setText(title);
            }

        }
    }
}
