// Stand-in for com.github.mikephil.charting.charts.PieChart (MPAndroidChart): draws its one data set
// as slices sized by value over maxAngle degrees from the rotation angle, with a hole and a
// transparent ring in the middle, the values (as percent when set) and labels on the slices, and the
// legend.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;

public class PieChart extends Chart<PieData> {
    private boolean mUsePercentValues;
    private boolean drawHole = true, drawCenterText = true, drawSliceText = true, rotationEnabled = true;
    private int holeColor = Color.WHITE, transparentCircleColor = Color.WHITE, transparentCircleAlpha = 100;
    private float holeRadius = 50f, transparentCircleRadius = 55f, centerTextSize = 12f;
    private float maxAngle = 360f, rotationAngle = 270f;
    private int entryLabelColor = Color.WHITE;
    private float entryLabelTextSize = 13f;
    private Typeface entryLabelTypeface;
    private CharSequence centerText = "";
    private final RectF circle = new RectF();

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    public boolean isUsePercentValuesEnabled() {
        return mUsePercentValues;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    public int getHoleColor() {
        return holeColor;
    }

    public void setTransparentCircleColor(int color) {
        transparentCircleColor = color;
    }

    public int getTransparentCircleColor() {
        return transparentCircleColor;
    }

    public int getTransparentCircleAlpha() {
        return transparentCircleAlpha;
    }

    public float getHoleRadius() {
        return holeRadius;
    }

    public float getTransparentCircleRadius() {
        return transparentCircleRadius;
    }

    public int getEntryLabelColor() {
        return entryLabelColor;
    }

    public float getEntryLabelTextSize() {
        return entryLabelTextSize;
    }

    public Typeface getEntryLabelTypeface() {
        return entryLabelTypeface;
    }

    public void setTransparentCircleAlpha(int alpha) {
        transparentCircleAlpha = alpha;
    }

    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
    }

    public void setCenterTextSize(float size) {
        centerTextSize = size;
    }

    public void setMaxAngle(float angle) {
        maxAngle = Math.max(90f, Math.min(360f, angle));
    }

    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    public float getRotationAngle() {
        return rotationAngle;
    }

    public void setRotationEnabled(boolean enabled) {
        // The flag is only stored: no touch turns the pie in this stub, whereas MPAndroidChart
        // rotates the pie on a drag while rotation is enabled.
        rotationEnabled = enabled;
    }

    public void setEntryLabelColor(int color) {
        entryLabelColor = color;
    }

    public void setEntryLabelTextSize(float size) {
        entryLabelTextSize = size;
    }

    public void setEntryLabelTypeface(Typeface typeface) {
        entryLabelTypeface = typeface;
    }

    public void setDrawSliceText(boolean enabled) {
        drawSliceText = enabled;
    }

    public void setDrawEntryLabels(boolean enabled) {
        drawSliceText = enabled;
    }

    private float total() {
        float sum = 0;
        for (PieEntry e : mData.getDataSet().getValues()) sum += Math.abs(e.getValue());
        return sum;
    }

