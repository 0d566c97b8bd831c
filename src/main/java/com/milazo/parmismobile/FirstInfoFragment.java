/*
 * Activity, despite the name, that shows a pager with a circle page indicator and an options menu
 * whose settings item is consumed without any action.
 */
package com.milazo.parmismobile;

import app.notify.AppHelper;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.viewpager.widget.ViewPager;

import com.milazo.parmismobile.activity.BaseActivity;
import com.viewpagerindicator.CirclePageIndicator;

public class FirstInfoFragment extends BaseActivity {



    public CirclePageIndicator indicator;
    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The stored locale is applied before the layout is inflated so its text uses that
        // language.
        new AppHelper(4, this).restoreLocaleSettings();
        setContentView(com.milazo.parmismobile.R.layout.activity_first_info);
        indicator = findViewById(com.milazo.parmismobile.R.id.indicator);
        final ViewPager pager = findViewById(com.milazo.parmismobile.R.id.pager);
        // The indicator follows the pager's pages and current position once attached.
        indicator.setViewPager(pager);


    }



    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(com.milazo.parmismobile.R.menu.first_info, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == com.milazo.parmismobile.R.id.action_settings) {
            // Returning true marks the settings item as handled even though nothing else is done.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
