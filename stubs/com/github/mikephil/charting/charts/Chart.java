// Stand-in for com.github.mikephil.charting.charts.Chart (MPAndroidChart, served only outside the
// registries reachable here): a view that draws its data, a description, a legend and, where the
// user taps a value, its marker.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class Chart<T extends ChartData<? extends DataSet<? extends Entry>>> extends View {
    protected T mData;
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final ChartAnimator mAnimator = new ChartAnimator(a -> postInvalidate());
    private Description description = new Description();
    private final Legend legend = new Legend();
    private IMarker marker;
    private Highlight highlighted;
    private boolean touchEnabled = true;
    private boolean highlightPerTap = true;
    private float frictionCoef = 0.9f;
    protected float extraLeft, extraTop, extraRight, extraBottom;
    protected final float density;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
    }

    public void setData(T data) {
        mData = data;
        highlighted = null;
        notifyDataSetChanged();
    }

    public T getData() {
        return mData;
    }

    /** Draws the data anew. */
    public void notifyDataSetChanged() {
        invalidate();
    }

    public ChartAnimator getAnimator() {
        return mAnimator;
    }

    public Description getDescription() {
        return description;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setMarker(IMarker marker) {
        this.marker = marker;
    }

    public IMarker getMarker() {
        return marker;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTap = enabled;
    }

    public float getDragDecelerationFrictionCoef() {
        return frictionCoef;
    }

    public void setDragDecelerationFrictionCoef(float coef) {
        // The coefficient is kept exactly as given, and nothing here reads it to slow a drag.
        // MPAndroidChart clamps it, raising values below 0 to 0 and lowering values of 1 or more
        // to 0.999.
        frictionCoef = coef;
    }

    /** The offsets are in dp. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraLeft = left * density;
        extraTop = top * density;
        extraRight = right * density;
        extraBottom = bottom * density;
        invalidate();
    }

    public Highlight getHighlighted() {
        return highlighted;
    }

    public void highlightValue(Highlight h) {
        highlighted = h;
        invalidate();
    }

    /** The value drawn at the pixel x,y, or null. */
    protected abstract Highlight getHighlightByTouchPoint(float x, float y);

    protected abstract Entry entryFor(Highlight h);

    protected abstract void drawData(Canvas canvas);

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || mData == null) return false;
        if (event.getAction() == MotionEvent.ACTION_UP && highlightPerTap) {
            Highlight h = getHighlightByTouchPoint(event.getX(), event.getY());
            highlightValue(h == null || (highlighted != null && highlighted.getX() == h.getX()
                    && highlighted.getDataSetIndex() == h.getDataSetIndex()) ? null : h);
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mViewPortHandler.setChartDimens(getWidth(), getHeight(), extraLeft + 4 * density, extraTop + 4 * density,
                extraRight + 4 * density, extraBottom + 4 * density);
        // With no data set this stub draws nothing and returns, whereas MPAndroidChart's Chart
        // draws its no-data text in the middle of the view when the data is null.
        if (mData == null || mData.getEntryCount() == 0) return;
        drawData(canvas);
        if (description.isEnabled() && description.getText() != null) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(description.getTextColor());
            mPaint.setTextSize(description.getTextSize() * density);
            mPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), getWidth() - 4 * density, getHeight() - 4 * density, mPaint);
        }
        if (marker != null && highlighted != null) {
            Entry e = entryFor(highlighted);
            if (e != null) {
                marker.refreshContent(e, highlighted);
                marker.draw(canvas, highlighted.getDrawX(), highlighted.getDrawY());
            }
        }
    }
}
