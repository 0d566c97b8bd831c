package androidx.profileinstaller;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.LocaleList;

import compat.LocaleLists;
import compat.LocaleManagers;
import storage.LocaleStorage;

import com.google.android.gms.internal.measurement.r2_2;
import com.milazo.parmismobile.Class.utility.AppUtils;
import com.milazo.parmismobile.Main.newui.NewMainActivity;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.Transactions.AddTransaction;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runnable that runs one startup task chosen by c; the context is its only input.
 */
public final class g implements Runnable {
    public final int c;
    public final Context d;

    public g(int kind, Context context) {
        c = kind;
        d = context;
    }

    @Override
    public final void run() {
        int kind = this.c;
        int digit = 0;
        Context context = this.d;
        switch (kind) {
            case 0:
                // Kind 0 queues kind 1 on a pool of at most one thread with no core threads and
                // zero keep-alive, so the worker exits once the queue is empty.
                new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue()).execute(new g(1, context));
                return;
            case 1:
                e_2.t(context, new androidx.privacysandbox.ads.adservices.adid.c_2(), e_2.a, false);
                return;
            case 2:
                {
                    int requestCode = NewMainActivity.requestCode;
                    new MyDatabaseHelper(context).repairDataBase();
                    context.getSharedPreferences("parmisPreference", 0);
                    SharedPreferences preferences = context.getSharedPreferences("parmisPreference", 0);
                    // The default is written only when the key is missing, so saved choices
                    // survive repeated runs.
                    if (!preferences.contains("accountList")) {
                        r2_2.x(preferences, "accountList", "1,1,1,1,0,0,0,0,0,0,0");
                    }
                    return;
                }
            case 3:
                // Initialization failures are only printed, so the calling thread keeps going.
                try {
                    AppUtils.initialize(context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            case 4:
                {
                    int sdkInt = Build.VERSION.SDK_INT;
                    if (sdkInt >= 33) {
                        ComponentName holderService = new ComponentName(context,
                                "androidx.appcompat.app.AppLocalesMetadataHolderService");
                        // One-time migration of stored app locales to the platform locale service
                        if (context.getPackageManager().getComponentEnabledSetting(holderService) != 1) {
                            androidx.core.os.g appLocales;
                            resolveLocales: {
                                if (sdkInt >= 33) {
                                    androidx.collection.g delegates = androidx.appcompat.app.a_2.u;
                                    androidx.collection.b_2 iterator = new androidx.collection.b_2(delegates);
                                    // The first live delegate with a context decides: its locale
                                    // service gives the locales, and if that service is null the
                                    // list falls back to empty without trying further delegates.
                                    while (true) {
                                        Object localeService;
                                        if (iterator.hasNext()) {
                                            androidx.appcompat.app.a_2 delegate = (androidx.appcompat.app.a_2) ((WeakReference) iterator.next())
                                                    .get();
                                            if (delegate == null) {
                                                continue;
                                            }
                                            Context delegateContext = ((androidx.appcompat.app.c_2) delegate).y;
                                            if (delegateContext == null) {
                                                continue;
                                            }
                                            localeService = delegateContext.getSystemService("locale");
                                        } else {
                                            localeService = null;
                                        }
                                        if (localeService != null) {
                                            LocaleList list = LocaleManagers.getLocales(localeService);
                                            appLocales = new androidx.core.os.g(new androidx.core.os.j_2(list));
                                            break resolveLocales;
                                        }
                                        break;
                                    }
                                    appLocales = androidx.core.os.g.b;
                                } else {
                                    appLocales = androidx.appcompat.app.a_2.f_3;
                                    if (appLocales == null) {
                                        appLocales = androidx.core.os.g.b;
                                    }
                                }
                            }
                            // Stored tags are pushed only when the platform holds no app locales,
                            // so a platform choice is never overwritten.
                            if (appLocales.a.isEmpty()) {
                                String storedTags = LocaleStorage.readLocales(context);
                                Object localeService = context.getSystemService("locale");
                                if (localeService != null) {
                                    LocaleManagers.setLocales(localeService, LocaleLists.fromLanguageTags(storedTags));
                                }
                            }
                            // Marked done even when no locale service was found; flag 1 is
                            // DONT_KILL_APP.
                            context.getPackageManager().setComponentEnabledSetting(holderService, 1, 1);
                        }
                    }
                    // Set on every API level, including below 33.
                    androidx.appcompat.app.a_2.t = true;
                    return;
                }
            default:
                {
                    ExecutorService service = AddTransaction.executor;
                    // Replace Persian digits with ASCII digits in stored dates
                    String[] persianDigits = {"\u06f0", "\u06f1", "\u06f2", "\u06f3", "\u06f4", "\u06f5", "\u06f6", "\u06f7",
                            "\u06f8", "\u06f9"};
                    SQLiteDatabase writableDatabase = new MyDatabaseHelper(context).getWritableDatabase();
                    // All twenty updates share one transaction: if any throws, endTransaction
                    // without setTransactionSuccessful rolls them all back.
                    writableDatabase.beginTransaction();
                    try {
                        for (; digit < 10; digit++) {
                            writableDatabase.execSQL("UPDATE activity SET act_date=replace(act_date,?,?)",
                                    new String[]{persianDigits[digit], String.valueOf(digit)});
                            writableDatabase.execSQL("UPDATE cheq SET ch_date=replace(ch_date,?,?)",
                                    new String[]{persianDigits[digit], String.valueOf(digit)});
                        }
                        writableDatabase.setTransactionSuccessful();
                    } finally {
                        writableDatabase.endTransaction();
                        writableDatabase.close();
                    }
                    return;
                }
        }
    }
}
