/*
 * Packs a deferred callback into a Runnable: an int selects one of 29 numbered branches or a
 * fallback, and the two stored objects are cast to whatever that branch expects. The ad branches
 * turn Google Mobile Ads load results, load errors and paid events into mediation offers, errors
 * and revenue reports on the adapter held by the callback or listener in receiver. Branches 1 and
 * 4 are queued by InterstitialPaidListener and RewardedPaidListener through their adapter's post.
 * Other branches push a video size, format or decoder counters to a player and its analytics, swap
 * a player surface, finish a job or reply with a string. All state lives in the three final
 * fields, set once at construction.
 */
package gam.ads;

import altsource.AltPeriodId;

import mediation.LoadListener;
import mediation.MediationAdapter;
import mediation.Offer;

import mediasource.MediaPeriodId;

import valuecallback.IntCallback;

import playerutil.DeviceInfo;
import playerutil.LiveDataObserver;

import player.ComponentListener;
import player.IndexedListenerCall;
import player.ListenerCall;
import player.PlayerImpl;
import player.SizeEvent;
import player.VideoFormat;

import analytics.AnalyticsDispatcher;
import analytics.EventTime;

import decoder.Counters;

import video.VideoSize;

import videosurface.SurfaceSource;

import altplayer.AltComponentListener;
import altplayer.AltPlayerImpl;
import altplayer.AltSizeEvent;

import altanalytics.AltAnalyticsDispatcher;
import altanalytics.AltEventTime;

import altutil.AltDeviceInfo;

import altvideo.AltVideoSize;

import altsurface.AltSurfaceSource;

import media.MediaComponentListener;
import media.MediaPlayerImpl;
import media.MediaSizeEvent;

import mediaanalytics.MediaAnalyticsDispatcher;
import mediaanalytics.MediaEventTime;
import mediaanalytics.MediaListenerCall;

import mediautil.MediaDeviceInfo;

import mediavideo.MediaVideoSize;

import callbacks.AdManagerLoadCallback;
import callbacks.InterstitialLoadCallback;
import callbacks.RewardedLoadCallback;

import admanager.AdManagerAdapter;
import admanager.AdManagerHelper;
import admanager.AdManagerInterstitialAdapter;
import admanager.AdManagerInterstitialPaidListener;
import admanager.AdManagerPaidListener;
import admanager.AdManagerRewardedAdapter;
import admanager.AdManagerRewardedPaidListener;

import errors.AdError2;

import session.Session;

import channel.ReplyHandler;

import source.PeriodId;

import android.app.job.JobParameters;
import android.graphics.SurfaceTexture;
import android.view.Surface;

import com.fyber.fairbid.ads.banner.BannerError;
import com.fyber.fairbid.ads.banner.internal.BannerView;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.ogury.ad.internal.a8_2;
import com.ogury.ad.internal.n9_2;
import com.ogury.ad.internal.ne_2;

import io.bidmachine.protobuf.Waterfall;

import java.util.Iterator;

import v4.ComponentHolder;
import v4.ListenerHolder;
import v4.OwnerRef;

/**
 * Runs one of several deferred callbacks, selected by {@code kind}, on a receiver and an argument.
 */
public final class CallbackRunnable implements Runnable {

    /**
     * Selects the branch in run(); any value outside 0 to 28 falls to the default branch, which
     * treats receiver as a ReplyHandler.
     */
    public final int kind;
    /**
     * Both objects are cast inside run() according to kind, so a kind that does not match their
     * runtime types fails there with ClassCastException, not at construction.
     */
    public final Object receiver;
    public final Object argument;

    public CallbackRunnable(int kind, Object receiver, Object argument) {
        this.kind = kind;
        this.receiver = receiver;
        this.argument = argument;
    }

    // The third argument is not stored.
    public CallbackRunnable(Object receiver, Object argument, Object extra, int kind) {
        this.kind = kind;
        this.receiver = receiver;
        this.argument = argument;
    }

