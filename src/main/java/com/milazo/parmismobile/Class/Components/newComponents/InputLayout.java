/*
 * Text input layout that applies the app's hint style and regular typeface, removes the box stroke
 * and its own focusability, and by default keeps its floating hint collapsed. setupLayout runs
 * from every constructor and turns the expanded hint off. While that flag stays false, draw
 * reaches the superclass's private hint helper through reflection and pins it at full collapse
 * before each frame.
 */
package com.milazo.parmismobile.Class.Components.newComponents;

import fonts.FontHolder;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.privacysandbox.ads.adservices.java.internal.TextSteps;

import com.google.android.material.internal.CollapsingTextHelper;
import com.google.android.material.textfield.TextInputLayout;
import com.milazo.parmismobile.R;

import java.lang.reflect.Field;

public class InputLayout extends TextInputLayout {
    private boolean expandedHintEnabled = true;

    public InputLayout(Context context) {
        super(context);
        setupLayout(context);
    }

    public InputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupLayout(context);
    }

    public InputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupLayout(context);
    }

    /**
     * Runs after the superclass constructor, so the field initializer has already set the flag to
     * true before it is switched off here. In the layout editor the method stops before the custom
     * typeface is applied.
     */
    public final void setupLayout(Context context) {
        if (context != null) {
            TextSteps.loadFonts(context);
        }
        this.setHintTextAppearance(R.style.TextInputLayout);
        this.setFocusable(false);
        this.setFocusableInTouchMode(false);
        this.setBoxStrokeWidth(0);
        this.setBoxStrokeWidthFocused(0);
        setExpandedHintEnabled(false);
        if (this.isInEditMode()) {
            return;
        }
        this.setTypeface(FontHolder.regular);
    }

    /**
     * Whether the hint may show expanded inside an empty, unfocused box. The linked Material
     * (1.2.1) has no such switch on TextInputLayout, so this layout keeps the flag and, when it is
     * off, holds its hint helper fully collapsed before each draw.
     */
    public void setExpandedHintEnabled(boolean enabled) {
        this.expandedHintEnabled = enabled;
        invalidate();
    }

    public boolean isExpandedHintEnabled() {
        return this.expandedHintEnabled;
    }

    @Override
    public void draw(Canvas canvas) {
        // Runs on every draw, so the helper is looked up by reflection each time. Its fraction is
        // written only when it is not already 1.0.
        if (!this.expandedHintEnabled && isHintEnabled()) {
            CollapsingTextHelper helper = hintHelper();
            if (helper != null && helper.getExpansionFraction() != 1.0f) {
                helper.setExpansionFraction(1.0f);
            }
        }
        super.draw(canvas);
    }

    private CollapsingTextHelper hintHelper() {
        try {
            Field field = TextInputLayout.class.getDeclaredField("collapsingTextHelper");
            field.setAccessible(true);
            return (CollapsingTextHelper) field.get(this);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
