/*
 * Guides the user through unlocking a feature identified by an action ID, which is also an ordinal
 * of PointTransactionAction. The constructor precomputes the info message and whether an add
 * button is offered, based on current record counts. show() then opens an info dialog. Activation
 * checks sign-up and activation status, fetches the feature's current point cost from the server
 * and caches it in the ListFeature preference. It then either registers the transaction directly
 * (free feature) or shows a cost dialog comparing the cost with the user's stored points. A
 * successful transaction saves the returned balance, marks the feature active and reports through
 * the Delegate.
 */
package com.milazo.parmismobile.Class.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.milazo.parmismobile.Accounts.MultiRoleDelegate;
import com.milazo.parmismobile.Class.Helper.CustomDialog;
import com.milazo.parmismobile.Class.Localize.Localize;
import com.milazo.parmismobile.Class.utility.ParmisCrypt;
import com.milazo.parmismobile.Main.Class.ActiveFeature;
import com.milazo.parmismobile.Model.GatewayInterfaces.IUserInfoGateway;
import com.milazo.parmismobile.Model.Gateways.UserInfoGateway;
import com.milazo.parmismobile.Model.Json.Parameters.PointTransactionDataDto;
import com.milazo.parmismobile.Model.Json.Response.FeatureDto;
import com.milazo.parmismobile.Model.Json.Response.PointResult;
import com.milazo.parmismobile.Model.Json.Response.PointTransactionAction;
import com.milazo.parmismobile.Point.PointBuyActivity;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.ToastKt;
import com.milazo.parmismobile.api.PointServices;
import com.milazo.parmismobile.api.utils.JsonListener;
import com.milazo.parmismobile.api.utils.ServiceClientKt;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

public class DialogActiveFeature {

    private Context _context;
    /**
     * Used as an index into PointTransactionAction, matched against cached FeatureDto IDs, and
     * sent to the server.
     */
    private int _actionID;
    /**
     * dialogActivation stays null unless the cost dialog was shown.
     */
    Dialog dialogInfo, dialogActivation;
    IUserInfoGateway userInfoGateway;
    LoadingDialog loading;
    private Delegate _delegate;
    SharedPreferences pref;
    /**
     * message and enableAdd are set by prepareFeature. message stays null for actions it does not
     * list, and enableAdd is false once the action's record limit is reached.
     */
    private String message;
    private boolean enableAdd;

    /**
     * prepareFeature runs last because it reads _context and _actionID.
     */
    public DialogActiveFeature(Context context, int actionID, Delegate delegate) {
        this._context = context;
        this.userInfoGateway = new UserInfoGateway(_context);
        this.loading = new LoadingDialog(_context);
        this.pref = _context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        this._actionID = actionID;
        this._delegate = delegate;
        prepareFeature();
    }

    public void show() {
        showDialogInfo();
    }

    /**
     * Reads the feature's cached cost to choose which path the activate button takes. The cost is
     * refreshed from the server only after the button is pressed.
     */
    private void showDialogInfo() {
        new Localize(_context).setCurrentLocale();
        dialogInfo = new Dialog(_context);
        dialogInfo.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogInfo.setContentView(R.layout.dialog_info_feature);

        dialogInfo.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView txtTitle = dialogInfo.findViewById(R.id.txtTitle);
        TextView txtMessage = dialogInfo.findViewById(R.id.txtMessage);
        Button btnActivation = dialogInfo.findViewById(R.id.btnActivation);
        Button btnAdd = dialogInfo.findViewById(R.id.btnAdd);
        TextView txtPoint_for_active = dialogInfo.findViewById(R.id.txtPoint_for_active);
        TextView txtDesc_extra = dialogInfo.findViewById(R.id.txtDesc_extra);

        txtTitle.setVisibility(View.VISIBLE);

        // point stays -1 when the cached list is missing or has no entry for this action, which
        // sends the button down the paid path. A cost of 0 marks a free feature and shows the gift
        // text.
        int point = -1;
        String listString = pref.getString("ListFeature", null);
        if (listString != null && !listString.equals("")) {
            Type type = new TypeToken<List<FeatureDto>>() {
            }.getType();
            List<FeatureDto> list = new Gson().fromJson(listString, type);
            for (int i = 0; i < list.size(); i++) {
                FeatureDto item = list.get(i);
                if (item.getID() == _actionID) {
                    point = item.getPoint();
                    break;
                }
            }

        }

        if (point == 0) {
            txtPoint_for_active.setVisibility(View.VISIBLE);
            txtDesc_extra.setVisibility(View.VISIBLE);
            txtDesc_extra.setText(R.string.alert_desc_activation_gift);
        }

        if (!enableAdd)
            btnAdd.setVisibility(View.GONE);


        txtMessage.setText(message);


        // A final copy is needed because the lambda cannot capture the reassigned local.
        int finalPoint = point;
        btnActivation.setOnClickListener((v) -> {
            dialogInfo.dismiss();
            if (finalPoint == 0) {
                activeFreeFeature();
            } else {
                showDialogActivation();
            }

        });

        // Lets the caller go on to add a record without activating, if the limit check allowed it.
        btnAdd.setOnClickListener((v) -> {
            dialogInfo.dismiss();
            _delegate.add(true);
        });


        dialogInfo.show();


    }

