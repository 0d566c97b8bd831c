/*
 * Tests the Setting screen through its rows. The pick helper opens a row, finds the BottomSheet
 * fragment, lays out its list and clicks the option whose text matches exactly. The tests check
 * the currency, calendar and language IDs stored in "parmisPreference", and that the font row is
 * hidden after switching to English. They also check the currency sheet's search, the text-size
 * dialog and the password row. A saved user with no activation flag is sent to
 * UserInfoActivityNew.
 */
package com.milazo.parmismobile.Settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milazo.parmismobile.Class.Localize.CalendarTypes;
import com.milazo.parmismobile.Class.Localize.CurrencyTypes;
import com.milazo.parmismobile.Class.Localize.LocaleTypes;
import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.Gateways.UserInfoGateway;
import com.milazo.parmismobile.Model.Json.Parameters.ConsumerDataDto;
import com.milazo.parmismobile.MySeekBar;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Settings.bottomSheet.BottomSheet;
import com.milazo.parmismobile.Settings.bottomSheet.BottomSheetCurrency;
import com.milazo.parmismobile.firstSetUp.UserInfoActivityNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The settings screen: its language, currency, calendar and text-size picks are stored; its
 * password row opens the password settings only for an activated account.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    /** Opens the row's sheet and taps the option that shows the given text. */
    private static void pick(Setting screen, int row, String option) {
        // The sheet is shown through a fragment transaction, so the looper is drained before the
        // fragment list is searched.
        screen.findViewById(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        BottomSheet sheet = null;
        // The last BottomSheet found is used; if none is attached, the assertion below fails.
        for (Object f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof BottomSheet) sheet = (BottomSheet) f;
        }
        assertNotNull("the row opens its option sheet", sheet);
        RecyclerView list = sheet.list;
        // A fixed 1080x1920 layout creates the rows as children. An option laid out below that
        // height is reported as missing.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            if (((TextView) item.findViewById(R.id.text)).getText().toString().equals(option)) {
                // The looper is drained after the click so the pick's stored value is written
                // before the helper returns.
                item.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no option " + option);
    }

    @Test
    public void languageCurrencyAndCalendarPicksAreStored() {
        Setting screen = Robolectric.buildActivity(Setting.class).setup().get();
        SharedPreferences prefs = screen.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);

        pick(screen, R.id.goCurrency, "Euro (\u20ac)");
        assertEquals(CurrencyTypes.Euro.getID(), prefs.getInt("currencyID", 0));

        // A fresh Setting is built before each pick. prefs still points at the same preference
        // file, so earlier values stay readable.
        screen = Robolectric.buildActivity(Setting.class).setup().get();
        pick(screen, R.id.goCalendar, "Gregorian");
        assertEquals(CalendarTypes.Gregorian.getID(), prefs.getInt("calendarID", 0));

        screen = Robolectric.buildActivity(Setting.class).setup().get();
        // Before the language change the font row is visible; after English is picked and the
        // screen is rebuilt, it is gone.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rlFont).getVisibility());
        pick(screen, R.id.goLanguage, "English");
        assertEquals(LocaleTypes.EnglishUS.getID(), prefs.getInt("localeID", 0));
        screen = Robolectric.buildActivity(Setting.class).setup().get();
        assertEquals("the Persian fonts are offered in Persian only", View.GONE, screen.findViewById(R.id.rlFont).getVisibility());
    }

    @Test
    public void theCurrencySheetsSearchNarrowsItsList() {
        Setting screen = Robolectric.buildActivity(Setting.class).setup().get();
        new DBContext(screen).repairDataBase(); // the country list, as the start leaves it
        BottomSheetCurrency sheet = new BottomSheetCurrency();
        sheet.show(screen.getSupportFragmentManager(), "currency");
        shadowOf(Looper.getMainLooper()).idle();
        // The unfiltered count, taken after the sheet's list loads, is the baseline for the
        // search.
        int all = sheet.getCurrencyAdapter().getItemCount();

        ((EditText) sheet.requireView().findViewById(R.id.searchBox)).setText("EUR");
        shadowOf(Looper.getMainLooper()).idle();
        int found = sheet.getCurrencyAdapter().getItemCount();
        assertTrue("the euro rows stay, the others go: " + found + " of " + all, found > 0 && found < all);
    }

    @Test
    public void theTextSizeBarSetsTheStoredSize() {
        Setting screen = Robolectric.buildActivity(Setting.class).setup().get();
        screen.findViewById(R.id.goChangeFontSize).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        MySeekBar bar = dialog.findViewById(R.id.fontSeekBar);
        // Bar progress 4 is expected to store a fontSize of 16.
        bar.setProgress(4);
        dialog.findViewById(R.id.submitBtn).performClick();

        assertEquals(16, screen.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE).getInt("fontSize", -1));
        // The submit finishes the screen; the -1 default above distinguishes an unwritten size.
        assertTrue("the screen restarts in the new size", screen.isFinishing());
    }

    @Test
    public void thePasswordRowNeedsAnActivatedAccount() {
        // The user is saved without the UserActived flag, so the account counts as signed up but
        // not activated.
        ConsumerDataDto me = new ConsumerDataDto();
        me.setFirstName("Sara");
        Setting screen = Robolectric.buildActivity(Setting.class).setup().get();
        new UserInfoGateway(screen).saveUserInfo(me);

        screen.findViewById(R.id.goPassword).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals("a signed-up but unactivated account is sent to the user info",
                UserInfoActivityNew.class.getName(), next.getComponent().getClassName());
    }
}
