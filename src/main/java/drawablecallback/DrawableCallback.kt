/*
 * Routes a Drawable's invalidate and schedule requests by type. Type 0 goes to a HostDrawable
 * target. Any other type updates the state values of a DrawableHolder and schedules through a
 * shared Handler.
 */
package drawablecallback

import android.graphics.drawable.Drawable
import androidx.compose.runtime.M0_2
import drawables.DrawableHolder
import drawables.HandlerHolder
import geometry.PackedSize
import sizing.SizeMath

class DrawableCallback(
    val target: Any,
    val type: Int,
) : Drawable.Callback {

    override fun invalidateDrawable(who: Drawable) {
        when (type) {
            0 -> (target as HostDrawable).invalidateSelf()
            else -> {
                val holder = target as DrawableHolder
                // Each invalidation raises the tick by one, say from 3 to 4, and then recomputes
                // intrinsicSize; a 48 by 24 drawable stores SizeMath.pack(48, 24).
                val tick = ((holder.invalidateTick as M0_2).value as Number).toInt() + 1
                (holder.invalidateTick as M0_2).value = tick
                val drawable = holder.drawable
                // A negative intrinsic dimension falls back to a fixed sentinel size.
                val size = if (drawable.intrinsicWidth >= 0 && drawable.intrinsicHeight >= 0)
                    SizeMath.pack(drawable.intrinsicWidth, drawable.intrinsicHeight)
                else 9205357640488583168L
                (holder.intrinsicSize as M0_2).value = PackedSize(size)
            }
        }
    }

    override fun scheduleDrawable(
        who: Drawable,
        what: Runnable,
        `when`: Long,
    ) {
        when (type) {
            0 -> (target as HostDrawable).scheduleSelf(what, `when`)
            else -> HandlerHolder.handler.value.postAtTime(what, `when`)
        }
    }

    override fun unscheduleDrawable(
        who: Drawable,
        what: Runnable,
    ) {
        when (type) {
            0 -> (target as HostDrawable).unscheduleSelf(what)
            else -> HandlerHolder.handler.value.removeCallbacks(what)
        }
    }
}
