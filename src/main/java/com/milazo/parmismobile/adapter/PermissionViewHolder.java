/*
 * Finds the permission row's views once, when the holder is created, and keeps a reference to the
 * owning PermissionAdapter. PermissionAdapter reaches its activity through that reference for
 * strings and colours while binding.
 */
package com.milazo.parmismobile.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.milazo.parmismobile.Class.Components.newComponents.TextView;
import com.milazo.parmismobile.R;

public final class PermissionViewHolder extends RecyclerView.ViewHolder {
    public final PermissionAdapter adapter;
    public final TextView title;
    public final TextView details;
    public final SwitchCompat toggle;
    public final com.milazo.parmismobile.Class.Components.newComponents.TextView message;
    public final ImageView icon;
    public final TextView switchLabel;

    public PermissionViewHolder(PermissionAdapter permissionAdapter, View itemView) {
        super(itemView);
        this.adapter = permissionAdapter;
        this.title = itemView.findViewById(R.id.title);
        this.details = itemView.findViewById(R.id.details);
        // Each id must exist in recycler_permissions with a matching view type, because the fields
        // are final and are filled only here.
        this.message = itemView.findViewById(R.id.m);
        this.icon = itemView.findViewById(R.id.image);
        this.toggle = itemView.findViewById(R.id.sw);
        this.switchLabel = itemView.findViewById(R.id.switch_tv);
    }
}
