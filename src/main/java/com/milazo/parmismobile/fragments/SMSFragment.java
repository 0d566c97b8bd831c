/*
 * Lists stored SMS records of one group in a RecyclerView. The view is inflated and filled only
 * once per instance and kept in rootView. Later onCreateView calls detach that cached view from
 * its old parent and return it without querying again. type picks the group through
 * getWhereClause, so it must be set before the first onCreateView.
 */
package com.milazo.parmismobile.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.milazo.parmismobile.Model.Gateways.SMSGateway;
import com.milazo.parmismobile.adapter.SmsListAdapter;

import java.util.List;

import app.clicks.MultiDelegate;
import app.notify.AppHelper;


public class SMSFragment extends Fragment {
    public int type;
    public List items;
    public RecyclerView recyclerView;
    public SmsListAdapter adapter;
    public MultiDelegate gatewayLoader;
    public String query = "", filter = "";
    public View rootView = null;
    public boolean loaded = false;

    @Override
    public final View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        if (getContext() != null) {
            new AppHelper(4, getContext()).restoreLocaleSettings();
        }
        // A cached view is detached from its old parent before it is returned.
        if (rootView != null) {
            if (rootView.getParent() != null) {
                ViewGroup parent = (ViewGroup) rootView.getParent();
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(com.milazo.parmismobile.R.layout.sms_fragment, container, false);
            recyclerView = rootView.findViewById(com.milazo.parmismobile.R.id.currentpending_list);
            // The loader wraps an SMSGateway, which is cast back to run the query.
            gatewayLoader = new MultiDelegate(new SMSGateway(getContext()), 26);
            String whereClause = getWhereClause();

            // The clause carries its own ORDER BY ID Desc, so the rows come back highest ID first.
            items = ((SMSGateway) gatewayLoader.getTarget()).getObjectsWithWhereClause(whereClause);
            adapter = new SmsListAdapter(getActivity(), items);
            recyclerView.setAdapter(adapter);

        }

        return rootView;
    }

    /**
     * type 2 gives stored Types 0 and 1, type 1 gives Types 2 and 3, and type 0 gives Types 4 and
     * 5. Any other type gives an empty clause.
     */
    public final String getWhereClause() {
        if (type == 2) {
            return "( Type = 0 OR Type = 1 ) ORDER BY ID Desc";
        }
        if (type == 1) {
            return "( Type = 2 OR Type = 3 ) ORDER BY ID Desc";
        }
        if (type == 0) {
            return "( Type = 4 OR Type = 5 ) ORDER BY ID Desc";
        }
        return "";
    }


}
