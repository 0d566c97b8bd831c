/*
 * Runnable that reposts itself on the given handler every intervalMillis, so once started it keeps
 * running and stepping through the current view.ads.
 */
package com.milazo.parmismobile.Main.MainModules;

import android.os.Handler;

// Scrolls through the ads one by one, starting over after the last one.
public final class AdsRotator implements Runnable {
    public final ShopView view;
    public final Handler handler;
    public final long intervalMillis;
    public int index;

    public AdsRotator(ShopView view, Handler handler, long intervalMillis) {
        this.view = view;
        this.handler = handler;
        this.intervalMillis = intervalMillis;
        this.index = 0;
    }

    @Override
    public void run() {
        // With 3 ads, the runs scroll to 0, 1 and 2, then one run only resets index to 0, so each
        // cycle takes size + 1 intervals.
        if (index == view.ads.size()) {
            this.index=0;
        }else {
            view.shopGrid.smoothScrollToPosition(index);
            index++;
        }
        handler.postDelayed(this, intervalMillis);
    }
}
