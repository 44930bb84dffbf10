/*
 * Prepares each screen to draw edge to edge: onCreate turns off decor fitting, picks light or dark
 * status bar icons from the night-mode setting, and only then calls super and locks portrait.
 * Subclasses supply a viewModel and may override the empty applyTheme and setupToolbar hooks.
 * setLightStatusBars can later replace the icon choice using a toolbar color, and it installs an
 * insets listener. That listener pads the toolbar by the status bar height and sets its height to
 * 60 dp plus that inset.
 */
package com.fendabex.drariria.core.offerwallv2.ui.base

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.ColorUtils
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.fendabex.drariria.core.util.TextStyles
import com.fendabex.drariria.core.viewmodel.BooleanFlagViewModel

abstract class BaseActivity<out VM : BooleanFlagViewModel> : AppCompatActivity() {
    abstract val viewModel: VM

    open fun applyTheme() {}

    open fun setupToolbar() {}

    companion object {
        fun applyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
            return applyInsetsPadding(view, insets)
        }

        // Moves the content below the status bar and grows the view's height by the same amount
        private fun applyInsetsPadding(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
            val insetsCompat = insets.getInsets(WindowInsetsCompat.Type.statusBars())
            view.setPadding(view.paddingLeft, insetsCompat.top, view.paddingRight, view.paddingBottom)

            view.layoutParams.let { params ->
                params.height = TextStyles.dpToPx(60F).toInt() + insetsCompat.top
                view.layoutParams = params
            }
            return insets
        }
    }

    /**
     * Sets the status bar icon appearance from the luminance of the given color
     * and pads the toolbar below the status bar.
     */
    fun setLightStatusBars(color: Int, toolbar: View) {
        // White has luminance 1.0, so isLight is true and the bar gets dark icons; black (0.0)
        // gets light icons.
        val isLight = ColorUtils.calculateLuminance(color) > 0.5
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = isLight

        // Only one listener is kept per view, so this replaces any listener set earlier on the
        // toolbar.
        ViewCompat.setOnApplyWindowInsetsListener(toolbar) { v, insets -> applyInsetsPadding(v, insets) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        WindowCompat.setDecorFitsSystemWindows(window, false)

        val isLightBar =
            when (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
                Configuration.UI_MODE_NIGHT_UNDEFINED -> true
                Configuration.UI_MODE_NIGHT_NO -> true
                Configuration.UI_MODE_NIGHT_YES -> false
                else -> true
            }

        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = isLightBar

        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }
}
