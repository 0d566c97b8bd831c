package com.milazo.parmismobile.Installment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.milazo.parmismobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Choosing an icon, as the add-installment screen opens the grid for a result. */
@RunWith(RobolectricTestRunner.class)
public class InstallmentIconTest {

    @Test
    public void aTappedIconGoesBackAsItsNumber() {
        InstallmentIconActivity screen = Robolectric.buildActivity(InstallmentIconActivity.class, new Intent()).setup().get();
        GridView grid = screen.findViewById(R.id.grid1);
        assertEquals(276, grid.getAdapter().getCount());

        grid.getAdapter().getView(4, null, grid).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("5", shadowOf(screen).getResultIntent().getStringExtra("iconID"));
    }
}
