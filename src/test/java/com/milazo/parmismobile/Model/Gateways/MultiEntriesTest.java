/*
 * Saves a multi-entry header and attaches three parts to it: two on the paying side and one on the
 * receiving side, 300 + 200 against 500. It then reads the header and each side back, and removes
 * the parts and the header. The part helper gives every row the same serial, date, time and
 * Payment type, so only the amount, ids and side differ. The header id that saveMultiTransaction
 * returns links all later calls, and it is cast to int for the read and delete methods.
 */
package com.milazo.parmismobile.Model.Gateways;

import static org.junit.Assert.*;

import android.content.Context;

import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.Objects.MultiAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Multi-entries: one entry with two paying parts and one receiving part, read back and deleted. */
@RunWith(RobolectricTestRunner.class)
public class MultiEntriesTest {

    /**
     * With multiId 0, amount 0 and null ids, the test builds the header row itself; any other
     * multiId makes a part that belongs to that header.
     */
    private static MultiAct part(long multiId, String amount, int[] ids) {
        MultiAct act = new MultiAct();
        act.setMultiID(multiId);
        act.setSerial(1);
        act.setAmount(amount);
        act.setDate("1403/05/10");
        act.setTime("10:00");
        act.setInfo("");
        act.setIds(ids);
        act.setTransactionType(MultiAct.TransactionType.Payment);
        return act;
    }

    @Test
    public void multiEntryIsSavedWithItsPartsAndDeleted() {
        Context context = RuntimeEnvironment.getApplication();
        new DBContext(context).repairDataBase();
        MultiTransactionGateway multi = new MultiTransactionGateway(context);
        MultiAct entry = part(0, "0", null);
        entry.setInfo("shopping");
        long multiId = multi.saveMultiTransaction(entry);
        assertTrue(multiId > 0);
        // Each part carries a three-element ids array; the check on index 2 further down reads the
        // last element back.
        assertTrue(multi.saveTransaction(part(multiId, "300", new int[]{3, 3, 3}), MultiAct.MultiType.Pay));
        assertTrue(multi.saveTransaction(part(multiId, "200", new int[]{4, 4, 4}), MultiAct.MultiType.Pay));
        assertTrue(multi.saveTransaction(part(multiId, "500", new int[]{1, 1, 1}), MultiAct.MultiType.Rec));

        assertEquals("shopping", multi.getMultiTransaction((int) multiId).getInfo());
        assertEquals(MultiAct.TransactionType.Payment, multi.getMultiTransaction((int) multiId).getTransactionType());
        List<MultiAct> pays = multi.getTransactions((int) multiId, MultiAct.MultiType.Pay);
        assertEquals(2, pays.size());
        // Index 0 must be the 300 part, whose ids were all 3, rather than the 200 part, whose ids
        // were all 4.
        assertEquals(3, pays.get(0).getIds()[2]);
        assertEquals(1, multi.getTransactions((int) multiId, MultiAct.MultiType.Rec).size());
        // One id for each saved part across both sides: 2 paying + 1 receiving = 3.
        assertEquals(3, multi.getMultiTransactionIds((int) multiId).size());
        // The parts are deleted before the header. After both calls no part ids remain for the
        // header.
        assertTrue(multi.deleteMultiTransaction((int) multiId));
        assertTrue(multi.deleteMulti((int) multiId));
        assertTrue(multi.getMultiTransactionIds((int) multiId).isEmpty());
    }
}
