/*
 * Shows bank SMS messages in a paged RecyclerView. onCreateView inflates the layout once, loads
 * the SMS-enabled bank accounts, builds a SQL condition from filterType, resets the paging fields
 * and calls startPendingLoad. startPendingLoad posts a DispatchRunnable for this fragment after
 * 100 ms. filterSmsByAccounts keeps only the messages that match one of the loaded accounts.
 */
package com.milazo.parmismobile.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.clicks.MultiDelegate;
import app.dispatch.DispatchRunnable;
import app.notify.AppHelper;
import app.tasks.ItemSelectListener;
import com.milazo.parmismobile.Class.utility.MixedUtilityHelper;
import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.Gateways.SMSGateway;
import com.milazo.parmismobile.Model.Gateways.UserInfoGateway;
import com.milazo.parmismobile.Model.Objects.BankAccount;
import com.milazo.parmismobile.Model.Objects.SMSObject;
import com.milazo.parmismobile.adapter.NewSmsAdapter;
import com.zl.reik.dilatingdotsprogressbar.DilatingDotsProgressBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SMSFragmentNew extends Fragment {
    public int filterType, consumerId;
    public MixedUtilityHelper contextHelper;
    public MultiDelegate smsLoader;
    public View rootView = null;
    public DilatingDotsProgressBar loadingBar;
    public NewSmsAdapter smsAdapter;
    public List smsObjects;
    public String searchText;
    public RecyclerView recyclerView;
    public List bankAccounts;
    public DBContext dbContext;
    public ArrayList filteredSms;
    /**
     * Paging state. scrollScheduled blocks another scheduled load while one is pending,
     * canLoadMore set to false stops all loads, and all three are reset on each fresh inflation.
     */
    public int pageIndex = 0;
    public boolean scrollScheduled = false;
    public boolean canLoadMore = true;
    /**
     * A blank condition makes startPendingLoad return at once, so a filterType other than 0, 1 or
     * 2 never loads.
     */
    public String sqlFilter = "";

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getContext() != null)
            new AppHelper(4, getContext()).restoreLocaleSettings();
        // The view is inflated only once and reused. It is detached from its old parent first
        // because a View can have only one parent.
        if (rootView != null) {
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
            return rootView;
        }
        rootView = inflater.inflate(com.milazo.parmismobile.R.layout.sms_fragment, container, false);
        dbContext = new DBContext(getContext());
        bankAccounts = dbContext.getAllBankAccountsEnableReadSms();
        // Unregistered accounts are appended after registered ones, so both kinds are used by
        // filterSmsByAccounts. addAll needs the first returned list to be mutable.
        bankAccounts.addAll(dbContext.getAllUnregisteredBankAccountsEnableReadSms());
        recyclerView = rootView.findViewById(com.milazo.parmismobile.R.id.currentpending_list);
        loadingBar = rootView.findViewById(com.milazo.parmismobile.R.id.pagination_loading);
        smsLoader = new MultiDelegate(new SMSGateway(getContext()), 26);
        smsObjects = new ArrayList();
        smsAdapter = new NewSmsAdapter(getActivity(), smsObjects, new ItemSelectListener(this, 24));
        recyclerView.setAdapter(smsAdapter);
        recyclerView.addOnScrollListener(new androidx.recyclerview.widget.ListScrollListener(this, 1));

        // Each filterType picks two Type values and newest-first order: 2 gives Types 0 and 1, 1
        // gives Types 2 and 3, and 0 gives Types 4 and 5.
        if (filterType == 2)
            sqlFilter = "( Type = " + 0 + " OR Type = " + 1 + " ) ORDER BY ID Desc";
        else if (filterType == 1)
            sqlFilter = "( Type = " + 2 + " OR Type = " + 3 + " ) ORDER BY ID Desc";
        else if (filterType == 0)
            sqlFilter = "( Type = " + 4 + " OR Type = " + 5 + " ) ORDER BY ID Desc";
        else
            sqlFilter = "";
        pageIndex = 0;
        canLoadMore = true;
        scrollScheduled = false;
        smsObjects.clear();
        // hand the current list to the adapter and refresh it
        List items = smsAdapter.items;
        // When the adapter holds the same list object that was passed to its constructor, a notify
        // is enough. Otherwise its own list is refilled from smsObjects.
        if (items == smsObjects) {
            smsAdapter.notifyDataSetChanged();
        } else {
            items.clear();
            items.addAll(smsObjects);
            smsAdapter.notifyDataSetChanged();
        }
        // The load is posted, not run inline, so it starts only after onCreateView returns and
        // contextHelper and consumerId are set.
        startPendingLoad();
        contextHelper = new MixedUtilityHelper(25, getContext());
        UserInfoGateway userInfoGateway = new UserInfoGateway(getContext());
        consumerId = userInfoGateway.getConsumerID();
        return rootView;
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    /**
     * For each message, scans the accounts and returns a new list that is also kept in
     * filteredSms, with messages in their original order. Null codes, card numbers, titles,
     * account numbers and bank names are set to "" on the shared objects themselves.
     */
    public final List filterSmsByAccounts() {
        filteredSms = new ArrayList();
        for (int i = 0; i < smsObjects.size(); i++) {
            for (BankAccount bankAccount : (List<BankAccount>) bankAccounts) {
                if (bankAccount.getBank_account_code() == null) {
                    bankAccount.setBank_account_code("");
                }
                if (bankAccount.getBank_car_number() == null) {
                    bankAccount.setBank_car_number("");
                }
                if (bankAccount.getBank_title() == null) {
                    bankAccount.setBank_title("");
                }
                if (((SMSObject) smsObjects.get(i)).getAccountNumber() == null) {
                    ((SMSObject) smsObjects.get(i)).setAccountNumber("");
                }
                if (((SMSObject) smsObjects.get(i)).getBankName() == null) {
                    ((SMSObject) smsObjects.get(i)).setBankName("");
                }
                // A title containing the first special bank name matches only messages whose bank
                // name equals it exactly, and a match ends the scan for that message.
                if (bankAccount.getBank_title().trim().contains("بلوبانک")) {
                    if (((SMSObject) smsObjects.get(i)).getBankName().trim().equals("بلوبانک")) {
                        filteredSms.add((SMSObject) smsObjects.get(i));
                        break;
                    }
                } else if (bankAccount.getBank_title().trim().equals("سرزمین هوشمند پاد")) {
                    if (((SMSObject) smsObjects.get(i)).getBankName().trim().equals("سرزمین هوشمند پاد"))
                        filteredSms.add((SMSObject) smsObjects.get(i));
                } else if ((bankAccount.getBank_account_code().contains(((SMSObject) smsObjects.get(i)).getAccountNumber()) && !bankAccount.getBank_account_code().isEmpty()) || (bankAccount.getBank_car_number().contains(((SMSObject) smsObjects.get(i)).getAccountNumber()) && !bankAccount.getBank_car_number().isEmpty()) || (((SMSObject) smsObjects.get(i)).getAccountNumber().contains(bankAccount.getBank_account_code()) && !bankAccount.getBank_account_code().isEmpty()) || (((SMSObject) smsObjects.get(i)).getAccountNumber().contains(bankAccount.getBank_car_number()) && !bankAccount.getBank_car_number().isEmpty())) {
                    if (bankAccount.getBank_title().contains(((SMSObject) smsObjects.get(i)).getBankName())) {
                        filteredSms.add((SMSObject) smsObjects.get(i));
                        break;
                    }
                }
            }
        }
        return filteredSms;
    }

    /**
     * Reads a tracing flag (default true) and a comma-separated event list from the
     * "parmisPreference" preferences. trackEvent is called once for each list entry equal to
     * scState, so a duplicated entry is tracked twice.
     */
    public final void traceAdEvent(String scState) {
        if (getContext() != null) {
            SharedPreferences sharedPreferences = getContext().getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
            boolean enableAdTracer = sharedPreferences.getBoolean("EnableAdTrace", true);
            String ppEvents = sharedPreferences.getString("AdTraceEvents", "");
            List<String> trace = new ArrayList<>(Arrays.asList(ppEvents.split(",")));
            if (enableAdTracer == true) {
                for (String event : trace) {
                    if (event.equals(scState))
                        androidx.privacysandbox.ads.adservices.java.internal.TextSteps.trackEvent(scState, true);
                }
            }
        }
    }

    /**
     * Returns early while a load is pending, after paging has ended or when no condition is set.
     * Otherwise it marks a load as scheduled, shows the progress bar and posts the runnable; no
     * later load can start until scrollScheduled is cleared again.
     */
    public final void startPendingLoad() {
        // lock loader
        if (scrollScheduled || !canLoadMore || sqlFilter.trim().isEmpty())
            return;
        scrollScheduled = true;
        loadingBar.show(0);
        recyclerView.postDelayed(new DispatchRunnable(SMSFragmentNew.this, 16), 100);
    }
}
