package com.google.android.gms.internal.measurement;

import singleton.MessageUtils;

/** An amount as text: grouped by thousands, at most two decimals. */
public final class AmountText {

    private AmountText() {
    }

    public static String format(Double amount) {
        return MessageUtils.formatAmount(amount == null ? 0d : amount);
    }
}
