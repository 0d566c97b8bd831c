/*
 * Walks one path across two screens. On the income screen the member button offers to add a
 * member, and the confirming OK starts AddTagActivity for a result. That screen is built from the
 * captured intent and given a name. Back on the income screen, the member button then lists the
 * new member for selection. The saved entry is finally read back through TagGateway to check that
 * it carries exactly that tag. The open, pick and saved helpers come from AddIncomeTest.
 */
package com.milazo.parmismobile.Tag;

import static com.milazo.parmismobile.Transactions.AddIncomeTest.open;
import static com.milazo.parmismobile.Transactions.AddIncomeTest.pick;
import static com.milazo.parmismobile.Transactions.AddIncomeTest.saved;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.milazo.parmismobile.Model.Gateways.TagGateway;
import com.milazo.parmismobile.Model.Objects.Tag;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Transactions.AddTransaction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Adding a member tag from the income screen, then tagging the income with it. */
@RunWith(RobolectricTestRunner.class)
public class TagEntryTest {

    @Test
    public void addsMemberAndTagsIncome() {
        AddTransaction screen = open(AddTransaction.class);
        assertEquals(View.GONE, screen.findViewById(R.id.trash).getVisibility());   // new entry, new tag: nothing to delete
        pick(screen, R.id.transaction_rec, 2, 163, "Incomes", "Salary");
        pick(screen, R.id.transaction_pay, 3, 11, "Cash funds", "Wallet");

        // no member yet: the screen offers to add one
        screen.findViewById(R.id.add_transaction_member).performClick();
        // Confirming the offer starts AddTagActivity for a result. The intent is taken from the
        // shadow so the tag screen opens with the same extras the income screen set.
        ShadowDialog.getLatestDialog().findViewById(R.id.error_dialog_ok_btn).performClick();
        Intent add = shadowOf(screen).getNextStartedActivityForResult().intent;
        AddTagActivity tagScreen = Robolectric.buildActivity(AddTagActivity.class, add).setup().get();
        assertEquals(View.GONE, tagScreen.findViewById(R.id.trash).getVisibility());
        ((EditText) tagScreen.findViewById(R.id.name)).setText("Sara");
        tagScreen.findViewById(R.id.submit).performClick();

        // With a member now stored, the same button shows the member selector instead. getView(0,
        // ...) builds the first row, and clicking it selects the member just added.
        screen.findViewById(R.id.add_transaction_member).performClick();
        ListView members = ShadowDialog.getLatestDialog().findViewById(R.id.memberselector_List);
        members.getAdapter().getView(0, null, members).performClick();
        screen.getAmountInput().setText("90");
        screen.findViewById(R.id.footer).performClick();

        // The entry id comes from the serial shown on the screen. Exactly one tag is expected on
        // it: the new member, with tag type 1.
        List<Tag> tags = new TagGateway(screen).getTag(saved(screen, R.id.transactioin_serial).getId(), false);
        assertEquals(1, tags.size());
        assertEquals("Sara", tags.get(0).getName());
        assertEquals(1, tags.get(0).getTagTypeId());
    }
}
