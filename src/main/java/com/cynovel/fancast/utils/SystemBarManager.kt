/*
 * Keeps one activity window's system bars in a fixed style: a black status bar with light icons,
 * and a navigation bar in the theme colour or a day/night default. It also pads the content view
 * so it clears the bars. registerSystemBarManager styles the bars, attaches an insets listener,
 * wraps the window callback and shows hidden bars. The wrapper re-runs the styling and listener
 * steps on each content change. The singleton holds weak references to the window and content
 * view, the content's original padding and the last applied bar state, and disable restores the
 * callback and clears all of that state.
 */
package com.cynovel.fancast.utils

import android.app.Activity
import android.content.res.Configuration
import android.graphics.Color
import android.util.TypedValue
import android.view.ActionMode
import android.view.ViewGroup
import android.view.Window
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import java.lang.ref.WeakReference

object SystemBarManager {

  /**
   * Content view whose padding the insets listener manages; held weakly so this object does not
   * keep a finished activity's views alive.
   */
  private var contentRef: WeakReference<ViewGroup>? = null
  /**
   * Padding the content view had before any insets were added; disable can restore it.
   */
  private var basePadding: Padding? = null

  data class Padding(
    val left: Int,
    val top: Int,
    val right: Int,
    val bottom: Int
  )

  private var windowRef: WeakReference<Window>? = null
  private var callbackWrapper: WindowCallbackWrapper? = null

  // 마지막으로 적용한 상태바/내비게이션바 상태
  private var currentBarState: BarState? = null

  data class BarState(
    val statusBarColor: Int,
    val navBarColor: Int,
    val lightStatusIcons: Boolean,
    val lightNavIcons: Boolean
  )

  fun registerSystemBarManager(activity: Activity) {
    val window = activity.window ?: return
    /**
     * A different window makes the cached state stale, so it is cleared to force a full restyle.
     */
    if (windowRef?.get() !== window) currentBarState = null
    windowRef = WeakReference(window)
    applyBarsStyle(activity)
    attachInsetsListener(activity)
    installWindowCallback(window, activity)
    ensureSystemBarsVisible(window)
  }

  /**
   * Detaches the insets listener and unwraps the callback. With resetPadding, it restores the base
   * padding only if the content view is the one that was tracked.
   */
  fun disable(activity: Activity, resetPadding: Boolean = false) {
    val window = activity.window ?: return
    findContentView(window)?.let { content ->
      ViewCompat.setOnApplyWindowInsetsListener(content, null)
      if (resetPadding && contentRef?.get() === content) {
        basePadding?.let { base -> content.setPadding(base.left, base.top, base.right, base.bottom) }
      }
    }
    callbackWrapper?.let { wrapper ->
      if (window.callback === wrapper) window.callback = wrapper.delegate
    }
    callbackWrapper = null
    contentRef = null
    basePadding = null
    windowRef = null
    currentBarState = null
  }

  private fun applyBarsStyle(activity: Activity) {
    val window = activity.window ?: return
    val decorView = window.decorView
    val ui = activity.resources.configuration.uiMode
    val nightMask = ui and Configuration.UI_MODE_NIGHT_MASK
    val isNight = nightMask == Configuration.UI_MODE_NIGHT_YES

    val statusColor = Color.BLACK
    // The theme's navigationBarColor wins; without it, night mode gets black and day mode white.
    val navColor = resolveThemeNavigationBarColor(activity) ?: if (isNight) Color.BLACK else Color.WHITE

    val desired = BarState(
      statusBarColor = statusColor,
      navBarColor = navColor,
      lightStatusIcons = false,
      lightNavIcons = !isNight
    )

    // Skips all window calls when nothing changed, since the content-change hook calls this
    // repeatedly.
    if (desired == currentBarState) return

    WindowCompat.setDecorFitsSystemWindows(window, true)
    window.statusBarColor = desired.statusBarColor
    window.navigationBarColor = desired.navBarColor

    val controller = WindowInsetsControllerCompat(window, decorView)
    controller.isAppearanceLightStatusBars = desired.lightStatusIcons
    controller.isAppearanceLightNavigationBars = desired.lightNavIcons

    currentBarState = desired
  }

  private fun attachInsetsListener(activity: Activity) {
    val window = activity.window ?: return
    val content = findContentView(window) ?: return

    // Captures the padding once per content view; re-capturing on every call would fold earlier
    // inset padding into the base.
    if (contentRef?.get() !== content || basePadding == null) {
      contentRef = WeakReference(content)
      val captured = Padding(
        left = content.paddingLeft,
        top = content.paddingTop,
        right = content.paddingRight,
        bottom = content.paddingBottom
      )
      basePadding = captured

      ViewCompat.setOnApplyWindowInsetsListener(content) { v, insets ->
        val bars = insets.getInsets(
          WindowInsetsCompat.Type.statusBars() or
              WindowInsetsCompat.Type.displayCutout() or
              WindowInsetsCompat.Type.navigationBars()
        )

        // Uses the padding captured for this content view, so a later register for another view
        // does not change it.
        val base = captured
        // The padding is always the base plus the current insets, so repeated dispatches never
        // accumulate. For example, a base top of 16 with a 24 px status bar gives 40 each time.
        v.setPadding(
          base.left + bars.left,
          base.top + bars.top,
          base.right + bars.right,
          base.bottom + bars.bottom
        )
        // The insets are returned unconsumed, so child views still receive them.
        insets
      }
    }

    // Asks for a fresh insets dispatch so the padding applies even when the listener already
    // existed.
    ViewCompat.requestApplyInsets(content)
  }

