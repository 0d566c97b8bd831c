package com.milazo.parmismobile.Main;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.milazo.parmismobile.activity.BaseActivity;

/**
 * Base of the screens that carry the side menu (the older home screen, MainActivity). It holds
 * what the menu rows read: the position of the screen shown (1-based, 0 for none) and the icon
 * glyph of each row, and the screen a row chose.
 */
public class SideView extends BaseActivity {
    public static int selectedItem = 0;
    public String[] itemIcons = new String[0];
    /** Class name of the screen shown; a menu row opens its page only when it differs. */
    public String currentClassName = "";
    public SlidingMenu slidingMenu;
    /** The screen a menu row chose; started once the menu has closed. */
    public android.content.Intent pendingIntent;
}
