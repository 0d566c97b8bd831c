package com.milazo.parmismobile.Main;

import com.milazo.parmismobile.activity.BaseActivity;

/**
 * Base of the screens that carry the side menu (the older home screen, MainActivity). It holds
 * what the menu rows read: the position of the screen shown (1-based, 0 for none) and the icon
 * glyph of each row.
 */
public class SideView extends BaseActivity {
    public static int selectedItem = 0;
    public String[] itemIcons = new String[0];
}
