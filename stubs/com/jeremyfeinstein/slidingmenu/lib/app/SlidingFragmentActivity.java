// Stand-in for com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity (the SlidingMenu
// library): a FragmentActivity whose window holds a SlidingMenu; setContentView fills the content
// above, setBehindContentView the menu behind.
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.FragmentActivity;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends FragmentActivity {
    private SlidingMenu slidingMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        menu();
    }

    private SlidingMenu menu() {
        if (slidingMenu == null) slidingMenu = new SlidingMenu(this);
        return slidingMenu;
    }

    @Override
    public void setContentView(int layoutResID) {
        setContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        menu().setContent(view);
        if (slidingMenu.getParent() == null) super.setContentView(slidingMenu);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        // The params are dropped.
        setContentView(view);
    }

    /**
     * Unlike the library, whose helper throws in onPostCreate when either view was not set in
     * onCreate, nothing here checks that both were set.
     */
    public void setBehindContentView(int layoutResID) {
        menu().setMenu(layoutResID);
    }

    public void setBehindContentView(View view) {
        menu().setMenu(view);
    }

    public SlidingMenu getSlidingMenu() {
        return menu();
    }

    public void toggle() {
        menu().toggle(true);
    }

    public void showMenu() {
        menu().showMenu(true);
    }

    public void showContent() {
        menu().showContent(true);
    }
}
