/*
 * Formats the amount text fields of a FragmentTransactionAdvance screen as the user types: mode 0
 * watches startPriceField and any other mode watches endPriceField. On each change the text has
 * its digits normalized, loses the separator characters in the pattern, is parsed as a number and
 * is written back formatted, with the cursor moved to the end. lastText records the last text
 * written, so the change caused by that write is recognized and not formatted again.
 */
package com.milazo.parmismobile.fragments;

import android.text.Editable;
import android.text.TextWatcher;

import digits.DigitConverter;
import singleton.MessageUtils;

public final class AmountTextWatcher implements TextWatcher {

    /**
     * Holds the last formatted string this watcher put into its field. It starts empty, and any
     * change whose text equals it is ignored.
     */
    public String lastText = "";
    public final int mode;


    public final FragmentTransactionAdvance advance;


    private void onAmountChange(int start, int before, int count, CharSequence s) {
    }

    private void onDateChange(int start, int before, int count, CharSequence s) {
    }

    private void afterAmountEdit(Editable s) {
    }

    private void afterDateEdit(Editable s) {
    }

    /**
     * Returns true only if Double.parseDouble accepts the text, so forms such as "1e3" or "NaN"
     * also count as numbers. A null argument throws NullPointerException, which is not caught
     * here.
     */
    static boolean isNumber(String text) {
        try {
            Double.parseDouble(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }


    public AmountTextWatcher(FragmentTransactionAdvance advance, int mode) {
        this.mode = mode;
        this.advance = advance;
        this.lastText = "";
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        switch (this.mode) {
            case 0: {
                this.onAmountChange(start, count, after, s);
                break;
            }
            default: {
                this.onDateChange(start, count, after, s);
            }
        }
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

        switch (this.mode) {
            case 0: {
                if (!(s.toString()).equals(this.lastText)) {
                    // The watcher removes itself before setText, because setText notifies every
                    // attached TextWatcher and would call this method again from inside itself. It
                    // is added back afterwards on both paths, whether or not the text was
                    // reformatted.
                    FragmentTransactionAdvance self = this.advance;
                    self.startPriceField
                            .removeTextChangedListener((TextWatcher) this);

                    // Example: typed "1,250" becomes "1250" after stripping and parses to 1250.0,
                    // and the field is then set to MessageUtils.formatAmount of that value.
                    String digits = DigitConverter.normalizeDigits(s.toString())
                            .replaceAll("[$,.\u066c]", "");

                    // Input that is empty after stripping is left as typed, and lastText stays the
                    // same. Input that is still not a number after stripping is also left as
                    // typed.
                    if (!digits.trim().isEmpty() && isNumber(digits)) {
                        double parsed = Double.parseDouble(digits);
                        String formatted = MessageUtils.formatAmount(parsed);
                        this.lastText = formatted;

                        self.startPriceField
                                .setText(formatted);
                        self.startPriceField
                                .setSelection(formatted.length());
                    }
                    self.startPriceField
                            .addTextChangedListener((TextWatcher) this);


                }
                break;
            }
            default: {
                // Same steps as mode 0, applied to endPriceField.
                if (!(s.toString()).equals(this.lastText)) {
                    FragmentTransactionAdvance self = this.advance;
                    self.endPriceField
                            .removeTextChangedListener((TextWatcher) this);

                    String digits = DigitConverter.normalizeDigits(s.toString())
                            .replaceAll("[$,.\u066c]", "");

                    if (!digits.trim().isEmpty() && isNumber(digits)) {
                        double parsed  = Double.parseDouble(digits);
                        String formatted = MessageUtils.formatAmount(parsed);
                        this.lastText = formatted;

                        self.endPriceField
                                .setText(formatted);
                        self.endPriceField
                                .setSelection(formatted.length());
                    }
                    self.endPriceField
                            .addTextChangedListener((TextWatcher) this);
                }

            }
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
        switch (this.mode) {
            case 0: {
                this.afterAmountEdit(s);
                break;
            }
            default: {

                this.afterDateEdit(s);
            }
        }
    }


}
