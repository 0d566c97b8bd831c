/*
 * Drives a home-screen app widget whose labels and figures are all drawn as bitmaps by renderText
 * in a bundled bold font and set with setImageViewBitmap. onUpdate builds the layout for each
 * widget id. It renders the header labels, wires four click areas to broadcasts aimed back at this
 * same provider, and shows the nearest unpassed cheque when one exists. It also renders outcome
 * and income totals computed from DBContext over a date range. onReceive turns those broadcasts
 * into actions: three open PasswordActivity with the target screen in a "Redirect" extra, and
 * "update" reruns onUpdate with the ids stored in the intent, while every onUpdate pass posts
 * itself again after ten seconds.
 */
package com.milazo.parmismobile.Widgets;

import app.notify.AppHelper;

import app.listeners.DateHelper;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import com.milazo.parmismobile.Class.Localize.LocaleTypes;
import com.milazo.parmismobile.Class.utility.DateFormatter;
import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Transactions.AddOutcomeTransaction;
import com.milazo.parmismobile.Transactions.AddTransaction;
import com.milazo.parmismobile.Transactions.AllTransactions;
import com.milazo.parmismobile.password.PasswordActivity;

import java.text.DecimalFormat;

import digits.DigitConverter;

public class StandardWidget extends AppWidgetProvider {

    /**
     * Renders text into a tightly sized ARGB bitmap so the widget can show a font loaded from
     * assets. Text size is 13dp converted to pixels, and the side margin is a ninth of that. The
     * width is the measured text plus both margins, and the height is textSize/0.75, so at density
     * 2 this gives 26px text, a 2px margin and a 34px-high bitmap. The color string must be one
     * Color.parseColor accepts or the call throws.
     */
    public static Bitmap renderText(Context context, String text, String color) {
        int textColor = Color.parseColor(color);
        int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, context.getResources().getDisplayMetrics());
        int marginOfPreDraw = (int) textSize / 9;

        Paint paintText = new Paint();
        // The typeface is created from the asset file again on every call, once per rendered
        // label.
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/IRANYekanMobileBold.ttf");
        paintText.setAntiAlias(true);
        paintText.setTypeface(tf);
        paintText.setColor(textColor);
        paintText.setTextSize(textSize);
        // we have to know how much width and height we need
        int textWidth = (int) (paintText.measureText(text) + marginOfPreDraw * 2);
        int textDesent = (int) (textSize / 0.75);
        // create a bitmap according to the measurements
        Bitmap bitmap = Bitmap.createBitmap(textWidth, textDesent, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The baseline is placed at y = textSize, so the glyph bodies fill roughly the top three
        // quarters of the bitmap and the last quarter holds descenders.
        canvas.drawText(text, marginOfPreDraw, textSize, paintText);

        return bitmap;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        super.onReceive(context, intent);
        if (intent.getAction().equals("income")) {
            // The real destination travels as the "Redirect" extra of PasswordActivity; NEW_TASK
            // is needed because a receiver context has no activity task, and CLEAR_TASK with it
            // starts that task fresh.
            Intent intent1 = new Intent(context, PasswordActivity.class);
            intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Intent f = new Intent(context, AddTransaction.class);
            intent1.putExtra("Redirect", f);
            context.startActivity(intent1);
        } else if (intent.getAction().equals("outcome")) {
            Intent intent1 = new Intent(context, PasswordActivity.class);
            intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Intent f = new Intent(context, AddOutcomeTransaction.class);
            intent1.putExtra("Redirect", f);
            context.startActivity(intent1);
        } else if (intent.getAction().equals("all")) {
            Intent intent1 = new Intent(context, PasswordActivity.class);
            intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Intent f = new Intent(context, AllTransactions.class);
            intent1.putExtra("Redirect", f);
            context.startActivity(intent1);
        }else if(intent.getAction().equals("update")) {
            // The ids come from the "widget_ids_key" extra written when the refresh button is
            // wired, so a refresh redraws the same id set that was passed to the onUpdate that
            // built the button.
            Bundle extras = intent.getExtras();
            int [] allWidgetIds = extras.getIntArray("widget_ids_key");
            AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
            this.onUpdate(context,widgetManager,allWidgetIds);
        }
    }

