/*
 * Provides a chart marker that shows the highlighted entry's Y value formatted by AmountText. It
 * hides itself for placeholder values. contentView and markerLayout are not set by the
 * constructor, so whoever creates the marker must assign them before the chart first calls
 * refreshContent. After the text is set, the marker measures and lays itself out, and getOffset
 * centres it horizontally just above the touched point.
 */
package com.milazo.parmismobile.Reports;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.google.android.gms.internal.measurement.AmountText;

public class CustomMarkerView extends MarkerView {

    public TextView contentView;
    public LinearLayout markerLayout;
    /**
     * Reference value for hiding markers: while it is 0 every marker is hidden, otherwise values
     * equal to its half or third are hidden.
     */
    public float offsetValue;


    public CustomMarkerView(Context context) {
        super(context, com.milazo.parmismobile.R.layout.custom_marker_view);
    }

    @Override
    public final void refreshContent(Entry e, Highlight highlight) {
        TextView tvContent = contentView;
        markerLayout.setVisibility(View.VISIBLE);

        // the marker is hidden for zero, one and the fractions of offsetValue
        boolean dataExist = true;
        // getY returns a float; both the float and the halved or thirded offsetValue widen exactly
        // to double, so the equality tests compare the same float values.
        double data = (double) e.getY();
        Double i = data;
        if (offsetValue == 0) {
            dataExist = false;
        }
        // For example, with offsetValue 300, a value of 150 or 100 is hidden while 200 is shown.
        if (offsetValue / 2 == data) {
            dataExist = false;
        }
        if (offsetValue / 3 == data) {
            dataExist = false;
        }
        if (data == 1) {
            dataExist = false;
        }
        if (data == 0) {
            dataExist = false;
        }

        View lnlMarker = markerLayout;

        if (dataExist) {
            lnlMarker.setVisibility(View.VISIBLE);
            tvContent.setText(AmountText.format(i));
        } else {
            lnlMarker.setVisibility(View.INVISIBLE);
            tvContent.setText("0");

        }
        // The text length changes the size, so the view is re-measured with unspecified bounds and
        // laid out at its natural size.
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    public MPPointF getOffset() {
        // Shifts left by half the width, using integer division, and up by the full height, so the
        // marker sits centred above the point.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }

}
