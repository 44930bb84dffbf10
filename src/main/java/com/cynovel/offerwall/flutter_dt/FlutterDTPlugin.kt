package com.cynovel.offerwall.flutter_dt

import android.app.Activity
import android.os.Handler
import android.os.Looper

import com.fyber.fairbid.ads.OfferWall
import com.fyber.fairbid.ads.offerwall.OfferWallError
import com.fyber.fairbid.ads.offerwall.OfferWallListener
import com.fyber.fairbid.ads.offerwall.ShowOptions
import com.fyber.fairbid.ads.offerwall.VirtualCurrencyErrorResponse
import com.fyber.fairbid.ads.offerwall.VirtualCurrencyListener
import com.fyber.fairbid.ads.offerwall.VirtualCurrencySuccessfulResponse
import com.fyber.fairbid.internal.VirtualCurrencySettings

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

import java.util.Hashtable

/**
 * Bridges the "flutter_dt" method channel to the FairBid OfferWall SDK. Dart calls arrive in
 * onMethodCall, and SDK callbacks are sent back to Dart through invokeMethod.
 */
class FlutterDTPlugin : FlutterPlugin, MethodCallHandler, ActivityAware {

    private lateinit var channel: MethodChannel
    /**
     * Set and cleared by the ActivityAware callbacks. While it is null, SDK events are dropped and
     * initAndSetUserId skips starting the SDK.
     */
    private var activity: Activity? = null
    private var isShownDTOfferwall = false

    /**
     * Codes passed to Dart through result.error. Each empty-argument check in initAndSetUserId has
     * its own code, and any caught exception maps to "-99".
     */
    companion object {
        const val errorCodeEmptyAppId = "-1"
        const val errorCodeEmptySecurityToken = "-2"
        const val errorCodeEmptyUserId = "-3"
        const val errorCodeUnknown = "-99"

        private const val INTENT_REQUEST_CODE_FYBER = 5843
    }

    /**
     * Sends an event to Dart on the UI thread, because platform channel calls belong on the main
     * thread. If no activity is attached, runOnUiThread is never reached and the event is silently
     * dropped.
     */
    private fun invokeMethod(methodName: String, data: Hashtable<String, Any>?) {
        try {
            activity?.runOnUiThread {
                channel.invokeMethod(methodName, data)
            }
        } catch(e: Exception) {
            e.printStackTrace()
        }
    }

    /** While no activity is attached, the result is posted to the main looper. */
    private fun resultError(result: Result, errorCode: String, errorMessage: String?, errorDetails: Any?) {
        try {
            // Only one branch runs. runOnUiThread returns Unit when activity is set, so the elvis
            // post runs only when activity is null.
            activity?.runOnUiThread {
                result.error(errorCode, errorMessage, errorDetails)
            } ?: Handler(Looper.getMainLooper()).post { result.error(errorCode, errorMessage, errorDetails) }
        } catch(e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same delivery rule as resultError, but for success replies.
     */
    private fun resultSuccess(result: Result, value: Any?) {
        try {
            activity?.runOnUiThread {
                result.success(value)
            } ?: Handler(Looper.getMainLooper()).post { result.success(value) }
        } catch(e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Maps SDK offer wall events to Dart event names. onShow is reported as "onAdAvailable", and a
     * show failure sends the OfferWallError enum name under "errorCode".
     */
    var offerWallListener = object : OfferWallListener {
        override fun onShow(placementId: String?) {
            invokeMethod("onAdAvailable", null)
        }

        override fun onShowError(placementId: String?, offerWallError: OfferWallError) {
            val data = Hashtable<String, Any>()
            data["errorCode"] = offerWallError.name
            invokeMethod("onRequestError", data)
        }

        override fun onClose(placementId: String?) {
            invokeMethod("onAdClosed", null)
        }
    }

    /**
     * Virtual currency errors reach Dart on the same "onRequestError" event as show errors. They
     * add the server's message under "errorMessage".
     */
    var vcListener = object : VirtualCurrencyListener {
        override fun onVirtualCurrencySuccess(virtualCurrencySuccessfulResponse: VirtualCurrencySuccessfulResponse) {
        }

        override fun onVirtualCurrencyError(virtualCurrencyError: VirtualCurrencyErrorResponse) {
            val data = Hashtable<String, Any>()
            data["errorCode"] = virtualCurrencyError.error.name
            data["errorMessage"] = virtualCurrencyError.serverErrorMessage
            invokeMethod("onRequestError", data)
        }
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        activity = binding.activity
    }

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        // This name must match the MethodChannel name used on the Dart side.
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "flutter_dt")
        channel.setMethodCallHandler(this)
    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        if(call.method == "initAndSetUserId") {
            try {
                // A missing argument becomes "", so null and empty fail the same check below. The
                // checks run in the order appId, securityToken, userId. For example, if both appId
                // and userId are missing, only "-1" is returned.
                val appId = call.argument<String?>("appId") ?: ""
                val securityToken = call.argument<String?>("securityToken") ?: ""
                val userId = call.argument<String?>("userId") ?: ""

                if(appId.isEmpty()) {
                    this.resultError(result, errorCodeEmptyAppId, "AppId is null or empty.", null)
                    return
                }

                if(securityToken.isEmpty()) {
                    this.resultError(result, errorCodeEmptySecurityToken, "Security token is null or empty.", null)
                    return
                }

                if(userId.isEmpty()) {
                    this.resultError(result, errorCodeEmptyUserId, "User id is null or empty.", null)
                    return
                }

                // The SDK is set up on the UI thread. The user id is set before start is called.
                // Without an attached activity this block is skipped, yet success is still
                // returned below.
                activity?.runOnUiThread {
                    OfferWall.setUserId(userId )
                    val settings = VirtualCurrencySettings(securityToken, vcListener)
                    OfferWall.start(activity!!, appId, offerWallListener, false, settings)
                }

                this.resultSuccess(result, null)
            } catch(e: Exception) {
                e.printStackTrace()
                this.resultError(result, errorCodeUnknown, e.localizedMessage, null)
            }
        } else if(call.method == "showOfferWall") {
            try {
                // A missing placementId stays null and is passed to OfferWall.show as is.
                val placementId = call.argument<String?>("placementId")
                val showOptions = ShowOptions(true)
                OfferWall.show(showOptions, placementId)
                this.resultSuccess(result, null)
            } catch(e: Exception) {
                e.printStackTrace()
                this.resultError(result, errorCodeUnknown, e.localizedMessage, null)
            }
        } else {
            // Any other method name is reported to Dart as not implemented.
            result.notImplemented()
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Unregistering the handler stops further Dart calls from reaching onMethodCall.
        channel.setMethodCallHandler(null)
    }

    /**
     * The new activity replaces the one cleared in onDetachedFromActivityForConfigChanges. Events
     * that arrive between the two calls are dropped by invokeMethod.
     */
    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        activity = binding.activity
    }


    override fun onDetachedFromActivityForConfigChanges() {
        activity = null
    }

    /**
     * After this, replies go through the main-looper fallback, and SDK events are no longer
     * forwarded.
     */
    override fun onDetachedFromActivity() {
        activity = null
    }
}
