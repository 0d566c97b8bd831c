/*
 * Turns a Budget's limits and spent amount into the state of an IndicatorSeekBar: its range, its
 * progress and a thumb bitmap that shows the spent amount as text. updateIndicator does it all in
 * one pass. It chooses the displayed bounds and labels, maps the spending to a percent on a
 * piecewise scale, picks a red or green thumb while adjusting the bar's max, and then draws the
 * label and sets progress. The public fields keep the values from the last pass. Every number
 * string goes through toEnglishDigits before parsing.
 */
package app.budget.indicator;

import fonts.FontHolder;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.milazo.parmismobile.Model.Objects.Budget;
import com.milazo.parmismobile.R;
import com.warkiz.widget.IndicatorSeekBar;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * Sets up a budget indicator on an IndicatorSeekBar. Determines whether the
 * spent amount lies within the budget and sets the seek bar's range and progress.
 */
public final class BudgetSeekBarRenderer {
    public final Context ctx; // the current context
    public final Budget budget; // the budget being monitored
    public final IndicatorSeekBar seekBar;

    public Double current; // the amount spent
    public int percent;  // progress as percent of the seek bar
    /**
     * Lower bound shown on the bar; "0" when only one limit is set.
     */
    public String min;
    public String max;
    /**
     * Spent amount with at most two decimals and a dot separator.
     */
    public String sum;
    /**
     * Min label when both limits are set, otherwise empty.
     */
    public String prefix;
    /**
     * Label naming the single limit, or the max label when both are set.
     */
    public String suffix;

    public BudgetSeekBarRenderer(Context ctx, Budget budget, IndicatorSeekBar rangeseek) {
        this.ctx = ctx;
        this.budget = budget;
        this.seekBar = rangeseek;
    }

