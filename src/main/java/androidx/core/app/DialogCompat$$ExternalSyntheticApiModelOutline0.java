/*
 * Each static method takes one widget and passes straight through to a single platform View,
 * TextView or AutoCompleteTextView call on it, returning that call's result or nothing. No state
 * is kept, and no method depends on another, so they can be called in any order. The overloads
 * differ only by parameter types, so the argument's static type picks which one runs.
 */
package androidx.core.app;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.AppCompatToggleButton;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.constraintlayout.utils.widget.ImageFilterButton;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintHelper;
import androidx.constraintlayout.widget.VirtualLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

public final /* synthetic */ class DialogCompat$$ExternalSyntheticApiModelOutline0 {
    /**
     * Returns the elevation as the platform reports it, with no conversion.
     */
    public static /* synthetic */ float m(Layer layer) {
        return layer.getElevation();
    }

    public static /* synthetic */ float m(ConstraintHelper constraintHelper) {
        return constraintHelper.getElevation();
    }

    public static /* synthetic */ float m(VirtualLayout virtualLayout) {
        return virtualLayout.getElevation();
    }

    /**
     * Returns the background tint list, which is null when no background tint was set.
     */
    public static /* synthetic */ ColorStateList m(AppCompatTextView appCompatTextView) {
        return appCompatTextView.getBackgroundTintList();
    }

    public static /* synthetic */ ColorStateList m(AppCompatToggleButton appCompatToggleButton) {
        return appCompatToggleButton.getBackgroundTintList();
    }

    /**
     * Returns the tint mode of the compound drawables, not of the background; the background mode
     * for this type comes from m$1_2.
     */
    public static /* synthetic */ PorterDuff.Mode m_3(AppCompatTextView appCompatTextView) {
        return appCompatTextView.getCompoundDrawableTintMode();
    }

    /**
     * Unlike m_3, this reads the background tint mode.
     */
    public static /* synthetic */ PorterDuff.Mode m_4(AppCompatToggleButton appCompatToggleButton) {
        return appCompatToggleButton.getBackgroundTintMode();
    }

    /**
     * Makes the drop-down filter again against the current text.
     */
    public static /* synthetic */ void m(SearchView.SearchAutoComplete searchAutoComplete) {
        searchAutoComplete.refreshAutoCompleteResults();
    }

    /**
     * The int is passed on unchecked as the platform's input method mode value.
     */
    public static /* synthetic */ void m(SearchView.SearchAutoComplete searchAutoComplete, int i) {
        searchAutoComplete.setInputMethodMode(i);
    }

    /**
     * Makes the view query its outline provider again, so call it after anything that changes the
     * outline shape.
     */
    public static /* synthetic */ void m(ImageFilterButton imageFilterButton) {
        imageFilterButton.invalidateOutline();
    }

    public static /* synthetic */ void m(ImageFilterButton imageFilterButton, ViewOutlineProvider viewOutlineProvider) {
        imageFilterButton.setOutlineProvider(viewOutlineProvider);
    }

    /**
     * Clipping follows the outline from the provider set through the overload above.
     */
    public static /* synthetic */ void m(ImageFilterButton imageFilterButton, boolean z) {
        imageFilterButton.setClipToOutline(z);
    }

    public static /* synthetic */ void m(ImageFilterView imageFilterView) {
        imageFilterView.invalidateOutline();
    }

    public static /* synthetic */ void m(ImageFilterView imageFilterView, ViewOutlineProvider viewOutlineProvider) {
        imageFilterView.setOutlineProvider(viewOutlineProvider);
    }

    public static /* synthetic */ void m(ImageFilterView imageFilterView, boolean z) {
        imageFilterView.setClipToOutline(z);
    }

    /**
     * Passes the attribute set, the resolved TypedArray, the style attribute i and the style
     * resource i2 through unchanged, recording them on the view.
     */
    public static /* synthetic */ void m(CoordinatorLayout coordinatorLayout, Context context, int[] iArr, AttributeSet attributeSet, TypedArray typedArray, int i, int i2) {
        coordinatorLayout.saveAttributeDataForStyleable(context, iArr, attributeSet, typedArray, i, i2);
    }

    /**
     * Returns the compound drawables' tint list, which pairs with the mode from m_3.
     */
    public static /* synthetic */ ColorStateList m$1(AppCompatTextView appCompatTextView) {
        return appCompatTextView.getCompoundDrawableTintList();
    }

    /**
     * Returns the background tint mode, which pairs with the list from m(AppCompatTextView).
     */
    public static /* synthetic */ PorterDuff.Mode m$1_2(AppCompatTextView appCompatTextView) {
        return appCompatTextView.getBackgroundTintMode();
    }
}
