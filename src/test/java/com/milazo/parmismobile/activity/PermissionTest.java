/*
 * Opens the permissions screen on a freshly prepared database with the single-top and clear-top
 * flags. It then drives the SMS row through a grant request, a granted result and a later denial
 * seen on resume. A helper lays out the screen's RecyclerView at a fixed size so that each row's
 * view holder exists before the test reads its title, status text and switch. Rows are looked up
 * again after each change because the bound holders can be replaced. The test ends by switching
 * the exit row off and reading the stored preference.
 */
package com.milazo.parmismobile.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The permissions screen, as the profile's permissions row opens it: its rows follow grants and denials. */
@RunWith(RobolectricTestRunner.class)
public class PermissionTest {

    /**
     * Returns the laid-out view of the row at that adapter position; it throws a
     * NullPointerException if that position has not been laid out.
     */
    private static View row(PermissionActivity screen, int position) {
        RecyclerView rows = screen.permissionsRecycler;
        // A RecyclerView creates view holders only during layout, so it is measured exactly at 480
        // by 4000 pixels and laid out at that size before any row is looked up.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 4000);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void smsRowAsksForTheGrantAndFollowsGrantAndDenial() {
        Application app = RuntimeEnvironment.getApplication();
        new MyDatabaseHelper(app).repairDataBase();
        ActivityController<PermissionActivity> controller = Robolectric.buildActivity(PermissionActivity.class,
                new Intent().addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP)).setup();
        PermissionActivity screen = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        // Six rows are expected, and on this path the submit button stays hidden.
        assertEquals(6, screen.permissionsRecycler.getAdapter().getItemCount());
        assertEquals(View.GONE, screen.submit.getVisibility());

        View sms = row(screen, 1);
        assertEquals(screen.getString(R.string.title_permission_sms), ((TextView) sms.findViewById(R.id.title)).getText().toString());
        assertEquals(screen.getString(R.string.disble_per), ((TextView) sms.findViewById(R.id.switch_tv)).getText().toString());
        CompoundButton toggle = sms.findViewById(R.id.sw);
        assertFalse(toggle.isChecked());
        // Marks the switch pressed, as a finger would, before the click flips it.
        toggle.setPressed(true);
        toggle.performClick();
        // Robolectric records the last requestPermissions call; both SMS permissions are expected
        // in one request under the screen's own request code.
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertEquals(screen.permissionRequestCode, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS}, request.requestedPermissions);

        // Grants the permissions in the shadow application first, so any later permission check
        // agrees with the result delivered on the next line.
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS);
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        sms = row(screen, 1);
        assertEquals(screen.getString(R.string.enable_per), ((TextView) sms.findViewById(R.id.switch_tv)).getText().toString());

        // Only READ_SMS is taken back; pausing and resuming lets the screen check again, and the
        // row must read as off even though RECEIVE_SMS is still granted.
        shadowOf(app).denyPermissions(Manifest.permission.READ_SMS);
        controller.pause().resume();
        sms = row(screen, 1);
        assertEquals(screen.getString(R.string.disble_per), ((TextView) sms.findViewById(R.id.switch_tv)).getText().toString());
        assertFalse(((CompoundButton) sms.findViewById(R.id.sw)).isChecked());

        // The exit row is a setting: switching it off stores it.
        CompoundButton exit = row(screen, 3).findViewById(R.id.sw);
        exit.setPressed(true);
        exit.performClick();
        // With a default of true, this passes only if false was written under the screen's
        // exitbool key in the parmisPreference file.
        assertFalse(app.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE).getBoolean(screen.exitbool, true));
    }
}
