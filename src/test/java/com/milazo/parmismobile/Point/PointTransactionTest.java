/*
 * Opens the points history screen against a web service that answers GetPointDetailes, then checks
 * the header balance and each row's texts. A shared helper builds the screen, waits for its list
 * adapter and checks the path of the first request. Each test then reads rows through the row and
 * text helpers of PointBuyTest.
 */
package com.milazo.parmismobile.Point;

import static com.milazo.parmismobile.Point.PointBuyTest.row;
import static com.milazo.parmismobile.Point.PointBuyTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

/** Points history: the service's (a stand-in here) transactions, newest first, each with its running balance. */
@RunWith(RobolectricTestRunner.class)
public class PointTransactionTest {

    /**
     * Returns once the screen has set its adapter, which happens after the answer arrives. The
     * service closes on return, so tests only read what was already loaded.
     */
    static PointTransactionActivity history(String answer) throws Exception {
        new MyDatabaseHelper(RuntimeEnvironment.getApplication()).repairDataBase();
        try (WebService service = WebService.start()) {
            // With null, no answer is registered for the call.
            if (answer != null) service.billing("GetPointDetailes", answer);
            PointTransactionActivity history = Robolectric.buildActivity(PointTransactionActivity.class).setup().get();
            ServiceCalls.waitFor(() -> history.recyclerView.getAdapter() != null);
            assertTrue(service.received.get(0).startsWith("/Services/Point/PointService.svc/GetPointDetailes "));
            return history;
        }
    }

    @Test
    public void historyShowsRunningBalances() throws Exception {
        // Rows come newest first. The oldest, Offer 10, gives 10; Sign up 20 brings it to 30; the
        // Cheques spend of 5 leaves 25, which is also the header balance.
        PointTransactionActivity history = history("{\"IsSuccess\":true,\"Result\":["
                + "{\"IsConsumePoint\":true,\"Point\":5,\"Metadata\":\"Cheques\"},"
                + "{\"Point\":20,\"Metadata\":\"Sign up\"},{\"Point\":10,\"Metadata\":\"Offer\"}]}");
        assertEquals("25", history.balanceText.getText().toString());
        View newest = row(history.recyclerView, 0);
        assertEquals("Cheques", text(newest, R.id.tvInfo));
        // The sign may sit on either side of the number, so it is stripped before comparing and
        // checked separately.
        assertEquals("5", text(newest, R.id.tvPoint).replace("-", ""));
        assertTrue(text(newest, R.id.tvPoint).contains("-"));
        assertEquals("25", text(newest, R.id.tvBalance).replace("+", ""));
        assertEquals("30", text(row(history.recyclerView, 1), R.id.tvBalance).replace("+", ""));
        assertEquals("10", text(row(history.recyclerView, 2), R.id.tvBalance).replace("+", ""));
    }

    @Test
    public void aNegativeBalanceHasOneMinus() throws Exception {
        PointTransactionActivity history = history("{\"IsSuccess\":true,\"Result\":["
                + "{\"IsConsumePoint\":true,\"Point\":15,\"Metadata\":\"Cheques\"},{\"Point\":10,\"Metadata\":\"Offer\"}]}");
        String balance = text(row(history.recyclerView, 0), R.id.tvBalance);
        // Spending 15 after earning 10 leaves -5; either placement of the minus is accepted, but
        // not a doubled sign.
        assertTrue(balance, balance.equals("-5") || balance.equals("5-"));   // one minus sign
    }

    @Test
    public void emptyHistoryShowsAZeroBalance() throws Exception {
        PointTransactionActivity history = history(null); // unpaid: nothing earned or spent
        // Without an answer the header still shows 0, and the list has an adapter but no rows.
        assertEquals("0", history.balanceText.getText().toString());
        assertEquals(0, history.recyclerView.getAdapter().getItemCount());
    }
}
