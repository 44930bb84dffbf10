/*
 * Gives a view a solid rounded-rectangle background, converting the dp radius with the view's own
 * density; for example, 8dp at density 3 becomes 24px.
 */
package com.fendabex.drariria.core.util

import android.graphics.drawable.GradientDrawable
import android.view.View

fun View.setRoundedBackground(
    cornerRadius: Float,
    color: Int
) {
    val radiusPx = cornerRadius * this.resources.displayMetrics.density
    val drawable = GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        setCornerRadius(radiusPx)
        setColor(color)
    }
    this.background = drawable
}
