/*
 * Adds counting units through the sheet on the units screen and reads them back through the
 * gateway. One test stores one unit, then checks two refusals: a title already taken, and a digit
 * count above the limit. The gateway's getAll is a coroutine, so reads from Java go through a
 * blocking helper that waitFor can poll.
 */
package com.milazo.parmismobile.assetmanagement.view;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.EditText;

import com.milazo.parmismobile.Model.Gateways.CountingUnitsGateway;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.assetmanagement.model.CountingUnit;

import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Counting units: a new unit is stored with its decimal digits; a taken title is refused. */
@RunWith(RobolectricTestRunner.class)
public class CountingUnitsTest {

    /**
     * gateway.getAll is a suspend function. runBlocking calls it from Java with the continuation
     * that the lambda receives. InterruptedException is rethrown unchecked so the helper can be
     * used inside BooleanSupplier lambdas.
     */
    static List<CountingUnit> units(CountingUnitsGateway gateway) {
        try {
            return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> gateway.getAll(c));
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The floating add button opens the sheet as the latest dialog. The title and digit count are
     * typed, then the add button is tapped.
     */
    private static void add(CountingUnitsActivity activity, String title, String digits) {
        activity.findViewById(R.id.addFab).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.etCountingUnitName)).setText(title);
        ((EditText) sheet.findViewById(R.id.etCountingUnitCount)).setText(digits);
        sheet.findViewById(R.id.btnAddCountingUnit).performClick();
    }

    @Test
    public void addUnitAndRefuseTakenTitle() throws Exception {
        CountingUnitsActivity activity = Robolectric.buildActivity(CountingUnitsActivity.class).setup().get();
        CountingUnitsGateway gateway = new CountingUnitsGateway(activity);
        int before = units(gateway).size();

        add(activity, "Kilo", "3");
        GoodsTest.waitFor(() -> units(gateway).size() == before + 1);
        // The new unit is expected at index before, that is, after the units that already existed.
        CountingUnit kilo = units(gateway).get(before);
        assertEquals("Kilo", kilo.getTitle());
        assertEquals(3, kilo.getNumDigitFP());

        add(activity, "Kilo", "0");
        // The duplicate check is awaited through the toast text, since the refusal arrives
        // asynchronously.
        GoodsTest.waitFor(() -> activity.getString(R.string.title_counting_unit_not_uniqe)
                .equals(GoodsTest.toastText()));
        assertEquals(activity.getString(R.string.title_counting_unit_not_uniqe), GoodsTest.toastText());
        add(activity, "Gram", "11");
        // A digit count of 11 is refused at once with a message formatted with the limit 10, so no
        // wait is needed.
        assertEquals(activity.getString(R.string.erorr_num_digit_fp, 10), GoodsTest.toastText());
        // Neither refused add is stored, so the count is still one above the starting size.
        assertEquals(before + 1, units(gateway).size());
    }
}
