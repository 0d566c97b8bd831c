/*
 * Walks the app from a first start as a user would: through the first-run choices, the sign-in
 * offer and its log-in form, the four bottom tabs, the add sheet, an expense with its calculator,
 * and the account picker. Screens are reached through next, which waits for the recorded start
 * intent and builds the named activity from it. Controls are pressed only through touch, which
 * first audits the whole window with faults and then sends a down and up pair. The top, scrolled
 * and within methods support that audit, and row finds list rows by their text.
 */
package com.milazo.parmismobile.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.activity.ComponentActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.milazo.parmismobile.Accounts.MultilevelTreeListView;
import com.milazo.parmismobile.Main.newui.NewMainActivity;
import com.milazo.parmismobile.NativeGraphicsRunner;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Transactions.AddOutcomeTransaction;
import com.milazo.parmismobile.firstSetUp.fragment.information.ActivityGetInfo;
import com.milazo.parmismobile.firstSetUp.fragment.loginRigister.ActivityLoginRegister;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * A walk by touch from the launcher on a phone of 360 by 740 dp, drawn with native graphics: on each screen
 * that it passes, every control has a size and, unless a scroll view holds it, lies on the screen uncovered;
 * each control it touches is brought on the screen by its scroll view and takes a finger's tap at its centre.
 */
