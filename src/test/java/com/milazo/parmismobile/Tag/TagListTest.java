/*
 * Opens TagActivity after started has prepared the database and fiscal year. Its add button must
 * start AddTagActivity with TagTypeId 1, and a member is saved there. Pausing and resuming the
 * controller makes the list reload in the background. The test polls the main looper until the
 * fragment's list shows a row, then checks that the row's details view opens TagReportActivity for
 * the same tag type.
 */
package com.milazo.parmismobile.Tag;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Reports.TagReportActivity;
import com.milazo.parmismobile.Transactions.AddIncomeTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The tag screen from the side menu: add a member there, see it listed, open its entries. */
@RunWith(RobolectricTestRunner.class)
public class TagListTest {

    @Test
    public void addsMemberAndOpensItsEntries() throws InterruptedException {
        AddIncomeTest.started();
        ActivityController<TagActivity> controller = Robolectric.buildActivity(TagActivity.class).setup();
        TagActivity tags = controller.get();

        tags.findViewById(R.id.addTag).performClick();
        Intent add = shadowOf(tags).getNextStartedActivity();
        // The add button is expected to pass tag type 1 so the new tag is made as a member.
        assertEquals(1, add.getIntExtra("TagTypeId", 0));
        AddTagActivity tagScreen = Robolectric.buildActivity(AddTagActivity.class, add).setup().get();
        ((EditText) tagScreen.findViewById(R.id.name)).setText("Sara");
        tagScreen.findViewById(R.id.submit).performClick();
        controller.pause().resume();   // back from the add screen: the list reloads in the background

        ListView list = tags.currentFragment.tagList;
        // Polls up to 100 times, 50 ms apart (about five seconds at most), running queued
        // main-looper work each round, until the adapter exists and has a row. If the reload never
        // lands, the count check below fails, or getAdapter is still null.
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getCount() == 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, list.getAdapter().getCount());
        // Only the row's details view is clicked, not the whole row. It must open
        // TagReportActivity with tagType 1.
        list.getAdapter().getView(0, null, list).findViewById(R.id.details).performClick();
        Intent entries = shadowOf(tags).getNextStartedActivity();
        assertEquals(TagReportActivity.class.getName(), entries.getComponent().getClassName());
        assertEquals(1, entries.getIntExtra("tagType", 0));
    }
}
