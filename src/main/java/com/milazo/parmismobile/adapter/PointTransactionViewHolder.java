/*
 * A holder for one point-transaction row. Its view fields stay null until
 * PointTransactionAdapter.onCreateViewHolder looks them up and assigns them.
 */
package com.milazo.parmismobile.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class PointTransactionViewHolder extends RecyclerView.ViewHolder {

    public TextView dateText;

    public TextView balanceText;

    public TextView pointText;

    public TextView infoText;

    public RelativeLayout boxLayout;

    public PointTransactionViewHolder(View view) {

        super(view);

    }
}