    @Override
    public final void run() {

        // Shared by the four load-success branches (0, 2, 8, 12); it stays null when the loaded ad
        // is null.
        Offer offer;

        // Every case ends in break, so each call runs exactly one branch.
        switch (this.kind) {
            case 0:
                InterstitialLoadCallback interstitialCallback = (InterstitialLoadCallback) receiver;
                AdManagerInterstitialAd adManagerInterstitialAd = (AdManagerInterstitialAd) argument;
                // A null ad still reaches the listener, with a null offer, rather than being
                // reported as a failure. The price built here can itself be null, because
                // extractEstimatedPrice returns null on failure, so an Offer may carry a null
                // price next to the response text.
                if (adManagerInterstitialAd != null) {
                    // The string array is the field path handed to extractEstimatedPrice; the
                    // interstitial branches (0 and 8) use this path and the rewarded branches (2
                    // and 12) use a different one.
                    Waterfall.Result.EstimatedPrice estimatedPrice = GamAdHelper.extractEstimatedPrice(adManagerInterstitialAd, new String[]{"zzc", "zza", "a", "a", "k", "ae"});
                    ResponseInfo responseInfo = adManagerInterstitialAd.getResponseInfo();
                    offer = new Offer(estimatedPrice, responseInfo.toString());
                } else {
                    offer = null;
                }

                MediationAdapter interstitialAdapter = (GamInterstitialAdapter) interstitialCallback.adapter;
                // The offer is stored on the adapter before onLoaded runs, so the listener already
                // finds it on the adapter it receives.
                interstitialAdapter.setOffer(offer);
                ((LoadListener) interstitialCallback.listener).onLoaded(interstitialAdapter, offer);
                break;

            case 1:
                ((InterstitialPaidListener) receiver).adapter.reportRevenue(GamAdHelper.toEstimatedPrice((AdValue) argument));
                break;

            case 2:
                RewardedLoadCallback rewardedCallback = (RewardedLoadCallback) receiver;
                RewardedAd rewardedAd = (RewardedAd) argument;
                // Same flow as case 0, for a rewarded ad and its field path.
                if (rewardedAd != null) {
                    Waterfall.Result.EstimatedPrice estimatedPrice2 = GamAdHelper.extractEstimatedPrice(rewardedAd, new String[]{"zzb", "zza", "b", "k", "ae"});
                    ResponseInfo responseInfo2 = rewardedAd.getResponseInfo();
                    offer = new Offer(estimatedPrice2, responseInfo2.toString());
                } else {
                    offer = null;
                }

                MediationAdapter rewardedAdapter = (GamRewardedAdapter) rewardedCallback.adapter;
                rewardedAdapter.setOffer(offer);
                ((LoadListener) rewardedCallback.listener).onLoaded(rewardedAdapter, offer);
                break;

            case 3:
                RewardedLoadCallback failedRewardedCallback = (RewardedLoadCallback) receiver;
                AdError2 loadFailed = AdError2.LOAD_FAILED;
                // The argument is read as a LoadAdError, but only its code and message are copied
                // into an AdError2 of kind LOAD_FAILED, so no other detail of the error reaches
                // the listener.
                AdError adError = (LoadAdError) argument;
                AdError2 rewardedError = new AdError2(loadFailed, adError.getCode(), adError.getMessage());
                ((LoadListener) failedRewardedCallback.listener).onLoadFailed((GamRewardedAdapter) failedRewardedCallback.adapter, rewardedError);
                break;

            case 4:
                ((RewardedPaidListener) receiver).adapter.reportRevenue(GamAdHelper.toEstimatedPrice((AdValue) argument));
                break;

            case 5:
                LiveDataObserver liveDataObserver = (LiveDataObserver) receiver;
                // The observer's value is read when the runnable runs, not when it was built, and
                // is then handed to the IntCallback held in argument.
                int value = liveDataObserver.currentValue();
                ((IntCallback) argument).onValue(value);
                break;

            case 6:
                // Same failure mapping as case 3, reported against an AdManagerAdapter.
                AdManagerLoadCallback adManagerCallback = (AdManagerLoadCallback) receiver;
                AdError2 loadFailed2 = AdError2.LOAD_FAILED;
                AdError adError2 = (LoadAdError) argument;
                AdError2 adManagerError = new AdError2(loadFailed2, adError2.getCode(), adError2.getMessage());
                ((LoadListener) adManagerCallback.listener).onLoadFailed((AdManagerAdapter) adManagerCallback.adapter, adManagerError);
                break;

            case 7:
                ((AdManagerPaidListener) receiver).adapter.reportRevenue(AdManagerHelper.toEstimatedPrice((AdValue) argument));
                break;

            case 8:
                InterstitialLoadCallback adManagerInterstitialCallback = (InterstitialLoadCallback) receiver;
                AdManagerInterstitialAd adManagerInterstitialAd2 = (AdManagerInterstitialAd) argument;
                if (adManagerInterstitialAd2 != null) {
                    // Same as case 0, but the price comes through AdManagerHelper and the offer is
                    // set on an AdManagerInterstitialAdapter.
                    Waterfall.Result.EstimatedPrice estimatedPrice3 = AdManagerHelper.extractEstimatedPrice(adManagerInterstitialAd2, new String[]{"zzc", "zza", "a", "a", "k", "ae"});
                    ResponseInfo responseInfo3 = adManagerInterstitialAd2.getResponseInfo();

                    offer = new Offer(estimatedPrice3, responseInfo3.toString());
                } else {
                    offer = null;
                }

                AdManagerInterstitialAdapter adManagerInterstitialAdapter = (AdManagerInterstitialAdapter) adManagerInterstitialCallback.adapter;
                adManagerInterstitialAdapter.setOffer(offer);
                ((LoadListener) adManagerInterstitialCallback.listener).onLoaded(adManagerInterstitialAdapter, offer);
                break;

            case 9:
                // Same failure mapping as case 3, reported against an
                // AdManagerInterstitialAdapter.
                InterstitialLoadCallback failedInterstitialCallback = (InterstitialLoadCallback) receiver;
                AdError2 loadFailed3 = AdError2.LOAD_FAILED;
                AdError adError3 = (LoadAdError) argument;
                AdError2 interstitialError = new AdError2(loadFailed3, adError3.getCode(), adError3.getMessage());
                ((LoadListener) failedInterstitialCallback.listener).onLoadFailed((AdManagerInterstitialAdapter) failedInterstitialCallback.adapter, interstitialError);
                break;

            case 10:
                ((AdManagerInterstitialPaidListener) receiver).adapter.reportRevenue(AdManagerHelper.toEstimatedPrice((AdValue) argument));
                break;

            case 11:
                RewardedLoadCallback failedAdManagerRewardedCallback = (RewardedLoadCallback) receiver;
                AdError2 loadFailed4 = AdError2.LOAD_FAILED;
                AdError adError4 = (LoadAdError) argument;
                AdError2 adManagerRewardedError = new AdError2(loadFailed4, adError4.getCode(), adError4.getMessage());
                ((LoadListener) failedAdManagerRewardedCallback.listener).onLoadFailed((AdManagerRewardedAdapter) failedAdManagerRewardedCallback.adapter, adManagerRewardedError);
                break;

            case 12:
                RewardedLoadCallback adManagerRewardedCallback = (RewardedLoadCallback) receiver;
                RewardedAd rewardedAd2 = (RewardedAd) argument;
                if (rewardedAd2 != null) {
                    // Mirrors case 2 through AdManagerHelper and an AdManagerRewardedAdapter.
                    Waterfall.Result.EstimatedPrice estimatedPrice4 = AdManagerHelper.extractEstimatedPrice(rewardedAd2, new String[]{"zzb", "zza", "b", "k", "ae"});
                    ResponseInfo responseInfo4 = rewardedAd2.getResponseInfo();

                    offer = new Offer(estimatedPrice4, responseInfo4.toString());
                } else {
                    offer = null;
                }

                AdManagerRewardedAdapter adManagerRewardedAdapter = (AdManagerRewardedAdapter) adManagerRewardedCallback.adapter;
                adManagerRewardedAdapter.setOffer(offer);
                ((LoadListener) adManagerRewardedCallback.listener).onLoaded(adManagerRewardedAdapter, offer);
                break;

            case 13:
                ((AdManagerRewardedPaidListener) receiver).adapter.reportRevenue(AdManagerHelper.toEstimatedPrice((AdValue) argument));
                break;

            case 14:
                int unusedValue = JobInfoSchedulerService.b;
                ((JobInfoSchedulerService) receiver).jobFinished((JobParameters) argument, false);
                break;

            case 15:
                ComponentHolder sizeHolder = (ComponentHolder) receiver;
                // getClass() throws NullPointerException on a null holder before any player state
                // changes.
                sizeHolder.getClass();
                int sizeApiLevel = DeviceInfo.apiLevel;
                PlayerImpl sizePlayer = ((ComponentListener) sizeHolder.component).player;
                // The size is stored on the player first and the same object is then sent to its
                // listeners, so a listener that reads the player during the event sees the new
                // size.
                VideoSize videoSize = sizePlayer.videoSize = (VideoSize) argument;
                sizePlayer.listeners.sendEvent(25, new SizeEvent(videoSize));
                break;
            case 16:
                ComponentHolder disabledHolder = (ComponentHolder) receiver;
                Counters counters = (Counters) argument;
                disabledHolder.getClass();
                // Synchronizes on the counters before they are reported.
                synchronized (counters) {
                }
                ComponentListener disabledListener = (ComponentListener) disabledHolder.component;
                int disabledApiLevel = DeviceInfo.apiLevel;
                PlayerImpl disabledPlayer = disabledListener.player;
                AnalyticsDispatcher disabledDispatcher = disabledPlayer.analytics;
                // The event time is computed for the period the dispatcher's tracker currently
                // holds, so the counters are attributed to that period.
                EventTime eventTime = disabledDispatcher.eventTimeFor((PeriodId) disabledDispatcher.periodTracker.currentPeriod);
                disabledDispatcher.send(eventTime, 1020, new ListenerCall(eventTime, counters, 6));
                // Clearing the format after the report leaves the player without a current video
                // format until a new one is stored, as case 17 does.
                disabledPlayer.videoFormat = null;
                break;

            case 17:
                ComponentHolder formatHolder = (ComponentHolder) receiver;
                formatHolder.getClass();
                int formatApiLevel = DeviceInfo.apiLevel;
                ComponentListener formatListener = (ComponentListener) formatHolder.component;
                VideoFormat videoFormat = (VideoFormat) argument;
                PlayerImpl formatPlayer = formatListener.player;
                // The format is stored before the analytics event goes out; the event uses the
                // dispatcher's current event time rather than a period lookup.
                formatPlayer.videoFormat = videoFormat;
                AnalyticsDispatcher formatDispatcher = formatPlayer.analytics;
                formatDispatcher.send(formatDispatcher.currentEventTime(), 1017, new IndexedListenerCall(21));
                break;

            case 18:
                ((Session) ((OwnerRef) receiver).owner).handle.getClass();
                break;

            case 19:
                ListenerHolder altSizeHolder = (ListenerHolder) receiver;
                altSizeHolder.getClass();
                int altSizeApiLevel = AltDeviceInfo.apiLevel;
                AltPlayerImpl altSizePlayer = ((AltComponentListener) altSizeHolder.component).player;
                // Same as case 15 for the alt player types.
                AltVideoSize altVideoSize = altSizePlayer.videoSize = (AltVideoSize) argument;
                altSizePlayer.listeners.sendEvent(25, new AltSizeEvent(altVideoSize));
                break;

            case 20:
                ListenerHolder altDisabledHolder = (ListenerHolder) receiver;
                Counters altCounters = (Counters) argument;
                altDisabledHolder.getClass();
                // Synchronizes on the counters before they are reported.
                synchronized (altCounters) {
                }
                AltComponentListener altDisabledListener = (AltComponentListener) altDisabledHolder.component;
                int altDisabledApiLevel = AltDeviceInfo.apiLevel;
                AltAnalyticsDispatcher altDispatcher = altDisabledListener.player.analytics;
                // Reports the counters for the alt player's current period, as case 16 does.
                AltEventTime altEventTime = altDispatcher.eventTimeFor((AltPeriodId) altDispatcher.periodTracker.currentPeriod);
                altDispatcher.send(altEventTime, 1020, new net.pubnative.lite.sdk.contentinfo.a_2(29, altEventTime, altCounters));
                break;

            case 21:
                SurfaceSource surfaceSource = (SurfaceSource) receiver;
                // The old texture and surface are captured before the fields are overwritten so
                // they can be released afterwards.
                SurfaceTexture surfaceTexture = surfaceSource.surfaceTexture;
                Surface surface = surfaceSource.surface;
                SurfaceTexture surfaceTexture2 = (SurfaceTexture) argument;
                Surface surface2 = new Surface(surfaceTexture2);
                surfaceSource.surfaceTexture = surfaceTexture2;
                surfaceSource.surface = surface2;
                // Every registered listener's player is moved to the new surface before the old
                // objects are released, so no player is left holding a released surface.
                Iterator it = surfaceSource.listeners.iterator();
                while (it.hasNext()) {
                    ((ComponentListener) it.next()).player.setVideoSurface(surface2);
                }
                // Either old object may be null, for example when no texture had been set yet,
                // hence the separate checks.
                if (surfaceTexture != null) {
                    surfaceTexture.release();
                }

                if (surface != null) {
                    surface.release();
                }

                break;

            case 22:
                a8_2.a((String) receiver, (a8_2) argument);
                break;

            case 23:
                n9_2.a((n9_2) receiver, (ne_2) argument);
                break;

            case 24:
                // Same swap as case 21 for an AltSurfaceSource and its alt listeners.
                AltSurfaceSource altSurfaceSource = (AltSurfaceSource) receiver;
                SurfaceTexture surfaceTexture3 = altSurfaceSource.surfaceTexture;
                Surface surface3 = altSurfaceSource.surface;
                SurfaceTexture surfaceTexture4 = (SurfaceTexture) argument;
                Surface surface4 = new Surface(surfaceTexture4);
                altSurfaceSource.surfaceTexture = surfaceTexture4;
                altSurfaceSource.surface = surface4;
                Iterator it2 = altSurfaceSource.listeners.iterator();
                while (it2.hasNext()) {
                    ((AltComponentListener) it2.next()).player.setVideoSurface(surface4);
                }
                if (surfaceTexture3 != null) {
                    surfaceTexture3.release();
                }
                if (surface3 != null) {
                    surface3.release();
                }
                break;

            case 25:
                BannerView.a((BannerView) receiver, (BannerError) argument);
                break;

            case 26:
                ComponentHolder mediaSizeHolder = (ComponentHolder) receiver;
                mediaSizeHolder.getClass();
                int mediaSizeApiLevel = MediaDeviceInfo.apiLevel;
                // Same as case 15 for the media player types.
                MediaPlayerImpl mediaSizePlayer = ((MediaComponentListener) mediaSizeHolder.component).player;
                MediaVideoSize mediaVideoSize = mediaSizePlayer.videoSize = (MediaVideoSize) argument;
                mediaSizePlayer.listeners.sendEvent(25, new MediaSizeEvent(mediaVideoSize));
                break;

            case 27:
                ComponentHolder mediaFormatHolder = (ComponentHolder) receiver;
                mediaFormatHolder.getClass();
                int mediaFormatApiLevel = MediaDeviceInfo.apiLevel;
                MediaComponentListener mediaFormatListener = (MediaComponentListener) mediaFormatHolder.component;
                androidx.media3.common.b_2 mediaFormat = (androidx.media3.common.b_2) argument;
                MediaPlayerImpl mediaFormatPlayer = mediaFormatListener.player;
                // Same as case 17 for the media player: the format is stored before the event is
                // sent.
                mediaFormatPlayer.videoFormat = mediaFormat;
                MediaAnalyticsDispatcher mediaFormatDispatcher = mediaFormatPlayer.analytics;
                mediaFormatDispatcher.send(mediaFormatDispatcher.currentEventTime(), 1017, new MediaListenerCall(20));
                break;

            case 28:
                ComponentHolder mediaDisabledHolder = (ComponentHolder) receiver;
                Counters mediaCounters = (Counters) argument;
                mediaDisabledHolder.getClass();
                // Synchronizes on the counters before they are reported.
                synchronized (mediaCounters) {
                }
                MediaComponentListener mediaDisabledListener = (MediaComponentListener) mediaDisabledHolder.component;
                int mediaDisabledApiLevel = MediaDeviceInfo.apiLevel;
                MediaPlayerImpl mediaDisabledPlayer = mediaDisabledListener.player;
                MediaAnalyticsDispatcher mediaDisabledDispatcher = mediaDisabledPlayer.analytics;
                // Same as case 16 for the media player, including clearing the format after the
                // report.
                MediaEventTime mediaEventTime = mediaDisabledDispatcher.eventTimeFor((MediaPeriodId) mediaDisabledDispatcher.periodTracker.currentPeriod);
                mediaDisabledDispatcher.send(mediaEventTime, 1020, new net.pubnative.lite.sdk.contentinfo.a_2(14, mediaEventTime, mediaCounters));
                mediaDisabledPlayer.videoFormat = null;
                break;

            default:
                ((ReplyHandler) receiver).success((String) argument);
                break;
        }
    }
}
