/*
 * Bridges a Flutter method channel to an Android offerwall SDK and to a WebView-based banner shown
 * as a Flutter platform view. Dart calls arrive in onMethodCall, which applies styling, sets the
 * user, opens the offerwall or loads the banner through the view factory. SDK callbacks and banner
 * clicks flow back to Dart through invokeMethod on the same channel. The current Activity is
 * tracked through the ActivityAware callbacks and is used to run channel traffic on the UI thread.
 * When no Activity is attached, results are posted to the main looper instead.
 */
package com.ixleren.offerwall.flutter_adpopcorn

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.View.OnTouchListener
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout

import com.igaworks.adpopcorn.Adpopcorn
import com.igaworks.adpopcorn.interfaces.IAdPOPcornEventListener
import com.igaworks.adpopcorn.style.ApStyleManager

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

import java.util.HashMap
import java.util.Hashtable

/**
 * One instance serves as engine plugin, channel handler and activity listener, so all three roles
 * share the same channel, activity and factory fields.
 */
class FlutterAdpopcornPlugin: FlutterPlugin, MethodCallHandler, ActivityAware {
  /// The MethodChannel that will the communication between Flutter and native Android
  ///
  /// This local reference serves to register the plugin with the Flutter Engine and unregister it
  /// when the Flutter Engine is detached from the Activity
  private lateinit var channel : MethodChannel
  /**
   * Created once per plugin instance; onMethodCall forwards showRCPC to it.
   */
  private var adRCPCViewFactory: AdRCPCViewFactory? = null
  /**
   * Null between detach and reattach; SDK calls in onMethodCall receive it as-is.
   */
  private var activity: Activity? = null

  /**
   * Error codes returned to Dart through result.error; each validation branch in onMethodCall uses
   * its own code.
   */
  companion object {
    const val errorCodeEmptyAppKey = "-1"
    const val errorCodeEmptyHashKey = "-2"
    const val errorCodeEmptyUserId = "-3"
    const val errorCodeEmptyPlacementId = "-4"
    const val errorCodeUnknown = "-99"
  }

