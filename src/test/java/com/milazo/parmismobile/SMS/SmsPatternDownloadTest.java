/*
 * Checks the pattern update path with the local WebService running.
 * BackupRestoreHelper.checkSmsPatternUpdate must report an update, write sms-patterns.json under
 * DigitConverter.PATTERN_DIR and raise the stored smsPatternVersion to 2. A SMS_RECEIVED broadcast
 * built with SMSBroadcastRecieverTest.pdu is then handed to the first registered receiver. The SMS
 * it parses is read back from SMSGateway. The file is deleted before and after, so only the
 * download can have created it.
 */
package com.milazo.parmismobile.SMS;

import static com.milazo.parmismobile.SMS.SMSBroadcastRecieverTest.pdu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.Gateways.SMSGateway;
import com.milazo.parmismobile.Model.Objects.SMSObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import app.notify.BackupRestoreHelper;
import digits.DigitConverter;
import server.WebService;

/**
 * The start's pattern update: the service (its stand-in on this machine) offers a newer pattern list,
 * which is downloaded into the pattern folder, and a bank SMS in the list's form becomes a stored SMS.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsPatternDownloadTest {

    @Test
    public void theNewerPatternListIsDownloadedAndReadsItsBanksSms() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new DBContext(app).repairDataBase();
        File list = new File(DigitConverter.PATTERN_DIR, "sms-patterns.json");
        // Removed first so the later isFile check proves the update wrote the file, not an earlier
        // run.
        list.delete();
        // try-with-resources stops the service even when an assertion fails, and the finally block
        // removes the downloaded list either way.
        try (WebService service = WebService.start()) {
            assertTrue(new BackupRestoreHelper(6, app).checkSmsPatternUpdate());
            assertTrue(list.isFile());
            // The getInt default of 1 is the version the update must move past; reading 2 shows
            // the new version was stored.
            assertEquals(2, app.getSharedPreferences("parmisPreference", 0).getInt("smsPatternVersion", 1));

            Intent received = new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus",
                    new Object[]{pdu("+98300001", "Account 0101234567 deposit 1,500,000 salary")});
            // Calls onReceive directly and synchronously on the first receiver registered for this
            // action. The getAll right after can therefore read the row without polling.
            shadowOf(app).getReceiversForIntent(received).get(0).onReceive(app, received);
            List<SMSObject> stored = new SMSGateway(app).getAll();
            assertEquals(1, stored.size());
            assertEquals("1,500,000", stored.get(0).getAmount());
            assertEquals("0101234567", stored.get(0).getAccountNumber());
            // This deposit message is expected to be stored with type 1.
            assertEquals(1, stored.get(0).getType());
        } finally {
            list.delete();
        }
    }
}
