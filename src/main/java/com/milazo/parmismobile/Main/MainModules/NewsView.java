/*
 * Builds a collapsible news panel from the news_view layout: a web view, a collapse button, an
 * offline notice and a progress bar, which initViews wires each time the layout is inflated. The
 * boolean preference "NewsView" in the "parmisPreference" file holds whether the panel is
 * expanded, and an absent key counts as expanded. The public fields are state shared with
 * NewsClickListener and NewsRunnable, which receive this object; click code 0 goes to the collapse
 * button and code 1 to the offline notice. refreshNetworkState is called at setup only for an
 * expanded panel, and it posts NewsRunnable code 0 when the device is online at that moment.
 */
package com.milazo.parmismobile.Main.MainModules;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.milazo.parmismobile.Model.Gateways.TaskGateway;
import com.milazo.parmismobile.R;

import digits.DigitConverter;
import app.notify.AppHelper;

public final class NewsView implements ViewProvider {
    public View view;
    public final ViewGroup container;
    public final LayoutInflater inflater;
    public final Context context;
    public final SharedPreferences.Editor editor;
    public final SharedPreferences preferences;
    public WebView webView;
    /**
     * Mirrors the "NewsView" preference after initViews: true only when the stored flag is false.
     */
    public boolean collapsed = false;
    public ImageView collapseButton;
    public TextView networkText;
    public ProgressBar loadProgress;

    public NewsView(LayoutInflater inflater, ViewGroup container, Context c) {
        if (c != null) androidx.privacysandbox.ads.adservices.java.internal.TextSteps.loadFonts(c);
        // Inflated without attaching; the container only supplies layout parameters.
        view = inflater.inflate(R.layout.news_view, container, false);
        context = c;
        this.inflater = inflater;
        this.container = container;
        editor = c.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE).edit();
        preferences = c.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        // initViews reads view and preferences, so it must run after both are assigned.
        initViews();
    }

    @Override
    public final View getView() {
        // The saved locale is reapplied on every call, before any view is returned.
        new AppHelper(4, context).restoreLocaleSettings();
        // view is set in the constructor, so this branch runs only if a caller has cleared the
        // public field.
        if (view == null) {
            view = inflater.inflate(R.layout.news_view, container, false);
            initViews();
        }
        return view;
    }

    public final void initViews(){
        webView = view.findViewById(R.id.webView);
        collapseButton = view.findViewById(R.id.collapse);
        networkText = view.findViewById(R.id.network);
        loadProgress = view.findViewById(R.id.load);
        loadProgress.setVisibility(View.GONE);
        // A plain WebViewClient keeps link navigation inside this web view rather than handing it
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        if (preferences.getBoolean("NewsView", true)){
            webView.setVisibility(View.VISIBLE);
            collapseButton.setImageResource(R.drawable.ic_top);
            collapsed = false;
            // A collapsed panel skips this check, so its offline notice keeps its layout default
            // visibility.
            refreshNetworkState();
        } else {
            webView.setVisibility(View.GONE);
            collapseButton.setImageResource(R.drawable.ic_down);
            collapsed = true;
        }
        collapseButton.setOnClickListener(new NewsClickListener(this,0));
        networkText.setOnClickListener(new NewsClickListener(this,1));
        new TaskGateway(context);
    }

    /**
     * When offline, the web view is hidden if "NewsView" is unset or true. When online, it is
     * shown if the flag is unset or true.
     */
    public final void refreshNetworkState() {
        boolean hasNet = DigitConverter.isNetworkAvailable(context);
        if (!hasNet) {
            networkText.setVisibility(View.VISIBLE);
            if (preferences.getBoolean("NewsView", true)) {
                webView.setVisibility(View.GONE);
            }
        } else {
            networkText.setVisibility(View.GONE);
            if (preferences.getBoolean("NewsView", true))
                webView.setVisibility(View.VISIBLE);
            // new Handler() binds to the calling thread's looper, so NewsRunnable runs after the
            // current work on that thread completes.
            new Handler().post(new NewsRunnable(this, 0));
        }
    }
}