  /* ADPOPCORN INTERFACE START */
  private fun invokeMethod(methodName: String, data: Hashtable<String, Any>?) {
    // With no attached Activity the safe call skips the send, so the event is dropped rather than
    // queued.
    try {
      activity?.runOnUiThread { channel.invokeMethod(methodName, data) }
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  private fun resultError(result: Result, errorCode: String, errorMessage: String?, errorDetails: Any?) {
    try {
      // The elvis branch runs only when activity is null, so each result is delivered exactly once
      // on the main thread.
      activity?.runOnUiThread { result.error(errorCode, errorMessage, errorDetails) }
        ?: Handler(Looper.getMainLooper()).post { result.error(errorCode, errorMessage, errorDetails) }
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  /**
   * Mirrors resultError: UI thread through the Activity when present, otherwise a main-looper
   * post.
   */
  private fun resultSuccess(result: Result, value: Any?) {
    try {
      activity?.runOnUiThread { result.success(value) }
        ?: Handler(Looper.getMainLooper()).post { result.success(value) }
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }
  /* ADPOPCORN INTERFACE END */

  /* ACTIVITY AWARE INTERFACE START */
  override fun onAttachedToActivity(binding: ActivityPluginBinding) {
    // Later SDK calls and UI-thread dispatch go through this reference.
    activity = binding.activity
  }

  /**
   * During a configuration change the activity is null, so events sent in that window are dropped;
   * results are posted to the main looper.
   */
  override fun onDetachedFromActivityForConfigChanges() {
    activity = null
  }

  override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
    activity = binding.activity
  }

  override fun onDetachedFromActivity() {
    activity = null
  }
  /* ACTIVITY AWARE INTERFACE END */

  override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    // The channel name must match the one used on the Dart side.
    channel = MethodChannel(flutterPluginBinding.binaryMessenger, "flutter_adpopcorn")
    channel.setMethodCallHandler(this)

    // The guard keeps a single factory registered even if attach runs again on this instance.
    if (adRCPCViewFactory == null) {
      adRCPCViewFactory = AdRCPCViewFactory(channel)
      flutterPluginBinding
          .platformViewRegistry
          .registerViewFactory("flutter_adpopcorn_rcpc", adRCPCViewFactory!!)
    }
  }

  /**
   * Each branch answers the result exactly once, either through resultSuccess/resultError or
   * notImplemented.
   */
  override fun onMethodCall(call: MethodCall, result: Result) {

    when (call.method) {
      "init" -> {
        val useCustomStyle = call.argument<Boolean>("useCustomStyle")
        // A missing flag is treated as false, and the SDK's default style is left untouched.
        if (useCustomStyle != null && useCustomStyle) {
          val title = call.argument<String>("title")
          // Colours arrive as Long and are narrowed with toInt, which keeps the low 32 bits as a
          // signed ARGB int: 0xFF2196F3 (4280391411) becomes -14575885.
          val themeColor = call.argument<Long>("themeColor")
          val topBarBgColor = call.argument<Long>("topBarBgColor")
          val topBarTextColor = call.argument<Long>("topBarTextColor")
          val rewardLineColor = call.argument<Long>("rewardLineColor")
          val rewardTextColor = call.argument<Long>("rewardTextColor")
          val bottomBarBgColor = call.argument<Long>("bottomBarBgColor")
          val bottomBarTextColor = call.argument<Long>("bottomBarTextColor")

          val hMap = HashMap<String, Any>()
          // Only keys whose argument is present are put in the map, so absent options are left to
          // the SDK.
          if (title != null) {
            hMap["OFFERWALL_TITLE_TEXT"] = title
          }
          if (themeColor != null) {
            hMap["OFFERWALL_THEME_COLOR"] = themeColor.toInt()
          }
          if (topBarBgColor != null) {
            hMap["TOP_BAR_BG_COLOR"] = topBarBgColor.toInt()
          }
          if (topBarTextColor != null) {
            hMap["TOP_BAR_TEXT_COLOR"] = topBarTextColor.toInt()
          }
          if (rewardLineColor != null) {
            hMap["CAMPAIGN_LIST_REWARD_VIEW_LINE_COLOR"] = rewardLineColor.toInt()
          }
          if (rewardTextColor != null) {
            hMap["CAMPAIGN_LIST_REWARD_VIEW_TEXT_COLOR"] = rewardTextColor.toInt()
          }
          if (bottomBarBgColor != null) {
            hMap["BOTTOM_BAR_BG_COLOR"] = bottomBarBgColor.toInt()
          }
          // A single Dart value drives both the bottom-bar text colour and the icon colour.
          if (bottomBarTextColor != null) {
            hMap["BOTTOM_BAR_TEXT_COLOR"] = bottomBarTextColor.toInt()
            hMap["BOTTOM_BAR_ICON_COLOR"] = bottomBarTextColor.toInt()
          }
          // The style is applied before the listener is registered, and only when custom style is
          // requested.
          ApStyleManager.setCustomOfferwallStyle(hMap)
        }

        // Registers eventListener so that privacy and close events reach Dart; success is reported
        // without waiting for any SDK response.
        Adpopcorn.setEventListener(activity, eventListener)
        resultSuccess(result, null)
      }
      "setUserId" -> {
        // A missing userId becomes an empty string, so null and "" both fail with
        // errorCodeEmptyUserId.
        val userId = call.argument<String>("userId") ?: ""
        if (userId.isEmpty()) {
          resultError(result, errorCodeEmptyUserId, "User ID is null or empty.", null)
        } else {
          Adpopcorn.setUserId(activity, userId)
          resultSuccess(result, null)
        }
      }
      "openOfferWall" -> {
        Adpopcorn.openCPMOfferwall(activity)
        resultSuccess(result, null)
      }
      "showRCPC" -> {
        // Missing strings default to "", so the emptiness checks below catch both absent and blank
        // values.
        val appKey = (call.argument<String>("appKey") ?: "")
        val placementId = (call.argument<String>("placementId") ?: "")
        val adid = (call.argument<String>("adid") ?: "")
        // Width and height default to 100 when not provided.
        val width = (call.argument<Int>("width") ?: 100)
        val height = (call.argument<Int>("height") ?: 100)

        try {
          if (appKey.isEmpty()) {
            resultError(result, errorCodeEmptyAppKey, "appKey is null or empty.", null)
            return
          }

          // appKey is checked first, so when both are empty only errorCodeEmptyAppKey is reported.
          if (placementId.isEmpty()) {
            resultError(result, errorCodeEmptyPlacementId, "placementId is null or empty.", null)
            return
          }

          // If no banner view has been created yet, both safe calls are no-ops, yet success is
          // still returned.
          adRCPCViewFactory?.load(appKey, placementId, adid, width, height)
          resultSuccess(result, null)
        } catch (e: Exception) {
          e.printStackTrace()
          resultError(result, errorCodeUnknown, e.localizedMessage, null)
          return
        }
      }
      else -> result.notImplemented()
    }
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    // Clearing the handler stops further Dart calls from reaching this instance.
    channel.setMethodCallHandler(null)
  }

  /**
   * Each SDK callback is forwarded to Dart as a no-argument method: disagreePrivacy, agreePrivacy
   * or closed.
   */
  private val eventListener = object : IAdPOPcornEventListener {
    override fun OnDisagreePrivacy() {
      invokeMethod("disagreePrivacy", null)
    }

    override fun OnAgreePrivacy() {
      invokeMethod("agreePrivacy", null)
    }

    override fun OnClosedOfferWallPage() {
      invokeMethod("closed", null)
    }
  }

  /**
   * Builds banner views for the registered view type and keeps a handle on the latest one so that
   * load can reach it.
   */
  class AdRCPCViewFactory constructor(
      private val channel: MethodChannel?
  ) : PlatformViewFactory(StandardMessageCodec.INSTANCE) {
    /**
     * Only the most recently created view is kept; earlier views still on screen no longer receive
     * load.
     */
    private var view: AdRCPCView? = null

    override fun create(context: Context, id: Int, args: Any?): PlatformView {
      @Suppress("UNCHECKED_CAST")
      val creationParams = args as HashMap<String, Any>?
      view = AdRCPCView(context, creationParams, channel).also { created ->
        created.onDispose = { if (view === created) view = null }
      }
      return view!!
    }

    fun load(appKey: String, placementId: String, adid: String, width: Int, height: Int) {
      view?.load(appKey, placementId, adid, width, height)
    }
  }

  /**
   * Wraps a WebView that shows the ad. A touch that ends as a tap arms mIsClicked, and the next
   * navigation then opens externally and reports clicked.
   */
  class AdRCPCView constructor(
      context: Context,
      params: HashMap<String, Any>?,
      private val channel: MethodChannel?
  ) : PlatformView {
    /**
     * Set by the touch listener on a tap, consumed by urlLoading, and reset when a page finishes
     * loading.
     */
    var mIsClicked = false // CLICKED
    var onDispose: (() -> Unit)? = null
    /**
     * Lazy so the client is built only once, after construction, and is reused by load.
     */
    private val mWebViewClient: WebViewClient by lazy {
      createWebViewClient(this, context)
    }
    private val mOnTouchListener: OnTouchListener by lazy {
      createOnTouchListener(this)
    }
    private val webView = WebView(context)

    companion object {
      private fun invokeChannelMethod(adView: AdRCPCView, methodName: String, data: Hashtable<String, Any>?) {
        adView.channel?.invokeMethod(methodName, data)
      }

      // Press and release positions are compared to decide whether the gesture was a tap.
      private fun createOnTouchListener(adView: AdRCPCView): OnTouchListener {
        return object : OnTouchListener {
          private var startX: Float = 0f
          private var startY: Float = 0f
          private var totalScrollY = 0f
          private fun isAClick(startX: Float, endX: Float, startY: Float, endY: Float): Boolean {
            val differenceX = Math.abs(startX - endX)
            val differenceY = Math.abs(startY - endY)
            // Both axes must move at most 200 px; a press at (10,10) released at (150,260) moves
            // 250 px in y, so it is not a tap.
            return !(differenceX > CLICK_ACTION_THRESHOLD || differenceY > CLICK_ACTION_THRESHOLD)
          }

          override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            event?.let {
              when (it.action) {
                MotionEvent.ACTION_DOWN -> {
                  startX = it.x
                  startY = it.y
                }
                MotionEvent.ACTION_UP -> {
                  val endX = it.x
                  val endY = it.y
                  // a release close to the press point counts as a click on the ad
                  if (isAClick(startX, endX, startY, endY)) {
                    adView.mIsClicked = true
                  }
                }
              }
            }

            // Returning false lets the WebView still handle the touch itself.
            return false
          }

          private val CLICK_ACTION_THRESHOLD = 200
          private val SCROLL_ACTION_THRESHOLD = 1000
        }
      }

      private fun createWebViewClient(adView: AdRCPCView, context: Context): WebViewClient {
        return object : WebViewClient() {
          override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // Clearing the flag here means a tap counts only for navigations that begin before the
            // next page finishes.
            adView.mIsClicked = false
          }

          /**
           * Both the request-based and the string-based overloads route to urlLoading, so older
           * and newer WebView versions behave the same.
           */
          override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            return try {
              val url = request.url.toString();
              urlLoading(view, url)
            } catch (e: Exception) {
              e.printStackTrace()
              false
            }
          }

          override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
            return try {
              urlLoading(view, url)
            } catch (e: Exception) {
              e.printStackTrace()
              false
            }
          }

          /**
           * Returning true stops the WebView from loading the URL itself; false lets it navigate
           * in place.
           */
          private fun urlLoading(view: WebView, url:String?): Boolean {
            var loading = false
            if (adView.mIsClicked && url != null) {
              // The flag is cleared before launch, so one tap opens at most one external page.
              adView.mIsClicked = false
              val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
              intent.addCategory(Intent.CATEGORY_BROWSABLE)
              // Clearing component and selector leaves the target to normal ACTION_VIEW resolution
              // over the BROWSABLE category.
              intent.component = null
              intent.selector = null
              // NEW_TASK is needed because context may not be an Activity.
              intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
              context.startActivity(intent)
              // Posted to the main looper through the view's invokeMethod, which notifies Dart of
              // the click.
              adView.invokeMethod("clicked", null)
              loading = true
            } else {
              loading = false
            }
            return loading
          }
        }
      }
    }

