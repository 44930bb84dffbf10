/*
 * Connects a platform method channel to the offer wall SDK. onAttachedToEngine registers the
 * plugin as the handler, and onMethodCall then serves initAndSetUserId and showOfferWall and
 * replies to the caller. Replies, error replies, initialisation and listener events are all posted
 * to the current Activity's UI thread. They therefore depend on the activity-attach callbacks
 * having set activity; while it is null, they are dropped without notice. The two listener
 * adapters hold this plugin and report SDK callbacks back through sendEvent.
 */
package app.offerwall

import android.app.Activity
import androidx.appcompat.widget.r1_2
import app.dispatch.MultiArgDispatcher
import attach.ActivityAwarePlugin
import attach.ActivityBinding
import channels.ChannelCall
import channels.ChannelCallHandler
import channels.ChannelResult
import channels.PlatformChannel
import com.fyber.fairbid.ads.OfferWall
import com.fyber.fairbid.ads.offerwall.ShowOptions
import dispatch.OfferWallInitTask
import engine.EngineBinding
import engine.EnginePlugin
import replies.ChannelReply
import results.ResultTask
import java.util.Hashtable

class OfferWallPlugin: EnginePlugin, ChannelCallHandler, ActivityAwarePlugin {
    lateinit var channel : PlatformChannel
    var activity: Activity? = null
    val offerWallListener = OfferWallListenerAdapter(this)
    val virtualCurrencyListener = VirtualCurrencyListenerAdapter(this)

    companion object {
        // Listener callbacks arrive here. The event is wrapped in a MultiArgDispatcher and posted
        // to the UI thread, and any exception from posting is printed instead of thrown back into
        // the SDK.
        fun sendEvent(plugin: OfferWallPlugin, eventName: String?, associatedValues: Hashtable<String?, String?>?) {
            try {
                plugin.activity?.runOnUiThread(MultiArgDispatcher(plugin, eventName, associatedValues, 15))
            }
            catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    override fun onAttachedToEngine(flutterPluginBinding: EngineBinding) {
        // Must run before any call arrives, because channel is lateinit and onDetachedFromEngine
        // reads it.
        channel = PlatformChannel(flutterPluginBinding.messenger, "flutter_dt")
        channel.setHandler(this)
    }

    override fun onMethodCall(call: ChannelCall, result: ChannelResult) {
        when (call.method) {
            "initAndSetUserId" -> {
                try {
                    // Missing arguments become empty strings, so one emptiness check covers both
                    // absent and empty values. The checks run in order, so with every argument
                    // missing the caller gets -1. A non-string argument throws a cast exception,
                    // which the outer catch reports as -99.
                    val appId = call.argument("appId") as String? ?: ""
                    val securityToken = call.argument("securityToken") as String? ?: ""
                    val userId = call.argument("userId") as String? ?: ""

                    if (appId.isEmpty()) {
                        replyError(result as ChannelReply, "-1", "AppId is null or empty.")
                        return
                    }

                    if (securityToken.isEmpty()) {
                        replyError(result as ChannelReply, "-2", "Security token is null or empty.")
                        return
                    }

                    if (userId.isEmpty()) {
                        replyError(result as ChannelReply, "-3", "User id is null or empty.")
                        return
                    }

                    // Initialisation is only posted to the UI thread, and success is replied
                    // without waiting for it to run.
                    initAndSetUserId(appId, securityToken, userId)

                    val resultHandler = result as ChannelReply
                    try {
                        activity?.runOnUiThread(ReplyTask(resultHandler, 0))
                    }
                    catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }
                catch (ex: Exception) {
                    ex.printStackTrace()
                    replyError(result as ChannelReply, "-99", ex.localizedMessage)
                }
            }
            "showOfferWall" -> {
                try {
                    // placementId may be null and is passed to the SDK as it is.
                    val placementId = call.argument("placementId") as String?
                    showOfferWall(placementId)
                    val resultHandler = result as ChannelReply
                    try {
                        activity?.runOnUiThread(ReplyTask(resultHandler, 0))
                    }
                    catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }
                catch (ex: Exception) {
                    ex.printStackTrace()
                    replyError(result as ChannelReply, "-99", ex.localizedMessage)
                }
            }
            else -> {
                (result as ChannelReply).notImplemented()
            }
        }
    }

    override fun onDetachedFromEngine(binding: EngineBinding) {
        // Removes this plugin as handler so the channel stops delivering calls to it.
        channel.setHandler(null)
    }

    /**
     * Error replies go through ResultTask on the UI thread; with no activity attached, no reply is
     * sent.
     */
    fun replyError(resultHandler: ChannelReply, errorCode: String, errorMessage: String?) {
        try {
            activity?.runOnUiThread(ResultTask(resultHandler, errorCode, errorMessage, 1))
        }
        catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun initAndSetUserId(appId: String, securityToken: String, userId: String) {
        activity?.runOnUiThread(OfferWallInitTask(userId, securityToken, this, appId))
    }

    private fun showOfferWall(placementId: String?) {
        // Runs directly on the thread that delivered the call, unlike initialisation, which is
        // posted to the UI thread.
        OfferWall.show(ShowOptions(true), placementId)
    }

    override fun onAttachedToActivity(binding: ActivityBinding) {
        // The binding must be an r1_2 whose field a is an Activity; any other binding throws a
        // cast exception.
        val b = (binding as r1_2)
        activity = b.a as Activity
    }

    override fun onDetachedFromActivityForConfigChanges() {
        // Until reattachment, replies, initialisation and events are silently dropped.
        activity = null
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityBinding) {
        val b = (binding as r1_2)
        activity = b.a as Activity
    }

    override fun onDetachedFromActivity() {
        activity = null
    }
}
