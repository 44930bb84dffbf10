package com.fendabex.drariria.core.offerwallv2.ui.base

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.d_2
import com.fendabex.drariria.core.util.TextStyles
import com.fendabex.drariria.core.viewmodel.BooleanFlagViewModel
import app.bridge.j_2
import h1.a_2
import app.extras.MultiHandler
import p1.F0_2
import p1.G0_2
import p1.H0_2
import p1.J0_2
import p1.K0_2
import p1.M_2

abstract class BaseActivity<out VM : BooleanFlagViewModel> : AppCompatActivity() {

    companion object {
        fun applyWindowInsets(view: View, insets: F0_2): F0_2 {
            return applyInsetsPadding(view, insets)
        }

        // Moves the content below the status bar and grows the view's height by the same amount
        private fun applyInsetsPadding(view: View, insets: F0_2): F0_2 {
            val insetsCompat = insets.a.i(1)
            // Only the top padding changes. The left, right and bottom padding are kept.
            view.setPadding(view.paddingLeft, insetsCompat.b, view.paddingRight, view.paddingBottom)

            view.layoutParams.let { params ->
                params.height = TextStyles.dpToPx(60F).toInt() + insetsCompat.b
                // Assigning layoutParams again makes the view request a new layout.
                view.layoutParams = params
            }
            // The insets are returned unchanged, so later handlers still receive them.
            return insets
        }
    }

    /**
     * Sets the status bar icon appearance from the luminance of the given color
     * and pads the toolbar below the status bar.
     */
    fun setLightStatusBars(color: Int, toolbar: View) {
        // Values above 0.5 count as light. Exactly 0.5 does not.
        val isLight = a_2.e(color) > 0.5
        val decorView = window.decorView
        val keyboardController = j_2(decorView)
        // The implementation is chosen by API level: 35 and up, 30 to 34, 26 to 29, and below 26.
        val sdkInt = Build.VERSION.SDK_INT
        (if (sdkInt >= 35) K0_2(window, keyboardController)
        else if (sdkInt >= 30) J0_2(window, keyboardController)
        else if (sdkInt >= 26) H0_2(window, keyboardController)
        else G0_2(window, keyboardController)).J(isLight)

        M_2.c(
            toolbar,
            MultiHandler(2)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        d_2.G(window, false)

        val isLightBar =
            when (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
                // An undefined or unrecognised night mode is treated as day, which gives light
                // bars.
                Configuration.UI_MODE_NIGHT_UNDEFINED -> true
                Configuration.UI_MODE_NIGHT_NO -> true
                Configuration.UI_MODE_NIGHT_YES -> false
                else -> true
            }

        val decorView = window.decorView
        val keyboardController = j_2(decorView)
        val sdkInt = Build.VERSION.SDK_INT
        (if (sdkInt >= 35) K0_2(window, keyboardController)
        else if (sdkInt >= 30) J0_2(window, keyboardController)
        else if (sdkInt >= 26) H0_2(window, keyboardController)
        else G0_2(window, keyboardController)).J(isLightBar)

        super.onCreate(savedInstanceState)
        // Portrait is requested on every creation, after super.onCreate.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }
}
