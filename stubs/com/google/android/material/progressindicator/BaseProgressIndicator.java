// Stand-in for com.google.android.material.progressindicator.BaseProgressIndicator (Material
// Components 1.3+, newer than the Material 1.2.1 that links with the aapt used here): a progress
// bar that keeps a value between 0 and max, or runs without one while indeterminate.
package com.google.android.material.progressindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public abstract class BaseProgressIndicator extends ProgressBar {
    protected BaseProgressIndicator(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }
}
