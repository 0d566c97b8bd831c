/*
 * Lists tags in a ViewPager with a tab indicator: position 0 projects, 1 events, 2 members.
 * onPageSelected tracks the visible list in currentFragment, reading from the three fragment
 * fields, and updates the empty-list hint. add opens AddTagActivity with the tag type that matches
 * that tab. The back button, the back key and onBackPressed all reopen NewMainActivity when the
 * screen was started with FromTab "Operation". onCreate creates the tag schema once, guarded by a
 * preference flag.
 */
package com.milazo.parmismobile.Tag;

import app.notify.AppHelper;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Budget.TabPagerAdapter;
import com.milazo.parmismobile.Class.Helper.Theme.ImageButtonTheme;
import com.milazo.parmismobile.Main.newui.NewMainActivity;
import com.milazo.parmismobile.Model.Gateways.TagGateway;
import com.milazo.parmismobile.activity.BaseActivity;
import com.milazo.parmismobile.fragments.TagFragment;
import com.viewpagerindicator.TabPageIndicator;

import java.util.List;


import digits.DigitConverter;

import fonts.FontHolder;

import theme.ThemeUtils;

/**
 * This class use for Tag management.
 */
public class TagActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    /**
     * Compared in onPageSelected; positions 1 and 2 are written as plain numbers.
     */
    public static final int PROJECT_TAB = 0;
    public TagFragment currentFragment;
    public ViewPager pager;
    public TabPageIndicator tabIndicator;
    public TagFragment projectFragment = null;
    public TagFragment eventFragment = null;
    public TagFragment memberFragment = null;
    public RelativeLayout addTagLayout;
    public TextView emptyAlert;
    public boolean isFirstResume = true;

    /**
     * Set from the "FromTab" extra; only the value "Operation" changes how the screen closes.
     */
    public String fromTab = "";

    /**
     * void goHome(View v)
     *
     * @des close this page, opening the main page when it was started from Operation
     */
    public void goHome(View v) {
        // Started from Operation, the main page is reopened with the same FromTab value; otherwise
        // the screen just closes.
        if (fromTab.equals("Operation")) {
            Intent in = new Intent(this, NewMainActivity.class);
            in.putExtra("FromTab", fromTab);
            startActivity(in);
        }
        finish();
    }

    /**
     * void add()
     *
     * @des add project,event,member
     */
    public void add(View v) {
        Intent intent = new Intent(this, AddTagActivity.class);
        int tagTypeId = 0;
        // Falls back to the pager position while no fragment has been selected. Mapping: 0→3
        // project, 1→2 event, 2→1 family member, matching the titles in AddTagActivity; any other
        // value sends 0.
        switch (currentFragment != null ? currentFragment.tagMode : pager.getCurrentItem()) {
            case 0:
                tagTypeId = 3;
                break;
            case 1:
                tagTypeId = 2;
                break;
            case 2:
                tagTypeId = 1;
                break;
        }
        intent.putExtra("TagTypeId", tagTypeId);
        startActivity(intent);
    }

    /**
     * void onBackPressed()
     *
     * @des overwrite on back button
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Same return-to-main rule as goHome.
        if (fromTab.equals("Operation")) {
            Intent in = new Intent(this, NewMainActivity.class);
            in.putExtra("FromTab", fromTab);
            startActivity(in);
        }
        finish();
    }

    /**
     * void onConfigurationChanged(Configuration newConfig)
     *
     * @des apply changes of configuration
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
        new AppHelper(4, this).restoreLocaleSettings();
    }

    /**
     * void onCreate(Bundle savedInstanceState)
     *
     * @des called on activity create
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AppHelper(4, this).restoreLocaleSettings();
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_tag);

        ImageButton ibBack = findViewById(R.id.back);
        ibBack.setOnClickListener(new com.milazo.parmismobile.adapter.ClickDispatcher(28, this, ibBack));
        BaseActivity.styleBackButton(ibBack);

        ImageButtonTheme ibFilter = findViewById(R.id.filter);
        ibFilter.setOnClickListener(new com.milazo.parmismobile.adapter.ClickDispatcher(29, this, ibFilter));

        // Create the tag schema only once
        SharedPreferences appPrefs = getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        // The flag in "parmisPreference" makes create() run only once; if create() throws, the
        // flag is not stored and it runs again on the next start.
        if (!appPrefs.getBoolean("tag_schema_initialized", false)) {
            TagGateway tagGateway = new TagGateway(this);
            tagGateway.create();
            appPrefs.edit().putBoolean("tag_schema_initialized", true).apply();
        }


        new AppHelper(4, this).restoreLocaleSettings();
        pager = findViewById(R.id.pager);
        tabIndicator = findViewById(R.id.indicator);
        addTagLayout = findViewById(R.id.addTag);
        emptyAlert = findViewById(R.id.alertEmpty);

        TabPagerAdapter adapter = new TabPagerAdapter(this, getSupportFragmentManager());

        pager.setAdapter(adapter);
        SharedPreferences fontPrefs = getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        int fontSize = 14;
        try {
            // A missing key gives -1, not 14; 14 remains only when getInt throws, for example when
            // the value was stored with another type.
            fontSize = fontPrefs.getInt("fontSize", -1);
        } catch (Exception e) {
        }
        tabIndicator.setTabTextSize(fontSize);
        tabIndicator.setTabTypeFace(FontHolder.typeface);
        tabIndicator.setViewPager(pager);
        // Starts on tab 2, the members tab. The page listener is registered afterwards, so
        // currentFragment can still be null, which add and updateEmptyAlert allow for.
        tabIndicator.setCurrentItem(2);
        tabIndicator.setBackgroundColor(ThemeUtils.getPrimaryColor(this));
        tabIndicator.setOnPageChangeListener(this);

        if (getIntent() != null) {
            if (getIntent().hasExtra("FromTab")) {
                fromTab = getIntent().getStringExtra("FromTab");
            }
        }
    }

    /**
     * void onDestroy()
     *
     * @des called on destroy
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Asks the runtime for a garbage collection after teardown.
        Runtime.getRuntime().gc();

    }

    /**
     * boolean onKeyDown(int keyCode, KeyEvent event)
     *
     * @des handle the back key like the back button
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key is handled like goHome; false is returned for every key, including back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (fromTab.equals("Operation")) {
                Intent in = new Intent(this, NewMainActivity.class);
                in.putExtra("FromTab", fromTab);
                startActivity(in);
            }
            finish();
        }
        return false;

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        // Position 0 means projects, 1 means events and anything else means members; each sets its
        // own hint text, then the empty-state visibility is updated.
        if (position == PROJECT_TAB) {
            currentFragment = projectFragment;
            emptyAlert.setText(getString(R.string.click_add_project));
        } else {
            if (position == 1) {
                currentFragment = eventFragment;
                emptyAlert.setText(getString(R.string.click_add_event));
            } else {
                currentFragment = memberFragment;
                emptyAlert.setText(getString(R.string.click_add_member));
            }
        }
        updateEmptyAlert();
    }

    /**
     * void onResume()
     *
     * @des This Method use for initial view
     */
    @Override
    public void onResume() {
        super.onResume();
        new AppHelper(4, this).restoreLocaleSettings();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(ThemeUtils.getPrimaryColor(this));

        // When isFirstResume is false, currentFragment must be set, or this call throws.
        if (!isFirstResume)
            currentFragment.loadTags();
        DigitConverter.applyTo(12, this);
    }

    public void updateEmptyAlert() {
        new AppHelper(4, this).restoreLocaleSettings();
        // Shows addTagLayout when the current list is null or empty and hides it otherwise; any
        // exception, such as a null currentFragment, is ignored and leaves the visibility
        // unchanged.
        try {
            List temp = currentFragment.tags;
            if (temp != null && temp.size() != 0) {
                addTagLayout.setVisibility(View.GONE);
            } else {
                addTagLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }

    }
}
