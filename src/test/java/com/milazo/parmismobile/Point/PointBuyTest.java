/*
 * Runs the three points screens against a local WebService; each test sets that service's billing
 * answer per operation. The first case lists two earning actions and checks the first row's title
 * and point text, and that the second row's box is hidden. It also checks that the first row's get
 * button opens UserInfoActivityNew with isLoadRegisterForm set. The second case makes every
 * operation answer IsSuccess false and expects each screen to toast the service message with no
 * dialog left showing. It then removes the network and expects each screen to show one check_net
 * error dialog.
 */
package com.milazo.parmismobile.Point;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.api.utils.ServiceCalls;
import server.WebService;
import com.milazo.parmismobile.firstSetUp.UserInfoActivityNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Getting points: the screen lists the service's (its stand-in here, answering as a test sets it) ways to earn points; signing up
 * leads to the sign-up form. Each points screen reports a refused or failed fetch and closes its spinner.
 */
@RunWith(RobolectricTestRunner.class)
public class PointBuyTest {

    /**
     * A RecyclerView only creates view holders after measure and layout, so the list gets a fixed
     * 480 by 2000 size first; otherwise findViewHolderForAdapterPosition would have no holder to
     * return.
     */
    static View row(RecyclerView list, int i) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /**
     * Takes either a Dialog or a View, since both toast views and the error dialog are read
     * through it.
     */
    static String text(Object view, int id) {
        return ((TextView) (view instanceof Dialog ? ((Dialog) view).findViewById(id) : ((View) view).findViewById(id))).getText().toString();
    }

    @Test
    public void offersAreListedAndSigningUpOpensTheSignUpForm() throws Exception {
        new MyDatabaseHelper(RuntimeEnvironment.getApplication()).repairDataBase();
        try (WebService service = WebService.start()) {
            service.billing("GetAchievingPointActions", "{\"IsSuccess\":true,\"Result\":["
                    + "{\"ID\":3,\"Title\":\"Sign up\",\"Point\":100},{\"ID\":7,\"Title\":\"Daily run\",\"Point\":1}]}");
            PointBuyActivity buy = Robolectric.buildActivity(PointBuyActivity.class).setup().get();
            // The rows are read only once the screen has set its adapter from the fetched answer.
            ServiceCalls.waitFor(() -> buy.pointsRecycler.getAdapter() != null);
            // The first request recorded must be the GetAchievingPointActions path of the point
            // service.
            assertTrue(service.received.get(0).startsWith("/Services/Point/PointService.svc/GetAchievingPointActions "));

            View signUp = row(buy.pointsRecycler, 0);
            assertEquals("Sign up", text(signUp, R.id.tvTitle));
            // The 100 points of the action with ID 3 show as + 100.
            assertEquals("+ 100", text(signUp, R.id.tvPoint));
            // The row for the action with ID 7 must hide its box.
            assertEquals(View.GONE, row(buy.pointsRecycler, 1).findViewById(R.id.box).getVisibility());

            signUp.findViewById(R.id.btnGet).performClick();
            Intent next = shadowOf(buy).getNextStartedActivity();
            assertEquals(UserInfoActivityNew.class.getName(), next.getComponent().getClassName());
            assertTrue(next.getBooleanExtra("isLoadRegisterForm", false));
        }
    }

    @Test
    public void eachScreenReportsARefusedOrFailedFetch() throws Exception {
        new MyDatabaseHelper(RuntimeEnvironment.getApplication()).repairDataBase();
        List<Class<? extends Activity>> screens = List.of(PointBuyActivity.class, PointSpendActivity.class, PointTransactionActivity.class);
        try (WebService service = WebService.start()) {
            // Every operation the three screens call gets the same refusal message.
            for (String operation : List.of("GetAchievingPointActions", "GetFeatureList", "GetPointDetailes")) {
                service.billing(operation, "{\"IsSuccess\":false,\"Message\":\"Points are closed\"}");
            }
            for (Class<? extends Activity> screen : screens) {
                // The count is taken before each screen starts, so the wait ends on that screen's
                // own toast.
                int toasts = ShadowToast.shownToastCount();
                Robolectric.buildActivity(screen).setup();
                ServiceCalls.waitFor(() -> ShadowToast.shownToastCount() > toasts);
                assertEquals(screen.getName(), "Points are closed", text(ShadowToast.getLatestToast().getView(), R.id.toast_text));
                // No spinner dialog may still be showing once the refusal has been reported.
                assertNull(ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).findAny().orElse(null));
            }
        }
        // Clearing the active network makes each screen show the check_net error dialog.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        for (Class<? extends Activity> screen : screens) {
            Activity shown = Robolectric.buildActivity(screen).setup().get();
            Dialog error = ShadowDialog.getLatestDialog();
            assertEquals(shown.getString(R.string.check_net), text(error, R.id.error_dialog_textbody));
            assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());
            // Dismissing the dialog keeps the next screen's count of showing dialogs at exactly
            // one.
            error.dismiss();
        }
    }
}
