/*
 * Bottom sheet for choosing a date range for the SMS page on screen, either typed in or set by one
 * of four preset day views. It then reloads that page's list with the range added to the page's
 * own filter. onCreateView wires each control to an EventFilter with its own mode and shows the
 * dates already in startDate and endDate. shiftDateBy and updateIconState keep the fields and
 * their side icons in step, and submit applies the range to the fragment on the host activity's
 * current page.
 */
package com.milazo.parmismobile.bottomsheet;

import app.listeners.DateHelper;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.internal.measurement.SharedSteps;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.firebase.DateConversions;
import com.milazo.parmismobile.Class.Components.newComponents.Button;
import com.milazo.parmismobile.Class.Components.newComponents.TextView;
import com.milazo.parmismobile.FontAwesome2;
import com.milazo.parmismobile.Model.Gateways.SMSGateway;
import com.milazo.parmismobile.Model.Objects.SMSObject;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.SMS.FilterClearListener;
import com.milazo.parmismobile.SMS.SMSActivity;
import com.milazo.parmismobile.adapter.SmsListAdapter;
import com.milazo.parmismobile.fragments.SMSFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import singleton.MessageUtils;
import v4.EventFilter;
import androidx.privacysandbox.ads.adservices.java.internal.TextSteps;

public class BottomSheetFilterSms extends BottomSheetDialogFragment {

