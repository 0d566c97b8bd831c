/*
 * Wraps one AllTransactionFragmentNewUi in a final field so the fragment can be handed on as a
 * single object.
 */
package com.milazo.parmismobile.Transactions;

public final class AllTransactionFragmentHolder {
    public final AllTransactionFragmentNewUi fragment;
    public AllTransactionFragmentHolder(AllTransactionFragmentNewUi fragment) {
        this.fragment = fragment;
    }

}
