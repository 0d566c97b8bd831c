package com.milazo.parmismobile.Tools;

import android.os.Bundle;
import android.view.Window;
import android.widget.ImageButton;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milazo.parmismobile.R;
import com.milazo.parmismobile.activity.BaseActivity;
import com.milazo.parmismobile.adapter.ToolsAdapter;

import app.notify.AppHelper;
import app.reminder.ClickDispatcher;

/**
 * The tools screen of the side menu: the tools of ToolItems (tasks, bank finder, fiscal years) in
 * a grid, each opened by ToolsAdapter; the back button returns home.
 */
public class ToolsActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        new AppHelper(4, this).restoreLocaleSettings();
        setContentView(R.layout.activity_tools);

        ImageButton back = findViewById(R.id.back);
        back.setOnClickListener(new ClickDispatcher(3, this, back));
        BaseActivity.applyBackButtonTheme(back);

        RecyclerView grid = findViewById(R.id.recycler_view);
        grid.setLayoutManager(new GridLayoutManager(this, 3));
        grid.setAdapter(new ToolsAdapter(this, ToolItems.getTitles(this), ToolItems.getImages(),
                getSupportFragmentManager()));
    }

    public void goHome(ImageButton view) {
        finish();
    }
}
