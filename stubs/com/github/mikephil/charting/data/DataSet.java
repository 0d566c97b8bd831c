// Stand-in for com.github.mikephil.charting.data.DataSet (MPAndroidChart): a labelled list of
// entries with the colours and value text they are drawn with.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.Typeface;
import com.github.mikephil.charting.formatter.ValueFormatter;
import java.util.ArrayList;
import java.util.List;

public class DataSet<T extends Entry> {
    protected List<T> mValues;
    private String label;
    private List<Integer> mColors = new ArrayList<>();
    private int valueTextColor = Color.BLACK;
    private float mValueTextSize = 17f;
    private boolean drawValues = true;
    private ValueFormatter valueFormatter;
    private Typeface valueTypeface;
    private boolean highlightEnabled = true;

    public DataSet(List<T> values, String label) {
        mValues = values == null ? new ArrayList<>() : values;
        this.label = label;
        mColors.add(Color.rgb(140, 234, 255));
    }

    public List<T> getValues() {
        return mValues;
    }

    public int getEntryCount() {
        return mValues.size();
    }

    public T getEntryForIndex(int index) {
        return mValues.get(index);
    }

    public String getLabel() {
        return label;
    }

    public void setColors(List<Integer> colors) {
        mColors = colors;
    }

    public void setColor(int color) {
        mColors = new ArrayList<>();
        mColors.add(color);
    }

    public List<Integer> getColors() {
        return mColors;
    }

    public int getColor(int index) {
        // An empty colour list gives gray in this stub; in MPAndroidChart the remainder by a size
        // of zero throws an ArithmeticException.
        return mColors.isEmpty() ? Color.GRAY : mColors.get(index % mColors.size());
    }

    public int getValueTextColor() {
        return valueTextColor;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    public float getValueTextSize() {
        return mValueTextSize;
    }

    /** In pixels. */
    public void setValueTextSize(float size) {
        // The size is stored as given, while MPAndroidChart converts it from dp to pixels at this
        // point.
        mValueTextSize = size;
    }

    public Typeface getValueTypeface() {
        return valueTypeface;
    }

    public void setValueTypeface(Typeface typeface) {
        valueTypeface = typeface;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public float getYMax() {
        float max = -Float.MAX_VALUE;
        for (T e : mValues) max = Math.max(max, e.getY());
        // An empty set gives 0 here; MPAndroidChart keeps -Float.MAX_VALUE for an empty set.
        return mValues.isEmpty() ? 0 : max;
    }

    public float getXMin() {
        float min = Float.MAX_VALUE;
        for (T e : mValues) min = Math.min(min, e.getX());
        return mValues.isEmpty() ? 0 : min;
    }

    public float getXMax() {
        float max = -Float.MAX_VALUE;
        for (T e : mValues) max = Math.max(max, e.getX());
        return mValues.isEmpty() ? 0 : max;
    }

    public boolean isHighlightEnabled() {
        return highlightEnabled;
    }

    /** A set whose highlighting is off is skipped when a tap looks for a value. */
    public void setHighlightEnabled(boolean enabled) {
        highlightEnabled = enabled;
    }
}
