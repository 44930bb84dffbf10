package com.fendabex.drariria.core.rewarded;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;

import com.fendabex.drariria.DraririaDescription;
import com.fendabex.drariria.DraririaError;
import com.fendabex.drariria.DraririaNetworkResult;
import com.fendabex.drariria.core.AdLoadType;
import com.fendabex.drariria.core.AdRequestStatus;
import com.fendabex.drariria.core.AdTransactionType;
import com.fendabex.drariria.core.AdapterLoader;
import com.fendabex.drariria.core.AdapterVersion;
import com.fendabex.drariria.core.DraririaCore;
import com.fendabex.drariria.core.model.AdInstanceData;
import com.fendabex.drariria.core.model.AdLoadResult;
import com.fendabex.drariria.core.model.AdRequestState;
import com.fendabex.drariria.core.model.MediaInfo;
import com.fendabex.drariria.core.model.NetworkResponseData;
import com.fendabex.drariria.core.model.OfferwallRewardedVideoUnitInfo;
import com.fendabex.drariria.core.model.PreloadInfo;
import com.fendabex.drariria.core.model.UnitInfo;
import com.fendabex.drariria.core.model.adv.OfferwallRVInfo;
import com.fendabex.drariria.core.model.adv.OfferwallUnitInfo;
import com.fendabex.drariria.core.model.request.RVLoadRequest;
import com.fendabex.drariria.core.offerwall.adv.act.AdvancedOfferwallActivity;
import com.fendabex.drariria.core.report.AnalyticsTracker;
import com.fendabex.drariria.core.reward.RewardedVideoAdImpl;
import com.fendabex.drariria.core.session.SessionClient;
import com.fendabex.drariria.core.transaction.TransactionQueue;
import com.fendabex.drariria.core.util2.Logger;
import com.fendabex.drariria.core.util2.MemoryUtil;
import com.fendabex.drariria.core.util2.NetworkErrors;
import com.fendabex.drariria.listener.DraririaInitializeListener;
import com.fendabex.drariria.maltese.NativeLib;
import com.fendabex.drariria.mediation.AbsMediationRewardedVideoAdAdapter;
import com.fendabex.drariria.mediation.IMediationAdapter;
import com.fendabex.drariria.mediation.reward.IMediationRewardedVideoAdAdapter;
import com.fendabex.drariria.mediation.reward.IMediationRewardedVideoAdListener;
import com.fendabex.drariria.reward.RewardItem;
import com.fendabex.drariria.reward.RewardedVideoAd;
import com.fendabex.drariria.reward.RewardedVideoAdListener;
import com.fendabex.drariria.util.Utils;
import com.fendabex.drariria.util.nrest.Callback;
import com.fendabex.drariria.util.nrest.Executor;
import com.fendabex.drariria.util.nrest.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;

/**
 * One object is the app-facing rewarded ad, the internal implementation and the listener every
 * adapter calls back into, so adapter results land directly in the state fields below. The
 * constructor is public, and getInstance caches the object the core returns.
 */
public class RewardedVideoManager implements RewardedVideoAd, RewardedVideoAdImpl, IMediationRewardedVideoAdListener {

    /**
     * Bundle and server-parameter keys. The unit id, network timeout and child flags go into
     * adapter initialize bundles. The child flag is also written into each instance's server
     * parameters before a load. The price floor key is read from a bidding instance's server
     * parameters for analytics.
     */
    public static String KEY_UNIT_ID = "unitId";
    public static String KEY_NETWORK_TIMEOUT = "networkTimeout";
    public static String KEY_CHILD_YN = "child_yn";
    public static String KEY_PRICE_FLOOR = "priceFloor";
    public static String KEY_IS_CHILD_MEDIA = "isChildMedia";

    /**
     * Replaced by show(Activity). Adapters are initialized with it, and its class name decides
     * which destroyed activity triggers destroyAdapters.
     */
    private Activity activity;
    private DraririaInitializeListener initializeListener;
    /**
     * Bound to the activity's main looper. Listener callbacks, the load timeout, show and each
     * adapter load request are posted here.
     */
    private Handler handler;
    private NativeLib nativeLib;

    private CountDownTimer timer;
    /**
     * Cleared at each startLoad and set in setUpInstances when the unit has bidding instances.
     * While it is set, a failing load that already holds a listed instance reports loaded instead,
     * and a failed bidding show moves on to the next instance.
     */
    private Boolean biddingEnabled = false;
    /**
     * Raw response cached by fetchOfferwallRv. An offerwall load has no fetch of its own and
     * validates this cached response instead.
     */
    private Response unitResponse;
    /**
     * Unit of the most recent load, regular or offerwall. clearShowList and reset empty it.
     */
    private String currentUnitId = "";
    /**
     * Last regular unit that started loading. isLoaded and doShow only accept this unit, and an
     * offerwall load that interrupts a regular one copies it into pendingUnitId.
     */
    private String regularUnitId = "";
    /**
     * Regular unit to load again when the offerwall activity is destroyed. It is emptied once that
     * load has been started.
     */
    private String pendingUnitId = "";
    /**
     * Adapters keyed by adapter name, which is also the network name used for every lookup. Values
     * are cast to the adapter type on each read.
     */
    private final Map adapters = new HashMap();
    /**
     * These queues hold instances of the current unit that have not been requested yet. startLoad
     * clears them, setUpInstances refills them, and each loadFromQueue call drains one of them.
     */
    private final Queue<UnitInfo.NetworkMeta> biddingQueue = new ConcurrentLinkedQueue<>();
    private final Queue<UnitInfo.NetworkMeta> waterfallQueue = new ConcurrentLinkedQueue<>();
    private final Queue<UnitInfo.NetworkMeta> directQueue = new ConcurrentLinkedQueue<>();
    /**
     * Status of every regular and preload request, keyed by makeKey. Both kinds share a key, which
     * is how a preload result gets promoted into a regular load.
     */
    private final Map<String, AdRequestState> requestStates = new ConcurrentHashMap<>();
    /**
     * Loaded instances of the regular unit that show may use. show sorts the list in place, so its
     * order changes after each show.
     */
    private final ArrayList<UnitInfo.NetworkMeta> loadedList = new ArrayList<>();
    /**
     * Becomes true when setRvConfig receives a config and stays true until the offerwall activity
     * is destroyed. While true, show uses the offerwall list and offerwall callbacks reach the
     * listener.
     */
    private boolean offerwallActive = false;
    /**
     * Offerwall unit id that isOfferwallUnit uses when rvConfig is null.
     */
    private String offerwallRvUnitId = "";
    private final ArrayList<UnitInfo.NetworkMeta> offerwallLoadedList = new ArrayList<>();
    /**
     * Marks that the regular unit should load again after the offerwall closes. It is set by an
     * offerwall open while regular instances are loaded, or by an offerwall load during a regular
     * load. It is cleared when the regular load reports or fails, or when a regular ad opens.
     */
    private boolean showPending = false;
    /**
     * Wall-clock start of the current load, taken before the media info fetch, so every loadTime
     * value includes the server fetches.
     */
    private long loadStartTime;
    /**
     * loading is true from startLoad until notifyLoaded, notifyNoFill or a non-resurrection
     * loadFailed. loaded is set by notifyLoaded and cleared when a regular load starts or a
     * regular ad opens, and doShow requires it.
     */
    private boolean loading;
    private boolean loaded;
    /**
     * Set by the timeout when instances were already listed, so the load is reported as a success
     * at the timeout. Later view and reward logs send it as SHOW_IS_RESURRECTION.
     */
    private boolean timeoutRetry;
    /**
     * Position in the sorted show list of the instance to try next. showSafely resets it to 0,
     * showFromList advances it, and onAdFailedToShow compares it with the list size to see whether
     * another instance is left.
     */
    private int showIndex;
    /**
     * Default value only. setUpInstances replaces it with the media info value before arming the
     * timeout.
     */
    private int loadTimeoutSec = 20;
    /**
     * Set by doShow and cleared by failShow and notifyClosed. While it is set, show returns false,
     * startLoad drops the request, and newly loaded instances are not added to a show list.
     */
    private boolean showInProgress;
    /**
     * True while an offerwall unit is loading. During that time onAdLoaded adds to
     * offerwallLoadedList instead of loadedList, and notifyLoaded lists the offerwall instances.
     */
    private boolean offerwallLoading;
    /**
     * Startup initialization counters, changed only under lockObj. When they become equal,
     * notifyInitializedOnce reports initialization.
     */
    private int initCompleted = 0;
    private int initTotal = 0;
    /**
     * listener receives every app callback. savedListener holds the listener that swapListener
     * replaced so it can be restored.
     */
    private RewardedVideoAdListener listener;
    private RewardedVideoAdListener savedListener;
    private AdEventListener adEventListener;
    private String adEventId = "";
    private String rewardUserId = "";
    private String rewardTarget = "";
    /**
     * No-op listener installed when null is passed to setRewardedVideoAdListener.
     */
    private RewardedVideoAdListener defaultListener = new RewardedVideoAdListener() {

        @Override
        public void onRewardedVideoAdLoaded(String unitId) {
        }

        @Override
        public void onRewardedVideoAdFailedToLoad(String unitId, DraririaError draririaError) {
        }

        @Override
        public void onRewardedVideoAdOpened(String unitId) {
        }

        @Override
        public void onRewardedVideoAdClosed(String unitId) {
        }

        @Override
        public void onRewarded(String unitId, RewardItem rewardItem) {
        }

        @Override
        public void onRewardedVideoAdFailedToShow(String unitId, DraririaError draririaError) {
        }
    };
    /**
     * Order given to each instance as it is prepared. It is reset to 1 per load, so the first
     * instance requested reports load_requestOrder 1.
     */
    private int loadOrder = 1;
    /**
     * Sum of the direct, bidding and waterfall instances of the current unit, reported with every
     * network event.
     */
    private int totalInstanceCount;
    /**
     * Posted by setUpInstances after loadTimeoutSec and does nothing once the load has ended. If
     * the matching show list already holds an instance and a listener is set, the load is reported
     * as loaded; otherwise it fails with TIME_OUT. Example: with a 20 second timeout and one
     * instance listed while others are still pending, the app gets onRewardedVideoAdLoaded at 20
     * seconds instead of a failure.
     */
    private final Runnable timeoutRunnable = new Runnable() {

        @Override
        public void run() {
            if (loading) {
                // The offerwall unit is checked against its own list and the regular unit against
                // loadedList.
                if (isOfferwallUnit(currentUnitId)) {
                    if (!offerwallLoadedList.isEmpty() && listener != null) {
                        // timeoutRetry needs a listener as well as a listed instance.
                        timeoutRetry = true;
                    }
                } else if (!loadedList.isEmpty() && listener != null) {
                    timeoutRetry = true;
                }

                if (timeoutRetry) {
                    notifyLoaded(currentUnitId, false);
                } else {
                    // The description carries the timeout in seconds, and the error carries the
                    // unit's trace id when unit info exists.
                    Bundle bundle = new Bundle();
                    bundle.putString("desc", DraririaDescription.getTimeOutDescription(loadTimeoutSec));
                    DraririaError error = DraririaError.TIME_OUT;
                    if (currentUnitInfo != null) {
                        error = new DraririaError.Builder().xb3TraceId(currentUnitInfo.getXb3TraceId()).build(DraririaError.TIME_OUT);
                    }
                    notifyLoadFailure(currentUnitId, error, bundle);
                }
            }
        }
    };
    /**
     * Set when an ad of that kind opens and cleared by the next load of that kind. While it is
     * set, isLoaded and isOfferwallLoaded report false.
     */
    private boolean regularOpened;
    private boolean offerwallOpened;
    /**
     * Offerwall configuration from setRvConfig. Its rv unit id identifies the offerwall unit.
     */
    private OfferwallUnitInfo.RVConfig rvConfig;
    /**
     * Offerwall unit info from fetchOfferwallRv. It supplies the reward unit, amount and token for
     * offerwall rewards.
     */
    private OfferwallRewardedVideoUnitInfo offerwallRvUnitInfo;
    private OfferwallRVInfoListener offerwallListener;
    /**
     * Networks already seen. markFirstLoad adds to this set, so isNetworkFirstLoad is true only
     * for the first event per network during the object's lifetime.
     */
    private final Set<String> firstLoadNetworks = new HashSet<>();
    /**
     * Multi-preload configuration, fetched once. prepareRequestStates and isAllPreloadDone walk
     * its instances.
     */
    private PreloadInfo preloadInfo;
    /**
     * Loaded instances available for reuse. Entries are added by preloads and by regular loads,
     * and removed when shown or found stale. A matching entry makes loadFromQueue rely on the
     * stored result instead of requesting again.
     */
    private final ArrayList<AdLoadResult> preloadResults = new ArrayList<>();
    /**
     * Whether a user id was set when the last preload started; reported as isUserId.
     */
    private boolean hasUserId;
    /**
     * Regular unit info. It is cleared at the start of each regular fetch and set on success.
     * Rewards, tokens and the reward flag of regular units are read from it.
     */
    private UnitInfo standardUnitInfo;
    /**
     * True from startMultiPreload until notifyPreloadSuccess or a failed preload info fetch.
     */
    private boolean preloading;
    private MediaInfo mediaInfo;
    /**
     * Guards the listeners, the init counters, the deferral flags and rvConfig.
     */
    private final Object lockObj = new Object();
    /**
     * Cached by getInstance.
     */
    private static RewardedVideoManager instance;

    /**
     * True until the first load result of any unit is logged; reported as isMediaFirstLoad.
     */
    private boolean mediaFirstLoad = true;
    /**
     * Unit info of the current load, regular or offerwall. Instances are stamped with its trace
     * id. A callback for an instance that carries a different trace id does not touch the show
     * lists.
     */
    private UnitInfo currentUnitInfo;
    /**
     * Deferral flags for the two networks whose SDK start initializeMediation serializes. When
     * both networks are configured, only one is started at first. initNetworkIfReady starts the
     * other once the first reports an init result.
     */
    private boolean admobDeferred;
    private boolean vungleDeferred;
    /**
     * Set by the first notifyInitializedOnce. It also stops initializeMediation from running
     * again.
     */
    private boolean autoInitDone;

