/*
 * Builds a row of single-character numeric boxes that together hold a PIN of numDigits digits.
 * init creates the boxes once and hands each one, with its index, to the listener classes it wires
 * up. getText joins the boxes into one code, turning Persian and Arabic-Indic digits into ASCII,
 * and notifyWatchers pushes that code to the TextWatchers callers put in watchers. clear empties
 * every box under the clearing flag, then refocuses the first. The row and each box are forced
 * left-to-right, so box order matches digit order in right-to-left locales.
 */
package com.milazo.parmismobile.Class.Components.newComponents;

import app.clicklisteners.ClickDispatcher;

import fonts.FontHolder;

import app.textinput.TextInputWatcher;

import listeners.AppNotifier;

import listeners.EventFilter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.milazo.parmismobile.R;

import java.util.ArrayList;

public class BorderPinEntryView extends LinearLayout {

    /**
     * Passed as both the start and before counts when watchers are told the code changed.
     */
    public static final int DEFAULT_STATE = 0;

    public final ArrayList<EditText> digitViews = new ArrayList<EditText>();
    /**
     * Filled by callers; notifyWatchers is the only place here that calls these watchers.
     */
    public final ArrayList<TextWatcher> watchers = new ArrayList<TextWatcher>();
    /**
     * True only while clear() sets each box to empty, and false again before watchers are
     * notified.
     */
    public boolean clearing;
    /**
     * Box count, which the numDigits attribute in the app namespace can override; it is read once,
     * in init.
     */
    public int numDigits = 5;
    public Typeface typeface;

    public BorderPinEntryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public BorderPinEntryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public BorderPinEntryView(Context context) {
        super(context);
        init(null);
    }

    /**
     * Maps U+06F0..U+06F9 and U+0660..U+0669 to '0'..'9' by offset from each range's zero, for
     * example U+06F5 - U+06F0 + '0' gives '5'. Every other character is copied as is, and a null
     * input throws.
     */
    public static String toAsciiDigits(String input) {
        StringBuilder out = new StringBuilder(input.length());

        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);

