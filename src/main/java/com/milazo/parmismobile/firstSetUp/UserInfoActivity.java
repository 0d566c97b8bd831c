/*
 * Runs the screen where a user signs in, registers, or edits an already stored consumer profile.
 * onCreate prepares the local tables and binds the views. If a consumer ID is stored it fills the
 * form from the saved profile; otherwise it shows the sign-in or sign-up form as the launching
 * intent asks. The shared submit handler checks whichever form is visible and sends a login,
 * register or update request through ConsumerServices. Gson parses each reply into an
 * ActionResult, whose data goes to the "parmisPreference" SharedPreferences, some of it encrypted
 * with ParmisCrypt, and to the local user table through UserInfoModule. The pos field links the
 * country picker to phone validation and to the country ID sent to the server.
 */
package com.milazo.parmismobile.firstSetUp;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.milazo.parmismobile.Class.BackupOnline;
import com.milazo.parmismobile.Class.Components.ParmisBigTextView;
import com.milazo.parmismobile.Class.Components.newComponents.EditText;
import com.milazo.parmismobile.Class.Dialog.DialogActivation;
import com.milazo.parmismobile.Class.Dialog.DialogDeleteAccount;
import com.milazo.parmismobile.Class.Dialog.DialogForgetPass;
import com.milazo.parmismobile.Class.Dialog.LoadingDialog;
import com.milazo.parmismobile.Class.Helper.CustomDialog;
import com.milazo.parmismobile.Class.Helper.Theme.Theme;
import com.milazo.parmismobile.Class.Localize.Localize;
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
import com.milazo.parmismobile.NumFa;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Services.FirebaseKt;
import com.milazo.parmismobile.Settings.bottomSheet.adapter.AdapterBottomSheet;
import com.milazo.parmismobile.TableModules.UserInfoModule;
import com.milazo.parmismobile.ToastKt;
import com.milazo.parmismobile.activity.BaseActivity;
import com.milazo.parmismobile.api.ConsumerServices;
import com.milazo.parmismobile.api.PointServices;
import com.milazo.parmismobile.api.utils.JsonListener;
import com.milazo.parmismobile.api.utils.ServiceClientKt;

import io.adtrace.sdk.AdTrace;
import io.adtrace.sdk.AdTraceEvent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * Callbacks from ConsumerServices and PointServices run back into this activity, so the methods
 * below read view text and the shared fields at the moment each reply arrives, not at the moment
 * the request was sent.
 */
public class UserInfoActivity extends BaseActivity {

    /**
     * Gateway for the local country and user tables; the overloaded names register and login each
     * exist twice, once as a View click handler and once as the private request sender.
     */
    IUserInfoGateway userInfoGateway;
    UserInfoModule userInfoModule;

    /**
     * Same preference file name used by sendAdTraceEvent and getPoint, which open it again
     * themselves instead of using pref.
     */
    private final String PREFERENCE = "parmisPreference";
    private Context mContext;

    LinearLayout llCancel;

    LoadingDialog loading;

    SharedPreferences pref;

    TextView tvCodeTell;
    EditText txtName, txtFamily, txtMail, txtPhone, txtAcc_pass,
            txtAcc_repass, txtReagent_code, txtMobileORPhone_login, txtPass_login;
    Button btnLogin, btnActivation_mail, btnActivation_phone;
    TextView btnCancel, btnRegister, btnChangePass, btnDeleteAccount;
    LinearLayout linear_sign_in, linear_sign_up;
    TextView country_spinner;
    /**
     * Country IDs parallel to the names and dial codes in goCountry; only goCountry assigns this,
     * so it stays null until the picker has been opened once.
     */
    String[] countryIDs;
    /**
     * Filled only from the stored profile in setUserInfo; register declares its own int country,
     * which hides this field inside that method.
     */
    String country = "";
    ImageView tick_mail, tick_phone;
    CheckBox chbReagent;
    ConstraintLayout linear_reagent;
    LinearLayout boxReagent, password;
    RelativeLayout login;
    TextView account;
    /**
     * Index of the chosen country in the parallel arrays; 0 is the default and the only index for
     * which phoneCheck requires exactly 10 digits and checkValidRegisterItems allows an empty
     * email.
     */
    int pos = 0;


