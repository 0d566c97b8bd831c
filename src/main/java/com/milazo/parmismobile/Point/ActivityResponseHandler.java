/*
 * Receives network callbacks for the point screens and routes each one by the integer type: 0 for
 * PointBuyActivity, 1 for PointSpendActivity, 2 for PointTransactionActivity, and any other value
 * for PointActivity. Each branch casts the stored activity to that screen's class and dismisses
 * its loading dialog first. It then either shows the error text or parses the JSON with Gson. A
 * successful result fills the screen's RecyclerView or balance label, and the buy, spend and
 * default branches also cache it in the "parmisPreference" SharedPreferences file. An unsuccessful
 * one shows the server message, and a null parse result shows nothing more.
 */
package com.milazo.parmismobile.Point;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.datastore.preferences.protobuf.DialogHelper;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.milazo.parmismobile.Class.utility.BackupCrypto;
import com.milazo.parmismobile.Model.Json.Response.ActionDto;
import com.milazo.parmismobile.Model.Json.Response.ActionResult;
import com.milazo.parmismobile.Model.Json.Response.FeatureDto;
import com.milazo.parmismobile.Model.Json.Response.PointResult;
import com.milazo.parmismobile.Model.Json.Response.PointTransactionAction;
import com.milazo.parmismobile.Model.Json.Response.PointTransactionResultDto;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.activity.BaseActivity;
import com.milazo.parmismobile.adapter.PointBuyAdapter;
import com.milazo.parmismobile.adapter.PointSpendAdapter;
import com.milazo.parmismobile.adapter.PointTransactionAdapter;

import singleton.MessageUtils;

