/*
 * Drives the older main screen after a start that resets the database, turns off the first-run
 * flags and drains the activities the start launched. The side menu's rows and the footer's panels
 * are clicked and checked through the next recorded start intent. Back is checked in two cases:
 * with a panel open it only hides the panel, and with none open it asks to leave. The panel
 * placeholders are compared by the solid colour of their gradient drawables.
 */
package com.milazo.parmismobile.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.milazo.parmismobile.Cheq.CheqPage;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Reports.ReportPage;
import com.milazo.parmismobile.Settings.Setting;
import com.milazo.parmismobile.Settings.Support.QuestionList;
import com.milazo.parmismobile.Transactions.AllTransactions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The main screen that the lock screen opens: its menu button slides out the side menu, whose rows open their screens. */
@RunWith(RobolectricTestRunner.class)
public class SideMenuTest {

    private static Intent pick(MainActivity main, int row) {
        ListView list = main.findViewById(R.id.side_list);
        // The list is measured and laid out at 1000 by 20000 px so that every row exists as a
        // child; getChildAt only sees rows that were laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 20000);
        list.getChildAt(row).performClick();
        // A short idle lets work posted by the click run before the started intent is read; null
        // means nothing was started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        return shadowOf(main).getNextStartedActivity();
    }

    private static MainActivity start() {
        new MyDatabaseHelper(RuntimeEnvironment.getApplication()).repairDataBase();
        RuntimeEnvironment.getApplication().getSharedPreferences("parmisPreference", Context.MODE_PRIVATE).edit()
                .putBoolean("my_first_time", false).putBoolean("first_time_version532", false).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Empties the queue of started activities, so later reads see only intents from the test's
        // own clicks.
        while (shadowOf(main).getNextStartedActivity() != null) { }
        return main;
    }

    @Test
    public void theMenuButtonOpensTheSideMenuAndItsRowsOpenTheirScreens() {
        MainActivity main = start();
        assertFalse(main.slidingMenu.isMenuShowing());

        main.findViewById(R.id.menuBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.slidingMenu.isMenuShowing());
        ListView list = main.findViewById(R.id.side_list);
        assertEquals(17, list.getAdapter().getCount());

        assertNull(pick(main, 0)); // home: the screen shown
        // Picking the home row starts nothing and closes the menu again.
        assertFalse(main.slidingMenu.isMenuShowing());
        // Rows 4 and 13 are picked by position, so reordering the menu changes which screens these
        // lines expect.
        assertEquals(CheqPage.class.getName(), pick(main, 4).getComponent().getClassName());
        assertEquals(QuestionList.class.getName(), pick(main, 13).getComponent().getClassName());
    }

    /** Back asks to leave: leaving (with or without a backup first) closes the screen and restarts the app from the splash, in the background. */
    @Test
    public void backAsksToLeaveAndLeavesWithOrWithoutABackup() throws Exception {
        for (int button : new int[]{R.id.select_dialog_ok_btn, R.id.select_dialog_bkupexit_btn}) {
            // Each leaving button gets a fresh main screen, since the one before is finishing.
            MainActivity main = start();
            main.onBackPressed();
            ShadowDialog.getLatestDialog().findViewById(button).performClick();
            // Finishing is polled up to 100 times, sleeping 50 ms and idling the main looper each
            // time, which allows about five seconds.
            for (int i = 0; i < 100 && !main.isFinishing(); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(main.isFinishing());
            // The two intents are read in start order: first the one to the home screen, which
            // sends the app to the background, then the restart at the splash.
            assertTrue(shadowOf(main).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
            assertEquals(SplashActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** The footer's buttons open their panels, whose items open their screens; back hides an open panel and the screen stays. */
    @Test
    public void theFooterButtonsOpenThePanelsAndBackHidesThem() {
        MainActivity main = start();
        int[][] rows = {{R.id.goAlltransacions, R.id.rlTransactions, R.id.transaction_item_list},
                {R.id.goOperation, R.id.rlOperation, R.id.operation_item_cheqs},
                {R.id.goReports, R.id.rlReports, R.id.report_item_reports},
                {R.id.goSettings, R.id.rlSettings, R.id.setting_item_settings}};
        Class<?>[] screens = {AllTransactions.class, CheqPage.class, ReportPage.class, Setting.class};
        // The number of dialogs shown before the loop is the baseline that proves back with a
        // panel open showed no new dialog.
        int dialogs = ShadowDialog.getShownDialogs().size();
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i][0]).performClick();
            assertEquals(View.VISIBLE, main.findViewById(rows[i][1]).getVisibility());
            main.onBackPressed();
            assertEquals(View.GONE, main.findViewById(rows[i][1]).getVisibility());
            assertEquals(dialogs, ShadowDialog.getShownDialogs().size()); // no leave question
            // The panel is opened again before its item is clicked, since back has just hidden it.
            main.findViewById(rows[i][0]).performClick();
            main.findViewById(rows[i][2]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        assertFalse(main.isFinishing());
    }

    /** Each panel's items show placeholders in their own colours, no two neighbours alike, and every panel the same close. */
    @Test
    public void thePanelsItemsCanBeToldApart() {
        MainActivity main = start();
        int[][] panels = {{R.id.cross, R.id.transaction_item_payment, R.id.transaction_item_receipt, R.id.transaction_item_transfer, R.id.transaction_item_list},
                {R.id.closeOperation, R.id.operation_item_cheqs, R.id.operation_item_loans, R.id.operation_item_accounts, R.id.operation_item_sms},
                {R.id.closeReports, R.id.report_item_bill, R.id.report_item_exel, R.id.report_item_reports},
                {R.id.closeSettings, R.id.setting_item_backup, R.id.setting_item_support, R.id.setting_item_settings}};
        // The transactions panel's cross sets the close colour, and the first entry of every panel
        // must match it.
        int close = colour(main, R.id.cross);
        for (int[] items : panels) {
            assertEquals(close, colour(main, items[0]));
            for (int i = 1; i < items.length; i++) {
                // Pairs run from the close button to the first item and then from item to item, so
                // the close must also differ from the item beside it.
                assertNotEquals(colour(main, items[i - 1]), colour(main, items[i]));
            }
        }
    }

    private static int colour(MainActivity main, int id) {
        // Expects each of these image views to hold a GradientDrawable; getDefaultColor reads the
        // plain state of its colour list.
        return ((GradientDrawable) ((ImageView) main.findViewById(id)).getDrawable()).getColor().getDefaultColor();
    }
}
