/*
 * Holds a table mapping each IndicatorAnimationType ordinal to a fixed case number from 1 to 10,
 * so a switch can branch on these numbers instead of on ordinals that change when the enum is
 * reordered. The table is filled once in the static initializer.
 */
package indicator;

import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;

public abstract class IndicatorAnimationSwitchMap {
    /**
     * Sized to the enum as loaded at runtime; a constant without an entry below keeps 0, which
     * matches no case number.
     */
    public static final int[] $SwitchMap$com$smarteist$autoimageslider$IndicatorView$animation$type$IndicatorAnimationType = new int[IndicatorAnimationType.values().length];

    static {
        // Each entry has its own try, so a constant missing from the runtime enum raises
        // NoSuchFieldError only for that entry, which is skipped while the rest of the table still
        // loads.
        try {
            $SwitchMap$com$smarteist$autoimageslider$IndicatorView$animation$type$IndicatorAnimationType[IndicatorAnimationType.NONE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$smarteist$autoimageslider$IndicatorView$animation$type$IndicatorAnimationType[IndicatorAnimationType.COLOR.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$smarteist$autoimageslider$IndicatorView$animation$type$IndicatorAnimationType[IndicatorAnimationType.SCALE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$smarteist$autoimageslider$IndicatorView$animation$type$IndicatorAnimationType[IndicatorAnimationType.WORM.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$smarteist$autoimageslider$IndicatorView$animation$type$IndicatorAnimationType[IndicatorAnimationType.SLIDE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$smarteist$autoimageslider$IndicatorView$animation$type$IndicatorAnimationType[IndicatorAnimationType.FILL.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$smarteist$autoimageslider$IndicatorView$animation$type$IndicatorAnimationType[IndicatorAnimationType.THIN_WORM.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$smarteist$autoimageslider$IndicatorView$animation$type$IndicatorAnimationType[IndicatorAnimationType.DROP.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$smarteist$autoimageslider$IndicatorView$animation$type$IndicatorAnimationType[IndicatorAnimationType.SWAP.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$smarteist$autoimageslider$IndicatorView$animation$type$IndicatorAnimationType[IndicatorAnimationType.SCALE_DOWN.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
    }
}