import app.network.ResponseCallback;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public final class ActivityResponseHandler implements ResponseCallback {
    /**
     * Chooses the switch branch in both callbacks and is fixed at construction.
     */
    public final int type;
    /**
     * Each branch casts this to the screen class that matches type and then reaches into that
     * screen's public views and dialogs.
     */
    public final BaseActivity activity;

    /**
     * Nothing checks that activity fits type. For example, type 0 with a PointActivity throws
     * ClassCastException in the first callback.
     */
    public ActivityResponseHandler(BaseActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    // The spend screen always uses type 1; the second argument is ignored
    public ActivityResponseHandler(PointSpendActivity activity, int type) {
        this.type = 1;
        this.activity = activity;
    }

    @Override
    public void onError(String message) {
        // Each branch dismisses the dialog its screen opened before the request, then shows the
        // error text through DialogHelper.
        switch (type) {
            case 0: {
                PointBuyActivity pointBuyActivity = (PointBuyActivity) activity;
                pointBuyActivity.loadingDialog.dismissDialog();
                DialogHelper.showMessage(pointBuyActivity, pointBuyActivity.getString(R.string.parmis), message);
                break;
            }
            case 1: {
                PointSpendActivity pointSpendActivity = (PointSpendActivity) activity;
                pointSpendActivity.loadingDialog.dismissDialog();
                DialogHelper.showMessage(pointSpendActivity, pointSpendActivity.getString(R.string.parmis), message);
                break;
            }
            case 2: {
                PointTransactionActivity pointTransactionActivity = (PointTransactionActivity) activity;
                // The transaction screen keeps its dialog in mixedUtilityHelper, not loadingDialog.
                pointTransactionActivity.mixedUtilityHelper.dismissDialog();
                DialogHelper.showMessage(pointTransactionActivity, pointTransactionActivity.getString(R.string.parmis), message);
                break;
            }
            // Any type other than 0, 1 or 2 lands here; PointActivity uses 3.
            default: {
                PointActivity pointActivity = (PointActivity) activity;
                pointActivity.loadingDialog.dismissDialog();
                DialogHelper.showMessage(pointActivity, pointActivity.getString(R.string.parmis), message);
                break;
            }
        }

    }

    @Override
    public void onResponse(JSONObject response) {
        // Each branch dismisses its dialog before parsing, so the dialog closes even when Gson
        // returns null.
        switch (type) {
            case 0: {
                PointBuyActivity pointBuyActivity = (PointBuyActivity) this.activity;
                pointBuyActivity.loadingDialog.dismissDialog();


                // This local Type shadows the int field type. The switch has already read the
                // field, so the shadowing only affects this block.
                Type type = new ActionDtoListToken().getType();
                Gson gson = new Gson();
                // The JSONObject is turned back into text so that Gson can parse it into the
                // generic ActionResult shape the token describes.
                ActionResult<List<ActionDto>> actionResult = gson.fromJson(response.toString(), type);

                if (actionResult != null) {
                    if (actionResult.isSuccess()) {
                        SharedPreferences preferences = pointBuyActivity.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);

                        // The whole list is cached as JSON under "ListGetPoints". commit() writes
                        // synchronously, and its boolean result is ignored.
                        String ListGetPoints = new Gson().toJson(actionResult.getResult());
                        preferences.edit().putString("ListGetPoints", ListGetPoints).commit();

                        List<ActionDto> actionDtoList = actionResult.getResult();
                        PointBuyAdapter pointsAdapter = new PointBuyAdapter();
                        pointsAdapter.context = pointBuyActivity;
                        // The adapter gets the same list object returned by getResult, not a copy.
                        pointsAdapter.items = actionDtoList;

                        // The adapter treats the user as registered only when the decrypted
                        // "UserActived" value equals "1".
                        String UserActived = BackupCrypto.decryptConfig(preferences.getString("UserActived", "0"));
                        boolean Actived = false;
                        if (UserActived.equals("1")) {
                            Actived = true;
                        }
                        boolean isRegistered = Actived;

                        pointsAdapter.isRegistered = isRegistered;
                        // A new adapter and layout manager are attached on every successful
                        // response, replacing whatever the recycler showed before.
                        pointBuyActivity.pointsRecycler.setHasFixedSize(true);
                        pointBuyActivity.pointsRecycler.setAdapter(pointsAdapter);
                        pointBuyActivity.pointsRecycler.setLayoutManager(new LinearLayoutManager(pointBuyActivity));
                        pointBuyActivity.pointsRecycler.setItemAnimator(new DefaultItemAnimator());
                    } else {
                        MessageUtils.showMessage(pointBuyActivity, actionResult.getMessage());
                    }
                }
                break;
            }

            case 1: {
                PointSpendActivity pointSpendActivity = (PointSpendActivity) this.activity;

                pointSpendActivity.loadingDialog.dismissDialog();

                Type featureListType = new FeatureListToken().getType();
                Gson gson = new Gson();
                ActionResult<List<FeatureDto>> actionResult = gson.fromJson(response.toString(), featureListType);

                if (actionResult != null) {
                    if (actionResult.isSuccess()) {
                        SharedPreferences preferences = pointSpendActivity.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
                        String feature = new Gson().toJson(actionResult.getResult());
                        // This cache is written before the filter below, so the stored JSON still
                        // contains the item that the filter removes from the screen.
                        preferences.edit().putString("ListFeature", feature).commit();
                        List<FeatureDto> featureDtoList = actionResult.getResult();
                        PointSpendAdapter pointsAdapter = new PointSpendAdapter();
                        pointsAdapter.context = pointSpendActivity;
                        pointsAdapter.items = featureDtoList;
                        // Hide the online backup feature from the list
                        for (int i = 0; i < pointsAdapter.items.size(); i++) {
                            // Only the first item with the matching ID is removed, because the
                            // loop breaks right after it. Since the adapter holds the list from
                            // actionResult itself, removing the item changes that list too.
                            if (((FeatureDto) pointsAdapter.items.get(i)).getID() == PointTransactionAction.FiveBackUpOnline.getID()) {
                                pointsAdapter.items.remove(i);
                                break;
                            }
                        }
                        pointSpendActivity.pointsRecycler.setHasFixedSize(true);
                        pointSpendActivity.pointsRecycler.setAdapter(pointsAdapter);
                        pointSpendActivity.pointsRecycler.setLayoutManager(new LinearLayoutManager(pointSpendActivity));
                        pointSpendActivity.pointsRecycler.setItemAnimator(new DefaultItemAnimator());
                    } else {
                        MessageUtils.showMessage(pointSpendActivity, actionResult.getMessage());
                    }


                }
                break;
            }

            case 2: {
                PointTransactionActivity pointTransactionActivity = (PointTransactionActivity) this.activity;
                pointTransactionActivity.mixedUtilityHelper.dismissDialog();

                Type type = new PointTransactionListToken().getType();
                Gson gson = new Gson();
                ActionResult<List<PointTransactionResultDto>> actionResult = gson.fromJson(response.toString(), type);

                if (actionResult != null) {
                    if (actionResult.isSuccess()) {
                        // Unlike the buy and spend branches, this branch writes nothing to
                        // SharedPreferences.
                        List<PointTransactionResultDto> pointTransactionResultDtoList = actionResult.getResult();
                        // Walk from oldest to newest to compute the running balance, then restore the order
                        Collections.reverse(pointTransactionResultDtoList);
                        // The running balance starts at zero, so each entry's balance is the sum
                        // of all older entries plus itself. For example, newest-first [spend 5,
                        // earn 20] reverses to [earn 20, spend 5], giving balances 20 and then 15;
                        // reversed back, the list shows 15 and then 20.
                        int balance = 0;
                        for (int i = 0; i < pointTransactionResultDtoList.size(); i++) {
                            PointTransactionResultDto pointTransactionResultDto = pointTransactionResultDtoList.get(i);

                            if (pointTransactionResultDto.isConsumePoint()) {
                                balance = balance - pointTransactionResultDto.getPoint();
                            } else {
                                balance = balance + pointTransactionResultDto.getPoint();

                            }
                            // setBalance writes onto the objects the list holds, so the values
                            // stay with the same entries after the second reverse.
                            pointTransactionResultDtoList.get(i).setBalance(balance);
                        }
                        Collections.reverse(pointTransactionResultDtoList);


                        // After the loop, balance is the total of every entry, which equals the
                        // balance of the first item once the order is restored (15 in the
                        // example).
                        pointTransactionActivity.balanceText.setText(String.valueOf(balance));
                        PointTransactionAdapter transactionsAdapter = new PointTransactionAdapter();
                        transactionsAdapter.context = pointTransactionActivity;
                        transactionsAdapter.items = pointTransactionResultDtoList;
                        pointTransactionActivity.recyclerView.setHasFixedSize(true);
                        pointTransactionActivity.recyclerView.setAdapter(transactionsAdapter);
                        pointTransactionActivity.recyclerView.setLayoutManager(new LinearLayoutManager(pointTransactionActivity));
                        pointTransactionActivity.recyclerView.setItemAnimator(new DefaultItemAnimator());


                    } else {
                        MessageUtils.showMessage(pointTransactionActivity, actionResult.getMessage());
                    }
                }
                break;
            }
            default: {
                PointActivity pointActivity = (PointActivity) activity;
                pointActivity.loadingDialog.dismissDialog();

                Gson gson = new Gson();

                // The balance reply has no generic wrapper, so it parses with the plain
                // PointResult class and needs no type token.
                PointResult pointResult = gson.fromJson(response.toString(), PointResult.class);

                if (pointResult != null) {
                    if (pointResult.isSuccess()) {
                        String point = String.valueOf(pointResult.getResult());
                        // The balance is stored encrypted under "point". PointActivity.onResume
                        // reads this key back for its label.
                        String PointEncrpted = BackupCrypto.encryptString(point);

                        SharedPreferences preferences = pointActivity.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);

                        preferences.edit().putString("point", PointEncrpted).commit();
                        // The label shows the plain value immediately rather than waiting for the
                        // cached copy to be read.
                        pointActivity.pointText.setText(pointActivity.getString(R.string.balance_points) + " " + point);
                    } else {
                        MessageUtils.showMessage(pointActivity, pointResult.getMessage());
                    }
                }
            }
        }


    }
}
