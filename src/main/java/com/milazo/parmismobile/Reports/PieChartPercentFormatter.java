package com.milazo.parmismobile.Reports;

import com.github.mikephil.charting.charts.PieChart;

import java.text.DecimalFormat;

import com.github.mikephil.charting.formatter.ValueFormatter;
import app.notify.AppHelper;
import digits.DigitConverter;

/**
 * Formats pie chart values as percentages, with localized digits for the "fa" locale.
 */
public final class PieChartPercentFormatter extends ValueFormatter {

    public final DecimalFormat format;
    public final PieChart chart;

    public PieChartPercentFormatter(PieChart chart) {
        // There is always one decimal, with grouping, e.g. 12345.67 becomes "12,345.7" under
        // default symbols.
        this.format = new DecimalFormat("###,###,##0.0");
        this.chart = chart;
    }

    @Override
    public String getFormattedValue(float value) {
        if (AppHelper.getLocaleCode().equals("fa")) {
            // Digits are converted only after " %" is appended, so the whole label is localized.
            return DigitConverter.toLocalDigits(format.format(value) + " %");
        } else {
            return format.format(value) + " %";
        }
    }

    @Override
    public String getPieLabel(float value) {
        // If chart is null or chart.isUsePercentValuesEnabled() is false, the number is returned
        // without the percent sign.
        if (chart != null && chart.isUsePercentValuesEnabled())
            return getFormattedValue(value);
        else
            return format.format(value);
    }
}
