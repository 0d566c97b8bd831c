// Stand-in for com.github.mikephil.charting.formatter.ValueFormatter (MPAndroidChart): turns values
// into the texts drawn on a chart.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.PieEntry;

public class ValueFormatter {
    public String getFormattedValue(float value) {
        // This stub shows 2.0 as 2, while MPAndroidChart returns String.valueOf(value), which
        // gives 2.0.
        return value == (long) value ? String.valueOf((long) value) : String.valueOf(value);
    }

    public String getFormattedValue(float value, AxisBase axis) {
        return getFormattedValue(value);
    }

    public String getAxisLabel(float value, AxisBase axis) {
        return getFormattedValue(value);
    }

    public String getPieLabel(float value) {
        return getFormattedValue(value);
    }

    public String getPieLabel(float value, PieEntry pieEntry) {
        return getPieLabel(value);
    }
}
