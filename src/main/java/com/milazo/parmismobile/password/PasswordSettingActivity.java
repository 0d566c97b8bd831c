/*
 * Settings screen with a password switch, a fingerprint switch and rows to edit or delete the
 * password, each sending its clicks to PasswordSettingClickListener with codes 0 to 3. onResume
 * rebuilds the visible state from the "parmisPreference" flags. It runs on returning from
 * EditPasswordActivity and is also called directly by disablePassword. The fingerprint switch ends
 * up checked only when a password is required, the stored "app finger print" flag allows it and
 * BottomSheetFingerprint.checkFingerprintSupport reports a usable sensor.
 */
package com.milazo.parmismobile.password;

import app.clicks.ActionClickListener;

import app.notify.AppHelper;

import app.clicklisteners.PasswordSettingClickListener;

import singleton.MessageUtils;

import theme.ThemeUtils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.milazo.parmismobile.Model.GatewayInterfaces.IUserInfoGateway;
import com.milazo.parmismobile.Model.Gateways.UserInfoGateway;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.activity.BaseActivity;

public class PasswordSettingActivity extends BaseActivity {
    public static final int STATE_NONE = 0;
    public SharedPreferences preferences;
    
    public SwitchCompat swPassword;
    public SwitchCompat swFingerPrint;

    public ConstraintLayout rootDeletePassword;
    public ConstraintLayout rootEditPassword;

    public View separator;

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        new AppHelper(4, this).restoreLocaleSettings();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        new AppHelper(4, this).restoreLocaleSettings();
        setContentView(R.layout.activity_setting_password);

        preferences = getSharedPreferences(
                "parmisPreference", Context.MODE_PRIVATE);

        //set color status bar
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // finally change the color
        window.setStatusBarColor(ThemeUtils.getStatusBarColor(this));

        ImageButton btnBack = findViewById(R.id.back);
        btnBack.setOnClickListener(new ActionClickListener(2, this, btnBack));
        BaseActivity.setupBackButton(btnBack);

        swPassword = findViewById(R.id.swPassword);
        swFingerPrint = findViewById(R.id.swFingerPrint);

        rootDeletePassword = findViewById(R.id.rootDeletePassword);
        rootEditPassword = findViewById(R.id.rootEditPassword);

        separator = findViewById(R.id.separator);

        rootDeletePassword.setOnClickListener(new PasswordSettingClickListener( this,  0));
        rootEditPassword.setOnClickListener(new PasswordSettingClickListener(this,  1));
        swPassword.setOnClickListener(new PasswordSettingClickListener(this,  2));
        swFingerPrint.setOnClickListener(new PasswordSettingClickListener(this,  3));
    }

    @Override
    public final void onResume() {
        super.onResume();
        new AppHelper(4, this).restoreLocaleSettings();

        // Both switches are first forced into a known state. With a password, the fingerprint
        // switch starts unchecked, and only syncFingerprintSwitch may turn it on. Without one, the
        // edit row and the separator are hidden and both switches are off.
        if (preferences.getBoolean("requre password", false)) {

            swPassword.setChecked(true);
            swFingerPrint.setChecked(false);
            rootEditPassword.setVisibility(View.VISIBLE);

            separator.setVisibility(View.VISIBLE);

            syncFingerprintSwitch();

        } else {

            swPassword.setChecked(false);
            swFingerPrint.setChecked(false);
            rootEditPassword.setVisibility(View.GONE);

            separator.setVisibility(View.GONE);
        }
    }


    public void goBack(View v) {

        finish();
    }


    public final void syncFingerprintSwitch(){
        // The sheet is built only to run its support check and is never shown. That check returns
        // true only when the keyguard is secure, USE_FINGERPRINT is granted and at least one
        // fingerprint is enrolled. It shows a message on the first two failures.
        Intent intent = new Intent(PasswordSettingActivity.this, EditPasswordActivity.class);
        BottomSheetFingerprint fingerPrint = new BottomSheetFingerprint(PasswordSettingActivity.this, intent);
        boolean fingerprintSupport = fingerPrint.checkFingerprintSupport();

        if(fingerprintSupport){
            // A missing "app finger print" value counts as true, so fingerprint starts out on once
            // it is supported and a password exists.
            if(!this.isFinishing() & preferences.getBoolean("app finger print", true)){
                if(swPassword.isChecked()){
                    swFingerPrint.setChecked(true);
                }else{
                    swFingerPrint.setChecked(false);
                }
            }


        }else{
            swFingerPrint.setChecked(false);
        }

    }

    /**
     * Clears the password the same way EditPasswordActivity's delete path does, but without asking
     * for the current PIN, then calls onResume to refresh the switches and rows.
     */
    public final void disablePassword(){
        IUserInfoGateway userInfoGateway = new UserInfoGateway(this);
        userInfoGateway.clearPassword();
        preferences.edit().putBoolean("requre password", false).commit();
        MessageUtils.showMessage(this, getResources().getString(R.string.disable_pass));
        onResume();
    }

    /**
     * Only records the choice; the switch takes it up on the next onResume through
     * syncFingerprintSwitch.
     */
    public final void setFingerprintEnabled(Boolean enabled){
        preferences.edit().putBoolean("app finger print", enabled).commit();
    }
}
