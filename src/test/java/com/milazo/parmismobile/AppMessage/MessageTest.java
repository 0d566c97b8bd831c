/*
 * Checks that the in-app message screen lists a stored message and hides its empty-state text.
 * storeMessage writes one message and then one picture through AppMessagesGateway, and the picture
 * is saved against the message id "m1". The test repairs the database, stores a message beginning
 * in December 2026, opens MessageActivity and counts the items in its RecyclerView.
 */
package com.milazo.parmismobile.AppMessage;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.milazo.parmismobile.Model.Gateways.AppMessagesGateway;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.Model.appmessage.DetailImage;
import com.milazo.parmismobile.Model.appmessage.Image;
import com.milazo.parmismobile.Model.appmessage.Notification;
import com.milazo.parmismobile.Model.appmessage.PlaceOfDisplayNotification;
import com.milazo.parmismobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** In-app messages: a stored message is listed under a header for its day, and the empty text hides. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    /** A list message with one picture, stored as the message service's answer is. */
    public static void storeMessage(String begin) {
        // The begin date comes from the caller, while the end date is fixed at 2026-12-31
        // 10:00:00.
        Notification message = new Notification();
        message.setId("m1");
        message.setTitle("New feature");
        message.setBeginDateTime(begin);
        message.setEndDateTime("2026-12-31 10:00:00");
        PlaceOfDisplayNotification place = new PlaceOfDisplayNotification();
        // The JustInList key is set on a PlaceOfDisplayNotification, which is attached to the
        // message before it is saved.
        place.setKey("JustInList");
        message.setPlaceOfDisplayNotification(place);
        AppMessagesGateway gateway = new AppMessagesGateway(RuntimeEnvironment.getApplication());
        gateway.save(message);
        Image image = new Image();
        image.setId("i1");
        image.setTitle("New feature");
        image.setRemark("Budgets now repeat monthly");
        image.setDetailImage(new DetailImage());
        // The picture is linked by passing "m1", the id set on the message above, so the two ids
        // must match.
        gateway.SaveAppMessageImage(image, "m1");
    }

    @Test
    public void listsStoredMessagesUnderTheirDay() {
        new MyDatabaseHelper(RuntimeEnvironment.getApplication()).repairDataBase();
        storeMessage("2026-12-01 10:00:00");

        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // One message gives two items: a header for its day and the message's own row.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.txtEmpty).getVisibility());
    }
}
