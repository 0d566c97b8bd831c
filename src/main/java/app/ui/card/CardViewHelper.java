/*
 * Keeps a Material card's background, foreground, checked icon and content padding in step with
 * its shape. The constructor builds the background from the card's style, can force one corner
 * size onto all four corners, and resolves the check animation's easing and durations.
 * setShapeAppearance pushes one shape model to every drawable that shares it. The
 * corner-compensation helpers turn that shape into extra padding when the card uses compat padding
 * or prevents corners from overlapping content. updateForeground, updateBackground and
 * updateContentPadding then wrap the drawables and reapply padding on the card and its shadow
 * delegate.
 */
package app.ui.card;

import app.animation.Interpolators;
import app.cardview.CardViewDelegate;
import app.cardview.PaddingCalculator;
import app.cardview.RoundRectDrawable;
import app.dialog.DialogSubmitListener;
import app.motion.MotionResolver;
import app.shape.CutCorner;
import app.shape.FixedCornerSize;
import app.shape.RoundedCorner;
import app.shape.ShapeAppearanceDrawable;
import app.shape.ShapeModel;
import app.shape.ShapeModelBuilder;
import app.styleables.StyleableAttrs;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.f_2;
import com.google.android.material.card.MaterialCardView;
import com.milazo.parmismobile.R;

public final class CardViewHelper {

    public static final double COS_45_DEGREES = Math.cos(Math.toRadians(45));

    private static final int DEFAULT_STYLE = R.style.CardView;

    /**
     * Horizontal compat padding is the max elevation times this factor, while vertical padding
     * uses the elevation alone; e.g. elevation 4 gives 6 horizontally and 4 vertically, before
     * corner compensation.
     */
    private static final float COMPAT_PADDING_MULTIPLIER = 1.5f;

    public final TimeInterpolator checkedAnimationInterpolator;
    /**
     * Full durations for a check and an uncheck; setChecked scales them by the fraction of the
     * transition still to run.
     */
    public final int checkDuration;
    public final int uncheckDuration;

    public final MaterialCardView cardView;
    /**
     * Background drawable; its shape model supplies the corner sizes and round-rect tests that the
     * padding maths relies on.
     */
    public final ShapeAppearanceDrawable cardBackground;

    /**
     * Shape drawn in front of the content; it is the whole foreground of a non-clickable card and
     * the middle layer of checkedLayer otherwise.
     */
    public final ShapeAppearanceDrawable foregroundShape;

    /**
     * Padding requested for the content; updateContentPadding adds the same corner compensation to
     * each side of it.
     */
    public final Rect contentPadding = new Rect();

    /**
     * On API 28 and lower a transparent ColorDrawable stands in for a null checked icon; on newer
     * versions the icon just stays null.
     */
    public static final ColorDrawable TRANSPARENT_DRAWABLE = Build.VERSION.SDK_INT <= 28 ? new ColorDrawable() : null;

    // When set, updateBackground leaves the card's background untouched.
    public boolean backgroundSetByUser = false;

    public Drawable foregroundDrawable;

    /**
     * Margin between the checked icon and the near edge, both horizontally and vertically;
     * updateCheckedLayerInsets also subtracts it and contentPaddingRight from the card size to get
     * the far-side inset.
     */
    public int contentPaddingLeft;

    public int contentPaddingTop;

    public int contentPaddingRight;

    public boolean selectedState;

    public ValueAnimator checkedAnimator;
    /**
     * 0 is fully unchecked and 1 fully checked; an interrupted animation leaves a value in
     * between, and the next setChecked starts from it.
     */
    public float checkedAnimationProgress = 0f;

    /**
     * Top layer of checkedLayer; setCheckedIcon mutates it so its tint does not leak into other
     * users of the same drawable.
     */
    public Drawable checkedIconDrawable;

    /**
     * Built lazily by createCheckedLayer with the ripple, foregroundShape and icon as layers 0, 1
     * and 2.
     */
    public LayerDrawable checkedLayer;

    /**
     * Placement of the checked icon; only the END and BOTTOM bits are tested.
     */
    public int gravity;

