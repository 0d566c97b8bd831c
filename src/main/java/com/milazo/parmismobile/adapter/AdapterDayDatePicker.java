/*
 * Shows a list of day numbers, each padded to two digits and styled by its model's flags, with
 * selection taking priority over the current day, then the previous month, then plain. Tapping a
 * day clears the select flag on every model, marks the tapped one, redraws the whole list, and
 * then passes the item to the Action callback.
 */
package com.milazo.parmismobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.milazo.parmismobile.Class.Components.newComponents.TextView;
import com.milazo.parmismobile.Model.ModelDayDatePicker;
import com.milazo.parmismobile.R;

import java.util.List;

public class AdapterDayDatePicker extends RecyclerView.Adapter<AdapterDayDatePicker.Holder>{

    List<ModelDayDatePicker> items;
    Context cx;
    Action action;

    public AdapterDayDatePicker(List<ModelDayDatePicker> items, Context cx, Action action) {
        this.items = items;
        this.cx = cx;
        this.action = action;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_day_date_picker, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ModelDayDatePicker item = items.get(position);
        String num;
        // Numbers up to 9 get a leading zero, so 7 shows as 07 while 12 stays 12.
        if (item.getNum() <= 9) {
            num = "0" + item.getNum();
        } else {
            num = String.valueOf(item.getNum());
        }

        holder.tv.setText(num);
        // The click changes the models, not the views; notifyDataSetChanged then rebinds every
        // row, so the previously selected day loses its highlight before the callback runs.
        holder.tv.setOnClickListener(view -> {
            clearSelectItem();
            item.setSelect(true);
            notifyDataSetChanged();
            action.select(item);
        });

        // The first matching flag wins, so a selected day that is also the current day is drawn as
        // selected.
        if (item.isSelect())
            selectItem(holder.tv);

        else if (item.isCurrent())
            currentItem(holder.tv);

        else if (item.isPreMonth())
            preMonth(holder.tv);

        else
            disSelectItem(holder.tv);


    }

    public void clearSelectItem() {
        for (ModelDayDatePicker item : items) {
            item.setSelect(false);
        }
    }

    public void currentItem(TextView tv) {
        tv.setTextColor(cx.getResources().getColor(R.color.Black));
        tv.setBackgroundResource(R.drawable.bg_current_day);
    }

    public void selectItem(TextView tv) {
        tv.setTextColor(cx.getResources().getColor(R.color.white));
        tv.setBackgroundResource(R.drawable.bg_selete_day);
    }

    public void disSelectItem(TextView tv) {
        tv.setTextColor(cx.getResources().getColor(R.color.Black));
        // Resource 0 clears any background that a recycled view kept from an earlier selected or
        // current day.
        tv.setBackgroundResource(0);
    }

    public void preMonth(TextView tv) {
        tv.setTextColor(cx.getResources().getColor(R.color.gray_design));
        tv.setBackgroundResource(0);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    class Holder extends RecyclerView.ViewHolder {

        TextView tv;

        public Holder(View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.tv);
        }
    }

    public interface Action {
        void select(ModelDayDatePicker select);
    }
}
