/*
 * Shows SMS entries, each a string that joins a number and a message body with "###", as cards in
 * a RecyclerView, and passes the raw string to the listener when a card is tapped.
 */
package com.milazo.parmismobile.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.milazo.parmismobile.R;
import com.milazo.parmismobile.SMS.SMSListActivity;

import java.util.ArrayList;

public class AdapterAllSMS extends RecyclerView.Adapter<AdapterAllSMS.ViewHolder> {

    ArrayList<String> smsList;
    SMSListActivity.OnItemClickListener onItemClickListener;

    public AdapterAllSMS(ArrayList<String> smsList, SMSListActivity.OnItemClickListener onItemClickListener) {
        this.smsList = smsList;
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public AdapterAllSMS.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {


        return new AdapterAllSMS.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_all_sms, parent, false));

    }

    @Override
    public void onBindViewHolder(@NonNull AdapterAllSMS.ViewHolder holder, int position) {

        final String item = smsList.get(position);
        // each item is "number###text"
        String[] text = item.split("###", -1);
        // Limit -1 keeps trailing empty fields, so "123###" gives ["123", ""]; every item must
        // contain the separator or text[1] does not exist.
        holder.number.setText(text[0] + "");
        holder.text.setText(text[1] + "");

        holder.cardView.setOnClickListener(v -> {

            // The listener gets the original unsplit string, not the separate parts.
            onItemClickListener.onItemSelect(item);

        });


    }

    @Override
    public int getItemCount() {
        return smsList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView number;
        TextView text;
        CardView cardView;

        public ViewHolder(View itemView) {
            super(itemView);
            number = itemView.findViewById(R.id.number);
            text = itemView.findViewById(R.id.text);
            cardView = itemView.findViewById(R.id.cardView);
        }
    }


}
