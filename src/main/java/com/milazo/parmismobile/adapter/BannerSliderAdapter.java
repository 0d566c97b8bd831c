/*
 * Feeds notification banners into an image slider. Each page loads the local file path of the
 * notification's first image through Glide with rounded corners, or clears the view when that path
 * is the text "null". Tapping a page whose first image has a real link reports a click event
 * tagged with the one-based slide number, then opens the link with an ACTION_VIEW intent. Event
 * reporting is gated by values in the app's shared preferences, which are read again on every
 * click.
 */
package com.milazo.parmismobile.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.milazo.parmismobile.Model.appmessage.Notification;
import com.milazo.parmismobile.R;
import com.smarteist.autoimageslider.SliderViewAdapter;

import io.adtrace.sdk.AdTrace;
import io.adtrace.sdk.AdTraceEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class BannerSliderAdapter extends SliderViewAdapter<BannerSliderAdapter.SliderAdapterVH> {

    Context context;
    private ArrayList<Notification> notifications;


    public BannerSliderAdapter(Context context, ArrayList<Notification> notifications) {
        this.context = context;
        this.notifications = notifications;
    }

    @Override
    public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {

        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_slider_layout_item, null);
        return new SliderAdapterVH(inflate);
    }


    // tracks the event only when AdTrace is enabled and the token is in the configured event list
    private void sendAdTraceEvent(String eventToken, String paramKey, String paramValue) {
        SharedPreferences settings = context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        // Tracking counts as enabled when the flag was never stored; the event list is a
        // comma-separated string.
        boolean isEnableAdTrace = settings.getBoolean("EnableAdTrace", true);
        String value = settings.getString("AdTraceEvents", "");
        String[] data = value.split(",");
        ArrayList<String> list = new ArrayList<String>(Arrays.asList(data));
        if (isEnableAdTrace) {
            // A token listed more than once is tracked once for each time it appears.
            for (String event : list) {
                if (event.equals(eventToken)) {
                    AdTrace.setEnabled(true);
                    AdTraceEvent adTraceEvent = new AdTraceEvent(eventToken);
                    adTraceEvent.addEventParameter(paramKey, paramValue);
                    AdTrace.trackEvent(adTraceEvent);
                }
            }
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(SliderAdapterVH viewHolder, final int position) {
        Notification notification = notifications.get(position);
        // Only the first image of each notification is used, and "null" is compared as literal
        // text.
        if (!notification.getImages().get(0).getDetailImage().getImagePath().equals("null")) {
            Uri imgUri = Uri.fromFile(new File(notification.getImages().get(0).getDetailImage().getImagePath()));
            RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(14));
            Glide.with(context).asBitmap().apply(requestOptions).load(imgUri).into(viewHolder.imgBanner);
        } else {
            // Slider holders are reused, so the pending request and drawable are cleared to keep a
            // previous page's image from staying visible.
            Glide.with(context).clear(viewHolder.imgBanner);
            viewHolder.imgBanner.setImageDrawable(null);
        }

        viewHolder.itemView.setOnClickListener(v -> {
            if (notification.getImages().get(0).getImageLink() != null && notification.getImages().get(0).getImageLink().length() > 0 && !notification.getImages().get(0).getImageLink().equals("null")) {
                // position is zero-based, so the third slide is reported as "SLIDER 3".
                sendAdTraceEvent("3kdd8p", "slider_click", "SLIDER " + (position + 1));
                Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(notification.getImages().get(0).getImageLink()));
                context.startActivity(myIntent);
            }

        });

    }

    @Override
    public int getCount() {
        // The page count is the list size, so the list must be non-null.
        return notifications.size();
    }

    static class SliderAdapterVH extends SliderViewAdapter.ViewHolder {
        ImageView imgBanner;

        public SliderAdapterVH(View itemView) {
            super(itemView);
            imgBanner = itemView.findViewById(R.id.imgBanner);
        }
    }

}