    /**
     * Requires both stored user info and a decrypted UserActived equal to "1"; the default "0"
     * counts as not activated. Otherwise it shows DialogCheckSignUp, whose text depends on whether
     * user info exists. This path skips the network check.
     */
    private void activeFreeFeature() {
        boolean userActived = ParmisCrypt.decrypt(pref.
                getString("UserActived", "0")).equals("1");
        boolean existsUserInfo = userInfoGateway.isExistsUserInfo();
        if (!existsUserInfo || !userActived) {
            new DialogCheckSignUp(_context, existsUserInfo).show();
        } else
            getPointFeature(true);

    }

    /**
     * Stops with an error dialog before any server call when there is no network. It then applies
     * the same sign-up and activation check as the free path.
     */
    public void showDialogActivation() {
        if (!ServiceClientKt.hasNetwork(_context)) {
            CustomDialog.makeErrorDialog(_context, _context.getString(R.string.parmis), _context.getString(R.string.check_net));
            return;
        }
        boolean userActived = ParmisCrypt.decrypt(pref.
                getString("UserActived", "0")).equals("1");
        boolean existsUserInfo = userInfoGateway.isExistsUserInfo();
        if (!existsUserInfo || !userActived) {
            new DialogCheckSignUp(_context, existsUserInfo).show();
        } else
            getPointFeature(false);

    }

    /**
     * Compares the fetched cost with the locally stored balance. Example: balance "30" and cost 50
     * gives 30 < 50, so the button reads get points and opens PointBuyActivity, and the shortage
     * shows "-" + |30 - 50| = "-20". With balance 80 the button registers the activation.
     */
    private void showDialogActiveFeature(int point) {
        dialogActivation = new Dialog(_context);
        dialogActivation.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogActivation.setContentView(R.layout.dialog_active_feature);

        dialogActivation.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView txtPoint = dialogActivation.findViewById(R.id.txtPoint);
        TextView txtPoint_for_active = dialogActivation.findViewById(R.id.txtPoint_for_active);
        TextView lblLowPoint = dialogActivation.findViewById(R.id.lblLowPoint);
        TextView txtLowPoint = dialogActivation.findViewById(R.id.txtLowPoint);

        TextView txtMessage = dialogActivation.findViewById(R.id.txtMessage);
        TextView txtDesc_extra = dialogActivation.findViewById(R.id.txtDesc_extra);
        Button btnActivation = dialogActivation.findViewById(R.id.btnActivation);
        Button btnClose = dialogActivation.findViewById(R.id.btnCancel);

        String userPoint = getPoint();
        boolean hasEnough = true;
        txtPoint_for_active.setText(_context.getString(R.string.point_for_active) + " : " + point);
        txtPoint.setText(userPoint);
        txtDesc_extra.setText(R.string.alert_desc_activation_ok);
        txtDesc_extra.setTextColor(_context.getResources().getColor(R.color.Green_amount));

        // Integer.valueOf needs the decrypted balance to be numeric text; getPoint maps an empty
        // value to "0".
        if ((Integer.valueOf(userPoint) < point)) {
            hasEnough = false;
            txtPoint_for_active.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            btnActivation.setText(R.string.get_points);
            txtMessage.setText(R.string.alert_not_enough_point);

            txtMessage.setVisibility(View.GONE);
            lblLowPoint.setVisibility(View.VISIBLE);
            txtLowPoint.setVisibility(View.VISIBLE);
            txtLowPoint.setText("-" + Math.abs(Integer.valueOf(userPoint) - point));

            txtDesc_extra.setText(R.string.alert_desc_activation_not_point);
            txtDesc_extra.setTextColor(_context.getResources().getColor(R.color.Red_amount));
        }

        // Captured by the lambda, so it needs a final copy.
        boolean finalHasEnough = hasEnough;

        btnActivation.setOnClickListener((v) -> {
            dialogActivation.dismiss();
            if (finalHasEnough) {
                activationFeature();
            } else {
                Intent intent = new Intent(_context, PointBuyActivity.class);
                _context.startActivity(intent);
            }
        });

        btnClose.setOnClickListener((v) -> {
            dialogActivation.dismiss();
        });


        dialogActivation.show();


    }

