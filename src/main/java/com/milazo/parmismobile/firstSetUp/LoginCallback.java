/*
 * Handles network replies for Login: mode 0 handles the login reply and any other mode the points
 * reply that a successful login starts. A successful login is unpacked into preferences and the
 * local consumer store. The active features are then encrypted and saved, and the points fetch is
 * sent. Finally either a restore-backup prompt is shown or the login screen closes. Errors are
 * reported only in mode 0.
 */
package com.milazo.parmismobile.firstSetUp;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.datastore.preferences.protobuf.DialogHelper;

import com.google.android.gms.internal.measurement.SharedSteps;
import com.google.gson.Gson;
import com.milazo.parmismobile.Class.utility.BackupCrypto;
import com.milazo.parmismobile.Model.Json.Parameters.ActiveFeaturesDto;
import com.milazo.parmismobile.Model.Json.Parameters.ConsumerDataDto;
import com.milazo.parmismobile.Model.Json.Parameters.ConsumerIdDto;
import com.milazo.parmismobile.Model.Json.Response.ActionResult;
import com.milazo.parmismobile.Model.Json.Response.FeatureDto;
import com.milazo.parmismobile.Model.Json.Response.LoginResult;
import com.milazo.parmismobile.Model.Json.Response.PointResult;
import com.milazo.parmismobile.Model.Json.Response.PointTransactionAction;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.adapter.ClickDispatcher;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import ui.clicks.ActionClickListener;
import app.network.ResponseCallback;
import reflect.GsonTypeToken;
import singleton.MessageUtils;
import app.reminder.TaskReminder;

public final class LoginCallback implements ResponseCallback
{
  /**
   * 0 selects the login-reply path; every other value selects the points path.
   */
  public final int mode;
  public final Login login;

  public LoginCallback(Login login, int mode)
  {
    this.mode = mode;
    this.login = login;
  }

  private final void ignoreMessage(String message)
  {
  }

