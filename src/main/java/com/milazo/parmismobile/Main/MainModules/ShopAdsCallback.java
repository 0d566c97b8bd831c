/*
 * Handles the ads service reply for a ShopView by parsing the JSON into an ActionResult of AdsDto.
 * A null result, or one with no details, collapses the root to zero height, and a failed result
 * shows the server message. Otherwise it sets the title, stores the ads on the view, attaches a
 * horizontal AdsAdapter and, for circular ads, starts an AdsRotator. It writes straight into
 * ShopView's public fields, which ShopView binds before it sends the request.
 */
package com.milazo.parmismobile.Main.MainModules;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.milazo.parmismobile.Model.Json.Response.ActionResult;
import com.milazo.parmismobile.Model.Json.Response.AdsDto;
import com.milazo.parmismobile.adapter.AdsAdapter;

import org.json.JSONObject;

import app.network.ResponseCallback;
import singleton.MessageUtils;
import reflect.GsonTypeToken;

public final class ShopAdsCallback implements ResponseCallback {
    public final ShopView view;

    public ShopAdsCallback(ShopView view) {
        this.view = view;
    }

    @Override
    public void onError(String errorMessage) {

    }

    @Override
    public void onResponse(JSONObject response) {
        Context context = view.context;
        GsonTypeToken typeCapture = new ActionResultAdsToken();
        // Parsing uses the type held by ActionResultAdsToken, so Gson builds ActionResult<AdsDto> rather
        // than a raw map.
        ActionResult<AdsDto> actionResult = new Gson().fromJson(response.toString(), typeCapture.getType());
        if (actionResult != null) {
            if (actionResult.isSuccess()) {
                AdsDto adsDto = actionResult.getResult();
                if (adsDto.Details.size() == 0) {
                    // no ads: hide the whole block
                    ViewGroup.LayoutParams params = view.rootView.getLayoutParams();
                    params.height = 0;
                    view.rootView.setLayoutParams(params);
                    return;
                }
                view.titleView.setText(adsDto.Title);
                view.ads = adsDto.Details;
                view.shopGrid.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                AdsAdapter adsAdapter = new AdsAdapter();
                // The adapter gets the same list object that view.ads holds, and AdsRotator later
                // reads that field for its size.
                adsAdapter.ads = view.ads;
                adsAdapter.context = context;
                view.shopGrid.setAdapter(adsAdapter);
                if (adsDto.Circular) {
                    // CircularTimer becomes the rotator's delay in milliseconds. The first step is
                    // posted through shopGrid, so it runs on the UI thread, and later steps go
                    // through the Handler created here, which is tied to the calling thread's
                    // looper.
                    long interval = adsDto.CircularTimer;
                    Handler handler = new Handler();
                    AdsRotator rotator = new AdsRotator(view, handler, interval);
                    view.shopGrid.post(rotator);
                }
            } else {
                // A reply that parses but reports failure only shows its message, and the block
                // keeps its size.
                MessageUtils.showMessage(context, actionResult.getMessage());
            }
        } else {
            ViewGroup.LayoutParams params = view.rootView.getLayoutParams();
            params.height = 0;
            view.rootView.setLayoutParams(params);
        }
    }
}