    public ShapeModel shapeAppearance;

    public ColorStateList rippleColor;

    public RippleDrawable rippleDrawable;

    public ColorStateList checkedIconTint;

    public ShapeAppearanceDrawable shapeDrawable;

    public ColorStateList strokeColor;

    public CardViewHelper(MaterialCardView card, AttributeSet attrs, int defStyleAttr) {
        cardView = card;

        cardBackground = new ShapeAppearanceDrawable(card.getContext(), attrs, defStyleAttr, R.style.Widget_MaterialComponents_CardView);
        cardBackground.attachContext(card.getContext());
        cardBackground.updateState();

        ShapeModelBuilder shapeAppearanceModel = cardBackground.drawableState.shapeModel.toBuilder();

        TypedArray a =
                card.getContext()
                        .obtainStyledAttributes(attrs, StyleableAttrs.CARD_VIEW, defStyleAttr, DEFAULT_STYLE);

        // When attribute index 3 has a value, that one size is applied to all four corners,
        // overriding what the background style set.
        if (a.hasValue(3)) {
            float cornerSize = a.getDimension(3, 0);
            shapeAppearanceModel.topLeftCornerSize = new FixedCornerSize(cornerSize);
            shapeAppearanceModel.topRightCornerSize = new FixedCornerSize(cornerSize);
            shapeAppearanceModel.bottomRightCornerSize = new FixedCornerSize(cornerSize);
            shapeAppearanceModel.bottomLeftCornerSize = new FixedCornerSize(cornerSize);
        }

        // Created before setShapeAppearance so the foreground gets the same shape; shapeDrawable
        // is still null at that point and is skipped.
        foregroundShape = new ShapeAppearanceDrawable();
        setShapeAppearance(shapeAppearanceModel.build());

        checkedAnimationInterpolator =
                MotionResolver.resolveInterpolator(card.getContext(),
                        R.attr.motionEasingLinearInterpolator,
                        Interpolators.LINEAR);

        checkDuration =
                MotionResolver.resolveDuration(card.getContext(),
                        R.attr.motionDurationShort2,
                        300);
        uncheckDuration =
                MotionResolver.resolveDuration(card.getContext(),
                        R.attr.motionDurationShort1,
                        300);

        a.recycle();
    }

    /**
     * For a rounded corner the result is (1 − cos 45°)·r, e.g. r = 10 gives about 2.93. For a cut
     * corner it is r/2, e.g. 5. Any other corner type gives 0.
     */
    public static float getCornerCompensation(f_2 corner, float radius) {
        if (corner instanceof RoundedCorner) {
            return (float) ((1 - COS_45_DEGREES) * radius);
        } else if (corner instanceof CutCorner) {
            return radius / 2f;
        }

        return 0;
    }

    /**
     * Largest compensation over the four corners, each paired with its size from the background's
     * shape model at the current bounds.
     */
    public final float getMaxCornerCompensation() {
        return Math.max(
                Math.max(
                        getCornerCompensation(shapeAppearance.topLeftCorner, cardBackground.getTopLeftCornerSize()),
                        getCornerCompensation(shapeAppearance.topRightCorner,
                                cardBackground.drawableState.shapeModel.topRightCornerSize.getSize(cardBackground.getBoundsRect()))),
                Math.max(
                        getCornerCompensation(shapeAppearance.bottomRightCorner,
                                cardBackground.drawableState.shapeModel.bottomRightCornerSize.getSize(cardBackground.getBoundsRect())),
                        getCornerCompensation(shapeAppearance.bottomLeftCorner,
                                cardBackground.drawableState.shapeModel.bottomLeftCornerSize.getSize(cardBackground.getBoundsRect()))));
    }

