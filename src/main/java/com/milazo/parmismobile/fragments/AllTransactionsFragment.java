/*
 * Shows one tab of the transaction list inside an AllTransactions activity. onCreateView builds a
 * vertical RecyclerView over an initially empty list and starts a TransactionsLoadTask with the
 * tab position. Results come back through setTransactions, which inserts date header rows with
 * per-day totals into the list, hands that same list to the adapter and switches between the list
 * and the empty layout. As a TaskListCallback it reacts to selection mode, selection counts and
 * refresh requests by changing the header and the activity's toolbar. status decides which empty
 * state appears, and loadTask holds the most recently started task.
 */
package com.milazo.parmismobile.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.clicklisteners.ClickDispatcher;
import app.listeners.CheckedChangeDispatcher;
import app.notify.AppHelper;

import com.milazo.parmismobile.Model.ModelFilterTransaction;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.Model.Objects.Transaction;
import com.milazo.parmismobile.Transactions.AllTransactions;
import com.milazo.parmismobile.adapter.TaskListCallback;
import com.milazo.parmismobile.adapter.TransactionListAdapter2;
import com.zl.reik.dilatingdotsprogressbar.DilatingDotsProgressBar;

import java.util.ArrayList;
import java.util.List;

public class AllTransactionsFragment extends androidx.fragment.app.Fragment implements TaskListCallback {
    public LinearLayoutManager layoutManager;
    public RecyclerView recyclerView;
    public TransactionListAdapter2 adapter;
    /**
     * After setTransactions this is the same list instance as adapter.transactions, holding header
     * rows with id 0 as well as the transactions.
     */
    public List transactions;
    public RelativeLayout headerLayout;
    public TextView selectionText;
    public CheckBox selectAllCheckBox;
    public boolean reloading;
    public View rootView;

    public TransactionsLoadTask loadTask;
    public RelativeLayout listLayout;
    public ConstraintLayout emptyLayout;
    public int itemCount;
    public int visibleCount;
    public int firstVisible;
    /**
     * Tab index, passed as the argument of every TransactionsLoadTask execution.
     */
    public int position;

    public ModelFilterTransaction filter;
    /**
     * Read by checkEmptyList and showEmptyState: FILTER_ADVANCE, FILTER_SIMPLE and SEARCH count as
     * filtered states, any other value as an unfiltered list.
     */
    public AllTransactions.StatusAllTransaction status;
    /**
     * Starts false; onSelectionModeChanged receives its own parameter of the same name and does
     * not write this field.
     */
    public boolean selectionMode;
    /**
     * Reset to 0 when the view is built and on every reload.
     */
    public int offset;
    public DilatingDotsProgressBar progressBar;

    public AllTransactionsFragment() {
        filter = AllTransactions.Companion.createDefaultFilter();
        status = AllTransactions.StatusAllTransaction.NORMAL;
        selectionMode = false;
        offset = 0;
        reloading = false;
    }

    /**
     * Runs the no-arg initialisation and keeps the given tab position.
     */
    public AllTransactionsFragment(int position) {
        // this() runs first, so filter and status are set before position is stored.
        this();
        this.position = position;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 11 is read, and then data must be non-null because the "filter" extra
        // is taken from it without a check.
        if (resultCode == 11) {
            ModelFilterTransaction result = (ModelFilterTransaction) data.getSerializableExtra("filter");
        }
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (getContext() != (null)) {
            // Locale settings are restored before any view is inflated or string is read.
            new AppHelper(4, getContext()).restoreLocaleSettings();
        }

        rootView = LayoutInflater.from(getActivity()).inflate(com.milazo.parmismobile.R.layout.activity_all_transactions_fragment, container, false);
        recyclerView = rootView.findViewById(com.milazo.parmismobile.R.id.all_trans_list);
        // Orientation 1 is LinearLayoutManager.VERTICAL; the last argument turns reverse layout
        // off.
        layoutManager = new LinearLayoutManager(getContext(), 1, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new TransactionScrollListener(this));

        offset = 0;
        headerLayout = rootView.findViewById(com.milazo.parmismobile.R.id.ly_header);
        TextView headerTitle = rootView.findViewById(com.milazo.parmismobile.R.id.text2);
        progressBar = rootView.findViewById(com.milazo.parmismobile.R.id.progress);
        getContext().getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        selectionText = rootView.findViewById(com.milazo.parmismobile.R.id.text1);
        // The selection header stays hidden until onSelectionModeChanged(true) shows it.
        headerLayout.setVisibility(View.GONE);

        FragmentActivity activity = getActivity();
        MyDatabaseHelper _model = new MyDatabaseHelper(activity);
        selectAllCheckBox =  rootView.findViewById(com.milazo.parmismobile.R.id.cb_all);

        transactions = new ArrayList();
        // On an empty list both passes of insertDateHeaders do nothing, so the adapter starts with
        // an empty ArrayList; the cast below needs the list to be an ArrayList.
        transactions = insertDateHeaders(transactions);
        adapter = new TransactionListAdapter2((ArrayList) transactions, this, getContext(), getActivity());
        recyclerView.setAdapter(adapter);



        listLayout = rootView.findViewById(com.milazo.parmismobile.R.id.ly1);
        emptyLayout = rootView.findViewById(com.milazo.parmismobile.R.id.ly2);

        // The first task uses the single-argument constructor, while reloadData builds its task
        // with (this, 0).
        loadTask = new TransactionsLoadTask(this);
        loadTask.execute(position);
        Log.i("get data", "onCreateView");
        selectAllCheckBox.setOnCheckedChangeListener(new CheckedChangeDispatcher(this, 8));




        return rootView;

    }

