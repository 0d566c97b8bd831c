/*
 * Fills three int tables, keyed by ordinal, that give each Legend orientation and alignment
 * constant a 1-based case number for switch statements. Orientation uses VERTICAL=1 and
 * HORIZONTAL=2, horizontal alignment uses LEFT=1, RIGHT=2 and CENTER=3, and vertical alignment
 * uses TOP=1 and BOTTOM=2. Any slot without an assignment reads 0. The static block runs once when
 * the class loads, and nothing writes to the tables later.
 */
package app.charts;

import com.github.mikephil.charting.components.Legend;

public abstract class LegendOrientationSwitchMap {
    public static final int[] $SwitchMap$com$github$mikephil$charting$components$Legend$LegendOrientation = new int[Legend.LegendOrientation.values().length];
    /**
     * Left unassigned at its declaration because the static block creates it, sized to the enum's
     * current number of constants.
     */
    public static final int[] $SwitchMap$com$github$mikephil$charting$components$Legend$LegendHorizontalAlignment;
    public static final int[] $SwitchMap$com$github$mikephil$charting$components$Legend$LegendVerticalAlignment;

    static {
        // The catch swallows NoSuchFieldError, so an enum that no longer has this constant leaves
        // the slot 0 instead of failing class initialization.
        try {
            $SwitchMap$com$github$mikephil$charting$components$Legend$LegendOrientation[Legend.LegendOrientation.VERTICAL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$github$mikephil$charting$components$Legend$LegendOrientation[Legend.LegendOrientation.HORIZONTAL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$github$mikephil$charting$components$Legend$LegendHorizontalAlignment = new int[Legend.LegendHorizontalAlignment.values().length];
        try {
            $SwitchMap$com$github$mikephil$charting$components$Legend$LegendHorizontalAlignment[Legend.LegendHorizontalAlignment.LEFT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$github$mikephil$charting$components$Legend$LegendHorizontalAlignment[Legend.LegendHorizontalAlignment.RIGHT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$github$mikephil$charting$components$Legend$LegendHorizontalAlignment[Legend.LegendHorizontalAlignment.CENTER.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        // TOP.ordinal() holds 1 and BOTTOM.ordinal() holds 2, and every other ordinal holds 0.
        $SwitchMap$com$github$mikephil$charting$components$Legend$LegendVerticalAlignment = new int[Legend.LegendVerticalAlignment.values().length];
        try {
            $SwitchMap$com$github$mikephil$charting$components$Legend$LegendVerticalAlignment[Legend.LegendVerticalAlignment.TOP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$github$mikephil$charting$components$Legend$LegendVerticalAlignment[Legend.LegendVerticalAlignment.BOTTOM.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
