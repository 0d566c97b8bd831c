/*
 * Builds one dashboard chart card, picking the layout by type: type 1 inflates the cost-income
 * layout with a line chart, and any other type inflates the account layout with a bar chart. The
 * constructor wires the settings and collapse buttons to shared listeners. It then starts a
 * ChartDispatchThread, which hands the chart to ChartDataTask on the UI thread to be filled.
 * getView returns the same inflated root for every type.
 */
package com.milazo.parmismobile.Main.MainModules;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.privacysandbox.ads.adservices.java.internal.TextSteps;
import app.clicklisteners.ClickDispatcher;
import com.milazo.parmismobile.Class.Components.BarView;
import com.milazo.parmismobile.Class.Components.LineView;
import com.milazo.parmismobile.R;

public final class ChartCard implements ViewProvider {

    /**
     * ChartDispatchThread and ChartDataTask read this through the thread's owner field, so each
     * branch assigns it before starting the thread.
     */
    public final Context context;
    public final ImageView collapseButton;
    public final View rootView;
    public boolean collapsed;
    public final int layoutType;

    /**
     * Context may be null for the font step, but the started thread casts it to NewMainActivity,
     * so in practice it must be that activity.
     */
    public ChartCard(final LayoutInflater layoutInflater, final ViewGroup parent, Context context, int type) {
        layoutType = type;

        switch (type) {
            case 1: {
                this.collapsed = false;
                if (context != null)
                    TextSteps.loadFonts(context);
                this.rootView = layoutInflater.inflate(R.layout.costincomechart, parent, false);
                this.context = context;

                final LineView lineView = this.rootView.findViewById(R.id.line_view);
                this.collapseButton = this.rootView.findViewById(R.id.collapse);

                ((ImageView) this.rootView.findViewById(R.id.settings)).setOnClickListener(
                        new ClickDispatcher(this, 15));

                this.collapseButton.setOnClickListener(
                        new MainClickListener(this, lineView, 5));

                // Line-chart options are set before the data thread starts; the bar branch sets no
                // options of its own.
                lineView.setDrawDotLine(true);
                lineView.setShowPopup(3);

                // Mode 1 makes the thread post a ChartDataTask that fills this line view with
                // eight balance windows.
                new ChartDispatchThread(1, lineView, this).start();
                break;
            }

            default: {
                this.collapsed = false;
                if (context != null)
                    TextSteps.loadFonts(context);
                this.rootView = layoutInflater.inflate(R.layout.accountchart, parent, false);
                this.context = context;

                final BarView barView = this.rootView.findViewById(R.id.bar_view);
                this.collapseButton = this.rootView.findViewById(R.id.collapse);

                ((ImageView) this.rootView.findViewById(R.id.settings)).setOnClickListener(
                        new ClickDispatcher(this, 14));

                this.collapseButton.setOnClickListener(
                        new MainClickListener(this, barView, 1));

                // Mode 0 posts the bar task instead, which loads sub-account balances into this
                // bar view.
                new ChartDispatchThread(0, barView, this).start();
                break;
            }
        }
    }

    @Override
    public final View getView() {
        switch (this.layoutType) {
            case 0:
                return this.rootView;
            default:
                return this.rootView;
        }
    }


}
