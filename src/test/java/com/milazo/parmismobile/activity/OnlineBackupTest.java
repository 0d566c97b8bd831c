/*
 * Runs an online backup against the local web service: registers an account, marks it activated,
 * sends a backup, lists it in the bottom sheet, and restores it over a changed name. Each network
 * step finishes on another thread, so the test waits on a condition before each check. A second
 * case closes the sheet while the list request is still pending after the service has stopped, and
 * checks that the sheet hides its progress bar.
 */
package com.milazo.parmismobile.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.milazo.parmismobile.Class.utility.BackupCrypto;
import com.milazo.parmismobile.Model.Gateways.UserInfoGateway;
import com.milazo.parmismobile.Model.Json.Parameters.ConsumerDataDto;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Settings.ManageBackups.ManageBackupOnlineBottomSheet;
import com.milazo.parmismobile.api.utils.ServiceCalls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.WebService;

/** An online backup: sent to the backup service (its stand-in on this machine), listed, and restored over changed data. */
@RunWith(RobolectricTestRunner.class)
public class OnlineBackupTest {

    @Test
    public void anOnlineBackupIsKeptAndRestoresTheDataItWasMadeFrom() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        try (WebService service = WebService.start()) {
            UserInfoGateway users = new UserInfoGateway(app);
            ConsumerDataDto me = new ConsumerDataDto();
            me.setFirstName("Sara");
            // The service returns the registered account's id, which is stored on the user so that
            // backups are sent under it.
            me.setID(ServiceCalls.register(app, "sara@mail.test", null, "secret1"));
            users.saveUserInfo(me);
            // The activation flag is stored encrypted, as the backup screen reads it, and
            // committed synchronously before the screen is built.
            app.getSharedPreferences("parmisPreference", 0).edit().putString("UserActived", BackupCrypto.encrypt("1")).commit();
            ManageBackup screen = Robolectric.buildActivity(ManageBackup.class).setup().get();
            screen.onlineAddButton.performClick();
            // Send in the dialog starts the upload. Its completion is announced with a single
            // toast.
            ShadowDialog.getLatestDialog().findViewById(R.id.btnSend).performClick();
            // The upload finishes asynchronously, so the test waits for the first toast before
            // counting toasts.
            ServiceCalls.waitFor(() -> ShadowToast.shownToastCount() > 0);
            assertEquals(1, ShadowToast.shownToastCount());

            me.setFirstName("Reza");
            users.updateUserInfo(me);
            screen.onlineBackupLayout.performClick();
            // Runs the main looper so the list sheet is attached. It is the manager's only
            // fragment.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            ManageBackupOnlineBottomSheet sheet = (ManageBackupOnlineBottomSheet) screen.getSupportFragmentManager().getFragments().get(0);
            RecyclerView list = sheet.recyclerView;
            // The sheet fills its list from a request, so the test waits until the adapter exists
            // and holds the one backup just sent.
            ServiceCalls.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
            // The list is measured and laid out so that row 0 has a view holder to click.
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 800);
            // Selects the backup. The footer button then asks for confirmation, and OK starts the
            // restore.
            list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.click).performClick();
            sheet.footerButton.performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.select_dialog_ok_btn).performClick();
            // The restore runs off the main thread. The test waits until the stored name is back
            // to the one saved before the backup.
            ServiceCalls.waitFor(() -> "Sara".equals(new UserInfoGateway(app).getUserInfo().getFirstName()));
            assertEquals("Sara", new UserInfoGateway(app).getUserInfo().getFirstName());
        }
    }

    @Test
    public void closingTheBackupListBeforeItsRequestFailsKeepsTheApp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ConsumerDataDto me = new ConsumerDataDto();
        me.setFirstName("Sara");
        // The service runs only long enough to register. Once the block closes it, every later
        // request fails.
        try (WebService service = WebService.start()) {
            me.setID(ServiceCalls.register(app, "sara@mail.test", null, "secret1"));
        }
        new UserInfoGateway(app).saveUserInfo(me);
        app.getSharedPreferences("parmisPreference", 0).edit().putString("UserActived", BackupCrypto.encrypt("1")).commit();
        ManageBackup screen = Robolectric.buildActivity(ManageBackup.class).setup().get();

        // The service is gone, so the list's request fails after the user has closed the list.
        screen.onlineBackupLayout.performClick();
        // Runs the pending transaction, so the sheet exists and its request has started before the
        // sheet is removed.
        screen.getSupportFragmentManager().executePendingTransactions();
        ManageBackupOnlineBottomSheet sheet = (ManageBackupOnlineBottomSheet) screen.getSupportFragmentManager().getFragments().get(0);
        // Removes the sheet at once, so the failed request reaches a sheet that is no longer
        // attached.
        screen.getSupportFragmentManager().beginTransaction().remove(sheet).commitNow();
        // The failure still hides the progress bar. The test passes only if the app survives that
        // callback.
        ServiceCalls.waitFor(() -> sheet.progressBar.getVisibility() == View.GONE);
        assertEquals(View.GONE, sheet.progressBar.getVisibility());
    }
}
