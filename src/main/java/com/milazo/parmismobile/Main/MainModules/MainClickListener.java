/*
 * One click handler for several main-screen modules, chosen by mode, with holder and callbackView
 * cast to the types that mode expects. Mode 0 confirms a custom date range for the circle chart,
 * saves it to preferences and redraws. Modes 2 and 6 open the main page settings and close a
 * dialog. The other modes toggle a module's collapsed flag together with its content visibility
 * and icon. The balance, templates and tools toggles also store the expanded state under their own
 * preference keys; the chart and bills toggles do not.
 */
package com.milazo.parmismobile.Main.MainModules;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.datastore.preferences.protobuf.DialogHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.internal.measurement.SharedSteps;
import com.milazo.parmismobile.Class.Components.BarView;
import com.milazo.parmismobile.Class.Components.LineView;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Settings.MainPageSetting;
import app.dialogs.PickerDialog;
import digits.DigitConverter;

public final class MainClickListener implements View.OnClickListener {
    public final int mode;
    public final ViewProvider holder;
    /**
     * Typed as KeyEvent.Callback because both View and Dialog implement it. Each mode casts it to
     * the class it needs, so a mismatched mode and argument pair throws ClassCastException.
     */
    public final KeyEvent.Callback callbackView;

    public MainClickListener(ViewProvider viewProvider, KeyEvent.Callback view, int i) {
        this.mode = i;
        this.holder = viewProvider;
        this.callbackView = view;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                CircleChartHolder circleChartHolder = (CircleChartHolder) this.holder;
                PickerDialog pickerDialog = (PickerDialog) this.callbackView;
                Context context = circleChartHolder.context;
                // Builds "year/MM/DD" text for each end: the text is started by appendPickerValue
                // on the year picker with "/", and month and day are zero-padded and passed
                // through DigitConverter.convert.
                StringBuilder endBuilder = new StringBuilder("");
                SharedSteps.appendPickerValue(circleChartHolder.endYearPicker, endBuilder, "/");
                String endText = endBuilder.append(DigitConverter.convert(String.format("%02d", Integer.valueOf(circleChartHolder.endMonthPicker.getValue())))).append("/").append(DigitConverter.convert(String.format("%02d", Integer.valueOf(circleChartHolder.endDayPicker.getValue())))).append("").toString();
                StringBuilder startBuilder = new StringBuilder("");
                SharedSteps.appendPickerValue(circleChartHolder.startYearPicker, startBuilder, "/");
                String startText = startBuilder.append(DigitConverter.convert(String.format("%02d", Integer.valueOf(circleChartHolder.startMonthPicker.getValue())))).append("/").append(DigitConverter.convert(String.format("%02d", Integer.valueOf(circleChartHolder.startDayPicker.getValue())))).append("").toString();
                // Plain string order works as a date check because month and day are zero-padded:
                // day 9 becomes "09", which sorts before "10". Equal dates pass. A start after the
                // end shows an alert and leaves the dialog open.
                if (startText.compareTo(endText) <= 0) {
                    circleChartHolder.startDate = com.google.firebase.DateConversions.convertLocaleDateToShamsi(startText);
                    circleChartHolder.endDate = com.google.firebase.DateConversions.convertLocaleDateToShamsi(endText);
                    // Offsets are cleared so that later arrow steps start again from the model's
                    // current date.
                    circleChartHolder.yearOffset = 0;
                    circleChartHolder.monthOffset = 0;
                    circleChartHolder.dayOffset = 0;
                    CircleChartView.chartLimitTypes circleChartView$chartLimitTypes = CircleChartView.chartLimitTypes.chosenDate;
                    Log.i("customdate", "" + circleChartView$chartLimitTypes.getx());
                    // updateChart reads the limit type and the custom bounds back from these
                    // preferences, so they are committed before it runs. It takes its custom
                    // branch only if getx() is 4.
                    SharedPreferences.Editor edit = ((Activity) context).getPreferences(0).edit();
                    edit.putInt("ChartLimitType", circleChartView$chartLimitTypes.getx());
                    edit.putString("customDateStart", circleChartHolder.startDate);
                    edit.putString("customDateEnd", circleChartHolder.endDate);
                    edit.commit();
                    circleChartHolder.updateChart();
                    pickerDialog.dismiss();
                    return;
                }
                DialogHelper.showMessage(context, context.getString(R.string.parmis), context.getString(R.string.alert_endDate_lower_beginDate));
                return;
            case 1:
                ChartCard chartCard = (ChartCard) this.holder;
                BarView barView = (BarView) this.callbackView;
                // The collapsed flag must flip together
                // with the view, or the next click repeats the same action. This card's state is
                // not written to preferences.
                if (!chartCard.collapsed) {
                    barView.setVisibility(View.GONE);
                    chartCard.collapseButton.setImageResource(R.drawable.bazkardan);
                    chartCard.collapsed = true;
                    return;
                }
                barView.setVisibility(View.VISIBLE);
                chartCard.collapseButton.setImageResource(R.drawable.bastan);
                chartCard.collapsed = false;
                return;
            case 2:
                // Modes 2 and 6 do the same: start MainPageSetting from the card's context, then
                // dismiss the dialog passed as callbackView.
                ChartCard chartCard2 = (ChartCard) this.holder;
                Dialog dialog = (Dialog) this.callbackView;
                Context context2 = chartCard2.context;
                context2.startActivity(new Intent(context2, MainPageSetting.class));
                dialog.dismiss();
                return;
            case 3:
                // Collapsing hides the list, the passed layout and the header and stores false
                // under report_balance_account. Expanding shows each of them again and stores
                // true.
                BalanceModule balanceModule = (BalanceModule) this.holder;
                RelativeLayout relativeLayout2 = (RelativeLayout) this.callbackView;
                SharedPreferences.Editor editor = balanceModule.editor;
                if (!balanceModule.collapsed) {
                    balanceModule.balanceListView.setVisibility(View.GONE);
                    relativeLayout2.setVisibility(View.GONE);
                    balanceModule.headerLayout.setVisibility(View.GONE);
                    balanceModule.collapseImage.setImageResource(R.drawable.ic_down);
                    editor.putBoolean("report_balance_account", false).apply();
                    balanceModule.collapsed = true;
                    return;
                }
                balanceModule.balanceListView.setVisibility(View.VISIBLE);
                balanceModule.headerLayout.setVisibility(View.VISIBLE);
                balanceModule.collapseImage.setImageResource(R.drawable.ic_top);
                relativeLayout2.setVisibility(View.VISIBLE);
                editor.putBoolean("report_balance_account", true).apply();
                balanceModule.collapsed = false;
                return;
            case 4:
                // The bills toggle keeps its state only in the collapsed field.
                BillsView billsModule = (BillsView) this.holder;
                RecyclerView recyclerView = (RecyclerView) this.callbackView;
                if (!billsModule.collapsed) {
                    recyclerView.setVisibility(View.GONE);
                    billsModule.collapse.setImageResource(R.drawable.ic_down);
                    billsModule.collapsed = true;
                    return;
                }
                recyclerView.setVisibility(View.VISIBLE);
                billsModule.collapse.setImageResource(R.drawable.ic_top);
                billsModule.collapsed = false;
                return;
            case 5:
                // Same toggle as mode 1, applied to a LineView.
                ChartCard chartCard3 = (ChartCard) this.holder;
                LineView lineView = (LineView) this.callbackView;
                if (!chartCard3.collapsed) {
                    lineView.setVisibility(View.GONE);
                    chartCard3.collapseButton.setImageResource(R.drawable.bazkardan);
                    chartCard3.collapsed = true;
                    return;
                }
                lineView.setVisibility(View.VISIBLE);
                chartCard3.collapseButton.setImageResource(R.drawable.bastan);
                chartCard3.collapsed = false;
                return;
            case 6:
                ChartCard chartCard4 = (ChartCard) this.holder;
                Dialog dialog2 = (Dialog) this.callbackView;
                Context context3 = chartCard4.context;
                context3.startActivity(new Intent(context3, MainPageSetting.class));
                dialog2.dismiss();
                return;
            case 7:
                // prefsEditor and collapseButton are cast to SharedPreferences.Editor and
                // ImageView, and the state is stored under patterns.
                androidx.profileinstaller.TemplatesPanel templatesPanel = (androidx.profileinstaller.TemplatesPanel) this.holder;
                RecyclerView recyclerView2 = (RecyclerView) this.callbackView;
                SharedPreferences.Editor editor2 = (SharedPreferences.Editor) templatesPanel.prefsEditor;
                if (!templatesPanel.collapsed) {
                    recyclerView2.setVisibility(View.GONE);
                    ((ImageView) templatesPanel.collapseButton).setImageResource(R.drawable.ic_down);
                    templatesPanel.collapsed = true;
                    editor2.putBoolean("patterns", false).apply();
                    return;
                }
                recyclerView2.setVisibility(View.VISIBLE);
                ((ImageView) templatesPanel.collapseButton).setImageResource(R.drawable.ic_top);
                editor2.putBoolean("patterns", true).apply();
                templatesPanel.collapsed = false;
                return;
            default:
                // Any other mode is the tools toggle, stored under ToolsView.
                ToolsView toolsView = (ToolsView) this.holder;
                RecyclerView recyclerView3 = (RecyclerView) this.callbackView;
                SharedPreferences.Editor editor3 = toolsView.prefsEditor;
                if (!toolsView.collapsed) {
                    recyclerView3.setVisibility(View.GONE);
                    toolsView.collapseButton.setImageResource(R.drawable.ic_down);
                    editor3.putBoolean("ToolsView", false).apply();
                    toolsView.collapsed = true;
                    return;
                }
                recyclerView3.setVisibility(View.VISIBLE);
                toolsView.collapseButton.setImageResource(R.drawable.ic_top);
                editor3.putBoolean("ToolsView", true).apply();
                toolsView.collapsed = false;
                return;
        }
    }
}
