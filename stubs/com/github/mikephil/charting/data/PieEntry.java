// Stand-in for com.github.mikephil.charting.data.PieEntry (MPAndroidChart): a slice's value and
// label.
package com.github.mikephil.charting.data;

/**
 * Unlike the library's PieEntry, which also takes icon and data arguments, only value and label
 * are kept here.
 */
public class PieEntry extends Entry {
    private String label;

    public PieEntry(float value, String label) {
        super(0f, value);
        this.label = label;
    }

    public PieEntry(float value) {
        this(value, null);
    }

    public float getValue() {
        return getY();
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
