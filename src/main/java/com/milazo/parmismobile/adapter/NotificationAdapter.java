/*
 * Shows notifications in a RecyclerView that mixes date header rows and message rows. Items whose
 * id is the string "0" are headers (view type 0) and use the separator layout; all other items are
 * messages. onCreateViewHolder inflates the layout for the view type and assigns only that type's
 * views in a NotificationViewHolder. onBindViewHolder then fills either the header date or the
 * title and shortened remark. The context field is set in onCreateViewHolder, so binding relies on
 * at least one holder having been created first.
 */
package com.milazo.parmismobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milazo.parmismobile.Model.appmessage.Notification;
import com.milazo.parmismobile.R;

import app.listeners.ItemClickListener;
import app.tasks.ItemSelectListener;

import java.util.ArrayList;

public final class NotificationAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * A raw list; every element is cast to Notification when read.
     */
    public ArrayList items;
    public int layoutRes;
    public ItemSelectListener itemListener;

    @Override
    public int getItemCount() {
        return items.size();
    }
    @Override
    public int getItemViewType(int position) {
        // getId() must not return null, since equals is called on it.
        return ((Notification) items.get(position)).getId().equals("0") ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NotificationViewHolder svh = (NotificationViewHolder) holder;
        ArrayList items = this.items;

        if (getItemViewType(position) == 0) {
            svh.headerParent.setPadding(0, 0, 0, 0);
            Context context = this.context;
            // Takes the first 10 characters of the begin date-time and turns dashes into slashes,
            // so "YYYY-MM-DD..." becomes "YYYY/MM/DD" before conversion to the stored solar date
            // and from it to the chosen calendar.
            String gregorianDate = com.google.firebase.DateConversions.toLocaleDate(com.google.firebase.DateConversions.convertGregorianToShamsi(((Notification)
                            items.get(position)).getBeginDateTime().substring(0, 10)
                    .replace("-", "/")));
            String dayMonth = com.google.firebase.DateConversions.getDayName(context, gregorianDate);

            // For a converted date "Y/M/D", the header reads "dayName - D monthName Y". parseInt
            // drops leading zeros from D and Y.
            String day = String.valueOf(Integer.parseInt(gregorianDate.split("/")[0]));
            day = com.google.firebase.DateConversions.getMonthName(context, gregorianDate) + " " + day;
            day = Integer.parseInt(gregorianDate.split("/")[2]) + " " + day;
            svh.headerText.setText(dayMonth + " - " + day);
            return;
        }
        TextView titleText = svh.titleText;
        TextView descText = svh.descText;
        titleText.setText(((Notification) items.get(position)).getTitle());
        // Only message rows get a click listener, built with this adapter, the position and code
        // 14.
        svh.contentCard.setOnClickListener(new ItemClickListener(this, position, 14));

        // The remark comes from the first image, so each message needs at least one image. A
        // remark under 50 characters is shown whole; at 50 or more, its first 50 characters are
        // kept. Either way " ..." is appended, so an 80-character remark shows 50 characters plus
        // " ...".
        if (((Notification) items.get(position)).getImages().get(0).getRemark().length() < 50)
            descText.setText(((Notification)
                            items.get(position)).getImages().get(0).getRemark() + " ...");
        else
            descText.setText(((Notification)
                    items.get(position)).getImages().get(0).getRemark().substring(0, 50) + " ...");

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // layoutRes is overwritten on every call and only holds the layout of the most recent view
        // type.
        layoutRes = (viewType == 0) ? R.layout.app_message_sep : R.layout.item__in_app_message;
        this.context = parent.getContext();
        View itemView = LayoutInflater.from(parent.getContext()).inflate(this.layoutRes, parent, false);
        NotificationViewHolder notificationViewHolder = new NotificationViewHolder(itemView);
        if (viewType == 0) {
            notificationViewHolder.headerText = itemView.findViewById(R.id.text2);
            notificationViewHolder.headerParent = itemView.findViewById(R.id.parent_header);
        }else{
            notificationViewHolder.contentCard = itemView.findViewById(R.id.clContent);
            notificationViewHolder.titleText = itemView.findViewById(R.id.txtTitleMessage);
            notificationViewHolder.descText = itemView.findViewById(R.id.txtDescMessage);
        }
        return notificationViewHolder;
    }
}
