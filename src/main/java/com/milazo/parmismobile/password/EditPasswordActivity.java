/*
 * Four-digit PIN pad that adds, changes or removes the app password, depending on which of the
 * add_password, edit_password or delete_password extras started it. Each digit button appends its
 * text to realpassword and fills the matching bullet. On the fourth digit, onClick either keeps
 * the entry as firstPassword and switches to the confirm prompt, or hands it to submitPassword.
 * submitPassword then saves or clears the password through UserInfoGateway, updates the preference
 * flags and finishes, or resets the pad with a new prompt.
 */
package com.milazo.parmismobile.password;

import app.notify.AppHelper;

import app.clicklisteners.ClickDispatcher;

import singleton.MessageUtils;

import theme.ThemeUtils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.datastore.preferences.protobuf.DialogHelper;

import com.milazo.parmismobile.Class.utility.DateFormatter;
import com.milazo.parmismobile.Model.GatewayInterfaces.IUserInfoGateway;
import com.milazo.parmismobile.Model.Gateways.UserInfoGateway;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Settings.Setting;
import com.milazo.parmismobile.activity.BaseActivity;

import kotlin.reflect.ImageUtils;

public class EditPasswordActivity extends BaseActivity implements View.OnClickListener {
    public Button btn1;
    public Button btn2;
    public Button btn3;
    public Button btn4;
    public Button btn5;
    public Button btn6;
    public Button btn7;
    public Button btn8;
    public Button btn9;
    public Button btn0;
    public TextView txtTitle;
    public TextView txtDescription;
    public LinearLayout llKeys;
    /**
     * The modes are set only from intent extras in onCreate, and they are independent flags, so
     * onClick and submitPassword run one block for each flag that is set.
     */
    public boolean editMode = false;
    public boolean deleteMode = false;
    public boolean addMode = false;
    public ImageView[] listDigit;

    /**
     * firstPassword stays "" until the first four digits are taken, and onClick uses that empty
     * value to tell the first entry from the confirmation.
     */
    public String firstPassword = "";
    public String secondPassword = "";

    public SharedPreferences preferences;

    public boolean confirmingNew = false; // false if it's the first time entering new password

    /*
     * This variable will contain the password which user is entering.
     * -----this variable will be reset to "" after submitting the password.
     */
    public String realpassword = "";



    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//hide title

        // The same AppHelper call is repeated in onConfigurationChanged and onResume, so it runs
        // again on every configuration change and every return to this screen.
        new AppHelper(4, this).restoreLocaleSettings();
        setContentView(R.layout.activity_edit_password);
        MyDatabaseHelper my= new MyDatabaseHelper(EditPasswordActivity.this);

        // This is the same "parmisPreference" file that PasswordSettingActivity reads, so the
        // flags written here drive that screen's switches.
        preferences = getSharedPreferences(
                "parmisPreference", Context.MODE_PRIVATE);


        //initialize items
        txtTitle = findViewById(R.id.title);
        txtDescription = findViewById(R.id.description);
        btn0 =  findViewById(R.id.digit0);
        btn1=  findViewById(R.id.digit1);
        btn2= findViewById(R.id.digit2);
        btn3=  findViewById(R.id.digit3);
        btn4=  findViewById(R.id.digit4);
        btn5= findViewById(R.id.digit5);
        btn6=  findViewById(R.id.digit6);
        btn7=  findViewById(R.id.digit7);
        btn8= findViewById(R.id.digit8);
        btn9=  findViewById(R.id.digit9);

        llKeys = findViewById(R.id.llkeys);



        Display display = getWindowManager().getDefaultDisplay();

        //calculate llkeys size
        LinearLayout.LayoutParams llKeysParams = (LinearLayout.LayoutParams) llKeys.getLayoutParams();
        // The keypad takes half the display height, so a display 1920 px tall gives a 960 px
        // keypad.
        llKeysParams.height = display.getHeight() / 2;
        llKeys.setLayoutParams(llKeysParams);


        AppCompatImageView btnBackSpace = findViewById(R.id.backspace);
        btnBackSpace.setOnClickListener(new ClickDispatcher(this, 1));

