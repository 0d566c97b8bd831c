/*
 * Deferred news-module actions. Mode 0 enables JavaScript in the web view and loads the news page.
 * Any other mode hides the progress bar, as posted by NewsClickListener.
 */
package com.milazo.parmismobile.Main.MainModules;

import android.view.View;

public final class NewsRunnable implements Runnable {
    public final int mode;
    public final NewsView news;

    public NewsRunnable(NewsView newsView, int i) {
        this.mode = i;
        this.news = newsView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                NewsView newsView = this.news;
                newsView.webView.getSettings().setJavaScriptEnabled(true);
                newsView.webView.loadUrl("https://www.news-portal.example/news/mobile.php");
                return;
            default:
                this.news.loadProgress.setVisibility(View.GONE);
                return;
        }
    }
}
