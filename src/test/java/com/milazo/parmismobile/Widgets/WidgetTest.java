/*
 * Saves one 1,250 expense through the payment form, then renders a home-screen widget through the
 * Robolectric widget manager and checks what it shows and what its income button starts. The
 * totals are drawn as images, so the checks compare bitmaps rather than text: each image is
 * compared with a bitmap drawn again for the same text and colour. Clicking the income area goes
 * through the password screen, which carries the add-income form as its redirect.
 */
package com.milazo.parmismobile.Widgets;

import static com.milazo.parmismobile.Transactions.AddIncomeTest.open;
import static com.milazo.parmismobile.Transactions.AddIncomeTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Transactions.AddOutcomeTransaction;
import com.milazo.parmismobile.Transactions.AddTransaction;
import com.milazo.parmismobile.password.PasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** The home-screen widget: today's expense and income, no cheque row, and its shortcut to add an income. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    /** The image shows the text as the widget draws it (under Robolectric's graphics: its measure). */
    static boolean shows(View widget, int image, String text, String color) {
        // The widget sets each total as a bitmap drawable on an ImageView, so the cast and the
        // bitmap read depend on that.
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) widget.findViewById(image)).getDrawable();
        // The widget is redrawn with the same text and colour and compared pixel by pixel. Under
        // Robolectric's graphics this mainly compares sizes, so it checks the text's width rather
        // than its glyphs.
        return shown.getBitmap().sameAs(StandardWidget.renderText(widget.getContext(), text, color));
    }

    @Test
    public void showsTodaysTotalsAndOpensAddIncome() {
        AddOutcomeTransaction expense = open(AddOutcomeTransaction.class);
        // Food under Costs is the paying account and Wallet the receiving one, so the amount
        // counts as today's expense.
        pick(expense, R.id.transaction_outcome_pay, 1, 163, "Costs", "Food");
        pick(expense, R.id.transaction_outcome_rec, 3, 11, "Cash funds", "Wallet");
        ((EditText) expense.findViewById(R.id.transaction_outcome_cash_amounts)).setText("1250");
        // The footer saves the expense before the widget is created, so the widget's first draw
        // already includes it.
        expense.findViewById(R.id.footer).performClick();

        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        View widget = widgets.getViewFor(widgets.createWidget(StandardWidget.class, R.layout.widget_new));
        // The expense shows as 1,250 with a thousands separator and a space on each side. No
        // income was saved, so income shows 0.
        assertTrue(shows(widget, R.id.outcome, " 1,250 ", "#F66981"));
        assertTrue(shows(widget, R.id.income, " 0 ", "#AFEBE5"));
        // The cheque row is hidden.
        assertEquals(View.GONE, widget.findViewById(R.id.lnlCheq).getVisibility());

        widget.findViewById(R.id.clRec).performClick();
        // The click's pending intent is delivered through the main looper, so it is run before the
        // started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PasswordActivity.class.getName(), started.getComponent().getClassName());
        // The password screen receives its next screen as a parcelable Intent under the key
        // Redirect.
        Intent redirect = started.getParcelableExtra("Redirect");
        assertEquals(AddTransaction.class.getName(), redirect.getComponent().getClassName());
    }
}