        // create image items.
        listDigit = new ImageView[4];
        listDigit[0] = (ImageView)findViewById(R.id.dg1);
        listDigit[1] = (ImageView)findViewById(R.id.dg2);
        listDigit[2] = (ImageView)findViewById(R.id.dg3);
        listDigit[3] = (ImageView)findViewById(R.id.dg4);

        //default set normal image
        //reSize image

        for (int i = 0; i < listDigit.length; i++) {
            ImageView image = listDigit[i];
            image.setImageDrawable(ImageUtils.getDrawable(R.drawable.passbullet1,EditPasswordActivity.this));

            // Each bullet is a square one nineteenth of the display width; integer division on a
            // 1080 px width gives 56 px, with 30 px side margins and 5 px top and bottom margins.
            LinearLayout.LayoutParams par = new LinearLayout.LayoutParams(
                    display.getWidth() / 19,
                    display.getWidth() / 19);
            par.setMargins(30,5,30,5);

            image.setLayoutParams(par);
        }

        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
        btn4.setOnClickListener(this);
        btn5.setOnClickListener(this);
        btn6.setOnClickListener(this);
        btn7.setOnClickListener(this);
        btn8.setOnClickListener(this);
        btn9.setOnClickListener(this);
        btn0.setOnClickListener(this);

        //Check input action
        if(getIntent().getExtras().containsKey("edit_password"))
            editMode = true;

        // Delete mode shows the current-password prompt at once, while add and edit keep the
        // layout's own title until the confirm step.
        if (getIntent().getExtras().containsKey("delete_password")) {
            deleteMode = true;
            this.showCurrentPrompt();
        }

