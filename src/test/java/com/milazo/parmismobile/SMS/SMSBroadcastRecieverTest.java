/*
 * Robolectric tests of the SMS receiver declared in the manifest. writePatterns puts a one-bank
 * pattern list as JSON in the app's pattern folder, and pdu encodes an SMS-DELIVER with a given
 * sender and body. Each test wraps PDUs in an SMS_RECEIVED intent, calls onReceive directly and
 * reads what SMSGateway stored. The first test also checks the notification and that a second SMS
 * adds nothing once payabanknotactivated is 1. The second checks that an SMS carrying a one-time
 * password is not stored.
 */
package com.milazo.parmismobile.SMS;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Intent;

import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.Gateways.SMSGateway;
import com.milazo.parmismobile.Model.Objects.SMSObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The SMS receiver the manifest registers: a bank SMS from a number of the pattern list is read
 * into a stored SMS with its amount, account, date and time, and a notification names its bank; one
 * that carries a one-time password is no transaction and is not stored. The pattern list (one test
 * bank) is put where the start copies it.
 */
@RunWith(RobolectricTestRunner.class)
public class SMSBroadcastRecieverTest {

    static final File PATTERNS = new File("/data/data/com.milazo.parmismobile/pattern/test-bank.json");

    static void writePatterns() throws Exception {
        PATTERNS.getParentFile().mkdirs();
        // The sender must match the Numbers entry, +989123456789. Each regex takes one field from
        // the body: in Acc:1234 Amount:250,000 the lookbehinds yield 1234 and 250,000, comma kept,
        // and the other two patterns match the yyyy/MM/dd and HH:mm parts.
        Files.write(PATTERNS.toPath(), ("[{\"Name\":\"TestBank\",\"Numbers\":[\"+989123456789\"],\"TransactionTypes\":[{"
                + "\"Amount\":{\"Regex\":\"(?<=Amount:)[0-9,]+\"},\"AccountNumber\":{\"Regex\":\"(?<=Acc:)[0-9]+\"},"
                + "\"Date\":{\"Regex\":\"[0-9]{4}/[0-9]{2}/[0-9]{2}\"},\"Time\":{\"Regex\":\"[0-9]{2}:[0-9]{2}\"},"
                + "\"TypeName\":\"Withdrawal\",\"TypeIdentity\":\"Withdrawal\"}]}]").getBytes(StandardCharsets.UTF_8));
    }

    @After
    public void removePatterns() {
        // Deleted after each test so that no later test finds this pattern list.
        PATTERNS.delete();
    }

    /** A GSM SMS-DELIVER PDU (no SMSC, international sender, UCS-2 body). */
    static byte[] pdu(String from, String body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Zero for the service-centre length, then 0x04 as the SMS-DELIVER first octet.
        out.write(0x00);
        out.write(0x04);
        String digits = from.replace("+", "");
        // The address length counts digits, not octets, and 0x91 marks an international number.
        out.write(digits.length());
        out.write(0x91);
        // Digits are packed two per octet, low nibble first, with F padding an odd count; 98
        // becomes 0x89.
        String d = digits.length() % 2 == 1 ? digits + "F" : digits;
        for (int i = 0; i < d.length(); i += 2) {
            out.write(Integer.parseInt("" + d.charAt(i + 1) + d.charAt(i), 16));
        }
        // Protocol id 0, then data coding 0x08 for a UCS-2 body.
        out.write(0x00);
        out.write(0x08);
        // Seven fixed bytes fill the service-centre timestamp field.
        out.write(new byte[]{0x42, 0x50, 0x21, 0x01, 0x00, 0x00, 0x00}, 0, 7);
        byte[] ud = body.getBytes(StandardCharsets.UTF_16BE);
        // The user data length is the byte count of the UTF-16BE body written as one octet, so a
        // body must stay within 127 UTF-16 units, that is 254 bytes.
        out.write(ud.length);
        out.write(ud, 0, ud.length);
        return out.toByteArray();
    }

    @Test
    public void bankSmsIsStored() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new DBContext(app).repairDataBase();
        writePatterns();
        Intent received = new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus",
                new Object[]{pdu("+989123456789", "Withdrawal Acc:1234 Amount:250,000 1403/05/10 10:30")});
        // Receivers are looked up by the intent's action among those the manifest declares, and
        // exactly one must answer.
        List<BroadcastReceiver> receivers = shadowOf(app).getReceiversForIntent(received);
        assertEquals(1, receivers.size());
        // Notification permission is granted before the call because the test expects a
        // notification to be posted.
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS");
        receivers.get(0).onReceive(app, received);

        List<SMSObject> stored = new SMSGateway(app).getAll();
        assertEquals(1, stored.size());
        assertEquals("TestBank", stored.get(0).getBankName());
        // The amount is stored exactly as matched, comma included.
        assertEquals("250,000", stored.get(0).getAmount());
        assertEquals("1234", stored.get(0).getAccountNumber());
        assertEquals("1403/05/10", stored.get(0).getDate());
        assertEquals(0, stored.get(0).getType());
        Notification told = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        // The notification text is the new_sms_from_bank string followed by the pattern's Name.
        assertEquals(app.getString(com.milazo.parmismobile.R.string.new_sms_from_bank) + "TestBank", told.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // With payabanknotactivated set to 1, a second valid SMS from the same number is received,
        // yet the stored count stays at one.
        app.getSharedPreferences("parmisPreference", 0).edit().putInt("payabanknotactivated", 1).commit();
        receivers.get(0).onReceive(app, new Intent(received.getAction()).putExtra("pdus",
                new Object[]{pdu("+989123456789", "Withdrawal Acc:1234 Amount:9,000 1403/05/11 11:00")}));
        assertEquals(1, new SMSGateway(app).getAll().size());
    }

    @Test
    public void bankSmsWithAOneTimePasswordIsNotStored() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new DBContext(app).repairDataBase();
        writePatterns();
        Intent received = new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus",
                new Object[]{pdu("+989123456789", "Withdrawal Acc:1234 Amount:250,000 1403/05/10 10:30 رمز پویا: 48213")});
        shadowOf(app).getReceiversForIntent(received).get(0).onReceive(app, received);
        assertEquals(0, new SMSGateway(app).getAll().size());
    }
}
