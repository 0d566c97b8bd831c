/*
 * Adapter that feeds a grid one square image per drawable in icons, with count, items and ids all
 * taken from list positions. getView reuses a recycled ImageView when one is offered, sizes and
 * scales only newly made views, then binds the drawable, a spoken label and a click listener for
 * that position.
 */
package app.installment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import app.listeners.ItemClickListener;

import com.milazo.parmismobile.Installment.InstallmentIconActivity;
import com.milazo.parmismobile.R;

import java.util.ArrayList;

/**
 * The icon grid of InstallmentIconActivity: one image per bundled icon; a tap hands the icon's
 * position to ItemClickListener action 1, which returns it to the caller as "iconID".
 */
public final class IconPickerHolder extends BaseAdapter {
    public final Context context;
    public final InstallmentIconActivity activity;
    public final ArrayList<Drawable> icons;

    public IconPickerHolder(Context context, InstallmentIconActivity activity, ArrayList<Drawable> icons) {
        this.context = context;
        this.activity = activity;
        this.icons = icons;
    }

    @Override
    public int getCount() {
        return icons.size();
    }

    @Override
    public Object getItem(int position) {
        return icons.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the stable id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        if (convertView == null) {
            // 64 dp in pixels, e.g. density 2.0 gives a 128 px square.
            int size = (int) (64 * context.getResources().getDisplayMetrics().density);
            image.setLayoutParams(new AbsListView.LayoutParams(size, size));
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        image.setImageDrawable(icons.get(position));
        // The label counts from 1, so position 0 reads as icon 1.
        image.setContentDescription(context.getString(R.string.icon_number, position + 1));
        // Set on every bind so a recycled view reports its current position, not an old one.
        image.setOnClickListener(new ItemClickListener(this, position, 1));
        return image;
    }
}
