/*
 * Drives one in-app message through the gateway from start to end. It is saved with a display
 * place, given an image, and read back with that image. It counts as not visited until
 * updateVisit, and is finally pruned. Each step reads what the step before it wrote, so the
 * assertions hold only in this order.
 */
package com.milazo.parmismobile.Model.Gateways;

import static org.junit.Assert.*;

import android.content.Context;

import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.appmessage.*;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** In-app messages: stored with their image, listed, marked viewed, pruned. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    @Test
    public void messageIsStoredListedAndMarkedViewed() {
        Context context = RuntimeEnvironment.getApplication();
        new DBContext(context).repairDataBase();
        AppMessagesGateway messages = new AppMessagesGateway(context);
        Notification n = new Notification();
        n.setId("m1");
        n.setTitle("Welcome");
        n.setBeginDateTime("1403/05/01 10:00");
        n.setEndDateTime("1499/01/01 10:00");
        PlaceOfDisplayNotification place = new PlaceOfDisplayNotification();
        place.setKey("home");
        n.setPlaceOfDisplayNotification(place);
        // save reports success as a positive number. The test does not use that value as an id and
        // refers to the message by its own id m1 from here on.
        assertTrue(messages.save(n) > 0);
        Image image = new Image();
        image.setId("i1");
        image.setDetailImage(new DetailImage());
        image.setTitle("Hello");
        // The image is tied to the message only through the id m1, which isExistImage and
        // getAllAppMessages then follow.
        messages.SaveAppMessageImage(image, "m1");
        assertTrue(messages.isExistImage("m1", "i1"));
        List<Notification> all = messages.getAllAppMessages();
        assertEquals(1, all.size());
        assertEquals("Hello", all.get(0).getImages().get(0).getTitle());
        assertEquals(1, messages.getNotVisitedAppMessage().size());
        messages.updateVisit("m1");
        assertEquals(0, messages.getNotVisitedAppMessage().size());
        // The list passed here names only x, so the message m1 at place home is expected to be
        // removed and the listing left empty.
        messages.deleteAppMessage(new ArrayList<>(Collections.singletonList("x")), "home");
        assertTrue(messages.getAllAppMessages().isEmpty());
    }
}
