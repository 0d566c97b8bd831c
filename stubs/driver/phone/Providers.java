/*
 * The phone's own content providers (part of the phone, stubs/driver/phone/Phone.java, not of the app):
 * Sms is the messages app's store (content://sms, content://sms/inbox), kept in memory for the run, and
 * readable only with READ_SMS, as on a phone; Files hands out the files of the phone's storage that
 * the system file picker gives the app (content://phone.files/PATH, PATH under the storage folder);
 * Contacts is the contacts app's store (content://com.android.contacts/contacts, a contact's row at
 * contacts/ID: its display name and, none here, its photo), kept in memory for the run; it asks no
 * READ_CONTACTS: as on a phone, the contacts picker's answer lets the app read the contact it hands over.
 * pdus() writes an SMS as the radio delivers it: 3GPP SMS-DELIVER PDUs (UCS-2 text, parts joined by
 * a concatenation header when it is longer than one SMS).
 */
package phone;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.TimeZone;

final class Providers {

    static final String FILES = "phone.files";

    private Providers() {
    }

    /** The messages app's store: one table, the inbox is type 1. */
    public static final class Sms extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER, address TEXT,"
                    + " person INTEGER, date INTEGER, date_sent INTEGER, protocol INTEGER, read INTEGER DEFAULT 0,"
                    + " status INTEGER DEFAULT -1, type INTEGER, reply_path_present INTEGER, subject TEXT, body TEXT,"
                    + " service_center TEXT, locked INTEGER DEFAULT 0, error_code INTEGER DEFAULT 0, seen INTEGER DEFAULT 0)");
            return true;
        }

        private static String box(Uri uri, String selection) {
            String path = uri.getPath() == null ? "" : uri.getPath();
            String type = path.startsWith("/inbox") ? "type = 1" : path.startsWith("/sent") ? "type = 2" : null;
            if (type == null) {
                return selection;
            }
            return selection == null || selection.isEmpty() ? type : type + " AND (" + selection + ")";
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            if (getContext().checkCallingOrSelfPermission(Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED) {
                throw new SecurityException("Permission Denial: reading the SMS store requires android.permission.READ_SMS");
            }
            return db.query("sms", projection, box(uri, selection), args, null, null, order == null ? "date DESC" : order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return ContentUris.withAppendedId(uri, db.insert("sms", null, values));
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return db.update("sms", values, box(uri, selection), args);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return db.delete("sms", box(uri, selection), args);
        }

        @Override
        public String getType(Uri uri) {
            return "vnd.android.cursor.dir/sms";
        }
    }

    /** The contacts app's store: one row a contact, with its display name (no photo). */
    public static final class Contacts extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, display_name TEXT, photo_uri TEXT)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            String id = uri.getPathSegments().size() > 1 ? uri.getLastPathSegment() : null; // contacts/ID: that contact
            return db.query("contacts", projection, id == null ? selection : "_id = ?", id == null ? args : new String[] {id},
                    null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return ContentUris.withAppendedId(uri, db.insert("contacts", null, values));
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return uri.getPathSegments().size() > 1 ? "vnd.android.cursor.item/contact" : "vnd.android.cursor.dir/contact";
        }
    }

    /** The files of the phone's storage that the file picker hands to the app. */
    public static final class Files extends ContentProvider {
        static Uri uri(String path) {
            return new Uri.Builder().scheme("content").authority(FILES).appendEncodedPath(path).build();
        }

        private static File file(Uri uri) {
            return new File(Environment.getExternalStorageDirectory(), uri.getPath());
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            File f = file(uri);
            String[] cols = projection != null ? projection : new String[] {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE};
            MatrixCursor c = new MatrixCursor(cols);
            if (f.exists()) {
                Object[] row = new Object[cols.length];
                for (int i = 0; i < cols.length; i++) {
                    row[i] = cols[i].equals(OpenableColumns.DISPLAY_NAME) ? f.getName()
                            : cols[i].equals(OpenableColumns.SIZE) ? (Object) f.length() : null;
                }
                c.addRow(row);
            }
            return c;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public String getType(Uri uri) {
            return "application/octet-stream";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return file(uri).delete() ? 1 : 0;
        }
    }

    /** An SMS from a number (or a sender name) as SMS-DELIVER PDUs, one per part. */
    static Object[] pdus(String from, String text, long when) {
        int per = text.length() <= 70 ? 70 : 67;
        int parts = Math.max(1, (text.length() + per - 1) / per);
        Object[] out = new Object[parts];
        Calendar t = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        t.setTimeInMillis(when);
        int[] stamp = {t.get(Calendar.YEAR) % 100, t.get(Calendar.MONTH) + 1, t.get(Calendar.DAY_OF_MONTH),
            t.get(Calendar.HOUR_OF_DAY), t.get(Calendar.MINUTE), t.get(Calendar.SECOND), 0};
        for (int k = 0; k < parts; k++) {
            ByteArrayOutputStream o = new ByteArrayOutputStream();
            o.write(0); // no service centre address
            o.write(parts > 1 ? 0x44 : 0x04); // SMS-DELIVER, no more messages, a user data header if in parts
            address(o, from);
            o.write(0); // protocol
            o.write(0x08); // UCS-2
            for (int v : stamp) {
                o.write((v % 10) << 4 | v / 10);
            }
            byte[] body = text.substring(k * per, Math.min(text.length(), (k + 1) * per)).getBytes(StandardCharsets.UTF_16BE);
            byte[] header = parts > 1 ? new byte[] {5, 0, 3, (byte) (when & 0xff), (byte) parts, (byte) (k + 1)} : new byte[0];
            o.write(header.length + body.length);
            o.write(header, 0, header.length);
            o.write(body, 0, body.length);
            out[k] = o.toByteArray();
        }
        return out;
    }

    private static void address(ByteArrayOutputStream o, String from) {
        String digits = from.startsWith("+") ? from.substring(1) : from;
        if (digits.matches("\\d+")) {
            o.write(digits.length());
            o.write(from.startsWith("+") ? 0x91 : 0x81);
            for (int i = 0; i < digits.length(); i += 2) {
                int hi = i + 1 < digits.length() ? digits.charAt(i + 1) - '0' : 0xf;
                o.write(hi << 4 | (digits.charAt(i) - '0'));
            }
            return;
        }
        byte[] packed = new byte[(from.length() * 7 + 7) / 8]; // a sender name: GSM 7-bit letters, packed
        for (int i = 0; i < from.length(); i++) {
            int c = from.charAt(i) & 0x7f, bit = i * 7;
            packed[bit / 8] |= (byte) (c << (bit % 8));
            if (bit % 8 > 1) {
                packed[bit / 8 + 1] |= (byte) (c >> (8 - bit % 8));
            }
        }
        o.write((from.length() * 7 + 3) / 4);
        o.write(0xd0);
        o.write(packed, 0, packed.length);
    }
}