    private void dismissDialogActiveFeature() {
        dialogActivation.dismiss();
    }

    /**
     * Decrypts the stored balance and reports an empty result as "0" so callers can parse it.
     */
    private String getPoint() {
        String p = pref.getString("point", "0");
        p = ParmisCrypt.decrypt(p);
        return p.equals("") ? "0" : p;
    }

    /**
     * Registers the point transaction for this action. The result field of the response is saved
     * as the new balance under the same "point" key that getPoint reads. The feature is then added
     * to the active list, and the delegate is told.
     */
    private void activationFeature() {
        loading.show();
        long id = userInfoGateway.getConsumerID();

        String json = new Gson().toJson(setItems(id));
        PointServices services = new PointServices(_context);
        services.registerPointTransaction(json, new JsonListener() {
            @Override
            public void onError(String error) {
                loading.dismiss();
                CustomDialog.makeErrorDialog(_context,
                        _context.getString(R.string.parmis), error);
            }

            @Override
            public void onSuccess(JSONObject response) {
                loading.dismiss();
                PointResult actionResult = new Gson().fromJson(response.toString(), PointResult.class);
                if (actionResult == null)
                    return;
                if (actionResult.isSuccess()) {
                    savePoint(String.valueOf(actionResult.getResult()));
                    ActiveFeature activeFeature = new ActiveFeature(_context);
                    activeFeature.addFeatureToActiveList(_actionID);
                    // On the free path dialogActivation was never created, so this call throws.
                    // The empty catch lets the success steps continue.
                    try {
                        dismissDialogActiveFeature();
                    } catch (Exception e) {
                    }

                    _delegate.done(true);

                    ToastKt.showToast(_context, _context.getString(R.string.feature_activated));
                } else {
                    ToastKt.showToast(_context, actionResult.getMessage());

                }


            }
        });

    }

    /**
     * apply updates the in-memory preferences at once and writes to disk in the background.
     */
    private void savePoint(String value) {
        String pointEncrypted = ParmisCrypt.encrypt(value);
        _context.getSharedPreferences("parmisPreference", 0).edit().putString("point", pointEncrypted).apply();
    }

    /**
     * Metadata is sent as an empty string.
     */
    private PointTransactionDataDto setItems(long id) {
        PointTransactionDataDto activationDataDto = new PointTransactionDataDto();


        activationDataDto.setConsumerID(id);
        activationDataDto.setActionID(_actionID);
        activationDataDto.setMetadata("");

        return activationDataDto;

    }

