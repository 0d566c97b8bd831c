/*
 * Shows a list of permission and setting rows, each marked granted or not, in a RecyclerView whose
 * adapter shares this activity's items list. populateList rebuilds the rows from live system
 * checks and preferences on every resume and after every permission result. The "back" extra picks
 * the mode: when true, only a back icon shows; when false, back presses are ignored and a Next
 * button appears. That button is enabled only while every row marked important is granted.
 */
package com.milazo.parmismobile.activity;

import app.notify.AppHelper;
import app.notify.BackupRestoreHelper;

import app.cheq.listeners.ReminderSettings;

import theme.ThemeUtils;

import app.menu.PermissionClickListener;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.internal.RoleHolder;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Class.Components.newComponents.Button;
import com.milazo.parmismobile.Model.ModelPermissions;
import com.milazo.parmismobile.adapter.PermissionAdapter;

import java.util.ArrayList;

public class PermissionActivity extends BaseActivity {

    public RecyclerView permissionsRecycler;

    /**
     * The adapter holds this same list object, so it is cleared and refilled in place rather than
     * replaced.
     */
    public final ArrayList<ModelPermissions> items = new ArrayList<>();

    /**
     * Preference key for the show-exit row; it reads as true when the key is absent.
     */
    public final String exitbool = "exitbool";

    public final int permissionRequestCode = 123;

    public PermissionAdapter adapter;

    public BackupRestoreHelper permissionChecker;

    public Button submit;

    public SharedPreferences preferences;
    /**
     * Read from the "back" extra, defaulting to true when the extra is missing.
     */
    public boolean fromPage;

    public ReminderSettings rs;


    @Override
    public final void onBackPressed() {
        if (fromPage) super.onBackPressed();
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        new AppHelper(4, this).restoreLocaleSettings();
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AppHelper(4, this).restoreLocaleSettings();
        preferences = getSharedPreferences("parmisPreference", MODE_PRIVATE);
        rs = new ReminderSettings(1, this);
        setContentView(R.layout.activity_permission);
        permissionsRecycler = findViewById(R.id.recycler);
        permissionChecker = new BackupRestoreHelper(4,this);
        submit = findViewById(R.id.submit);
        submit.setOnClickListener(new PermissionClickListener(this, 0));
        AppCompatImageView back = findViewById(R.id.imageButton4);
        BaseActivity.setupIcon(back);
        fromPage = getIntent().getBooleanExtra("back", true);
        back.setOnClickListener(new PermissionClickListener(this, 1));
        if (fromPage) {
            back.setVisibility(View.VISIBLE);
            submit.setVisibility(View.GONE);
        } else {
            back.setVisibility(View.INVISIBLE);
            submit.setVisibility(View.VISIBLE);
            submit.setText(getString(R.string.next));
        }

        RoleHolder gson = new RoleHolder(this, 15);


        PermissionAdapter adapterItem = new PermissionAdapter();
        adapterItem.items = items;
        adapterItem.activity = this;
        adapterItem.gsonHelper = gson;
        adapter = adapterItem;
        permissionsRecycler.setAdapter(adapter);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        populateList();
    }

    @Override
    public final void onResume() {
        super.onResume();
        new AppHelper(4, this).restoreLocaleSettings();
        // Statuses are read again on each resume because permissions can change in system
        // settings, for example through openAppSettings, while this screen is paused.
        populateList();

        Window window = this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ThemeUtils.getStatusBarColor(this));

    }

    public final void openAppSettings() {
        Intent myAppSettings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        myAppSettings.addCategory(Intent.CATEGORY_DEFAULT);
        // The app details screen needs a "package:" URI naming this app.
        myAppSettings.setData(Uri.parse("package:" + getPackageName()));
        startActivity(myAppSettings);
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void populateList() {
        items.clear();
        String title = getString(R.string.title_permission_manage_file);
        String detalis = getString(R.string.details_permission_manage_file);
        boolean status = permissionChecker.hasStoragePermission();
        String mode = getString(R.string.pisnahadi_permissions);
        items.add(new ModelPermissions(
                title,
                detalis,
                status,
                mode,
                R.drawable.ic_permission_external_square,
                0
        ));

        title = getString(R.string.title_permission_sms);
        detalis = getString(R.string.details_permission_sms);
        status = permissionChecker.hasPermission(Manifest.permission.READ_SMS);
        mode = getString(R.string.not_important_permissions);
        items.add(new ModelPermissions(
                title,
                detalis,
                status,
                mode,
                R.drawable.ic_permission_sms_square,
                1
        ));

        title = getString(R.string.title_permission_display);
        detalis = getString(R.string.details_permission_display);
        // The overlay row reads the system's draw-over-other-apps setting rather than a runtime
        // permission.
        status = Settings.canDrawOverlays(this);
        mode = getString(R.string.pisnahadi_permissions);
        items.add(new ModelPermissions(
                title,
                detalis,
                status,
                mode,
                R.drawable.ic_permission_display_square,
                3
        ));

        title = getString(R.string.title_show_exit);
        detalis = getString(R.string.details_show_exit);
        // This row and the add-transaction row reflect stored preferences, not system permissions.
        status = preferences.getBoolean(exitbool, true);
        mode = getString(R.string.not_important_permissions);
        items.add(new ModelPermissions(
                title,
                detalis,
                status,
                mode,
                R.drawable.ic_show_exit_square,
                12
        ));

        title = getString(R.string.title_permission_add_trabsaction);
        detalis = getString(R.string.details_permission_add_trabsaction);
        status = rs.prefs.getBoolean("SettingAddTransaction", true);
        // An empty mode string means this row can never match the important-permission check
        // below.
        mode = "";
        items.add(new ModelPermissions(
                title,
                detalis,
                status,
                mode,
                R.drawable.ic_show_exit_square,
                13
        ));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            title = getString(R.string.title_permission_manage_Notif);
            detalis = getString(R.string.details_permission_manage_Notif);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                status = permissionChecker.hasPermission(Manifest.permission.POST_NOTIFICATIONS);
            } else {
                status = true;
            }
            mode = getString(R.string.pisnahadi_permissions);
            items.add(new ModelPermissions(
                    title,
                    detalis,
                    status,
                    mode,
                    R.drawable.ic_permission_notif_square,
                    14
            ));
        }
        adapter.notifyDataSetChanged();
        // Every row whose mode equals important_permissions must be granted. If no row has that
        // mode, Next stays enabled.
        if (!fromPage) {
            boolean enable = true;
            for (ModelPermissions item : items) {
                if (item.isM().equals(getString(R.string.important_permissions)) && !item.isStatus()) {
                    enable = false;
                }
            }
            submit.setEnabled(enable);
            // A disabled Next button is drawn at half opacity.
            submit.setAlpha(enable ? 1.f : 0.5f);
        }
    }

}
