package com.milazo.parmismobile.Main;

import android.widget.ListView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.milazo.parmismobile.R;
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

    /**
     * The screen's layout goes above the side menu, whose rows (SideMenuAdapter) stand in the order
     * that their clicks (ItemClickListener, action 3) read: home, transactions, accounts, reports,
     * cheques, installments, budgets, tutorials, bank SMS, settings, templates, tags, tools,
     * support, about, repair, exit.
     */
    @Override
    public void setContentView(int layoutResID) {
        slidingMenu = new SlidingMenu(this);
        slidingMenu.setContent(layoutResID);
        slidingMenu.setMenu(R.layout.side_view);
        int[] titles = {R.string.main, R.string.transactions, R.string.accounts, R.string.reports, R.string.cheqs,
                R.string.installment, R.string.budgets, R.string.learns, R.string.bank_sms, R.string.settings,
                R.string.patterns, R.string.member_event_projcet, R.string.tools, R.string.support,
                R.string.about_us, R.string.repair_database, R.string.exit};
        String[] items = new String[titles.length];
        itemIcons = new String[titles.length];
        for (int i = 0; i < titles.length; i++) {
            items[i] = getString(titles[i]);
            itemIcons[i] = "\u2022";
        }
        ((ListView) slidingMenu.findViewById(R.id.side_list)).setAdapter(new SideMenuAdapter(this, this, items));
        currentClassName = getClass().getName();
        super.setContentView(slidingMenu);
    }
}
