/*
 * Builds the SMS summary block. initViews reads two counts from SMSGateway into fields and text
 * views and restores the expanded or collapsed state from the SmsView preference. It then wires
 * SmsClickListener actions 0 (refresh), 1 (collapse toggle) and 2 (open the new SMS screen), which
 * change this object's public fields directly. getView restores locale settings on every call and
 * rebuilds only when rootView is null.
 */
package com.milazo.parmismobile.Main.MainModules;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.notify.AppHelper;
import com.milazo.parmismobile.Model.Gateways.SMSGateway;
import com.milazo.parmismobile.R;

public final class SmsView implements ViewProvider {
    public final Context context;
    public View rootView;
    public final ViewGroup parent;
    public final SharedPreferences prefs;
    /**
     * Both come from the same parmisPreference file, and this one editor serves every write, here
     * and in SmsClickListener.
     */
    public final SharedPreferences.Editor prefsEditor;
    public TextView dayCountView;
    public TextView allCountView;
    public AppCompatButton showSmsButton;

    public int dayCount = 0;
    public int allCount = 0;
    public final LayoutInflater inflater;
    public boolean collapsed = false;
    public ImageView collapseButton;
    public LinearLayout emptyLayout;

    public SmsView(LayoutInflater inflater, ViewGroup parent, Context context) {
        if (context != null) {
            androidx.privacysandbox.ads.adservices.java.internal.TextSteps.loadFonts(context);
        }
        rootView = inflater.inflate(R.layout.sms_view, parent, false);
        this.context = context;
        this.inflater = inflater;
        this.parent = parent;
        // From here on the context must be non-null, even though the font step above tolerates
        // null.
        prefsEditor = context.getSharedPreferences("parmisPreference", context.MODE_PRIVATE).edit();
        prefs = context.getSharedPreferences("parmisPreference", context.MODE_PRIVATE);
        initViews();
    }

    @Override
    public View getView() {
        new AppHelper(4, context).restoreLocaleSettings();

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.sms_view, parent, false);
            initViews();
        }
        return rootView;
    }

    private void initViews() {
        Context context = this.context;
        allCount = new SMSGateway(context).numberOFNotSubmittedSMS();
        dayCount = new SMSGateway(context).numberDayOFNotSubmittedSMS();
        showSmsButton = rootView.findViewById(R.id.show_sms);
        allCountView = rootView.findViewById(R.id.num_all);
        dayCountView = rootView.findViewById(R.id.num_day);
        ConstraintLayout fab = rootView.findViewById(R.id.update);
        // The refresh listener sits on the whole update ConstraintLayout, so any tap inside it
        // triggers action 0.
        fab.setOnClickListener(new SmsClickListener(this,0));


        allCountView.setText(allCount + "");
        dayCountView.setText(dayCount + "");

        collapseButton = rootView.findViewById(R.id.collapse);
        emptyLayout = rootView.findViewById(R.id.rlEmpty);
        // The key defaults to true, so a first launch shows the block expanded, and writing the
        // read value back also stores that default.
        boolean smsView = prefs.getBoolean("SmsView", true);
        if (smsView) {
            collapseButton.setImageResource(R.drawable.ic_top);
            emptyLayout.setVisibility(View.VISIBLE);
            collapsed = false;
            prefsEditor.putBoolean("SmsView", true).apply();
        } else {
            emptyLayout.setVisibility(View.GONE);
            collapseButton.setImageResource(R.drawable.ic_down);
            collapsed = true;
            prefsEditor.putBoolean("SmsView", false).apply();
        }
        collapseButton.setOnClickListener(new SmsClickListener(this,1));

        showSmsButton.setOnClickListener(new SmsClickListener(this,2));
    }
}