@RunWith(NativeGraphicsRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class ScreenWalkTest {

    @Test
    public void fromTheFirstStartThroughSignInTabsAListAndDialogs() throws Exception {
        Activity info = next(Robolectric.buildActivity(SplashActivity.class).setup().get(), ActivityGetInfo.class);
        for (int id : new int[] {R.id.btnSubmit, R.id.btnNext, R.id.btnMiladi, R.id.btnNext}) { // language, country, calendar
            touch(info.findViewById(id));
        }
        Activity home = next(next(info, SplashActivity.class), NewMainActivity.class);
        ComponentActivity offer = (ComponentActivity) next(home, ActivityLoginRegister.class); // a first start offers sign-in
        touch(offer.findViewById(R.id.btn_login));
        touch(offer.findViewById(R.id.login_mailORphone));
        assertTrue(offer.findViewById(R.id.login_mailORphone).isFocused()); // the log-in form's field takes the typing
        // Back closes the log-in form, and idling lets the dispatch finish, so the offer's skip
        // button can be touched next.
        offer.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        touch(offer.findViewById(R.id.btn_skip));
        home = next(offer, NewMainActivity.class);

        BottomNavigationView tabs = home.findViewById(R.id.bottomNavigationView);
        for (int tab : new int[] {R.id.transactions, R.id.reports, R.id.tools, R.id.home}) {
            touch(home.findViewById(tab));
            assertEquals(tab, tabs.getSelectedItemId());
        }
        touch(home.findViewById(R.id.mainFab));
        touch(ShadowDialog.getLatestDialog().findViewById(R.id.btn2)); // the add sheet's expense
        Activity expense = next(home, AddOutcomeTransaction.class);
        Dialog calculator = ShadowDialog.getLatestDialog(); // it asks the amount first
        // Keys 4, 0, 0 enter 400 before submit, so the expense has an amount when the pay account
        // is chosen.
        for (int key : new int[] {R.id.calc_4, R.id.calc_0, R.id.calc_0, R.id.submit}) {
            touch(calculator.findViewById(key));
        }
        touch(expense.findViewById(R.id.transaction_outcome_pay));
        Activity accounts = next(expense, MultilevelTreeListView.class);
        // The row is found by its exact text, so another language or a renamed account breaks this
        // step.
        touch(row(accounts.getWindow().getDecorView(), "Cash funds"));
        assertNotNull(row(accounts.getWindow().getDecorView(), "Add")); // the opened branch offers a new account
    }

    /** The activity that a started (after its splash's timer or a tap), started as the system starts it. */
    private static Activity next(Activity a, Class<? extends Activity> expected) throws InterruptedException {
        Intent intent = null;
        // Allows up to 60 rounds, each advancing the main looper 100 ms and then sleeping 100 ms
        // of real time, so a timer on its own thread gets about six seconds before the assertion
        // below fails.
        for (int i = 0; i < 60 && intent == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            intent = shadowOf(a).getNextStartedActivity();
            if (intent == null) {
                Thread.sleep(100);
            }
        }
        assertNotNull(a.getClass().getSimpleName() + " started nothing", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // The activity is built from the recorded intent so its extras reach it, and setup carries
        // it through its life cycle until it is resumed and visible.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** A finger's tap at the centre of v, once its scroll view has brought it on the screen. */
    private static void touch(View v) {
        // A text view without an id is named by its text, since getResourceEntryName needs a real
        // id; the name only labels failure messages.
        String name = v instanceof TextView && v.getId() == View.NO_ID ? ((TextView) v).getText().toString()
                : v.getResources().getResourceEntryName(v.getId());
        // With immediate set, each scrolling ancestor jumps instead of animating, so after the
        // idle below the view is in its final place.
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        // Comparing against an empty list prints every fault message of the whole window when any
        // is found.
        assertEquals(new ArrayList<String>(), faults(v.getRootView(), new ArrayList<>()));
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        Rect shown = new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
        assertTrue(name + " is not shown", v.isShown());
        assertTrue(name + " at " + shown + " is not on the screen", !shown.isEmpty() && screen(v).contains(shown));
        int[] window = new int[2];
        v.getLocationInWindow(window);
        // Touch events go to the root view in window coordinates, so the centre comes from
        // getLocationInWindow: a view at 100, 200 that is 80 by 40 px is tapped at 140, 220.
        float x = window[0] + v.getWidth() / 2f, y = window[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // The down must be consumed, or the view would not get the up; the up follows 50 ms later
        // in both event time and looper time.
        assertTrue(name + " takes no touch", v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Controls under v that are 0 px, or that no scroll view holds and lie off the screen or under another view. */
    private static List<String> faults(View v, List<String> out) {
        // A view that is not shown is hidden itself or has a hidden ancestor, so its whole subtree
        // is skipped.
        if (!v.isShown()) {
            return out;
        }
        // Only clickable views with an id are judged, but the children of every shown view are
        // still visited below.
        if (v.isClickable() && v.getId() != View.NO_ID) {
            String name = v.getResources().getResourceEntryName(v.getId());
            int[] at = new int[2];
            v.getLocationOnScreen(at);
            Rect shown = new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
            int[] window = new int[2];
            v.getLocationInWindow(window);
            // The hit test runs only for a view wholly on the screen, so for a view partly off it
            // top stays null and the cover check is skipped.
            View top = screen(v).contains(shown) ? top(v.getRootView(), window[0] + v.getWidth() / 2, window[1] + v.getHeight() / 2) : null;
            if (shown.isEmpty()) {
                out.add(name + " is " + shown.width() + "x" + shown.height() + " px");
            } else if (!scrolled(v) && !screen(v).contains(shown)) {
                out.add(name + " at " + shown + " is off the screen");
            } else if (top != null && !within(top, v) && !within(v, top)) {
                out.add(name + " is under " + top.getClass().getSimpleName());
            }
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            faults(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    private static boolean scrolled(View v) {
        // An ancestor that can scroll in either direction on either axis counts, so a scroll view
        // whose content fits, and so cannot scroll, does not.
        for (ViewParent p = v.getParent(); p instanceof View; p = p.getParent()) {
            View s = (View) p;
            if (s.canScrollVertically(1) || s.canScrollVertically(-1) || s.canScrollHorizontally(1) || s.canScrollHorizontally(-1)) {
                return true;
            }
        }
        return false;
    }

    /** The view drawn on top at x, y of v's window. */
    private static View top(View v, int x, int y) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // Both the point and the bounds are in window coordinates; a hidden v or a point outside v
        // yields null.
        if (!v.isShown() || x < at[0] || y < at[1] || x >= at[0] + v.getWidth() || y >= at[1] + v.getHeight()) {
            return null;
        }
        // Children are tried from last to first because later children draw over earlier ones in
        // the default drawing order.
        for (int i = v instanceof ViewGroup ? ((ViewGroup) v).getChildCount() - 1 : -1; i >= 0; i--) {
            View t = top(((ViewGroup) v).getChildAt(i), x, y);
            if (t != null) {
                return t;
            }
        }
        // A leaf view always counts as hit, but a group counts only with a background, so a bare
        // container returns null and its parent goes on to earlier siblings.
        return v.getBackground() != null || !(v instanceof ViewGroup) ? v : null;
    }

    private static boolean within(View v, View outer) {
        // Walks from v up through its parents; the result is true when outer is v itself or one of
        // its ancestors.
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p == outer) {
                return true;
            }
        }
        return false;
    }

    private static Rect screen(View v) {
        // With the xhdpi qualifier, 360 by 740 dp comes to 720 by 1480 px.
        return new Rect(0, 0, v.getResources().getDisplayMetrics().widthPixels, v.getResources().getDisplayMetrics().heightPixels);
    }

    /** The shown text view under v that shows text. */
    private static View row(View v, String text) {
        // contentEquals compares the characters of any CharSequence, so styled text matches too;
        // the match must be exact and the view shown.
        if (v.isShown() && v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = row(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
