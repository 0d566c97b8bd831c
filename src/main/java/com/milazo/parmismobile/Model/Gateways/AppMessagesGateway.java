/*
 * Stores app messages (notifications) and their images in two local SQLite tables, appmessage and
 * appmessageimage, and reads them back. Messages and their images are linked by the image row's
 * notification_id, which holds the message's message_id. Saving is two-step: the caller inserts
 * the message with save, then each image with SaveAppMessageImage. Readers first select message
 * rows, then run one image query per message and attach the results. Every method opens a fresh
 * MyDatabaseHelper from the stored Context, so no connection state is shared between calls.
 */
package com.milazo.parmismobile.Model.Gateways;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import androidx.privacysandbox.ads.adservices.java.internal.TextSteps;

import com.milazo.parmismobile.Model.DatabaseBussines;
import com.milazo.parmismobile.Model.GatewayInterfaces.IAppMessageGateway;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.Model.appmessage.DetailImage;
import com.milazo.parmismobile.Model.appmessage.Image;
import com.milazo.parmismobile.Model.appmessage.Notification;
import com.milazo.parmismobile.Model.appmessage.PlaceOfDisplayNotification;

import java.util.ArrayList;

import digits.DigitConverter;

/**
 * Gateway behind IAppMessageGateway; the only state it relies on is the Context passed to the
 * constructor.
 */
public class AppMessagesGateway implements IAppMessageGateway {
    private Context _context;
    protected MyDatabaseHelper _connection;

    /**
     * Only the Context is kept; each operation builds its own MyDatabaseHelper from it.
     */
    public AppMessagesGateway(Context context) {
        this._context = context;
    }

