/*
 * Picks a text colour from the sign of an amount: one fixed colour above zero, another below zero,
 * and a third at exactly zero.
 */
package com.milazo.parmismobile.Helper;

import android.content.Context;
import android.graphics.Color;

public class AmountTextColor {
    Context _context;

    public AmountTextColor(Context context) {
        this._context = context;
    }

    public int getAmountColor(Double value) {
        if (value > 0)
            return Color.parseColor("#203f1d");
        else if (value < 0)
            return Color.parseColor("#C41A1C");
        else
            return Color.parseColor("#000000");
    }
}
