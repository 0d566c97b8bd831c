// Stand-in for com.example.library.BarChartView (a bar chart view library the app names, not served
// by a registry). The app only finds it in its layout and gives it no data, so it draws nothing.
package com.example.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class BarChartView extends View {
    public BarChartView(Context context) {
        super(context);
    }

    public BarChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