  @Override
  public void onResponse(JSONObject response)
  {
    switch (mode)
    {
      case 0:
      {
        // The loading dialog from _login is closed first, whatever the reply holds.
        login.utilityHelper.dismissDialog();
        GsonTypeToken<ActionResult<LoginResult>> typeToken =
            new LoginResultToken();
        ActionResult<LoginResult> actionResult =
            new Gson().fromJson(
                response.toString(),
                typeToken.getType());
        // A reply that parses to null is dropped without a message.
        if (actionResult != null)
        {
          if (actionResult.isSuccess())
          {
            String consumerCode =
                actionResult
                    .getResult().RegisterDeviceResult
                    .getConsumerCode();
            // Only a non-null, non-empty consumer code overwrites the stored one.
            if (consumerCode != null && !consumerCode.equals(""))
            {
              SharedSteps.putString(login.prefs, "consumerCode",
                  consumerCode);
            }

            ConsumerDataDto data = actionResult.getResult().GetConsumerData;
            if (data != null)
            {

              List<String> countryAndCodeTell = login.userInfoGateway
                  .getCountry(data.getCountryID());
              // Country and phone code come from the first two entries of the gateway's list. If
              // that fails, the DTO keeps its own values and saving goes on.
              try
              {
                data.setCountry(countryAndCodeTell.get(0));
                data.setCodeTell(countryAndCodeTell.get(1));
              }
              catch (Exception e)
              {
              }

              String json = new Gson()
                  .toJson(data);
              // commit writes synchronously, unlike the apply calls below.
              login.prefs.edit()
                  .putString("userData", json)
                  .commit();

              login.loginService.saveConsumer(data);
            }

            List<FeatureDto> list = actionResult
                .getResult().GetFeatureList;
            Gson gson = new Gson();
            String gs = gson.toJson(list);
            login.prefs.edit().putString("ListFeature", gs).apply();

            ArrayList<PointTransactionAction> parmisActions = new ArrayList<>();
            PointTransactionAction ponit;

            // Active features are mapped by ID to PointTransactionAction values; inactive ones are
            // left out.
            for (FeatureDto featureDto : list)
            {
              if (featureDto.isActive())
              {
                ponit = PointTransactionAction.None
                    .valueOf(featureDto.getID());
                parmisActions.add(ponit);
              }
            }
            gson = new Gson();
            ActiveFeaturesDto activeFeatures = new ActiveFeaturesDto();
            // The feature list is saved with consumer ID -1, encrypted with BackupCrypto. The
            // send_active_features flag is set alongside it.
            activeFeatures.setConsumerID(-1);
            activeFeatures.setFeatures(parmisActions);
            String features = gson.toJson(activeFeatures);

            String c_features = BackupCrypto
                .encrypt(features);
            SharedSteps.putString(login.prefs, "active_list",
                c_features);
            login.prefs.edit().putBoolean("send_active_features", true).apply();

            MessageUtils.showMessage(login,
                login.getString(R.string.success_save_user_info));

            // The points request uses the consumer ID from the local gateway, read after any
            // consumer data above has been saved.
            int id = login.userInfoGateway.getConsumerID();

            Gson gsonId = new Gson();
            ConsumerIdDto con = new ConsumerIdDto();
            con.setContent(id);
            String requestJsonPoint =
                gsonId.toJson(con);

            TaskReminder utility = new TaskReminder
                (login);
            // The points reply goes to a new LoginCallback in mode 1, which stores the point
            // value.
            utility.fetchPoint(requestJsonPoint, new LoginCallback(login, 1));

            // With a backup in the reply, the screen stays open and the dialog's buttons decide
            // what follows; without one, the login screen is closed.
            if (actionResult.getResult().GetLastBackup
                != null)
            {
              byte[] db = actionResult.getResult()
                  .GetLastBackup;
              if (db != null)
              {
                Dialog dialog =
                    new Dialog(login.self);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.warning_dialog);
                TextView tv =
                    (TextView) androidx.privacysandbox.ads.adservices.java.internal.TextSteps.findDialogView(0,
                        dialog.getWindow(), dialog, R.id.select_dialog_title);
                TextView tvBody =
                    dialog.findViewById(R.id.select_dialog_bodytext);
                Button btn = dialog.findViewById(R.id.select_dialog_ok_btn);
                Button btnCancel = dialog.findViewById(R.id.select_dialog_cancel_btn);
                tv.setText(R.string.restore_backup);
                tvBody.setText(R.string.restore_online_backup);
                // The OK button gets the backup bytes and the dialog; the cancel button gets only
                // the dialog.
                btn.setOnClickListener(new ActionClickListener(
                    login, 26, db, dialog));
                btnCancel.setOnClickListener
                    (new ClickDispatcher(
                        17,
                        login,
                        dialog));
                dialog.show();
              }
            }
            else
            {
              login.finish();
            }
          }
          else
          {
            // A failed login shows the server's message and marks both field layouts.
            MessageUtils.showMessage(
                login, actionResult.getMessage());
            login.passwordLayout.setSelected(true);
            login.userLayout.setSelected(true);
          }
        }
        return;
      }
      default:
      {
        // Points path: the result is turned into a string, encrypted and stored under point; null
        // or failed replies change nothing.
        PointResult result =
            (PointResult) new Gson()
                .fromJson(response.toString(), PointResult.class);
        if (result != null)
        {
          if (result.isSuccess())
          {
            String p =
                BackupCrypto.encrypt(String.valueOf(result.getResult()));
            login.getSharedPreferences(
                    "parmisPreference", Context.MODE_PRIVATE)
                .edit()
                .putString(
                    "point",
                    p)
                .apply();
          }
        }
      }
    }
  }

  @Override
  public void onError(String error)
  {
    // Only the login request reports errors, after closing its loading dialog; errors in other
    // modes are ignored.
    switch (mode)
    {
      case 0:
      {
        login.utilityHelper.dismissDialog();
        DialogHelper.showMessage(
            login, login.getString(R.string.parmis),
            error
        );
        return;
      }
      default:
      {
      }
    }
  }
}
