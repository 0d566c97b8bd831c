/*
 * Inserts a template, then changes its amount from 120 to 150 on the same object and updates it.
 * It expects one stored row with the new amount and with the title and receiving parent account
 * unchanged. Deleting by the id that insert wrote back leaves the list empty.
 */
package com.milazo.parmismobile.Model.Gateways;

import static org.junit.Assert.*;

import android.content.Context;

import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.Objects.TemplateObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Templates (patterns): saved, listed, edited and deleted. */
@RunWith(RobolectricTestRunner.class)
public class TemplatesTest {

    @Test
    public void templateIsSavedEditedAndDeleted() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        new DBContext(context).repairDataBase();
        TemplateGateway templates = new TemplateGateway(context);
        TemplateObject t = new TemplateObject();
        t.setTitle("Bread");
        t.setPat_amount(120);
        t.setPat_pay_accParentId(3);
        t.setPat_rec_accParentId(1);
        t.setPat_type(1);
        t.setPat_info("");
        templates.insert(t);
        // insert sets the generated id on t, and update and delete both depend on it.
        assertTrue(t.getID() > 0);
        t.setPat_amount(150);
        templates.update(t);
        List<TemplateObject> all = templates.getAll();
        assertEquals(1, all.size());
        assertEquals("Bread", all.get(0).getTitle());
        // The amount is compared as a floating value within 0.001.
        assertEquals(150, all.get(0).getPat_amount(), 0.001);
        assertEquals(1, all.get(0).getPat_rec_accParentId());
        templates.delete(t.getID());
        assertTrue(templates.getAll().isEmpty());
    }
}
