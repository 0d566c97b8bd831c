/*
 * Moves chart and settings work onto an activity's UI thread; the thread body only picks, by mode,
 * which Runnable to post and which activity posts it. Modes 0 and 1 post a ChartDataTask through
 * the ChartCard owner's context, which must be a NewMainActivity. Mode 2 and every other mode post
 * a DispatchRunnable with a ProgressDialog target, through a BaseSettingActivityNewUI or a Setting
 * owner.
 */
package com.milazo.parmismobile.Main.MainModules;

import android.app.ProgressDialog;
import android.view.KeyEvent;

import com.milazo.parmismobile.Class.Components.BarView;
import com.milazo.parmismobile.Class.Components.LineView;
import com.milazo.parmismobile.Main.newui.BaseSettingActivityNewUI;
import com.milazo.parmismobile.Main.newui.NewMainActivity;
import com.milazo.parmismobile.Settings.Setting;
import app.tasks.DispatchRunnable;

public final class ChartDispatchThread extends Thread {

    /**
     * Holds a ChartCard for modes 0 and 1 and the posting activity otherwise; ChartDataTask reads
     * it back to reach the context.
     */
    public final Object owner;
    public final KeyEvent.Callback target;
    public final int mode;

    public ChartDispatchThread(int mode, KeyEvent.Callback param, Object context) {
        this.mode = mode;
        this.owner = context;
        this.target = param;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                ((NewMainActivity) ((ChartCard) owner).context).runOnUiThread(
                        new ChartDataTask(this, (BarView) this.target, 0));
                break;
            }

            case 1: {
                ((NewMainActivity) ((ChartCard) owner).context).runOnUiThread(
                        new ChartDataTask(this, (LineView) this.target, 1));
                break;
            }

            case 2: {
                ((BaseSettingActivityNewUI) owner).runOnUiThread(
                        new DispatchRunnable(14, this, (ProgressDialog) this.target));
                break;
            }

            default: {
                ((Setting) owner).runOnUiThread(
                        new DispatchRunnable(17, this, (ProgressDialog) this.target));
                break;
            }
        }
    }
}
