/*
 * Shows budgets in a RecyclerView: each item carries its title, a short date range, min and max
 * thresholds, and a display-only seek bar of spent amount against the maximum. SeekBarBudget1 is
 * built for every bind and supplies the min, max, spent and label values the binder reads. The
 * green bar is shown while spent is below the max, and the red bar otherwise. Releasing a touch on
 * the shown bar opens BudgetReportActivity for that budget.
 */
package com.milazo.parmismobile.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milazo.parmismobile.Budget.BudgetReportActivity;
import com.milazo.parmismobile.Class.Components.SeekBarBudget1;
import com.milazo.parmismobile.Class.Helper.FontHelper;
import com.milazo.parmismobile.Class.Helper.Validation;
import com.milazo.parmismobile.Class.Localize.Calendar;
import com.milazo.parmismobile.Class.Localize.LocaleTypes;
import com.milazo.parmismobile.Class.Localize.Localize;
import com.milazo.parmismobile.Model.Objects.Budget;
import com.milazo.parmismobile.NumFa;
import com.milazo.parmismobile.R;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.IndicatorStayLayout;

import java.util.List;

public class AdapterMainBudgets extends RecyclerView.Adapter<AdapterMainBudgets.myViewHolder> {
    List<Budget> _budgets;
    Context _context;


    public AdapterMainBudgets(Context context, List<Budget> budgets) {
        _budgets = budgets;
        _context = context;
    }

    @Override
    public int getItemCount() {
        return _budgets.size();
    }

