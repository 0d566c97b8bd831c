/*
 * Shows a two-page account balance report: a root list of accounts with a footer of totals, and,
 * after a tap, an expandable list of that account's sub-accounts. The date range lives in the text
 * fields firstDate and secDate. Each time-filter choice rewrites them and then reloads whichever
 * page secondPageFlag says is showing. MyBackGroundPrepare fills rootList and the footer, while
 * MyBackGroundExpandedPrepare fills accHashMap and listAccHeader for one parent id and flips the
 * ViewSwitcher forward. The back key and goHome flip back and reload the root list.
 */
package com.milazo.parmismobile.Reports;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.milazo.parmismobile.Adapter.AdapterBalanceSheet;
import com.milazo.parmismobile.Class.DateTimeData;
import com.milazo.parmismobile.Class.Helper.CustomDialog;
import com.milazo.parmismobile.Class.Helper.DateFormatter;
import com.milazo.parmismobile.Class.Helper.JavaDateFormatter;
import com.milazo.parmismobile.Class.Localize.CalendarTypes;
import com.milazo.parmismobile.Class.Localize.LocaleTypes;
import com.milazo.parmismobile.Class.Localize.Localize;
import com.milazo.parmismobile.GetInformationActivity;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.Model.Objects.Account;
import com.milazo.parmismobile.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import net.simonvt.numberpicker.NumberPicker;

public class BalanceSheet extends Activity {
    /**
     * Held as fields so the month listeners in customDate can change the day limits after the
     * dialog is built.
     */
    private NumberPicker startnpYear, startnpMonth, startnpDay, endnpYear, endnpMonth, endnpDay;
    /**
     * Parent id of the account whose sub-accounts fill the second page; a time filter on that page
     * reloads this same id.
     */
    int currentParentId;
    TextView nameTotal, bedTotal, besTotal;
    /**
     * Filled by prepareDataExpList; keys become the group headers and values their children, and
     * the LinkedHashMap order becomes the order of listAccHeader.
     */
    LinkedHashMap<Account, List<Account>> accHashMap;
    ProgressDialog progressDialog;
    List<Account> listAccHeader, rootList;
    ExpandableListView expListView;
    ViewSwitcher switcher;
    /**
     * Range bounds in zero-padded year/month/day text; an empty start with "9999/99/99" as the end
     * means no limit, since those sort before and after any such date.
     */
    String firstDate, secDate;
    View mainListFooter;
    ListView rootListView;
    /**
     * False while the root list shows and true while the expandable list shows; it decides what a
     * filter reloads and what back does.
     */
    boolean secondPageFlag = false;
    JavaDateFormatter jdf;

