/*
 * Starts TnkEventActivity from a plain host activity the way an app would. It then drives the page
 * through the JavaScript bridge and the WebViewClient, and checks the alert dialog shown when the
 * screen's own initialize is refused. Each test clears the SDK singletons and starts the AdServer
 * first, so the screen has to initialize the SDK itself. Calls the screen makes into the page are
 * seen through the view model's LiveData of javascript: URLs.
 */
package com.drariria.luckyevent.tnk;

import static com.fendabex.drariria.core.offerwall.adv.SdkTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.fendabex.drariria.DraririaSdk;
import com.fendabex.drariria.ServerTestBase;

import java.util.ArrayList;
import java.util.List;

import adserver.AdServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** The lucky event web screen, its bridge and its alert dialog. */
@RunWith(RobolectricTestRunner.class)
public class TnkEventActivityTest {
    private static final String BASE_URL = TnkEventActivity.TnkEventBuilder.Companion.getTNK_BASIC_URL();

    /**
     * Returns the first WebView among the direct children of the content view's root layout, and
     * fails the test if there is none at that level.
     */
    private static WebView webViewOf(Activity activity) {
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof WebView) return (WebView) child;
        }
        throw new AssertionError("no web view");
    }

    /** A host that leaves initializing to the screen: the stand-in server, a fresh SDK, a plain activity. */
    private static Activity host() throws Exception {
        ServerTestBase.freshSdk();
        AdServer.start();
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static TnkEventActivity start(Activity host) throws Exception {
        // The launch helper only fires an Intent, which Robolectric records on the host instead of
        // starting. The test takes that Intent and builds the activity from it, so the screen sees
        // the same extras a real launch would carry.
        TnkEventActivity.Companion.startActivity(host, BASE_URL + "&app_id=77&md_user_nm=ow1-user");
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(TnkEventActivity.class, intent).setup().get();
    }

    @Test
    public void bridgeLoadsAndShowsRewardedVideo() throws Exception {
        TnkEventActivity activity = start(host());
        // The SDK starts uninitialized here, so this passes only once the screen's own initialize
        // has finished.
        await(DraririaSdk::isInitialize); // the screen's own initialize
        WebView webView = webViewOf(activity);
        ShadowWebView page = shadowOf(webView);
        // Polls, because the WebView may not have loaded anything yet when setup returns.
        await(() -> page.getLastLoadedUrl() != null && page.getLastLoadedUrl().startsWith(BASE_URL));
        List<String> pageCalls = new ArrayList<>();
        // observeForever needs no lifecycle owner, so every call the view model posts for the page
        // is collected in pageCalls while the test runs.
        activity.getViewModel().getWebviewEventCallback().observeForever(pageCalls::add);
        // The object the screen registered under the name "TnkWebViewBridge"; calling its methods
        // directly acts as the page would from JavaScript.
        TnkEventActivity.TnkWebViewBridge bridge = (TnkEventActivity.TnkWebViewBridge) page.getJavascriptInterface("TnkWebViewBridge");
        bridge.loadVideoAd("video-main");
        await(() -> pageCalls.contains("javascript:native_video_loaded('video-main')"));
        bridge.showVideoAd();
        // The rewarded call carries more arguments after the unit id, so only its start is
        // matched.
        await(() -> pageCalls.stream().anyMatch(call -> call.startsWith("javascript:native_video_rewarded('video-main'")));
        bridge.closeWebView();
        // closeWebView must finish the activity itself.
        assertTrue(activity.isFinishing());
    }

    /** A page's link to an app that is not installed, on a device without a store app, leaves the screen open. */
    @Test
    public void linkToMissingAppKeepsScreen() throws Exception {
        TnkEventActivity activity = start(host());
        WebView webView = webViewOf(activity);
        // checkActivities(true) makes startActivity throw when nothing resolves the Intent, as on
        // a device that has neither the target app nor a store.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "intent://open#Intent;scheme=sampleapp;package=com.example.notinstalled;end"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void refusedInitializationShowsAlertDialog() throws Exception {
        Activity host = host();
        // The metadata is changed before the screen starts, so the screen's initialize reads the
        // wrong secret.
        shadowOf(host.getPackageManager()).getInternalMutablePackageInfo(host.getPackageName())
                .applicationInfo.metaData.putString("drariria_media_secret", "not-the-secret"); // the server refuses the signature
        TnkEventActivity activity = start(host);
        // Polls the fragment manager by the dialog's tag until the dialog has been added, then
        // returns it so its text can be checked against the fixed failure message.
        TnkEventAlertDialog dialog = await(() -> (TnkEventAlertDialog) activity.getSupportFragmentManager().findFragmentByTag("tnk_event_alert_dialog"));
        assertEquals("광고 초기화에 실패했습니다.\n잠시 후 다시 시도해주세요.", dialog.getMessage());
    }
}
