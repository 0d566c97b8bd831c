/*
 * Runs the app's start twice. The splash's timer, advanced by nextScreen, must start the first-run
 * screen on a fresh install, reach home once the four first-run choices are made, and go straight
 * home on a later start. A second test starts home twice on a repaired database with the first-run
 * flags off and reads the stored templates in order.
 */
package com.milazo.parmismobile.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.milazo.parmismobile.Main.newui.NewMainActivity;
import com.milazo.parmismobile.Model.Gateways.TemplateGateway;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.Model.Objects.TemplateObject;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.firstSetUp.fragment.information.ActivityGetInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The start: a first start leads from the splash through the first-run screen to home; a second start
 * goes straight home. The first home adds the four example templates, once.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Lets the splash's two-second timer (a real thread) run, then returns the screen it started. */
    private static Intent nextScreen(Activity from) throws InterruptedException {
        // Allows up to 60 rounds of 100 ms looper time plus 100 ms of sleep; the first recorded
        // start intent ends the wait, and null means none came in about six seconds.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(100);
        }
        return null;
    }

    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling after the click runs anything the click posted before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstStartLeadsThroughFirstRunToHomeAndSecondStartGoesHome() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = nextScreen(splash);
        assertNotNull(next);
        assertEquals(ActivityGetInfo.class.getName(), next.getComponent().getClassName());

        Activity info = Robolectric.buildActivity(ActivityGetInfo.class, next).setup().get();
        tap(info, R.id.btnSubmit);   // language
        tap(info, R.id.btnNext);     // country
        tap(info, R.id.btnMiladi);   // calendar
        tap(info, R.id.btnNext);     // currency: the setup is done
        // This intent is read straight after the last tap, without nextScreen's wait.
        next = shadowOf(info).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());

        // The splash is built from that intent so it gets what the first-run screen passed on.
        Activity again = Robolectric.buildActivity(SplashActivity.class, next).setup().get();
        next = nextScreen(again);
        assertEquals(NewMainActivity.class.getName(), next.getComponent().getClassName());
        Activity home = Robolectric.buildActivity(NewMainActivity.class, next).setup().get();
        while (shadowOf(home).getNextStartedActivity() != null) { } // a guest is offered sign-in over home

        // A new splash with no intent acts as a later launch, and the stored first-run state is
        // expected to skip the setup.
        Activity secondStart = Robolectric.buildActivity(SplashActivity.class).setup().get();
        next = nextScreen(secondStart);
        assertEquals(NewMainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void homeAddsTheFourExampleTemplatesOnce() {
        Application app = RuntimeEnvironment.getApplication();
        new MyDatabaseHelper(app).repairDataBase();
        // Both first-run flags are off so that home can be built directly.
        app.getSharedPreferences("parmisPreference", 0).edit()
                .putBoolean("my_first_time", false).putBoolean("first_time_version532", false).commit();
        // Two homes are started on the same database; the exact list of four titles, in this
        // order, proves that the second start added none.
        Robolectric.buildActivity(NewMainActivity.class).setup();
        Robolectric.buildActivity(NewMainActivity.class).setup();
        List<String> titles = new ArrayList<>();
        for (TemplateObject template : new TemplateGateway(app).getAll()) titles.add(template.getTitle());
        assertEquals(Arrays.asList(app.getString(R.string.taxi_amount), app.getString(R.string.salary_monthly),
                app.getString(R.string.water_bill), app.getString(R.string.electric_bill)), titles);
    }
}
