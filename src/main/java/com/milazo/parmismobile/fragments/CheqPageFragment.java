/*
 * Shows a list of cheques or, when there are none, an empty-state panel whose text, image and
 * button depend on whether the list is plain, filtered or searched. onCreateView inflates the view
 * once and reuses it afterwards. showCheques installs a new MultiRowAdapter for a given list, and
 * showList and updateEmptyState switch between the list and the ly2 panel. The outcomeCheqTypes
 * enum maps cheque kinds to labels and numeric codes.
 */
package com.milazo.parmismobile.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.adapter.MultiRowAdapter;
import app.notify.AppHelper;

import java.util.List;

public class CheqPageFragment extends Fragment {


    /**
     * Static context that outcomeCheqTypes uses to load its labels. It must be set before that
     * enum is first used, or building the constants throws and the enum cannot be used.
     */
    @SuppressLint("StaticFieldLeak")
    public static Context appContext;
    public int selectedId = -1;
    public int pId = -1;
    public ListView listView;
    public MultiRowAdapter adapter;
    public Dialog dialog;
    /**
     * Chooses the empty-state variant in updateEmptyState, and starts as Normal.
     */
    public Status status = Status.Normal;
    public View rootView = null;
    public List cheqs;
    public MyDatabaseHelper dbHelper;
    public ConstraintLayout ly2;

    public Button btn_empty;
    public TextView tv_empty;
    public ImageView im_empty;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if (requireContext() != null)
            new AppHelper(4, requireContext()).restoreLocaleSettings();
        if (rootView != null) {
            if (rootView.getParent() != null)
                ((ViewGroup) rootView.getParent()).removeView(rootView);
        }else
        {
            new AppHelper(4, requireContext()).restoreLocaleSettings();
            rootView = inflater.inflate(R.layout.fragment_cheqpage, container, false);
            listView = rootView.findViewById(R.id.cheqpage_cheqlist);

            ly2 = rootView.findViewById(R.id.ly2);
            tv_empty = rootView.findViewById(R.id.tv_empty);
            im_empty = rootView.findViewById(R.id.im_empty);
            btn_empty = rootView.findViewById(R.id.btn_empty);

            tv_empty.setText(getString(R.string.cheq_empty));
            btn_empty.setText(getString(R.string.add_cheq));
            // The first button listener uses mode 0. updateEmptyState replaces it with mode 1, 2
            // or 3, depending on status.
            btn_empty.setOnClickListener(new CheqPageClickListener(this, 0));
        }

        return rootView;
    }

    /**
     * Hides the list and shows ly2, then sets the text, image and button to match status. Normal
     * offers to add a cheque, Filter offers to remove the filter and Search offers to remove the
     * search.
     */
    public final void updateEmptyState() {
        new AppHelper(4, requireContext()).restoreLocaleSettings();
        listView.setVisibility(View.GONE);
        ly2.setVisibility(View.VISIBLE);

        switch (status) {
            case Normal: {
                tv_empty.setText(getString(R.string.cheq_empty));
                btn_empty.setText(getString(R.string.add_cheq));
                im_empty.setImageResource(R.drawable.im_empty_translate);

                btn_empty.setOnClickListener(new CheqPageClickListener(this, 1));

                break;
            }
            case Filter: {
                tv_empty.setText(getString(R.string.empty_list_transaction_filter));
                btn_empty.setText(getString(R.string.delete_filter));
                im_empty.setImageResource(R.drawable.im_empty_filter_translate);

                btn_empty.setOnClickListener(new CheqPageClickListener(this, 2));

                break;
            }
            case Search: {
                tv_empty.setText(getString(R.string.empty_list_transaction_filter));
                btn_empty.setText(getString(R.string.delete_search));
                im_empty.setImageResource(R.drawable.im_empty_filter_translate);

                btn_empty.setOnClickListener(new CheqPageClickListener(this, 3));


                break;
            }
        }


    }

    public enum Status {
        Filter,
        Search,
        Normal
    }

    public enum outcomeCheqTypes {
        /**
         * Each label is read from the string resources once, when the enum class is initialized,
         * so a later language change does not alter labels already loaded.
         */
        myCheq(appContext.getString(R.string.personal_cheq), 0),
        vosolMyCheq(appContext.getString(R.string.passed_my_cheq), 1),
        payOthersCheq(appContext.getString(R.string.spend_cheq), 2),
        khabandaBeHesab(appContext.getString(R.string.vagozar_to_bank), 3),
        vosolOthersCheq(appContext.getString(R.string.vosol_cheq), 4),
        bargasht(appContext.getString(R.string.bargasht_cheq), 5);

        public String cheqtype;
        public int code;

        outcomeCheqTypes(String cheqtype, int code) {
            this.cheqtype = cheqtype;
            this.code = code;
        }

        public String getCheqType() {
            return cheqtype;
        }

        public int getcode() {
            return code;
        }

        /**
         * Finds the constant whose label equals name and returns its code, or -1 when none
         * matches. For example, the label of vosolMyCheq returns 1. Matching is by exact text, so
         * it depends on the labels loaded at initialization.
         */
        public static int getCode(String name) {
            for (outcomeCheqTypes v : values())
                if (v.getCheqType().equals(name)) return v.getcode();
            return -1;

        }
    }

    public final void showList() {
        if (requireContext() != null)
            new AppHelper(4, requireContext()).restoreLocaleSettings();
        ly2.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }




    /**
     * Keeps the given list in cheqs and builds a fresh adapter over it on each call. The empty
     * panel is not hidden here; showList does that separately.
     */
    public final void showCheques(List cheqList) {
        if (requireContext() != null)
            new AppHelper(4, requireContext()).restoreLocaleSettings();
        cheqs = cheqList;
        adapter = new MultiRowAdapter(this,getActivity(), cheqList, listView);
        listView.setAdapter(adapter);
    }

}
