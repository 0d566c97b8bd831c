/*
 * Lets the user pick one of nine color themes, stored as an integer 1 to 9 under "theme" in the
 * "parmisPreference" store. onCreate looks up nine tick images and the header, reads the stored
 * theme and shows the matching tick. Each color handler passes its fixed number to applyTheme,
 * which saves it, moves the tick and recolors the status bar, navigation bar and header with
 * ThemeUtils.getThemeColor. The tick fields and headerLayout are set in onCreate, and applyTheme
 * and showSelectedTick depend on them being set before they run.
 */
package com.milazo.parmismobile.Settings;

import app.notify.AppHelper;

import theme.ThemeUtils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.milazo.parmismobile.R;
import com.milazo.parmismobile.activity.BaseActivity;
import com.milazo.parmismobile.adapter.ClickDispatcher;

public class ThemeActivity extends BaseActivity {
    public SharedPreferences preferences;

    public ImageView defaultTick ;
    public ImageView violetLightTick;
    public ImageView greenTick ;
    public ImageView redTick;
    public ImageView navyBlueTick;
    public ImageView redOrangeTick ;
    public ImageView goldTick;
    public ImageView grayTick;
    public ImageView turquoiseTick;
    public RelativeLayout headerLayout;
    public static final int DEFAULT_INDEX= 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, which Android requires for window features.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        new AppHelper(4, this).restoreLocaleSettings();
        setContentView(R.layout.activity_theme);

        ImageButton btn = findViewById(R.id.back);
        btn.setOnClickListener(new ClickDispatcher(25, this,btn));
        BaseActivity.setupBackButton(btn);

        defaultTick = findViewById(R.id.tick_default);
         violetLightTick = findViewById(R.id.tick_violet_light);
         greenTick = findViewById(R.id.tick_green);
         redTick = findViewById(R.id.tick_red);
         navyBlueTick = findViewById(R.id.tick_navy_blue);
         redOrangeTick = findViewById(R.id.tick_red_orange);
         goldTick = findViewById(R.id.tick_gold);
         grayTick = findViewById(R.id.tick_gray);
         turquoiseTick = findViewById(R.id.tick_turquoise);
        headerLayout = findViewById(R.id.relHeader);

        preferences =  getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        // With no stored value the theme reads as 1, so the default tick is shown on first use.
        int theme = preferences.getInt("theme", 1);
        showSelectedTick(theme);
    }

    public void goBack(View view) {
        finish();
    }
    /**
     * Theme numbers do not follow field order: default 1, violet light 2, gold 3, gray 4, green 5,
     * navy blue 6, red 7, turquoise 8, red orange 9; showSelectedTick uses this same numbering.
     */
    public void defaultClicked(View view){
        applyTheme(1);
    }
    public void violetLightClicked(View view){
        applyTheme(2);
    }
    public void goldClicked(View view){
        applyTheme(3);
    }
    public void grayClicked(View view){
        applyTheme(4);
    }
    public void greenClicked(View view){
        applyTheme(5);
    }
    public void navyBlueClicked(View view){
        applyTheme(6);
    }
    public void redClicked(View view){
        applyTheme(7);
    }
    public void turquoiseClicked(View view){
        applyTheme(8);
    }
    public void redOrangeClicked(View view){
        applyTheme(9);
    }

    /**
     * Hides all nine ticks first so at most one is visible afterwards; a number outside 1 to 9
     * matches no case and leaves every tick hidden.
     */
    public final void showSelectedTick(int theme){
        defaultTick .setVisibility(View.INVISIBLE);
        violetLightTick.setVisibility(View.INVISIBLE);
        goldTick.setVisibility(View.INVISIBLE);
        grayTick.setVisibility(View.INVISIBLE);
        greenTick .setVisibility(View.INVISIBLE);
        navyBlueTick.setVisibility(View.INVISIBLE);
        redTick.setVisibility(View.INVISIBLE);
        turquoiseTick.setVisibility(View.INVISIBLE);
        redOrangeTick.setVisibility(View.INVISIBLE);
        switch (theme){
            case 1: defaultTick.setVisibility(View.VISIBLE); break;
            case 2: violetLightTick.setVisibility(View.VISIBLE); break;
            case 3: goldTick.setVisibility(View.VISIBLE); break;
            case 4: grayTick.setVisibility(View.VISIBLE); break;
            case 5: greenTick.setVisibility(View.VISIBLE); break;
            case 6: navyBlueTick.setVisibility(View.VISIBLE); break;
            case 7: redTick.setVisibility(View.VISIBLE); break;
            case 8: turquoiseTick.setVisibility(View.VISIBLE); break;
            case 9: redOrangeTick.setVisibility(View.VISIBLE); break;
        }
    }
    public final void applyTheme(int theme){
        // Saving comes before recoloring; apply() updates the in-memory preferences at once, so a
        // later read of "theme" in this process already sees the new number. For example
        // goldClicked stores 3, and showSelectedTick(3) then shows only goldTick.
        preferences.edit().putInt("theme", theme).apply();
        showSelectedTick(theme);
        Window window = this.getWindow();
        window.setStatusBarColor(ThemeUtils.getThemeColor(this));
        window.setNavigationBarColor(ThemeUtils.getThemeColor(this));
        headerLayout.setBackgroundColor(ThemeUtils.getThemeColor(this));
    }
}
