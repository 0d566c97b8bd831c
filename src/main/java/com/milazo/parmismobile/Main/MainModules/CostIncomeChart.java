/*
 * Builds a collapsible line chart of two weekly series over the last eight weeks, read from
 * DBContext balances, plus a settings dialog. The constructor inflates the layout and calls
 * makeView. makeView wires the collapse and settings buttons, then has the hosting NewMainActivity
 * run setData on the UI thread. setData walks back one week at a time and collects both series. It
 * scales them to percentages of the largest absolute value and hands them, with week-end labels,
 * to LineView.
 */
package com.milazo.parmismobile.Main.MainModules;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.milazo.parmismobile.Class.Components.LineView;
import com.milazo.parmismobile.Class.DateTimeData;
import com.milazo.parmismobile.Class.Helper.JavaDateFormatter;
import com.milazo.parmismobile.Class.Localize.Localize;
import com.milazo.parmismobile.Main.newui.NewMainActivity;
import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Settings.MainPageSetting;

import java.util.ArrayList;

public class CostIncomeChart implements ICostIncomeChart {

    /**
     * Root view, inflated once in the constructor and returned unchanged by getView.
     */
    private final View _view;
    private final Context _context;
    ImageView collapse;
    /**
     * Tracks whether the chart is hidden; it lives only in memory and is not persisted.
     */
    boolean collapsed = false;
    /**
     * Number of weeks charted; it bounds both the gathering loop and the scaling loop in setData.
     */
    int randomint = 8;


    public CostIncomeChart(LayoutInflater inflater, ViewGroup parent, Context context) {
        if (context != null) {
            Localize localize = new Localize(context);
            localize.setCurrentLocale();
        }
        _view = inflater.inflate(R.layout.costincomechart,
                parent, false);
        _context = context;
        makeView();
    }

    @Override
    public View getView() {
        return _view;
    }

    private void makeView() {
        final LineView lineView = _view.findViewById(R.id.line_view);
        collapse = _view.findViewById(R.id.collapse);

        ImageView settings = _view.findViewById(R.id.settings);
        // Each tap builds a fresh dialog: the settings button opens MainPageSetting and then
        // closes the dialog, and the back button only closes it.
        settings.setOnClickListener(v -> {
            final Dialog dialog = new Dialog(_context);
            Localize localize = new Localize(_context);
            localize.setCurrentLocale();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.settingmenufirstpage);
            // A transparent window background means only the layout's own drawing is visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            final Button btnSetting = dialog.findViewById(R.id.settings);
            Button btnBack = dialog.findViewById(R.id.back);
            Button btnHide = dialog.findViewById(R.id.hide);
            btnSetting.setOnClickListener(v1 -> {
                Intent setting = new Intent(_context, MainPageSetting.class);
                _context.startActivity(setting);
                dialog.dismiss();
            });

            btnBack.setOnClickListener(v12 -> {
                dialog.dismiss();
            });

            btnHide.setOnClickListener(v13 -> {
            });
            dialog.show();
        });
        // Switches between hiding the chart (GONE, so it takes no space) and showing it, swapping
        // the icon to match.
        collapse.setOnClickListener(view -> {
            if (!collapsed) {
                lineView.setVisibility(View.GONE);
                collapse.setImageResource(R.drawable.bazkardan);
                collapsed = true;
            } else {
                lineView.setVisibility(View.VISIBLE);
                collapse.setImageResource(R.drawable.bastan);
                collapsed = false;
            }
        });

        lineView.setDrawDotLine(true);
        int gridNumber = 3;
        lineView.setShowPopup(gridNumber);

        // The thread only posts setData to the UI thread, so the database reads and chart updates
        // run there after makeView returns; _context must be a NewMainActivity or the cast throws
        // ClassCastException.
        Thread thread = new Thread() {
            @Override
            public void run() {
                ((NewMainActivity) _context).runOnUiThread(() -> {
                    setData(lineView);
                });
            }
        };
        thread.start();
    }

    private void setData(LineView lineView) {

        DBContext dbBalance = new DBContext(_context);
        ArrayList<Integer> costList = new ArrayList<>();
        ArrayList<Integer> incomesList = new ArrayList<>();
        DateTimeData dateTimeData = new JavaDateFormatter().getIranianDateData();

        ArrayList<String> bottomTextList = new ArrayList<>();
        int maxRange = 0;
        for (int i = 0; i < randomint; i++) {
            // The start of the week containing dateTimeData is split at its first and last slash
            // into three integers to build firstDay, so the string must hold exactly three
            // slash-separated numeric parts.
            String from = new JavaDateFormatter().getStartOfWeek(dateTimeData);
            int index = from.indexOf("/");
            int endIndex = from.lastIndexOf("/");
            DateTimeData firstDay = new DateTimeData(Integer.parseInt(from.substring(0, index)), Integer.parseInt(from.substring(index + 1, endIndex)), Integer.parseInt(from.substring(endIndex + 1)));

            String to = new JavaDateFormatter().getEndOfWeek(firstDay);
            // Each label is the week's end date, newest week first.
            bottomTextList.add(to);

            // The balance for 1 goes into costList with its sign kept, while maxRange tracks its
            // absolute value.
            Double o = dbBalance.CalcBalance(1, from, to);
            if (Math.abs(o) > maxRange)
                maxRange = Math.abs(o.intValue());
            costList.add(o.intValue());

            // The balance for 2 is stored as an absolute value, and maxRange is compared against
            // it the same way.
            Double i1 = Math.abs(dbBalance.CalcBalance(2, from, to));
            incomesList.add(Math.abs(i1.intValue()));
            if (i1 > maxRange)
                maxRange = Math.abs(i1.intValue());
            // Stepping to the day before this week's start makes the next iteration cover the
            // previous week.
            dateTimeData = new JavaDateFormatter().getPreviousDay(firstDay);
        }

        // scale values to a percentage of the largest one
        if (maxRange != 0) {
            for (int i = 0; i < randomint; i++) {
                // Example: maxRange 2500 and cost -500 give -500*100/2500 = -20, stored as 20. The
                // long multiply avoids int overflow, and when maxRange is 0 the values stay
                // unscaled, avoiding division by zero.
                costList.set(i, (int) Math.abs((costList.get(i) * 100L) / maxRange));
                incomesList.set(i, (int) Math.abs((incomesList.get(i) * 100L) / maxRange));
            }
        }
        // The chart receives the raw maximum, while the series hold percentages.
        lineView.setMaxValue(maxRange);
        ArrayList<ArrayList<Integer>> dataList = new ArrayList<>();

        // The income series is added first and the cost series second, so LineView gets them in
        // that order.
        dataList.add(incomesList);
        dataList.add(costList);

        lineView.setBottomTextList(bottomTextList);
        lineView.setDataList(dataList);
    }

}
