/*
 * Shows budget pages in a swipeable pager under a themed tab strip, with filter and back buttons
 * wired to ActionClickListener2 and an add action that opens AddBudgetActivity. The "FromTab"
 * string read from the launching intent is kept in fromTab and passed on to every screen it opens,
 * both for adding and for returning home. Locale settings are restored on create, configuration
 * change and resume, so text follows the chosen language after any of these. The back key and
 * goHome both start NewMainActivity and finish this screen, so it is not left on the back stack.
 */
package com.milazo.parmismobile.Budget;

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

import androidx.viewpager.widget.ViewPager;

import app.notify.AppHelper;

import com.milazo.parmismobile.Accounts.ActionClickListener2;
import com.milazo.parmismobile.Class.Helper.Theme.ImageButtonTheme;
import com.milazo.parmismobile.Main.newui.NewMainActivity;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.activity.BaseActivity;
import com.milazo.parmismobile.fragments.BudgetFragment;
import com.viewpagerindicator.TabPageIndicator;

import fonts.FontHolder;
import theme.ThemeUtils;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;
import digits.DigitConverter;

public class BudgetActivity extends BaseActivity implements OnPageChangeListener{

    public TabPageIndicator tabIndicator;
    public ViewPager pager;
    public BudgetFragment firstFragment = null;
    public BudgetFragment secondFragment = null;
    public BudgetFragment thirdFragment = null;
    public static final int defaultTab = 0;
    /**
     * Stays true unless set from outside; when false, the next onResume finishes and relaunches
     * this screen with its own intent.
     */
    public boolean needsRestart = true;
    /**
     * Empty unless the launching intent carried "FromTab"; forwarded unchanged to
     * AddBudgetActivity and NewMainActivity.
     */
    public String fromTab = "";
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A configuration change can reset the locale, so the app's stored locale is applied
        // again.
        new AppHelper(4, this).restoreLocaleSettings();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locale is restored before the layout is inflated so inflated strings use the stored
        // language.
        new AppHelper(4, this).restoreLocaleSettings();
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_budget);
        pager = findViewById(R.id.pager);
        tabIndicator = findViewById(R.id.indicator);
        ImageButtonTheme filterImage = findViewById(R.id.filter);
        filterImage.setOnClickListener(new ActionClickListener2(6,this,filterImage));
        pager.setAdapter(new TabPagerAdapter(this, getSupportFragmentManager()));
        // If "fontSize" is absent, getInt returns -1, not the default of 14 above.
        SharedPreferences preferences = getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        int fontSize = 14;
        try {
            fontSize = preferences.getInt("fontSize", -1);
        } catch (Exception e) {
            // keep the default size
        }
        tabIndicator.setTabTextSize(fontSize);
        tabIndicator.setTabTypeFace(FontHolder.typeface);
        // The pager needs its adapter before the indicator is attached, since the indicator builds
        // its tabs from the adapter.
        tabIndicator.setViewPager(pager);
        // Opens on the tab at index 1, not on defaultTab.
        tabIndicator.setCurrentItem(1);
        int color = ThemeUtils.getThemeColor(this);
        tabIndicator.setBackgroundColor(color);
        ImageButton backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new ActionClickListener2(7,this,backButton));
        BaseActivity.styleBackButton(backButton);
        if(getIntent() != null && getIntent().hasExtra("FromTab"))
            fromTab  = getIntent().getStringExtra("FromTab");

    }


    /**
     * Click handler taking the clicked View, so it can be bound from the layout.
     */
    public void add(View view) {
        Intent intent = new Intent(this, AddBudgetActivity.class);
        intent.putExtra("FromTab", fromTab);
        startActivity(intent);
    }

    /**
     * The page listener methods do nothing; tab changes are handled by the indicator and pager.
     */
    @Override
    public final void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public final void onPageSelected(int i) {

    }

    @Override
    public final void onPageScrollStateChanged(int i) {

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Asks the runtime for a garbage collection once the screen is destroyed; the call is only
        // a hint.
        Runtime.getRuntime().gc();
    }


    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isBackPressed=false;
        if(keyCode==KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(this, NewMainActivity.class);
            intent.putExtra("FromTab", fromTab);
            startActivity(intent);
            finish();
        }
        return isBackPressed;
    }

    public void goHome(View view) {
        Intent intent = new Intent(this, NewMainActivity.class);
        intent.putExtra("FromTab", fromTab);
        startActivity(intent);
        finish();

    }

    @Override
    public final void onResume() {
        super.onResume();
        new AppHelper(4, this).restoreLocaleSettings();
        Window window = BudgetActivity.this.getWindow();

        // The translucent flag is cleared and system-bar drawing enabled so the status bar color
        // below takes effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ThemeUtils.getThemeColor(BudgetActivity.this));

        if (!needsRestart) {
            finish();
            startActivity(getIntent());


        }

        // Called last so the resume notice comes after locale and window setup.
        DigitConverter.notifyScreenResumed(7, BudgetActivity.this);

    }
}