    @Override
    protected void drawData(Canvas canvas) {
        PieDataSet set = mData.getDataSet();
        Legend legend = getLegend();
        RectF area = new RectF(mViewPortHandler.getContentRect());
        float legendWidth = 0;
        mPaint.setTextSize(legend.getTextSize() * density);
        if (legend.getTypeface() != null) mPaint.setTypeface(legend.getTypeface());
        if (legend.isEnabled() && legend.getOrientation() == Legend.LegendOrientation.VERTICAL) {
            for (PieEntry e : set.getValues()) if (e.getLabel() != null) legendWidth = Math.max(legendWidth, mPaint.measureText(e.getLabel()));
            legendWidth += legend.getFormSize() * density + 12 * density;
            if (legend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.RIGHT) area.right -= legendWidth;
            else area.left += legendWidth;
        }
        float size = Math.min(area.width(), maxAngle <= 180f ? area.height() * 2 : area.height());
        float cx = area.centerX(), cy = maxAngle <= 180f ? area.top + size / 2f : area.centerY();
        circle.set(cx - size / 2f, cy - size / 2f, cx + size / 2f, cy + size / 2f);
        float total = total();
        float angle = rotationAngle;
        float phase = mAnimator.getPhaseY();
        mPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = total == 0 ? 0 : Math.abs(set.getEntryForIndex(i).getValue()) / total * maxAngle * phase;
            mPaint.setColor(set.getColor(i));
            RectF arc = circle;
            Highlight h = getHighlighted();
            if (h != null && (int) h.getX() == i && set.getSelectionShift() > 0) {
                float shift = set.getSelectionShift() * density;
                arc = new RectF(circle.left - shift, circle.top - shift, circle.right + shift, circle.bottom + shift);
            }
            canvas.drawArc(arc, angle, sweep, true, mPaint);
            angle += sweep;
        }
        if (drawHole) {
            mPaint.setColor(transparentCircleColor);
            mPaint.setAlpha(transparentCircleAlpha);
            canvas.drawCircle(cx, cy, size / 2f * transparentCircleRadius / 100f, mPaint);
            mPaint.setAlpha(255);
            mPaint.setColor(holeColor);
            canvas.drawCircle(cx, cy, size / 2f * holeRadius / 100f, mPaint);
            if (drawCenterText && centerText.length() > 0) {
                mPaint.setColor(Color.BLACK);
                mPaint.setTextAlign(Paint.Align.CENTER);
                mPaint.setTextSize(centerTextSize * density);
                canvas.drawText(centerText.toString(), cx, cy, mPaint);
            }
        }
        drawSliceTexts(canvas, set, cx, cy, size / 2f, total);
        if (legend.isEnabled()) drawLegend(canvas, set, area, legendWidth);
    }

    private void drawSliceTexts(Canvas canvas, PieDataSet set, float cx, float cy, float radius, float total) {
        float inner = drawHole ? radius * holeRadius / 100f : 0;
        float r = inner + (radius - inner) / 2f;
        float angle = rotationAngle;
        ValueFormatter formatter = set.getValueFormatter() != null ? set.getValueFormatter() : new ValueFormatter();
        mPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            float sweep = total == 0 ? 0 : Math.abs(e.getValue()) / total * maxAngle;
            double mid = Math.toRadians(angle + sweep / 2f);
            float x = cx + (float) (r * Math.cos(mid)), y = cy + (float) (r * Math.sin(mid));
            if (set.isDrawValuesEnabled() && sweep > 0) {
                float value = mUsePercentValues && total != 0 ? Math.abs(e.getValue()) / total * 100f : e.getValue();
                mPaint.setColor(set.getValueTextColor());
                mPaint.setTextSize(set.getValueTextSize());
                if (set.getValueTypeface() != null) mPaint.setTypeface(set.getValueTypeface());
                canvas.drawText(formatter.getPieLabel(value, e), x, y, mPaint);
            }
            if (drawSliceText && e.getLabel() != null && sweep > 0) {
                mPaint.setColor(entryLabelColor);
                mPaint.setTextSize(entryLabelTextSize * density);
                if (entryLabelTypeface != null) mPaint.setTypeface(entryLabelTypeface);
                canvas.drawText(e.getLabel(), x, y + entryLabelTextSize * density, mPaint);
            }
            angle += sweep;
        }
    }

    private void drawLegend(Canvas canvas, PieDataSet set, RectF area, float legendWidth) {
        Legend legend = getLegend();
        float form = legend.getFormSize() * density, text = legend.getTextSize() * density;
        mPaint.setTextSize(text);
        if (legend.getTypeface() != null) mPaint.setTypeface(legend.getTypeface());
        boolean vertical = legend.getOrientation() == Legend.LegendOrientation.VERTICAL;
        boolean rtl = legend.getDirection() == Legend.LegendDirection.RIGHT_TO_LEFT;
        float lineH = Math.max(form, text) * 1.5f;
        // Only RIGHT moves the legend to the right edge; CENTER is drawn like LEFT here, unlike
        // MPAndroidChart, whose legend renderer centres the entries.
        float x = legend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.RIGHT ? area.right + 4 * density : 4 * density;
        float y = vertical ? (legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.CENTER
                ? getHeight() / 2f - lineH * set.getEntryCount() / 2f
                : legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP ? lineH : getHeight() - lineH * set.getEntryCount())
                : getHeight() - lineH / 2f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            String label = set.getEntryForIndex(i).getLabel();
            if (label == null) continue;
            float w = mPaint.measureText(label);
            float formX = rtl && vertical ? x + legendWidth - form - 8 * density : x;
            float textX = rtl && vertical ? formX - 4 * density - w : x + form + 4 * density;
            mPaint.setColor(set.getColor(i));
            mPaint.setTextAlign(Paint.Align.LEFT);
            // The key is always a filled square, because the legend's LegendForm is never read
            // here. MPAndroidChart draws a circle, a line or no key at all according to that form.
            canvas.drawRect(formX, y - form / 2f, formX + form, y + form / 2f, mPaint);
            mPaint.setColor(legend.getTextColor());
            canvas.drawText(label, textX, y + text / 3f, mPaint);
            if (vertical) y += lineH; else x += form + w + 16 * density;
        }
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        if (mData == null || total() == 0) return null;
        float cx = circle.centerX(), cy = circle.centerY();
        double dist = Math.hypot(x - cx, y - cy);
        if (dist > circle.width() / 2f || (drawHole && dist < circle.width() / 2f * holeRadius / 100f)) return null;
        float a = (float) Math.toDegrees(Math.atan2(y - cy, x - cx));
        float rel = ((a - rotationAngle) % 360f + 360f) % 360f;
        PieDataSet set = mData.getDataSet();
        float total = total(), start = 0;
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = Math.abs(set.getEntryForIndex(i).getValue()) / total * maxAngle;
            if (rel >= start && rel < start + sweep) {
                Highlight h = new Highlight(i, set.getEntryForIndex(i).getValue(), 0);
                h.setDraw(x, y);
                return h;
            }
            start += sweep;
        }
        return null;
    }

    @Override
    protected Entry entryFor(Highlight h) {
        PieDataSet set = mData.getDataSet();
        int i = (int) h.getX();
        return i >= 0 && i < set.getEntryCount() ? set.getEntryForIndex(i) : null;
    }
}
