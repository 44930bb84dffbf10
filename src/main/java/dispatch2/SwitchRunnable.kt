/*
 * Runnable form of the same kind-based dispatch. Each instance stores a kind and up to three
 * captured values (target, arg1, arg2), and run casts them to the types the kind expects before
 * calling the matching helper, mostly static methods. Several arms pass arg2 before arg1, so the
 * order the values are stored in does not always match the order of the call. Kinds 4, 7 and 8
 * carry their logic inline, and kinds outside 0..28 fall through to u4_2.a with an Executor and a
 * u4_2.b_2. run returns nothing, so each effect happens inside the chosen call.
 */
package dispatch2

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView

import androidx.fragment.app.Fragment
import androidx.fragment.app.G0_2
import androidx.fragment.app.d_2
import androidx.fragment.app.o_2
import androidx.fragment.app.z0_2

import crash.CrashReporter

import app.event.EventMetadata

import com.applovin.impl.a1_2
import com.applovin.impl.e3
import com.applovin.impl.e5_2
import com.applovin.impl.f2_2
import com.applovin.impl.f5
import com.applovin.impl.g1_2
import com.applovin.impl.g2_2
import com.applovin.impl.h1_2
import com.applovin.impl.h4_2
import com.applovin.impl.mediation.ads.MaxAdViewImpl
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl
import com.applovin.impl.n7
import com.applovin.impl.n8_2
import com.applovin.impl.p8_2
import com.applovin.impl.r5_2
import com.applovin.impl.sdk.AppLovinAdServiceImpl
import com.applovin.impl.sdk.AppLovinError
import com.applovin.impl.sdk.network.e_2
import com.applovin.impl.sdk.utils.ImageViewUtils
import com.applovin.impl.u4_2
import com.applovin.impl.w0_2
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinAdLoadListener
import com.applovin.sdk.AppLovinPostbackListener
import com.inmobi.media.core.config.models.AdConfig
import com.inmobi.media.l1_2
import com.inmobi.media.pi_2
import com.inmobi.media.qa_2
import com.inmobi.media.sa_2
import com.inmobi.media.to
import com.tnkfactory.ad.ServiceCallback
import com.tnkfactory.ad.rwd.api.ServiceTask
import com.tnkfactory.ad.rwd.data.ResultState

import io.flutter.plugins.firebase.crashlytics.FlutterError

import java.util.Collections
import java.util.concurrent.Executor

/**
 * Switching helper class for Java lambda interfaces
 */
class SwitchRunnable : Runnable {
    /**
     * Selects the arm in run. It is set once by a constructor and never changes.
     */
    val kind: Int
    val target: Any?
    val arg1: Any?
    val arg2: Any?

    constructor(target: Any?, arg1: Any?, arg2: Any?, kind: Int) {
        this.kind = kind
        this.target = target
        this.arg1 = arg1
        this.arg2 = arg2
    }

    /**
     * Takes the same fields as the first constructor but with kind first and arg2 typed as String,
     * which keeps the two overloads apart.
     */
    constructor(kind: Int, target: Any?, arg1: Any?, arg2: String?) {
        this.kind = kind
        this.target = target
        this.arg1 = arg1
        this.arg2 = arg2
    }

    /**
     * Binds kind 4 with the crash reporter as target, the Flutter error as arg1 and an empty map
     * as arg2.
     */
    constructor(target: CrashReporter, arg1: FlutterError) {
        kind = 4
        this.target = target
        this.arg1 = arg1
        this.arg2 = Collections.EMPTY_MAP
    }

