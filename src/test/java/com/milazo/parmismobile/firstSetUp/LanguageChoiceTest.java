/*
 * Drives the first-run screens under Robolectric. One test checks that the language card picked
 * there reaches the stored locale and the home screen's texts. The other checks that the country
 * picked in the currency list is shown again after going forward and back. Posted work only runs
 * when the main looper is idled, so the tests idle it by hand after each click.
 */
package com.milazo.parmismobile.firstSetUp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milazo.parmismobile.Main.SplashActivity;
import com.milazo.parmismobile.Main.newui.NewMainActivity;
import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.firstSetUp.fragment.information.ActivityGetInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The language picked on the first-run screen is the language of the screens after it. */
@RunWith(RobolectricTestRunner.class)
public class LanguageChoiceTest {

    @Test
    public void homeIsInPersianAfterThePersianCardIsPicked() throws InterruptedException {
        Context app = RuntimeEnvironment.getApplication();
        // The database is readied before the splash runs. The locale is set to 20 first so that
        // the Persian pick is a change the later assertion can see.
        new MyDatabaseHelper(app).repairDataBase();
        app.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE).edit().putInt("localeID", 20).commit();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = null;
        // Each round moves the looper clock 100 ms and sleeps 100 ms of wall time, for up to 60
        // rounds (about six seconds of each). The loop stops as soon as the splash has started a
        // screen.
        for (int i = 0; i < 60 && next == null; i++) { // the splash moves on after a real two-second timer
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(splash).getNextStartedActivity();
            Thread.sleep(100);
        }
        // The intent the splash started is used to build the info screen. If none was found in
        // time, next stays null.
        Activity info = Robolectric.buildActivity(ActivityGetInfo.class, next).setup().get();
        info.findViewById(R.id.card_fa).performClick();
        info.findViewById(R.id.btnSubmit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The Persian card plus submit must have stored locale 10 in the same preferences file the
        // test wrote 20 into.
        assertEquals(10, app.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE).getInt("localeID", 0));

        new MyDatabaseHelper(app).repairDataBase();
        // The database is readied again and both first-run flags are set to false, so the main
        // screen is built as for a user past the first run.
        app.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE).edit()
                .putBoolean("my_first_time", false).putBoolean("first_time_version532", false).commit();
        NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        // The user-name and tab label are compared with Persian text, which only matches if the
        // main screen uses the locale stored above.
        assertEquals("مهمان", ((TextView) home.findViewById(R.id.txtUserName)).getText().toString());
        assertEquals("خانه", ((TextView) home.findViewById(R.id.largeLabel)).getText().toString());
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void thePickedCountryStaysWhenTheUserComesBackToIt() {
        new DBContext(RuntimeEnvironment.getApplication()).repairDataBase(); // the country list, as the start leaves it
        Activity info = Robolectric.buildActivity(ActivityGetInfo.class).setup().get();
        info.findViewById(R.id.btnSubmit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        info.findViewById(R.id.includeSelectedCurrency).performClick();
        // A whole second of looper time passes so the list opened by the click has loaded and laid
        // out its rows before one is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View row = ((RecyclerView) info.findViewById(R.id.rvCurrency)).findViewHolderForAdapterPosition(1).itemView;
        // The title of the second row is kept, so the check does not depend on which country that
        // row is.
        String picked = ((TextView) row.findViewById(R.id.tvCountryTitle)).getText().toString();
        row.performClick();
        info.findViewById(R.id.btnNext).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        info.findViewById(R.id.btnPrevious).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After next and then previous, the selected-currency title must still show the picked
        // row. It would not if going back rebuilt the step without the choice.
        assertEquals(picked, ((TextView) info.findViewById(R.id.tvSelectedCurrencyTitle)).getText().toString());
    }
}
