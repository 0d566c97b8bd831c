/*
 * Deletes a set of selected transactions in one click and then leaves selection mode. Each
 * transaction falls into one of three groups: inside the review fiscal year (not deleted), part of
 * a multi-transaction (deleted by multi id), or plain (deleted by transaction id). Multi groups
 * are removed with their tags through a MultiTransactionGateway, plain ones in one batch call, and
 * the owner adapter is then reset and refreshed.
 */
package com.milazo.parmismobile.adapter;

import android.view.View;

import androidx.datastore.preferences.protobuf.DialogHelper;

import com.milazo.parmismobile.Model.GatewayInterfaces.IMultiTransactionGateway;
import com.milazo.parmismobile.Model.Gateways.MultiTransactionGateway;
import com.milazo.parmismobile.Model.Objects.Transaction;
import com.milazo.parmismobile.R;

import java.util.ArrayList;
import java.util.List;

public final class DeleteSelectedTransactionsListener implements View.OnClickListener {
    public final TransactionListAdapter2 owner;
    public final List<Transaction> selected;

    public DeleteSelectedTransactionsListener(TransactionListAdapter2 outerClass, List<Transaction> selected) {
        this.owner = outerClass;
        this.selected = selected;
    }

    @Override
    public void onClick(View it) {
        ArrayList multiTransactionsIds = new ArrayList();
        ArrayList normalTransactionsIds = new ArrayList();
        boolean isReview = false;
        for (Transaction transaction : selected) {
            // The review check comes first, so a transaction in the review range is skipped even
            // if it belongs to a multi-transaction; with no review fiscal year set, nothing is
            // skipped.
            if (owner.reviewFiscalYear != null &&
                    owner.isDateInRange(transaction.getDate(), owner.reviewFiscalYear.getBeginDate(), owner.reviewFiscalYear.getEndDate())) {
                isReview = true;
            } else if (transaction.getMultiId() != 0)
                multiTransactionsIds.add(transaction.getMultiId());
            else
                normalTransactionsIds.add(transaction.getId());
        }
        // One message covers all skipped transactions, and the rest are still deleted.
        if (isReview) {
            DialogHelper.showMessage(owner.context, owner.context.getString(R.string.error), owner.context.getString(R.string.this_info_in_review_do_not_editable));
        }
        if (multiTransactionsIds.size() > 0) {
            IMultiTransactionGateway gateway = new MultiTransactionGateway(owner.context);
            for (Object multiId : multiTransactionsIds) {
                // For each multi id the multi transaction is deleted, tags are deleted for every
                // transaction id the gateway lists for it, and then deleteMulti runs.
                gateway.deleteMultiTransaction((Integer) multiId);
                List multiTransactionIds = gateway.getMultiTransactionIds((Integer) multiId);
                int i = 0;
                for (int multiTransactionId = multiTransactionIds.size(); i < multiTransactionId; ++i) {
                    int transactionId = ((Number) multiTransactionIds.get(i)).intValue();
                    owner.tagGateway.deleteTagsActivity(transactionId);
                }

                gateway.deleteMulti((Integer) multiId);
            }
        }

        if (normalTransactionsIds.size() > 0) {
            owner.dbContext.deleteAllTransaction(normalTransactionsIds);
        }
        // Selection is cleared and mode set to 0 before both refreshes, so the list redraws
        // without selection state.
        owner.selectedCount = 0;
        owner.listener.setMode(0);
        owner.listener.refresh();
        owner.refreshList();
        DialogHelper.dialog.dismiss();
    }
}
