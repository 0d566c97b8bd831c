/*
 * A RecyclerView adapter with one row per PointTransactionResultDto in items. Binding colours each
 * row by its point change: neutral for zero, red with a minus sign for consumed points, and green
 * with a plus sign otherwise. It also signs the running balance and fills in the date, balance,
 * point and metadata text. No constructor sets context or items, so both must be assigned before
 * the list is attached.
 */
package com.milazo.parmismobile.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.privacysandbox.ads.adservices.java.internal.TextSteps;
import androidx.recyclerview.widget.RecyclerView;

import app.notify.AppCurrency;

import com.google.android.gms.internal.measurement.SharedSteps;
import com.milazo.parmismobile.Class.Localize.LocaleTypes;
import com.milazo.parmismobile.Model.Json.Response.PointTransactionResultDto;
import com.milazo.parmismobile.R;

import java.util.List;

public final class PointTransactionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;

    public List<PointTransactionResultDto> items;

    @Override
    public int getItemViewType(int position) {

        // Returning the position makes each row its own view type, so a holder is never reused for
        // a different position and onCreateViewHolder runs for each new position.
        return position;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {

        PointTransactionViewHolder viewHolder = (PointTransactionViewHolder) vh;

        PointTransactionResultDto item = items.get(position);

        String point = String.valueOf(item.getPoint());

        String balance = String.valueOf(item.getBalance());

        // Zero points get the plain stroke and black text with no sign, even when isConsumePoint
        // is true, because this test runs first.
        if (item.getPoint() == 0) {

            viewHolder.boxLayout.setBackgroundResource(R.drawable.square_rounded_with_stroke);

            viewHolder.pointText.setTextColor(Color.BLACK);

        } else if (item.isConsumePoint()) {

            viewHolder.boxLayout.setBackgroundResource(R.drawable.square_rounded_with_stroke_red);

            viewHolder.pointText.setTextColor(context.getResources().getColor(R.color.Red_amount));

            // For EnglishUS the sign is passed after the number; for other locales it is passed
            // before it.
            if (AppCurrency.getLocaleType() == LocaleTypes.EnglishUS) {

                point = TextSteps.concat(point, "-");

            } else {

                point = TextSteps.concat("-", point);

            }

        } else {

            viewHolder.boxLayout.setBackgroundResource(R.drawable.square_rounded_with_stroke_green);

            viewHolder.pointText.setTextColor(context.getResources().getColor(R.color.Green_amount));

            if (AppCurrency.getLocaleType() == LocaleTypes.EnglishUS) {

                point = TextSteps.concat(point, "+");

            } else {

                point = TextSteps.concat("+", point);

            }

        }

        // The balance sign comes from the value itself: -40 becomes "40" with a "-", while 0 and
        // positive balances get a "+".
        if (item.getBalance() < 0) {

            balance = String.valueOf(Math.abs(item.getBalance()));

            if (AppCurrency.getLocaleType() == LocaleTypes.EnglishUS)
                balance = TextSteps.concat(balance, "-");
            else
                balance = TextSteps.concat("-", balance);


        } else {

            if (AppCurrency.getLocaleType() == LocaleTypes.EnglishUS)
                balance = TextSteps.concat(balance, "+");
            else
                balance = TextSteps.concat("+", balance);

        }

        String date = com.google.firebase.DateConversions.localeDateFromTicks(item.getDateTime());

        viewHolder.dateText.setText(date);

        viewHolder.balanceText.setText(balance);

        viewHolder.pointText.setText(point);

        viewHolder.infoText.setText(item.getMetadata());

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The row views are looked up once here and stored in the holder, so binding only sets
        // values.
        View view = SharedSteps.inflateRow(parent, R.layout.point_transaction_row, null, false);

        RecyclerView.ViewHolder viewHolder = new PointTransactionViewHolder(view);

        View v = viewHolder.itemView;

        ((PointTransactionViewHolder) viewHolder).dateText = v.findViewById(R.id.tvDate);

        ((PointTransactionViewHolder) viewHolder).balanceText = v.findViewById(R.id.tvBalance);

        ((PointTransactionViewHolder) viewHolder).pointText = v.findViewById(R.id.tvPoint);

        ((PointTransactionViewHolder) viewHolder).infoText = v.findViewById(R.id.tvInfo);

        ((PointTransactionViewHolder) viewHolder).boxLayout = v.findViewById(R.id.box);

        return viewHolder;

    }

    @Override
    public int getItemCount() {

        return items.size();

    }
}
