/*
 * Shows the tutorials screen. onCreate restores the saved locale, inflates the layout, wires the
 * back button and starts a MainAsyncTask. onActivityResult fills the list view from
 * TutorialsGateway.getAll through a ReportListAdapter. The channel image appears only for the
 * PersianIR locale, and the locale is restored again on restart, resume and configuration change,
 * with onResume also applying the theme and status bar color.
 */
package com.milazo.parmismobile.activity;

import app.notify.AppHelper;

import com.milazo.parmismobile.Main.MainModules.MainAsyncTask;

import theme.ThemeUtils;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import com.milazo.parmismobile.Accounts.MultiRoleDelegate;
import com.milazo.parmismobile.Class.Localize.LocaleTypes;
import com.milazo.parmismobile.Model.Gateways.TutorialsGateway;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Reports.ReportListAdapter;
import com.zl.reik.dilatingdotsprogressbar.DilatingDotsProgressBar;

import java.util.List;

import digits.DigitConverter;

public class LearningActivity extends BaseActivity {
    /**
     * Both fields are assigned in onActivityResult: the list view and the tutorials it displays.
     */
    public ListView tutorialsListView;
    public List tutorials;
    public DilatingDotsProgressBar progressBar;
    public MultiRoleDelegate tutorialsDelegate;
    public static final int DEFAULT_INDEX = 0;

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.learning, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed here without any further action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window features requested after
        // content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        AppHelper app = new AppHelper(4, this);
        // The locale is restored before inflating so the layout loads resources in the saved
        // language.
        app.restoreLocaleSettings();
        setContentView(R.layout.activity_learning);
        progressBar = findViewById(R.id.progress);
        ImageView channel = findViewById(R.id.telegram);
        // Outside the PersianIR locale the channel image is removed from layout entirely.
        if (AppHelper.getLocaleType() != LocaleTypes.PersianIR){
            channel.setVisibility(View.GONE);
        }
        final ImageButton btnBack = findViewById(R.id.back);
        btnBack.setOnClickListener(view -> goHome(btnBack));
        styleBackButton(btnBack);
        // The list is not filled here; onActivityResult is where the adapter is attached.
        new MainAsyncTask(this, 16).execute();

    }

    public void goHome(View view) {
        //for back button
        finish();
    }

    public void goToChannel(View view) {
        // Hands the channel address to whatever app handles ACTION_VIEW for it.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("http://telegram.me/examplechannel"));
        startActivity(intent);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The gateway is wrapped in a MultiRoleDelegate and read back through its target field,
        // which must still hold the TutorialsGateway for this cast to succeed.
        tutorialsDelegate = new MultiRoleDelegate(new TutorialsGateway(this), 8);
        tutorialsListView = findViewById(R.id.tutorialsListView);
        tutorials = ((TutorialsGateway)tutorialsDelegate.target).getAll();
        ReportListAdapter adapter = new ReportListAdapter(this, tutorials);
        tutorialsListView.setAdapter(adapter);
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        AppHelper appHelper = new AppHelper(4, this);
        // Reapplies the stored locale after a configuration change so later resource lookups keep
        // the saved language.
        appHelper.restoreLocaleSettings();

    }

    public void playvideo(View v){
        // Opens WebViewActivity with no extras.
        Intent intent = new Intent(this,WebViewActivity.class);
        startActivity(intent);
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        AppHelper app = new AppHelper(4, this);
        app.restoreLocaleSettings();
    }

    @Override
    public final void onResume() {
        super.onResume();
        final AppHelper app = new AppHelper(4, this);
        app.restoreLocaleSettings();
        DigitConverter.applyTheme(8 ,this);

        // Clearing the translucent flag and enabling system bar background drawing is required for
        // setStatusBarColor to take effect.
        Window window = this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ThemeUtils.getStatusBarColor(this));

    }



}
