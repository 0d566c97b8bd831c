/*
 * Shows a four-digit PIN pad that must be passed before the app's main screen opens. When the
 * launch intent carries a "Redirect" extra and the "requre password" preference is off, onCreate
 * forwards at once and binds no views. Otherwise, when the stored password is not 32 characters
 * long, a dialog asks for a new four-digit password, entered twice. Digit buttons add to
 * inputPassword and fill the bullets in pInput, and at four digits checkPassword starts the
 * redirect target or MainActivity. The forgot link starts the PasswordRecovery service and passes
 * a passTestReciver, which shows a dialog for each result code it handles.
 */
package com.milazo.parmismobile;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.milazo.parmismobile.Helper.CustomDialog;
import com.milazo.parmismobile.Helper.MyDatabaseHelper;
import com.milazo.parmismobile.Localize.Localize;
import com.milazo.parmismobile.Services.PasswordRecovery;
import com.milazo.parmismobile.utility.logger;
import com.milazo.parmismobile.utility.utility;

public class PasswordActivity extends Activity implements View.OnClickListener {

    /**
     * Starts SplashActivity as the only activity of a fresh task, finishes this one, moves the
     * task to the back and ends the process with System.exit(0).
     */
    @Override
    public void onBackPressed() {
        startNewPassActivity(this, SplashActivity.class);
        finish();
        moveTaskToBack(true);
        System.exit(0);
        super.onBackPressed();
    }

    /**
     * Gives the target a cleared, new task through CLEAR_TOP and NEW_TASK, plus CLEAR_TASK where
     * the platform has it. The intent is built on this, and currentActivity is used only to start
     * it.
     */
    private void startNewPassActivity(Activity currentActivity, Class<? extends Activity> newTopActivityClass) {
        Intent intent = new Intent(this, newTopActivityClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_ACTIVITY_CLEAR_TASK exists from API level 11, so it is added only on those
        // versions.
        if (Build.VERSION.SDK_INT >= 11) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        currentActivity.startActivity(intent);
    }

    TextView pInfo;
    Button digit0, digit1, digit2, digit3, digit4, digit5, digit6, digit7, digit8, digit9, backSpace;
    /**
     * Holds four bullet images, where index n shows whether digit n+1 has been typed. It is filled
     * late in onCreate, before any key can be pressed.
     */
    ImageView pInput[];
    /**
     * Digits typed so far, from 0 to 4 characters. Both branches of checkPassword reset it to
     * empty.
     */
    String inputPassword = "";
    LinearLayout llkeys;
    MyDatabaseHelper db;
    TextView forgotPassword;
    SharedPreferences prefrences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new Localize(PasswordActivity.this).setCurrentLocale();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_password);

