/*
 * Builds a leaf account through the tree's add row and the leaf screen, picks its icon, and then
 * renames the leaf's parent sub-account. The second test checks that saving a creditor leaf
 * unchanged keeps its balance and info. Each test repairs the database first and reuses the tree
 * helpers from AccountTreeTest.
 */
package com.milazo.parmismobile.Accounts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.milazo.parmismobile.Installment.InstallmentIconActivity;
import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A leaf account with an icon under a sub-account, then the sub-account renamed. */
@RunWith(RobolectricTestRunner.class)
public class LeafAccountTest {

    @Test
    public void aLeafGetsItsIconAndItsParentIsRenamed() {
        DBContext db = new DBContext(RuntimeEnvironment.getApplication());
        db.repairDataBase();
        // Rent is a sub-account under 1, so expanding it in the tree shows an add row at level 2.
        int rent = (int) db.addAccount("Rent", "", 0, 1, 1, 1, 1, "defaultpic");

        MultilevelTreeListView tree = Robolectric.buildActivity(MultilevelTreeListView.class,
                new Intent().putExtra("fromSlider", 1)).setup().get();
        AccountTreeTest.tap(tree, AccountTreeTest.rowOfId(tree, 1));
        AccountTreeTest.tap(tree, AccountTreeTest.rowOf(tree, "Rent"));
        int add = -1;
        // Keeps the add row at level 2, the one under Rent, and skips the add row that opening
        // account 1 shows.
        for (int i = 0; i < tree.entities.size(); i++) {
            if (tree.entities.get(i).level == 2 && tree.getString(R.string.add).equals(tree.entities.get(i).Name)) add = i;
        }
        AccountTreeTest.tap(tree, add);
        Intent adding = shadowOf(tree).getNextStartedActivity();
        assertEquals(AddLeafaccountsActivity.class.getName(), adding.getComponent().getClassName());
        // The leaf screen receives its parent's id as a string extra.
        assertEquals("" + rent, adding.getStringExtra("parentId"));

        AddLeafaccountsActivity leaf = Robolectric.buildActivity(AddLeafaccountsActivity.class, adding).setup().get();
        leaf.findViewById(R.id.inst_icon).performClick();
        Intent icons = shadowOf(leaf).getNextStartedActivity();
        assertEquals(InstallmentIconActivity.class.getName(), icons.getComponent().getClassName());
        // Answers with icon 7 as the icon screen would, and that value is saved as the leaf's
        // icon.
        shadowOf(leaf).receiveResult(icons, Activity.RESULT_OK, new Intent().putExtra("iconID", "7"));
        ((EditText) leaf.findViewById(R.id.editpage_title)).setText("Office");
        leaf.findViewById(R.id.submit).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(leaf).getResultCode());
        // The new leaf's id comes back as a long extra.
        int office = (int) shadowOf(leaf).getResultIntent().getLongExtra("accId", -1);
        assertEquals(rent, db.getAccount(office).getParentId());
        assertEquals("7", db.getAccount(office).getIcon());

        // Renaming the sub-account, as the row menu's edit opens the screen.
        EditSubAccountsActivity edit = Robolectric.buildActivity(EditSubAccountsActivity.class, new Intent()
                .putExtra("MustReturn", "1").putExtra("SubAccountName", "Rent").putExtra("parentID", 1)
                .putExtra("Ac_isLeaf", 0).putExtra("accId", rent).putExtra("position", 1)).setup().get();
        // The title field is filled in from the SubAccountName extra.
        assertEquals("Rent", ((EditText) edit.findViewById(R.id.editpage_title)).getText().toString());
        ((EditText) edit.findViewById(R.id.editpage_title)).setText("Housing");
        edit.findViewById(R.id.submit).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals("Housing", db.getAccount(rent).getTitle());
    }

    @Test
    public void aCreditorLeafSavedUnchangedKeepsItsBalanceAndInfo() {
        DBContext db = new DBContext(RuntimeEnvironment.getApplication());
        db.repairDataBase();
        String info = "Borrowed from Reza for the car repair";
        // A negative balance of -300 and an info text, the values that a plain save must not
        // reset.
        int loan = (int) db.addAccount("Loan", info, -300, 1, 1, 1, 1, "defaultpic");

        EditSubAccountsActivity edit = Robolectric.buildActivity(EditSubAccountsActivity.class, new Intent()
                .putExtra("MustReturn", "1").putExtra("SubAccountName", "Loan").putExtra("parentID", 1)
                .putExtra("accId", loan).putExtra("position", 1)).setup().get();
        // Saves at once with no field touched and no Ac_isLeaf extra, unlike the rename above.
        edit.findViewById(R.id.submit).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals(-300, db.getAccount(loan).getBalance(), 0.001);
        assertEquals(info, db.getAccount(loan).getInfo());
    }
}
