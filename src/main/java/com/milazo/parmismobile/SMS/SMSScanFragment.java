/*
 * Lets the user pick one bank (or every bank) and an inclusive date range in a bottom sheet, then
 * imports matching bank SMS messages from the device inbox. The bank list dialog sets the selected
 * name, and each date picker stores both a display string and an epoch bound. scanInbox reads
 * those fields, turns the bank name into sender numbers, and queries the SMS provider for messages
 * from those senders within the range. After the user confirms, a background task walks the cursor
 * and hands each body not seen before to the transaction handler. It counts the bodies the handler
 * accepts, and the host activity then refreshes its pages.
 */
package com.milazo.parmismobile.SMS;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.milazo.parmismobile.Adapter.AdapterBank;
import com.milazo.parmismobile.Class.DateTimeData;
import com.milazo.parmismobile.Class.Helper.CustomDialog;
import com.milazo.parmismobile.Class.Helper.DateFormatter;
import com.milazo.parmismobile.Class.Helper.JavaDateFormatter;
import com.milazo.parmismobile.Class.Localize.CalendarTypes;
import com.milazo.parmismobile.Class.Localize.Localize;
import com.milazo.parmismobile.Model.Gateways.SMSGateway;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.SMS.SMSEntities.SMSBank;
import com.milazo.parmismobile.ToastKt;
import com.milazo.parmismobile.UtlitiKt;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import net.simonvt.numberpicker.NumberPicker;

