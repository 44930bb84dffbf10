/*
 * Packs many unrelated deferred jobs into one Runnable. The constructor fixes a target and an
 * integer kind, and each run() casts the target to the type that kind expects and performs that
 * one job. Most kinds delegate to a method on the target's own class. A few do the work inline: a
 * one-shot runnable, a locked countdown, a side-sheet settling step, a bandwidth-meter reset on
 * network change, event reporting and audio-session setup. Kind and target must agree or the cast
 * throws ClassCastException, and the dispatcher itself keeps no state between runs.
 */
package com.fendabex.drariria.core.offerwallv2.ui.main;

import analytics.EventAction;
import analytics.EventReporter;

import audio.AudioSessionHolder;

import bandwidth.BandwidthListener;
import bandwidth.BandwidthMeter;
import bandwidth.SampleWindow;

import android.content.Context;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.fyber.fairbid.sdk.mediation.data.AdapterStatusRepository;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.fendabex.drariria.core.report.ReportQueue;
import com.fendabex.drariria.core.rewardedinterstitial.RewardedInterstitialAdImpl;
import com.pubmatic.sdk.common.OpenWrapSDKInitializer;
import com.pubmatic.sdk.common.OpenWrapSDKInitializerImpl;
import com.pubmatic.sdk.common.cache.POBCacheManager;
import com.unity3d.services.ads.gmascar.managers.BiddingBaseManager;
import com.unity3d.services.ads.operation.show.ShowOperationState;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.view.ScarBannerContainer;
import com.vungle.ads.internal.VungleInitializer;
import com.vungle.ads.internal.load.BaseAdLoader;
import com.vungle.ads.internal.omsdk.OMInjector;
import com.vungle.ads.internal.session.UnclosedAdDetector;

import compat.AudioServices;

import countdown.CountdownTask;

import deferred.DeferredAction;
import deferred.PendingRunnable;

import drag.DragHelper;

import io.flutter.plugin.platform.q_2;

import java.io.InputStream;
import java.util.Locale;

import media.HandlerWrapper;
import media.MediaUtil;
import media.NetworkTypeCallback;

import net.pubnative.lite.sdk.network.PNHttpClient;
import net.pubnative.lite.sdk.network.PendingRequest;
import net.pubnative.lite.sdk.views.PNAPIContentInfoView;
import net.pubnative.lite.sdk.views.PNWebView;

import org.apache.tika.parser.external.ExternalParser;

import player.NoisyReceiver;
import player.PlayerImpl;

import registration.ReceiverRegistration;

import sheet.SettlingTracker;

