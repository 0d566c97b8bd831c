/*
 * Presses the calculator dialog's keys by view id, submits, and then checks the entry's amount
 * field and any toast. Each test builds a fresh entry screen through press, so no keys carry over
 * from one test to the next.
 */
package app.dialogs;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Transactions.AddTransaction;
import com.milazo.parmismobile.Transactions.AllTransactions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The calculator sheet that a new entry opens on its amount. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorDialogTest {

    /**
     * Opens the entry screen with a caller extra and takes the latest dialog as the calculator. It
     * clicks each key in order and then submit, and returns the screen so the amount that submit
     * wrote can be read.
     */
    private static AddTransaction press(int... keys) {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), AddTransaction.class)
                .putExtra("caller", AllTransactions.class.getName());
        AddTransaction screen = Robolectric.buildActivity(AddTransaction.class, start).setup().get();
        Dialog sheet = ShadowDialog.getLatestDialog();
        for (int key : keys) sheet.findViewById(key).performClick();
        sheet.findViewById(R.id.submit).performClick();
        return screen;
    }

    @Test
    public void computedAmountFillsTheEntry() {
        // 1250 × 4 + 1000 is 6000 whether the keys are folded left to right or by precedence, so
        // the field shows 6,000 with a group separator in the locale's digits.
        AddTransaction screen = press(R.id.calc_1, R.id.calc_2, R.id.calc_5, R.id.calc_0,
                R.id.calc_multiply, R.id.calc_4, R.id.calc_plus, R.id.calc_1, R.id.calc_000, R.id.calc_equal);
        assertEquals("۶,۰۰۰", screen.getAmountInput().getText().toString());
    }

    @Test
    public void negativeResultIsRefusedAsZero() {
        // 3 − 5 is −2, and a negative result is refused: the invalid-number toast shows and the
        // field is left at zero.
        AddTransaction screen = press(R.id.calc_3, R.id.calc_minus, R.id.calc_5, R.id.calc_equal);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.invalid_number),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString());
        assertEquals("۰", screen.getAmountInput().getText().toString());
    }

    @Test
    public void zeroAfterAnOperatorIsTheSecondNumber() {
        // The 0 after × must be read as the second number, so 8 × 0 is 0 and adding 3 gives 3.
        AddTransaction screen = press(R.id.calc_8, R.id.calc_multiply, R.id.calc_0, R.id.calc_plus, R.id.calc_3, R.id.calc_equal);
        assertEquals("۳", screen.getAmountInput().getText().toString());
    }

    @Test
    public void divisionByZeroIsRefusedAsZero() {
        // 8 ÷ 0 has no value, so the field stays at zero and the same toast shows as for a
        // negative result.
        AddTransaction screen = press(R.id.calc_8, R.id.calc_divide, R.id.calc_0, R.id.calc_equal);
        assertEquals("۰", screen.getAmountInput().getText().toString());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.invalid_number),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString());
    }
}
