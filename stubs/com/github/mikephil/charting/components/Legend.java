// Stand-in for com.github.mikephil.charting.components.Legend (MPAndroidChart): the list of a
// chart's colours and labels. Short names the app was built against: h horizontal alignment,
// i vertical alignment, j orientation, k direction, p the size of a colour form.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {

    public enum LegendForm { NONE, EMPTY, DEFAULT, SQUARE, CIRCLE, LINE }

    public enum LegendHorizontalAlignment { LEFT, CENTER, RIGHT }

    public enum LegendVerticalAlignment { TOP, CENTER, BOTTOM }

    public enum LegendOrientation { HORIZONTAL, VERTICAL }

    public enum LegendDirection { LEFT_TO_RIGHT, RIGHT_TO_LEFT }

    public LegendHorizontalAlignment h = LegendHorizontalAlignment.LEFT;
    public LegendVerticalAlignment i = LegendVerticalAlignment.BOTTOM;
    public LegendOrientation j = LegendOrientation.HORIZONTAL;
    public LegendDirection k = LegendDirection.LEFT_TO_RIGHT;
    public float p = 8f;
    private LegendForm form = LegendForm.SQUARE;

    public LegendHorizontalAlignment getHorizontalAlignment() {
        return h;
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment value) {
        h = value;
    }

    public LegendVerticalAlignment getVerticalAlignment() {
        return i;
    }

    public void setVerticalAlignment(LegendVerticalAlignment value) {
        i = value;
    }

    public LegendOrientation getOrientation() {
        return j;
    }

    public void setOrientation(LegendOrientation value) {
        j = value;
    }

    public LegendDirection getDirection() {
        return k;
    }

    public void setDirection(LegendDirection value) {
        k = value;
    }

    public LegendForm getForm() {
        return form;
    }

    public void setForm(LegendForm form) {
        this.form = form;
    }

    public float getFormSize() {
        return p;
    }

    public void setFormSize(float size) {
        p = size;
    }
}
