/*
 * Checks a bank SMS round trip. isUnique is true for unseen content, insert fills in the object's
 * ID, and after that the same content is no longer unique. A type-0 message counts as not
 * submitted until updateType sets type 2. From then on, the table module's where clauses place it
 * in the type 2 or 3 group and leave the type 0 or 1 group empty.
 */
package com.milazo.parmismobile.Model.Gateways;

import static org.junit.Assert.*;

import android.content.Context;

import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.Objects.SMSObject;
import com.milazo.parmismobile.TableModules.SMSTableModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Bank SMS: stored once, counted as not submitted until registered (type 2), read back. */
@RunWith(RobolectricTestRunner.class)
public class SmsTest {

    @Test
    public void smsIsStoredOnceAndReadBack() {
        Context context = RuntimeEnvironment.getApplication();
        new DBContext(context).repairDataBase();
        SMSGateway sms = new SMSGateway(context);
        SMSObject s = new SMSObject();
        s.setContent("Withdrawal 250,000");
        s.setBankName("ملت");
        s.setAccountNumber("1234");
        s.setAmount("250000");
        s.setDate("1403/05/10");
        s.setTime("10:00");
        s.setDescription("");
        s.setType(0);
        assertTrue(sms.isUnique(s.getContent()));
        sms.insert(s);
        // insert writes the generated row id back into s, and updateType relies on that id below.
        assertTrue(s.getID() > 0);
        assertFalse(sms.isUnique("Withdrawal 250,000"));
        List<SMSObject> all = sms.getAll();
        assertEquals(1, all.size());
        assertEquals("250000", all.get(0).getAmount());
        assertEquals(1, sms.numberOFNotSubmittedSMS());
        assertTrue(sms.updateType(s.getID(), 2));
        assertEquals(0, sms.numberOFNotSubmittedSMS());
        SMSTableModule screen = new SMSTableModule(sms);
        // The clause string carries its own ORDER BY along with the type filter.
        assertEquals("1234", screen.getObjectsWithWhereClause("Type = 2 OR Type = 3 ORDER BY ID Desc").get(0).getAccountNumber());
        assertTrue(screen.getObjectsWithWhereClause("Type = 0 OR Type = 1 ORDER BY ID Desc").isEmpty());
    }
}
