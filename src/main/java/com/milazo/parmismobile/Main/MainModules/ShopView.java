/*
 * Builds the shop block. The constructor inflates the layout and binds the grid, collapse button
 * and title. When DigitConverter.isNetworkAvailable returns true, it also posts a request to the
 * ads service, and ShopAdsCallback fills this object's public fields from the reply. The service
 * base URL depends on the country stored in shared preferences. getView restores locale settings
 * on every call and re-inflates only when rootView is null.
 */
package com.milazo.parmismobile.Main.MainModules;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.clicklisteners.ClickDispatcher;
import app.notify.AppHelper;
import com.google.gson.Gson;
import com.milazo.parmismobile.Model.Objects.Country;
import com.milazo.parmismobile.R;

import java.util.List;
import java.util.Objects;

import digits.DigitConverter;

public final class ShopView implements ViewProvider {
    public final Context context;
    public View rootView;
    public final ViewGroup parent;
    public RecyclerView shopGrid;
    /**
     * Raw list set by ShopAdsCallback from the response details; it stays null until a successful,
     * non-empty reply arrives.
     */
    public List ads;
    public final LayoutInflater inflater;
    /**
     * When true at the time initViews runs, the grid starts hidden.
     */
    public boolean collapsed = false;
    public ImageView collapseButton;
    public TextView titleView;

    public ShopView(LayoutInflater inflater, ViewGroup parent, Context context) {
        if (context != null) {
            androidx.privacysandbox.ads.adservices.java.internal.TextSteps.loadFonts(context);
        }
        // Inflated with attachToRoot false, so whoever calls getView adds the view to parent.
        rootView = inflater.inflate(R.layout.shop_view, parent, false);
        this.context = context;
        this.inflater = inflater;
        this.parent = parent;
        initViews();
    }

    @Override
    public View getView() {
        new AppHelper(4, context).restoreLocaleSettings();

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.shop_view, parent, false);
            initViews();
        }
        return rootView;
    }

    private void initViews() {
        shopGrid = rootView.findViewById(R.id.shop_grid);
        collapseButton = rootView.findViewById(R.id.collapse);
        titleView = rootView.findViewById(R.id.tvTitle);
        Context context = this.context;
        if (DigitConverter.isNetworkAvailable(context)) {
            ShopAdsCallback callback = new ShopAdsCallback(this);
            com.google.android.gms.measurement.internal.ServiceRequest request =
                    new com.google.android.gms.measurement.internal.ServiceRequest(26);
            String countryJson = context.getApplicationContext().getSharedPreferences("parmisPreference", Context.MODE_PRIVATE)
                    .getString("country_object", "");
            Country country = null;
            try {
                if (!countryJson.isEmpty()) {
                    country = new Gson().fromJson(countryJson, Country.class);
                }
            } catch (Exception e) {
                // an unreadable stored country falls back to the Iranian service
            }
            String url;
            // Objects.equals with a null ISO3 code returns false, so a stored country without a
            // code also selects the global URL.
            if (country != null && !Objects.equals(country.getIso3(), "IRN")) {
                Log.i("service", "global service");
                url = "https://global.mobile.service.example/Services/"
                        + "Ads/AdsService.svc/";
            } else {
                Log.i("service", "IRN service");
                url = "https://ir.mobile.service.example/Services/"
                        + "Ads/AdsService.svc/";
            }
            // The endpoint name is appended to the chosen base and posted with an empty body.
            // Offline, nothing is sent and the grid stays empty.
            request.post(context, androidx.privacysandbox.ads.adservices.java.internal.TextSteps.concat(url, "GetCurrentAds"),
                    "", callback);
        }
        // The collapse listener is attached whether or not a request was sent.
        collapseButton.setOnClickListener(new ClickDispatcher(this, 17));
        if (collapsed)
            shopGrid.setVisibility(View.GONE);
    }

}
