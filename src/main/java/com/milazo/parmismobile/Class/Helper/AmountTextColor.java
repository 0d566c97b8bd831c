/*
 * Picks a text colour by the sign of an amount, using the context given at construction to read
 * colour resources.
 */
package com.milazo.parmismobile.Class.Helper;

import android.content.Context;

import com.milazo.parmismobile.R;

public class AmountTextColor {
    Context _context;

    public AmountTextColor(Context context) {
        this._context = context;
    }

    /**
     * Positive amounts get Green_amount, negative ones Red_amount, and zero gets amount_color; a
     * null Double throws NullPointerException when it is unboxed for the comparison.
     */
    public int getAmountColor(Double amount) {
        if (amount > 0)
            return _context.getResources().getColor(R.color.Green_amount);

        else if (amount < 0)
            return _context.getResources().getColor(R.color.Red_amount);
        else
            return _context.getResources().getColor(R.color.amount_color);
    }
}
