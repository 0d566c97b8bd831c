/*
 * Binds a list of FeatureDto rows that can be bought with points: title, point cost, an activate
 * button and a status icon. Inactive features other than Ticket show the button and the deactive
 * icon. Active features and the Ticket entry hide the button and show the active icon, except
 * Ticket, which hides the icon too.
 */
package com.milazo.parmismobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.internal.measurement.SharedSteps;
import com.milazo.parmismobile.Model.Json.Response.FeatureDto;
import com.milazo.parmismobile.Model.Json.Response.PointTransactionAction;
import com.milazo.parmismobile.R;

import java.util.List;

public final class PointSpendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    /**
     * Holds FeatureDto objects; each is cast on bind.
     */
    public List items;

    @Override
    public final int getItemViewType(int i) {
        return i;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = SharedSteps.inflateRow(viewGroup, R.layout.point_spend_row, null, false);
        PointSpendViewHolder holder = new PointSpendViewHolder(view);
        holder.titleView = view.findViewById(R.id.tvTitle);
        holder.pointView = view.findViewById(R.id.tvPoint);
        holder.actionButton = view.findViewById(R.id.btnActive);
        holder.statusIcon = view.findViewById(R.id.imgActived);
        holder.container = (RelativeLayout) view.findViewById(R.id.box);
        return holder;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        PointSpendViewHolder holder = (PointSpendViewHolder) viewHolder;
        FeatureDto featureDto = (FeatureDto) this.items.get(i);
        String append = String.valueOf(featureDto.getPoint());
        TextView titleView = holder.titleView;
        RelativeLayout container = holder.container;
        Button actionButton = holder.actionButton;
        ImageView statusIcon = holder.statusIcon;
        titleView.setText(featureDto.getTitle());
        // Builds the cost line as the number, a space and the point label, e.g. 120 becomes "120 "
        // followed by that string.
        StringBuilder builder = SharedSteps.newBuilder(append, " ");
        holder.pointView.setText(builder.append(this.context.getString(R.string.point)).toString());
        if (i % 2 == 0) {
            container.setBackground(kotlin.reflect.ImageUtils.getDrawable(R.drawable.box_white, this.context));
        } else {
            container.setBackground(kotlin.reflect.ImageUtils.getDrawable(R.drawable.box_gray, this.context));
        }
        // Ticket never shows the button, whether active or not.
        if (!featureDto.isActive() && featureDto.getID() != PointTransactionAction.Ticket.getID()) {
            // 0 is View.VISIBLE and 4 is View.INVISIBLE, which keeps the button's space in the
            // row.
            actionButton.setVisibility(0);
            statusIcon.setBackground(kotlin.reflect.ImageUtils.getDrawable(R.drawable.deactive, this.context));
        } else {
            actionButton.setVisibility(4);
            statusIcon.setBackground(kotlin.reflect.ImageUtils.getDrawable(R.drawable.active, this.context));
            if (featureDto.getID() == PointTransactionAction.Ticket.getID()) {
                // INVISIBLE rather than GONE keeps the icon's space in the layout.
                statusIcon.setVisibility(4);
            } else {
                statusIcon.setVisibility(View.VISIBLE);
            }
        }
        // The button passes the row's feature to ClickDispatcher action 12.
        actionButton.setOnClickListener(new ClickDispatcher(12, this, featureDto));
    }
}
