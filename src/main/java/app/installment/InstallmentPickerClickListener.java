/*
 * One click handler class serves two unrelated pickers, chosen by the constructor used: the
 * InstDetailsActivity constructor sets mode 0 and the SubAccountExpandableAdapter constructor sets
 * mode 1. Mode 0 computes the next due date after the last stored installment and opens a date
 * picker tied to the given TextView. Mode 1 stores a chosen group and child account into the
 * ExcelAccountPickerActivity selection arrays, shows them on its button and closes the account
 * dialog. The target, position, count and view fields mean different things in each mode.
 */
package app.installment;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import app.tasks.ItemSelectListener;

import com.google.firebase.DateConversions;
import com.milazo.parmismobile.Class.Dialog.FiscalYearController;
import com.milazo.parmismobile.Installment.InstDetailsActivity;
import com.milazo.parmismobile.Model.Objects.InstallmentDetail;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Reports.ExcelAccountPickerActivity;
import com.milazo.parmismobile.Reports.SubAccountExpandableAdapter;

import java.util.List;

public final class InstallmentPickerClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;
    public final int position;
    public final int count;
    public final View view;

    public InstallmentPickerClickListener(InstDetailsActivity activity, int position, int count, TextView dateView) {
        this.mode = 0;
        this.target = activity;
        this.position = position;
        this.count = count;
        this.view = dateView;
    }

    @Override
    public final void onClick(View clickedView) {
        switch (this.mode) {
            case 0:
                InstDetailsActivity instDetailsActivity = (InstDetailsActivity) this.target;
                TextView textView = (TextView) this.view;
                // With no stored installments the calendar is left as it is, so the picker opens
                // on the calendar's current date.
                if (instDetailsActivity.installmentDetails.size() > 0) {
                    List<InstallmentDetail> list = instDetailsActivity.installmentDetails;
                    instDetailsActivity.startDate = list.get(list.size() - 1).getDate();
                    // The last detail's date is split on "/" into three integers passed to setDate
                    // in the order they appear, then advanced by one period. For example, position
                    // 1 with count 2 adds 14 days.
                    instDetailsActivity.calendar.setDate(Integer.parseInt(instDetailsActivity.startDate.split("/")[0]), Integer.parseInt(instDetailsActivity.startDate.split("/")[1]), Integer.parseInt(instDetailsActivity.startDate.split("/")[2]));
                    int periodType = this.position;
                    int periodCount = this.count;
                    if (periodType == 0) {
                        for (int step = 0; step < periodCount; step++) {
                            instDetailsActivity.calendar.addMonth();
                        }
                    } else if (periodType == 1) {
                        instDetailsActivity.calendar.addDays(periodCount * 7);
                    } else if (periodType == 2) {
                        instDetailsActivity.calendar.addDays(periodCount);
                    }
                }
                instDetailsActivity.startDate = DateConversions.toLocaleDate(instDetailsActivity.calendar.getDate());
                // The computed date is stored on the activity and handed to the picker as its
                // starting date; the TextView and the value 12 go to ItemSelectListener.
                new FiscalYearController(instDetailsActivity, instDetailsActivity.startDate, new ItemSelectListener(textView, 12)).showDatePicker();
                return;
            default:
                SubAccountExpandableAdapter subAccountExpandableAdapter = (SubAccountExpandableAdapter) this.target;
                View rowView = this.view;
                int groupPosition = this.position;
                int childPosition = this.count;
                rowView.setBackgroundResource(R.color.Parmis);
                ExcelAccountPickerActivity excelAccountPickerActivity = (ExcelAccountPickerActivity) subAccountExpandableAdapter.host;
                String[] subNames = excelAccountPickerActivity.selectedSubNames;
                // Slot 0 already holds the top-level selection. The group position picks slot 1
                // from unusedList, and the child position picks slot 2 from that group's list in
                // unusedMap.
                subNames[1] = excelAccountPickerActivity.unusedList.get(groupPosition);
                int[] subIds = excelAccountPickerActivity.selectedSubIds;
                // The slot 1 id must be resolved before slot 2, because the child's title_c_id
                // lookup takes subIds[1] as its second argument, just as this lookup takes
                // subIds[0].
                subIds[1] = excelAccountPickerActivity.database.title_c_id(excelAccountPickerActivity.unusedList.get(groupPosition), subIds[0]);
                Log.d(" listheader is ", subNames[1]);
                List children = (List) excelAccountPickerActivity.unusedMap.get(excelAccountPickerActivity.unusedList.get(groupPosition));
                subNames[2] = (String) children.get(childPosition);
                subIds[2] = excelAccountPickerActivity.database.title_c_id((String) ((List) excelAccountPickerActivity.unusedMap.get(excelAccountPickerActivity.unusedList.get(groupPosition))).get(childPosition), subIds[1]);
                // All three names and ids are copied into the selectedNames and selectedIds
                // arrays. The button then lists them from the deepest level up: child, group, top.
                String[] names = excelAccountPickerActivity.selectedNames;
                names[0] = subNames[0];
                names[1] = subNames[1];
                names[2] = subNames[2];
                int[] ids = excelAccountPickerActivity.selectedIds;
                ids[0] = subIds[0];
                ids[1] = subIds[1];
                ids[2] = subIds[2];
                excelAccountPickerActivity.accountSelectorButton.setText(names[2] + " - " + names[1] + " - " + names[0]);
                excelAccountPickerActivity.accountDialog.dismiss();
                return;
        }
    }

    public InstallmentPickerClickListener(SubAccountExpandableAdapter subAccountExpandableAdapter, View rowView, int groupPosition, int childPosition) {
        this.mode = 1;
        this.target = subAccountExpandableAdapter;
        this.view = rowView;
        this.position = groupPosition;
        this.count = childPosition;
    }

}
