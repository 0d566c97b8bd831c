/*
 * Builds the dashboard card that shows balance results as a bar chart. The constructor inflates
 * the layout and wires it up once, and getView returns that same view. A settings icon opens a
 * small dialog that leads to the main-page settings screen. A collapse icon hides or shows the
 * chart, and the chart data is loaded on the activity's UI thread.
 */
package com.milazo.parmismobile.Main.MainModules;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.milazo.parmismobile.Class.Components.BarView;
import com.milazo.parmismobile.Class.Localize.Localize;
import com.milazo.parmismobile.Class.utility.Graph;
import com.milazo.parmismobile.Main.newui.NewMainActivity;
import com.milazo.parmismobile.Model.Gateways.AccountsGateway;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Settings.MainPageSetting;
import com.milazo.parmismobile.TableModules.BalanceResultTableModule;

public class AccountChart implements IAccountChart {
    /***
    *this class displays a bar chart of the balance results
    * **/
    boolean collapsed = false;
    private final View _view;
    ImageView collapse;
    private final Context _context;
    /**
     * The context must be a NewMainActivity. The null check only guards localization, but makeView
     * later casts the context to that activity and uses it to open dialogs and activities.
     */
    public AccountChart(LayoutInflater inflater, ViewGroup parent, Context context) {

        if (context != null) {
            Localize localize = new Localize(context);
            localize.setCurrentLocale();
        }
        _view = inflater.inflate(R.layout.accountchart, parent, false);
        _context = context;
        makeView();

    }

    @Override
    public View getView() {
        return _view;
    }

    private void makeView() {
        BarView barView = _view.findViewById(R.id.bar_view);
        collapse = _view.findViewById(R.id.collapse);
        ImageView settings = _view.findViewById(R.id.settings);
        // Each tap builds a fresh dialog. The settings button opens MainPageSetting and then
        // closes the dialog, and back only closes it.
        settings.setOnClickListener(view -> {
            Dialog dialog = new Dialog(_context);
            Localize localize=new Localize(_context);
            localize.setCurrentLocale();

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.settingmenufirstpage);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            Button set = dialog.findViewById(R.id.settings);
            Button back = dialog.findViewById(R.id.back);
            Button hide = dialog.findViewById(R.id.hide);

            set.setOnClickListener(view1 -> {
                Intent intent = new Intent(_context, MainPageSetting.class);
                _context.startActivity(intent);
                dialog.dismiss();
            });
            back.setOnClickListener(view12 -> dialog.dismiss());
            hide.setOnClickListener(view13 -> {

            });

            dialog.show();
        });
        // Each tap flips the chart between GONE and VISIBLE and swaps the icon to match the new
        // state.
        collapse.setOnClickListener(view -> {
            if (!collapsed) {
                barView.setVisibility(View.GONE);
                collapse.setImageResource(R.drawable.bazkardan);
                collapsed = true;
            } else {
                barView.setVisibility(View.VISIBLE);
                collapse.setImageResource(R.drawable.bastan);
                collapsed = false;
            }
        });
        // The worker thread only posts setData to the UI thread, so both the gateway query and the
        // chart update run on the UI thread after makeView returns.
        new Thread(){
            @Override
            public void run() {
                ((NewMainActivity)_context).runOnUiThread(() -> setData(barView));
            }
        }.start();

    }

    private void setData(BarView view) {
        // A new module and gateway are built on every call, so the chart reflects whatever the
        // gateway returns at that moment.
        BalanceResultTableModule res = new BalanceResultTableModule(new AccountsGateway(_context));
        final Graph data = res.generateBarCHartData();

        view.setBottomTextList(data.getBottomLabels());

        view.setDataList(data.getValues(), 100);
    }
}
