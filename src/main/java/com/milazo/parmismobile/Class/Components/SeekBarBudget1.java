/*
 * Turns a budget's minimum, maximum and spent amounts into the position and thumb of an
 * IndicatorSeekBar. drawProgressBar is the entry point: setItems chooses bounds, labels and the
 * bar's range, a piecewise percent is computed, then getProgress picks a red or green thumb, may
 * change the bar's max, and renders the spent amount into a bitmap thumb before the progress is
 * set. Amounts arrive as strings that may use Arabic-Indic or Persian digits, so parsing goes
 * through replaceEnglishNumber first. The getters return meaningful values only after
 * drawProgressBar has run.
 */
package com.milazo.parmismobile.Class.Components;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.milazo.parmismobile.Class.Helper.FontHelper;
import com.milazo.parmismobile.Class.Helper.Validation;
import com.milazo.parmismobile.Model.Objects.Budget;
import com.milazo.parmismobile.R;
import com.warkiz.widget.IndicatorSeekBar;

public class SeekBarBudget1 {
    private String _max;
    private String _min;
    /**
     * Whole percent truncated from the float computed in drawProgressBar; it can exceed 100 when
     * spent is beyond the bar's scale.
     */
    private int _percent;
    private String _spent;
    private String _textMax;
    private String _textMin;
    /**
     * Spent amount as parsed in getProgress; stays null until drawProgressBar has run, so getSpent
     * returns null before then.
     */
    private Double sum;
    private Context _context;
    private Budget _budget;
    private IndicatorSeekBar _seekBar;

    public SeekBarBudget1(Context context, Budget budget, IndicatorSeekBar seekBar){
        this._context = context;
        this._budget = budget;
        this._seekBar = seekBar;
    }

