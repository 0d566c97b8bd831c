/*
 * Binds each Budget in budgets to a budget_view_list_item row: a title, a shortened date range,
 * min and max amounts with labels, and a seek bar showing the current amount. A
 * BudgetSeekBarRenderer made on each bind supplies min, max, current, prefix and suffix.
 * onBindViewHolder then picks the green or red bar, and setupSeekBar configures it. The context
 * field must be set before holders are created or bound, since both inflation and the renderer use
 * it.
 */
package com.milazo.parmismobile.adapter;

import android.content.Context;
import android.graphics.Typeface;
import com.milazo.parmismobile.Class.utility.DateFormatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.milazo.parmismobile.Class.Localize.LocaleTypes;
import com.milazo.parmismobile.Model.Objects.Budget;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Reports.ItemClickListener;
import com.warkiz.widget.IndicatorSeekBar;
import app.budget.indicator.BudgetSeekBarRenderer;
import app.notify.AppHelper;
import digits.DigitConverter;
import formatting.AmountFormatter;
import fonts.FontHolder;
import touch.SeekBarTouchBlocker;

import java.util.List;

public final class BudgetAdapter extends RecyclerView.Adapter {

    /**
     * A raw list whose elements are cast to Budget on bind; its size is the item count.
     */
    public List budgets;
    public Context context;

