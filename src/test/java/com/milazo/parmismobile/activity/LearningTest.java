/*
 * Opens the profile, clicks its tutorials row, and follows the opened tutorials screen through
 * both tabs: the help page loaded in a web view, then a video list filled from a web service
 * request. The service runs only inside the try block, so every request must complete before it
 * closes. The list arrives asynchronously, so the test polls the main looper until it appears.
 */
package com.milazo.parmismobile.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.milazo.parmismobile.Main.newui.ProfileActivityNewUI;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.Model.Objects.Tutorials;
import com.milazo.parmismobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.WebService;

/** Tutorials, as the profile's tutorials row (Persian only) opens them: the help page, then the video list fetched from the service (its stand-in). */
@RunWith(RobolectricTestRunner.class)
public class LearningTest {

    @Test
    public void profileOpensTutorialsWithHelpPageAndVideoList() throws Exception {
        // Repairs the database so the profile screen has its tables before it is built.
        new MyDatabaseHelper(RuntimeEnvironment.getApplication()).repairDataBase();
        // The service is closed when the block ends, even if an assertion fails.
        try (WebService service = WebService.start()) {
            openTutorials();
        }
    }

    private static void openTutorials() throws Exception {
        ProfileActivityNewUI profile = Robolectric.buildActivity(ProfileActivityNewUI.class,
                new Intent().putExtra("FromTab", "Home")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = profile.findViewById(R.id.profileItemRecyclerview);
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 2000);
        // Row 4 of the laid-out profile list is the tutorials row. The list must be measured and
        // laid out first, or no holder exists at that position.
        rows.findViewHolderForAdapterPosition(4).itemView.performClick();
        Intent next = shadowOf(profile).getNextStartedActivity();
        assertEquals(LearningActivity1.class.getName(), next.getComponent().getClassName());

        LearningActivity1 learning = Robolectric.buildActivity(LearningActivity1.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Two tabs: the text help page and the video list.
        assertEquals(2, learning.tabLayout.getTabCount());
        assertEquals("https://help.example", shadowOf(learning.textTutorial.webView).getLastLoadedUrl());

        // Selecting the second tab moves the pager, which creates the video fragment and starts
        // its request.
        learning.tabLayout.getTabAt(1).select();
        assertEquals(1, learning.viewPager.getCurrentItem());
        // Waits up to 200 rounds of 25 ms, about 5 seconds, running the main looper each time so
        // the request's callback can build the list.
        for (int i = 0; i < 200 && learning.videoTutorial.listView == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The service returns two tutorials. The first one's subject is compared with the exact
        // Persian text.
        assertEquals(2, learning.videoTutorial.listView.getAdapter().getCount());
        assertEquals("ثبت اولین هزینه", ((Tutorials) learning.videoTutorial.listView.getAdapter().getItem(0)).getSubject());
    }
}
