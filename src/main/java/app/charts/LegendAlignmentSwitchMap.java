/*
 * Builds lookup tables that turn each chart Legend orientation, horizontal alignment and vertical
 * alignment constant into a small positive case number, so a switch can branch on an int instead
 * of on the enum. Each array is sized by its enum's values() length and indexed by ordinal().
 * Constants given no entry keep the default 0. All three tables are filled once, in the static
 * initializer when the class loads, and callers only read them afterwards.
 */
package app.charts;

import com.github.mikephil.charting.components.Legend;

public abstract class LegendAlignmentSwitchMap {
    /**
     * Indexed by LegendOrientation ordinal: VERTICAL maps to 1 and HORIZONTAL to 2.
     */
    public static final int[] $SwitchMap$com$github$mikephil$charting$components$Legend$LegendOrientation = new int[Legend.LegendOrientation.values().length];
    public static final int[] $SwitchMap$com$github$mikephil$charting$components$Legend$LegendHorizontalAlignment;
    public static final int[] $SwitchMap$com$github$mikephil$charting$components$Legend$LegendVerticalAlignment;

    static {
        // Each assignment sits in its own try, so a constant missing from the library's enum at
        // run time raises NoSuchFieldError for that one entry only; that entry stays 0 while the
        // other entries and class loading still complete.
        try {
            $SwitchMap$com$github$mikephil$charting$components$Legend$LegendOrientation[Legend.LegendOrientation.VERTICAL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$github$mikephil$charting$components$Legend$LegendOrientation[Legend.LegendOrientation.HORIZONTAL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // LEFT, RIGHT and CENTER map to 1, 2 and 3, so reading the table at CENTER.ordinal() gives
        // 3.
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
        $SwitchMap$com$github$mikephil$charting$components$Legend$LegendVerticalAlignment = new int[Legend.LegendVerticalAlignment.values().length];
        try {
            $SwitchMap$com$github$mikephil$charting$components$Legend$LegendVerticalAlignment[Legend.LegendVerticalAlignment.TOP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$github$mikephil$charting$components$Legend$LegendVerticalAlignment[Legend.LegendVerticalAlignment.BOTTOM.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