    @Override
    public AdapterMainBudgets.myViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) _context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View item = inflater.inflate(R.layout.budget_view_list_item, null, false);


        return new myViewHolder(item);
    }

    @Override
    public int getItemViewType(int position) {

        return position;
    }

    @Override
    public void onBindViewHolder(AdapterMainBudgets.myViewHolder holder, int position) {

        Budget budget = _budgets.get(position);
        holder.tvTitle.setText(budget.getTitle());
        holder.tvDate.setText(getDateTitleShort(budget.getBeginDate(), budget.getEndDate()));

        // drawProgressBar runs before min and max are read, and the values come back as strings
        // that are parsed below.
        SeekBarBudget1 seekBarBudget = new SeekBarBudget1(_context, budget, holder.seek_green);

        seekBarBudget.drawProgressBar();
        // Amounts pass through NumFa.convertEn before parseDouble so the number can be parsed
        // whatever digits the string uses, then get thousands separators from addComma.
        holder.tv_minAmount.setText(Validation.addComma(Double.parseDouble(NumFa.convertEn(seekBarBudget.getMin()))));
        holder.tv_maxAmount.setText(Validation.addComma(Double.parseDouble(NumFa.convertEn(seekBarBudget.getMax()))));
        holder.tv_min.setText(seekBarBudget.getTextMin());
        holder.tv_max.setText(seekBarBudget.getTextMax());
        // INVISIBLE rather than GONE keeps the space of a hidden threshold, so the other label
        // does not shift.
        if (seekBarBudget.getMin().equals("0") || seekBarBudget.getMin() == null) {
            holder.llMin_seek_bar.setVisibility(View.INVISIBLE);
        } else {
            holder.llMin_seek_bar.setVisibility(View.VISIBLE);
        }
        if (seekBarBudget.getMax().equals("0") || seekBarBudget.getMax() == null) {
            holder.llMax_seek_bar.setVisibility(View.INVISIBLE);
        } else {
            holder.llMax_seek_bar.setVisibility(View.VISIBLE);
        }

        seekBarBudget.getPercent();
        float spentFloat = Float.parseFloat(seekBarBudget.getSpent().toString());
        float Max = Float.parseFloat(seekBarBudget.getMax().toString());
        double spentExact = Double.parseDouble(seekBarBudget.getSpent().toString());
        double maxExact = Double.parseDouble(seekBarBudget.getMax().toString());
        // Equal values count as over budget: max 1000 with spent 1000 shows the red bar.
        if (maxExact > spentExact) {

            seekBar(Max, spentFloat, holder.seek_green, budget);
            holder.red.setVisibility(View.GONE);
            holder.green.setVisibility(View.VISIBLE);

        } else {
            seekBar(Max, spentFloat, holder.seek_red, budget);
            holder.green.setVisibility(View.GONE);
            holder.red.setVisibility(View.VISIBLE);
        }
        // The indicator text set inside seekBar comes from a float, which keeps about seven
        // significant digits (123456789 would show as 123456792); it is rewritten here from the
        // double value.
        IndicatorSeekBar shownBar = maxExact > spentExact ? holder.seek_green : holder.seek_red;
        TextView spentText = shownBar.getIndicator().getContentView().findViewById(R.id.iprogress);
        spentText.setText(Validation.addComma(spentExact) + Validation.symbolCurrency());

    }

    /**
     * Each date is converted to the locale calendar and split on "/", and the first part is
     * dropped, so "Y/05/01" and "Y/05/31" give "05/01 - 05/31". If a date has fewer than three
     * parts or is null, the catch returns both full strings instead.
     */
    private String getDateTitleShort(String beginDate, String endDate) {

        beginDate = Calendar.convertLocaleDate(_context, beginDate);
        endDate = Calendar.convertLocaleDate(_context, endDate);
        try {
            String[] fromSplit = beginDate.split("/");
            String[] toSplit = endDate.split("/");
            return fromSplit[1] + "/" + fromSplit[2] + " - " + toSplit[1] + "/" + toSplit[2];
        } catch (Exception e) {
            return beginDate + " - " + endDate;

        }


    }

    /**
     * The bar's max is the larger of max and spent, so an overspent budget fills the bar: max 500
     * with spent 800 gives max 800 and progress 800.
     */
    private void seekBar(float Max, float spentFloat, IndicatorSeekBar seek_progress_green, Budget budget) {
        if (Max > spentFloat) {
            seek_progress_green.setMax(Max);
        } else seek_progress_green.setMax(spentFloat);

        // The bar is display-only; swallow touches so the user cannot drag it, and treat a release as a click
        seek_progress_green.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) v.performClick();
            return true;
        });

        seek_progress_green.setMin(0);
        seek_progress_green.setProgress(spentFloat);
        LocaleTypes localeTypes = Localize.getLocale();
        Typeface typeface;
        // English and Saudi Arabic locales use the Bariol font for the indicator, and all other
        // locales use the app font.
        if (localeTypes == LocaleTypes.EnglishUS || localeTypes == LocaleTypes.ArabicSaudi)
            typeface = FontHelper.bariolRegular;
        else typeface = FontHelper.appFont;
        TextView textView = seek_progress_green.getIndicator().getContentView().findViewById(R.id.iprogress);
        textView.setTypeface(typeface);

        String spent = String.valueOf(spentFloat);
        textView.setText(Validation.addComma(Double.parseDouble(NumFa.convertEn(spent))) + Validation.symbolCurrency());

        // The click opens the budget report with the Budget object as the "Budget" extra.
        seek_progress_green.setOnClickListener(v -> {
            Intent Bddget = new Intent(_context, BudgetReportActivity.class);
            Bddget.putExtra("Budget", budget);
            _context.startActivity(Bddget);


        });
    }

    /**
     * Holds both bars and their wrapping layouts; onBindViewHolder shows one pair and hides the
     * other.
     */
    public class myViewHolder extends RecyclerView.ViewHolder {

        public TextView tvTitle, tvDate;
        public TextView tv_minAmount, tv_maxAmount;
        public TextView tv_min, tv_max;
        public LinearLayout llMin_seek_bar, llMax_seek_bar;
        public IndicatorSeekBar seek_green, seek_red;
        public IndicatorStayLayout green, red;

        public myViewHolder(View view) {
            super(view);

            tvTitle = view.findViewById(R.id.title);
            tvDate = view.findViewById(R.id.date);
            tv_minAmount = view.findViewById(R.id.min_amount);
            tv_maxAmount = view.findViewById(R.id.max_amount);
            tv_min = view.findViewById(R.id.txtMin);
            tv_max = view.findViewById(R.id.txtMax);
            llMin_seek_bar = view.findViewById(R.id.llMin_seek_bar);
            llMax_seek_bar = view.findViewById(R.id.llMax_seek_bar);
            seek_green = view.findViewById(R.id.seek_green);
            seek_red = view.findViewById(R.id.seek_red);
            green = view.findViewById(R.id.green);
            red = view.findViewById(R.id.red);
        }
    }
}
