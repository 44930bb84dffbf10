/*
 * Holds the process-wide state of the ad SDK as a lazily created singleton that runs
 * initialization, stores identity values and hands out lazily built ad objects. Initialization
 * takes keys from the manifest or from arguments, records the first activity, registers lifecycle
 * callbacks, sets up reporting and starts a session. The session callback sets the initialized
 * flag, which each ad getter and fetchUnitStatus checks before doing anything. The user id, ad id,
 * child flag and callback tag are joined into a pipe-separated user parameter, and the shared lock
 * guards singleton creation, setup, the init flags and ad object creation.
 */
package com.fendabex.drariria.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import com.fendabex.drariria.DraririaError;
import com.fendabex.drariria.core.report.AnalyticsTracker;
import com.fendabex.drariria.core.report.ReporterManager;
import com.fendabex.drariria.core.interstitial.InterstitialAdManager;
import com.fendabex.drariria.core.offerwallads.OfferwallAdImpl;
import com.fendabex.drariria.core.link.PreferenceStore;
import com.fendabex.drariria.core.rewarded.RewardedVideoAdFactory;
import com.fendabex.drariria.core.rewarded.RewardedVideoManager;
import com.fendabex.drariria.core.rewardedinterstitial.RewardedInterstitialAdImpl;
import com.fendabex.drariria.core.session.DraririaCallback;
import com.fendabex.drariria.core.session.SessionClient;
import com.fendabex.drariria.core.transaction.TransactionQueue;
import com.fendabex.drariria.core.util2.AdIdProvider;
import com.fendabex.drariria.core.util2.ExceptionReporter;
import com.fendabex.drariria.core.util2.Logger2;
import com.fendabex.drariria.core.util3.DevUtils;
import com.fendabex.drariria.interstitial.InterstitialAd;
import com.fendabex.drariria.listener.DraririaInitializeListener;
import com.fendabex.drariria.model.DraririaUserType;
import com.fendabex.drariria.model.IUnitStatus;
import com.fendabex.drariria.model.UnitStatus;
import com.fendabex.drariria.offerwall.OfferwallAd;
import com.fendabex.drariria.reward.RewardedVideoAd;
import com.fendabex.drariria.rewardedinterstitial.RewardedInterstitialAd;
import com.fendabex.drariria.util.OpenLogger;
import com.fendabex.drariria.util.Utils;
import com.fendabex.drariria.util.nrest.Callback;
import com.fendabex.drariria.util.nrest.Executor;
import com.fendabex.drariria.util.nrest.Response;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

public class DraririaCore {
    private final static Object lock = new Object();
    private static DraririaCore instance;
    private OfferwallAd offerwallAd;
    private ToolHelper toolHelper;
    private InterstitialAdManager interstitialAd;
    private RewardedVideoAd rewardedVideoAd;
    private RewardedInterstitialAd rewardedInterstitialAd;
    /**
     * Set only from the session callback and read under the lock through isInitialized.
     */
    private boolean initialized;
    private boolean secretKeyFailed;
    private boolean sessionInitFailed;
    private boolean newActivityCreated;

    /**
     * Identity of the activity given to the last initialization that reached setup. The lifecycle
     * callbacks compare activities against the name and hash, and getInitStatusInfo prints all
     * three; an empty name and -1 mean nothing recorded yet.
     */
    private String mainActivityName = "";
    private int mainActivityHash = -1;
    private int mainActivityTaskId = -1;
    private boolean mainActivityDestroyed;
    /**
     * Filled by sendCurrentActivity and read only for the status text.
     */
    private String lastActivityName = "";
    private int lastActivityHash = -1;
    private int lastActivityTaskId = -1;

    private Context appContext;
    private String mediaId = "";
    private String userId = "";
    private String clientKey = "";
    private String sessionKey;
    private String childYN = "";
    private String adId = "";
    private String callbackTag = "";
    /**
     * Used for ad id lookup and rewarded video setup. A repeat initialize replaces it only when it
     * is null or finishing, and onActivityCreated may adopt a new one before initialization.
     */
    private Activity currentActivity;
    private boolean lifecycleRegistered;
    private boolean userFlag;
    private Activity lastActivity;
    private String rewardedCheckParam = ""; // rewarded validate check parameter
    private String subDomain = "";

