/*
 * Tests the ad event web screen under Robolectric. Each test initializes the SDK, builds
 * AdEventActivity from an intent carrying session, event and user ids plus a landing URL, and
 * takes the object its WebView registered for page scripts as "DraririaBridge". Tests call that
 * bridge directly, as the page's script would. They then check what the activity does: the scripts
 * it evaluates back into the page, the rewards the server records, or whether the screen is
 * finishing.
 */
package com.fendabex.drariria.core.adevent;

import static com.fendabex.drariria.core.offerwall.adv.SdkTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.fendabex.drariria.core.adevent.act.AdEventActivity;
import com.fendabex.drariria.core.offerwall.adv.SdkTestSupport;
import com.fendabex.drariria.sdk.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

import adserver.AdServer;

/** The ad event web screen and its DraririaBridge. */
@RunWith(RobolectricTestRunner.class)
public class AdEventActivityTest {
    private AdEventActivity activity;
    private WebView webView;
    /**
     * Read from the shadow WebView under the same name the page script uses, so calls on it take
     * the same path a page call would.
     */
    private AdEventActivity.AdBridge bridge;

    @Before
    public void open() throws Exception {
        SdkTestSupport.initializedHost();
        Intent intent = new Intent().putExtra("sid", "session-1").putExtra("aei", "event-7").putExtra("rui", "ow1-user")
                .putExtra("landingUrl", "https://landing.adnetwork.example/ad-event");
        // setup() runs create, start and resume, so the WebView has already asked for the landing
        // URL before any test body runs.
        activity = Robolectric.buildActivity(AdEventActivity.class, intent).setup().get();
        webView = activity.findViewById(R.id.adevent_webView);
        bridge = (AdEventActivity.AdBridge) shadowOf(webView).getJavascriptInterface("DraririaBridge");
    }

    @Test
    public void loadsLandingWithHeadersAndRewardReachesPage() throws Exception {
        ShadowWebView page = shadowOf(webView);
        assertEquals("https://landing.adnetwork.example/ad-event", page.getLastLoadedUrl());
        assertEquals("event-7", page.getLastAdditionalHttpHeaders().get("aei"));
        // The reward count is taken first, so the later check only needs growth and ignores
        // rewards that earlier tests left on the server.
        int rewardsBefore = AdServer.start().rewards.size();
        bridge.rvLoadAndShow("video-main", "media");
        // the reward goes to the server with the event's ids; the page is told its result (no error)
        List<String> pageCalls = pageCallsUntil(page, "javascript:rvRewardedAfterApiCall(");
        // Only the newest collected script is compared; earlier entries are other page calls made
        // while loading and showing.
        assertEquals("javascript:rvRewardedAfterApiCall('',0,0,'')", pageCalls.get(pageCalls.size() - 1));
        assertTrue(AdServer.start().rewards.size() > rewardsBefore);
    }

    /** The scripts the screen runs in the page, one main-looper task at a time, until one starts with last. */
    private static List<String> pageCallsUntil(ShadowWebView page, String last) throws InterruptedException {
        List<String> calls = new ArrayList<>();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Same 15-second wall-clock limit that SdkTestSupport.await uses.
        long end = System.currentTimeMillis() + 15000;
        // The loop ends once the newest recorded script begins with last; the isEmpty check keeps
        // the first pass from reading index -1.
        while (calls.isEmpty() || !calls.get(calls.size() - 1).startsWith(last)) {
            assertTrue("timed out; page calls " + calls, System.currentTimeMillis() < end);
            // An idle looper means the work is still on another thread, so it sleeps briefly
            // instead of spinning. Otherwise it runs exactly one task, so each script can be read
            // before the next one replaces it.
            if (looper.isIdle()) Thread.sleep(10); else looper.runOneTask();
            String js = page.getLastEvaluatedJavascript();
            // ShadowWebView keeps only the last evaluated script, so a script is added only when
            // it differs from the previous entry. Two identical calls in a row are therefore
            // recorded once.
            if (js != null && (calls.isEmpty() || !js.equals(calls.get(calls.size() - 1)))) calls.add(js);
        }
        return calls;
    }

    @Test
    public void unitThatFailsToLoadTellsPage() {
        bridge.rvLoadAndShow("video-paused", "media");
        // await idles the main looper on each poll, until the last script reports a load failure
        // whose first argument is the intent's "event-7".
        await(() -> {
            String last = shadowOf(webView).getLastEvaluatedJavascript();
            return last != null && last.startsWith("javascript:rvLoadFail('event-7'");
        });
    }

    @Test
    public void adEventCloseFinishes() {
        bridge.adEventClose();
        // Checked with no looper idling after the call, so the close must reach finish without
        // waiting on a queued main-looper task.
        assertTrue(activity.isFinishing());
    }
}
