/*
 * Shows a support-ticket conversation in a ListView. Tickets with answer 0 use the question
 * layout. All other tickets use the answer layout, which adds a restore box and a button wired to
 * an ItemClickListener. The caller must set activity and tickets before the first getView, because
 * rows read this.tickets and inflate through activity rather than using the list passed to the
 * constructor. Each row splits the "date - time" text from DateConversions into a shortened date
 * and time.
 */
package com.milazo.parmismobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milazo.parmismobile.Class.utility.MixedUtilityHelper;
import com.milazo.parmismobile.Model.Objects.Ticket;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Reports.ItemClickListener;
import com.milazo.parmismobile.Settings.Support.ConversationActivity;

import java.util.List;

public final class ConversationAdapter extends ArrayAdapter {

    public ConversationActivity activity;
    public List tickets;
    public MixedUtilityHelper utility;

    public ConversationAdapter(Context context, int conversationQuesRow, List tickets) {

        super(context, conversationQuesRow, tickets);
    }

    @Override
    public int getViewTypeCount() {

        // ListView recycles views only within one type, so rows of types 1 and 2 never exchange
        // views even though both use the answer layout.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // answer 0 maps to type 0, answer 1 to type 1, and any other value to type 2.
        if (((Ticket) (tickets.get(position))).answer == 0)//question
            return 0;
        else if (((Ticket) (tickets.get(position))).answer == 1)
            return 1;
        else
            return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        List book = this.tickets;
        ConversationActivity c = this.activity;
        // A fresh holder is replaced by the tagged one whenever a recycled view arrives.
        RowViewHolder holder = new RowViewHolder();
        int type = this.getItemViewType(position);
        Ticket data;
        String dTime;
        String dDate;
        if (type == 0) {
            if (convertView == null) {
                // The inflater comes from activity, so a null activity fails here on the first row
                // that needs inflating.
                LayoutInflater inflater = (LayoutInflater) c.getSystemService("layout_inflater");
                convertView = inflater.inflate(R.layout.conversation_ques_row, parent, false);
                holder.firstText = (TextView) convertView.findViewById(R.id.conversation_ques_date);
                holder.secondText = (TextView) convertView.findViewById(R.id.conversation_ques_time);
                holder.thirdText = convertView.findViewById(R.id.conversation_message_client);
                convertView.setTag(holder);
            } else
                holder = (RowViewHolder) convertView.getTag();

            data = (Ticket) book.get(position);
            dTime = com.google.firebase.DateConversions.localeDateTimeFromTicks(Long.valueOf(data.dataTime));
            dDate = "";
            String dDate1 = "";
            String dTime1 = "";

            // The text is "date - time"; on a failure the parts read so far are shown
            try {
                // toLocaleDate's result loses its first five characters, and the time loses its
                // last three, so "hh:mm:ss" becomes "hh:mm".
                String[] date = dTime.split(" - ");
                dDate = date[0];
                dDate1 = dDate;
                dTime1 = date[1];
                dDate1 = com.google.firebase.DateConversions.toLocaleDate(dDate);
                dDate = dDate1.substring(5);
                dDate1 = dDate;
                dTime = dTime1.substring(0, dTime1.length() - 3);
            } catch (Exception e) {
                dTime = dTime1;
                dDate = dDate1;
            }


            holder.firstText.setText(dDate);
            holder.secondText.setText(dTime);
            holder.thirdText.setText(data.message);
            holder.thirdText.setTextIsSelectable(true);
            holder.thirdText.setLongClickable(true);
            return convertView;
        } else {
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) c.getSystemService("layout_inflater");
                convertView = inflater.inflate(R.layout.conversation_answ_row, parent, false);
                holder.firstText = (TextView) convertView.findViewById(R.id.conversation_answ_date);
                holder.secondText = (TextView) convertView.findViewById(R.id.conversation_answ_time);
                holder.thirdText = convertView.findViewById(R.id.conversation_message_server);
                // Only the answer layout has the restore box and button, so only this branch looks
                // them up.
                holder.rowLayout = (RelativeLayout) convertView.findViewById(R.id.box_restore_backup);
                holder.actionButton = convertView.findViewById(R.id.btnRestore);
                convertView.setTag(holder);
            } else
                holder = (RowViewHolder) convertView.getTag();

            data = (Ticket) book.get(position);
            // Only HasBackup shows the restore box, enabled. BackupDownloaded disables and hides
            // it; NotBackup and unknown states hide it.
            switch (data.backup) {
                case NotBackup:
                    holder.rowLayout.setVisibility(View.GONE);
                    break;
                case HasBackup:
                    holder.rowLayout.setVisibility(View.VISIBLE);
                    holder.rowLayout.setEnabled(true);
                    break;
                case BackupDownloaded:
                    holder.rowLayout.setVisibility(View.GONE);
                    holder.rowLayout.setEnabled(false);
                    break;
                default:
                    holder.rowLayout.setVisibility(View.GONE);
            }

            // In this branch the roles are swapped: dTime ends up holding the date and dDate the
            // time, which is why firstText is set from dTime below.
            dTime = com.google.firebase.DateConversions.localeDateTimeFromTicks(Long.valueOf(data.dataTime));
            {
                dDate = "";
                String dTime2 = "";
                String dDate2 = "";

                // The text is "date - time"; on a failure the parts read so far are shown
                try {
                    String[] date = dTime.split(" - ");
                    dDate = date[0];
                    dDate2 = dDate;
                    dTime2 = date[1];
                    dTime = com.google.firebase.DateConversions.toLocaleDate(dDate);
                    dDate2 = dTime;
                    dTime = dTime.substring(5);
                    dDate2 = dTime;
                    dDate = dTime2.substring(0, dTime2.length() - 3);
                } catch (Exception e) {
                    dTime = dDate2;
                    dDate = dTime2;
                }
            }


            holder.firstText.setText(dTime);
            holder.secondText.setText(dDate);
            holder.thirdText.setText(data.message);
            holder.thirdText.setTextIsSelectable(true);
            holder.thirdText.setLongClickable(true);
            // The listener is replaced on every bind, so a recycled row always points at its
            // current ticket.
            holder.actionButton.setOnClickListener(new ItemClickListener(21, this, data));
            return convertView;
        }
    }


}
