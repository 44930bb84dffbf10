/*
 * Bundles many unrelated one-argument callbacks into one function class. The constructor fixes a
 * kind code and two captured objects, and each call casts them and the incoming value to the types
 * that kind expects before forwarding to ad library, LiveData, Compose state or lock code. Callers
 * must pair each kind with matching first and second objects, because nothing checks them until
 * invoke runs. Most kinds return Unit, some return the forwarded call's result, kind 19 returns a
 * View and kind 21 returns a DisposeLambda.
 */
package app.dispatch2

import android.content.Context
import android.content.res.Resources
import android.view.View

import androidx.compose.runtime.Z_2
import androidx.compose.runtime.p0_2
import androidx.compose.runtime.v0_2
import androidx.compose.runtime.v_2
import androidx.lifecycle.H_2
import androidx.lifecycle.I_2

import callbacks.JoinListCallback

import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiNative
import com.inmobi.media.Ca_2
import com.inmobi.media.Nf_2
import com.inmobi.media.Pc_2
import com.inmobi.media.pi_2
import com.inmobi.media.xk
import com.moloco.sdk.publisher.MolocoAd
import com.moloco.sdk.publisher.createAdInfo
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.L_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.q_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.G_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.r_2
import com.tnkfactory.ad.TnkAdListModel
import com.tnkfactory.ad.basic.TnkAdListHeader
import com.tnkfactory.ad.basic.TnkAdMyMenu
import com.tnkfactory.ad.basic.TnkCpsMyDialogV2
import com.tnkfactory.ad.basic.s_2
import com.tnkfactory.ad.ext.LiveDatasKt
import com.tnkfactory.ad.off.data.AdListVo

import dispatchers.HandlerDispatcher

import effects.DisposeLambda

import geometry.PackedOffset

import java.util.ArrayList
import java.util.concurrent.CancellationException

import kotlin.jvm.internal.Ref

import layout.Coordinates

import listeners.ValueListener

import mapping.ValueMapper

import registrars.PrimaryRegistrar

import requests.RegistrationRequest

import targets.TargetPair

import tasks.ResumeTask

/**
 * kind is read again on every call and first and second stay fixed, so one instance can be invoked
 * repeatedly with different values.
 */
