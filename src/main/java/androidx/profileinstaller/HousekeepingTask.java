/*
 * Does one maintenance job on the given context, chosen by kind. Kind 2 repairs the database and
 * seeds a default "accountList" preference. Kind 3 initializes DateFormatter. Any other kind
 * rewrites Persian digits in the stored activity and cheque dates as ASCII digits. Each run does
 * only the job for its final kind.
 */
package androidx.profileinstaller;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.gms.internal.measurement.SharedSteps;
import com.milazo.parmismobile.Class.utility.DateFormatter;
import com.milazo.parmismobile.Model.MyDatabaseHelper;

/**
 * Runnable that runs one housekeeping task chosen by kind; the context is its only input. Kinds
 * 0, 1 and 4 (the profile installer's and appcompat's own work) are kept in
 * HousekeepingTask.library-roles.txt.
 */
public final class HousekeepingTask implements Runnable {
    public final int kind;
    public final Context context;

    public HousekeepingTask(int kind, Context context) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        int digit = 0;
        Context context = this.context;
        switch (kind) {
            case 2:
                {
                    new MyDatabaseHelper(context).repairDataBase();
                    context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
                    SharedPreferences preferences = context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
                    // The default is written only when the key is absent, so a saved value is
                    // never overwritten.
                    if (!preferences.contains("accountList")) {
                        SharedSteps.putString(preferences, "accountList", "1,1,1,1,0,0,0,0,0,0,0");
                    }
                    return;
                }
            case 3:
                try {
                    // A failure is printed and swallowed, so run still returns normally.
                    DateFormatter.initialize(context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            default:
                {
                    // Replace Persian digits with ASCII digits in stored dates
                    String[] persianDigits = {"\u06f0", "\u06f1", "\u06f2", "\u06f3", "\u06f4", "\u06f5", "\u06f6", "\u06f7",
                            "\u06f8", "\u06f9"};
                    SQLiteDatabase writableDatabase = new MyDatabaseHelper(context).getWritableDatabase();
                    // All twenty updates share one transaction. If any execSQL throws,
                    // setTransactionSuccessful is skipped and endTransaction rolls every update
                    // back.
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
                        // The database is closed after the transaction ends, whether the updates
                        // succeeded or failed.
                        writableDatabase.close();
                    }
                    return;
                }
        }
    }
}
