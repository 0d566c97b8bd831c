/*
 * Handles the two server replies of activating a feature with points, and can also show a
 * store-review dialog. With target a DialogState, mode 0 receives the point cost of
 * state.featureId, caches it in the ListFeature preference and shows a dialog comparing it with
 * the stored, encrypted point balance. Any other mode receives the balance after activation,
 * stores it, appends the feature to the encrypted active_list and reloads the PointSpendActivity.
 * showReviewDialog and showMarketUnavailable need target to be a Context instead, so one instance
 * serves only one of these roles. Each response and error path dismisses state.loader first.
 */
package com.milazo.parmismobile.Class.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.datastore.preferences.protobuf.DialogHelper;

import app.notify.AppHelper;

import com.google.android.gms.internal.measurement.SharedSteps;
import com.google.gson.Gson;
import com.milazo.parmismobile.Class.utility.BackupCrypto;
import com.milazo.parmismobile.Model.Json.Parameters.ActiveFeaturesDto;
import com.milazo.parmismobile.Model.Json.Response.FeatureDto;
import com.milazo.parmismobile.Model.Json.Response.PointResult;
import com.milazo.parmismobile.Model.Json.Response.PointTransactionAction;
import com.milazo.parmismobile.Point.PointSpendActivity;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.adapter.PointSpendAdapter;

import java.util.List;

import reflect.GsonTypeToken;

import org.json.JSONObject;

import singleton.MessageUtils;

public final class PointActivationHandler implements app.network.ResponseCallback {
    public final int mode;
    /**
     * Either a DialogState, for the network callbacks, or a Context, for the review helpers. Each
     * method casts to the type it needs and throws ClassCastException on the other.
     */
    public final Object target;

    public PointActivationHandler(Object pending, int mode) {
        this.mode = mode;
        this.target = pending;
    }

    /**
     * Shows six store rows. Each row gets a StoreLinkClickListener holding this handler, the
     * dialog and an index from 0 to 5 that tells the rows apart.
     */
    public void showReviewDialog() {
        Context activity = (Context) this.target;
        new AppHelper(4, activity).restoreLocaleSettings();

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_review);

        RelativeLayout rlPlayStore = dialog.findViewById(R.id.playStore);
        RelativeLayout rlBazar = dialog.findViewById(R.id.bazaar);
        RelativeLayout rlMyket = dialog.findViewById(R.id.myket);
        RelativeLayout rlCando = dialog.findViewById(R.id.cando);
        RelativeLayout rlIranApp = dialog.findViewById(R.id.iranApps);
        RelativeLayout rlParsHub = dialog.findViewById(R.id.parshub);

        // This row is made visible in code, whatever its visibility in the layout.
        rlMyket.setVisibility(View.VISIBLE);

        rlBazar.setOnClickListener(new StoreLinkClickListener(this, dialog, 0));

        rlMyket.setOnClickListener(new StoreLinkClickListener(this, dialog, 1));

        rlCando.setOnClickListener(new StoreLinkClickListener(this, dialog, 2));

        rlIranApp.setOnClickListener(new StoreLinkClickListener(this, dialog, 3));

        rlPlayStore.setOnClickListener(new StoreLinkClickListener(this, dialog, 4));

        rlParsHub.setOnClickListener(new StoreLinkClickListener(this, dialog, 5));