    /**
     * Maps a Notification to an appmessage row; if any getter throws, the exception is printed and
     * the values put before that point are returned without the rest.
     */
    private ContentValues toContentValues(Notification notification) {
        ContentValues contentValues = new ContentValues();
        try {
            contentValues.put("message_id", notification.getId());
            // Every saved message starts with visit 0, which is what getLastNotViewedAppMessage
            // and getNotVisitedAppMessage select on until updateVisit sets it to 1.
            contentValues.put("visit", 0);
            contentValues.put("title", notification.getTitle());
            contentValues.put("begin_date_time", notification.getBeginDateTime());
            // Only the end date goes through DigitConverter.normalize; the begin date is stored
            // exactly as the Notification holds it.
            contentValues.put("end_date_time", DigitConverter.normalize(notification.getEndDateTime()));
            // Only the key of the display place is stored; readers rebuild a
            // PlaceOfDisplayNotification holding just that key.
            contentValues.put("place_of_display", notification.getPlaceOfDisplayNotification().getKey());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return contentValues;
    }

    /**
     * Maps an Image to an appmessageimage row tied to the given message id; as in toContentValues,
     * a throwing getter leaves the later columns out instead of failing the call.
     */
    private ContentValues toContentValuesImage(Image image, String notificationId) {
        ContentValues contentValues = new ContentValues();
        try {
            contentValues.put("image_id", image.getId());
            contentValues.put("notification_id", notificationId);
            contentValues.put("remark", image.getRemark());
            // The path is read from the nested DetailImage, so a null DetailImage stops filling
            // here and image_link, button_text and title are not put.
            contentValues.put("image_path", image.getDetailImage().getImagePath());
            contentValues.put("image_link", image.getImageLink());
            contentValues.put("button_text", image.getButtonText());
            contentValues.put("title", image.getTitle());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return contentValues;
    }

    @Override // com.milazo.parmismobile.Model.GatewayInterfaces.IAppMessageGateway
    public long SaveAppMessageImage(Image image, String notificationId) {
        // Returns whatever MyDatabaseHelper.insert returns for the image row; the parent message
        // is not checked to exist.
        return new MyDatabaseHelper(this._context).insert(toContentValuesImage(image, notificationId), "appmessageimage");
    }

    @Override // com.milazo.parmismobile.Model.GatewayInterfaces.IAppMessageGateway
    public void create() {
        // Runs the CREATE TABLE IF NOT EXISTS statement for appmessage, so calling it again on an
        // existing table leaves that table as it is.
        new MyDatabaseHelper(this._context).createTable("CREATE TABLE if not exists appmessage (message_id TEXT PRIMARY KEY, visit INTEGER DEFAULT 0, image_id TEXT ,notification_id TEXT,remark TEXT,image_path TEXT,image_link TEXT,button_text TEXT,title TEXT)");
    }

    @Override // com.milazo.parmismobile.Model.GatewayInterfaces.IAppMessageGateway
    public void deleteAppMessage(ArrayList<String> keepIds, String placeOfDisplay) {
        DatabaseBussines myDatabaseHelper = new MyDatabaseHelper(this._context);
        ArrayList<Notification> allAppMessagesDisplayKey = getAllAppMessagesDisplayKey(placeOfDisplay);
        // A null list of ids to keep means nothing is deleted, not that everything is.
        if (allAppMessagesDisplayKey == null || keepIds == null) {
            return;
        }
        for (int i = 0; i < allAppMessagesDisplayKey.size(); i++) {
            int i2;
            // Linear search that stops at the first equal id; with keepIds ["a","b"], a stored "b"
            // stops at i2 = 1 and is kept, while a stored "c" runs i2 up to 2 and is deleted.
            for (i2 = 0; i2 < keepIds.size() && !allAppMessagesDisplayKey.get(i).getId().equals(keepIds.get(i2)); i2++) {
            }
            // Only messages missing from the given id list are removed
            if (i2 >= keepIds.size()) {
                // The place condition is repeated here so a message id present under another place
                // is not removed by this call.
                myDatabaseHelper.execSQL("DELETE FROM " + getTableName() + " WHERE message_id=? AND place_of_display=?", new String[]{allAppMessagesDisplayKey.get(i).getId(), placeOfDisplay});
                // Images are removed by message id alone, since the image table carries no display
                // place.
                myDatabaseHelper.execSQL("DELETE FROM appmessageimage WHERE notification_id=? ", new String[]{allAppMessagesDisplayKey.get(i).getId()});
            }
        }
    }

    @Override // com.milazo.parmismobile.Model.GatewayInterfaces.IAppMessageGateway
    public ArrayList<Notification> getAllAppMessages() {
        DatabaseBussines myDatabaseHelper = new MyDatabaseHelper(this._context);
        Cursor cursor = myDatabaseHelper.rawQuery("SELECT * FROM " + getTableName() + " ORDER BY begin_date_time ASC", new String[0]);
        ArrayList<Notification> notifications = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                Notification notification = new Notification();
                notification.setId(cursor.getString(cursor.getColumnIndex("message_id")));
                notification.setVisit(cursor.getInt(cursor.getColumnIndex("visit")));
                notification.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                notification.setBeginDateTime(cursor.getString(cursor.getColumnIndex("begin_date_time")));
                notification.setEndDateTime(cursor.getString(cursor.getColumnIndex("end_date_time")));
                PlaceOfDisplayNotification placeOfDisplayNotification = new PlaceOfDisplayNotification();
                placeOfDisplayNotification.setKey(cursor.getString(cursor.getColumnIndex("place_of_display")));
                notification.setPlaceOfDisplayNotification(placeOfDisplayNotification);
                ArrayList<Image> images = new ArrayList<>();
                try {
                    // One extra query per message loads its images; the cursor is closed after the
                    // loop over its rows.
                    Cursor imageCursor = myDatabaseHelper.rawQuery("SELECT * FROM appmessageimage where notification_id=?", new String[]{notification.getId()});
                    if (imageCursor.moveToFirst()) {
                        do {
                            Image image = new Image();
                            DetailImage detailImage = new DetailImage();
                            image.setId(imageCursor.getString(imageCursor.getColumnIndex("image_id")));
                            image.setNotificationID(imageCursor.getString(imageCursor.getColumnIndex("notification_id")));
                            image.setRemark(imageCursor.getString(imageCursor.getColumnIndex("remark")));
                            detailImage.setImagePath(imageCursor.getString(imageCursor.getColumnIndex("image_path")));
                            image.setDetailImage(detailImage);
                            image.setTitle(imageCursor.getString(imageCursor.getColumnIndex("title")));
                            image.setButtonText(imageCursor.getString(imageCursor.getColumnIndex("button_text")));
                            image.setImageLink(imageCursor.getString(imageCursor.getColumnIndex("image_link")));
                            images.add(image);
                        } while (imageCursor.moveToNext());
                        // A message is added only inside this branch, so messages with no image
                        // rows are left out of the result.
                        notification.setImages(images);
                        notifications.add(notification);
                    }
                    imageCursor.close();
                } catch (Exception e) {
                    // A failure while reading a message's images drops that message and the loop
                    // moves on to the next one.
                    e.printStackTrace();
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        return notifications;
    }

    @Override // com.milazo.parmismobile.Model.GatewayInterfaces.IAppMessageGateway
    public ArrayList<Notification> getAllAppMessagesDisplayKey(String placeOfDisplay) {
        DatabaseBussines myDatabaseHelper = new MyDatabaseHelper(this._context);
        Cursor cursor = myDatabaseHelper.rawQuery("SELECT * FROM " + getTableName() + " where place_of_display = ?", new String[]{placeOfDisplay});
        ArrayList<Notification> notifications = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                Notification notification = new Notification();
                notification.setId(cursor.getString(cursor.getColumnIndex("message_id")));
                notification.setVisit(cursor.getInt(cursor.getColumnIndex("visit")));
                notification.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                notification.setBeginDateTime(cursor.getString(cursor.getColumnIndex("begin_date_time")));
                notification.setEndDateTime(cursor.getString(cursor.getColumnIndex("end_date_time")));
                PlaceOfDisplayNotification placeOfDisplayNotification = new PlaceOfDisplayNotification();
                placeOfDisplayNotification.setKey(cursor.getString(cursor.getColumnIndex("place_of_display")));
                notification.setPlaceOfDisplayNotification(placeOfDisplayNotification);
                ArrayList<Image> images = new ArrayList<>();
                try {
                    Cursor imageCursor = myDatabaseHelper.rawQuery("SELECT * FROM appmessageimage where notification_id=?", new String[]{notification.getId()});
                    if (imageCursor.moveToFirst()) {
                        do {
                            Image image = new Image();
                            DetailImage detailImage = new DetailImage();
                            image.setId(imageCursor.getString(imageCursor.getColumnIndex("image_id")));
                            image.setNotificationID(imageCursor.getString(imageCursor.getColumnIndex("notification_id")));
                            image.setRemark(imageCursor.getString(imageCursor.getColumnIndex("remark")));
                            detailImage.setImagePath(imageCursor.getString(imageCursor.getColumnIndex("image_path")));
                            image.setDetailImage(detailImage);
                            image.setTitle(imageCursor.getString(imageCursor.getColumnIndex("title")));
                            image.setButtonText(imageCursor.getString(imageCursor.getColumnIndex("button_text")));
                            image.setImageLink(imageCursor.getString(imageCursor.getColumnIndex("image_link")));
                            images.add(image);
                        } while (imageCursor.moveToNext());
                        notification.setImages(images);
                        // As in getAllAppMessages, only messages with at least one image are
                        // returned.
                        notifications.add(notification);
                    }
                    imageCursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        return notifications;
    }

    @Override // com.milazo.parmismobile.Model.GatewayInterfaces.IAppMessageGateway
    public ArrayList<Notification> getLastNotViewedAppMessage(String placeOfDisplay) {
        DatabaseBussines myDatabaseHelper = new MyDatabaseHelper(this._context);
        Cursor cursor = myDatabaseHelper.rawQuery("SELECT * FROM " + getTableName() + " where visit=0 AND place_of_display=?", new String[]{placeOfDisplay});
        ArrayList<Notification> notifications = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                Notification notification = new Notification();
                notification.setId(cursor.getString(cursor.getColumnIndex("message_id")));
                notification.setVisit(cursor.getInt(cursor.getColumnIndex("visit")));
                notification.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                notification.setBeginDateTime(cursor.getString(cursor.getColumnIndex("begin_date_time")));
                notification.setEndDateTime(cursor.getString(cursor.getColumnIndex("end_date_time")));
                ArrayList<Image> images = new ArrayList<>();
                Cursor imageCursor = myDatabaseHelper.rawQuery("SELECT * FROM appmessageimage where notification_id=?", new String[]{notification.getId()});
                if (imageCursor.moveToFirst()) {
                    do {
                        Image image = new Image();
                        DetailImage detailImage = new DetailImage();
                        image.setId(imageCursor.getString(imageCursor.getColumnIndex("image_id")));
                        image.setNotificationID(imageCursor.getString(imageCursor.getColumnIndex("notification_id")));
                        image.setRemark(imageCursor.getString(imageCursor.getColumnIndex("remark")));
                        detailImage.setImagePath(imageCursor.getString(imageCursor.getColumnIndex("image_path")));
                        image.setDetailImage(detailImage);
                        image.setTitle(imageCursor.getString(imageCursor.getColumnIndex("title")));
                        image.setButtonText(imageCursor.getString(imageCursor.getColumnIndex("button_text")));
                        image.setImageLink(imageCursor.getString(imageCursor.getColumnIndex("image_link")));
                        images.add(image);
                    } while (imageCursor.moveToNext());
                    notification.setImages(images);
                    // Messages without images are skipped here too, so an unseen message with no
                    // image rows is never returned.
                    notifications.add(notification);
                }
                imageCursor.close();
            } while (cursor.moveToNext());
        }
        cursor.close();
        return notifications;
    }

    @Override // com.milazo.parmismobile.Model.GatewayInterfaces.IAppMessageGateway
    public ArrayList<Notification> getNotVisitedAppMessage() {
        DatabaseBussines myDatabaseHelper = new MyDatabaseHelper(this._context);
        // The 0 is bound as a string parameter and compared against the INTEGER visit column.
        Cursor cursor = myDatabaseHelper.rawQuery("SELECT * FROM " + getTableName() + " where visit=? ", new String[]{"0"});
        ArrayList<Notification> notifications = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                Notification notification = new Notification();
                notification.setId(cursor.getString(cursor.getColumnIndex("message_id")));
                notification.setVisit(cursor.getInt(cursor.getColumnIndex("visit")));
                notification.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                notification.setBeginDateTime(cursor.getString(cursor.getColumnIndex("begin_date_time")));
                notification.setEndDateTime(cursor.getString(cursor.getColumnIndex("end_date_time")));
                ArrayList<Image> images = new ArrayList<>();
                try {
                    Cursor imageCursor = myDatabaseHelper.rawQuery("SELECT * FROM appmessageimage where notification_id=?", new String[]{notification.getId()});
                    if (imageCursor.moveToFirst()) {
                        do {
                            Image image = new Image();
                            DetailImage detailImage = new DetailImage();
                            image.setId(imageCursor.getString(imageCursor.getColumnIndex("image_id")));
                            image.setNotificationID(imageCursor.getString(imageCursor.getColumnIndex("notification_id")));
                            image.setRemark(imageCursor.getString(imageCursor.getColumnIndex("remark")));
                            detailImage.setImagePath(imageCursor.getString(imageCursor.getColumnIndex("image_path")));
                            image.setDetailImage(detailImage);
                            image.setTitle(imageCursor.getString(imageCursor.getColumnIndex("title")));
                            image.setButtonText(imageCursor.getString(imageCursor.getColumnIndex("button_text")));
                            image.setImageLink(imageCursor.getString(imageCursor.getColumnIndex("image_link")));
                            images.add(image);
                        } while (imageCursor.moveToNext());
                        notification.setImages(images);
                        notifications.add(notification);
                    }
                    imageCursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        return notifications;
    }

    @Override // com.milazo.parmismobile.Model.GatewayInterfaces.IAppMessageGateway
    public String getTableName() {
        return "appmessage";
    }

    @Override // com.milazo.parmismobile.Model.GatewayInterfaces.IAppMessageGateway
    public boolean isExistImage(String notificationId, String imageId) {
        // Stays -1 when the cursor is null or has no row, so those cases return false.
        int i = -1;
        Cursor cursor = new MyDatabaseHelper(this._context).rawQuery("SELECT Count(*) as count FROM appmessageimage WHERE image_id=? AND notification_id=?", new String[]{imageId, notificationId});
        if (cursor != null && cursor.moveToFirst()) {
            i = cursor.getInt(cursor.getColumnIndex("count"));
        }
        if (cursor != null) {
            cursor.close();
        }
        return i > 0;
    }

    @Override // com.milazo.parmismobile.Model.GatewayInterfaces.IAppMessageGateway
    public long save(Notification notification) {
        try {
            return new MyDatabaseHelper(this._context).insert(toContentValues(notification), getTableName());
        } catch (Exception e) {
            e.printStackTrace();
            return 0L;
        }
    }

    @Override // com.milazo.parmismobile.Model.GatewayInterfaces.IAppMessageGateway
    public boolean updateVisit(String messageId) {
        DatabaseBussines myDatabaseHelper = new MyDatabaseHelper(this._context);
        // The row is looked up first so that an unknown id returns false without running the
        // update.
        Cursor cursor = myDatabaseHelper.rawQuery("SELECT * FROM " + getTableName() + " WHERE message_id=?", new String[]{TextSteps.concat(messageId, "")});
        boolean updated = false;
        if (cursor.moveToFirst()) {
            do {
                // The UPDATE runs once per matching row; since message_id is the primary key in
                // create, that is at most once.
                myDatabaseHelper.execSQL("UPDATE appmessage SET visit=1 WHERE message_id=?", new String[]{messageId});
                updated = true;
            } while (cursor.moveToNext());
        }
        cursor.close();
        return updated;
    }
}
