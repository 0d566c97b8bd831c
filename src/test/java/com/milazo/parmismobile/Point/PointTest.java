package com.milazo.parmismobile.Point;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Points: a guest who has not activated an account gets no points balance, only the guest name. */
@RunWith(RobolectricTestRunner.class)
public class PointTest {

    @Test
    public void guestIsRefusedTheBalance() {
        new MyDatabaseHelper(RuntimeEnvironment.getApplication()).repairDataBase();
        PointActivity points = Robolectric.buildActivity(PointActivity.class).setup().get();
        assertEquals(View.GONE, points.findViewById(R.id.rlPoint).getVisibility());
        assertEquals(points.getString(R.string.guest), ((TextView) points.findViewById(R.id.tv_name)).getText().toString());
    }
}
