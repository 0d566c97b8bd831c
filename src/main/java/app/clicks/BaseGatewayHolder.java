package app.clicks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.milazo.parmismobile.Class.Helper.CustomDialog;
import com.milazo.parmismobile.Class.utility.BackupCrypto;
import com.milazo.parmismobile.Installment.AddInstallmentActivity;
import com.milazo.parmismobile.Model.Json.Response.AppPassResult;
import com.milazo.parmismobile.Model.Json.Response.PointResult;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.ToastKt;
import com.milazo.parmismobile.fragments.StatusCallback;
import com.milazo.parmismobile.password.PasswordActivity;

import org.json.JSONObject;

import app.network.ResponseCallback;
import net.simonvt.numberpicker.NumberPicker;

/**
 * Small holders and callbacks of several screens, merged into one class by the shrinker. The role
 * given at construction decides which field keeps the object and what each callback does:
 * - 0, with a fragment: the points answer after registering is stored (encrypted, "point");
 * - 3, with a PasswordActivity: the answer to the new-password request;
 * - 13, with AddInstallmentActivity: the month picker sets the days of the month;
 * - 22: keeps the account tree screen (listView) for the favourites strip;
 * - 23, with an activity: the export sheet's choice opens a save dialog for the .xls (request
 *   23) or .pdf (request 24) file;
 * - 24: keeps the task that built a list adapter (callback);
 * - 29: keeps a gateway (RemainedInserter and FiscalYearController's remained rows).
 */
public class BaseGatewayHolder implements ResponseCallback, StatusCallback,
        NumberPicker.OnValueChangeListener {

    public final int role;
    /** Role 29: the gateway. */
    public Object gateway;
    /** Role 22: the account tree screen. */
    public Object listView;
    /** Role 24: the task that made the adapter. */
    public Object callback;
    /** Roles 0, 3, 13 and 23: the screen or fragment the callbacks work on. */
    public Object owner;

    public BaseGatewayHolder(Object target, int role) {
        this.role = role;
        switch (role) {
            case 29:
                gateway = target;
                break;
            case 22:
                listView = target;
                break;
            case 24:
                callback = target;
                break;
            default:
                owner = target;
                break;
        }
    }

    @Override
    public void onSuccess(JSONObject response) {
        switch (role) {
            case 0: {
                Context context = ((Fragment) owner).getContext();
                PointResult result = new Gson().fromJson(response.toString(), PointResult.class);
                // A failed or unreadable answer leaves the stored points as they were.
                if (context != null && result != null && result.isSuccess()) {
                    String point = BackupCrypto.encrypt(String.valueOf(result.getResult()));
                    context.getSharedPreferences("parmisPreference", 0).edit().putString("point", point).apply();
                }
                break;
            }
            case 3: {
                PasswordActivity activity = (PasswordActivity) owner;
                activity.loading.dismiss();
                AppPassResult result = new Gson().fromJson(response.toString(), AppPassResult.class);
                if (result == null) return;
                if (result.isSuccess()) {
                    activity.userInfoGateway.setPassword(result.getResult());
                    CustomDialog.makeErrorDialog(activity, activity.getString(R.string.passwordRecovery),
                            activity.getString(R.string.passRetreivalDone) + "\n" + activity.getString(R.string.checkYourEmailORMobile));
                } else {
                    ToastKt.showToast(activity, result.getMessage());
                }
                break;
            }
        }
    }

    @Override
    public void onFailure(String message) {
        // Only the new-password request tells the user; a failed points fetch is dropped.
        if (role == 3) {
            PasswordActivity activity = (PasswordActivity) owner;
            activity.loading.dismiss();
            CustomDialog.makeErrorDialog(activity, activity.getString(R.string.parmis), message);
        }
    }

    /** Role 23: the spreadsheet is saved where the user picks, as name.xls (request 23). */
    @Override
    public void reportError(String name) {
        pickDocument(name + ".xls", 23);
    }

    /** Role 23: the PDF is saved where the user picks, as name.pdf (request 24). */
    @Override
    public void reportInfo(String name) {
        pickDocument(name + ".pdf", 24);
    }

    private void pickDocument(String fileName, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT).setType("*/*");
        intent.putExtra(Intent.EXTRA_TITLE, fileName);
        ((Activity) owner).startActivityForResult(intent, requestCode);
    }

    /** Role 13: months 1 to 6 have 31 days, the rest 30. */
    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        AddInstallmentActivity activity = (AddInstallmentActivity) owner;
        if (picker == activity.monthPicker) {
            activity.dayPicker.setMaxValue(newVal <= 6 ? 31 : 30);
        }
    }
}
