/*
 * Caches the views of one task row, each looked up by id once in the constructor so binding code
 * can reuse them. As a Highlightable, it resets the row background to transparent when onItemClear
 * is called.
 */
package com.milazo.parmismobile.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import touch.Highlightable;
import com.milazo.parmismobile.Class.Components.newComponents.Checkbox;
import com.milazo.parmismobile.R;

public class TaskViewHolder extends RecyclerView.ViewHolder implements Highlightable {
    public final EditText titleInput;
    public final ImageView moveHandle;
    public final Checkbox radio;
    public final LinearLayout deleteButton;
    public final TextView dateLabel;
    public final TextView date;
    public final LinearLayout editButton;
    /**
     * Every field is final and filled here, so a layout missing one of these ids leaves that field
     * null.
     */
    public TaskViewHolder(View itemView) {
        super(itemView);
        this.titleInput = itemView.findViewById(R.id.txtTitle);
        this.moveHandle = itemView.findViewById(R.id.imgMove);
        this.radio = itemView.findViewById(R.id.imgRadio);
        this.deleteButton = itemView.findViewById(R.id.delete);
        this.dateLabel = itemView.findViewById(R.id.tvDate);
        this.date = itemView.findViewById(R.id.date);
        this.editButton = itemView.findViewById(R.id.edit);
    }

    @Override
    public final void onItemClear() {
        itemView.setBackgroundColor(Color.TRANSPARENT);
    }
}
