/*
 * Handles the balance module's navigation buttons, chosen by action. 0 opens the balance report, 1
 * shows the time-filter dialog, 2 steps the time window forward and any other value steps it back.
 * The stepping actions read the filter stored under BalanceLimitType in the activity's preferences
 * and move the matching offset on BalanceModule. TimeFilterClickListener2 resets that offset to 0
 * when a filter is chosen, and each year, month or day step ends in updateTimeRange.
 */
package com.milazo.parmismobile.Main.MainModules;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import app.notify.AppHelper;
import com.google.firebase.DateConversions;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Reports.BalanceReportPageActivity;

public final class ChartNavigationListener implements View.OnClickListener {
    public final BalanceModule owner;
    public final int action;
    public ChartNavigationListener(BalanceModule owner, int action) {
        this.action = action;
        this.owner = owner;
    }
    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                BalanceModule moduleCarousel0 = this.owner;
                Intent intent = new Intent(moduleCarousel0.context, BalanceReportPageActivity.class);
                // The report gets an empty first date and 9999/99/99 as the second, the same bound
                // string ChartDataTask passes for sub-account balances.
                intent.putExtra("firstDate", "");
                intent.putExtra("secDate", "9999/99/99");
                intent.putExtra("fromDashboard", false);
                moduleCarousel0.context.startActivity(intent);

                break;
            case 1: {
                final BalanceModule view0 = this.owner;
                final Dialog dialog = new Dialog(view0.context);
                final AppHelper utility = new AppHelper(4 , view0.context);
                utility.restoreLocaleSettings();
                // Window.FEATURE_NO_TITLE has to be requested before
                // setContentView, or the window throws.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.time_filter_dialog);
                // A transparent window background lets the dialog layout's own background show
                // instead of the default frame.
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                final Button allButton = dialog.findViewById(R.id.timefilter_all);
                final Button yearButton = dialog.findViewById(R.id.timefilter_year);
                final Button monthButton = dialog.findViewById(R.id.timefilter_month);
                final Button weekButton = dialog.findViewById(R.id.timefilter_week);
                final Button customButton = dialog.findViewById(R.id.timefilter_custom);
                final Button dayButton = dialog.findViewById(R.id.timefilter_day);

                // With week and custom hidden, four filters remain, mapped to
                // TimeFilterClickListener2 codes 0 to 3 in the order all, year, month, day.
                weekButton.setVisibility(View.GONE);
                customButton.setVisibility(View.GONE);

                // All
                allButton.setOnClickListener(
                        new TimeFilterClickListener2(view0, dialog, 0));

                // Year
                yearButton.setOnClickListener(
                        new TimeFilterClickListener2(view0, dialog, 1));

                // Month
                monthButton.setOnClickListener(
                        new TimeFilterClickListener2(view0, dialog, 2));

                // Day
                dayButton.setOnClickListener(
                        new TimeFilterClickListener2(view0, dialog, 3));

                dialog.show();
                break;
            }
            case 2: {
                BalanceModule cCtx = this.owner;
                // The filter defaults to 0 when nothing is stored, and 0 matches no case below, so
                // the button then does nothing.
                int filter = ((Activity) cCtx.context).getPreferences(0)
                        .getInt("BalanceLimitType", 0);
                int y, m, d;
                // Year, month and day are read from the module's calendar on each press, so each
                // cursor is the calendar value plus the accumulated offset.
                String tDate = DateConversions.toLocaleDate(cCtx.calendar.getDate());
                y = DateConversions.getYear(tDate);
                m = DateConversions.getMonth(tDate);
                d = DateConversions.getDay(tDate);

                switch (filter) {
                    case 1:
                        // The pre-increment updates the stored offset before adding it. Example:
                        // year 2020 with offset 0 gives offset 1 and cursor 2021; a second press
                        // gives offset 2 and cursor 2022.
                        cCtx.yearCursor = y + ++cCtx.modeFlag;
                        cCtx.updateTimeRange();
                        break;

                    case 2:
                         // The month cursor is not wrapped here; month 12 with offset 1 gives 13,
                         // and updateTimeRange receives that value as is.
                         cCtx.monthCursor = m + ++cCtx.monthOffset;
                        cCtx.updateTimeRange();
                        break;

                    case 3:
                        cCtx.dayCursor = d + ++cCtx.dayOffset;
                        cCtx.updateTimeRange();
                        break;

                    default:
                        break;
                }
            }
            break;

            // Mirrors case 2 with pre-decrement, so one back press undoes one forward press:
            // offset 2 becomes 1 and the cursor drops by one.
            default: // case 3
                BalanceModule cCtx = this.owner;
                int filter = ((Activity) cCtx.context).getPreferences(0)
                        .getInt("BalanceLimitType", 0);
                int y, m, d;
                String tDate = DateConversions.toLocaleDate(cCtx.calendar.getDate());
                y = DateConversions.getYear(tDate);
                m = DateConversions.getMonth(tDate);
                d = DateConversions.getDay(tDate);

                switch (filter) {
                    case 1:
                        cCtx.yearCursor = y + --cCtx.modeFlag;
                        cCtx.updateTimeRange();
                        break;

                    case 2:
                        cCtx.monthCursor = m + --cCtx.monthOffset;
                        cCtx.updateTimeRange();
                        break;

                    case 3:
                        cCtx.dayCursor = d + --cCtx.dayOffset;
                        cCtx.updateTimeRange();
                        break;

                    default:
                        break;
                }
                break;
        }
    }
}
