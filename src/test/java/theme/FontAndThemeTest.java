/*
 * A Robolectric test writes theme index 5 and font size 20 to the "parmisPreference" preferences,
 * then opens the transaction entry screen. It expects the status bar to take the green theme
 * colour and the amount field to take that text size in scaled pixels.
 */
package theme;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Transactions.AddTransaction;
import com.milazo.parmismobile.Transactions.AllTransactions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The theme colour and text size chosen in the settings, as a screen shows them. */
@RunWith(RobolectricTestRunner.class)
public class FontAndThemeTest {

    @Test
    public void entryScreenTakesTheChosenThemeAndTextSize() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("parmisPreference", 0).edit()
                .putInt("theme", 5).putInt("fontSize", 20).commit();
        // The caller extra names AllTransactions, and setup runs create, start and resume, so the
        // theme and size are applied before the checks.
        Intent start = new Intent(app, AddTransaction.class).putExtra("caller", AllTransactions.class.getName());
        AddTransaction screen = Robolectric.buildActivity(AddTransaction.class, start).setup().get();

        assertEquals(app.getColor(R.color.green_theme), screen.getWindow().getStatusBarColor());
        EditText amount = screen.getAmountInput();
        // The expected size is 20 sp turned into pixels: at a scaledDensity of 1.0 that is 20 px.
        // The 0.01 delta absorbs float rounding.
        assertEquals(20 * app.getResources().getDisplayMetrics().scaledDensity, amount.getTextSize(), 0.01);
    }
}
