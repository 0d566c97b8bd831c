/*
 * Writes an offline backup through the create-document flow into a file served by a test content
 * provider, changes the saved user, and restores from the same document through the open-document
 * flow. The provider's file is a static field shared by every test in the class, so each test sets
 * it before registering the provider. Two more cases check that online backup does nothing without
 * an activated account, and that opening a document that no longer exists shows an error.
 */
package com.milazo.parmismobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import com.milazo.parmismobile.Model.Gateways.UserInfoGateway;
import com.milazo.parmismobile.Model.Json.Parameters.ConsumerDataDto;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Settings.Setting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileNotFoundException;

/** An offline backup written to a picked document, and restored from it over changed data. */
@RunWith(RobolectricTestRunner.class)
public class ManageBackupTest {

    /** The phone's document picker: one document, backed by a file. */
    public static class Documents extends ContentProvider {
        /**
         * Set by each test before the provider is registered. Both query and openFile read from
         * it.
         */
        static File file;
        @Override public boolean onCreate() { return true; }
        /**
         * Returns a single display-name row only when the file exists. When it is missing, the
         * cursor is empty, which the last test relies on.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[] {OpenableColumns.DISPLAY_NAME});
            if (file.exists()) c.addRow(new Object[] {file.getName()});
            return c;
        }
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Opens the file in the mode the caller asks for, read or write, so the same document
            // serves both writing and reading the backup.
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }
        /**
         * Inserting, deleting and updating are not used by the backup screen, so they do nothing.
         */
        @Override public String getType(Uri uri) { return "application/octet-stream"; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void aBackupRestoresTheDataItWasMadeFrom() throws Exception {
        // Storage is marked as mounted, which the backup screen checks before writing.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Context app = RuntimeEnvironment.getApplication();
        UserInfoGateway users = new UserInfoGateway(app);
        ConsumerDataDto me = new ConsumerDataDto();
        me.setFirstName("Sara");
        // Saves a user with a first name. The restore must bring this value back after it is
        // changed.
        users.saveUserInfo(me);
        // A temporary file starts empty, so a length above zero proves the backup was written into
        // it.
        Documents.file = File.createTempFile("northwind", ".par");
        // Registers the provider under the authority used by the picked URI below. The same URI
        // answers both the create and the open request.
        Robolectric.setupContentProvider(Documents.class, "test.documents");
        Intent picked = new Intent().setData(Uri.parse("content://test.documents/backup.par"));

        Setting settings = Robolectric.buildActivity(Setting.class).setup().get();
        settings.findViewById(R.id.backup).performClick();
        // The settings screen's backup button opens the backup manager. The manager is built from
        // that intent.
        Intent next = shadowOf(settings).getNextStartedActivity();
        ManageBackup screen = Robolectric.buildActivity(ManageBackup.class, next).setup().get();

        screen.offlineAddButton.performClick();
        Intent create = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, create.getAction());
        // Returning the picked document to the create request makes the screen write the backup
        // into it.
        shadowOf(screen).receiveResult(create, Activity.RESULT_OK, picked);
        assertTrue(Documents.file.length() > 0);
        // A successful write records the last offline backup in preferences.
        assertFalse(screen.getSharedPreferences("parmisPreference", 0).getString("saveLastBackupOffline", "").isEmpty());

        me.setFirstName("Reza");
        // Changes the stored name, so the restore has something to undo.
        users.updateUserInfo(me);
        assertEquals(app.getString(R.string.restore_backup), ((android.widget.TextView) screen.offlineGetLayout.getChildAt(0)).getText().toString());
        screen.offlineGetLayout.performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, open.getAction());
        shadowOf(screen).receiveResult(open, Activity.RESULT_OK, picked);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The restore asks for confirmation, and OK replaces the current data with the backup's.
        confirm.findViewById(R.id.select_dialog_ok_btn).performClick();

        assertEquals("Sara", new UserInfoGateway(app).getUserInfo().getFirstName());
    }

    @Test
    public void onlineBackupIsRefusedWithoutAnActivatedAccount() {
        ConsumerDataDto me = new ConsumerDataDto();
        me.setFirstName("Sara");
        new UserInfoGateway(RuntimeEnvironment.getApplication()).saveUserInfo(me);
        ManageBackup screen = Robolectric.buildActivity(ManageBackup.class).setup().get();

        screen.onlineAddButton.performClick();
        // No progress dialog was made, so no upload started. The dialog shown instead is the
        // refusal message.
        assertNull(screen.progressDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        screen.onlineBackupLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Opening the online backup list adds no sheet while the account is not activated.
        assertTrue(screen.getSupportFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void openingTheAppWithABackupThatIsGoneSaysSo() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The file is never created, so the provider's query returns no rows.
        Documents.file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.par");
        Robolectric.setupContentProvider(Documents.class, "test.documents");

        // Opening the manager with a VIEW intent for a document starts a restore from it, and the
        // missing file is reported in the error dialog.
        ManageBackup screen = Robolectric.buildActivity(ManageBackup.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("content://test.documents/gone.par"))).setup().get();
        assertEquals(screen.getString(R.string.no_found_backup), ((android.widget.TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.error_dialog_textbody)).getText().toString());
    }
}