    @Override
    public int getItemCount() {
        return budgets.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView reuses a holder only for a row at
        // the same position.
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BudgetViewHolder budgetViewHolder = (BudgetViewHolder) holder;
        Budget budget = (Budget) budgets.get(position);
        TextView titleView = budgetViewHolder.titleView, dateView = budgetViewHolder.dateView;
        View greenStayLayout = budgetViewHolder.greenStayLayout, redStayLayout = budgetViewHolder.redStayLayout
        , maxSeekLayout = budgetViewHolder.maxSeekLayout, minSeekLayout = budgetViewHolder.minSeekLayout;
        IndicatorSeekBar greenSeekBar = budgetViewHolder.greenSeekBar;
        titleView.setText(budget.getTitle());
        String dateText = DateFormatter.formatDate(budget.getBeginDate());
        String endDateText = DateFormatter.formatDate(budget.getEndDate());
        // show only month/day of both dates, falling back to the full dates
        try {
            String[] beginParts = dateText.split("/");
            String[] endParts = endDateText.split("/");
            dateText = beginParts[1] + "/" + beginParts[2] + " - " + endParts[1] + "/" + endParts[2];
        } catch (Exception e) {
            // Reached when either text has fewer than three slash-separated parts or is null. For
            // example, a begin text "x/y" fails at beginParts[2], and both full texts are joined
            // with " - ".
            dateText = dateText + " - " + endDateText;
        }
        dateView.setText(dateText);
        BudgetSeekBarRenderer budgetSeekBarRenderer = new BudgetSeekBarRenderer(context, budget, greenSeekBar);
        // updateIndicator is called on the renderer before its min, max, current, prefix and
        // suffix are read below.
        budgetSeekBarRenderer.updateIndicator();
        // The renderer's min and max strings go through normalizeNumber and must then parse as a
        // double. Otherwise Double.parseDouble throws NumberFormatException and the bind fails.
        budgetViewHolder.minAmountView.setText(AmountFormatter.format(Double.parseDouble(DigitConverter.normalizeNumber(budgetSeekBarRenderer.min))));
        budgetViewHolder.maxAmountView.setText(AmountFormatter.format(Double.parseDouble(DigitConverter.normalizeNumber(budgetSeekBarRenderer.max))));
        budgetViewHolder.minLabel.setText(budgetSeekBarRenderer.prefix);
        budgetViewHolder.maxLabel.setText(budgetSeekBarRenderer.suffix);
        // Only the exact string "0" hides the min block, so "0.0" would still show. INVISIBLE
        // keeps the block's space, so the row layout does not shift.
        if (budgetSeekBarRenderer.min.equals("0") || budgetSeekBarRenderer.min == null)
            minSeekLayout.setVisibility(View.INVISIBLE);
        else minSeekLayout.setVisibility(View.VISIBLE);

        if (budgetSeekBarRenderer.max.equals("0") || budgetSeekBarRenderer.max == null)
            maxSeekLayout.setVisibility(View.INVISIBLE);
        else maxSeekLayout.setVisibility(View.VISIBLE);

        double currentAmount = Double.parseDouble(budgetSeekBarRenderer.current.toString());
        double maxAmount = Double.parseDouble(budgetSeekBarRenderer.max.toString());
        // A strictly larger max shows the green bar. When current equals or exceeds max, for
        // example max 500 and current 500, the red bar is used instead.
        if (maxAmount > currentAmount) {
            setupSeekBar(maxAmount, currentAmount, greenSeekBar, budget);
            redStayLayout.setVisibility(View.GONE);
            greenStayLayout.setVisibility(View.VISIBLE);
        } else {
            setupSeekBar(maxAmount, currentAmount, budgetViewHolder.redSeekBar, budget);
            greenStayLayout.setVisibility(View.GONE);
            redStayLayout.setVisibility(View.VISIBLE);
        }

    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with a null root, so layout_ attributes on the item's root are not applied
        // against the RecyclerView.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.budget_view_list_item, null, false);
        BudgetViewHolder budgetViewHolder = new BudgetViewHolder(itemView);
        budgetViewHolder.titleView = itemView.findViewById(R.id.title);
        budgetViewHolder.dateView = itemView.findViewById(R.id.date);
        budgetViewHolder.minAmountView = itemView.findViewById(R.id.min_amount);
        budgetViewHolder.maxAmountView = itemView.findViewById(R.id.max_amount);
        budgetViewHolder.minLabel = itemView.findViewById(R.id.txtMin);
        budgetViewHolder.maxLabel = itemView.findViewById(R.id.txtMax);
        budgetViewHolder.minSeekLayout = itemView.findViewById(R.id.llMin_seek_bar);
        budgetViewHolder.maxSeekLayout = itemView.findViewById(R.id.llMax_seek_bar);
        budgetViewHolder.greenSeekBar = itemView.findViewById(R.id.seek_green);
        budgetViewHolder.redSeekBar = itemView.findViewById(R.id.seek_red);
        budgetViewHolder.greenStayLayout = itemView.findViewById(R.id.green);
        budgetViewHolder.redStayLayout = itemView.findViewById(R.id.red);


        return budgetViewHolder;
    }
    /**
     * Configures whichever bar the caller chose. Its range runs from 0 to the larger of the two
     * amounts, so progress never passes the end: max 400 and current 650 gives a range of 650 and
     * a full bar. Touches go to SeekBarTouchBlocker(2), and clicks go to ItemClickListener kind 28
     * with this adapter and the budget.
     */
    public final void setupSeekBar(double maxAmount, double currentAmount, IndicatorSeekBar seekBar, Budget budget) {

        if (maxAmount > currentAmount) {
            seekBar.setMax((float) maxAmount);
        } else
            seekBar.setMax((float) currentAmount);
        seekBar.setOnTouchListener(new SeekBarTouchBlocker(2));
        seekBar.setMin(0);
        seekBar.setProgress((float) currentAmount);

        LocaleTypes localeType = AppHelper.getLocaleType();
        // EnglishUS and ArabicSaudi both use the primary font; any other locale uses the secondary
        // one.
        Typeface typeface = localeType == LocaleTypes.EnglishUS ? FontHolder.primaryFont :
                (localeType == LocaleTypes.ArabicSaudi ? FontHolder.primaryFont : FontHolder.secondaryFont);
        TextView progressTextView = seekBar.getIndicator().getContentView().findViewById(R.id.iprogress);
        progressTextView.setTypeface(typeface);
        // The indicator text is the formatted current amount followed directly by the currency
        // symbol, with no space.
        progressTextView.setText(AmountFormatter.format(currentAmount) + AppHelper.getCurrencySymbol());
        seekBar.setOnClickListener(new ItemClickListener(28, this, budget));

    }
}
