/*
 * Lists in-app notifications in a RecyclerView with two row kinds: date separator rows and message
 * cards. getItemViewType picks the kind for each item, onCreateViewHolder inflates the matching
 * layout, and ViewHolder looks up only that kind's views. onBindViewHolder must therefore touch
 * only the views of the same kind. The context used for day and month names is captured when
 * holders are created and reused while binding.
 */
package com.milazo.parmismobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.milazo.parmismobile.Class.Components.newComponents.BoldTitleMain;
import com.milazo.parmismobile.Class.Components.newComponents.TextView;
import com.milazo.parmismobile.Class.Helper.DateFormatter;
import com.milazo.parmismobile.Model.appmessage.Notification;
import com.milazo.parmismobile.Model.appmessage.OnMessageItemClick;
import com.milazo.parmismobile.R;

import java.util.ArrayList;

public class AdapterAppMessage extends RecyclerView.Adapter<AdapterAppMessage.ViewHolder> {

    ArrayList<Notification> notifications;
    OnMessageItemClick onMessageItemClick;
    /**
     * Holds only the layout chosen for the current create call.
     */
    int res;
    private Context context;

    public AdapterAppMessage(ArrayList<Notification> notifications, OnMessageItemClick onMessageItemClick) {
        this.notifications = notifications;
        this.onMessageItemClick = onMessageItemClick;
    }

    @NonNull
    @Override
    public AdapterAppMessage.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (viewType == 0) {
            res = R.layout.app_message_sep;
        } else {
            res = R.layout.item__in_app_message;
        }
        // Kept so that DateFormatter can resolve localized day and month names during binding.
        context = parent.getContext();

        return new AdapterAppMessage.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(res, parent, false), viewType);
    }

    @Override
    public int getItemViewType(int position) {


        // an id of "0" marks a date separator row
        if (notifications.get(position).getId().equals("0")) {
            return 0;

        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull AdapterAppMessage.ViewHolder holder, int position) {


        if (getItemViewType(position) == 0) {


            holder.parentHeader.setPadding(0, 0, 0, 0);
            // Takes the first ten characters, the yyyy-MM-dd date part, turns dashes into slashes
            // and converts it to a Shamsi date; year and day are then read from slash-separated
            // parts 0 and 2 of the result.
            String DateInShamsi = DateFormatter.convertGregoriantoShamsi(notifications.get(position).getBeginDateTime().substring(0, 10).replace("-", "/"));
            String dayOfWeek_IR = DateFormatter.getDayName(context, DateInShamsi);
            int year = Integer.parseInt(DateInShamsi.split("/")[0]);
            String month = DateFormatter.getMonthName(context, DateInShamsi);
            int day = Integer.parseInt(DateInShamsi.split("/")[2]);

            String dayorlastDay = "" + day + " " + month + " " + year;


            // The header reads "weekday - day month year".
            holder.headerDayName.setText(String.format("%s - %s", dayOfWeek_IR, dayorlastDay));

        } else {

            holder.title.setText(notifications.get(position).getTitle());
            holder.cardView.setOnClickListener((v -> {
                onMessageItemClick.OnItemSelect(notifications.get(position));
            }));


            // Every message row needs at least one image, whose remark is used as the preview: a
            // remark under 50 characters is shown whole, a longer one is cut to its first 50, and
            // " ..." is added in both cases, so an 80-character remark shows 50.
            if (notifications.get(position).getImages().get(0).getRemark().length() < 50) {
                holder.description.setText(notifications.get(position).getImages().get(0).getRemark() + " ...");
            } else {

                holder.description.setText(notifications.get(position).getImages().get(0).getRemark().substring(0, 50) + " ...");
            }

        }


    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        BoldTitleMain headerDayName;
        LinearLayout parentHeader;
        CardView cardView;
        TextView title, description;


        /**
         * The viewType decides which view fields are looked up; the fields of the other kind stay
         * null.
         */
        public ViewHolder(View itemView, int viewType) {
            super(itemView);

            if (viewType == 0) {
                headerDayName = itemView.findViewById(R.id.text2);
                parentHeader = itemView.findViewById(R.id.parent_header);
            } else {
                cardView = itemView.findViewById(R.id.cardView);
                title = itemView.findViewById(R.id.txtTitleMessage);
                description = itemView.findViewById(R.id.txtDescMessage);

            }
        }
    }


}
