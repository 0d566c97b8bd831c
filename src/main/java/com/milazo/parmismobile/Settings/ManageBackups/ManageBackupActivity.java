/*
 * Entry screen for backup management. After restoring the saved locale it inflates the layout and
 * attaches click listeners. The device panel leads to offline backups (mode 0) and the cloud panel
 * to the online sheet (mode 1).
 */
package com.milazo.parmismobile.Settings.ManageBackups;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import app.notify.AppHelper;

import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Reports.ItemClickListener;
import com.milazo.parmismobile.activity.BaseActivity;

public class ManageBackupActivity extends BaseActivity {

    public LinearLayout devicePanel;
    public LinearLayout cloudPanel;
    public final static int requestCode = 0;

    public void goBack(View v) {
        this.finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppHelper appSetting = new AppHelper(4, this);
        appSetting.restoreLocaleSettings();
        // Must run before setContentView below, since Android rejects window features requested
        // after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// hide the title bar

        setContentView(R.layout.activity_manage_backup);

        ImageButton goBack = findViewById(R.id.back);
        goBack.setOnClickListener(new ItemClickListener(9, this, goBack));

        devicePanel = findViewById(R.id.llBackups_device);
        cloudPanel = findViewById(R.id.llBackups_cloud);

        devicePanel.setOnClickListener(new BackupMenuClickListener(this,0));
        cloudPanel.setOnClickListener(new BackupMenuClickListener(this,1));
    }
}
