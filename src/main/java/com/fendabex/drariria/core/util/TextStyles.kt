/*
 * Builds rounded, state-dependent backgrounds and text colors for TextViews from plain color
 * values and a corner radius in dp. StateListDrawable uses the first entry that matches, so both
 * styles add a pressed drawable, at alpha 178, ahead of the enabled one. applyButtonStyle also
 * adds a disabled background and disabled text color. TextStyles forwards to these functions in
 * object form.
 */
package com.fendabex.drariria.core.util

import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.util.TypedValue
import android.widget.TextView

fun TextView.applySimpleStyle(
    color: Int,
    pressedColor: Int,
    cornerRadius: Float,
    textColor: Int,
) {
    val stateListDrawable = StateListDrawable()
    // The radius is converted from dp using the system display metrics.
    val radius = dpToPx(cornerRadius)
    val gradientDrawableNormal =
        GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(color)
            setCornerRadius(radius)
        }
    val gradientDrawablePressed =
        GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(pressedColor)
            setCornerRadius(radius)
        }

    // An alpha of 178 out of 255 is about 70% opacity; mutate keeps this change off any drawable
    // sharing the same state.
    val pressedDrawableWithAlpha = gradientDrawablePressed.mutate().apply { alpha = 178 }
    // Pressed comes first; otherwise a pressed, enabled view would match the state_enabled entry.
    stateListDrawable.addState(intArrayOf(android.R.attr.state_pressed), pressedDrawableWithAlpha)

    // A disabled, unpressed view matches neither entry in this style.
    stateListDrawable.addState(
        intArrayOf(android.R.attr.state_enabled),
        gradientDrawableNormal,
    )

    background = stateListDrawable
    val textColorStateList = createTextColorStateList(textColor, textColor)
    setTextColor(textColorStateList)
}

fun TextView.applyButtonStyle(
    color: Int,
    disabledColor: Int,
    cornerRadius: Float,
    textColor: Int,
    disabledTextColor: Int,
) {
    val stateListDrawable = StateListDrawable()
    val radius = dpToPx(cornerRadius)
    val gradientDrawableNormal =
        GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(color)
            setCornerRadius(radius)
        }
    val gradientDrawableDisabled =
        GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(disabledColor)
            setCornerRadius(radius)
        }
    val gradientDrawablePressed =
        GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            // The pressed background uses the normal color and differs only by the alpha set
            // below.
            setColor(color)
            setCornerRadius(radius)
        }

    val pressedDrawableWithAlpha = gradientDrawablePressed.mutate().apply { alpha = 178 }

    stateListDrawable.addState(intArrayOf(android.R.attr.state_pressed), pressedDrawableWithAlpha)

    // A negated attribute matches when the view is not enabled.
    stateListDrawable.addState(
        intArrayOf(-android.R.attr.state_enabled),
        gradientDrawableDisabled,
    )

    stateListDrawable.addState(
        intArrayOf(android.R.attr.state_enabled),
        gradientDrawableNormal,
    )

    background = stateListDrawable
    val textColorStateList = createTextColorStateList(textColor, disabledTextColor)
    setTextColor(textColorStateList)
}

fun createTextColorStateList(
    textColor: Int,
    disabledTextColor: Int,
): ColorStateList {
    // The empty set matches any state, so it must stay last. Example: textColor 0xFF2196F3 gives a
    // pressed color of 0xB22196F3.
    val states = arrayOf(
        intArrayOf(android.R.attr.state_pressed),
        intArrayOf(-android.R.attr.state_enabled),
        intArrayOf(),
    )

    val colors = intArrayOf(
        Color.argb(178, Color.red(textColor), Color.green(textColor), Color.blue(textColor)),
        disabledTextColor,
        textColor,
    )

    return ColorStateList(states, colors)
}

/**
 * Uses system metrics rather than a view's context; 16dp at density 2.0 gives 32px.
 */
fun dpToPx(dp: Float): Float =
    TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dp,
        Resources.getSystem().displayMetrics,
    )

/** Object form of the helpers above, as the screens call them. */
object TextStyles {
    fun dpToPx(dp: Float): Float = com.fendabex.drariria.core.util.dpToPx(dp)

    // The parameter named mode is passed on as the normal background color.
    fun applyButtonStyle(view: TextView, mode: Int, disableColor: Int, radiusDp: Float, textColorEnable: Int, textColorDisable: Int) =
        view.applyButtonStyle(mode, disableColor, radiusDp, textColorEnable, textColorDisable)

    fun applySimpleStyle(view: TextView, color: Int, pressedColor: Int, radiusDp: Float, textColor: Int) =
        view.applySimpleStyle(color, pressedColor, radiusDp, textColor)
}
