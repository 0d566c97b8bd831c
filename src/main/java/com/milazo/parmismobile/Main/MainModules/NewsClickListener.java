/*
 * Click handler for the news module. Mode 0 toggles the web view between collapsed and expanded
 * and stores the choice under NewsView. Any other mode shows the progress bar, calls
 * refreshNetworkState, and hides the bar 200 ms later through NewsRunnable mode 1.
 */
package com.milazo.parmismobile.Main.MainModules;

import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;

import com.milazo.parmismobile.R;

public final class NewsClickListener implements View.OnClickListener {
    public final int mode;
    public final NewsView news;

    public NewsClickListener(NewsView newsView, int i) {
        this.mode = i;
        this.news = newsView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                NewsView newsView = this.news;
                SharedPreferences.Editor editor = newsView.editor;
                // The progress bar is hidden on each toggle, in either direction.
                newsView.loadProgress.setVisibility(View.GONE);
                if (!newsView.collapsed) {
                    newsView.webView.setVisibility(View.GONE);
                    editor.putBoolean("NewsView", false).apply();
                    newsView.loadProgress.setVisibility(View.GONE);
                    newsView.collapseButton.setImageResource(R.drawable.ic_down);
                    newsView.collapsed = true;
                    return;
                }
                newsView.webView.setVisibility(View.VISIBLE);
                newsView.collapseButton.setImageResource(R.drawable.ic_top);
                newsView.collapsed = false;
                editor.putBoolean("NewsView", true).apply();
                // Only expanding calls refreshNetworkState.
                newsView.refreshNetworkState();
                return;
            default:
                NewsView newsView2 = this.news;
                newsView2.loadProgress.setVisibility(View.VISIBLE);
                newsView2.refreshNetworkState();
                // new Handler() binds to the calling thread's Looper, here the click's UI thread.
                // The bar is hidden after a fixed 200 ms, not when loading ends.
                new Handler().postDelayed(new NewsRunnable(newsView2, 1), 200L);
                return;
        }
    }
}
