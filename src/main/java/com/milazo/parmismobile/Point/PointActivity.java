/*
 * Home screen of the points feature: it shows the user's name and point balance and opens the buy,
 * spend and transaction screens. onCreate requests a fresh balance only when stored user info
 * exists and the decrypted "UserActived" flag equals "1". It sends the consumer ID through
 * TaskReminder.fetchPoint with an ActivityResponseHandler whose default branch updates pointText
 * and caches the balance. Otherwise it shows a warning dialog and hides the points panel. Each
 * time the screen resumes, onResume shows the cached balance.
 */
package com.milazo.parmismobile.Point;

import app.notify.AppHelper;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.milazo.parmismobile.Accounts.ActionClickListener2;
import com.milazo.parmismobile.Class.utility.BackupCrypto;
import com.milazo.parmismobile.Class.utility.MixedUtilityHelper;
import com.milazo.parmismobile.Model.Gateways.UserInfoGateway;
import com.milazo.parmismobile.Model.Json.Parameters.ConsumerIdDto;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.activity.BaseActivity;

import app.reminder.TaskReminder;

/**
 * نمایش امتیازات و خرید امتیاز و خرج کردن امتیاز
 */
public class PointActivity extends BaseActivity {
    public static final int DEFAULT_MODE = 0;
    /**
     * This is public because ActivityResponseHandler dismisses it when the balance request ends.
     */
    public MixedUtilityHelper loadingDialog;
    public UserInfoGateway userInfoGateway;
    public TextView nameText, pointText;


    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        AppHelper helper = new AppHelper(4, this);
        helper.restoreLocaleSettings();

        // requestWindowFeature has to run before setContentView; Android throws if it comes later.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_point);

        ImageButton button = findViewById(R.id.back);
        button.setOnClickListener(new ActionClickListener2(16, PointActivity.this, button));
        nameText = findViewById(R.id.tv_name);
        pointText = findViewById(R.id.tv_point);

        userInfoGateway = new UserInfoGateway(this);
        loadingDialog =
                new MixedUtilityHelper(25, this);
        SharedPreferences preferences = getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        String UserActived = BackupCrypto.decryptConfig(preferences.getString("UserActived", "0"));
        boolean Actived = false;
        Boolean isExsistUserInfo = userInfoGateway.isExistsUserInfo();
        if (isExsistUserInfo && UserActived.equals("1")) {
            Actived = true;
        }
        // Actived is already false unless user info exists, so this test is the same as testing
        // Actived alone.
        if (isExsistUserInfo && Actived) {
            pointText.setText(getString(R.string.balance_points));


            int consumerId = userInfoGateway.getConsumerID();

            // The dialog is shown before the request, and the handler dismisses it in both
            // onResponse and onError.
            loadingDialog.showLoadingDialog();

            Gson gson = new Gson();
            ConsumerIdDto consumerIdDto = new ConsumerIdDto();
            consumerIdDto.setContent(consumerId);
            String jsonFile = gson.toJson(consumerIdDto);
            TaskReminder taskConsume = new TaskReminder(PointActivity.this);
            // Type 3 is not 0, 1 or 2, so the handler uses its default PointActivity branch.
            taskConsume.fetchPoint(jsonFile, new ActivityResponseHandler(PointActivity.this, 3));
        } else {
            // This class is fully qualified because it is a different AppHelper from the imported
            // app.notify one.
            app.color.AppHelper showWarningDialog = new app.color.AppHelper(22, PointActivity.this, isExsistUserInfo);
            showWarningDialog.showWarningDialog();

            RelativeLayout rlPoint = findViewById(R.id.rlPoint);
            rlPoint.setVisibility(View.GONE);

        }

        // This runs on both paths. A name that is empty or only whitespace shows the guest string
        // instead.
        String name = userInfoGateway.getConsumerName();
        if (name.trim().equals("")) {
            name = getString(R.string.guest);
        }

        nameText.setText(name);
    }

    public void getPointsClicked(View view) {
        startActivity(new Intent(PointActivity.this, PointBuyActivity.class));
    }

    public void spendPointsClicked(View view) {
        startActivity(new Intent(PointActivity.this, PointSpendActivity.class));
    }


    public void billPointsClicked(View view) {
        startActivity(new Intent(PointActivity.this, PointTransactionActivity.class));

    }

    public void goBack(View view) {
        finish();
    }

    @Override
    public final void onResume() {
        super.onResume();

        SharedPreferences preferences = getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        // This reads the value stored under "point" by the handler's default branch, so returning
        // from another screen shows the last fetched balance without a new request.
        String point = BackupCrypto.decryptConfig(preferences.getString("point", "0"));
        // If building the text throws, the label is left empty.
        try {
            pointText.setText(getString(R.string.balance_points) + " " + point);
        } catch (Exception e) {
            pointText.setText("");
        }
    }
}
