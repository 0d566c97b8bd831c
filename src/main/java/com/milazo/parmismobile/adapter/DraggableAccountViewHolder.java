/*
 * A view holder for a draggable account row that looks up its title, info icon, toggle switch,
 * visibility text, item bar and drag handle once, at construction. As a Highlightable, it sets the
 * row background back to transparent in onItemClear. ReorderTouchListener casts to this type when
 * starting a drag for MainPageAdapter.
 */
package com.milazo.parmismobile.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.milazo.parmismobile.Class.Components.newComponents.Switch;
import com.milazo.parmismobile.FontAwesome;
import com.milazo.parmismobile.R;

import touch.Highlightable;

public class DraggableAccountViewHolder extends RecyclerView.ViewHolder implements Highlightable {
    public final AppCompatImageView itemBar;
    public final Switch toggle;
    public final TextView visibleText;
    public final TextView title;
    public final FontAwesome info;
    public final AppCompatImageView dragHandle;

    public DraggableAccountViewHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.title);
        // number and card are found here but not kept, so no code outside the constructor can
        // reach them.
        TextView number = itemView.findViewById(R.id.number);
        info = itemView.findViewById(R.id.info);
        CardView card = itemView.findViewById(R.id.card);
        toggle = itemView.findViewById(R.id.toggle);
        dragHandle = itemView.findViewById(R.id.drag);
        visibleText = itemView.findViewById(R.id.visible);
        itemBar = itemView.findViewById(R.id.inst_item_bar);

    }

    @Override
    public final void onItemClear() {itemView.setBackgroundColor(Color.TRANSPARENT);}
}
