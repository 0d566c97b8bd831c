package app.reminder;

import android.view.View;

import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Task.DetailsTaskActivity;

/**
 * Clicks on the task form: mode 0 (NONE) the alarm switch, whose label follows its state; mode 1
 * the footer, which saves the form.
 */
public final class OptionClickListener implements View.OnClickListener {

    public final DetailsTaskActivity activity;
    public final int mode;

    public OptionClickListener(DetailsTaskActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 1:
                activity.submit(view);
                break;
            default:
                activity.textAlarm.setText(activity.getResources().getString(
                        activity.switchAlarm.isChecked() ? R.string.active : R.string.inactive));
                break;
        }
    }
}
