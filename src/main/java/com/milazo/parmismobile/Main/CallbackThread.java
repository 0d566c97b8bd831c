/*
 * Runs one of two jobs on a new thread, chosen by mode. Mode 0 treats obj as a SplashActivity and
 * posts a DispatchRunnable(this, 14) to its UI thread. Any other mode treats obj as a BitmapLoader
 * and calls invoke on this thread.
 */
package com.milazo.parmismobile.Main;

import com.milazo.parmismobile.Services.BitmapLoader;

import app.dispatch.DispatchRunnable;

public final class CallbackThread extends Thread {

    public final Object obj;
    public final int mode;

    public CallbackThread(Object obj , int mode) {
        this.mode = mode;
        this.obj = obj;
    }

    @Override public void run() {
        // The cast in each branch throws ClassCastException if obj does not match the mode, for
        // example a BitmapLoader passed with mode 0.
        switch (mode){
            case 0 :{
                SplashActivity as = (SplashActivity) obj;
                as.runOnUiThread(new DispatchRunnable(this, 14));
            }
            break;
            default:{
                BitmapLoader bitmapLoader = (BitmapLoader) obj;
                bitmapLoader.invoke();
            }
        }

    }
}
