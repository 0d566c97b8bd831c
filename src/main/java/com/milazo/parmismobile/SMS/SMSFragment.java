/*
 * Shows one tab of stored SMS records in a ListView, and the tab position chooses which pair of
 * Type codes is loaded. getInstance stores the position. onCreateView builds the view once and
 * queries SMSTableModule through an SMSGateway. setadapter later refills the same list and
 * notifies the adapter. The inflated view is kept in a field and reused on later onCreateView
 * calls, so setadapter works only after the first onCreateView has set objects and tableModule.
 */
package com.milazo.parmismobile.SMS;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.milazo.parmismobile.Adapter.AdapterSMS;
import com.milazo.parmismobile.Model.Gateways.SMSGateway;
import com.milazo.parmismobile.Objects.SMSObject;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.TableModules.SMSTableModule;

import java.util.List;

public class SMSFragment extends Fragment {

    ListView smsListView;
    public List<SMSObject> objects;
    AdapterSMS adapter;
    SMSTableModule tableModule;
    int tabPos;

    boolean filterFlag = false;
    View v = null;
    Dialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) {
        // A view can have only one parent, so the cached view is detached from its previous
        // container before it is returned again; removeAllViews clears every child of that parent,
        // not just v.
        if(v != null) {
            if(v.getParent() != null)
                ((ViewGroup)v.getParent()).removeAllViews();
            return v;
        }

        v = inflater.inflate(R.layout.sms_fragment, container, false);
        smsListView = (ListView)v.findViewById(R.id.currentpending_list);
        tableModule = new SMSTableModule(new SMSGateway(getActivity()));
        // Position 2 loads Types 0 and 1, position 1 loads 2 and 3, and position 0 loads 4 and 5,
        // newest ID first because the ORDER BY travels inside the clause; any other position
        // leaves objects null.
        if(tabPos == 2) {
            objects = tableModule.getObjectsWithWhereClause("Type = 0 OR Type = 1 ORDER BY ID Desc");
        }
        else if(tabPos == 1){
            objects = tableModule.getObjectsWithWhereClause("Type = 2 OR Type = 3 ORDER BY ID Desc");
        }
        else if(tabPos == 0){
            objects = tableModule.getObjectsWithWhereClause("Type = 4 OR Type = 5 ORDER BY ID Desc");
        }
        adapter = new AdapterSMS(getActivity(), 0, objects);
        smsListView.setAdapter(adapter);
        return v;
    }

    /**
     * Sets tabPos before the framework calls onCreateView, which is where the position picks the
     * query.
     */
    public static SMSFragment getInstance(int pos) {
        SMSFragment smsfrag = new SMSFragment();
        smsfrag.tabPos = pos;
        return smsfrag;
    }

    /**
     * Clears and refills the list instance already passed to the adapter instead of assigning a
     * new one, then notifies it; a position outside 0 to 2 keeps the old rows but still notifies.
     */
    public void setadapter(int pos){
        this.tabPos = pos;
        if(pos == 2) {
            objects.clear();
            objects.addAll(tableModule.getObjectsWithWhereClause("Type = 0 OR Type = 1 ORDER BY ID Desc"));
        }
        else if(pos == 1){
            objects.clear();
            objects.addAll(tableModule.getObjectsWithWhereClause("Type = 2 OR Type = 3 ORDER BY ID Desc"));
        }
        else if(pos == 0){
            objects.clear();
            objects.addAll(tableModule.getObjectsWithWhereClause("Type = 4 OR Type = 5 ORDER BY ID Desc"));
        }
        notifyDataSetChanged();
    }

    /**
     * The null check covers calls made before onCreateView has created the adapter.
     */
    public void notifyDataSetChanged() {
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

}