        // region redirect directly when "requre password" is not set
        prefrences = getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);

        // The key is read exactly as spelled. The default of false means a redirect skips the PIN
        // whenever the preference was never written.
        boolean passFlag = prefrences.getBoolean("requre password", false);

        // The bypass needs the Redirect extra as well. A plain launch always shows the pad.
        if(getIntent().hasExtra("Redirect") && !passFlag) {
            Intent i = getRedirectIntent();
            // getRedirectIntent returns null when the extra is missing or points outside this app.
            // In that case the user goes to MainActivity.
            if (i == null) {
                i = new Intent(this, MainActivity.class);
            }
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            // The return stops the rest of onCreate, so no dialog, keypad or listener is set up
            // for this finished instance.
            finish();
            return;
        }
        // endregion

        //region forgot button listener
        forgotPassword = (TextView) findViewById(R.id.forgot);
        // The confirmation dialog starts a recovery only when the user answers yes. No answers it
        // by only closing the dialog.
        forgotPassword.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog = new Dialog(PasswordActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.warning_dialog);

                TextView title = (TextView) dialog.findViewById(R.id.select_dialog_title);
                TextView body = (TextView) dialog.findViewById(R.id.select_dialog_bodytext);
                Button okBtn = (Button) dialog.findViewById(R.id.select_dialog_ok_btn);
                Button cancelBtn = (Button) dialog.findViewById(R.id.select_dialog_cancel_btn);

                title.setText(R.string.passwordRecovery);
                body.setText(R.string.currentPassWillBeChanged);
                okBtn.setText(R.string.yes);
                cancelBtn.setText(R.string.no);

                okBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Toast.makeText(PasswordActivity.this, getResources().getString(R.string.pleaseWait), Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(PasswordActivity.this, PasswordRecovery.class);
                        // The Handler is made on the UI thread inside a click callback. So
                        // onReceiveResult runs on that thread and can build dialogs.
                        intent.putExtra("receiver", new passTestReciver(new Handler()));
                        startService(intent);
                        dialog.dismiss();
                    }
                });

                cancelBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        });
        //endregion

        // region @addNewPassword - @getUserPassword
        db = new MyDatabaseHelper(PasswordActivity.this);
        // These are this activity's own preferences, not "parmisPreference". They are used here
        // only to write the "newPasswordV3.0" flag.
        final SharedPreferences shp = this.getPreferences(Context.MODE_PRIVATE);
        boolean hasNewPassword = false;
        try {
            // If reading the password throws, hasNewPassword stays false and the new-password
            // dialog is shown.
            hasNewPassword = isNewPassword(db.getUserPassword());
        } catch (Exception ex) {
            if (ex.getMessage() != null)
                Log.d("password activity user table exception", ex.getMessage());

            logger.g().w(ex.getMessage());
        }

        try {
            // This runs after the password read and on every creation. A failure is only logged
            // and does not stop the screen.
            db.repairDataBase();
        } catch (Exception ex){
            if (ex.getMessage() != null)
                Log.d("password activity repair db", ex.getMessage());
        }

        // ask for a new password unless the stored one is already an MD5 hash
        if (!hasNewPassword) {

            // Cancel only closes the dialog and stores nothing. So the dialog appears again on the
            // next onCreate while the stored value is still not 32 characters.
            final Dialog dialog = new Dialog(PasswordActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.getpassword);

            final TextView titleTv = (TextView) dialog.findViewById(R.id.password_title);
            final EditText passFeild = (EditText) dialog.findViewById(R.id.password_input);
            Button okBtn = (Button) dialog.findViewById(R.id.password_submit);
            Button cancelBtn = (Button) dialog.findViewById(R.id.password_cancel);

            titleTv.setText(R.string.newPassword);

            // This listener keeps state across clicks. The first valid entry is saved in
            // EnteredPass and passSecTime flips to true. For example, entering 1234 stores it and
            // clears the field. Entering 1243 next shows the mismatch toast, clears the field and
            // keeps passSecTime true, so the next entry is again compared with 1234.
            okBtn.setOnClickListener(new OnClickListener() {

                String EnteredPass;
                boolean passSecTime = false;

                @Override
                public void onClick(View view) {

                    // This counts characters. Any length other than 4 is rejected and leaves
                    // EnteredPass and passSecTime as they were.
                    if (passFeild.getText().length() != 4) {
                        Toast.makeText(PasswordActivity.this, getResources().getString(R.string.passWordShouldBe4Digits), Toast.LENGTH_LONG).show();
                    } else {
                        if (!passSecTime) {
                            EnteredPass = passFeild.getText().toString();
                            passFeild.setText("");
                            Toast.makeText(PasswordActivity.this, getResources().getString(R.string.enterPassAgain), Toast.LENGTH_SHORT).show();
                            passSecTime = true;
                            titleTv.setText(R.string.enterNewPassAgain);
                        } else {
                            if (passFeild.getText().toString().equals(EnteredPass)) {

                                // The confirmed plain entry is passed to db.setPassword. The
                                // dialog closes only on this path or on cancel.
                                db.setPassword(EnteredPass);

                                dialog.dismiss();
                                Toast.makeText(PasswordActivity.this, getResources().getString(R.string.changingPasswordDone), Toast.LENGTH_LONG).show();
                                shp.edit().putBoolean("newPasswordV3.0", true).commit();
                                logger.getInstance().w("password changed in password activity");
                            } else {
                                Toast.makeText(PasswordActivity.this, getResources().getString(R.string.passwordsDontMatch), Toast.LENGTH_LONG).show();
                                passFeild.setText("");
                            }
                        }
                    }
                }
            });

            cancelBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
        //endregion

        // region UI setup

        Display display = getWindowManager().getDefaultDisplay();

        digit0 = (Button) findViewById(R.id.digit0);
        digit1 = (Button) findViewById(R.id.digit1);
        digit2 = (Button) findViewById(R.id.digit2);
        digit3 = (Button) findViewById(R.id.digit3);
        digit4 = (Button) findViewById(R.id.digit4);
        digit5 = (Button) findViewById(R.id.digit5);
        digit6 = (Button) findViewById(R.id.digit6);
        digit7 = (Button) findViewById(R.id.digit7);
        digit8 = (Button) findViewById(R.id.digit8);
        digit9 = (Button) findViewById(R.id.digit9);

        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/bariolRegular.ttf");
        digit0.setTypeface(tf);
        digit1.setTypeface(tf);
        digit2.setTypeface(tf);
        digit3.setTypeface(tf);
        digit4.setTypeface(tf);
        digit5.setTypeface(tf);
        digit6.setTypeface(tf);
        digit7.setTypeface(tf);
        digit8.setTypeface(tf);
        digit9.setTypeface(tf);

        llkeys = (LinearLayout) findViewById(R.id.llkeys);
        LayoutParams llp = (LayoutParams) llkeys.getLayoutParams();
        // The keypad container takes half the display height, for example 640 px on a 1280 px tall
        // screen.
        llp.height = display.getHeight() / 2;
        llkeys.setLayoutParams(llp);

        backSpace = (Button) findViewById(R.id.backspace);
        backSpace.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // The length guard keeps the index at 0 or more. The bullet of the last digit is
                // cleared before the string is shortened, so both stay the same length.
                if (inputPassword.length() > 0) {
                    pInput[inputPassword.length() - 1].setBackgroundResource(R.drawable.passbullet1);
                    inputPassword = inputPassword.substring(0, (inputPassword.length() - 1));
                }


            }
        });

        pInput = new ImageView[]{
                (ImageView) findViewById(R.id.dg1),
                (ImageView) findViewById(R.id.dg2),
                (ImageView) findViewById(R.id.dg3),
                (ImageView) findViewById(R.id.dg4)
        };

        // Each bullet is a square one sixth of the display width, so a 720 px wide screen gives
        // 120x120 bullets with 12 px side and 5 px top and bottom margins.
        for (ImageView i : pInput) {
            i.setBackgroundResource(R.drawable.passbullet1);
            LayoutParams llkp = new LayoutParams(display.getWidth() / 6, display.getWidth() / 6);
            llkp.setMargins(12, 5, 12, 5);
            i.setLayoutParams(llkp);
        }

        pInfo = (TextView) findViewById(R.id.password_info);

        // All ten digit buttons share the activity's onClick, which uses the button's label as the
        // digit.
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
        // endregion
    }

    // region inflatemenu - keylistener - checkpass

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.password, menu);
        return true;
    }

    /**
     * Receives result codes from the PasswordRecovery service. FAIL_CONNECTION offers a trip to
     * Wi-Fi settings, and START_CHANGING_PASS tells the user to check their email. Any other code
     * is only logged.
     */
    private class passTestReciver extends ResultReceiver {
        public passTestReciver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);
            logger.g().w("resultcode is " + resultCode, "passTestReciver");

            if(resultCode == PasswordRecovery.FAIL_CONNECTION){
                final Dialog dialog = new Dialog(PasswordActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.warning_dialog);

                TextView title = (TextView) dialog.findViewById(R.id.select_dialog_title);
                TextView body = (TextView) dialog.findViewById(R.id.select_dialog_bodytext);
                Button okBtn = (Button) dialog.findViewById(R.id.select_dialog_ok_btn);
                Button cancelBtn = (Button) dialog.findViewById(R.id.select_dialog_cancel_btn);

                title.setText(R.string.passwordRecovery);
                body.setText(R.string.internetConnectionNeeded);
                okBtn.setText(R.string.connectToInternet);
                cancelBtn.setText(R.string.cancel);

                okBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the system Wi-Fi settings screen and does not retry the recovery.
                        // The user has to tap the forgot link again.
                        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                        dialog.dismiss();
                    }
                });

                cancelBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                dialog.show();

            } else if(resultCode == PasswordRecovery.START_CHANGING_PASS){
                CustomDialog.makeErrorDialog(PasswordActivity.this, getResources().getString(R.string.passwordRecovery),
                        getResources().getString(R.string.passRetreivalDone) + "\n" + getResources().getString(R.string.checkYourEmail));
            }

        }
    }

    @Override
    public void onClick(View view) {
        // The label text is appended, and the bullet at the new length minus one is filled. For
        // example, a third press fills pInput[2]. At four characters checkPassword runs and
        // empties the buffer, so the index never passes 3.
        String text = ((Button) view).getText().toString();
        inputPassword += text;
        pInput[inputPassword.length() - 1].setBackgroundResource(R.drawable.passbullet2);
        if (inputPassword.length() == 4) {
            checkPassword();
        }
    }

    private void checkPassword() {
        // The stored value is compared with utility.toMD5 of the entry, ignoring case. So upper-
        // and lower-case hex in the database both match.
        if (db.getUserPassword().equalsIgnoreCase(utility.toMD5(inputPassword))) {
            /*
             * proper password is entered .
			 * activity start
			 */

            for (ImageView i : pInput) {
                i.setBackgroundResource(R.drawable.passbullet1);
            }
            inputPassword = "";
            // The redirect is used only when the launch intent had the extra and getRedirectIntent
            // accepts it. Otherwise MainActivity opens. This activity is not finished here.
            Intent redirect = getIntent().hasExtra("Redirect") ? getRedirectIntent() : null;
            if(redirect != null){
                startActivity(redirect);
            } else {
                startActivity(new Intent(this, MainActivity.class));
            }


        } else {
            // vibrate, reset the bullets and show the wrong password message
            ((Vibrator) PasswordActivity.this.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(200);
            for (ImageView i : pInput) {
                i.setBackgroundResource(R.drawable.passbullet1);
            }
            inputPassword = "";
            pInfo.setText(R.string.wrongPassword);
        }
    }

    // endregion

    private Intent getRedirectIntent() {
        // Reads a nested Intent from the Redirect extra. It returns null when no activity resolves
        // or when the resolved activity belongs to another package. It pins the component to the
        // resolved one, so the later start goes exactly there. It also clears the read and write
        // URI grant flags, so the forwarded intent carries no URI permission grants.
        Intent i = (Intent) getIntent().getParcelableExtra("Redirect");
        if (i == null) {
            return null;
        }
        ComponentName cn = i.resolveActivity(getPackageManager());
        if (cn == null || !getPackageName().equals(cn.getPackageName())) {
            return null;
        }
        i.setComponent(cn);
        i.setFlags(i.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
        return i;
    }

    //region isNewPassword
    private boolean isNewPassword(String s) {
        // Returns true only for a non-null string of exactly 32 characters. A stored
        // four-character PIN such as "1234" gives false, which triggers the new-password dialog.
        logger.g().w("* length is " + (s == null ? "null" : String.valueOf(s.length())));
        return s == null ? false : s.length() == 32;
    }
    //endregion

}