        if (getIntent().getExtras().containsKey("add_password"))
            addMode = true;
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        new AppHelper(4, this).restoreLocaleSettings();
    }

    @Override
    public final void onResume() {
        super.onResume();

        //set color status bar
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // finally change the color
        window.setStatusBarColor(ThemeUtils.getStatusBarColor(this));

        new AppHelper(4, this).restoreLocaleSettings();
    }

    //4 digit pad click listeners
    @Override public void onClick(View view) {
        // Only the ten digit buttons are registered with this listener, so the cast to Button
        // holds; the backspace icon uses its own ClickDispatcher.
        Button clicked = (Button) view;
        realpassword += clicked.getText();

        // Guards the bullet index below: if the button text were empty and nothing had been
        // entered, the length would be 0 and the index would be -1.
        if(realpassword.length() == 0){
            return;
        }

        // Fills the bullet for the digit just typed; for example, the third digit makes the length
        // 3 and darkens listDigit[2].
        listDigit[realpassword.length()-1].setImageDrawable(ImageUtils.getDrawable(R.drawable.passbullet2, EditPasswordActivity.this));

        //if we already entered 4 digits, decide what to do
        if(realpassword.length() == 4){
            if(editMode){
                // An empty firstPassword marks the first entry, which is kept before the pad
                // switches to the confirm prompt; otherwise the entry is the confirmation, and
                // both entries go to submitPassword.
                if (firstPassword.equals("")){
                    firstPassword = realpassword;
                    showConfirmPrompt();
                }else{
                    secondPassword = realpassword;
                    submitPassword();
                }
            }

            // Delete needs only one entry, which is checked at once against the stored password.
            if(deleteMode){
                submitPassword();

            }

            if (addMode) {
                if (firstPassword.equals("")) {
                    firstPassword = realpassword;
                    showConfirmPrompt();
                }
                else {
                    secondPassword = realpassword;
                    submitPassword();
                }
            }
        }


    }

    //Back button functions
    public void goBack(View views){
        // Opens Setting with the "Show splash" extra, without finishing this activity.
        Intent intent = new Intent(EditPasswordActivity.this, Setting.class);
        intent.putExtra("Show splash","dont show");
        startActivity(intent);
    }

    /**
     * Wipes the whole entry, not just one digit: the stored half chosen by confirmingNew, all four
     * bullets and realpassword.
     */
    public void clearInput(View view){
        if(confirmingNew){
            secondPassword = "";
        }else{
            firstPassword = "";
        }

        //set for default
        for(ImageView i: listDigit){
            i.setImageDrawable(ImageUtils.getDrawable(R.drawable.passbullet1,EditPasswordActivity.this));
        }

        realpassword = "";
    }

    //check and save passwords
    public final void submitPassword(){
        // Edit and add share the same save path. On a match, the raw firstPassword goes to
        // UserInfoGateway.setPassword, both flags are set true and the activity finishes. On a
        // mismatch, both entries are cleared and the new-password prompt returns.
        if(editMode){
            if(firstPassword.equals(secondPassword)){
                IUserInfoGateway userInfoGateway = new UserInfoGateway(this);
                String password = firstPassword;
                userInfoGateway.setPassword(password);
                // commit() writes synchronously, so the flag is stored before finish() and
                // PasswordSettingActivity.onResume sees it.
                preferences.edit().putBoolean("requre password", true).commit();
                preferences.edit().putBoolean("newPasswordV3.0", true).commit();
                MessageUtils.showMessage(this, getResources().getString(R.string.success_save_pass));
                finish();

            }else{
                DialogHelper.showMessage(EditPasswordActivity.this, getString(R.string.parmis), getString(R.string.not_match_pass));
                firstPassword = "";
                secondPassword = "";
                showNewPrompt();
            }
        }

        if(deleteMode){
            // Only the delete check passes the typed digits through DateFormatter.encode, and the
            // result is compared with getUserPassword().
            String pass = DateFormatter.encode(realpassword);
            IUserInfoGateway userInfoGateway = new UserInfoGateway(this);
            String password = userInfoGateway.getUserPassword();
            if (pass.equals(password))
            {
                // A match clears the stored password and turns "requre password" off, which makes
                // PasswordSettingActivity uncheck both of its switches.
                userInfoGateway.clearPassword();
                preferences.edit().putBoolean("requre password", false).commit();
                MessageUtils.showMessage(this, getResources().getString(R.string.disable_pass));
                finish();
            }
            else
            {
                DialogHelper.showMessage(EditPasswordActivity.this, getString(R.string.parmis), getString(R.string.incorrect_pass_entry));
                // A wrong entry resets the pad for another try, and deleteMode stays set, so the
                // next four digits are checked again.
                showCurrentPrompt();
            }
        }

        if (addMode){
            //fingerprint will be "off" when creating new password.
            preferences.edit().putBoolean("app finger print", false).commit();

            if(firstPassword.equals(secondPassword)){
                IUserInfoGateway userInfoGateway = new UserInfoGateway(this);
                String password = firstPassword;
                userInfoGateway.setPassword(password);
                preferences.edit().putBoolean("requre password", true).commit();// Make require password true.
                preferences.edit().putBoolean("newPasswordV3.0", true).commit();
                MessageUtils.showMessage(this, getResources().getString(R.string.success_save_pass));
                finish();//Finishing the activity
            }
            else{

                DialogHelper.showMessage(EditPasswordActivity.this, getString(R.string.parmis), getString(R.string.not_match_pass));
                firstPassword = "";
                secondPassword ="";
                showNewPrompt();
            }


        }
    }

    // reset the keypad for entering a new password
    public final void showNewPrompt(){
        txtTitle.setText("رمز عبور جدید");
        txtDescription.setText("رمز عبور جدید را وارد کنید");
        for(ImageView i: listDigit){
            i.setImageDrawable(ImageUtils.getDrawable(R.drawable.passbullet1,EditPasswordActivity.this));
        }
        realpassword = "";
    }

    /**
     * Marks that the next four digits are the confirmation, so clearInput wipes secondPassword
     * rather than firstPassword.
     */
    public final void showConfirmPrompt(){
        confirmingNew = true;
        txtTitle.setText("تکرار رمز عبور");
        txtDescription.setText("تکرار رمز عبور را وارد کنید");
        for(ImageView i:listDigit){
            i.setImageDrawable(ImageUtils.getDrawable(R.drawable.passbullet1,EditPasswordActivity.this));
        }
        realpassword = "";
    }

    /**
     * Asks for the existing password before a delete; it is called from onCreate and again after
     * each failed delete.
     */
    public final void showCurrentPrompt(){
        txtTitle.setText("رمز عبور فعلی");
        txtDescription.setText("رمز عبور فعلی را وارد کنید");

        for(ImageView i:listDigit){
            i.setImageDrawable(ImageUtils.getDrawable(R.drawable.passbullet1,EditPasswordActivity.this));
        }
        realpassword = "";
    }

    @Override
    public final void onPointerCaptureChanged(boolean hasCapture) {}
}
