/*
 * The example host app (README "Start"): one Activity doing a host's part. It initializes the SDK
 * with its manifest meta-data keys (drariria_media_id, drariria_media_secret, drariria_sub_domain)
 * or with the extras media_id and media_secret (older key overload), then sets the user (extra
 * user_id, else example-user); with the extra leave_init it leaves that to the screen it opens.
 * Its public methods are the host's buttons (ads, offerwall, event screens, Flutter plug-ins); it
 * prints each answer and each listener callback.
 */
package host;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cynovel.offerwall.flutter_dt.FlutterDTPlugin;
import com.drariria.luckyevent.tnk.TnkEventActivity;
import com.fendabex.drariria.DraririaError;
import com.fendabex.drariria.DraririaSdk;
import com.fendabex.drariria.core.adevent.act.AdEventActivity;
import com.fendabex.drariria.interstitial.InterstitialAdListener;
import com.fendabex.drariria.listener.DraririaInitializeListener;
import com.fendabex.drariria.offerwall.OfferwallAdListener;
import com.fendabex.drariria.reward.RewardItem;
import com.fendabex.drariria.reward.RewardedVideoAdListener;
import com.fendabex.drariria.rewardedinterstitial.RewardedInterstitialAdShowListener;
import com.ixleren.offerwall.flutter_adpopcorn.FlutterAdpopcornPlugin;

import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.concurrent.CopyOnWriteArrayList;

import io.flutter.standin.PluginHost;

/**
 * Acts as the single listener for four ad kinds and drives the SDK's singleton ad instances. Each
 * show method first registers this Activity as the listener, then loads or preloads, and the
 * matching loaded callback shows the ad when the showOnLoad flag is set. onCreate sets the user
 * only after a successful initialize answer. Every message passes through print, which appends to
 * the shared PRINTED list that the runner polls, so the exact prefixes printed here are what its
 * waits match on.
 */
