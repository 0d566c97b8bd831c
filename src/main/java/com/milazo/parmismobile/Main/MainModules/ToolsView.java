/*
 * Builds the tools block as a four-column grid of three fixed tiles, each pairing a drawable with
 * a string resource and shown through ToolsAdapter. The expanded or collapsed state is read from
 * the ToolsView preference and written back to it. The collapse button gets a MainClickListener
 * that also receives the grid. getView restores locale settings on every call and re-inflates only
 * when rootView is null.
 */
package com.milazo.parmismobile.Main.MainModules;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.notify.AppHelper;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.adapter.ToolsAdapter;

public final class ToolsView implements ViewProvider {
    public final Context context;
    public View rootView;
    public final ViewGroup parent;
    /**
     * Passed on unchanged to ToolsAdapter.
     */
    public final androidx.fragment.app.FragmentManager fragment;
    public final SharedPreferences prefs;
    public final SharedPreferences.Editor prefsEditor;
    public final LayoutInflater inflater;
    public boolean collapsed = false;
    public ImageView collapseButton;

    public ToolsView(LayoutInflater inflater, ViewGroup parent, Context context, androidx.fragment.app.FragmentManager fragment) {
        if (context != null) {
            androidx.privacysandbox.ads.adservices.java.internal.TextSteps.loadFonts(context);
        }
        rootView = inflater.inflate(R.layout.tools_view, parent, false);
        this.context = context;
        this.fragment = fragment;
        this.inflater = inflater;
        this.parent = parent;
        // Both objects refer to parmisPreference, and this single editor serves every write from
        // this view.
        prefsEditor = context.getSharedPreferences("parmisPreference", context.MODE_PRIVATE).edit();
        prefs = context.getSharedPreferences("parmisPreference", context.MODE_PRIVATE);
        initViews();
    }

    @Override
    public View getView() {
        new AppHelper(4, context).restoreLocaleSettings();

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.tools_view, parent, false);
            initViews();
        }
        return rootView;
    }

    private void initViews() {
        RecyclerView gridView = rootView.findViewById(R.id.tools_grid);
        collapseButton = rootView.findViewById(R.id.collapse);
        // Defaults to true, so the grid shows on first launch, and writing the read value back
        // stores that default.
        boolean mainTiles = prefs.getBoolean("ToolsView", true);
        if (mainTiles) {
            gridView.setVisibility(View.VISIBLE);
            collapseButton.setImageResource(R.drawable.ic_top);
            collapsed = false;
            prefsEditor.putBoolean("ToolsView", true).apply();
        } else {
            gridView.setVisibility(View.GONE);
            collapseButton.setImageResource(R.drawable.ic_down);
            collapsed = true;
            prefsEditor.putBoolean("ToolsView", false).apply();
        }
        // The grid is passed in because it is only a local variable here, with no field on this
        // class.
        collapseButton.setOnClickListener(new MainClickListener(this, gridView, 8));
        Context mainContext = context;
        // images and text are paired by index, so the two arrays must keep the same length and
        // order.
        int[] images = new int[]{
                R.drawable.task,
                R.drawable.bankfindertool,
                R.drawable.fiscaltool,
        };
        String[] text = new String[]{
                mainContext.getResources().getString(R.string.tasks),
                mainContext.getResources().getString(R.string.bank_finder_tool),
                mainContext.getResources().getString(R.string.fiscal_tool),
        };
        if (collapsed)
            gridView.setVisibility(View.GONE);
        // With four columns and three tiles, the single row leaves its last column empty.
        gridView.setLayoutManager(new GridLayoutManager(gridView.getContext(), 4));
        ToolsAdapter toolsGridAdapter = new ToolsAdapter(mainContext, text, images, fragment);
        gridView.setAdapter(toolsGridAdapter);

    }
}