    @Override
    public final void onUpdate(final Context context, final AppWidgetManager appWidgetManager, final int[] appWidgetIds) {
        final int N = appWidgetIds.length;
        Log.d("widget count", "" + N);
        for (int i = DEFAULT_INDEX; i < N; i++) {
            int appWidgetId = appWidgetIds[i];
            // A new RemoteViews is built per widget id and replaces the whole widget in
            // updateAppWidget, so every image and visibility must be set again on each pass.
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_new);
            String HEADER_COLOR = "#FFFFFF";
            String DIV_COLOR = "#FFFFFF";

            remoteViews.setImageViewBitmap(R.id.refresh, renderText(context, context.getString(R.string.update_widget_new), HEADER_COLOR));
            remoteViews.setImageViewBitmap(R.id.add_outcome_title, renderText(context, context.getString(R.string.pay_widget_new), HEADER_COLOR));
            remoteViews.setImageViewBitmap(R.id.add_income_title, renderText(context, context.getString(R.string.income_widget), HEADER_COLOR));
            remoteViews.setImageViewBitmap(R.id.show_all_title, renderText(context, context.getString(R.string.list_widget), HEADER_COLOR));

            remoteViews.setImageViewBitmap(R.id.cheqw, renderText(context, context.getString(R.string.last_cheq_widget), DIV_COLOR));

            // All click intents target this provider and differ only by action; PendingIntent
            // matching compares the action, so the four can share request code 0 without replacing
            // each other, and FLAG_UPDATE_CURRENT refreshes extras such as the id array.
            Intent updateIntent = new Intent(context, getClass());
            updateIntent.setAction("update");
            updateIntent.putExtra("widget_ids_key", appWidgetIds);
            PendingIntent updatePendingIntent = PendingIntent.getBroadcast(context, 0, updateIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            remoteViews.setOnClickPendingIntent(R.id.lnlRefresh, updatePendingIntent);


            Intent intentIncome = new Intent(context, getClass());
            intentIncome.setAction("income");
            PendingIntent incomePendingIntent = PendingIntent.getBroadcast(context, 0, intentIncome, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            remoteViews.setOnClickPendingIntent(R.id.clRec, incomePendingIntent);

            Intent intentOutcome = new Intent(context, getClass());
            intentOutcome.setAction("outcome");
            PendingIntent outcomePendingIntent = PendingIntent.getBroadcast(context, 0, intentOutcome, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            remoteViews.setOnClickPendingIntent(R.id.clPay, outcomePendingIntent);

            Intent intentAll = new Intent(context, getClass());
            intentAll.setAction("all");
            PendingIntent allPendingIntent = PendingIntent.getBroadcast(context, 0, intentAll, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            remoteViews.setOnClickPendingIntent(R.id.lnlShowAll, allPendingIntent);

            DBContext dbContext = new DBContext(context);

            // With no unpassed cheques the cheque row is hidden, and placeholder text is still
            // rendered into its value images.
            if (dbContext.getUnpassedCheqsCount() == 0) {
                remoteViews.setViewVisibility(R.id.lnlCheq, View.GONE);
                remoteViews.setImageViewBitmap(R.id.last_cheq_date_value, renderText(context, "---", DIV_COLOR));
                remoteViews.setImageViewBitmap(R.id.last_cheq_amount_value, renderText(context, "--", DIV_COLOR));
            } else {
                remoteViews.setViewVisibility(R.id.lnlCheq, View.VISIBLE);
                // Date and amount each call getClosestCheq separately.
                String CheqDate = "" + dbContext.getClosestCheq().getCheqFinalDate();
                // The pattern groups thousands and keeps at most two decimals, and its surrounding
                // spaces are literal, so 1234567.5 becomes " 1,234,567.5 " using the default
                // locale's separators.
                String CheqAmount = "" + new DecimalFormat(" ###,###.## ").format(dbContext.getClosestCheq().getCheqAmount());
                // Only the PersianIR locale gets its digits converted before rendering; other
                // locales render the formatted string unchanged.
                if (AppHelper.getLocaleType() == LocaleTypes.PersianIR) {
                    remoteViews.setImageViewBitmap(R.id.last_cheq_date_value, renderText(context, DigitConverter.toPersianDigits(CheqDate), DIV_COLOR));
                    remoteViews.setImageViewBitmap(R.id.last_cheq_amount_value, renderText(context, DigitConverter.toPersianDigits(CheqAmount), DIV_COLOR));
                } else {
                    remoteViews.setImageViewBitmap(R.id.last_cheq_date_value, renderText(context, CheqDate, DIV_COLOR));
                    remoteViews.setImageViewBitmap(R.id.last_cheq_amount_value, renderText(context, CheqAmount, DIV_COLOR));
                }

            }

            // The totals cover the range from the date string read before advance() to the one
            // read after it, both passed through DateFormatter.toDatabaseFormat.
            DateHelper dateHelper = new DateHelper();
            String from = dateHelper.getDateString();
            dateHelper.advance();
            String to = dateHelper.getDateString();
            // Outcome is CalcBalance with type 1 shown as returned. Income is CalcBalance with
            // type 2, negated, and then every minus sign is stripped, so it is shown unsigned.
            String outcome = "" + new DecimalFormat(" ###,###.## ").format(dbContext.CalcBalance(1, DateFormatter.toDatabaseFormat(from), DateFormatter.toDatabaseFormat(to)));
            String income = "" + new DecimalFormat(" ###,###.## ").format(-dbContext.CalcBalance(2, DateFormatter.toDatabaseFormat(from), DateFormatter.toDatabaseFormat(to))).replace("-", "");
            if (AppHelper.getLocaleType() == LocaleTypes.PersianIR) {
                remoteViews.setImageViewBitmap(R.id.outcome, renderText(context, DigitConverter.toPersianDigits(outcome), "#F66981"));
                remoteViews.setImageViewBitmap(R.id.income, renderText(context, DigitConverter.toPersianDigits(income), "#AFEBE5"));
            } else {
                remoteViews.setImageViewBitmap(R.id.outcome, renderText(context, outcome, "#F66981"));
                remoteViews.setImageViewBitmap(R.id.income, renderText(context, income, "#AFEBE5"));
            }
            // Nothing reaches the widget until this call, so the loop body must finish setting
            // every view first.
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        }

        // The Handler uses the calling thread's looper and reruns onUpdate with the same context,
        // manager and ids after 10000 ms, so the figures are recomputed on that interval.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable(){
            @Override
            public void run() {
                onUpdate(context,appWidgetManager,appWidgetIds);
            }}, 10000);

        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }


    /**
     * Starting index of the widget id loop in onUpdate.
     */
    public static final int DEFAULT_INDEX = 0;

}