        dialog.show();
    }

    /**
     * target must be a Context here as well.
     */
    public void showMarketUnavailable() {
        MessageUtils.showMessage(((Context) this.target), ((Context) this.target).getResources().getString(R.string.market_not_available));
    }

    @Override
    public void onResponse(JSONObject body) {
        switch (mode) {
            case 0:
                /* get Point by Feature ID */
                final DialogState state = (DialogState) this.target;
                state.loader.dismissDialog();

                PointResult result = new Gson().fromJson(body.toString(), PointResult.class);

                if (result != null) {

                    if (result.isSuccess()) {

                        // The cached list is rewritten only when it exists and is non-empty.
                        // Otherwise the dialog is still shown with the fresh cost.
                        String listFeature = state.preferences.getString("ListFeature", null);
                        if (listFeature != null && !listFeature.equals("")) {

                            GsonTypeToken<List<FeatureDto>> featureListToken = new FeatureListTypeToken();

                            List<FeatureDto> object = new Gson().fromJson(listFeature, featureListToken.getType());

                            // The matching entry gets the new point value and is moved to the end
                            // of the list; then the list is saved and the loop stops right after
                            // the remove. For example, IDs [3,5,7] with featureId 5 become
                            // [3,7,5].
                            for (int i = 0; i < object.size(); i++) {
                                FeatureDto f = object.get(i);
                                if (f.getID() == state.featureId) {
                                    f.setPoint(result.getResult());
                                    f.setID(f.getID());
                                    f.setTitle(f.getTitle());
                                    f.setActive(f.isActive());
                                    object.remove(i);
                                    object.add(f);

                                    String json = new Gson().toJson(object);
                                    SharedSteps.putString(state.preferences, "ListFeature", json);
                                    break;
                                }
                            }
                        }
                        // Used as the activation cost: it is shown next to the point_for_active
                        // label and compared with the stored balance.
                        final int pointForActive = result.getResult();

                        final Context context = state.context;
                        state.dialog = new Dialog(context);

                        state.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                        state.dialog.setContentView(R.layout.dialog_active_feature);


                        state.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                        final TextView txtPOint = state.dialog.findViewById(R.id.txtPoint);
                        final TextView lblPointForActive = state.dialog.findViewById(R.id.txtPoint_for_active);
                        final TextView lblLowPoint = state.dialog.findViewById(R.id.lblLowPoint);
                        final TextView txtLowPoint = state.dialog.findViewById(R.id.txtLowPoint);
                        final TextView txtMessage = state.dialog.findViewById(R.id.txtMessage);
                        final TextView txtDescExtra = state.dialog.findViewById(R.id.txtDesc_extra);

                        final Button btnActivate = state.dialog.findViewById(R.id.btnActivation);
                        final Button btnCancel = state.dialog.findViewById(R.id.btnCancel);

                        // A one-element array so the value can be set inside the if while the
                        // variable stays final. It becomes true only when the balance is below the
                        // cost, and that value is what the activate button's listener receives.
                        final boolean[] enoughPoint = {false};

                        // The balance is stored encrypted under "point"; an empty decrypted value
                        // is treated as zero points.
                        String data = state.preferences.getString("point", "0");
                        data = BackupCrypto.decryptConfig(data);
                        if (data.equals(""))
                            data = "0";

                        lblPointForActive.setText(context.getString(R.string.point_for_active) + " : " + pointForActive);
                        txtPOint.setText(data);
                        // The default text and green colour assume enough points; the branch below
                        // overrides both when the balance is short.
                        txtDescExtra.setText(R.string.alert_desc_activation_ok);
                        txtDescExtra.setTextColor(context.getResources().getColor(R.color.Green_amount));
                        // Integer.valueOf throws NumberFormatException if the decrypted text is
                        // not a plain integer.
                        int point = Integer.valueOf(data);
                        // Short of points: the button becomes a get-points action and the
                        // shortfall is shown. For example, balance 30 and cost 50 give 30 - 50 =
                        // -20; abs turns that into 20, displayed as "-20".
                        if (point < pointForActive) {

                            lblPointForActive.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

                            btnActivate.setText(R.string.get_points);
                            txtMessage.setText(R.string.alert_not_enough_point);
                            txtMessage.setVisibility(View.GONE);
                            lblLowPoint.setVisibility(View.VISIBLE);
                            txtLowPoint.setVisibility(View.VISIBLE);
                            enoughPoint[0] = true;

                            int lowPoint = point - pointForActive;
                            lowPoint = Math.abs(lowPoint);
                            txtLowPoint.setText("-" + lowPoint);
                            txtDescExtra.setText(R.string.alert_desc_activation_not_point);
                            SharedSteps.setTextColorRes(context, R.color.Red_amount, txtDescExtra);
                        }
                        // The listener receives the flag as computed now; it is not re-evaluated
                        // while the dialog stays open.
                        btnActivate.setOnClickListener(new PointTransactionClickListener(state, enoughPoint[0]));

                        // Cancel is routed through the shared ClickDispatcher with code 12 and the
                        // same state.
                        btnCancel.setOnClickListener(new app.clicklisteners.ClickDispatcher(state, 12));

                        state.dialog.show();
                    }
                }
                return;
            default:
                /* IF ACTIVATE IS SUCCESS NOW REDUCT POINT FROM TOTAL POINT */
                final DialogState state2 = (DialogState) this.target;
                state2.loader.dismissDialog();

                PointResult pointResult = new Gson().fromJson(body.toString(), PointResult.class);

                if (pointResult != null) {
                    if (pointResult.isSuccess()) {

                        // The server result replaces the stored "point" value, encrypted the same
                        // way it is read in mode 0.
                        String point2 = String.valueOf(pointResult.getResult());
                        point2 = BackupCrypto.encryptString(point2);
                        SharedPreferences pref2 = state2.context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
                        // apply() saves asynchronously, while the active_list edit below uses
                        // commit(); both write to the same parmisPreference file.
                        pref2.edit().putString("point", point2).apply();

                        pref2 = state2.context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
                        int featureID = state2.featureId;
                        String pa = pref2.getString("active_list", "");

                        // active_list is decrypted, parsed as ActiveFeaturesDto, extended with the
                        // action for featureId, then re-serialised and re-encrypted.
                        pa = BackupCrypto.decryptConfig(pa);
                        ActiveFeaturesDto activeFeaturesDto = new Gson().fromJson(pa, ActiveFeaturesDto.class);
                        List<PointTransactionAction> activeFeatureList = activeFeaturesDto.getFeatures();
                        PointTransactionAction action = PointTransactionAction.None.valueOf(featureID);
                        activeFeatureList.add(action);

                        Gson gson2 = new Gson();
                        ActiveFeaturesDto activeFeatures = new ActiveFeaturesDto();
                        // The stored copy carries consumer ID -1; only the feature list comes from
                        // the parsed value.
                        activeFeatures.setConsumerID(-1);
                        activeFeatures.setFeatures(activeFeatureList);
                        String pr2 = gson2.toJson(activeFeatures);

                        pr2 = BackupCrypto.encryptString(pr2);
                        pref2.edit().putString("active_list", pr2).commit();

                        // Any exception here, including a NullPointerException when state2.dialog
                        // was never assigned, is swallowed so the reload and message below still
                        // run.
                        try {
                            state2.dialog.dismiss();
                        } catch (Exception ex) {
                        }

                        // adapterHolder.target must be a PointSpendAdapter whose context is a
                        // PointSpendActivity, or these casts throw ClassCastException; the
                        // activity then reloads its features.
                        PointSpendActivity activity = (PointSpendActivity) ((PointSpendAdapter) (state2.adapterHolder.target)).context;
                        activity.loadFeatures();

                        Context context = state2.context;
                        MessageUtils.showMessage(context, context.getString(R.string.feature_activated));
                    } else {
                        MessageUtils.showMessage(state2.context, pointResult.getMessage());
                    }
                }
                return;
        }
    }

    @Override
    public void onError(String exception) {
        // Both modes handle errors the same way: dismiss the loader, then show the exception text
        // under the app-name title.
        switch (mode) {
            case 0:
                /* get Point by Feature ID */
                final DialogState state = (DialogState) this.target;
                state.loader.dismissDialog(); // Dismiss the loading1 dialog
                DialogHelper.showMessage(state.context, state.context.getString(R.string.parmis), exception);
                return;
            default:
                /* IF ACTIVATE IS SUCCESS NOW REDUCT POINT FROM TOTAL POINT */
                final DialogState state2 = (DialogState) this.target;
                state2.loader.dismissDialog(); // Dismiss the loading1 dialog
                DialogHelper.showMessage(state2.context, state2.context.getString(R.string.parmis), exception);
                return;
        }
    }
}