    /**
     * Built once and reused. The ripple has no content and uses shapeDrawable as its mask, so it
     * draws only inside the card's shape.
     */
    public final LayerDrawable createCheckedLayer() {
        if (rippleDrawable == null) {
            shapeDrawable = new ShapeAppearanceDrawable(shapeAppearance);
            rippleDrawable =
                    new RippleDrawable(
                            rippleColor,
                            null,
                            shapeDrawable);
        }

        if (checkedLayer == null) {
            checkedLayer =
                    new LayerDrawable(
                            new Drawable[] {
                                    rippleDrawable, foregroundShape, checkedIconDrawable
                            });

            // The icon layer gets an id so setCheckedIcon can later swap it in place; whatever
            // icon exists at creation, even null, is the one captured.
            checkedLayer.setId(2, R.id.mtrl_card_checked_layer_id);
        }

        return checkedLayer;
    }

    /**
     * Passes vertical, horizontal, vertical, horizontal padding to AppNotifier in that order;
     * without compat padding all are 0. E.g. max elevation 4 and compensation 2.93 give ceil(8.93)
     * = 9 and ceil(6.93) = 7.
     */
    public final AppNotifier wrapWithCompatPadding(Drawable drawable) {
        int horizontalPadding = 0;
        int verticalPadding = 0;

        if (cardView.getUseCompatPadding()) {
            horizontalPadding =
                    (int)
                            Math.ceil(
                                    cardView.getMaxCardElevation() * COMPAT_PADDING_MULTIPLIER
                                            + (shouldAddCornerPadding() ? getMaxCornerCompensation() : 0));
            verticalPadding =
                    (int)
                            Math.ceil(
                                    cardView.getMaxCardElevation()
                                            + (shouldAddCornerPadding() ? getMaxCornerCompensation() : 0));
        }

        return new AppNotifier(drawable, verticalPadding, horizontalPadding, verticalPadding, horizontalPadding);
    }

    /**
     * Places the icon layer in a w×h card. Without END, the left inset is contentPaddingLeft and
     * the right inset is what remains. E.g. w = 200, paddings 16 and 16, no compat: left 16, right
     * 168. END swaps the two, and BOTTOM does the same vertically.
     */
    public final void updateCheckedLayerInsets(int w, int h) {
        if (checkedLayer != null) {
            int bottomOuterPadding = 0;
            int topOuterPadding = 0;
            int leftOuterPadding;
            int rightOuterPadding;
            int topInset;
            int bottomInset;

            if (cardView.getUseCompatPadding()) {
                // Doubled compat padding for both sides; the value built on the 1.5× elevation
                // term is subtracted from the height, and the plain-elevation one from the width.
                bottomOuterPadding =
                        (int)
                                Math.ceil(
                                        (cardView.getMaxCardElevation() * COMPAT_PADDING_MULTIPLIER
                                                + (shouldAddCornerPadding() ? getMaxCornerCompensation() : 0))
                                                * 2);
                topOuterPadding =
                        (int)
                                Math.ceil(
                                        (cardView.getMaxCardElevation()
                                                + (shouldAddCornerPadding() ? getMaxCornerCompensation() : 0))
                                                * 2);
            }

            if ((gravity & Gravity.END) == Gravity.END) {
                leftOuterPadding = w - contentPaddingLeft - contentPaddingRight - topOuterPadding;
            } else {
                leftOuterPadding = contentPaddingLeft;
            }

            if ((gravity & Gravity.BOTTOM) == Gravity.BOTTOM) {
                bottomInset = contentPaddingLeft;
            } else {
                bottomInset = h - contentPaddingLeft - contentPaddingRight - bottomOuterPadding;
            }

            if ((gravity & Gravity.END) == Gravity.END) {
                rightOuterPadding = contentPaddingLeft;
            } else {
                rightOuterPadding = w - contentPaddingLeft - contentPaddingRight - topOuterPadding;
            }

            if ((gravity & Gravity.BOTTOM) == Gravity.BOTTOM) {
                topInset = h - contentPaddingLeft - contentPaddingRight - bottomOuterPadding;
            } else {
                topInset = contentPaddingLeft;
            }

            // Mirror the horizontal insets for right-to-left layouts.
            if (cardView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                int swap = rightOuterPadding;
                rightOuterPadding = leftOuterPadding;
                leftOuterPadding = swap;
            }

            checkedLayer.setLayerInset(
                    2,
                    leftOuterPadding,
                    topInset,
                    rightOuterPadding,
                    bottomInset);
        }
    }

