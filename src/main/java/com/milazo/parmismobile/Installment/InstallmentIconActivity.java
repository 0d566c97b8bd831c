/*
 * Lets the user pick an installment icon from a grid of asset images numbered 1 to 276. onCreate
 * chooses dark or light variants from the current night-mode setting and loads them, in number
 * order, into a list of drawables. It then hands that list to IconPickerHolder to fill the grid.
 * goHome closes the screen with result code 0.
 */
package com.milazo.parmismobile.Installment;

import app.clicks.ActionClickListener;

import app.notify.AppHelper;

import app.installment.IconPickerHolder;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageButton;

import com.milazo.parmismobile.R;
import com.milazo.parmismobile.activity.BaseActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class InstallmentIconActivity extends BaseActivity {
    /**
     * Equals Activity.RESULT_CANCELED, so a caller that used startActivityForResult sees a
     * cancellation.
     */
    public static final int resultCancelled = 0;
    public GridView iconGrid;
    public void goHome(View view) {
        setResult(resultCancelled);
        finish();
    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AppHelper(4, this).restoreLocaleSettings();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_intallment_icon);
        ImageButton back = findViewById(R.id.back);
        back.setOnClickListener(new ActionClickListener(22, this, back));
        BaseActivity.applyFont(back);
        iconGrid = findViewById(R.id.grid1);
        ArrayList<Drawable> biList = new ArrayList<>();

        Boolean isDarkModeOn = false;
        int nightModeFlags =
                getResources().getConfiguration().uiMode &
                        Configuration.UI_MODE_NIGHT_MASK;
        // Only UI_MODE_NIGHT_YES selects dark icons; an undefined night mode is treated as light.
        switch (nightModeFlags) {
            case Configuration.UI_MODE_NIGHT_YES:
                isDarkModeOn = true;
                break;

            case Configuration.UI_MODE_NIGHT_NO:
                break;

            case Configuration.UI_MODE_NIGHT_UNDEFINED:
                break;
        }

        // A position in biList equals the icon number minus one only while no earlier icon has
        // been skipped.
        for (int i = 1; i <= 276; i++) {
            if (isDarkModeOn){
                // Dark mode tries "<n>_dark.png" first and then "<n>.png"; if both fail, the
                // RuntimeException ends onCreate with a crash.
                try {
                        InputStream ims = getAssets().open("image/icon/" + i + "_dark" + ".png");
                        // load image as Drawable
                        Drawable d = Drawable.createFromStream(ims, null);
                        ims.close();
                        biList.add(d);
                    } catch (Exception ex) {
                    try {
                        InputStream ims = getAssets().open("image/icon/" + i + ".png");
                        // load image as Drawable
                        Drawable d = Drawable.createFromStream(ims, null);
                        ims.close();
                        biList.add(d);
                    }  catch(IOException e){
                        throw new RuntimeException(e);
                    }
                }
            }else {
                // Light mode skips any icon that fails to load, so the grid can hold fewer than
                // 276 entries.
                try {
                    InputStream ims = getAssets().open("image/icon/" + i + ".png");
                    Drawable d = Drawable.createFromStream(ims, null);
                    ims.close();
                    biList.add(d);
                } catch (Exception ex) {
                }
            }

        }
        iconGrid.setAdapter(new IconPickerHolder(this, this, biList));
    }
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {

        // Returns true without inflating a menu, so this screen adds no option items.
        return true;
    }
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed with no action; any other item goes to the superclass.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
