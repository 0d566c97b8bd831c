/*
 * Opens this app's review or details page in one of several store apps, with targetIndex choosing
 * which. Indices 0 through 4 each build a different intent, and any other value uses the last
 * scheme. Each branch starts the activity on owner.target as a Context and cancels the dialog only
 * after startActivity returns. If starting throws, the dialog stays open and
 * owner.showMarketUnavailable is called instead.
 */
package com.milazo.parmismobile.Class.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class StoreLinkClickListener implements View.OnClickListener {
    /**
     * Fixed at construction; values outside 0 to 4, negatives included, go to the default branch.
     */
    public final int targetIndex;
    public final PointActivationHandler owner;
    public final Dialog dialog;

    public StoreLinkClickListener(PointActivationHandler owner, Dialog dialog, int targetIndex) {
        this.targetIndex = targetIndex;
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (targetIndex) {
            case 0 : {
                Dialog dialog = this.dialog;
                PointActivationHandler owner = this.owner;
                // getClass throws NullPointerException for a null owner here, before the try
                // block, so that failure is not caught.
                owner.getClass();

                try {
                    // Only this branch uses ACTION_EDIT instead of ACTION_VIEW.
                    Intent actionTwo = new Intent(Intent.ACTION_EDIT);
                    actionTwo.setData(Uri.parse("bazaar://details?id=" + "com.milazo.parmismobile"));
                    // Setting the package limits resolution to that one app, so if it is not
                    // installed startActivity throws ActivityNotFoundException and the catch runs.
                    actionTwo.setPackage("com.farsitel.bazaar");
                    ((Context) owner.target).startActivity(actionTwo);
                    // Skipped when startActivity throws, which leaves the dialog open behind the
                    // message.
                    dialog.cancel();
                } catch (Exception ex) {
                    owner.showMarketUnavailable();
                }
            }
                break;
            case 1 : {
                Dialog dialog = this.dialog;
                PointActivationHandler owner = this.owner;
                owner.getClass();

                try {
                    Intent actionTwo = new Intent();
                    actionTwo.setAction(Intent.ACTION_VIEW);
                    // Intent-style URI with the package written inside it; no package is set on
                    // the intent, so any app registered for the scheme may handle it.
                    actionTwo.setData(Uri.parse("myket://comment/#Intent;scheme=comment;package=" + "com.milazo.parmismobile" + ";end"));
                    ((Context) owner.target).startActivity(actionTwo);
                    dialog.cancel();
                } catch (Exception ex) {
                    owner.showMarketUnavailable();
                }
            }
                break;
            case 2 : {
                Dialog dialog = this.dialog;
                PointActivationHandler owner = this.owner;
                owner.getClass();

                try {
                    Intent actionTwo = new Intent();
                    actionTwo.setAction(Intent.ACTION_VIEW);
                    actionTwo.setData(Uri.parse("cando://leave-review?id=" + "com.milazo.parmismobile"));
                    ((Context) owner.target).startActivity(actionTwo);
                    dialog.cancel();
                } catch (Exception ex) {
                    owner.showMarketUnavailable();
                }
            }
                break;
            case 3 : {
                Dialog dialog = this.dialog;
                PointActivationHandler owner = this.owner;
                owner.getClass();

                try {
                    Intent actionTwo = new Intent();
                    actionTwo.setAction(Intent.ACTION_VIEW);
                    actionTwo.setData(Uri.parse("iranapps://app/" + "com.milazo.parmismobile" + "?a=comment&r=4"));
                    // Like the first branch, resolution is restricted to a single package.
                    actionTwo.setPackage("ir.tgbs.android.iranapp");
                    ((Context) owner.target).startActivity(actionTwo);
                    dialog.cancel();
                } catch (Exception ex) {
                    owner.showMarketUnavailable();
                }
            }
                break;
            case 4 : {
                Dialog dialog = this.dialog;
                PointActivationHandler owner = this.owner;
                owner.getClass();

                try {
                    Intent actionTwo = new Intent();
                    actionTwo.setAction(Intent.ACTION_VIEW);
                    // Generic market scheme, so if several installed stores handle it the system
                    // may offer a chooser.
                    actionTwo.setData(Uri.parse("market://details?id=" + "com.milazo.parmismobile"));
                    ((Context) owner.target).startActivity(actionTwo);
                    dialog.cancel();
                } catch (Exception ex) {
                    owner.showMarketUnavailable();
                }
            }
                break;
            default: {
                Dialog dialog = this.dialog;
                PointActivationHandler owner = this.owner;
                owner.getClass();

                try {
                    Intent actionTwo = new Intent();
                    actionTwo.setAction(Intent.ACTION_VIEW);
                    actionTwo.setData(Uri.parse("jhoobin://comment?q=" + "com.milazo.parmismobile"));
                    ((Context) owner.target).startActivity(actionTwo);
                    dialog.cancel();
                } catch (Exception ex) {
                    owner.showMarketUnavailable();
                }
            }
        }
    }
}
