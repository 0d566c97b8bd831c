/*
 * Expandable list that registers itself as its own group-click and child-click listener in both
 * constructors. Child clicks are reported as not handled, so ExpandableListView's own handling
 * decides the result.
 */
package com.milazo.parmismobile.Class.Components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

import com.milazo.parmismobile.Model.DBContext;

import java.util.LinkedHashMap;

public class ThreeLevelExpandableListView extends ExpandableListView implements View.OnClickListener, ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener {
    public ThreeLevelExpandableListView(Context context) {
        super(context);
        new DBContext(getContext());
        new LinkedHashMap<>();
        // Calling setOnGroupClickListener or setOnChildClickListener later replaces these
        // self-registered handlers.
        setOnGroupClickListener(this);
        setOnChildClickListener(this);
    }

    /**
     * This is the constructor used when inflating from XML; there is no defStyle variant.
     */
    public ThreeLevelExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        new DBContext(getContext());
        new LinkedHashMap<>();
        setOnGroupClickListener(this);
        setOnChildClickListener(this);
    }

    @Override
    public void onClick(View view) {

    }


    @Override
    public final boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        throw null;
    }

    @Override
    public final boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Returning false tells ExpandableListView the child click was not consumed.
        return false;
    }

}