    /**
     * Fetches the action's current point cost, stores it in the matching cached FeatureDto, then
     * branches on isFree. On a reported failure or a null mapping, only the loading dialog closes.
     */
    private void getPointFeature(boolean isFree) {
        loading.show();
        String json = new Gson().toJson(setActionID());
        PointServices services = new PointServices(_context);
        services.getActionPointByID(json, new JsonListener() {
            @Override
            public void onError(String error) {
                loading.dismiss();
                CustomDialog.makeErrorDialog(_context,
                        _context.getString(R.string.parmis), error);
            }

            @Override
            public void onSuccess(JSONObject response) {
                loading.dismiss();
                PointResult actionResult = new Gson().fromJson(response.toString(), PointResult.class);
                if (actionResult == null)
                    return;
                if (actionResult.isSuccess()) {


                    String listString = pref.getString("ListFeature", null);
                    if (listString != null && !listString.equals("")) {
                        Type type = new TypeToken<List<FeatureDto>>() {
                        }.getType();
                        List<FeatureDto> list = new Gson().fromJson(listString, type);
                        for (int i = 0; i < list.size(); i++) {
                            FeatureDto item = list.get(i);
                            if (item.getID() == _actionID) {
                                item.setPoint(actionResult.getResult());
                                item.setID(item.getID());
                                item.setTitle(item.getTitle());
                                item.setActive(item.isActive());
                                // Removing and re-adding moves the updated entry to the end of the
                                // list. The break right after means the shifted indices are never
                                // visited.
                                list.remove(i);
                                list.add(item);
                                String listFeatureString = new Gson().toJson(list);
                                pref.edit().putString("ListFeature", listFeatureString).apply();
                                break;
                            }
                        }


                    }
                    // isFree comes from the cached cost being 0 when the info button was pressed;
                    // this branch uses that flag, not the fetched value.
                    if (isFree)
                        activationFeature();
                    else
                        showDialogActiveFeature(actionResult.getResult());


                }


            }
        });
    }

    /**
     * Gson serializes this by field name, so action 3 becomes {"Content":3}.
     */
    private Action setActionID() {
        Action action = new Action();
        action.Content = _actionID;
        return action;
    }

    /**
     * _actionID must be a valid ordinal, or the values() lookup throws. For each listed action it
     * sets the message and disables adding once counts reach a limit: cheques plus incoming
     * cheques 5, installments 1, budgets 5, SMS 50, tasks 10, tickets 4. Example: 3 cheques and 2
     * incoming gives 5 >= 5, so the add button is hidden.
     */
    private void prepareFeature() {

        PointTransactionAction action = PointTransactionAction.values()[_actionID];
        MultiRoleDelegate gateway = new MultiRoleDelegate(_context);

        enableAdd = true;
        if (action == PointTransactionAction.Cheq) {
            message = _context.getString(R.string.alert_cheq_allowed);
            if ((gateway.countCheques() + gateway.countCheqIncome()) >= 5) {
                enableAdd = false;
                return;
            }
        } else if (action == PointTransactionAction.Loan) {
            message = _context.getString(R.string.alert_loan_allowed);
            if (gateway.countInstallments() >= 1) {
                enableAdd = false;
                return;
            }
        } else if (action == PointTransactionAction.Budget) {
            message = _context.getString(R.string.alert_budget_allowed);
            if (gateway.countBudgets() >= 5) {
                enableAdd = false;
                return;
            }
        } else if (action == PointTransactionAction.SMS) {
            message = _context.getString(R.string.alert_sms_allowed);
            if (gateway.countSms() >= 50) {
                enableAdd = false;
                return;
            }
        } else if (action == PointTransactionAction.Task) {
            message = _context.getString(R.string.alert_task_allowed);
            if (gateway.countTasks() >= 10) {
                enableAdd = false;
                return;
            }
        } else if (action == PointTransactionAction.Ticket) {
            message = _context.getString(R.string.alert_ticket_allowed);
            if (gateway.countTickets() >= 4) {
                enableAdd = false;
                return;
            }
        }


    }

    private class Action {
        long Content;
    }

    /**
     * Callbacks to the caller: done after a successful activation, add when the user chooses to
     * add instead. This class always passes true.
     */
    public interface Delegate {

        void done(boolean subject);

        void add(boolean subject);

    }
}
