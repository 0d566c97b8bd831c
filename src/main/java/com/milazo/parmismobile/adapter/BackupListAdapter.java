/*
 * Binds a list of backups, each a BackupDto, to rows that show the backup date and mark the
 * selected entry. The class declares no constructor, so backups and clickListener are assigned
 * through their public fields, and a null list counts as empty. Row clicks go to an
 * ActionClickListener with code 24, which receives both the item and its holder.
 */
package com.milazo.parmismobile.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import ui.clicks.ActionClickListener;

import com.google.android.gms.internal.measurement.SharedSteps;
import com.milazo.parmismobile.Model.Json.Response.BackupDto;
import com.milazo.parmismobile.R;
import com.rey.material.widget.RelativeLayout;

import java.util.List;

public final class BackupListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List backups;
    public app.tasks.ItemSelectListener clickListener;

    @Override
    public final int getItemCount() {
        if (backups != null)
            return backups.size();
        else
            return 0;
    }

    /**
     * Each position is its own view type, so a holder is reused only at the same position;
     * onCreateViewHolder ignores the type and always builds the same row.
     */
    @Override
    public final int getItemViewType(int position) {
        return position;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BackupViewHolder backupViewHolder = (BackupViewHolder) holder;
        BackupDto data = (BackupDto) backups.get(position);

        // INVISIBLE rather than GONE keeps the space of the icon and background, so selected and
        // unselected rows share one layout.
        if (data.getIsSelect()) {
            backupViewHolder.viewIcon.setVisibility(View.VISIBLE);
            backupViewHolder.backLayout.setVisibility(View.VISIBLE);
        } else {
            backupViewHolder.viewIcon.setVisibility(View.INVISIBLE);
            backupViewHolder.backLayout.setVisibility(View.INVISIBLE);
        }

        // The stored date is a tick count, which is turned into a locale date string here.
        String date = com.google.firebase.DateConversions.localeDateFromTicks(data.getDate());
        backupViewHolder.dateText.setText(date);
        backupViewHolder.clickCard.setOnClickListener(new ActionClickListener(this, 24, data,
                backupViewHolder));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the list itself.
        View view = SharedSteps.inflateRow(parent, R.layout.restore_page_row, parent,

                false);


        BackupViewHolder viewHolder = new BackupViewHolder(view);
        viewHolder.clickCard = view.findViewById(R.id.click);

        viewHolder.dateText = view.findViewById(R.id.restore_rows_name);
        RelativeLayout dateLayout = view.findViewById(R.id.relData);
        viewHolder.backLayout =  view.findViewById(R.id.relBack);
        viewHolder.viewIcon = view.findViewById(R.id.btn_view_bank);
        return viewHolder;
    }
}
