/*
 * Lazily creates one AppHelper and returns that same one to every caller of getHelper.
 */
package singleton;

import app.notify.AppHelper;

import android.content.Context;

public final class SharedHelper {
    public static final SharedHelper ourInstance = new SharedHelper();
    public AppHelper helper = null;

    public SharedHelper() {
    }

    public static AppHelper getHelper(Context context) {
        AppHelper appHelper;
        SharedHelper sharedHelper = ourInstance;
        // Locking ourInstance makes concurrent first calls create a single helper; later calls
        // ignore their context.
        synchronized (sharedHelper) {
            if (sharedHelper.helper == null) {
                // The application context is preferred so the shared helper outlives any one
                // activity.
                if (context.getApplicationContext() != null) {
                    context = context.getApplicationContext();
                }
                sharedHelper.helper = new AppHelper(context, '\0');
            }
            appHelper = sharedHelper.helper;
        }
        return appHelper;
    }
}
