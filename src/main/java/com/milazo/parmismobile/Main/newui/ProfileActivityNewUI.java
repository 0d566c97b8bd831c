/*
 * Profile and settings hub. onCreate builds the menu rows whose taps open other screens, mail or
 * web pages, fills the version label, and feeds an ad-banner slider with the stored app messages
 * placed in AdsBanner. onResume restores the locale, recolours the status bar and chooses between
 * the guest header with login and register buttons and the signed-in header, based on the stored
 * consumer name, so the header updates after the user-info screen closes. The back arrow and
 * onBackPressed both call navigateToMain, which returns to NewMainActivity with the FromTab value
 * this screen was opened with.
 */
package com.milazo.parmismobile.Main.newui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.BackPressCallback;
import androidx.recyclerview.widget.RecyclerView;

import app.notify.AppHelper;
import theme.ThemeUtils;

import com.milazo.parmismobile.About;
import com.milazo.parmismobile.Class.Dialog.PointActivationHandler;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Model.Gateways.AppMessagesGateway;
import com.milazo.parmismobile.Model.Gateways.UserInfoGateway;
import com.milazo.parmismobile.Model.Objects.ModelItem;
import com.milazo.parmismobile.Model.appmessage.Notification;
import com.milazo.parmismobile.activity.BaseActivity;
import com.milazo.parmismobile.activity.LearningActivity1;
import com.milazo.parmismobile.activity.ManageBackup;
import com.milazo.parmismobile.activity.PermissionActivity;
import com.milazo.parmismobile.adapter.BannerSliderAdapter;
import com.milazo.parmismobile.adapter.SettingsAdapter;
import com.milazo.parmismobile.firstSetUp.UserInfoActivityNew;
import com.smarteist.autoimageslider.SliderView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class ProfileActivityNewUI extends BaseActivity {

    public static final int DEFAULT_MODE = 0;

    public ImageView profileImage;
    public ConstraintLayout loginRegisterLayout;
    public TextView userNameText;
    public Button loginButton, registerButton;
    public ImageView bannerImage;
    public SliderView imageSlider;
    /**
     * Tab that opened this screen, taken from the FromTab extra; stays empty when the extra is
     * absent and is handed back on exit.
     */
    public String fromTab = "";
    /**
     * Every stored app message; only those placed in AdsBanner reach the slider.
     */
    public ArrayList appMessages;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(this, 3));
        // Runs before setContentView and the getString calls below, and again in onResume and
        // onConfigurationChanged.
        new AppHelper(4, ProfileActivityNewUI.this).restoreLocaleSettings();
        setContentView(R.layout.activity_profile_new_ui);
        SharedPreferences sp = getSharedPreferences("parmisPreference", MODE_PRIVATE);
        boolean isHuaweiReportEnable = sp.getBoolean("EnableAdTrace", true);
        // A missing or empty setting splits into one empty entry, so the list is never empty and
        // the size check below passes whenever tracking is enabled.
        String[] huaweiEvents = sp.getString("AdTraceEvents", "").split(",");
        List<String> list = new ArrayList<>(Arrays.asList(huaweiEvents));
        if (isHuaweiReportEnable && list.size() > 0) {
            // The event is sent once per matching entry, so a code listed twice is sent twice.
            for (String item : list) {
                if (item.equals("tg8tqo")) {
                    androidx.privacysandbox.ads.adservices.java.internal.TextSteps.trackEvent("tg8tqo", true);
                }
            }
        }
        ArrayList<ModelItem> items = new ArrayList<>();
        String mUserInfoName = new UserInfoGateway(ProfileActivityNewUI.this).getConsumerName();
        boolean isFarsi = "fa".equals(AppHelper.getLocaleCode());
        items.add(new ModelItem(R.drawable.ic_edit_user_info_square, (getString(R.string.edit_user_info)), false));
        items.add(new ModelItem(R.drawable.ic_backup_square, (getString(R.string.backup)), false));
        items.add(new ModelItem(R.drawable.ic_access_management_square, (getString(R.string.permisstions_title)), false));
        items.add(new ModelItem(R.drawable.ic_base_setting_square, (getString(R.string.base_settings)), false));
        // With fa the list has ten rows; without it, nine.
        if(isFarsi) {
            items.add(new ModelItem(R.drawable.ic_learn_square, (getString(R.string.learns)), false));
        }
        items.add(new ModelItem(R.drawable.ic_support_square, (getString(R.string.support)), false));
        items.add(new ModelItem(R.drawable.ic_share_square, (getString(R.string.send_app_another)), false));
        items.add(new ModelItem(R.drawable.ic_rate_square, (getString(R.string.rate)), false));
        items.add(new ModelItem(R.drawable.ic_privacy_square, (getString(R.string.privacy_policy)), false));
        items.add(new ModelItem(R.drawable.ic_about_us_square, (getString(R.string.about_us)), false));
        RecyclerView profileRecycler = findViewById(R.id.profileItemRecyclerview);
        // The callback gets the row index in items, not a case number.
        SettingsAdapter mAdapter = new SettingsAdapter(items, position -> {
            // Without Farsi the rows after support sit one lower than the cases that open them.
            switch (!isFarsi && position > 4 ? position + 1 : position) {
                case 0:
                    // Reads the current name at tap time so a registration made since the screen
                    // was created is seen; an empty name opens the register form.
                    if (!new UserInfoGateway(ProfileActivityNewUI.this).getConsumerName().equals("")) {
                        openUserInfo(false);
                    } else {
                        openUserInfo(true);
                    }
                    break;
                case 1:
                    Intent intent = new Intent(ProfileActivityNewUI.this, ManageBackup.class);
                    // SINGLE_TOP with CLEAR_TOP reuses an instance of the target already in the
                    // task and drops the activities above it instead of stacking a new copy.
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    break;
                case 2:
                    Intent intent2 = new Intent(ProfileActivityNewUI.this, PermissionActivity.class);
                    intent2.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent2);
                    // The permission and base-setting screens replace this one; the backup,
                    // learning and about screens keep it on the stack.
                    finish();
                    break;
                case 3:
                    Intent intent3 = new Intent(ProfileActivityNewUI.this, BaseSettingActivityNewUI.class);
                    intent3.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent3);
                    finish();
                    break;
                // Without fa, row 4 is support: the mapping above leaves 4 unchanged, and because
                // the break sits inside the if, this case falls through into case 5.
                case 4:
                    if(isFarsi) {
                        Intent intentLearn = new Intent(ProfileActivityNewUI.this, LearningActivity1.class);
                        intentLearn.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intentLearn);
                        break;
                    }
                case 5:
                    String[] emails = {"support@company.example"};
                    // Sends an empty body, with the support string as the subject.
                    mailToShare(emails, "", getString(R.string.support));
                    break;
                case 6:
                    // Any failure while building or starting the share chooser is caught and
                    // ignored, so the tap then does nothing.
                    try {
                        Intent intentShare = new Intent();
                        intentShare.setAction(Intent.ACTION_SEND);
                        intentShare.setType("text/plain");
                        String content = "Example Personal Financial Management Application !";
                        String shareLink = "$link";
                        content = content + "\n" + shareLink + "\n";
                        intentShare.putExtra(Intent.EXTRA_TEXT, content);
                        startActivity(Intent.createChooser(intentShare, "share"));
                    } catch (Exception e) {
                    }
                    break;
                case 7:
                    // The store page is opened only when the review dialog (the store chooser) could
                    // not be shown.
                    boolean didIt;
                    try {
                        // Inside the lambda, this still refers to the activity.
                        new PointActivationHandler(this, 2).showReviewDialog();
                        didIt = true;
                    } catch (RuntimeException e) {
                        didIt = false;
                    }
                    if (!didIt) {
                        // market: link to this app's own package id.
                        Uri uri = Uri.parse("market://details?id=" + getPackageName());
                        Intent directToStore = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(directToStore);
                    }
                    break;
                case 8:
                    // Only the locale chooses between the two privacy pages.
                    if (isFarsi) {
                        openUrl("https://company.example/privacy-policy.html");
                    } else {
                        openUrl("https://company.example/privacy-policy/");
                    }
                    break;
                case 9:
                    Intent intent4 = new Intent(ProfileActivityNewUI.this, About.class);
                    intent4.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent4);
                    break;
                default:
                    break;

            }
        });
        profileRecycler.setAdapter(mAdapter);
        ImageButton btnImage = findViewById(R.id.back);
        btnImage.setOnClickListener(view -> {
            navigateToMain();
        });
        BaseActivity.setupBackButton(btnImage);
        userNameText = findViewById(R.id.txtUser);
        loginButton = findViewById(R.id.btn_login);
        registerButton = findViewById(R.id.btn_register);
        loginRegisterLayout = findViewById(R.id.clLoginRegister);
        profileImage = findViewById(R.id.imgProfile);
        bannerImage = findViewById(R.id.imgBanner);
        imageSlider = findViewById(R.id.imageSlider);
        // Both buttons open the register form.
        loginButton.setOnClickListener(view -> openUserInfo(true));
        registerButton.setOnClickListener(view -> openUserInfo(true));
        bannerImage.setOnClickListener(view -> {
            openUrl("https://cafebazaar.ir/app/" + getPackageName());
        });
        TextView version_name = findViewById(R.id.version_name);

        // The empty PackageInfo covers a failed lookup; versionName is then null and the label
        // reads "version : null".
        PackageInfo pInfo = new PackageInfo();

        try {

            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);

        } catch (Exception e) {

        }
        version_name.setText("version : " + pInfo.versionName);
        if (getIntent() != null && getIntent().hasExtra("FromTab")) {
            fromTab = getIntent().getStringExtra("FromTab");
        }
        AppMessagesGateway gateway = new AppMessagesGateway(ProfileActivityNewUI.this);
        appMessages = gateway.getAllAppMessages();
        ArrayList filteredMessages = new ArrayList<>();
        // Entries are cast to Notification; the raw list type lets any other element type fail
        // only here, at runtime.
        for (Object messageObj : appMessages) {
            Notification message = (Notification) messageObj;
            if (message.getPlaceOfDisplayNotification().getKey().equals("AdsBanner")) {
                filteredMessages.add(message);
            }
        }
        BannerSliderAdapter sliderAdapter = new BannerSliderAdapter(ProfileActivityNewUI.this, filteredMessages);
        imageSlider.setSliderAdapter(sliderAdapter);
        // The adapter is set even when there are no banners; the slider is then hidden.
        if (filteredMessages.isEmpty()) {
            imageSlider.setVisibility(View.GONE);
        }
    }

    /**
     * Only true adds the extra; false sends no extra at all rather than an explicit false.
     * Unboxing makes a null argument throw.
     */
    public final void openUserInfo(Boolean isLoadRegisterForm) {
        Intent intent = new Intent(ProfileActivityNewUI.this, UserInfoActivityNew.class);
        if (isLoadRegisterForm) {
            intent.putExtra("isLoadRegisterForm", true);
        }
        startActivity(intent);
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the saved locale after the system configuration changes.
        new AppHelper(4, ProfileActivityNewUI.this).restoreLocaleSettings();
    }

    @Override
    public final void onResume() {
        super.onResume();
        new AppHelper(4, ProfileActivityNewUI.this).restoreLocaleSettings();
        Window w = getWindow();
        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        w.setStatusBarColor(ThemeUtils.getStatusBarColor(this));
        // Line breaks are removed and spaces trimmed for the test, so a name made only of spaces
        // or newlines counts as a guest.
        String mUserInfoName = new UserInfoGateway(ProfileActivityNewUI.this).getConsumerName();
        mUserInfoName = mUserInfoName.replace("\n", "");
        if (mUserInfoName.trim().equals("")) {
            loginRegisterLayout.setVisibility(View.VISIBLE);
            mUserInfoName = getString(R.string.guest);
            profileImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_profile_circle));
        } else {
            loginRegisterLayout.setVisibility(View.GONE);
            profileImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_profile_circle_login));
        }
        userNameText.setText(mUserInfoName);
    }

    private void mailToShare(String[] mail, String info, String subject) {
        // SENDTO with a bare mailto: URI offers only mail apps in the chooser; the recipients go
        // in EXTRA_EMAIL.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "", null));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // Html.fromHtml turns the body markup into plain text; an empty body gives an empty text
        // extra.
        emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(info).toString());
        emailIntent.putExtra(Intent.EXTRA_EMAIL, mail);
        startActivity(Intent.createChooser(emailIntent, "send email"));
    }

    /**
     * These handlers take a View, the signature android:onClick uses in layouts; each opens a
     * fixed page.
     */
    public void goInstagram(View view) {
        openUrl("https://instagram.com/example_app");
    }

    public void goAparat(View view) {
        openUrl("http://www.aparat.com/example_company");
    }

    public void goTelegram(View view) {
        openUrl("http://www.telegram.me/example_companyco");
    }

    public void goLinkedIn(View view) {
        openUrl("https://www.linkedin.com/company/example_company");
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Asks the runtime for garbage collection after teardown; the runtime may ignore the
        // request.
        Runtime.getRuntime().gc();
    }

    @Override
    public final void onBackPressed() {
        navigateToMain();
    }

    /**
     * Also used by the back arrow set up in onCreate.
     */
    public final void navigateToMain() {
        Intent intent = new Intent(ProfileActivityNewUI.this, NewMainActivity.class);
        intent.putExtra("FromTab", fromTab);
        // Reuses a NewMainActivity already in the task and clears the screens above it, then
        // finishes this one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    public final void openUrl(String url) {
        // Relies on an installed app that handles ACTION_VIEW for the URI.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(intent);
    }

}
