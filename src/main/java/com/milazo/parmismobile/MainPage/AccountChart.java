/*
 * Builds a collapsible bar-chart card for the main page from the accountchart layout. The
 * constructor inflates the layout, and makeView then wires three things: the settings icon opens a
 * borderless menu dialog, the collapse icon hides or shows the bar view, and a started thread
 * posts setData back to the UI thread. setData asks BalanceResultTableModule, backed by an
 * AccountsGateway, for a Graph and copies its bottom labels and values into the BarView. getView
 * returns the inflated root so a caller can attach it.
 */
package com.milazo.parmismobile.MainPage;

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

import com.milazo.parmismobile.Gateways.AccountsGateway;
import com.milazo.parmismobile.MainActivity;
import com.milazo.parmismobile.MainPageSetting;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.TableModules.BalanceResultTableModule;
import com.milazo.parmismobile.components.BarView;
import com.milazo.parmismobile.utility.Graph;

public class AccountChart implements IAccountChart {
    private final View _view;
    private final Context _context;
    /**
     * Tracks whether the bar view is hidden; the collapse handler reads and flips it, so taps
     * alternate between hiding and showing.
     */
    boolean collapsed = false;
    ImageView collapse;

    /**
     * Inflates with attachToRoot false so the caller decides where the returned view goes;
     * makeView runs last because it looks up widgets inside _view.
     */
    public AccountChart(LayoutInflater inflater, ViewGroup parent, Context context) {
        _view = inflater.inflate(R.layout.accountchart, parent, false);
        _context = context;
        makeView();
    }

    @Override
    public View getView() {
        return _view;
    }

    private void makeView() {
        final BarView barView = (BarView) _view.findViewById(R.id.bar_view);
        collapse = (ImageView) _view.findViewById(R.id.collapse);
        ImageView settings = (ImageView) _view.findViewById(R.id.settings);

        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on every tap; its Settings button starts MainPageSetting
                // and then dismisses, and Add only dismisses.
                final Dialog dialog = new Dialog(_context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.settingmenufirstpage);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                Button settings = (Button) dialog.findViewById(R.id.settings);
                Button add = (Button) dialog.findViewById(R.id.add);
                Button hide = (Button) dialog.findViewById(R.id.hide);

                settings.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(_context, MainPageSetting.class);
                        _context.startActivity(intent);
                        dialog.dismiss();
                    }
                });

                add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                hide.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });

                dialog.show();
            }

        });

        collapse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!collapsed) {
                    barView.setVisibility(View.GONE);
                    collapse.setImageResource(R.drawable.bazkardan);
                    collapsed = true;
                } else {
                    barView.setVisibility(View.VISIBLE);
                    collapse.setImageResource(R.drawable.bastan);

                    collapsed = false;
                }
            }
        });


        // The thread does no work itself: it only posts setData to the UI thread, so the data
        // query and the BarView update both run there. The cast needs _context to be a
        // MainActivity, or a ClassCastException is thrown on this thread.
        Thread thread = new Thread() {
            @Override
            public void run() {
                ((MainActivity) _context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setData(barView);
                    }
                });

            }
        };
        thread.start();
    }

    private void setData(BarView barView) {
        // A fresh table module and gateway are made on each call, reading through _context.
        BalanceResultTableModule balanceResultTableModule = new BalanceResultTableModule(new AccountsGateway(_context));
        Graph graph = balanceResultTableModule.generateBarCHartData();
        barView.setBottomTextList(graph.getBottomLabels());
        barView.setDataList(graph.getValues(), 100);
    }
}
