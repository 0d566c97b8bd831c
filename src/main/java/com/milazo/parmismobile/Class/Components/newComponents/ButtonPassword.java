/*
 * An AppCompatButton whose three constructors, covering inflation from XML and creation in code,
 * each call init after the superclass has been set up.
 */
package com.milazo.parmismobile.Class.Components.newComponents;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class ButtonPassword extends AppCompatButton {
    public ButtonPassword(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public ButtonPassword(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ButtonPassword(Context context) {
        super(context);
        init(context);
    }
    /**
     * Runs once per construction; its body is empty, so it currently adds no behavior.
     */
    public void init(Context context){
    }
}