    init {
      webView.layoutParams = FrameLayout.LayoutParams(
          FrameLayout.LayoutParams.MATCH_PARENT,
          FrameLayout.LayoutParams.MATCH_PARENT
      )
      // JavaScript, DOM storage and auto-opened windows are enabled for the ad markup; file access
      // is turned off.
      webView.settings.javaScriptEnabled = true
      webView.settings.defaultTextEncodingName = "UTF-8"
      webView.settings.allowFileAccess = false
      webView.settings.javaScriptCanOpenWindowsAutomatically = true
      webView.settings.domStorageEnabled = true
      webView.settings.databaseEnabled = true

      webView.webViewClient = mWebViewClient
      webView.setOnTouchListener(mOnTouchListener)
    }

    /**
     * Channel calls are posted to the main looper, since WebView callbacks may arrive off it.
     */
    fun invokeMethod(methodName: String, data: Hashtable<String, Any>?) {
      val handler = Handler(Looper.getMainLooper())
      handler.post { invokeChannelMethod(this, methodName, data) }
    }

    override fun getView() = webView

    override fun dispose() {
      // The factory hook runs before destroy so the factory stops routing load to this view.
      onDispose?.invoke()
      webView.destroy()
    }

    fun load(appKey: String, placementId: String, adid: String, width: Int, height: Int) {
      // The client and touch listener are reattached on each load, reusing the same lazy
      // instances.
      webView.webViewClient = mWebViewClient
      webView.setOnTouchListener(mOnTouchListener)

      val value = "<iframe class=\"adpopcorn-ads\" src=\"https://ssp.igaw.io/sdk/html/mediation_v2.html?placement_id=$placementId&app_key=$appKey&adid=$adid\" " +
              "width=\"300px\" height=\"250px\" marginwidth=\"0\" marginheight=\"0\" frameborder=\"0\" scrolling=\"no\"></iframe>";

      // The markup wraps the placement, app key and adid in an iframe and is loaded as inline HTML
      // data.
      webView.loadData(value, "text/html", "UTF-8")
    }
  }
}
