package com.milazo.parmismobile.Model.Gateways;

import static org.junit.Assert.assertEquals;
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
        link.setTagId(saved.get(0).getTagId());
        link.setActivityId(7);
        link.setPatternId(-1);
        assertTrue(tags.saveTagActivity(link));
        assertEquals("Trip", tags.getTag(7, false).get(0).getName());
        assertTrue(tags.isExistsTagActivity(saved.get(0).getTagId()));
    }
}
