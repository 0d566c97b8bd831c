/*
 * Shows a budget's spending on a SeekBar: drawProgressBar reads the bounds and spent total through
 * setItems, maps spending onto a 0 to 100 progress value, then getProgress colors the bar red or
 * green and replaces the thumb with a bitmap carrying the spent amount. The getters return values
 * stored by that pass, so they hold data only after drawProgressBar has run.
 */
package com.milazo.parmismobile.Class.Components;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.SeekBar;

import androidx.core.content.ContextCompat;

import com.milazo.parmismobile.Class.Helper.FontHelper;
import com.milazo.parmismobile.Class.Helper.Validation;
import com.milazo.parmismobile.Model.Objects.Budget;
import com.milazo.parmismobile.R;

public class SeekBarBudget {
    private Context _context;
    private Budget _budget;
    private String _min, _max, _spent, _textMin, _textMax;
    private SeekBar _seekBar;
    /**
     * Spent total parsed in getProgress; null until drawProgressBar has run.
     */
    private Double sum;
    private int _percent;


    public SeekBarBudget(Context context, Budget budget, SeekBar seekBar) {
        this._context = context;
        this._budget = budget;
        _seekBar = seekBar;
    }

    public void drawProgressBar() {

        setItems();

        float pers = 0;
        float s = 0;
        float min = 0;
        float max = 0;
        // A parse failure is swallowed and leaves the remaining values at 0.
        try {
            s = Float.parseFloat(replaceEnglishNumber(_spent));
            max = Float.parseFloat(replaceEnglishNumber(_max));
            min = Float.parseFloat(replaceEnglishNumber(_min));
        } catch (Exception ex) {
        }

        // Placing max at 1/1.1 of the scale leaves the last tenth for overspending; with only a
        // max, 500 spent of 500 gives 500/550, progress 90.
        double n = 1.1 * max;

        pers = (float) (s / n);

        // With both bounds the bar is split piecewise: 0 to min fills the first tenth, min to max
        // the next eight tenths, max to 1.1 x max the last tenth. Example: min 100, max 500, spent
        // 300 gives (300-100)/(400/8)/10 + 0.1 = 0.5, progress 50.
        if (min > 0 && pers < 1 && (float) (min / n) != 0.1) {
            if (s < min) {
                pers = (s / min) / 10;
            } else if (s > min && s < max) {
                pers = (float) ((s - min) /
                        ((max - min) / 8) / 10 + 0.1);
            } else if (s == min)
                pers = 0.1f;
            else if (s == max)
                pers = 0.9f;
            else if (s > max) {
                pers = (float) ((s - max) / (n - max) / 10 + 0.9);
            }
        }

        // Truncates to a whole percent, e.g. 0.909 becomes 90.
        int progressbarWidth = (int) (pers * 100);
        _percent = progressbarWidth;

        getProgress(progressbarWidth);

        _seekBar.setProgress(progressbarWidth);
    }

    private void setItems() {
        double min = 0;
        double max = 0;
        try {
            min = Double.parseDouble(replaceEnglishNumber(_budget.getMinAmount()));
            max = Double.parseDouble(replaceEnglishNumber(_budget.getMaxAmount()));
        } catch (Exception ex) {
        }

        String minst = "";
        String maxst = "";
        String min_tv = "";
        String max_tv = "";
        // When either bound is zero or unparseable, only one bound is shown, in the max slot:
        // parent 1 shows the max amount with the max label, any other parent the min amount with
        // the min label, and the low end reads 0 with no label.
        if (min == 0 || max == 0) {
            if (_budget.getParentId() == 1) {
                maxst = _budget.getMaxAmount();
                max_tv = _context.getResources().getString(R.string.max);
            } else {
                maxst = _budget.getMinAmount();
                max_tv = _context.getResources().getString(R.string.min);
            }
            min_tv = "";
            minst = "0";
        } else {
            min_tv = _context.getResources().getString(R.string.min);
            max_tv = _context.getResources().getString(R.string.max);
            minst = _budget.getMinAmount();
            maxst = _budget.getMaxAmount();
        }

        String s = Validation.decimalValue(_budget.getSumTransaciton());

        this._min = minst;
        this._max = maxst;
        this._spent = s;

        this._textMin = min_tv;
        this._textMax = max_tv;
    }

    private void getProgress(int progress) {
        double min = 0;
        double max = 0;
        double spent = 0;
        try {
            min = Double.parseDouble(replaceEnglishNumber(_budget.getMinAmount()));
            max = Double.parseDouble(replaceEnglishNumber(_budget.getMaxAmount()));
            spent = Double.parseDouble(replaceEnglishNumber(_spent));
        } catch (Exception ignored) {
        }
        sum = spent;
        Drawable thumb;
        Drawable pro;
        Paint paint = new Paint();
        paint.setTypeface(FontHelper.appFont);
        SharedPreferences pref = _context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);

