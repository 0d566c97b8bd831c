package app.reminder;

import android.view.View;
import android.widget.Button;

import com.milazo.parmismobile.Class.Components.newComponents.Checkbox;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Task.TaskActivity;

import app.dialogs.PickerDialog;

/**
 * Clicks on the task list's bar: mode 1 the add button (add, or cancel the new row); mode 0 (NONE)
 * the filter button, which opens the list settings (group by date, show completed tasks) seeded
 * from the stored choices; its submit stores them and reloads the list.
 */
public final class ActionClickListener implements View.OnClickListener {

    public final TaskActivity activity;
    public final int mode;

    public ActionClickListener(TaskActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 1:
                activity.add(view);
                break;
            default: {
                PickerDialog dialog = new PickerDialog(activity);
                dialog.setContentView(R.layout.dialog_task_setting);
                Checkbox groupByDate = dialog.findViewById(R.id.group_by_date);
                Checkbox showCompleted = dialog.findViewById(R.id.show_completed);
                groupByDate.setChecked(activity.prefs.getBoolean("SortByDateTask", false));
                showCompleted.setChecked(activity.prefs.getBoolean("ShowCompletedTask", false));
                Button submit = dialog.findViewById(R.id.submit_task_setting);
                submit.setOnClickListener(new app.cheq.listeners.ActionClickListener(activity, groupByDate,
                        showCompleted, dialog, app.cheq.listeners.ActionClickListener.ACTION_APPLY_TASK_SETTINGS));
                dialog.show();
                break;
            }
        }
    }
}