    /**
     * Programmatically checks/unchecks the card, with or without animation.
     *
     * @param checked Whether the card should be programmatically checked/unchecked.
     * @param animate Whether the checked/unchecked state transition should be animated.
     */
    public final void setChecked(boolean checked, boolean animate) {
        // With no checked icon nothing changes, not even the stored progress.
        Drawable checkedIcon = checkedIconDrawable;
        if (checkedIcon != null) {
            if (animate) {
                float end = checked ? 1f : 0f;
                // Duration is proportional to the distance left: checking from progress 0.4 with
                // checkDuration 300 runs for 0.6 × 300 = 180.
                float remainingProgress =
                        checked ? 1 - checkedAnimationProgress : checkedAnimationProgress;

                // Any running animator is cancelled and dropped before a new one starts from the
                // current progress, so a reversal mid-way begins where the last one stopped.
                if (checkedAnimator != null) {
                    checkedAnimator.cancel();
                    checkedAnimator = null;
                }

                checkedAnimator = ValueAnimator.ofFloat(checkedAnimationProgress, end);
                checkedAnimator.addUpdateListener(
                        new DialogSubmitListener(this, 4));
                checkedAnimator.setInterpolator(checkedAnimationInterpolator);
                checkedAnimator.setDuration(
                        (long) ((remainingProgress) * (checked ? checkDuration : uncheckDuration)));

                checkedAnimator.start();
            } else {
                // Without animation the icon jumps straight to opaque or invisible, and the
                // progress is set to match.
                checkedIcon.setAlpha(checked ? MAX_ALPHA : MIN_ALPHA);
                checkedAnimationProgress = checked ? 1f : 0f;
            }
        }
    }

    public final void setCheckedIcon(Drawable checkedIcon) {
        if (checkedIcon != null) {
            checkedIconDrawable = checkedIcon.mutate();
            checkedIconDrawable.setTintList(checkedIconTint);
            // Applies the card's current state, read from cardView.x, to the new icon without
            // animation.
            setChecked(cardView.x, false);
        } else {
            // A null icon becomes TRANSPARENT_DRAWABLE, which is itself null above API 28.
            checkedIconDrawable = TRANSPARENT_DRAWABLE;
        }

        // An existing layer gets the new drawable in place; a layer not yet built picks it up when
        // createCheckedLayer runs.
        if (checkedLayer != null) {
            checkedLayer.setDrawableByLayerId(R.id.mtrl_card_checked_layer_id, checkedIconDrawable);
        }
    }

    public final void setShapeAppearance(ShapeModel shapeAppearance) {
        this.shapeAppearance = shapeAppearance;
        cardBackground.setShapeAppearanceModel(shapeAppearance);
        // nonRoundRect is recomputed against the current bounds right after the model changes.
        cardBackground.nonRoundRect = !cardBackground.drawableState.shapeModel.isRoundRect(cardBackground.getBoundsRect());

        if (foregroundShape != null) {
            foregroundShape.setShapeAppearanceModel(shapeAppearance);
        }

        if (shapeDrawable != null) {
            shapeDrawable.setShapeAppearanceModel(shapeAppearance);
        }
    }

    /**
     * Corner padding is due only when the card prevents corner overlap, uses compat padding and
     * its shape is a round rect.
     */
    public final boolean shouldAddCornerPadding() {
        return cardView.getPreventCornerOverlap()
                && cardBackground.drawableState.shapeModel.isRoundRect(cardBackground.getBoundsRect())
                && cardView.getUseCompatPadding();
    }

    /**
     * A clickable card counts at once. Otherwise the check climbs while the current view
     * duplicates its parent's state and has a View parent, and the last view reached decides.
     */
    public final boolean isClickableInHierarchy() {
        View candidate = cardView;
        if (candidate.isClickable()) {
            return true;
        }
        while (candidate.isDuplicateParentStateEnabled()
                && (candidate.getParent() instanceof View)) {
            // Walk up through ancestors whose drawable state this view duplicates.
            candidate = (View) candidate.getParent();
        }
        return candidate.isClickable();
    }

