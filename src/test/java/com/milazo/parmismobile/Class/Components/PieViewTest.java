/*
 * Exercises PieView through the summary report and on its own. The report loads the chosen
 * account's data, and the pie fills its slices later, so the first test polls the main looper
 * until slices appear. It then checks the animated angles and sends a touch to see the title
 * change. The second test measures a bare pie to check its size and the radius derived from it.
 */
package com.milazo.parmismobile.Class.Components;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View.MeasureSpec;

import java.time.Duration;

import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Reports.SummeryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The summary report's pie, drawn for an account and named on a tap; a pie laid out with wrap_content. */
@RunWith(RobolectricTestRunner.class)
public class PieViewTest {

    @Test
    public void pieOfAnEmptyAccountShowsOneNoDataSliceAndNamesItOnTap() throws InterruptedException {
        SummeryActivity report = Robolectric.buildActivity(SummeryActivity.class,
                new Intent().putExtra("FromTab", "Reports")).setup().get();
        // selectAccount starts an account picker for a result. The next line answers it with group
        // 2 named "Incomes", and -1 and "" fill the unused levels.
        report.selectAccount(report.findViewById(R.id.txtAccount));
        shadowOf(report).receiveResult(shadowOf(report).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("ids", new int[]{2, -1, -1}).putExtra("accounts", new String[]{"Incomes", "", ""}));
        PieView pie = report.pieView;
        // The slices arrive after some delay, so this loop sleeps and drains the main looper up to
        // 100 times, about five seconds, until at least one exists.
        for (int i = 0; i < 100 && pie.slices.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the slice grows to its full angle

        String noData = report.getString(R.string.does_not_data);
        assertEquals(1, pie.slices.size());
        assertEquals(noData, pie.slices.get(0).label);
        // The grown slice spans targetAngle minus currentAngle: 630 - 270 = 360, a full circle
        // that starts at 270.
        assertEquals(270f, pie.slices.get(0).currentAngle, 0.01);
        assertEquals(630f, pie.slices.get(0).targetAngle, 0.01);
        // Draws the grown slice once on an offscreen 320-pixel canvas before the touch is sent.
        pie.draw(new Canvas(Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888)));

        // a tap left of the centre (540 degrees) falls in the slice and names it
        pie.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, pie.center.x - 10, pie.center.y, 0));
        // The touch selects the only slice, and the report's title takes that slice's label.
        assertEquals(0, pie.selectedIndex);
        assertEquals(noData, report.titleText.getText().toString());
    }

    @Test
    public void aWrapContentPieTakesTheWidthItIsAllowed() {
        PieView pie = new PieView(RuntimeEnvironment.getApplication());
        // Width is capped at 240 with AT_MOST, while the height is left UNSPECIFIED.
        pie.measure(MeasureSpec.makeMeasureSpec(240, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        assertEquals(240, pie.getMeasuredWidth());
        // The height follows the width, so the pie comes out square.
        assertEquals(240, pie.getMeasuredHeight());
        assertEquals(105, pie.radius); // 240 / 2 - 240 / 16
    }
}
