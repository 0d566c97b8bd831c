/*
 * Builds the fiscal-year help screen and checks three things: its WebView loads fiscal.html from
 * the app's assets, that asset exists and is not empty, and the back button starts the
 * fiscal-years list.
 */
package com.milazo.parmismobile.FiscalYear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.milazo.parmismobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The fiscal-year help, opened from the add screen's help button. */
@RunWith(RobolectricTestRunner.class)
public class FiscalYearHelpTest {

    @Test
    public void showsTheBundledPageAndGoesBackToTheList() throws Exception {
        FiscalYearHelp screen = Robolectric.buildActivity(FiscalYearHelp.class, new Intent()).setup().get();
        WebView page = screen.findViewById(R.id.helpwebview);
        assertEquals("file:///android_asset/fiscal.html", shadowOf(page).getLastLoadedUrl());
        // open throws if the asset is missing, and a positive available() shows the file has
        // content.
        assertTrue(screen.getAssets().open("fiscal.html").available() > 0);

        screen.findViewById(R.id.back).performClick();
        assertEquals(FiscalYears.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
