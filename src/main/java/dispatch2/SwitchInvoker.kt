/*
 * Turns one target object plus an integer code into a no-argument ComposeCallback. invoke casts
 * target to the type that the code expects, then makes the matching call or property read. Codes 0
 * to 28 each have their own branch and every other code falls through to k_2.c. A code paired with
 * the wrong target type therefore fails with ClassCastException when invoke runs, not at
 * construction. Most branches delegate to a static method, while a few do their work inline, such
 * as resuming a frame-clock awaiter or reading a system property.
 */
package dispatch2

import android.content.Context
import android.os.PowerManager
import android.text.TextUtils
import androidx.compose.runtime.p0_2
import androidx.compose.runtime.v0_2
import androidx.lifecycle.a0_2
import androidx.lifecycle.n0_2
import appcontext.ContextHolder
import callbacks.ComposeCallback
import com.google.crypto.tink.internal.r_2
import com.inmobi.media.V2_2
import com.inmobi.media.Z5_2
import com.inmobi.media.a2_2
import com.inmobi.media.jb_2
import com.inmobi.media.m3_2
import com.inmobi.media.nd_2
import com.inmobi.media.nn
import com.inmobi.media.qa_2
import com.inmobi.media.z2_2
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.e_2
import com.moloco.sdk.internal.ortb.model.u_2
import com.moloco.sdk.internal.publisher.C_2
import com.moloco.sdk.internal.publisher.nativead.model.m
import com.moloco.sdk.internal.services.v_2
import com.moloco.sdk.publisher.createAdInfo
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.k_2
import com.tnkfactory.ad.TnkError
import com.tnkfactory.ad.off.AdEventHandler
import com.tnkfactory.ad.off.TnkOffNavi
import com.tnkfactory.ad.off.TnkOffRepository
import com.tnkfactory.ad.off.data.AdListVo
import com.tnkfactory.ad.off.g_2
import com.tnkfactory.ad.rwd.data.ResultState
import com.tnkfactory.ad.style.ITnkRwdHeader
import com.tnkfactory.ad.tnkassert.TnkAssert
import defaults.DefaultStrings
import java.lang.reflect.Method
import listops.ListOps
import logsettings.LogSettings
import suspending.AwaitingContinuation
import suspending.CancellationFactory
import suspending.ResumableContinuation

class SwitchInvoker(
    val target: Any,
    val type: Int,
) : ComposeCallback {

    override fun invoke(): Any? {
        when (type) {
            0 -> return Z5_2.a(target as Z5_2)
            1 -> return a2_2.e(target as a2_2)
            2 -> return jb_2.a(target as jb_2)
            3 -> return m3_2.b(target as V2_2)
            4 -> return nd_2.a(target as nd_2)
            5 -> return nn.a(target as nn)
            6 -> return qa_2.d(target as qa_2)
            7 -> return z2_2.a(target as z2_2)
            8 -> return TnkOffNavi.a(target as TnkOffNavi)
            9 -> return TnkOffRepository.c(target as ResultState)
            10 -> return TnkOffRepository.a(target as ResultState.Success)
            11 -> return TnkOffRepository.b(target as ResultState.Error)
            12 -> return g_2.a(target as AdEventHandler)
            13 -> return kotlin.jvm.internal.l.l(target as Array<*>)
            14 -> return (target as Iterable<*>).iterator()
            15 -> {
                with(target as v0_2) {
                    var awaiters: AwaitingContinuation?
                    synchronized(b) {
                        awaiters = v()
                        // Any state ordered at or below ShuttingDown throws instead of resuming,
                        // passing d to the factory along with the message.
                        if ((t.value as p0_2) <= p0_2.ShuttingDown) {
                            throw CancellationFactory.create(
                                "Recomposer shutdown; frame clock awaiter will never resume",
                                d
                            )
                        }
                    }
                    // A null result from v() means nothing is waiting, so nothing is resumed and
                    // Unit is still returned.
                    awaiters?.let { (it as ResumableContinuation).resumeWith(Unit) }
                }
                return Unit
            }
            16 -> return a0_2.g(target as n0_2)
            17 -> return ITnkRwdHeader.a(target as ITnkRwdHeader)
            18 -> return TnkAssert.a(target as AdListVo)
            19 -> return TnkAssert.a(target as TnkError)
            20 -> {
                return ((target as ContextHolder).context as Context)
                    .getSystemService(Context.POWER_SERVICE) as PowerManager
            }
            21 -> {
                target as LogSettings
                var dbgVal: String? = null
                try {
                    // SystemProperties is reached by reflection, and any exception here, such as
                    // the class or method being absent, is swallowed and leaves dbgVal null.
                    val c: Class<*> = Class.forName("android.os.SystemProperties")
                    val get: Method = c.getMethod("get", String::class.java)
                    val value = get.invoke(null, "debug.moloco.internal_logging") as String
                    if (!TextUtils.isEmpty(value)) {
                        dbgVal = value
                    }
                } catch (ex: Exception) {
                }
                // parseBoolean gives true only for a case-insensitive "true", so "TRUE" turns
                // internal logging on while null, empty or any other value turns it off.
                target.internalLogging = java.lang.Boolean.parseBoolean(dbgVal)
                return Unit
            }
            22 -> return (target as e_2).a.verifyBannerVisible
            // Falls back to the DefaultStrings value when either b or its a is null.
            23 -> return (target as com.moloco.sdk.internal.ilrd.e_2).b?.a
                ?: DefaultStrings.fallback("toString(...)")
            24 -> {
                with(target as com.moloco.sdk.internal.publisher.g_2) {
                    // With f set, a is called with the ad info built from e as soon as the close
                    // or skip button appears; otherwise only the log line is written.
                    if (f) {
                        MolocoLogger.info(
                            "RewardedInterstitialAdShowListenerImpl",
                            "onCloseOrSkipButtonShown called - granting reward as skip button is now available (feature flag enabled)"
                        )
                        a(createAdInfo(e))
                    } else {
                        MolocoLogger.info(
                            "RewardedInterstitialAdShowListenerImpl",
                            "onCloseOrSkipButtonShown called - skip button shown but reward requires user click (feature flag disabled)"
                        )
                    }
                    return Unit
                }
            }
            25 -> return (target as u_2).d.d
            // Returns null instead of a C_2 when c is null.
            26 -> return ((target as r_2).c as u_2).c?.let { C_2(it) }
            27 -> {
                val model = target as m
                // Combines the four parts from the left: a with b, that result with c, then that
                // with d.
                return ListOps.combine(ListOps.combine(ListOps.combine(model.a, model.b), model.c), model.d)
            }
            // True when the smallest width is at least 600dp, so 411 gives false and 600 or 800
            // gives true.
            28 -> return (target as v_2).a.resources.configuration.smallestScreenWidthDp >= 600
            else -> return k_2.c(target as k_2)
        }
    }
}
