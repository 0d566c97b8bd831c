/*
 * Maps each CalendarTypes constant's ordinal to a small case number: Shamsi to 1, Gregorian to 2
 * and Hijri to 3. Any other constant keeps 0.
 */
package com.milazo.parmismobile.Main;

import com.milazo.parmismobile.Class.Localize.CalendarTypes;

// Lookup table from CalendarTypes ordinals to switch case labels.
public abstract class CalendarTypeOrdinals {
    /**
     * Sized by the enum's constant count, so every ordinal has a slot and slots that are never
     * assigned stay 0.
     */
    public static final int[] $SwitchMap$com$milazo$parmismobile$Class$Localize$CalendarTypes = new int[CalendarTypes.values().length];

    static {
        // Each assignment has its own try, so a constant that is missing at run time leaves only
        // its own slot at 0.
        try {
            $SwitchMap$com$milazo$parmismobile$Class$Localize$CalendarTypes[CalendarTypes.Shamsi.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$milazo$parmismobile$Class$Localize$CalendarTypes[CalendarTypes.Gregorian.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$milazo$parmismobile$Class$Localize$CalendarTypes[CalendarTypes.Hijri.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
