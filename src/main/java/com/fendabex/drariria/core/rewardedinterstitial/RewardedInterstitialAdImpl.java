/*
 * Loads and shows rewarded interstitial ads by mediating across ad network adapters, one unit at a
 * time. A load request is posted to the main thread and waits for the core's media setup. It then
 * fetches media info once and queues unit ids in pendingUnitIds. loadUnitInfo fetches each unit's
 * instance lists, and loadNextNetwork feeds them through loadAdapter one instance at a time,
 * waterfall instances before bidding ones. Adapter callbacks (onLoaded, onFailedToLoad, the
 * initialization callbacks) either continue that chain or end the unit through finishLoad or
 * reportLoadFailure, which start the next pending unit. Showing resets showRequestOrder and walks
 * the sorted loaded instances until one opens or all have failed; every step shares the flags,
 * queues and maps held in the fields.
 */
package com.fendabex.drariria.core.rewardedinterstitial;

import helpers.HashCombiner;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;

import com.fendabex.drariria.DraririaDescription;
import com.fendabex.drariria.DraririaError;
import com.fendabex.drariria.DraririaNetworkResult;
import com.fendabex.drariria.core.AdapterLoader;
import com.fendabex.drariria.core.AdapterVersionCheck.AdapterVersionException;
import com.fendabex.drariria.core.DraririaCore;
import com.fendabex.drariria.core.model.RewardedInterstitialMediaInfo;
import com.fendabex.drariria.core.model.RewardedInterstitialUnitInfo;
import com.fendabex.drariria.core.popup.PopupDialog;
import com.fendabex.drariria.core.report.AnalyticsTracker;
import com.fendabex.drariria.core.session.SessionClient;
import com.fendabex.drariria.core.transaction.TransactionQueue;
import com.fendabex.drariria.core.util2.Logger2;
import com.fendabex.drariria.core.util2.MemoryUtil;
import com.fendabex.drariria.core.util2.NetworkErrors;
import com.fendabex.drariria.mediation.IMediationAdapter;
import com.fendabex.drariria.mediation.rewardedinterstitial.IMediationRewardedInterstitialAdAdapter;
import com.fendabex.drariria.mediation.rewardedinterstitial.IMediationRewardedInterstitialAdListener;
import com.fendabex.drariria.model.IUnitStatus;
import com.fendabex.drariria.model.UnitStatus;
import com.fendabex.drariria.reward.RewardItem;
import com.fendabex.drariria.rewardedinterstitial.RewardedInterstitialAd;
import com.fendabex.drariria.rewardedinterstitial.RewardedInterstitialAdShowListener;
import com.fendabex.drariria.util.nrest.Callback;
import com.fendabex.drariria.util.nrest.Executor;
import com.fendabex.drariria.util.nrest.Response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;

/**
 * Methods and properties related to the advertisement display
 */
public class RewardedInterstitialAdImpl  implements RewardedInterstitialAd, IMediationRewardedInterstitialAdListener {

    /**
     * True while one unit's info request or network chain is running. loadUnitInfo sets it;
     * finishLoad, an exhausted loadNextNetwork, handleNoFill, notifyLoadFailWithDesc and the
     * dropped admob result in onLoaded clear it.
     */
    private boolean isLoading = false;
    /**
     * True from the moment a batch of unit ids is accepted until no ids remain pending;
     * enqueueUnits and startLoadAll reject any new batch while it is set.
     */
    private boolean loadInProgress = false;
    /**
     * Set synchronously in showWithMode before the show is posted, so a second show call right
     * after is rejected; close, show failure and popup cancel clear it.
     */
    private boolean isShowing = false;
    /**
     * Written only by setModeAndShow and read by showUnit to choose between the confirmation popup
     * and a direct show.
     */
    private PopupMode showMode = PopupMode.WITH_POPUP;
    /**
     * Becomes true once a unit with bidding instances is queued and is not cleared anywhere in
     * this class; pickNetworkMeta uses it to decide whether waterfall instances are ordered by
     * load order.
     */
    private boolean biddingEnabled = false;
    /**
     * The eCPM of the last waterfall instance handed to loadAdapter; loadNextNetwork writes it
     * into a bidding instance's priceFloor server parameter.
     */
    private double bidFloor = 0;
    /**
     * Fetched once by fetchMediaInfo and then reused; it supplies the load timeout seconds and,
     * for preloadAll, every unit id.
     */
    private RewardedInterstitialMediaInfo mediaInfo;
    /**
     * unitInfo is the unit info of the latest processUnitInfo response, i.e. the unit being
     * loaded; shownUnitInfo is set when an ad opens and cleared when it closes.
     */
    private RewardedInterstitialUnitInfo unitInfo, shownUnitInfo;
    /**
     * Network name to media-level network meta; instances whose network is missing here are
     * skipped, and networks whose adapter class fails to load are removed.
     */
    private Map mediaNetworks = new HashMap();
    /**
     * Adapters by name, cached after their first initialization and reused for later instances,
     * analytics and show.
     */
    private final Map adapters = new HashMap();
    /**
     * Unit id to the latest unit info received for it; its expired, viewed and load-timeout flags
     * steer the show checks and timeout tasks.
     */
    private Map unitInfoByUnitId = new HashMap();
    /**
     * Remaining waterfall instances of the unit being loaded; loadNextNetwork peeks the head and
     * loadAdapter polls it.
     */
    private final Queue waterfallQueue = new ConcurrentLinkedQueue();
    /**
     * Remaining bidding instances of the unit being loaded; they are tried only after the
     * waterfall queue is empty.
     */
    private final Queue biddingQueue = new ConcurrentLinkedQueue();
    /**
     * Unit ids waiting to load. A unit leaves this queue when its first instance is picked, so
     * during a network chain the head is usually the next unit to start.
     */
    private Queue pendingUnitIds = new ConcurrentLinkedQueue();
    /**
     * Unit id to an ArrayList of the instances that loaded, in load order; a key's presence is
     * what isUnitLoaded means by loaded.
     */
    private final Map loadedMetaByUnit = new HashMap();
    /**
     * Timestamp taken when a unit info request starts; processUnitInfo stores it in the unit info
     * so loadTime = now minus this value.
     */
    private long loadStartTime;
    /**
     * Waterfall plus bidding instance count of the latest unit info, reported as
     * load_totalInstanceCount.
     */
    private int totalInstanceCount;
    /**
     * Index into the sorted loaded list of the next instance to show; reset to 0 per show and
     * incremented each time an instance is handed to an adapter.
     */
    private int showRequestOrder;
    private static RewardedInterstitialAdImpl instance;
    /**
     * Guards only the listener assignment in setRewardedInterstitialAdListener.
     */
    private final Object lock = new Object();
    /**
     * Countdown started before an adapter load when its network has a nonzero latency setting;
     * when it finishes it calls latencyTimeoutListener.
     */
    private CountDownTimer latencyTimer;
    /**
     * While the latency timer runs and the network is admob, loadUnitInfo defers the next unit
     * instead of starting it.
     */
    private boolean latencyTimerRunning = false;
    private boolean latencyTimerExpired;
    /**
     * Whether the most recent loadRewardedInterstitial call was for the network named "admob".
     */
    private boolean isAdmobNetwork = false;
    /**
     * Passed to adapters for init and show, supplies the popup's fragment manager, and its class
     * name decides which destroyed activity triggers release.
     */
    private Activity activity;
    private Handler mainHandler;
    private Runnable networkTimeoutTask;
    private Runnable loadTimeoutTask;
    /**
     * No-op listener used when null is passed to setRewardedInterstitialAdListener; until that
     * setter is called adShowListener is null and every notify method skips the callback.
     */
    private RewardedInterstitialAdShowListener defaultShowListener;
    private RewardedInterstitialAdShowListener adShowListener;
    private LatencyTimeoutListener latencyTimeoutListener;

    /**
     * Callback fired by the latency timer's onFinish; the only implementation is built in
     * initLatencyListener.
     */
    public interface LatencyTimeoutListener {
        void onLatencyTimeout();
    }

    /**
     * Chooses whether showUnit asks for confirmation through a PopupDialog before handing the ad
     * to the adapter.
     */
    public enum PopupMode {
        WITH_POPUP,
        WITHOUT_POPUP
    }

