/*
 * Saves a received loan through insertIncomeInstallmentMaster, which also creates the loan's
 * transaction. That transaction's receiving account sits under the root account that getInstID
 * returns. The test then adds two instalments of 500000 against the 1000000 loan. It expects two
 * remaining instalments totalling 1000000, and one loan in the list.
 */
package com.milazo.parmismobile.Model;

import static org.junit.Assert.*;

import android.content.Context;

import com.milazo.parmismobile.Model.Objects.InstallmentDetail;
import com.milazo.parmismobile.Model.Objects.InstallmentMaster;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Installments: a received loan saved with its account and loan transaction, then its instalments. */
@RunWith(RobolectricTestRunner.class)
public class InstallmentsTest {

    @Test
    public void loanIsSavedWithItsInstalments() {
        Context context = RuntimeEnvironment.getApplication();
        DBContext db = new DBContext(context);
        db.repairDataBase();
        InstallmentMaster master = new InstallmentMaster();
        master.setTitle("Car loan");
        master.setAmount(1000000);
        master.setRecAccParentId(3);
        master.setRecAccChildId(3);
        master.setRecAccSubChildId(3);
        master.setDateBegin("1403/06/01");
        master.setDescription("");
        master.setPic("defaultpic");
        master.setIsSpent(0);
        // The returned value is the master's id, which every lookup below uses.
        long id = db.insertIncomeInstallmentMaster(master, "1403/05/01");
        assertTrue(id > 0);
        InstallmentMaster saved = db.getInstallmentByID((int) id);
        assertEquals("Car loan", saved.getTitle());
        assertEquals(1000000, db.getTransactionById(saved.getTransactionIdLoan()).getAmount(), 0.001);
        // The loan transaction's receiving account must be a direct child of the installments root
        // account.
        assertEquals(db.getInstID(), db.getAccount(db.getTransactionById(saved.getTransactionIdLoan()).getAccReciveId()).getParentId());

        for (String date : new String[]{"1403/06/01", "1403/07/01"}) {
            InstallmentDetail detail = new InstallmentDetail();
            detail.setMasterID((int) id);
            detail.setDate(date);
            detail.setAmount(500000);
            // Each detail is 500000, half of the loan, so the two together match the 1000000
            // amount.
            assertTrue(db.insertInstallmentDetail(detail, -1, 0) > 0);
        }
        assertEquals(2, db.getInstallmentsDetails((int) id).size());
        // Both instalments count as remaining, so the remaining amount is 2 x 500000 = 1000000.
        assertEquals(2, db.getInstRemainCount((int) id));
        assertEquals(1000000, db.getInstRemainAmount((int) id), 0.001);
        assertEquals(1, db.getInstallments().size());
    }
}
