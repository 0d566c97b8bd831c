package app.reminder;

import com.milazo.parmismobile.Class.Dialog.DialogCallback;
import com.milazo.parmismobile.Class.Dialog.ValuesPickedListener;
import com.milazo.parmismobile.Model.Gateways.TaskGateway;
import com.milazo.parmismobile.Task.DetailsTaskActivity;

/**
 * The task form's answers: the date and time picked for the task, and the confirmed delete of the
 * task being edited.
 */
public final class ResultCallback implements DialogCallback, ValuesPickedListener {

    public final DetailsTaskActivity activity;

    public ResultCallback(DetailsTaskActivity activity) {
        this.activity = activity;
    }

    /**
     * The picked date (yyyy/MM/dd, in the chosen calendar) and time (HH:mm) become the task's
     * schedule, the date kept in the stored solar form; with a date the alarm may be switched on.
     */
    @Override
    public void onValuesPicked(String date, String time) {
        activity.date = com.google.firebase.DateConversions.convertLocaleDateToShamsi(date);
        activity.time = time;
        activity.dateTime.setText(date + " - " + time);
        activity.switchAlarm.setClickable(true);
    }

    /**
     * Delete confirmed: the task and its reminder go, and the form closes (the list reloads on its
     * return).
     */
    @Override
    public void onClose() {
        int taskId = activity.editTask.getTaskID();
        ((TaskGateway) activity.presenter.gateway).deleteTask(taskId);
        new TaskReminder(activity, false).cancelReminder(taskId);
        activity.finish();
    }
}