public class HostActivity extends Activity implements RewardedVideoAdListener, InterstitialAdListener,
        RewardedInterstitialAdShowListener, OfferwallAdListener {
    /**
     * The units printStatus asks about; the runner waits for UNITS.length status lines, so adding
     * a unit here raises that count too.
     */
    public static final String[] UNITS = {"video-main", "offerwall-main"};
    /** What the Activity printed, in order. */
    public static final List<String> PRINTED = new CopyOnWriteArrayList<>();
    /**
     * Set by a show request that has to wait for a load and cleared by the loaded callback before
     * it shows. It is one flag for all three ad kinds, so whichever loaded callback arrives first
     * consumes it.
     */
    private boolean showOnLoad;
    /**
     * Kept in a field because the show can happen later, from onRewardedInterstitialAdLoaded,
     * which reads it through the private showRewardedInterstitial.
     */
    private boolean riPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With leave_init neither initialize nor setUserId runs here, so no onInitialized line is
        // printed.
        if (getIntent().getBooleanExtra("leave_init", false)) {
            return; // a host that leaves initializing to the screen it opens (the lucky event screen)
        }
        // The fallback applies only when the extra is absent; an extra that is present is used as
        // given.
        String user = getIntent().hasExtra("user_id") ? getIntent().getStringExtra("user_id") : "example-user";
        // The user id is set only on a successful answer; a failed one prints just
        // onInitialized(false).
        DraririaInitializeListener listener = success -> {
            print("onInitialized(" + success + ")");
            if (success) {
                DraririaSdk.setUserId(user);
                print("setUserId(" + user + "); isInitialize() = " + DraririaSdk.isInitialize());
            }
        };
        // Whether media_secret is present picks the overload: without it the two-argument
        // initialize is called, and with it media_id is passed as given, even if absent.
        String secret = getIntent().getStringExtra("media_secret");
        if (secret == null) {
            DraririaSdk.initialize(this, listener);
        } else {
            DraririaSdk.initialize(this, getIntent().getStringExtra("media_id"), secret, listener);
        }
    }

    /**
     * Status answers come through callbacks, possibly after this method returns, so the version
     * lines may print first; the runner waits by counting getUnitStatus lines.
     */
    public void printStatus() {
        for (String unit : UNITS) {
            // Prints the error when one is given, otherwise the status.
            DraririaSdk.getUnitStatus(unit, (error, status) ->
                    print("getUnitStatus(" + unit + ") = " + (error != null ? error : status)));
        }
        print("getSDKVersion() = " + DraririaSdk.getSDKVersion());
        print("getNetworksVersions() = " + DraririaSdk.getNetworksVersions());
    }

    /** Loads the unit and shows it once loaded. */
    public void showRewardedVideo(String unit) {
        // Set before load, so a loaded callback that runs during load still finds it.
        showOnLoad = true;
        // The listener is attached before load so that the loaded callback reaches this Activity.
        DraririaSdk.getRewardedVideoAdInstance(this).setRewardedVideoAdListener(this);
        DraririaSdk.getRewardedVideoAdInstance(this).load(unit);
    }

    public void showInterstitial(String unit) {
        showOnLoad = true;
        DraririaSdk.getInterstitialAdInstance(this).setInterstitialAdListener(this);
        DraririaSdk.getInterstitialAdInstance(this).load(unit);
    }

    /**
     * An already loaded unit is shown at once; otherwise it is preloaded and shown from
     * onRewardedInterstitialAdLoaded. Example: a first call on a cold unit with popup false
     * preloads, and the loaded callback then calls show(unit).
     */
    public void showRewardedInterstitial(String unit, boolean popup) {
        riPopup = popup;
        DraririaSdk.getRewardedInterstitialAdInstance(this).setRewardedInterstitialAdListener(this);
        if (DraririaSdk.getRewardedInterstitialAdInstance(this).isLoaded(unit)) {
            showRewardedInterstitial(unit);
        } else {
            showOnLoad = true;
            // preloadUnit takes an array, so the single unit is wrapped in one.
            DraririaSdk.getRewardedInterstitialAdInstance(this).preloadUnit(new String[]{unit});
        }
    }

    /**
     * The line is printed before the call, so it appears even when the show then fails.
     */
    private void showRewardedInterstitial(String unit) {
        print(riPopup ? "showWithPopup(" + unit + ")" : "show(" + unit + ")");
        if (riPopup) {
            DraririaSdk.getRewardedInterstitialAdInstance(this).showWithPopup(unit);
        } else {
            DraririaSdk.getRewardedInterstitialAdInstance(this).show(unit);
        }
    }

    public void openOfferwall(String unit) {
        DraririaSdk.getOfferwallAdInstance(this).setOfferwallAdListener(this);
        // The return value of show is printed directly; an empty array is passed as its last
        // argument.
        print("show(" + unit + ") = " + DraririaSdk.getOfferwallAdInstance(this).show(this, unit, new String[0]));
    }

    public void openAdEvent(String landingUrl) {
        // The sid, aei and rui extras are fixed values; only landingUrl comes from the caller.
        startActivity(new Intent(this, AdEventActivity.class).putExtra("sid", "example-session")
                .putExtra("aei", "example-event").putExtra("rui", "example-user").putExtra("landingUrl", landingUrl));
    }

    public void openLuckyEvent(String url) {
        // The screen is started through its own companion method rather than through an Intent
        // built here.
        TnkEventActivity.Companion.startActivity(this, url);
    }

    /** Drives both Flutter plug-ins through the stand-in engine host, as the Dart side would. */
    public void runFlutterPlugins() {
        // Both plug-ins are added before any call, since each call names a channel to be handled.
        PluginHost flutter = new PluginHost(this);
        flutter.add(new FlutterDTPlugin());
        flutter.add(new FlutterAdpopcornPlugin());
        // Arguments are immutable Map.of maps; the calls below without arguments pass null.
        call(flutter, "flutter_dt", "initAndSetUserId", Map.of("appId", "1", "securityToken", "t", "userId", "example-user"));
        call(flutter, "flutter_dt", "showOfferWall", null);
        call(flutter, "flutter_adpopcorn", "setUserId", Map.of("userId", "example-user"));
        call(flutter, "flutter_adpopcorn", "openOfferWall", null);
        // Printed once, after all four calls.
        print("sent to Dart: " + flutter.sentToDart);
    }

    private static void call(PluginHost flutter, String channel, String method, Object args) {
        // Prints as channel.method -> result, with the value the host returned for the call.
        print(channel + "." + method + " -> " + flutter.call(channel, method, args));
    }

    @Override public void onRewardedVideoAdLoaded(String unitId) {
        on("onRewardedVideoAdLoaded", unitId);
        // Shows only when a show request is pending; any other load is just printed.
        if (showOnLoad) {
            showOnLoad = false;
            // Rewarded video uses the no-argument show, unlike the interstitial, whose show takes
            // the Activity.
            print("show() = " + DraririaSdk.getRewardedVideoAdInstance(this).show());
        }
    }
    @Override public void onRewardedVideoAdFailedToLoad(String unitId, DraririaError e) { on("onRewardedVideoAdFailedToLoad", unitId, e); }
    @Override public void onRewardedVideoAdOpened(String unitId) { on("onRewardedVideoAdOpened", unitId); }
    @Override public void onRewarded(String unitId, RewardItem item) { on("onRewarded", unitId, item); }
    @Override public void onRewardedVideoAdClosed(String unitId) { on("onRewardedVideoAdClosed", unitId); }
    @Override public void onRewardedVideoAdFailedToShow(String unitId, DraririaError e) { on("onRewardedVideoAdFailedToShow", unitId, e); }

    /**
     * This callback carries no unit id, so the printed line is just onInterstitialAdLoaded().
     */
    @Override public void onInterstitialAdLoaded() {
        on("onInterstitialAdLoaded");
        if (showOnLoad) {
            showOnLoad = false;
            print("show(activity) = " + DraririaSdk.getInterstitialAdInstance(this).show(this));
        }
    }
    /**
     * No unit id here either, so the line is onInterstitialAdFailedToLoad(error N) with the
     * error's code.
     */
    @Override public void onInterstitialAdFailedToLoad(DraririaError e) { on("onInterstitialAdFailedToLoad", e); }
    @Override public void onInterstitialAdOpened(String unitId) { on("onInterstitialAdOpened", unitId); }
    @Override public void onInterstitialAdClosed(String unitId) { on("onInterstitialAdClosed", unitId); }
    @Override public void onInterstitialAdFailedToShow(String unitId, DraririaError e) { on("onInterstitialAdFailedToShow", unitId, e); }

    @Override public void onRewardedInterstitialAdLoaded(String unitId) {
        on("onRewardedInterstitialAdLoaded", unitId);
        if (showOnLoad) {
            showOnLoad = false;
            // Uses the unit id from this callback together with the popup choice saved in riPopup.
            showRewardedInterstitial(unitId);
        }
    }
    @Override public void onRewardedInterstitialAdFailedToLoad(String unitId, DraririaError e) { on("onRewardedInterstitialAdFailedToLoad", unitId, e); }
    @Override public void onRewardedInterstitialAdOpened(String unitId) { on("onRewardedInterstitialAdOpened", unitId); }
    @Override public void onRewardedInterstitialAdFailedToShow(String unitId, DraririaError e) { on("onRewardedInterstitialAdFailedToShow", unitId, e); }
    @Override public void onRewardedInterstitialAdClosed(String unitId) { on("onRewardedInterstitialAdClosed", unitId); }
    @Override public void onRewardedInterstitialAdRewarded(String unitId, RewardItem item) { on("onRewardedInterstitialAdRewarded", unitId, item); }
    @Override public void onRewardedInterstitialAdSkipped(String unitId) { on("onRewardedInterstitialAdSkipped", unitId); }

    @Override public void onOfferwallAdOpened(String unitId) { on("onOfferwallAdOpened", unitId); }
    @Override public void onOfferwallAdClosed(String unitId) { on("onOfferwallAdClosed", unitId); }
    @Override public void onOfferwallAdFailedToShow(String unitId, DraririaError e) { on("onOfferwallAdFailedToShow", unitId, e); }

    /** Prints a callback with its arguments (an error as its code, a reward as amount and type). */
    private static void on(String callback, Object... args) {
        // StringJoiner wraps the arguments as callback(a, b); with no arguments the line is
        // callback().
        StringJoiner line = new StringJoiner(", ", callback + "(", ")");
        for (Object a : args) {
            // An error prints as error plus its code, a reward as amount then type, anything else
            // through String.valueOf, so a null prints as null. Example: onRewarded with unit
            // video-main and a reward of amount 10 and type coin prints onRewarded(video-main, 10
            // coin).
            line.add(a instanceof DraririaError ? "error " + ((DraririaError) a).getCode()
                    : a instanceof RewardItem ? ((RewardItem) a).getAmount() + " " + ((RewardItem) a).getType() : String.valueOf(a));
        }
        print(line.toString());
    }

    public static void print(String line) {
        // PRINTED is a copy-on-write list, so it can be iterated while callbacks on other threads
        // append to it.
        PRINTED.add(line);
        System.out.println("[example] " + line);
    }
}
