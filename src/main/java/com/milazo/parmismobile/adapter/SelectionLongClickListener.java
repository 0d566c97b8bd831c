/*
 * Starts multi-select mode when a list row is long-pressed, for one of three lists chosen by type:
 * transactions (0), installment details (1) and, for any other type, installments. Each branch
 * casts target to its adapter and item to the row's model, marks the row selected and switches the
 * adapter into selection mode, and for installments also the host activity's toolbar. Each branch
 * returns true, so the long press is consumed and no click is delivered for it.
 */
package com.milazo.parmismobile.adapter;

import android.view.View;

import com.milazo.parmismobile.Installment.InstDetailsActivity;
import com.milazo.parmismobile.Installment.InstallmentActivity;
import com.milazo.parmismobile.Model.Objects.InstallmentDetail;
import com.milazo.parmismobile.Model.Objects.InstallmentMaster;
import com.milazo.parmismobile.Model.Objects.Transaction;
import com.milazo.parmismobile.R;

import app.clicks.MultiTypeHolder;

import java.io.Serializable;

public final class SelectionLongClickListener implements View.OnLongClickListener {
    /**
     * Selects the branch; 0 and 1 have their own cases and every other value is handled as an
     * installment.
     */
    public final int type;
    public final Object target;
    public final Serializable item;

    public SelectionLongClickListener(Object target, Serializable item, int type) {
        this.type = type;
        this.target = target;
        this.item = item;
    }

    @Override
    public final boolean onLongClick(View v) {
        switch (type) {
            case 0:
                TransactionListAdapter2 transactionAdapter = (TransactionListAdapter2) target;
                Transaction transaction = (Transaction) item;

                // A row that is already selected is not counted again, so a second long press on
                // it leaves selectedCount unchanged.
                if (!transaction.isSelect) {
                    transaction.isSelect = true;
                    transactionAdapter.selectedItems.put(transaction, true);
                    transactionAdapter.selectedCount++;
                }
                transactionAdapter.setSelectionMode(true);
                return true;
            case 1:
                InstallmentDetailAdapter detailAdapter = (InstallmentDetailAdapter) target;
                InstallmentDetail detail = (InstallmentDetail) item;
                detailAdapter.selectMode = true;
                detail.select = true;
                ((InstDetailsActivity) detailAdapter.host).setSelectionMode(true);
                detailAdapter.notifyDataSetChanged();
                return true;
            default:
                InstallmentAdapter installmentAdapter = (InstallmentAdapter) target;
                InstallmentMaster installmentMaster = (InstallmentMaster) item;
                installmentAdapter.selectionMode = true;
                // lastPosition serves as the selected-item count passed to showSelectedCount; an
                // installment that is already selected is not counted again.
                if (!installmentMaster.select)
                    installmentAdapter.lastPosition++;
                installmentMaster.select = true;
                installmentAdapter.notifyDataSetChanged();
                MultiTypeHolder listener = installmentAdapter.selectListener;
                // listener's target must be the InstallmentActivity.
                InstallmentActivity instActivity = (InstallmentActivity) listener.getTarget();
                instActivity.adapter.selectionMode = true;
                instActivity.adapter.notifyDataSetChanged();
                // Puts the toolbar into selection mode: header and trash icon shown, search and
                // filter hidden, back arrow replaced by a close icon.
                instActivity.header.setVisibility(View.VISIBLE);
                instActivity.searchButton.setVisibility(View.GONE);
                instActivity.filterButton.setVisibility(View.GONE);
                instActivity.trashIcon.setVisibility(View.VISIBLE);
                instActivity.backButton.setImageResource(R.drawable.ic_close);
                listener.showSelectedCount(installmentAdapter.lastPosition);
                return true;
        }
    }
}
