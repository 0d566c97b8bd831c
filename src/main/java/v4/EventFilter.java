package v4;

import android.view.View;

import com.milazo.parmismobile.Class.Components.newComponents.TextView;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.bottomsheet.BottomSheetFilterSms;
import com.milazo.parmismobile.bottomsheet.DatePickerBS;

/**
 * The clicks of the SMS filter sheet. Mode 0 clears the page's filter and closes the sheet, 1
 * applies the chosen range, 2 is the icon beside a date (a filled date is cleared, an empty one is
 * picked), 3 and 4 open the range picker from the start or the end date, and 5 is a quick range (3, 7 or 30 days back,
 * or today) that is marked in the theme colour while the others turn grey.
 */
public final class EventFilter implements View.OnClickListener {
    public final BottomSheetFilterSms sheet;
    public final int mode;

    public EventFilter(BottomSheetFilterSms sheet, int mode) {
        this.sheet = sheet;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0:
                sheet.smsHost.deleteFilter(view);
                sheet.dismiss();
                break;
            case 1:
                sheet.submit(view);
                break;
            case 2: {
                boolean start = view == sheet.startIcon;
                TextView field = start ? sheet.startView : sheet.endView;
                if (field.getText().toString().isEmpty()) {
                    pickDate();
                } else {
                    setDate(start, "");
                }
                break;
            }
            case 3:
                pickDate();
                break;
            case 4:
                pickDate();
                break;
            default: {
                int id = view.getId();
                int days = id == R.id.day3 ? 3 : id == R.id.day7 ? 7 : id == R.id.day30 ? 30 : 0;
                sheet.shiftDateBy(days);
                sheet.resetDayColors();
                ((TextView) view).setTextColor(sheet.getResources().getColor(R.color.parmis));
                break;
            }
        }
    }

    private void pickDate() {
        DatePickerBS picker = new DatePickerBS(new DatePickerBS.Action() {
            @Override
            public void getDate(String startDate, String endDate) {
                setDate(true, startDate);
                setDate(false, endDate);
            }

            @Override
            public void cancel() {
            }
        }, sheet.startDate, sheet.endDate);
        picker.show(sheet.getParentFragmentManager(), "");
    }

    private void setDate(boolean start, String date) {
        if (start) {
            sheet.startDate = date;
            sheet.startView.setText(date);
            sheet.updateIconState(sheet.startIcon, sheet.startView);
        } else {
            sheet.endDate = date;
            sheet.endView.setText(date);
            sheet.updateIconState(sheet.endIcon, sheet.endView);
        }
        sheet.resetDayColors();
    }
}
