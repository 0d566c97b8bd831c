package com.milazo.parmismobile.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.milazo.parmismobile.Model.ModelPermissions;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.activity.PermissionActivity;

import java.util.ArrayList;

public final class PermissionAdapter extends RecyclerView.Adapter {
    public com.google.gson.internal.RoleHolder gsonHelper;
    public ArrayList items;
    public PermissionActivity activity;

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PermissionViewHolder permissionHolder = (PermissionViewHolder) holder;
        ModelPermissions permissionItem = (ModelPermissions) items.get(position);
        TextView switchTextView = permissionHolder.switchLabel;
        SwitchCompat switchCompat = permissionHolder.toggle;

        permissionHolder.title.setText(permissionItem.getTitle());
        permissionHolder.details.setText(permissionItem.getDetails());
        com.milazo.parmismobile.Class.Components.newComponents.TextView messageTextView =
                permissionHolder.message;

        // Visibility is decided by comparing the text that was just set, so any message other than
        // the important_permissions string hides the line.
        messageTextView.setText(permissionItem.isM());

        if (messageTextView.getText().toString()
                .equals(permissionHolder.adapter.activity.getString(R.string.important_permissions))) {
            messageTextView.setVisibility(View.VISIBLE);
        } else {
            messageTextView.setVisibility(View.GONE);
        }

        switchCompat.setChecked(permissionItem.isStatus());
        permissionHolder.icon.setImageResource(permissionItem.getImageSrc());
        // Text and colour are both chosen from isStatus(): true gives enable_per in green_dramad,
        // and false gives disble_per in red_money.
        switchTextView.setText(permissionHolder.adapter.activity
                .getString(permissionItem.isStatus() ? R.string.enable_per : R.string.disble_per));

        if (permissionItem.isStatus()) {
            switchTextView.setTextColor(permissionHolder.adapter.activity.getResources().getColor(R.color.green_dramad));
        } else {
            switchTextView.setTextColor(permissionHolder.adapter.activity.getResources().getColor(R.color.red_money));
        }

        // A new listener is attached on every bind and replaces the one left from the row's
        // previous item, so a recycled switch reports changes with this holder and item.
        switchCompat.setOnCheckedChangeListener(new CheckedChangeListener(2, permissionHolder, permissionItem));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent without attaching gives the row the RecyclerView's layout
        // parameters and leaves attaching to RecyclerView.
        View view =
                LayoutInflater.from(activity).inflate(R.layout.recycler_permissions, parent, false);
        return new PermissionViewHolder(this, view);
    }
}
