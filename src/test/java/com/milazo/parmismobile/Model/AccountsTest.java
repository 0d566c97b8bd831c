/*
 * Robolectric test of an account's life cycle on a repaired database. DBContext adds a
 * sub-account, and AccountsGateway reads it back with parent 1. DBContext then renames it and
 * lists it among account 1's children. After DBContext deletes it, getByID returns null. Both
 * objects use the same application context.
 */
package com.milazo.parmismobile.Model;

import static org.junit.Assert.*;

import android.content.Context;
import com.milazo.parmismobile.Model.Gateways.AccountsGateway;
import com.milazo.parmismobile.Model.Objects.Account;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Accounts: a sub-account added under the costs root, edited, listed, deleted. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    @Test
    public void subAccountIsAddedEditedAndDeleted() {
        Context context = RuntimeEnvironment.getApplication();
        DBContext db = new DBContext(context);
        db.repairDataBase();
        // addAccount returns the new row id as a long. A positive value means the insert
        // succeeded.
        int id = (int) db.addAccount("Food", "", 0, 1, 0, 1, 1, "defaultpic");
        assertTrue(id > 0);
        AccountsGateway accounts = new AccountsGateway(context);
        assertEquals("Food", accounts.getByID(id).getTitle());
        assertEquals(1, accounts.getParentId(id));
        assertTrue(accounts.hasChild(1));
        // updateAccount returns the number of rows changed, so 1 means only this account was
        // updated.
        assertEquals(1, db.updateAccount("Groceries", 0, "weekly", 1, 0, id, "defaultpic"));
        boolean listed = false;
        // The OR runs across every child, so the check passes whatever order the children come
        // back in.
        for (Account a : db.getSubAccountsOfAccount(1)) listed |= a.getId() == id && a.getTitle().equals("Groceries");
        assertTrue(listed);
        db.deleteAccount(id);
        assertNull(accounts.getByID(id));
    }
}
