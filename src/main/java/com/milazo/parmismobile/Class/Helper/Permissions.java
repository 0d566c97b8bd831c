/*
 * Wraps permission checks and requests around the Context passed to the constructor. Check methods
 * compare checkSelfPermission with PERMISSION_GRANTED, and request methods ask the system through
 * a given Activity. Other methods open system settings screens or query the battery optimization
 * and overlay state. Storage checks and requests apply only up to API 32, and notification ones
 * only from API 33.
 */
package com.milazo.parmismobile.Class.Helper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

public class Permissions
{
    final static String WRITE_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    final static String READ_CONTACTS = Manifest.permission.READ_CONTACTS;
    final static String READ_SMS = Manifest.permission.READ_SMS;

    final static int REQUEST_CODE = 1200;
    Context _context;
    public Permissions(Context context)
    {
        _context=context;
    }
    /**
     * From API 33 on, this always reports true without asking the system.
     */
    public boolean checkWriteExternalPermission()
    {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2)
        {
            return checkCallingPermission(WRITE_STORAGE);
        }
        return true;
    }

    public boolean checkNotificationPermission()
    {
        // Below API 33 this returns true, since notifications are allowed by default there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        {
            return checkCallingPermission(Manifest.permission.POST_NOTIFICATIONS);
        }
        return true;

    }

    public boolean checkReadSmsPermission()
    {
        return checkCallingPermission(READ_SMS);
    }

    public boolean checkReadContactPermission()
    {
        return checkCallingPermission(READ_CONTACTS);
    }

    /**
     * Uses the Context method checkSelfPermission, which exists from API 23.
     */
    private boolean checkCallingPermission(String permission)
    {
        return (_context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
    }

    public void openAppSettings() {
        // Targets the fixed package name com.milazo.parmismobile. FLAG_ACTIVITY_NEW_TASK lets
        // startActivity work when _context is not an Activity.
        Intent loIntent=new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", "com.milazo.parmismobile", null));
        loIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        _context.startActivity(loIntent);
    }

    void grantOverlayPermission()
    {
        final String packageName = _context.getPackageName();
        Intent loIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + packageName));
        _context.startActivity(loIntent);
    }

    public boolean hasOverlayPermission()
    {
        return Settings.canDrawOverlays(_context);
    }

    public void requestNotificationPermission(Activity context)
    {
        try{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            {
                // The result arrives in the Activity's onRequestPermissionsResult with request
                // code 1001; any exception thrown here is dropped without a trace.
                ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1001);
            }
        }catch (Exception ex){}
    }

    public void requestPermissionRECEIVE_SMS(Activity activity)
    {
        String[] permissions = new String[]{android.Manifest.permission.RECEIVE_SMS,
                android.Manifest.permission.READ_SMS};
        // Results arrive with request code 12; this framework method exists from API 23.
        activity.requestPermissions(permissions, 12);
    }

    public boolean isIgnoringBatteryOptimizations()
    {
        boolean isIgnoring = true;
        PowerManager powerManager = (PowerManager) _context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
        // The initial true is always overwritten by this call.
        isIgnoring = powerManager.isIgnoringBatteryOptimizations(_context.getApplicationContext().getPackageName());
        return isIgnoring;
    }

    public void requestPermission(Activity context)
    {
        try {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2)
            {
                // Asks for both read and write storage with request code 131; any exception is
                // only printed.
                ActivityCompat.requestPermissions(context, new String[]
                        {WRITE_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 131);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
}
