// Stand-in for com.google.android.material.carousel.CarouselLayoutManager (Material Components 1.9+,
// newer than the Material 1.2.1 that links with the aapt used here): a plain stand-in; a horizontal
// list layout. s0() is a refresh step the app names under its short name; here it lays out anew.
package com.google.android.material.carousel;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;

public class CarouselLayoutManager extends LinearLayoutManager {
    public CarouselLayoutManager(Context context) {
        super(context, HORIZONTAL, false);
    }

    public void s0() {
        requestLayout();
    }
}
