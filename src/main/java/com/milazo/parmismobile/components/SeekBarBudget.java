/*
 * Shows a budget's spending on a SeekBar: the bar position comes from the spent amount measured
 * against the budget's minimum and maximum, and the thumb is redrawn as a red or green bitmap that
 * carries the spent amount as text. drawProgressBar is the entry point. It first calls setItems,
 * which chooses the amounts and labels, then maps them to a progress value, and getProgress builds
 * the thumb and progress drawables before that value is set. The string getters return what the
 * last drawProgressBar call stored, so they return null before the first call.
 */
package com.milazo.parmismobile.components;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.widget.SeekBar;

import com.milazo.parmismobile.Helper.FontHelper;
import com.milazo.parmismobile.Helper.Validation;
import com.milazo.parmismobile.Objects.Budget;
import com.milazo.parmismobile.R;

public class SeekBarBudget {
    private Context _context;
    /**
     * Progress last set on the bar: the mapped fraction times 100, truncated.
     */
    private int _percent;
    private String _min;
    private String _max;
    private String _spent;
    private String _textMin;
    private String _textMax;

    Budget _budget;
    private SeekBar _seekBar;

    public SeekBarBudget(Context context, Budget budget, SeekBar seekBar) {
        _context = context;
        _budget = budget;
        _seekBar = seekBar;
    }

    public void drawProgressBar() {
        setItems();
        // The parses run in order inside one try, so a failed parse leaves it and every later
        // value at zero.
        float f_spent = 0, f_max = 0, f_min = 0, percent = 0;
        try {
            f_spent = Float.parseFloat(_spent);
            f_max = Float.parseFloat(_max);
            f_min = Float.parseFloat(_min);
        } catch (Exception e) {
        }

        // Without a usable minimum the scale runs linearly to 110% of the maximum, so the maximum
        // itself sits near 91; spent 300 of max 500 gives 300/550 = 0.545, which becomes progress
        // 54.
        percent = (float) (f_spent / (f_max * 1.1));
        // With a positive minimum and spending below the scale's end, the bar is split piecewise:
        // 0 to min fills the first tenth, min to max fills 0.1 to 0.9, and max to 110% of max
        // fills the last tenth.
        if (f_min > 0 && percent < 1) {
            float percent_min = (float) (f_min / (f_max * 1.1));
            if (percent_min != 0.1) {

                // f_spent < f_min
                if (f_spent < f_min) {
                    percent = f_spent / f_min / 10;

                }
                // f_spent > f_min && < f_max
                else if (f_spent > f_min && f_spent < f_max) {
                    // Example with min 100, max 500 and spent 300: range is 50, sp is 200, point
                    // is 0.4 and percent is 0.5. The middle band is 0.8 wide, so spending halfway
                    // between min and max lands at 0.5.
                    float range_min_max = (f_max - f_min) / 8;
                    float sp = f_spent - f_min;
                    float point = sp / range_min_max / 10;
                    percent = (float) (point + 0.1);
                } else if (f_spent == f_min) {
                    percent = 0.1f;
                } else if (f_spent == f_max) {
                    percent = 0.9f;
                } else if (f_spent > f_max) {
                    // Spent at 1.05 × max lands at 0.95; 1.1 × max would give 1.0, but then
                    // percent is no longer below 1 and this block is skipped.
                    percent = (float) ((((f_spent - f_max) / ((f_max * 1.1) - f_max))) / 10 + 0.9);
                }
            }
        }
        // Truncates toward zero, so 0.549 becomes 54; the thumb is rebuilt first so the new
        // drawable shows the current amount.
        _percent = (int) (percent * 100);
        getProgress(_percent);
        _seekBar.setProgress(_percent);

    }

    /**
     * A missing or unparseable min or max counts as 0 here and sends the budget to the
     * single-limit branch.
     */
    private void setItems() {
        String max = "0", min = "0", spent = "0";
        double nMin = 0, nMax = 0;
        String textMin = "", textMax = "";
        try {
            nMin = Double.parseDouble(_budget.getMinAmount());
            nMax = Double.parseDouble(_budget.getMaxAmount());
        } catch (Exception e) {
        }

        //min and max not 0
        if (nMin != 0 && nMax != 0) {
            textMin = _context.getResources().getString(R.string.min);
            textMax = _context.getResources().getString(R.string.max);
            min = _budget.getMinAmount();
            max = _budget.getMaxAmount();
        }
        // min or max is 0
        else {
            min = "0";
            // Parent id 1 keeps the maximum as the bar's top; any other parent uses the minimum as
            // the top and labels it min, leaving the lower label empty.
            if (_budget.getParentId() == 1) {
                max = _budget.getMaxAmount();
                textMax = _context.getResources().getString(R.string.max);
            } else {
                max = _budget.getMinAmount();
                textMax = _context.getResources().getString(R.string.min);

            }
        }
        spent = Validation.decimalValue(_budget.getSumTransaciton());

        _min = min;
        _max = max;
        _spent = spent;
        _textMin = textMin;
        _textMax = textMax;
    }