    /**
     * Sets up and updates indicator
     */
    public final void updateIndicator() {
        // A parse failure leaves the bound at 0, which the next branch treats as an unset limit.
        double min = 0;
        double max = 0;
        try {
            min = Double.parseDouble(toEnglishDigits(budget.getMinAmount()));
            max = Double.parseDouble(toEnglishDigits(budget.getMaxAmount()));
        } catch (Exception e) {

        }
        String _min;
        String _max;
        String prefix;
        String suffix;
        // With a limit missing, the bar runs from 0 to the single limit: the max amount for parent
        // id 1, and the min amount otherwise.
        if (min == 0 || max == 0) {
            if (budget.getParentId() == 1) {
                _min = "0";
                _max = budget.getMaxAmount();
                prefix = "";
                suffix = ctx.getResources().getString(R.string.max);
            } else {
                _min = "0";
                _max = budget.getMinAmount();
                prefix = "";
                suffix = ctx.getResources().getString(R.string.min);
            }
        } else {
            _min = budget.getMinAmount();
            _max = budget.getMaxAmount();
            prefix = ctx.getResources().getString(R.string.min);
            suffix = ctx.getResources().getString(R.string.max);
        }
        double sumTransaciton = budget.getSumTransaciton();
        // Example: 1234.567 formats as "1234.57". The fixed dot lets parseFloat read it under any
        // locale.
        DecimalFormat df = new DecimalFormat("#.##");
        DecimalFormatSymbols dfs = df.getDecimalFormatSymbols();
        dfs.setDecimalSeparator('.');
        df.setDecimalFormatSymbols(dfs);
        String _sum = df.format(sumTransaciton);

        this.min = _min;
        this.max = _max;
        this.sum = _sum;
        this.prefix = prefix;
        this.suffix = suffix;

        seekBar.setMin(0);
        seekBar.setMax(Float.parseFloat(toEnglishDigits(_max.toString())));

        float min_num = 0;
        float max_num = 0;
        float cur_num = 0;
        // A failure stops at that value, leaving it and any later ones at 0.
        try {
            cur_num = Float.parseFloat(toEnglishDigits(_sum));
            max_num = Float.parseFloat(toEnglishDigits(_max));
            min_num = Float.parseFloat(toEnglishDigits(_min));
        } catch (Exception e) {

        }

        // The bar reserves 10% beyond the upper bound, so without a min, spending equal to max
        // lands at about 91%.
        double maxSeekBarRange = max_num * 1.1;
        float percent = (float) (cur_num / maxSeekBarRange);
        // With a min set and spending inside the bar range, the scale becomes piecewise: 0 to 10%
        // covers 0..min, 10 to 90% covers min..max, and 90 to 100% covers the reserve above max.
        if (min_num > 0 && percent < 1) {
            // Skipped when min's share of the bar range compares equal to 0.1, which keeps the
            // plain ratio.
            if ((float) (min_num / maxSeekBarRange) != 0.1) {
                if (cur_num < min_num) {
                    percent = (float) ((cur_num / min_num) / 10);
                } else if (cur_num > min_num && cur_num < max_num) {
                    // Example: min 100, max 500, spent 300 gives a step of 400/8 = 50, then
                    // 200/50/10 + 0.1 = 0.5.
                    float seachBarRem = max_num - min_num;
                    float propotionalRange = seachBarRem / 8;
                    cur_num = (float) (cur_num - min_num);
                    percent = (float) ((cur_num / propotionalRange) / 10 + 0.1);
                } else if (cur_num == min_num) {
                    percent = (float) 0.1;
                } else if (cur_num == max_num) {
                    percent = (float) 0.9;
                } else if (cur_num > max_num) {
                    // Example: max 500 leaves a reserve of 50, so spending 525 gives 25/50/10 +
                    // 0.9 = 0.95.
                    double seachBarRem = maxSeekBarRange - max_num;
                    cur_num = (float) (cur_num - max_num);
                    percent = (float) (cur_num / seachBarRem / 10 + 0.9);
                }
            }
        }
        // Truncates, so 0.999 gives 99. Spending past the bar range skips the scale above and can
        // give more than 100.
        this.percent = (int) (100 * percent);

        // Raw budget limits, not the displayed bounds, drive the colour test below.
        double min_ = 0;
        double max_ = 0;
        double current_ = 0;
        try {
            min_ = Double.parseDouble(toEnglishDigits(budget.getMinAmount()));
            max_ = Double.parseDouble(toEnglishDigits(budget.getMaxAmount()));
            current_ = Double.parseDouble(toEnglishDigits(_sum));
        } catch (Exception e) {
        }

        Bitmap b;
        Paint text = new Paint();

        text.setTypeface(FontHolder.typeface);

        SharedPreferences pref = ctx.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        float textSize = 0;
        try {
            textSize = pref.getInt("fontSize", -1);
        } catch (Exception e) {

        }
        text.setTextSize(45);
        text.setColor(ctx.getResources().getColor(R.color.textTitle));
        this.current = current_;
        seekBar.setMin(0);
        Drawable crystalthumb;

        // Parent id 2 is red while spending is under max (min when no max is set) and green
        // otherwise, with the bar's max raised to the amount spent.
        if (budget.getParentId() == 2) {
            if (current_ < (max_ == 0 ? min_ : max_)) {
                crystalthumb = ctx.getDrawable(R.drawable.thumb_seek_bar_red);
                ctx.getDrawable(R.drawable.red_scrubber_progress);
                seekBar.setMax(Float.parseFloat(toEnglishDigits(this.max.toString())));
            } else {
                crystalthumb = ctx.getDrawable(R.drawable.thumb_seek_bar_green);
                ctx.getDrawable(R.drawable.green_scrubber_progress);
                text.setColor(ctx.getResources().getColor(R.color.textTitle));
                seekBar.setMax(Float.parseFloat(current.toString()));
            }
        } else {
            if (current_ < min_ || current_ > max_) {
                float max_num1 = Float.parseFloat(toEnglishDigits(this.max.toString()));
                float oldmax = max_num1;
                // Example: upper bound 500 and spent 700 widen the bar to 1200.
                seekBar.setMax(Float.parseFloat(current.toString()) + oldmax);
                crystalthumb = ctx.getDrawable(R.drawable.thumb_seek_bar_red);
                ctx.getDrawable(R.drawable.red_scrubber_progress);
            } else {
                crystalthumb = ctx.getDrawable(R.drawable.thumb_seek_bar_green);
                ctx.getDrawable(R.drawable.green_scrubber_progress);
                text.setColor(ctx.getResources().getColor(R.color.textTitle));
            }
        }
        // define and add price text label
        if (sum.contains("٫"))
            sum = sum.replace("٫", ".");
        // Turning commas into dots lets the amount parse with a dot decimal separator.
        if (sum.contains(","))
            sum = sum.replace(",", ".");

        try {
            double progress = Double.parseDouble(toEnglishDigits(sum));
            // Rounds to a whole number with comma grouping; for example, 1234567.8 shows as
            // "1,234,568".
            DecimalFormat df2 = new DecimalFormat("###,###");
            DecimalFormatSymbols dfs2 = df2.getDecimalFormatSymbols();
            dfs2.setGroupingSeparator(',');
            dfs2.setDecimalSeparator('.');
            df2.setDecimalFormatSymbols(dfs2);
            String showPrice = df2.format(progress);

            int widthOfText = (int) text.measureText(showPrice);
            Canvas canvas = new Canvas();

            int marginleft = 0;
            int marginright = 0;
            int factor = 0;
            int extraWidth = 0;
            // Example with a 100 px thumb and 60 px text: the middle case gives a 160 px bitmap
            // with text at x 50. Above 85 the bitmap is 220 px with the text still at 50. Below 15
            // it is 190 px, with the thumb drawn from 30 and the text at 80.
            if (this.percent > 85) {
                factor = -widthOfText;
                marginleft = 0;
                marginright = 0;
                extraWidth = widthOfText;
            } else if (this.percent < 15) {
                factor = widthOfText / 2;
                marginleft = widthOfText / 2;
                marginright = widthOfText / 2;
                extraWidth = widthOfText / 2;
            }

            // Height is 2.5 thumb heights, and the thumb is stretched sideways by its bounds to
            // span the text.
            b = Bitmap.createBitmap(crystalthumb.getIntrinsicWidth() + widthOfText + extraWidth, crystalthumb.getIntrinsicHeight() + crystalthumb.getIntrinsicHeight() * 3 / 2, Bitmap.Config.ARGB_8888);
            canvas.setBitmap(b);
            crystalthumb.setBounds(marginleft, 0, crystalthumb.getIntrinsicWidth() + widthOfText + marginright, crystalthumb.getIntrinsicHeight());
            crystalthumb.draw(canvas);

            // A fifth of 2.5 thumb heights is the thumb's middle, so the text is centred
            // vertically on the thumb.
            int yPos = (int) ((canvas.getHeight() / 5) - ((text.descent() + text.ascent()) / 2)) ;
            canvas.drawText(showPrice, (b.getWidth() + factor - widthOfText) / 2, yPos, text);
            seekBar.setThumbDrawable(new BitmapDrawable(ctx.getResources(), b));
        } catch (Exception e) {
            e.printStackTrace();

        }
        // Progress is the percent of the final bar max; for example, 50 with a max of 550 gives
        // 275.
        seekBar.setProgress(this.percent * seekBar.getMax() / 100);
    }

    /**
     * Maps each of two runs of ten non-ASCII digit characters to ASCII 0 to 9 and leaves all other
     * characters unchanged. A null string throws NullPointerException.
     */
    public static String toEnglishDigits(String s) {
        return s.replace("\u0660", "0").replace("\u0661", "1").replace("\u0662", "2").
                replace("\u0663", "3").replace("\u0664", "4").replace("\u0665", "5").
                replace("\u0666", "6").replace("\u0667", "7").replace("\u0668", "8").replace("\u0669", "9")
                .replace("\u06f0", "0").replace("\u06f1", "1").replace("\u06f2", "2").
                replace("\u06f3", "3").replace("\u06f4", "4").replace("\u06f5", "5").
                replace("\u06f6", "6").replace("\u06f7", "7").replace("\u06f8", "8").replace("\u06f9", "9");
    }
}
