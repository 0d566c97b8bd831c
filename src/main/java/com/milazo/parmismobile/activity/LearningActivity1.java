/*
 * Tutorial screen built on a ViewPager with two tabs, added as textTab then videoTab. onCreate
 * restores the locale before inflating the layout, colors the status bar, adds the tabs and
 * attaches a ReportPagerAdapter. Swipes update the selected tab through
 * TabLayoutOnPageChangeListener, while tab selections are handled by a TabSelectionListener.
 * onResume and onRestart restore the locale again.
 */
package com.milazo.parmismobile.activity;

import app.notify.AppHelper;

import theme.ThemeUtils;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Reports.ReportPagerAdapter;
import com.milazo.parmismobile.fragments.FragmentTextTutorial;
import com.milazo.parmismobile.fragments.FragmentVideoTutorial;

import tablisteners.TabSelectionListener;

public class LearningActivity1 extends BaseActivity {
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public FragmentVideoTutorial videoTutorial;
    public FragmentTextTutorial textTutorial;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to precede setContentView, since window features cannot be requested once content is
        // set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        AppHelper app = new AppHelper(4, this);
        app.restoreLocaleSettings();
        setContentView(R.layout.activity_learning1);

        // The status bar color is set once here, so a theme change while this screen stays open is
        // not reflected until it is recreated.
        Window window = this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ThemeUtils.getStatusBarColor(this));

        viewPager = findViewById(R.id.pager);
        tabLayout = findViewById(R.id.tab);

        TabLayout.Tab textTab = tabLayout.newTab();
        // Tab labels are fixed literals rather than string resources, so they stay the same
        // whatever locale was restored.
        textTab.setText("\u0645\u062a\u0646\u06cc");
        tabLayout.addTab(textTab);
        TabLayout.Tab videoTab = tabLayout.newTab();
        videoTab.setText("\u0648\u06cc\u062f\u06cc\u0648\u0626\u06cc");
        tabLayout.addTab(videoTab);

        videoTutorial = new FragmentVideoTutorial();
        textTutorial = new FragmentTextTutorial();

        // The adapter gets the fragment manager and the value 1; the fragments created just above
        // are not passed to it.
        ReportPagerAdapter adapter = new ReportPagerAdapter(this, getSupportFragmentManager(), 1);

        viewPager.setAdapter(adapter);
        // Keeps the tab indicator in step with pages changed by swiping.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabSelectionListener(this, 2));
    }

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
            // The settings item is consumed with no further action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {
        super.onResume();
        AppHelper app = new AppHelper(4, this);
        app.restoreLocaleSettings();

    }

    @Override
    public final void onRestart() {
        super.onRestart();
        AppHelper app = new AppHelper(4, this);
        app.restoreLocaleSettings();
    }

    public void goHome(View view) {
        // Closes this screen and returns to the previous activity.
        finish();
    }
}