// Runs one of several deferred actions on its target, selected by kind.
public final class RunnableDispatcher implements Runnable {
    /**
     * Selects the branch in run(); values 0 to 28 have their own case, and every other value falls
     * to the PlayerImpl branch.
     */
    public final int kind;
    /**
     * Untyped so one class can carry any job; each case casts it back, so it must be an instance
     * of the type named by that kind's case.
     */
    public final Object target;
    public RunnableDispatcher(Object target, int kind) { this.kind = kind; this.target = target; }
    @Override
    public final void run() {
        switch (kind) {
            case 0: TabHeaderController.refreshTabs((TabHeaderController) target); break;
            case 1: ReportQueue.flush((ReportQueue) target); break;
            case 2: RewardedInterstitialAdImpl.dispatchPending((RewardedInterstitialAdImpl) target); break;
            // Cases 3 to 12 only hand the target to a static method of its own class; the kind
            // alone decides which class and method.
            case 3: OpenWrapSDKInitializerImpl.c((OpenWrapSDKInitializer.Listener) target); break;
            case 4: POBCacheManager.e((POBCacheManager) target); break;
            case 5: BiddingBaseManager.c((BiddingBaseManager) target); break;
            case 6: ShowOperationState.a((ShowOperationState) target); break;
            case 7: BannerView.a((BannerView) target); break;
            case 8: ScarBannerContainer.a((ScarBannerContainer) target); break;
            case 9: VungleInitializer.b((VungleInitializer) target); break;
            case 10: BaseAdLoader.a((BaseAdLoader) target); break;
            case 11: OMInjector.a((OMInjector) target); break;
            case 12: UnclosedAdDetector.c((UnclosedAdDetector) target); break;
            // Runs the held command at most once: the field is cleared only after the command
            // returns, so a later run finds null and does nothing, while a command that throws
            // stays in place.
            case 13: {
                final PendingRunnable holder = (PendingRunnable) target;
                final Runnable command = holder.runnable;
                if (command != null) {
                    command.run();
                    holder.runnable = null;
                }
                break;
            }
            case 14: DeferredAction.execute((DeferredAction) target); break;
            // Counts down under the counter's lock and acts only on the step that reaches or
            // passes zero. With remaining 1 the decrement leaves 0 and complete() is called; with
            // remaining 0 it leaves -1 and an IllegalStateException is stored in error instead.
            case 15: {
                final CountdownTask counter = (CountdownTask) target;
                final Object lock;
                lock = counter.lock;
                synchronized (lock) {
                    // While finished is set, a run changes nothing, not even remaining.
                    if (!counter.finished) {
                        long j = counter.remaining;
                        counter.remaining = j - 1L;
                        if (j - 1L <= 0L) {
                            if (counter.remaining < 0L) {
                                final IllegalStateException element = new IllegalStateException();
                                final Object lock2;
                                lock2 = counter.lock;
                                // Taking the same lock again does not block, because Java monitors
                                // are reentrant.
                                synchronized (lock2) {
                                    counter.error = element;
                                }
                            } else {
                                counter.complete();
                            }
                        }
                    }
                }
                break;
            }
            // Cases 16 to 24 and 26 each delegate to one method of the target with no logic of
            // their own.
            case 16: AdapterStatusRepository.a((AdapterStatusRepository) target); break;
            case 17: ((q_2) target).e(false); break;
            // One settling step. If the drag helper exists and settle() reports more to do, the
            // tracker continues toward targetState; otherwise the behavior is moved to
            // targetState, but only when its h field equals 2.
            case 18: {
                final SettlingTracker tracker = (SettlingTracker) target;
                // Cleared on every step, so posted is false whichever branch follows.
                tracker.posted = false;
                final SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) tracker.behavior;
                final DragHelper dragHelper = sideSheetBehavior.i;
                if (dragHelper == null || !dragHelper.settle()) {
                    if (sideSheetBehavior.h == 2) {
                        sideSheetBehavior.x(tracker.targetState);
                    }
                } else {
                    tracker.continueSettling(tracker.targetState);
                }
                break;
            }
            // Reacts to a network-type change; when the listener reference yields null, the run
            // does nothing.
            case 19: {
                final NetworkTypeCallback callback = (NetworkTypeCallback) target;
                final BandwidthListener callee = (BandwidthListener) callback.listenerRef.get();
                if (callee != null) {
                    int nativaStatus = callback.observer.getNetworkType();
                    BandwidthMeter meter = callee.meter;
                    synchronized (meter) {
                        int currentType = meter.networkType;
                        // The meter is touched only when no type has been recorded yet (0) or
                        // resetOnNetworkChange is set, and then only if the type differs or no
                        // country code is cached.
                        if (currentType == 0 || meter.resetOnNetworkChange) {
                            if (currentType != nativaStatus || meter.countryCode == null) {
                                meter.networkType = nativaStatus;
                                // The new type is already stored above, so types 1, 0 and 8 are
                                // recorded without touching the country code, the bitrate estimate
                                // or the sample state.
                                if (nativaStatus != 1 && nativaStatus != 0 && nativaStatus != 8) {
                                    // The country is resolved once and then cached: the network
                                    // country ISO from TelephonyManager is tried first, and the
                                    // default locale's country is used when the context, the
                                    // service or the ISO string is missing or empty.
                                    if (meter.countryCode == null) {
                                        Context context = meter.context;
                                        String str = null;
                                        int sdkInt = MediaUtil.sdkInt;
                                        if (context != null) {
                                            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
                                            if (telephonyManager != null) {
                                                String networkCountryIso = telephonyManager.getNetworkCountryIso();
                                                if (!TextUtils.isEmpty(networkCountryIso)) {
                                                    str = com.bumptech.glide.c_2.z0(networkCountryIso);
                                                }
                                            }
                                        }
                                        // Fall back to the device locale when no network country is available
                                        if (str == null) {
                                            str = com.bumptech.glide.c_2.z0(Locale.getDefault().getCountry());
                                        }
                                        meter.countryCode = str;
                                    }
                                    // Restarts the estimate from the initial bitrate for the new
                                    // network type.
                                    meter.bitrateEstimate = meter.initialBitrate(nativaStatus);
                                    meter.clock.getClass();
                                    final long elapsedRealtime = SystemClock.elapsedRealtime();
                                    int n;
                                    // Elapsed time of the open sample counts only while streams
                                    // are active; with sampleStartTime 4200 and elapsedRealtime
                                    // 5000 it is 800 ms, otherwise 0. The long difference is
                                    // narrowed to int.
                                    if (meter.activeStreams > 0L) {
                                        n = (int)(elapsedRealtime - meter.sampleStartTime);
                                    } else {
                                        n = 0;
                                    }
                                    // The partial sample is reported with its byte count before
                                    // the counters are zeroed and a new sample is started at the
                                    // current time.
                                    meter.notifySample(n, meter.sampleBytes, meter.bitrateEstimate);
                                    meter.sampleStartTime = elapsedRealtime;
                                    meter.sampleBytes = 0L;
                                    meter.totalBytes = 0L;
                                    meter.totalElapsedTime = 0L;
                                    // Empties the window and resets its ordering flag, index and
                                    // weight, so later estimates under the new type start with no
                                    // history.
                                    final SampleWindow sampleWindow = meter.window;
                                    sampleWindow.samples.clear();
                                    sampleWindow.sortOrder = -1;
                                    sampleWindow.nextIndex = 0;
                                    sampleWindow.totalWeight = 0;
                                }
                            }
                        }
                    }
                }
                break;
            }
            case 20: PNHttpClient.a((PendingRequest) target); break;
            case 21: ((PNAPIContentInfoView) target).closeLayout(); break;
            case 22: ((PNWebView) target).destroy(); break;
            case 23: ExternalParser.a((InputStream) target); break;
            case 24: ((com.five_corp.ad.internal.context.r_2) target).a(); break;
            case 25: {
                final EventReporter reporter = (EventReporter) target;
                // Sends event 1028 stamped with a new event time, then releases the reporter's
                // handler; the send comes first so it is issued before the release.
                reporter.sendEvent(reporter.newEventTime(), 1028, new EventAction(0));
                reporter.handler.release();
                break;
            }
            case 26: ((com.five_corp.ad.internal.fullscreen.a_2) target).a(); break;
            case 27: {
                // Context.unregisterReceiver throws IllegalArgumentException when the receiver is
                // not currently registered, so this kind should run only once per registration.
                final ReceiverRegistration registration = (ReceiverRegistration) target;
                ((Context)registration.context).unregisterReceiver((NoisyReceiver)registration.receiver);
                break;
            }
            case 28: {
                final NoisyReceiver receiver = (NoisyReceiver) target;
                // Only while the receiver's state is enabled does it ask the player to change
                // playback, with arguments 3 and false.
                if (receiver.state.enabled) {
                    receiver.listener.player.changePlayback(3, false);
                }
                break;
            }
            // Reached by any kind outside 0 to 28, so the target must be a PlayerImpl. A new audio
            // session id is generated from the context's AudioManager and stored on the session
            // holder, then a task built from 23, the holder and that id is posted to the holder's
            // handler.
            default: {
                final PlayerImpl player = (PlayerImpl) target;
                player.getClass();
                final int sdkInt = MediaUtil.sdkInt;
                final Integer generateSessionId = AudioServices.getAudioManager(player.context).generateAudioSessionId();
                final AudioSessionHolder audioSession = player.audioSession;
                audioSession.sessionId = generateSessionId;
                final com.vungle.ads.internal.load.a_2 task = new com.vungle.ads.internal.load.a_2(23, audioSession, generateSessionId);
                final HandlerWrapper handler = (HandlerWrapper)audioSession.handler;
                handler.post(task);
                break;
            }
        }
    }
}
