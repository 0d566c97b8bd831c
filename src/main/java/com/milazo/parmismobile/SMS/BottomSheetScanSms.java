/*
 * Bottom sheet that collects a date range for scanning bank SMS messages from the device inbox.
 * onCreateView wires every date, clear-icon, quick-range and submit view to
 * ScanSmsFilterClickListener, each with its own int code. The shared state is fromDate/toDate as
 * display text and fromTimestamp/toTimestamp as epoch bounds, where 0 means not chosen.
 * setDateRange and clearDate update that state and their icons. searchSms checks the bounds,
 * queries the Telephony SMS provider for messages from known bank numbers, and hands a non-empty
 * cursor to ConfirmSmsImportClickListener through a confirmation dialog.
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
import androidx.datastore.preferences.protobuf.DialogHelper;
import androidx.privacysandbox.ads.adservices.java.internal.TextSteps;

import com.google.android.gms.measurement.internal.SmsPatternStore;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.firebase.DateConversions;
import com.google.gson.Gson;
import com.milazo.parmismobile.FontAwesome2;
import com.milazo.parmismobile.Model.Gateways.SMSGateway;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.SMS.SMSEntities.SMSBank;

import calculator.PersianDate;
import app.listeners.ActionCallback;
import app.listeners.DateHelper;
import singleton.MessageUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BottomSheetScanSms extends BottomSheetDialogFragment {
    /**
     * Both bounds start at 0, which searchSms treats as not selected; setDateRange sets them and
     * clearDate puts them back to 0.
     */
    public long fromTimestamp = 0;
    public long toTimestamp = 0;
    public AppCompatImageView pic_bank;
    public TextView banks_sp;
    public TextView beginDate_btn, endDate_btn;
    public FontAwesome2 ic_to, ic_from;
    public Button submit_btn;
    public String toDate;
    public String fromDate;
    public ArrayList smsList;
    /**
     * Holds the four quick-range TextViews, so highlightDayButton can recolour them by view id.
     */
    public ArrayList dayButtons;
    /**
     * The literal matches the one getSelectedBankNumbers checks, so passing this value selects the
     * numbers of all banks.
     */
    public String allBanksText = "همه بانک ها";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_scan_sms, container, false);

        pic_bank = view.findViewById(R.id.pic_bank);
        banks_sp = view.findViewById(R.id.banks_sp);
        LinearLayout lnlSelectDays = view.findViewById(R.id.lnlSelectDays);

        DateHelper dateHelper = new DateHelper();
        PersianDate currentDate = dateHelper.getDate();
        // The display strings start at today, but the timestamps stay 0 until a range is picked,
        // so an immediate search still asks for a begin date.
        fromDate = DateConversions.toLocaleDate(currentDate.toString());
        toDate = DateConversions.toLocaleDate(currentDate.toString());

        beginDate_btn = view.findViewById(R.id.beginDatePicker_btn);
        // Every view in this fragment shares one listener class; each instance gets this fragment
        // and a distinct code, 0 to 9, telling which view it belongs to.
        beginDate_btn.setOnClickListener(new ScanSmsFilterClickListener(this, 1));

        endDate_btn = view.findViewById(R.id.endDatePicker_btn);
        endDate_btn.setOnClickListener(new ScanSmsFilterClickListener(this, 2));

        submit_btn = view.findViewById(R.id.submit_btn);
        ic_to = view.findViewById(R.id.ic_to);
        ic_from = view.findViewById(R.id.txtRecPay);

        ic_to.setOnClickListener(new ScanSmsFilterClickListener(this, 3));
        ic_from.setOnClickListener(new ScanSmsFilterClickListener(this, 4));

        submit_btn.setOnClickListener(new ScanSmsFilterClickListener(this, 5));

        dayButtons = new ArrayList<>();
        dayButtons.add((TextView) view.findViewById(R.id.day3));
        dayButtons.add((TextView) view.findViewById(R.id.day7));
        dayButtons.add((TextView) view.findViewById(R.id.day30));
        dayButtons.add((TextView) view.findViewById(R.id.today));

        view.findViewById(R.id.day3).setOnClickListener(new ScanSmsFilterClickListener(this, 6));
        view.findViewById(R.id.day7).setOnClickListener(new ScanSmsFilterClickListener(this, 7));
        view.findViewById(R.id.day30).setOnClickListener(new ScanSmsFilterClickListener(this, 8));
        view.findViewById(R.id.today).setOnClickListener(new ScanSmsFilterClickListener(this, 9));

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        banks_sp.setText("همه بانک ها");
        banks_sp.setOnClickListener(new ScanSmsFilterClickListener(this, 0));
    }


    /**
     * A label still equal to its to_date or from_date placeholder gets the small arrow; any other
     * text means a date is set, so the red close icon is shown, which clearDate later checks
     * before clearing.
     */
    public void updateDateIcon(FontAwesome2 icon, TextView textView) {
        if (textView.getText().equals(getString(R.string.to_date)) || textView.getText().equals(getString(R.string.from_date))) {
            setArrowIcon(icon);
        } else {
            icon.setText(getString(R.string.ic_red_close));
            icon.setTextColor(getResources().getColor(R.color.red_money));
            icon.setTextSize(17f);
        }

    }

    /**
     * Moves the start date back daysBack days from today and sets the end date to today. Both
     * labels, both icons and both timestamps are refreshed together.
     */
    public void setDateRange(int daysBack) {
        DateHelper dateHelper = new DateHelper();

        fromDate = dateHelper.getDateString();
        int fromDay = DateConversions.getDay(fromDate);
        int fromMonth = DateConversions.getMonth(fromDate);
        int fromYear = DateConversions.getYear(fromDate);

        // If the subtraction leaves the current month, step back one month at a time. Months up to 6
        // count 31 days, month 12 counts 29, and the rest count 30. Example: day 2 of month 4 with
        // daysBack 7 gives -5, then month 3 gives 31 - 5 = day 26.
        int toDay = fromDay - daysBack;
        while (toDay <= 0) {
            // step back into the previous month and add its length
            fromMonth -= 1;
            // Going back from month 1 wraps to month 12 of the previous year, which the
            // month-length rule counts as 29 days.
            if (fromMonth <= 0) {
                fromYear -= 1;
                fromMonth = 12;
            }
            toDay = 30 + (fromMonth <= 6 ? 1 : (fromMonth == 12 ? -1 : 0)) + toDay;
        }

        dateHelper.setDate(fromYear, fromMonth, toDay);
        fromDate = dateHelper.getDateString();
        toDate = new DateHelper().getDateString();

        beginDate_btn.setText(fromDate);
        endDate_btn.setText(toDate);

        updateDateIcon(ic_to, endDate_btn);
        updateDateIcon(ic_from, beginDate_btn);

        // The start bound is midnight of fromDate and the end bound is 23:59:59 of toDate, so the
        // whole last day is included.
        fromTimestamp = DateConversions.shamsiToMillis(DateConversions.convertLocaleDateToShamsi(fromDate), 0, 0, 0);
        toTimestamp = DateConversions.shamsiToMillis(DateConversions.convertLocaleDateToShamsi(toDate), 23, 59, 59);
    }

    /**
     * Parses the bank list from SmsPatternStore with Gson and returns the sender numbers of one
     * named bank, or of every bank when given the all-banks literal.
     */
    private String[] getSelectedBankNumbers(String bankName) {
        String[] numbersS = null;
        if (!bankName.equals("همه بانک ها")) {
            List<SMSBank> fullBanks = new ArrayList<>();
            try {
                String jsonB = SmsPatternStore.bankPatterns();
                Gson gson = new Gson();
                Type type = new SmsBankListTypeToken().getType();
                fullBanks = gson.fromJson(jsonB, type);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The first name match wins; if no bank has this name, numbersS stays null.
            for (SMSBank sms : fullBanks) {
                    if (sms.getName().equals(bankName)) {
                        numbersS = sms.getNumbers();
                        break;
                    }                    
            }
        }
        else {
            ArrayList<String> bankNumbers = new ArrayList<>();
            List<SMSBank> fullBanks = new ArrayList<>();
            try {
                String jsonB = SmsPatternStore.bankPatterns();
                Gson gson = new Gson();
                Type type = new SmsBankListTypeToken().getType();
                fullBanks = gson.fromJson(jsonB, type);
            } catch (Exception e) {
                e.printStackTrace();
            }
            for (SMSBank sms : fullBanks) {
                // Banks without numbers are skipped; duplicate numbers across banks are all kept.
                if (sms.getNumbers() !=null) {
                    bankNumbers.addAll(Arrays.asList(sms.getNumbers()));
                }

            }
            numbersS = bankNumbers.toArray(new String[0]);
        }

        return numbersS;
    }


    /**
     * Validates the bounds, builds a parameterised address filter and queries the inbox, oldest
     * first.
     */
    public void searchSms() {


        long beginDateTimestamp=fromTimestamp;
        long endDateTimestamp=toTimestamp;

        if (beginDateTimestamp == 0) {
            DialogHelper.showMessage(getContext(), getResources().getString(R.string.begin_date), getResources().getString(R.string.select_begin_date));
            return;
        }
        if (endDateTimestamp == 0) {
            DialogHelper.showMessage(getContext(), getResources().getString(R.string.end_date), getResources().getString(R.string.select_end_date));
            return;
        }
        // Equal bounds pass this check; only a start after the end is rejected.
        if (beginDateTimestamp > endDateTimestamp) {
            DialogHelper.showMessage(getContext(), getResources().getString(R.string.select_date), getResources().getString(R.string.beginDate_elder_or_equal_endDate));
            return;
        }
        SMSGateway smsGateway = new SMSGateway(getContext());
        // The lookup always gets allBanksText, not the text shown in banks_sp.
        String bankName = allBanksText;
        String[] bank_numbers = getSelectedBankNumbers(bankName);
        // An empty number list would produce an empty IN clause, so the method stops here with the
        // no-SMS message.
        if (bank_numbers.length == 0) {
            MessageUtils.showMessage(getActivity(), getResources().getString(R.string.no_sms_found));
            return;
        }
        // One placeholder is added per number and the trailing ", " is removed. Example: three
        // numbers give "(?, ?, ?)", bound to bank_numbers as selection arguments.
        StringBuilder phoneNumberFilter = new StringBuilder("(");
        for (int i = 0; i < bank_numbers.length; i++) {
            phoneNumberFilter.append("?, ");
        }
        phoneNumberFilter.delete(phoneNumberFilter.length() - 2, phoneNumberFilter.length());
        phoneNumberFilter.append(")");

        // The timestamps are concatenated as longs, while the addresses go through the
        // placeholders.
        String filter = "address IN " + phoneNumberFilter.toString() + " AND date >= " + beginDateTimestamp + " AND date <= " + endDateTimestamp;
        Cursor cursor = getContext().getContentResolver().query(Telephony.Sms.CONTENT_URI, new String[]{Telephony.Sms.ADDRESS, Telephony.Sms.BODY, Telephony.Sms.DATE}, filter, bank_numbers, "date ASC");
        // When rows exist, the cursor is left open and passed to the import listener behind the
        // confirmation dialog; only the empty case closes it here.
        if (cursor.moveToFirst()) {
            String title = getResources().getString(R.string.bank_sms);
            String message = getString(R.string.sms_found);
            DialogHelper.askQuestion(getContext(), title, message, new ConfirmSmsImportClickListener(this, cursor,smsGateway), new ActionCallback(11));
        } else {
            cursor.close();
            MessageUtils.showMessage(getActivity(), getResources().getString(R.string.no_sms_found));
        }
    }

    public void setArrowIcon(FontAwesome2 fa2) {
        fa2.setText(getString(R.string.arrow2));
        fa2.setTextSize(10f);
        fa2.setTextColor(getResources().getColor(R.color.color_icon_transactionm));
    }

    /**
     * Gives the selected button the highlight colour and every other quick-range button the gray
     * colour.
     */
    public void highlightDayButton(int selectedDayButtonId) {
        for (Object obj : dayButtons) {
            TextView day = (TextView) obj;
            if (day.getId() == selectedDayButtonId) {
                day.setTextColor(getResources().getColor(R.color.Parmis));
            } else {
                day.setTextColor(getResources().getColor(R.color.gray_design));
            }
        }
    }

    /**
     * Clears a bound only when its icon currently shows the red close glyph. It restores the
     * placeholder text, resets the icon to the arrow and sets the timestamp back to 0.
     */
    public void clearDate(int icon_Clear_id) {
        if (icon_Clear_id == ic_to.getId()) {
            if (ic_to.getText().toString().equals(getString(R.string.ic_red_close))) {
                toDate = getString(R.string.to_date);
                endDate_btn.setText(toDate);
                updateDateIcon(ic_to, endDate_btn);
                toTimestamp = 0;
            }
        } else if (icon_Clear_id == ic_from.getId()) {
            if (ic_from.getText().toString().equals(getString(R.string.ic_red_close))) {
                fromDate = getString(R.string.from_date);
                beginDate_btn.setText(fromDate);
                updateDateIcon(ic_from, beginDate_btn);
                fromTimestamp = 0;
            }
        }
    }

    /**
     * Fires the tracked event only when tracing is enabled, which is the default, and the
     * comma-separated AdTraceEvents preference contains that exact name.
     */
    public void traceAdEvents() {
        SharedPreferences prefs = getContext().getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        final boolean isEnableTrace = prefs.getBoolean("EnableAdTrace", true);
        String eventNames = prefs.getString("AdTraceEvents", "");

        // parse trace events names
        String[] eventNameArray = eventNames.split(",");

        List<String> eventNameList = new ArrayList<>(Arrays.asList(eventNameArray));
        if (isEnableTrace) {
            for (String eventName : eventNameList) {
                if (eventName.equals("lnm5n1")) {
                    TextSteps.trackEvent("lnm5n1", true);
                }
            }
        }
    }
}
