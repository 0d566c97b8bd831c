/*
 * Bottom sheet that picks a date range and a bank, then reads device SMS messages in that range
 * for later syncing. The date views, their arrow or close icons and four preset-range buttons all
 * share one ScanSmsClickListener type, which is told apart by an integer code and calls back into
 * the public methods here. shiftDate and clearRange keep the display strings and the
 * fromMillis/toMillis bounds in step, and updateIcon refreshes the icons. scanSms checks those
 * bounds and resolves sender numbers from stored bank patterns. It then queries the SMS provider
 * and passes any non-empty cursor on to SmsSyncClickListener.
 */
package com.milazo.parmismobile.SMS;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.Telephony;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.motion.widget.ScanDialogHolder;
import androidx.datastore.preferences.protobuf.DialogHelper;
import androidx.privacysandbox.ads.adservices.java.internal.TextSteps;

import app.listeners.ActionCallback;
import app.listeners.DateHelper;

import calculator.PersianDate;

import com.google.android.gms.measurement.internal.SmsPatternStore;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.firebase.DateConversions;
import com.google.gson.Gson;
import com.milazo.parmismobile.FontAwesome2;
import com.milazo.parmismobile.Model.Gateways.SMSGateway;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.SMS.SMSEntities.SMSBank;

import io.adtrace.sdk.AdTrace;
import io.adtrace.sdk.AdTraceEvent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NewBottomSheetScanSms extends BottomSheetDialogFragment {

    public TextView beginDateView, endDateView;
    public TextView bankSelector;
    public AppCompatImageView bankPic;
    public Button submitButton;

    public FontAwesome2 toIcon, fromIcon;

    public ArrayList<TextView> dayButtons;


    public String fromDate;
    /**
     * Zero means no start date has been chosen, and scanSms rejects the scan while it stays zero;
     * toMillis uses the same rule.
     */
    public long fromMillis = 0;
    public String toDate;
    public long toMillis = 0;

    // Name of the selected bank; "all banks" by default
    public String allBanksLabel = "همه بانک ها";
    /**
     * Raw list, with nothing in this class reading or writing it.
     */
    public ArrayList bankList;
    public ScanDialogHolder scanDialog;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.bottom_sheet_scan_sms_new, container, false);

        bankPic = rootView.findViewById(R.id.pic_bank);
        bankSelector = rootView.findViewById(R.id.banks_sp);

        LinearLayout layoutSelectDays = rootView.findViewById(R.id.lnlSelectDays);

        DateHelper dateFormat = new DateHelper();
        PersianDate persianDate = dateFormat.getPersianDate();

        // Both display strings start at today, but fromMillis and toMillis stay zero, so a scan
        // still needs a preset or a cleared-and-chosen range first.
        fromDate = DateConversions.toLocaleDate(persianDate.toString());
        toDate = DateConversions.toLocaleDate(persianDate.toString());

        beginDateView = rootView.findViewById(R.id.beginDatePicker_btn);
        // Each listener gets a fixed code (0 to 9) so that one listener type can tell which view
        // was tapped.
        beginDateView.setOnClickListener(new ScanSmsClickListener(this, 1));

        endDateView = rootView.findViewById(R.id.endDatePicker_btn);
        endDateView.setOnClickListener(new ScanSmsClickListener(this, 2));

        submitButton = rootView.findViewById(R.id.submit_btn);
        toIcon = rootView.findViewById(R.id.ic_to);
        fromIcon = rootView.findViewById(R.id.txtRecPay);

        toIcon.setOnClickListener(new ScanSmsClickListener(this, 3));
        fromIcon.setOnClickListener(new ScanSmsClickListener(this, 4));

        submitButton.setOnClickListener(new ScanSmsClickListener(this, 5));

        // Only these four preset views are recoloured by highlightDay, which matches them by view
        // id.
        dayButtons = new ArrayList<>();
        dayButtons.add((TextView) rootView.findViewById(R.id.day3));
        dayButtons.add((TextView) rootView.findViewById(R.id.day7));
        dayButtons.add((TextView) rootView.findViewById(R.id.day30));
        dayButtons.add((TextView) rootView.findViewById(R.id.today));

        rootView.findViewById(R.id.day3).setOnClickListener(new ScanSmsClickListener(this, 6));
        rootView.findViewById(R.id.day7).setOnClickListener(new ScanSmsClickListener(this, 7));
        rootView.findViewById(R.id.day30).setOnClickListener(new ScanSmsClickListener(this, 8));
        rootView.findViewById(R.id.today).setOnClickListener(new ScanSmsClickListener(this, 9));

        Context context = getContext();

        // Builds the holder in a local variable, sets its context, then stores it in the field
        // that the local name shadows.
        ScanDialogHolder scanDialog = new ScanDialogHolder();
          scanDialog.context = context;
        this.scanDialog = scanDialog;


        return rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        bankSelector.setText("همه بانک ها");
        bankSelector.setOnClickListener(new ScanSmsClickListener(this, 0));
    }

    public final void updateIcon(FontAwesome2 icon, TextView dateView) {
        // The placeholder from/to text means no date is set, so the arrow is shown; any real date
        // switches the icon to a red close glyph at size 17, which clearRange later checks for.
        if (dateView.getText().equals(getString(R.string.to_date)) || dateView.getText().equals(getString(R.string.from_date))) {
            setArrowIcon(icon);
        } else {
            icon.setText(getString(R.string.ic_red_close));
            icon.setTextColor(getResources().getColor(R.color.red_money));
            icon.setTextSize(17);
        }
    }

    /**
     * Sets the range to the last offset days ending today, stepping back one month at a time.
     */
    public final void shiftDate(int offset) {
        DateHelper dateHelper = new DateHelper();
        fromDate = dateHelper.getDateString();
        int day = DateConversions.getDay(fromDate);
        int month = DateConversions.getMonth(fromDate);
        int year = DateConversions.getYear(fromDate);

        int adjustedDay = day - offset;
        // Wrap into the previous Persian month
        while (adjustedDay <= 0) {
            month = month - 1;
            if (month <= 0) {
                month = 12;
                year = year - 1;
            }

            if (month <= 6) {
                adjustedDay += 31;
            } else if (month == 12) {
                adjustedDay += 29;
            } else {
                adjustedDay += 30;
            }
        }

        dateHelper.setDate(year, month, adjustedDay);
        fromDate = dateHelper.getDateString();
        // A fresh helper still holds today, because only dateHelper was moved back.
        DateHelper nextDateHelper = new DateHelper();
        toDate = nextDateHelper.getDateString();
        endDateView.setText(toDate);
        beginDateView.setText(fromDate);
        updateIcon(fromIcon, beginDateView);
        updateIcon(toIcon, endDateView);

        // The start is pinned to 00:00:00 and the end to 23:59:59, so both boundary days are fully
        // included in the query.
        fromMillis = DateConversions.shamsiToMillis(DateConversions.convertLocaleDateToShamsi(fromDate), 0, 0, 0);
        toMillis = DateConversions.shamsiToMillis(DateConversions.convertLocaleDateToShamsi(toDate), 23, 59, 59);
    }

    public final void scanSms() {
        // Checks run in order (start set, end set, start not after end), and only the first
        // failure is shown. Equal bounds on the same day pass.
        if (fromMillis == 0) {
            DialogHelper.showMessage(getContext(), getResources().getString(R.string.begin_date),
                    getResources().getString(R.string.select_begin_date));
            return;
        }

        if (toMillis == 0) {
            DialogHelper.showMessage(getContext(), getResources().getString(R.string.end_date),
                    getResources().getString(R.string.select_end_date));
            return;
        }

        if (fromMillis > toMillis) {
            DialogHelper.showMessage(getContext(), getResources().getString(R.string.select_date),
                    getResources().getString(R.string.beginDate_elder_or_equal_endDate));
            return;
        }

        SMSGateway smsGateway = new SMSGateway(getContext());

        String selectedBankName = allBanksLabel;
        String[] numbersToFetch = null;
        
        // With the all-banks label, every bank's numbers are merged; otherwise only the first bank
        // whose name matches exactly is used. If parsing throws, the list stays empty, so the
        // merged array is empty, or stays null when no bank matches.
        if (selectedBankName.equals("همه بانک ها")) {
            List<SMSBank> smsBankList = new ArrayList<>();
            try {
                String smsBankStr = SmsPatternStore.bankPatterns();
                Type type = new SmsBankListTypeToken().getType();
                smsBankList = new Gson().fromJson(smsBankStr, type);
            } catch (Exception e) {
                e.printStackTrace();
            }
            ArrayList<String> allNumbers = new ArrayList<>();
            for (SMSBank bank : smsBankList) {
                if (bank.getNumbers() != null) {
                    allNumbers.addAll(Arrays.asList(bank.getNumbers()));
                }
            }
            numbersToFetch = allNumbers.toArray(new String[0]);
        } else {
            List<SMSBank> smsBankList = new ArrayList<>();
            try {
                String smsBankStr = SmsPatternStore.bankPatterns();
                Type type = new SmsBankListTypeToken().getType();
                smsBankList = new Gson().fromJson(smsBankStr, type);
            } catch (Exception e) {
                e.printStackTrace();
            }
            for (SMSBank bank : smsBankList) {
                if (bank.getName().equals(selectedBankName)) {
                    numbersToFetch = bank.getNumbers();
                    break;
                }
            }
        }
        
        // Filters the query only by date. Sender numbers are not part of it and go to the sync
        // listener together with the cursor.
        String selectionClause = Telephony.Sms.DATE + " >= " + fromMillis + " AND " + Telephony.Sms.DATE + " <= " + toMillis;
        
        Cursor smsInboxCursor = getContext().getContentResolver().query(
            Telephony.Sms.CONTENT_URI, 
            new String[]{Telephony.Sms.ADDRESS, Telephony.Sms.BODY, Telephony.Sms.DATE}, 
            selectionClause, 
            null, 
            "date ASC"
        );
        
        // A cursor with at least one row is handed to SmsSyncClickListener, which then owns it; an
        // empty cursor is closed here and a null one is ignored.
        if (smsInboxCursor != null && smsInboxCursor.moveToFirst()) {
            DialogHelper.askQuestion(getContext(), getResources().getString(R.string.bank_sms),
                    getString(R.string.sms_found), new SmsSyncClickListener(this, smsInboxCursor, numbersToFetch, smsGateway), new ActionCallback(12));
        } else if (smsInboxCursor != null) {
            smsInboxCursor.close();
        }
    }

    /**
     * Colours the view whose id equals dayId and greys the other three, so at most one preset
     * appears active.
     */
    public final void highlightDay(int dayId) {
        for (TextView button : dayButtons) {
            if (button.getId() == dayId) {
                button.setTextColor(getResources().getColor(R.color.Parmis));
            } else {
                button.setTextColor(getResources().getColor(R.color.gray_design));
            }
        }
    }

    /**
     * Acts only when the tapped icon currently shows the close glyph. It restores the placeholder
     * text and resets the matching millis to zero, which makes scanSms ask for that date again. A
     * tap on an arrow icon does nothing.
     */
    public final void clearRange(int iconId) {
        if (iconId == toIcon.getId()) {
            if (toIcon.getText().toString().equals(getString(R.string.ic_red_close))) {
                toDate = getString(R.string.to_date);
                endDateView.setText(toDate);
                updateIcon(toIcon, endDateView);
                toMillis = 0;
                return;
            }
        } else if (iconId == fromIcon.getId() && fromIcon.getText().toString().equals(getString(R.string.ic_red_close))) {
            fromDate = getString(R.string.from_date);
            beginDateView.setText(fromDate);
            updateIcon(fromIcon, beginDateView);
            fromMillis = 0;
        }
    }

    public final void trackAdTraceRange(String dayCount) {
        // Tracking is on unless the preference is false. The event list is a comma-separated
        // string, and an empty one splits to a single empty entry that matches nothing.
        SharedPreferences preferences = getContext().getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        boolean isAdTraceEnabled = preferences.getBoolean("EnableAdTrace", true);
        String savedEvents = preferences.getString("AdTraceEvents", "");
        String[] eventArray = savedEvents.split(",");
        
        ArrayList<String> eventsList = new ArrayList<>(Arrays.asList(eventArray));
        
        if (isAdTraceEnabled) {
            // Sends one event, with the range parameter, for each occurrence of the token in the
            // saved list, so a duplicated entry sends it twice.
            for (String event : eventsList) {
                if (event.equals("7ugsxy")) {
                    AdTrace.setEnabled(true);
                    AdTraceEvent adEvent = new AdTraceEvent("7ugsxy");
                    adEvent.addEventParameter("range", dayCount);
                    AdTrace.trackEvent(adEvent);
                }
            }
        }
    }

    public final void trackAdTraceLoad() {
        // Unlike trackAdTraceRange, this returns quietly when the fragment has no context.
        if (getContext() != null) {
            SharedPreferences preferences = getContext().getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
            boolean isAdTraceEnabled = preferences.getBoolean("EnableAdTrace", true);
            String savedEvents = preferences.getString("AdTraceEvents", "");
            String[] eventArray = savedEvents.split(",");
            
            ArrayList<String> eventsList = new ArrayList<>(Arrays.asList(eventArray));
            
            if (isAdTraceEnabled) {
                for (String event : eventsList) {
                    if (event.equals("lnm5n1")) {
                        TextSteps.trackEvent("lnm5n1", true);
                    }
                }
            }
        }
    }
    
    /**
     * Restores the default arrow look at size 10, in contrast to the size-17 close glyph set in
     * updateIcon.
     */
    public final void setArrowIcon(FontAwesome2 icon) {
        icon.setText(getString(R.string.arrow2));
        icon.setTextSize(10);
        icon.setTextColor(getResources().getColor(R.color.color_icon_transactionm));
    }
}