    /**
     * Called from onResume, so it replaces the Parmis colour that onCreate sets on the status bar
     * with the current theme colour each time the screen returns to the foreground.
     */
    private void setStatusBarColor() {
        Window window = this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Theme.getThemeColor(this));
    }


    /**
     * Index 0 of the gateway list holds display names, index 1 dial codes and index 2 country IDs,
     * all read with the same row index i; a row picked at i = 3 shows items[3], sets the code
     * label to "+" plus codes[3], and stores 3 in pos for later validation and for register.
     */
    public void goCountry() {
        List<String[]> countryList = userInfoGateway.getCountryList();
        String[] items = countryList.get(0);
        String[] codes = countryList.get(1);
        countryIDs = countryList.get(2);
        BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(this);
            // The locale is reapplied before inflating so that the sheet's strings come out in the
            // chosen language.
            new Localize(this).setCurrentLocale();
            @SuppressLint("InflateParams") final View sheetView = getLayoutInflater().inflate(R.layout.setting_bottom_sheet, null);
            RecyclerView lvThemes = sheetView.findViewById(R.id.list);

            ParmisBigTextView mTitle = sheetView.findViewById(R.id.dialog_title);
            TextView mBody = sheetView.findViewById(R.id.dialog_body);
            AppCompatImageView icon = sheetView.findViewById(R.id.icon);

            mBottomSheetDialog.setContentView(sheetView);

            mTitle.setText(getResources().getString(R.string.country));
            mTitle.setGravity(Gravity.CENTER);
            mBody.setVisibility(View.GONE);
            icon.setVisibility(View.GONE);
            // The icon gets a background even though it is hidden just above, so the title alone
            // heads the sheet.
            icon.setBackgroundResource(R.drawable.ic_language);


            lvThemes.setLayoutManager(new LinearLayoutManager(this));
            lvThemes.setItemAnimator(new DefaultItemAnimator());
            AdapterBottomSheet adapter = new AdapterBottomSheet(this, items, null, R.layout.row_bottom_sheet);
            // Marks the previously chosen row so reopening the picker highlights the current
            // country.
            adapter.setSelect(pos);
            lvThemes.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // The click handler updates the visible name and code and dismisses the sheet; nothing
            // is saved until the form is submitted.
            adapter.setOnItemClickListener(i -> {
                country_spinner.setText(items[i]);
                tvCodeTell.setText("+" + codes[i]);
                pos = i;
                mBottomSheetDialog.dismiss();
                return null;
            });
            mBottomSheetDialog.show();


    }

    @Override
    protected void onResume() {
        super.onResume();
        // The locale is reapplied on every resume and configuration change so strings stay in the
        // chosen language after the system resets the configuration.
        new Localize(this).setCurrentLocale();
        setStatusBarColor();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        new Localize(this).setCurrentLocale();
    }

    @Override
    @SuppressLint({"WrongConstant"})
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new Localize(this).setCurrentLocale();
        // Stays true when a stored consumer exists, so the sign-up panel, which setUserInfo turns
        // into the profile editor, remains visible below.
        boolean isLoadRegisterForm = true;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_user_info);
        mContext = this;

        Window window = this.getWindow();
        window.setStatusBarColor(this.getResources().getColor(com.milazo.parmismobile.R.color.Parmis));
        window.setNavigationBarColor(this.getResources().getColor(com.milazo.parmismobile.R.color.Parmis));

        // The country table and the extra user column are prepared before userInfoGateway is
        // created, because loadLayoutItems reads the country list right after.
        new UserInfoGateway(this).addTableCountryList();
        new UserInfoGateway(this).addColumnToUserTable();

        userInfoGateway = new UserInfoGateway(this);
        userInfoModule = new UserInfoModule(userInfoGateway, this);

        pref = getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE);

        loading = new LoadingDialog(this);

        loadLayoutItems();
        prepareLayout();

        // Negative means no stored consumer; 0 means local data exists with no server ID, so
        // setUserInfo skips the server fetch; a positive ID also refreshes the data from the
        // server.
        int consumerID = userInfoGateway.getConsumerID();
        if(consumerID >= 0){
            //////////        already exist user info
            setUserInfo(consumerID);
        } else{
            // With no stored user the launching intent decides the form; a missing extra gives
            // false, which shows sign-in.
            isLoadRegisterForm = getIntent().getBooleanExtra("isLoadRegisterForm", false);
        }

        // Must run after loadLayoutItems, since it attaches a listener to chbReagent, which is
        // null until that method binds it.
        prepareCheckBoxReagent();

        if(isLoadRegisterForm){
            linear_sign_in.setVisibility(View.GONE);
            linear_sign_up.setVisibility(View.VISIBLE);
            btnRegister.setText(R.string.login);
            account.setText(R.string.account_s);
        } else{
            linear_sign_in.setVisibility(View.VISIBLE);
            linear_sign_up.setVisibility(View.GONE);
            btnRegister.setText(R.string.sign_up);
            account.setText(R.string.account_y);
        }

        // Only a warning; the form still loads and every request reports its own failure through
        // onError.
        if(!ServiceClientKt.hasNetwork(this)){
            CustomDialog.makeErrorDialog(this, getString(R.string.parmis), getString(R.string.check_net));
        }
    }


    /**
     * Binds every view and wires the click handlers that are not set through the layout; onCreate
     * calls it before any method here reads a view field.
     */
    private void loadLayoutItems(){
        //register form
        linear_sign_up = findViewById(R.id.linear_sign_up);
        txtName = findViewById(R.id.name);
        txtFamily = findViewById(R.id.family);
        txtMail = findViewById(R.id.mail);
        country_spinner = findViewById(R.id.country_spinner);
        country_spinner.setOnClickListener(v -> goCountry());
        // Only the names array is read here; the code label is not filled until a row is picked in
        // goCountry or a stored profile sets it.
        List<String[]> countryList = userInfoGateway.getCountryList();
        String[] country_list = countryList.get(0);
        country_spinner.setText(country_list[pos]);
        TextView btnForgetPass = findViewById(R.id.btnForgetPass);
        btnForgetPass.setOnClickListener(this::forgetPassClicked);
        txtPhone = findViewById(R.id.phone);
        txtAcc_pass = findViewById(R.id.account_password);
        account = findViewById(R.id.account);
        login = findViewById(R.id.login);
        txtAcc_repass = findViewById(R.id.account_repassword);
        password = findViewById(R.id.password);
        txtReagent_code = findViewById(R.id.reagentCode);
        tvCodeTell = findViewById(R.id.codeTell);
        chbReagent = findViewById(R.id.reagent_checkbox);
        linear_reagent = findViewById(R.id.linear_reagent);
        boxReagent = findViewById(R.id.llReagent);
        btnLogin = findViewById(R.id.btnLogin);
        btnRegister = findViewById(R.id.txtRegister);
        btnCancel = findViewById(R.id.txtCancel);

        tick_mail = findViewById(R.id.tick_mail);
        tick_phone = findViewById(R.id.tick_phone);
        btnActivation_mail = findViewById(R.id.btnActivation_mail);
        btnActivation_phone = findViewById(R.id.btnActivation_phone);
        // Limits phone input to ASCII digits, so checkMailORPhone only has to reject a leading
        // zero and count length.
        txtPhone.setKeyListener(DigitsKeyListener.getInstance("1234567890"));
        ////////////////////////// cancel on top
        llCancel = findViewById(R.id.llCancel);

        //login form
        linear_sign_in = findViewById(R.id.linear_sign_in);
        txtMobileORPhone_login = findViewById(R.id.login_mailORphone);
        txtPass_login = findViewById(R.id.login_account_pass);
        btnChangePass = findViewById(R.id.btnChangePass);
        btnDeleteAccount = findViewById(R.id.btnDeleteAccount);


        // The top cancel area behaves like the system back button, while the cancel(View) handler
        // calls finish directly.
        llCancel.setOnClickListener(view -> onBackPressed());
    }

    /**
     * A positive ID starts an asynchronous server fetch whose reply later overwrites the stored
     * profile and refreshes the ticks, while the fields are filled at once from the local copy.
     */
    private void setUserInfo(int consumerID){
        if(consumerID > 0)
            getConsumerData(consumerID);

        ConsumerDataDto data = userInfoGateway.getUserInfo();
        txtName.setText(data.getFirstName());
        txtFamily.setText(data.getLastName());
        txtMail.setText(data.getEmailAddress());
        country = data.getCountry();
        // The code label is set only when the stored profile has one; otherwise it keeps whatever
        // the layout shows.
        if(tvCodeTell != null && data.getCodeTell() != null){
            tvCodeTell.setText(data.getCodeTell());
        }
        txtPhone.setText(data.getMobileNumber());
        // Referral entry, the form switch and the sign-in panel are hidden because an existing
        // user can only edit the profile.
        boxReagent.setVisibility(View.GONE);
        linear_sign_in.setVisibility(View.GONE);
        linear_sign_up.setVisibility(View.VISIBLE);
        btnRegister.setVisibility(View.GONE);

        // A server-side ID switches to update mode: password fields are hidden and change-password
        // and delete-account appear; ID 0 means a locally saved profile that can still be
        // submitted with save.
        if(data.getID() > 0){
            btnLogin.setText(R.string.update);
            password.setVisibility(View.GONE);
            account.setVisibility(View.GONE);
            txtAcc_pass.setVisibility(View.GONE);
            login.setVisibility(View.GONE);
            txtAcc_repass.setVisibility(View.GONE);
            btnChangePass.setVisibility(View.VISIBLE);
            btnDeleteAccount.setVisibility(View.VISIBLE);
        } else{
            btnLogin.setText(R.string.save);
        }

    }

    /**
     * Has the signature of an onClick handler; the visible panel decides whether the input is a
     * login or a registration or update.
     */
    public void login(View view){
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
     * checkValidLoginItems has already rejected empty input, so substring(0, 1) below always has a
     * character to read.
     */
    private void login(){
        loading.show();

        String mobileOrPhone = txtMobileORPhone_login.getText().toString().trim();
        String mobile = null;
        // One leading zero is dropped, so "09121234567" is sent as "9121234567", matching the
        // registration rule that numbers are stored without the zero.
        if(mobileOrPhone.substring(0, 1).equals("0"))
            mobile = mobileOrPhone.substring(1);
        else
            mobile = mobileOrPhone;

        String password = txtPass_login.getText().toString().trim();
        // The login request body is built by UserInfoModule from the number, the password and the
        // value returned by FirebaseKt.firebaseInstance().
        String login_registerDeviceRequestDto = userInfoModule.setLoginParameters(mobile, password, FirebaseKt.firebaseInstance());
        new ConsumerServices(this).login(login_registerDeviceRequestDto, new JsonListener() {
            @Override
            public void onSuccess(JSONObject response) {
                loading.dismiss();
                // The tracking event is sent before the reply is parsed, so it fires even when the
                // server reports a failed login.
                sendAdTraceEvent("bpj3vy");
                loginSuccess(response);
            }

            @Override
            public void onError(String error) {
                loading.dismiss();
                CustomDialog.makeErrorDialog(UserInfoActivity.this, getString(R.string.parmis), error);
            }
        });
    }

    /**
     * An event goes out only when the "EnableAdTrace" flag, true by default, is on and the token
     * appears in the comma-separated "AdTraceEvents" list; an empty list splits into a single
     * empty string, so nothing matches, and a token listed twice is tracked twice.
     */
    private void sendAdTraceEvent(String token){
        SharedPreferences sharedPreferences = getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE);
        boolean enabled = sharedPreferences.getBoolean("EnableAdTrace", true);

        String adtraceEvents = sharedPreferences.getString("AdTraceEvents","");
        String[] arr = adtraceEvents.split(",");
        ArrayList<String>arrayList = new ArrayList<>(Arrays.asList(arr));
        if(enabled){
            for (String string : arrayList) {
                if (string.equals(token)){
                    AdTrace.setEnabled(true);
                    AdTrace.trackEvent(new AdTraceEvent(token));
                }
            }
        }
    }

    /**
     * Order matters: the consumer code and profile are stored first, then the validation ticks,
     * the features and the points, and last the backup prompt, which is the step that closes the
     * screen.
     */
    private void loginSuccess(JSONObject response){
        Type type = new TypeToken<ActionResult<LoginResult>>(){}.getType();
        ActionResult<LoginResult> actionResult = new Gson().fromJson(response.toString(), type);
        // A reply Gson cannot map to an object returns here silently and leaves the loading dialog
        // closed and the screen open.
        if(actionResult == null)
            return;
        if(actionResult.isSuccess()){
            //register device
            saveConsumerCode(actionResult.getResult().RegisterDeviceResult);

            //save consumer data
            setConsumerData(actionResult.getResult().GetConsumerData, false);
            // setConsumerData has already set the country name and code on this same object before
            // the validation flags are read from it.
            ConsumerDataDto consumerData = actionResult.getResult().GetConsumerData;
            checkActivedMobileORPhone(consumerData.isEmailValidated(), consumerData.isMobileValidated());

            //set active features
            setActivedFeatures(actionResult.getResult().GetFeatureList);


            ToastKt.showToast(this, getString(R.string.success_save_user_info));

            // getPoint reads the consumer ID from the gateway, so it must follow setConsumerData,
            // which saves the returned profile.
            getPoint();

            // When the server sends a backup, finishing waits for the user's answer in
            // restoreLastBackup; otherwise the screen closes at once.
            if(actionResult.getResult().GetLastBackup != null) restoreLastBackup(actionResult.getResult().GetLastBackup);
            else finish();
        } else{
            // Only the server message "TheUserWasNotFound" is replaced by a localized string; any
            // other message is shown as received.
            if(actionResult.getMessage().equals("TheUserWasNotFound"))
                ToastKt.showToast(this, getString(R.string.the_user_was_not_found));
            else
                ToastKt.showToast(this, actionResult.getMessage());
            // The password is cleared on failure so the next attempt starts from an empty field.
            txtPass_login.setText("");
        }
    }

    /**
     * Handles replies to both register and update; the caller passes the success toast, since the
     * two requests share this parser.
     */
    private void registerSuccess(JSONObject response, String toastMessage){
        Type type = new TypeToken<ActionResult<RegistrationResultDto>>(){}.getType();
        ActionResult<RegistrationResultDto> actionResult = new Gson().fromJson(response.toString(), type);

        if(actionResult == null)
            return;

        if(actionResult.isSuccess()){
            ToastKt.showToast(this, toastMessage);
            // The profile saved locally is rebuilt from the form fields plus the ID the server
            // returned, not from server data.
            ConsumerDataDto consumerDataDto = setUserItems(actionResult.getResult().getConsumerID());
            String res = new Gson().toJson(consumerDataDto);
            pref.edit().putString("userData", res).commit();
            saveConsumerCode(actionResult.getResult());

            //update
            if(userInfoGateway.isExistsUserInfo()){
                userInfoModule.updateUserInfo(consumerDataDto);
                checkActivedMobileORPhone(actionResult.getResult().isEmailActive(), actionResult.getResult().isMobileActive());
            }

            //insert
            else{
                userInfoModule.saveUserInfo(consumerDataDto);
                getListFeatureFromServer(consumerDataDto.getID());
                prepareSaveLater();
                dialogActivation();
            }


        } else{
            // The numeric error code is turned into a ConsumerValidationErrCode constant to pick
            // which tick to hide.
            ConsumerValidationErrCode consumerValidationErrCode = ConsumerValidationErrCode.None.valueOf(actionResult.getErrorCode());
            ToastKt.showToast(this, actionResult.getMessage());

            if(consumerValidationErrCode == ConsumerValidationErrCode.EmailAndMobileNumberIsExist){
                try {
                    // When both email and mobile are taken, the message is expected to hold one
                    // line per field; a message with fewer than two lines throws on lines[1],
                    // which the empty catch absorbs after the first line has been shown.
                    String[] lines = actionResult.getMessage().split("\\r?\\n");
                    ToastKt.showToast(this, lines[0]);
                    ToastKt.showToast(this, lines[1]);
                }catch (Exception ignored){}
                tick_mail.setVisibility(View.GONE);
                tick_phone.setVisibility(View.GONE);

            } else if(consumerValidationErrCode == ConsumerValidationErrCode.EmailIsExist){
                tick_mail.setVisibility(View.GONE);
            } else if(consumerValidationErrCode == ConsumerValidationErrCode.MobileNumberIsExist){
                tick_phone.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reads the form, then chooses between an update for a positive stored consumer ID and a new
     * registration otherwise.
     */
    private void register(){
        String f_name = txtName.getText().toString();
        String l_name = txtFamily.getText().toString();
        String email = txtMail.getText().toString().trim();
        String mobile = txtPhone.getText().toString().trim();
        String password = txtAcc_pass.getText().toString().trim();
        String referid = txtReagent_code.getText().toString().trim();
        int consumerID = userInfoGateway.getConsumerID();

        // Falls back to country ID 1 when parsing fails, including the case where the picker was
        // never opened and countryIDs is still null, which throws here and is caught.
        int country = 1;
        try {
            country = Integer.valueOf(countryIDs[pos]);
        }catch (Exception ignored){}
        if(consumerID > 0){
            //update
            String updateConsumerRequestDto = userInfoModule.setUpdateParameters(consumerID, f_name, l_name, email, mobile, password, country);
            loading.show();
            new ConsumerServices(this).update(updateConsumerRequestDto, new JsonListener() {
                @Override
                public void onSuccess(JSONObject response) {
                    loading.dismiss();
                    registerSuccess(response, getString(R.string.success_changed));
                }

                @Override
                public void onError(String error) {
                    loading.dismiss();
                    CustomDialog.makeErrorDialog(UserInfoActivity.this, getString(R.string.parmis), error);
                }
            });

        } else{
            //register
            String registerRequestDto = userInfoModule.setRegisterParameters(f_name, l_name, email, mobile, password, country, referid, FirebaseKt.firebaseInstance());
            loading.show();

            new ConsumerServices(this).register(registerRequestDto, new JsonListener() {
                @Override
                public void onSuccess(JSONObject response) {
                    loading.dismiss();
                    registerSuccess(response, getString(R.string.success_save_user_info));
                }

                @Override
                public void onError(String error) {
                    loading.dismiss();
                    CustomDialog.makeErrorDialog(UserInfoActivity.this, getString(R.string.parmis), error);
                }
            });
        }


    }

    /**
     * Fills the country name and dial code from the local country table, writes the profile JSON
     * to "userData", then either updates or inserts the local row; a null profile is ignored.
     */
    private void setConsumerData(ConsumerDataDto consumerData, boolean isUpdate){
        if(consumerData != null){
            List<String> countryData = userInfoGateway.getCountry(consumerData.getCountryID());
            // A missing or short country lookup throws here and leaves the country fields as the
            // server sent them.
            try{
                consumerData.setCountry(countryData.get(0));
                consumerData.setCodeTell(countryData.get(1));
            } catch (Exception ignored){}

            String res = new Gson().toJson(consumerData);
            pref.edit().putString("userData", res).commit();
            if(isUpdate) userInfoModule.updateUserInfo(consumerData);
            else userInfoModule.saveUserInfo(consumerData);
        }
    }

    /**
     * An empty or null code is not written, so a previously saved "consumerCode" survives.
     */
    private void saveConsumerCode(RegistrationResultDto registrationResult){
        String consumerCode = registrationResult.getConsumerCode();
        if(consumerCode != null && !consumerCode.equals(""))
            pref.edit().putString("consumerCode", consumerCode).commit();
    }

    /**
     * An activated email or mobile stores an encrypted "1" under "UserActived"; nothing here
     * clears that entry when both are false.
     */
    private void checkActivedMobileORPhone(boolean isEmailValidated, boolean isMobileValidated){
        if(isEmailValidated || isMobileValidated) {
            String UserActived = "1";
            UserActived = ParmisCrypt.encrypt(UserActived);
            pref.edit().putString("UserActived", UserActived).commit();
        }


        if(isEmailValidated)
            tick_mail.setVisibility(View.VISIBLE);
        else
            tick_mail.setVisibility(View.GONE);
        // An empty email counts as validated, so no warning or activation button appears for a
        // field the user left blank; the mobile below follows the same rule.
        if(txtMail.getText().toString().trim().equals("")){
            tick_mail.setVisibility(View.GONE);
            isEmailValidated = true;
        }
        if(!isEmailValidated){
            ToastKt.showToast(this, getString(R.string.email_not_activated));
            btnActivation_mail.setVisibility(View.VISIBLE);
        }

        if(isMobileValidated)
            tick_phone.setVisibility(View.VISIBLE);
        else
            tick_phone.setVisibility(View.GONE);
        if(txtPhone.getText().toString().trim().equals("")){
            tick_phone.setVisibility(View.GONE);
            isMobileValidated = true;
        }
        if(!isMobileValidated){
            ToastKt.showToast(this, getString(R.string.phone_not_activated));
            btnActivation_phone.setVisibility(View.VISIBLE);
        }

    }

    /**
     * A null backup shows nothing and leaves the screen open; both dialog buttons close the
     * activity after closing the dialog.
     */
    private void restoreLastBackup(byte[] response) {
        if(response != null) {
            final Dialog dialog = new Dialog(mContext);
            new Localize(this).setCurrentLocale();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            dialog.setContentView(R.layout.warning_dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // set the custom dialog components - text and buttons
            TextView titleTv = dialog.findViewById(R.id.select_dialog_title);
            TextView bodyTv = dialog.findViewById(R.id.select_dialog_bodytext);
            Button okBtn = dialog.findViewById(R.id.select_dialog_ok_btn);
            Button cancelBtn = dialog.findViewById(R.id.select_dialog_cancel_btn);

            titleTv.setText(R.string.restore_backup);
            bodyTv.setText(R.string.restore_online_backup);

            okBtn.setOnClickListener(v -> {
                BackupOnline backupOnline = new BackupOnline(mContext);
                // The backup is restored first and prepareBackup runs after, before the screen
                // closes.
                backupOnline.restore(response);
                backupOnline.prepareBackup();
                dialog.dismiss();
                finish();
            });
            cancelBtn.setOnClickListener(v -> {
                dialog.dismiss();
                finish();
            });

            dialog.show();

        }
    }

    /**
     * Keeps the full feature list as plain JSON under "ListFeature" and a separate encrypted list
     * of active feature actions under "active_list", then sets "send_active_features" to true.
     */
    private void setActivedFeatures(List<FeatureDto> featureList){
        String featureListStr = new Gson().toJson(featureList);
        pref.edit().putString("ListFeature", featureListStr).commit();

        List<PointTransactionAction> actived = new ArrayList<PointTransactionAction>();
        PointTransactionAction pointTransactionAction = PointTransactionAction.None;
        for(FeatureDto f: featureList){
            if(f.isActive())
                actived.add(pointTransactionAction.valueOf(f.getID()));
        }

        // Built with consumer ID -1 rather than the real ID.
        ActiveFeaturesDto activeFeaturesDto = setActiveFeatureItems(-1, actived);
        String res = new Gson().toJson(activeFeaturesDto);
        res = ParmisCrypt.encrypt(res);
        pref.edit().putString("active_list", res).commit();
        pref.edit().putBoolean("send_active_features", true).commit();
    }

    /**
     * Refreshes the stored profile from the server; a successful reply goes through
     * setConsumerData as an update and then refreshes the ticks and activation buttons.
     */
    private void getConsumerData(long consumerID){
        ConsumerIdDto consumerIdDto = setItemsConsumerID(consumerID);
        String res = new Gson().toJson(consumerIdDto);

        loading.show();
        new ConsumerServices(this).getConsumer(res, new JsonListener() {
            @Override
            public void onSuccess(JSONObject response) {
                loading.dismiss();
                Type type = new TypeToken<ActionResult<ConsumerDataDto>>(){}.getType();
                ActionResult<ConsumerDataDto> actionResult = new Gson().fromJson(response.toString(), type);

                if(actionResult == null)
                    return;
                if(actionResult.isSuccess()){
                    setConsumerData(actionResult.getResult(), true);
                    checkActivedMobileORPhone(actionResult.getResult().isEmailValidated(), actionResult.getResult().isMobileValidated());
                } else{
                    ToastKt.showToast(UserInfoActivity.this, actionResult.getMessage());
                }
            }

            @Override
            public void onError(String error) {
                loading.dismiss();
                CustomDialog.makeErrorDialog(UserInfoActivity.this, getString(R.string.parmis), error);
            }
        });
    }

    /**
     * For a first registration the password checks run last; for a stored consumer with a positive
     * ID they are skipped, since the password fields are hidden then.
     */
    private boolean checkValidRegisterItems() {
        if (!checkMailORPhone()) {
            return false;
        }
        // Any country other than the one at index 0 requires an email, even when a valid phone was
        // entered.
        if (pos != 0 && txtMail.getText().toString().trim().equals("")) {
            ToastKt.showToast(UserInfoActivity.this, getString(R.string.wrong_mail));
            return false;
        }
        if(userInfoGateway.getConsumerID() <= 0)
            return passCheck();
        else
            return true;
    }

    /**
     * Checks only that both fields are non-empty after trimming; the number's format is left to
     * the server.
     */
    private boolean checkValidLoginItems(){
        String mailOrPhoneStr = txtMobileORPhone_login.getText().toString().trim();
        String passStr = txtPass_login.getText().toString().trim();
        if (mailOrPhoneStr.equals("")) {
            ToastKt.showToast(UserInfoActivity.this, getString(R.string.alert_mail_or_phone));
            return false;
        }
        if (passStr.equals("")) {
            ToastKt.showToast(UserInfoActivity.this, getString(R.string.enter_password));
            return false;
        }
        return true;
    }

    /**
     * Switches between the sign-in and sign-up panels and swaps the switch label and prompt text
     * to match the panel now shown.
     */
    public void register(View view){
        if (linear_sign_in.isShown()) {
            linear_sign_in.setVisibility(View.GONE);
            linear_sign_up.setVisibility(View.VISIBLE);
            btnRegister.setText(R.string.login);
            account.setText(R.string.account_s);

        } else {
            linear_sign_in.setVisibility(View.VISIBLE);
            linear_sign_up.setVisibility(View.GONE);
            btnRegister.setText(R.string.sign_up);
            account.setText(R.string.account_y);

        }
    }

    /**
     * Puts the form into update mode after a first registration and asks the user to activate
     * every field that is filled in.
     */
    private void prepareSaveLater(){
        boxReagent.setVisibility(View.GONE);
        btnRegister.setVisibility(View.GONE);
        btnLogin.setText(R.string.update);
        if(!txtMail.getText().toString().trim().equals("")){
            tick_mail.setVisibility(View.GONE);
            ToastKt.showToast(this, getString(R.string.email_not_activated));
            btnActivation_mail.setVisibility(View.VISIBLE);
        }
        if(!txtPhone.getText().toString().trim().equals("")){
            tick_phone.setVisibility(View.GONE);
            ToastKt.showToast(this, getString(R.string.phone_not_activated));
            btnActivation_phone.setVisibility(View.VISIBLE);
        }
    }

    public void cancel(View view) {
        finish();
    }

    /**
     * Unchecking hides the referral row and clears its code, so a hidden code is never sent by
     * register.
     */
    private void prepareCheckBoxReagent() {

        chbReagent.setOnClickListener(view -> {
            if (chbReagent.isChecked()) {
                linear_reagent.setVisibility(View.VISIBLE);
                linear_reagent.animate().alpha(1.0f);
            } else {
                linear_reagent.setVisibility(View.GONE);
                linear_reagent.animate().alpha(0.0f);
                txtReagent_code.setText("");
            }
        });
    }

    private void prepareLayout() {

        // The phone field is left-aligned while empty and right-aligned from the first typed
        // character; firstClick resets when the field is emptied, so the next entry aligns again.
        txtPhone.addTextChangedListener(new TextWatcher() {
            boolean firstClick = true;

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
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

        // Clearing the email hides its tick, since a tick should not remain for an empty field.
        txtMail.addTextChangedListener(new TextWatcher() {

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (txtMail.getText().toString().trim().equals(""))
                    tick_mail.setVisibility(View.GONE);
            }

            public void afterTextChanged(Editable s) {
            }
        });

    }

    /**
     * Builds the profile from the form; the country is stored as the displayed name and the dial
     * code as shown in the label, including the "+" when goCountry set it.
     */
    private ConsumerDataDto setUserItems(int consumerID){
        ConsumerDataDto userDto = new ConsumerDataDto();
        userDto.setFirstName(txtName.getText().toString());
        userDto.setLastName(txtFamily.getText().toString());
        userDto.setEmailAddress(txtMail.getText().toString().trim());
        userDto.setMobileNumber(txtPhone.getText().toString().trim());
        userDto.setID(consumerID);
        userDto.setCodeTell(tvCodeTell.getText().toString().trim());
        userDto.setCountry(country_spinner.getText().toString());

        return userDto;
    }

    /**
     * Needs at least one field. A non-empty phone decides the result by itself: a leading zero or
     * a failed length check returns false, otherwise true, even when a typed email failed
     * validation and showed its toast. With only an email, the result is whether it passed
     * validEmail.
     */
    private boolean checkMailORPhone() {
        String mailStr = txtMail.getText().toString().trim();
        String phoneStr = txtPhone.getText().toString().trim();

        boolean isMailCorrect = false;
        if (mailStr.equals("") && phoneStr.equals("")) {
            ToastKt.showToast(this, getString(R.string.alert_mail_or_phone));
            return false;
        }
        if (!mailStr.equals("")) {
            if (ServiceClientKt.validEmail(mailStr)) {
                isMailCorrect = true;
                tick_mail.setVisibility(View.VISIBLE);
            } else {
                ToastKt.showToast(this, getString(R.string.wrong_mail));
            }
        }
        if (!phoneStr.equals("")) {
            if (phoneStr.charAt(0) == '0') {
                ToastKt.showToast(this, getString(R.string.without_zero_number));
                return false;
            } else if (phoneCheck(phoneStr)) {
                tick_phone.setVisibility(View.VISIBLE);
                return true;
            } else {
                ToastKt.showToast(this, getString(R.string.wrong_number));
                return false;
            }
        }

        return isMailCorrect;
    }


    /**
     * Password must be 4 to 40 characters after trimming and match the repeat field; each failure
     * shows one toast and clears only the field at fault.
     */
    private boolean passCheck() {
        String passStr = txtAcc_pass.getText().toString().trim();
        String repassStr = txtAcc_repass.getText().toString().trim();

        boolean result = false;
        if (passStr.equals("")) {
            ToastKt.showToast(this, getString(R.string.enter_password));
            result = false;
            txtAcc_pass.setText("");
        } else if(!passLengthCheck(passStr)){
            ToastKt.showToast(this, getString(R.string.pass_4_caracter));
            result = false;
            txtAcc_pass.setText("");
        }else {
            if (repassStr.equals("")) {
                ToastKt.showToast(this, getString(R.string.enter_repassword));
                result = false;
                txtAcc_repass.setText("");
            } else if (!repassStr.equals(passStr)) {
                ToastKt.showToast(this, getString(R.string.passwordsDontMatch));
                result = false;
                txtAcc_repass.setText("");
            } else {
                result = true;
            }
        }
        return result;
    }


    /**
     * Only the country at index 0 has a length rule: "9121234567" passes with 10 digits and
     * "912123456" fails; every other country accepts any digit string.
     */
    private Boolean phoneCheck(String phone) {
        if (pos == 0) {
            if (phone.length() != 10) {
                return false;
            } else
                return true;
        } else
            return true;
    }

    private Boolean passLengthCheck(String pass){
        if(pass.length() < 4 || pass.length() > 40){
            return false;
        }
        return true;
    }

    /**
     * Tells the activation dialog which of email and mobile are filled so it offers only those
     * channels.
     */
    private void dialogActivation(){
        boolean has_email = false;
        boolean has_mobile = false;
        if(!txtMail.getText().toString().trim().equals("")){
            has_email = true;
        }
        if(!txtPhone.getText().toString().trim().equals("")){
            has_mobile = true;
        }
        DialogActivation dialogActivation = new DialogActivation(this, has_email, has_mobile,
                txtPhone.getText().toString().trim(),  txtMail.getText().toString().trim());
        dialogActivation.show();
    }

    private ConsumerIdDto setItemsConsumerID(long id){
        ConsumerIdDto consumerIdDto = new ConsumerIdDto();
        consumerIdDto.setContent(id);
        return consumerIdDto;
    }

    /**
     * Opens the activation dialog for the email only, passing an empty mobile.
     */
    public void activationMailClicked(View view) {
        DialogActivation dialogActivation = new DialogActivation(this, true, false,
                "",  txtMail.getText().toString().trim());
        dialogActivation.show();
    }

    public void activationPhoneClicked(View view) {
        DialogActivation dialogActivation = new DialogActivation(this, false, true,
                txtPhone.getText().toString().trim(),  "");
        dialogActivation.show();
    }

    /**
     * Asks the server for a password-change token for the typed login value; a leading zero is
     * removed before the value goes through NumFa.convertEn and into the request.
     */
    public void forgetPassClicked(View view) {
        String mailOrPhone = txtMobileORPhone_login.getText().toString().trim();
        if(mailOrPhone.equals("")){
            ToastKt.showToast(this, getString(R.string.alert_mail_or_phone));
            return;
        }

        String mobile = null;
        if(mailOrPhone.substring(0, 1).equals("0"))
            mobile = NumFa.convertEn(mailOrPhone.substring(1));
        else
            mobile = mailOrPhone;

        loading.show();

        ConsumerKeyDto consumerKeyDto = setItemsConsumerKey(NumFa.convertEn(mobile));
        String res = new Gson().toJson(consumerKeyDto);
        new ConsumerServices(this).changePasswordToken(res, new JsonListener() {
            @Override
            public void onSuccess(JSONObject response) {
                loading.dismiss();
                Type type = new TypeToken<ActionResult<String>>(){}.getType();
                ActionResult<String> actionResult = new Gson().fromJson(response.toString(), type);

                if(actionResult == null)
                    return;
                if(actionResult.isSuccess()){
                    // The dialog gets the token returned by the server together with the login
                    // field text as typed, leading zero included.
                    dialogForgetPass(actionResult.getResult());
                }else{
                    ToastKt.showToast(UserInfoActivity.this, actionResult.getMessage());
                }
            }

            @Override
            public void onError(String error) {
                loading.dismiss();
                CustomDialog.makeErrorDialog(UserInfoActivity.this, getString(R.string.parmis), error);
            }
        });

    }

    /**
     * The last constructor argument false selects the forgot-password use, where dialogChangePass
     * passes true with an empty token and contact.
     */
    private void dialogForgetPass(String token){
        String mailOrPhone = txtMobileORPhone_login.getText().toString().trim();
        DialogForgetPass dialogForgetPass = new DialogForgetPass(this, token, mailOrPhone , false);
        dialogForgetPass.show();
    }

    public void changePassClicked(View view){
        dialogChangePass();
    }
    /**
     * The confirm and cancel buttons both close the question dialog through the static
     * CustomDialog.dialog, guarded against null; confirm first opens the delete dialog.
     */
    public void deleteAccountClicked(View view){
        CustomDialog.makeQuestionDialogTimer(this, getString(R.string.delete_account), getString(R.string.delete_account_desc), view1 -> {
            DialogDeleteAccount();
            if (CustomDialog.dialog != null)
                CustomDialog.dialog.dismiss();
        }, view1 -> {
            if (CustomDialog.dialog != null)
                CustomDialog.dialog.dismiss();
        });
    }

    /**
     * Passes the same filled-field flags and contact values as dialogActivation, so deletion is
     * offered through the channels the profile has.
     */
    private void DialogDeleteAccount(){
        boolean has_email = false;
        boolean has_mobile = false;
        if(!txtMail.getText().toString().trim().equals("")){
            has_email = true;
        }
        if(!txtPhone.getText().toString().trim().equals("")){
            has_mobile = true;
        }
        DialogDeleteAccount dialogActivation = new DialogDeleteAccount(this, has_email, has_mobile,
                txtPhone.getText().toString().trim(),  txtMail.getText().toString().trim());
        dialogActivation.show();
    }

    private void dialogChangePass(){
        DialogForgetPass dialogForgetPass = new DialogForgetPass(this, "", "" , true);
        dialogForgetPass.show();
    }

    private ConsumerKeyDto setItemsConsumerKey(String content){
        ConsumerKeyDto consumerKeyDto = new ConsumerKeyDto();
        consumerKeyDto.setContent(content);
        return consumerKeyDto;
    }

    private ActiveFeaturesDto setActiveFeatureItems(int consumerID, List<PointTransactionAction> features){
        ActiveFeaturesDto activeFeaturesDto = new ActiveFeaturesDto();
        activeFeaturesDto.setConsumerID(consumerID);
        activeFeaturesDto.setFeatures(features);
        return activeFeaturesDto;
    }

    /**
     * The consumer ID comes from the gateway, so a profile must already be saved. A successful
     * points value is stored encrypted under "point"; errors are ignored without telling the user.
     */
    public void getPoint() {
        int customerID = userInfoGateway.getConsumerID();
        ConsumerIdDto consumerIdDto = setItemsConsumerID(customerID);
        String res = new Gson().toJson(consumerIdDto);
        new PointServices(this).getPoint(res, new JsonListener() {
            @Override
            public void onSuccess(JSONObject response) {
                PointResult pointResult = new Gson().fromJson(response.toString(), PointResult.class);

                if(pointResult != null && pointResult.isSuccess()){
                    String point = String.valueOf(pointResult.getResult());
                    String encryptedPoint = ParmisCrypt.encrypt(point);
                    getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE).edit().putString("point", encryptedPoint).apply();
                }
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    /**
     * Skipped offline, with no message. Stores only the raw feature list under "ListFeature",
     * without building the encrypted active list that setActivedFeatures writes at login.
     */
    private void getListFeatureFromServer(int consumerID){
        if(!ServiceClientKt.hasNetwork(this))
            return;
        ConsumerIdDto consumerIdDto = setItemsConsumerID(consumerID);
        String res = new Gson().toJson(consumerIdDto);
        new PointServices(this).featureList(res, new JsonListener() {
            @Override
            public void onSuccess(JSONObject response) {
                loading.dismiss();
                Type type = new TypeToken<ActionResult<List<FeatureDto>>>(){}.getType();
                ActionResult<List<FeatureDto >> actionResult = new Gson().fromJson(response.toString(), type);

                if(actionResult == null || !actionResult.isSuccess())
                    return;

                String res = new Gson().toJson(actionResult.getResult());
                pref.edit().putString("ListFeature", res).commit();
            }

            @Override
            public void onError(String error) {
                loading.dismiss();
                CustomDialog.makeErrorDialog(UserInfoActivity.this, getString(R.string.parmis), error);
            }
        });
    }


}
