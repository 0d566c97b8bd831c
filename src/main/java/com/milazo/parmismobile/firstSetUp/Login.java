/*
 * Login screen that checks the identifier and password fields, sends the login request, and starts
 * a password reset for the entered email or phone. onCreate builds the shared helpers and binds
 * the views, which LoginCallback, LoginTextWatcher and other handlers later reach through the
 * public fields. Replies arrive asynchronously: the login reply goes to LoginCallback in mode 0
 * and the reset reply to ActivationResponseHandler. A field layout's selected state marks that the
 * field needs attention.
 */
package com.milazo.parmismobile.firstSetUp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.color.AppHelper;
import app.clicklisteners.ClickDispatcher;
import device.DeviceUtils;
import digits.DigitConverter;
import singleton.MessageUtils;
import theme.ThemeUtils;

import com.google.android.gms.internal.measurement.SharedSteps;
import com.google.gson.Gson;
import com.milazo.parmismobile.Class.Components.newComponents.EditText;
import com.milazo.parmismobile.Class.Dialog.BudgetPanel;
import com.milazo.parmismobile.Class.utility.LockoutCountdown;
import com.milazo.parmismobile.Class.utility.MixedUtilityHelper;
import com.milazo.parmismobile.Model.Gateways.UserInfoGateway;
import com.milazo.parmismobile.Model.Json.Parameters.ConsumerKeyDto;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Reports.ReportExporter;
import com.milazo.parmismobile.activity.BaseActivity;

public class Login extends BaseActivity
{
    public static final int PATTERN_CONTENT_DEFAULT = 0;

    /**
     * This activity as a Context for handlers; LoginCallback builds the backup dialog on it.
     */
    public Login self;
    public EditText mailOrPhoneInput;
    public MixedUtilityHelper utilityHelper;
    /**
     * Reused by forgetPassClicked during a lockout; while it is null, a click during a lockout
     * shows nothing.
     */
    public String pendingToken;
    public EditText passwordInput;
    public ConstraintLayout passwordLayout;
    public ConstraintLayout userLayout;
    public UserInfoGateway userInfoGateway;
    public AppHelper loginService;
    /**
     * The parmisPreference file, opened in onCreate; LoginCallback writes the login results into
     * it.
     */
    public SharedPreferences prefs;

    /**
     * Checks the identifier first, then the password, and sends a request only when both are
     * non-empty.
     */
    public void _login(View view)
    {
        String user = SharedSteps.textOf(mailOrPhoneInput);
        String pass = SharedSteps.textOf(passwordInput);

        // An empty identifier shows a message, sets a field error and marks its layout; the
        // password is not checked then.
        if (user.equals(""))
        {
            MessageUtils.showMessage(Login.this, getString(R.string.alert_mail_or_phone));
            mailOrPhoneInput.setError(getString(R.string.alert_mail_or_phone));
            userLayout.setSelected(true);
        }
        else
        {
            userLayout.setSelected(false);
            if (pass.equals(""))
            {
                MessageUtils.showMessage(Login.this, getString(R.string.enter_password));
                passwordLayout.setSelected(true);
            }
            else
            {
                passwordLayout.setSelected(false);
                utilityHelper.showLoadingDialog();

                // A single leading zero is dropped, so 0123 is sent as 123. The text is known to
                // be non-empty here, so substring(0, 1) cannot fail. Unlike in forgetPassClicked,
                // the value is neither trimmed nor digit-normalized.
                String mailOrPhone = SharedSteps.textOf(mailOrPhoneInput);
                String firstNumberOf = mailOrPhone.substring(0, 1);
                if (firstNumberOf.equals("0"))
                {
                    mailOrPhone = mailOrPhone.substring(1);
                }

                String password = SharedSteps.textOf(passwordInput);

                // The loading dialog shown above is closed by LoginCallback on reply or error.
                String requestData = loginService.buildLoginJson(mailOrPhone, password,
                        DeviceUtils.getDeviceId());

                ReportExporter optimizedRequest = new ReportExporter(6, Login.this);
                optimizedRequest.requestLogin(requestData, new LoginCallback(Login.this, 0));
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    public void forgetPassClicked(View view)
    {
        // The reset key is the trimmed identifier with its digits normalized; an empty key is
        // rejected the same way as in _login.
        String consumerKey = DigitConverter.normalizeDigits(
                mailOrPhoneInput.getText().toString().trim());

        if (consumerKey.equals(""))
        {
            MessageUtils.showMessage(Login.this,
                    getString(R.string.alert_mail_or_phone));
            mailOrPhoneInput.setError(
                    getString(R.string.alert_mail_or_phone));
            userLayout.setSelected(true);
            return;
        }
        userLayout.setSelected(false);
        // A lockout is active: reuse the last token instead of sending a new request
        if (LockoutCountdown.isLockedOut())
        {
            // During a lockout no request is sent. The dialog gets the raw field text, not the
            // normalized key.
            String lastToken = pendingToken;
            if (lastToken != null)
            {
                String transferMobile = SharedSteps.textOf(mailOrPhoneInput);
                new BudgetPanel(Login.this, lastToken, transferMobile, false)
                        .showForgetPasswordDialog();
            }
            return;
        }

        utilityHelper.showLoadingDialog();

        // Without a lockout, a fresh request is sent with the key wrapped in a ConsumerKeyDto and
        // serialized by Gson.
        Gson gson = new Gson();
        ConsumerKeyDto requestParam = new ConsumerKeyDto();
        requestParam.setContent(consumerKey);
        String json = gson.toJson(requestParam);

        ReportExporter optimizedRequest = new ReportExporter(6, Login.this);
        // The reply is handled by ActivationResponseHandler in mode 2, together with the key sent.
        optimizedRequest.getChangePasswordToken(json,
                new ActivationResponseHandler(Login.this, consumerKey, 2));
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        new app.notify.AppHelper(4, this).restoreLocaleSettings();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        new app.notify.AppHelper(4, this).restoreLocaleSettings();
        // requestWindowFeature must come before setContentView, as Android rejects it once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login);
        self = Login.this;

        // These helpers must exist before any click or reply handler runs, since the handlers
        // reach them through the public fields.
        prefs = getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        userInfoGateway = new UserInfoGateway(this);
        loginService = new AppHelper(29, userInfoGateway, this);
        utilityHelper = new MixedUtilityHelper(25, this);

        passwordInput = findViewById(R.id.login_account_pass);
        TextView btnForgetPass = findViewById(R.id.btnForgetPass);

        btnForgetPass.setOnClickListener(new ClickDispatcher(
                Login.this, 28));

        passwordLayout = findViewById(R.id.pass);
        userLayout = findViewById(R.id.user);
        mailOrPhoneInput = findViewById(R.id.login_mailORphone);

        // Mode 0 watches the password and mode 1 the identifier; each toggles its own layout's
        // selected state.
        passwordInput.addTextChangedListener(new LoginTextWatcher(this, 0));

        mailOrPhoneInput.addTextChangedListener(new LoginTextWatcher
                (Login.this, 1));
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        new app.notify.AppHelper(4, this).restoreLocaleSettings();
        Window window = getWindow();
        // Clearing the translucent flag and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS are needed
        // for setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ThemeUtils.getStatusBarColor(this));
    }

    public void register(View view)
    {
        // Opens the registration form without finishing this screen.
        Intent i = new Intent(this, UserInfoActivityNew.class);
        i.putExtra("isLoadRegisterForm", true);
        startActivity(i);
    }
}
