/*
 * Keeps the "orderby" preference and the ascending and descending labels in step with a switch.
 * Checked saves false and highlights descending; unchecked saves true and highlights ascending.
 */
package app.cheq.listeners;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.milazo.parmismobile.Cheq.CheqPage;
import com.milazo.parmismobile.Class.ParmisTextView;
import com.milazo.parmismobile.R;

public final class OrderByToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final CheqPage activity;
    public final ParmisTextView asc, desc;
    /**
     * Preference store that the order is written to; apply() saves without blocking the listener.
     */
    public final SharedPreferences prefs;
    public OrderByToggleListener(CheqPage _act, SharedPreferences pref, ParmisTextView _asc, ParmisTextView _desc) {
        activity = _act;
        prefs = pref;
        asc = _asc;
        desc = _desc;
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // Checked stores false under "orderby"; the selected label turns blue_title_color and
            // the other turns green_dramad.
            prefs.edit().putBoolean("orderby", false).apply();

            asc.setSelected(false);
            desc.setSelected(true);
            desc.setSelected(true);

            asc.setTextColor(activity.getResources().getColor(R.color.green_dramad));
            desc.setTextColor(activity.getResources().getColor(R.color.blue_title_color));

        } else {
            // Unchecked stores true, so true goes with ascending, and the two colours swap to
            // match.
            prefs.edit().putBoolean("orderby", true).apply();

            asc.setSelected(true);
            desc.setSelected(false);
            asc.setSelected(true);

            desc.setTextColor(activity.getResources().getColor(R.color.green_dramad));
            asc.setTextColor(activity.getResources().getColor(R.color.blue_title_color));

        }
    }
}
