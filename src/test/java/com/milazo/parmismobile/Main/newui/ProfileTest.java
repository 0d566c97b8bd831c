/*
 * Robolectric tests of the profile screen. Each test builds the screen through open(), clicks rows
 * by adapter position, and then checks either the intent that Robolectric's shadow recorded or the
 * latest dialog. open() repairs the database, starts the activity with FromTab set to Home, drains
 * the main looper and lays out the row list, so that view holders exist to click. Two tests write
 * localeID into the parmisPreference preferences before calling open(), because the screen reads
 * that value while it builds its rows.
 */
package com.milazo.parmismobile.Main.newui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milazo.parmismobile.Model.Gateways.UserInfoGateway;
import com.milazo.parmismobile.Model.Json.Parameters.ConsumerDataDto;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.activity.PermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The profile screen, as home's menu button opens it: its permissions row opens the permissions screen. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /** The profile as home opens it, its rows laid out on a phone-sized list. */
    private static ProfileActivityNewUI open() {
        // The repair runs before the activity starts, so that the screen finds the tables it reads
        // while building its rows.
        new MyDatabaseHelper(RuntimeEnvironment.getApplication()).repairDataBase();
        ProfileActivityNewUI profile = Robolectric.buildActivity(ProfileActivityNewUI.class,
                new Intent().putExtra("FromTab", "Home")).setup().get();
        // Draining the main looper runs work posted during setup, such as adapter updates, before
        // the list is measured.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = profile.findViewById(R.id.profileItemRecyclerview);
        // Robolectric lays out no views by itself. An exact 480 by 2000 measure followed by layout
        // binds the rows, so findViewHolderForAdapterPosition returns a holder for each position
        // the tests click instead of null.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 2000);
        return profile;
    }

    @Test
    public void permissionsRowOpensThePermissionsScreen() {
        ProfileActivityNewUI profile = open();
        RecyclerView rows = profile.findViewById(R.id.profileItemRecyclerview);
        // Position 2 is the permissions row. The started activity is recorded by the shadow rather
        // than launched.
        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent next = shadowOf(profile).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), next.getComponent().getClassName());
        // The profile screen finishes itself as it moves on to the next screen.
        assertTrue(profile.isFinishing());

        // Building the permissions screen from the captured intent checks that it accepts that
        // intent and stays open.
        PermissionActivity permissions = Robolectric.buildActivity(PermissionActivity.class, next).setup().get();
        assertFalse(permissions.isFinishing());
    }

    @Test
    public void aGuestWhoRegisteredSinceTheScreenOpenedGetsTheEditForm() {
        ProfileActivityNewUI profile = open();
        RecyclerView rows = profile.findViewById(R.id.profileItemRecyclerview);
        // For a guest, row 0 asks for the register form by setting isLoadRegisterForm to true.
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(shadowOf(profile).getNextStartedActivity().getBooleanExtra("isLoadRegisterForm", false));
        ConsumerDataDto me = new ConsumerDataDto();
        me.setFirstName("Sara");
        me.setLastName("Karimi");
        // The user info is saved after the screen opened. The second click passes only if the row
        // reads the stored user at click time, not a value cached when the screen opened.
        new UserInfoGateway(profile).saveUserInfo(me); // registered on that form
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        // getNextStartedActivity removes intents as it returns them, so this reads the intent from
        // the second click, which no longer carries the flag.
        assertFalse(shadowOf(profile).getNextStartedActivity().hasExtra("isLoadRegisterForm"));
    }

    @Test
    public void inEnglishEachRowOpensWhatItSays() {
        // commit() writes the value synchronously, so it is stored before open() reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("parmisPreference", 0).edit().putInt("localeID", 20).commit();
        ProfileActivityNewUI profile = open();
        RecyclerView rows = profile.findViewById(R.id.profileItemRecyclerview);
        // With this locale the list holds 9 rows, and position 8 is the last one.
        assertEquals(9, rows.getAdapter().getItemCount());
        rows.findViewHolderForAdapterPosition(5).itemView.performClick();
        // Row 5 starts a chooser intent instead of naming a screen.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(profile).getNextStartedActivity().getAction());
        rows.findViewHolderForAdapterPosition(8).itemView.performClick();
        assertEquals(com.milazo.parmismobile.About.class.getName(),
                shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rateRowOffersTheStoresByNameAndOpensTheChosenOne() {
        RuntimeEnvironment.getApplication().getSharedPreferences("parmisPreference", 0).edit().putInt("localeID", 20).commit();
        ProfileActivityNewUI profile = open();
        RecyclerView rows = profile.findViewById(R.id.profileItemRecyclerview);
        // Row 6 starts no activity; it shows a dialog that lists the stores.
        rows.findViewHolderForAdapterPosition(6).itemView.performClick();
        Dialog stores = ShadowDialog.getLatestDialog();
        ViewGroup playStore = stores.findViewById(R.id.playStore);
        assertEquals("Google Play", ((TextView) playStore.getChildAt(0)).getText().toString());
        // Clicking a store opens a market URI for the app's package and dismisses the dialog.
        playStore.performClick();
        assertEquals("market://details?id=com.milazo.parmismobile", shadowOf(profile).getNextStartedActivity().getDataString());
        assertFalse(stores.isShowing());
    }
}
