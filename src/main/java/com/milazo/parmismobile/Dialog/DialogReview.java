/*
 * Asks the user to review this app in an app store. show() checks whether one specific store
 * package is installed. If it is, a two-button dialog opens that store's review page; otherwise a
 * dialog lists five stores, each row opening its own review link through an Intent. Every handler
 * closes its dialog only after startActivity returns. On any exception it shows a toast, logs the
 * message and leaves the dialog open.
 */
package com.milazo.parmismobile.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.milazo.parmismobile.R;

import java.util.List;

public class DialogReview {
    Context _context;

    public DialogReview(Context context) {
        _context = context;
    }

    public void show() {

        // The same package is targeted by the first row of the fallback list, so both branches
        // reach that store with the same intent.
        if (isPackageExisted("com.farsitel.bazaar")) {

            final Dialog dialog_review_bazzar = new Dialog(_context);
            dialog_review_bazzar.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog_review_bazzar.setContentView(R.layout.dialog_review_bazzar);

            Button goMarket = (Button) dialog_review_bazzar.findViewById(R.id.goMarket);
            Button cancel = (Button) dialog_review_bazzar.findViewById(R.id.cancel);

            // Listeners are attached after show(), which works because clicks are delivered on the
            // main thread only after this method returns.
            dialog_review_bazzar.show();
            goMarket.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // setPackage limits resolution to that store app, so if it cannot handle
                        // the intent, startActivity throws and the catch shows the toast.
                        Intent intent = new Intent(Intent.ACTION_EDIT);
                        intent.setData(Uri.parse("bazaar://details?id=" + "com.milazo.parmismobile"));
                        intent.setPackage("com.farsitel.bazaar");
                        _context.startActivity(intent);
                        // cancel runs only after a successful start; a throw skips it and the
                        // dialog stays up.
                        dialog_review_bazzar.cancel();
                    } catch (Exception e) {
                        Toast.makeText(_context, R.string.market_not_available, Toast.LENGTH_LONG).show();
                        Log.d("market", e.getMessage());
                    }
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog_review_bazzar.cancel();
                }
            });
        } else {
            // The checked store is absent, so a list of store rows is shown instead, each a
            // clickable layout wired below.
            final Dialog d = new Dialog(_context);
            d.requestWindowFeature(Window.FEATURE_NO_TITLE);
            d.setContentView(R.layout.dialog_review);


            LinearLayout bazaar = (LinearLayout) d.findViewById(R.id.bazaar);
            LinearLayout myket = (LinearLayout) d.findViewById(R.id.myket);
            LinearLayout cando = (LinearLayout) d.findViewById(R.id.cando);
            LinearLayout plaza = (LinearLayout) d.findViewById(R.id.plaza);
            LinearLayout palyStore = (LinearLayout) d.findViewById(R.id.playStore);


            bazaar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Same request as the two-button dialog's store button, but on success it
                        // closes the list dialog d.
                        Intent intent = new Intent(Intent.ACTION_EDIT);
                        intent.setData(Uri.parse("bazaar://details?id=" + "com.milazo.parmismobile"));
                        intent.setPackage("com.farsitel.bazaar");
                        _context.startActivity(intent);
                        d.cancel();
                    } catch (Exception e) {
                        Toast.makeText(_context, R.string.market_not_available, Toast.LENGTH_LONG).show();
                        Log.d("market", e.getMessage());
                    }

                }
            });

            myket.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // This intent has no package restriction, so the system resolves any app
                        // registered for the link's scheme; if none is registered, the catch runs.
                        String url = "myket://comment/#Intent;scheme=comment;package=com.milazo.parmismobile;end";
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        _context.startActivity(intent);
                        d.cancel();
                    } catch (Exception e) {
                        Toast.makeText(_context, R.string.market_not_available, Toast.LENGTH_LONG).show();
                        Log.d("market", e.getMessage());
                    }
                }
            });

            cando.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Like the previous row, the app package goes into the link itself and any
                        // handler of the scheme may open it.
                        String url = "cando://leave-review?id=" + "com.milazo.parmismobile";
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        _context.startActivity(intent);
                        d.cancel();
                    } catch (Exception e) {
                        Toast.makeText(_context, R.string.market_not_available, Toast.LENGTH_LONG).show();
                        Log.d("market", e.getMessage());
                    }
                }
            });
            plaza.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        String url = "iranapps://app/com.milazo.parmismobile?a=comment&r=4";
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        // Like the first row, this intent is pinned to one package, so only that
                        // app can receive it.
                        intent.setPackage("ir.tgbs.android.iranapp");
                        _context.startActivity(intent);
                        d.cancel();
                    } catch (Exception e) {
                        Toast.makeText(_context, R.string.market_not_available, Toast.LENGTH_LONG).show();
                        Log.d("market", e.getMessage());
                    }
                }
            });

            palyStore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The market scheme is the generic Android store link; whichever installed
                        // app claims it handles the request.
                        String url = "market://details?id=com.milazo.parmismobile";
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        _context.startActivity(intent);
                        d.cancel();
                    } catch (Exception e) {
                        Toast.makeText(_context, R.string.market_not_available, Toast.LENGTH_LONG).show();
                        Log.d("market", e.getMessage());
                    }
                }
            });

            d.show();
        }
    }

    /**
     * Scans every installed application, requested with no extra flags, returning true on the
     * first exact package-name match and false if none matches.
     */
    private boolean isPackageExisted(String targetPackage) {
        boolean found = false;
        PackageManager pm = _context.getPackageManager();
        List<ApplicationInfo> packages = pm.getInstalledApplications(0);
        for (ApplicationInfo packageInfo : packages) {
            if (packageInfo.packageName.equals(targetPackage)) {
                found = true;
                break;
            }
        }
        return found;
    }
}
