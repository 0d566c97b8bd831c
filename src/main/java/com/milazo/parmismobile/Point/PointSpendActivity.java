/*
 * Screen listing what points can be spent on. onCreate builds the views and calls loadFeatures,
 * which sends the stored consumer ID as ConsumerIdDto JSON through TaskReminder.fetchFeatureList
 * and shows a loading dialog. ActivityResponseHandler's spend branch then dismisses the dialog,
 * caches the features under "ListFeature" and fills pointsRecycler.
 */
package com.milazo.parmismobile.Point;

import app.notify.AppHelper;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.milazo.parmismobile.Accounts.ActionClickListener2;
import com.milazo.parmismobile.Class.utility.MixedUtilityHelper;
import com.milazo.parmismobile.Model.Gateways.UserInfoGateway;
import com.milazo.parmismobile.Model.Json.Parameters.ConsumerIdDto;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.activity.BaseActivity;

import app.reminder.TaskReminder;

public class PointSpendActivity extends BaseActivity {
    public static final int DEFAULT_MODE = 0;
    public RecyclerView pointsRecycler;
    public MixedUtilityHelper loadingDialog;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppHelper helper = new AppHelper(4, this);
        helper.restoreLocaleSettings();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_point_spend);

        ImageButton button = findViewById(R.id.back);
        button.setOnClickListener(new ActionClickListener2(18, PointSpendActivity.this, button));

        pointsRecycler = findViewById(R.id.rv_points);
        loadingDialog =
                new MixedUtilityHelper(25, this);
        // This call must come after pointsRecycler and loadingDialog are set, because it shows the
        // dialog and the response writes into the recycler.
        loadFeatures();
    }

    public final void loadFeatures() {
        UserInfoGateway userInfoGateway = new UserInfoGateway(this);
        int consumerId = userInfoGateway.getConsumerID();

        Gson gson = new Gson();
        ConsumerIdDto consumerIdDto = new ConsumerIdDto();
        consumerIdDto.setContent(consumerId);
        String jsonFile = gson.toJson(consumerIdDto);

        // The dialog opens before the request starts, and the handler's spend branch closes it in
        // both callbacks.
        loadingDialog.showLoadingDialog();

        TaskReminder taskReminder = new TaskReminder(PointSpendActivity.this);
        // Because the first argument's static type is PointSpendActivity, Java picks the more
        // specific constructor here, so consumerId does not become the handler type.
        taskReminder.fetchFeatureList(jsonFile, new ActivityResponseHandler(PointSpendActivity.this, consumerId));
    }

    public void goBack(View view) {
        finish();
    }
}