    /**
     * RewardedInterstitialAd 생성자.
     *
     * @param activity Activity
     */
    public RewardedInterstitialAdImpl(Activity activity) {
        this.activity = activity;
        // Listener callbacks and most load and show steps are posted through this handler so they
        // run on the activity's main looper.
        mainHandler = new Handler(this.activity.getMainLooper());
        defaultShowListener = new RewardedInterstitialAdShowListener() {
            @Override
            public void onRewardedInterstitialAdLoaded(String unitId) {
            }

            @Override
            public void onRewardedInterstitialAdFailedToLoad(String unitId, DraririaError error) {
            }

            @Override
            public void onRewardedInterstitialAdOpened(String unitId) {
            }

            @Override
            public void onRewardedInterstitialAdFailedToShow(String unitId, DraririaError error) {
            }

            @Override
            public void onRewardedInterstitialAdClosed(String unitId) {
            }

            @Override
            public void onRewardedInterstitialAdSkipped(String unitId) {
            }

            @Override
            public void onRewardedInterstitialAdRewarded(String unitId, RewardItem item) {
            }
        };

        // Registered on the whole application, so destroy events from every activity arrive here
        // and must be filtered.
        Application app = this.activity.getApplication();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                try {
                    // Matches by class name, so destroying any activity of the same class as the
                    // one given to the constructor releases the adapters, not only that instance.
                    if (activity == null || !activity.getClass().getName().equals(RewardedInterstitialAdImpl.this.activity.getClass().getName())) {
                        return;
                    }
                    release();
                } catch (Throwable th) {
                    Logger2.error("Error occurred when call adapter.onDestroy : " + th);
                }
            }
        });
    }

    @Override
    public void getUnitStatus(String unitId, IUnitStatus callback) {
        // Asks the session service for the unit's status under the core's media id.
        Executor<UnitStatus> executor = SessionClient.getServiceInstance()
                .getRewardedInterstitialUnitStatus(unitId, DraririaCore.getInstance().getMediaId());
        SessionClient.getInstance().execute(executor, new Callback<UnitStatus>() {
            @Override
            public void onResponse(Executor<UnitStatus> executor,
                                   Response<UnitStatus> response) {
                // A successful response passes its body with a null error; a non-success response
                // yields INVALID_REQUEST with an empty UnitStatus.
                if (response.isSuccessful()) {
                    UnitStatus unitStatus = response.body();
                    if (callback != null) {
                        callback.onResult(null, unitStatus);
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(DraririaError.INVALID_REQUEST, new UnitStatus());
                    }
                }
            }

            @Override
            public void onFailure(Executor<UnitStatus> executor, Throwable t) {
                // A transport failure yields NETWORK_ERROR with an empty UnitStatus; a null
                // callback is simply skipped.
                if (callback != null) {
                    callback.onResult(DraririaError.NETWORK_ERROR, new UnitStatus());
                }
            }
        });
    }

    @Override
    public boolean isLoaded(String unitId) {
        // Null or empty ids are never loaded.
        if (TextUtils.isEmpty(unitId)) {
            return false;
        }
        // A unit counts as loaded once at least one instance has been recorded for it, even if
        // other instances failed.
        return isUnitLoaded(unitId);
    }

    @Override
    public void load(String unitId) {
        // A single id goes through the same batch path as preloadUnit, so it is refused while
        // another batch is loading.
        preloadUnit(new String[]{unitId});
    }

    @Override
    public void onAdClicked(String unitId, final RewardedInterstitialUnitInfo.NetworkMeta networkMeta) {
        // The adapter is looked up only for the debug log; the analytics event is sent even if
        // none is cached.
        IMediationAdapter adapter = (IMediationRewardedInterstitialAdAdapter) adapters.get(networkMeta.getNetworkName());
        if (adapter != null) {
            Logger2.debug("onClicked: " + unitId + ", " + adapter.getName());
        }

        Bundle bundle = fillBundle(new Bundle(), networkMeta);
        bundle.putInt("load_requestOrder", networkMeta.getLoadOrder());
        bundle.putInt("load_totalInstanceCount", totalInstanceCount);
        AnalyticsTracker.getInstance().track("riClicked", bundle);
    }

    @Override
    public void onAdClosed(String unitId, final RewardedInterstitialUnitInfo.NetworkMeta networkMeta) {
        // Removing the loaded list means the unit must load again before it can be shown again.
        isShowing = false;
        shownUnitInfo = null;
        loadedMetaByUnit.remove(unitId);

        IMediationAdapter adapter = (IMediationRewardedInterstitialAdAdapter) adapters.get(networkMeta.getNetworkName());
        if (adapter != null) {
            Logger2.debug("onAdClosed: " + unitId + ", " + adapter.getName());
        }

        // The close callback reaches the app on the main thread after the state above is cleared.
        mainHandler.post(() -> notifyClosedInstance(unitId));
    }

    @Override
    public void onAdFailedToShow(String unitId, final RewardedInterstitialUnitInfo.NetworkMeta networkMeta, DraririaError error, Bundle bundle) {
        // networkMeta is null when showUnit found no instance; the bidding details are added only
        // when it is known.
        if (networkMeta != null) {
            bundle.putInt("show_requestOrder", showRequestOrder);
            bundle.putInt("show_totalInstanceCount", loadedMetaByUnit.get(unitId) != null ? ((ArrayList) loadedMetaByUnit.get(unitId)).size() : 0);
            bundle.putBoolean("isBidding", networkMeta.isBidding());
            if (networkMeta.isBidding() && networkMeta.getBiddingInfo() != null) {
                // priceFloor is the string loadNextNetwork stored from bidFloor, parsed back to a
                // double for analytics.
                String priceFloor = networkMeta.getServerParameters().get("priceFloor");
                if (priceFloor != null) {
                    bundle.putDouble("priceFloor", Double.parseDouble(priceFloor));
                }
                for (Map.Entry<String, Object> e : networkMeta.getBiddingInfo().entrySet()) {
                    // bid_network_revenue is cast to double, so the bidding info must hold a
                    // Double under that key; other entries are stored as strings.
                    if (e.getKey().equals("bid_network_revenue")) {
                        bundle.putDouble(e.getKey(), (double) e.getValue());
                    } else {
                        bundle.putString(e.getKey(), String.valueOf(e.getValue()));
                    }
                }
            }
        }
        // Retries with the next loaded instance while any are untried: with 3 loaded, a failure
        // after the first try leaves showRequestOrder 1 and 3 > 1, so index 1 is shown; after the
        // third failure 3 > 3 is false and the show fails.
        ArrayList metas = (ArrayList) loadedMetaByUnit.get(unitId);
        if (metas != null && metas.size() > this.showRequestOrder) {
            showUnit(unitId);
            return;
        }
        // All instances failed, so the failure is reported and notifyShowFail drops the loaded
        // list.
        notifyShowFail(unitId, error, fillBundle(bundle, networkMeta));
    }

    @Override
    public void onAdOpened(String unitId, RewardedInterstitialUnitInfo.NetworkMeta networkMeta) {
        IMediationAdapter adapter = (IMediationRewardedInterstitialAdAdapter) adapters.get(networkMeta.getNetworkName());
        if (adapter != null) {
            Logger2.debug("onAdOpened: " + unitId + ", " + adapter.getName());
        }

        Bundle bundle = fillBundle(new Bundle(), networkMeta);
        // The viewed flag set here later makes showWithMode refuse a pending reload of this unit
        // with SHOW_CALLED_BEFORE_LOAD.
        RewardedInterstitialUnitInfo targetInfo = (RewardedInterstitialUnitInfo) unitInfoByUnitId.get(unitId);

        if (targetInfo != null) {
            shownUnitInfo = targetInfo;
            shownUnitInfo.setViewed(true);
            unitInfoByUnitId.put(unitId, targetInfo);
            // getElapsedTime holds the load start timestamp, so loadTime measures from the start
            // of the unit's load to the open.
            bundle.putLong("loadTime", System.currentTimeMillis() - targetInfo.getElapsedTime());
        }

        bundle.putInt("load_requestOrder", networkMeta.getLoadOrder());
        bundle.putInt("load_totalInstanceCount", totalInstanceCount);
        bundle.putInt("show_requestOrder", showRequestOrder);
        bundle.putInt("show_totalInstanceCount", loadedMetaByUnit.get(unitId) != null ? ((ArrayList) loadedMetaByUnit.get(unitId)).size() : 0);
        AnalyticsTracker.getInstance().track("riView", bundle);
        // The opened callback is posted after the riView event is tracked.
        mainHandler.post(() -> notifyOpenedInstance(unitId));
    }

    @Override
    public void onFailedToLoad(final RewardedInterstitialUnitInfo.NetworkMeta networkMeta, DraririaError error, Bundle bundle) {
        // A result without an drariria trace id is only logged and does not advance the load.
        if (networkMeta.getDraririaTraceId() == null) {
            Logger2.error("onFailedToLoad: draririaTraceId is empty");
        } else {
            // Network-level failure details go into the adapter's bundle before riNetworkLoad is
            // tracked.
            Bundle fillNetworkMetaBundle = fillBundle(bundle, networkMeta);
            fillNetworkMetaBundle.putInt("load_requestOrder", networkMeta.getLoadOrder());
            fillNetworkMetaBundle.putInt("load_totalInstanceCount", totalInstanceCount);
            fillNetworkMetaBundle.putLong("networkTime", networkMeta.getElapsedTime());
            if (networkMeta.isBidding()) {
                if (networkMeta.getBiddingInfo() != null) {
                    for (Map.Entry<String, Object> e : networkMeta.getBiddingInfo().entrySet()) {
                        if (e.getKey().equals("bid_network_revenue")) {
                            fillNetworkMetaBundle.putDouble(e.getKey(), (double) e.getValue());
                        } else {
                            fillNetworkMetaBundle.putString(e.getKey(), String.valueOf(e.getValue()));
                        }
                    }
                }
                if (networkMeta.getServerParameters() != null) {
                    String priceFloor = networkMeta.getServerParameters().get("priceFloor");
                    if (priceFloor != null) {
                        fillNetworkMetaBundle.putDouble("priceFloor", Double.parseDouble(priceFloor));
                    }
                }
            }
            AnalyticsTracker.getInstance().track("riNetworkLoad", fillNetworkMetaBundle);
            // Read before any state change, so a unit whose load already timed out ends without a
            // listener callback.
            boolean isTimeOut = isLoadTimeout(networkMeta.getUnitId());
            RewardedInterstitialUnitInfo info = (RewardedInterstitialUnitInfo) unitInfoByUnitId.get(networkMeta.getUnitId());
            // Only results carrying the trace id of the unit's latest info (or arriving when no
            // info is known) move the load on; results from an older load of the same unit are
            // only tracked.
            if (info == null || networkMeta.getXb3TraceId().equals(info.getXb3TraceId())) {
                // The unit stays expired until a later instance loads; the network timeout task
                // and showWithMode both check this flag.
                setUnitExpired(networkMeta.getUnitId(), true);
                // A timeout result from the adapter also marks the instance, which fillBundle
                // reports as isTimeOut.
                if (fillNetworkMetaBundle.getInt("result") == DraririaNetworkResult.RESULT_TIME_OUT) {
                    networkMeta.setTimeout(true);
                }
                // If no instance of this unit has loaded yet, the remaining instances are tried.
                // Otherwise the queues are dropped and the unit's load ends here.
                if (networkMeta.isBidding()) {
                    if (loadedMetaByUnit.get(networkMeta.getUnitId()) == null) {
                        loadNextNetwork(networkMeta.getUnitId());
                    } else {
                        waterfallQueue.clear();
                        biddingQueue.clear();
                        finishLoad(networkMeta.getUnitId(), fillNetworkMetaBundle, isTimeOut);
                    }
                } else {
                    // A waterfall failure always moves on to the next instance, or to the bidding
                    // queue when the waterfall is empty.
                    loadNextNetwork(networkMeta.getUnitId());
                }
            }
        }
    }

    @Override
    public void onInitializationFailed(IMediationRewardedInterstitialAdAdapter adapter, DraririaError error, RewardedInterstitialUnitInfo.NetworkMeta networkMeta) {
        // Init failure counts like a load failure: the unit is marked expired and the next
        // instance is tried.
        Bundle bundle = fillBundle(new Bundle(), networkMeta);
        bundle.putLong("initializedTime", networkMeta.getElapsedTime());
        bundle.putInt("result", DraririaNetworkResult.RESULT_COMMON_FAIL);
        setUnitExpired(networkMeta.getUnitId(), true);
        bundle.putInt("load_totalInstanceCount", totalInstanceCount);
        bundle.putInt("load_requestOrder", networkMeta.getLoadOrder());
        AnalyticsTracker.getInstance().track("riNetworkInitialized", bundle);
        loadNextNetwork(networkMeta.getUnitId());
    }

    @Override
    public void onInitializationSucceeded(final IMediationRewardedInterstitialAdAdapter adapter, final RewardedInterstitialUnitInfo.NetworkMeta networkMeta) {
        // After the adapter reports init success, the instance loads through the same path a
        // pre-initialized adapter uses in loadAdapter.
        Bundle bundle = fillBundle(new Bundle(), networkMeta);
        bundle.putLong("initializedTime", networkMeta.getElapsedTime());
        bundle.putInt("result", DraririaNetworkResult.RESULT_SUCCESS);
        bundle.putInt("load_totalInstanceCount", totalInstanceCount);
        bundle.putInt("load_requestOrder", networkMeta.getLoadOrder());
        AnalyticsTracker.getInstance().track("riNetworkInitialized", bundle);
        loadRewardedInterstitial(networkMeta.getUnitId(), networkMeta, adapter);
    }

    @Override
    public void onLoaded(final RewardedInterstitialUnitInfo.NetworkMeta networkMeta) {
        // An admob result arriving after the unit's load timed out and the latency timer expired,
        // while another unit is now current, is dropped without recording the instance.
        if (isAdmobLoadTimeout(networkMeta) && !unitInfo.getAdUnitId().equals(networkMeta.getUnitId())) {
            isLoading = false;
            return;
        }
        // Loaded instances accumulate per unit; the list becomes the show order after
        // pickNetworkMeta sorts it.
        ArrayList metas = (ArrayList) loadedMetaByUnit.get(networkMeta.getUnitId());
        if (metas == null) {
            metas = new ArrayList();
        }

        boolean isTimeOut = isLoadTimeout(networkMeta.getUnitId());
        // A success clears the expired flag that earlier instance failures of this load may have
        // set.
        setUnitExpired(networkMeta.getUnitId(), false);
        metas.add(networkMeta);
        loadedMetaByUnit.put(networkMeta.getUnitId(), metas);

        // Passing null makes fillBundle create a new bundle.
        final Bundle bundle = fillBundle(null, networkMeta);
        RewardedInterstitialUnitInfo targetInfo = (RewardedInterstitialUnitInfo) unitInfoByUnitId.get(networkMeta.getUnitId());
        if (targetInfo != null) {
            bundle.putLong("loadTime", System.currentTimeMillis() - targetInfo.getElapsedTime());
            if (targetInfo.isLoadTimeout()) {
                bundle.putBoolean("isTimeOut", true);
            }
        }
        bundle.putLong("networkTime", networkMeta.getElapsedTime());
        bundle.putInt("load_requestOrder", networkMeta.getLoadOrder());
        bundle.putInt("load_totalInstanceCount", totalInstanceCount);
        if (networkMeta.isBidding()) {
            String priceFloor = networkMeta.getServerParameters().get("priceFloor");
            if (priceFloor != null) {
                bundle.putDouble("priceFloor", Double.parseDouble(priceFloor));
            }
            if (networkMeta.getBiddingInfo() != null) {
                for (Map.Entry<String, Object> e : networkMeta.getBiddingInfo().entrySet()) {
                    if (e.getKey().equals("bid_network_revenue")) {
                        bundle.putDouble(e.getKey(), (double) e.getValue());
                    } else {
                        bundle.putString(e.getKey(), String.valueOf(e.getValue()));
                    }
                }
            }
        }
        // A bidding success ends the unit, since bidding instances are tried last.
        if (networkMeta.isBidding()) {
            waterfallQueue.clear();
            biddingQueue.clear();
            finishLoad(networkMeta.getUnitId(), bundle, isTimeOut);
        } else if (!biddingQueue.isEmpty()) {
            waterfallQueue.clear();
            RewardedInterstitialUnitInfo.NetworkMeta peekNetworkMeta =
                    (RewardedInterstitialUnitInfo.NetworkMeta) biddingQueue.peek();
            if (peekNetworkMeta != null) {
                peekNetworkMeta.setUnitId(peekNetworkMeta.getUnitId());
                peekNetworkMeta.setLoadOrder(networkMeta.getLoadOrder() + 1);
                loadNextNetwork(networkMeta.getUnitId());
            }
        } else {
            // No bidding left, so the waterfall success ends the unit.
            waterfallQueue.clear();
            biddingQueue.clear();
            finishLoad(networkMeta.getUnitId(), bundle, isTimeOut);
        }
    }

    @Override
    public void onRewarded(String unitId, final RewardedInterstitialUnitInfo.NetworkMeta networkMeta, RewardItem rewardItem) {
        // The reward is built from the unit info's reward unit and amount; the rewardItem passed
        // by the adapter is not used.
        final RewardItem item = buildReward(unitId);
        Bundle bundle = fillBundle(new Bundle(), networkMeta);
        bundle.putInt("load_requestOrder", networkMeta.getLoadOrder());
        bundle.putInt("load_totalInstanceCount", totalInstanceCount);
        bundle.putInt("show_requestOrder", showRequestOrder);
        bundle.putInt("show_totalInstanceCount", loadedMetaByUnit.get(unitId) != null ? ((ArrayList) loadedMetaByUnit.get(unitId)).size() : 0);
        bundle.putString("rewardUnit", item.getType());
        bundle.putLong("rewardAmount", item.getAmount());
        if (networkMeta.isBidding() && networkMeta.getBiddingInfo() != null) {
            String priceFloor = networkMeta.getServerParameters().get("priceFloor");
            if (priceFloor != null) {
                bundle.putDouble("priceFloor", Double.parseDouble(priceFloor));
            }
            for (Map.Entry<String, Object> e : networkMeta.getBiddingInfo().entrySet()) {
                if (e.getKey().equals("bid_network_revenue")) {
                    bundle.putDouble(e.getKey(), (double) e.getValue());
                } else {
                    bundle.putString(e.getKey(), String.valueOf(e.getValue()));
                }
            }
        }
        AnalyticsTracker.getInstance().track("riRewarded", bundle);
        // The rewarded callback is posted to the main thread; the server calls below run whether
        // or not it has fired.
        mainHandler.post(() -> notifyRewardedListener(unitId, item));
        RewardedInterstitialUnitInfo targetInfo = (RewardedInterstitialUnitInfo) unitInfoByUnitId.get(unitId);
        // A client-side reward is sent only for instances flagged for it, and only when the unit
        // info holding the token is known. The drariria trace id goes in the userId position.
        if (networkMeta.isClientReward() && targetInfo != null) {
            sendClientSideReward(unitId, networkMeta.getNetworkName(), targetInfo.getToken(), networkMeta.getDraririaTraceId(), networkMeta.getInstanceName());
        }
        // A stats view is posted on every reward, whether or not a client-side reward was sent.
        sendStatsView(unitId, networkMeta);
    }

    @Override
    public void preloadAll() {
        try {
            // The work is posted to the main handler; only an exception from the post itself is
            // reported here, as INTERNAL_ERROR with no unit id.
            mainHandler.post(this::registerConfigListenerInstance);
        } catch (Throwable th) {
            Bundle bundle = new Bundle();
            bundle.putString("desc", DraririaDescription.DRARIRIA_LOAD_EXCEPTION + th.getLocalizedMessage());
            reportLoadFailure(null, DraririaError.INTERNAL_ERROR, bundle);
        }
    }

    @Override
    public void preloadUnit(final String[] unitIds) {
        try {
            mainHandler.post(() -> scheduleLoadInstance(unitIds));
        } catch (Throwable th) {
            Bundle bundle = new Bundle();
            bundle.putString("desc", DraririaDescription.DRARIRIA_LOAD_EXCEPTION + th.getLocalizedMessage());
            reportLoadFailure(null, DraririaError.INTERNAL_ERROR, bundle);
        }
    }

    @Override
    public void setRewardedInterstitialAdListener(RewardedInterstitialAdShowListener listener) {
        // A null listener installs the no-op default, so later notifications go to an empty
        // listener rather than being skipped.
        synchronized (lock) {
            if (listener == null) {
                adShowListener = defaultShowListener;
            } else {
                adShowListener = listener;
            }
        }
    }

    @Override
    public void show(String unitId) {
       // A plain show skips the confirmation popup.
       showWithMode(unitId, PopupMode.WITHOUT_POPUP);
    }

    @Override
    public void showWithPopup(String unitId) {
        showWithMode(unitId, PopupMode.WITH_POPUP);
    }

    private void showWithMode(final String unitId, final PopupMode mode) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("unitId", unitId);
            bundle.putString("userId", DraririaCore.getInstance().getFullUserId());

            // An overlapping show is tracked and reported but does not go through notifyShowFail,
            // so isShowing and the loaded list stay untouched.
            if (isShowing) {
                Logger2.error("cannot show. because rewarded interstitial is showing now");
                bundle.putString("desc", "cannot show. because rewarded interstitial is showing now");
                AnalyticsTracker.getInstance().track("riShowFail", bundle);
                mainHandler.post(() -> notifyShowMediationFailedInstance(unitId));
            } else if (!MemoryUtil.hasEnoughMemory(this.activity.getApplicationContext(), SessionClient.getInstance().getReqMinMemory2())) {
                bundle.putString("desc", DraririaDescription.INSUFFICIENT_MEMORY);
                notifyShowFail(unitId, DraririaError.INSUFFICIENT_MEMORY, bundle);
            } else if (isLoadingUnitInstance(unitId)) {
                Logger2.error("cannot show. because rewarded interstitial is loading now");
                bundle.putString("desc", "cannot show. because rewarded interstitial is loading now");
                notifyShowFail(unitId, DraririaError.MEDIATION_ERROR, bundle);
            } else if (!isUnitLoaded(unitId)) {
                RewardedInterstitialUnitInfo info = (RewardedInterstitialUnitInfo) unitInfoByUnitId.get(unitId);
                // A not-loaded unit that is unknown, viewed, or not pending is reported as shown
                // before load; a pending, unviewed, unexpired unit fails as a mediation error with
                // its trace id.
                if (info == null || !info.isExpired()) {
                    if (info == null || info.isViewed() || !pendingUnitIds.contains(unitId)) {
                        bundle.putString("desc", "cannot show. because rewarded interstitial is not loaded");
                        notifyShowFail(unitId, DraririaError.SHOW_CALLED_BEFORE_LOAD, bundle);
                        return;
                    }
                    bundle.putString("xb3TraceId", info.getXb3TraceId());
                    bundle.putInt("errorCode", DraririaError.MEDIATION_ERROR.getCode());
                } else {
                    bundle.putInt("errorCode", DraririaError.MEDIATION_ERROR.getCode());
                    bundle.putString("desc", "cannot show. expired unit");
                }
                bundle.putInt("show_requestOrder", showRequestOrder);
                bundle.putInt("show_totalInstanceCount", loadedMetaByUnit.get(unitId) != null ? ((ArrayList) loadedMetaByUnit.get(unitId)).size() : 0);
                notifyShowFail(unitId, DraririaError.MEDIATION_ERROR, bundle);
            } else {
                // Only this branch shows; isShowing is set before posting so the checks above stop
                // a second call made before the post runs.
                isShowing = true;
                mainHandler.post(() -> setModeAndShow(mode, unitId));
            }
        } catch (Throwable th) {
            Bundle bundle = new Bundle();
            bundle.putString("desc", DraririaDescription.DRARIRIA_SHOW_EXCEPTION + th.getLocalizedMessage());
            notifyShowFail(unitId, DraririaError.MEDIATION_ERROR, bundle);
        }
   }

    /**
     * Resets the show order, stores the popup mode and shows the unit.
     *
     * @param unitId 광고 UnitID
     */
    private void setModeAndShow(PopupMode mode, String unitId) {
        try {
            // Each new show starts from the first sorted instance; retries inside one show go
            // through showUnit directly and keep the counter.
            showRequestOrder = 0;
            showMode = mode;
            showUnit(unitId);
        } catch (Throwable th) {
            Bundle bundle = new Bundle();
            bundle.putString("desc", DraririaDescription.DRARIRIA_SHOW_EXCEPTION + th.getLocalizedMessage());
            notifyShowFail(unitId, DraririaError.MEDIATION_ERROR, bundle);
        }
    }

    /**
     * Sorts the loaded instances and returns the one at the current show order.
     */
    private RewardedInterstitialUnitInfo.NetworkMeta pickNetworkMeta(ArrayList networkMetas) {
        // An empty list yields null, which showUnit turns into a NO_FILL show failure.
        if (networkMetas.isEmpty()) {
            return null;
        }
        // Bidding instances sort before waterfall ones. Collections.sort is stable, so equal
        // elements keep their load order, and repeated sorts during retries give the same order.
        Collections.sort(networkMetas, new Comparator() {
            // With bidding enabled, waterfall instances with a higher load order come first:
            // loaded [W(3), B(4)] sorts to [B(4), W(3)]. Any waterfall instance compared against a
            // bidding one returns 1.
            public int compareMeta(RewardedInterstitialUnitInfo.NetworkMeta meta1, RewardedInterstitialUnitInfo.NetworkMeta meta2) {
                if (meta1.isBidding()) {
                    return meta2.isBidding() ? 0 : -1;
                }
                if (!meta2.isBidding()) {
                    if (!biddingEnabled) {
                        return 0;
                    }
                    if (meta1.getLoadOrder() > meta2.getLoadOrder()) {
                        return -1;
                    }
                    if (meta1.getLoadOrder() == meta2.getLoadOrder()) {
                        return 0;
                    }
                }
                return 1;
            }

            @Override
            public int compare(Object obj1, Object obj2) {
                return compareMeta((RewardedInterstitialUnitInfo.NetworkMeta) obj1, (RewardedInterstitialUnitInfo.NetworkMeta) obj2);
            }
        });
        // The caller keeps showRequestOrder below the list size: setModeAndShow starts at 0 and
        // onAdFailedToShow checks size > showRequestOrder before retrying.
        RewardedInterstitialUnitInfo.NetworkMeta networkMeta = (RewardedInterstitialUnitInfo.NetworkMeta) networkMetas.get(this.showRequestOrder);
        // The core's user flag decides whether the instance plays with volume off.
        networkMeta.setIsVolumeOff(DraririaCore.getInstance().getUserFlag());
        return networkMeta;
    }

    /**
     * 광고를 보여준다
     *
     * @param unitId  광고 UnitID
     */
    private void showUnit(String unitId) {
        // unitInfo here is the local map entry for this unit and hides the field of the same name.
        ArrayList list = (ArrayList) loadedMetaByUnit.get(unitId);
        RewardedInterstitialUnitInfo unitInfo = (RewardedInterstitialUnitInfo) unitInfoByUnitId.get(unitId);

        Bundle bundle = new Bundle();
        int i = 0;
        String str = "";
        // Nothing loaded for this unit, so the show fails with NOT_LOADED_TO_SHOW and its trace id
        // when known.
        if (list == null) {
            bundle.putString("unitId", unitId);
            bundle.putString("userId", DraririaCore.getInstance().getFullUserId());
            bundle.putString("xb3TraceId", unitInfo != null ? unitInfo.getXb3TraceId() : str);
            bundle.putInt("errorCode", DraririaError.MEDIATION_ERROR.getCode());
            bundle.putString("desc", DraririaDescription.NOT_LOADED_TO_SHOW);
            bundle.putInt("show_requestOrder", showRequestOrder);
            if (loadedMetaByUnit.get(unitId) != null) {
                i = ((ArrayList) loadedMetaByUnit.get(unitId)).size();
            }
            bundle.putInt("show_totalInstanceCount", i);
            notifyShowFail(unitId, DraririaError.MEDIATION_ERROR, bundle);
            return;
        }
        RewardedInterstitialUnitInfo.NetworkMeta networkMeta = pickNetworkMeta(list);
        if (networkMeta != null) {
            str = networkMeta.getNetworkName();
        }
        IMediationRewardedInterstitialAdAdapter adapter = (IMediationRewardedInterstitialAdAdapter) adapters.get(str);
        // A missing adapter is flagged with isRemoveAdapter 1 and a missing instance with 0, and
        // both go through onAdFailedToShow with NO_FILL.
        if (adapter == null || networkMeta == null) {
            bundle.putString("desc", "no fill");
            if (adapter == null) {
                i = 1;
            }
            bundle.putInt("isRemoveAdapter", i);
            onAdFailedToShow(unitId, networkMeta, DraririaError.NO_FILL, bundle);
            return;
        }
        // Incremented before the show, so a failure callback from this instance makes the retry
        // check move to the next index.
        this.showRequestOrder++;
        if (this.showMode == PopupMode.WITH_POPUP) {
            // The popup text and countdown come from the unit info; confirming shows the instance,
            // cancelling clears isShowing and reports a skip while the loaded list stays.
            PopupDialog popupDialog = PopupDialog.newInstance(unitInfo.getDesc(), unitInfo.getTimer(),
                    buildUnitBundle(unitId, unitInfo));
            popupDialog.setListener(
                    new PopupDialog.Listener() {
                        @Override
                        public void onConfirm() {
                            adapter.showRewardedInterstitial(unitId, activity, networkMeta);
                        }

                        @Override
                        public void onCancel() {
                            isShowing = false;
                            notifyDismiss(unitId, unitInfo);
                        }
                    });
            popupDialog.show(
                    this.activity.getFragmentManager(), "");
        } else {
            adapter.showRewardedInterstitial(unitId, activity, networkMeta);
        }
    }

    private void enqueueUnits(final String[] unitIds) {
        // A batch requested during another is reported with the SHOW_CALLED_BEFORE_LOAD code,
        // which reportLoadFailure tracks as riNonLoadFail without calling the listener or touching
        // the running load.
        if (loadInProgress) {
            Bundle bundle = new Bundle();
            bundle.putString("desc", DraririaDescription.ALREADY_LOADING);
            reportLoadFailure(null, DraririaError.SHOW_CALLED_BEFORE_LOAD, bundle);
            return;
        }
        loadInProgress = true;
        // Ids are queued only once media info is available, and loading starts with the head of
        // the queue.
        fetchMediaInfo(new Callback() {
            @Override
            public void onResponse(Executor call, Response response) {
                pendingUnitIds.addAll(Arrays.asList(unitIds));
                loadUnitInfo((String) pendingUnitIds.peek());
            }

            @Override
            public void onFailure(Executor executor, Throwable t) {
                // Clearing the flag lets a later batch start after a media info failure.
                loadInProgress = false;
                Bundle bundle = new Bundle();
                bundle.putString("desc", DraririaDescription.MEDIA_INFO_FAILURE + t.getLocalizedMessage());
                if (NetworkErrors.INSTANCE.isNetworkError(t)) {
                    reportLoadFailure(null, DraririaError.NETWORK_ERROR, bundle);
                } else {
                    reportLoadFailure(null, DraririaError.INTERNAL_ERROR, bundle);
                }
            }
        });
    }

    /**
     * Destroy network adapter instances and cancel the latency timer.
     */
    private void release() {
        // Every cached adapter is destroyed; the map itself keeps its entries.
        for (IMediationRewardedInterstitialAdAdapter adapter : (Collection<IMediationRewardedInterstitialAdAdapter>) adapters.values()) {
            adapter.onDestroy();
        }
        if (latencyTimer != null) {
            latencyTimer.cancel();
            latencyTimer = null;
        }
    }

    /**
     * RewardedInterstitialAd 인스턴스를 반환
     *
     * @return RewardedInterstitialAd instance
     */
    public static RewardedInterstitialAdImpl getInstance() {
        // Returns null until the core is initialized; afterwards the core's instance built for the
        // init activity is cached in the static field.
        if (!DraririaCore.getInstance().isInitialized()) {
            return null;
        }
        if (instance == null) {
            instance = (RewardedInterstitialAdImpl)
                    DraririaCore.getInstance().getRewardedInterstitialAd(
                            DraririaCore.getInstance().getInitActivity());
        }
        return instance;
    }

    /**
     * Fetch the media information once, cache it together with its networks.
     */
    private void fetchMediaInfo(final Callback callback) {
        // Media info is fetched only while nothing is cached; a cached value answers the callback
        // synchronously at the end.
        if (mediaInfo == null) {
            Executor<RewardedInterstitialMediaInfo> executor = SessionClient.getServiceInstance().getRewardedInterstitialMediaInfo();
            SessionClient.getInstance().execute(executor, new Callback<RewardedInterstitialMediaInfo>() {
                @Override
                public void onResponse(Executor<RewardedInterstitialMediaInfo> executor,
                                       Response<RewardedInterstitialMediaInfo> response) {
                    Bundle bundle = new Bundle();
                    // For 401, server failure, empty body and non-live media the load failure is
                    // reported here and the callback is not invoked.
                    if (response.code() == 401) {
                        Logger2.debug("Initialize failed.");
                        bundle.putString("desc", DraririaDescription.MEDIA_INFO_CLIENT_ERROR);
                        reportLoadFailure(null, DraririaError.INTERNAL_ERROR, bundle);
                        return;
                    }
                    if (!response.isSuccessful()) {
                        Logger2.debug("Server response failed.");
                        bundle.putString("desc", DraririaDescription.MEDIA_INFO_SERVER_ERROR);
                        reportLoadFailure(null, DraririaError.INTERNAL_ERROR, bundle);
                    } else if (response.body() == null) {
                        Logger2.debug("Response body is empty");
                        bundle.putString("desc", DraririaDescription.MEDIA_INFO_BODY_EMPTY);
                        reportLoadFailure(null, DraririaError.INTERNAL_ERROR, bundle);
                    } else if (!response.body().isLive()) {
                        bundle.putString("desc", DraririaDescription.MEDIA_INFO_FAILURE);
                        reportLoadFailure(null, DraririaError.SERVER_SETTING_ERROR, bundle);
                    } else {
                        // The networks map is cached alongside the media info for loadAdapter and
                        // the timeout lookups.
                        mediaInfo = response.body();
                        mediaNetworks = mediaInfo.getNetworks();
                        callback.onResponse(null, null);
                    }
                }

                @Override
                public void onFailure(Executor<RewardedInterstitialMediaInfo> executor, Throwable t) {
                    // Transport failures are forwarded so the caller can clear loadInProgress and
                    // classify network errors.
                    callback.onFailure(executor, t);
                }
            });
            return;
        }
        callback.onResponse(null, null);
    }

    public void reset() {
    }

    private void scheduleLoadInstance(String[] unitIds) {
        // Waits for the core's media setup before enqueueing, so the units load only after that
        // callback runs.
        DraririaCore.getInstance().initMediaInfo(() -> loadUnitsInternal(unitIds));
    }

    /**
     * Queue every unit of the media information and start loading the first one.
     */
    private void loadAllUnits() {
        fetchMediaInfo(new Callback() {
            @Override
            public void onResponse(Executor call, Response response) {
                // Every unit id configured in the media info is queued, and the first one loads.
                pendingUnitIds.addAll(mediaInfo.getUnitInfo().keySet());
                loadUnitInfo((String) pendingUnitIds.peek());
            }

            @Override
            public void onFailure(Executor call, Throwable t) {
                loadInProgress = false;
                Bundle bundle = new Bundle();
                bundle.putString("desc", DraririaDescription.MEDIA_INFO_FAILURE + t.getLocalizedMessage());
                if (NetworkErrors.INSTANCE.isNetworkError(t)) {
                    reportLoadFailure(null, DraririaError.NETWORK_ERROR, bundle);
                } else {
                    reportLoadFailure(null, DraririaError.INTERNAL_ERROR, bundle);
                }
            }
        });
    }

    private void registerConfigListenerInstance() {
        // Like scheduleLoadInstance, waits for the core's media setup before loading all units.
        DraririaCore.getInstance().initMediaInfo(this::startLoadAll);
    }

    /**
     * Acquire loading status of unitId.
     */
    private boolean isLoadingUnitInstance(String unitId) {
        String peek = (String) pendingUnitIds.peek();
        // Before any unit info has arrived (unitInfo is assigned only in processUnitInfo) the
        // pending head is the loading unit; afterwards the latest unit info names it. Either way
        // isLoading must be set.
        if ((isLoading && unitInfo == null && peek != null && peek.equals(unitId)) || (isLoading && unitInfo != null && unitInfo.getAdUnitId().equals(unitId))) {
            return true;
        }
        return false;
    }

    /**
     * Check whether the load of unitId timed out.
     */
    private boolean isLoadTimeout(String unitId) {
        RewardedInterstitialUnitInfo info = (RewardedInterstitialUnitInfo) unitInfoByUnitId.get(unitId);
        // Unknown units count as not timed out.
        return info != null && info.isLoadTimeout();
    }

    private boolean isUnitLoaded(String unitId) {
        return loadedMetaByUnit.containsKey(unitId);
    }

    private void loadUnitsInternal(String[] unitIds) {
        enqueueUnits(unitIds);
    }

    private void startLoadAll() {
        // Same single-batch guard as enqueueUnits.
        if (loadInProgress) {
            Bundle bundle = new Bundle();
            bundle.putString("desc", DraririaDescription.ALREADY_LOADING);
            reportLoadFailure(null, DraririaError.SHOW_CALLED_BEFORE_LOAD, bundle);
            return;
        }
        loadInProgress = true;
        loadAllUnits();
    }

    private void loadUnitInfo(final String unitId) {
        // An already-loaded unit is popped and reported loaded again through finishLoad, which
        // then moves on to the next pending unit.
        if (isUnitLoaded(unitId)) {
            Logger2.debug("rewarded interstitial item is already loaded : " + unitId);
            Bundle bundle = new Bundle();
            bundle.putString("desc", "rewarded interstitial item is already loaded : " + unitId);
            pendingUnitIds.poll();
            finishLoad(unitId, bundle, false);
        } else {
            RewardedInterstitialUnitInfo targetInfo = (RewardedInterstitialUnitInfo) unitInfoByUnitId.get(unitId);
            // While an admob latency timer runs, the unit waits at the head of the queue;
            // requireGetUnitInfo tells the latency listener to fetch its info again when the timer
            // ends.
            if (!latencyTimerExpired && latencyTimerRunning && isAdmobNetwork) {
                Logger2.debug("admob latency timer is running... : " + unitId);
                if (targetInfo != null) {
                    targetInfo.setRequireGetUnitInfo(true);
                    unitInfoByUnitId.put(unitId, targetInfo);
                    return;
                }
                return;
            }
            // A fresh load clears the flags left by the unit's previous load, so an earlier expiry
            // or timeout does not affect this one.
            if (targetInfo != null) {
                targetInfo.setExpired(false);
                targetInfo.setLoadTimeout(false);
                targetInfo.setViewed(false);
                unitInfoByUnitId.put(unitId, targetInfo);
            }
            loadInProgress = true;
            isLoading = true;
            loadStartTime = System.currentTimeMillis();
            String encodedFullUserId = DraririaCore.getInstance().getEncodedFullUserId(unitId);
            // The request carries the child flag, the encoded user id and the rewarded check
            // parameter.
            Executor<RewardedInterstitialUnitInfo> executor = SessionClient.getServiceInstance().getRewardedInterstitialUnitInfo(unitId, "NETWORK-V1", DraririaCore.getInstance().getChildYN(), encodedFullUserId, DraririaCore.getInstance().getRewardedCheckParam());
            final Callback createUnitInfoCallback = createUnitInfoCallback(unitId);
            SessionClient.getInstance().execute(executor, new Callback<RewardedInterstitialUnitInfo>() {
                @Override
                public void onResponse(Executor<RewardedInterstitialUnitInfo> executor,
                                       Response<RewardedInterstitialUnitInfo> response) {
                    processUnitInfo(unitId, createUnitInfoCallback, executor, response);
                }

                @Override
                public void onFailure(Executor<RewardedInterstitialUnitInfo> executor, Throwable t) {
                    Logger2.debug("Fail to query RI Info");
                    // A transport failure becomes NETWORK_ERROR when NetworkErrors classifies it
                    // as one, otherwise INTERNAL_ERROR.
                    notifyLoadFailWithDesc(unitId, NetworkErrors.INSTANCE.isNetworkError(t) ? DraririaError.NETWORK_ERROR : DraririaError.INTERNAL_ERROR, DraririaDescription.UNIT_INFO_FAILURE + t.getLocalizedMessage());
                }
            });
        }
    }

    /**
     * Callback for valid unit data: arms the load timeout, queues the instances and starts loading.
     */
    private Callback createUnitInfoCallback(final String unitId) {
        // The failure branch is empty because processUnitInfo calls this callback only for valid,
        // active, live, unlimited units with instances.
        return new Callback() {
            @Override
            public void onFailure(Executor executor, Throwable t) {
            }

            @Override
            public void onResponse(Executor executor, Response response) {
                // The unit-wide load timeout is armed here, e.g. a 30-second setting posts the
                // task 30000 ms later.
                loadTimeoutTask = createLoadTimeoutTask(unitId);
                mainHandler.postDelayed(loadTimeoutTask, mediaInfo.getRiLoadTimeoutSecond() * 1000L);
                // Reads the field unitInfo, which processUnitInfo set just before calling this
                // callback.
                int instanceSize = unitInfo.getWaterfallInstances().size();
                totalInstanceCount = instanceSize + unitInfo.getBiddingInstances().size();
                if (!unitInfo.getBiddingInstances().isEmpty()) {
                    for (RewardedInterstitialUnitInfo.NetworkMeta networkMeta : unitInfo.getBiddingInstances()) {
                        // All instances start with load order = total count, e.g. 2 waterfall + 1
                        // bidding gives 3; onLoaded raises a bidding instance's order by one.
                        networkMeta.setLoadOrder(totalInstanceCount);
                        networkMeta.setUnitId(unitId);
                        networkMeta.setXb3TraceId(unitInfo.getXb3TraceId());
                    }
                    // From now on pickNetworkMeta orders waterfall instances by load order.
                    biddingEnabled = true;
                }
                if (!unitInfo.getWaterfallInstances().isEmpty()) {
                    for (RewardedInterstitialUnitInfo.NetworkMeta targetMeta : unitInfo.getWaterfallInstances()) {
                        targetMeta.setLoadOrder(totalInstanceCount);
                        targetMeta.setUnitId(unitId);
                        targetMeta.setXb3TraceId(unitInfo.getXb3TraceId());
                    }
                }
                // Queue order follows the server's instance lists, and waterfall is drained first.
                waterfallQueue.addAll(unitInfo.getWaterfallInstances());
                biddingQueue.addAll(unitInfo.getBiddingInstances());
                loadNextNetwork(unitId);
            }
        };
    }

    private Runnable createLoadTimeoutTask(final String unitId) {
        return new Runnable() {
            @Override
            public void run() {
                RewardedInterstitialUnitInfo targetInfo =
                        (RewardedInterstitialUnitInfo) unitInfoByUnitId.get(unitId);
                // Fires only when the unit is known, not expired and still loading, so a unit that
                // already finished or failed is left alone.
                if ((targetInfo == null || !targetInfo.isExpired()) &&
                        isLoadingUnitInstance(unitId)
                        && targetInfo != null
                ) {
                    // Pops the unit if it is still at the head, i.e. its info arrived but no
                    // instance was picked yet.
                    if (pendingUnitIds.peek() != null) {
                        String peek = (String) pendingUnitIds.peek();
                        if (peek != null && peek.equals(unitId)) {
                            pendingUnitIds.poll();
                        }
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("desc",
                            DraririaDescription.getTimeOutDescription(mediaInfo.getRiLoadTimeoutSecond()));
                    // Reporting TIME_OUT marks the unit's load as timed out, so later adapter
                    // results for it are tracked but produce no listener callback, while the next
                    // pending unit starts.
                    DraririaError error = new DraririaError.Builder().xb3TraceId(targetInfo.getXb3TraceId()).build(DraririaError.TIME_OUT);
                    reportLoadFailure(unitId, error, bundle);
                }
            }
        };
    }

    private Runnable createNetworkTimeoutTask(final RewardedInterstitialUnitInfo.NetworkMeta networkMeta) {
        return new Runnable() {
            @Override
            public void run() {
                // Nothing is done once loading has ended.
                if (!isLoading || !loadInProgress) {
                    return;
                }
                RewardedInterstitialUnitInfo targetInfo = (RewardedInterstitialUnitInfo) unitInfoByUnitId.get(networkMeta.getUnitId());
                // Skipped when the unit is marked expired or already has a loaded instance.
                if ((targetInfo != null && targetInfo.isExpired()) ||
                        isUnitLoaded(networkMeta.getUnitId())
                ) {
                    return;
                }
                Bundle bundle = fillBundle(new Bundle(), networkMeta);
                bundle.putLong("networkTime", networkMeta.getElapsedTime());
                bundle.putInt("load_totalInstanceCount", totalInstanceCount);
                bundle.putInt("load_requestOrder", networkMeta.getLoadOrder());
                bundle.putInt("result", DraririaNetworkResult.RESULT_TIME_OUT);
                bundle.putString("desc", DraririaDescription.NETWORK_TIME_OUT);
                bundle.putInt("errorCode", DraririaError.MEDIATION_ERROR.getCode());
                // A network timeout is treated as that instance failing, and the next instance is
                // tried.
                handleNetworkLoad(networkMeta, bundle);
            }
        };
    }

    private void initLatencyListener() {
        latencyTimeoutListener = new LatencyTimeoutListener() {
            @Override
            public void onLatencyTimeout() {
                // The timer end lifts the admob deferral checked by loadUnitInfo.
                latencyTimerExpired = true;
                latencyTimerRunning = false;
                isAdmobNetwork = false;
                // Resumes the head unit: no info or a deferred info request refetches its info,
                // otherwise the next instance of that unit is tried.
                if (!pendingUnitIds.isEmpty()) {
                    String str = (String) pendingUnitIds.peek();
                    RewardedInterstitialUnitInfo info =
                            (RewardedInterstitialUnitInfo) unitInfoByUnitId.get(str);
                    if (info == null) {
                        loadUnitInfo(str);
                    } else if (str != null) {
                        if (info.isRequireGetUnitInfo()) {
                            loadUnitInfo(str);
                        } else {
                            loadNextNetwork(str);
                        }
                    }
                }
            }
        };
    }

    /**
     * Load the adapter of the instance, initializing it when needed.
     */
    private void loadAdapter(String unitId, RewardedInterstitialUnitInfo.NetworkMeta networkMeta) {
        // Removes the instance loadNextNetwork peeked; loadNextNetwork marks bidding-queue picks
        // as bidding, so the right queue is polled.
        if (networkMeta.isBidding()) {
            biddingQueue.poll();
        } else {
            waterfallQueue.poll();
        }
        RewardedInterstitialMediaInfo.NetworkMeta mediaNetworkMeta = (RewardedInterstitialMediaInfo.NetworkMeta) mediaNetworks.get(networkMeta.getNetworkName());
        // An instance whose network is not configured in media info is skipped without analytics.
        if (mediaNetworkMeta == null) {
            loadNextNetwork(unitId);
            return;
        }

        IMediationRewardedInterstitialAdAdapter adapter = (IMediationRewardedInterstitialAdAdapter) adapters.get(networkMeta.getNetworkName());
        if (adapter == null) {
            try {
                // An adapter class missing or failing its version check removes the network from
                // both maps, marks the unit expired, tracks RESULT_NOT_FOUND_ADAPTER and moves on.
                adapter = (IMediationRewardedInterstitialAdAdapter) AdapterLoader.loadAdapter(getClass().getClassLoader(), networkMeta.getNetworkName());
            } catch (Throwable e) {
                mediaInfo.getNetworks().remove(networkMeta.getNetworkName());
                mediaNetworks.remove(networkMeta.getNetworkName());
                if (e instanceof ClassCastException) {
                    Logger2.warn("Drariria adapter not found : " + networkMeta.getNetworkName() + ", exception : " + e.getLocalizedMessage());
                } else if (e instanceof AdapterVersionException) {
                    Logger2.error("Drariria adapter version invalid : " + networkMeta.getNetworkName() + ", exception : " + e.getLocalizedMessage());
                } else {
                    Logger2.warn("Drariria adapter load failed : " + networkMeta.getNetworkName() + ", Throwable : " + e.getLocalizedMessage());
                }
                Bundle bundle = fillBundle(new Bundle(), networkMeta);
                setUnitExpired(unitId, true);
                bundle.putString("desc", DraririaDescription.NETWORK_NOT_FOUND);
                bundle.putInt("result", DraririaNetworkResult.RESULT_NOT_FOUND_ADAPTER);
                AnalyticsTracker.getInstance().track("riNetworkLoad", bundle);
                loadNextNetwork(unitId);
                return;
            }
        }

        // The instance's server parameters are copied into a Bundle with the child flag added for
        // adapter initialization.
        Bundle serverParameters = new Bundle();
        for (Map.Entry<String, String> serverParameter : networkMeta.getServerParameters().entrySet()) {
            serverParameters.putString(serverParameter.getKey(), serverParameter.getValue());
        }
        serverParameters.putString("child_yn", DraririaCore.getInstance().getChildYN());

        // The adapter is initialized with this object as listener, then cached under its own name.
        if (!adapter.isInitializedAdapter()) {
            adapter.initializeAdapter(activity, this, serverParameters);
            adapters.put(adapter.getName(), adapter);
        }
        // A waterfall instance's eCPM becomes the floor for any bidding instance tried after it.
        if (!networkMeta.isBidding()) {
            bidFloor = networkMeta.getEcpm();
        }
        // An adapter not yet initialized for rewarded interstitials answers through
        // onInitializationSucceeded or onInitializationFailed, which continue the load.
        if (!adapter.isInitializedRewardedInterstitial()) {
            adapter.initializeRewardedInterstitial(networkMeta);
        } else {
            loadRewardedInterstitial(unitId, networkMeta, adapter);
        }
    }

    private void loadRewardedInterstitial(final String unitId, final RewardedInterstitialUnitInfo.NetworkMeta networkMeta, final IMediationRewardedInterstitialAdAdapter adapter) {
        try {
            RewardedInterstitialMediaInfo.NetworkMeta mediaNetworkMeta = (RewardedInterstitialMediaInfo.NetworkMeta) mediaNetworks.get(networkMeta.getNetworkName());
            // Latency is in seconds and is 0 when the network is not configured, which disables
            // the timer.
            final int networkLatency = mediaNetworkMeta != null ? mediaNetworkMeta.getNetworkLatency() : 0;
            isAdmobNetwork = networkMeta.getNetworkName().equals("admob");
            final RewardedInterstitialUnitInfo info = (RewardedInterstitialUnitInfo) unitInfoByUnitId.get(unitId);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The timer runs only for a known unit with nonzero latency, e.g. latency 5
                    // counts down 5000 ms in 1000 ms ticks; the adapter load is requested right
                    // after starting it.
                    if (info != null && networkLatency != 0) {
                        initLatencyListener();
                        latencyTimerExpired = false;
                        latencyTimerRunning = true;
                        latencyTimer = new CountDownTimer(networkLatency * 1000L, 1000L) {
                            public void onTick(long millisUntilFinished) {
                            }

                            public void onFinish() {
                                if (latencyTimeoutListener != null) {
                                    latencyTimeoutListener.onLatencyTimeout();
                                }
                            }
                        };
                        latencyTimer.start();
                    }
                    adapter.loadRewardedInterstitial(networkMeta);
                }
            });
        } catch (Throwable th) {
            // An exception while scheduling the load moves on to the next instance.
            loadNextNetwork(unitId);
        }
    }

    private void setUnitExpired(String unitId, boolean isExpired) {
        // Unknown units are left untouched.
        RewardedInterstitialUnitInfo targetInfo = (RewardedInterstitialUnitInfo) unitInfoByUnitId.get(unitId);
        if (targetInfo != null) {
            targetInfo.setExpired(isExpired);
            unitInfoByUnitId.put(unitId, targetInfo);
        }
    }

    /**
     * Load next network
     */
    private void loadNextNetwork(String unitId) {
        // The unit leaves the pending queue when its first instance is picked, so finishLoad and
        // reportLoadFailure see the next unit at the head.
        String peekUnitId = (String) pendingUnitIds.peek();
        if (peekUnitId != null && peekUnitId.equals(unitId)) {
            pendingUnitIds.poll();
        }
        RewardedInterstitialUnitInfo.NetworkMeta networkMeta = null;
        // Waterfall instances go first; a bidding instance gets the current bidFloor as its
        // priceFloor string, e.g. 1.5 becomes "1.5", and is marked bidding.
        if (!waterfallQueue.isEmpty()) {
            networkMeta = (RewardedInterstitialUnitInfo.NetworkMeta) waterfallQueue.peek();
        } else if (!biddingQueue.isEmpty()) {
            networkMeta = (RewardedInterstitialUnitInfo.NetworkMeta) biddingQueue.peek();
            if (networkMeta != null) {
                try {
                    networkMeta.getServerParameters().put("priceFloor", Double.toString(bidFloor));
                } catch (Exception e) {
                }
                networkMeta.setBidding(true);
            }
        }
        // Both queues empty means every instance failed, reported as MEDIATION_ERROR NO_MORE_ITEM
        // with the unit's trace id when known.
        if (networkMeta == null) {
            DraririaError error;
            isLoading = false;
            Bundle bundle = new Bundle();
            bundle.putString("desc", DraririaDescription.NO_MORE_ITEM);
            error = DraririaError.MEDIATION_ERROR;
            RewardedInterstitialUnitInfo targetInfo = (RewardedInterstitialUnitInfo) this.unitInfoByUnitId.get(unitId);
            if (targetInfo != null) {
                error = new DraririaError.Builder().xb3TraceId(targetInfo.getXb3TraceId()).build(DraririaError.MEDIATION_ERROR);
            }
            reportLoadFailure(unitId, error, bundle);
            return;
        }
        RewardedInterstitialMediaInfo.NetworkMeta mediaNetworkMeta = (RewardedInterstitialMediaInfo.NetworkMeta) mediaNetworks.get(networkMeta.getNetworkName());
        // Network timeout delay defaults to 10000 ms when the network is not in media info;
        // otherwise the configured value is used as the delay in ms.
        long j = 10000;
        if (mediaNetworkMeta != null) {
            j = mediaNetworkMeta.getNetworkTimeout();
        }
        networkTimeoutTask = createNetworkTimeoutTask(networkMeta);
        mainHandler.postDelayed(networkTimeoutTask, j);
        // Stamps the instance's start time before the adapter is loaded.
        networkMeta.setElapsedTime(System.currentTimeMillis());
        loadAdapter(unitId, networkMeta);
    }

    private RewardItem buildReward(String unitId) {
        RewardedInterstitialUnitInfo targetInfo = (RewardedInterstitialUnitInfo) unitInfoByUnitId.get(unitId);
        // Unknown units give an empty type and amount 0.
        final String str = targetInfo != null ? targetInfo.getRewardUnit() : "";
        final long j = targetInfo != null ? targetInfo.getRewardAmount() : 0;
        return new RewardItem() {
            @Override
            public String getType() {
                return str;
            }

            @Override
            public long getAmount() {
                return j;
            }
        };
    }

    private boolean isAdmobLoadTimeout(RewardedInterstitialUnitInfo.NetworkMeta networkMeta) {
        RewardedInterstitialUnitInfo targetInfo = (RewardedInterstitialUnitInfo) unitInfoByUnitId.get(networkMeta.getUnitId());
        // True only for an admob instance whose unit's load timed out after the latency timer
        // expired.
        return targetInfo != null && targetInfo.isLoadTimeout() && latencyTimerExpired && networkMeta.getNetworkName().equals("admob");
    }

    private void sendClientSideReward(final String unitId, final String network, final String videoToken, final String userId, final String instanceName) {
        // The trace id arrives as userId and is sent in that position.
        Executor<Void> executor = SessionClient.getServiceInstance().postRequestRewardedInterstitialReward(unitId, network, instanceName, videoToken, userId);
        SessionClient.getInstance().execute(executor, new Callback<Void>() {
            @Override
            public void onResponse(Executor<Void> executor, Response<Void> response) {
                // A non-success response or transport failure hands the reward to the transaction
                // queue for a server-side retry.
                if (!response.isSuccessful()) {
                    Logger2.debug("Failed to sendClientSideReward. code = " + response.code());
                    requestRewardViaServer(unitId, network, videoToken, userId, instanceName);
                }
            }

            @Override
            public void onFailure(Executor<Void> executor, Throwable t) {
                Logger2.debug("Failed to sendClientSideReward. Throwable = " + t);
                requestRewardViaServer(unitId, network, videoToken, userId, instanceName);
            }
        });
    }

    private void sendStatsView(final String unitId, RewardedInterstitialUnitInfo.NetworkMeta networkMeta) {
        try {
            String encodedFullUserId = DraririaCore.getInstance().getEncodedFullUserId(unitId);
            // Fire-and-forget; results are ignored and a NullPointerException from missing
            // parameters is only logged.
            Executor<Void> executor = SessionClient.getServiceInstance().postRewardedInterstitialStatsView(unitId, networkMeta.getNetworkName(), networkMeta.getInstanceName(), encodedFullUserId, networkMeta.getDraririaTraceId());
            SessionClient.getInstance().execute(executor, new Callback<Void>() {
                @Override
                public void onResponse(Executor<Void> executor, Response<Void> response) {
                }

                @Override
                public void onFailure(Executor<Void> executor, Throwable t) {
                }
            });
        } catch (NullPointerException e) {
            Logger2.error("postRewardedInterstitialStatsView params not found exception : " + e);
        }
    }

    private void processUnitInfo(String unitId, Callback callback, Executor<RewardedInterstitialUnitInfo> executor, Response<RewardedInterstitialUnitInfo> response) {
        // 401 and empty bodies both report UNIT_INFO_CLIENT_ERROR; other non-success codes report
        // UNIT_INFO_SERVER_ERROR.
        if (response.code() == 401) {
            Logger2.debug("Initialize failed.");
            notifyLoadFailWithDesc(unitId, DraririaError.INTERNAL_ERROR, DraririaDescription.UNIT_INFO_CLIENT_ERROR);
        } else if (!response.isSuccessful()) {
            Logger2.debug("Server response failed.");
            notifyLoadFailWithDesc(unitId, DraririaError.INTERNAL_ERROR, DraririaDescription.UNIT_INFO_SERVER_ERROR);
        } else if (response.body() == null) {
            Logger2.debug("Response body is empty");
            notifyLoadFailWithDesc(unitId, DraririaError.INTERNAL_ERROR, DraririaDescription.UNIT_INFO_CLIENT_ERROR);
        } else {
            RewardedInterstitialUnitInfo info = (RewardedInterstitialUnitInfo) response.body();
            // The unit info is stored before the checks below, so inactive or limited units are
            // still recorded with their trace id and start time.
            info.setElapsedTime(loadStartTime);
            unitInfo = info;
            unitInfoByUnitId.put(unitId, info);
            if (!info.isActive()) {
                notifyLoadFailWithDesc(unitId, DraririaError.SERVER_SETTING_ERROR, DraririaDescription.UNIT_INFO_INACTIVE);
            } else if (!info.isLive()) {
                notifyLoadFailWithDesc(unitId, DraririaError.SERVER_SETTING_ERROR, DraririaDescription.UNIT_INFO_IS_NOT_LIVE);
            } else if (unitInfo.isTimeLimited()) {
                notifyLoadFailWithDesc(unitId, DraririaError.TIME_LIMIT, DraririaDescription.TIME_LIMIT);
            } else if (!unitInfo.getWaterfallInstances().isEmpty() || !unitInfo.getBiddingInstances().isEmpty()) {
                callback.onResponse(executor, response);
            } else {
                handleNoFill(unitId, DraririaError.NO_FILL);
            }
        }
    }

    private void notifyShowFail(String unitId, DraririaError error, Bundle bundle) {
        // Every failure except memory shortage drops the loaded instances, so the unit must load
        // again.
        if (error.getCode() != DraririaError.INSUFFICIENT_MEMORY.getCode()) {
            loadedMetaByUnit.remove(unitId);
        }
        isShowing = false;
        AnalyticsTracker.getInstance().track("riShowFail", bundle);
        mainHandler.post(() -> notifyShowFailedListener(unitId, error));
    }

    private void notifyShowFailedListener(String unitId, DraririaError error) {
        if (adShowListener != null) {
            adShowListener.onRewardedInterstitialAdFailedToShow(unitId, error);
        }
    }

    private void notifyLoadFailedDirect(String unitId, DraririaError error) {
        if (adShowListener != null) {
            adShowListener.onRewardedInterstitialAdFailedToLoad(unitId, error);
        }
    }

    private void handleNoFill(String unitId, DraririaError error) {
        // The unit is still at the pending head because loadNextNetwork never ran, so it is popped
        // here before the next unit starts.
        isLoading = false;
        RewardedInterstitialUnitInfo info = (RewardedInterstitialUnitInfo) unitInfoByUnitId.get(unitId);
        Bundle bundle = new Bundle();
        bundle.putLong("loadTime", info != null ? System.currentTimeMillis() - info.getElapsedTime() : 0);
        bundle.putString("unitId", unitId);
        bundle.putString("userId", DraririaCore.getInstance().getFullUserId());
        bundle.putInt("errorCode", error.getCode());
        bundle.putString("desc", error.getDescription());
        AnalyticsTracker.getInstance().track("riNoFill", bundle);
        mainHandler.post(() -> notifyLoadFailedDirect(unitId, error));
        pendingUnitIds.poll();
        if (pendingUnitIds.isEmpty()) {
            loadInProgress = false;
        } else {
            loadUnitInfo((String) pendingUnitIds.peek());
        }
    }

    private void notifyLoadFailWithDesc(String unitId, DraririaError error, String desc) {
        // isLoading is cleared before the shared failure path runs.
        isLoading = false;
        reportLoadFailure(unitId, error, HashCombiner.bundleOf("desc", desc));
    }

    private void notifyClosedInstance(String unitId) {
        if (adShowListener != null) {
            adShowListener.onRewardedInterstitialAdClosed(unitId);
        }
    }

    private void notifyDismiss(String unitId, RewardedInterstitialUnitInfo info) {
        Bundle bundle = buildUnitBundle(unitId, info);
        AnalyticsTracker.getInstance().track("riDismiss", bundle);
        mainHandler.post(() -> notifySkippedInstance(unitId));
    }

    private void notifyOpenedInstance(String unitId) {
        if (adShowListener != null) {
            adShowListener.onRewardedInterstitialAdOpened(unitId);
        }
    }

    private void notifyShowMediationFailedInstance(String unitId) {
        if (adShowListener != null) {
            adShowListener.onRewardedInterstitialAdFailedToShow(
                    unitId, DraririaError.MEDIATION_ERROR
            );
        }
    }

    private Bundle buildUnitBundle(String unitId, RewardedInterstitialUnitInfo info) {
        Bundle bundle = HashCombiner.bundleOf("unitId", unitId);
        bundle.putString("userId", DraririaCore.getInstance().getFullUserId());
        bundle.putString("xb3TraceId", info != null ? info.getXb3TraceId() : "");
        return bundle;
    }

    private void handleNetworkLoad(RewardedInterstitialUnitInfo.NetworkMeta networkMeta, Bundle bundle) {
        // A timed-out instance marks the unit expired and itself timed out before the failure is
        // tracked.
        if (bundle.getInt("result") == DraririaNetworkResult.RESULT_TIME_OUT) {
            setUnitExpired(networkMeta.getUnitId(), true);
            networkMeta.setTimeout(true);
        }
        AnalyticsTracker.getInstance().track("riNetworkLoad", bundle);
        loadNextNetwork(networkMeta.getUnitId());
    }

    private void reportLoadFailure(String unitId, DraririaError error, Bundle bundle) {
        boolean isTimeOut;
        // Batch-level failures pass a null unit id and report empty trace and unit strings.
        if (bundle == null) {
            bundle = new Bundle();
        }
        RewardedInterstitialUnitInfo info = (RewardedInterstitialUnitInfo) unitInfoByUnitId.get(unitId);
        bundle.putLong("loadTime", info != null ? System.currentTimeMillis() - info.getElapsedTime() : 0);
        bundle.putString("xb3TraceId", info != null ? info.getXb3TraceId() : "");
        bundle.putString("unitId", unitId != null ? unitId.toUpperCase() : "");
        bundle.putString("userId", DraririaCore.getInstance().getFullUserId());
        bundle.putInt("errorCode", error.getCode());
        // A caller's description is kept; otherwise the error's own description is used.
        bundle.putString("desc", bundle.getString("desc") != null ? bundle.getString("desc") : error.getDescription());
        // SHOW_CALLED_BEFORE_LOAD and NETWORK_ERROR are tracked as riNonLoadFail; every other
        // error as riLoadFail.
        if (error.getCode() != DraririaError.SHOW_CALLED_BEFORE_LOAD.getCode()
                && error.getCode() != DraririaError.NETWORK_ERROR.getCode()) {
            AnalyticsTracker.getInstance().track("riLoadFail", bundle);
        } else {
            AnalyticsTracker.getInstance().track("riNonLoadFail", bundle);
        }
        // SHOW_CALLED_BEFORE_LOAD is only tracked, leaving the listener and the running load
        // untouched.
        if (error.getCode() != DraririaError.SHOW_CALLED_BEFORE_LOAD.getCode()
        ) {
            // Read before the TIME_OUT mark below, so the load-timeout failure itself still
            // reaches the listener and advances the queue.
            isTimeOut = isLoadTimeout(unitId);
            mainHandler.post(() -> notifyLoadFailedListener(isTimeOut, unitId, error));
            if (error.getCode() == DraririaError.TIME_OUT.getCode() && info != null) {
                info.setLoadTimeout(true);
                unitInfoByUnitId.put(unitId, info);
            }

            // A failed unit clears the queues and starts the next pending unit.
            if (!isTimeOut) {
                waterfallQueue.clear();
                biddingQueue.clear();
                if (pendingUnitIds.isEmpty()) {
                    loadInProgress = false;
                    return;
                }
                String str = (String) pendingUnitIds.peek();
                // If the head is another unit, this one was already popped by loadNextNetwork, so
                // the head loads directly; otherwise it is popped first.
                if (str == null || !str.equals(unitId)) {
                    loadUnitInfo((String) pendingUnitIds.peek());
                    return;
                }
                pendingUnitIds.poll();
                if (pendingUnitIds.isEmpty()) {
                    loadInProgress = false;
                } else {
                    loadUnitInfo((String) pendingUnitIds.peek());
                }
            } else if (pendingUnitIds.isEmpty()) {
                loadInProgress = false;
            }
        }
    }

    private void requestRewardViaServer(String unitId, String network, String videoToken, String userId, String instanceName) {
        // The reward is queued as a requestRewardedInterstitialReward transaction with the same
        // fields the direct request used.
        Bundle bundle = HashCombiner.bundleOf("unitId", unitId, "network", network);
        bundle.putString("instanceName", instanceName);
        bundle.putString("videoToken", videoToken);
        bundle.putString("userId", userId);
        TransactionQueue.getInstance().queueEvent("requestRewardedInterstitialReward", bundle);
    }

    private Bundle fillBundle(Bundle bundle, RewardedInterstitialUnitInfo.NetworkMeta networkMeta) {
        String networkVersion = "";
        IMediationRewardedInterstitialAdAdapter adapter = (IMediationRewardedInterstitialAdAdapter) adapters.get(networkMeta.getNetworkName());
        String placementId = "";
        // Network version and placement id are filled only when the adapter is cached and reports
        // a version; the placement id is the server parameter under the adapter's placement key.
        if (!(adapter == null || adapter.getVersionName() == null)) {
            networkVersion = adapter.getVersionName();
            placementId = adapter.getRewardedInterstitialPlacementId();
            placementId = networkMeta.getServerParameters().get(placementId);
        }
        RewardedInterstitialUnitInfo info = (RewardedInterstitialUnitInfo) unitInfoByUnitId.get(networkMeta.getUnitId());

        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putBoolean("isBidding", networkMeta.isBidding());
        bundle.putString("xb3TraceId", networkMeta.getXb3TraceId());
        bundle.putString("network", networkMeta.getNetworkName());
        bundle.putString("draririaTraceId", networkMeta.getDraririaTraceId());
        bundle.putString("networkVersion", networkVersion);
        bundle.putDouble("ecpm", networkMeta.getEcpm());
        bundle.putString("placement_id", placementId);
        bundle.putString("unitId", networkMeta.getUnitId());
        bundle.putString("instanceName", networkMeta.getInstanceName());
        bundle.putString("userId", DraririaCore.getInstance().getFullUserId());
        // An instance counts as timed out if it timed out itself or if its unit's whole load did.
        bundle.putBoolean("isTimeOut", networkMeta.isTimeout() || info != null && info.isLoadTimeout());
        return bundle;
    }

    private void finishLoad(String unitId, Bundle bundle, boolean isTimeOut) {
        isLoading = false;
        JSONArray showList = new JSONArray();
        // showList lists the loaded instance names in load order, e.g. two instances give
        // showListCount 2 and a JSON array of their two names.
        ArrayList metas = (ArrayList) loadedMetaByUnit.get(unitId);
        if (metas != null) {
            if (bundle == null) {
                // With no caller bundle the event describes the first loaded instance.
                bundle = fillBundle(new Bundle(), (RewardedInterstitialUnitInfo.NetworkMeta) metas.get(0));
            }
            Iterator it = metas.iterator();
            while (it.hasNext()) {
                showList.put(((RewardedInterstitialUnitInfo.NetworkMeta) it.next()).getInstanceName());
            }
            bundle.putInt("showListCount", metas.size());
            bundle.putString("showList", showList.toString());
        }
        // The result marks the unit's load as a success in riNetworkLoad.
        bundle.putInt("result", DraririaNetworkResult.RESULT_SUCCESS);
        AnalyticsTracker.getInstance().track("riNetworkLoad", bundle);
        // A unit whose load already timed out gets no loaded callback.
        mainHandler.post(() -> notifyLoadedListenerInstance(isTimeOut, unitId));
        // After a timeout the next unit was already started by the timeout, so it is not started
        // again here.
        if (isTimeOut) {
            if (pendingUnitIds.isEmpty()) {
                loadInProgress = false;
            }
        } else if (pendingUnitIds.isEmpty()) {
            loadInProgress = false;
        } else {
            loadUnitInfo((String) pendingUnitIds.peek());
        }
    }

    private void notifyLoadFailedListener(boolean isTimeOut, String unitId, DraririaError error) {
        if (adShowListener != null) {
            // A timeout suppresses the callback.
            if (!isTimeOut) {
                adShowListener.onRewardedInterstitialAdFailedToLoad(unitId, error);
            }
        }
    }

    private void notifyLoadedListenerInstance(boolean isTimeOut, String unitId) {
        if (adShowListener != null) {
            // A timeout suppresses the callback.
            if (!isTimeOut) {
                adShowListener.onRewardedInterstitialAdLoaded(unitId);
            }
        }
    }

    private void notifyRewardedListener(String unitId, RewardItem item) {
        if (adShowListener != null) {
            adShowListener.onRewardedInterstitialAdRewarded(unitId, item);
        }
    }

    private void notifySkippedInstance(String unitId) {
        if (adShowListener != null) {
            adShowListener.onRewardedInterstitialAdSkipped(unitId);
        }
    }
}
