/*
 * Bundles many unrelated single-argument callbacks into one class. Each instance holds a captured
 * target and an integer kind fixed at construction, and invoke casts the target and the incoming
 * argument to the types that kind expects. It then either forwards to a static helper or runs a
 * body inline. Arms with no meaningful result return VoidResult.INSTANCE, so every path still
 * yields a value. A target that does not match its kind fails with a cast exception only when
 * invoke runs, and any kind outside 0..28 treats the target as a NullaryFunction and ignores the
 * argument.
 */
package dispatch2

import adapters.CaptureFunction

import android.graphics.Bitmap

import androidx.compose.runtime.v0_2

import async.ResumeHandle

import client.RetryOwner

import com.inmobi.media.Be_2
import com.inmobi.media.J2_2
import com.inmobi.media.Lf_2
import com.inmobi.media.e6_2
import com.inmobi.media.ke_2
import com.inmobi.media.nf_2
import com.inmobi.media.pb
import com.inmobi.media.pi_2
import com.inmobi.media.qa_2
import com.inmobi.media.qb_2
import com.inmobi.media.v5_2
import com.inmobi.media.v7_2
import com.inmobi.media.wk
import com.ironsource.y8_2
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.Q0_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.n_2
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.d_2
import com.tnkfactory.flutter.rwdnvad.tnk_rwd_n_vad.TnkRwdNVadPlugin

import core.VoidResult

import coroutine.CancellableJob
import coroutine.CoroutineSupport

import drawing.DrawArea
import drawing.DrawDefaults

import function.NullaryFunction
import function.UnaryFunction

import geometry.SizeMath

import handlers.CapturingHandler

import image.BitmapImage

import java.util.ArrayList
import java.util.concurrent.CancellationException

import kotlin.reflect.KTypeProjection
import kotlin.reflect.KVariance

import mapping.ErrorConversions

import offsets.OffsetPacker

import predicates.KindPredicate

import results.CallReply

import retry.RetryConfig
import retry.RetryFlag

import scope.EffectScope

import sink.ValueSink

import timing.ElapsedTime

import toggle.ToggleController
import toggle.ToggleSession

import v4.RetryTarget

import values.FlagHolder

/**
 * Single-argument function that runs one of several captured operations, selected by [kind].
 */
class SwitchFunction(val target: Any?, val kind: Int) : UnaryFunction {

    /**
     * Discards owner and binds the adapter as target with kind 21, so a later invoke passes its
     * list argument and that adapter to D_2.a.
     */
    constructor(
        owner: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.D_2,
        adapter: com.moloco.sdk.common_adapter_internal.a_2
    ) : this(adapter, 21)

