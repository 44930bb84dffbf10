/*
 * Runs one of thirty single-target actions chosen by opcode; only the target is captured at
 * construction. The branches flush a queue of strings into shared preferences, time out an intent
 * wait, tick a countdown, report launcher errors, start loaders, build price info for loaded ads,
 * and release views and surfaces. Branches 2, 9, 18 and 19 catch and report throwables. All others
 * let exceptions leave run().
 */
package app.dispatch

import admob.AdHelper
import admob.AdmobBannerAd
import admobnative.AdmobNativeAd
import admobnative.PriceHelper
import ads.AdInfo
import ads.AdLoadListener
import ads.AdLoader
import android.content.SharedPreferences
import android.os.HandlerThread
import android.util.Log
import mraid.bridge.MraidBannerAdapter
import com.chartboost.sdk.impl.dl
import com.chartboost.sdk.impl.kc_2
import com.chartboost.sdk.impl.lk
import com.ogury.ad.internal.a2_2
import com.ogury.ad.internal.a8_2
import com.ogury.ad.internal.bh_2
import com.ogury.ad.internal.zi
import concurrent.Countdown
import controls.Notifier
import controls.Toggle
import credentials.SelectorException
import engine.SurfaceListener
import gam.GamLoader
import gam.Holder
import gam.ads.GamAdHelper
import gambanner.GamBannerAd
import java.util.ArrayDeque
import java.util.concurrent.CopyOnWriteArrayList
import jobs.Job
import logging.ErrorLogger
import media.MediaVideoSurface
import mediaplayer.MediaSurfaceListener
import mraid.MraidFullscreenController
import playback.Host
import dispatch.MainThreadResult
import scheduling.Scheduler
import selector.SelectorLauncher
import session.SessionHelper
import signin.SignInLauncher
import storage.PrefsWriter
import updates.Updater
import video.VideoSurface

/**
 * Runnable that performs one of several fixed actions on [target], chosen by [opcode].
 */
