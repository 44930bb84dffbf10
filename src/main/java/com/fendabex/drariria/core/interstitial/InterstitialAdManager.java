/*
 * Loads and shows interstitial ads by mediating across ad-network adapters. load() asks the server
 * for an InterstitialInfo, puts its waterfall and bidding instances into two queues, and
 * loadNextInstance tries the head instance under a per-network timeout. Adapter callbacks
 * (onAdLoaded, onAdFailedToLoad) either advance the queues or end the load. show() sorts the
 * loaded instances and asks their adapters to display them, moving to the next one on some
 * failures. The flags loading, loadComplete, showing and opened are shared state across these
 * paths, so load must finish before show succeeds and a show must end before another load.
 * Listener callbacks are posted to a main-looper Handler, and most steps also send
 * AnalyticsTracker events.
 */
package com.fendabex.drariria.core.interstitial;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.fendabex.drariria.DraririaDescription;
import com.fendabex.drariria.DraririaError;
import com.fendabex.drariria.DraririaNetworkResult;
import com.fendabex.drariria.core.AdapterLoader;
import com.fendabex.drariria.core.DraririaCore;
import com.fendabex.drariria.core.model.InterstitialInfo;
import com.fendabex.drariria.core.report.AnalyticsTracker;
import com.fendabex.drariria.core.session.DraririaCallback;
import com.fendabex.drariria.core.session.SessionClient;
import com.fendabex.drariria.core.util2.Logger2;
import com.fendabex.drariria.core.util2.MemoryUtil;
import com.fendabex.drariria.core.util2.NetworkErrors;
import com.fendabex.drariria.interstitial.InterstitialAd;
import com.fendabex.drariria.interstitial.InterstitialAdListener;
import com.fendabex.drariria.mediation.IMediationAdapter;
import com.fendabex.drariria.mediation.interstitial.MediationInterstitialAdAdapter;
import com.fendabex.drariria.mediation.interstitial.MediationInterstitialAdListener;
import com.fendabex.drariria.util.nrest.Callback;
import com.fendabex.drariria.util.nrest.Executor;
import com.fendabex.drariria.util.nrest.Response;

import helpers.HashCombiner;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;

/**
 * Implements both the public InterstitialAd API and the mediation listener, so adapters report
 * back into the same object that owns the queues and flags.
 */
public class InterstitialAdManager implements InterstitialAd, MediationInterstitialAdListener {
   /**
    * Cached by getInstance; it is fetched from DraririaCore rather than built by this class.
    */
   private static InterstitialAdManager instance;
   private Handler handler;
   /**
    * Stays null until setInterstitialAdListener is called, so every notify path checks it before
    * calling.
    */
   private InterstitialAdListener listener;

   /**
    * Key under which the child flag goes both into the adapter init bundle and into each
    * instance's server parameters.
    */
   public static String childYnKey = "child_yn";
   /**
    * Read by fillBiddingInfo; onAdLoaded and loadNextInstance write the same "priceFloor" literal
    * into server parameters.
    */
   public static String priceFloorKey = "priceFloor";

   private Activity activity;
   /**
    * Holds the last successful server response; it is null before the first one, which is why most
    * bundle builders check it.
    */
   private InterstitialInfo interstitialInfo;

   /**
    * Unit of the current or last load; it is "" until load() runs, and isLoaded compares against
    * it.
    */
   private String unitId;
   /**
    * Count of waterfall plus bidding instances in the last response, used to number load order in
    * analytics.
    */
   private int totalInstanceCount;
   /**
    * Position in the sorted loadedInstances of the next instance to show; show() resets it to 0
    * and showNextInstance increments it on each attempt.
    */
   private int showIndex;
   /**
    * ECPM of the last instance handed to callAdapterLoad, reused by loadNextInstance as the price
    * floor for a bidding instance.
    */
   private double ecpmFloor;

   private InterstitialAdListener defaultListener;

   /**
    * True from load() until notifyLoadSuccess, notifyNoFill or a load failure ends the load; the
    * timeout task only acts while it is set.
    */
   private boolean loading;
   /**
    * Set by a successful load and cleared by show(), so each successful load allows exactly one
    * show.
    */
   private boolean loadComplete;
   /**
    * Set by show() and cleared when the ad closes or fails to show; while it is set, load() is
    * refused.
    */
   private boolean showing;
   /**
    * Set when an adapter reports the ad opened; from then on isLoaded returns false until the next
    * load() resets it.
    */
   private boolean opened;

   /**
    * Adapters are cached across loads under adapter.getName() but looked up by meta.getNetwork(),
    * so a cached adapter is found only when those two strings match.
    */
   private final Map adapters = new HashMap();
   /**
    * Maps network name to its NetworkMeta (app id, timeout); entries are added on each query and
    * not removed.
    */
   private final Map networkMetas = new HashMap();
   /**
    * The head of each queue is the instance currently being tried. It is only peeked while
    * loading, polled on failure, and the whole queue is cleared once the load ends; the waterfall
    * queue is drained before the bidding queue is touched.
    */
   private final Queue biddingQueue = new ConcurrentLinkedQueue<>();
   private final Queue waterfallQueue = new ConcurrentLinkedQueue<>();
   /**
    * Instances whose adapters reported a successful load; show picks from this list after sorting
    * it in place.
    */
   private final ArrayList loadedInstances = new ArrayList<>();
   private long loadStartTime;
   /**
    * At most one timeout is pending: it is removed before a new one is scheduled and on every
    * adapter load callback.
    */
   private Runnable timeoutTask;
   /**
    * Set to TRUE once any response contains bidding instances and never set back to FALSE here.
    */
   private Boolean biddingEnabled = Boolean.FALSE;

