/*
 * Robolectric test of fiscal years. It clears the stored years, saves one with status 1, and
 * checks that it is found as the open year and read back by id with the same fields.
 */
package com.milazo.parmismobile.Model.Gateways;

import static org.junit.Assert.*;

import android.content.Context;

import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.Objects.FiscalYearObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Fiscal years: saved, found as the open one, read back. */
@RunWith(RobolectricTestRunner.class)
public class FiscalYearsTest {

    @Test
    public void fiscalYearIsSavedAndFoundOpen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        new DBContext(context).repairDataBase();
        FiscalYearsGateway years = new FiscalYearsGateway(context);
        // Clearing first means the final count covers only the year saved here.
        years.deleteAll();
        FiscalYearObject year = new FiscalYearObject();
        year.setName("1403");
        year.setBeginDate("1403/01/01");
        year.setEndDate("1403/12/30");
        year.setStatus(1);
        years.insert(year);
        // insert sets the new id on the object it was given.
        assertTrue(year.getId() > 0);
        // The year with status 1 is the one returned as open.
        assertEquals(year.getId(), years.returnOpenFiscalYearId());
        FiscalYearObject read = years.getByID(year.getId());
        assertEquals("1403", read.getName());
        assertEquals("1403/12/30", read.getEndDate());
        assertEquals(1, years.getAll().size());
    }
}
