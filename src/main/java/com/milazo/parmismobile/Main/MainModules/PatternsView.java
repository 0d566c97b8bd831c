/*
 * Shows stored templates in a four-column grid with a collapse toggle. The toggle state survives
 * restarts in the "parmisPreference" SharedPreferences under "patterns". The constructor inflates
 * the layout, opens the preferences and calls makeView. makeView restores the saved state, wires
 * the toggle, loads the templates plus one blank entry, and attaches the adapter. getView
 * reapplies the locale and rebuilds the view only when none exists.
 */
package com.milazo.parmismobile.Main.MainModules;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milazo.parmismobile.Class.Localize.Localize;
import com.milazo.parmismobile.Model.Gateways.TemplateGateway;
import com.milazo.parmismobile.Model.Objects.TemplateObject;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.TableModules.TemplateTableModule;
import com.milazo.parmismobile.adapter.AdapterTemplatesGridView;

import java.util.List;

public class PatternsView implements IPatternsView {
    private final Context _context;
    private View _view;
    ImageView collapse;
    boolean collapsed = false;
    LayoutInflater _inflater;
    ViewGroup _parent;
    /**
     * Editor and reader for the same preference file; the one editor is reused for every write,
     * each committed with apply.
     */
    SharedPreferences.Editor preferences;
    SharedPreferences pref;

    public PatternsView(LayoutInflater inflater, ViewGroup parent, Context context) {
        if (context != null) {
            Localize localize = new Localize(context);
            localize.setCurrentLocale();
        }
        _view = inflater.inflate(R.layout.gridtemplates,
                parent, false);
        _context = context;
        // Inflater and parent are kept so getView can re-inflate the layout later.
        _inflater=inflater;
        _parent=parent;
        preferences = context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE).edit();
        pref = context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        makeView();
    }


    @Override
    public View getView() {
        // The locale is set on every call, not only when the view is rebuilt.
        Localize localize = new Localize(_context);
        localize.setCurrentLocale();
        if (_view == null) {
            _view = _inflater.inflate(R.layout.gridtemplates,
                    _parent, false);
            makeView();
        }
        return _view;
    }

    private void makeView() {
        final RecyclerView recyclerView = _view.findViewById(R.id.templates_grid);
        collapse = _view.findViewById(R.id.collapse);
        // A missing key defaults to expanded, and each branch writes back the state it read, so
        // the key exists after the first build.
        if (pref.getBoolean("patterns", true)) {
            recyclerView.setVisibility(View.VISIBLE);
            collapse.setImageResource(R.drawable.ic_top);
            collapsed = false;
            preferences.putBoolean("patterns", true).apply();
        } else {
            recyclerView.setVisibility(View.GONE);
            collapse.setImageResource(R.drawable.ic_down);
            collapsed = true;
            preferences.putBoolean("patterns", false).apply();
        }
        // Each tap flips the state and saves it at once, so the next construction starts in the
        // same state.
        collapse.setOnClickListener(view -> {
            if (!collapsed) {
                recyclerView.setVisibility(View.GONE);
                collapse.setImageResource(R.drawable.ic_down);
                collapsed = true;
                preferences.putBoolean("patterns", false).apply();
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                collapse.setImageResource(R.drawable.ic_top);
                preferences.putBoolean("patterns", true).apply();
                collapsed = false;
            }
        });
        TemplateTableModule templateTableModule = new TemplateTableModule(new TemplateGateway(_context));

        // getAll must return a modifiable list, because an entry is added to it next.
        List<TemplateObject> templateList = templateTableModule.getAll();

        // One blank TemplateObject is appended, so the grid shows one cell more than there are
        // stored templates; with none stored it shows only that cell.
        templateList.add(new TemplateObject());

        if (collapsed) recyclerView.setVisibility(View.GONE);


        // Four cells per row; items wrap onto new rows in list order.
        recyclerView.setLayoutManager(new GridLayoutManager(_context, 4));
        recyclerView.addItemDecoration(new SpaceItemDecoration(10));
        AdapterTemplatesGridView adapterTemplatesGridView = new AdapterTemplatesGridView(_context, templateList);
        recyclerView.setAdapter(adapterTemplatesGridView);

    }

    /**
     * Pads each grid item by fixed pixel offsets; only the right side depends on space.
     */
    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {

            // Left, top and bottom stay at 5 px whatever space is; with the 10 passed by makeView,
            // the right side becomes 15.
            outRect.left = 5;
            outRect.right = space + 5;
            outRect.bottom = 5;
            outRect.top = 5;
        }
    }

}
