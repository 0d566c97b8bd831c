/*
 * Fills category report rows for a RecyclerView, one row per category. Each row shows the name
 * with its share of total, the absolute amount with the currency symbol, a progress bar of that
 * share, and an asset icon. The icon's colour, averaged into one pixel, also tints the bar.
 * reportData and total must be set before the first bind, and context is captured when a holder is
 * created.
 */
package com.milazo.parmismobile.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milazo.parmismobile.R;
import com.rey.material.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.Format;
import java.util.ArrayList;
import java.util.List;

import app.notify.AppCurrency;
import digits.DigitConverter;

public final class CategoryReportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds three parallel lists: index 0 holds titles, 1 holds amount strings and 2 holds icon
     * names. Lists 1 and 2 must be at least as long as list 0.
     */
    public ArrayList reportData;
    public Context context;
    /**
     * Denominator for every share. A zero total yields infinite or NaN shares, and the int cast
     * then turns these into Integer.MAX_VALUE or 0.
     */
    public Double total;

    // Item count
    @Override
    public int getItemCount() {
        // The row count comes from the titles list alone.
        return ((List) this.reportData.get(0)).size();
    }

    // Binds a row
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ProgressViewHolder holder1 = (ProgressViewHolder) holder;
        // Digits are normalised by DigitConverter.toEnglishDigits before parsing, and the absolute
        // value makes negative amounts display and count as positive.
        Double value = (Double) Math.abs(Double.parseDouble(DigitConverter.toEnglishDigits((String) ((List) this.reportData.get(1)).get(position))));
        Double percentage;
        // Groups thousands and drops the fraction, for example 1234567.8 becomes "1,234,568".
        Format formatter = new DecimalFormat("#,###,###");
        // Keeps at most two decimals, for example 33.333 becomes "33.33" and 12.5 stays "12.5".
        DecimalFormat df = new DecimalFormat("##.##");

        TextView subtitleTextView = holder1.subtitleText;
        ImageView imageView = holder1.icon;
        ProgressBar progressBar = holder1.progressBar;
        subtitleTextView.setText(formatter.format(value) + " " + AppCurrency.getCurrencySymbol());
        // A share above 0 and below 1 percent is raised to 1 so that it stays visible, for example
        // 3 of 1000 gives 0.3 and the progress is 1. Larger shares are truncated, so 45.9 gives
        // 45.
        if (((Double) value / this.total) * 100 > 0 && (((Double) value / this.total) * 100 < 1))
            progressBar.setProgress(1);
        else progressBar.setProgress((int) (((Double) value / this.total) * 100));
        percentage = ((Double) value / this.total) * 100;
        // The title reads the name, two spaces, then "(%" followed by the formatted share, for
        // example "(%45.9)".
        holder1.titleText.setText((String) ((List) this.reportData.get(0)).get(position) + "  (%" + df.format(percentage) + ")");

        String imageName = (String) ((List) this.reportData.get(2)).get(position);
        String extension = "";
        // A null name skips the suffix and extension steps and is concatenated as "null" into the
        // asset path.
        if (imageName != null) {
            int uiMode = this.context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

            switch (uiMode) {
                case Configuration.UI_MODE_NIGHT_YES:
                    // Device is in night mode
                    imageName = androidx.privacysandbox.ads.adservices.java.internal.TextSteps.concat(imageName.replace(".png", ""), "_dark");
                    break;
            }
            // The extension is added only when it is absent, which always holds after the
            // night-mode rewrite.
            if (!imageName.contains(".png"))
                extension = ".png";
        }
        // The progress bar is tinted with the icon's average colour
        try (InputStream stream = context.getAssets().open("image/icon/" + imageName + extension)) {
            Drawable image = Drawable.createFromStream(stream, null);
            imageView.setBackgroundDrawable(image);
            // The cast requires the decoded drawable to be a BitmapDrawable. The one-pixel bitmap
            // is recycled once its colour has been read.
            Bitmap bitmap = Bitmap.createScaledBitmap(((BitmapDrawable) image).getBitmap(), 1, 1, true);
            int color = bitmap.getPixel(0, 0);
            bitmap.recycle();
            progressBar.setProgressTintList(ColorStateList.valueOf(color));

        } catch (IOException e) {
            // Only IOException leads here; the default picture then supplies both the icon and the
            // tint colour. Other exceptions propagate.
            imageView.setBackgroundDrawable(kotlin.reflect.ImageUtils.getDrawable(R.drawable.defaultpic, context));
            Bitmap bitmap = Bitmap.createScaledBitmap(((BitmapDrawable) kotlin.reflect.ImageUtils.getDrawable(R.drawable.defaultpic, context)).getBitmap(), 1, 1, true);
            int color = bitmap.getPixel(0, 0);
            bitmap.recycle();
            progressBar.setProgressTintList(ColorStateList.valueOf(color));
        }
    }

    // Creates a row holder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // onBindViewHolder uses this stored context, so binding depends on a holder having been
        // created first.
        context = parent.getContext();
        LayoutInflater inflater = (LayoutInflater) parent.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.item_categories_report, parent, false);
        ProgressViewHolder holder = new ProgressViewHolder(view);
        // The holder's view fields are assigned here after construction rather than inside the
        // holder.
        holder.progressBar = view.findViewById(R.id.progressBar);
        holder.icon = (ImageView) view.findViewById(R.id.image);
        holder.titleText = (TextView) view.findViewById(R.id.txtTitle);
        holder.subtitleText = view.findViewById(R.id.txtPrice);
        return holder;
    }
}
