/*
 * Robolectric tests of the general settings screen, BaseSettingActivityNewUI. Its row list uses
 * the same view id as the profile screen's list. row() lays out that list and returns the holder
 * at a position. click() clicks a row, drains the main looper and pops the next started intent,
 * which is null when the row opens a dialog or a sheet instead of a screen. Each test first calls
 * HomeTest.startHome(), then checks intents, dialogs found through ShadowDialog, fragments, or the
 * preferences that the choices write.
 */
package com.milazo.parmismobile.Main.newui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Settings.MainPageSetting;
import com.milazo.parmismobile.Settings.NotificationSetting;
import com.milazo.parmismobile.Settings.PayabankSetting;
import com.milazo.parmismobile.Settings.ThemeActivity;
import com.milazo.parmismobile.firstSetUp.UserInfoActivityNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The general settings screen (profile, "General settings"): each row opens its screen or its choice. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Layout runs again on each call, so rows stay bound after dialogs and sheets have come and
     * gone.
     */
    private static RecyclerView.ViewHolder row(BaseSettingActivityNewUI settings, int i) {
        RecyclerView rows = settings.findViewById(R.id.profileItemRecyclerview);
        // A measure spec of 0 means UNSPECIFIED with size 0, so the list sizes to its content. The
        // 1000 by 10000 layout then leaves room to bind the positions clicked below.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 10000);
        return rows.findViewHolderForAdapterPosition(i);
    }

    private static Intent click(BaseSettingActivityNewUI settings, int i) {
        row(settings, i).itemView.performClick();
        // Draining the looper runs anything the click posted before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        // This removes the intent as it returns it, so each call sees only what the latest click
        // started.
        return shadowOf(settings).getNextStartedActivity();
    }

    @Test
    public void eachRowOpensItsScreenOrChoice() {
        HomeTest.startHome();
        BaseSettingActivityNewUI settings = Robolectric.buildActivity(BaseSettingActivityNewUI.class).setup().get();
        // This screen has 13 rows, at positions 0 to 12.
        assertEquals(13, ((RecyclerView) settings.findViewById(R.id.profileItemRecyclerview)).getAdapter().getItemCount());

        Intent next = click(settings, 0);
        assertEquals(MainPageSetting.class.getName(), next.getComponent().getClassName());
        // The main page settings intent tells its screen where it came from through the "from"
        // extra.
        assertEquals("BaseSetting", next.getStringExtra("from"));
        // a guest has no activated account: the app lock sends them to the user info form
        assertEquals(UserInfoActivityNew.class.getName(), click(settings, 1).getComponent().getClassName());
        assertEquals(NotificationSetting.class.getName(), click(settings, 3).getComponent().getClassName());
        assertEquals(PayabankSetting.class.getName(), click(settings, 5).getComponent().getClassName());
        assertEquals(ThemeActivity.class.getName(), click(settings, 7).getComponent().getClassName());

        // Row 4 opens a dialog and no activity; the dialog's enable switch identifies it as the
        // reminder setting.
        click(settings, 4);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.reminder_setting_enable));

        // Rows 8, 9 and 10 each add one sheet fragment. The fragment at index i is therefore the
        // one from row 8 + i, and its "type" argument names the list it shows.
        String[] types = {"Language", "Calendar", "Currency"};
        for (int i = 0; i < 3; i++) {
            click(settings, 8 + i);
            Fragment sheet = settings.getSupportFragmentManager().getFragments().get(i);
            assertEquals(types[i], sheet.getArguments().getString("type"));
        }

        // The translate switch starts checked. One click stores TranslateAccount as false in the
        // dbpref preferences.
        click(settings, 11);
        SwitchCompat translate = ShadowDialog.getLatestDialog().findViewById(R.id.translate_switch);
        assertTrue(translate.isChecked());
        translate.performClick();
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("dbpref", 0).getBoolean("TranslateAccount", true));

        // Row 12 shows a ProgressDialog instead of starting a screen.
        click(settings, 12);
        assertTrue(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog);

        // In the font dialog, seek bar progress 4 followed by submit stores fontSize 16 in the
        // screen's preferences.
        click(settings, 6);
        Dialog font = ShadowDialog.getLatestDialog();
        ((SeekBar) font.findViewById(R.id.fontSeekBar)).setProgress(4);
        font.findViewById(R.id.submitBtn).performClick();
        assertEquals(16, settings.preferences.getInt("fontSize", -1));

        // Checking the dark choice stores MODE_NIGHT_YES as true and MODE_NIGHT_FOLLOW_SYSTEM as
        // false at once; no submit button is involved.
        click(settings, 2);
        ((RadioGroup) ShadowDialog.getLatestDialog().findViewById(R.id.theme_mode_group)).check(R.id.dark);
        assertTrue(settings.preferences.getBoolean("MODE_NIGHT_YES", false));
        assertFalse(settings.preferences.getBoolean("MODE_NIGHT_FOLLOW_SYSTEM", true));
        // The default night mode is static for the whole process, so it is reset here to keep
        // later tests from starting in dark mode.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    @Test
    public void theChosenCurrencyShowsInPlaceOfTheFirstRunsOne() {
        HomeTest.startHome();
        // what the first run stores for Afghanistan
        RuntimeEnvironment.getApplication().getSharedPreferences("parmisPreference", 0).edit()
                .putString("currency_object", "{\"isoCode\":\"AFN\",\"symbolEn\":\"AFN\",\"symbolFa\":\"AFN\"}")
                .putInt("currencyID", 80).commit();
        // Preferences written before the screen is built act as the currency chosen on the first
        // run.
        BaseSettingActivityNewUI settings = Robolectric.buildActivity(BaseSettingActivityNewUI.class).setup().get();
        // Row 10 opens the currency sheet. It is the only fragment on this screen, so it is
        // fetched at index 0.
        click(settings, 10);
        RecyclerView list = settings.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 10000);
        // Position 2 in the sheet's list is Dollar. AppHelper returns Dollar with minor unit 2,
        // replacing the preset currency.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Dollar", app.notify.AppHelper.getCurrency());
        assertEquals(2, app.notify.AppHelper.getCurrencyMinorUnit());
    }

    @Test
    public void theAppThemeIsDarkInNightMode() {
        // what the "Dark" choice sets (ThemeModeListener, and App at a start): the night configuration
        android.content.res.Configuration night = new android.content.res.Configuration(
                RuntimeEnvironment.getApplication().getResources().getConfiguration());
        // The mask clears only the night bits of uiMode, and ORing in UI_MODE_NIGHT_YES sets night
        // while keeping the other uiMode bits.
        night.uiMode = (night.uiMode & ~android.content.res.Configuration.UI_MODE_NIGHT_MASK)
                | android.content.res.Configuration.UI_MODE_NIGHT_YES;
        // Wrapping a context built from the night configuration makes AppTheme resolve its night
        // resources.
        android.view.ContextThemeWrapper screen = new android.view.ContextThemeWrapper(
                RuntimeEnvironment.getApplication().createConfigurationContext(night), R.style.AppTheme);
        android.util.TypedValue background = new android.util.TypedValue();
        screen.getTheme().resolveAttribute(android.R.attr.colorBackground, background, true);
        // A luminance below 0.2 means the theme's background colour is dark.
        assertTrue(android.graphics.Color.luminance(background.data) < 0.2f);
    }
}
