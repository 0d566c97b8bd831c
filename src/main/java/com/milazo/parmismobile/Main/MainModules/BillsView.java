/*
 * Builds a dashboard card holding a bills grid with a collapse toggle. The constructor inflates
 * and wires the layout once, and getView sets the locale on every call but inflates again only
 * when no view is held. The collapse state lives only in memory and starts expanded.
 */
package com.milazo.parmismobile.Main.MainModules;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.milazo.parmismobile.Class.Localize.Localize;
import com.milazo.parmismobile.R;

public class BillsView implements IBaseItemView, ViewProvider {
    private View _view;

    private final Context _context;
    private LayoutInflater _inflater;
    private ViewGroup _parent;

    ImageView collapse;
    boolean collapsed = false;

    public BillsView(LayoutInflater inflater, ViewGroup parent, Context context) {
        if (context != null) {
            Localize localize = new Localize(context);
            localize.setCurrentLocale();
        }
        _view = inflater.inflate(R.layout.bills_view, parent, false);
        _context = context;
        _inflater = inflater;
        _parent = parent;
        makeView();
    }

    @Override
    public View getView() {
        // The locale is set on every getView call, before any reinflation below, whereas the
        // constructor sets it only for a non-null context.
        Localize localize = new Localize(_context);
        localize.setCurrentLocale();
        if (_view == null) {
            _view = _inflater.inflate(R.layout.bills_view, _parent, false);
            makeView();
        }
        return _view;
    }
    private void makeView(){
        RecyclerView gridView = _view.findViewById(R.id.bills_grid);
        collapse = _view.findViewById(R.id.collapse);
        // Each tap flips the grid between GONE and VISIBLE and swaps the arrow icon to match.
        collapse.setOnClickListener(view -> {
            if(!collapsed){
                gridView.setVisibility(View.GONE);
                collapse.setImageResource(R.drawable.ic_down);
                collapsed = true;
            }else{
                gridView.setVisibility(View.VISIBLE);
                collapse.setImageResource(R.drawable.ic_top);
                collapsed = false;
            }
        });
    }
}
