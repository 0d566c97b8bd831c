/*
 * Maps each StatusAllTransaction constant's ordinal to a fixed number from 1 to 4 (NORMAL 1,
 * SEARCH 2, FILTER_ADVANCE 3, FILTER_SIMPLE 4). A switch can then branch on those numbers even if
 * the enum order changes. The array is sized to the enum, and any ordinal not assigned below stays
 * 0.
 */
package com.milazo.parmismobile.Transactions;

public abstract class StatusSwitchMap {
    public static final int[] $SwitchMap$com$milazo$parmismobile$Transactions$AllTransactionFragmentNewUi$StatusAllTransaction = new int[AllTransactionFragmentNewUi.StatusAllTransaction.values().length];

    static {
        // Each assignment is wrapped on its own, so a missing constant skips only its entry
        // instead of stopping the class from loading.
        try {
            $SwitchMap$com$milazo$parmismobile$Transactions$AllTransactionFragmentNewUi$StatusAllTransaction[AllTransactionFragmentNewUi.StatusAllTransaction.NORMAL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$milazo$parmismobile$Transactions$AllTransactionFragmentNewUi$StatusAllTransaction[AllTransactionFragmentNewUi.StatusAllTransaction.SEARCH.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$milazo$parmismobile$Transactions$AllTransactionFragmentNewUi$StatusAllTransaction[AllTransactionFragmentNewUi.StatusAllTransaction.FILTER_ADVANCE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$milazo$parmismobile$Transactions$AllTransactionFragmentNewUi$StatusAllTransaction[AllTransactionFragmentNewUi.StatusAllTransaction.FILTER_SIMPLE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