class DispatchLambda(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?
) : (Any?) -> Any? {

    /**
     * Branches cast with as, so a wrong pairing of kind and captured objects fails here with
     * ClassCastException, or NullPointerException when null is cast to a non-null type.
     */
    override fun invoke(value: Any?): Any? {
        return when (kind) {
            0 -> {
                val cause = value as Throwable?
                val waiter = second as LockWaiter
                // The incoming throwable is not consulted; the lock state is released with null
                // whatever the cause was.
                val ch = first as LockState
                ch.release(null)
                Unit
            }
            1 -> {
                val list = value as AdListVo
                val model = second as TnkAdListModel
                val items = first as ArrayList<*>
                // Returns whatever TnkAdListModel.a returns, so this kind's result is not Unit.
                TnkAdListModel.a(items, model, list)
            }
            2 -> {
                // Kept nullable, so a null Boolean goes straight through to the header.
                val isLast = value as Boolean?
                val model = second as TnkAdListModel
                TnkAdListHeader.a(first as TnkAdListHeader, model, isLast)
            }
            3 -> {
                val dialog = second as TnkCpsMyDialogV2
                val res = value
                TnkCpsMyDialogV2.a(first as H_2<*>, dialog, res)
            }
            4 -> {
                val view = second as View
                val adPromotionsMap = value as ArrayList<*>
                s_2.a(first as TnkAdMyMenu, view, adPromotionsMap)
            }
            5 -> {
                val mediator = second as Nf_2
                val response = value as pi_2
                Ca_2.a(first as Ca_2, mediator, response)
            }
            // Kinds 6 to 8 call Pc_2.a with the same first and last arguments; the static type of
            // the middle argument picks the overload.
            6 -> {
                val inMobiNative = value as InMobiNative
                val adMetaInfo = second as AdMetaInfo
                Pc_2.a(first as Pc_2, adMetaInfo, inMobiNative)
            }
            7 -> {
                val inMobiNative = value as InMobiNative
                val status = second as InMobiAdRequestStatus
                Pc_2.a(first as Pc_2, status, inMobiNative)
            }
            8 -> {
                val inMobiNative = value as InMobiNative
                val ad = second as xk
                Pc_2.a(first as Pc_2, ad, inMobiNative)
            }
            // v_2 receives the value before the optional listener; a null second skips only the
            // listener.
            9 -> {
                (first as v_2).v(value)
                val ch = second as ValueListener?
                ch?.onValue(value)
                Unit
            }
            10 -> {
                val ch = first as v0_2
                var cause = second as Throwable?
                var error = value as Throwable?
                synchronized(ch.b) {
                    // With no cause, d becomes null even if an error arrived; with a cause, a
                    // non-cancellation error is attached as suppressed. Example: cause IOException
                    // with error CancellationException leaves d as that IOException with nothing
                    // suppressed.
                    if (cause != null) {
                        if (error != null) {
                            // cancellation is not kept as a suppressed error
                            if (error is CancellationException) {
                                error = null
                            }
                            if (error != null) {
                                cause.addSuppressed(error)
                            }
                        }
                    } else {
                        cause = null
                    }
                    ch.d = cause
                    val t = ch.t
                    // Both the merge into d and the ShutDown update run inside the same
                    // synchronized block on ch.b.
                    t.updateState(null, p0_2.ShutDown)
                }
                Unit
            }
            11 -> {
                val ch = first as H_2<Any?>
                val oldValue = ch.d()
                val result = second as Ref.BooleanRef
                // The BooleanRef is a one-shot force flag: while true the value is pushed even if
                // equal, then cleared. Afterwards a value is pushed only when it differs by
                // equals; null to null is skipped. Example: flag true, current "a", value "a"
                // pushes; the next "a" is dropped and "b" is pushed.
                if (result.element || (oldValue == null && value != null) || (oldValue != null && oldValue != value)) {
                    result.element = false
                    ch.k(value)
                }
                Unit
            }
            12 -> {
                val callback = second as JoinListCallback
                val h = first as H_2<Any?>
                // callback.source must be an I_2; the converted value, not the raw one, is pushed
                // to h.
                val vm = LiveDatasKt.a(callback.source as I_2<*>, value)
                h.k(vm)
                Unit
            }
            13 -> {
                val f = second as ValueMapper<Any?, Any?>
                val h = first as H_2<Any?>
                val vm = f.apply(value)
                h.k(vm)
                Unit
            }
            14 -> {
                // The Boolean is only type-checked; completion is reported whatever its value.
                value as Boolean
                val h = second as com.moloco.sdk.internal.publisher.f_2
                val availableListener = first as com.moloco.sdk.internal.publisher.g_2
                val adInfo: MolocoAd = createAdInfo(h.c)
                availableListener.onRewardedVideoCompleted(adInfo)
                Unit
            }
            15 -> {
                value as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.d_2
                val target = first as L_2
                // Branches are tried in order and the first match wins. The three state branches
                // never cast second, so second must be an r_2 only for the callback branches;
                // b_2.f and b_2.d are ignored and any other value throws
                // NoWhenBranchMatchedException.
                when (value) {
                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.b_2.e -> {
                        target.i.updateState(null, true)
                    }
                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.b_2.a -> {
                        target.i.updateState(null, true)
                    }
                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.b_2.c -> {
                        target.i.updateState(null, true)
                    }
                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.b_2.g -> {
                        val callback = second as r_2
                        callback.a(true)
                    }
                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.b_2.b -> {
                        val callback = second as r_2
                        callback.a(false)
                    }
                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.a_2.a -> {
                        val callback = second as r_2
                        callback.b()
                    }
                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.b_2.h -> {
                        val callback = second as r_2
                        callback.a()
                    }
                    is com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.c_2 -> {
                        val callback = second as r_2
                        callback.a(value.a)
                    }
                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.b_2.f -> {
                        // no action
                    }
                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.b_2.d -> {
                        // no action
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
                Unit
            }
            16 -> {
                val url = value as String
                val action = first as () -> Any?
                val inlineInstallTracker = second as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.inlineInstall.k_2?
                action.invoke()
                // The action has already run before the tracker gets the URL; a null tracker
                // leaves only the action.
                inlineInstallTracker?.a(url)
                Unit
            }
            17 -> {
                val coordinates = value as Coordinates
                val oldProps = first as com.moloco.sdk.xenoss.sdkdevkit.android.core.services.d_2
                val current = oldProps.a
                // Pixels become density-independent units by dividing by the system display
                // density, not a particular view's density.
                val cvWidth = PackedOffset.x(coordinates.positionOf(0L)).toInt() / Resources.getSystem().displayMetrics.density
                val cvHeight = PackedOffset.y(coordinates.positionOf(0L)).toInt() / Resources.getSystem().displayMetrics.density
                val position = com.moloco.sdk.xenoss.sdkdevkit.android.core.services.g_2(cvWidth, cvHeight)
                // Width sits in the low 32 bits and height in the high 32 bits. Example: density
                // 2.0 and size (100 shl 32) or 300 give svWidth 150 and svHeight 50.
                val svWidth = (coordinates.packedSize() and 4294967295).toInt() / Resources.getSystem().displayMetrics.density
                val svHeight = (coordinates.packedSize() shr 32).toInt() / Resources.getSystem().displayMetrics.density
                val borderSize = com.moloco.sdk.xenoss.sdkdevkit.android.core.services.h_2(svHeight, svWidth)
                val newProps = com.moloco.sdk.xenoss.sdkdevkit.android.core.services.d_2(current, position, borderSize)

                // A zero-sized or unchanged layout produces no call, and second is cast only when
                // the callback fires.
                if (svWidth > 0.0f && svHeight > 0.0f && newProps != oldProps) {
                    val onPropsChanged = second as (com.moloco.sdk.xenoss.sdkdevkit.android.core.services.d_2) -> Unit
                    onPropsChanged.invoke(newProps)
                }
                Unit
            }
            18 -> {
                // The state is set before the callback runs, so the callback sees the new props.
                val st = second as Z_2<com.moloco.sdk.xenoss.sdkdevkit.android.core.services.d_2?>
                st.setValue(value as com.moloco.sdk.xenoss.sdkdevkit.android.core.services.d_2)
                val onPropsChanged = first as (com.moloco.sdk.xenoss.sdkdevkit.android.core.services.d_2) -> Unit
                onPropsChanged.invoke(value)
                Unit
            }
            19 -> {
                val c = value as Context
                val vastAdIntent = second as q_2
                val uiBuilder = first as G_2
                // Returns the built View directly from invoke.
                val result = uiBuilder.invoke(c, vastAdIntent) as View
                return result
            }
            20 -> {
                val result = value as com.fendabex.drariria.core.j.a_2
                val fr = second as com.fendabex.drariria.core.p.a_2
                val vm = first as com.fendabex.drariria.core.n.a_2
                com.fendabex.drariria.core.p.a_2.s(vm, fr, result)
            }
            21 -> {
                val scope = value as androidx.compose.runtime.H_2?
                val holder = first as TargetPair
                val request = second as RegistrationRequest
                // The primary wrapper wins; the fallback is used only when primary is null, and
                // both null throws IllegalStateException.
                val adObjectWrapper = holder.primary
                if (adObjectWrapper != null) {
                    PrimaryRegistrar.register(adObjectWrapper, request.primaryEntry)
                } else {
                    val adObjWrapper = holder.fallback
                    if (adObjWrapper == null) {
                        throw IllegalStateException("Unreachable")
                    }
                    adObjWrapper.register(request.fallbackEntry)
                }
                // The result is a kind 3 DisposeLambda capturing the same holder and request.
                val newValue = DisposeLambda(3, holder, request)
                newValue
            }
            else -> {
                // Reached for every kind outside 0 to 21, negatives included; the throwable is
                // ignored and only the pending ResumeTask is removed from the handler.
                val cause = value as Throwable?
                val dispatcher = first as HandlerDispatcher
                val update = second as ResumeTask
                val handler = dispatcher.handler
                handler.removeCallbacks(update)
                Unit
            }
        }
    }
}
