/*
 * Button that shows an expand/collapse state through its text: "-" when expanded, "+" when closed,
 * and empty and disabled when there is nothing to expand. isExpanded reads the state back from the
 * text, so the text is the only place the state is kept.
 */
package com.milazo.parmismobile.components;

import android.content.Context;
import android.util.AttributeSet;

import com.milazo.parmismobile.ParmisButton;

public class StateButton  extends  ParmisButton{
    public StateButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public StateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StateButton(Context context) {
        super(context);
    }

    public void expand()
    {
        setText("-");
        setEnabled(true);
    }
    public void Close()
    {
        setText("+");
        setEnabled(true);
    }
    public void noState()
    {
        setText("");
        setEnabled(false);
    }

    public void setPositionTag(int position) {
        this.setTag(position);
    }
    public boolean isExpanded()
    {
        return this.getText().toString().equals("-");
    }
}
