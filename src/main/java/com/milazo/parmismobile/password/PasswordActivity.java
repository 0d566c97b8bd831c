/*
 * Shows a four-digit PIN lock screen that sends the user on to a redirect Intent or to
 * MainActivity once the PIN matches. onCreate first applies the locale and checks stored
 * preferences: if the license is not accepted it shows the agreement, and if a redirect is given
 * and no password is required it forwards at once. Each digit press fills one dot; at four digits
 * checkPassword compares the stored value with utility.toMD5 of the entry, ignoring case. On API
 * 23 and up, a fingerprint bottom sheet offers the same target. "Forgot password" asks the server
 * for a new password and saves the returned value through the user info gateway.
 */
package com.milazo.parmismobile.password;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.AppCompatImageView;

import com.google.gson.Gson;
import com.milazo.parmismobile.Main.MainActivity;
import com.milazo.parmismobile.Main.SplashActivity;
import com.milazo.parmismobile.Class.Dialog.LoadingDialog;
import com.milazo.parmismobile.Class.Helper.CustomDialog;
import com.milazo.parmismobile.Class.LicenseAgreement;
import com.milazo.parmismobile.Class.Localize.Localize;
import com.milazo.parmismobile.Class.utility.utility;
import com.milazo.parmismobile.Model.GatewayInterfaces.IUserInfoGateway;
import com.milazo.parmismobile.Model.Gateways.UserInfoGateway;
import com.milazo.parmismobile.Model.Json.Parameters.ConsumerIdDto;
import com.milazo.parmismobile.Model.Json.Response.AppPassResult;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.ToastKt;
import com.milazo.parmismobile.activity.BaseActivity;
import com.milazo.parmismobile.api.ConsumerServices;
import com.milazo.parmismobile.api.utils.JsonListener;

import org.json.JSONObject;

/**
 * The activity itself is the click listener for all ten digit buttons, so onClick handles only
 * digits; backspace has its own lambda.
 */
public class PasswordActivity extends BaseActivity implements View.OnClickListener {

    Button digit0, digit1, digit2, digit3, digit4, digit5, digit6, digit7, digit8, digit9;

    AppCompatImageView backSpace;

    TextView forgotPassword;
    LinearLayout llkeys;
    public ImageView[] passwordDots;
    /**
     * Digits entered so far. It holds at most four characters, because checkPassword empties it in
     * both outcomes as soon as it reaches four.
     */
    public String enteredPin = "";
    MyDatabaseHelper db;
    public IUserInfoGateway userInfoGateway;
    public LoadingDialog loading;
    SharedPreferences prefrences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Localize localize = new Localize(this);
        // The locale is applied before setContentView so the inflated layout and strings use the
        // chosen language.
        localize.setCurrentLocale();

        // Window features must be requested before content is set, so this has to come before
        // setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_password);
        userInfoGateway = new UserInfoGateway(this);
        loading = new LoadingDialog(this);

        prefrences = getSharedPreferences("parmisPreference", MODE_PRIVATE);
        boolean requrePassword = prefrences.getBoolean("requre password", false);

