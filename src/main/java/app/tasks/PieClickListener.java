package app.tasks;

import java.util.ArrayList;

import app.budget.indicator.GaugeSegment;
import app.budget.indicator.ProgressChangeListener;

import com.milazo.parmismobile.Reports.SummeryActivity;

/**
 * The summary page's pie slice listener (mode 5): the tapped slice's label shows in the page's
 * title text; -999 (no slice) clears it.
 */
public final class PieClickListener implements ProgressChangeListener {
    public final int mode;
    public final SummeryActivity activity;
    public final ArrayList<GaugeSegment> segments;

    public PieClickListener(int mode, SummeryActivity activity, ArrayList<GaugeSegment> segments) {
        this.mode = mode;
        this.activity = activity;
        this.segments = segments;
    }

    @Override
    public void onValueChanged(int index) {
        if (index != -999) {
            activity.titleText.setText(segments.get(index).label);
        } else {
            activity.titleText.setText("");
        }
    }
}
