/*
 * Handles taps on the cheque page's filter fields and picks one of four actions by the kind fixed
 * at construction: clearing the pay-to field, opening an account selector dialog, or opening a
 * year/month/day picker dialog for the begin date or the end date. It writes into shared fields of
 * CheqPage, including the three picker references, the account adapter and the pay-to value, so
 * later listeners reach the pickers this click installed through the page. A
 * DayRangeChangeListener is attached to the month picker, and the submit button gets a
 * TotalUpdateListener built with the same page, view, icon and dialog.
 */
package app.cheq.listeners;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.common.reflect.ThreeValueHolder;
import com.google.firebase.DateConversions;
import com.milazo.parmismobile.Cheq.CheqPage;
import com.milazo.parmismobile.Class.Localize.CalendarTypes;
import com.milazo.parmismobile.FontAwesome2;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.adapter.AccountSelectorDialogAdapter;

import app.notify.AppHelper;
import calculator.PersianDate;
import app.dialogs.PickerDialog;

import java.util.List;

public final class CheqDateClickListener implements View.OnClickListener {

    /**
     * Page whose database helper, stored dates, picker slots and adapter slot this listener reads
     * and overwrites.
     */
    public final CheqPage page;
    /**
     * Field that shows the chosen or cleared value; it is also passed to the icon update and to
     * the listeners built here.
     */
    public final TextView view;
    public final FontAwesome2 icon;
    /**
     * Selects the action: 0 clears the pay-to field, 1 opens the account selector, 2 picks the
     * begin date, and any other value picks the end date.
     */
    public final int kind;

    public CheqDateClickListener(CheqPage _page, TextView _view, FontAwesome2 _icon, int type) {
        kind = type;
        page = _page;
        view = _view;
        icon = _icon;
    }