   /**
    * Builds the Handler on the activity's main looper, so listener callbacks and adapter load/show
    * requests run on the UI thread.
    */
   public InterstitialAdManager(final Activity activity) {
      this.unitId = "";
      this.ecpmFloor = 0.0;
      this.activity = activity;
      this.handler = new Handler(activity.getMainLooper());
      // No-op listener installed when setInterstitialAdListener receives null.
      defaultListener = new InterstitialAdListener() {
         @Override
         public void onInterstitialAdLoaded() {

         }

         @Override
         public void onInterstitialAdOpened(String unitId) {

         }

         @Override
         public void onInterstitialAdClosed(String unitId) {

         }

         @Override
         public void onInterstitialAdFailedToLoad(DraririaError error) {

         }

         @Override
         public void onInterstitialAdFailedToShow(String unitId, DraririaError error) {

         }
      };
   }

   @Override
   public synchronized boolean isLoaded(String adUnitId) {

      if (TextUtils.isEmpty(adUnitId)) {

         return false;
      }

      if (loading) {
         return false;
      }

      if (!opened && unitId.equals(adUnitId) && !loadedInstances.isEmpty()) {

         return true;
      } else {
         return false;
      }
   }

   @Override
   public void load(final String adUnitId) {
      Logger2.debug("input.interstitial.load");

      if (loading) {

         // The SHOW_CALLED_BEFORE_LOAD code makes reportLoadFailureWithTrace leave the running
         // load, its queues and its listener outcome untouched; only an analytics event is sent.
         reportLoadFailure(adUnitId, DraririaError.SHOW_CALLED_BEFORE_LOAD, DraririaDescription.ALREADY_LOADING);
         return;
      }
      if (showing) {

         // Unlike the duplicate-load case, this goes through the normal failure path, so the
         // listener does receive onInterstitialAdFailedToLoad.
         reportLoadFailure(adUnitId, DraririaError.INTERNAL_ERROR, "cannot load. because interstitial is showing now");
         return;
      }


      // Cleared before the query so isLoaded reports false for the whole load, and stale instances
      // from the last load cannot be shown.
      loadedInstances.clear();
      this.loadStartTime = System.currentTimeMillis();
      this.loadComplete = false;
      this.loading = true;
      this.opened = false;
      this.unitId = adUnitId;

      // A timeout left from an earlier load would see loading true again and fail that earlier
      // instance into this load, so it is cancelled here.
      handler.removeCallbacks(this.timeoutTask);
      DraririaCore.getInstance().runCallback(new DraririaCallback() {
         @Override
         public void onComplete() {

            queryInterstitialInfo(adUnitId);
         }
      });
   }

   @Override
   public void onAdClick(InterstitialInfo.InstanceMeta meta) {
      IMediationAdapter adapter = (MediationInterstitialAdAdapter) adapters.get(meta.getNetwork());

      if (adapter != null) {
         Logger2.info("onClicked: " + meta.getUnitId() + ", " + adapter.getName());
      }

      Bundle bundle = fillMetaBundle(new Bundle(), meta);
      bundle.putInt("load_requestOrder", meta.getLoadOrder());
      bundle.putInt("load_totalInstanceCount", totalInstanceCount);
      AnalyticsTracker.getInstance().sendEvent("interstitialClick", bundle);
   }

   @Override
   public void onAdClosed(InterstitialInfo.InstanceMeta meta) {
      IMediationAdapter adapter = (MediationInterstitialAdAdapter) adapters.get(meta.getNetwork());
      if (adapter != null) {
         Logger2.info("interstitial.onAdClosed: " + meta.getUnitId() + ", " + adapter.getName());
         sendStatsView(meta.getUnitId(), adapter.getName(), meta.getDraririaTraceId());
      }

      notifyAdClosed(meta.getUnitId());
   }

   @Override
   public void onAdFailedToLoad(InterstitialInfo.InstanceMeta meta, DraririaError error, Bundle extras) {
      handler.removeCallbacks(timeoutTask);
      Bundle bundle;
      String adapterName = "";
      // Falls back to the manager's unit when there is no meta; otherwise the meta's own unit is
      // used for the next attempt.
      String unitId2 = unitId;

      if (meta != null) {
         IMediationAdapter adapter = (MediationInterstitialAdAdapter) adapters.get(meta.getNetwork());
         adapterName = adapter != null ? adapter.getName() : adapterName;

         unitId2 = meta.getUnitId();
         bundle = fillMetaBundle(extras, meta);
         bundle.putInt("load_requestOrder", meta.getLoadOrder());
         bundle.putInt("load_totalInstanceCount", totalInstanceCount);
      } else {
         bundle = extras;
      }

      Logger2.info("interstitial.onAdFailedToLoad: " + adapterName + ", error: " + error);
      bundle.putString("xb3TraceId", interstitialInfo != null ? interstitialInfo.getXb3TraceId() : "");

      // An adapter or the timeout task may already have set a specific result code; the generic
      // failure is only a default.
      if (!bundle.containsKey("result")) {
         bundle.putInt("result", DraririaNetworkResult.RESULT_COMMON_FAIL);
      }

      if (meta != null) {
         if (meta.isBidding() && meta.getBiddingInfo() != null) {
            fillBiddingInfo(bundle, meta);
         }
      }

      AnalyticsTracker.getInstance().sendEvent("interstitialNetworkLoad", bundle);
      if (meta != null) {
         // This instance already timed out and the queue has moved past it, so a late failure is
         // reported but must not advance the queue a second time.
         if (meta.isTimeout()) {

            return;
         }
         // Marks the instance so that a later callback for it from the adapter is treated as late
         // by both this method and onAdLoaded.
         if (extras.getInt("result") == DraririaNetworkResult.RESULT_TIME_OUT) {

            meta.setTimeout(true);
         }
      }
      if (meta != null) {
         if (!meta.isBidding()) {
            // The failing waterfall instance is the waterfall head, since the waterfall queue is
            // drained before any bidding instance is tried.
            waterfallQueue.poll();
         } else if (!loadedInstances.isEmpty()) {
            waterfallQueue.clear();
            biddingQueue.clear();

            notifyLoadSuccess();
            return;
         } else {
            // Nothing has loaded yet, so the failed bidding head is dropped and the next bidding
            // instance is tried with unitId.
            biddingQueue.poll();
            loadNextInstance(unitId);
            return;
         }
      } else {
         // Without a meta, the waterfall head is assumed to be the instance that failed.
         waterfallQueue.poll();
      }

      loadNextInstance(unitId2);
   }