class RunnableDispatcher(val target: Any, val opcode: Int) : Runnable {
    override fun run() {
        when (opcode) {
            0 -> {
                val writer = target as PrefsWriter
                // The deque itself is the lock, so its values cannot change while they are joined.
                // Each value is followed by the separator, including the last one: values a and b
                // with separator ; give a;b;, which commit() writes synchronously under the key.
                synchronized(writer.values as ArrayDeque<*>) {
                    val editor = (writer.prefs as SharedPreferences).edit()
                    val key = writer.key as String
                    val builder = StringBuilder()
                    for (value in writer.values as ArrayDeque<String>) {
                        builder.append(value)
                        builder.append(writer.separator as String)
                    }
                    editor.putString(key, builder.toString()).commit()
                }
            }
            1 -> {
                val w = target as IntentWaiter
                Log.w(
                    "FirebaseMessaging",
                    "Service took too long to process intent: " +
                        w.intent.action + " finishing.",
                )
                // After logging, the waiter is released with a null result. If the intent has no
                // action, the warning prints null in its place.
                w.completion.trySetResult(null)
            }
            2 -> {
                val loader = target as GamLoader
                try {
                    // Any throwable from start is reported and swallowed, so the thread running
                    // this dispatcher carries on.
                    loader.start()
                } catch (e: Throwable) {
                    ErrorLogger.report(e)
                }
            }
            3 -> {
                val c = target as Countdown
                // Under the lock, a countdown already marked done ignores further ticks. Each tick
                // decrements count: reaching exactly zero calls complete(), while going below zero
                // stores an IllegalStateException in error instead. For example, count 1 completes
                // on its first tick, and count 0 becomes -1 and sets the error. The inner
                // synchronized re-enters the same lock without blocking.
                synchronized(c.lock) {
                    if (!c.done) {
                        c.count = c.count - 1
                        if (c.count <= 0L) {
                            if (c.count < 0L) {
                                val exc = IllegalStateException()
                                synchronized(c.lock) {
                                    c.error = exc
                                }
                            } else {
                                c.complete()
                            }
                        }
                    }
                }
            }
            4 -> {
                val launcher = target as SelectorLauncher
                // The selector and sign-in branches report the same hint text to their launcher's
                // callback, wrapped in a SelectorException.
                launcher.callback().onError(SelectorException(LAUNCHER_HINT))
            }
            5 -> {
                (target as HandlerThread).quit()
            }
            6 -> {
                (target as MainThreadResult).result.notImplemented()
            }
            7 -> {
                val launcher = target as SignInLauncher
                launcher.callback().onError(SelectorException(LAUNCHER_HINT))
            }
            8 -> {
                (target as Updater).update()
            }
            9 -> {
                val loader = target as AdLoader
                try {
                    // Same handling as branch 2, for an AdLoader.
                    loader.start()
                } catch (e: Throwable) {
                    ErrorLogger.report(e)
                }
            }
            10 -> {
                (target as Toggle).setEnabled(false)
            }
            11 -> {
                (target as Notifier).notifyChanged()
            }
            12 -> {
                val job = target as Job
                val admobBanner = job.ad as AdmobBannerAd
                val adView = admobBanner.adView
                // info stays null unless the ad view exists and at least one of the price or the
                // response description is non-null. The same value is stored on the ad and passed
                // to onAdReady, which is called even when there is no view.
                var info: AdInfo? = null
                if (adView != null) {
                    val price = AdHelper.extractEstimatedPrice(adView, arrayOf("zza", "zzj", "zza", "a", "a", "k", "ae"))
                    val responseInfo = adView.responseInfo
                    val description = responseInfo?.toString()
                    if (price != null || description != null) {
                        info = AdInfo(price, description)
                    }
                }
                admobBanner.setInfo(info)
                (job.listener as AdLoadListener).onAdReady(admobBanner, info)
            }
            13 -> {
                val job = target as Job
                // Same steps as branch 12, using the GAM helper.
                val gamAdInstance = job.ad as GamBannerAd
                val adView = gamAdInstance.adView
                var info: AdInfo? = null
                if (adView != null) {
                    val price = GamAdHelper.extractEstimatedPrice(adView, arrayOf("zza", "zzj", "zza", "a", "a", "k", "ae"))
                    val responseInfo = adView.responseInfo
                    val description = responseInfo?.toString()
                    if (price != null || description != null) {
                        info = AdInfo(price, description)
                    }
                }
                gamAdInstance.setInfo(info)
                (job.listener as AdLoadListener).onAdReady(gamAdInstance, info)
            }
            14 -> {
                com.fendabex.drariria.core.l.c_2.g(target as com.fendabex.drariria.core.l.c_2)
            }
            15 -> {
                com.fendabex.drariria.core.l.d_2.d(target as com.fendabex.drariria.core.l.d_2)
            }
            16 -> {
                val job = target as Job
                // Same steps as branch 12, for a native ad and its price helper.
                val nativeAd = job.ad as AdmobNativeAd
                val adView = nativeAd.adView
                var info: AdInfo? = null
                if (adView != null) {
                    val price = PriceHelper.extractEstimatedPrice(adView, arrayOf("zza", "zzj", "zza", "a", "a", "k", "ae"))
                    val responseInfo = adView.responseInfo
                    val description = responseInfo?.toString()
                    if (price != null || description != null) {
                        info = AdInfo(price, description)
                    }
                }
                nativeAd.setInfo(info)
                (job.listener as AdLoadListener).onAdReady(nativeAd, info)
            }
            17 -> {
                // The holder's scheduler gets a TaskWrapper for the same holder with code 21, so
                // that work runs later instead of now.
                val holder = target as Host
                (holder.scheduler as Scheduler).schedule(TaskWrapper(holder, 21))
            }
            18 -> {
                val banner = target as MraidBannerAdapter
                // A failing destroy is reported, and the view reference is cleared whether or not
                // destroy threw.
                try {
                    banner.mraidView?.destroy()
                } catch (e: Throwable) {
                    ErrorLogger.report(e)
                }
                banner.mraidView = null
            }
            19 -> {
                val holder = target as Holder
                // Same as branch 18: close failures are reported and the controller is cleared in
                // every case.
                try {
                    (holder.controller as MraidFullscreenController?)?.close()
                } catch (e: Throwable) {
                    ErrorLogger.report(e)
                }
                holder.controller = null
            }
            20 -> {
                SessionHelper.dispatch(target as SessionHelper)
            }
            21 -> {
                com.chartboost.sdk.impl.d_2.a(target as com.chartboost.sdk.impl.d_2)
            }
            22 -> {
                dl.k(target as dl)
            }
            23 -> {
                kc_2.a(target as kc_2)
            }
            24 -> {
                lk.a(target as lk)
            }
            25 -> {
                val player = target as VideoSurface
                // Listeners are detached only when a surface exists, iterating a snapshot of the
                // copy-on-write list. The texture and surface are then released and both fields
                // nulled, so a second run finds nothing to release.
                val surface = player.surface
                if (surface != null) {
                    for (listener in player.listeners as CopyOnWriteArrayList<SurfaceListener>) {
                        listener.view.setSurface(null)
                    }
                }
                player.texture?.release()
                surface?.release()
                player.texture = null
                player.surface = null
            }
            26 -> {
                a2_2.a(target as a2_2)
            }
            27 -> {
                a8_2.a(target as a8_2)
            }
            28 -> {
                zi.a(target as bh_2)
            }
            else -> {
                // Every opcode outside 0 to 28 takes this branch, which repeats branch 25 for
                // MediaVideoSurface and its listener type.
                val player = target as MediaVideoSurface
                val surface = player.surface
                if (surface != null) {
                    for (listener in player.listeners as CopyOnWriteArrayList<MediaSurfaceListener>) {
                        listener.view.setSurface(null)
                    }
                }
                player.texture?.release()
                surface?.release()
                player.texture = null
                player.surface = null
            }
        }
    }

    private companion object {
        /**
         * Shared by the selector and sign-in launcher branches.
         */
        const val LAUNCHER_HINT: String =
            "Failed to launch the selector UI. Hint: ensure the `context` parameter is an Activity-based context."
    }
}
