package com.milazo.parmismobile.Point;

import static com.milazo.parmismobile.Point.PointBuyTest.row;
import static com.milazo.parmismobile.Point.PointBuyTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.api.utils.ServiceCalls;
import server.WebService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Spending points: the screen lists the features the service (a stand-in here) sells for points,
 * less the online backup; a guest who taps a feature is asked to sign up, and nothing is asked of
 * the service (the point cost and the short-balance refusal lie behind that activation check).
 */
@RunWith(RobolectricTestRunner.class)
public class PointSpendTest {

    @Test
    public void featuresAreListedAndAGuestIsAskedToSignUp() throws Exception {
        new MyDatabaseHelper(RuntimeEnvironment.getApplication()).repairDataBase();
        try (WebService service = WebService.start()) {
            service.billing("GetFeatureList", "{\"IsSuccess\":true,\"Result\":["
                    + "{\"ID\":5,\"Title\":\"Five online backups\",\"Point\":300},{\"ID\":8,\"Title\":\"Cheques\",\"Point\":50}]}");
            PointSpendActivity spend = Robolectric.buildActivity(PointSpendActivity.class).setup().get();
            ServiceCalls.waitFor(() -> spend.pointsRecycler.getAdapter() != null);
            assertTrue(service.received.get(0).startsWith("/Services/Point/PointService.svc/GetFeatureList "));
            assertEquals(1, spend.pointsRecycler.getAdapter().getItemCount());

            View cheques = row(spend.pointsRecycler, 0);
            assertEquals("Cheques", text(cheques, R.id.tvTitle));
            assertEquals("50 " + spend.getString(R.string.point), text(cheques, R.id.tvPoint));
            cheques.findViewById(R.id.btnActive).performClick();
            Dialog warning = ShadowDialog.getLatestDialog();
            assertTrue(warning.isShowing());
            assertEquals(spend.getString(R.string.alert_register_or_login), text(warning, R.id.select_dialog_bodytext));
            assertEquals(1, service.received.size());
        }
    }
}