   @Override
   public void onAdFailedToShow(InterstitialInfo.InstanceMeta meta, DraririaError error, Bundle extras) {
      IMediationAdapter adapter = (MediationInterstitialAdAdapter) adapters.get(meta.getNetwork());

      Logger2.info("interstitial.onAdFailedToShow: ");
      if (meta.getUnitId() != null && adapter != null && error != null) {
         Logger2.info("interstitial.onAdFailedToShow: " + meta.getUnitId() + ", " + adapter.getName() + ", error: " + error);

         String draririaTraceId = meta.getDraririaTraceId();
         if (!TextUtils.isEmpty(draririaTraceId)) {
            extras.putString("draririaTraceId", draririaTraceId);
         }
         Bundle bundle = fillMetaBundle(extras, meta);
         extras.putInt("load_requestOrder", meta.getLoadOrder());
         extras.putInt("load_totalInstanceCount", totalInstanceCount);
         extras.putInt("show_requestOrder", showIndex);
         extras.putInt("show_totalInstanceCount", loadedInstances.size());
         bundle.putInt("errorCode", error.getCode());
         if (meta.isBidding() && meta.getBiddingInfo() != null) {
            fillBiddingInfo(extras, meta);
         }
         AnalyticsTracker.getInstance().sendEvent("interstitialNetworkShowFail", bundle);
      }

      // showNextInstance has already advanced showIndex. For example, with loaded [bidding,
      // waterfall] and showIndex 1 after the bidding ad failed, 2 > 1, so the waterfall instance
      // is shown next.
      if (biddingEnabled && meta.isBidding() && loadedInstances.size() > 0 && loadedInstances.size() > showIndex) {
         showNextInstance();
         return;
      }

      // Ends the show; notifyShowFailed also empties loadedInstances, so a new load is needed.
      notifyShowFailed(meta.getUnitId(), error, extras);
   }

   @Override
   public void onAdLoaded(InterstitialInfo.InstanceMeta meta) {
      handler.removeCallbacks(timeoutTask);

      Bundle bundle = fillMetaBundle(null, meta);
      if (meta.isBidding() && meta.getBiddingInfo() != null) {
         fillBiddingInfo(bundle, meta);
      }

      bundle.putLong("loadTime", System.currentTimeMillis() - loadStartTime);
      bundle.putInt("load_requestOrder", meta.getLoadOrder());
      bundle.putInt("load_totalInstanceCount", totalInstanceCount);
      bundle.putInt("result", DraririaNetworkResult.RESULT_SUCCESS);
      bundle.putString("desc", "");

      AnalyticsTracker.getInstance().sendEvent("interstitialNetworkLoad", bundle);
      if (meta.isTimeout()) {

         // The load has already moved on, so load state is not changed; the instance only joins
         // the candidates for show when bidding is enabled.
         if (biddingEnabled) {

            loadedInstances.add(meta);
         }
      } else if (!meta.isBidding()) {
         if (biddingQueue.isEmpty()) {

            loadedInstances.add(meta);
            waterfallQueue.clear();
            biddingQueue.clear();

            notifyLoadSuccess();
            return;
         }

         // The remaining waterfall instances are dropped once one wins; only bidding can beat it
         // now.
         waterfallQueue.clear();

         InterstitialInfo.InstanceMeta biddingInstance = (InterstitialInfo.InstanceMeta) biddingQueue.peek();
         if (biddingInstance != null) {

            loadedInstances.add(meta);
            biddingInstance.setIsBidding(true);
            try {
               // For example, a waterfall win at ECPM 1.5 gives the bidding instance priceFloor
               // "1.5". loadNextInstance then writes ecpmFloor, which callAdapterLoad set from
               // this same instance, and any exception here is ignored so the bidding load still
               // proceeds.
               biddingInstance.getServerParameters().put("priceFloor", Double.toString(meta.getEcpm()));
            } catch (Exception e) {
            }
            biddingInstance.setUnitId(unitId);
            // Places the bidding attempt right after the winner: a winner with load order 2 gives
            // 3.
            biddingInstance.setLoadOrder(meta.getLoadOrder() + 1);

            // The waterfall queue is now empty, so loadNextInstance picks the bidding head.
            loadNextInstance(unitId);
         }
      } else {

         loadedInstances.add(meta);
         waterfallQueue.clear();
         biddingQueue.clear();

         notifyLoadSuccess();
      }
   }

   @Override
   public void onAdOpened(InterstitialInfo.InstanceMeta meta) {
      this.opened = true;
      IMediationAdapter adapter = (MediationInterstitialAdAdapter) adapters.get(meta.getNetwork());

      if (adapter != null) {
         Logger2.info("interstitial.onAdOpened: " + meta.getUnitId() + ", " + adapter.getName());
      }

      Bundle bundle1 = fillMetaBundle(null, meta);
      bundle1.putInt("load_requestOrder", meta.getLoadOrder());
      bundle1.putInt("load_totalInstanceCount", totalInstanceCount);
      bundle1.putInt("show_requestOrder", showIndex);
      bundle1.putInt("show_totalInstanceCount", loadedInstances.size());

      if (meta.isBidding() && meta.getBiddingInfo() != null) {
         fillBiddingInfo(bundle1, meta);
      }

      AnalyticsTracker.getInstance().sendEvent("interstitialView", bundle1);

      notifyAdOpened(meta.getUnitId());
   }