    override fun run() {
        when (kind) {
            0 -> l1_2.a(target as l1_2?, arg1 as pi_2?, arg2 as String?)
            1 -> qa_2.a(target as qa_2?, arg1 as sa_2?, arg2 as Activity?)
            2 -> qa_2.a(target as qa_2?, arg1 as pi_2?, arg2 as Context?)
            3 -> to.a(target as AdConfig.WebAssetCacheConfig?, arg1 as to?, arg2 as Context?)
            4 -> {
                val that = target as CrashReporter
                val capturedException = arg1 as Throwable?
                val requestingThread = Thread.currentThread()
                val eventTime: Long = System.currentTimeMillis()
                val reportManager = that.controller.uncaughtHandler
                // Returns early while the uncaught handler reports it is already handling an
                // exception, so no non-fatal event is written during that time.
                if (reportManager != null && reportManager.handlingException.get()) {
                    return
                }
                // Converts milliseconds to whole seconds by truncating; for example, 12345 ms
                // becomes 12.
                val timestampSeconds: Long = eventTime / 1000
                val currentSessionId: String? = that.controller.currentSessionId()
                // Without an open session, the event is dropped with a warning rather than
                // written.
                if (currentSessionId == null) {
                    Log.w("FirebaseCrashlytics", "Tried to write a non-fatal exception while no session was open.", null)
                    return
                }
                val metadata = EventMetadata(
                    currentSessionId,
                    timestampSeconds,
                    Collections.EMPTY_MAP
                )
                val message = "Persisting non-fatal event for session " + currentSessionId
                // Level 2 is Log.VERBOSE, so the message is only logged when verbose logging is
                // enabled for this tag.
                if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                    Log.v("FirebaseCrashlytics", message, null)
                }
                // The error, the current thread, the "error" type, the metadata and false all go
                // to the report writer.
                that.controller.reportWriter.p(
                    (capturedException as FlutterError?),
                    requestingThread,
                    "error",
                    metadata,
                    false
                )
                return
            }
            5 -> ServiceTask.a(
                target as ServiceTask?,
                arg1 as Context?,
                arg2 as ServiceCallback?
            )
            6 -> ServiceTask.a(
                target as ResultState?,
                arg1 as ServiceCallback?,
                arg2 as Context?
            )
            7 -> {
                val parent: ViewGroup = target as ViewGroup
                val v: View? = arg1 as View?
                val impl: d_2 = arg2 as d_2
                // Ends the view transition on the parent before notifying through impl.c.a, so the
                // notification comes after the view has left the transition.
                parent.endViewTransition(v)
                impl.c.a.c(impl)
            }
            8 -> {
                val newInA: o_2 = arg2 as o_2
                val newInFragment: Fragment = (target as G0_2).c
                val lastInFragment: Fragment = (arg1 as G0_2).c
                val ignored: z0_2 = androidx.fragment.app.u0_2.a
                // Flag o on arg2 decides whose enter transition callback is read: true reads the
                // fragment from arg1, false reads the one from target.
                if (newInA.o) {
                    lastInFragment.getEnterTransitionCallback()
                } else {
                    newInFragment.getEnterTransitionCallback()
                }
            }
            9 -> a1_2.b(target as a1_2?, arg1 as w0_2?, arg2 as Activity?)
            10 -> com.applovin.impl.adview.a_2.n(
                target as com.applovin.impl.adview.a_2?,
                arg2 as String?,
                arg1 as String?
            )
            11 -> g1_2.b(
                target as g1_2?,
                arg1 as h1_2?,
                arg2 as androidx.browser.customtabs.v_2?
            )
            12 -> g1_2.a(
                target as g1_2?,
                arg1 as List<Nothing>?,
                arg2 as androidx.browser.customtabs.v_2?
            )
            13 -> g2_2.b(target as g2_2?, arg1 as f2_2?, arg2 as List<Nothing>?)
            // arg2 is passed before arg1 here, as it is for kinds 10, 18, 19 and 23.
            14 -> h4_2.d(target as h4_2?, arg2 as String?, arg1 as Runnable?)
            15 -> h4_2.a(target as h4_2?, arg1 as View?, arg2 as List<Nothing>?)
            16 -> MaxAdViewImpl.l(
                target as MaxAdViewImpl?,
                arg1 as com.applovin.impl.mediation.ads.a_2.a_3?,
                arg2 as com.applovin.impl.i_2?
            )
            17 -> MaxFullscreenAdImpl.b_2.d(target as MaxFullscreenAdImpl.b_2?, arg1 as e3?, arg2 as MaxAd?)
            18 -> MaxFullscreenAdImpl.b_2.b(target as MaxFullscreenAdImpl.b_2?, arg2 as String?, arg1 as MaxError?)
            19 -> n7.b(
                target as com.applovin.impl.sdk.l?,
                arg2 as String?,
                arg1 as com.applovin.impl.sdk.ad.b_2?
            )
            20 -> n8_2.g(target as n8_2?, arg1 as e_2?, arg2 as AppLovinPostbackListener?)
            21 -> {
                val bridge: u4_2? = arg1 as u4_2?
                p8_2.b(target as WebView?, arg2 as String?, bridge)
            }
            22 -> r5_2.e(target as r5_2?, arg1 as f5?, arg2 as e5_2.a_2?)
            23 -> AppLovinAdServiceImpl.f(
                target as AppLovinAdServiceImpl?,
                arg2 as AppLovinAd?,
                arg1 as AppLovinAdLoadListener?
            )
            24 -> AppLovinAdServiceImpl.b(
                target as AppLovinAdServiceImpl?,
                arg1 as AppLovinError?,
                arg2 as AppLovinAdLoadListener?
            )
            25 -> com.applovin.impl.sdk.d_2.a(
                target as com.applovin.impl.sdk.d_2?,
                arg1 as com.applovin.impl.sdk.ad.b_2?,
                arg2 as com.applovin.impl.sdk.d_2.b_2?
            )
            26 -> com.applovin.impl.sdk.network.b_2.e(
                target as com.applovin.impl.sdk.network.b_2?,
                arg1 as com.applovin.impl.sdk.network.d_2?,
                arg2 as AppLovinPostbackListener?
            )
            // arg2 is forwarded without a cast, so its type is left to o_2.a.
            27 -> com.applovin.impl.sdk.o_2.a(target as com.applovin.impl.sdk.o_2?, arg1 as Long?, arg2)
            28 -> ImageViewUtils.e(target as com.applovin.impl.sdk.l?, arg1 as Bitmap?, arg2 as ImageView?)
            else -> u4_2.a(target as u4_2?, arg1 as Executor?, arg2 as u4_2.b_2?)
        }
        return
    }
}
