/*
 * Draws a pie chart of GaugeSegment slices as filled wedges with white edge lines and a centred
 * text label on each slice, and lets a touch pick a slice. setDate lays the caller's slices out
 * clockwise from 270 degrees, which is the top in Android's arc angles. It stores copies in
 * slices, clears the selection, tells clickListener and posts redrawTask. onMeasure fills width,
 * height, radius, center and both bounds rectangles, and onDraw and onTouchEvent read them, so the
 * geometry is only meaningful after a measure pass. onTouchEvent turns the touch point into an
 * angle, stores the index of the matching slice in selectedIndex, reports it and requests a
 * redraw, and onDraw then draws that slice larger.
 */
package com.milazo.parmismobile.Class.Components;

import notify.LocaleProvider;

import app.ui.effects.RunnableDispatcher;

import theme.ThemeUtils;

import app.budget.indicator.GaugeSegment;
import app.budget.indicator.ProgressChangeListener;

import fonts.FontHolder;

import digits.DigitConverter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.milazo.parmismobile.Class.Localize.LocaleTypes;
import com.milazo.parmismobile.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public class PieView extends View {

    /**
     * Holds copies built by setDate, not the caller's objects. Each copy starts with currentAngle
     * equal to targetAngle at the slice start, and startAngle and offset hold the slice's full
     * range.
     */
    public final ArrayList<GaugeSegment> slices;
    /**
     * -999 means no slice is selected. setDate sets it, and so does onTouchEvent when no slice
     * range contains the touch; the same value is passed to clickListener.
     */
    public int selectedIndex = -999;
    public final Paint fillPaint;
    public final Paint linePaint;
    public final Paint textPaint;
    public final RectF normalBounds;
    public final RectF selectedBounds;
    public final Point center;
    public int width;
    public int height;
    public int radius;
    /**
     * These defaults are replaced in the constructor by resource colours. onDraw reads
     * sliceColors[index % 5], so the array must keep at least five entries.
     */
    public int[] sliceColors = {Color.parseColor("#009245"), Color.parseColor("#B10000"), Color.parseColor("#B17D00"), Color.parseColor("#869200"), Color.parseColor("#428500")};

    /**
     * The constructor always sets this to true, so onDraw always takes the percentage branch for
     * labels other than the fixed one.
     */
    public final boolean percentMode;
    /**
     * setDate removes any pending run of redrawTask before posting it, so at most one run from
     * setDate is queued at a time.
     */
    public final RunnableDispatcher redrawTask = new RunnableDispatcher(this, 15);    public ProgressChangeListener clickListener;

    public PieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.percentMode = true;

        sliceColors = new int[] {
                context.getResources().getColor(R.color.pie_view_1_color),
                context.getResources().getColor(R.color.pie_view_2_color),
                context.getResources().getColor(R.color.pie_view_3_color),
                context.getResources().getColor(R.color.pie_view_4_color),
                context.getResources().getColor(R.color.pie_view_5_color)
        };

        this.slices = new ArrayList();
        this.fillPaint = new Paint();
        this.fillPaint.setAntiAlias(true);
        this.fillPaint.setColor(Color.GRAY);
        this.linePaint = new Paint(this.fillPaint);
        this.linePaint.setColor(Color.WHITE);
        this.linePaint.setStrokeWidth(2.0F);
        this.textPaint = new Paint();
        this.textPaint.setAntiAlias(true);
        this.textPaint.setColor(Color.WHITE);
        // The label size is 11sp converted to pixels for the current display.
        this.textPaint.setTextSize(ThemeUtils.spToPx(this.getContext(), 11.0F));
        this.textPaint.setStrokeWidth(5.0F);

        // EnglishUS and ArabicSaudi both use primaryTypeface; every other locale type falls back
        // to defaultTypeface.
        LocaleTypes localeType = LocaleProvider.getLocaleType();
        if (localeType == LocaleTypes.EnglishUS) {
            this.textPaint.setTypeface(FontHolder.primaryTypeface);
        } else if(localeType == LocaleTypes.ArabicSaudi){
            this.textPaint.setTypeface(FontHolder.primaryTypeface);
        } else
        {
            this.textPaint.setTypeface(FontHolder.defaultTypeface);
        }

        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.center = new Point();
        this.normalBounds = new RectF();
        this.selectedBounds = new RectF();
    }

    public PieView(Context context) {
        this(context, (AttributeSet)null);
    }

    /**
     * Draws one slice edge from center out to the point at the given angle. The end point is
     * measured from (height/2, height/2) on both axes. Selected slices use height/2 as the length
     * so their edges reach the larger selectedBounds.
     */
    public final void drawRadius(Canvas canvas, float angle, boolean drawHalfRadius) {
        byte signum;
        // The sign plus Math.abs(sin) gives y = height/2 + r*sin(angle), which follows Android's
        // y-down, clockwise angles. For angle 270: 270 % 360 lies in (180, 360), so signum is -1;
        // cos is 0 and abs(sin) is 1, so the line ends at (height/2, height/2 - r), straight up.
        if (angle % 360.0F > 180.0F && angle % 360.0F < 360.0F) {
            signum = -1;
        } else {
            signum = 1;
        }

        int adaptiveRadius;
        if (drawHalfRadius) {
            adaptiveRadius = this.height / 2;
        } else {
            adaptiveRadius = this.radius;
        }

        float ctorso_x = (float)((double)(this.height / 2) + (double)adaptiveRadius * Math.cos(Math.toRadians((double)(-angle))));
        float cotangent_y = (float)((double)(this.height / 2) + (double)(signum * adaptiveRadius) * Math.abs(Math.sin(Math.toRadians((double)(-angle)))));
        canvas.drawLine((float)this.center.x, (float)this.center.y, ctorso_x, cotangent_y, this.linePaint);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // With no slices nothing is drawn.
        if (!this.slices.isEmpty()) {
            int index = 0;
            Iterator<GaugeSegment> sliceIterator = this.slices.iterator();

            while(sliceIterator.hasNext()) {
                GaugeSegment slice = sliceIterator.next();
                // selectedBounds covers almost the whole view, so the selected wedge is drawn
                // bigger than normalBounds allows for the others.
                boolean isSelected = this.selectedIndex == index;
                RectF bounds;
                if (isSelected) {
                    bounds = this.selectedBounds;
                } else {
                    bounds = this.normalBounds;
                }

                // The colours repeat every five slices.
                this.fillPaint.setColor(this.sliceColors[index % 5]);
                // useCenter is true, so each arc is closed to the centre and forms a wedge. The
                // wedge always spans the full sweepAngle, while the edge lines use currentAngle
                // and targetAngle.
                canvas.drawArc(bounds, slice.currentAngle, slice.sweepAngle, true, this.fillPaint);
                // The "no data" slice shows its label instead of a percentage
                if(slice.label == "\u062f\u0627\u062f\u0647 \u0627\u06cc \u0648\u062c\u0648\u062f \u0646\u062f\u0627\u0631\u062f") {

                    if (slice.label != null) {
                        // The label sits at half the radius on the bisector of the slice range.
                        // For currentAngle 270 and targetAngle 360 the average is 315, signum is
                        // -1, and the text lands about 0.35r right of and 0.35r above (height/2,
                        // height/2).
                        float average = (slice.currentAngle + slice.targetAngle) / 2;
                        byte signum;
                        if (average % 360.0F > 180.0F && average % 360.0F < 360.0F)
                            signum = -1;
                        else
                            signum = 1;

                        float torso_x = (float) ((double) (this.height / 2) + (double) (radius / 2.0) * Math.cos(Math.toRadians((double) (-average))));
                        float cotangent_y = (float) ((double) (this.height / 2) + (double) (signum * (radius / 2.0)) * Math.abs(Math.sin(Math.toRadians((double) (-average)))));
                        canvas.drawText(slice.label, torso_x, cotangent_y, this.textPaint);
                    }
                }else {
                    // String.format uses Locale.US, so the text has ASCII digits and a '.'
                    // separator. The steps below turn any localized text back into ASCII so it
                    // can be parsed.
                    if (this.percentMode) {
                        // localeID defaults to 10. Both 0 and 10 give Persian, 20 gives English
                        // and 30 gives Arabic, and any other value keeps the Persian locale set
                        // just above.
                        SharedPreferences settings = this.getContext().getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
                        int locale = settings.getInt("localeID", 10);
                        Locale selectedLanguage = new Locale("fa");
                        switch (locale) {
                            case 0:
                            case 10:
                                selectedLanguage = new Locale("fa");
                                break;
                            case 20:
                                selectedLanguage = new Locale("en");
                                break;
                            case 30:
                                selectedLanguage = new Locale("ar");
                                break;
                        }

                        // The percentage is the sweep's share of 360 degrees. For example, a sweep
                        // of 90 gives "25.00%", which the next steps reduce to "25.00".
                        String ar = String.format(Locale.US, "%.2f", slice.sweepAngle / 360.0F * 100.0F) + "%";
                        ar = ar == null ? "0" : ar;
                        ar = ar.trim().replace("%", "").replace(",", "");
                        // U+066B is the Arabic decimal separator.
                        ar = ar.replace('\u066b', '.');
                        // Convert Persian and Arabic-Indic digits to ASCII digits
                        if (ar != null) {
                            StringBuilder builder = new StringBuilder();
                            for (char digit : ar.toCharArray()) {
                                // Each range has a fixed offset from ASCII '0'. For example, 1781
                                // - 1728 = 53, which is '5', and 1637 - 1584 = 53 as well.
                                if (digit >= 1776 && digit <= 1785) {
                                    builder.append((char) (digit - 1728));
                                } else if (digit >= 1632 && digit <= 1641) {
                                    builder.append((char) (digit - 1584));
                                } else {
                                    builder.append(digit);
                                }
                            }
                            ar = builder.toString();
                        }
                        // If parsing fails, number stays 0 and the label reads as 0 percent.
                        double number = 0.0D;

                        try {
                            number = Double.parseDouble(DigitConverter.normalizeDigits(ar));
                        } catch (NumberFormatException ignored) {
                        }

                        DecimalFormatSymbols dfs = new DecimalFormatSymbols(selectedLanguage);
                        // The pattern groups thousands and keeps at most two decimals, dropping
                        // trailing zeros: 25.00 becomes "25" and 12.50 becomes "12.5". The chosen
                        // locale's symbols are used.
                        DecimalFormat df = new DecimalFormat("#,##0.##", dfs);
                        ar = df.format(number) + "%";
                        float average = (float) ((double) (slice.currentAngle + slice.targetAngle) / 2.0D);
                        byte signum;
                        if (average % 360.0F > 180.0F && average % 360.0F < 360.0F) {
                            signum = -1;
                        } else {
                            signum = 1;
                        }

                        float torso_x = (float) ((double) (this.height / 2) + (double) (radius / 2.0) * Math.cos(Math.toRadians((double) (-average))));
                        float cotangent_y = (float) ((double) (this.height / 2) + (double) (signum * (radius / 2.0)) * Math.abs(Math.sin(Math.toRadians((double) (-average)))));
                        canvas.drawText(ar, torso_x, cotangent_y, this.textPaint);
                    }
                }

                // Both edges of every slice are drawn, so an edge shared by two neighbouring
                // slices is drawn twice.
                drawRadius(canvas, slice.currentAngle, isSelected);
                drawRadius(canvas, slice.targetAngle, isSelected);
                ++index;
            }

        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width and height specs are resolved in turn, and the height result may depend on the
        // width already chosen.
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int parentWidth = MeasureSpec.getMode(widthMeasureSpec);
        switch(parentWidth) {
            // A wrap_content width is the screen's width, capped at what the parent allows.
            case View.MeasureSpec.AT_MOST:
                measuredWidth = Math.min(this.getResources().getDisplayMetrics().widthPixels, measuredWidth);
                break;
            case View.MeasureSpec.EXACTLY:
                break;
            default:
                // An UNSPECIFIED width gives 0, which then also collapses the radius.
                measuredWidth = 0;
                break;
        }

        this.width = measuredWidth;
        // The variable names are reused here. An AT_MOST height is capped at the width, and an
        // UNSPECIFIED height equals the width, so in both cases the view is square.
        measuredWidth = MeasureSpec.getSize(heightMeasureSpec);
        parentWidth = MeasureSpec.getMode(heightMeasureSpec);
        switch(parentWidth) {
            case View.MeasureSpec.AT_MOST:
                measuredWidth = Math.min(this.width, measuredWidth);
                break;
            case View.MeasureSpec.EXACTLY:
                break;
            default:
                measuredWidth = this.width;
                break;
        }

        this.height = measuredWidth;
        // A margin of width/16 is kept around the circle. For a width of 320: the margin is 20,
        // the radius is 140, the centre is (160, 160) and normalBounds runs from 20 to 300. The
        // centre uses the same value for x and y, so in a view taller than it is wide the circle
        // sits at the top.
        parentWidth = this.width/16;
        this.radius = this.width / 2 - parentWidth;
        parentWidth += this.radius;
        this.center.set(parentWidth, parentWidth);
        this.normalBounds.set((float)(this.center.x - this.radius), (float)(this.center.y - this.radius), (float)(this.center.x + this.radius), (float)(this.center.y + this.radius));

        // selectedBounds is inset only 2 pixels from the view edges. In a 320x320 view the
        // selected wedge therefore has radius 158 against 140 for the others.
        this.selectedBounds.set(2.0F, 2.0F, (float)(this.width - 2), (float)(measuredWidth - 2));
        this.setMeasuredDimension(this.width, this.height);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN and ACTION_MOVE change the selection. Returning true for every
        // action keeps the move events coming.
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            int posX = (int)event.getX();
            int posY = (int)event.getY();
            // atan2 takes dx first, so the angle is measured from the +y axis.
            double touchRadian = Math.atan2((double)(posX - this.center.x), (double)(posY - this.center.y));
            // Together with the next line this gives touchAngle = 450 - degrees, which falls in
            // [270, 630), the same range setDate uses. Touches at the top, right, bottom and left
            // give 270, 360, 450 and 540.
            double touchAngle = touchRadian * 180.0D / (3.141592653589793D) - 180.0D;
            touchAngle = -touchAngle + 270.0D;
            int index = 0;
            Iterator<GaugeSegment> sliceIterator = this.slices.iterator();

            // Find the slice whose angle range contains the touch point
            while (true) {
                if (!sliceIterator.hasNext()) {
                    // If no slice range contains the angle, the selection becomes -999.
                    index = -999;
                    break;
                }
                GaugeSegment slice = sliceIterator.next();
                // Both ends are inclusive, so a touch exactly on a shared edge selects the earlier
                // slice.
                if (touchAngle >= slice.currentAngle && touchAngle <= slice.targetAngle) {
                    break;
                }
                ++index;
            }

            this.selectedIndex = index;
            if (this.clickListener != null) {
                this.clickListener.onValueChanged(index);
            }

            this.postInvalidate();
            return true;
        } else {
            return true;
        }
    }

    public void setOnPieClickListener(ProgressChangeListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Writes currentAngle and targetAngle into the caller's slices before copying them. For sweeps
     * of 90 and 270, the first slice covers 270 to 360 and the second covers 360 to 630.
     */
    public void setDate(ArrayList<GaugeSegment> slices) {
        float current = 270.0F;
        Iterator<GaugeSegment> sliceIterator = slices.iterator();

        while(sliceIterator.hasNext()) {
            GaugeSegment slice = sliceIterator.next();
            float target = current + slice.sweepAngle;
            slice.currentAngle = current;
            slice.targetAngle = target;
            current = target;
        }

        // The old slices are dropped and the selection is reset before the new copies are added.
        // Listeners therefore see -999 on every data change.
        this.slices.clear();
        this.selectedIndex = -999;
        if (this.clickListener != null) {
            this.clickListener.onValueChanged(-999);
        }

        this.postInvalidate();
        if (!slices.isEmpty()) {
            sliceIterator = slices.iterator();

            while(sliceIterator.hasNext()) {
                GaugeSegment slice = sliceIterator.next();
                float maxAngle = slice.currentAngle;
                // Each copy starts with a zero-width range at the slice start. startAngle holds the
                // start and offset holds the end angle.
                GaugeSegment pieSlice = new GaugeSegment();
                pieSlice.currentAngle = maxAngle;
                pieSlice.targetAngle = maxAngle;
                pieSlice.startAngle = slice.currentAngle;
                pieSlice.offset = slice.targetAngle;
                pieSlice.sweepAngle = slice.sweepAngle;
                pieSlice.label = slice.label;
                this.slices.add(pieSlice);
            }
        }else{
            this.slices.clear();
        }

        // Any queued run is removed first, so repeated setDate calls do not stack redraw runs.
        this.removeCallbacks(redrawTask);
        this.post(redrawTask);
    }
}