    /**
     * Colours by the budget's raw min and max, not by the amounts setItems chose. Parent id 2 is
     * red until spent reaches the maximum; other parents are green only inside [min, max].
     */
    private void getProgress(int percent) {
        Drawable mThumb = null, progress;

        double nMin = 0, nMax = 0, nSpent = 0;
        try {
            nMin = Double.parseDouble(_budget.getMinAmount());
            nMax = Double.parseDouble(_budget.getMaxAmount());
            nSpent = Double.parseDouble(_spent);
        } catch (Exception e) {
        }
        if (_budget.getParentId() == 2) {
            if (nSpent < nMax) {
                mThumb = ContextCompat.getDrawable(_context, R.drawable.thumb_seek_bar_red);
                progress = ContextCompat.getDrawable(_context, R.drawable.red_scrubber_progress);
            } else {
                mThumb = ContextCompat.getDrawable(_context, R.drawable.thumb_seek_bar_green);
                progress = ContextCompat.getDrawable(_context, R.drawable.green_scrubber_progress);
            }
        } else {
            if (nSpent < nMin || nSpent > nMax) {
                mThumb = ContextCompat.getDrawable(_context, R.drawable.thumb_seek_bar_red);
                progress = ContextCompat.getDrawable(_context, R.drawable.red_scrubber_progress);
            } else {
                mThumb = ContextCompat.getDrawable(_context, R.drawable.thumb_seek_bar_green);
                progress = ContextCompat.getDrawable(_context, R.drawable.green_scrubber_progress);
            }
        }
        _seekBar.setProgressDrawable(progress);
        // Parsed outside any try, so _spent must hold a numeric string by this point.
        String text = Validation.addComma(Double.parseDouble(_spent));

        Paint p = new Paint();
        p.setTypeface(FontHelper.appFont);

        SharedPreferences preferences = _context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        int fontSize = 14;
        try {
            fontSize = preferences.getInt("fontSize", fontSize);
        } catch (Exception e) {
        }
        // Integer arithmetic: the default 14 gives 35, and 15 gives 37.
        p.setTextSize(fontSize * 5 / 2);
        p.setColor(Color.WHITE);
        int width = (int) p.measureText(text);
        Canvas c = new Canvas();


        int margin = 0;    //For centering inside thumb image
        int distance_left = 0;
        int width_extra = 0;
        int margin_text = 0;
        if (percent > 85) {    // Near the right end, widen the bitmap and shift the label left
            margin = width;
            distance_left = 0;
            width_extra = 0;
            margin_text = -width;
        } else if (percent < 15) {   // Near the left end, widen the bitmap and shift the label right
            margin = width / 2;
            distance_left = width / 2;
            width_extra = width / 2;
            margin_text = width / 2;
        }

        // The bitmap is as wide as the thumb plus the label plus the margin, and 2.5 thumb heights
        // tall. Below 15 the thumb spans width/2 to thumbW + 1.5·width, and the text centre works
        // out to thumbW/2 + width, matching it.
        Bitmap bitmap = Bitmap.createBitmap(mThumb.getIntrinsicWidth() + width + margin,
                mThumb.getIntrinsicHeight() + mThumb.getIntrinsicHeight() * 3 / 2,
                Bitmap.Config.ARGB_8888);

        c.setBitmap(bitmap);

        mThumb.setBounds(distance_left, 0,
                mThumb.getIntrinsicWidth() + width + width_extra, mThumb.getIntrinsicHeight());
        mThumb.draw(c);

        // Canvas height / 5 is about half a thumb height, so subtracting the midpoint of ascent
        // and descent centres the text vertically inside the thumb image.
        int yPos = (int) (c.getHeight() / 5 - ((p.descent() + p.ascent()) / 2));
        c.drawText(text, (bitmap.getWidth() + margin_text - width) / 2, yPos, p);

        _seekBar.setThumb(new BitmapDrawable(_context.getResources(), bitmap));
    }

    public String getMin() {
        return _min;
    }

    public String getMax() {
        return _max;
    }

    public String getTextMin() {
        return _textMin;
    }

    public String getTextMax() {
        return _textMax;
    }

    public int getPercent() {
        return _percent;
    }

}
