/*
 * Hosts a web page from the landingUrl extra in a WebView that can drive rewarded video ads
 * through a JavaScript bridge named DraririaBridge. The page calls rvLoadAndShow or adEventClose
 * on AdBridge. The activity, registered as the ad's listener, reports loads, failures, rewards and
 * closes back to the page by running the page functions rvLoadFail, rvShowFail, rvRewarded,
 * rvClosed and rvRewardedAfterApiCall. The loadInProgress flag is shared between the bridge and
 * the ad callbacks: the bridge sets it to reject overlapping requests, and the load, open and
 * failure callbacks clear it. AdWebViewClient reports page views and load errors to
 * AnalyticsTracker.
 */
package com.fendabex.drariria.core.adevent.act;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import com.fendabex.drariria.DraririaError;
import com.fendabex.drariria.core.DraririaCore;
import com.fendabex.drariria.core.dialog.ErrorDialog;
import com.fendabex.drariria.core.util2.Logger;
import com.fendabex.drariria.core.reward.RewardedVideoAdImpl;
import com.fendabex.drariria.core.report.AnalyticsTracker;
import com.fendabex.drariria.reward.RewardItem;
import com.fendabex.drariria.reward.RewardedVideoAd;
import com.fendabex.drariria.reward.RewardedVideoAdListener;
import com.fendabex.drariria.util.ResId;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AdEventActivity extends AppCompatActivity implements RewardedVideoAdListener, RewardedVideoAdImpl.AdEventListener {

    private RewardedVideoAdImpl rewardedVideoAd;
    private View loadingView;
    private WebView webView;

    private String sessionId = "";
    private String adEventId = "";
    private String rewardUserId = "";
    private String clientDeviceId = "";
    private String landingUrl = "";
    private String unitId = "";

    /**
     * Set by rvLoadAndShow and cleared by the loaded, opened and both failure callbacks. While it
     * is true, further rvLoadAndShow calls are reported as duplicates and ignored.
     */
    private boolean loadInProgress = false;
    private boolean closing = false;

    private AdBridge bridge;

    @Override
    public void onCreate (Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(ResId.getLayoutId(getApplication(), "nps_activity_adevent"));
        loadingView = findViewById(ResId.getId(this, "layout_adevent_loading"));

        // Registers a back callback that does nothing, so the back button cannot leave the screen;
        // the page must call adEventClose.
        blockBackPress();

        // Order matters here: the extras must be read and the ad obtained before setupWebView,
        // because AdBridge is built from rewardedVideoAd and the ids, and the URL load uses the
        // extras.
        readIntentExtras();
        setupRewardedAd();
        setupWebView();
    }

    @Override
    public void onDestroy ()
    {
        super.onDestroy();
        // Detaches this activity from the ad object obtained from the core singleton, so that
        // object no longer holds this activity as its listener.
        if (rewardedVideoAd != null)
        {
            rewardedVideoAd.setAdListener((RewardedVideoAdListener) null);
            rewardedVideoAd.setAdEventListener((RewardedVideoAdImpl.AdEventListener) null);
        }
    }

    private void readIntentExtras()
    {
        Intent intent = getIntent();
        if (intent != null)
        {
            // getStringExtra returns null for a missing key, which replaces the empty-string
            // defaults; those nulls then flow into the request parameters and bridge.
            sessionId = intent.getStringExtra("sid");
            adEventId = intent.getStringExtra("aei");
            rewardUserId = intent.getStringExtra("rui");
            landingUrl = intent.getStringExtra("landingUrl");
        }
    }

    private void blockBackPress()
    {
        OnBackPressedCallback callback = new OnBackPressedCallback(true)
        {
            @Override
            public void handleOnBackPressed ()
            {
            }
        };

        getOnBackPressedDispatcher().addCallback(this, callback);
    }

    private void setupRewardedAd()
    {
        // The cast assumes the core hands back a RewardedVideoAdImpl, because AdEventListener
        // callbacks and setters such as setAdEventId exist only on that type.
        rewardedVideoAd = (RewardedVideoAdImpl) DraririaCore.getInstance().getRewardedVideoAd(this);
        rewardedVideoAd.setAdListener((RewardedVideoAdListener) this);
        rewardedVideoAd.setAdEventListener((RewardedVideoAdImpl.AdEventListener) this);
    }

    private void setupWebView()
    {
        webView = findViewById(com.fendabex.drariria.sdk.R.id.adevent_webView);

        // Remote debugging of the page is turned on only when the app is built debuggable.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        bridge = new AdBridge(rewardedVideoAd, adEventId, rewardUserId);
        webView.addJavascriptInterface(bridge, "DraririaBridge");

        AdWebViewClient webViewClient = new AdWebViewClient(this, adEventId);
        webView.setWebViewClient(webViewClient);

        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        // The map from buildRequestParams is sent as extra HTTP request headers with the landing
        // page request. loadUrl returns before the page loads, so the loading view is hidden right
        // away rather than after the page finishes.
        webView.loadUrl(landingUrl, buildRequestParams());

        loadingView.setVisibility(View.INVISIBLE);
    }

    /**
     * Static, so it reaches the activity only through the field passed in. The value it stores and
     * reports as unitId is the ad event id supplied by setupWebView.
     */
    public static class AdWebViewClient extends WebViewClient
    {
        private final Activity activity;
        private String unitId;
        private boolean firstPageLoad = true;

        public AdWebViewClient (Activity activity, String unitId)
        {
            super();
            this.activity = activity;
            this.unitId = unitId;
        }

        @Override
        public boolean shouldOverrideUrlLoading (WebView view, WebResourceRequest request)
        {
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageStarted (WebView view, String url, Bitmap favicon)
        {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished (WebView view, String url)
        {
            super.onPageFinished(view, url);
            CookieManager.getInstance().flush();
            // After the first finished page, later errors no longer show the error dialog and are
            // only reported.
            firstPageLoad = false;
            sendViewEvent();
        }

        @Override
        public void onReceivedError (WebView view, WebResourceRequest request, WebResourceError error)
        {
            super.onReceivedError(view, request, error);
            // The dialog appears only when the top-level document fails before any page has
            // finished; sub-resource failures and later errors are only sent as adEventFail
            // events. noNetwork is true only when both the error code is a host lookup failure and
            // the description is exactly net::ERR_INTERNET_DISCONNECTED.
            if (firstPageLoad && request.isForMainFrame())
            {
                boolean noNetwork = error.getErrorCode() == ERROR_HOST_LOOKUP;
                noNetwork = noNetwork && error.getDescription().equals("net::ERR_INTERNET_DISCONNECTED");
                ErrorDialog.show(activity, noNetwork);
                sendFailEvent("Failed to load url");
            }
            else
            {
                sendFailEvent(String.valueOf(error.getDescription()));
            }
        }

        @Override
        public void onReceivedHttpError (WebView view, WebResourceRequest request, WebResourceResponse errorResponse)
        {
            super.onReceivedHttpError(view, request, errorResponse);
            if (firstPageLoad && request.isForMainFrame())
            {
                ErrorDialog.show(activity, false);
                // For example, a 404 on the first main-frame load sends "Failed to load url
                // (404)", while the same status later or on a sub-resource sends
                // "onReceivedHttpError (404)".
                sendFailEvent(String.format(Locale.getDefault(), "Failed to load url (%d)", errorResponse.getStatusCode()));
            }
            else
            {
                sendFailEvent(String.format(Locale.getDefault(), "onReceivedHttpError (%d)", errorResponse.getStatusCode()));
            }
        }

        private void sendFailEvent(String desc)
        {
            Bundle params = new Bundle();
            params.putString("unitId", unitId);
            params.putString("desc", desc);
            params.putString("userId", DraririaCore.getInstance().getUserId());
            AnalyticsTracker.getInstance().sendEvent("adEventFail", params);
        }

        private void sendViewEvent()
        {
            Bundle params = new Bundle();
            params.putString("unitId", unitId);
            params.putString("userId", DraririaCore.getInstance().getUserId());
            AnalyticsTracker.getInstance().sendEvent("adEventView", params);
        }
    }

    public class AdBridge
    {
        private final RewardedVideoAdImpl rewardedAd;
        String rewardTarget = "";
        String adEventId = "";
        private String rewardUserId;

        public AdBridge (RewardedVideoAd rewardedAd, String adEventId, String rewardUserId)
        {
            this.rewardedAd = (RewardedVideoAdImpl) rewardedAd;
            this.adEventId = adEventId;
            this.rewardUserId = rewardUserId;
            configureBridge();
        }

        /**
         * When the core is not initialized, an error dialog is shown, but the ad still receives
         * the event and user ids.
         */
        private void configureBridge()
        {
            if (DraririaCore.getInstance().isInitialized() == false)
            {
                ErrorDialog.show(AdEventActivity.this, false);
            }
            rewardedAd.setAdEventId(adEventId);
            rewardedAd.setRewardUserId(rewardUserId);
        }

        @JavascriptInterface public void adEventClose()
        {
            Logger.debug("Android.adEventClose");

            // finish() only schedules the close and isFinishing() stays true afterward, so a
            // second call reports a duplicate even though closing is reset right after finish().
            if(AdEventActivity.this.isClosing() || AdEventActivity.this.isFinishing())
            {
                reportDuplicate();
            }
            else
            {
                AdEventActivity.this.setClosing(true);
                AdEventActivity.this.finish();
                AdEventActivity.this.setClosing(false);
            }
        }

        @JavascriptInterface public void rvLoadAndShow(String unitId, String rvti)
        {
            Logger.debug("Android.rvLoadAndShow" + " => unitId: " + unitId + ", rvti : " + rvti);

            // A request made while a load or show is still pending is reported and dropped before
            // the reward target is changed.
            if(AdEventActivity.this.isLoadInProgress())
            {
                reportDuplicate();
                return;
            }

            AdEventActivity.this.setLoadInProgress(true);

            setRewardTarget(rvti);
            runOnUiThread(() -> showOrLoad(unitId));
        }

        /**
         * An ad already loaded for this unit is shown at once. Otherwise a load starts, and
         * onRewardedVideoAdLoaded shows it when it arrives. The loading view stays visible until a
         * loaded, opened or failure callback hides it.
         */
        private void showOrLoad (String unitId)
        {
            AdEventActivity.this.getLoadingView().setVisibility(View.VISIBLE);
            if (rewardedAd.isLoaded(unitId))
            {
                Logger.debug("isLoaded true => RV show " + unitId);
                rewardedAd.show();
            }
            else
            {
                Logger.debug("isLoaded false => RV load " + unitId);
                rewardedAd.load(unitId);
            }
        }

        private void setRewardTarget (String mediaType)
        {
            this.rewardTarget = mediaType;
            rewardedAd.setRewardTarget(rewardTarget);
        }

        /**
         * The ad event id is sent under the unitId key, matching the fail and view events from
         * AdWebViewClient.
         */
        private void reportDuplicate()
        {
            Bundle bundle = new Bundle();
            bundle.putString("unitId", adEventId);
            bundle.putString("desc", "Request are Duplicated");
            bundle.putString("userId", DraririaCore.getInstance().getUserId());
            AnalyticsTracker.getInstance().sendEvent("adEventNonFail", bundle);
        }
    }

    @Override
    public void onRewardedVideoAdLoaded (String unitId)
    {
        // A load always leads straight to show(). The flag is cleared here and again in
        // onRewardedVideoAdOpened.
        loadInProgress = false;
        loadingView.setVisibility(View.INVISIBLE);
        rewardedVideoAd.show();
    }

    @Override
    public void onRewardedVideoAdOpened (String unitId)
    {
        loadInProgress = false;
        loadingView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onRewardedVideoAdFailedToLoad (String unitId, DraririaError error)
    {
        loadInProgress = false;
        loadingView.setVisibility(View.INVISIBLE);
        notifyLoadFailed(error);
    }

    @Override
    public void onRewardedVideoAdFailedToShow (String unitId, DraririaError error)
    {
        loadInProgress = false;
        loadingView.setVisibility(View.INVISIBLE);
        sendShowFailed(error);
    }

    @Override
    public void onRewardedVideoAdClosed (String unitId)
    {
        sendRewardedClosed();
    }

    @Override
    public void onRewarded (String unitId, RewardItem rewardItem)
    {
        sendRewarded(rewardItem.getAmount(), rewardItem.getType());
    }

    private void notifyLoadFailed (DraririaError error)
    {
        Logger.debug("send rvLoadFail(" + adEventId + "," + unitId + "," + error.getCode() + "," + error.getDescription() + ")");

        // adEventId and unitId go into the script unescaped, while the description passes through
        // escapeJs because it is free text inside single quotes.
        webView.evaluateJavascript(String.format(Locale.getDefault(), "javascript:rvLoadFail('%s','%s',%d,'%s')", adEventId, unitId, error.getCode(), escapeJs(error.getDescription())), null);
    }

    private void sendShowFailed (DraririaError error)
    {
        Logger.debug("send rvShowFail(" + adEventId + "," + unitId + "," + error.getCode() + "," + error.getDescription() + ")");

        webView.evaluateJavascript(String.format(Locale.getDefault(), "javascript:rvShowFail('%s','%s',%d,'%s')", adEventId, unitId, error.getCode(), escapeJs(error.getDescription())), null);
    }

    /**
     * String.valueOf turns null into the text null. Backslashes are escaped first so the escapes
     * added later are not doubled; for example, it's becomes it\'s and a newline becomes \n.
     */
    private static String escapeJs (String value)
    {
        return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    private void sendRewarded(long amount, String type)
    {
        Logger.debug("send rvRewarded(" + adEventId + "," + unitId + "," + amount + "," + type + ")");
        webView.evaluateJavascript(String.format(Locale.getDefault(), "javascript:rvRewarded('%s','%s',%d,'%s')", adEventId, unitId, amount, escapeJs(type)), null);
    }

    private void sendRewardedClosed()
    {
        Logger.debug("send rvClosed(" + adEventId + "," + unitId + ")");
        webView.evaluateJavascript(String.format(Locale.getDefault(), "javascript:rvClosed('%s','%s')", adEventId, unitId), null);
    }

    /**
     * Called by the ad implementation through AdEventListener. The value is stored for the unit id
     * sent in every later page callback and stays empty until first set.
     */
    @Override public void setUnitId (String unitId)
    {
        this.unitId = unitId;
    }

    @Override public void onRewardedAfterApiCall (String errMsg, int errPhase, int errorCode, String noFillTime)
    {
        sendRewardedAfterApiCall(errMsg, errPhase, errorCode, noFillTime);
    }

    private void sendRewardedAfterApiCall (String errMsg, int errPhase, int errorCode, String noFillTime)
    {
        Logger.debug("send rvRewardedAfterApiCall(" + errMsg + "," + errPhase + "," + errorCode + "," + noFillTime + ")");
        // Only errMsg is escaped; noFillTime is placed in quotes as given, and errPhase and
        // errorCode are formatted as integers.
        webView.evaluateJavascript(String.format(Locale.getDefault(), "javascript:rvRewardedAfterApiCall('%s',%d,%d,'%s')", escapeJs(errMsg), errPhase, errorCode, noFillTime), null);
    }

    private Map<String, String> buildRequestParams()
    {
        Map<String, String> params = new HashMap<>();
        params.put("sid", sessionId);
        params.put("aei", adEventId);
        params.put("rui", rewardUserId);
        // The client key is read from the core on each call and also stored in clientDeviceId.
        clientDeviceId = DraririaCore.getInstance().getClientKey();
        params.put("cd", clientDeviceId);

        return params;
    }

    private boolean isLoadInProgress ()
    {
        return loadInProgress;
    }

    /**
     * Returns the value just stored, so callers can set and test the flag in one expression.
     */
    private boolean setLoadInProgress (boolean loadInProgress)
    {
        this.loadInProgress = loadInProgress;
        return loadInProgress;
    }

    private boolean isClosing ()
    {
        return closing;
    }

    private boolean setClosing (boolean closing)
    {
        this.closing = closing;
        return closing;
    }

    private View getLoadingView ()
    {
        return loadingView;
    }
}
