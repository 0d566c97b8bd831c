/*
 * Steps back or forward through a notification's images, showing each image with its button text
 * and remark. The two constructors take the same kinds of arguments in different orders, and the
 * one chosen fixes the action: the first gives 1 (step back), the second gives 0 (step forward).
 * Both directions read and write mainActivity.currentImageIndex. A back listener and a forward
 * listener on the same activity therefore move one shared position.
 */
package com.milazo.parmismobile.Main;

import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.milazo.parmismobile.Model.appmessage.Notification;

import java.io.File;

public final class NotificationImageNavListener implements View.OnClickListener {
    public final MainActivity mainActivity;
    public final Notification notification;
    public final ImageView imageView;
    public final Button mButton;
    public final TextView mRemark;
    public final ImageView imageView1;
    public final int action;
    public final ImageView nextButton;

    public NotificationImageNavListener(MainActivity mainActivity, Notification notification, ImageView imageView, Button mButton, TextView mRemark, ImageView imageView1, ImageView nextButton) {
        this.mainActivity = mainActivity;
        this.notification = notification;
        this.imageView = imageView;
        this.mButton = mButton;
        this.mRemark = mRemark;
        this.imageView1 = imageView1;
        this.nextButton = nextButton;
        this.action = 1;
    }

    public NotificationImageNavListener(MainActivity mainActivity, ImageView imageView, Notification notification, ImageView imageView1, Button button, TextView textview1, ImageView nextButton) {
        this.mainActivity = mainActivity;
        this.imageView = imageView;
        this.notification = notification;
        this.imageView1 = imageView1;
        this.mButton = button;
        this.mRemark = textview1;
        this.nextButton = nextButton;
        this.action = 0;
    }

    @Override
    public final void onClick(View view) {
        if (this.action == 1) {
            // The index moves before the range check and is moved back if the check fails. For
            // example, at 0 a tap leaves it at 0 and no view is updated.
            mainActivity.currentImageIndex--;

            if (mainActivity.currentImageIndex < 0 || mainActivity.currentImageIndex >= notification.getImages().size()) {
                mainActivity.currentImageIndex++;
                return;
            }
            // An image path equal to the text null hides imageView instead of loading anything;
            // the button text and remark are still updated.
            if (this.notification.getImages().get(mainActivity.currentImageIndex).getDetailImage().getImagePath().equals("null")) {
                this.imageView.setVisibility(View.GONE);
            } else {
                this.imageView.setVisibility(View.VISIBLE);
                Uri fileUri = Uri.fromFile(new File(this.notification.getImages().get(mainActivity.currentImageIndex).getDetailImage().getImagePath()));
                // Glide loads the file as a bitmap, center-cropped to the view, and fills the view
                // when the load finishes rather than during this call.
                com.bumptech.glide.Glide.with(mainActivity).asBitmap().apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new CenterCrop())).load(fileUri).into(this.imageView);

            }

            mButton.setText(this.notification.getImages().get(mainActivity.currentImageIndex).getButtonText());
            mRemark.setText(this.notification.getImages().get(mainActivity.currentImageIndex).getmRemark());
            // Only at index 0 are these two visibilities changed; other indexes leave them as they
            // were.
            if (mainActivity.currentImageIndex == 0) {
                imageView1.setVisibility(View.INVISIBLE);
                nextButton.setVisibility(View.VISIBLE);
            }

        } else {
            // The forward branch increments first and does not undo the step when the range check
            // fails. With three images, a tap at index 2 leaves the index at 3, and the next back
            // tap brings it to 2.
            mainActivity.currentImageIndex++;
            // imageView is made visible before the range check, so it shows even when the tap
            // returns early.
            this.imageView.setVisibility(View.VISIBLE);
            // The lower bound here is <= 0, against < 0 in the back branch, so a forward step
            // never displays index 0.
            if (mainActivity.currentImageIndex <= 0 || mainActivity.currentImageIndex >= notification.getImages().size()) {
                return;
            }
            if (this.notification.getImages().get(mainActivity.currentImageIndex).getDetailImage().getImagePath().equals("null")) {
                this.imageView1.setVisibility(View.GONE);
            } else {
                this.imageView1.setVisibility(View.VISIBLE);
                Uri fileUri = Uri.fromFile(new File(this.notification.getImages().get(mainActivity.currentImageIndex).getDetailImage().getImagePath()));
                com.bumptech.glide.Glide.with(mainActivity).asBitmap().apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new CenterCrop())).load(fileUri).into(this.imageView1);

            }
            mButton.setText(this.notification.getImages().get(mainActivity.currentImageIndex).getButtonText());
            mRemark.setText(this.notification.getImages().get(mainActivity.currentImageIndex).getmRemark());
            // With three images this fires at index 2.
            if (mainActivity.currentImageIndex == this.notification.getImages().size() - 1) {
                nextButton.setVisibility(View.INVISIBLE);
                this.imageView.setVisibility(View.VISIBLE);
            }
        }

    }
}
