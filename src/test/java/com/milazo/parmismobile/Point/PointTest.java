/*
 * Walks a guest from the bills screen to the points screen through real activity launches,
 * checking each hop's intent. The bills screen's first options-menu item starts the settings
 * screen, and the settings screen's points row starts the points screen. Each next activity is
 * built from the intent the previous one recorded through Robolectric's shadow. On the points
 * screen the balance block must be hidden and the name must read as the guest string.
 */
package com.milazo.parmismobile.Point;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Reports.PayBillPageActivity;
import com.milazo.parmismobile.Settings.Setting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Points, reached as a user reaches them (the bills screen's menu, then the settings' points row):
 * a guest who has not activated an account gets no points balance, only the guest name.
 */
@RunWith(RobolectricTestRunner.class)
public class PointTest {

    @Test
    public void guestReachesPointsFromTheMenuAndIsRefusedTheBalance() {
        // The database is repaired first, so every screen below opens on it.
        new MyDatabaseHelper(RuntimeEnvironment.getApplication()).repairDataBase();
        PayBillPageActivity bills = Robolectric.buildActivity(PayBillPageActivity.class,
                new Intent().putExtra("FromTab", "Reports")).setup().get();
        shadowOf(Looper.getMainLooper()).idle(); // the action bar builds the options menu
        Menu menu = ((Toolbar) bills.findViewById(androidx.appcompat.R.id.action_bar)).getMenu();
        // Only the first menu item is tapped; the assertion after it checks that this item leads
        // to settings.
        menu.performIdentifierAction(menu.getItem(0).getItemId(), 0);
        Intent next = shadowOf(bills).getNextStartedActivity();
        assertEquals(Setting.class.getName(), next.getComponent().getClassName());

        Setting setting = Robolectric.buildActivity(Setting.class, next).setup().get();
        setting.findViewById(R.id.goPoints).performClick();
        next = shadowOf(setting).getNextStartedActivity();
        // Building from the recorded intent carries over any extras the settings screen put on it.
        PointActivity points = Robolectric.buildActivity(PointActivity.class, next).setup().get();
        assertEquals(View.GONE, points.findViewById(R.id.rlPoint).getVisibility());
        assertEquals(points.getString(R.string.guest), ((TextView) points.findViewById(R.id.tv_name)).getText().toString());
    }
}
