/*
 * Robolectric tests that start the home screen against a local HTTP server answering the
 * notification-by-place endpoint, then check the message slides. A sign-in message shows in a
 * dialog whose next and previous arrows page through its pictures and whose button opens the
 * current picture's link; an AdsBanner message is stored and shown as a banner on the profile
 * screen. Each test serves before starting home, and the After method clears the service property
 * and stops the server.
 */
package com.milazo.parmismobile.Main.newui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.milazo.parmismobile.Model.Gateways.AppMessagesGateway;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.api.utils.ServiceCalls;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** The message slides that the service sends at the home screen's start: the sign-in dialog's pictures and the profile's banners. */
@RunWith(RobolectricTestRunner.class)
public class ImageSliderTest {
    /**
     * Created per test by serveThenStartHome and stopped in stop().
     */
    private HttpServer server;

    /**
     * Builds one picture's JSON: the id also names the link path and the file name, and the
     * picture is given inline as base64. Values are pasted in without escaping, so callers pass
     * text free of quotes and backslashes. For example image("p2", "Second picture", "See two")
     * gives remark Second picture, button text See two and a link ending in /p2, which the first
     * test later expects to open.
     */
    static String image(String id, String remark, String button) {
        return "{\"id\":\"" + id + "\",\"remark\":\"" + remark + "\",\"buttonText\":\"" + button + "\",\"imageLink\":\"https://shop.example/" + id
                + "\",\"image\":{\"fileName\":\"" + id + ".png\",\"value\":[],\"valueBase64\":\"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==\"}}";
    }

    /** The notification service on this machine: one message for the place named, none for the others; then home starts. */
    void serveThenStartHome(String place, String images) throws Exception {
        // Reply with no messages, sent for any place other than the one named.
        String none = "{\"newNotificatoins\":[],\"allNotificatoins\":[]}";
        // Reply with message m1 for the named place, its pictures spliced in from the images
        // argument; m1's id is also listed in allNotificatoins.
        String one = "{\"newNotificatoins\":[{\"id\":\"m1\",\"title\":\"Welcome\",\"beginDateTime\":\"2026-12-15T10:00:00\","
                + "\"endDateTime\":\"2027-01-15T10:00:00\",\"placeOfDisplayNotification\":{\"key\":\"" + place + "\"},\"images\":["
                + images + "]}],\"allNotificatoins\":[\"m1\"]}";
        // Port 0 lets the system pick a free port, read back below to build the service URL; a
        // backlog of 0 takes the default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Reads the whole request body; the app's JSON names the place it asks for as
            // displayKey.
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (!exchange.getRequestURI().getPath().endsWith("/GetByPlaceOfNotificationKeyV2")) {
                // A length of -1 tells the server the response has no body.
                exchange.sendResponseHeaders(404, -1); // the home screen's other calls: not served here
                exchange.close();
                return;
            }
            // Worked example for place Login: a request containing "displayKey":"Login" gets m1,
            // while a request for AdsBanner gets the empty lists.
            byte[] out = (body.contains("\"displayKey\":\"" + place + "\"") ? one : none).getBytes(StandardCharsets.UTF_8);
            // The exact byte length goes in the header before the body is written; closing the
            // stream in try-with-resources ends the exchange.
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        // Points the app's service calls at this server's chosen port; stop() clears it so later
        // tests do not reach a closed port.
        System.setProperty("parmis.service", "http://127.0.0.1:" + server.getAddress().getPort());
        // Home starts only once the server is listening, since starting home sends the
        // notification requests.
        HomeTest.startHome();
    }

    @After
    public void stop() {
        System.clearProperty("parmis.service");
        server.stop(0);
    }

    @Test
    public void aSignInMessageSlidesThroughItsPicturesAndOpensItsLink() throws Exception {
        serveThenStartHome("Login", image("p1", "First picture", "See one") + "," + image("p2", "Second picture", "See two"));
        // The dialog comes from the service reply rather than from startup itself, so the test
        // waits for it instead of asserting at once.
        ServiceCalls.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog d = ShadowDialog.getLatestDialog();
        TextView remark = d.findViewById(R.id.txtMessage), button = d.findViewById(R.id.view);
        assertEquals("Welcome", ((TextView) d.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("First picture", remark.getText().toString());
        assertEquals("See one", button.getText().toString());

        // Moving to the second and last picture swaps the remark and button text, hides next and
        // shows previous.
        d.findViewById(R.id.imgNext).performClick();
        assertEquals("Second picture", remark.getText().toString());
        assertEquals("See two", button.getText().toString());
        assertEquals(View.INVISIBLE, d.findViewById(R.id.imgNext).getVisibility());
        assertEquals(View.VISIBLE, d.findViewById(R.id.imgPrev).getVisibility());
        // The button opens the current picture's link, p2's here, as an ACTION_VIEW intent, read
        // from the application's shadow.
        button.performClick();
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://shop.example/p2", link.getDataString());

        // Going back restores the first picture and shows next again; the dialog is still open
        // after its link was opened.
        d.findViewById(R.id.imgPrev).performClick();
        assertEquals("First picture", remark.getText().toString());
        assertEquals(View.VISIBLE, d.findViewById(R.id.imgNext).getVisibility());
        assertTrue(d.isShowing());
    }

    @Test
    public void aThreePictureMessagePagesBackAndForth() throws Exception {
        serveThenStartHome("Login", image("p1", "First picture", "See one") + "," + image("p2", "Second picture", "See two")
                + "," + image("p3", "Third picture", "See three"));
        ServiceCalls.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog d = ShadowDialog.getLatestDialog();
        TextView remark = d.findViewById(R.id.txtMessage);
        View next = d.findViewById(R.id.imgNext), prev = d.findViewById(R.id.imgPrev);

        prev.performClick(); // on the first picture: nothing before it
        assertEquals("First picture", remark.getText().toString());
        next.performClick();
        assertEquals("Second picture", remark.getText().toString());
        next.performClick();
        assertEquals("Third picture", remark.getText().toString());
        // Next is hidden on the third and last picture and shown again one step back.
        assertEquals(View.INVISIBLE, next.getVisibility());
        prev.performClick();
        assertEquals("Second picture", remark.getText().toString());
        assertEquals(View.VISIBLE, next.getVisibility());
    }

    @Test
    public void anAdsBannerShowsOnTheProfileAndOpensItsLink() throws Exception {
        serveThenStartHome("AdsBanner", image("b1", "Banner", "Go"));
        // The banner has no dialog to wait for, so the test waits until the gateway holds the
        // stored message; the profile built afterwards shows it from there.
        AppMessagesGateway messages = new AppMessagesGateway(RuntimeEnvironment.getApplication());
        ServiceCalls.waitFor(() -> !messages.getAllAppMessages().isEmpty());
        // Built with FromTab set to Home, as the home screen's menu button starts it.
        ProfileActivityNewUI profile = Robolectric.buildActivity(ProfileActivityNewUI.class,
                new Intent().putExtra("FromTab", "Home")).setup().get();
        assertEquals(View.VISIBLE, profile.imageSlider.getVisibility());
        // the banner is as tall as its picture and leaves the profile's rows their room
        profile.imageSlider.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        // Measured at 480 wide with up to 2000 tall, the banner must take less than 1000, half the
        // height offered.
        assertTrue(profile.imageSlider.getMeasuredHeight() < 1000);
        ((View) profile.imageSlider.findViewById(R.id.imgBanner).getParent()).performClick();
        // The banner's click listener is on the picture's parent view, and it opens b1's link.
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://shop.example/b1", link.getDataString());
    }
}