        int fontSize = -1;
        try {
            fontSize = pref.getInt("fontSize", -1);
        } catch (Exception ex) {
        }

        paint.setTextSize(45);
        paint.setColor(_context.getResources().getColor(R.color.textTitle));

        //set red
        if (_budget.getParentId() == 2) {
            if (spent < (max == 0 ? min : max)) {
                thumb = ContextCompat.getDrawable(_context, R.drawable.thumb_seek_bar_red);
                pro = ContextCompat.getDrawable(_context, R.drawable.red_scrubber_progress);
            } else {
                thumb = ContextCompat.getDrawable(_context, R.drawable.thumb_seek_bar_green);
                pro = ContextCompat.getDrawable(_context, R.drawable.green_scrubber_progress);
                paint.setColor(_context.getResources().getColor(R.color.textTitle));
            }
        } else {
            if (spent < min || spent > max) {
                thumb = ContextCompat.getDrawable(_context, R.drawable.thumb_seek_bar_red);
                pro = ContextCompat.getDrawable(_context, R.drawable.red_scrubber_progress);
            } else {
                thumb = ContextCompat.getDrawable(_context, R.drawable.thumb_seek_bar_green);
                pro = ContextCompat.getDrawable(_context, R.drawable.green_scrubber_progress);
                paint.setColor(_context.getResources().getColor(R.color.textTitle));
            }
        }


        _seekBar.setProgressDrawable(pro);
        // The label is the spent value with thousands separators, after digit normalization.
        String text = Validation.addComma(Double.parseDouble(replaceEnglishNumber(_spent)));
        int textWidth = (int) paint.measureText(text);

        Canvas c = new Canvas();
        int xPadding = 0, widthDiff = 0, textOffset = 0, boundsExtra = 0;

        // Shift the label so it stays inside the bar near both ends
        if (progress > 85) {
            // Near the end the bitmap grows by the text width on the right; as the SeekBar centers
            // the thumb drawable on the progress point, the drawing and label shift left.
            textOffset = -textWidth;
            widthDiff = textWidth;
        } else if (progress < 15) {
            // Near the start the bitmap grows by half the text width and the thumb is drawn from
            // that offset, shifting the drawing right of the progress point.
            widthDiff = textWidth / 2;
            xPadding = widthDiff;
            boundsExtra = xPadding;
            textOffset = boundsExtra;
        }

        int imgWidth = thumb.getIntrinsicWidth() + textWidth + widthDiff;
        // Three thumb heights tall; the thumb fills only the top third.
        int imgHeight = thumb.getIntrinsicHeight() + thumb.getIntrinsicHeight() * 2;


        Bitmap bmp = Bitmap.createBitmap(

                imgWidth,
                imgHeight,

                Bitmap.Config.ARGB_8888);
        c.setBitmap(bmp);
        thumb.setBounds(xPadding, 0, thumb.getIntrinsicWidth() + textWidth + boundsExtra, thumb.getIntrinsicHeight());
        thumb.draw(c);

        // Centers the text vertically on one fifth of the bitmap height, which lies inside the
        // thumb drawn at the top.
        int y = (int) (c.getHeight() / 5 - (paint.descent() + paint.ascent()) / 2);
        c.drawText(text, (bmp.getWidth() + textOffset - textWidth) / 2, y, paint);
        _seekBar.setThumb(new BitmapDrawable(_context.getResources(), bmp));
    }

    /**
     * Maps Arabic-Indic digits to ASCII so amounts parse with Float and Double; other characters
     * pass through unchanged.
     */
    private String replaceEnglishNumber(String str) {
        str = str.replace("٠", "0");
        str = str.replace("١", "1");
        str = str.replace("٢", "2");
        str = str.replace("٣", "3");
        str = str.replace("٤", "4");
        str = str.replace("٥", "5");
        str = str.replace("٦", "6");
        str = str.replace("٧", "7");
        str = str.replace("٨", "8");
        str = str.replace("٩", "9");

        // Persian digits are replaced with English digits as well.
        str = str.replace("۰", "0");
        str = str.replace("۱", "1");
        str = str.replace("۲", "2");
        str = str.replace("۳", "3");
        str = str.replace("۴", "4");
        str = str.replace("۵", "5");
        str = str.replace("۶", "6");
        str = str.replace("۷", "7");
        str = str.replace("۸", "8");
        str = str.replace("۹", "9");

        return str;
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

    public Double getSpent() {
        return sum;
    }
}