    /**
     * Uses the checked layer for clickable cards and the plain shape otherwise, and touches the
     * card only when that choice changes. An existing InsetDrawable foreground has its inner
     * drawable swapped; anything else is replaced by a new padded wrapper.
     */
    public final void updateForeground() {
        Drawable foreground;
        Drawable previousForeground = foregroundDrawable;
        if (isClickableInHierarchy()) {
            foreground = createCheckedLayer();
        } else {
            foreground = foregroundShape;
        }

        foregroundDrawable = foreground;

        if (previousForeground != foregroundDrawable) {
            if (cardView.getForeground() instanceof InsetDrawable) {
                ((InsetDrawable) cardView.getForeground()).setDrawable(foreground);
            } else {
                cardView.setForeground(wrapWithCompatPadding(foreground));
            }
        }
    }

    public final void updateContentPadding() {
        int deltaCompensation = 0;

        // Both branches need corner-overlap prevention. With compat padding the plain CardView's
        // rounded share is subtracted so it is not counted twice: max compensation 5 and card
        // radius 10 give (int)(5 − 2.93) = 2 on every side.
        if ((cardView.getPreventCornerOverlap()
                && !cardBackground.drawableState.shapeModel.isRoundRect(cardBackground.getBoundsRect()))
                || shouldAddCornerPadding()) {
            float maxCornerCompensation = getMaxCornerCompensation();
            float roundedCornerCompensation = 0f;

            if (cardView.getPreventCornerOverlap() && cardView.getUseCompatPadding()) {
                roundedCornerCompensation =
                        (float) ((1 - COS_45_DEGREES) * cardView.getCardViewRadius());
            }

            deltaCompensation = (int) (maxCornerCompensation - roundedCornerCompensation);
        }

        int leftPadding =
                deltaCompensation + contentPadding.left;
        int topPadding =
                deltaCompensation + contentPadding.top;
        int rightPadding =
                deltaCompensation + contentPadding.right;
        int bottomPadding =
                deltaCompensation + contentPadding.bottom;

        // Reset CardView's padding here. We need this whenever the padding is changed
        cardView.f.set(leftPadding, topPadding, rightPadding, bottomPadding);

        // Next the shadow delegate: its padding is zero unless its card uses compat padding, and
        // otherwise comes from PaddingCalculator for the background's padding and radius, rounded
        // up.
        CardViewDelegate delegate = cardView.p_3;
        CardView delegateCard = (CardView) delegate.cardView;
        if (!delegateCard.getUseCompatPadding()) {
            delegate.setShadowPadding(0, 0, 0, 0);
            return;
        }
        RoundRectDrawable background = (RoundRectDrawable) delegate.background;
        float padding = background.padding;
        float radius = background.radius;
        int horizontalShadowPadding = (int) Math.ceil(
                PaddingCalculator.calculateHorizontalPadding(padding, radius, delegateCard.getPreventCornerOverlap()));
        int verticalShadowPadding = (int) Math.ceil(
                PaddingCalculator.calculateVerticalPadding(padding, radius, delegateCard.getPreventCornerOverlap()));
        delegate.setShadowPadding(horizontalShadowPadding, verticalShadowPadding, horizontalShadowPadding, verticalShadowPadding);
    }

    /**
     * The foreground is rewrapped on every call, even when the background was set by the user, so
     * it picks up the current compat insets.
     */
    public final void updateBackground() {
        if (!backgroundSetByUser) {
            cardView.setBackgroundInternal(wrapWithCompatPadding(cardBackground));
        }
        cardView.setForeground(wrapWithCompatPadding(foregroundDrawable));
    }

    /**
     * Alpha bounds for an unanimated check: 0 hides the icon and 255 shows it fully.
     */
    private static final int MIN_ALPHA = 0;
    private static final int MAX_ALPHA = 255;
}
