package com.google.android.gms.internal.measurement;

import singleton.MessageUtils;

/** The goods screens' amount text, under a shrinker's name: grouped by thousands, at most two decimals. */
public final class G1_2 {

    private G1_2() {
    }

    public static String d(Double amount) {
        return MessageUtils.formatAmount(amount == null ? 0d : amount);
    }
}