   @Override
   public void onInitializationFailed(MediationInterstitialAdAdapter adapter, DraririaError error,
                                      InterstitialInfo.InstanceMeta meta) {
      Bundle bundle = new Bundle();
      bundle.putInt("load_requestOrder", meta.getLoadOrder());
      bundle.putInt("load_totalInstanceCount", totalInstanceCount);

      bundle.putString("network", adapter.getName());
      bundle.putString("xb3TraceId", interstitialInfo != null ? interstitialInfo.getXb3TraceId() : "");
      bundle.putInt("result", DraririaNetworkResult.RESULT_COMMON_FAIL);
      bundle.putString("draririaTraceId", meta.getDraririaTraceId());
      bundle.putString("placement_id", meta.getPlacementId());
      bundle.putString("unitId", meta.getUnitId());
      bundle.putString("userId", DraririaCore.getInstance().getFullUserId());
      bundle.putString("networkVersion", adapter.getVersionName());
      bundle.putLong("initializedTime", meta.getElapsedTime());

      AnalyticsTracker.getInstance().sendEvent("interstitialNetworkInitialized", bundle);

      if (!loadComplete && !loading) {

         return;
      }

      Logger2.error("onInitializationFailed: " + adapter.getName() + ", error: " + error);
   }

   @Override
   public void onInitializationSucceeded(MediationInterstitialAdAdapter adapter, InterstitialInfo.InstanceMeta meta) {
      Bundle bundle = new Bundle();
      bundle.putInt("load_requestOrder", meta.getLoadOrder());
      bundle.putInt("load_totalInstanceCount", totalInstanceCount);
      bundle.putString("network", adapter.getName());
      bundle.putString("xb3TraceId", interstitialInfo != null ? interstitialInfo.getXb3TraceId() : "");
      bundle.putInt("result", DraririaNetworkResult.RESULT_SUCCESS);
      bundle.putString("draririaTraceId", meta.getDraririaTraceId());
      bundle.putString("placement_id", meta.getPlacementId());
      bundle.putString("unitId", meta.getUnitId());
      bundle.putString("userId", DraririaCore.getInstance().getFullUserId());
      bundle.putString("networkVersion", adapter.getVersionName());
      bundle.putLong("initializedTime", meta.getElapsedTime());
      AnalyticsTracker.getInstance().sendEvent("interstitialNetworkInitialized", bundle);
   }

   @Override
   public void setInterstitialAdListener(InterstitialAdListener impl) {
      Logger2.debug("input.interstitial.setInterstitialAdListener");

      if (impl == null) {
         listener = defaultListener;
      } else {
         listener = impl;
      }
   }

   @Override
   public boolean show() {
      Logger2.debug("input.interstitial.show");

      if (showing) {

         Logger2.warn("cannot show. because interstitial is showing now");
         return false;
      }

      // A low-memory failure keeps loadedInstances and loadComplete, so show can be called again
      // later without reloading.
      if (!MemoryUtil.hasEnoughMemory(activity.getApplicationContext(), SessionClient.getInstance().getReqMinMemory2())) {

         Bundle bundle = new Bundle();
         bundle.putString("desc", DraririaDescription.INSUFFICIENT_MEMORY);
         notifyShowFailed(unitId, DraririaError.INSUFFICIENT_MEMORY, bundle);
         return false;
      }

      final String currentAdUnitID = unitId;

      // A missing unit or an unfinished load fails the show, and notifyShowFailed then drops any
      // loaded instances.
      if (TextUtils.isEmpty(currentAdUnitID) || !loadComplete) {

         Bundle bundle = HashCombiner.bundleOf("desc", "cannot show. because interstitial is not loaded");
         notifyShowFailed(currentAdUnitID, DraririaError.INTERNAL_ERROR, bundle);

         return false;
      }

      this.showing = true;
      // Cleared here so a second show() fails until another load completes.
      this.loadComplete = false;
      this.handler.post(new Runnable() {
         @Override
         public void run() {
            showIndex = 0;
            showNextInstance();
         }
      });
      return true;
   }

   /**
    * Validates the server response in order: auth, success, body, active, live, instances,
    * networks. Any failure ends the load. Otherwise it indexes the networks, numbers the bidding
    * instances, fills both queues and starts the first attempt.
    */
   private void queryInterstitialInfo(final String adUnitId) {
      String encodedUserId = DraririaCore.getInstance().getEncodedFullUserId(adUnitId);

      Executor<InterstitialInfo> observable = SessionClient.getServiceInstance().getInterstitialInfo(adUnitId,
              "NETWORK-V2", DraririaCore.getInstance().getChildYN(), encodedUserId);
      SessionClient.getInstance().execute(observable, new Callback<InterstitialInfo>() {
         @Override
         public void onResponse(Executor<InterstitialInfo> call, Response<InterstitialInfo> response) {
            // A 401 is checked before isSuccessful so it reports INITIALIZE_ERROR instead of the
            // generic server error.
            if (response.code() == 401) {

               Logger2.info("Initialize failed.");
               reportLoadFailure(adUnitId, DraririaError.INITIALIZE_ERROR,
                       "getIntersitialInfo - response.code() == 401");
               return;
            }

            if (!response.isSuccessful()) {

               Logger2.info("Server response failed.");
               reportLoadFailure(adUnitId, DraririaError.INTERNAL_ERROR,
                       "getIntersitialInfo - !response.isSuccessful()");
               return;
            }
            if (response.body() == null) {

               Logger2.info("Response body is empty");
               reportLoadFailure(adUnitId, DraririaError.INTERNAL_ERROR,
                       "getIntersitialInfo - response.body() == null");
               return;
            }

            interstitialInfo = response.body();

            if (!interstitialInfo.isActive()) {

               reportLoadFailure(adUnitId, DraririaError.SERVER_SETTING_ERROR,
                       "getIntersitialInfo - !interstitialInfo.isActive()");
               return;
            }

            if (!interstitialInfo.isLive()) {

               reportLoadFailure(adUnitId, DraririaError.SERVER_SETTING_ERROR,
                       "getIntersitialInfo - !interstitialInfo.isLive()");
               return;
            }
            // No instances at all is reported as no fill, which sends the interstitialNoFill event
            // instead of interstitialLoadFail.
            if (interstitialInfo.getWaterfallInstances().isEmpty() && interstitialInfo.getBiddingInstances().isEmpty()) {

               notifyNoFill(adUnitId, DraririaError.NO_FILL,
                       "getIntersitialInfo - interstitialInfo.getInstances().isEmpty()");
               return;
            }
            if (interstitialInfo.getNetworks().isEmpty()) {

               notifyNoFill(adUnitId, DraririaError.SERVER_SETTING_ERROR,
                       "getIntersitialInfo - interstitialInfo.getNetworks().isEmpty()");
               return;
            }

            for (InterstitialInfo.NetworkMeta networkMeta : interstitialInfo.getNetworks()) {

               networkMetas.put(networkMeta.getName(), networkMeta);
            }

            int waterfallSize = interstitialInfo.getWaterfallInstances().size();
            int biddingSize = interstitialInfo.getBiddingInstances().size();
            // For example, 3 waterfall and 2 bidding instances give 5, and each bidding instance
            // starts with load order 5, after every waterfall attempt.
            totalInstanceCount = waterfallSize + biddingSize;

            if (!interstitialInfo.getBiddingInstances().isEmpty()) {

               for (InterstitialInfo.InstanceMeta instanceMeta : interstitialInfo.getBiddingInstances()) {
                  instanceMeta.setLoadOrder(totalInstanceCount);
               }
               biddingEnabled = Boolean.TRUE;
            }

            waterfallQueue.addAll(interstitialInfo.getWaterfallInstances());
            biddingQueue.addAll(interstitialInfo.getBiddingInstances());

            loadNextInstance(adUnitId);
         }

         @Override
         public void onFailure(Executor<InterstitialInfo> call, Throwable t) {
            Logger2.info("Fail to query getIntersitialInfo");
            String desc = "getIntersitialInfo - onFailure" + t.getLocalizedMessage();

            // Network errors are sent as interstitialNonLoadFail, while other errors are sent as
            // interstitialLoadFail by reportLoadFailureWithTrace.
            if (NetworkErrors.INSTANCE.isNetworkError(t)) {
               reportLoadFailure(adUnitId, DraririaError.NETWORK_ERROR, desc);
            } else {
               reportLoadFailure(adUnitId, DraririaError.INTERNAL_ERROR, desc);
            }
         }
      });
   }

