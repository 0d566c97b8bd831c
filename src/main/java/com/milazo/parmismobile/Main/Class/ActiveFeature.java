/*
 * Works out which app features the user has in use, stores that list encrypted in the
 * "parmisPreference" preferences under "active_list", and reports it to the server.
 * checkActiveFeatures builds the list from table row counts and overwrites the stored copy through
 * saveActiveList. getActiveList, isActivedFeature and addFeatureToActiveList all read that stored
 * copy, so it must have been written first. sendActiveFeatures turns the stored list into numeric
 * IDs and posts them, and sets "send_active_features" only when the server answers with success.
 */
package com.milazo.parmismobile.Main.Class;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.milazo.parmismobile.Accounts.MultiRoleDelegate;
import com.milazo.parmismobile.Class.utility.ParmisCrypt;
import com.milazo.parmismobile.Model.Gateways.UserInfoGateway;
import com.milazo.parmismobile.Model.Json.Parameters.ActiveFeaturesDto;
import com.milazo.parmismobile.Model.Json.Response.ActionResultBase;
import com.milazo.parmismobile.Model.Json.Response.FeatureDto;
import com.milazo.parmismobile.Model.Json.Response.PointTransactionAction;
import com.milazo.parmismobile.api.TicketServices;
import com.milazo.parmismobile.api.utils.JsonListener;
import com.milazo.parmismobile.api.utils.ServiceClientKt;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ActiveFeature {

    private SharedPreferences pref;
    private Context _context;

    public ActiveFeature(Context context) {
        _context = context;
        pref = _context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
    }

    /**
     * The list is rebuilt from scratch on each call, so an earlier addFeatureToActiveList entry is
     * dropped unless its table still holds a row.
     */
    public void checkActiveFeatures() {

        // The counting role of MultiRoleDelegate: a feature is in use when its table holds a row.
        MultiRoleDelegate _activeFeatureGateway = new MultiRoleDelegate(_context);

        boolean cheqActive = _activeFeatureGateway.countCheques() > 0;
        boolean cheqIncome = _activeFeatureGateway.countCheqIncome() > 0;
        boolean loanActive = _activeFeatureGateway.countInstallments() > 0;
        boolean budgetActive = _activeFeatureGateway.countBudgets() > 0;
        boolean smsActive = _activeFeatureGateway.countSms() > 0;
        boolean taskActive = _activeFeatureGateway.countTasks() > 0;


        List<PointTransactionAction> actionList = new ArrayList<>();

        // Cheques and cheque income share one Cheq entry, so the list never holds Cheq twice; for
        // example, 3 cheques and 0 incomes gives [Cheq].
        if (cheqActive || cheqIncome)
            actionList.add(PointTransactionAction.Cheq);

        if (loanActive)
            actionList.add(PointTransactionAction.Loan);

        if (budgetActive)
            actionList.add(PointTransactionAction.Budget);

        if (smsActive)
            actionList.add(PointTransactionAction.SMS);

        if (taskActive)
            actionList.add(PointTransactionAction.Task);

        saveActiveList(actionList);

        // The flag is written only after the list is saved, and commit writes synchronously.
        pref.edit().putBoolean("check_active_features", true).commit();
    }

    public void sendActiveFeatures() {
        // Without a network the method returns at once and the sent flag stays as it was.
        if (!ServiceClientKt.hasNetwork(_context))
            return;

        int consumerID = new UserInfoGateway(_context).getConsumerID();

        // The server receives IDs, not enum names; for example, [Loan, SMS] is sent as Features
        // holding Loan.getID() and SMS.getID(), with the real consumer ID.
        String features = new Gson().toJson(setActiveFeatureNumberItems(consumerID, getActiveList()));

        new TicketServices(_context).activeFeatures(features, new JsonListener() {
            @Override
            public void onSuccess(JSONObject response) {

                ActionResultBase resultBase =
                        new Gson().fromJson(response.toString(), ActionResultBase.class);

                // Only a parsed success result sets the flag; onError does nothing, so a failed
                // send leaves the flag unchanged.
                if (resultBase != null && resultBase.isSuccess())
                    pref.edit().putBoolean("send_active_features", true).commit();


            }

            @Override
            public void onError(String message) {

            }
        });
    }

    private FeaturesDto setActiveFeatureNumberItems(int consumerID, List<PointTransactionAction> activeFeaturesList) {

        FeaturesDto dto = new FeaturesDto();

        List feature = new ArrayList();

        for (PointTransactionAction pointTransactionAction : activeFeaturesList) {

            feature.add(pointTransactionAction.getID());
        }

        dto.ConsumerID = consumerID;
        dto.Features = feature;

        return dto;
    }

    /**
     * Gson writes these fields under their own names, ConsumerID and Features, so renaming them
     * changes the JSON sent.
     */
    public class FeaturesDto {
        int ConsumerID;
        List Features;
    }

    /**
     * Keeps the enum values themselves, unlike setActiveFeatureNumberItems, and is used only for
     * the locally stored copy.
     */
    private ActiveFeaturesDto setActiveFeatureItems(int consumerId, List<PointTransactionAction> activeFeaturesList) {

        ActiveFeaturesDto dto = new ActiveFeaturesDto();
        dto.setConsumerID(consumerId);
        dto.setFeatures(activeFeaturesList);

        return dto;
    }

    public List<PointTransactionAction> getActiveList() {

        // The stored value is encrypted JSON of an ActiveFeaturesDto written by saveActiveList.
        String encryptFeatures = pref.getString("active_list", "");
        String decrptFeature = ParmisCrypt.decrypt(encryptFeatures);

        ActiveFeaturesDto activeFeaturesDto = new Gson().fromJson(decrptFeature, ActiveFeaturesDto.class);
        List<PointTransactionAction> actionList = activeFeaturesDto.getFeatures();

        return actionList;
    }

    /**
     * Returns true when the action is in the stored list, or when the cached "ListFeature" entry
     * with the same ID costs 0 points, even if the action is not in the stored list.
     */
    public boolean isActivedFeature(PointTransactionAction action) {

        boolean isInList = false;

        List<PointTransactionAction> actionList = getActiveList();

        for (PointTransactionAction pointTransactionAction : actionList) {

            if (pointTransactionAction == action) {
                isInList = true;
                break;
            }
        }

        String featureJson = pref.getString("ListFeature", null);

        int point = 0;

        // a feature that costs no points counts as active
        if (featureJson != null && !featureJson.equals("")) {
            Type type = new TypeToken<List<FeatureDto>>() {
            }.getType();

            List<FeatureDto> featureDtos = new Gson().fromJson(featureJson, type);


            for (int i = 0; i < featureDtos.size(); i++) {
                FeatureDto feature = featureDtos.get(i);
                // If the IDs match and the point is 0, the method returns true at once; if the
                // point is, say, 5, the loop goes on and the result falls back to isInList.
                if (feature.getID() == action.getID()) {
                    if (feature.getPoint() == point) {
                        return true;
                    }
                }
            }
        }

        return isInList;
    }

    /**
     * Appends without a duplicate check, so calling it twice with the same ID stores that action
     * twice.
     */
    public void addFeatureToActiveList(int actionId) {

        List<PointTransactionAction> actionList = getActiveList();
        actionList.add(PointTransactionAction.None.valueOf(actionId));

        saveActiveList(actionList);
    }

    private void saveActiveList(List<PointTransactionAction> actionList) {

        // The local copy is stored with consumer ID -1; sendActiveFeatures gets the real ID from
        // UserInfoGateway when it sends.
        ActiveFeaturesDto dto = setActiveFeatureItems(-1, actionList);
        String features = ParmisCrypt.encrypt(new Gson().toJson(dto));

        pref.edit().putString("active_list", features).commit();
    }


}