  private fun installWindowCallback(window: Window, activity: Activity) {
    // With no callback there is nothing to delegate to, so no wrapper is installed.
    val current = window.callback ?: return

    // An existing wrapper is reused rather than wrapped again, which would run the hook twice per
    // content change.
    if (current is WindowCallbackWrapper) {
      callbackWrapper = current
      return
    }

    // 콘텐츠가 바뀔 때마다 바 스타일과 인셋 리스너를 다시 적용
    val wrapper = WindowCallbackWrapper(current) {
      applyBarsStyle(activity)
      attachInsetsListener(activity)
    }

    window.callback = wrapper
    callbackWrapper = wrapper
  }

  private fun ensureSystemBarsVisible(window: Window) {
    val controller = WindowInsetsControllerCompat(window, window.decorView)
    val rootInsets = ViewCompat.getRootWindowInsets(window.decorView)
    // Missing root insets (e.g. before the view is attached) count as not visible, so the bars are
    // shown anyway.
    val visible = rootInsets?.isVisible(WindowInsetsCompat.Type.systemBars()) ?: false
    if (!visible) controller.show(WindowInsetsCompat.Type.systemBars())
  }

  private fun findContentView(window: Window): ViewGroup? =
    window.decorView.findViewById(android.R.id.content)

  private fun resolveThemeNavigationBarColor(activity: Activity): Int? {
    val tv = TypedValue()
    val theme = activity.theme
    val attr = android.R.attr.navigationBarColor
    // Returns null when the theme does not define the attribute, letting the caller fall back.
    return if (theme.resolveAttribute(attr, tv, true)) tv.data else null
  }

  /**
   * Window.Callback that forwards every call to delegate unchanged, except onContentChanged, which
   * first runs onContentChangedHook.
   */
  class WindowCallbackWrapper(
    val delegate: Window.Callback,
    val onContentChangedHook: () -> Unit
  ) : Window.Callback {
    override fun onContentChanged() {
      // Any failure in the hook is swallowed so the delegate's onContentChanged still runs.
      try { onContentChangedHook() } catch (_: Throwable) {}
      delegate.onContentChanged()
    }
    override fun onSearchRequested(): Boolean = delegate.onSearchRequested()
    override fun onWindowStartingActionMode(callback: ActionMode.Callback?): ActionMode? =
      delegate.onWindowStartingActionMode(callback)

    // 나머지는 위임
    override fun dispatchKeyEvent(event: android.view.KeyEvent?): Boolean = delegate.dispatchKeyEvent(event)
    override fun dispatchKeyShortcutEvent(event: android.view.KeyEvent?): Boolean = delegate.dispatchKeyShortcutEvent(event)
    override fun dispatchTouchEvent(event: android.view.MotionEvent?): Boolean = delegate.dispatchTouchEvent(event)
    override fun dispatchTrackballEvent(event: android.view.MotionEvent?): Boolean = delegate.dispatchTrackballEvent(event)
    override fun dispatchGenericMotionEvent(event: android.view.MotionEvent?): Boolean = delegate.dispatchGenericMotionEvent(event)
    override fun dispatchPopulateAccessibilityEvent(event: android.view.accessibility.AccessibilityEvent?): Boolean =
      delegate.dispatchPopulateAccessibilityEvent(event)

    override fun onCreatePanelView(featureId: Int): android.view.View? = delegate.onCreatePanelView(featureId)
    override fun onCreatePanelMenu(featureId: Int, menu: android.view.Menu): Boolean = delegate.onCreatePanelMenu(featureId, menu)
    override fun onPreparePanel(featureId: Int, view: android.view.View?, menu: android.view.Menu): Boolean =
      delegate.onPreparePanel(featureId, view, menu)

    override fun onMenuOpened(featureId: Int, menu: android.view.Menu): Boolean = delegate.onMenuOpened(featureId, menu)
    override fun onMenuItemSelected(featureId: Int, item: android.view.MenuItem): Boolean = delegate.onMenuItemSelected(featureId, item)
    override fun onWindowAttributesChanged(attrs: android.view.WindowManager.LayoutParams?) = delegate.onWindowAttributesChanged(attrs)
    override fun onWindowFocusChanged(hasFocus: Boolean) = delegate.onWindowFocusChanged(hasFocus)
    override fun onAttachedToWindow() = delegate.onAttachedToWindow()
    override fun onDetachedFromWindow() = delegate.onDetachedFromWindow()
    override fun onPanelClosed(featureId: Int, menu: android.view.Menu) = delegate.onPanelClosed(featureId, menu)
    override fun onSearchRequested(searchEvent: android.view.SearchEvent?): Boolean = delegate.onSearchRequested(searchEvent)
    override fun onWindowStartingActionMode(callback: ActionMode.Callback?, type: Int): ActionMode? =
      delegate.onWindowStartingActionMode(callback, type)

    override fun onActionModeStarted(mode: ActionMode?) = delegate.onActionModeStarted(mode)
    override fun onActionModeFinished(mode: ActionMode?) = delegate.onActionModeFinished(mode)
  }
}