   /**
    * Picks the waterfall head, or else the bidding head with the current ECPM floor, schedules its
    * timeout and starts its load. Heads are peeked, not removed, so the failure path can poll the
    * instance that actually failed. When both queues are empty, the load ends with NO_MORE_ITEM.
    */
   private void loadNextInstance(String adUnitId) {
      InterstitialInfo.InstanceMeta nextInstance = null;

      if (!waterfallQueue.isEmpty()) {

         nextInstance = (InterstitialInfo.InstanceMeta) waterfallQueue.peek();
      } else if (!biddingQueue.isEmpty()) {

         nextInstance = (InterstitialInfo.InstanceMeta) biddingQueue.peek();
         if (nextInstance != null) {
            try {
               nextInstance.getServerParameters().put("priceFloor", Double.toString(ecpmFloor));
            } catch (Exception e) {
            }
            nextInstance.setIsBidding(true);
         }
      }
      if (nextInstance != null) {

         final InterstitialInfo.InstanceMeta current = nextInstance;
         nextInstance.setIsVolumeOff(DraririaCore.getInstance().getUserFlag());
         InterstitialInfo.NetworkMeta networkMeta = (InterstitialInfo.NetworkMeta) networkMetas.get(nextInstance.getNetwork());

         // Used in milliseconds by postDelayed when the network has no NetworkMeta; otherwise the
         // network's own timeout applies.
         long networkTimeout = 10000;
         if (networkMeta != null) {
            networkTimeout = networkMeta.getNetworkTimeout();
         }

         handler.removeCallbacks(this.timeoutTask);
         this.timeoutTask = new Runnable() {
            @Override
            public void run() {
               // A load that already ended by success or failure ignores the timeout.
               if (loading) {
                  InterstitialInfo.NetworkMeta networkMeta = (InterstitialInfo.NetworkMeta) networkMetas.get(current.getNetwork());
                  MediationInterstitialAdAdapter adapter = (MediationInterstitialAdAdapter) adapters.get(current.getNetwork());
                  if (adapter != null) {
                     // Asks the adapter to abandon its load, then routes the timeout through
                     // onAdFailedToLoad with RESULT_TIME_OUT, which marks the instance timed out
                     // and moves to the next one.
                     adapter.loadInterstitialCancel(current);
                  }
                  Bundle extras = new Bundle();

                  extras.putString("xb3TraceId", interstitialInfo != null ? interstitialInfo.getXb3TraceId() : "");
                  // Elapsed time holds the start timestamp set in callAdapterLoad.
                  extras.putLong("networkTime", current.getElapsedTime());
                  if (adapter != null) {
                     extras.putLong("networkTimeout", networkMeta.getNetworkTimeout());
                  }
                  extras.putString("desc", DraririaDescription.NETWORK_TIME_OUT);
                  extras.putInt("result", DraririaNetworkResult.RESULT_TIME_OUT);
                  onAdFailedToLoad(current, DraririaError.MEDIATION_ERROR, extras);

               }
            }
         };
         handler.postDelayed(this.timeoutTask, networkTimeout);

         // The timeout is already scheduled before the load starts, so even an instance skipped
         // inside loadInstance has its timeout replaced by the next loadNextInstance.
         loadInstance(adUnitId, nextInstance);
      } else {

         reportLoadFailure(adUnitId, DraririaError.MEDIATION_ERROR, DraririaDescription.NO_MORE_ITEM);
      }

   }

   /**
    * Returns null until DraririaCore is initialized; after that, the first call caches whatever
    * the core returns for the init activity.
    */
   public static InterstitialAdManager getInstance() {
      if (!DraririaCore.getInstance().isInitialized()) {
         return null;
      }

      if (instance == null) {
         instance = (InterstitialAdManager) DraririaCore.getInstance().getInterstitialAd(DraririaCore.getInstance().getInitActivity());
      }

      return instance;
   }