    public static DraririaCore getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new DraririaCore();
            }
            return instance;
        }
    }

    public boolean hasInitActivity() {
        return currentActivity != null;
    }

    public boolean isUserIdEmpty() {
        return TextUtils.isEmpty(userId);
    }

    public void initialize3(Activity activity, final DraririaInitializeListener listener) {
        initializeWithMetadata(activity, listener, null, null);
    }

    /**
     * The id argument goes in as the callback tag, not as the media id; the media id still comes
     * from the manifest.
     */
    public void initializeWithMediaId(Activity activity, final DraririaInitializeListener listener, String id) {
        initializeWithMetadata(activity, listener, id, null);
    }

    public void initializeWithKeys(Activity activity, String mediaId, String secretKey, final DraririaInitializeListener listener) {
        initializeWithCallbackTag(activity, mediaId, secretKey, "", listener);
    }

    public void initializeWithCallbackTag(Activity activity, String mediaId, String secretKey, String tag, final DraririaInitializeListener listener) {

        initializeCore(activity, mediaId, secretKey, tag, null, listener);
    }

    /**
     * Reads drariria_media_id as an int (missing gives 0) and drariria_media_secret from the
     * application meta-data. A missing secret or an id of 0 or less sets secretKeyFailed and
     * reports false without starting a session; any exception here, including a missing meta-data
     * bundle, takes the same failure path.
     */
    public void initializeWithMetadata(Activity activity, final DraririaInitializeListener listener, String callbackTag, String childYN) {
        try {
            ApplicationInfo ai = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            int mediaId = bundle.getInt("drariria_media_id", 0);
            String secretKey = bundle.getString("drariria_media_secret");
            // Stays null when the manifest has no drariria_sub_domain entry.
            subDomain = bundle.getString("drariria_sub_domain");
            if (secretKey == null || mediaId <= 0) {
                secretKeyFailed = true;
                if (listener != null) {
                    listener.onInitialized(false);
                }
                return;
            }
            initializeCore(activity, String.valueOf(mediaId), secretKey, callbackTag, childYN, listener);
        } catch (Exception e) {
            secretKeyFailed = true;
            if (listener != null) {
                listener.onInitialized(false);
            }
            Logger2.exception("Failed to initialize", e);
        }
    }

    public void initializeCore(Activity activity, String mediaId, String secretKey, String tag, String childYN, final DraririaInitializeListener listener) {
        Logger2.info("input.initialize mediaId:" + mediaId + ", callbackTag:" + tag);

        // Once a session has succeeded, repeat calls skip all setup and report success straight
        // away, only refreshing the activity when the stored one is gone.
        if (this.initialized) {
            if (this.currentActivity == null || this.currentActivity.isFinishing()) {
                if (activity != null) {
                    this.currentActivity = activity;
                }
            }
            if (listener != null) {
                listener.onInitialized(true);
            }
            return;
        }

        if (activity == null) {
            Logger2.error("activity is null");
            if (listener != null) {
                listener.onInitialized(false);
            }
            return;
        }

        // Clears a failure left by an earlier manifest read, so getInitStatusInfo stops reporting
        // it once a real attempt starts.
        if (this.secretKeyFailed) {
            this.secretKeyFailed = false;
        }

        synchronized (lock) {
            // Wraps the current default handler so uncaught exceptions pass through the SDK's
            // reporter before reaching it.
            Thread.setDefaultUncaughtExceptionHandler(com.fendabex.drariria.core.util2.ExceptionReporter.wrap(Thread.getDefaultUncaughtExceptionHandler()));

            this.currentActivity = activity;
            // Stored before the session starts, so the lifecycle callbacks can tell a re-created
            // copy of this activity from the original while initialization is pending.
            this.mainActivityName = this.currentActivity.getClass().getName();
            this.mainActivityHash = this.currentActivity.hashCode();
            this.mainActivityTaskId = this.currentActivity.getTaskId();

            this.registerLifecycleCallbacks(activity);


            appContext = activity.getApplicationContext();
            Logger2.init(appContext);


            this.mediaId = mediaId;
            this.callbackTag = tag;
            if (childYN != null) {
                this.childYN = childYN;
            }
            DevUtils.initDevMode(appContext);
            // dev server settings replace the keys used for this initialization only
            if (DevUtils.checkDevServerInitSetting(appContext)) {
                // The override only changes the local variables: this.mediaId already holds the
                // caller's id, so getMediaId keeps it while analytics, reporting and the session
                // use the dev values.
                mediaId = DevUtils.getMedia();
                secretKey = DevUtils.getSecretKey();
            }
        }

        try {
            // parseInt throws NumberFormatException for a non-numeric media id; the catch reports
            // it and the session is still started below.
            AnalyticsTracker.getInstance().initialize(appContext, Integer.parseInt(mediaId));
            ReporterManager.getInstance().initialize(appContext, Integer.parseInt(mediaId));
            TransactionQueue.getInstance().initialize2(appContext);
        } catch (Exception e) {
            if (appContext == null) {
                Logger2.error("context is null\n" + e.getLocalizedMessage());
            }
            ExceptionReporter.wrap(Thread.getDefaultUncaughtExceptionHandler()).report(Thread.currentThread(), e);
        }

        Logger2.debug("sdk version: " + Utils.getSdkVersion());

        // initialized stays false until this callback runs, so the ad getters return null in the
        // meantime.
        SessionClient.getInstance().initialize(appContext, mediaId, secretKey, success -> onSessionInitialized(listener, success));
    }

    /**
     * Records the session outcome under the lock, then reports to the listener, preloads adapters
     * and applies dev settings; with a null listener only the flag is stored.
     */
    private void onSessionInitialized(DraririaInitializeListener listener, boolean initialized) {
        synchronized (lock) {
            this.initialized = initialized;
        }
        if (listener != null) {
            // When the session uses video, the listener is passed to rewarded video setup, which
            // reports instead of this method.
            if (SessionClient.getInstance().isUseVideo()) {
                initMediaInfo(listener);
            } else {
                listener.onInitialized(initialized);
            }

            AdapterLoader.preload();

            applyDevSettings(appContext);
        }
    }

    /**
     * Turns off each of the eight override flags that is on and writes preferences once, only if
     * at least one changed.
     */
    private void applyDevSettings(Context context) {
        boolean updatePreference = false;
        try {
            PreferenceStore.init();

            if (PreferenceStore.isMediaOverrideEnabled(context)) {
                PreferenceStore.setMediaOverrideEnabled(context, false);
                updatePreference = true;
            }

            if (PreferenceStore.isUnitOverrideEnabled(context)) {
                PreferenceStore.setUnitOverrideEnabled(context, false);
                updatePreference = true;
            }

            if (PreferenceStore.isNetworkOverrideEnabled(context)) {
                PreferenceStore.setNetworkOverrideEnabled(context, false);
                updatePreference = true;
            }

            if (PreferenceStore.isAdapterOverrideEnabled(context)) {
                PreferenceStore.setAdapterOverrideEnabled(context, false);
                updatePreference = true;
            }

            if (PreferenceStore.isServerOverrideEnabled(context)) {
                PreferenceStore.setServerOverrideEnabled(context, false);
                updatePreference = true;
            }

            if (PreferenceStore.isWaterfallOverrideEnabled(context)) {
                PreferenceStore.setWaterfallOverrideEnabled(context, false);
                updatePreference = true;
            }

            if (PreferenceStore.isTimeoutOverrideEnabled(context)) {
                PreferenceStore.setTimeoutOverrideEnabled(context, false);
                updatePreference = true;
            }

            if (PreferenceStore.isPlacementOverrideEnabled(context)) {
                PreferenceStore.setPlacementOverrideEnabled(context, false);
                updatePreference = true;
            }

            if (updatePreference) {
                PreferenceStore.save(context);
            }
        } catch (Exception e) {
            if (context == null) {
                Logger2.error("context is null");
            }
            ExceptionReporter.wrap(Thread.getDefaultUncaughtExceptionHandler()).report(Thread.currentThread(), e);
        }
    }

    /**
     * With no activity the listener is never called; the failure is only logged and reported.
     */
    private void initMediaInfo(DraririaInitializeListener listener) {
        if (getInitActivity() == null) {
            OpenLogger.loge("activity is null");
            Exception e = new Exception("DraririaCore.initMediaInfo : activity is null");
            ExceptionReporter.wrap(Thread.getDefaultUncaughtExceptionHandler()).report(Thread.currentThread(), e);
            return;
        }
        try {
            ((RewardedVideoManager) getRewardedVideoAd(getInitActivity())).initialize(listener);
        } catch (Exception e) {

        }
    }

    /**
     * Ignores its argument and the initialization state; one helper is created and reused.
     */
    public ToolHelper getToolHelper(Activity activity) {
        synchronized (lock) {
            if (toolHelper == null) {
                toolHelper = new ToolHelper();
            }
            return toolHelper;
        }
    }

    /**
     * Lazily builds one instance under the lock. It returns null before initialization, or when
     * the first call passes a null activity; later calls return the cached object whatever
     * activity they pass.
     */
    public InterstitialAd getInterstitialAd(Activity activity) {
        synchronized (lock) {
            if (!isInitialized()) {
                return null;
            }
            if (interstitialAd == null) {
                if (activity == null) {
                    Logger2.error("activity is null");
                    Exception e = new Exception("DraririaCore.getInterstitialAdInstance : activity is null");
                    ExceptionReporter.wrap(Thread.getDefaultUncaughtExceptionHandler()).report(Thread.currentThread(), e);
                    return null;
                }
                interstitialAd = new InterstitialAdManager(activity);
            }
            return interstitialAd;
        }
    }

    /**
     * Same lazy rule as getInterstitialAd; the factory decides the concrete type.
     */
    public RewardedVideoAd getRewardedVideoAd(Activity activity) {
        synchronized (lock) {
            if (!isInitialized()) {
                return null;
            }
            if (rewardedVideoAd == null) {
                if (activity == null) {
                    Logger2.error("activity is null");
                    Exception e = new Exception("DraririaCore.getRewardedVideoAdInstance : activity is null");
                    ExceptionReporter.wrap(Thread.getDefaultUncaughtExceptionHandler()).report(Thread.currentThread(), e);
                    return null;
                }

                rewardedVideoAd = RewardedVideoAdFactory.getInstance().create(activity);
            }
            return rewardedVideoAd;
        }
    }

    /**
     * Same lazy rule as getInterstitialAd.
     */
    public RewardedInterstitialAd getRewardedInterstitialAd(Activity activity) {
        synchronized (lock) {
            if (!isInitialized()) {
                return null;
            }
            if (rewardedInterstitialAd == null) {
                if (activity == null) {
                    Logger2.error("activity is null");
                    Exception e = new Exception("DraririaCore.getRewardedInterstitialAdInstance : activity is null");
                    ExceptionReporter.wrap(Thread.getDefaultUncaughtExceptionHandler()).report(Thread.currentThread(), e);
                    return null;
                }

                rewardedInterstitialAd = new RewardedInterstitialAdImpl(activity);
            }
            return rewardedInterstitialAd;
        }
    }

    /**
     * Same lazy rule as getInterstitialAd.
     */
    public OfferwallAd getOfferwallAd(Activity activity) {
        synchronized (lock) {
            if (!isInitialized()) {
                return null;
            }
            if (offerwallAd == null) {
                if (activity == null) {
                    Logger2.error("activity is null");
                    Exception e = new Exception("DraririaCore.getOfferWallAdInstance : activity is null");
                    ExceptionReporter.wrap(Thread.getDefaultUncaughtExceptionHandler()).report(Thread.currentThread(), e);
                    return null;
                }
                offerwallAd = new OfferwallAdImpl(activity);
            }
            return offerwallAd;
        }
    }

    /**
     * Encodes the user id bytes in the platform default charset with no line breaks or padding;
     * user id "ab" gives "YWI".
     */
    public String getEncodedUserId() {
        return Base64.encodeToString(this.userId.getBytes(), Base64.NO_WRAP | Base64.NO_PADDING);
    }

    public String getMediaId() {
        return this.mediaId;
    }

    public String getSessionKey() {
        return this.sessionKey;
    }

    /**
     * Also passes the key to the session client as its offerwall guid.
     */
    public void setSessionKey(String key) {
        this.sessionKey = key;
        SessionClient.getInstance().setOfferwallGuid(key);
    }

    public String getAdIdValue() {
        return this.adId;
    }

    /**
     * Keeps the session client's copy in step with this field.
     */
    public void setAdId(final String id) {
        this.adId = id;
        SessionClient.getInstance().setAdIdOnly(adId);
    }

    public String getChildYN() {
        return this.childYN;
    }

    /**
     * The comparison runs before upper-casing, so with "YES" stored, "yes" still counts as a
     * change and resets the ad objects, then "YES" is stored again. Null is ignored.
     */
    public void setChildYN(String childYN) {
        Logger2.info("input.setChildYN:" + childYN);
        if (childYN != null) {
            if (!this.childYN.equals(childYN)) {
                if (interstitialAd != null) {
                    interstitialAd.clearState();
                }
                if (rewardedVideoAd != null && rewardedVideoAd instanceof RewardedVideoManager) {
                    ((RewardedVideoManager) rewardedVideoAd).reset();
                }
                if (rewardedInterstitialAd instanceof RewardedInterstitialAdImpl) {
                    ((RewardedInterstitialAdImpl) rewardedInterstitialAd).reset();
                }
            }
            this.childYN = childYN.toUpperCase();
        }
    }

    /**
     * Sets the child flag first, then the user id, so a change in either resets the rewarded
     * objects.
     */
    public boolean setUserType(String userId, DraririaUserType draririaUserType) {
        return setUserIdAndChild(userId, draririaUserType.getChildYN());
    }

    private boolean setUserIdAndChild(String userId, String childYn) {
        setChildYN(childYn);
        return setUserId(userId);
    }

    /**
     * Only a changed id resets the rewarded video and rewarded interstitial objects; the
     * interstitial is left alone. It returns true in every case.
     */
    public boolean setUserId(String userId) {
        Logger2.info("input.setUserId userId:" + userId);
        if (!this.userId.equals(userId)) {
            if (rewardedVideoAd != null && rewardedVideoAd instanceof RewardedVideoManager) {
                ((RewardedVideoManager) rewardedVideoAd).reset();
            }
            if (rewardedInterstitialAd instanceof RewardedInterstitialAdImpl) {
                ((RewardedInterstitialAdImpl) rewardedInterstitialAd).reset();
            }
            this.userId = userId;
        }
        return true;
    }

    /**
     * Encoded user id and ad id joined by a pipe, e.g. "YWI|id1".
     */
    public String getFullUserId() {
        return Base64.encodeToString(this.userId.getBytes(), Base64.NO_WRAP | Base64.NO_PADDING) + "|" + this.adId;
    }

    /**
     * URL-encodes buildUserIdParam, so "YWI|id1|7" becomes "YWI%7Cid1%7C7"; if encoding throws,
     * the unencoded string is returned.
     */
    public String getEncodedFullUserId(String susId) {
        try {
            return URLEncoder.encode(buildUserIdParam(susId), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Logger2.error("getEncodedFullUserId error : " + e);
        }
        return buildUserIdParam(susId);
    }

    /**
     * Same as buildUserIdParam but never adds the callback tag.
     */
    public String buildFullUserId(String susId) {
        return new StringBuilder(getEncodedUserId())
                .append("|")
                .append(adId)
                .append("|")
                .append(susId)
                .toString();
    }

    /**
     * Pipe-joins the encoded user id, ad id and susId and adds the callback tag only when
     * non-empty: tag "t" gives "YWI|id1|7|t", an empty tag gives "YWI|id1|7".
     */
    public String buildUserIdParam(String susId) {
        StringBuffer sb = new StringBuffer(getEncodedUserId());
        sb.append("|");
        sb.append(adId);
        sb.append("|");
        sb.append(susId);
        if (!TextUtils.isEmpty(callbackTag)) {
            sb.append("|").append(callbackTag);
        }
        return sb.toString();
    }

    public String getUserId() {
        return this.userId;
    }

    public String getClientKey() {
        return this.clientKey;
    }

    public void setClientKey(String key) {
        this.clientKey = key;
    }

    /**
     * A null activity clears the reference but keeps the previous name, hash and task id for the
     * status text.
     */
    public void sendCurrentActivity(Activity activity) {
        Logger2.debug("sendCurrentActivity " + activity);
        this.lastActivity = activity;
        if (activity != null) {
            lastActivityName = this.lastActivity.getClass().getName();
            lastActivityHash = this.lastActivity.hashCode();
            lastActivityTaskId = this.lastActivity.getTaskId();
        }
    }

    /**
     * Returns without calling the listener when not initialized. It asks for video unit status
     * first; a network failure ends with NETWORK_ERROR, while an unsuccessful reply retries as
     * offerwall, whose own failure gives NETWORK_ERROR or INVALID_REQUEST. Errors come with an
     * empty UnitStatus, success with a null error.
     */
    public void fetchUnitStatus(final String unitId, final IUnitStatus listener) {
        Logger2.info("input.getUnitStatus : " + unitId);
        if (!isInitialized()) {
            return;
        }
        Executor<UnitStatus> executor = SessionClient.getServiceInstance().getVideoUnitStatus(unitId, getMediaId());
        SessionClient.getInstance().execute(executor, new Callback<UnitStatus>() {
            @Override
            public void onFailure(Executor<UnitStatus> executor, Throwable t) {
                Logger2.error("getUnitStatus onFailure : " + t);
                Logger2.info("output.getUnitStatus : " + unitId + ", " + DraririaError.NETWORK_ERROR);
                listener.onResult(DraririaError.NETWORK_ERROR, new UnitStatus());
            }

            @Override
            public void onResponse(Executor<UnitStatus> executor, Response<UnitStatus> response) {
                if (response.isSuccessful()) {
                    UnitStatus unitStatus = response.body();
                    Logger2.info("output.getUnitStatus : " + unitId + ", unitStatus : " + unitStatus);
                    listener.onResult(null, unitStatus);
                } else {
                    // fall back to the offerwall unit status
                    Executor<UnitStatus> executor2 = SessionClient.getServiceInstance().getOfferwallUnitStatus(unitId, getMediaId());
                    SessionClient.getInstance().execute(executor2, new Callback<UnitStatus>() {
                        @Override
                        public void onFailure(Executor<UnitStatus> executor2, Throwable t) {
                            Logger2.error("getUnitStatus onFailure : " + t);
                            Logger2.info("output.getUnitStatus : " + unitId + ", " + DraririaError.NETWORK_ERROR);
                            listener.onResult(DraririaError.NETWORK_ERROR, new UnitStatus());
                        }

                        @Override
                        public void onResponse(Executor<UnitStatus> executor2, Response<UnitStatus> response) {
                            if (response.isSuccessful()) {
                                UnitStatus unitStatus = response.body();
                                Logger2.info("output.getUnitStatus : " + unitId + ", unitStatus : " + unitStatus);
                                listener.onResult(null, unitStatus);
                            } else {
                                Logger2.error("getUnitStatus onResponse fail : " + response.errorBody());
                                Logger2.info("output.getUnitStatus : " + unitId + ", " + DraririaError.INVALID_REQUEST);
                                listener.onResult(DraririaError.INVALID_REQUEST, new UnitStatus());
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * For child media, unless childYN is exactly "NO", a fixed id is stored and the callback runs
     * at once; otherwise the id is fetched asynchronously and the callback runs in the handler.
     */
    public void fetchAdId(final DraririaCallback callback) {
        if (SessionClient.getInstance().isChildMedia() && !"NO".equals(childYN)) {
            adId = "00000000-0000-0000-0000-000000000000";
            SessionClient.getInstance().setAdIdOnly(adId);
            callback.onComplete();
            return;
        }
        // Handler(Callback) binds to the calling thread's looper, so this path must be called from
        // a thread that has one.
        AdIdProvider.requestAdId(currentActivity, new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                String advertisingId = (String) msg.obj;
                setAdIdOnly(advertisingId);
                SessionClient.getInstance().setAdIdOnly(adId);
                callback.onComplete();
                return true;
            }
        }));
        // This runs before the asynchronous result arrives, so the session client holds the
        // previous ad id until the handler updates it.
        SessionClient.getInstance().setAdIdOnly(adId);
    }

    /** The forms callers use for fetchAdId: run the step once the ad id is settled. */
    public void runTask(DraririaCallback task) {
        fetchAdId(task);
    }

    public void runCallback(DraririaCallback callback) {
        fetchAdId(callback);
    }

    public void initMediaInfo(DraririaCallback callback) {
        fetchAdId(callback);
    }

    public void setAdIdOnly(String id) {
        this.adId = id;
    }

    /**
     * Checks run in a fixed order: success, manifest key failure, session failure, never called,
     * then a detail line. That line shows main activity "com.a.Main" hash 12 task 3 not held as
     * "com.a.Main - 12/3(false)", followed by the last reported activity and the two lifecycle
     * flags.
     */
    public String getInitStatusInfo() {
        if (isInitialized()) {
            return "success";
        }
        if (secretKeyFailed) {
            return "Secret Key Fail";
        }
        if (sessionInitFailed) {
            return "Session Init Fail";
        }
        if (TextUtils.isEmpty(mainActivityName)) {
            return "initialize() is not called yet";
        }
        boolean flag = hasInitActivity();
        return String.format(Locale.getDefault(), "inititialize fail info : %s - %d/%d(%s), return info : %s - %d/%d, lifecycle: %s/%s",
                mainActivityName, mainActivityHash, mainActivityTaskId, flag,
                lastActivityName, lastActivityHash, lastActivityTaskId,
                newActivityCreated, mainActivityDestroyed);
    }

    public boolean isInitialized() {
        synchronized (lock) {
            return initialized;
        }
    }

    public boolean isSessionInitFailed() {
        return sessionInitFailed;
    }

    public void setSessionInitFailed(boolean b) {
        synchronized (lock) {
            sessionInitFailed = b;
        }
    }

    public Activity getInitActivity() {
        return currentActivity;
    }

    public Context getAppContext() {
        return appContext;
    }

    /**
     * Auto-boxes the field, so it never returns null.
     */
    public Boolean getUserFlag() {
        return userFlag;
    }

    public void setUserFlag(Boolean userFlag) {
        this.userFlag = userFlag;
    }

    public void setCdnEnabled(boolean enabled) {
        Logger2.info("input.setUseCloudFrontProxy : " + enabled);
        SessionClient.getInstance().setSessionInitFailed(enabled);
    }

    /**
     * Registers only once per process; the flag is set after registration so a later initialize
     * skips it.
     */
    private void registerLifecycleCallbacks(Activity activity) {
        if (activity == null || lifecycleRegistered) {
            return;
        }
        Application application = activity.getApplication();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                // Before initialization, a new instance of the main activity's class with a
                // different hash shows the activity was re-created; the flag only feeds the status
                // text.
                if (!isInitialized() && mainActivityName.equals(activity.getClass().getName()) && mainActivityHash != activity.hashCode()) {
                    newActivityCreated = true;
                    Logger2.debug("onActivityCreated " + activity + ", " + activity.hashCode() + ", " + activity.getTaskId());
                }
                // Before initialization and with no current activity, the first activity of the
                // main class is adopted, and the switch is reported as an exception.
                if (!isInitialized() && currentActivity == null && mainActivityName.equals(activity.getClass().getName())) {
                    Exception e = new Exception("change activity reference in not initialize state => " + activity);
                    com.fendabex.drariria.core.util2.ExceptionReporter.wrap(Thread.getDefaultUncaughtExceptionHandler()).report(Thread.currentThread(), e);

                    currentActivity = activity;
                    appContext = activity.getApplicationContext();
                }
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
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                if (mainActivityName.equals(activity.getClass().getName())) {
                    Logger2.debug("onActivitySaveInstanceState " + activity);
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Every instance of the main class is logged, but only the exact recorded
                // instance, matched by hash, sets the destroyed flag.
                if (mainActivityName.equals(activity.getClass().getName())) {
                    if (mainActivityHash == activity.hashCode()) {
                        mainActivityDestroyed = true;
                    }
                    Logger2.debug("onActivityDestroyed drariria mainActivity => " + activity + ", " + activity.hashCode() + ", " + activity.getTaskId());
                }
            }
        });
        this.lifecycleRegistered = true;
    }

    public String getRewardedCheckParam() {
        return rewardedCheckParam;
    }

    public void setRewardedCheckParam(String rewardedCheckParam) {
        this.rewardedCheckParam = rewardedCheckParam;
    }

    /**
     * Falls back to the raw value when URL encoding throws.
     */
    public String getEncodedRewardedCheckParam() {
        try {
            return URLEncoder.encode(rewardedCheckParam, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Logger2.error("getEncodedRewardedCheckParam error : " + e);
        }
        return rewardedCheckParam;
    }

    public String getSubDomain() {
        return subDomain;
    }
}