        boolean isAccepted = prefrences.getBoolean("AcceptLicenseAgreement", false);
        // Accepting the license takes priority: while it is unaccepted, a redirect is ignored and
        // the PIN screen stays.
        if (!isAccepted) {
            LicenseAgreement.showLicenseAgreement(this);
        } else if (getIntent().hasExtra("Redirect") && !requrePassword) {
            Intent intent = getIntent().getParcelableExtra("Redirect");
            // The forwarding path calls finish, but onCreate still runs to its end and builds the
            // keypad; checkFingerPrint skips its dialog once the activity is finishing.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }

        forgotPassword = findViewById(R.id.forgot);
        forgetPassClick();

        db = new MyDatabaseHelper(this);

        Display display = getWindowManager().getDefaultDisplay();

        digit0 = findViewById(R.id.digit0);
        digit1 = findViewById(R.id.digit1);
        digit2 = findViewById(R.id.digit2);
        digit3 = findViewById(R.id.digit3);
        digit4 = findViewById(R.id.digit4);
        digit5 = findViewById(R.id.digit5);
        digit6 = findViewById(R.id.digit6);
        digit7 = findViewById(R.id.digit7);
        digit8 = findViewById(R.id.digit8);
        digit9 = findViewById(R.id.digit9);

        llkeys = findViewById(R.id.llkeys);
        LinearLayout.LayoutParams parms = (LinearLayout.LayoutParams) llkeys.getLayoutParams();
        // The keypad takes half the display height; for example, a 1920 px tall display gives a
        // 960 px keypad.
        parms.height = display.getHeight() / 2;
        llkeys.setLayoutParams(parms);

        backSpace = findViewById(R.id.backspace);
        backSpace.setOnClickListener(v -> {
            if (enteredPin.length() > 0) {
                // Clears the last filled dot before shortening the PIN, so the index is still
                // valid; for example, "12" clears dot 1 and leaves "1".
                passwordDots[enteredPin.length() - 1].setImageDrawable(getResources().getDrawable(R.drawable.passbullet1));
                enteredPin = enteredPin.substring(0, enteredPin.length() - 1);
            }
        });

        int[] input_ids = new int[]{R.id.dg1, R.id.dg2, R.id.dg3, R.id.dg4};
        passwordDots = new ImageView[4];

        for (int i = 0; i < passwordDots.length; i++) {
            passwordDots[i] = (ImageView) findViewById(input_ids[i]);
            passwordDots[i].setImageDrawable(getResources().getDrawable(R.drawable.passbullet1));
            // Each dot is a square one nineteenth of the display width; for example, 1080 px gives
            // 56 px, since integer division drops the fraction.
            LinearLayout.LayoutParams parames = new LinearLayout.LayoutParams(display.getWidth() / 19, display.getWidth() / 19);
            parames.setMargins(30, 5, 30, 5);
            passwordDots[i].setLayoutParams(parames);
        }

        digit0.setOnClickListener(this);
        digit1.setOnClickListener(this);
        digit2.setOnClickListener(this);
        digit3.setOnClickListener(this);
        digit4.setOnClickListener(this);
        digit5.setOnClickListener(this);
        digit6.setOnClickListener(this);
        digit7.setOnClickListener(this);
        digit8.setOnClickListener(this);
        digit9.setOnClickListener(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkFingerPrint();
        }
    }