   /**
    * Sorts loadedInstances in place on every call and returns the entry at showIndex; the caller
    * ensures showIndex is within the list size. Collections.sort is stable, so without bidding
    * every comparison returns 0 and load order is kept. For example, [waterfall order 2, bidding
    * order 5] sorts to bidding first.
    */
   private InterstitialInfo.InstanceMeta selectNextInstance() {

      if (loadedInstances.isEmpty()) {
         return null;
      }

      // Bidding instances come first; with bidding enabled, waterfall instances go by descending load order.
      Comparator<InterstitialInfo.InstanceMeta> comparator = new Comparator<InterstitialInfo.InstanceMeta>() {
         @Override
         public int compare(InterstitialInfo.InstanceMeta a, InterstitialInfo.InstanceMeta b) {
            if (!a.isBidding()) {
               if (!b.isBidding()) {

                  if (!biddingEnabled) {
                     return 0;
                  }

                  if (a.getLoadOrder() > b.getLoadOrder()) {
                     return -1;
                  }
                  if (a.getLoadOrder() == b.getLoadOrder()) {
                     return 0;
                  }
               }
               return 1;
            }
            return b.isBidding() ? 0 : -1;
         }
      };

      Collections.sort(loadedInstances, comparator);
      return (InterstitialInfo.InstanceMeta) loadedInstances.get(showIndex);
   }

   /**
    * Ends the load as a success. loadTime runs from load() to here, and showList lists the loaded
    * instance names in their current order. The listener is called later on the handler.
    */
   private void notifyLoadSuccess() {
      loading = false;
      loadComplete = true;
      Bundle bundle = new Bundle();
      bundle.putLong("loadTime", Math.round(System.currentTimeMillis() - loadStartTime));
      bundle.putString("xb3TraceId", interstitialInfo.getXb3TraceId() != null ? interstitialInfo.getXb3TraceId() : "");
      bundle.putString("userId", DraririaCore.getInstance().getFullUserId());

      if (!loadedInstances.isEmpty()) {
         JSONArray array = new JSONArray();
         for (Object instanceMeta : loadedInstances) {
            array.put(((InterstitialInfo.InstanceMeta) instanceMeta).getName());
         }
         bundle.putInt("showListCount", loadedInstances.size());
         bundle.putString("showList", array.toString());
      }
      AnalyticsTracker.getInstance().sendEvent("interstitialLoadSuccess", bundle);
      handler.post(new Runnable() {
         @Override
         public void run() {

            if (listener != null) {
               Logger2.debug("output.interstitial.onInterstitialAdLoaded");
               listener.onInterstitialAdLoaded();
            }
         }
      });
   }

   /**
    * showing is cleared at once rather than on the handler, so the app may call load() from inside
    * onInterstitialAdClosed.
    */
   private void notifyAdClosed(final String unitId) {
      showing = false;

      handler.post(new Runnable() {
         @Override
         public void run() {

            if (listener != null) {
               Logger2.debug("output.interstitial.onInterstitialAdClosed");
               listener.onInterstitialAdClosed(unitId);
            }
         }
      });
   }

   private void notifyAdOpened(final String unitId) {
      handler.post(new Runnable() {
         @Override
         public void run() {

            if (listener != null) {
               Logger2.debug("output.interstitial.onInterstitialAdOpened");
               listener.onInterstitialAdOpened(unitId);
            }
         }
      });
   }

   /**
    * Sets the instance's unit, then has three outcomes. With no NetworkMeta, it silently skips to
    * the next instance. With no adapter available, it reports RESULT_NOT_FOUND_ADAPTER and skips.
    * Otherwise it initializes the adapter with the child flag, server parameters and appId, caches
    * it and starts its load.
    */
   private void loadInstance(final String adUnitId, final InterstitialInfo.InstanceMeta meta) {
      String network = meta.getNetwork();
      meta.setUnitId(adUnitId);
      InterstitialInfo.NetworkMeta networkMeta = (InterstitialInfo.NetworkMeta) networkMetas.get(network);

      if (networkMeta != null) {
         Bundle bundle = new Bundle();
         bundle.putString(childYnKey, DraririaCore.getInstance().getChildYN());

         for (Map.Entry<String, String> entry : meta.getServerParameters().entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
         }
         bundle.putString("appId", networkMeta.getAppId());
         MediationInterstitialAdAdapter adapter = null;
         if (!adapters.containsKey(network)) {
            // AdapterLoader loads the adapter by network name; a missing class or any other
            // Throwable leaves adapter null and leads to the skip branch.
            try {
               adapter = (MediationInterstitialAdAdapter) AdapterLoader.loadAdapter(InterstitialAdManager.class.getClassLoader(), network);
            } catch (ClassNotFoundException e) {
               Logger2.debug("Drariria adapter not found : " + network + ", exception : " + e);
            } catch (Throwable e) {
               Logger2.debug("Drariria adapter load failed : " + network + ", Throwable : " + e);
            }
         } else {
            adapter = (MediationInterstitialAdAdapter) adapters.get(network);
         }
         if (adapter != null) {
            // Initialization runs on every attempt, including for cached adapters, and it is the
            // call that registers this manager as the adapter's listener.
            adapter.initializeInterstitial(activity, this, bundle);
            adapters.put(adapter.getName(), adapter);

            callAdapterLoad(meta);
         } else {
            Bundle loadBundle = fillMetaBundle(new Bundle(), meta);
            loadBundle.putString("desc", DraririaDescription.NETWORK_NOT_FOUND);
            loadBundle.putInt("result", DraririaNetworkResult.RESULT_NOT_FOUND_ADAPTER);
            AnalyticsTracker.getInstance().sendEvent("interstitialNetworkLoad", loadBundle);

            // The instance is dropped from the queue it came from; the bidding flag tells which
            // one, because loadNextInstance sets it on bidding heads.
            if (meta.isBidding()) {
               biddingQueue.poll();
            } else {
               waterfallQueue.poll();
            }

            loadNextInstance(adUnitId);
         }

      } else if (meta.isBidding()) {
         biddingQueue.poll();
         loadNextInstance(adUnitId);
      } else {
         waterfallQueue.poll();
         loadNextInstance(adUnitId);
      }
   }

