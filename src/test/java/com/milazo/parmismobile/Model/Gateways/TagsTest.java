/*
 * Has two cases. The first saves a tag under type 2, links it to activity 7 and reads it back by
 * that activity. The second writes a parent account, a child account 300 under it, and a
 * transaction, then runs repairDataBase again. The test expects the child to come back as a type-1
 * tag on that transaction, keeping id 300 and its title. It also expects both accounts to be gone
 * from Accounts.
 */
package com.milazo.parmismobile.Model.Gateways;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.Objects.Tag;
import com.milazo.parmismobile.Model.Objects.TagTransaction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Tags: saved under a type, linked to a transaction, read back by the transaction. */
@RunWith(RobolectricTestRunner.class)
public class TagsTest {

    @Test
    public void tagIsSavedAndLinkedToATransaction() {
        Context context = RuntimeEnvironment.getApplication();
        new DBContext(context).repairDataBase();
        TagGateway tags = new TagGateway(context);
        Tag tag = new Tag();
        tag.setName("Trip");
        tag.setTagTypeId(2);
        tag.setIcon("ic_tag");
        assertTrue(tags.saveTag(tag));
        List<Tag> saved = tags.getTags(2);
        assertEquals(1, saved.size());
        assertEquals("Trip", saved.get(0).getName());

        TagTransaction link = new TagTransaction();
        // saveTag only reports success, so the tag id is taken from the row read back by getTags.
        link.setTagId(saved.get(0).getTagId());
        link.setActivityId(7);
        link.setPatternId(-1);
        assertTrue(tags.saveTagActivity(link));
        assertEquals("Trip", tags.getTag(7, false).get(0).getName());
        assertTrue(tags.isExistsTagActivity(saved.get(0).getTagId()));
    }

    @Test
    public void householdMembersOfAnOlderDatabaseBecomeTags() {
        Context context = RuntimeEnvironment.getApplication();
        DBContext db = new DBContext(context);
        db.repairDataBase();
        // Account 300 is made a child of account 9 through Ac_parent_id.
        db.execSQL("INSERT INTO Accounts (Ac_id, Ac_title, Ac_parent_id) VALUES (9, 'اعضای منزل', 0), (300, 'Sara', 9)");
        // The returned activity id is the one getTag looks up after the second repair.
        long act = db.addTransaction(1, 1, 0, 3, 3, 3, 1, 1, 1, 300, 50, "1403/05/10", "", "", "", "", "", "10:00");

        // A fresh DBContext repairs the database a second time, now with the inserted rows
        // present.
        new DBContext(context).repairDataBase();
        List<Tag> members = new TagGateway(context).getTag((int) act, false);
        assertEquals(1, members.size());
        assertEquals(300, members.get(0).getTagId());
        assertEquals("Sara", members.get(0).getName());
        assertEquals(1, members.get(0).getTagTypeId());
        // Both the child and its parent are expected to be removed from Accounts, so getByID
        // returns null for each.
        assertNull(new AccountsGateway(context).getByID(300));
        assertNull(new AccountsGateway(context).getByID(9));
    }
}