            if (c >= 0x06F0 && c <= 0x06F9) {
                // Persian digits -> ASCII
                out.append((char) (c - 0x06F0 + '0'));
            } else if (c >= 0x0660 && c <= 0x0669) {
                // Arabic-Indic digits -> ASCII
                out.append((char) (c - 0x0660 + '0'));
            } else {
                out.append(c);
            }
        }

        return out.toString();
    }

    /**
     * Constructs a FontHolder when either face is null, then chooses by the stored localeID: 20
     * gives the primary face when present, otherwise the secondary face is used, and
     * Typeface.DEFAULT if neither exists.
     */
    private Typeface getAppTypeface() {
        if (FontHolder.secondaryTypeface == null
                || FontHolder.primaryTypeface == null) {
            new FontHolder(getContext());
        }
        SharedPreferences preferences = getContext()
                .getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        int localeID = preferences.getInt("localeID", 10);
        if (localeID == 20 && FontHolder.primaryTypeface != null) {
            return FontHolder.primaryTypeface;
        }
        if (FontHolder.secondaryTypeface != null) {
            return FontHolder.secondaryTypeface;
        }
        return Typeface.DEFAULT;
    }

    public final void init(AttributeSet attrs) {
        if (attrs != null) {
            this.numDigits = attrs.getAttributeIntValue("http://schemas.android.com/apk/res-auto",
                    "numDigits", this.numDigits);
        }

        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(android.view.Gravity.CENTER);
        setLayoutDirection(LAYOUT_DIRECTION_LTR);
        setTextDirection(TEXT_DIRECTION_LTR);

        setFocusable(true);
        setFocusableInTouchMode(true);

        // Guards against a second call adding another row, so the boxes are built once per view.
        if (digitViews.isEmpty()) {
            // Box size is 56dp and the gap 8dp, rounded to pixels: at density 2.75, that is 154 px
            // and 22 px.
            final int size = (int) (56 * this.getResources().getDisplayMetrics().density + 0.5f);
            final int spacing = (int) (8 * this.getResources().getDisplayMetrics().density + 0.5f);

            typeface = getAppTypeface();

            for (int i = 0; i < numDigits; i++) {
                final EditText digitView = new EditText(this.getContext());


                digitView.setGravity(android.view.Gravity.CENTER);
                digitView.setLayoutDirection(LAYOUT_DIRECTION_LTR);
                digitView.setTextDirection(TEXT_DIRECTION_LTR);
                digitView.setTextColor(this.getContext().getColor(R.color.suggest_items_ico_color));


                digitView.setTextSize(18f);
                digitView.setTypeface(typeface);

                digitView.setInputType(InputType.TYPE_CLASS_NUMBER);

                // One character per box, so the next digit has to go into the next box.
                InputFilter lengthFilter = new InputFilter.LengthFilter(1);

                digitView.setFilters(new InputFilter[]{lengthFilter});
                digitView.setBackgroundResource(R.drawable.bg_confirm_pin_entry);
                digitView.setPadding(0, 0, 0, 0);
                digitView.setSingleLine(true);
                // Selecting on focus lets a new digit replace the old one under the one-character
                // limit.
                digitView.setSelectAllOnFocus(true);

                LayoutParams layoutParams = new LayoutParams(size, size);

                // Only boxes after the first get a start margin, so gaps appear between boxes and
                // not at the row's edge.
                if (i > 0) {
                    layoutParams.setMarginStart(spacing);
                }

                this.addView(digitView, layoutParams);
                digitViews.add(digitView);
                // Each box gets its listeners; AppNotifier and TextInputWatcher also receive the
                // box index i.
                digitView.setOnFocusChangeListener(new EventFilter());
                digitView.setOnClickListener(new ClickDispatcher(this, 6));
                digitView.setOnKeyListener(new AppNotifier(this, i));
                digitView.addTextChangedListener(new TextInputWatcher( this,digitView,i));
            }
        }
    }

    /**
     * Marks the focused box with the active background and resets the rest; call it after focus
     * moves.
     */
    public final void updateBackgrounds() {
        for (EditText view : digitViews) {
            view.setBackgroundResource(view.hasFocus() ?
                    R.drawable.bg_confirm_pin_entry_active :
                    R.drawable.bg_confirm_pin_entry);
        }
    }

    public final void clear() {
        this.clearing = true;

        for (EditText digitView : digitViews) {
            digitView.setText("");
        }

        this.clearing = false;

        // Moves focus to the first box so entry restarts from the start, and skips this for an
        // empty row.
        if (!digitViews.isEmpty()) {
            digitViews.get(0).requestFocus();
        }

        // Watchers hear one change for the whole clear, carrying an empty code.
        this.notifyWatchers();
        this.updateBackgrounds();
    }

    /**
     * Empty boxes add nothing, so a row with digits in boxes 0 and 2 yields a two-character code.
     */
    private String getCode() {
        final StringBuilder code = new StringBuilder();
        for (EditText digitView : digitViews) {
            String text = digitView.getText().toString();

            text = toAsciiDigits(text);

            code.append(text);
        }
        return code.toString();
    }

    public final void notifyWatchers() {
        // beforeTextChanged is not called: watchers get onTextChanged with start 0, before 0 and
        // the full length as count, then afterTextChanged.
        final Editable text = this.getText();
        for (TextWatcher watcher : watchers) {
            watcher.onTextChanged(text, DEFAULT_STATE, DEFAULT_STATE, text.length());
            watcher.afterTextChanged(text);
        }
    }

    /**
     * Builds a new Editable from the current boxes on each call, so changing it does not change
     * the boxes.
     */
    public Editable getText() {
        return Editable.Factory.getInstance().newEditable(getCode());
    }

    @Override
    public final boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        if (!digitViews.isEmpty()) {
            // Focuses the box just after the digits entered, or the last box when all are full:
            // with 2 of 5 filled this is index 2, and with 5 filled, index 4.
            final int index = Math.min(getText().length(), numDigits - 1);
            final boolean result = digitViews.get(index).requestFocus(direction, previouslyFocusedRect);
            final InputMethodManager inputMethodManager = (InputMethodManager) this.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);


            if (inputMethodManager != null) {
                // Asks for the soft keyboard on that box, so focusing the row opens number entry
                // directly.
                inputMethodManager.showSoftInput(digitViews.get(index), InputMethodManager.SHOW_IMPLICIT);
            }
            return result;
        }
        // Before any boxes exist, the layout handles focus itself.
        return super.requestFocus(direction, previouslyFocusedRect);
    }
}