   /**
    * Ends the load as a no-fill. The listener gets the same onInterstitialAdFailedToLoad as for
    * other failures, but analytics sends interstitialNoFill; loadComplete is left unchanged.
    */
   private void notifyNoFill(final String adUnitId, final DraririaError error, final String desc) {
      loading = false;
      waterfallQueue.clear();
      biddingQueue.clear();

      handler.post(new Runnable() {
         @Override
         public void run() {

            if (listener != null) {
               Logger2.warn("output.interstitial.onInterstitialAdFailedToLoadNoFill : "
                       + error + ", desc : " + desc);
               listener.onInterstitialAdFailedToLoad(error);
            }

            Bundle bundle = new Bundle();

            bundle.putLong("loadTime", System.currentTimeMillis() - loadStartTime);
            bundle.putString("xb3TraceId", interstitialInfo != null ? interstitialInfo.getXb3TraceId() : "");
            bundle.putString("unitId", adUnitId != null ? adUnitId.toUpperCase() : "");
            bundle.putInt("errorCode", error.getCode());
            bundle.putString("desc", desc);
            AnalyticsTracker.getInstance().sendEvent("interstitialNoFill", bundle);
         }
      });
   }

   @Override
   public boolean show(Activity activity) {
      this.activity = activity;
      attachActivityToAdapters(activity);
      return show();
   }

   /**
    * Adds the fields shared by every instance event to the given bundle, or to a new bundle when
    * it is null, and returns that same object. networkVersion and placement_id stay "" unless a
    * cached adapter reports a version name, and unitId is the manager's unit rather than the
    * meta's.
    */
   private Bundle fillMetaBundle(Bundle bundle, InterstitialInfo.InstanceMeta meta) {
      String networkVersion = "";
      String placementId = "";
      IMediationAdapter adapter = (MediationInterstitialAdAdapter) adapters.get(meta.getNetwork());

      if (adapter != null && adapter.getVersionName() != null) {
         networkVersion = adapter.getVersionName();
         placementId = meta.getPlacementId();
      }

      if (bundle == null) {
         bundle = new Bundle();
      }

      bundle.putString("xb3TraceId", interstitialInfo != null ? interstitialInfo.getXb3TraceId() : "");
      bundle.putString("network", meta.getNetwork());
      bundle.putString("draririaTraceId", meta.getDraririaTraceId());
      bundle.putString("networkVersion", networkVersion);
      bundle.putString("placement_id", placementId);
      bundle.putDouble("ecpm", meta.getEcpm());
      bundle.putString("unitId", unitId);
      bundle.putBoolean("isTimeOut", meta.isTimeout());
      bundle.putBoolean("isBidding", meta.isBidding());
      bundle.putString("userId", DraririaCore.getInstance().getFullUserId());

      return bundle;
   }

   @Override
   public void onAdLoaded(Bundle bundle) {
      if (bundle != null) {
         AnalyticsTracker.getInstance().sendEvent("interstitialNetworkLoad", bundle);
      }
   }

   /**
    * Records this instance's ECPM as the floor for a later bidding attempt, numbers the waterfall
    * load order, stamps the start time and posts the adapter load to the handler. For example,
    * with total 5 and all 5 still queued, the order is 5-5+1=1; after one failure is polled, it is
    * 5-4+1=2. Bidding instances keep their preset order.
    */
   private void callAdapterLoad(InterstitialInfo.InstanceMeta meta) {
      String network = meta.getNetwork();
      final MediationInterstitialAdAdapter adapter = (MediationInterstitialAdAdapter) adapters.get(network);

      if (adapter != null) {
         ecpmFloor = meta.getEcpm();

         int waterfallSize = waterfallQueue.size();
         int biddingSize = biddingQueue.size();
         int loadOrder = totalInstanceCount - (waterfallSize + biddingSize) + 1;
         if (!meta.isBidding()) {
            meta.setLoadOrder(loadOrder);
         }

         meta.getServerParameters().put(childYnKey, DraririaCore.getInstance().getChildYN());

         meta.setElapsedTime(System.currentTimeMillis());

         final InterstitialInfo.InstanceMeta meta2 = meta;
         handler.post(new Runnable() {
            @Override
            public void run() {

               adapter.loadInterstitial(meta2);
            }
         });
      } else {
         reportLoadFailure(unitId, DraririaError.INTERNAL_ERROR, "No adapters available");
      }

   }

   /**
    * Resets the waterfall queue, loaded instances and unit; flags and the bidding queue are left
    * as they are.
    */
   public void clearState() {
      waterfallQueue.clear();
      loadedInstances.clear();
      unitId = "";
   }

   /**
    * Only adapters named admob, admanager or max are handed the new activity, through a reflective
    * setInterstitialActivity call. A failure is logged and that adapter keeps its earlier
    * activity.
    */
   private void attachActivityToAdapters(Activity activity) {
      for (Object obj : adapters.values()) {
         IMediationAdapter adapter = (MediationInterstitialAdAdapter) obj;
         if (adapter.getName().equals("admob") || adapter.getName().equals("admanager") ||
                 adapter.getName().equals("max")) {
            try {
               Method method = adapter.getClass().getMethod("setInterstitialActivity", Activity.class);
               method.invoke(adapter, activity);
               adapters.put(adapter.getName(), adapter);
            } catch (Exception exception ) {
               Logger2.log("jdoe", "InterstitialAd.show(activity) adapter.setActivity failed => "
                  + exception.getLocalizedMessage());
            }
         }
      }
   }

