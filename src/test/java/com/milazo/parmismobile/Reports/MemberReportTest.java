/*
 * Opens NewMainActivity on the reports tab and checks the member report's entry point. With one
 * member tag saved, clicking the grid card at position 4 opens the member chooser, and tapping its
 * only row starts TagReportActivity with that tag's id and type. With no members, calling
 * memberReport directly shows the no-member error. Before each test the database is repaired and
 * the two first-launch flags are committed as false.
 */
package com.milazo.parmismobile.Reports;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.milazo.parmismobile.Main.newui.NewMainActivity;
import com.milazo.parmismobile.Model.Gateways.TagGateway;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.Model.Objects.Tag;
import com.milazo.parmismobile.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The member report: the reports tab lists the household members, a tapped one opens its report. */
@RunWith(RobolectricTestRunner.class)
public class MemberReportTest {

    @Before
    public void setUp() {
        new MyDatabaseHelper(RuntimeEnvironment.getApplication()).repairDataBase();
        // Both flags are committed false before the home screen is built, which keeps first-launch
        // handling out of these tests.
        RuntimeEnvironment.getApplication().getSharedPreferences("parmisPreference", Context.MODE_PRIVATE)
                .edit().putBoolean("my_first_time", false).putBoolean("first_time_version532", false).commit();
    }

    @Test
    public void aChosenMemberOpensItsReport() {
        Tag sara = new Tag();
        sara.setTagTypeId(1);
        sara.setName("Sara");
        sara.setIcon("");
        sara.setInfo("");
        new TagGateway(RuntimeEnvironment.getApplication()).saveTag(sara);
        // The id is read back through a fresh gateway. get(0) is Sara, the only type-1 tag, which
        // the list count below also confirms.
        int saraId = new TagGateway(RuntimeEnvironment.getApplication()).getTags(1).get(0).getTagId();

        NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class,
                new Intent().putExtra("FromTab", "Reports")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = home.reportFragment.rootView.findViewById(R.id.reports_gridview);
        // RecyclerView makes view holders only during layout. It is measured and laid out in a
        // 1000 by 3000 box first; otherwise findViewHolderForAdapterPosition would return null.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 3000);
        // Position 4 is the card that opens the member chooser in this grid.
        grid.findViewHolderForAdapterPosition(4).itemView.performClick();

        ListView members = ShadowDialog.getLatestDialog().findViewById(R.id.memberselector_List);
        assertEquals(1, members.getAdapter().getCount());
        members.getAdapter().getView(0, null, members).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(TagReportActivity.class.getName(), next.getComponent().getClassName());
        // The -1 defaults make a missing tagId or tagType extra fail the check rather than pass by
        // chance.
        assertEquals(saraId, next.getIntExtra("tagId", -1));
        assertEquals(1, next.getIntExtra("tagType", -1));
    }

    @Test
    public void withoutMembersItSaysSo() {
        NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class,
                new Intent().putExtra("FromTab", "Reports")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // memberReport is reached directly with a null view. With no members saved, it shows the
        // error dialog instead of the list.
        home.reportFragment.memberReport(null);
        assertEquals(home.getString(R.string.no_found_member), ((android.widget.TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.error_dialog_textbody)).getText().toString());
    }
}
