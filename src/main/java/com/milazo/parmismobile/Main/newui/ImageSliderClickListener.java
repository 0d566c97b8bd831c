/*
 * Steps through the images of one notification and updates an image view, the action button text,
 * the remark text and an indicator for the image at the new position. A forward tap raises the
 * fragment's shared index before checking it and draws into navImage. A back tap computes the
 * lower index first, writes it only if it is in range, and draws into imageView. Image paths are
 * loaded as local files through Glide with a centre crop. A path equal to the text "null" hides
 * the target view instead of loading.
 */
package com.milazo.parmismobile.Main.newui;

import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.milazo.parmismobile.Model.appmessage.Image;
import com.milazo.parmismobile.Model.appmessage.Notification;

import java.io.File;

/**
 * Forward and back arrows of a multi-image notification carousel. The first constructor makes a
 * forward listener (mode 0) and the second a back listener (mode 1); they differ only in parameter
 * order. Both share the position in fragment.imageIndex.
 */
public final class ImageSliderClickListener implements View.OnClickListener {
    /**
     * 0 for forward and 1 for back; fixed by which constructor is called.
     */
    public final int mode;
    /**
     * Owns imageIndex and is the lifecycle scope Glide loads are tied to.
     */
    public final HomeFragment fragment;
    public final ImageView navImage;
    public final Notification notification;
    public final ImageView indicator;
    public final Button actionButton;
    public final TextView remarkText;
    public final ImageView imageView;

    public ImageSliderClickListener(HomeFragment fragment, ImageView imageView, Notification notification,
                                    ImageView navImage, Button actionButton, TextView remarkText, ImageView indicator) {
        this.mode = 0;
        this.fragment = fragment;
        this.imageView = imageView;
        this.notification = notification;
        this.navImage = navImage;
        this.actionButton = actionButton;
        this.remarkText = remarkText;
        this.indicator = indicator;
    }

    public ImageSliderClickListener(HomeFragment fragment, Notification notification,
                                    ImageView imageView, Button actionButton, TextView remarkText,
                                    ImageView navImage, ImageView indicator) {
        this.mode = 1;
        this.fragment = fragment;
        this.notification = notification;
        this.imageView = imageView;
        this.actionButton = actionButton;
        this.remarkText = remarkText;
        this.navImage = navImage;
        this.indicator = indicator;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                HomeFragment fragment = this.fragment;
                // Raised before the range check below, which then decides whether anything is
                // redrawn.
                fragment.imageIndex++;
                this.imageView.setVisibility(View.VISIBLE);
                int index = fragment.imageIndex;
                // Index 0 is never drawn on this path; with three images, taps starting from 0
                // show indices 1 and 2.
                if (index > 0 && index < this.notification.getImages().size()) {
                    Image image = this.notification.getImages().get(fragment.imageIndex);
                    // Compared with the text "null", so an image stored with that path hides
                    // navImage rather than loading a file.
                    if (!image.getDetailImage().getImagePath().equals("null")) {
                        this.navImage.setVisibility(View.VISIBLE);
                        Uri uri = Uri.fromFile(new File(image.getDetailImage().getImagePath()));
                        com.bumptech.glide.Glide.with(fragment).asBitmap()
                                .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new CenterCrop())).load(uri).into(this.navImage);
                    } else {
                        this.navImage.setVisibility(View.GONE);
                    }
                    this.actionButton.setText(image.getButtonText());
                    this.remarkText.setText(image.getmRemark());
                    // At the last index the indicator is hidden with INVISIBLE, which keeps its
                    // layout space.
                    if (fragment.imageIndex == this.notification.getImages().size() - 1) {
                        this.indicator.setVisibility(View.INVISIBLE);
                        this.imageView.setVisibility(View.VISIBLE);
                    }
                }
                return;
            }
            default: {
                HomeFragment fragment = this.fragment;
                // The index moves only when the previous image exists; at 0 a tap changes nothing.
                int index = fragment.imageIndex - 1;
                if (index >= 0 && index < this.notification.getImages().size()) {
                    fragment.imageIndex = index;
                    Image image = this.notification.getImages().get(fragment.imageIndex);
                    // As on the forward path, a "null" path hides imageView instead of loading.
                    if (!image.getDetailImage().getImagePath().equals("null")) {
                        this.imageView.setVisibility(View.VISIBLE);
                        Uri uri = Uri.fromFile(new File(image.getDetailImage().getImagePath()));
                        com.bumptech.glide.Glide.with(fragment).asBitmap()
                                .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new CenterCrop())).load(uri).into(this.imageView);
                    } else {
                        this.imageView.setVisibility(View.GONE);
                    }
                    this.actionButton.setText(image.getButtonText());
                    this.remarkText.setText(image.getmRemark());
                    // Any step back leaves a later image to move to, so the indicator is shown
                    // again.
                    this.indicator.setVisibility(View.VISIBLE);
                    // Back at the first image, navImage is hidden while keeping its space.
                    if (fragment.imageIndex == 0) {
                        this.navImage.setVisibility(View.INVISIBLE);
                        this.indicator.setVisibility(View.VISIBLE);
                    }
                }
                return;
            }
        }
    }
}
