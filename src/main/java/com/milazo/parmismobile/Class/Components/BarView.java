/*
 * Custom view that draws one vertical bar per value and a slanted label under each bar.
 * setDataList turns values into fractions and posts the helper runnable, which moves barFractions
 * toward them over time; onDraw paints from the current barFractions. setBottomTextList sets the
 * labels, narrows the bar step and reserves bottom room based on label height. onMeasure sizes the
 * width from the label count, so labels should be set for the view to ask for width.
 */
package com.milazo.parmismobile.Class.Components;

import app.ui.effects.RunnableDispatcher;

import theme.ThemeUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class BarView extends View {

    public final Paint barPaint;
    public final Paint highlightPaint;
    public final Paint labelPaint;
    /**
     * Each entry is the empty share at the top of a bar: 0 fills the bar with the highlight, 1
     * leaves it unfilled.
     */
    public final ArrayList<Float> barFractions;
    public ArrayList<String> bottomTextList;
    public final Rect rect;
    public final int topPadding;
    public final int barWidth;
    public final int minBarStep;
    public final int bottomPadding;
    /**
     * Starts at 50dp and drops to minBarStep after the labels are set; used as the drawn bar
     * width.
     */
    public int barStep;
    public int textDescent;
    /**
     * Space kept below the bars for labels; it only grows, never shrinks.
     */
    public int bottomMargin;
    public ArrayList valueList;

    public final RunnableDispatcher helper;

    public BarView(Context context){
        this(context, null);
    }

    public BarView(Context context, AttributeSet attr) {
        super(context, attr);
        int textColor = Color.parseColor("#9B9A9B");
        int barColor = Color.parseColor("#FFFFFF");
        int highlightColor = Color.parseColor("#AD9A5F");
        bottomTextList = new ArrayList<String>();
        helper = new RunnableDispatcher(this,13);
        barPaint = new Paint();
        barPaint.setAntiAlias(true);
        barPaint.setColor(barColor);
        highlightPaint = new Paint(barPaint);
        highlightPaint.setColor(highlightColor);
        rect = new Rect();
        topPadding = ThemeUtils.dpToPx(context, 5);
        int valueSize =10;
        int valueTextSize = ThemeUtils.spToPx(context, valueSize);
        barStep = ThemeUtils.dpToPx(context, 50);
        minBarStep = ThemeUtils.dpToPx(context, 42);
        barWidth = ThemeUtils.dpToPx(context, 30);
        bottomPadding =  ThemeUtils.dpToPx(context, 5);
        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setColor(textColor);
        labelPaint.setTextSize(valueTextSize);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        barFractions = new ArrayList<Float>();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if(barFractions != null && !barFractions.isEmpty()) {
            int i=1;
            for (Float barFraction : barFractions) {
                // For bar i, from 1, left is barStep*(i-1)+barWidth*i and right
                // (barStep+barWidth)*i, so each bar is barStep wide with a barWidth gap before it;
                // with 50 and 30 px, bar 1 spans 30 to 80 and bar 2 spans 110 to 160.
                rect.set((barStep*(i-1)+barWidth*i), topPadding,
                        (barStep+barWidth)*i, getHeight() - bottomMargin - bottomPadding);
                canvas.drawRect(rect, barPaint);
                int leftMargin = barStep*(i-1)+barWidth*i;
                int maxHeight = getHeight() - topPadding - bottomMargin - bottomPadding;
                // The highlight top is moved down by the fraction of the usable height; a fraction
                // of 0.75 with 200 px usable starts 150 px down, filling the lowest quarter.
                rect.set(leftMargin, topPadding + (int) (maxHeight *
                                barFractions.get(i-1)),
                        (barStep+barWidth)*i,
                        getHeight() - bottomMargin - bottomPadding);

                canvas.drawRect(rect, highlightPaint);
                i++;
            }
        }
        if (bottomTextList != null &&!bottomTextList.isEmpty()) {
            int j=1;
            for (String bottomText : bottomTextList) {
                // Saving and restoring around each label keeps the rotation from piling up from
                // one label to the next.
                canvas.save();
                // Labels are placed half a step in from the bar's left edge, less 15 px, and 30 px
                // plus the deepest descent above the bottom.
                int leftMargin = (barStep*(j-1)+barWidth*j)+ barStep/2-15;
                int bottomMargin = getHeight()-textDescent-30;

                // Rotated ten degrees counter-clockwise about the label's own anchor point.
                canvas.rotate(-10,leftMargin,bottomMargin);

                canvas.drawText(bottomText,
                        leftMargin,
                        bottomMargin, labelPaint);
                canvas.restore();
                j++;
            }
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredWidth = 0;
        int desiredHeight = 222;
        if(bottomTextList != null){
            // Desired width is one step plus one gap per label; bar values do not count.
            desiredWidth = (bottomTextList.size()*(barStep+barWidth));
        }
        // Measure Width
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int width;
        switch(widthMode){
            case MeasureSpec.UNSPECIFIED:
                width = desiredWidth;
                break;
            case MeasureSpec.AT_MOST:
                width = Math.min(desiredWidth, widthSize);
                break;
            case MeasureSpec.EXACTLY:
                width = widthSize;
                break;
            default:
                width = desiredWidth;
        }

        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height;

        switch(heightMode){
            case MeasureSpec.UNSPECIFIED:
                height = desiredHeight;
                break;
            case MeasureSpec.AT_MOST:
                height = Math.min(desiredHeight, heightSize);
                break;
            case MeasureSpec.EXACTLY:
                height = heightSize;
                break;
            default:
                height = desiredHeight;
        }
        // Each axis follows the usual spec rule: EXACTLY takes the given size, AT_MOST caps the
        // desired size, UNSPECIFIED takes it as is.
        setMeasuredDimension(width,height);
    }

    public void setBottomTextList(ArrayList<String> arraylist){
        bottomTextList = arraylist;
        Rect bounds = new Rect();
        textDescent = 0;
        // Labels switch the bars to the narrower minimum step.
        barStep = minBarStep;
        for(String s : bottomTextList){
            labelPaint.getTextBounds(s,0,s.length(),bounds);
            // Compared against the raw label height but set to height plus 30, so a 20 px label
            // sets 50 and a later 25 px label leaves it at 50.
            if(bottomMargin < bounds.height()){
                bottomMargin = bounds.height()+30;
            }
            // Keeps the largest part of any label that hangs below its baseline.
            if(textDescent < Math.abs(bounds.bottom)){
                textDescent = Math.abs(bounds.bottom);
            }
        }
        setMinimumWidth(2);
        postInvalidate();
    }

    /**
     * Sets each bar's value as a share of max (e.g. 25 of 100), stored as one minus the fraction,
     * so a 25% bar becomes 0.75; the bars then move toward their values step by step.
     */
    public void setDataList(ArrayList<Integer> list, int max) {
        valueList = new ArrayList<Float>();
        for (Integer value : list) {
            valueList.add(1f - ((float) value.intValue() / max));
        }
        // Grow or shrink the bar fractions to match the number of values
        if (barFractions.size() < valueList.size()) {
            int addCount = valueList.size() - barFractions.size();
            for (int i = 0; i < addCount; i++) {
                barFractions.add(Float.valueOf(1.0f));
            }
        } else if (barFractions.size() > valueList.size()) {
            int removeCount = barFractions.size() - valueList.size();
            for (int i = 0; i < removeCount; i++) {
                barFractions.remove(barFractions.size() - 1);
            }
        }
        setMinimumWidth(2);
        // Any pending run of the helper is removed first, so only one is queued after new data
        // arrives.
        removeCallbacks(helper);
        post(helper);
    }

}
