/*
 * Screen listing the actions that earn points. onCreate shows a loading dialog, chooses the
 * service base address from the country cached in SharedPreferences, and posts a
 * GetAchievingPointActions request. The reply goes to an ActivityResponseHandler of type 0, which
 * dismisses loadingDialog and fills pointsRecycler. Both fields are public so that the handler can
 * reach them.
 */
package com.milazo.parmismobile.Point;

import app.notify.AppHelper;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import androidx.privacysandbox.ads.adservices.java.internal.TextSteps;
import com.google.android.gms.measurement.internal.ServiceRequest;
import com.google.gson.Gson;
import com.milazo.parmismobile.Accounts.ActionClickListener2;
import com.milazo.parmismobile.Class.utility.MixedUtilityHelper;
import com.milazo.parmismobile.Model.Objects.Country;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.activity.BaseActivity;

import java.util.Objects;

public class PointBuyActivity extends BaseActivity {
    public static final int DEFAULT_MODE = 0;

    public RecyclerView pointsRecycler;

    public MixedUtilityHelper loadingDialog;


    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        AppHelper helper = new AppHelper(4, this);
        helper.restoreLocaleSettings();

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_point_buy);

        ImageButton button = findViewById(R.id.back);
        button.setOnClickListener(new ActionClickListener2(17, PointBuyActivity.this, button));

        // The recycler must be found before the request is sent, because the handler's buy branch
        // writes to it.
        pointsRecycler = findViewById(R.id.rv_points);
        loadingDialog =
                new MixedUtilityHelper(25, this);
        loadingDialog.showLoadingDialog();

        ActivityResponseHandler handler = new ActivityResponseHandler(PointBuyActivity.this, 0);
        ServiceRequest ticketRequest = new ServiceRequest(26);
        String baseUrl;

        String country = getApplicationContext().getSharedPreferences("parmisPreference", Context.MODE_PRIVATE).getString("country_object", "");
        Country countryObj = null;
        // Any parse failure is swallowed, which leaves countryObj null.
        try {
            if (!country.isEmpty()) {
                Gson gson = new Gson();
                countryObj = gson.fromJson(country, Country.class);
            }
        } catch (Exception ignore) {
        }
        // Users outside Iran are served by the global endpoint
        if (countryObj != null && !Objects.equals(countryObj.getIso3(), "IRN")) {
            Log.i("service", "global service");
            baseUrl = "https://global.mobile.service.example/Services/" + "Point/PointService.svc/";

        } else {
            // This branch is reached when no country is stored, when parsing fails, or when the
            // ISO3 code is "IRN". For example, an empty "country_object" string skips parsing and
            // lands here.
            Log.i("service", "IRN service");
            baseUrl = "https://ir.mobile.service.example/Services/" + "Point/PointService.svc/";

        }
        // The handler was built with type 0, so its PointBuyActivity branch handles both the reply
        // and any error.
        ticketRequest.post(PointBuyActivity.this, TextSteps.concat(baseUrl, "GetAchievingPointActions"), "", handler);
    }

    public void goBack(View view) {
        finish();
    }



}
