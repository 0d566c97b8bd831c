/*
 * ArrayAdapter for spinners that draws every item, closed or in the dropdown, with a font loaded
 * from the app's assets. Each constructor loads the typeface once per adapter, and both view
 * methods take the base TextView and apply the font to it.
 */
package com.milazo.parmismobile.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class AdapterSpinner extends ArrayAdapter
{
    Typeface myFont;

    public AdapterSpinner(Context context, int resource)
    {
        super(context, resource);
        myFont = Typeface.createFromAsset(context.getAssets(), "fonts/"
                + "IRANYekanMobileMedium.ttf");
    }

    public AdapterSpinner(Context context, int resource, Object[] objects)
    {
        super(context, resource, objects);
        myFont = Typeface.createFromAsset(context.getAssets(), "fonts/"
                + "IRANYekanMobileMedium.ttf");
    }

    public AdapterSpinner(Context context, int resource, List objects)
    {
        super(context, resource, objects);
        myFont = Typeface.createFromAsset(context.getAssets(), "fonts/"
                + "IRANYekanMobileMedium.ttf");
    }

    public AdapterSpinner(Context context, int resource, List objects, boolean hidelastobject)
    {
        super(context, resource, objects);
        myFont = Typeface.createFromAsset(context.getAssets(), "fonts/"
                + "IRANYekanMobileMedium.ttf");
    }

    @Override
    public TextView getView(int position, View convertView, ViewGroup parent)
    {
        // The base adapter's view must be a TextView at the layout root, or this cast fails.
        TextView textView = (TextView) super.getView(position, convertView,
                parent);
        textView.setTypeface(myFont);

        return textView;
    }

    @Override
    public TextView getDropDownView(int position, View convertView,
                                    ViewGroup parent)
    {
        // The dropdown reuses super.getView, so its items share the closed spinner's layout, then
        // gain 10 px padding at the sides and 50 px at top and bottom.
        TextView textView = (TextView) super.getView(position, convertView,
                parent);
        textView.setPadding(10, 50, 10, 50);
        textView.setTypeface(myFont);

        return textView;
    }

}
