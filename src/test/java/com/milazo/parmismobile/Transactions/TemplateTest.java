/*
 * Builds an income entry, saves it as a template through the confirmation sheet, and checks the
 * stored template, its row in the template list, and an income form filled from it. A second case
 * inserts a payment template directly, opens its form from the list, deletes it there, and returns
 * the form's result to the list, which then has no rows. The screens are connected only through
 * intents and results handed over by the Robolectric shadows.
 */
package com.milazo.parmismobile.Transactions;

import static com.milazo.parmismobile.Transactions.AddIncomeTest.open;
import static com.milazo.parmismobile.Transactions.AddIncomeTest.pick;
import static com.milazo.parmismobile.Transactions.AddIncomeTest.started;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.milazo.parmismobile.Class.utility.DateFormatter;
import com.milazo.parmismobile.Model.Gateways.TemplateGateway;
import com.milazo.parmismobile.Model.Objects.TemplateObject;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.TemplatesActivity;
import com.milazo.parmismobile.fragments.BottomSheetQuestion;

import digits.DigitConverter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Saving an income as a template and filling an entry from it; deleting one from its form. */
@RunWith(RobolectricTestRunner.class)
public class TemplateTest {

    @Test
    public void savesTemplateAndFillsEntryFromIt() {
        AddTransaction screen = open(AddTransaction.class);
        // Sets the receiving account to Incomes › Salary and the paying account to Cash funds ›
        // Wallet through the shared helper, using the ids 2/163 and 3/11.
        pick(screen, R.id.transaction_rec, 2, 163, "Incomes", "Salary");
        pick(screen, R.id.transaction_pay, 3, 11, "Cash funds", "Wallet");
        screen.getAmountInput().setText("1500");
        screen.findViewById(R.id.add_template).performClick();
        // The question sheet is shown as a fragment transaction posted to the main looper, so the
        // looper is run before the fragments are searched.
        shadowOf(Looper.getMainLooper()).idle();
        BottomSheetQuestion sheet = null;
        // The last BottomSheetQuestion among the form's fragments is the one the template button
        // just opened.
        for (Fragment f : screen.getSupportFragmentManager().getFragments())
            if (f instanceof BottomSheetQuestion) sheet = (BottomSheetQuestion) f;
        // The sheet offers the receiving account's name as the template title.
        assertEquals("Salary", sheet.getText());
        // The positive option confirms, and the template is saved under that title.
        sheet.getView().findViewById(R.id.linear_pos).performClick();

        List<TemplateObject> templates = new TemplateGateway(screen).getAll();
        assertEquals(1, templates.size());
        TemplateObject template = templates.get(0);
        assertEquals("Salary", template.getTitle());
        // The amount is stored as a number: the text 1500 becomes 1500.0.
        assertEquals(1500.0, template.getPat_amount(), 0.001);

        // the template list names it with its type apart
        TemplatesActivity list = Robolectric.buildActivity(TemplatesActivity.class).setup().get();
        // The adapter's row is built directly, with the list view as its parent, without laying
        // out the list.
        View row = list.adapter.getView(0, null, list.findViewById(R.id.currentpending_list));
        // The row shows the title followed by the receipt label, with no separator between them.
        assertEquals("Salary" + list.getString(R.string.receipt_), ((TextView) row.findViewById(R.id.templateName)).getText().toString());

        // the template list opens the income screen with the template to use
        Intent use = new Intent(RuntimeEnvironment.getApplication(), AddTransaction.class)
                .putExtra("fromTemplateEdit", true).putExtra("template", template);
        AddTransaction fromTemplate = Robolectric.buildActivity(AddTransaction.class, use).setup().get();
        // The amount field may show localized digits and thousands separators, so both are removed
        // before comparing with the plain 1500.
        assertEquals("1500", DateFormatter.removeSeparators(
                DigitConverter.normalize(fromTemplate.getAmountInput().getText().toString())));
        // Index 1 of the receiving ids is the child account, Salary's 163.
        assertEquals(163, fromTemplate.getRecAccountIds()[1]);
    }

    @Test
    public void templateDeletedFromItsFormLeavesTheList() throws Exception {
        started();
        // pat_type 1 makes the list open the payment form. Only the paying side's three ids are
        // set, and the receiving parent is -1.
        TemplateObject water = new TemplateObject();
        water.setTitle("Water bill");
        water.setPat_type(1);
        water.setPat_pay_accParentId(1);
        water.setPat_pay_accChildId(13);
        water.setPat_pay_accSubChildId(24);
        water.setPat_rec_accParentId(-1);
        water.setPat_info("");
        new TemplateGateway(RuntimeEnvironment.getApplication()).insert(water);
        TemplatesActivity list = Robolectric.buildActivity(TemplatesActivity.class).setup().get();
        // Clicking the row starts the form for a result, which is taken from the list's shadow and
        // used to build the form.
        list.adapter.getView(0, null, list.findViewById(R.id.currentpending_list)).performClick();
        Intent open = shadowOf(list).getNextStartedActivityForResult().intent;
        AddOutcomeTransaction form = Robolectric.buildActivity(AddOutcomeTransaction.class, open).setup().get();
        form.findViewById(R.id.trash).performClick();
        // The delete asks for confirmation in a dialog. Its OK button removes the template.
        ShadowDialog.getLatestDialog().findViewById(R.id.select_dialog_ok_btn).performClick();
        // Returns the form's result code to the list with the same intent, so the list refreshes
        // and no longer has the deleted template.
        shadowOf(list).receiveResult(open, shadowOf(form).getResultCode(), null);
        assertEquals(0, list.adapter.getCount());
    }
}