    @Override
    public final void onDestroy() {
        // onDestroy stops only the task currently held in loadTask.
        super.onDestroy();
        loadTask.cancel(false);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Relies on status and filter being non-null, as the constructor leaves them.
        Log.e("logTransaction", "pos=" + position + "   status= " + status.toString() + "    filter =  " + filter.toString());
    }

    @Override
    public final void onStop() {

        super.onStop();

    }
    @Override
    public final void onStart() {

        super.onStart();

    }

    /**
     * Check if the List is empty then bring the empty view
     */
    public final void checkEmptyList() {
        // Headers are only added in front of rows, so a load with no transactions stays at size 0.
        if (transactions.size() == 0) {
            // With no filter, an empty list means there is no data at all (mode 1); under a filter
            // or search it means nothing matched (mode 2).
            if (status != AllTransactions.StatusAllTransaction.FILTER_ADVANCE && status != AllTransactions.StatusAllTransaction.FILTER_SIMPLE && status != AllTransactions.StatusAllTransaction.SEARCH) {
                Log.e("checkEmptyList", "checkEmptyList1");
                showEmptyState(1);
            } else {
                Log.e("checkEmptyList", "checkEmptyList2");
                showEmptyState(2);
            }
        } else {
            listLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Show or hide the selection header and toolbar
     */
    @Override
    public final void onSelectionModeChanged(boolean selectionMode) {
        // Entering selection mode resets the activity title to a count of 0, swaps the action icon
        // for the trash icon and hides filter and search.
        if (selectionMode) {
            headerLayout.setVisibility(View.VISIBLE);

            ((AllTransactions) getActivity()).titleText.setText(0 + getString(com.milazo.parmismobile.R.string.number_select_transaction));
            AllTransactions selectionActivity = (AllTransactions) getActivity();
            selectionActivity.actionIcon.setVisibility(View.GONE);
            selectionActivity.trashIcon.setVisibility(View.VISIBLE);
            selectionActivity.filterIcon.setVisibility(View.INVISIBLE);
            selectionActivity.searchIcon.setVisibility(View.INVISIBLE);

        } else {
            headerLayout.setVisibility(View.GONE);
        }
        // In both branches the back icon becomes a close icon with a ClickDispatcher of type 29 on
        // this fragment.
        AllTransactions transactionsActivity = (AllTransactions) getActivity();
        ClickDispatcher backListener = new ClickDispatcher(this, 29);
        transactionsActivity.backIcon.setImageResource(com.milazo.parmismobile.R.drawable.ic_close);
        transactionsActivity.backIcon.setOnClickListener(backListener);
    }

    /**
     * insert date headers to  list for ui
     **/
    public final List insertDateHeaders(List list) {
        // Pass one walks forward and, whenever a row's date differs from the previous row's,
        // inserts a header row with id 0 and that date at the row's index. The row then sits one
        // step further with the same date, so no second header follows. A row that already has id
        // 0 takes no header, so existing headers are not doubled. The list is changed in place and
        // returned, so it must support add(index, element).
        double totalAmount = 0.0;
        String prevDate = "";
        String currentDate = "";
        Transaction dateTitle;
        for (int i = 0; i < list.size(); i++) {
            Transaction transaction = (Transaction) list.get(i);
            if (!transaction.getDate().equals(currentDate)) {
                currentDate = transaction.getDate();
                dateTitle = new Transaction();
                dateTitle.setId(0);
                dateTitle.setDate(currentDate);
                if (((Transaction) list.get(i)).getId() != 0 || ((Transaction) list.get(i)).getDate() != currentDate)
                    list.add(i, dateTitle);


            }
        }
        // Pass two walks backward so each header is reached after all of its rows: set 0 adds the
        // amount, set 1 or 2 subtracts its absolute value, and other sets are skipped. Example:
        // header, row set 0 of 100, row set 1 of -30 gives -30, then 70; the header gets 70 and
        // the total resets to 0.
        if (list.size() != 0) {
            for (int j = list.size() - 1; j >= 0; j--) {
                Transaction t = (Transaction) list.get(j);
                if (t.getId() == 0) {
                    // A header whose date equals the last header written keeps its amount, and the
                    // running total carries on to the next earlier header.
                    if (!prevDate.equals(t.getDate())) {
                        t.setAmount(totalAmount);
                        totalAmount = 0.0;
                        prevDate = t.getDate();
                    }

                } else {


                    int set = t.getSet();
                    if (set != 0) {
                        if (set == 1 || set == 2) {
                            totalAmount -= Math.abs(t.getAmount());
                        }
                    } else {
                        totalAmount += t.getAmount();
                    }


                }
            }
        }
        return list;
    }


    /**
     * Show list data
     */
    public final void showList() {
        // progressBar is null when the layout has no view with that id; the list becomes visible
        // again after showLoading made it invisible.
        if (progressBar != null) {
            progressBar.b();
        }

        recyclerView.setVisibility(View.VISIBLE);
    }

    public final void reloadData() {
        offset = 0;
        // The old task is cancelled before the new one replaces it in loadTask.
        if (loadTask != null) loadTask.cancel(false);
        loadTask = new TransactionsLoadTask(this, 0);
        loadTask.execute(position);
        Log.i("get data", "reloadAllData");
    }

    /**
     * Headers are inserted into the given list itself, so the field and the adapter share one
     * list; the empty check runs last, on that list with its headers.
     */
    public final void setTransactions(List list) {
        this.transactions = list;
        TransactionListAdapter2 adapter = this.adapter;
        list = this.insertDateHeaders(list);
        adapter.transactions = list;
        this.adapter.notifyDataSetChanged();
        this.checkEmptyList();
    }

    /**
     * set Empty layout
     */
    public final void showEmptyState(int mode) {
        // Mode 1 offers adding a transaction; any other mode offers clearing the filter or search,
        // with button text chosen by status.
        listLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        ImageView img = rootView.findViewById(com.milazo.parmismobile.R.id.im_empty);
        TextView txtEmpty = rootView.findViewById(com.milazo.parmismobile.R.id.tv_empty);
        Button btnEmpty = rootView.findViewById(com.milazo.parmismobile.R.id.btn_empty);
        if (mode == 1) {
            txtEmpty.setText(getContext().getResources().getString(com.milazo.parmismobile.R.string.empty_list_transaction));
            btnEmpty.setText(getContext().getResources().getString(com.milazo.parmismobile.R.string.add_new_transaction));
            img.setImageResource(com.milazo.parmismobile.R.drawable.im_empty_translate);
            btnEmpty.setOnClickListener(new AllTransactionsClickListener(this, btnEmpty, 0));
        } else {
            txtEmpty.setText(getContext().getResources().getString(com.milazo.parmismobile.R.string.empty_list_transaction_filter));
            btnEmpty.setText(getContext().getResources().getString(com.milazo.parmismobile.R.string.remove_filter));
            // SEARCH shows the delete-search text and every other status the delete-filter text,
            // replacing the text set just above.
            if (status == AllTransactions.StatusAllTransaction.SEARCH)
                btnEmpty.setText(getContext().getResources().getString(com.milazo.parmismobile.R.string.delete_search));
            else
                btnEmpty.setText(getContext().getResources().getString(com.milazo.parmismobile.R.string.delete_filter));

            img.setImageResource(com.milazo.parmismobile.R.drawable.im_empty_filter_translate);
            btnEmpty.setOnClickListener(new AllTransactionsClickListener(this, btnEmpty, 1));
        }
    }

    @Override
    public final void refresh() {
        reloadData();
    }

    /**
     * show loading
     */
    public final void showLoading() {

        if (progressBar != null) {

            progressBar.show();

        }

        // INVISIBLE keeps the list's space in the layout, unlike GONE.
        recyclerView.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void setMode(int mode) {
        // mode is the number of selected items; it is prefixed to both texts, and the activity
        // title is only touched while the fragment is attached.
        selectionText.setText(mode + " " + getString(com.milazo.parmismobile.R.string.item_selected));
        if (getActivity() != null) {
            ((AllTransactions) getActivity()).titleText.setText(mode + getString(com.milazo.parmismobile.R.string.transaction_selected));
        }

    }
}
