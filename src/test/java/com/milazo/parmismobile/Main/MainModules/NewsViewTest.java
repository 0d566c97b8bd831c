/*
 * Walks the news module from offline, to online, to folded. The connectivity shadow first reports
 * no active network, so the module must show the check-net notice and load nothing. Once a
 * connected Wi-Fi network is set, tapping the notice shows the progress bar, and after 200 ms of
 * main-looper time the page is loaded and the notice is gone. SettingViewTest.homeWith builds the
 * home screen with only the news module and an empty callback.
 */
package com.milazo.parmismobile.Main.MainModules;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.milazo.parmismobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

/** The home screen's news: offline it asks for the internet; its notice retries; online the news page loads; it folds. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h9000dp")
public class NewsViewTest {

    @Test
    public void offlineNoticeRetriesLoadsTheNewsPageAndFolds() {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager net = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is cleared before the home screen is built, so the module starts in
        // its offline state.
        shadowOf(net).setActiveNetworkInfo(null);
        NewsView news = SettingViewTest.homeWith("news", () -> { }).newsModule;
        assertEquals(View.VISIBLE, news.networkText.getVisibility());
        assertEquals(app.getString(R.string.check_net), news.networkText.getText().toString());
        assertNull(shadowOf(news.webView).getLastLoadedUrl());

        shadowOf(net).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Tapping the notice retries. The progress bar shows at once, before the looper runs.
        news.networkText.performClick();
        assertEquals(View.VISIBLE, news.loadProgress.getVisibility());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(View.GONE, news.loadProgress.getVisibility());
        assertEquals(View.GONE, news.networkText.getVisibility());
        // The web view is expected to have loaded the news page, with JavaScript enabled.
        assertEquals("https://www.news-portal.example/news/mobile.php", shadowOf(news.webView).getLastLoadedUrl());
        assertTrue(news.webView.getSettings().getJavaScriptEnabled());

        // Folding hides the web view and stores false under "NewsView". The lookup defaults to
        // true, so a key that was never written fails the check.
        news.collapseButton.performClick();
        assertEquals(View.GONE, news.webView.getVisibility());
        assertFalse(app.getSharedPreferences("parmisPreference", 0).getBoolean("NewsView", true));
    }
}