    @Override
    public void onClick(View v) {
        PersianDate startingDate;
        switch (kind) {
            case 0:
                // Clearing both the visible text and page.payTo keeps them in agreement before the
                // icon is redrawn from the now empty view.
                view.setText("");
                page.payTo = "";
                page.updateIconState(icon, view);
                break;
            case 1:
                // Element 0 of the returned list feeds the row titles and element 1 the subtitles,
                // so both must be String arrays or the casts throw.
                List listFirstLists = page.databaseHelper.selectParentAccSelector(0);
                String[] firstList = (String[]) listFirstLists.get(0);
                String[] secondList = (String[]) listFirstLists.get(1);
                new AppHelper(4, page).restoreLocaleSettings();
                final Dialog dialog = new Dialog(page);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.accountselector_dialog);
                dialog.getWindow().setBackgroundDrawableResource(17170445);
                ListView firstListView = dialog.findViewById(R.id.accountselector_firstlistView);
                ThreeValueHolder listener = new ThreeValueHolder(page, view, icon, 11, false);
                AccountSelectorDialogAdapter accountAdapter = new AccountSelectorDialogAdapter(page, 17367043, firstList);
                accountAdapter.context = page;
                accountAdapter.rowTitles = firstList;
                accountAdapter.subtitles = secondList;
                // Each of the four per-row state arrays gets three slots, whatever the length of
                // firstList.
                accountAdapter.checkedStates = new int[3];
                accountAdapter.rowIndices = new int[3];
                accountAdapter.keys = new String[3];
                accountAdapter.labels = new String[3];
                accountAdapter.dialog = dialog;
                // The adapter receives a holder built with mode 11 that carries this page, view
                // and icon.
                accountAdapter.typeCache = listener;
                // Stored on the page before it is attached, so other page code reaches the same
                // adapter instance that the list shows.
                page.accountAdapter = accountAdapter;
                firstListView.setAdapter(page.accountAdapter);
                ImageView addItem = dialog.findViewById(R.id.add_account_imageButton);
                addItem.setVisibility(View.INVISIBLE);
                dialog.show();
                break;
            case 2:
                // The begin-date dialog is seeded from the PersianDate in page.primaryColor,
                // copying its year, month and day into the three pickers below.
                startingDate = page.primaryColor;
                final PickerDialog begin = new PickerDialog(page);
                begin.setContentView(R.layout.timepickerdialog);
                TextView tv = begin.findViewById(R.id.title);
                if (tv != null) {
                    tv.setText(R.string.select_begin_date);
                }
                // The page's shared picker slots now point at this dialog's pickers and replace
                // any from an earlier dialog; the change listener reads them through the page.
                page.pickerOne = begin.findViewById(R.id.yearpicker);
                page.pickerTwo = begin.findViewById(R.id.monthpicker);
                page.pickerThree = begin.findViewById(R.id.daypicker);
                Button submit = begin.findViewById(R.id.submitDate);
                // Mode 1 marks the begin-date dialog, and this listener only reacts to the month
                // picker.
                DayRangeChangeListener dayRangeChangeListener = new DayRangeChangeListener(page, 1);
                page.pickerTwo.setOnValueChangedListener(dayRangeChangeListener);
                // year range depends on the active calendar
                int minYear = 1380;
                int maxYear = 1450;
                if (AppHelper.getCalendarType() == CalendarTypes.Gregorian) {
                    minYear = 2010;
                    maxYear = 2050;
                } else if (AppHelper.getCalendarType() == CalendarTypes.Hijri) {
                    minYear = 1430;
                    maxYear = 1500;
                }
                // Bounds are set before the values below, so each setValue is applied against this
                // dialog's final range, e.g. a Gregorian year 2031 inside 2010 to 2050.
                page.pickerOne.setMinValue(minYear);
                page.pickerOne.setMaxValue(maxYear);
                page.pickerOne.setWrapSelectorWheel(true);
                page.pickerTwo.setMinValue(1);
                page.pickerTwo.setMaxValue(12);
                page.pickerTwo.setDisplayedValues(DateConversions.getMonthNames());
                page.pickerThree.setMinValue(1);
                // The day maximum starts at 31 even when months 7 to 12 are preset. Only a later
                // month change lowers it to the month's length.
                page.pickerThree.setMaxValue(31);
                page.pickerOne.setValue(startingDate.year);
                page.pickerTwo.setValue(startingDate.month);
                page.pickerThree.setValue(startingDate.day);
                // The submit listener gets this dialog and mode 1, the same mode given to the
                // begin-date day listener.
                submit.setOnClickListener(new TotalUpdateListener(page, view, icon, begin, 1));
                begin.show();
                break;
            default:
                // Any kind other than 0 to 2 opens the end-date dialog, seeded from
                // page.accentColor; it follows the begin case but uses mode 0 for both listeners.
                startingDate = page.accentColor;
                final PickerDialog end = new PickerDialog(page);
                end.setContentView(R.layout.timepickerdialog);
                TextView title = end.findViewById(R.id.title);
                if (title != null) {
                    title.setText(R.string.select_end_date);
                }
                page.pickerOne = end.findViewById(R.id.yearpicker);
                page.pickerTwo = end.findViewById(R.id.monthpicker);
                page.pickerThree = end.findViewById(R.id.daypicker);
                Button commit = end.findViewById(R.id.submitDate);
                DayRangeChangeListener dayListener = new DayRangeChangeListener(page, 0);
                page.pickerTwo.setOnValueChangedListener(dayListener);
                int beginYear = 1380;
                int endYear = 1450;
                if (AppHelper.getCalendarType() == CalendarTypes.Gregorian) {
                    endYear = 2050;
                    beginYear = 2010;
                } else if (AppHelper.getCalendarType() == CalendarTypes.Hijri) {
                    endYear = 1500;
                    beginYear = 1430;
                }
                page.pickerOne.setMinValue(beginYear);
                page.pickerOne.setMaxValue(endYear);
                page.pickerOne.setWrapSelectorWheel(true);
                page.pickerTwo.setMinValue(1);
                page.pickerTwo.setMaxValue(12);
                page.pickerTwo.setDisplayedValues(DateConversions.getMonthNames());
                page.pickerThree.setMinValue(1);
                page.pickerThree.setMaxValue(31);
                page.pickerOne.setValue(startingDate.year);
                page.pickerTwo.setValue(startingDate.month);
                page.pickerThree.setValue(startingDate.day);
                // In this branch a missing submit button is tolerated: the dialog still shows,
                // with no listener on the button.
                if (commit != null) {
                    commit.setOnClickListener(new TotalUpdateListener(page, view, icon, end, 0));
                }
                end.show();
                break;
        }
    }
}