    /**
     * Keeps the activity and a handler on its main looper, and listens for the destruction of
     * every activity in the application. An error while creating NativeLib is swallowed, which
     * leaves nativeLib null.
     */
    public RewardedVideoManager(Activity activity) {
        this.activity = activity;
        this.handler = new Handler(activity.getMainLooper());
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity activity) {
                if (activity != null) {
                    try {
                        // When the offerwall activity closes, offerwall mode ends. If a regular
                        // reload is pending, the remembered unit, or else the unit of the first
                        // listed regular instance, is loaded again.
                        if (activity.getClass().getName().equals(AdvancedOfferwallActivity.class.getName()) && offerwallActive) {
                            offerwallActive = false;
                            if (showPending) {
                                if (TextUtils.isEmpty(pendingUnitId) && !loadedList.isEmpty()) {
                                    pendingUnitId = loadedList.get(0).getUnitName();
                                }

                                if (!TextUtils.isEmpty(pendingUnitId)) {
                                    // showPending is still true at this point, so load does not
                                    // short-circuit and the unit is fetched again. notifyLoaded
                                    // then clears showPending without calling the app listener.
                                    load(pendingUnitId);
                                    pendingUnitId = "";
                                }
                            }
                        }
                        // Matched by class name, so destroying any instance of the held activity's
                        // class calls onDestroy on every adapter.
                        if (activity.getClass().getName().equals(RewardedVideoManager.this.activity.getClass().getName())) {
                            destroyAdapters();
                        }
                    } catch (Throwable throwable) {
                        // Errors from adapter teardown are logged and not rethrown.
                        Logger.warn("Error occurred when call adapter.onDestroy : " + throwable);
                    }
                }
            }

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
        });
        try {
            nativeLib = new NativeLib();
        } catch (Exception ignored) {

        }
    }

    /**
     * Posts a view statistic for the shown instance. The response and any failure are ignored, and
     * a NullPointerException while building the request is only logged.
     */
    private void postVideoStats(String unitId, UnitInfo.NetworkMeta meta) {
        try {
            String userId = DraririaCore.getInstance().getEncodedFullUserId(unitId);
            Executor<Void> voidExecutor = SessionClient.getServiceInstance().postVideoStatsView(unitId, meta.getNetworkName(), meta.getInstanceName(), userId, meta.getDraririaTraceId());
            SessionClient.getInstance().execute(voidExecutor, new Callback() {
                @Override
                public void onResponse(Executor executor, Response response) {
                }

                @Override
                public void onFailure(Executor executor, Throwable throwable) {
                }
            });
        } catch (NullPointerException e) {
            Logger.warn("postVideoStatsView params not found exception : " + e);
        }
    }

    /**
     * Called when an adapter's own initialize finishes. A deferred paired network is started, and
     * rvNetworkInitialized is logged; the bundle carries instance details only when the instance
     * belongs to the current unit.
     */
    @Override
    public void onInitializationSucceeded(AbsMediationRewardedVideoAdAdapter absMediationRewardedVideoAdAdapter, NetworkResponseData networkResponseData) {
        if (networkResponseData != null) {
            if (networkResponseData.getNetworkName().equals("vungle") && vungleDeferred) {
                initNetworkIfReady("admob");
            } else if (networkResponseData.getNetworkName().equals("admob") && admobDeferred) {
                initNetworkIfReady("vungle");
            }

            Bundle bundle = buildNetworkBundle(absMediationRewardedVideoAdAdapter, networkResponseData, true);
            AnalyticsTracker.getInstance().track("rvNetworkInitialized", bundle);
        }
    }

    /**
     * Called when a network SDK finishes starting. If a regular load is waiting on this network,
     * the result is routed to onInitializationSucceeded and counted. Otherwise it is logged as a
     * startup init and counted, and when multi-preload is on, the network's preload begins.
     */
    @Override
    public void onInitNetworkInitialized(MediaInfo.NetworkMeta networkMeta) {
        if (networkMeta == null || networkMeta.getNetworkName() == null) {
            return;
        }

        // Releases the paired network that initializeMediation deferred, whichever path follows.
        resolveInitConflict(networkMeta.getNetworkName());
        // 로딩 중인 initialize면 callback 처리
        if (loading) {
            // A regular-load request for this network in LOADING state means the init belongs to a
            // running load.
            AdRequestState adRequestState = findLoadingState(networkMeta.getNetworkName());
            if (adRequestState != null) {
                NetworkResponseData networkResponseData = new NetworkResponseData(networkMeta.getNetworkName(), adRequestState.getPlacementId());
                // Bidding init status pairs are copied into the response data so the adapter
                // callback and its log see them.
                if (networkMeta.getBiddingInitStatus() != null) {
                    Bundle bi = new Bundle();
                    for (Map.Entry<String, String> item : networkMeta.getBiddingInitStatus().entrySet()) {
                        bi.putString(item.getKey(), item.getValue());
                    }
                    networkResponseData.getBiddingInfo().putAll(bi);
                }

                AbsMediationRewardedVideoAdAdapter adapter = (AbsMediationRewardedVideoAdAdapter) adapters.get(networkMeta.getNetworkName());
                onInitializationSucceeded(adapter, networkResponseData);

                synchronized (lockObj) {
                    // On this path the total is lowered instead of raising the completed count.
                    // Either way the two counters move one step closer.
                    initTotal--;

                    if (initCompleted == initTotal) {
                        notifyInitializedOnce();
                    }
                }
                return;
            }
        }

        // 전체 자동 초기화이면 별도 call back (한번만)
        Bundle bundle = new Bundle();
        bundle.putString("network", networkMeta.getNetworkName());
        bundle.putLong("initializedTime", networkMeta.getElapsedTime());
        AnalyticsTracker.getInstance().track("initNetworkInitialized", bundle);

        synchronized (lockObj) {
            initCompleted++;

            if (initCompleted == initTotal) {
                notifyInitializedOnce();
            }
        }

        // Skips the network that the preload timer starts itself in checkPreloadProgress.
        if (mediaInfo.isMultiPreload() && preloadInfo != null && !networkMeta.getNetworkName().equals("max")) {
            // preload need to initialize
            preloadNetwork(networkMeta.getNetworkName());
        }
    }

    /**
     * Failure counterpart of onInitNetworkInitialized. Each path counts one completion, and a
     * startup failure is logged with its error code.
     */
    @Override
    public void onInitNetworkInitializedFail(DraririaError error, Bundle bundle, MediaInfo.NetworkMeta networkMeta) {
        if (networkMeta == null || networkMeta.getNetworkName() == null) {
            return;
        }

        resolveInitConflict(networkMeta.getNetworkName());
        // 로딩 중인 initialize면 callback 처리
        if (loading) {
            AdRequestState adRequestState = findLoadingState(networkMeta.getNetworkName());
            if (adRequestState != null) {
                NetworkResponseData networkResponseData = new NetworkResponseData(networkMeta.getNetworkName(), adRequestState.getPlacementId());
                if (networkMeta.getBiddingInitStatus() != null) {
                    Bundle bi = new Bundle();
                    for (Map.Entry<String, String> item : networkMeta.getBiddingInitStatus().entrySet()) {
                        bi.putString(item.getKey(), item.getValue());
                    }
                    networkResponseData.getBiddingInfo().putAll(bi);
                }

                AbsMediationRewardedVideoAdAdapter adapter = (AbsMediationRewardedVideoAdAdapter) adapters.get(networkMeta.getNetworkName());
                onInitializationFailed(adapter, error, networkResponseData);

                synchronized (lockObj) {
                    initCompleted++;

                    if (initCompleted == initTotal) {
                        notifyInitializedOnce();
                    }
                }
                return;
            }
        }

        // A failure may arrive without a bundle, so one is created to log the timing and the
        // network.
        if (bundle == null) {
            bundle = new Bundle();
        }

        bundle.putLong("initializedTime", networkMeta.getElapsedTime());
        bundle.putString("network", networkMeta.getNetworkName());
        reportInitFailure(error, bundle);

        // 전체 자동 초기화이면 별도 call back (한번만)
        synchronized (lockObj) {
            initCompleted++;

            if (initCompleted == initTotal) {
                notifyInitializedOnce();
            }
        }
    }

    /**
     * The paired networks start one after the other. An init result from either one releases the
     * other if it was deferred.
     */
    private void resolveInitConflict(String networkName) {
        if (networkName.equals("vungle") && vungleDeferred) {
            initNetworkIfReady("admob");
        } else if (networkName.equals("admob") && admobDeferred) {
            initNetworkIfReady("vungle");
        }
    }

    /**
     * Adds the error code and logs initNetworkInitializedFail. A null bundle logs nothing.
     */
    private void reportInitFailure(DraririaError error, Bundle bundle) {
        if (bundle != null) {
            bundle.putInt("errorCode", error.getCode());
            AnalyticsTracker.getInstance().track("initNetworkInitializedFail", bundle);
        }
    }

    /**
     * Called when an adapter's own initialize fails. It releases a deferred paired network, logs
     * rvNetworkInitialized with a failure result, drops the adapter from the map and asks
     * mediaInfo to drop the network. Nothing happens for null data.
     */
    @Override
    public void onInitializationFailed(AbsMediationRewardedVideoAdAdapter adapter, DraririaError error, NetworkResponseData data) {
        if (data != null) {
            if (data.getNetworkName().equals("vungle") && vungleDeferred) {
                initNetworkIfReady("admob");
            } else if (data.getNetworkName().equals("admob") && admobDeferred) {
                initNetworkIfReady("vungle");
            }

            AnalyticsTracker.getInstance().track("rvNetworkInitialized", buildNetworkBundle(adapter, data, false));
            Logger.error("onInitializationFailed: " + adapter.getName() + ", error: " + error);
            // Later lookups by this name find no adapter, so loadOrInit sends the network to
            // initAndLoad again.
            adapters.remove(adapter.getName());
            mediaInfo.removeInvalidNetwork(adapter.getName());
        }
    }

    /**
     * Analytics only. The event is named rvNetworkLoad while a regular unit load runs, and
     * initNetworkLoad otherwise.
     */
    @Override
    public void onAdLoaded(Bundle bundle) {
        if (bundle != null) {
            String eventName = (loading && standardUnitInfo != null) ? "rvNetworkLoad" : "initNetworkLoad";
            AnalyticsTracker.getInstance().track(eventName, bundle);
        }
    }

    /**
     * Central success path. Preload results go to onPreloadLoaded. Otherwise the instance is
     * looked up in the current unit and its state becomes LOADED. For the current unit, the
     * instance is logged and added to the show list and the reuse list, and its transaction type
     * decides whether to report the load, request more instances or wait.
     */
    @Override
    public void onAdLoaded(NetworkResponseData data) {
        AdRequestState adRequestState = requestStates.get(makeKey(data.getNetworkName(), data.getPlacementId()));
        // A request started by preloadNetwork keeps the PRELOAD type until prepareMetaState
        // promotes it.
        if (adRequestState != null && adRequestState.getLoadType() == AdLoadType.PRELOAD) {
            Logger.log("sooyeon", "\ud504\ub9ac\ub85c\ub4dc\uc5d0 \ub300\ud55c \uacb0\uacfc\ub294 \ub2e4\ub978 \ud568\uc218\uc5d0\uc11c \ucc98\ub9ac\ud558\uc790 =>" + data.getNetworkName());
            onPreloadLoaded(data, adRequestState);
            return;
        }

        // Responses for instances unknown to the current unit info, or for requests never
        // recorded, are dropped.
        UnitInfo.NetworkMeta networkMeta = findNetworkMeta(data);
        if (networkMeta == null || adRequestState == null) {
            Logger.log("sooyeon", "networkMeta or currentState is null => " + data.getNetworkName() + "," + data.getPlacementId() + ", " + adRequestState);
            return;
        }

        if (TextUtils.isEmpty(networkMeta.getUnitName())) {
            Logger.log("sooyeon", "networkMeta.unitName is empty => " + data.getNetworkName() + "," + data.getPlacementId() + "\n" + networkMeta);
            return;
        }

        // A result that arrives after the load has ended is flagged, so its logs report isTimeOut.
        if (!loading) {
            networkMeta.setLoadTimeout(true);
        }

        // LOADED is stored before the unit check, so a result for another unit can still be
        // replayed by prepareMetaState during a later load.
        adRequestState.setStatus(AdRequestStatus.LOADED);
        requestStates.put(makeKey(data.getNetworkName(), data.getPlacementId()), adRequestState);
        // Only the unit being loaded is handled, or any unit when none is current, and only for
        // networks that appear among its instances.
        if ((TextUtils.isEmpty(currentUnitId) || currentUnitId.equals(networkMeta.getUnitName()))
                && currentUnitInfo != null && hasNetworkInstance(networkMeta.getNetworkName())) {
            // A reuse record already exists for this network and placement, so no second record is
            // added.
            final boolean preloadOnce = findAdLoadResult(networkMeta.getNetworkName(), networkMeta.getPlacementId()) != null;
            // Duplicates are matched by network and instance name in the list of the mode that is
            // loading.
            final boolean isDuplicatedInstance = containsInstance(offerwallLoading ? offerwallLoadedList : loadedList, networkMeta);

            // Instances without a trace id are neither logged nor listed.
            if (networkMeta.getDraririaTraceId() != null) {
                long loadTime = Math.round(System.currentTimeMillis() - loadStartTime);
                Bundle bundle = buildNetworkBundle(new Bundle(), networkMeta);
                bundle.putInt("load_requestOrder", networkMeta.getLoadOrder());
                bundle.putInt("load_totalInstanceCount", totalInstanceCount);
                bundle.putBoolean("isDuplicatedInstance", isDuplicatedInstance);
                bundle.putLong("networkTime", networkMeta.getElapsedTime());
                bundle.putLong("loadTime", loadTime);
                bundle.putInt("result", DraririaNetworkResult.RESULT_SUCCESS);

                if (networkMeta.isBidding()) {
                    // Example: a server parameter floor of "0.5" is logged as the double 0.5.
                    String priceFloor = networkMeta.getServerParameters().get(KEY_PRICE_FLOOR);
                    if (priceFloor != null) {
                        bundle.putDouble("priceFloor", Double.parseDouble(priceFloor));
                    }

                    // Bidding info from the adapter is logged and also kept on the instance for
                    // later show-failure logs.
                    if (data.getBiddingInfo() != null) {
                        bundle.putAll(data.getBiddingInfo());
                        networkMeta.setBiddingInfo(data.getBiddingInfo());
                    }

                    // The instance ecpm only goes up. With a stored 1.2 and a bid of 1.8, the
                    // instance is set to 1.8, the value later logs read.
                    if (data.getEcpm() > networkMeta.getEcpm()) {
                        networkMeta.setEcpm(String.valueOf(data.getEcpm()));
                        bundle.putDouble("ecpm", data.getEcpm());
                    }
                }

                // For three networks, the adapter's trace id is logged as networkUserId.
                if (networkMeta.getNetworkName().equals("vungle") ||
                        networkMeta.getNetworkName().equals("pangle") ||
                        networkMeta.getNetworkName().equals("max")) {
                    AbsMediationRewardedVideoAdAdapter adapter = (AbsMediationRewardedVideoAdAdapter) adapters.get(networkMeta.getNetworkName());
                    if (adapter != null && !TextUtils.isEmpty(adapter.getDraririaTraceId())) {
                        bundle.putString("networkUserId", adapter.getDraririaTraceId());
                    }
                }
                bundle.putBoolean("isNetworkFirstLoad", markFirstLoad(networkMeta.getNetworkName()));
                bundle.putBoolean("isPreLoad", preloading);
                bundle.putInt("isUserId", hasUserId ? 1 : 0);
                bundle.putBoolean("isInstanceReuse", findAdLoadResult(networkMeta.getNetworkName(), networkMeta.getPlacementId()) != null);

                AnalyticsTracker.getInstance().track("rvNetworkLoad", bundle);

                // Responses that carry the trace id of an older unit fetch are logged, but they
                // change neither the lists nor the load outcome.
                if (currentUnitInfo == null || networkMeta.getXb3TraceId().equals(currentUnitInfo.getXb3TraceId())) {
                    // During an offerwall load only the offerwall list grows. A regular load also
                    // records a reuse result. Nothing is listed while a show is in progress.
                    if (offerwallLoading) {
                        if (!isDuplicatedInstance && !showInProgress) {
                            offerwallLoadedList.add(networkMeta);
                        }
                    } else {
                        if (!preloadOnce && !isDuplicatedInstance) {
                            preloadResults.add(buildLoadResult(data, networkMeta, adRequestState));
                        }

                        if (!isDuplicatedInstance && !showInProgress) {
                            UnitInfo unitInfo = currentUnitInfo;
                            // An expired unit info, marked by a failed load, keeps late results
                            // out of the show list.
                            if (unitInfo != null && !unitInfo.isExpired()) {
                                loadedList.add(networkMeta);
                            }
                        }
                    }

                    // A regular result can complete a multi-preload that shares this request key.
                    if (preloading && isAllPreloadDone()) {
                        notifyPreloadSuccess();
                    }

                    // Direct-sold: the load is reported once no bidding request is still loading.
                    // No further queue is pulled here.
                    if (networkMeta.isDirectSold()) {
                        if (!hasBiddingLoading() && loading) {
                            notifyLoaded(networkMeta.getUnitName(), false);
                        }
                    } else if (networkMeta.isBidding()) {
                        if (loading) {
                            notifyLoaded(networkMeta.getUnitName(), false);
                        }

                        if (!waterfallQueue.isEmpty()) {
                            loadNextNetwork(networkMeta.getUnitName());
                        }
                    } else if (currentUnitInfo.getDirectInstances().isEmpty()
                            || (!hasDirectSoldLoading() || hasDirectSoldTimeout()) && !hasDirectSoldInList(networkMeta.getUnitName())) {
                        // Waterfall: this branch acts only when the unit has no direct-sold
                        // instances, or when no direct-sold request is loading (or one has timed
                        // out) and no direct-sold instance is listed. Queued bidding instances are
                        // requested first, priced by resolveEcpm. The load is reported only when
                        // no bidding is queued and none is loading.
                        if (!biddingQueue.isEmpty()) {
                            loadNextNetwork(networkMeta.getUnitName());
                            return;
                        }

                        if (!hasBiddingLoading()) {
                            if (loading) {
                                notifyLoaded(networkMeta.getUnitName(), false);
                            }
                            if (!waterfallQueue.isEmpty()) {
                                loadNextNetwork(networkMeta.getUnitName());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Central failure path. Preload failures go to onPreloadFailed. Otherwise the state is updated
     * and the failure logged, and for the current unit the method decides whether to wait, request
     * more, report loaded or fail the load.
     */
    @Override
    public void onAdFailedToLoad(NetworkResponseData data, DraririaError error, Bundle bundle) {
        AdRequestState adRequestState = requestStates.get(makeKey(data.getNetworkName(), data.getPlacementId()));
        if (adRequestState != null && adRequestState.getLoadType() == AdLoadType.PRELOAD) {
            onPreloadFailed(data, adRequestState, bundle);
            return;
        }

        UnitInfo.NetworkMeta networkMeta = findNetworkMeta(data);
        // Unknown instances, instances without a trace id and requests never recorded are dropped.
        if (networkMeta == null || networkMeta.getDraririaTraceId() == null || adRequestState == null) {
            return;
        }

        if (!loading) {
            networkMeta.setLoadTimeout(true);
        }

        // The adapter's result code; a bundle without it yields 0.
        int result = bundle.getInt("result");
        if (result == DraririaNetworkResult.RESULT_TIME_OUT) {
            // A timeout is remembered both on the instance, which moves it behind bidding in
            // compareMetas, and on the request state.
            networkMeta.setNetworkTimeout(true);
            adRequestState.setTimeout(true);
        }

        // A timed-out direct-sold request keeps its LOADING status, so hasDirectSoldLoading stays
        // true and a late success is still accepted. Every other failure becomes FAILED, which
        // lets prepareNetworkMeta replace the state on the next load.
        if (adRequestState.getAdTransactionType() != AdTransactionType.DIRECT_SOLD || result != DraririaNetworkResult.RESULT_TIME_OUT) {
            adRequestState.setStatus(AdRequestStatus.FAILED);
        }

        requestStates.put(makeKey(data.getNetworkName(), data.getPlacementId()), adRequestState);
        Bundle logBundle = buildNetworkBundle(bundle, networkMeta);
        logBundle.putInt("load_requestOrder", networkMeta.getLoadOrder());
        logBundle.putInt("load_totalInstanceCount", totalInstanceCount);
        logBundle.putLong("networkTime", networkMeta.getElapsedTime());

        if (networkMeta.isBidding()) {
            if (data.getBiddingInfo() != null) {
                logBundle.putAll(data.getBiddingInfo());
            }

            if (networkMeta.getServerParameters() != null) {
                String priceFloor = networkMeta.getServerParameters().get(KEY_PRICE_FLOOR);
                if (priceFloor != null) {
                    logBundle.putDouble("priceFloor", Double.parseDouble(priceFloor));
                }
            }
        }

        if (networkMeta.getNetworkName().equals("vungle") || networkMeta.getNetworkName().equals("pangle") || networkMeta.getNetworkName().equals("max")) {
            AbsMediationRewardedVideoAdAdapter adapter = (AbsMediationRewardedVideoAdAdapter) adapters.get(networkMeta.getNetworkName());
            if (adapter != null && !TextUtils.isEmpty(adapter.getDraririaTraceId())) {
                logBundle.putString("networkUserId", adapter.getDraririaTraceId());
            }
        }

        logBundle.putBoolean("isNetworkFirstLoad", markFirstLoad(networkMeta.getNetworkName()));
        logBundle.putBoolean("isPreLoad", preloading);
        logBundle.putInt("isUserId", hasUserId ? 1 : 0);
        logBundle.putBoolean("isInstanceReuse", findAdLoadResult(networkMeta.getNetworkName(), networkMeta.getPlacementId()) != null);

        AnalyticsTracker.getInstance().track("rvNetworkLoad", logBundle);
        // A regular failure can finish a multi-preload that shares this key.
        if (preloading && isAllPreloadDone()) {
            notifyPreloadSuccess();
        }

        if (currentUnitInfo == null || networkMeta.getXb3TraceId().equals(currentUnitInfo.getXb3TraceId())) {
            // When a direct-sold request times out while waterfall requests are still loading, the
            // outcome is left to those requests.
            if (networkMeta.isDirectSold()) {
                logRequestStates();
                if (result == DraririaNetworkResult.RESULT_TIME_OUT && !isWaterfallIdle()) {
                    return;
                }
            }

            String unitId = networkMeta.getUnitName();
            // Bidding failure: with nothing listed for the unit, the load fails with NO_MORE_ITEM.
            // Otherwise the listed instances are reported and queued waterfall instances are
            // requested.
            if (networkMeta.isBidding()) {
                boolean isFail = isOfferwallUnit(unitId) && offerwallLoadedList.isEmpty()
                        || !isOfferwallUnit(unitId) && loadedList.isEmpty();
                if (isFail) {
                    if (loading) {
                        failNoMoreItems(unitId);
                    }
                    return;
                }

                if (loading) {
                    notifyLoaded(unitId, false);
                }

                if (!waterfallQueue.isEmpty()) {
                    loadNextNetwork(unitId);
                }
            } else {
                // Non-bidding failure: this branch acts only when every waterfall request has
                // finished or the show list already holds an instance, and only under the same
                // direct-sold conditions as a success.
                boolean allIdle = isWaterfallIdle();
                boolean hasSufficientShowList = (!isOfferwallUnit(unitId) || !offerwallLoadedList.isEmpty())
                        && (isOfferwallUnit(unitId) || !loadedList.isEmpty());
                if (allIdle || hasSufficientShowList) {
                    if (currentUnitInfo.getDirectInstances().isEmpty() || !hasDirectSoldLoading() || hasDirectSoldTimeout()) {
                        // Queued bidding instances are requested unless a direct-sold instance is
                        // listed. If none are queued and no bidding request is loading, a
                        // direct-sold failure reports loaded when the regular list holds an
                        // instance, or fails once waterfall is idle. A waterfall failure ends the
                        // load.
                        if (!biddingQueue.isEmpty()) {
                            if (!hasDirectSoldInList(unitId)) {
                                loadNextNetwork(unitId);
                            }
                        } else {
                            if (!hasBiddingLoading()) {
                                if (loading) {
                                    if (networkMeta.isDirectSold()) {
                                        if (!loadedList.isEmpty()) {
                                            notifyLoaded(unitId, false);
                                        } else if (isWaterfallIdle()) {
                                            failNoMoreItems(unitId);
                                        }
                                    } else {
                                        // failNoMoreItems goes through loadFailed, which still
                                        // reports loaded when bidding is enabled and an instance
                                        // is listed.
                                        failNoMoreItems(unitId);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Common fields for per-instance events. networkVersion and placement_id stay empty unless an
     * adapter with a version name is registered for the network. isTimeOut is true for a network
     * timeout or a late result.
     */
    private Bundle buildNetworkBundle(Bundle bundle, UnitInfo.NetworkMeta networkMeta) {
        IMediationRewardedVideoAdAdapter adapter = (IMediationRewardedVideoAdAdapter) adapters.get(networkMeta.getNetworkName());
        String networkVersion = "";
        String placementId = "";
        if (adapter != null && adapter.getVersionName() != null) {
            networkVersion = adapter.getVersionName();
            placementId = networkMeta.getPlacementId();
        }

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
        bundle.putString("unitId", networkMeta.getUnitName());
        bundle.putString("instanceName", networkMeta.getInstanceName());
        bundle.putString("userId", DraririaCore.getInstance().getFullUserId());
        bundle.putBoolean("isTimeOut", networkMeta.isNetworkTimeout() || networkMeta.isLoadTimeout());

        return bundle;
    }

    /**
     * Looks the instance up in the show list of the active mode, so an open from an unlisted
     * instance is ignored. It marks the unit opened, logs rewardedVideoView with load and show
     * positions, then notifies.
     */
    @Override
    public void onAdOpened(NetworkResponseData data) {
        UnitInfo.NetworkMeta networkMeta = findMetaInList(data, offerwallActive);
        if (networkMeta == null) {
            return;
        }

        String unitId = getUnitName(data);
        IMediationAdapter adapter = (IMediationRewardedVideoAdAdapter) adapters.get(networkMeta.getNetworkName());
        if (adapter != null) {
            Logger.info("onAdOpened: " + unitId + ", " + adapter.getName());
        }

        if (isOfferwallUnit(unitId)) {
            offerwallOpened = true;
        } else {
            regularOpened = true;
        }

        Bundle bundle = buildNetworkBundle(new Bundle(), networkMeta);
        bundle.putInt("load_requestOrder", networkMeta.getLoadOrder());
        bundle.putInt("load_totalInstanceCount", totalInstanceCount);
        bundle.putInt("show_requestOrder", showIndex);
        // The show total is the size of the list the instance came from.
        bundle.putInt("show_totalInstanceCount", isOfferwallUnit(unitId) ? offerwallLoadedList.size() : loadedList.size());
        bundle.putBoolean("SHOW_IS_RESURRECTION", timeoutRetry);
        long loadTime = Math.round(System.currentTimeMillis() - loadStartTime);
        bundle.putLong("loadTime", loadTime);

        if (networkMeta.isBidding()) {
            String priceFloor = networkMeta.getServerParameters().get(KEY_PRICE_FLOOR);
            if (priceFloor != null) {
                bundle.putDouble("priceFloor", Double.parseDouble(priceFloor));
            }
            if (data.getBiddingInfo() != null) {
                bundle.putAll(data.getBiddingInfo());
            }
        }
        AnalyticsTracker.getInstance().track("rewardedVideoView", bundle);
        notifyOpened(unitId);
    }

    /**
     * Logs rewardedVideoClicked for a listed instance. The app listener is not called.
     */
    @Override
    public void onClicked(NetworkResponseData data) {
        UnitInfo.NetworkMeta networkMeta = findMetaInList(data, offerwallActive);
        if (networkMeta == null) {
            return;
        }
        String unitId = getUnitName(data);
        IMediationAdapter adapter = (IMediationRewardedVideoAdAdapter) adapters.get(networkMeta.getNetworkName());
        if (adapter != null) {
            Logger.info("onClicked: " + unitId + ", " + adapter.getName());
        }
        Bundle bundle = buildNetworkBundle(new Bundle(), networkMeta);
        bundle.putInt("load_requestOrder", networkMeta.getLoadOrder());
        bundle.putInt("load_totalInstanceCount", totalInstanceCount);
        AnalyticsTracker.getInstance().track("rewardedVideoClicked", bundle);
    }

    /**
     * The reward sent to the app comes from the server unit info of the unit; the adapter's item
     * is only logged. After logging, the show list and request state are cleared, a client reward
     * is sent when the instance asks for one, a view statistic is posted and the app is notified.
     */
    @Override
    public void onRewarded(NetworkResponseData data, final RewardItem item) {
        final UnitInfo.NetworkMeta networkMeta = findMetaInList(data, offerwallActive);
        if (networkMeta == null || data == null) {
            return;
        }
        final String unitId = getUnitName(data);

        Logger.info("onRewarded: " + unitId + ", " + data.getNetworkName() + ", RewardItem: " + item.toString());
        String instanceName = networkMeta.getInstanceName();
        RewardItem rewardItem;
        if (isOfferwallUnit(unitId)) {
            rewardItem = makeRewardItem(offerwallRvUnitInfo.getRewardUnit(), offerwallRvUnitInfo.getRewardAmount());
        } else {
            rewardItem = makeRewardItem(standardUnitInfo.getRewardUnit(), standardUnitInfo.getRewardAmount());
        }

        Bundle bundle = buildNetworkBundle(new Bundle(), networkMeta);
        bundle.putInt("load_requestOrder", networkMeta.getLoadOrder());
        bundle.putInt("load_totalInstanceCount", totalInstanceCount);
        bundle.putInt("show_requestOrder", showIndex);
        bundle.putInt("show_totalInstanceCount", isOfferwallUnit(unitId) ? offerwallLoadedList.size() : loadedList.size());
        bundle.putString("rewardUnit", rewardItem.getType());
        bundle.putLong("rewardAmount", rewardItem.getAmount());
        bundle.putBoolean("SHOW_IS_RESURRECTION", timeoutRetry);

        if (networkMeta.isBidding()) {
            String priceFloor = networkMeta.getServerParameters().get(KEY_PRICE_FLOOR);
            if (priceFloor != null) {
                bundle.putDouble("priceFloor", Double.parseDouble(priceFloor));
            }
            if (data.getBiddingInfo() != null) {
                bundle.putAll(data.getBiddingInfo());
            }
        }

        // Reward identifiers are logged only when an ad event id was set.
        if (!TextUtils.isEmpty(adEventId)) {
            bundle.putString("adEventId", adEventId);
            bundle.putString("rewardUserId", rewardUserId);
            bundle.putString("rewardTarget", rewardTarget);
        }
        AnalyticsTracker.getInstance().track("rewardedVideoRewarded", bundle);

        // reset
        clearShowList(unitId);

        // The show list and waterfall queue were just cleared, so isLoaded now reports false and a
        // later close is resolved through the unit info. Removing the state lets the next load
        // request this instance again.
        requestStates.remove(makeKey(data.getNetworkName(), data.getPlacementId()));
        // Client-side rewards use the token from the unit info that matches the unit type.
        if (networkMeta.isClientReward()) {
            String videoToken;
            if (isOfferwallUnit(unitId)) {
                videoToken = offerwallRvUnitInfo.getToken();
            } else {
                videoToken = standardUnitInfo.getToken();
            }
            sendClientSideReward(unitId, networkMeta.getNetworkName(), videoToken, networkMeta.getDraririaTraceId(), instanceName);
        }

        postVideoStats(unitId, networkMeta);
        notifyRewarded(unitId, rewardItem);
    }

    /**
     * Null installs the no-op listener.
     */
    @Override
    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        synchronized (lockObj) {
            if (listener == null) {
                this.listener = defaultListener;
            } else {
                this.listener = listener;
            }
        }
    }

    @Override
    public void setAdListener(RewardedVideoAdListener listener) {
        setRewardedVideoAdListener(listener);
    }

    /**
     * The ad event listener receives the unit id on each load and the outcome of client-side
     * reward calls.
     */
    @Override
    public void setAdEventListener(AdEventListener listener) {
        synchronized (lockObj) {
            adEventListener = listener;
        }
    }

    /**
     * Null becomes an empty string. Rewards log the three identifiers only when this id is not
     * empty.
     */
    @Override
    public void setAdEventId(String adEventId) {
        this.adEventId = adEventId != null ? adEventId : "";
    }

    @Override
    public void setRewardUserId(String rewardUserId) {
        this.rewardUserId = rewardUserId != null ? rewardUserId : "";
    }

    @Override
    public void setRewardTarget(String rewardTarget) {
        this.rewardTarget = rewardTarget != null ? rewardTarget : "";
    }

    /**
     * Returns false only when a show is running or posting fails. true means showSafely was
     * queued; the outcome arrives through the listener.
     */
    @Override
    public boolean show() {
        Logger.debug("input.show");
        try {
            if (showInProgress) {
                return false;
            }
            handler.post(() -> showSafely());
        } catch (Throwable e) {
            Bundle bundle = new Bundle();
            bundle.putString("desc", DraririaDescription.DRARIRIA_SHOW_EXCEPTION + e.getLocalizedMessage());
            failShow(currentUnitId, DraririaError.MEDIATION_ERROR, bundle);
            return false;
        }
        return true;
    }

    /**
     * Replaces the held activity and passes it to the adapters of two networks before showing.
     */
    @Override
    public boolean show(Activity activity) {
        this.activity = activity;
        setActivityOnAdapters(activity);
        return show();
    }

    /**
     * Only adapters with the two checked names receive the activity. A failure is logged and the
     * loop goes on.
     */
    private void setActivityOnAdapters(Activity activity) {
        for (Object obj : adapters.values()) {
            AbsMediationRewardedVideoAdAdapter adapter = (AbsMediationRewardedVideoAdAdapter) obj;
            if (adapter.getName().equals("admob") || adapter.getName().equals("max")) {
                try {
                    adapter.setActivity(activity);
                    adapters.put(adapter.getName(), adapter);
                } catch (Exception e) {
                    Logger.log("sooyeon", "RewardedVideoAd.show(activity) adapter.setActivity failed => " + e.getLocalizedMessage());
                }
            }
        }
    }

    /**
     * Offerwall units use isOfferwallLoaded. A regular unit counts as loaded only when no load
     * runs, its ad has not opened since the last load, it is the last regular unit loaded, and its
     * list holds an instance.
     */
    @Override
    public synchronized boolean isLoaded(String unitId) {
        if (TextUtils.isEmpty(unitId)) {
            return false;
        }

        if (isOfferwallUnit(unitId)) {
            return isOfferwallLoaded(unitId);
        } else {
            return loading ? false : !regularOpened && regularUnitId.equals(unitId) && !loadedList.isEmpty();
        }
    }

    /**
     * An already loaded unit is reported at once with isAlreadyExist true, which skips the
     * rvLoadSuccess log, unless a regular reload is pending. Otherwise the load starts through the
     * handler.
     */
    @Override
    public void load(String unitId) {
        Logger.debug("input.load : " + unitId);
        if (adEventListener != null) {
            adEventListener.setUnitId(unitId);
        }
        if (!showPending && isLoaded(unitId)) {
            notifyLoaded(unitId, true);
            return;
        }

        postStartLoad(unitId);
    }

    /**
     * Posting moves the start onto the main thread, and runStartLoad then hands it to a core task.
     * A posting error fails the load with INTERNAL_ERROR.
     */
    private void postStartLoad(String unitId) {
        try {
            handler.post(() -> runStartLoad(unitId));
        } catch (Throwable throwable) {
            Bundle bundle = new Bundle();
            bundle.putString("desc", DraririaDescription.DRARIRIA_LOAD_EXCEPTION + throwable.getLocalizedMessage());
            notifyLoadFailure(unitId, DraririaError.INTERNAL_ERROR, bundle);
        }
    }

    private void runStartLoad(String unitId) {
        DraririaCore.getInstance().runTask(() -> startLoad(unitId));
    }

    private void startLoad(final String unitId) {
        // While a load runs, an offerwall unit requested in offerwall mode remembers the regular
        // unit and sets showPending so it reloads when the offerwall closes, and then proceeds.
        // Outside offerwall mode, a second load goes to loadFailed with isResurrection true. That
        // only logs rvNonLoadFail; the running load, its timeout and loading are left as they are
        // and no callback is sent.
        if (loading) {
            if (offerwallActive && isOfferwallUnit(unitId)) {
                // remember the regular unit so it loads again once the offerwall closes
                pendingUnitId = regularUnitId;
                showPending = true;
            } else {
                if (!offerwallActive && !offerwallLoading) {
                    Bundle bundle = new Bundle();
                    bundle.putString("desc", DraririaDescription.ALREADY_LOADING);
                    loadFailed(unitId, DraririaError.SHOW_CALLED_BEFORE_LOAD, bundle, true);
                    return;
                }
            }
        }

        // A load request that arrives during a show is dropped without a callback.
        if (showInProgress) {
            return;
        }

        // Per-load reset. Only the state of the mode being loaded is cleared, so an offerwall load
        // keeps the regular list, and the reverse.
        biddingEnabled = false;
        loading = true;
        currentUnitId = unitId;

        if (isOfferwallUnit(unitId)) {
            offerwallLoading = true;
            offerwallLoadedList.clear();
            offerwallOpened = false;
        } else {
            offerwallLoading = false;
            loaded = false;
            regularUnitId = unitId;
            loadedList.clear();
            regularOpened = false;
        }

        // Queued instances left over from any previous load are discarded.
        waterfallQueue.clear();
        biddingQueue.clear();
        directQueue.clear();
        loadStartTime = System.currentTimeMillis();

        // Media info is fetched once and cached; unit info is checked on every load. The fetch
        // methods report their own failures, so the failure callbacks here are empty.
        fetchMediaInfoFor(unitId, new Callback() {
            @Override
            public void onResponse(Executor executor, Response response) {
                fetchUnitInfo(unitId, new Callback() {
                    @Override
                    public void onResponse(Executor executor, Response response) {
                        setUpInstances(unitId);
                        loadNextNetwork(unitId);
                    }

                    @Override
                    public void onFailure(Executor executor, Throwable throwable) {
                    }
                });
            }

            @Override
            public void onFailure(Executor executor, Throwable throwable) {
            }
        });
    }

    /**
     * Arms the load timeout and stamps every instance of the unit with the unit id, trace id and
     * transaction type before queueing it. The timeout counts from here, after the fetches: with
     * loadTimeoutSec 20 it fires 20000 ms later.
     */
    private void setUpInstances(String unitId) {
        loadOrder = 1;
        loadTimeoutSec = mediaInfo.getRvLoadTimeoutSecond();
        timeoutRetry = false;
        handler.postDelayed(timeoutRunnable, loadTimeoutSec * 1000L);

        int s_instance = currentUnitInfo.getWaterfallInstances().size();
        int b_instance = currentUnitInfo.getBiddingInstances().size();
        int d_instance = currentUnitInfo.getDirectInstances().size();
        totalInstanceCount = s_instance + b_instance + d_instance;

        // Direct-sold and bidding instances also get their boolean flags, which compareMetas and
        // the list checks read.
        if (!currentUnitInfo.getDirectInstances().isEmpty()) {
            for (UnitInfo.NetworkMeta networkMeta : currentUnitInfo.getDirectInstances()) {
                networkMeta.setUnitName(unitId);
                networkMeta.setXb3TraceId(currentUnitInfo.getXb3TraceId());
                networkMeta.setAdTransactionType(AdTransactionType.DIRECT_SOLD);
                networkMeta.setDirectSold(true);
            }
        }

        if (!currentUnitInfo.getBiddingInstances().isEmpty()) {
            for (UnitInfo.NetworkMeta networkMeta : currentUnitInfo.getBiddingInstances()) {
                networkMeta.setUnitName(unitId);
                networkMeta.setXb3TraceId(currentUnitInfo.getXb3TraceId());
                networkMeta.setAdTransactionType(AdTransactionType.BIDDING);
                networkMeta.setIsBidding(true);
            }
            biddingEnabled = true;
        }

        if (!currentUnitInfo.getWaterfallInstances().isEmpty()) {
            for (UnitInfo.NetworkMeta networkMeta : currentUnitInfo.getWaterfallInstances()) {
                networkMeta.setUnitName(unitId);
                networkMeta.setXb3TraceId(currentUnitInfo.getXb3TraceId());
                networkMeta.setAdTransactionType(AdTransactionType.WATERFALL);
            }
        }

        directQueue.addAll(currentUnitInfo.getDirectInstances());
        waterfallQueue.addAll(currentUnitInfo.getWaterfallInstances());
        biddingQueue.addAll(currentUnitInfo.getBiddingInstances());
    }

    /**
     * True while a bidding request of a regular load is still loading. Preload requests are
     * ignored.
     */
    private boolean hasBiddingLoading() {
        for (AdRequestState adRequestState : requestStates.values()) {
            if (adRequestState.getAdTransactionType() == AdTransactionType.BIDDING &&
                    adRequestState.getLoadType() == AdLoadType.REGULAR_LOAD &&
                    adRequestState.getStatus() == AdRequestStatus.LOADING
            ) {
                return true;
            }
        }

        return false;
    }

    /**
     * Same check for direct-sold requests.
     */
    private boolean hasDirectSoldLoading() {
        for (AdRequestState adRequestState : requestStates.values()) {
            if (adRequestState.getAdTransactionType() == AdTransactionType.DIRECT_SOLD &&
                    adRequestState.getLoadType() == AdLoadType.REGULAR_LOAD &&
                    adRequestState.getStatus() == AdRequestStatus.LOADING
            ) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the timeout flag of the first direct-sold state found in map order, of either load
     * type, or false when there is none.
     */
    private boolean hasDirectSoldTimeout() {
        for (AdRequestState adRequestState : requestStates.values()) {
            if (adRequestState.getAdTransactionType() == AdTransactionType.DIRECT_SOLD) {
                return adRequestState.isTimeout();
            }
        }

        return false;
    }

    /**
     * True when no waterfall request of a regular load is loading, including when there are no
     * waterfall requests at all.
     */
    private boolean isWaterfallIdle() {
        for (Map.Entry<String, AdRequestState> entry : requestStates.entrySet()) {
            AdRequestState adRequestState = entry.getValue();
            if (adRequestState.getAdTransactionType() == AdTransactionType.WATERFALL &&
                    adRequestState.getLoadType() == AdLoadType.REGULAR_LOAD &&
                    adRequestState.getStatus() == AdRequestStatus.LOADING
            ) {
                return false;
            }
        }

        return true;
    }

    /**
     * Looks in the show list of the unit's mode.
     */
    private boolean hasDirectSoldInList(String unitId) {
        if (isOfferwallUnit(unitId)) {
            for (UnitInfo.NetworkMeta networkMeta : offerwallLoadedList) {
                if (networkMeta.isDirectSold()) {
                    return true;
                }
            }
        } else {
            for (UnitInfo.NetworkMeta networkMeta : loadedList) {
                if (networkMeta.isDirectSold()) {
                    return true;
                }
            }
        }

        return false;
    }

    private boolean hasBiddingInList(String unitId) {
        if (isOfferwallUnit(unitId)) {
            for (UnitInfo.NetworkMeta networkMeta : offerwallLoadedList) {
                if (networkMeta.isBidding()) {
                    return true;
                }
            }
        } else {
            for (UnitInfo.NetworkMeta networkMeta : loadedList) {
                if (networkMeta.isBidding()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * An offerwall unit uses the response cached by refreshOfferwallRv; without it, the load is
     * reported as failed. A regular unit clears standardUnitInfo and fetches unit info on
     * every load.
     */
    private void fetchUnitInfo(final String unitId, final Callback callback) {
        if (isOfferwallUnit(unitId)) {
            if (offerwallRvUnitInfo == null || unitResponse == null) {
                Bundle bundle = new Bundle();
                bundle.putString("desc", DraririaDescription.UNIT_INFO_FAILURE);
                notifyLoadFailure(unitId, DraririaError.INTERNAL_ERROR, bundle);
                return;
            }
            // validateUnitInfo reports its own failure, so a null result just stops the load here.
            UnitInfo unitInfo = validateUnitInfo(unitId);
            if (unitInfo == null) {
                return;
            }
            currentUnitInfo = unitInfo;
            callback.onResponse(null, null);
        } else {
            // Cleared so that reward and show-failure paths see no stale regular info while the
            // fetch runs.
            standardUnitInfo = null;
            String userId = DraririaCore.getInstance().getEncodedFullUserId(unitId);
            final Executor unitInfoExecutor = SessionClient.getServiceInstance().getUnitInfo(
                    unitId, "NETWORK-V7",
                    DraririaCore.getInstance().getChildYN(),
                    userId, DraririaCore.getInstance().getRewardedCheckParam()
            );
            SessionClient.getInstance().execute(unitInfoExecutor, new Callback() {
                @Override
                public void onResponse(Executor executor, Response response) {
                    UnitInfo unitInfo = parseUnitInfo(unitId, response);
                    if (unitInfo == null) {
                        return;
                    }

                    currentUnitInfo = unitInfo;
                    standardUnitInfo = unitInfo;
                    // Only a unit that passed parseUnitInfo continues to setUpInstances.
                    callback.onResponse(unitInfoExecutor, response);
                }

                @Override
                public void onFailure(Executor executor, Throwable t) {
                    Logger.info("Fail to query VideoShowInfo");
                    Bundle bundle = new Bundle();
                    bundle.putString("desc", DraririaDescription.UNIT_INFO_FAILURE + t.getLocalizedMessage());
                    if (NetworkErrors.INSTANCE.isNetworkError(t)) {
                        notifyLoadFailure(unitId, DraririaError.NETWORK_ERROR, bundle);
                    } else {
                        notifyLoadFailure(unitId, DraririaError.INTERNAL_ERROR, bundle);
                    }
                    callback.onFailure(executor, t);
                }
            });
        }
    }

    /**
     * Checks the cached offerwall response in this order: 401, any other unsuccessful code,
     * inactive unit, unit not live. Each failure is reported as a load failure. Unlike
     * parseUnitInfo, it does not check the time limit or empty instance lists.
     */
    private UnitInfo validateUnitInfo(String unitId) {
        if (unitResponse == null) {
            return null;
        }

        Bundle bundle = new Bundle();
        if (unitResponse.code() == 401) {
            Logger.info("Initialize failed.");
            bundle.putString("desc", DraririaDescription.UNIT_INFO_CLIENT_ERROR);
            notifyLoadFailure(unitId, DraririaError.INTERNAL_ERROR, bundle);
            return null;
        }

        if (!unitResponse.isSuccessful()) {
            bundle.putString("desc", DraririaDescription.UNIT_INFO_SERVER_ERROR);
            notifyLoadFailure(unitId, DraririaError.INTERNAL_ERROR, bundle);
            Logger.info("Server response failed.");
            return null;
        }

        UnitInfo unitInfo = (UnitInfo) unitResponse.body();
        if (!unitInfo.isActive()) {
            bundle.putString("desc", DraririaDescription.UNIT_INFO_INACTIVE);
            notifyLoadFailure(unitId, DraririaError.SERVER_SETTING_ERROR, bundle);
            return null;
        }

        if (!unitInfo.isLive()) {
            bundle.putString("desc", DraririaDescription.UNIT_INFO_IS_NOT_LIVE);
            notifyLoadFailure(unitId, DraririaError.SERVER_SETTING_ERROR, bundle);
            return null;
        }

        return unitInfo;
    }

    /**
     * Ends a load successfully. It clears loading, logs rvLoadSuccess with the listed instance
     * names unless the unit was already loaded, and cancels the timeout. It then posts
     * onRewardedVideoAdLoaded, unless the result belongs to an offerwall load outside offerwall
     * mode or to a pending background reload.
     */
    private void notifyLoaded(final String unitId, boolean isAlreadyExist) {
        loading = false;
        // loaded is set for every regular unit, and for an offerwall unit only when the regular
        // list holds an instance.
        if (!isOfferwallUnit(unitId) || !loadedList.isEmpty()) {
            loaded = true;
        }
        if (!isAlreadyExist) {
            Bundle bundle = new Bundle();
            long loadTime = Math.round(System.currentTimeMillis() - loadStartTime);
            bundle.putLong("loadTime", loadTime);
            bundle.putString("xb3TraceId", currentUnitInfo != null ? currentUnitInfo.getXb3TraceId() : "");
            bundle.putString("userId", DraririaCore.getInstance().getFullUserId());
            bundle.putInt("isMediaFirstLoad", mediaFirstLoad ? 1 : 0);
            bundle.putBoolean("isMultiPreLoaded", preloadInfo != null && preloadInfo.isCompletedLoad());
            // The first report of any unit is flagged only once.
            if (mediaFirstLoad) {
                mediaFirstLoad = false;
            }

            JSONArray loadList = new JSONArray();
            if (offerwallLoading) {
                for (UnitInfo.NetworkMeta item : offerwallLoadedList) {
                    loadList.put(item.getInstanceName());
                }
                bundle.putInt("showListCount", offerwallLoadedList.size());
            } else {
                for (UnitInfo.NetworkMeta item : loadedList) {
                    loadList.put(item.getInstanceName());
                }
                bundle.putInt("showListCount", loadedList.size());
            }

            bundle.putString("showList", loadList.toString());
            AnalyticsTracker.getInstance().track("rvLoadSuccess", bundle);
        }

        handler.removeCallbacks(timeoutRunnable);
        // An offerwall load outside offerwall mode ends silently.
        if (offerwallLoading) {
            offerwallLoading = false;

            if (!offerwallActive) {
                return;
            }
        }

        // A regular load that completes while a reload is pending outside offerwall mode consumes
        // the pending flag without telling the app. This is the reload started when the offerwall
        // activity closes.
        if (!isOfferwallUnit(unitId) && !offerwallActive && showPending) {
            showPending = false;
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    Logger.debug("output.onRewardedVideoAdLoaded");
                    listener.onRewardedVideoAdLoaded(unitId == null ? "" : unitId);
                }
            }
        });
    }

    /**
     * Returns false without an offerwall config or while the offerwall unit loads. Otherwise it is
     * true when the offerwall ad has not opened, the unit is the configured offerwall unit and its
     * list holds an instance.
     */
    private boolean isOfferwallLoaded(String unitId) {
        if (rvConfig == null) {
            return false;
        }

        if ((currentUnitId.equals(unitId) && loading) || offerwallLoading) {
            return false;
        }

        return !offerwallOpened && unitId.equals(rvConfig.getRvUnitId()) && !offerwallLoadedList.isEmpty();
    }

    /**
     * Calls onDestroy on each registered adapter. The map keeps them.
     */
    private void destroyAdapters() {
        for (Object obj : adapters.values()) {
            IMediationRewardedVideoAdAdapter adapter = (IMediationRewardedVideoAdAdapter) obj;
            adapter.onDestroy();
        }
    }

    /**
     * Each show starts from the first instance of the sorted list. Any throw becomes a
     * MEDIATION_ERROR show failure for the current unit.
     */
    private void showSafely() {
        try {
            showIndex = 0;
            doShow();
        } catch (Throwable e) {
            Bundle bundle = new Bundle();
            bundle.putString("desc", DraririaDescription.DRARIRIA_SHOW_EXCEPTION + e.getLocalizedMessage());
            failShow(currentUnitId, DraririaError.MEDIATION_ERROR, bundle);
        }
    }

    /**
     * Shows the instance at showIndex of the sorted list and advances the index, so a retry after
     * a failed show takes the next instance. A shown instance loses its reuse record. An empty or
     * exhausted list, or a missing adapter, fails the show with NOT_LOADED_TO_SHOW.
     */
    private void showFromList(Bundle bundle, ArrayList<UnitInfo.NetworkMeta> list) {
        if (!list.isEmpty() && list.size() > showIndex) {
            UnitInfo.NetworkMeta networkMeta = pickNextInstance(list);
            showIndex++;
            if (networkMeta != null) {
                AdLoadResult loadResult = findAdLoadResult(networkMeta.getNetworkName(), networkMeta.getPlacementId());
                if (loadResult != null) {
                    preloadResults.remove(loadResult);
                }
                IMediationRewardedVideoAdAdapter adapter = (IMediationRewardedVideoAdAdapter) adapters.get(networkMeta.getNetworkName());
                if (adapter != null) {
                    adapter.showVideo(networkMeta.getUnitName(), networkMeta);
                    return;
                } else {
                    // The log marks that the instance's adapter was no longer registered.
                    bundle.putBoolean("isRemoveAdapter", true);
                }
            }
        }
        bundle.putString("desc", DraririaDescription.NOT_LOADED_TO_SHOW);
        failShow(currentUnitId, DraririaError.MEDIATION_ERROR, bundle);
    }

    /**
     * Sorts the list in place with compareMetas on every call and returns the element at
     * showIndex. The caller has already checked that the index is in range.
     */
    private UnitInfo.NetworkMeta pickNextInstance(ArrayList<UnitInfo.NetworkMeta> list) {
        if (list.isEmpty()) {
            return null;
        }

        Collections.sort(list, (o1, o2) -> compareMetas(o1, o2));
        return list.get(showIndex);
    }

    /**
     * Marks the show as running before any check, so every failure path goes through failShow to
     * clear it. Offerwall mode skips the memory check and the loaded flag.
     */
    private void doShow() {
        showInProgress = true;
        Bundle bundle = new Bundle();
        if (offerwallActive) {
            showOfferwallRv(bundle);
            return;
        }

        // Below the session's minimum memory, the show fails with INSUFFICIENT_MEMORY and failShow
        // keeps the regular list for a later try.
        if (!MemoryUtil.hasEnoughMemory(activity.getApplicationContext(), SessionClient.getInstance().getReqMinMemory2())) {
            bundle.putString("desc", DraririaDescription.INSUFFICIENT_MEMORY);
            failShow(regularUnitId, DraririaError.INSUFFICIENT_MEMORY, bundle);
            return;
        }

        // A regular show needs a remembered regular unit and a completed load.
        if (!TextUtils.isEmpty(regularUnitId) && loaded) {
            showFromList(bundle, loadedList);
        } else {
            bundle.putString("desc", DraririaDescription.NOT_LOADED_TO_SHOW);
            failShow(regularUnitId, DraririaError.SHOW_CALLED_BEFORE_LOAD, bundle);
        }
    }

    /**
     * Shows from the offerwall list. An empty list fails the show for the configured offerwall
     * unit.
     */
    private void showOfferwallRv(Bundle bundle) {
        if (offerwallLoadedList.isEmpty()) {
            bundle.putString("desc", DraririaDescription.NOT_LOADED_TO_SHOW);
            failShow(rvConfig.getRvUnitId(), DraririaError.SHOW_CALLED_BEFORE_LOAD, bundle);
        } else {
            showFromList(bundle, offerwallLoadedList);
        }
    }

    /**
     * An offerwall open while regular instances are listed marks the regular unit for reload after
     * the offerwall, and it is silent outside offerwall mode. A regular open consumes the load,
     * drops offerwall instances and cancels any pending reload.
     */
    private void notifyOpened(final String unitId) {
        if (isOfferwallUnit(unitId)) {
            if (!loadedList.isEmpty()) {
                showPending = true;
            }
            if (!offerwallActive) {
                return;
            }
        } else {
            loaded = false;
            if (!offerwallLoadedList.isEmpty()) {
                offerwallLoadedList.clear();
            }
            showPending = false;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                Logger.debug("output.onRewardedVideoAdOpened : " + unitId);
                RewardedVideoAdListener currentListener = listener;
                if (currentListener != null) {
                    currentListener.onRewardedVideoAdOpened(unitId);
                }
            }
        });
    }

    /**
     * Ends the show. An offerwall close outside offerwall mode is not passed on.
     */
    private void notifyClosed(final String unitId) {
        showInProgress = false;
        if (isOfferwallUnit(unitId) && !offerwallActive) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    Logger.debug("output.onRewardedVideoAdClosed : " + unitId);
                    listener.onRewardedVideoAdClosed(unitId);
                }
            }
        });
    }

    /**
     * Offerwall rewards outside offerwall mode are not passed on.
     */
    private void notifyRewarded(final String unitId, final RewardItem item) {
        if (isOfferwallUnit(unitId) && !offerwallActive) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    Logger.debug("output.onRewarded : " + unitId + ((item != null) ? ", " + item.getType() + ", " + item.getAmount() : ""));
                    listener.onRewarded(unitId, item);
                }
            }
        });
    }

    /**
     * Ends a show with an error and clears the list of the unit's mode, except that a regular list
     * survives an insufficient-memory failure. The rvShowFail log takes its trace id from the
     * current unit info for offerwall units and from the regular unit info otherwise. The unit id
     * is upper-cased, and a null id becomes empty.
     */
    private void failShow(final String unitId, final DraririaError error, final Bundle bundle) {
        showInProgress = false;
        final String finalUnitId = unitId != null ? unitId : "";
        if (isOfferwallUnit(finalUnitId)) {
            offerwallLoadedList.clear();
        } else {
            if (error.getCode() != DraririaError.INSUFFICIENT_MEMORY.getCode()) {
                loadedList.clear();
            }
        }

        if (isOfferwallUnit(finalUnitId) && !offerwallActive) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                bundle.putString("userId", DraririaCore.getInstance().getFullUserId());
                String xb3TraceId;
                if (isOfferwallUnit(finalUnitId)) {
                    xb3TraceId = currentUnitInfo == null ? "" : currentUnitInfo.getXb3TraceId();
                } else {
                    xb3TraceId = standardUnitInfo == null ? "" : standardUnitInfo.getXb3TraceId();
                }

                bundle.putString("xb3TraceId", xb3TraceId);
                bundle.putString("unitId", finalUnitId.toUpperCase());
                bundle.putInt("errorCode", error.getCode());
                AnalyticsTracker.getInstance().track("rvShowFail", bundle);
                if (listener != null) {
                    Logger.debug("output.onRewardedVideoAdFailedToShow : " + finalUnitId + ", " + error);
                    listener.onRewardedVideoAdFailedToShow(finalUnitId, error);
                }
            }
        });
    }

    /**
     * Returns the first preload instance of the network across all preload networks, or null.
     */
    private PreloadInfo.NetworkMeta.Instance findPreloadInstance(String network) {
        for (AdInstanceData data : preloadInfo.getAllInstances()) {
            if (data.getNetworkName().equals(network)) {
                return (PreloadInfo.NetworkMeta.Instance) data;
            }
        }

        return null;
    }

    /**
     * Returns the placement of the first preload instance of the network. It is empty when there
     * is none, which makes preloadNetwork stop.
     */
    private String findPlacementId(String network) {
        for (AdInstanceData data : preloadInfo.getAllInstances()) {
            if (data.getNetworkName().equals(network)) {
                return data.getPlacementId();
            }
        }

        return "";
    }

    /**
     * A null meta counts as blocked. Otherwise a network is blocked only when the child flag is
     * not "NO", the session's media is child media and the network is not allowed under the family policy.
     */
    private boolean isNetworkBlocked(MediaInfo.NetworkMeta networkMeta) {
        if (networkMeta == null) {
            return true;
        }

        return !DraririaCore.getInstance().getChildYN().equals("NO") && SessionClient.getInstance().isChildMedia()
                && !networkMeta.isAllowedFamilyPolicy();
    }

    /**
     * Gives the instance a fresh IDLE state when none exists or the last one FAILED, and keeps any
     * other state for prepareMetaState to inspect. It sets the instance flags from the transaction
     * type and stamps load order, current time and the user's volume flag. Example: the third
     * instance prepared in a load gets load order 3.
     */
    private UnitInfo.NetworkMeta prepareNetworkMeta(UnitInfo.NetworkMeta networkMeta) {
        if (networkMeta == null) {
            return null;
        }

        String key = makeKey(networkMeta.getNetworkName(), networkMeta.getPlacementId());
        AdRequestState adRequestState = requestStates.get(key);
        if (!requestStates.containsKey(key) || adRequestState != null && adRequestState.getStatus() == AdRequestStatus.FAILED) {
            AdRequestState newState = new AdRequestState(networkMeta.getAdTransactionType(), AdLoadType.REGULAR_LOAD,
                    networkMeta.getNetworkName(), networkMeta.getPlacementId(), AdRequestStatus.IDLE);
            requestStates.put(key, newState);
        }

        if (networkMeta.getAdTransactionType() == AdTransactionType.DIRECT_SOLD) {
            networkMeta.setDirectSold(true);
        } else if (networkMeta.getAdTransactionType() == AdTransactionType.BIDDING) {
            networkMeta.setIsBidding(true);
        }

        networkMeta.setLoadOrder(loadOrder++);
        networkMeta.setElapsedTime(System.currentTimeMillis());
        networkMeta.setIsVolumeOff(DraririaCore.getInstance().getUserFlag());
        return networkMeta;
    }

    /**
     * True when the instance's request is currently LOADING, for either load type.
     */
    private boolean isLoadingState(UnitInfo.NetworkMeta networkMeta) {
        String key = makeKey(networkMeta.getNetworkName(), networkMeta.getPlacementId());
        AdRequestState adRequestState = requestStates.get(key);
        return adRequestState != null && adRequestState.getStatus() == AdRequestStatus.LOADING;
    }

    /**
     * Keys look like "network::placement", so the part before the separator is the network.
     * Returns the first regular-load request of that network still loading, or null.
     */
    private AdRequestState findLoadingState(String network) {
        for (String key : requestStates.keySet()) {
            String[] split = key.split("::");
            String keyNetwork = split[0];
            if (!TextUtils.isEmpty(keyNetwork) && network.equals(keyNetwork)) {
                AdRequestState adRequestState = requestStates.get(key);
                if (adRequestState != null && adRequestState.getLoadType() == AdLoadType.REGULAR_LOAD &&
                        adRequestState.getStatus() == AdRequestStatus.LOADING) {
                    return adRequestState;
                }
            }
        }

        return null;
    }

    /**
     * Resolves the instance through the unit info rather than the show list, because onRewarded
     * may already have cleared the list. Logs rewardedVideoClosed and ends the show.
     */
    @Override
    public void onAdClosed(NetworkResponseData networkResponseData) {
        if (networkResponseData != null) {
            UnitInfo.NetworkMeta networkMeta = findNetworkMeta(networkResponseData);

            if (networkMeta != null) {
                String unitId = networkMeta.getUnitName();
                Logger.info("onAdClosed: " + unitId + ", " + networkResponseData.getNetworkName());
                Bundle bundle = buildNetworkBundle(new Bundle(), networkMeta);
                bundle.putInt("load_requestOrder", networkMeta.getLoadOrder());
                bundle.putInt("load_totalInstanceCount", totalInstanceCount);
                AnalyticsTracker.getInstance().track("rewardedVideoClosed", bundle);
                notifyClosed(unitId);
            }
        }
    }

    /**
     * Fails the load with MEDIATION_ERROR and NO_MORE_ITEM, tagged with the unit's trace id when
     * it is known.
     */
    private void failNoMoreItems(final String unitId) {
        Bundle bundle = new Bundle();
        bundle.putString("desc", DraririaDescription.NO_MORE_ITEM);
        DraririaError error = DraririaError.MEDIATION_ERROR;
        if (currentUnitInfo != null && currentUnitInfo.getXb3TraceId() != null) {
            error = new DraririaError.Builder().xb3TraceId(currentUnitInfo.getXb3TraceId()).build(DraririaError.MEDIATION_ERROR);
        }

        notifyLoadFailure(unitId, error, bundle);
    }

    /**
     * Queued direct-sold instances are always requested first, and the method waits for their
     * result when the regular unit info has no waterfall instances and no preload runs. An empty
     * show list with waterfall queued, or a listed bidding instance, requests waterfall. A list
     * with neither direct-sold nor bidding requests queued bidding. Otherwise waterfall is
     * requested. Example: with two waterfall and one bidding instance, both waterfall instances
     * are requested first, then bidding once one of them has loaded.
     */
    private void loadNextNetwork(String unitId) {
        if (!directQueue.isEmpty()) {
            loadFromQueue(unitId, directQueue);

            if (!preloading && standardUnitInfo != null && standardUnitInfo.getWaterfallInstances().isEmpty()) {
                Logger.log("sooyeon", "wait to next network load => " + preloading + ", " + waterfallQueue.size() + ", " + biddingQueue.size());
                return;
            }
        }

        // Operator precedence groups this as (list empty and waterfall queued) or bidding listed.
        if (isShowListEmpty(unitId) && !waterfallQueue.isEmpty() || hasBiddingInList(unitId)) {
            loadFromQueue(unitId, waterfallQueue);
            return;
        }

        if (!hasDirectSoldInList(unitId) && !hasBiddingInList(unitId) && !biddingQueue.isEmpty()) {
            loadFromQueue(unitId, biddingQueue);
            return;
        }

        loadFromQueue(unitId, waterfallQueue);
    }

    /**
     * Unit id of the matching instance in the current unit info, or empty.
     */
    private String getUnitName(NetworkResponseData data) {
        UnitInfo.NetworkMeta networkMeta = findNetworkMeta(data);
        return networkMeta != null && !TextUtils.isEmpty(networkMeta.getUnitName()) ? networkMeta.getUnitName() : "";
    }

    /**
     * A normal load failure, with the full reset in loadFailed.
     */
    private void notifyLoadFailure(String unitId, DraririaError error, Bundle bundle) {
        loadFailed(unitId, error, bundle, false);
    }

    /**
     * Used after a reward. The current unit id is emptied for both modes, and regularUnitId only
     * for a regular unit.
     */
    private void clearShowList(String unitId) {
        waterfallQueue.clear();
        currentUnitId = "";
        if (isOfferwallUnit(unitId)) {
            offerwallLoadedList.clear();
        } else {
            loadedList.clear();
            regularUnitId = "";
        }
    }

    /**
     * The request state is removed first so the instance can be requested again. When bidding is
     * enabled and a bidding instance fails to show, the next sorted instance is tried if one is
     * left; otherwise the show fails with MEDIATION_ERROR.
     */
    @Override
    public void onAdFailedToShow(NetworkResponseData data, DraririaError error, Bundle bundle) {
        requestStates.remove(makeKey(data.getNetworkName(), data.getPlacementId()));
        UnitInfo.NetworkMeta networkMeta = findMetaInList(data, offerwallActive);
        if (networkMeta == null) {
            return;
        }

        String unitId = getUnitName(data);
        bundle.putInt("show_requestOrder", showIndex);
        bundle.putInt("show_totalInstanceCount", isOfferwallUnit(networkMeta.getUnitName()) ? offerwallLoadedList.size() : loadedList.size());
        bundle.putBoolean("isBidding", networkMeta.isBidding());

        Bundle logBundle = buildNetworkBundle(bundle, networkMeta);

        if (networkMeta.isBidding()) {
            String priceFloor = networkMeta.getServerParameters().get(KEY_PRICE_FLOOR);
            if (priceFloor != null) {
                logBundle.putDouble("priceFloor", Double.parseDouble(priceFloor));
            }

            if (networkMeta.getBiddingInfo() != null) {
                logBundle.putAll(networkMeta.getBiddingInfo());
            }
        }

        AnalyticsTracker.getInstance().track("rvNetworkShowFail", logBundle);
        // doShow is called directly, so showIndex keeps its advanced value. Example: with three
        // listed instances, the first fails at showIndex 1, so the second is tried.
        if (biddingEnabled && networkMeta.isBidding()) {
            if (offerwallActive) {
                if (!offerwallLoadedList.isEmpty() && offerwallLoadedList.size() > showIndex) {
                    doShow();
                    return;
                }
            } else {
                if (!loadedList.isEmpty() && loadedList.size() > showIndex) {
                    doShow();
                    return;
                }
            }
        }

        failShow(unitId, DraririaError.MEDIATION_ERROR, logBundle);
    }

    /**
     * Per-instance fields for preload events. Only the timer-driven network counts as bidding and
     * adds its bidding info. networkTime is measured from the request state's start.
     */
    private Bundle buildPreloadBundle(Bundle bundle, NetworkResponseData data, PreloadInfo.NetworkMeta.Instance instance, AdRequestState adRequestState) {
        IMediationRewardedVideoAdAdapter adapter = (IMediationRewardedVideoAdAdapter) adapters.get(instance.getNetworkName());
        String networkVersion = "";
        if (adapter != null && adapter.getVersionName() != null) {
            networkVersion = adapter.getVersionName();
        }

        if (bundle == null) {
            bundle = new Bundle();
        }

        bundle.putBoolean("isBidding", hasMaxNetwork(instance.getNetworkName()));
        bundle.putString("network", instance.getNetworkName());
        bundle.putString("networkVersion", networkVersion);
        bundle.putDouble("ecpm", instance.getEcpm());
        bundle.putString("placement_id", instance.getPlacementId());
        bundle.putString("instanceName", instance.getInstanceName());
        bundle.putDouble("networkTime", System.currentTimeMillis() - adRequestState.getLoadStartTime());
        bundle.putString("userId", DraririaCore.getInstance().getFullUserId());
        bundle.putBoolean("isNetworkFirstLoad", markFirstLoad(instance.getNetworkName()));
        bundle.putBoolean("isInstanceReuse", false);
        bundle.putInt("isUserId", hasUserId ? 1 : 0);

        if (hasMaxNetwork(instance.getNetworkName())) {
            bundle.putAll(data.getBiddingInfo());
        }

        return bundle;
    }

    /**
     * Clears the cached offerwall info and response first, so a failed or pending fetch leaves
     * nothing for a load to use. On success the body is stored, converted for the offerwall
     * listener, and the response cached. On failure null is passed to the listener and a load
     * failure is reported, which acts only while a load runs.
     */
    private void fetchOfferwallRv(final String unitId) {
        offerwallRvUnitInfo = null;
        unitResponse = null;

        String userId = DraririaCore.getInstance().getEncodedFullUserId(unitId);
        final Executor<OfferwallRewardedVideoUnitInfo> offerwallRVUnitInfoExecutor = SessionClient.getServiceInstance().getOfferwallRVUnitInfo(
                unitId, "NETWORK-V7", DraririaCore.getInstance().getChildYN(),
                userId, DraririaCore.getInstance().getRewardedCheckParam()
        );

        SessionClient.getInstance().execute(offerwallRVUnitInfoExecutor, new Callback() {
            @Override
            public void onResponse(Executor executor, Response response) {
                if (response.body() == null) {
                    if (offerwallListener != null) {
                        offerwallListener.onOfferwallRVInfo(null);
                        return;
                    }
                }

                offerwallRvUnitInfo = (OfferwallRewardedVideoUnitInfo) response.body();
                if (offerwallListener != null) {
                    offerwallListener.onOfferwallRVInfo(OfferwallRVInfo.fromOfferwallRewardedVideoUnitInfo(offerwallRvUnitInfo));
                }
                unitResponse = response;
            }

            @Override
            public void onFailure(Executor executor, Throwable throwable) {
                Logger.info("Fail to query OfferwallRVInfo");

                Bundle bundle = new Bundle();
                bundle.putString("desc", DraririaDescription.UNIT_INFO_FAILURE + throwable.getLocalizedMessage());
                if (offerwallListener != null) {
                    offerwallListener.onOfferwallRVInfo(null);
                }

                if (NetworkErrors.INSTANCE.isNetworkError(throwable)) {
                    notifyLoadFailure(unitId, DraririaError.NETWORK_ERROR, bundle);
                } else {
                    notifyLoadFailure(unitId, DraririaError.INTERNAL_ERROR, bundle);
                }
            }
        });
    }

    /**
     * Checks a unit info response in this order: 401, unsuccessful code or empty body, inactive,
     * not live, time-limited, and no instances at all. Each failure is reported for the unit and
     * returns null. Example: a live unit whose three instance lists are all empty ends in
     * notifyNoFill with NO_FILL and the unit's trace id.
     */
    private UnitInfo parseUnitInfo(String unitId, Response response) {
        Bundle bundle = new Bundle();

        if (response.code() == 401) {
            Logger.info("Initialize failed.");
            bundle.putString("desc", DraririaDescription.UNIT_INFO_CLIENT_ERROR);
            notifyLoadFailure(unitId, DraririaError.INTERNAL_ERROR, bundle);
            return null;
        }

        if (!response.isSuccessful() || response.body() == null) {
            if (response.body() == null) {
                Logger.info("Server response body is null.");
            } else {
                Logger.info("Server response failed.");
            }
            bundle.putString("desc", DraririaDescription.UNIT_INFO_SERVER_ERROR);
            notifyLoadFailure(unitId, DraririaError.INTERNAL_ERROR, bundle);
            return null;
        }

        UnitInfo unitInfo = (UnitInfo) response.body();

        if (!unitInfo.isActive()) {
            bundle.putString("desc", DraririaDescription.UNIT_INFO_INACTIVE);
            notifyLoadFailure(unitId, DraririaError.SERVER_SETTING_ERROR, bundle);
            return null;
        }

        if (!unitInfo.isLive()) {
            bundle.putString("desc", DraririaDescription.UNIT_INFO_IS_NOT_LIVE);
            notifyLoadFailure(unitId, DraririaError.SERVER_SETTING_ERROR, bundle);
            return null;
        }

        if (unitInfo.isTimeLimited()) {
            bundle.putString("desc", DraririaDescription.TIME_LIMIT);
            notifyLoadFailure(unitId, DraririaError.TIME_LIMIT, bundle);
            return null;
        }

        if ((unitInfo.getWaterfallInstances() == null &&
                unitInfo.getBiddingInstances() == null &&
                unitInfo.getDirectInstances() == null) ||
                (unitInfo.getWaterfallInstances().isEmpty() &&
                        unitInfo.getBiddingInstances().isEmpty() &&
                        unitInfo.getDirectInstances().isEmpty())
        ) {
            bundle.putString("desc", DraririaDescription.NO_FILL);
            notifyNoFill(unitId, new DraririaError.Builder().xb3TraceId(unitInfo.getXb3TraceId()).build(DraririaError.NO_FILL), bundle);
            return null;
        }

        return unitInfo;
    }

    /**
     * Ends a running load with no fill. It logs rvNoFill, clears loading and the list of the
     * loading mode, and posts onRewardedVideoAdFailedToLoad unless an offerwall load ends outside
     * offerwall mode.
     */
    private void notifyNoFill(final String unitId, final DraririaError error, Bundle bundle) {
        if (loading) {
            bundle.putLong("loadTime", Math.round(System.currentTimeMillis() - loadStartTime));
            bundle.putString("xb3TraceId", currentUnitInfo != null ? currentUnitInfo.getXb3TraceId() : "");
            bundle.putString("unitId", unitId != null ? unitId.toUpperCase() : "");
            bundle.putInt("errorCode", error.getCode());
            bundle.putString("userId", DraririaCore.getInstance().getFullUserId());
            AnalyticsTracker.getInstance().track("rvNoFill", bundle);
            loading = false;
            if (offerwallLoading) {
                offerwallLoadedList.clear();
            } else {
                loadedList.clear();
                showPending = false;
            }

            if (offerwallLoading) {
                offerwallLoading = false;
                if (!offerwallActive) {
                    return;
                }
            }

            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        Logger.debug("output.onRewardedVideoAdFailedToLoad : " + error);
                        listener.onRewardedVideoAdFailedToLoad(unitId, error);
                    }
                }
            });
        }
    }

    /**
     * Empty ids are never offerwall units. Without a config, the id saved by setRvConfig is
     * compared; with one, the config's rv unit id.
     */
    private boolean isOfferwallUnit(String unitId) {
        if (TextUtils.isEmpty(unitId)) {
            return false;
        }

        if (rvConfig == null) {
            return !TextUtils.isEmpty(offerwallRvUnitId) && unitId.equals(offerwallRvUnitId);
        }

        return unitId.equals(rvConfig.getRvUnitId());
    }

    /**
     * Ends a load with an error, and acts only while loading. When bidding is enabled, the error
     * is not SHOW_CALLED_BEFORE_LOAD and the unit's list holds an instance, the load is reported
     * as loaded instead.
     */
    private void loadFailed(final String unitId, final DraririaError error, Bundle bundle, boolean isResurrection) {
        if (loading) {
            if (biddingEnabled && error.getCode() != DraririaError.SHOW_CALLED_BEFORE_LOAD.getCode()) {
                if (isOfferwallUnit(unitId)) {
                    if (!offerwallLoadedList.isEmpty()) {
                        notifyLoaded(unitId, false);
                        return;
                    }
                } else if (!loadedList.isEmpty()) {
                    notifyLoaded(unitId, false);
                    return;
                }
            }

            long loadTime = Math.round(System.currentTimeMillis() - loadStartTime);
            bundle.putLong("loadTime", loadTime);
            bundle.putString("xb3TraceId", currentUnitInfo != null ? currentUnitInfo.getXb3TraceId() : "");
            bundle.putString("unitId", unitId != null ? unitId.toUpperCase() : "");
            bundle.putInt("errorCode", error.getCode());
            bundle.putString("userId", DraririaCore.getInstance().getFullUserId());
            bundle.putInt("isMediaFirstLoad", mediaFirstLoad ? 1 : 0);
            bundle.putBoolean("isMultiPreLoaded", preloadInfo != null && preloadInfo.isCompletedLoad());

            // A duplicate load or a network error is logged as rvNonLoadFail; every other failure
            // is logged as rvLoadFail.
            if (error.getCode() == DraririaError.SHOW_CALLED_BEFORE_LOAD.getCode() ||
                    error.getCode() == DraririaError.NETWORK_ERROR.getCode()) {
                AnalyticsTracker.getInstance().track("rvNonLoadFail", bundle);
            } else {
                AnalyticsTracker.getInstance().track("rvLoadFail", bundle);
            }

            if (mediaFirstLoad) {
                mediaFirstLoad = false;
            }

            // isResurrection true means logging only: the unit, timeout, loading, lists and
            // listener are left as they are.
            if (!isResurrection) {
                // Expiring the unit info stops late successes from entering the regular list.
                if (currentUnitInfo != null) {
                    currentUnitInfo.setExpired(true);
                }
                handler.removeCallbacks(timeoutRunnable);
                loading = false;
                if (offerwallLoading) {
                    offerwallLoadedList.clear();
                } else {
                    loadedList.clear();
                    showPending = false;
                }

                if (offerwallLoading) {
                    offerwallLoading = false;
                    if (!offerwallActive) {
                        return;
                    }
                }

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            Logger.debug("output.onRewardedVideoAdFailedToLoad : " + error);
                            listener.onRewardedVideoAdFailedToLoad(unitId, error);
                        }
                    }
                });
            }
        }
    }

    /**
     * True when the show list of the unit's mode is empty.
     */
    private boolean isShowListEmpty(String unitId) {
        return isOfferwallUnit(unitId) ? offerwallLoadedList.isEmpty() : loadedList.isEmpty();
    }

    /**
     * Set.add returns true only the first time a network is added.
     */
    private boolean markFirstLoad(String network) {
        return firstLoadNetworks.add(network);
    }

    /**
     * Requests every instance of the queue in one pass, not one at a time, and skips instances
     * whose request is already loading. It stops at the first instance that still has a reuse
     * record and leaves the rest queued; prepareMetaState has already replayed a fresh, loaded
     * one.
     */
    private void loadFromQueue(String unitId, Queue<UnitInfo.NetworkMeta> queue) {
        while (!queue.isEmpty()) {
            UnitInfo.NetworkMeta networkMeta = prepareNetworkMeta(queue.poll());
            if (networkMeta == null) {
                continue;
            }

            prepareMetaState(networkMeta);

            AdLoadResult loadResult = findAdLoadResult(networkMeta.getNetworkName(), networkMeta.getPlacementId());
            if (loadResult != null) {
                Logger.log("sooyeon", "\uc774\ubbf8 \uc7ac\uc0ac\uc6a9 \uac00\ub2a5\ud55c \uc778\uc2a4\ud134\uc2a4\uac00 \ub85c\ub4dc\ub418\uc5b4 \uc788\uc5b4 RV \ub85c\ub4dc \uc9c4\ud589\ud558\uc9c0 \uc54a\uc74c " + networkMeta.getNetworkName() + ", " + networkMeta.getPlacementId());
                return;
            }

            if (isLoadingState(networkMeta)) {
                Logger.log("sooyeon", "\uc774\ubbf8 \ub85c\ub4dc \uc911\uc778 \uc778\uc2a4\ud134\uc2a4" + networkMeta.getNetworkName() + ", " + networkMeta.getPlacementId());
            } else {
                loadOrInit(unitId, networkMeta);
            }
        }
    }

    /**
     * Matches by network and instance name, so two placements with the same instance name count as
     * one.
     */
    private boolean containsInstance(ArrayList<UnitInfo.NetworkMeta> items, UnitInfo.NetworkMeta meta) {
        if (items.isEmpty()) {
            return false;
        }

        for (Iterator<UnitInfo.NetworkMeta> i = items.iterator(); i.hasNext(); ) {
            UnitInfo.NetworkMeta item = i.next();
            if (item.getNetworkName().equals(meta.getNetworkName()) &&
                    item.getInstanceName().equals(meta.getInstanceName()
                    )) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the first reuse record for the network and placement. Records with missing names are
     * skipped.
     */
    private AdLoadResult findAdLoadResult(String network, String placementId) {
        for (AdLoadResult result : preloadResults) {
            if (result == null || TextUtils.isEmpty(result.getNetworkName()) || TextUtils.isEmpty(result.getPlacementId())) {
                continue;
            }
            if (result.getNetworkName().equals(network) && result.getPlacementId().equals(placementId)) {
                return result;
            }
        }

        return null;
    }

    /**
     * A preloaded request with the same key is promoted to a regular load. If its state is LOADED,
     * a fresh reuse record is replayed through onAdLoaded with the adapter's trace id and the
     * stored bidding info. A stale record is dropped together with its state, so the instance is
     * requested anew.
     */
    private void prepareMetaState(UnitInfo.NetworkMeta networkMeta) {
        String key = makeKey(networkMeta.getNetworkName(), networkMeta.getPlacementId());
        AdRequestState adRequestState = requestStates.get(key);
        if (adRequestState != null) {
            if (adRequestState.getLoadType() == AdLoadType.PRELOAD) {
                Logger.log("sooyeon", "\ud504\ub9ac\ub85c\ub4dc\uc5d0 \ub3d9\uc77c \uc778\uc2a4\ud134\uc2a4 \uc874\uc7ac\ud558\uc5ec \uc2b9\uaca9\ub41c \ub124\ud2b8\uc6cc\ud06c " + adRequestState);
                adRequestState.promoteToRegularLoad();
                requestStates.put(key, adRequestState);
            }

            if (adRequestState.getStatus() == AdRequestStatus.LOADED) {
                AdLoadResult result = findAdLoadResult(networkMeta.getNetworkName(), networkMeta.getPlacementId());
                boolean isResultFresh = isResultFresh(networkMeta);
                if (isResultFresh) {
                    if (result != null) {
                        AbsMediationRewardedVideoAdAdapter adapter = (AbsMediationRewardedVideoAdAdapter) adapters.get(networkMeta.getNetworkName());
                        if (adapter != null) {
                            adapter.setDraririaTraceId(networkMeta.getDraririaTraceId());
                        }
                        NetworkResponseData data = new NetworkResponseData(networkMeta.getNetworkName(), networkMeta.getPlacementId());
                        if (networkMeta.isBidding()) {
                            data.getBiddingInfo().putAll(result.getBiddingInfo());
                        }
                        onAdLoaded(data);
                    }
                } else {
                    if (result != null) {
                        requestStates.remove(key);
                        preloadResults.remove(result);
                    }
                }
            }
        }
    }

    /**
     * A reuse record stays usable until Utils.isMidnightPassed reports true for its load date.
     */
    private boolean isResultFresh(UnitInfo.NetworkMeta networkMeta) {
        AdLoadResult result = findAdLoadResult(networkMeta.getNetworkName(), networkMeta.getPlacementId());
        return result != null && !Utils.isMidnightPassed(result.getLoadDate());
    }

    /**
     * Debug dump of every request state.
     */
    private void logRequestStates() {
        Logger.log("sooyeon", "****************************************");
        for (Map.Entry<String, AdRequestState> entry : requestStates.entrySet()) {
            AdRequestState adRequestState = entry.getValue();
            Logger.log("sooyeon", entry.getKey() + ", " + adRequestState.getLoadType() + ", " + adRequestState.getStatus() + ", " + adRequestState.isTimeout());
        }
        Logger.log("sooyeon", "****************************************");
    }

    /**
     * True when any direct, bidding or waterfall instance of the current unit uses the network.
     */
    private boolean hasNetworkInstance(String network) {
        if (currentUnitInfo.getDirectInstances() != null) {
            for (UnitInfo.NetworkMeta networkMeta : currentUnitInfo.getDirectInstances()) {
                if (networkMeta.getNetworkName().equals(network)) {
                    return true;
                }
            }
        }

        if (currentUnitInfo.getBiddingInstances() != null) {
            for (UnitInfo.NetworkMeta networkMeta : currentUnitInfo.getBiddingInstances()) {
                if (networkMeta.getNetworkName().equals(network)) {
                    return true;
                }
            }
        }

        for (UnitInfo.NetworkMeta networkMeta : currentUnitInfo.getWaterfallInstances()) {
            if (networkMeta.getNetworkName().equals(network)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Loads and initializes the adapter when none is registered, then requests the instance. A
     * network absent from mediaInfo is skipped silently. If the adapter class cannot be loaded,
     * the failure is logged with RESULT_NOT_FOUND_ADAPTER and the network is dropped from
     * mediaInfo.
     */
    private void initAndLoad(final String unitId, UnitInfo.NetworkMeta networkMeta) {
        MediaInfo.NetworkMeta nm = mediaInfo.getNetworks().get(networkMeta.getNetworkName());
        if (nm == null) {
            return;
        }

        Bundle bundle = new Bundle();
        AbsMediationRewardedVideoAdAdapter adapter = (AbsMediationRewardedVideoAdAdapter) adapters.get(networkMeta.getNetworkName());
        if (adapter == null) {
            try {
                for (Map.Entry<String, String> entry : mediaInfo.getValidNetworkMetas().get(networkMeta.getNetworkName()).getServerParameters().entrySet()) {
                    bundle.putString(entry.getKey(), entry.getValue());
                }
                bundle.putBoolean(KEY_IS_CHILD_MEDIA, SessionClient.getInstance().isChildMedia());
                bundle.putString(KEY_CHILD_YN, DraririaCore.getInstance().getChildYN());
                bundle.putString(KEY_UNIT_ID, unitId);
                bundle.putInt(KEY_NETWORK_TIMEOUT, nm.getNetworkTimeout());

                adapter = (AbsMediationRewardedVideoAdAdapter) AdapterLoader.load(getClass().getClassLoader(), networkMeta.getNetworkName());
            } catch (Throwable throwable) {
                mediaInfo.removeInvalidNetwork(networkMeta.getInstanceName());
                if (throwable instanceof ClassCastException) {
                    Logger.debug("Drariria adapter not found : " + networkMeta.getNetworkName() + ", exception : " + throwable.getLocalizedMessage());
                } else if (throwable instanceof AdapterVersion.InvalidException) {
                    Logger.warn("Drariria adapter version invalid : " + networkMeta.getNetworkName() + ", exception : " + throwable.getLocalizedMessage());
                } else {
                    Logger.debug("Drariria adapter load failed : " + networkMeta.getNetworkName() + ", Throwable : " + throwable.getLocalizedMessage());
                }

                Bundle logBundle = buildNetworkBundle(new Bundle(), networkMeta);
                logBundle.putString("desc", DraririaDescription.NETWORK_NOT_FOUND);
                logBundle.putInt("result", DraririaNetworkResult.RESULT_NOT_FOUND_ADAPTER);
                AnalyticsTracker.getInstance().track("rvNetworkLoad", logBundle);
                mediaInfo.removeInvalidNetwork(networkMeta.getNetworkName());
                return;
            }
        }

        if (!adapter.isAdapterInitialized()) {
            // The load is requested right after initialize is called, without waiting for its
            // callback.
            adapter.initialize(activity, DraririaCore.getInstance().getFullUserId(), this, bundle);
            if (!adapters.containsKey(adapter.getName())) {
                adapters.put(adapter.getName(), adapter);
            }
        }

        requestLoad(networkMeta, adapter);
    }

    /**
     * Reuses an adapter that is already initialized; otherwise goes through initAndLoad.
     */
    private void loadOrInit(String unitId, UnitInfo.NetworkMeta networkMeta) {
        AbsMediationRewardedVideoAdAdapter adapter = (AbsMediationRewardedVideoAdAdapter) adapters.get(networkMeta.getNetworkName());
        if (adapter != null && adapter.isAdapterInitialized()) {
            requestLoad(networkMeta, adapter);
        } else {
            initAndLoad(unitId, networkMeta);
        }
    }

    /**
     * Records a LOADING regular-load state before posting the adapter call, so callbacks and
     * isLoadingState see it. Bidding requests carry a price floor from resolveEcpm. A posting
     * error is turned into a failed load.
     */
    private void requestLoad(UnitInfo.NetworkMeta networkMeta, AbsMediationRewardedVideoAdAdapter adapter) {
        adapter.setDraririaTraceId(networkMeta.getDraririaTraceId());
        networkMeta.getServerParameters().put(KEY_CHILD_YN, DraririaCore.getInstance().getChildYN());

        RVLoadRequest request;
        if (networkMeta.isBidding()) {
            double ecpm = resolveEcpm(networkMeta.getEcpm());
            request = new RVLoadRequest.Builder(networkMeta.getPlacementId())
                    .withNetworkName(networkMeta.getNetworkName())
                    .setMuted(DraririaCore.getInstance().getUserFlag())
                    .withPriceFloor(String.valueOf(ecpm))
                    .setIsBidding(networkMeta.isBidding())
                    .build();
        } else {
            request = new RVLoadRequest.Builder(networkMeta.getPlacementId())
                    .withNetworkName(networkMeta.getNetworkName())
                    .setMuted(DraririaCore.getInstance().getUserFlag())
                    .setIsBidding(networkMeta.isBidding())
                    .build();
        }

        AdRequestState _RequestState = new AdRequestState(networkMeta.getAdTransactionType(), AdLoadType.REGULAR_LOAD, networkMeta.getNetworkName(), networkMeta.getPlacementId(), AdRequestStatus.LOADING);
        String key = makeKey(networkMeta.getNetworkName(), networkMeta.getPlacementId());
        requestStates.put(key, _RequestState);

        try {
            handler.post(() -> loadWithSdkInitialize(adapter, request));
        } catch (Throwable e) {
            Bundle bundle = new Bundle();
            bundle.putString("desc", DraririaDescription.DRARIRIA_LOAD_EXCEPTION + e.getLocalizedMessage());
            onAdFailedToLoad(new NetworkResponseData(networkMeta.getNetworkName(), networkMeta.getPlacementId()), DraririaError.INTERNAL_ERROR, bundle);
        }
    }

    private static void loadWithSdkInitialize(AbsMediationRewardedVideoAdAdapter adapter, RVLoadRequest request) {
        adapter.loadWithSdkInitialize(request);
    }

    /**
     * Wraps the server's reward unit and amount. A null unit becomes an empty type.
     */
    private RewardItem makeRewardItem(final String unitRV, final long rewardAmountRV) {
        RewardItem rewardItem = new RewardItem() {
            @Override
            public long getAmount() {
                return rewardAmountRV;
            }

            @Override
            public String getType() {
                return unitRV != null ? unitRV : "";
            }
        };
        return rewardItem;
    }

    /**
     * The native call sends the reward. On failure, the reward is queued as a requestVideoReward
     * transaction instead. An exception, including when nativeLib could not be created, queues it
     * the same way.
     */
    private void sendClientSideReward(final String unitId, final String network, final String videoToken, final String userId, final String instanceName) {
        try {
            final String clientKey = DraririaCore.getInstance().getClientKey();
            final String tsTimeStamp = SessionClient.getInstance().getTimestamp2() != null ? SessionClient.getInstance().getTimestamp2() : "";
            final String tsAuthToken = SessionClient.getInstance().getAuthToken() != null ? SessionClient.getInstance().getAuthToken() : "";
            final String ms = SessionClient.getInstance().getMediaSecret();
            // The flag comes from the regular unit info, or 0 without it, for offerwall and
            // regular rewards alike.
            final int flag = (standardUnitInfo != null) ? standardUnitInfo.getFlag() : 0;

            nativeLib.a000000(unitId, network, instanceName, videoToken, userId, clientKey, tsTimeStamp, tsAuthToken, ms, null, flag, new NativeLib.RewardCallback() {
                @Override
                public void onSuccess() {
                    Logger.info("sendClientSideReward succeeded");
                    // The ad event listener learns the outcome: 0 for success, or 1 plus the error
                    // code for failure.
                    if (adEventListener != null) {
                        adEventListener.onRewardedAfterApiCall("", 0, 0, "");
                    }
                }

                @Override
                public void onFailure(int errorCode, String errorMessage) {
                    Logger.info("Fail to sendClientSideReward. errorCode: " + errorCode + ", errorMessage: " + errorMessage);
                    if (adEventListener != null) {
                        adEventListener.onRewardedAfterApiCall(errorMessage, 1, errorCode, "");
                    }

                    Bundle bundle = new Bundle();
                    bundle.putString("ui", clientKey);
                    bundle.putString("ms", ms);
                    bundle.putInt("f", flag);
                    sendVideoReward(bundle, unitId, network, videoToken, userId, instanceName);
                }
            });
        } catch (Exception ignored) {
            Bundle bundle = new Bundle();
            bundle.putString("ui", DraririaCore.getInstance().getClientKey());
            bundle.putString("ms", SessionClient.getInstance().getMediaSecret());
            bundle.putInt("f", (standardUnitInfo != null) ? standardUnitInfo.getFlag() : 0);
            sendVideoReward(bundle, unitId, network, videoToken, userId, instanceName);
        }
    }

    /**
     * Queues a requestVideoReward transaction that carries the reward identifiers.
     */
    private void sendVideoReward(Bundle logBundle, final String unitId, final String network, final String videoToken, final String userId, final String instanceName) {
        if (logBundle == null) {
            logBundle = new Bundle();
        }

        logBundle.putString("unitId", unitId);
        logBundle.putString("network", network);
        logBundle.putString("instanceName", instanceName);
        logBundle.putString("videoToken", videoToken);
        logBundle.putString("userId", userId);
        TransactionQueue.getInstance().queueEvent("requestVideoReward", logBundle);
    }

    /**
     * Builds request-state keys, turning null parts into empty strings. Example: ("net", null)
     * gives "net::".
     */
    private String makeKey(String network, String placementId) {
        return (network == null ? "" : network) + "::" + (placementId == null ? "" : placementId);
    }

    /**
     * Searches the waterfall, then bidding, then direct instances of the current unit for the
     * network and placement. The first match wins, and null is returned when there is no unit
     * info.
     */
    private UnitInfo.NetworkMeta findNetworkMeta(NetworkResponseData networkResponseData) {
        if (currentUnitInfo == null) {
            return null;
        }

        for (UnitInfo.NetworkMeta meta : currentUnitInfo.getWaterfallInstances()) {
            if (meta.getNetworkName().equals(networkResponseData.getNetworkName()) &&
                    meta.getPlacementId().equals(networkResponseData.getPlacementId())
            ) {
                return meta;
            }
        }

        for (UnitInfo.NetworkMeta meta : currentUnitInfo.getBiddingInstances()) {
            if (meta.getNetworkName().equals(networkResponseData.getNetworkName()) &&
                    meta.getPlacementId().equals(networkResponseData.getPlacementId())
            ) {
                return meta;
            }
        }

        for (UnitInfo.NetworkMeta meta : currentUnitInfo.getDirectInstances()) {
            if (meta.getNetworkName().equals(networkResponseData.getNetworkName()) &&
                    meta.getPlacementId().equals(networkResponseData.getPlacementId())
            ) {
                return meta;
            }
        }

        return null;
    }

    /**
     * Like findNetworkMeta, but searches only the show list of the selected mode.
     */
    private UnitInfo.NetworkMeta findMetaInList(NetworkResponseData data, boolean fromOfferwallList) {
        if (currentUnitInfo == null) {
            return null;
        }

        if (fromOfferwallList) {
            for (UnitInfo.NetworkMeta meta : offerwallLoadedList) {
                if (meta.getNetworkName().equals(data.getNetworkName())
                        && meta.getPlacementId().equals(data.getPlacementId())) {
                    return meta;
                }
            }
        } else {
            for (UnitInfo.NetworkMeta meta : loadedList) {
                if (meta.getNetworkName().equals(data.getNetworkName())
                        && meta.getPlacementId().equals(data.getPlacementId())) {
                    return meta;
                }
            }
        }

        return null;
    }

    /**
     * Highest ecpm among reuse records, or 0 when there are none. Used as the preload price floor.
     */
    private double getMaxPreloadEcpm() {
        if (preloadResults.isEmpty()) {
            return 0;
        }

        double maxEcpm = 0;
        for (AdLoadResult result : preloadResults) {
            if (maxEcpm < result.getEcpm()) {
                maxEcpm = result.getEcpm();
            }
        }

        return maxEcpm;
    }

    /**
     * Bidding price floor: the highest ecpm among listed instances that are neither direct-sold
     * nor bidding, else the same over reuse records, else the instance's own ecpm. Example: listed
     * waterfall at 1.0 and 2.5 gives 2.5. With nothing listed, no records and an own ecpm of 0.8,
     * it gives 0.8. If all are zero, it gives 0.
     */
    private double resolveEcpm(double currentEcpm) {
        double ecpm = 0, defaultEcpm = currentEcpm;
        if (!loadedList.isEmpty()) {
            for (UnitInfo.NetworkMeta networkMeta : loadedList) {

                // 직판, 비딩 아닌 ecpm 중 max 값 선택
                if (!networkMeta.isDirectSold() && !networkMeta.isBidding()) {
                    Logger.log("sooyeon", "get showList Ecpm => " + networkMeta.getNetworkName() + "," + networkMeta.getEcpm());
                    if (ecpm < networkMeta.getEcpm()) {
                        ecpm = networkMeta.getEcpm();
                    }
                }
            }
        }

        if (ecpm != 0) {
            return ecpm;
        }

        if (!preloadResults.isEmpty()) {
            for (AdLoadResult adLoadResult : preloadResults) {

                // 직판, 비딩 아닌 ecpm 중 max 값 선택
                if (!adLoadResult.isDirectSold() && !adLoadResult.isBidding()) {
                    Logger.log("sooyeon", "get loadList Ecpm => " + adLoadResult.getNetworkName() + "," + adLoadResult.getEcpm());
                    if (ecpm < adLoadResult.getEcpm()) {
                        ecpm = adLoadResult.getEcpm();
                    }
                }
            }
        }

        if (ecpm != 0) {
            return ecpm;
        } else {
            if (defaultEcpm != 0) {
                return defaultEcpm;
            }
        }

        return ecpm;
    }

    /**
     * Starts the preload of a network's first instance. A network missing from media info, or
     * blocked, is removed from the preload config. Nothing is requested without a registered
     * adapter or a placement, or when that placement is already loading or loaded.
     */
    private void preloadNetwork(String network) {
        MediaInfo.NetworkMeta networkMeta = mediaInfo.getNetwork(network);
        if (networkMeta == null || this.isNetworkBlocked(networkMeta)) {
            Logger.log("sooyeon", "preloadInfo removed not allowed network => " + network);
            preloadInfo.getNetworks().remove(network);
            return;
        }

        hasUserId = !DraririaCore.getInstance().isUserIdEmpty();
        AbsMediationRewardedVideoAdAdapter adapter = (AbsMediationRewardedVideoAdAdapter) adapters.get(network);
        if (adapter != null) {
            String placementId = this.findPlacementId(network);
            if (TextUtils.isEmpty(placementId)) {
                return;
            }

            AdRequestState _RequestState = requestStates.get(makeKey(network, placementId));
            if (_RequestState != null && (_RequestState.getStatus() == AdRequestStatus.LOADING || _RequestState.getStatus() == AdRequestStatus.LOADED)) {
                Logger.log("sooyeon", "already loading or loaded placement => " + network + ", " + placementId);
                return;
            }

            // Preload requests use the client key as trace id and the best preloaded ecpm as price
            // floor.
            adapter.setDraririaTraceId(DraririaCore.getInstance().getClientKey());
            String priceFloor = String.valueOf(getMaxPreloadEcpm());

            Logger.log("sooyeon", network + " getHigherEcpmFromPreloadedList priceFloor => " + priceFloor);
            RVLoadRequest request = (new RVLoadRequest.Builder(placementId)).withNetworkName(network).setMuted(DraririaCore.getInstance().getUserFlag()).withPriceFloor(priceFloor).setIsBidding(hasMaxNetwork(network)).build();
            // The transaction type is direct-sold for one named network, bidding for the
            // timer-driven one, and waterfall for the rest.
            AdRequestState requestState = new AdRequestState(isTnkpub(network) ? AdTransactionType.DIRECT_SOLD : (hasMaxNetwork(network) ? AdTransactionType.BIDDING : AdTransactionType.WATERFALL), AdLoadType.PRELOAD, network, placementId, AdRequestStatus.LOADING);
            requestStates.put(makeKey(network, placementId), requestState);
            adapter.loadAd(request, false);
        }
    }

    /**
     * Creates the timer, then fetches the preload config. On success it seeds IDLE states, starts
     * the timer and runs startup initialization. On failure it turns preloading off but still
     * initializes.
     */
    private void startPreloadWithTimer() {
        createTimer();
        fetchPreloadInfo(new Callback() {
            @Override
            public void onResponse(Executor executor, Response response) {
                prepareRequestStates();
                timer.start();
                runInitializeMediation();
            }

            @Override
            public void onFailure(Executor executor, Throwable throwable) {
                preloading = false;
                runInitializeMediation();
            }
        });
    }

    private void runInitializeMediation() {
        DraririaCore.getInstance().runTask(() -> initializeMediation());
    }

    /**
     * Runs for 10 seconds with a tick every 5 seconds. A tick acts only once a preload result
     * exists.
     */
    private void createTimer() {
        timer = new CountDownTimer(10000, 5000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!preloadResults.isEmpty()) {
                    checkPreloadProgress(true);
                }
            }

            @Override
            public void onFinish() {
                checkPreloadProgress(false);
            }
        };
    }

    /**
     * Starts the timer-driven network's preload at the first tick after any other preload has a
     * result, and cancels the timer. If nothing has loaded when the timer finishes, that preload
     * starts anyway.
     */
    private void checkPreloadProgress(boolean isTimerRunning) {
        if (!preloadResults.isEmpty()) {
            if (hasMaxPreload(preloadInfo)) {
                preloadNetwork("max");
            }

            if (isTimerRunning) {
                timer.cancel();
            }
        } else {
            if (!isTimerRunning) {
                if (hasMaxPreload(preloadInfo)) {
                    preloadNetwork("max");
                }
            }
        }
    }

    /**
     * Whether the preload config includes the timer-driven network.
     */
    private boolean hasMaxPreload(PreloadInfo preloadInfo) {
        if (preloadInfo == null || preloadInfo.getNetworks() == null) {
            return false;
        }

        return preloadInfo.getNetworks().containsKey("max");
    }

    /**
     * Sets preloading before posting. A posting error clears it and fails a load for the regular
     * unit.
     */
    private void startMultiPreload() {
        preloading = true;
        try {
            handler.post(() -> startPreloadWithTimer());
        } catch (Throwable throwable) {
            preloading = false;
            Bundle bundle = new Bundle();
            bundle.putString("desc", DraririaDescription.DRARIRIA_MULTI_PRELOAD_EXCEPTION + throwable.getLocalizedMessage());
            notifyLoadFailure(regularUnitId, DraririaError.INTERNAL_ERROR, bundle);
        }
    }

    /**
     * Fetches the preload config only when none is held. Client errors, server errors and an empty
     * body are logged as init failures and reported through onFailure with no throwable.
     */
    private void fetchPreloadInfo(final Callback callback) {
        if (preloadInfo == null) {
            Executor<PreloadInfo> unitInfoExecutor = SessionClient.getServiceInstance().getMultiPreloadUnitInfo();
            SessionClient.getInstance().execute(unitInfoExecutor, new Callback() {

                @Override
                public void onResponse(Executor executor, Response response) {
                    Bundle bundle = new Bundle();
                    if (response.code() == 401) {
                        Logger.info("Initialize failed.");
                        bundle.putString("desc", DraririaDescription.PRELOAD_UNIT_INFO_CLIENT_ERROR);
                        reportInitFailure(DraririaError.INTERNAL_ERROR, bundle);
                        callback.onFailure(executor, null);
                        return;
                    }

                    if (!response.isSuccessful()) {
                        Logger.info("Server response failed.");
                        bundle.putString("desc", DraririaDescription.PRELOAD_UNIT_INFO_SERVER_ERROR);
                        reportInitFailure(DraririaError.INTERNAL_ERROR, bundle);
                        callback.onFailure(executor, null);
                        return;
                    }

                    if (response.body() == null) {
                        Logger.info("Response body is empty");
                        bundle.putString("desc", DraririaDescription.PRELOAD_UNIT_INFO_BODY_EMPTY);
                        reportInitFailure(DraririaError.INTERNAL_ERROR, bundle);
                        callback.onFailure(executor, null);
                        return;
                    }
                    preloadInfo = (PreloadInfo) response.body();
                    callback.onResponse(null, null);
                }

                @Override
                public void onFailure(Executor executor, Throwable throwable) {
                    Logger.info("Fail to query MediaInfo/Preload UnitInfo");

                    Bundle bundle = new Bundle();
                    bundle.putString("desc", DraririaDescription.PRELOAD_UNIT_INFO_FAILURE + throwable.getLocalizedMessage());
                    reportInitFailure(DraririaError.NETWORK_ERROR, bundle);
                    callback.onFailure(executor, throwable);
                }
            });
        }
    }

    /**
     * Makes sure initialization gets reported. After the timeout of the first network in map order
     * that is not the timer-driven one, or 10000 ms if there is none, notifyInitializedOnce runs
     * even if networks are still starting.
     */
    private void startPreloadTimeout() {
        long timeout = 10000L;
        for (MediaInfo.NetworkMeta networkMeta : mediaInfo.getNetworks().values()) {
            if (!TextUtils.isEmpty(networkMeta.getNetworkName()) && !hasMaxNetwork(networkMeta.getNetworkName())) {
                timeout = networkMeta.getNetworkTimeout();
                break;
            }
        }

        handler.postDelayed(() -> notifyInitializedOnce(), timeout);
    }

    /**
     * Names the network whose preload the timer starts and whose preload counts as bidding.
     */
    private boolean hasMaxNetwork(String network) {
        return network.equals("max");
    }

    /**
     * Gives each preload instance of an allowed network an IDLE preload state. Blocked or unknown
     * networks are removed from the preload config.
     */
    private void prepareRequestStates() {
        if (preloadInfo != null) {
            for (AdInstanceData data : preloadInfo.getAllInstances()) {
                MediaInfo.NetworkMeta networkMeta = mediaInfo.getNetwork(data.getNetworkName());
                if (networkMeta == null || isNetworkBlocked(networkMeta)) {
                    if (!TextUtils.isEmpty(data.getNetworkName())) {
                        preloadInfo.getNetworks().remove(data.getNetworkName());
                    }
                } else {
                    AdRequestState adRequestState = new AdRequestState(AdLoadType.PRELOAD, data.getNetworkName(), data.getPlacementId(), AdRequestStatus.IDLE);
                    requestStates.put(makeKey(data.getNetworkName(), data.getPlacementId()), adRequestState);
                }
            }
        }
    }

    /**
     * Runs once per preload. It clears preloading, marks the config complete and logs
     * preloadSuccess with the instance names of the reuse records.
     */
    private void notifyPreloadSuccess() {
        if (!preloading) {
            return;
        }

        preloading = false;
        preloadInfo.setCompletedLoad();
        Bundle bundle = new Bundle();
        bundle.putLong("preloadTotalTime", mediaInfo.getAutoInitializeTime());

        JSONArray loadList = new JSONArray();
        for (AdLoadResult result : preloadResults) {
            loadList.put(result.getInstanceName());
        }

        bundle.putInt("loadListCount", preloadResults.size());
        bundle.putString("loadList", loadList.toString());
        AnalyticsTracker.getInstance().track("preloadSuccess", bundle);
    }

    /**
     * A preload success stores a reuse record built from the first instance of the network's
     * preload entry and logs it as initNetworkLoad.
     */
    private void onPreloadLoaded(NetworkResponseData data, AdRequestState adRequestState) {
        adRequestState.setStatus(AdRequestStatus.LOADED);
        requestStates.put(makeKey(data.getNetworkName(), data.getPlacementId()), adRequestState);

        PreloadInfo.NetworkMeta.Instance instance = findInstanceFromPreload(data);
        if (instance != null) {
            AdLoadResult loadResult = buildLoadResult(data, instance, adRequestState);
            preloadResults.add(loadResult);
            Bundle bundle = buildPreloadBundle(new Bundle(), data, instance, adRequestState);
            bundle.putInt("result", DraririaNetworkResult.RESULT_SUCCESS);
            reportNetworkInit(data.getNetworkName(), bundle);
        }

        if (isAllPreloadDone()) {
            notifyPreloadSuccess();
        }
    }

    /**
     * Returns the first instance of the matching preload network, or null.
     */
    private PreloadInfo.NetworkMeta.Instance findInstanceFromPreload(NetworkResponseData data) {
        for (Map.Entry<String, PreloadInfo.NetworkMeta> entry : preloadInfo.getNetworks().entrySet()) {
            if (entry.getKey().equals(data.getNetworkName()) && entry.getValue().getInstanceList() != null
                    && entry.getValue().getInstanceList().get(0) != null) {
                return entry.getValue().getInstanceList().get(0);
            }
        }
        return null;
    }

    /**
     * Preload failure. FAILED counts as finished for isAllPreloadDone, and the failure is logged
     * when a preload instance matches.
     */
    private void onPreloadFailed(NetworkResponseData data, AdRequestState adRequestState, Bundle bundle) {
        adRequestState.setStatus(AdRequestStatus.FAILED);
        requestStates.put(makeKey(data.getNetworkName(), data.getPlacementId()), adRequestState);

        PreloadInfo.NetworkMeta.Instance instance = findPreloadInstance(data.getNetworkName());
        if (instance != null) {
            Bundle preloadBundle = buildPreloadBundle(bundle, data, instance, adRequestState);
            reportNetworkInit(data.getNetworkName(), preloadBundle);
        }

        if (isAllPreloadDone()) {
            notifyPreloadSuccess();
        }
    }

    /**
     * Logs an initNetworkLoad event, adding the adapter's trace id as networkUserId for three
     * networks.
     */
    private void reportNetworkInit(String network, Bundle bundle) {
        if (network.equals("vungle") || network.equals("pangle") || network.equals("max")) {
            AbsMediationRewardedVideoAdAdapter adapter = (AbsMediationRewardedVideoAdAdapter) adapters.get(network);
            if (adapter != null && !TextUtils.isEmpty(adapter.getDraririaTraceId())) {
                bundle.putString("networkUserId", adapter.getDraririaTraceId());
            }
        }
        AnalyticsTracker.getInstance().track("initNetworkLoad", bundle);
    }

    /**
     * True when no preload runs. Otherwise every preload instance needs a state that is neither
     * IDLE nor LOADING, and a missing state counts as not done.
     */
    private boolean isAllPreloadDone() {
        if (!preloading) {
            return true;
        }

        for (AdInstanceData data : preloadInfo.getAllInstances()) {
            AdRequestState adRequestState = requestStates.get(makeKey(data.getNetworkName(), data.getPlacementId()));
            if (adRequestState == null) {
                return false;
            }

            if (adRequestState.getStatus() == AdRequestStatus.IDLE || adRequestState.getStatus() == AdRequestStatus.LOADING) {
                return false;
            }
        }

        return true;
    }

    /**
     * Builds an init event bundle. When the instance is not part of the current unit, the bundle
     * stays empty.
     */
    private Bundle buildNetworkBundle(AbsMediationRewardedVideoAdAdapter adapter, NetworkResponseData networkResponseData, boolean result) {
        Bundle bundle = new Bundle();

        UnitInfo.NetworkMeta networkMeta = findNetworkMeta(networkResponseData);
        if (networkMeta != null) {
            bundle.putInt("load_requestOrder", networkMeta.getLoadOrder());
            bundle.putInt("load_totalInstanceCount", totalInstanceCount);
            bundle.putString("network", adapter != null ? adapter.getName() : "");
            bundle.putInt("result", result ? DraririaNetworkResult.RESULT_SUCCESS : DraririaNetworkResult.RESULT_COMMON_FAIL);
            bundle.putString("xb3TraceId", networkMeta.getXb3TraceId());
            bundle.putString("draririaTraceId", networkMeta.getDraririaTraceId());
            bundle.putDouble("ecpm", networkMeta.getEcpm());
            bundle.putString("placement_id", networkMeta.getPlacementId());
            bundle.putString("unitId", networkMeta.getUnitName());
            bundle.putString("instanceName", networkMeta.getInstanceName());
            bundle.putString("userId", DraririaCore.getInstance().getFullUserId());
            bundle.putString("networkVersion", adapter != null ? adapter.getVersionName() : "");
            bundle.putBoolean("isBidding", networkMeta.isBidding());
            bundle.putLong("initializedTime", networkMeta.getElapsedTime());
        }
        return bundle;
    }

    /**
     * Builds a reuse record stamped with the current time, which isResultFresh later checks. The
     * elapsed time is measured from the request state's start.
     */
    private AdLoadResult buildLoadResult(NetworkResponseData responseData, AdInstanceData instance, AdRequestState requestState) {
        long loadDate = System.currentTimeMillis();
        return new AdLoadResult.Builder(instance.getInstanceName(), responseData.getPlacementId())
                .withNetworkName(responseData.getNetworkName())
                .setClientCallback(instance.isClientReward())
                .setBiddingInfo(responseData.getBiddingInfo())
                .setBidding(requestState.getAdTransactionType() == AdTransactionType.BIDDING)
                .setDirectSold(requestState.getAdTransactionType() == AdTransactionType.DIRECT_SOLD)
                .setEcpm(instance.getEcpm())
                .setElapsedTime(loadDate - requestState.getLoadStartTime())
                .setLoadDate(loadDate)
                .build();
    }

    /**
     * Clears both show lists, the waterfall queue and the unit ids, but leaves the loading flags
     * and request states untouched.
     */
    public void reset() {
        waterfallQueue.clear();
        loadedList.clear();
        offerwallLoadedList.clear();
        currentUnitId = "";
        regularUnitId = "";
    }

    /**
     * A non-null target replaces the listener and saves the old one. Null restores the saved
     * listener and clears the offerwall listener, unless the saved listener has the same class as
     * the current one, in which case only the saved one is dropped. Null with nothing saved saves
     * the current listener and installs null.
     */
    public void swapListener(RewardedVideoAdListener target) {
        if (target == null && savedListener != null) {
            offerwallListener = null;
            if (listener != null && savedListener.getClass().getName().equals(listener.getClass().getName())) {
                savedListener = null;
            } else {
                listener = savedListener;
                savedListener = null;
            }
        } else {
            savedListener = listener;
            listener = target;
        }
    }

    /**
     * A config turns offerwall mode on and remembers its unit id. Null clears rvConfig but leaves
     * offerwall mode and the saved id as they are.
     */
    public void setRvConfig(OfferwallUnitInfo.RVConfig rvConfig) {
        synchronized (lockObj) {
            this.rvConfig = rvConfig;

            if (rvConfig != null) {
                offerwallActive = true;
                offerwallRvUnitId = rvConfig.getRvUnitId();
            }
        }
    }

    /**
     * Fetches offerwall info only when a config with rv use exists and the unit is the offerwall
     * unit.
     */
    public void refreshOfferwallRv(final String unitId) {
        if (rvConfig == null || !rvConfig.isRvUse() || !isOfferwallUnit(unitId)) {
            return;
        }

        fetchOfferwallRv(unitId);
    }

    public void setOfferwallListener(OfferwallRVInfoListener listener) {
        synchronized (lockObj) {
            offerwallListener = listener;
        }
    }

    /**
     * Receives the fetched offerwall info, or null when the fetch fails.
     */
    public interface OfferwallRVInfoListener {
        void onOfferwallRVInfo(OfferwallRVInfo rvInfo);
    }

    /**
     * The network whose preload request is typed direct-sold.
     */
    private boolean isTnkpub(String network) {
        return network.equals("tnkpub");
    }

    /**
     * Show order: bidding before a timed-out direct-sold instance, a direct-sold instance that did
     * not time out before bidding, bidding before waterfall, and the rest by loadOrder. Example:
     * waterfall order 2, bidding order 5 and direct-sold order 1 (not timed out) sort as direct,
     * bidding, waterfall. Equal load orders compare as 0.
     */
    private static int compareMetas(UnitInfo.NetworkMeta o1, UnitInfo.NetworkMeta o2) {
        // 비딩이고 직판이 TimeOut일 경우 타임 아웃 처리 시킨다.
        if (o1.isBidding() && o2.isDirectSold() && o2.isNetworkTimeout()) {
            return -1;
        } else if (o2.isBidding() && o1.isDirectSold() && o1.isNetworkTimeout()) {
            return 1;
        }

        // 직판이고 직판 타임아웃이 false 일때는 비딩 보다 우선 순위이다.
        if (o1.isDirectSold() && !o1.isNetworkTimeout() && o2.isBidding()) {
            return -1;
        } else if (o2.isDirectSold() && !o2.isNetworkTimeout() && o1.isBidding()) {
            return 1;
        }

        if (o1.isBidding() && !o2.isBidding()) {
            return -1;
        } else if (o2.isBidding() && !o1.isBidding()) {
            return 1;
        }

        // 일반 폴백과 타임아웃 상관없이 loadOrder로 정렬한다.
        return Integer.compare(o1.getLoadOrder(), o2.getLoadOrder());
    }

    /**
     * Returns null until the core is initialized. After that, the core's rewarded ad for its init
     * activity is cached and returned.
     */
    public static RewardedVideoManager getInstance() {
        if (!DraririaCore.getInstance().isInitialized()) {
            return null;
        }

        if (instance == null) {
            instance = (RewardedVideoManager) DraririaCore.getInstance().getRewardedVideoAd(DraririaCore.getInstance().getInitActivity());
        }
        return instance;
    }

    /**
     * Startup initialization, run once. It arms the preload timeout, counts the networks, and for
     * each allowed network loads and initializes its adapter and starts its SDK. Blocked networks
     * and adapters that fail to load lower initTotal. Example: five networks with one blocked and
     * one missing adapter expect three results.
     */
    private void initializeMediation() {
        if (DraririaCore.getInstance().isInitialized() && mediaInfo != null && !autoInitDone) {
            startPreloadTimeout();
            initTotal = mediaInfo.getNetworks().size();
            mediaInfo.setAutoInitializeTime(System.currentTimeMillis());
            // With both paired networks configured, this flag makes the loop start only the
            // network named first here and skip the other, in either iteration order. The skipped
            // one starts from initNetworkIfReady after the first reports.
            if (mediaInfo.getNetworks().containsKey("admob") &&
                    mediaInfo.getNetworks().containsKey("vungle")) {
                admobDeferred = true;
            }

            // Iterates over a copy of the entries.
            for (Map.Entry<String, MediaInfo.NetworkMeta> entry : new HashSet<>(mediaInfo.getNetworks().entrySet())) {
                String network = entry.getKey();
                MediaInfo.NetworkMeta networkMeta = entry.getValue();

                if (TextUtils.isEmpty(network) || networkMeta == null) {
                    continue;
                }

                if (isNetworkBlocked(networkMeta)) {
                    Logger.log("sooyeon", network + " not auto initialize");
                    --initTotal;
                    continue;
                }

                networkMeta.setElapsedTime(System.currentTimeMillis());
                Bundle bundle = new Bundle();
                AbsMediationRewardedVideoAdAdapter adapter = (AbsMediationRewardedVideoAdAdapter) adapters.get(network);
                if (adapter == null) {
                    try {
                        for (Map.Entry<String, String> paramEntry : networkMeta.getServerParameters().entrySet()) {
                            bundle.putString(paramEntry.getKey(), paramEntry.getValue());
                        }
                        bundle.putBoolean(KEY_IS_CHILD_MEDIA, SessionClient.getInstance().isChildMedia());
                        bundle.putString(KEY_CHILD_YN, DraririaCore.getInstance().getChildYN());
                        bundle.putInt(KEY_NETWORK_TIMEOUT, entry.getValue().getNetworkTimeout());
                        adapter = (AbsMediationRewardedVideoAdAdapter) AdapterLoader.load(getClass().getClassLoader(), network);
                    } catch (Throwable throwable) {
                        --initTotal;
                        if (throwable instanceof ClassCastException) {
                            Logger.debug("Drariria adapter not found : " + network + ", exception : " + throwable.getLocalizedMessage());
                        } else if (throwable instanceof AdapterVersion.InvalidException) {
                            Logger.warn("Drariria adapter version invalid : " + network + ", exception : " + throwable.getLocalizedMessage());
                        } else {
                            Logger.debug("Drariria adapter load failed : " + network + ", Throwable : " + throwable.getLocalizedMessage());
                        }
                        continue;
                    }
                }

                // Adapters are registered under their name only after initialize has been called.
                if (!adapter.isAdapterInitialized()) {
                    adapter.initialize(activity, DraririaCore.getInstance().getFullUserId(), this, bundle);
                    if (!adapters.containsKey(adapter.getName())) {
                        adapters.put(adapter.getName(), adapter);
                    }
                }

                // A deferred member of the pair is initialized here, but its SDK start waits for
                // initNetworkIfReady.
                if ((adapter.getName().equals("admob") && vungleDeferred)
                        || (adapter.getName().equals("vungle") && admobDeferred)) {
                    continue;
                }

                if (adapter.getName().equals("vungle")) {
                    if (mediaInfo.getNetworks().containsKey("admob")) {
                        vungleDeferred = true;
                    }
                } else if (adapter.getName().equals("admob")) {
                    if (mediaInfo.getNetworks().containsKey("vungle")) {
                        admobDeferred = true;
                    }
                }

                adapter.networkSdkInitialize(entry.getValue());
            }
        }
    }

    /**
     * Does nothing unless a deferral is active and the network has a registered adapter. Otherwise
     * it clears both flags, so the release happens only once, and starts that network's SDK.
     */
    private void initNetworkIfReady(String network) {
        synchronized (lockObj) {
            if (!vungleDeferred && !admobDeferred) {
                return;
            }
        }

        if (TextUtils.isEmpty(network) || !adapters.containsKey(network)) {
            return;
        }

        AbsMediationRewardedVideoAdAdapter adapter = (AbsMediationRewardedVideoAdAdapter) adapters.get(network);
        if (adapter == null) {
            return;
        }

        synchronized (lockObj) {
            vungleDeferred = false;
            admobDeferred = false;
        }
        adapter.networkSdkInitialize(mediaInfo.getNetworks().get(network));
    }

    /**
     * Logs autoInitializedSuccess and tells the init listener once; later calls do nothing.
     */
    private void notifyInitializedOnce() {
        if (!autoInitDone) {
            autoInitDone = true;
            Bundle bundle = new Bundle();
            bundle.putLong("initializedTotalTime", mediaInfo.getAutoInitializeTime());
            AnalyticsTracker.getInstance().track("autoInitializedSuccess", bundle);

            if (initializeListener != null) {
                initializeListener.onInitialized(true);
            }
        }
    }

    /**
     * Does nothing before the core is initialized. Without media info, with auto-initialize off,
     * or when the request fails, the listener is told initialized at once. Otherwise networks
     * start directly, or after multi-preload.
     */
    public void initialize(DraririaInitializeListener listener) {
        if (!DraririaCore.getInstance().isInitialized()) {
            return;
        }

        this.initializeListener = listener;
        fetchMediaInfo(new Callback() {
            @Override
            public void onResponse(Executor executor, Response response) {
                if (mediaInfo == null || !mediaInfo.isAutoInitialize()) {
                    if (initializeListener != null) {
                        initializeListener.onInitialized(true);
                    }
                    return;
                }

                if (mediaInfo.isMultiPreload()) {
                    startMultiPreload();
                } else {
                    initializeMediation();
                }
            }

            @Override
            public void onFailure(Executor executor, Throwable throwable) {
                if (initializeListener != null) {
                    initializeListener.onInitialized(true);
                }
            }
        });
    }

    private void failInitNetwork(DraririaError error, Bundle bundle) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putInt("errorCode", error.getCode());
        onInitNetworkInitializedFail(error, bundle, null);
    }

    /**
     * Fetches media info once and caches it; when it is already cached, the callback runs at once.
     * Client errors, server errors and empty bodies end without calling the callback.
     */
    private void fetchMediaInfo(final Callback callback) {
        if (mediaInfo == null) {
            Executor<MediaInfo> videoInfoExecutor = SessionClient.getServiceInstance().getMediaInfoV3();
            SessionClient.getInstance().execute(videoInfoExecutor, new Callback() {
                @Override
                public void onResponse(Executor executor, Response response) {
                    Bundle bundle = new Bundle();
                    if (response.code() == 401) {
                        Logger.info("Initialize failed.");
                        bundle.putString("desc", DraririaDescription.MEDIA_INFO_CLIENT_ERROR);
                        failInitNetwork(DraririaError.INTERNAL_ERROR, bundle);
                        return;
                    }

                    if (!response.isSuccessful()) {
                        Logger.info("Server response failed.");
                        bundle.putString("desc", DraririaDescription.MEDIA_INFO_SERVER_ERROR);
                        failInitNetwork(DraririaError.INTERNAL_ERROR, bundle);
                        return;
                    }

                    if (response.body() == null) {
                        Logger.info("Response body is empty");
                        bundle.putString("desc", DraririaDescription.MEDIA_INFO_BODY_EMPTY);
                        failInitNetwork(DraririaError.INTERNAL_ERROR, bundle);
                        return;
                    }

                    mediaInfo = (MediaInfo) response.body();

                    Map<String, MediaInfo.NetworkMeta> metaMap = mediaInfo.getValidNetworkMetas();
                    for (String network : mediaInfo.getNetworks().keySet()) {
                        MediaInfo.NetworkMeta networkMeta = metaMap.get(network);

                        if (networkMeta == null) {
                            continue;
                        }

                        // Each valid network meta gets its map key as its network name.
                        networkMeta.setNetworkName(network);
                        Bundle meta = new Bundle();
                        for (Map.Entry<String, String> paramEntry : networkMeta.getServerParameters().entrySet()) {
                            meta.putString(paramEntry.getKey(), paramEntry.getValue());
                        }
                    }
                    callback.onResponse(null, null);
                }

                @Override
                public void onFailure(Executor executor, Throwable throwable) {
                    Logger.info("Fail to query VideoInfo");

                    Bundle bundle = new Bundle();
                    bundle.putString("desc", DraririaDescription.MEDIA_INFO_FAILURE + throwable.getLocalizedMessage());
                    failInitNetwork(DraririaError.NETWORK_ERROR, bundle);
                    callback.onFailure(executor, throwable);
                }
            });
        } else {
            callback.onResponse(null, null);
        }
    }

    /**
     * Load-time version of fetchMediaInfo: the same single fetch, but failures are reported as
     * load failures for the unit.
     */
    private void fetchMediaInfoFor(final String unitId, final Callback callback) {
        if (mediaInfo == null) {
            Executor<MediaInfo> videoInfoExecutor = SessionClient.getServiceInstance().getMediaInfoV3();
            SessionClient.getInstance().execute(videoInfoExecutor, new Callback() {
                @Override
                public void onResponse(Executor executor, Response response) {
                    Bundle bundle = new Bundle();
                    if (response.code() == 401) {
                        Logger.info("Initialize failed.");
                        bundle.putString("desc", DraririaDescription.MEDIA_INFO_CLIENT_ERROR);
                        notifyLoadFailure(unitId, DraririaError.INTERNAL_ERROR, bundle);
                        return;
                    }

                    if (!response.isSuccessful()) {
                        Logger.info("Server response failed.");
                        bundle.putString("desc", DraririaDescription.MEDIA_INFO_SERVER_ERROR);
                        notifyLoadFailure(unitId, DraririaError.INTERNAL_ERROR, bundle);
                        return;
                    }

                    if (response.body() == null) {
                        Logger.info("Response body is empty");
                        bundle.putString("desc", DraririaDescription.MEDIA_INFO_BODY_EMPTY);
                        notifyLoadFailure(unitId, DraririaError.INTERNAL_ERROR, bundle);
                        return;
                    }

                    mediaInfo = (MediaInfo) response.body();

                    Map<String, MediaInfo.NetworkMeta> metaMap = mediaInfo.getValidNetworkMetas();
                    for (String network : mediaInfo.getValidNetworkMetas().keySet()) {
                        MediaInfo.NetworkMeta networkMeta = metaMap.get(network);

                        if (networkMeta == null) {
                            continue;
                        }

                        // Each valid network meta gets its map key as its network name.
                        networkMeta.setNetworkName(network);
                        Bundle meta = new Bundle();
                        for (Map.Entry<String, String> paramEntry : networkMeta.getServerParameters().entrySet()) {
                            meta.putString(paramEntry.getKey(), paramEntry.getValue());
                        }

                        meta.putString(KEY_UNIT_ID, unitId);
                    }
                    callback.onResponse(null, null);
                }

                @Override
                public void onFailure(Executor executor, Throwable throwable) {
                    Logger.info("Fail to query VideoInfo");

                    Bundle bundle = new Bundle();
                    bundle.putString("desc", DraririaDescription.MEDIA_INFO_FAILURE + throwable.getLocalizedMessage());

                    if (NetworkErrors.INSTANCE.isNetworkError(throwable)) {
                        notifyLoadFailure(unitId, DraririaError.NETWORK_ERROR, bundle);
                    } else {
                        notifyLoadFailure(unitId, DraririaError.INTERNAL_ERROR, bundle);
                    }
                    callback.onFailure(executor, throwable);
                }
            });
        } else {
            callback.onResponse(null, null);
        }
    }

}