    public void drawProgressBar(){
        setItems();
        float spent = 0;
        float max = 0;
        float min = 0;
        // Exceptions are swallowed, so any amount that fails to parse stays 0.
        try {
            spent = Float.parseFloat(replaceEnglishNumber(_spent));
            max = Float.parseFloat(replaceEnglishNumber(_max));
            min = Float.parseFloat(replaceEnglishNumber(_min));
        }catch (Exception ex){

        }
        // Default mapping places max at about 91% of the bar; with max 1000 and spent 600 it gives
        // 600 / 1100, about 0.545.
        float percent = (float) (spent / (max * 1.10));
        // With a positive min and spent under 1.1 times max, the bar is split piecewise: 0 to min
        // maps to 0 to 0.10, min to max to 0.10 to 0.90, and max to 1.1 times max to 0.90 to 1.0.
        // When setItems has set min to "0", the default mapping above stays.
        if(min > 0 && percent < 1 && ((float) (min / (max * 1.10))) != 0.10){
            if(spent < min){
                percent = spent / min / 10;
            }else if(spent > min && spent < max){
                // Example: min 200, max 1000, spent 600 gives 400 / 100 / 10 + 0.10 = 0.50.
                percent = (float) ((spent - min) / ((max - min) / 8) / 10 + 0.10);
            }else if(spent == min){
                percent = (float) (0.10);
            }else if(spent == max){
                percent = (float) (0.90);
            }else if(spent > max){
                // Example: max 1000, spent 1050 gives 50 / 100 / 10 + 0.90 = 0.95.
                percent = (float) ((spent - max) / (max * 1.10 - max) / 10 + 0.90);
            }

        }
        // Truncates toward zero, so 0.545 becomes 54.
        this._percent = (int)(percent * 100);
        // getProgress must run before the next line because it can change the bar's max, and the
        // progress is scaled from whatever max it leaves; with max 1000 and percent 50 the
        // progress is 500.
        getProgress(this._percent);
        this._seekBar.setProgress(this._percent * this._seekBar.getMax() / 100);
    }
    /**
     * If either bound is 0 or unparsable, only one bound is shown: parent id 1 uses the max amount
     * labeled max, any other id uses the min amount as the upper bound labeled min, with min "0"
     * and no min label. With both bounds set, both amounts and both labels are used. The bar's
     * range is then set to 0 through _max.
     */
    private void setItems() {
        String max, min, spent;
        String textMax, textMin;
        double dMin = 0 , dMax = 0;
        try {
            dMin = Double.parseDouble(replaceEnglishNumber(this._budget.getMinAmount()));
            dMax = Double.parseDouble(replaceEnglishNumber(this._budget.getMaxAmount()));
        } catch (Exception e) {

        }
        if (dMin == 0 || dMax == 0) {
            if (_budget.getParentId() == 1) {
                textMax = _context.getResources().getString(R.string.max);
                max = this._budget.getMaxAmount();
                min = "0";
                textMin = "";
            } else {
                textMax = _context.getResources().getString(R.string.min);
                max = this._budget.getMinAmount();
                min = "0";
                textMin = "";
            }
        }
        else{
            textMax = _context.getResources().getString(R.string.max);
            textMin = _context.getResources().getString(R.string.min);
            max = this._budget.getMaxAmount();
            min = this._budget.getMinAmount();
        }

            // Spent comes from the budget's transaction sum run through Validation.decimalValue;
            // getProgress later normalizes its decimal separator.
            spent = Validation.decimalValue(this._budget.getSumTransaciton());

            this._min = min;
            this._max = max;
            this._spent = spent;
            this._textMin = textMin;
            this._textMax = textMax;
            _seekBar.setMin(0);
            _seekBar.setMax(Float.parseFloat(replaceEnglishNumber(_max.toString())));
    }
    /**
     * Picks the thumb drawable and the bar range. With parent id 2, spent below max (min when no
     * max is set) gives red and range 0 to max; otherwise green and range 0 to spent. Other ids
     * turn red and widen the range to max plus spent when spent is outside min to max.
     */
    private void getProgress(int valueProgress) {

        // Bounds are parsed again from the budget rather than taken from _min and _max, so here a
        // missing bound reads as 0 even when setItems substituted another amount.
        double dSpent = 0;
        double dMin = 0;
        double dMax = 0;
        try{
            dMin = Double.parseDouble(replaceEnglishNumber(_budget.getMinAmount()));
            dMax = Double.parseDouble(replaceEnglishNumber(_budget.getMaxAmount()));
            dSpent = Double.parseDouble(replaceEnglishNumber(_spent));
        }catch (Exception e){

        }
        Paint p = new Paint();
        p.setTypeface(FontHelper.appFont);
        SharedPreferences sp = _context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        try {
            sp.getInt("fontSize", -1);
        } catch (Exception ex) {
        }

        // The thumb label uses a fixed size of 45 pixels.
        int textSize = 45;
        p.setTextSize(textSize);

        p.setColor(_context.getResources().getColor(R.color.textTitle));
        sum = dSpent;

        _seekBar.setMin(0);
        Drawable drawable = null;
        if (_budget.getParentId() == 2) {
            if (dSpent < (dMax == 0 ? dMin : dMax)) {
                drawable = ContextCompat.getDrawable(_context,R.drawable.thumb_seek_bar_red);
                ContextCompat.getDrawable(_context,R.drawable.red_scrubber_progress);
                _seekBar.setMax(Float.parseFloat(replaceEnglishNumber(_max.toString())));
            } else {
                drawable = ContextCompat.getDrawable(_context,R.drawable.thumb_seek_bar_green);
                ContextCompat.getDrawable(_context,R.drawable.green_scrubber_progress);
                p.setColor(_context.getResources().getColor(R.color.textTitle));
                _seekBar.setMax(Float.parseFloat(sum.toString()));
            }
        } else {
            if (dSpent < dMin || dSpent > dMax) {
                _seekBar.setMax(Float.parseFloat(replaceEnglishNumber(_max.toString())) + Float.parseFloat(sum.toString()));
                drawable = ContextCompat.getDrawable(_context,R.drawable.thumb_seek_bar_red);
                ContextCompat.getDrawable(_context,R.drawable.red_scrubber_progress);
            } else {
                drawable = ContextCompat.getDrawable(_context,R.drawable.thumb_seek_bar_green);
                ContextCompat.getDrawable(_context,R.drawable.green_scrubber_progress);
                p.setColor(_context.getResources().getColor(R.color.textTitle));
            }

        }

        // Turns the Arabic decimal separator and any comma into a dot so that Double.parseDouble
        // below accepts the value.
        if(_spent.contains("٫")){
            _spent = _spent.replace("٫", ".");
        }
        if(_spent.contains(",")){
            _spent = _spent.replace(",", ".");
        }


        try {
            String title = Validation.addCommac(Double.parseDouble(replaceEnglishNumber(_spent)));
            int textWidth = (int) p.measureText(title);
            Bitmap bit = null;
            int left = 0;
            int top = 0;
            int right = 0;
            int boundsRight = 0;
            int offsetX = 0;
            Canvas c = new Canvas();
            // Near either end the bitmap gets extra width and the background is offset. With text
            // width 100 and drawable width 40: above 85 the bitmap is 240 wide, background 0 to
            // 140, text at x 20; below 15 it is 190 wide, background 50 to 190, text at x 70;
            // otherwise it is 140 wide, background 0 to 140, text at x 20.
            if(valueProgress > 85){
                left = 0;
                top = 0;
                right = textWidth;
                boundsRight = 0;
                offsetX = -textWidth;
            }else if(valueProgress < 15){
                right = textWidth/2;
                offsetX = textWidth/2 ;
                left = textWidth/2;
                boundsRight = textWidth/2;
            }else{
                right = 0;
                offsetX = 0 ;
                left = 0;
                boundsRight = 0;
            }
            // create the bitmap

            bit  = Bitmap.createBitmap(textWidth + drawable.getIntrinsicWidth()+right, drawable.getIntrinsicHeight() + (drawable.getIntrinsicHeight() * 3 / 2), Bitmap.Config.ARGB_8888);

            // set background drawable to canvas and draw text on

            c.setBitmap(bit);
            drawable.setBounds(left, top, textWidth + drawable.getIntrinsicWidth() + boundsRight, drawable.getIntrinsicHeight());
            drawable.draw(c);
            // The bitmap is 2.5 times the drawable's height and the background fills the top, so
            // height / 5 is half the background's height; subtracting half of descent plus ascent
            // centers the text on that line. For example, drawable height 40 gives a bitmap 100
            // high and a center line at 20.
            int y = (int) (c.getHeight() / 5 - (p.descent() + p.ascent()) / 2) ;
            c.drawText(title, (bit.getWidth() + offsetX - textWidth)  / 2, y, p);
            _seekBar.setThumbDrawable(new BitmapDrawable(_context.getResources(), bit));

        } catch (Exception ex) {

            // Any failure while formatting or drawing is only printed, and the bar keeps its
            // previous thumb.
            ex.printStackTrace();
        }
    }
    /**
     * Maps Arabic-Indic and Persian digit characters to ASCII digits and leaves every other
     * character unchanged.
     */
    private String replaceEnglishNumber(String str){
        return str.replace("٠", "0")
                .replace("١", "1")
                .replace("٢", "2")
                .replace("٣", "3")
                .replace("٤", "4")
                .replace("٥", "5")
                .replace("٦", "6")
                .replace("٧", "7")
                .replace("٨", "8")
                .replace("٩", "9")

                .replace("۰", "0")
                .replace("۱", "1")
                .replace("۲", "2")
                .replace("۳", "3")
                .replace("۴", "4")
                .replace("۵", "5")
                .replace("۶", "6")
                .replace("۷", "7")
                .replace("۸", "8")
                .replace("۹", "9");
    }

    /**
     * These values come from the last setItems call and are null until drawProgressBar runs.
     */
    public String getMin(){
        return this._min;
    }

    public String getMax(){
        return this._max;
    }

    public String getTextMin(){
        return this._textMin;
    }
    public String getTextMax(){
        return this._textMax;
    }

    /**
     * Returns 0 until drawProgressBar has run.
     */
    public int getPercent(){
        return this._percent;
    }

    public Double getSpent (){
        return this.sum;
    }
}
