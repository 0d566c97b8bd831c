/*
 * Shows a collapsible grid of template icons, with a settings dialog. The constructor keeps the
 * inflater and parent, inflates the grid layout and calls makeView. makeView wires the collapse
 * and settings buttons, fills the grid from the distinct icons TemplateTableModule reports plus
 * one fixed extra entry, and picks a column count from orientation and screen width. getView
 * rebuilds through makeView when _view is null, and the collapsed flag is reapplied on each build.
 */
package com.milazo.parmismobile.MainPage;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.milazo.parmismobile.AdapterTemplatesGridView;
import com.milazo.parmismobile.MainPageSetting;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.TemplateGateway;
import com.milazo.parmismobile.TemplateTableModule;

import java.util.List;

/**
 * الگوها
 */


public class PatternsView implements IPatternsView {

    /**
     * Not final, because getView re-inflates and rebuilds it when it is null.
     */
    private View _view;
    private final Context _context;
    /**
     * Kept across rebuilds, so makeView can restore the hidden state on a fresh view.
     */
    boolean collapsed = false;
    ImageView collapse;
    /**
     * Stored together with _parent so getView can inflate the layout again the same way the
     * constructor did.
     */
    LayoutInflater _inflater;
    ViewGroup _parent;
    public PatternsView(LayoutInflater inflater, ViewGroup parent, Context context) {
        this._view = inflater.inflate(R.layout.gridtemplates, parent, false);
        this._context = context;
        this._inflater=inflater;
        this._parent=parent;
        makeView();
    }

    @Override
    public View getView() {
        if (_view==null){
            this._view = _inflater.inflate(R.layout.gridtemplates, _parent, false);
            makeView();
        }
        return _view;
    }

    private void makeView() {


        final GridView templatesGrid = (GridView) _view.findViewById(R.id.templates_grid);
        ImageButton settings = (ImageButton) _view.findViewById(R.id.settings);
        collapse = (ImageView) _view.findViewById(R.id.collapse);
        collapse.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each click swaps the grid between GONE and VISIBLE and switches the icon between
                // down and top.
                if (collapsed == false) {
                    templatesGrid.setVisibility(View.GONE);
                    collapse.setImageResource(R.drawable.down);
                    collapsed = true;
                } else {
                    templatesGrid.setVisibility(View.VISIBLE);
                    collapse.setImageResource(R.drawable.top);
                    collapsed = false;
                }

            }
        });
        settings.setOnClickListener(new View.OnClickListener() {

                     @Override
                     public void onClick(View v) {
                         final Dialog dialog = new Dialog(_context);
                         // The title feature is removed before the content is set; Android only
                         // accepts window features requested before that point.
                         dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                         dialog.setContentView(R.layout.settingmenufirstpage);
                         dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                         Button settings;
                         Button add;
                         Button hide;
                         settings = (Button) dialog.findViewById(R.id.settings);
                         add = (Button) dialog.findViewById(R.id.add);
                         hide = (Button) dialog.findViewById(R.id.hide);
                         settings.setOnClickListener(new View.OnClickListener() {

                             @Override
                             public void onClick(View v) {
                                 // Launches MainPageSetting from the stored context, then
                                 // dismisses the dialog.
                                 Intent intent = new Intent(_context, MainPageSetting.class);
                                 _context.startActivity(intent);
                                 dialog.dismiss();
                             }
                         });
                         add.setOnClickListener(new View.OnClickListener() {

                             @Override
                             public void onClick(View v) {
                                 dialog.dismiss();
                             }
                         });
                         hide.setOnClickListener(new View.OnClickListener() {

                             @Override
                             public void onClick(View v) {

                             }
                         });
                         dialog.show();
                     }
                 });
        TemplateTableModule templatetable = new TemplateTableModule(
                new TemplateGateway(_context));
        // The returned list is changed in place on the next line: 11111 is appended after the
        // distinct icons, so the adapter always gets at least one entry.
        List<Integer> iconlist = templatetable.getAllDistinctIconTemplates();
        iconlist.add(11111);
        AdapterTemplatesGridView adapter = new AdapterTemplatesGridView(
                _context, 0, iconlist);
        templatesGrid.setAdapter(adapter);
        Display d;
        // The default display's width in pixels decides the column count in portrait.
        WindowManager w = (WindowManager) _context.getSystemService(Context.WINDOW_SERVICE);
        d = w.getDefaultDisplay();

        // Landscape always uses 5 columns. In portrait the cutoff is 1000, so a width of 720 gives
        // 6 columns and 1080 gives 10.
        if(_context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //Check Rotation
            templatesGrid.setNumColumns(5);
        } else {

            if(d.getWidth()<1000)
                templatesGrid.setNumColumns(6);
            else
                templatesGrid.setNumColumns(10);
        }

        // When collapsed is already true, for example after getView rebuilds the view, the hidden
        // state is applied to the newly built grid.
        if(collapsed){
            templatesGrid.setVisibility(View.GONE);
        }
    }
}
