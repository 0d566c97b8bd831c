/*
 * Provides a pie chart marker that always shows the highlighted slice's value formatted by
 * AmountText. It finds its text and layout views in the constructor, re-measures after each text
 * change, and is offset so that its bottom right corner sits on the touched point.
 */
package com.milazo.parmismobile.Reports;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.google.android.gms.internal.measurement.AmountText;
import com.milazo.parmismobile.R;

public class CustomMarkerViewPieChart extends MarkerView {

    public final TextView contentText;
    public final LinearLayout markerLayout;

    public CustomMarkerViewPieChart(Context context) {
        super(context, R.layout.custom_marker_view);
        contentText = findViewById(R.id.tvContent);
        markerLayout = findViewById(R.id.lnlMarker);
    }

    @Override
    public final void refreshContent(Entry e, Highlight highlight) {
        markerLayout.setVisibility(VISIBLE);
        // The cast throws ClassCastException for a non-pie entry, so this marker is only for pie
        // charts.
        PieEntry pieEntry = (PieEntry) e;
        String text = AmountText.format((double) e.getY());
        contentText.setText(text);

        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    public MPPointF getOffset() {
        // Moves the marker a full width left and a full height up, placing its bottom right corner
        // on the point.
        return new MPPointF(-getWidth(), -getHeight());
    }
}
