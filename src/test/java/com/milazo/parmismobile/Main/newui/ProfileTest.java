package com.milazo.parmismobile.Main.newui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.activity.PermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The profile screen, as home's menu button opens it: its permissions row opens the permissions screen. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Test
    public void permissionsRowOpensThePermissionsScreen() {
        new MyDatabaseHelper(RuntimeEnvironment.getApplication()).repairDataBase();
        ProfileActivityNewUI profile = Robolectric.buildActivity(ProfileActivityNewUI.class,
                new Intent().putExtra("FromTab", "Home")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = profile.findViewById(R.id.profileItemRecyclerview);
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 2000);
        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent next = shadowOf(profile).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(profile.isFinishing());

        PermissionActivity permissions = Robolectric.buildActivity(PermissionActivity.class, next).setup().get();
        assertFalse(permissions.isFinishing());
    }

    @Test
    public void inEnglishEachRowOpensWhatItSays() {
        new MyDatabaseHelper(RuntimeEnvironment.getApplication()).repairDataBase();
        RuntimeEnvironment.getApplication().getSharedPreferences("parmisPreference", 0).edit().putInt("localeID", 20).commit();
        ProfileActivityNewUI profile = Robolectric.buildActivity(ProfileActivityNewUI.class,
                new Intent().putExtra("FromTab", "Home")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = profile.findViewById(R.id.profileItemRecyclerview);
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 2000);
        assertEquals(9, rows.getAdapter().getItemCount());
        rows.findViewHolderForAdapterPosition(5).itemView.performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(profile).getNextStartedActivity().getAction());
        rows.findViewHolderForAdapterPosition(8).itemView.performClick();
        assertEquals(com.milazo.parmismobile.About.class.getName(),
                shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
    }
}
