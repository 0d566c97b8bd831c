// Stand-in for com.github.ralbetix.tagview.TagView (the TagView library, not served by a registry):
// shows a list of tags as chips that wrap onto new rows; tapping a chip asks the click listener to
// remove its tag. A chip shows its tag's toString().
package com.github.ralbetix.tagview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.util.List;

public class TagView extends ViewGroup {

    public interface TagClickListener {
        void removeTag(Object tag);
    }

    private TagClickListener clickListener;
    private final int gap;

    public TagView(Context context) {
        this(context, null);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = (int) (6 * getResources().getDisplayMetrics().density);
    }

    public void setClickListener(TagClickListener listener) {
        clickListener = listener;
    }

    public void clearTags() {
        removeAllViews();
    }

    /** Adds a chip for each tag; owner is the screen that shows them. */
    public void setTags(List<?> tags, Object owner) {
        if (tags == null) return;
        for (Object tag : tags) {
            TextView chip = new TextView(getContext());
            chip.setText(tag + "  \u2715");
            chip.setTextColor(Color.WHITE);
            chip.setPadding(gap * 2, gap, gap * 2, gap);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.rgb(0x54, 0x6E, 0x7A));
            bg.setCornerRadius(gap * 3);
            chip.setBackground(bg);
            chip.setOnClickListener(v -> {
                if (clickListener != null) clickListener.removeTag(tag);
            });
            addView(chip);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int max = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) max = Integer.MAX_VALUE;
        int x = 0, y = 0, rowH = 0, width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            c.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            if (x > 0 && x + c.getMeasuredWidth() > max) {
                x = 0;
                y += rowH + gap;
                rowH = 0;
            }
            x += c.getMeasuredWidth() + gap;
            width = Math.max(width, x - gap);
            rowH = Math.max(rowH, c.getMeasuredHeight());
        }
        int h = y + rowH + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int max = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), rowH = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (x > getPaddingLeft() && x + c.getMeasuredWidth() > max) {
                x = getPaddingLeft();
                y += rowH + gap;
                rowH = 0;
            }
            c.layout(x, y, x + c.getMeasuredWidth(), y + c.getMeasuredHeight());
            x += c.getMeasuredWidth() + gap;
            rowH = Math.max(rowH, c.getMeasuredHeight());
        }
    }
}