    /**
     * Kinds 0, 3, 9, 16, 17, 18, 19, 20, 22, 27 and 28 cast arg1 to a non-null type, so they need
     * a non-null argument. The other kinds accept null wherever their cast is nullable.
     */
    override operator fun invoke(arg1: Any?): Any? {
        return when (kind) {
            0 -> ke_2.a(target as Be_2?, arg1 as Short)
            1 -> nf_2.a(target as nf_2?, (arg1 as Throwable?))
            2 -> pb.a(target as qb_2?, (arg1 as com.inmobi.media.W_2?))
            3 -> pi_2.a(target as pi_2?, arg1 as Boolean)
            4 -> qa_2.a(target as qa_2?, arg1 as e6_2?)
            5 -> v5_2.a(target as v5_2?, (arg1 as Throwable?))
            6 -> v7_2.a(target as Lf_2?, (arg1 as pi_2?))
            7 -> wk.a(target as wk?, (arg1 as J2_2?))
            // Renders one element for a collection's string form. An element that is the
            // collection itself becomes the marker text instead of recursing back into the same
            // collection.
            8 -> if (arg1 === target) "(this Collection)" else "$arg1"
            9 -> {
                // Same self-reference guard for a map entry, applied to key and value separately;
                // an entry with key k whose value is the map itself renders as "k=(this Map)".
                val entry = arg1 as Map.Entry<*, *>
                val self = target
                val key = entry.key
                val valueStr = if (key === self) "(this Map)" else "$key"
                val value = entry.value
                val valueStr2 = if (value === self) "(this Map)" else "$value"
                "$valueStr=$valueStr2"
            }
            10 -> {
                (target as androidx.compose.runtime.v_2).u(arg1)
                VoidResult.INSTANCE
            }
            11 -> {
                // Builds a cancellation carrying the incoming cause, then branches on whether the
                // recomposer still holds job c.
                val recomposer = target as v0_2
                val cause = arg1 as Throwable?
                val cancellation: CancellationException =
                    CoroutineSupport.cancellationException("Recomposer effect job completed", cause)
                // Everything runs under lock b so the job check and the state updates are not
                // interleaved with other holders of that lock. With a job: state goes to
                // ShuttingDown, the job is cancelled, q is cleared, and a completion handler keeps
                // the original cause. Without one: the cancellation is stored in d and state goes
                // straight to ShutDown.
                synchronized(recomposer.b) {
                    val job = recomposer.c
                    if (job != null) {
                        recomposer.t.updateState(null, androidx.compose.runtime.p0_2.ShuttingDown)
                        job.cancel(cancellation)
                        recomposer.q = null
                        job.invokeOnCompletion(CapturingHandler(10, recomposer, cause))
                    } else {
                        recomposer.d = cancellation
                        recomposer.t.updateState(null, androidx.compose.runtime.p0_2.ShutDown)
                    }
                }
                VoidResult.INSTANCE
            }
            12 -> {
                // A FlagHolder gets applyFlags(4) before it reaches the sink; any other value is
                // passed through unchanged.
                if (arg1 is FlagHolder) {
                    arg1.applyFlags(4)
                }
                (target as ValueSink).accept(arg1)
                VoidResult.INSTANCE
            }
            13 -> com.ironsource.sdk.controller.v_2.d(
                target as com.ironsource.sdk.controller.v_2?,
                arg1 as y8_2?
            )
            14 -> com.bumptech.glide.c_2.P(
                target as com.moloco.sdk.acm.db.g_2,
                arg1 as ResumeHandle?
            )
            15 -> {
                (target as n_2).a(arg1 as d_2)
                VoidResult.INSTANCE
            }
            16 -> {
                arg1 as Long
                ElapsedTime((target as com.moloco.sdk.internal.publisher.k0_2).l_2.a())
            }
            17 -> {
                // Tiles the bitmap from the origin in steps of its own width and height.
                val scope = arg1 as DrawArea
                val image = target as BitmapImage
                val bitmap: Bitmap = image.bitmap
                val tileWidth = bitmap.width.toFloat()
                val tileHeight = bitmap.height.toFloat()
                val areaWidth = SizeMath.width(scope.size())
                val areaHeight = SizeMath.height(scope.size())
                // Tile the bitmap across the whole drawing area
                var x = 0.0f
                // For example, a 100x50 bitmap on a 250x120 area draws at x = 0, 100, 200 and y =
                // 0, 50, 100, which is nine draws. The last column and row start inside the area
                // but extend past its edge.
                while (x < areaWidth) {
                    var y = 0.0f
                    while (y < areaHeight) {
                        scope.drawImage(image, OffsetPacker.pack(x, y), DrawDefaults.DEFAULT_STYLE)
                        y += tileHeight
                    }
                    x += tileWidth
                }
                VoidResult.INSTANCE
            }
            18 -> {
                val url = arg1 as String
                // Launches a ClickThrough event on scope mraid.c first. The url then goes to
                // mraid.e, which may be null, in which case only the event is sent.
                val mraid = (target as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.b_2).f
                val event = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.q_2(
                    mraid,
                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.t_2.ClickThrough,
                    null
                )
                CoroutineSupport.launchDefault(mraid.c, null, null, event, 3)
                mraid.e?.a(url)
                VoidResult.INSTANCE
            }
            19 -> {
                // Configures a retry policy with condition KindPredicate(11) wrapped as
                // CaptureFunction kind 17, exception policy RetryFlag(true), delay policy y_2(2),
                // at most 10 retries, and a request modifier that wraps the target as
                // CaptureFunction kind 8.
                val config = arg1 as RetryConfig
                val predicate = KindPredicate(11)
                config.condition = CaptureFunction(predicate, 17)
                config.exceptionPolicy = RetryFlag(true)
                val delay = com.ironsource.mediationsdk.y_2(2)
                config.maxRetries = 10
                config.delayPolicy = delay
                config.modifyRequest = CaptureFunction(target as RetryTarget?, 8)
                VoidResult.INSTANCE
            }
            20 -> {
                val config = arg1 as RetryConfig
                // Identical to kind 19 except for predicate kind 12 and a request modifier built
                // from a RetryOwner with CaptureFunction kind 9.
                val predicate = KindPredicate(12)
                config.condition = CaptureFunction(predicate, 17)
                config.exceptionPolicy = RetryFlag(true)
                val delay = com.ironsource.mediationsdk.y_2(2)
                config.maxRetries = 10
                config.delayPolicy = delay
                config.modifyRequest = CaptureFunction(target as RetryOwner?, 9)
                VoidResult.INSTANCE
            }
            21 -> com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.D_2.a(
                arg1 as List<Nothing>,
                target as com.moloco.sdk.common_adapter_internal.a_2?
            )
            22 -> {
                val enabled = arg1 as Boolean
                val linear = target as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.h_2
                val countdown = linear.z
                if (enabled) {
                    // unsigned comparison: remaining > 0
                    if (Integer.compare(countdown.remaining xor Int.MIN_VALUE, Int.MIN_VALUE) > 0) {
                        // Masking widens without sign extension, keeping the unsigned value; for
                        // example, -1 becomes 4294967295L.
                        countdown.start(countdown.remaining.toLong() and 0xffffffffL)
                    }
                } else {
                    MolocoLogger.info("LinearGoNextActionImpl", "Canceling timer")
                    // Disabling cancels any running timer job, then publishes a fresh state built
                    // from a computed delay.
                    val timerJob = countdown.timerJob as CancellableJob?
                    timerJob?.cancel(null)
                    val shown = linear.n.value as Boolean
                    val current = if (shown) linear.o else 0
                    // When n is true and o is positive, the delay is o minus 10, so o = 30 gives
                    // 20; in every other case it falls back to B.
                    val delay = if (shown && current > 0) current - 10 else linear.B
                    val state = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.y_2(delay.toLong())
                    linear.l_2.updateState(null, state)
                }
                VoidResult.INSTANCE
            }
            23 -> {
                val error = arg1 as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.d_2
                // The listener may be null, in which case the converted error is dropped.
                val adShowListener = (target as Q0_2).getAdShowListener()
                adShowListener?.a(ErrorConversions.convert(error))
                VoidResult.INSTANCE
            }
            24 -> com.fendabex.drariria.core.o.a_2.e(
                target as com.fendabex.drariria.core.o.a_2?,
                arg1 as com.fendabex.drariria.core.j.a_2?
            )
            25 -> TnkRwdNVadPlugin.c(target as CallReply?, arg1 as Long)
            26 -> {
                val effectScope = arg1 as EffectScope?
                val controller = target as ToggleController
                // Enables the callback and activates the state before creating the ToggleSession
                // returned as the result, so the session starts with both already set.
                controller.callback.setEnabled(true)
                controller.state.setActive(true)
                ToggleSession(effectScope, controller)
            }
            27 -> {
                (target as ArrayList<Any?>).add(arg1 as String)
                VoidResult.INSTANCE
            }
            28 -> {
                // Renders a type projection as text: a null variance means a star projection and
                // yields "*".
                val projection = arg1 as KTypeProjection
                val variance = projection.variance
                if (variance == null) {
                    "*"
                } else {
                    // Prefers P_2's own a(true) rendering when the type is a P_2, and otherwise
                    // uses toString. The variance then adds an "in " or "out " prefix, or none
                    // when the projection is invariant.
                    val type = projection.type as? kotlin.jvm.internal.P_2
                    val rendered = type?.a(true) ?: projection.type.toString()
                    when (variance) {
                        KVariance.INVARIANT -> rendered
                        KVariance.IN -> "in $rendered"
                        KVariance.OUT -> "out $rendered"
                    }
                }
            }
            else -> (target as NullaryFunction<*>).invoke()
        }
    }
}