    private void forgetPassClick() {
        forgotPassword.setOnClickListener(v -> {

            final Dialog dialog = new Dialog(PasswordActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.warning_dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            TextView dialogTitle = dialog.findViewById(R.id.select_dialog_title);
            TextView dialogText = dialog.findViewById(R.id.select_dialog_bodytext);
            Button btnYes = dialog.findViewById(R.id.select_dialog_ok_btn);
            Button btnNo = dialog.findViewById(R.id.select_dialog_cancel_btn);
            dialogTitle.setText(R.string.passwordRecovery);
            dialogText.setText(R.string.currentPassWillBeChanged);
            btnYes.setText(R.string.yes);
            btnNo.setText(R.string.no);

            // The server reset is started before the dialog is dismissed; its result is reported
            // later through the listener.
            btnYes.setOnClickListener(v1 -> {
                resetPassFromServer();
                dialog.dismiss();
            });

            btnNo.setOnClickListener(v1 -> dialog.dismiss());
            dialog.show();

        });
    }

    private void resetPassFromServer() {
        // Wraps the consumer id in a ConsumerIdDto, serializes it with Gson and sends it to
        // appNewPassword while a loading dialog is shown.
        int consumerID = userInfoGateway.getConsumerID();
        Gson gson = new Gson();
        String object = gson.toJson(setItemsConsumerID(consumerID));
        loading.show();
        new ConsumerServices(this).appNewPassword(object, new JsonListener() {
            @Override
            public void onError(String error) {
                loading.dismiss();
                CustomDialog.makeErrorDialog(PasswordActivity.this, getString(R.string.parmis), error);
            }

            @Override
            public void onSuccess(JSONObject response) {
                loading.dismiss();
                Gson gson = new Gson();
                AppPassResult result = gson.fromJson(response.toString(), AppPassResult.class);
                // Both callbacks dismiss the loading dialog first, so an unparsable reply still
                // closes it before returning with no message.
                if (result == null) return;
                if (result.isSuccess()) {
                    // The result string is stored as the new password, and the user is told to
                    // look in their email or mobile for it.
                    resetPassInDB(result.getResult());
                } else
                    ToastKt.showToast(PasswordActivity.this, result.getMessage());

            }
        });
    }

    /**
     * The int consumer id is widened to long to fit the DTO's setter.
     */
    private ConsumerIdDto setItemsConsumerID(long consumerId) {
        ConsumerIdDto idDto = new ConsumerIdDto();
        idDto.setContent(consumerId);
        return idDto;
    }

    private void resetPassInDB(String newPass) {
        userInfoGateway.setPassword(newPass);
        CustomDialog.makeErrorDialog(this, getResources().getString(R.string.passwordRecovery),
                getResources().getString(R.string.passRetreivalDone) + "\n" + getResources().getString(R.string.checkYourEmailORMobile));
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onClick(View v) {
        Button b = (Button) v;
        // The button's label is the digit. The dot at the new length minus one is filled, so the
        // fourth press fills dot 3 and starts the check.
        enteredPin = enteredPin + b.getText().toString();
        if (enteredPin.length() == 0)
            return;

        passwordDots[enteredPin.length() - 1].setImageDrawable(getResources().getDrawable(R.drawable.passbullet2));
        if (enteredPin.length() == 4) {
            checkPassword();
        }
    }

    private void checkPassword() {
        String currentPass = userInfoGateway.getUserPassword();
        // A null stored password counts as a mismatch, so with no password set every PIN is
        // rejected.
        if (currentPass != null && currentPass.equalsIgnoreCase(utility.toMD5(enteredPin))) {
            // The dots and PIN are reset before leaving, so the screen is empty if the user comes
            // back to it.
            for (ImageView imageView : passwordDots) {
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.passbullet1));
            }
            enteredPin = "";
            if (getIntent().hasExtra("Redirect")) {
                startActivity(getIntent().getParcelableExtra("Redirect"));
            } else
                startActivity(new Intent(this, MainActivity.class));
        } else {
            for (ImageView imageView : passwordDots) {
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.passbullet1));
            }
            enteredPin = "";
            ToastKt.showToast(this, getResources().getString(R.string.wrongPassword));
        }
    }

    /**
     * NEW_TASK with CLEAR_TASK starts the target as the root of a fresh task and drops the
     * activities already there.
     */
    private void startNewPassActivity(Activity lc, Class<? extends BaseActivity> cls) {
        Intent ii = new Intent(this, cls);
        ii.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ii.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ii.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        lc.startActivity(ii);
    }

    public void fingerprintClick(View v) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkFingerPrint();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void checkFingerPrint() {
        Intent intent;
        // Uses the same target as a correct PIN: the redirect Intent if one was given, otherwise
        // MainActivity.
        if (getIntent().hasExtra("Redirect"))
            intent = getIntent().getParcelableExtra("Redirect");
        else
            intent = new Intent(this, MainActivity.class);

        BottomSheetFingerprint dialogFingerPrint = new BottomSheetFingerprint(this, intent);
        // The sheet is shown only when fingerprint support is reported, and never on a finishing
        // activity, where adding a fragment is not allowed.
        if (dialogFingerPrint.checkFingerprintSupport()) {
            AppCompatImageView imageView = findViewById(R.id.btnFinger);
            if (!isFinishing()) dialogFingerPrint.show(getSupportFragmentManager(), "");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.password, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings menu item goes straight to MainActivity.
            startActivity(new Intent(this, MainActivity.class));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {

        // Back launches SplashActivity as a fresh task, then finishes this screen, moves the task
        // to the background and ends the process.
        startNewPassActivity(this, SplashActivity.class);
        finish();
        this.moveTaskToBack(true);
        System.exit(0);

        super.onBackPressed();
    }
}
