// Stand-in for net.simonvt.numberpicker.NumberPicker (the android-numberpicker backport library,
// not served by a registry). The backport copies the framework's picker, so this one holds an
// android.widget.NumberPicker that does the picking, and tells its own listener type of changes.
// Short names the app was built against: p() shows the soft keyboard for typing a value, j0 tells
// the picker to ignore move events while it is shown.
package net.simonvt.numberpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

public class NumberPicker extends FrameLayout {

    public interface OnValueChangeListener {
        void onValueChange(NumberPicker picker, int oldVal, int newVal);
    }

    private final android.widget.NumberPicker picker;
    public boolean j0;

    public NumberPicker(Context context) {
        this(context, null);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        picker = new android.widget.NumberPicker(context);
        picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        addView(picker, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        picker.setOnValueChangedListener(listener == null ? null
                : (p, oldVal, newVal) -> listener.onValueChange(this, oldVal, newVal));
    }

    public void p() {
        picker.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(picker, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) j0 = false;
        return j0 && event.getAction() == MotionEvent.ACTION_MOVE;
    }

    public int getValue() {
        return picker.getValue();
    }

    public void setValue(int value) {
        picker.setValue(value);
    }

    public int getMinValue() {
        return picker.getMinValue();
    }

    public void setMinValue(int minValue) {
        picker.setMinValue(minValue);
    }

    public int getMaxValue() {
        return picker.getMaxValue();
    }

    public void setMaxValue(int maxValue) {
        picker.setMaxValue(maxValue);
    }

    public String[] getDisplayedValues() {
        return picker.getDisplayedValues();
    }

    public void setDisplayedValues(String[] displayedValues) {
        picker.setDisplayedValues(displayedValues);
    }

    public boolean getWrapSelectorWheel() {
        return picker.getWrapSelectorWheel();
    }

    public void setWrapSelectorWheel(boolean wrapSelectorWheel) {
        picker.setWrapSelectorWheel(wrapSelectorWheel);
    }
}
