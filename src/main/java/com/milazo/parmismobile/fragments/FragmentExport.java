/*
 * Lists files through a MultiRowAdapter and shows an empty panel when there are none, with a
 * variant for a filtered list that offers to clear the search. BaseFragment provides the view from
 * getLayoutResId, and this class then looks up the list and panel in root. refreshList rebuilds
 * the adapter for a new item list, and showFileOptionsDialog offers open, share and delete choices
 * for the file at a given index.
 */
package com.milazo.parmismobile.fragments;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milazo.parmismobile.R;
import com.milazo.parmismobile.adapter.DialogListAdapter;
import com.milazo.parmismobile.adapter.FileActionCallback;
import com.milazo.parmismobile.adapter.MultiRowAdapter;
import com.milazo.parmismobile.base.BaseFragment;
import app.notify.AppHelper;

import java.util.ArrayList;
import java.util.List;

public class FragmentExport extends BaseFragment {

    public ListView listView;
    public MultiRowAdapter adapter;
    public ConstraintLayout ly2;
    /**
     * Set before refreshList to choose the empty-state variant; it is read only when the list is
     * empty.
     */
    public boolean isFiltered = false;
    public List items;

    @Override
    public final int getLayoutResId() {
        return R.layout.fragment_export;
    }

    @Override
    public final void initViews() {
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (requireContext() != null)
            new AppHelper(4, requireContext()).restoreLocaleSettings();
        // root is read only after this call.
        super.onCreateView(inflater, container, savedInstanceState);
        items = new ArrayList();
        adapter = new MultiRowAdapter(requireContext(), items);
        listView = root.findViewById(R.id.listview);
        ly2 = root.findViewById(R.id.ly2);

        listView.setAdapter(adapter);
        // Items in the first adapter report clicks through mode 1, while adapters made by
        // refreshList use mode 0.
        adapter.source = new FragmentItemClickListener(this, 1);

        return root;
    }

    public final void showFileOptionsDialog(final int index) {
        Dialog dialog = new Dialog(requireContext());
        new AppHelper(4, requireContext()).restoreLocaleSettings();
        // Rows appear in this order. The same list, the file index and the dialog are handed to
        // FileActionCallback with mode 1.
        ArrayList export_File_dialog_items = new ArrayList();
        export_File_dialog_items.add(this.getResources().getString(R.string.open_file));
        export_File_dialog_items.add(this.getResources().getString(R.string.send_and_share));
        export_File_dialog_items.add(this.getResources().getString(R.string.delete_file));

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.list);

        RecyclerView myList = dialog.findViewById(R.id.rep_accselector_banklist);
        myList.setLayoutManager(new LinearLayoutManager(requireContext()));
        DialogListAdapter list_adapter = new DialogListAdapter(requireContext(), export_File_dialog_items);
        myList.setAdapter(list_adapter);
        list_adapter.notifyDataSetChanged();
        list_adapter.setClickListener(new FileActionCallback(this, export_File_dialog_items, index, dialog, 1));

        dialog.show();
    }

    public final void refreshList(List items) {
        if (items.size() == 0) {
            if (ly2 != null) {
                ly2.setVisibility(View.VISIBLE);
            }
            if (listView != null) {
                listView.setVisibility(View.GONE);
            }
            // The empty-state views are looked up on each call. In the unfiltered case the image
            // is not set, so it keeps whatever it last showed.
            ImageView im_empty = root.findViewById(R.id.im_empty);
            TextView tv_empty = root.findViewById(R.id.tv_empty);
            Button btn_empty = root.findViewById(R.id.btn_empty);

            if (isFiltered) {
                im_empty.setImageResource(R.drawable.im_empty_filter_translate);
                tv_empty.setText(R.string.not_find_file);
                btn_empty.setText(R.string.delete_search);
                btn_empty.setVisibility(View.VISIBLE);
                btn_empty.setOnClickListener(new SwitchClickListener(this, 2));
            } else {

                btn_empty.setVisibility(View.GONE);
                tv_empty.setText(R.string.not_find_file);
            }

        } else {
            if (ly2 != null) {
                ly2.setVisibility(View.GONE);
            }
            if (listView != null) {
                listView.setVisibility(View.VISIBLE);
            }
        }
        // A new adapter is built on every call, whether the list is empty or not. listView must
        // already be set, which holds once onCreateView has run.
        adapter = new MultiRowAdapter(requireContext(), items);
        listView.setAdapter(adapter);
        adapter.source = new FragmentItemClickListener(this, 0);
    }
}