    /**
     * Each preset button sets firstDate and secDate, reloads the current page and dismisses the
     * dialog; the custom button hands over to customDate instead.
     */
    public void timeFilter(View view) {

        final Dialog timefilterDialog = new Dialog(this);
        timefilterDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        timefilterDialog.setContentView(R.layout.time_filter_dialog);
        timefilterDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Button all = (Button) timefilterDialog.findViewById(R.id.timefilter_all);
        Button year = (Button) timefilterDialog.findViewById(R.id.timefilter_year);
        Button month = (Button) timefilterDialog.findViewById(R.id.timefilter_month);
        Button week = (Button) timefilterDialog.findViewById(R.id.timefilter_week);
        Button custom = (Button) timefilterDialog.findViewById(R.id.timefilter_custom);
        Button day = (Button) timefilterDialog.findViewById(R.id.timefilter_day);

        week.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JavaDateFormatter jdf = new JavaDateFormatter();
                DateTimeData dateTime = jdf.getIranianDateData();
                // The week start comes from the activity's formatter field, while the local
                // formatter only supplies today's date data.
                String beginDate = BalanceSheet.this.jdf.getStartOfWeek(dateTime);
                // The week start is split at its first and last slash to build a DateTimeData,
                // e.g. "1402/05/14" gives 1402, 5 and 14, which getEndOfWeek then takes as input.
                int firstSplash = beginDate.indexOf("/");
                int secondSplash = beginDate.lastIndexOf("/");
                DateTimeData start = new DateTimeData(Integer.parseInt(beginDate.substring(0, firstSplash)),
                        Integer.parseInt(beginDate.substring(firstSplash + 1, secondSplash)),
                        Integer.parseInt(beginDate.substring(secondSplash + 1)));
                String endDate = BalanceSheet.this.jdf.getEndOfWeek(start);
                firstDate = beginDate;
                secDate = endDate;
                if (!secondPageFlag) {
                    prepareDateList();
                } else {
                    new MyBackGroundExpandedPrepare().execute(currentParentId);
                }
                timefilterDialog.dismiss();
            }
        });

        day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Today is rebuilt with a zero-padded month and day so that text comparison orders
                // it correctly, e.g. year 1402, month 5, day 3 gives "1402/05/03"; start and end
                // are the same day.
                String today = DateFormatter.convertLocaleDate(BalanceSheet.this.jdf.getIranianDateFormatted());
                int dayN = DateFormatter.getDay(today);
                int monthN = DateFormatter.getMonth(today);
                int yearN = DateFormatter.getYear(today);
                firstDate = yearN + "/" + String.format("%02d", monthN) + "/" + String.format("%02d", dayN);
                firstDate = DateFormatter.convertLocaleDateToShamsi(firstDate);
                secDate = firstDate;
                if (!secondPageFlag) {
                    prepareDateList();
                } else {
                    new MyBackGroundExpandedPrepare().execute(currentParentId);
                }
                timefilterDialog.dismiss();
            }
        });

        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The widest range, the same one onCreate starts with.
                firstDate = "";
                secDate = "9999/99/99";
                if (!secondPageFlag) {
                    prepareDateList();
                } else {
                    new MyBackGroundExpandedPrepare().execute(currentParentId);
                }
                timefilterDialog.dismiss();
            }
        });

        year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String today = DateFormatter.convertLocaleDate(BalanceSheet.this.jdf.getIranianDateFormatted());
                // The year is the text before the first slash; e.g. "1402/05/14" gives the bounds
                // "1402/01/01" and "1403/01/01", each passed through convertLocaleDateToShamsi.
                int slashPos = today.indexOf("/");
                String year = today.substring(0, slashPos);
                String firstStr = year + "/01/01";
                firstDate = DateFormatter.convertLocaleDateToShamsi(firstStr);
                int yearInt = Integer.valueOf(year) + 1;
                firstStr = yearInt + "/01/01";
                secDate = DateFormatter.convertLocaleDateToShamsi(firstStr);
                if (!secondPageFlag) {
                    prepareDateList();
                } else {
                    new MyBackGroundExpandedPrepare().execute(currentParentId);
                }
                timefilterDialog.dismiss();
            }
        });

        month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String today = DateFormatter.convertLocaleDate(BalanceSheet.this.jdf.getIranianDateFormatted());
                int month = DateFormatter.getMonth(today);
                int year = DateFormatter.getYear(today);
                // First day of the current month, e.g. month 5 of 1402 gives "1402/05/01".
                String firstStr = year + "/" + String.format("%02d", month) + "/01";
                // A Gregorian or Hijri month ends on its own last day; a solar one keeps day 31,
                // which as text also takes in a month of 30 days.
                String endStr = year + "/" + String.format("%02d", month) + "/" + (Localize.getCalendar() == CalendarTypes.Gregorian ? java.time.YearMonth.of(year, month).lengthOfMonth()
                        : Localize.getCalendar() == CalendarTypes.Hijri ? new org.joda.time.LocalDate(year, month, 1, org.joda.time.chrono.IslamicChronology.getInstance()).dayOfMonth().getMaximumValue() : 31);
                // Both bounds are built in the locale calendar and only then converted.
                firstDate = DateFormatter.convertLocaleDateToShamsi(firstStr);
                secDate = DateFormatter.convertLocaleDateToShamsi(endStr);
                if (!secondPageFlag) {
                    prepareDateList();
                } else {
                    new MyBackGroundExpandedPrepare().execute(currentParentId);
                }
                timefilterDialog.dismiss();
            }
        });

        custom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDate();
                timefilterDialog.dismiss();
            }
        });

        timefilterDialog.show();
    }

    /**
     * The adapter set here wraps whatever rootList holds at the call; MyBackGroundPrepare's
     * onPostExecute later sets a new adapter over the reloaded list.
     */
    public void prepareDateList() {
        new MyBackGroundPrepare().execute();
        rootListView.setAdapter(new MyAccListAdapter(this, android.R.layout.simple_list_item_1, rootList));
    }

    /**
     * Builds a dialog with start and end pickers, defaulting to today and to 30 days ahead. OK
     * builds padded dates, checks their order, converts both and reloads the current page like the
     * presets do.
     */
    public void customDate() {
        final Dialog customDialog = new Dialog(this);
        customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        customDialog.setContentView(R.layout.timepicker_dialog);

        // In landscape the dialog window is widened to the full screen width.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            Window customDialogWindow = customDialog.getWindow();
            params.copyFrom(customDialogWindow.getAttributes());
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            customDialogWindow.setAttributes((android.view.WindowManager.LayoutParams) params);
        }

        startnpYear = (NumberPicker) customDialog.findViewById(R.id.start_yearpicker);
        startnpMonth = (NumberPicker) customDialog.findViewById(R.id.start_monthpicker);
        startnpDay = (NumberPicker) customDialog.findViewById(R.id.start_daypicker);
        endnpDay = (NumberPicker) customDialog.findViewById(R.id.end_daypicker);
        endnpMonth = (NumberPicker) customDialog.findViewById(R.id.end_monthpicker);
        endnpYear = (NumberPicker) customDialog.findViewById(R.id.end_yearpicker);

        Button ok = (Button) customDialog.findViewById(R.id.timepicker_dialog_ok);
        Button cancel = (Button) customDialog.findViewById(R.id.timepicker_dialog_cancel);

        // months 1-6 have 31 days, the rest 30
        NumberPicker.OnValueChangeListener endListener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (picker == endnpMonth) {
                    if (newVal <= 6) {
                        endnpDay.setMaxValue(31);
                    } else {
                        endnpDay.setMaxValue(30);
                    }
                }
            }
        };

        NumberPicker.OnValueChangeListener startListener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (picker == startnpMonth) {
                    if (newVal <= 6) {
                        startnpDay.setMaxValue(31);
                    } else {
                        startnpDay.setMaxValue(30);
                    }
                }
            }
        };

        startnpMonth.setOnValueChangedListener(startListener);
        // The year limits default to 1380–1450 for any calendar other than Gregorian (2010–2050)
        // and Hijri (1430–1500); both year pickers share them.
        int min = 1380;
        int max = 1450;
        if (Localize.getCalendar() == CalendarTypes.Gregorian) {
            min = 2010;
            max = 2050;
        } else if (Localize.getCalendar() == CalendarTypes.Hijri) {
            min = 1430;
            max = 1500;
        }

        startnpYear.setMinValue(min);
        startnpYear.setMaxValue(max);
        startnpYear.setWrapSelectorWheel(true);
        startnpMonth.setMinValue(1);
        startnpMonth.setMaxValue(12);
        // The month pickers show names from DateFormatter but their values stay 1–12, which is
        // what the date strings are built from.
        startnpMonth.setDisplayedValues(DateFormatter.getMonthNames());
        startnpDay.setMinValue(1);
        startnpDay.setMaxValue(31);

        // Today in the locale calendar becomes the default start.
        String today = DateFormatter.convertLocaleDate((new JavaDateFormatter().getIranianDateFormatted()));
        int yearNumberPicker = DateFormatter.getYear(today);
        int monthNumberPicker = DateFormatter.getMonth(today);
        int dayNumberPicker = DateFormatter.getDay(today);
        startnpYear.setValue(yearNumberPicker);
        startnpMonth.setValue(monthNumberPicker);
        startnpDay.setValue(dayNumberPicker);

        endnpMonth.setOnValueChangedListener(endListener);
        endnpYear.setMinValue(min);
        endnpYear.setMaxValue(max);
        endnpYear.setWrapSelectorWheel(true);
        endnpMonth.setMinValue(1);
        endnpMonth.setMaxValue(12);
        endnpMonth.setDisplayedValues(DateFormatter.getMonthNames());
        endnpDay.setMinValue(1);
        endnpDay.setMaxValue(31);

        JavaDateFormatter jdf = new JavaDateFormatter();

        // Only this local formatter moves 30 days ahead; the activity's jdf field is left
        // untouched, and the shifted date becomes the default end.
        jdf.nextDay(30);
        today = DateFormatter.convertLocaleDate((jdf.getIranianDateFormatted()));
        yearNumberPicker = DateFormatter.getYear(today);
        monthNumberPicker = DateFormatter.getMonth(today);
        dayNumberPicker = DateFormatter.getDay(today);
        endnpYear.setValue(yearNumberPicker);
        endnpMonth.setValue(monthNumberPicker);
        endnpDay.setValue(dayNumberPicker);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Padding keeps the text comparison right: without it "1402/5/03" would sort after
                // "1402/10/01", because '5' is greater than '1'.
                String toDate = endnpYear.getValue() + "/" + String.format("%02d", endnpMonth.getValue()) + "/" + String.format("%02d", endnpDay.getValue());
                String fromDate = startnpYear.getValue() + "/" + String.format("%02d", startnpMonth.getValue()) + "/" + String.format("%02d", startnpDay.getValue());
                // When the check fails, the dialog stays open and an error dialog is shown over
                // it.
                if (dateChecking(toDate, fromDate)) {
                    firstDate = fromDate;
                    secDate = toDate;
                    firstDate = DateFormatter.convertLocaleDateToShamsi(firstDate);
                    secDate = DateFormatter.convertLocaleDateToShamsi(secDate);
                    if (!secondPageFlag) {
                        prepareDateList();
                    } else {
                        new MyBackGroundExpandedPrepare().execute(currentParentId);
                    }
                    customDialog.dismiss();
                } else {
                    CustomDialog.makeErrorDialog(BalanceSheet.this, getString(R.string.parmis), getString(R.string.alert_endDate_lower_beginDate));
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
            }
        });

        customDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The locale is set before setContentView, so the inflated layout picks it up.
        super.onCreate(savedInstanceState);
        Localize localize = new Localize(this);
        localize.setCurrentLocale();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.balance_sheet);
        jdf = new JavaDateFormatter();
        switcher = (ViewSwitcher) findViewById(R.id.balance_sheet_viewSwitcher);
        rootListView = (ListView) switcher.findViewById(R.id.balance_sheet_list);
        expListView = (ExpandableListView) switcher.findViewById(R.id.balance_sheet_expandableList);

        // The report opens with the unlimited range.
        secDate = "9999/99/99";
        firstDate = "";

        // The first load starts here; its views are filled in onPostExecute on the UI thread,
        // after the rest of onCreate has run.
        new MyBackGroundPrepare().execute();

        rootListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows whose id is -2 do not open a sub-account page.
                if (rootList.get(position).getId() != -2)
                    new MyBackGroundExpandedPrepare().execute(rootList.get(position).getId());
            }
        });

        // The footer reuses the row layout of the list items, so the totals line up under the same
        // columns.
        mainListFooter = getLayoutInflater().inflate(R.layout.balance_sheet_firtpage_row, null);
        mainListFooter.setBackgroundColor(Color.parseColor("#ff363636"));
        bedTotal = (TextView) mainListFooter.findViewById(R.id.balancesheet_row_bedehkar);
        besTotal = (TextView) mainListFooter.findViewById(R.id.balancesheet_row_bestankar);
        nameTotal = (TextView) mainListFooter.findViewById(R.id.balancesheet_row_name);
        bedTotal.setTextColor(Color.WHITE);
        besTotal.setTextColor(Color.WHITE);
        nameTotal.setTextColor(Color.WHITE);
        ImageButton help = (ImageButton) findViewById(R.id.help);
        // The help button is shown only for the PersianIR locale.
        if (Localize.getLocale() != LocaleTypes.PersianIR) {
            help.setVisibility(View.INVISIBLE);
        }
        // The footer is added as not selectable, so taps on it never reach the item listener,
        // whose position would otherwise fall past the end of rootList.
        rootListView.addFooterView(mainListFooter, null, false);
    }

    /**
     * Compares the padded strings with String.compareTo; equal dates pass, which lets a single-day
     * range through.
     */
    public boolean dateChecking(String toDate, String fromDate) {
        if (fromDate.compareTo(toDate) <= 0) {
            return true;
        }
        return false;
    }

    /**
     * Each call makes a new dialog and overwrites the field, so the dismiss in onPostExecute
     * closes the latest one.
     */
    private void showProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Runs on the worker thread from MyBackGroundExpandedPrepare. It loads the sub-accounts of
     * accId within the current range, records accId in currentParentId for later filter reloads,
     * and copies the keys into listAccHeader in map order.
     */
    public void prepareDataExpList(int accId) {
        MyDatabaseHelper myDatabase = new MyDatabaseHelper(this);
        accHashMap = myDatabase.getSubAcc_Balance(accId, firstDate, secDate, 1);
        currentParentId = accId;
        listAccHeader = new ArrayList<>();
        for (Account account : accHashMap.keySet()) {
            Log.d("subAccount names ", account.getTitle());
            listAccHeader.add(account);
        }
    }

    /**
     * Mirrors the back key: on the second page it returns to the root list and reloads it;
     * otherwise it closes the activity.
     */
    public void goHome(View v) {
        if (secondPageFlag) {
            switcher.showPrevious();
            new MyBackGroundPrepare().execute();
            secondPageFlag = false;
        } else
            this.finish();
    }

    public void moreInfo(View v) {
        Intent info = new Intent(BalanceSheet.this, GetInformationActivity.class);
        info.putExtra("From", "BalanceSheet");
        startActivity(info);
    }

    /**
     * Loads rootList for the current range on a worker thread, then sums the balances into the
     * footer and sets the list adapter on the UI thread.
     */
    public class MyBackGroundPrepare extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                // Negative balances add to neg and all others, zero included, add to pos; e.g.
                // balances -200, 50 and 0 give neg = -200 and pos = 50, so the footer shows 200
                // and 50.
                double neg = 0, pos = 0;
                for (Account account : rootList) {
                    Log.d("in for balanceSheet", account.getTitle());
                    if (account.getTotalBalance() < 0) {
                        neg += account.getTotalBalance();
                    } else {
                        pos += account.getTotalBalance();
                    }
                    Log.d("neg Total is ", "" + new DecimalFormat(" ###,###.##").format(neg));
                    Log.d("pos Total", "" + new DecimalFormat(" ###,###.##").format(pos));
                }
                // neg is negated so that the debit total prints as a positive amount. The pattern
                // adds a leading space, groups thousands and keeps up to two decimals, e.g.
                // 1234567.891 becomes " 1,234,567.89".
                bedTotal.setText("" + new DecimalFormat(" ###,###.##").format(-neg));
                besTotal.setText("" + new DecimalFormat(" ###,###.##").format(pos));
                nameTotal.setText(R.string.total);
                rootListView.setAdapter(new MyAccListAdapter(BalanceSheet.this, android.R.layout.simple_list_item_1, rootList));
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            showProgressDialog();
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... arg0) {
            MyDatabaseHelper myDatabase = new MyDatabaseHelper(BalanceSheet.this);

            if (firstDate.equals("")) {
                // Assigns the shared rootList field from the worker thread; it is read afterwards
                // in onPostExecute.
                rootList = myDatabase.getTempRootBalanceSheet(firstDate, secDate);
            } else rootList = myDatabase.getTempRootBalanceSheet(firstDate, secDate);
            return true;
        }
    }

    /**
     * Takes a parent account id and returns it, or -1 when no id was passed; with -1,
     * onPostExecute only closes the progress dialog.
     */
    public class MyBackGroundExpandedPrepare extends AsyncTask<Integer, Void, Integer> {

        @Override
        protected void onPostExecute(Integer result) {
            if (result != -1) {
                // The parent id is passed to AdapterBalanceSheet along with the headers and the
                // map built by prepareDataExpList.
                expListView.setAdapter(new AdapterBalanceSheet(BalanceSheet.this, listAccHeader, accHashMap, result));
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // The page is switched only on the first open; a filter reload while already on
                // the second page just replaces the adapter.
                if (!secondPageFlag) {
                    switcher.showNext();
                    secondPageFlag = true;
                }
            } else {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            showProgressDialog();

            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            // A null array or a null first element yields -1, so the background query is skipped.
            if (params != null && params[0] != null) {
                int accId = params[0];
                prepareDataExpList(accId);
                return accId;
            } else {
                return -1;
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On the second page, back returns to the root list and reloads it instead of leaving; any
        // other key, or back on the first page, gets default handling.
        if (secondPageFlag && keyCode == KeyEvent.KEYCODE_BACK) {
            switcher.showPrevious();
            new MyBackGroundPrepare().execute();
            secondPageFlag = false;
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Draws each root account in the same row layout as the footer, putting the balance under one
     * of the two amount columns.
     */
    private class MyAccListAdapter extends ArrayAdapter<Account> {
        List<Account> _accountList;

        public MyAccListAdapter(Context context, int textViewResourceId, List<Account> objects) {
            super(context, textViewResourceId, objects);
            this._accountList = objects;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View itemView = convertView;
            // A recycled row is reused and only its texts are reset below.
            if (itemView == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                itemView = inflater.inflate(R.layout.balance_sheet_firtpage_row, parent, false);
            }

            TextView name = (TextView) itemView.findViewById(R.id.balancesheet_row_name);
            TextView bedehkar = (TextView) itemView.findViewById(R.id.balancesheet_row_bedehkar);
            TextView bestankar = (TextView) itemView.findViewById(R.id.balancesheet_row_bestankar);

            Account account = _accountList.get(position);
            name.setText(account.getTitle());
            // A negative balance shows as a positive amount under bedehkar with "0" under
            // bestankar; zero or positive goes under bestankar. E.g. -1500 shows " 1,500" and "0".
            if (account.getTotalBalance() < 0) {
                bedehkar.setText("" + new DecimalFormat(" ###,###.##").format(-account.getTotalBalance()));
                new DecimalFormat(" ###,###.##").format(-account.getTotalBalance());
                bestankar.setText("0");
            } else {
                bestankar.setText("" + new DecimalFormat(" ###,###.##").format(account.getTotalBalance()));
                bedehkar.setText("0");
            }
            return itemView;
        }
    }
}