    /**
     * Filled in onCreateView in the order day3, day7, day30, select_today, so resetDayColors must
     * not run before the view exists.
     */
    public ArrayList<TextView> dayFilterViews;
    /**
     * Date strings in the form DateHelper.getDateString returns; an empty string means no date
     * chosen. Both must be non-null before onCreateView and submit, which pass them to setText and
     * call isEmpty on them.
     */
    public String endDate;
    public TextView endView;
    public String startDate;
    public TextView startView;
    /**
     * Gives submit the SMSActivity whose current page is filtered, so it must be set before submit
     * runs.
     */
    public FilterClearListener smsHost;
    /**
     * Read only in onCreateView, so it must be set before the sheet is created.
     */
    public boolean showDelete;
    public View rootView;
    public TextView deleteFilterView;
    public FontAwesome2 startIcon;
    public FontAwesome2 endIcon;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.bottom_sheet_filter_sms, container, false);
        deleteFilterView = rootView.findViewById(R.id.delete_filter);
        // Each control gets an EventFilter bound to this sheet, told apart by mode numbers 0 to 5.
        deleteFilterView.setOnClickListener(new EventFilter(this, 0));
        
        deleteFilterView.setVisibility(this.showDelete ? View.VISIBLE : View.GONE);
        
        startView = rootView.findViewById(R.id.start);
        endView = rootView.findViewById(R.id.end);
        startIcon = rootView.findViewById(R.id.ic_start);
        endIcon = rootView.findViewById(R.id.ic_end);
        Button submit = rootView.findViewById(R.id.submit);
        submit.setOnClickListener(new EventFilter(this, 1));
        EventFilter clearListener = new EventFilter(this, 2);
        startIcon.setOnClickListener(clearListener);
        endIcon.setOnClickListener(clearListener);
        startView.setOnClickListener(new EventFilter(this, 3));
        endView.setOnClickListener(new EventFilter(this, 4));
        dayFilterViews = new ArrayList();
        dayFilterViews.add((TextView) rootView.findViewById(R.id.day3));
        dayFilterViews.add((TextView) rootView.findViewById(R.id.day7));
        dayFilterViews.add((TextView) rootView.findViewById(R.id.day30));
        dayFilterViews.add((TextView) rootView.findViewById(R.id.select_today));
        Iterator it = dayFilterViews.iterator();
        // One mode-5 listener is shared by all four preset day views, and one mode-2 listener by
        // both side icons.
        EventFilter eventFilter = new EventFilter(this, 5);
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            ((TextView) it.next()).setOnClickListener(eventFilter);
            
        }
        startView.setText(startDate);
        endView.setText(endDate);
        updateIconState(startIcon, startView);
        updateIconState(endIcon, endView);
        return rootView;
    }
    
    /**
     * An empty field gets the arrow glyph at size 10 in the icon colour, and a filled one the red
     * close glyph at size 17.
     */
    public final void updateIconState(FontAwesome2 icon, TextView field) {
        if (field.getText().toString().isEmpty()) {
            icon.setText(getString(R.string.arrow2));
            icon.setTextSize(10.0f);
            icon.setTextColor(getResources().getColor(R.color.color_icon_transactionm));
            return;
        }
        icon.setText(getString(R.string.ic_red_close));
        icon.setTextColor(getResources().getColor(R.color.red_money));
        icon.setTextSize(17.0f);
        
    }

    /**
     * Ends the range today and starts it the given number of days earlier. While the day is not
     * positive, a month is borrowed: months 1 to 6 add 31, months 7 to 11 add 30 and month 12 adds
     * 29. Month 0 wraps to 12 of the year before.
     */
    public final void shiftDateBy(int days) {
        DateHelper helper = new DateHelper();
        startDate = helper.getDateString();
        int day = DateConversions.getDay(startDate);
        int month = DateConversions.getMonth(startDate);
        int year = DateConversions.getYear(startDate);
        int day2 = day - days;
        // Repeats for shifts longer than a month. For day 1 of month 1 and 60 days, the day starts
        // at -59. Month 12 of the previous year adds 29, giving -30, month 11 adds 30, giving 0,
        // and month 10 adds 30, ending at day 30 of month 10.
        while (day2 <= 0) {
            int month2 = month - 1;
            if (month2 <= 0) {
                int year2 = year - 1;
                year = year2;
                month2 = 12;
            }
            // Borrow the length of the previous month
            day2 += month2 <= 6 ? 31 : month2 != 12 ? 30 : 29;
            month = month2;
        }
        helper.setDate(year, month, day2);
        startDate = helper.getDateString();
        endDate = new DateHelper().getDateString();
        endView.setText(endDate);
        startView.setText(startDate);
        updateIconState(startIcon, startView);
        updateIconState(endIcon, endView);
    }
    
    /**
     * Sets every preset day view back to the gray colour.
     */
    public final void resetDayColors() {
        Iterator it = dayFilterViews.iterator();
        while (it.hasNext()) {
            ((TextView) it.next()).setTextColor(getResources().getColor(R.color.gray_design));
        }
    }

    /**
     * Shows a notice and keeps the sheet open if either date is empty.
     */
    public void submit(View view) {
        if (this.startDate.isEmpty()) {
            MessageUtils.showNotice(getContext(), getString(R.string.please_enter_start_date));
            return;
        }
        if (this.endDate.isEmpty()) {
            MessageUtils.showNotice(getContext(), getString(R.string.please_enter_end_date));
            return;
        }
        FilterClearListener host = this.smsHost;
        String start = this.startDate;
        String end = this.endDate;
        SMSActivity activity = host.activity;
        SMSFragment fragment = activity.fragments[activity.currentPage];
        // With start S and end E the clause reads ((Date>= 'S' ) AND (Date<= 'E')) AND, followed
        // by the fragment's own clause, so both conditions must hold.
        String whereClause = SharedSteps.newBuilder(" ((Date>= '" + start + "' ) AND (Date<= '" + end + "')) AND ")
                .append(fragment.getWhereClause()).toString();
        SmsListAdapter adapter = fragment.adapter;
        // The adapter's list is cleared and refilled in place with the matching rows, and the
        // adapter is then set on the recycler view again.
        List<SMSObject> objects = ((SMSGateway) fragment.gatewayLoader.getTarget()).getObjectsWithWhereClause(whereClause);
        List items = adapter.items;
        items.clear();
        items.addAll(objects);
        adapter.notifyDataSetChanged();
        fragment.recyclerView.setAdapter(fragment.adapter);
        // Stores the start date in filter and the end date in query on the current fragment, and
        // marks it loaded.
        SMSFragment current = activity.fragments[activity.currentPage];
        current.filter = start;
        current.query = end;
        current.loaded = true;
        dismiss();
        Context context = getContext();
        int i = 0;
        // Tracking reads the EnableAdTrace flag, true by default, and the comma-separated
        // AdTraceEvents list. An unset list splits into one empty entry, which matches nothing.
        SharedPreferences sharedPreferences = context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        boolean enableAdTrace = sharedPreferences.getBoolean("EnableAdTrace", true);
        String[] eventToTrace = sharedPreferences.getString("AdTraceEvents", "").split(",");
        ArrayList eventList = new ArrayList(Arrays.asList(eventToTrace));
        if (enableAdTrace) {
            int size = eventList.size();
            while (i < size) {
                String event = (String) eventList.get(i);
                // Only this one listed event identifier is tracked; all other entries are skipped.
                if (event.equals("1aqqzn")) {
                    TextSteps.trackEvent(event, true);
                }
                i = i + 1;
            }
        }
    }
}
