/*
 * Checks that a long press on the back view of the cheques screen, opened with FromTab
 * "Operation", starts NewMainActivity. The database is repaired through MyDatabaseHelper before
 * the screen is built.
 */
package com.milazo.parmismobile.Main.Class;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.milazo.parmismobile.Cheq.CheqPage;
import com.milazo.parmismobile.Main.newui.NewMainActivity;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A long press on a screen's home button (here the cheques screen, from the tools tab) goes back to the home screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeLongClickTest {

    @Test
    public void aLongPressOnTheHomeButtonReturnsHome() {
        new MyDatabaseHelper(RuntimeEnvironment.getApplication()).repairDataBase();
        CheqPage page = Robolectric.buildActivity(CheqPage.class, new Intent().putExtra("FromTab", "Operation")).setup().get();
        page.findViewById(R.id.back).performLongClick();
        Intent home = shadowOf(page).getNextStartedActivity();
        assertEquals(NewMainActivity.class.getName(), home.getComponent().getClassName());
        // getFlags must equal FLAG_ACTIVITY_CLEAR_TOP exactly, so any other flag added to the home
        // intent fails this check.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());
    }
}
