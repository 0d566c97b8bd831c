/*
 * Checks with Robolectric that the add sheet's btn4 choice resolves to the opening-balance screen,
 * and that the screen's back view finishes it. The launch intent comes from the purchase tests'
 * add-sheet helper and is reused to build the screen.
 */
package com.milazo.parmismobile.assetmanagement.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.milazo.parmismobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Opening balance: the add sheet's fourth choice opens its screen, whose back button closes it. */
@RunWith(RobolectricTestRunner.class)
public class OpeningBalanceTest {

    @Test
    public void opensAndGoesBack() {
        Intent open = AssetsPurchaseTest.fromAddSheet(R.id.btn4);
        assertEquals(OpeningBalanceActivity.class.getName(), open.getComponent().getClassName());
        // setup() takes the screen through create, start and resume, so its click listeners are
        // set before the back click.
        OpeningBalanceActivity screen = Robolectric.buildActivity(OpeningBalanceActivity.class, open).setup().get();
        screen.findViewById(R.id.back).performClick();
        assertTrue(screen.isFinishing());
    }
}
