/*
 * Lists Ticket items by title and a formatted date, and opens ConversationActivity for a ticket
 * when its row is tapped.
 */
package com.milazo.parmismobile.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.milazo.parmismobile.Class.Helper.DateFormatter;
import com.milazo.parmismobile.Model.Objects.Ticket;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Settings.Support.ConversationActivity;

import java.util.List;

public class AdapterQuestionList extends ArrayAdapter<Ticket> {
    List<Ticket> _tickets;
    Context _context;


    public AdapterQuestionList(Context context, int textViewResourceId,
                          List<Ticket> tickets) {
        super(context, textViewResourceId, tickets);
        this._tickets = tickets;
        this._context = context;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        LayoutInflater vi = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Only a new view is inflated and given a holder in its tag, while reused views keep the
        // holder they already have.
        if (v == null) {
            ViewHolder viewHolder = new ViewHolder();
            v = vi.inflate(R.layout.question_list_row, parent, false);
            viewHolder.tvtitle = v.findViewById(R.id.question_title);
            viewHolder.question_date = v.findViewById(R.id.question_date);

            v.setTag(viewHolder);
        }
        ViewHolder holder = (ViewHolder) v.getTag();
        Ticket m = _tickets.get(position);
        try {

            // dataTime is parsed as ticks and formatted as "date - time". The date part goes
            // through convertLocaleDate and loses its first two characters. The time part loses
            // its last three, so hh:mm:ss becomes hh:mm.
            String dateTime = DateFormatter.persianDateFromTicks(Long.valueOf(m.dataTime), true);
            String[] dateTimes = dateTime.split(" - ");
            String date =dateTimes[0];
            String time = dateTimes[1];

            String dateResult = DateFormatter.convertLocaleDate(date);
            time = time.substring(0,time.length()-3);
            dateResult = dateResult.substring(2);
            String fullDateTime = dateResult + " - " + time;
            holder.tvtitle.setText(m.title);
            holder.question_date.setText(fullDateTime);

        } catch (Exception e) {
            holder.tvtitle.setText(m.title);
            holder.question_date.setText("");
        }



        // The listener is set again on each bind, so a reused view opens the ticket now at this
        // position. That ticket is passed whole as the data_context extra.
        v.setOnClickListener((View view) -> {
                Intent intent = new Intent(getContext(), ConversationActivity.class);
                intent.putExtra("data_context", m);
                getContext().startActivity(intent);
        });

        return v;
    }

    static class ViewHolder {
        TextView tvtitle;
        TextView question_date;

    }


}
