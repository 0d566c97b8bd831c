/*
 * Builds a collapsible line chart that compares weekly balances of two types over randomint weeks
 * (8 as initialised). The constructor inflates the layout and calls makeView, which wires the
 * collapse toggle and the settings dialog and then posts setData to the UI thread. setData reads
 * each week's balances from DBContext, scales both series to percentages of the largest magnitude,
 * and hands them to LineView with end-of-week labels. The context must be a MainActivity.
 */
package com.milazo.parmismobile.MainPage;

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

import com.milazo.parmismobile.DateTimeData;
import com.milazo.parmismobile.Helper.DBContext;
import com.milazo.parmismobile.Helper.JavaDateFormatter;
import com.milazo.parmismobile.MainActivity;
import com.milazo.parmismobile.MainPageSetting;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.components.LineView;

import java.util.ArrayList;

public class CostIncomeChart implements ICostIncomeChart {

    /**
     * Root view, inflated once in the constructor; getView returns this same instance every time.
     */
    private final View _view;
    private final Context _context;
    ImageView collapse;
    /**
     * Starts false, so the chart begins shown; each collapse click flips it.
     */
    boolean collapsed = false;
    /**
     * Number of weeks setData walks back, and so the length of both data lists and the label list.
     */
    int randomint = 8;

    public CostIncomeChart(LayoutInflater inflater, ViewGroup parent, Context context) {
        this._view = inflater.inflate(R.layout.costincomechart, parent, false);
        this._context = context;
        makeView();
    }

    @Override
    public View getView() {
        return _view;
    }

    private void makeView() {
        final LineView lineView = (LineView) _view.findViewById(R.id.line_view);
        collapse = (ImageView) _view.findViewById(R.id.collapse);
        ImageView settings = (ImageView) _view.findViewById(R.id.settings);
        settings.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(_context);
                // FEATURE_NO_TITLE has to be requested before setContentView, because Android
                // rejects window features requested after content is set.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.settingmenufirstpage);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                Button settings;
                Button add;
                Button hide;
                settings = (Button) dialog.findViewById(R.id.settings);
                add = (Button) dialog.findViewById(R.id.add);
                hide = (Button) dialog.findViewById(R.id.hide);
                settings.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Opens MainPageSetting from the stored context and then closes the
                        // dialog.
                        Intent intent = new Intent(_context, MainPageSetting.class);
                        _context.startActivity(intent);
                        dialog.dismiss();
                    }
                });
                add.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                hide.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                    }
                });
                dialog.show();
            }
        });
        collapse.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each click swaps the line view between GONE, where it takes no space, and
                // VISIBLE, and changes the icon to match.
                if (collapsed == false) {
                    lineView.setVisibility(View.GONE);
                    collapse.setImageResource(R.drawable.bazkardan);
                    collapsed = true;
                } else {
                    lineView.setVisibility(View.VISIBLE);
                    collapse.setImageResource(R.drawable.bastan);
                    collapsed = false;
                }

            }
        });
        lineView.setDrawDotLine(true);
        lineView.setShowPopup(3);

        // The thread only posts setData back to the UI thread, so the database reads and the
        // LineView updates both run there. The cast throws ClassCastException unless the context
        // is a MainActivity.
        Thread thread = new Thread() {

            @Override
            public void run() {
                ((MainActivity) _context).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        setData(lineView);
                    }
                });
            }
        };
        thread.start();

    }

    private void setData(LineView lineView) {
        DBContext db = new DBContext(_context);
        ArrayList<Integer> dataList = new ArrayList<>();
        ArrayList<Integer> dataList2 = new ArrayList<>();

        int MaxValue = 0;
        // Starts from the date returned by getIranianDateData; each loop iteration moves it back
        // one week.
        DateTimeData date = new JavaDateFormatter().getIranianDateData();
        ArrayList<String> test = new ArrayList<>();

        // Walk back week by week, collecting the balances of type 1 and type 2 for each week
        for (int i = 0; i < randomint; i++) {

            String StartOfWeek = new JavaDateFormatter().getStartOfWeek(date);
            // The start-of-week string is split at its first and last slash, and its three parts
            // are parsed in order into a DateTimeData. A non-numeric part throws
            // NumberFormatException.
            int first = StartOfWeek.indexOf("/");
            int last = StartOfWeek.lastIndexOf("/");
            date = new DateTimeData(Integer.parseInt(StartOfWeek.substring(0, first)), Integer.parseInt(StartOfWeek.substring(first + 1, last)), Integer.parseInt(StartOfWeek.substring(last + 1, StartOfWeek.length())));
            String EndOfWeek = new JavaDateFormatter().getEndOfWeek(date);
            // Labels are added newest week first, because the loop starts at the current week and
            // walks backwards.
            test.add(EndOfWeek);
            Double doubleVal = db.CalcBalance(1, StartOfWeek, EndOfWeek);
            // MaxValue is the largest magnitude seen across both series; type 1 is compared
            // by magnitude, since its line is plotted as a magnitude too.
            if (Math.abs(doubleVal) > MaxValue) {
                // Example: a type-1 balance of -450.7 stores -450 in dataList and raises MaxValue
                // to 450.
                MaxValue = Math.abs(doubleVal.intValue());
            }
            dataList.add(doubleVal.intValue());
            doubleVal = db.CalcBalance(2, StartOfWeek, EndOfWeek);
            // Type 2 is turned into a magnitude at once, so dataList2 never holds negatives; for
            // example, -300.2 becomes 300.
            doubleVal = Math.abs(doubleVal);
            int test1 = Math.abs(doubleVal.intValue());
            dataList2.add(test1);
            if (doubleVal > MaxValue) {
                MaxValue = Math.abs(doubleVal.intValue());
            }
            // Stepping one day before the week's start puts date inside the previous week for the
            // next iteration.
            date = new JavaDateFormatter().getPreviousDay(date);
        }
        // Scale values to a percentage of the maximum
        if (MaxValue != 0) {
            for (int i = 0; i < randomint; i++) {
                // The long cast keeps value*100 from overflowing an int, and Math.abs turns signed
                // type-1 values into magnitudes. With MaxValue 450, -450 becomes 100 and 300
                // becomes 66 (66.67 truncated).
                dataList.set(i, (int) Math.abs((long) dataList.get(i) * 100 / MaxValue));
                dataList2.set(i, (int) Math.abs((long) dataList2.get(i) * 100 / MaxValue));
            }
        }
        // LineView receives the unscaled maximum, while the lists hold percentages from 0 to 100.
        lineView.setMaxValue(MaxValue);
        ArrayList<ArrayList<Integer>> dataLists = new ArrayList<>();
        // The type-2 series goes in first and type 1 second; LineView sees the series in this list
        // order.
        dataLists.add(dataList2);
        dataLists.add(dataList);

        lineView.setBottomTextList(test);
        lineView.setDataList(dataLists);
    }
}
