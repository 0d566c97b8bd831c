package callbacks;

import com.milazo.parmismobile.Model.Gateways.TaskGateway;
import com.milazo.parmismobile.Model.Objects.Task;
import com.milazo.parmismobile.Class.Dialog.DialogCallback;
import com.milazo.parmismobile.adapter.TaskListAdapter;
import com.milazo.parmismobile.Reports.SummeryActivity;
import com.example.library.BarChartView;
import formatting.AmountFormatter;

/**
 * A listener of several screens, merged into one class by the shrinker; the mode says which:
 * - 4: the cheque list's type choice (CheqPage, its type label and icon), kept for the type
 *   dialog's submit button (SwitchClickListener) to read back;
 * - 6: the summary report's bar chart (the activity, bar titles and values);
 * - 7: the task list's delete, once confirmed (the adapter, the task and its row).
 */
public final class BarClickListener implements DialogCallback, BarChartView.OnViewClickListener {
    public final int mode;
    public final Object page;
    public final Object label;
    public final Object icon;

    public BarClickListener(Object page, int mode, Object label, Object icon) {
        this.page = page;
        this.mode = mode;
        this.label = label;
        this.icon = icon;
    }

    /**
     * Mode 6: the tapped bar's title and value show in the summary page's title text, as a tapped
     * pie slice's label does.
     */
    @Override
    public void onViewClick(int index) {
        if (mode != 6) return;
        String[] titles = (String[]) label;
        float[] values = (float[]) icon;
        ((SummeryActivity) page).titleText.setText(titles[index] + ": " + AmountFormatter.format(values[index]));
    }

    /**
     * Mode 7: the task and its reminder go, and the row leaves the list.
     */
    @Override
    public void onClose() {
        if (mode != 7) return;
        TaskListAdapter adapter = (TaskListAdapter) page;
        Task task = (Task) label;
        ((TaskGateway) adapter.gatewayHolder.gateway).deleteTask(task.getTaskID());
        adapter.popupHelper.cancelReminder(task.getTaskID());
        adapter.tasks.remove(task);
        adapter.notifyDataSetChanged();
    }
}
