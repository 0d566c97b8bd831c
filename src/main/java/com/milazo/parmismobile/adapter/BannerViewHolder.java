/*
 * Holds the single banner image view of a banner row, found once by id in the constructor.
 */
package com.milazo.parmismobile.adapter;

import android.view.View;
import android.widget.ImageView;

import com.milazo.parmismobile.R;

import listbase.ItemViewHolderBase;

public class BannerViewHolder extends ItemViewHolderBase {
    public final ImageView banner;

    public BannerViewHolder(View view) {
        super(view);
        banner = view.findViewById(R.id.imgBanner);
    }
}
