/*
 * Android screen that signs a user in, registers a new one, or shows a stored profile for saving
 * or updating, using one layout with a sign-in panel and a sign-up panel. onCreate prepares local
 * tables and binds the views. If the gateway reports a consumer ID of zero or more, it fills the
 * sign-up form from the local record. Button handlers validate input, fetch a Firebase instance
 * token (sending "NA" if that fails) and post JSON to remote services from AsyncTask background
 * threads. Results return on the UI thread, where they are written to the SharedPreferences file
 * named by PREFERENCE and, through UserInfoModule, to local storage. A successful login can end
 * with an offer to restore an online backup before the screen closes.
 */
package com.milazo.parmismobile.Login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.milazo.parmismobile.Class.BackupOnline;
import com.milazo.parmismobile.Class.Dialog.DialogActivation;
import com.milazo.parmismobile.Class.Dialog.DialogForgetPass;
import com.milazo.parmismobile.Class.Dialog.LoadingDialog;
import com.milazo.parmismobile.Class.Helper.AlertHelper;
import com.milazo.parmismobile.Class.Helper.CustomDialog;
import com.milazo.parmismobile.Class.Helper.Internet;
import com.milazo.parmismobile.Class.Localize.Localize;
import com.milazo.parmismobile.Class.MaterialEditText;
import com.milazo.parmismobile.Class.utility.ParmisCrypt;
import com.milazo.parmismobile.Model.GatewayInterfaces.IUserInfoGateway;
import com.milazo.parmismobile.Model.Gateways.UserInfoGateway;
import com.milazo.parmismobile.Model.Json.Parameters.ActiveFeaturesDto;
import com.milazo.parmismobile.Model.Json.Parameters.ConsumerDataDto;
import com.milazo.parmismobile.Model.Json.Parameters.ConsumerIdDto;
import com.milazo.parmismobile.Model.Json.Parameters.ConsumerKeyDto;
import com.milazo.parmismobile.Model.Json.Parameters.RegistrationResultDto;
import com.milazo.parmismobile.Model.Json.Response.ActionResult;
import com.milazo.parmismobile.Model.Json.Response.ConsumerValidationErrCode;
import com.milazo.parmismobile.Model.Json.Response.FeatureDto;
import com.milazo.parmismobile.Model.Json.Response.LoginResult;
import com.milazo.parmismobile.Model.Json.Response.PointResult;
import com.milazo.parmismobile.Model.Json.Response.PointTransactionAction;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.TableModules.UserInfoModule;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class UserInfoActivity extends Activity {

    LinearLayout line, boxReagent, linear_sign_up, llCancel, linear_reagent, linear_sign_in;
    Button btnChangePass, btnLogin, btnActivation_mail, btnActivation_phone;
    TextView btnRegister, btnCancel, tvCodeTell;
    CheckBox chbReagent;
    MaterialEditText txtName, txtFamily, txtMail, txtPhone, txtAcc_pass, txtAcc_repass, txtReagent_code, txtMobileORPhone_login, txtPass_login;
    /**
     * Country IDs as strings, in the same order as the spinner entries; prepareSpinner fills it,
     * and register() reads the entry at the selected spinner position.
     */
    String[] countryIDs;
    LoadingDialog loading;
    ImageView tick_mail, tick_phone;
    UserInfoModule userInfoModule;
    /**
     * Source of the stored consumer ID, the local user record and the country lists; the value
     * onCreate assigns here is also passed to UserInfoModule.
     */
    IUserInfoGateway userInfoGateway;
    SharedPreferences pref;
    /**
     * Name of the preferences file shared by every read and write in this screen; getPoint opens
     * it again by this name instead of using pref.
     */
    private final String PREFERENCE = "parmisPreference";

    private Context mContext;
    /**
     * Country name from the stored record. setUserInfo sets it before prepareSpinner uses it to
     * preselect the spinner. With the empty default, ArrayAdapter.getPosition finds no match and
     * returns -1.
     */
    String country = "";
    /**
     * Bound in loadLayoutItems. Validation, registration and setUserItems read the selected
     * position or item from it.
     */
    static Spinner country_spinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The locale is set before setContentView, so the layout is inflated after the locale
        // change.
        Localize localize = new Localize(this);
        localize.setCurrentLocale();

        // Android only accepts a window feature request before content is set, so this must stay
        // ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_user_info);
        mContext = this;


        // A separate gateway makes sure the country table and the extra user column exist before
        // anything below reads them.
        UserInfoGateway userInfoGateway1 = new UserInfoGateway(this);
        userInfoGateway1.addTableCountryList();
        userInfoGateway1.addColumnToUserTable();

        // Views must be bound first, because prepareLayout attaches watchers to the fields that
        // loadLayoutItems assigns.
        loadLayoutItems();
        prepareLayout();

        pref = getSharedPreferences(PREFERENCE, 0);
        userInfoGateway = new UserInfoGateway(this);
        userInfoModule = new UserInfoModule(userInfoGateway, this);
        // loading must exist before setUserInfo runs, because getConsumerData shows it in
        // onPreExecute.
        loading = new LoadingDialog(this);

        boolean isLoadRegisterForm = true;
        int consumerID = userInfoGateway.getConsumerID();
        // Zero or more opens the profile form from the local record. A negative ID means no user,
        // and the intent extra picks the panel; when it is missing, the default false shows the
        // sign-in panel.
        if (consumerID >= 0) {
            setUserInfo(consumerID);
        } else {
            isLoadRegisterForm = getIntent().getBooleanExtra("isLoadRegisterForm", false);
        }

        // Runs after setUserInfo so the stored country name is already in the country field and
        // can be preselected.
        prepareSpinner(country);
        prepareCheckBoxReagent();

        // When a profile exists the flag stays true, so the sign-up panel that setUserInfo already
        // revealed stays visible.
        if (isLoadRegisterForm) {
            linear_sign_in.setVisibility(View.GONE);
            linear_sign_up.setVisibility(View.VISIBLE);
            btnRegister.setText(R.string.login);
        } else {
            linear_sign_in.setVisibility(View.VISIBLE);
            linear_sign_up.setVisibility(View.GONE);
            btnRegister.setText(R.string.sign_up);

        }
        // Only a warning: with no network the dialog appears, but the screen stays usable.
        boolean check = Internet.isNetworkAvailable(this);
        if (!check) {
            CustomDialog.makeErrorDialog(this, getString(R.string.parmis), getString(R.string.check_net));
        }


    }

    /**
     * Binds every view field from activity_user_info. It must run before any other method reads
     * those fields.
     */
    private void loadLayoutItems() {
        linear_sign_up = (LinearLayout) findViewById(R.id.linear_sign_up);
        linear_sign_in = (LinearLayout) findViewById(R.id.linear_sign_in);
        txtName = (MaterialEditText) findViewById(R.id.name);
        txtFamily = (MaterialEditText) findViewById(R.id.family);
        txtMail = (MaterialEditText) findViewById(R.id.mail);
        country_spinner = (Spinner) findViewById(R.id.country_spinner);
        txtPhone = (MaterialEditText) findViewById(R.id.phone);
        txtAcc_pass = (MaterialEditText) findViewById(R.id.account_password);
        txtAcc_repass = (MaterialEditText) findViewById(R.id.account_repassword);
        txtReagent_code = (MaterialEditText) findViewById(R.id.reagentCode);
        tvCodeTell = (TextView) findViewById(R.id.codeTell);
        chbReagent = (CheckBox) findViewById(R.id.reagent_checkbox);
        linear_reagent = (LinearLayout) findViewById(R.id.linear_reagent);
        boxReagent = (LinearLayout) findViewById(R.id.llReagent);
        btnLogin = (Button) findViewById(R.id.btnLogin);
        btnRegister = (TextView) findViewById(R.id.txtRegister);
        btnCancel = (TextView) findViewById(R.id.txtCancel);
        tick_mail = (ImageView) findViewById(R.id.tick_mail);
        tick_phone = (ImageView) findViewById(R.id.tick_phone);
        btnActivation_mail = (Button) findViewById(R.id.btnActivation_mail);
        btnActivation_phone = (Button) findViewById(R.id.btnActivation_phone);
        // Restricts the phone field to the ten digit characters, so no plus sign, spaces or dashes
        // can be typed.
        txtPhone.setKeyListener(DigitsKeyListener.getInstance("1234567890"));

        line = (LinearLayout) findViewById(R.id.line);
        llCancel = (LinearLayout) findViewById(R.id.llCancel);

        txtMobileORPhone_login = (MaterialEditText) findViewById(R.id.login_mailORphone);
        txtPass_login = (MaterialEditText) findViewById(R.id.login_account_pass);

        btnChangePass = (Button) findViewById(R.id.btnChangePass);
    }

    /**
     * Turns the sign-up panel into a profile form filled from the local record. It hides
     * everything that would let the user switch to sign-in or enter a reagent code.
     */
    private void setUserInfo(int consumerID) {
        // The remote refresh runs only for a positive ID and is asynchronous. The local values
        // below are shown at once, and the server result later goes through setConsumerData(update
        // = true) and refreshes the activation marks. The text fields are not refilled.
        if (consumerID > 0)
            getConsumerData(consumerID);

        ConsumerDataDto consumerDataDto = userInfoGateway.getUserInfo();
        txtName.setText(consumerDataDto.getFirstName());
        txtFamily.setText(consumerDataDto.getLastName());
        txtMail.setText(consumerDataDto.getEmailAddress());
        // Kept in the field rather than applied to the spinner here, because the spinner's adapter
        // is only built later by prepareSpinner.
        country = consumerDataDto.getCountry();
        tvCodeTell.setText(consumerDataDto.getCodeTell());
        txtPhone.setText(consumerDataDto.getMobileNumber());

        boxReagent.setVisibility(View.GONE);
        linear_sign_in.setVisibility(View.GONE);
        linear_sign_up.setVisibility(View.VISIBLE);
        btnRegister.setVisibility(View.GONE);
        line.setVisibility(View.GONE);

        // A record with a positive ID becomes an update form without password fields, and offers a
        // separate password change. Otherwise the button saves the record.
        if (consumerDataDto.getID() > 0) {
            btnLogin.setText(R.string.update);
            txtAcc_pass.setVisibility(View.GONE);
            txtAcc_repass.setVisibility(View.GONE);
            btnChangePass.setVisibility(View.VISIBLE);

        } else {
            btnLogin.setText(R.string.save);
        }
    }

    /**
     * Takes a View so it can serve as a click handler. Whichever panel is currently shown decides
     * between signing in and registering, and nothing is sent if that panel's validation fails.
     */
    public void login(View v) {

        if (linear_sign_in.isShown()) {

            if (checkValidLoginItems()) {
                login();
            }


        } else {

            if (checkValidRegisterItems()) {

                register();
            }

        }

    }

    /**
     * Sends the sign-in request. The token lookup, the network call and the result handling are
     * chained asynchronously, so this method returns before any of them finish.
     */
    private void login() {
        boolean check = Internet.isNetworkAvailable(this);
        if (!check) {
            CustomDialog.makeErrorDialog(this, getString(R.string.parmis), getString(R.string.check_net));
        } else {
            // Read and trimmed now, on the UI thread, so the callbacks below use the values as
            // they were when the button was pressed.
            final String mobileORPhone = txtMobileORPhone_login.getText().toString().trim();
            final String pass = txtPass_login.getText().toString().trim();
            // The Firebase instance token is fetched first and sent with the login. If the lookup
            // fails, the failure listener sends the same request with "NA" instead of a token.
            FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                @Override
                public void onSuccess(InstanceIdResult instanceIdResult) {
                    final String registerationID = instanceIdResult.getToken();
                    // The module builds the JSON request body from the identifier, password and
                    // device token.
                    final String params = userInfoModule.setLoginParameters(mobileORPhone, pass, registerationID);
                    new AsyncTask<Void, Void, Void>() {

                        // Set on the background thread in doInBackground and read on the UI thread
                        // in onPostExecute.
                        ActionResult<LoginResult> actionResult;


                        @Override
                        protected void onPreExecute() {
                            loading.show();
                            super.onPreExecute();
                        }

                        @Override
                        protected Void doInBackground(Void... params1) {
                            Internet net = new Internet();
                            String json = net.responseHttpsPost(params, "https://mobileservice.example/Services/Consumer/ConsumerService.svc/Login");
                            // An anonymous TypeToken subclass keeps the generic argument
                            // LoginResult, which Gson cannot recover from an erased class.
                            Type type = new TypeToken<ActionResult<LoginResult>>() {
                            }.getType();
                            // Gson returns null for a null input string, so a failed request shows
                            // up as a null actionResult below.
                            actionResult = new Gson().fromJson(json, type);
                            return null;
                        }


                        protected void onPostExecute(Void result) {
                            if (loading != null)
                                loading.dismiss();
                            // With no parsed response the loading dialog closes and nothing else
                            // happens: no toast and no field errors.
                            if (actionResult != null) {
                                if (actionResult.isSuccess()) {
                                    // Order matters: the consumer code and the consumer data are
                                    // stored, activation marks and features are updated, and only
                                    // then are points fetched and the screen either closed or held
                                    // open for the restore dialog.
                                    saveConsumerCode(actionResult.getResult().RegisterDeviceResult);
                                    // false means the record is saved as new rather than updated,
                                    // since a sign-in creates the local copy.
                                    setConsumerData(actionResult.getResult().GetConsumerData, false);
                                    checkActivedMobileORPhone(actionResult.getResult().GetConsumerData.isEmailValidated(), actionResult.getResult().GetConsumerData.isMobileValidated());
                                    setActivedFeatures(actionResult.getResult().GetFeatureList);
                                    AlertHelper.showToast(UserInfoActivity.this, getString(R.string.success_save_user_info));
                                    getPoint();
                                    // When the server returns a backup, closing is left to the
                                    // restore dialog, whose buttons both finish the screen.
                                    // Otherwise the screen closes right away.
                                    if (actionResult.getResult().GetLastBackup != null) {
                                        restoreLastBackup(actionResult.getResult().GetLastBackup);
                                    } else {
                                        finish();
                                    }

                                } else {
                                    // On a rejected login the server's message is shown, both
                                    // fields are marked with an empty error and only the password
                                    // is cleared, so the identifier can be retyped quickly.
                                    AlertHelper.showToast(UserInfoActivity.this, actionResult.getMessage());
                                    txtMobileORPhone_login.setError("");
                                    txtPass_login.setError("");
                                    txtPass_login.setText("");
                                }


                            }
                        }
                    }.execute();

                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    // Token lookup failed, so "NA" goes in its place and the login runs through
                    // the same request and result handling as the success listener.
                    final String params = userInfoModule.setLoginParameters(mobileORPhone, pass, "NA");
                    new AsyncTask<Void, Void, Void>() {

                        ActionResult<LoginResult> actionResult;


                        @Override
                        protected void onPreExecute() {
                            loading.show();
                            super.onPreExecute();
                        }

                        @Override
                        protected Void doInBackground(Void... params1) {
                            Internet net = new Internet();
                            String json = net.responseHttpsPost(params, "https://mobileservice.example/Services/Consumer/ConsumerService.svc/Login");
                            Type type = new TypeToken<ActionResult<LoginResult>>() {
                            }.getType();
                            actionResult = new Gson().fromJson(json, type);
                            return null;
                        }


                        // Same handling as the token path: a null response does nothing, success
                        // stores the data and closes or offers a restore, and failure marks both
                        // fields.
                        protected void onPostExecute(Void result) {
                            if (loading != null)
                                loading.dismiss();
                            if (actionResult != null) {
                                if (actionResult.isSuccess()) {
                                    saveConsumerCode(actionResult.getResult().RegisterDeviceResult);
                                    setConsumerData(actionResult.getResult().GetConsumerData, false);
                                    checkActivedMobileORPhone(actionResult.getResult().GetConsumerData.isEmailValidated(), actionResult.getResult().GetConsumerData.isMobileValidated());
                                    setActivedFeatures(actionResult.getResult().GetFeatureList);
                                    AlertHelper.showToast(UserInfoActivity.this, getString(R.string.success_save_user_info));
                                    getPoint();
                                    if (actionResult.getResult().GetLastBackup != null) {
                                        restoreLastBackup(actionResult.getResult().GetLastBackup);
                                    } else {
                                        finish();
                                    }

                                } else {
                                    AlertHelper.showToast(UserInfoActivity.this, actionResult.getMessage());
                                    txtMobileORPhone_login.setError("");
                                    txtPass_login.setError("");
                                    txtPass_login.setText("");
                                }


                            }
                        }
                    }.execute();
                }
            });


        }
    }

    /**
     * Registers a new consumer, or takes the update branch when a positive consumer ID is stored.
     * Both branches first check the network and read the form on the UI thread.
     */
    private void register() {
        boolean check = Internet.isNetworkAvailable(this);
        if (!check) {
            CustomDialog.makeErrorDialog(this, getString(R.string.parmis), getString(R.string.check_net));
        } else {
            // Name and family are taken untrimmed; mail, phone and password are trimmed.
            final String name = txtName.getText().toString();
            final String family = txtFamily.getText().toString();
            final String mail = txtMail.getText().toString().trim();
            final String phone = txtPhone.getText().toString().trim();
            final String pass = txtAcc_pass.getText().toString().trim();
            int temp;
            try {
                // Maps the spinner position to its country ID. Any exception falls back to 1, such
                // as a non-numeric entry, a missing array or the index -1 when nothing is
                // selected. For example, if position 3 holds "12", countryID becomes 12.
                temp = Integer.valueOf(countryIDs[country_spinner.getSelectedItemPosition()]);
            } catch (Exception ex) {
                temp = 1;
            }
            final int countryID = temp;
            // Empty when the reagent box was never checked, because unchecking it clears this
            // field.
            final String reagentCode = txtReagent_code.getText().toString().trim();

            int consumerID = userInfoGateway.getConsumerID();
            //if userInfo exists
            if (consumerID > 0) {
                userInfoModule.setUpdateParameters(consumerID, name, family, mail, phone, pass, countryID);
                new AsyncTask<Void, Void, Void>() {

                    ActionResult<RegistrationResultDto> actionResult;
                    private Type type = new TypeToken<ActionResult<RegistrationResultDto>>() {
                    }.getType();

                    @Override
                    protected void onPreExecute() {
                        loading.show();
                        super.onPreExecute();

                    }

                    @Override
                    protected Void doInBackground(Void... params1) {
                        Internet net = new Internet();
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        loading.dismiss();
                        if (actionResult != null) {
                            if (actionResult.isSuccess()) {
                                AlertHelper.showToast(UserInfoActivity.this, getString(R.string.success_save_user_info));

                                ConsumerDataDto consumerDataDto = setUserItems(actionResult.getResult().getConsumerID());
                                Gson gson = new Gson();
                                String json = gson.toJson(consumerDataDto);
                                pref.edit().putString("userData", json).commit();
                                saveConsumerCode(actionResult.getResult());
                                //save user data to DB
                                if (userInfoGateway.isExistsUserInfo()) {
                                    userInfoModule.updateUserInfo(consumerDataDto);
                                    checkActivedMobileORPhone(actionResult.getResult().isEmailActive(), actionResult.getResult().isMobileActive());
                                } else {

                                    userInfoModule.saveUserInfo(consumerDataDto);
                                    getListFeatureFromServer(consumerDataDto.getID());


                                    prepareSaveLater();
                                    dialogActivation();


                                }

                            } else {
                                ConsumerValidationErrCode errCode = ConsumerValidationErrCode.None.valueOf(actionResult.getErrorCode());
                                AlertHelper.showToast(UserInfoActivity.this, actionResult.getMessage());

                                if (errCode == ConsumerValidationErrCode.EmailAndMobileNumberIsExist) {
                                    try {
                                        String[] mailPhone = actionResult.getMessage().split("\\r?\\n");
                                        txtMail.setError(mailPhone[0]);
                                        txtPhone.setError(mailPhone[1]);
                                    } catch (Exception ex) {

                                    }
                                    tick_mail.setVisibility(View.GONE);
                                    tick_phone.setVisibility(View.GONE);
                                } else if (errCode == ConsumerValidationErrCode.EmailIsExist) {
                                    tick_mail.setVisibility(View.GONE);
                                    txtMail.setError(actionResult.getMessage());
                                } else if (errCode == ConsumerValidationErrCode.MobileNumberIsExist) {

                                    tick_phone.setVisibility(View.GONE);
                                    txtPhone.setError(actionResult.getMessage());
                                }

                            }
                        }
                    }
                }.execute();
            }
            //if userInfo not exists
            else {

                final int finalCountryID = countryID;
                FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(final InstanceIdResult instanceIdResult) {

                        // The device token is sent with the registration so the server gets it at
                        // sign-up.
                        final String params = userInfoModule.setRegisterParameters(name, family, mail, phone, pass, finalCountryID, reagentCode, instanceIdResult.getToken());
                        new AsyncTask<Void, Void, Void>() {

                            ActionResult<RegistrationResultDto> actionResult;
                            private Type type = new TypeToken<ActionResult<RegistrationResultDto>>() {
                            }.getType();

                            @Override
                            protected void onPreExecute() {
                                loading.show();
                                super.onPreExecute();

                            }

                            @Override
                            protected Void doInBackground(Void... params1) {

                                Internet net = new Internet();
                                // The request goes out on the background thread; the parsed result
                                // is read only in onPostExecute.
                                String result = net.responseHttpsPost(params, "https://mobileservice.example/Services/Consumer/ConsumerService.svc/RegisterConsumer");

                                actionResult = new Gson().fromJson(result, type);
                                return null;
                            }

                            @Override
                            protected void onPostExecute(Void result) {
                                loading.dismiss();
                                if (actionResult != null) {
                                    // On success the form values, not the server's copy, become
                                    // the stored record, paired with the consumer ID the server
                                    // returned.
                                    if (actionResult.isSuccess()) {
                                        AlertHelper.showToast(UserInfoActivity.this, getString(R.string.success_save_user_info));

                                        // setUserItems also reads the spinner's selected name and
                                        // the telephone-code label at this moment.
                                        ConsumerDataDto consumerDataDto = setUserItems(actionResult.getResult().getConsumerID());
                                        Gson gson = new Gson();
                                        String json = gson.toJson(consumerDataDto);
                                        // commit writes synchronously, so the JSON is on disk
                                        // before the local database step below.
                                        pref.edit().putString("userData", json).commit();
                                        // Only a non-empty consumer code replaces the stored one.
                                        saveConsumerCode(actionResult.getResult());
                                        //save user data to DB
                                        if (userInfoGateway.isExistsUserInfo()) {
                                            userInfoModule.updateUserInfo(consumerDataDto);
                                            checkActivedMobileORPhone(actionResult.getResult().isEmailActive(), actionResult.getResult().isMobileActive());
                                        } else {

                                            userInfoModule.saveUserInfo(consumerDataDto);
                                            getListFeatureFromServer(consumerDataDto.getID());


                                            // prepareSaveLater marks the filled fields as not yet
                                            // activated before the dialog offers activation for
                                            // those same channels.
                                            prepareSaveLater();
                                            dialogActivation();


                                        }

                                    } else {
                                        // The server's numeric error code is mapped to an enum so
                                        // the matching field can be marked.
                                        ConsumerValidationErrCode errCode = ConsumerValidationErrCode.None.valueOf(actionResult.getErrorCode());
                                        AlertHelper.showToast(UserInfoActivity.this, actionResult.getMessage());

                                        // For a duplicate mail and phone, the message should carry
                                        // the mail error on its first line and the phone error on
                                        // its second, split on \n or \r\n. With "A\nB", mail gets
                                        // "A" and phone gets "B". A one-line message throws at
                                        // index 1, which is swallowed, so only mail is marked.
                                        if (errCode == ConsumerValidationErrCode.EmailAndMobileNumberIsExist) {
                                            try {
                                                String[] mailPhone = actionResult.getMessage().split("\\r?\\n");
                                                txtMail.setError(mailPhone[0]);
                                                txtPhone.setError(mailPhone[1]);
                                            } catch (Exception ex) {

                                            }
                                            // Ticks set by checkMailORPhone during validation are
                                            // withdrawn, because the server rejected those values.
                                            tick_mail.setVisibility(View.GONE);
                                            tick_phone.setVisibility(View.GONE);
                                        } else if (errCode == ConsumerValidationErrCode.EmailIsExist) {
                                            tick_mail.setVisibility(View.GONE);
                                            txtMail.setError(actionResult.getMessage());
                                        } else if (errCode == ConsumerValidationErrCode.MobileNumberIsExist) {

                                            tick_phone.setVisibility(View.GONE);
                                            txtPhone.setError(actionResult.getMessage());
                                        }

                                    }
                                }
                            }
                        }.execute();
                    }


                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {

                        // Without a token the registration is still sent, with "NA", and handled
                        // exactly as on the token path.
                        final String params = userInfoModule.setRegisterParameters(name, family, mail, phone, pass, finalCountryID, reagentCode, "NA");
                        new AsyncTask<Void, Void, Void>() {

                            ActionResult<RegistrationResultDto> actionResult;
                            private Type type = new TypeToken<ActionResult<RegistrationResultDto>>() {
                            }.getType();

                            @Override
                            protected void onPreExecute() {
                                loading.show();
                                super.onPreExecute();

                            }

                            @Override
                            protected Void doInBackground(Void... params1) {

                                Internet net = new Internet();
                                String result = net.responseHttpsPost(params, "https://mobileservice.example/Services/Consumer/ConsumerService.svc/RegisterConsumer");

                                actionResult = new Gson().fromJson(result, type);
                                return null;
                            }

                            @Override
                            protected void onPostExecute(Void result) {
                                loading.dismiss();
                                if (actionResult != null) {
                                    if (actionResult.isSuccess()) {
                                        AlertHelper.showToast(UserInfoActivity.this, getString(R.string.success_save_user_info));

                                        ConsumerDataDto consumerDataDto = setUserItems(actionResult.getResult().getConsumerID());
                                        Gson gson = new Gson();
                                        String json = gson.toJson(consumerDataDto);
                                        pref.edit().putString("userData", json).commit();
                                        saveConsumerCode(actionResult.getResult());
                                        //save user data to DB
                                        if (userInfoGateway.isExistsUserInfo()) {
                                            userInfoModule.updateUserInfo(consumerDataDto);
                                            checkActivedMobileORPhone(actionResult.getResult().isEmailActive(), actionResult.getResult().isMobileActive());
                                        } else {

                                            userInfoModule.saveUserInfo(consumerDataDto);
                                            getListFeatureFromServer(consumerDataDto.getID());


                                            prepareSaveLater();
                                            dialogActivation();


                                        }

                                    } else {
                                        ConsumerValidationErrCode errCode = ConsumerValidationErrCode.None.valueOf(actionResult.getErrorCode());
                                        AlertHelper.showToast(UserInfoActivity.this, actionResult.getMessage());

                                        if (errCode == ConsumerValidationErrCode.EmailAndMobileNumberIsExist) {
                                            try {
                                                String[] mailPhone = actionResult.getMessage().split("\\r?\\n");
                                                txtMail.setError(mailPhone[0]);
                                                txtPhone.setError(mailPhone[1]);
                                            } catch (Exception ex) {

                                            }
                                            tick_mail.setVisibility(View.GONE);
                                            tick_phone.setVisibility(View.GONE);
                                        } else if (errCode == ConsumerValidationErrCode.EmailIsExist) {
                                            tick_mail.setVisibility(View.GONE);
                                            txtMail.setError(actionResult.getMessage());
                                        } else if (errCode == ConsumerValidationErrCode.MobileNumberIsExist) {

                                            tick_phone.setVisibility(View.GONE);
                                            txtPhone.setError(actionResult.getMessage());
                                        }

                                    }
                                }
                            }
                        }.execute();

                    }


                });


            }


        }

    }

    /**
     * Stores a server consumer record in preferences and in local storage. A null record is
     * ignored. update picks updateUserInfo over saveUserInfo.
     */
    private void setConsumerData(ConsumerDataDto consumerDataDto, boolean update) {
        if (consumerDataDto != null) {


            // Looks up the country by ID. Index 0 is read as the country name and index 1 as the
            // telephone code.
            List<String> country = userInfoGateway.getCountry(consumerDataDto.getCountryID());
            // If the lookup gives too few entries or no list, the exception is swallowed and the
            // record is stored with the country fields it arrived with.
            try {
                consumerDataDto.setCountry(country.get(0));
                consumerDataDto.setCodeTell(country.get(1));
            } catch (Exception ex) {

            }
            Gson gson = new Gson();
            String json = gson.toJson(consumerDataDto);
            pref.edit().putString("userData", json).commit();
            //save user data to DB
            if (update) {
                // getConsumerData passes true to refresh an existing record; login passes false to
                // create one.
                userInfoModule.updateUserInfo(consumerDataDto);
            } else {
                userInfoModule.saveUserInfo(consumerDataDto);
            }

        }
    }


    /**
     * A null or empty code leaves any previously stored consumerCode in place.
     */
    private void saveConsumerCode(RegistrationResultDto registrationResultDto) {
        final String consumerCode = registrationResultDto.getConsumerCode();
        if (consumerCode != null && !consumerCode.equals("")) {
            pref.edit().putString("consumerCode", consumerCode).commit();
        }

    }

    /**
     * Shows each channel's activation state and keeps an encrypted activation flag. Activation
     * buttons are only ever made visible here, never hidden.
     */
    private void checkActivedMobileORPhone(boolean isActivedMail, boolean isActivedPhone) {

        // The flag is written when at least one channel is active and is never removed here. If
        // neither is active, the stored value stays as it was.
        if (isActivedMail || isActivedPhone) {
            String encrypted = ParmisCrypt.encrypt("1");
            pref.edit().putString("UserActived", encrypted).commit();
        }

        if (isActivedMail) {
            tick_mail.setVisibility(View.VISIBLE);
        } else {
            tick_mail.setVisibility(View.GONE);
        }


        // An empty mail field counts as activated, so no error or activation button is shown for a
        // channel the user never entered. For example, empty mail with isActivedMail false hides
        // the tick and skips the error.
        if (txtMail.getText().toString().trim().equals("")) {
            tick_mail.setVisibility(View.GONE);
            isActivedMail = true;

        }
        if (!isActivedMail) {
            txtMail.setError(getString(R.string.email_not_activated));
            btnActivation_mail.setVisibility(View.VISIBLE);
        }

        if (isActivedPhone) {
            tick_phone.setVisibility(View.VISIBLE);
        } else {
            tick_phone.setVisibility(View.GONE);
        }
        // Same rule for the phone: an empty field hides the tick and suppresses the not-activated
        // error and button.
        if (txtPhone.getText().toString().trim().equals("")) {
            tick_phone.setVisibility(View.GONE);
            isActivedPhone = true;
        }

        if (!isActivedPhone) {
            txtPhone.setError(getString(R.string.phone_not_activated));
            btnActivation_phone.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs the checks in order and stops at the first failure: mail/phone format, then a mail
     * requirement for any country other than the first, then passwords for new users only.
     */
    private boolean checkValidRegisterItems() {

        boolean isValid;
        if (!checkMailORPhone()) {
            return false;
        }

        // Only the first spinner position allows a phone-only sign-up. At position 2 with an empty
        // mail and a valid phone, validation fails and asks for an email.
        if (country_spinner.getSelectedItemPosition() != 0 && txtMail.getText().toString().trim().equals("")) {
            AlertHelper.showToast(UserInfoActivity.this, getString(R.string.wrong_mail));
            txtMail.setError(getString(R.string.wrong_mail));
            return false;
        }
        // A positive stored ID means the profile is being updated, and the password fields are
        // hidden in that mode.
        int comsumerID = userInfoGateway.getConsumerID();
        if (comsumerID > 0) {
            //existing user is updated without a password
            isValid = true;
        } else {
            //new user needs a valid password

            if (!passCheck()) {
                return false;
            } else {
                isValid = true;
            }

        }


        return isValid;

    }

    /**
     * Old errors are cleared first so they do not linger. Only the first empty field is reported:
     * identifier before password.
     */
    private boolean checkValidLoginItems() {
        boolean check = false;
        txtMobileORPhone_login.clearError();
        txtPass_login.clearError();
        String mail_phone = txtMobileORPhone_login.getText().toString().trim();
        String password = txtPass_login.getText().toString().trim();
        if (mail_phone.equals("")) {
            AlertHelper.showToast(UserInfoActivity.this, getString(R.string.alert_mail_or_phone));
            txtMobileORPhone_login.setError(getString(R.string.alert_mail_or_phone));
            check = false;
        } else if (password.equals("")) {
            AlertHelper.showToast(UserInfoActivity.this, getString(R.string.enter_password));
            txtPass_login.setError(getString(R.string.enter_password));
            check = false;
        } else {
            check = true;
        }
        return check;
    }

    /**
     * Toggles between the two panels. The link text always names the panel that is hidden, so
     * clicking it again switches back.
     */
    public void register(View v) {

        if (linear_sign_in.isShown()) {
            linear_sign_in.setVisibility(View.GONE);
            linear_sign_up.setVisibility(View.VISIBLE);
            btnRegister.setText(R.string.login);
        } else {
            linear_sign_in.setVisibility(View.VISIBLE);
            linear_sign_up.setVisibility(View.GONE);
            btnRegister.setText(R.string.sign_up);
        }
    }

    /**
     * Puts the form into update mode after a first registration. Each filled channel is marked not
     * activated and gets its activation button. Empty channels are left alone.
     */
    private void prepareSaveLater() {
        boxReagent.setVisibility(View.GONE);
        btnRegister.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
        btnLogin.setText(R.string.update);
        if (!txtMail.getText().toString().trim().equals("")) {
            tick_mail.setVisibility(View.GONE);
            txtMail.setError(getString(R.string.email_not_activated));
            btnActivation_mail.setVisibility(View.VISIBLE);
        }

        if (!txtPhone.getText().toString().trim().equals("")) {
            tick_phone.setVisibility(View.GONE);
            txtPhone.setError(getString(R.string.phone_not_activated));
            btnActivation_phone.setVisibility(View.VISIBLE);
        }

    }

    public void cancel(View v) {

        finish();
    }

    /**
     * Fills the country spinner from three parallel arrays returned by the gateway: names at index
     * 0, telephone codes at 1 and IDs at 2. The spinner position indexes all three.
     */
    private void prepareSpinner(String country) {
        List listCountry = userInfoGateway.getCountryList();
        String[] finalCountryName = (String[]) listCountry.get(0);
        final String[] finaltelCode = (String[]) listCountry.get(1);
        countryIDs = (String[]) listCountry.get(2);

        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, finalCountryName);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        country_spinner.setAdapter(adapter);
        // getPosition returns -1 when the name is not in the list, for example with the empty
        // default country.
        int spinnerPosition = adapter.getPosition(country);
        country_spinner.setSelection(spinnerPosition);


        // Each selection rewrites the code label from the parallel code array. A code of "44" is
        // shown as "+44", and setUserItems later stores that label as the code.
        country_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                tvCodeTell.setText("+" + finaltelCode[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Shows or hides the reagent code box as the checkbox changes. Unchecking also empties the
     * code, so registration then sends an empty reagent code.
     */
    private void prepareCheckBoxReagent() {
        chbReagent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (chbReagent.isChecked()) {
                    linear_reagent.setVisibility(View.VISIBLE);
                    linear_reagent.animate().alpha(1.0f);

                } else {
                    linear_reagent.setVisibility(View.GONE);
                    linear_reagent.animate().alpha(0.0f);
                    txtReagent_code.setText("");


                }
            }
        });
    }

    /**
     * Adds watchers that keep the phone alignment and both tick marks in step with the text. A
     * field that is emptied loses its tick.
     */
    private void prepareLayout() {
        txtPhone.addTextChangedListener(new TextWatcher() {
            // true while the phone field is empty, so alignment switches to END only once, on the
            // first character, and not on every keystroke.
            boolean firstClick = true;

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Clearing the phone field resets alignment to START and re-arms firstClick for
                // the next entry.
                if (txtPhone.getText().toString().trim().equals("")) {
                    firstClick = true;
                    txtPhone.setGravity(Gravity.START);

                    tick_phone.setVisibility(View.GONE);
                } else if (firstClick) {
                    txtPhone.setGravity(Gravity.END);
                    firstClick = false;
                }
            }

            public void afterTextChanged(Editable s) {

            }
        });

        txtMail.addTextChangedListener(new TextWatcher() {

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Emptying the mail field hides its tick; typing never shows it, since only
                // validation and server results do.
                if (txtMail.getText().toString().trim().equals("")) {
                    tick_mail.setVisibility(View.GONE);
                }
            }

            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * The country comes from the current spinner selection. The name is stored untrimmed, while
     * mail, phone and code are trimmed.
     */
    private ConsumerDataDto setUserItems(int consumerID) {
        ConsumerDataDto consumerDataDto = new ConsumerDataDto();
        consumerDataDto.setFirstName(txtName.getText().toString());
        consumerDataDto.setLastName(txtFamily.getText().toString());
        consumerDataDto.setEmailAddress(txtMail.getText().toString().trim());
        consumerDataDto.setMobileNumber(txtPhone.getText().toString().trim());
        // The ID comes from the server result, not the form.
        consumerDataDto.setID(consumerID);
        consumerDataDto.setCodeTell(tvCodeTell.getText().toString().trim());
        // The adapter holds Strings, so the selected item can be cast directly to the country
        // name.
        consumerDataDto.setCountry((String) country_spinner.getSelectedItem());
        return consumerDataDto;
    }

    /**
     * Checks every filled field, so mail and phone can both get marks in one pass. Ticks appear
     * for values that pass, even before the server confirms them. At least one of the two must be
     * filled.
     */
    private boolean checkMailORPhone() {
        String mail = txtMail.getText().toString().trim();
        String phone = txtPhone.getText().toString().trim();
        boolean check = true;
        if (mail.equals("") && phone.equals("")) {
            AlertHelper.showToast(UserInfoActivity.this, getString(R.string.alert_mail_or_phone));
            txtPhone.setError(getString(R.string.mobile));
            txtMail.setError(getString(R.string.mail));
            check = false;
        } else {
            if (!mail.equals("")) {
                // A non-empty mail must pass Internet.validEmail; a failure sets check to false
                // but still lets the phone check run.
                if (!Internet.validEmail(mail)) {
                    AlertHelper.showToast(UserInfoActivity.this, getString(R.string.wrong_mail));
                    txtMail.setError(getString(R.string.wrong_mail));
                    check = false;
                } else {
                    tick_mail.setVisibility(View.VISIBLE);
                    txtMail.clearError();
                }
            }
            if (!phone.equals("")) {

                // A leading zero is rejected before the length rule. For example, "0912345678"
                // fails here even though it has ten digits.
                if (phone.charAt(0) == '0') {
                    AlertHelper.showToast(UserInfoActivity.this, getString(R.string.without_zero_number));
                    txtPhone.setError(getString(R.string.without_zero_number));

                    check = false;
                } else if (!phoneCheck(phone)) {

                    AlertHelper.showToast(UserInfoActivity.this, getString(R.string.wrong_number));
                    txtPhone.setError(getString(R.string.wrong_number));

                    check = false;
                } else {
                    tick_phone.setVisibility(View.VISIBLE);
                    txtPhone.clearError();
                }
            }
        }


        return check;

    }

    /**
     * Checks in order and reports only the first failure: empty password, length outside 4 to 40,
     * empty repeat, mismatch. Each failure clears the field it marks.
     */
    private boolean passCheck() {
        String acc_pass = txtAcc_pass.getText().toString().trim();
        String acc_repass = txtAcc_repass.getText().toString().trim();
        boolean check = false;
        txtAcc_pass.clearError();
        txtAcc_repass.clearError();
        if (acc_pass.equals("")) {
            AlertHelper.showToast(UserInfoActivity.this, getString(R.string.enter_password));
            txtAcc_pass.setText("");
            txtAcc_pass.setError(getString(R.string.enter_password));
            check = false;

        } else if (!passLengthCheck(acc_pass)) {
            // Lengths count the trimmed text, so "abc" followed by spaces still has length 3 and
            // is rejected.
            AlertHelper.showToast(UserInfoActivity.this, getString(R.string.pass_4_caracter));
            txtAcc_pass.setText("");
            txtAcc_pass.setError(getString(R.string.pass_4_caracter));
            check = false;
        } else if (acc_repass.equals("")) {
            AlertHelper.showToast(UserInfoActivity.this, getString(R.string.enter_repassword));
            txtAcc_repass.setText("");
            txtAcc_repass.setError(getString(R.string.enter_repassword));
            check = false;
        } else if (!acc_repass.equals(acc_pass)) {
            AlertHelper.showToast(UserInfoActivity.this, getString(R.string.passwordsDontMatch));
            txtAcc_repass.setText("");
            txtAcc_repass.setError(getString(R.string.passwordsDontMatch));
            check = false;
        } else {
            check = true;
        }

        return check;
    }

    /**
     * Only the first country position enforces a length, exactly ten digits; any other position
     * accepts any length. At position 0, "912345678" (nine digits) fails.
     */
    private Boolean phoneCheck(String phone) {
        boolean checkPhone = true;

        int countryPos = country_spinner.getSelectedItemPosition();
        if (countryPos == 0) {
            if (phone.length() != 10) {
                checkPhone = false;
            }

        }
        return checkPhone;
    }

    private Boolean passLengthCheck(String pass) {
        // Both bounds are inclusive: 4 and 40 characters pass, 3 and 41 fail.
        if (pass.length() >= 4 && pass.length() <= 40) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Offers activation only for channels whose fields hold text after trimming.
     */
    private void dialogActivation() {
        boolean activeMail = !txtMail.getText().toString().trim().equals("");
        boolean activePhone = !txtPhone.getText().toString().trim().equals("");
        new DialogActivation(this, activeMail, activePhone).show();
    }

    /**
     * Asks whether to restore the server backup. Both buttons close the dialog and then finish the
     * screen, so the login flow ends either way.
     */
    private void restoreLastBackup(final byte[] data) {
        if (data != null) {
            final Dialog dialog = new Dialog(mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.warning_dialog);
            // ColorDrawable(0) is fully transparent, so only the dialog layout's own background
            // shows.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));


            TextView title = (TextView) dialog.findViewById(R.id.select_dialog_title);
            TextView text = (TextView) dialog.findViewById(R.id.select_dialog_bodytext);
            Button ok = (Button) dialog.findViewById(R.id.select_dialog_ok_btn);
            Button cancel = (Button) dialog.findViewById(R.id.select_dialog_cancel_btn);

            title.setText(R.string.restore_backup);
            text.setText(R.string.restore_online_backup);

            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The backup bytes are restored first, then prepareBackup is called, before
                    // the dialog and screen close.
                    BackupOnline backupOnline = new BackupOnline(mContext);
                    backupOnline.restore(data);
                    backupOnline.prepareBackup();
                    dialog.dismiss();
                    finish();
                }
            });

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    finish();
                }
            });
            dialog.show();
        }
    }

    /**
     * Keeps the full feature list as JSON under ListFeature, then stores only the active features
     * as an encrypted list and sets send_active_features to true.
     */
    private void setActivedFeatures(List<FeatureDto> list) {
        Gson gson = new Gson();
        String json = gson.toJson(list);
        pref.edit().putString("ListFeature", json).commit();

        List<PointTransactionAction> pointTransactionActions = new ArrayList<>();
        PointTransactionAction pointTransactionAction = PointTransactionAction.None;
        for (FeatureDto featureDto : list) {
            if (featureDto.isActive()) {
                // Each active feature's ID is converted to a PointTransactionAction, and inactive
                // ones are skipped.
                PointTransactionAction pointTransactionAction1 = pointTransactionAction.valueOf(featureDto.getID());
                pointTransactionActions.add(pointTransactionAction1);
            }

        }


        // Wrapped with consumer ID -1, serialized, then encrypted before storage under
        // active_list.
        String features = gson.toJson(setActiveFeatureItems(-1, pointTransactionActions));
        String encryptedList = ParmisCrypt.encrypt(features);
        pref.edit().putString("active_list", encryptedList).commit();
        pref.edit().putBoolean("send_active_features", true).commit();
    }

    /**
     * Fetches the server's copy of the consumer record while the loading dialog shows. On success
     * it overwrites local storage with update = true and refreshes the activation marks. On
     * failure it only shows the message.
     */
    private void getConsumerData(long consumerID) {
        final String params = new Gson().toJson(setItemsConsumerID(consumerID));
        new AsyncTask<Void, Void, Void>() {

            ActionResult<ConsumerDataDto> actionResult;
            private Type type = new TypeToken<ActionResult<ConsumerDataDto>>() {
            }.getType();

            @Override
            protected void onPreExecute() {

                loading.show();
                super.onPreExecute();

            }

            @Override
            protected Void doInBackground(Void... params1) {

                Internet net = new Internet();
                String result = net.responseHttpsPost(params, "https://mobileservice.example/Services/Consumer/ConsumerService.svc/GetConsumerData");

                actionResult = new Gson().fromJson(result, type);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                loading.dismiss();
                if (actionResult != null) {
                    // A null response, from a failed request or an unparseable reply, skips both
                    // branches and only closes the loading dialog.
                    if (actionResult.isSuccess()) {

                        setConsumerData(actionResult.getResult(), true);
                        checkActivedMobileORPhone(actionResult.getResult().isEmailValidated(), actionResult.getResult().isMobileValidated());

                    } else {

                        AlertHelper.showToast(UserInfoActivity.this, actionResult.getMessage());

                    }
                }
            }
        }.execute();
    }

    /**
     * Wraps a consumer ID as the content of the JSON body that the consumer and point services
     * receive.
     */
    private ConsumerIdDto setItemsConsumerID(long id) {
        ConsumerIdDto idDto = new ConsumerIdDto();
        idDto.setContent(id);
        return idDto;
    }

    /**
     * Opens activation for mail only; the flags passed to DialogActivation choose the channel.
     */
    public void activationMailClicked(View v) {

        new DialogActivation(this, true, false).show();
    }

    public void activationPhoneClicked(View v) {
        new DialogActivation(this, false, true).show();
    }

    /**
     * Requests a password-change token for the identifier typed in the sign-in panel. Nothing is
     * sent while that field is empty or the network is down.
     */
    public void forgetPassClicked(View v) {
        boolean check = Internet.isNetworkAvailable(this);
        if (!check) {
            CustomDialog.makeErrorDialog(this, getString(R.string.parmis), getString(R.string.check_net));
        } else {
            String mobileORPhone = txtMobileORPhone_login.getText().toString().trim();
            txtMobileORPhone_login.clearError();
            if (mobileORPhone.equals("")) {
                AlertHelper.showToast(UserInfoActivity.this, getString(R.string.alert_mail_or_phone));
                txtMobileORPhone_login.setError(getString(R.string.alert_mail_or_phone));
            } else {
                final String params = new Gson().toJson(setItemsConsumerKey(mobileORPhone));
                new AsyncTask<Void, Void, Void>() {

                    ActionResult<String> actionResult;
                    private Type type = new TypeToken<ActionResult<String>>() {
                    }.getType();

                    @Override
                    protected void onPreExecute() {

                        loading.show();
                        super.onPreExecute();

                    }

                    @Override
                    protected Void doInBackground(Void... params1) {

                        Internet net = new Internet();
                        String result = net.responseHttpsPost(params, "https://mobileservice.example/Services/Consumer/ConsumerService.svc/GetChangePasswordToken");

                        actionResult = new Gson().fromJson(result, type);
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        if (loading != null)
                            loading.dismiss();
                        if (actionResult != null) {
                            if (actionResult.isSuccess()) {
                                // The token goes straight into the forgot-password dialog.
                                dialogForgetPass(actionResult.getResult());

                            } else {

                                AlertHelper.showToast(UserInfoActivity.this, actionResult.getMessage());

                            }
                        }
                    }
                }.execute();
            }
        }
    }

    private void dialogForgetPass(String token) {
        // The identifier is read again when the response arrives, so an edit made during the
        // request is what the dialog receives.
        String mobileORPhone = txtMobileORPhone_login.getText().toString().trim();
        DialogForgetPass dialogForgetPass = new DialogForgetPass(this, token, mobileORPhone, false);
        dialogForgetPass.show();
    }

    private ConsumerKeyDto setItemsConsumerKey(String key) {
        ConsumerKeyDto keyDto = new ConsumerKeyDto();
        keyDto.setContent(key);
        return keyDto;
    }

    public void changePassClicked(View v) {
        dialogChangePass();
    }

    /**
     * Passes an empty token and identifier and true as the last flag, while the forgot-password
     * path passes a real token, the identifier and false.
     */
    private void dialogChangePass() {
        DialogForgetPass dialogForgetPass = new DialogForgetPass(this, "", "", true);
        dialogForgetPass.show();
    }

    /**
     * setActivedFeatures passes -1 as the consumer ID here.
     */
    private ActiveFeaturesDto setActiveFeatureItems(int consumerID, List<PointTransactionAction> list) {
        ActiveFeaturesDto featuresDto = new ActiveFeaturesDto();
        featuresDto.setConsumerID(consumerID);
        featuresDto.setFeatures(list);
        return featuresDto;
    }

    /**
     * Fetches the user's points in the background without a loading dialog. Only a successful
     * result is stored; failures leave the old point value untouched.
     */
    public void getPoint() {
        // Reads the ID from the gateway when called, which in login happens after setConsumerData
        // has saved the record.
        int consumerID = userInfoGateway.getConsumerID();
        final String params = new Gson().toJson(setItemsConsumerID(consumerID));
        new AsyncTask<Void, Void, Void>() {
            PointResult pointResult;

            @Override
            protected void onPreExecute() {

                super.onPreExecute();

            }

            @Override
            protected Void doInBackground(Void... params1) {
                Internet net = new Internet();
                String result = net.responseHttpsPost(params, "https://mobileservice.example/Services/Point/PointService.svc/GetPoint");
                pointResult = new Gson().fromJson(result, PointResult.class);

                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                if (pointResult != null && pointResult.isSuccess()) {
                    // The point value is turned into a string and encrypted. apply writes
                    // asynchronously, unlike the commit calls elsewhere in this screen.
                    String userPoint = ParmisCrypt.encrypt(String.valueOf(pointResult.getResult()));
                    getSharedPreferences(PREFERENCE, 0).edit().putString("point", userPoint).apply();
                }
            }
        }.execute();
    }

    /**
     * Refreshes the stored feature list after a first registration. It returns silently without a
     * network, and a failed or unparseable response changes nothing.
     */
    private void getListFeatureFromServer(int consumerID) {
        if (!Internet.isNetworkAvailable(this)) {
            return;
        }
        final String params = new Gson().toJson(setItemsConsumerID(consumerID));
        new AsyncTask<Void, Void, Void>() {

            ActionResult<List<FeatureDto>> actionResult;
            private Type type = new TypeToken<ActionResult<List<FeatureDto>>>() {
            }.getType();

            @Override
            protected void onPreExecute() {

                super.onPreExecute();

            }

            @Override
            protected Void doInBackground(Void... params1) {

                Internet net = new Internet();
                String result = net.responseHttpsPost(params, "https://mobileservice.example/Services/Point/PointService.svc/GetFeatureList");

                actionResult = new Gson().fromJson(result, type);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {

                if (actionResult != null && actionResult.isSuccess()) {
                    Gson gson = new Gson();
                    String json = gson.toJson(actionResult.getResult());
                    // Overwrites ListFeature only. Unlike setActivedFeatures, it leaves
                    // active_list and send_active_features unchanged.
                    pref.edit().putString("ListFeature", json).commit();
                }

            }
        }.execute();
    }
}