   /**
    * showIndex is advanced before the adapter is asked to show, so a failure callback continues
    * from the next position. Running out of instances or finding no cached adapter ends the show
    * with NO_FILL, without trying further instances.
    */
   private void showNextInstance() {
      if (loadedInstances.size() > 0 && loadedInstances.size() > showIndex) {
         InterstitialInfo.InstanceMeta nextInstance = selectNextInstance();

         showIndex++;
         if (nextInstance != null) {

            String network = nextInstance.getNetwork();
            Bundle bundle = new Bundle();

            for (Map.Entry<String, String> entry : nextInstance.getServerParameters().entrySet()) {
               bundle.putString(entry.getKey(), entry.getValue());
            }

            MediationInterstitialAdAdapter adapter = (MediationInterstitialAdAdapter) adapters.get(network);
            if (adapter != null) {

               adapter.showInterstitial(unitId, nextInstance);
               return;
            }
         }
      }
      Bundle bundle = HashCombiner.bundleOf("desc", "no fill");
      notifyShowFailed(unitId, DraririaError.NO_FILL, bundle);
   }

   /**
    * Expects the priceFloor server parameter to hold a number, bid_network_revenue to hold a
    * Double and bid_request_latency_millis to hold a Long; other entries are stored as strings.
    * Callers check that bidding info exists first.
    */
   private void fillBiddingInfo(Bundle bundle, InterstitialInfo.InstanceMeta meta) {

      bundle.putDouble("priceFloor",
              Double.parseDouble(meta.getServerParameters().get(priceFloorKey)));
      for (Map.Entry<String, Object> entry : meta.getBiddingInfo().entrySet()) {
         if (entry.getKey().equals("bid_network_revenue")) {
            bundle.putDouble(entry.getKey(), (Double) entry.getValue());
         } else if (entry.getKey().equals("bid_request_latency_millis")) {
            bundle.putLong(entry.getKey(), (Long) entry.getValue());
         } else {
            bundle.putString(entry.getKey(), String.valueOf(entry.getValue()));
         }

      }
   }

   /**
    * Ends the load and empties both queues, so no further instance is tried; SHOW_CALLED_BEFORE_LOAD
    * (a second load while one runs) leaves the running load alone. Network errors and
    * SHOW_CALLED_BEFORE_LOAD count as non-load failures in analytics.
    */
   private void reportLoadFailureWithTrace(final String adUnitId, final DraririaError error,
                                           final String desc, final String draririaTraceId) {
      if (error.getCode() != DraririaError.SHOW_CALLED_BEFORE_LOAD.getCode()) {
         this.loading = false;
         waterfallQueue.clear();
         biddingQueue.clear();
      }

      this.handler.post(new Runnable() {
         @Override
         public void run() {

            if (listener != null) {
               Logger2.warn("output.interstitial.onInterstitialAdFailedToLoad : "
                       + error + ", desc : " + desc);

               // The duplicate request is not passed to the listener, which still gets the outcome
               // of the load already running.
               if (error.getCode() != DraririaError.SHOW_CALLED_BEFORE_LOAD.getCode()) {

                  listener.onInterstitialAdFailedToLoad(error);
               }
            }

            Bundle bundle = new Bundle();
            // Measured from the start of the load currently recorded, which for a duplicate
            // request is the load still running.
            bundle.putLong("loadTime", System.currentTimeMillis() - loadStartTime);
            bundle.putString("xb3TraceId", interstitialInfo != null ? interstitialInfo.getXb3TraceId() : "");
            bundle.putString("unitId", adUnitId != null ? adUnitId.toUpperCase() : "");
            bundle.putInt("errorCode", error.getCode());
            bundle.putString("desc", desc);
            if (!android.text.TextUtils.isEmpty(draririaTraceId)) {
               bundle.putString("draririaTraceId", draririaTraceId);
            }

            if (error.getCode() == DraririaError.SHOW_CALLED_BEFORE_LOAD.getCode()
                    || error.getCode() == DraririaError.NETWORK_ERROR.getCode()) {

               AnalyticsTracker.getInstance().sendEvent("interstitialNonLoadFail", bundle);
            } else {

               AnalyticsTracker.getInstance().sendEvent("interstitialLoadFail", bundle);
            }
         }
      });
   }

   /**
    * Same failure path without a trace id.
    */
   private void reportLoadFailure(final String adUnitId, final DraririaError error, final String desc) {
      reportLoadFailureWithTrace(adUnitId, error, desc, null);
   }

   /**
    * Clears showing at once. It drops loaded instances for every error except INSUFFICIENT_MEMORY,
    * so after other failures isLoaded turns false and a new load is required. It mutates the
    * caller's extras for the interstitialShowFail event.
    */
   private void notifyShowFailed(final String unitId, final DraririaError error, final Bundle extras) {
      this.showing = false;

      final String id = unitId != null ? unitId : "";

      if (error.getCode() != DraririaError.INSUFFICIENT_MEMORY.getCode()) {
         loadedInstances.clear();
      }

      this.handler.post(new Runnable() {
         @Override
         public void run() {

            if (listener != null) {
               Logger2.warn("output.interstitial.onInterstitialAdFailedToShow." + " unitId: "
                       + id + ", error: " + error);
               listener.onInterstitialAdFailedToShow(id, error);
            }
            extras.putString("xb3TraceId", interstitialInfo != null ? interstitialInfo.getXb3TraceId() : "");
            extras.putString("unitId", id.toUpperCase());
            extras.putInt("errorCode", error.getCode());
            AnalyticsTracker.getInstance().sendEvent("interstitialShowFail", extras);
         }
      });

   }

   /**
    * Reports a completed view to the server as fire and forget; both the response and any failure
    * are ignored.
    */
   private void sendStatsView(String unitId, String networkName, String draririaTraceId) {

      String encodedUserId = DraririaCore.getInstance().getEncodedFullUserId(unitId);

      Executor<Void> voidObservable = SessionClient.getServiceInstance()
              .postInterstitialStatsView(unitId, networkName, encodedUserId, draririaTraceId);
      SessionClient.getInstance().execute(voidObservable, new Callback<Void>() {
         @Override
         public void onResponse(Executor<Void> call, Response<Void> response) {
         }

         @Override
         public void onFailure(Executor<Void> call, Throwable t) {
         }
      });
   }
}