public class SMSScanFragment extends BottomSheetDialogFragment {
    /**
     * Currently selected bank name. It starts as the catch-all label that getNumbersByBank expands
     * to every bank's numbers, so a scan with no bank picked covers all known senders.
     */
    private String temp = "همه بانک ها";
    /**
     * Lower bound of the scan as a provider epoch, set only by the start picker at 00:00:00 of the
     * chosen day; 0 means no start date chosen yet, and scanInbox rejects the scan in that case.
     */
    private long beginDateEpoch = 0L;
    /**
     * Upper bound as an epoch at 23:59:59 of the chosen day, so messages from the whole end day
     * fall inside the inclusive range; 0 means unset.
     */
    private long endDateEpoch = 0L;
    private AppCompatImageView pic_bank;
    private TextView banksSp;
    private TextView beginDatePickerBtn;
    private TextView endDatePickerBtn;
    /**
     * Start and end date strings in year/month/day form; they seed the pickers when reopened and
     * are initialised to today's Iranian date after locale conversion.
     */
    String startDate;
    String endDate;
    private Button submitBtn;
    /**
     * Rebuilt on every opening of the bank list; the adapter's click position indexes into it, so
     * index 0 is always the catch-all entry.
     */
    private List<String> sortedBankNames;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_sms_scan, container, false);

        pic_bank = v.findViewById(R.id.pic_bank);
        banksSp = (TextView) v.findViewById(R.id.banks_sp);
        JavaDateFormatter javaDateFormatter = new JavaDateFormatter();
        DateTimeData DateTime = javaDateFormatter.getIranianDateData();
        // Both bounds start as the same converted current date, so the pickers open on today until
        // the user submits a value.
        startDate = DateFormatter.convertLocaleDate(DateTime.toString());
        endDate = DateFormatter.convertLocaleDate(DateTime.toString());
        beginDatePickerBtn = (TextView) v.findViewById(R.id.beginDatePicker_btn);
        beginDatePickerBtn.setOnClickListener((view)-> {
            startingDate();
        });

        endDatePickerBtn = (TextView) v.findViewById(R.id.endDatePicker_btn);
        endDatePickerBtn.setOnClickListener((view)-> {
            endDate();
        });

        submitBtn = (Button) v.findViewById(R.id.submit_btn);
        submitBtn.setOnClickListener((view)-> {
            // Any exception thrown during the query or dialog setup ends in a retry toast rather
            // than a crash.
            try {
                scanInbox();
            }catch (Exception ex){
                ToastKt.showToast(getActivity(), getResources().getString(R.string.try_again));
            }
        });

        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Matches the initial value of temp so the label and the scan target agree before the user
        // picks anything.
        banksSp.setText("همه بانک ها");
        banksSp.setOnClickListener((v) -> {
            loadList();
        });
    }

    private void loadList(){
        // Prepending the catch-all label before the sorted names keeps it first, because sorting
        // happens inside getBankNames, before it is appended.
        sortedBankNames = new ArrayList<>();
        sortedBankNames.add("همه بانک ها");
        sortedBankNames.addAll(getBankNames());
        Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the rounded list layout show without the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.list_bank);

        RecyclerView rv = dialog.findViewById(R.id.rep_accselector_banklist);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));

        AdapterBank adapter = new AdapterBank(getContext(), sortedBankNames);
        rv.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // The listener receives the clicked row position and returns null, which satisfies the
        // adapter's callback type. It stores the name, updates the label and the bank icon, then
        // closes the list.
        adapter.setOnItemClickListener((position) -> {
            temp = sortedBankNames.get(position);
            banksSp.setText(temp);
            pic_bank.setImageDrawable(getResources().getDrawable(UtlitiKt.picBank(temp)));
            dialog.dismiss();
            return null;
        });
        dialog.show();
    }

    /**
     * Maps a bank name to the sender numbers its SMS come from. For the catch-all label, it
     * concatenates every bank's numbers, skipping banks that have none; for example, two banks
     * with numbers {A, B} and {C} give [A, B, C]. For any other name, it returns the numbers of
     * the first bank whose name matches exactly.
     */
    private String[] getNumbersByBank(String bankName){
        List<String> listNumbers = new ArrayList<String>();
        String[] result = null;
        if (bankName.equals("همه بانک ها")){
            listNumbers.clear();
            PatternProvider provider = new PatternProvider();
            List<SMSBank> banks = provider.getAll();
            for (SMSBank sms : banks) {
                if (sms.getNumbers() != null) {
                    listNumbers.addAll(Arrays.asList(sms.getNumbers()));
                }
            }
            // An empty list gives a zero-length array here, not null.
            result = listNumbers.toArray(new String[0]);

        }else {
            PatternProvider provider = new PatternProvider();
            List<SMSBank> banks = provider.getAll();
            for (SMSBank sms : banks) {
                if (sms.getName().equals(bankName)) {
                    // The provider's own array is returned directly, and the loop stops at the
                    // first match, so a later bank with a duplicate name is ignored.
                    result = sms.getNumbers();
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Collects the name of every bank, removes duplicates through a HashSet (which loses order),
     * and then restores a stable order by sorting with a Persian collator.
     */
    private ArrayList<String> getBankNames() {
        ArrayList<String> banksList = new ArrayList<>();
        PatternProvider provider = new PatternProvider();
        List<SMSBank> banks = provider.getAll();
        if (banks != null) {
            for (SMSBank sms : banks) {
                banksList.add(sms.getName());
            }
            HashSet<String> hashSet = new HashSet<>(banksList);
            banksList.clear();
            banksList.addAll(hashSet);
            Collator coll = Collator.getInstance(new Locale("fa", "IR"));
            // PRIMARY strength compares base letters only, so names that differ only in diacritics
            // or case sort as equal.
            coll.setStrength(Collator.PRIMARY);
            Collections.sort(banksList, coll);

        }else {
            // When the provider yields no list, the sheet closes instead of showing an empty
            // picker; the caller still receives an empty list.
            dismiss();
        }
        return banksList;
    }

    /**
     * Opens a year, month and day picker sheet preloaded with the current start date and, on
     * submit, stores the formatted date and its start-of-day epoch.
     */
    public void startingDate() {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(getContext());
        bottomSheetDialog.setContentView(R.layout.timepickerdialog);
        TextView title = (TextView) bottomSheetDialog.findViewById(R.id.title);
        title.setText(R.string.select_date);
        NumberPicker yearPicker = (NumberPicker) bottomSheetDialog.findViewById(R.id.yearpicker);
        NumberPicker monthPicker = (NumberPicker) bottomSheetDialog.findViewById(R.id.monthpicker);
        NumberPicker dayPicker = (NumberPicker) bottomSheetDialog.findViewById(R.id.daypicker);
        Button setDateBtn = (Button) bottomSheetDialog.findViewById(R.id.submitDate);
        // Caps the day wheel by month: months 1 to 6 allow day 31, and months 7 to 12 allow 30. It
        // runs only when the user turns the month wheel, not when setValue positions it below.
        monthPicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            if (picker == monthPicker) {
                if (newVal <= 6) {
                    dayPicker.setMaxValue(31);
                } else {
                    dayPicker.setMaxValue(30);
                }
            }
        });

        // The year range depends on the app calendar. The default is Iranian years from 1390 to
        // the current Iranian year. Gregorian uses 2010 to the current Gregorian year, and Hijri
        // uses the fixed span 1430 to 1450.
        JavaDateFormatter javaDateFormatter = new JavaDateFormatter();
        int year = javaDateFormatter.getIranianYear();
        int firstYear = 1390;
        if (Localize.getCalendar() == CalendarTypes.Gregorian) {
            firstYear = 2010;
            year = javaDateFormatter.getGregorianYear();

        } else if (Localize.getCalendar() == CalendarTypes.Hijri) {
            firstYear = 1430;
            year = 1450;
        }
        yearPicker.setMinValue(firstYear);
        yearPicker.setMaxValue(year);
        // Wrapping lets the wheel jump from the last year back to the first.
        yearPicker.setWrapSelectorWheel(true);

        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        monthPicker.setDisplayedValues(DateFormatter.getMonthNames());

        dayPicker.setMinValue(1);
        dayPicker.setMaxValue(31);

        String transactionDate;
        // A blank or one-character start string falls back to today's Iranian date; otherwise the
        // stored string is converted to the locale form the pickers read.
        if (startDate.trim().length() > 1) {
            transactionDate = DateFormatter.convertLocaleDate(startDate);
        } else {
            String currentDate = javaDateFormatter.getIranianDateFormatted();
            transactionDate = DateFormatter.convertLocaleDate(currentDate);
        }
        yearPicker.setValue(DateFormatter.getYear(transactionDate));
        monthPicker.setValue(DateFormatter.getMonth(transactionDate));
        dayPicker.setValue(DateFormatter.getDay(transactionDate));
        setDateBtn.setOnClickListener((v) -> {
            // Month and day are zero-padded, so year 1402, month 3, day 7 becomes "1402/03/07",
            // the same shape the date parser reads back when the sheet is reopened.
            String date = yearPicker.getValue() + "/" + String.format("%02d", monthPicker.getValue()) + "/" + String.format("%02d", dayPicker.getValue());
            startDate = date;
            // The picked date is converted to Shamsi and then to a Gregorian epoch at 0:00:00,
            // matching the millisecond date column the SMS query filters on.
            beginDateEpoch = DateFormatter.convertShamsiToGregorianEpoch(DateFormatter.convertLocaleDateToShamsi(date), 0, 0, 0);
            beginDatePickerBtn.setText(date);
            bottomSheetDialog.dismiss();
        });
        bottomSheetDialog.show();
    }

    /**
     * Same sheet as startingDate, but it edits endDate and endDateEpoch.
     */
    public void endDate() {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(getContext());
        bottomSheetDialog.setContentView(R.layout.timepickerdialog);
        TextView title = (TextView) bottomSheetDialog.findViewById(R.id.title);
        title.setText(R.string.select_date);
        NumberPicker yearPicker = (NumberPicker) bottomSheetDialog.findViewById(R.id.yearpicker);
        NumberPicker monthPicker = (NumberPicker) bottomSheetDialog.findViewById(R.id.monthpicker);
        NumberPicker dayPicker = (NumberPicker) bottomSheetDialog.findViewById(R.id.daypicker);
        Button setDateBtn = (Button) bottomSheetDialog.findViewById(R.id.submitDate);
        monthPicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            if (picker == monthPicker) {
                if (newVal <= 6) {
                    dayPicker.setMaxValue(31);
                } else {
                    dayPicker.setMaxValue(30);
                }
            }
        });

        JavaDateFormatter javaDateFormatter = new JavaDateFormatter();
        int year = javaDateFormatter.getIranianYear();
        int firstYear = 1390;
        if (Localize.getCalendar() == CalendarTypes.Gregorian) {
            firstYear = 2010;
            year = javaDateFormatter.getGregorianYear();

        } else if (Localize.getCalendar() == CalendarTypes.Hijri) {
            firstYear = 1430;
            year = 1450;
        }
        yearPicker.setMinValue(firstYear);
        yearPicker.setMaxValue(year);
        yearPicker.setWrapSelectorWheel(true);

        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        monthPicker.setDisplayedValues(DateFormatter.getMonthNames());

        dayPicker.setMinValue(1);
        dayPicker.setMaxValue(31);

        String transactionDate;
        if (endDate.trim().length() > 1) {
            transactionDate = DateFormatter.convertLocaleDate(endDate);
        } else {
            String currentDate = javaDateFormatter.getIranianDateFormatted();
            transactionDate = DateFormatter.convertLocaleDate(currentDate);
        }
        yearPicker.setValue(DateFormatter.getYear(transactionDate));
        monthPicker.setValue(DateFormatter.getMonth(transactionDate));
        dayPicker.setValue(DateFormatter.getDay(transactionDate));
        setDateBtn.setOnClickListener((v) -> {
            String date = yearPicker.getValue() + "/" + String.format("%02d", monthPicker.getValue()) + "/" + String.format("%02d", dayPicker.getValue());
            endDate = date;
            // Using 23:59:59 makes the end bound inclusive of the entire chosen day, so picking
            // the same day for both bounds still covers that day.
            endDateEpoch = DateFormatter.convertShamsiToGregorianEpoch(DateFormatter.convertLocaleDateToShamsi(date), 23, 59, 59);
            endDatePickerBtn.setText(date);
            bottomSheetDialog.dismiss();
        });
        bottomSheetDialog.show();
    }

    /**
     * Validates the bounds in order (start set, end set, start not after end), showing a specific
     * error dialog for the first failure. It then queries the inbox and, if anything matches, asks
     * before importing.
     */
    public void scanInbox() {
        if (beginDateEpoch == 0L) {
            CustomDialog.makeErrorDialog(getContext(), getResources().getString(R.string.begin_date), getResources().getString(R.string.select_begin_date));
        } else if (endDateEpoch == 0L) {
            CustomDialog.makeErrorDialog(getContext(), getResources().getString(R.string.end_date), getResources().getString(R.string.select_end_date));
        } else if (beginDateEpoch > endDateEpoch) {
            CustomDialog.makeErrorDialog(getContext(), getResources().getString(R.string.select_date), getResources().getString(R.string.beginDate_elder_or_equal_endDate));
        } else {
            SMSGateway gateway = new SMSGateway(getContext());
            // Sender numbers are passed as selection arguments rather than concatenated, while the
            // epoch bounds are numeric fields inserted directly into the selection.
            String[] senders = getNumbersByBank(temp);
            // build "(?, ?, ...)" with one placeholder per sender number
            StringBuilder sb = new StringBuilder();
            sb.append("(");
            for (int i = 0; i < senders.length; i++) {
                sb.append("?");
                sb.append(", ");
            }
            // Removes the trailing ", " after the last placeholder; for three senders "(?, ?, ?, "
            // becomes "(?, ?, ?)".
            sb.delete(sb.length() - 2, sb.length());
            sb.append(")");
            final Cursor cursor;
            // From KitKat on, the Telephony SMS content URI is used; older versions query the raw
            // inbox URI. Both project address, body and date in that column order, which the
            // indices 0 and 1 below rely on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                cursor = getContext().getContentResolver().query(Telephony.Sms.CONTENT_URI,
                        new String[]{"address", "body", Telephony.Sms.DATE},
                        "address" + " IN " + sb.toString() + " AND date >= " + beginDateEpoch + " AND date <= " + endDateEpoch,
                        senders,
                        "date ASC");
            } else {
                cursor = getContext().getContentResolver().query(Uri.parse("content://sms/inbox"),
                        new String[]{"address", "body", Telephony.Sms.DATE},
                        "address" + " IN " + sb.toString() + " AND date >= " + beginDateEpoch + " AND date <= " + endDateEpoch,
                        senders,
                        "date asc");
            }
            // moveToFirst both tests for results and positions the cursor on the first row, which
            // the do-while in doInBackground needs so that it processes that row before advancing.
            if (cursor.moveToFirst()) {
                // The cursor stays open while the question dialog is shown. Confirming starts the
                // import, and declining closes it; each path closes it exactly once.
                CustomDialog.makeQuestionDialog(getContext(), getResources().getString(R.string.bank_sms), getString(R.string.sms_found), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Shows determinate progress on the UI thread, reads the shared cursor on
                        // a worker thread, then closes the cursor and reports the count back on
                        // the UI thread.
                        new AsyncTask<Void, Integer, Integer>() {
                            ProgressDialog progressDialog = new ProgressDialog(getContext());

                            @Override
                            protected void onPreExecute() {
                                super.onPreExecute();
                                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                                progressDialog.setMessage(getResources().getString(R.string.pleaseWait));
                                progressDialog.setCancelable(false);
                                progressDialog.setIndeterminate(false);
                                // The bar's maximum is the row count, and progress advances by one
                                // per row, so it reaches the maximum when every row has been
                                // visited.
                                progressDialog.setMax(cursor.getCount());
                                progressDialog.show();
                            }

                            @Override
                            protected void onPostExecute(Integer newSMSCounts) {
                                super.onPostExecute(newSMSCounts);
                                // The cursor is closed only after doInBackground has finished,
                                // because the worker reads it until then.
                                cursor.close();
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                // A positive count means at least one message became a
                                // transaction. Only then does the sheet close and the activity
                                // refresh its pages; otherwise, a no-new-SMS toast is shown.
                                if (newSMSCounts > 0) {
                                    try {
                                        // The sheet may already be gone by the time the task ends,
                                        // so a failing dismiss is swallowed to let the toast and
                                        // refresh still run.
                                        dismiss();
                                    } catch (Exception ignore) {
                                    }
                                    ToastKt.showToast(getActivity(), getResources().getString(R.string.unique_sms_submit, newSMSCounts));
                                    ((SMSActivity) getActivity()).refreshViewpagerAdapter();


                                } else
                                    ToastKt.showToast(getActivity(), getResources().getString(R.string.no_new_sms_found));
                            }

                            @Override
                            protected void onProgressUpdate(Integer... values) {
                                super.onProgressUpdate(values);
                                progressDialog.setProgress(values[0]);
                            }

                            @Override
                            protected Integer doInBackground(Void... Void) {
                                int cnt = 0;
                                int progress = 0;
                                do {
                                    // Column 1 is the body; isUnique on it skips messages the
                                    // gateway has already seen, so rescanning the same range does
                                    // not import them twice.
                                    if (gateway.isUnique(cursor.getString(1))) {
                                        // The body and the sender address (column 0) go to a
                                        // handler built with fresh patterns. Only a non-null
                                        // result from process counts as a new transaction.
                                        if (TextTransactionHandler.createSMSTransactionHandler(cursor.getString(1), cursor.getString(0), new PatternProvider()).process(getContext()) != null)
                                            cnt++;
                                        Log.i("smsTest[0]", cursor.getString(0));
                                    }
                                    // Progress counts every row visited, including skipped
                                    // duplicates, so the bar tracks the cursor rather than the
                                    // number of imports.
                                    progress += 1;
                                    publishProgress(progress);
                                } while (cursor.moveToNext());

                                return cnt;
                            }
                        }.execute();
                        // The question dialog closes as soon as the task is started; the progress
                        // dialog takes over from there.
                        CustomDialog.dialog.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Declining the import releases the cursor without reading any rows.
                        cursor.close();
                        CustomDialog.dialog.dismiss();
                    }
                });
            } else {
                // No matching rows: the cursor is closed right away, and the user is told that no
                // SMS was found.
                cursor.close();
                ToastKt.showToast(getActivity(), getResources().getString(R.string.no_sms_found));
            }
        }
    }
}
