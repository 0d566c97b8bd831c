// Stand-in for com.github.mikephil.charting.data.PieDataSet (MPAndroidChart): the slices of a pie.
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet extends DataSet<PieEntry> {
    private float sliceSpace;
    private float selectionShift = 18f;

    public PieDataSet(List<PieEntry> values, String label) {
        super(values, label);
    }

    public PieDataSet(List<PieEntry> values) {
        this(values, "");
    }

    public float getSliceSpace() {
        return sliceSpace;
    }

    public void setSliceSpace(float space) {
        sliceSpace = space;
    }

    public float getSelectionShift() {
        return selectionShift;
    }

    /** How far (dp) a highlighted slice stands out of the pie. */
    public void setSelectionShift(float shift) {
        selectionShift = shift;
    }
}
