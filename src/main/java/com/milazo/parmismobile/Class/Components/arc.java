/*
 * Draws a 270-degree gauge ring made of twelve 22.5-degree wedges, with the amount formatted in
 * the middle and a label under the ring. The setters only store amount, percent and type, and a
 * redraw (reDraw or invalidate) makes them visible. Each onDraw first calls loadColors, which
 * sizes the gauge from the current view size and picks the band palette by type. It then paints a
 * background disc, the filled and empty wedges, and a smaller disc over the centre that turns the
 * wedges into a ring. The label and the amount are drawn last.
 */
package com.milazo.parmismobile.Class.Components;

import notify.LocaleProvider;

import app.ui.effects.RunnableDispatcher;

import fonts.FontHolder;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.milazo.parmismobile.Class.Localize.LocaleTypes;
import com.milazo.parmismobile.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class arc extends View {

    public final Context context;
    /**
     * Sixteen colours for wedges past the filled part; onDraw reads indexes from the filled count
     * up to 11 only.
     */
    public int[] emptyColors;
    /**
     * Palette for filled wedges, chosen by type in loadColors: sixteen income colours for 20 and
     * twelve outcome colours for 30, while any other type leaves the previous array in place.
     */
    public int[] bandColors;
    /**
     * Value printed in the ring's centre, formatted with grouping and up to two decimals.
     */
    public double amount ;
    /**
     * Side in pixels of the square the gauge is drawn in, recomputed from the view size on every
     * loadColors call.
     */
    public int diameter;
    /**
     * Share of the 270-degree sweep to fill, as 0 to 100; the default 50 fills six wedges.
     */
    public int percent = 50 ;
    /**
     * Selects both palette and label: 20 gives the income colours and income label, 30 the outcome
     * colours, and any value other than 20 gets the cost label.
     */
    public int type = 20;


    public void setColor(int type) {
    }

    /**
     * Each constructor loads colours at once and posts a RunnableDispatcher built with this view
     * and 16, which runs on the UI thread after the current message.
     */
    public arc(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        loadColors();
        this.post(new RunnableDispatcher(this, 16));

    }

    public arc(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        loadColors();
        this.post(new RunnableDispatcher(this, 16));

    }

    public arc(Context context) {
        super(context);
        this.context = context;
        loadColors();
        this.post(new RunnableDispatcher(this, 16));

    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    /**
     * Turns percent into degrees of the 270-degree sweep with integer arithmetic, so 50 gives 135
     * and 33 gives 89 (8910 / 100 truncated).
     */
    private float getRadius() {
        return (270*percent/100);
    }

    /**
     * Only stores the value, and the wedge count follows on the next draw; values from 0 to 100
     * keep that count between 0 and 12.
     */
    public void setPercent(int percent) {
        this.percent = percent;
    }

    /**
     * Takes effect on the next draw, when loadColors picks the palette and onDraw picks the label.
     */
    public void setType(int type) {
        this.type = type;
    }

    /** Invalidates and draws once at once (the same as the task posted at construction). */
    public void reDraw() {
        try {
            // invalidate schedules onDraw to run on the UI thread.
            invalidate();
        } catch (Exception ex) {
        }
        draw(new Canvas());
    }

    public final void loadColors() {
        // In landscape the height alone sets the diameter; in portrait the smaller of width and
        // height does, so the gauge fits the view. Before layout, both sizes are 0.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            diameter = getHeight();
            getWidth();

        } else {
            diameter = getWidth();
            int scDiameter = getHeight();
            if (scDiameter < diameter) {
                diameter = scDiameter;
            }
        }

        emptyColors = new int[]{context.getResources().getColor(R.color.arc_empty_space_color1),
                context.getResources().getColor(R.color.arc_empty_space_color2),
                context.getResources().getColor(R.color.arc_empty_space_color3),
                context.getResources().getColor(R.color.arc_empty_space_color4),
                context.getResources().getColor(R.color.arc_empty_space_color5),
                context.getResources().getColor(R.color.arc_empty_space_color6),
                context.getResources().getColor(R.color.arc_empty_space_color7),
                context.getResources().getColor(R.color.arc_empty_space_color8),
                context.getResources().getColor(R.color.arc_empty_space_color9),
                context.getResources().getColor(R.color.arc_empty_space_color10),
                context.getResources().getColor(R.color.arc_empty_space_color11),
                context.getResources().getColor(R.color.arc_empty_space_color12),
                context.getResources().getColor(R.color.arc_empty_space_color13),
                context.getResources().getColor(R.color.arc_empty_space_color14),
                context.getResources().getColor(R.color.arc_empty_space_color15),
                context.getResources().getColor(R.color.arc_empty_space_color16),};


        switch (type) {
            case 20:
                bandColors = new int[]{context.getResources().getColor(R.color.arc_income_color1),
                        context.getResources().getColor(R.color.arc_income_color2),
                        context.getResources().getColor(R.color.arc_income_color3),
                        context.getResources().getColor(R.color.arc_income_color4),
                        context.getResources().getColor(R.color.arc_income_color5),
                        context.getResources().getColor(R.color.arc_income_color6),
                        context.getResources().getColor(R.color.arc_income_color7),
                        context.getResources().getColor(R.color.arc_income_color8),
                        context.getResources().getColor(R.color.arc_income_color9),
                        context.getResources().getColor(R.color.arc_income_color10),
                        context.getResources().getColor(R.color.arc_income_color11),
                        context.getResources().getColor(R.color.arc_income_color12),
                        context.getResources().getColor(R.color.arc_income_color13),
                        context.getResources().getColor(R.color.arc_income_color14),
                        context.getResources().getColor(R.color.arc_income_color15),
                        context.getResources().getColor(R.color.arc_income_color16),};
                break;
            case 30:
                bandColors = new int[]{context.getResources().getColor(R.color.arc_outcome_color1),
                        context.getResources().getColor(R.color.arc_outcome_color2),
                        context.getResources().getColor(R.color.arc_outcome_color3),
                        context.getResources().getColor(R.color.arc_outcome_color4),
                        context.getResources().getColor(R.color.arc_outcome_color5),
                        context.getResources().getColor(R.color.arc_outcome_color6),
                        context.getResources().getColor(R.color.arc_outcome_color7),
                        context.getResources().getColor(R.color.arc_outcome_color8),
                        context.getResources().getColor(R.color.arc_outcome_color9),
                        context.getResources().getColor(R.color.arc_outcome_color10),
                        context.getResources().getColor(R.color.arc_outcome_color11),
                        context.getResources().getColor(R.color.arc_outcome_color12),};
                break;
        }
    }



    @Override
    public final void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        // Runs again here because the view has its final size only after layout, and type may have
        // changed since construction.
        loadColors();

        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setStyle(Paint.Style.FILL);

        // Centres the square horizontally but pins it to the top, so a view taller than the
        // diameter leaves space below for the label.
        int arcLeftPosition = (this.getWidth() / 2) - (diameter / 2);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // Both gradient colours are the same resource, so the disc is one flat colour; the same
        // paint later covers the centre of the ring.
        paint.setShader(new RadialGradient(diameter / 2, diameter / 2, 360, context.getResources().getColor(R.color.main_page_item_background_color), context.getResources().getColor(R.color.main_page_item_background_color), Shader.TileMode.CLAMP));

        // Background disc inset 10 px on each side of the square; the wedges use a 15 px inset, so
        // a 5 px rim of the disc shows around them.
        RectF bigOval = new RectF(arcLeftPosition + 10, 10, arcLeftPosition + diameter - 10, diameter - 10);
        canvas.drawArc(bigOval, 0, 360, true, paint);

        if (this.getId() == R.id.mArc) {
            p.setColor(Color.RED);
        } else {
            p.setColor(Color.GREEN);
        }

        // Angles run clockwise from the positive x axis, so 135 starts at lower left; twelve
        // wedges of 22.5 end at 405, which is lower right, leaving the bottom 90 degrees open for
        // the label.
        float startAngle = 135;
        // Filled wedge count, for example 135 / 22.5 = 6 when percent is 50.
        int num = (int) (getRadius() / 22.5);
        for (int i = 0; i < num; i++) {
            // Filled wedges take band colours by index, so the palette needs at least num entries.
            p.setColor(bandColors[i]);
            RectF oval = new RectF(arcLeftPosition + 15, 15, arcLeftPosition + diameter - 15, diameter - 15);
            canvas.drawArc(oval, startAngle, 22.5f, true, p);
            startAngle = (float) (startAngle + 22.5);
        }
        // Fills the remaining wedges up to index 11 with empty colours, continuing from the same
        // angle, so filled plus empty is twelve whenever num is 0 to 12.
        for (int i = num; i <= 11; i++) {
            p.setColor(emptyColors[i]);
            RectF oval = new RectF(arcLeftPosition + 15, 15, arcLeftPosition + diameter - 15, diameter - 15);
            canvas.drawArc(oval, startAngle, 22.5f, true, p);
            startAngle = (float) (startAngle + 22.5);
        }


        int margin;
        int screenSize;
        int orientation = getContext().getResources().getConfiguration().orientation;
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        // Uses the screen's width in portrait and its height in landscape to decide the ring
        // thickness.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            screenSize = metrics.widthPixels;
        } else {
            screenSize = metrics.heightPixels;
        }
        // Above 1000 px the centre disc is inset 60 px, otherwise 35 px; with the 15 px wedge
        // inset, the visible ring is 45 px or 20 px thick.
        if(screenSize>1000){
            margin = 60;
        }else {
            margin = 35;
        }

        // Drawn after the wedges with the background paint, so it hides their inner part and
        // leaves a ring.
        RectF middleOval = new RectF(arcLeftPosition + margin, margin, arcLeftPosition + diameter - margin, diameter - margin);
        canvas.drawArc(middleOval, 0, 360, true, paint);

        LocaleTypes localeType = LocaleProvider.getLocaleType();
        Typeface tf = null;
        // EnglishUS and ArabicSaudi use the primary face, and every other locale type the
        // secondary one.
        if (localeType == LocaleTypes.EnglishUS) {
            tf = FontHolder.primaryTypeface;
        } else if (localeType == LocaleTypes.ArabicSaudi) {
            tf = FontHolder.primaryTypeface;
        } else {
            tf = FontHolder.secondaryTypeface;
        }
        p.setTypeface(tf);
        if (this.getId() == R.id.mArc) {
            p.setColor(0xff217136);

        } else {
            p.setColor((context.getResources().getColor(R.color.Parmis)));

        }
        // Text size and label offset scale with the diameter: a 500 px gauge gets 55 px text and a
        // label baseline 85 px above the view's bottom.
        int txtSize = (diameter * 11 / 100);
        int devider = diameter * 17 / 100;
        p.setTextSize(txtSize);
        String text;

        if (type == 20) {
            text = getContext().getString(R.string.inocm);
        } else {
            text = getContext().getString(R.string.cost);
        }

        Rect bounds = new Rect();
        p.getTextBounds(text, 0, text.length(), bounds);
        // Centres the label by subtracting half its measured width from the view's centre.
        int x = (getWidth() / 2) - (bounds.width() / 2);

        canvas.drawText(text, x, getHeight() - devider, p);

        Locale locale = null;
        // The number locale comes from the stored localeID: 20 is English, 30 Arabic, and anything
        // else, including the default 10, Persian.
        SharedPreferences preferences = getContext().getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        int localeID = preferences.getInt("localeID", 10);
        switch (localeID) {
            case 20:
                locale = new Locale("en");
                break;
            case 30:
                locale = new Locale("ar");
                break;
            default:
                locale = new Locale("fa");
                break;
        }

        DecimalFormatSymbols symbols = new DecimalFormatSymbols(locale);
        // Groups thousands and keeps up to two decimals, using the separators and digits of the
        // chosen locale; in English, 1234567.891 becomes 1,234,567.89.
        DecimalFormat format = new DecimalFormat("###,###.##", symbols);
        String str = format.format(amount);

        // Reuses bounds and the label's paint, so the amount is drawn at the same size and colour
        // as the label.
        p.getTextBounds(str, 0, str.length(), bounds);
        int txt2 = (this.getWidth() / 2) - (bounds.width() / 2);
        Paint.FontMetrics fm = p.getFontMetrics();
        float bottomHeight = middleOval.centerY();
        // Places the baseline so the text's ascent-to-descent box is centred on the middle disc:
        // with centre 250, ascent -50 and descent 12, the baseline is 250 + 19 = 269.
        int descent = Math.round(bottomHeight - ((fm.ascent + fm.descent) / 2));
        canvas.drawText(str, txt2, descent, p);
    }
}
