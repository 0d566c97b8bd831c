/*
 * Reads ripple settings from styled XML attributes into fields, with theme and system fallbacks,
 * and build() passes them all to a TicketSubmitCallback. The constructor finishes every read
 * before recycling the TypedArray; build() only fills missing interpolators. The theme highlight
 * lookup reuses the shared static TypedValue SmallHelpers.rippleHighlight across constructions.
 */
package app.ui.effects;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import app.ui.res.Styleable;

import com.bumptech.glide.SmallHelpers;

public final class RippleBuilder {
    /**
     * Never set by the constructor, so it is null at build() unless assigned first.
     */
    public Drawable background;
    public final int color;
    /**
     * Both duration initializers are always overwritten in the constructor from attributes 0 and
     * 15, defaulting to the system medium animation time.
     */
    public int enterDuration = 200;
    public Interpolator enterInterpolator;
    public int exitDuration = 400;
    public Interpolator exitInterpolator;
    public final int highlightColor;
    public int marginBottom;
    public int marginLeft;
    public int marginRight;
    public int marginTop;
    public int paddingBottom;
    public int paddingLeft;
    public int paddingRight;
    public int paddingTop;
    public final int radius;
    public final int radiusMode;
    public final int animationStyle;
    public final int pressAlpha;
    public final int pressStyle;

    public RippleBuilder(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        int defaultHighlightColor = 0;
        TypedArray attributes = context.obtainStyledAttributes(attrs, Styleable.RIPPLE_DRAWABLE, defStyleAttr, defStyleRes);
        this.color = attributes.getColor(1, 0);
        this.enterDuration = attributes.getInteger(0,
                context.getResources().getInteger(android.R.integer.config_mediumAnimTime));
        this.radiusMode = attributes.getInteger(17, 0);
        this.pressStyle = attributes.getInteger(6, 0);
        this.pressAlpha = attributes.getInteger(7, 0);

        // TypedValue types 16 to 31 are integer kinds, read raw with default -1; anything else,
        // including an absent attribute, is a dimension defaulting to 48dp, e.g. 96px at density 2
        // after the +0.5 rounding.
        if (attributes.getType(11) < 16 || attributes.getType(11) > 31) {
            this.radius = attributes.getDimensionPixelSize(11,
                    (int) (TypedValue.applyDimension(1, 48, context.getResources().getDisplayMetrics()) + 0.5f));
        } else {
            this.radius = attributes.getInteger(11, -1);
        }

        if (SmallHelpers.rippleHighlight == null) {
            SmallHelpers.rippleHighlight = new TypedValue();
        }
        try {
            Resources.Theme theme = context.getTheme();
            if (theme != null) {
                if (theme.resolveAttribute(android.R.attr.colorControlHighlight, SmallHelpers.rippleHighlight, true)) {
                    TypedValue typedValue = SmallHelpers.rippleHighlight;
                    // Integer types carry the color in data; a string type (3) names a color
                    // resource read by its resourceId; other types leave the default at 0.
                    if (typedValue.type < 16 || typedValue.type > 31) {
                        defaultHighlightColor = typedValue.type == 3
                                ? context.getResources().getColor(SmallHelpers.rippleHighlight.resourceId)
                                : 0;
                    } else {
                        defaultHighlightColor = typedValue.data;
                    }
                }
            }
        } catch (Exception exception) {
            defaultHighlightColor = 0;
        }
        this.highlightColor = attributes.getColor(16, defaultHighlightColor);

        this.exitDuration = attributes.getInteger(15,
                context.getResources().getInteger(android.R.integer.config_mediumAnimTime));

        // Unset ids leave the interpolator null until build() substitutes accelerate for enter and
        // decelerate for exit.
        int interpolatorResource = attributes.getResourceId(8, 0);
        if (interpolatorResource != 0) {
            this.enterInterpolator = AnimationUtils.loadInterpolator(context, interpolatorResource);
        }
        interpolatorResource = attributes.getResourceId(12, 0);
        if (interpolatorResource != 0) {
            this.exitInterpolator = AnimationUtils.loadInterpolator(context, interpolatorResource);
        }

        this.animationStyle = attributes.getInteger(10, 0);
        // Attribute 5 sets all four paddings, then 18, 20, 4 and 2 override left, right, bottom
        // and top; e.g. 5 = 8px and 18 = 12px gives left 12 and the rest 8.
        this.paddingLeft = attributes.getDimensionPixelSize(5, 0);
        this.paddingRight = this.paddingLeft;
        this.paddingTop = this.paddingLeft;
        this.paddingBottom = this.paddingLeft;
        this.paddingLeft = attributes.getDimensionPixelSize(18, this.paddingLeft);
        this.paddingRight = attributes.getDimensionPixelSize(20, this.paddingRight);
        this.paddingBottom = attributes.getDimensionPixelSize(4, this.paddingBottom);
        this.paddingTop = attributes.getDimensionPixelSize(2, this.paddingTop);
        // Margins work alike: 13 sets all sides, then 9, 14, 19 and 3 override left, top, right
        // and bottom.
        this.marginLeft = attributes.getDimensionPixelSize(13, 0);
        this.marginRight = this.marginLeft;
        this.marginTop = this.marginLeft;
        this.marginBottom = this.marginLeft;
        this.marginLeft = attributes.getDimensionPixelSize(9, this.marginLeft);
        this.marginTop = attributes.getDimensionPixelSize(14, this.marginTop);
        this.marginRight = attributes.getDimensionPixelSize(19, this.marginRight);
        this.marginBottom = attributes.getDimensionPixelSize(3, this.marginBottom);
        // All reads happen above; the array must not be touched after recycle().
        attributes.recycle();
    }

    public final TicketSubmitCallback build() {
        // Defaults are stored back into the fields, so repeated build() calls share the same
        // interpolator instances.
        if (this.enterInterpolator == null) {
            this.enterInterpolator = new AccelerateInterpolator();
        }
        if (this.exitInterpolator == null) {
            this.exitInterpolator = new DecelerateInterpolator();
        }
        // Arguments are positional; paddings go left, right, bottom, top and margins left, right,
        // top, bottom, so any reorder must match the receiving constructor.
        return new TicketSubmitCallback(this.background, this.enterDuration, this.color, this.radiusMode,
                this.pressStyle, this.pressAlpha, this.radius, this.exitDuration, this.highlightColor,
                this.enterInterpolator, this.exitInterpolator, this.animationStyle, this.paddingLeft,
                this.paddingRight, this.paddingBottom, this.paddingTop, this.marginLeft, this.marginRight,
                this.marginTop, this.marginBottom);
    }
}
