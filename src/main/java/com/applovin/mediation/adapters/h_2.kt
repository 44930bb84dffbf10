/*
 * Adapts callbacks from many SDKs to static helpers, with one class implementing every listener
 * interface involved. Each instance carries an opcode and two untyped slots, target and argument.
 * A callback casts those slots to the types its helper expects and forwards them along with the
 * callback's own data. Only callbacks with several users switch on the opcode, and the rest ignore
 * it. An instance reaching a callback it was not built for fails with ClassCastException, because
 * the casts are checked at run time. The billing and Firebase callbacks do their own work instead
 * of delegating.
 */
package com.applovin.mediation.adapters

import aderror.AdError2
import adprocess.AdProcessor
import android.content.Context
import android.graphics.Bitmap
import androidx.compose.runtime.b0_2
import androidx.window.extensions.core.util.function.Consumer
import auth.UserResult
import billing.BillingCodec
import billing.BillingPlugin
import billing.ChoiceDetails
import billing.ChoiceProduct
import billing.ProductTypes
import billing.ReplyHandler
import callback.CallbackApi
import com.android.billingclient.api.UserChoiceBillingListener
import com.android.billingclient.api.UserChoiceDetails
import com.applovin.mediation.adapter.listeners.MaxSignalCollectionListener
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import com.explorestack.protobuf.MessageOrBuilder
import com.fyber.fairbid.a0_2
import com.fyber.fairbid.common.concurrency.SettableFuture
import com.fyber.fairbid.common.lifecycle.AdDisplay
import com.fyber.fairbid.common.lifecycle.DisplayResult
import com.fyber.fairbid.f3_2
import com.fyber.fairbid.i7
import com.fyber.fairbid.internal.Logger
import com.fyber.fairbid.li
import com.fyber.fairbid.mediation.NetworkResult
import com.fyber.fairbid.q6
import com.fyber.fairbid.yf_2
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseUser
import com.fendabex.drariria.adapter.max.MaxAdapter
import com.fendabex.drariria.core.b.`a_2$d`
import com.fendabex.drariria.core.model.InterstitialInfo
import com.fendabex.drariria.listener.DraririaInitializeListener
import com.fendabex.drariria.mediation.MediationEventForwardInterface
import com.fendabex.drariria.util.nrest.Callback
import com.fendabex.drariria.util.nrest.Executor
import com.pubmatic.sdk.common.cache.POBCacheManager
import com.pubmatic.sdk.common.ctaoverlay.POBCTAOverlayHandler
import com.pubmatic.sdk.common.utility.POBImageDownloadManager
import com.unity3d.ads.IUnityAdsTokenListener
import embedding.Converters
import embedding.SplitCallbackHolder
import embedding.SplitListenerRegistry
import embedding.SplitTracker
import io.bidmachine.AdRequest
import io.bidmachine.AdResponse
import io.bidmachine.AdResponseAdProcessCallback
import io.bidmachine.ApiRequest
import io.bidmachine.BidMachine
import io.bidmachine.BidMachineAd
import io.bidmachine.G0_2
import io.bidmachine.NetworkConfig
import messaging.MessagingPlugin
import messenger.Messenger
import provider.ValueProvider
import results.MethodResult
import v4.PigeonChannel
import version.Version
import java.net.URLConnection
import java.util.Collections
import java.util.concurrent.CountDownLatch

// Callbacks from several SDKs sharing one class; opcode picks which one runs.
class h_2(
    @JvmField val opcode: Int,
    @JvmField val target: Any?,
    @JvmField val argument: Any?,
) : IUnityAdsTokenListener, SettableFuture.Listener<Any?>, Logger.a_2,
    com.mbridge.msdk.config.component.load.downloader.database.c_2.a_2, AppLovinSdk.SdkInitializationListener,
    DraririaInitializeListener, com.fendabex.drariria.core.b.b_2, POBCacheManager.ProfileResultListener,
    POBImageDownloadManager.POBImageDownloadListener, OnCompleteListener<Any?>, Consumer<Any?>, ValueProvider,
    UserChoiceBillingListener {

    /**
     * Casts target to yf_2 and argument to String, and returns whatever yf_2.a builds from them.
     */
    override fun a_6(): String? = yf_2.a(target as yf_2?, argument as String?)

    /**
     * The list goes to the tracker's callback first. Only then is the holder's owner cast to
     * SplitListenerRegistry, so a wrong owner type fails after the callback has already run.
     */
    override fun accept(value: Any?) {
        val list = value as List<*>?
        val holder = target as SplitCallbackHolder?
        val tracker = argument as SplitTracker
        tracker.callback.onSplitInfoChanged(list)
        val iterator = (holder!!.owner as SplitListenerRegistry).listeners.iterator()
        // Only whether at least one listener exists is checked. With one, the throwable that
        // b0_2.g builds from the iterator is thrown. With none, the method returns normally.
        if (iterator.hasNext()) {
            throw b0_2.g(iterator)
        }
    }

    /**
     * Opcodes 20 to 27 each return one static helper's value unchanged. For example, opcode 19
     * with versions printing as 3.1 and 2.0 gives "Downgrade detected: 3.1 -> 2.0".
     */
    override fun get(): Any? = when (opcode) {
        19 -> {
            val from = target as Version?
            val to = argument as Version?
            "Downgrade detected: $from -> $to"
        }
        20 -> AdRequest.a(target as String?, argument as Double?)
        21 -> AdRequest.d(target as NetworkConfig?, argument as String?)
        22 -> AdResponseAdProcessCallback.l(target as AdProcessor?, argument as AdResponse?)
        23 -> AdResponseAdProcessCallback.i(target as AdResponseAdProcessCallback?, argument as AdResponse?)
        24 -> AdResponseAdProcessCallback.g(target as AdProcessor?, argument as AdError2?)
        25 -> ApiRequest.a(target as Throwable?, argument as URLConnection?)
        26 -> BidMachine.c(target as String?, argument as List<*>?)
        27 -> BidMachineAd.a(target as BidMachineAd?, argument as String?)
        else -> {
            // Any opcode outside 19 to 27 lands here. The argument is rendered by G0_2.b and
            // prefixed with the target as a bracketed tag, so tag "Req" and text "{}" give "[Req]
            // {}". A null tag prints as "null".
            val json = G0_2.b(argument as MessageOrBuilder?)
            val tag = target as String?
            String.format("[%s] %s", tag, json)
        }
    }

    /**
     * Opcodes 1, 2 and 3 select b0_2, f3_2 and i7, and any other opcode goes to q6. The result is
     * cast per helper, while the error, possibly null, passes through as is.
     */
    override fun onComplete(result: Any?, error: Throwable?) {
        when (opcode) {
            1 -> com.fyber.fairbid.b0_2.a(target as com.fyber.fairbid.b0_2?, argument as li?, result as Boolean?, error)
            2 -> f3_2.a(target as f3_2?, argument as a0_2?, result as Boolean?, error)
            3 -> i7.a(target as i7?, argument as SettableFuture<*>?, result as NetworkResult?, error)
            else -> q6.a(target as q6?, argument as AdDisplay?, result as DisplayResult?, error)
        }
    }

    /**
     * Opcode 9 forwards the flag with the captured initialize listener. Any other opcode passes it
     * with an Executor and a Callback to a_2$d.b.
     */
    override fun onInitialized(initialized: Boolean) {
        when (opcode) {
            9 -> com.fendabex.drariria.core.b_2.a(
                target as com.fendabex.drariria.core.b_2?,
                argument as DraririaInitializeListener?,
                initialized
            )
            else -> `a_2$d`.b(target as Executor?, argument as Callback?, initialized)
        }
    }

    override fun onProfileResult(success: Boolean) {
        POBCacheManager.b(target as POBCacheManager?, argument as Context?, success)
    }

    /**
     * The branches put MaxAdapter in different slots. Opcode 7 keeps it in target with instance
     * metadata in argument. The other branch keeps it in argument with the init listener in
     * target.
     */
    override fun onSdkInitialized(configuration: AppLovinSdkConfiguration?) {
        when (opcode) {
            7 -> MaxAdapter.e(target as MaxAdapter?, argument as InterstitialInfo.InstanceMeta?, configuration)
            else -> MaxAdapter.f(
                target as MediationEventForwardInterface.onInitListener?,
                argument as MaxAdapter?,
                configuration
            )
        }
    }

    override fun onUnityAdsTokenReady(token: String?) {
        UnityAdsMediationAdapter.a(target as UnityAdsMediationAdapter?, argument as MaxSignalCollectionListener?, token)
    }

    /**
     * Converts the Play Billing choice into ChoiceDetails and sends it over a Pigeon channel. The
     * bare cast makes a target that is not a BillingPlugin fail before any conversion.
     */
    override fun userSelectedAlternativeBilling(details: UserChoiceDetails) {
        target as BillingPlugin
        val externalTransactionToken = details.externalTransactionToken
        val originalExternalTransactionId = details.originalExternalTransactionId
        val products = details.products
        val list: MutableList<Any?>?
        if (products.isEmpty()) {
            list = Collections.EMPTY_LIST
        } else {
            val choiceProducts = ArrayList<Any?>()
            for (product in products) {
                val id = product.id
                val offerToken = product.offerToken
                val productType = ProductTypes.toProductType(product.type)
                val choiceProduct = ChoiceProduct()
                // A product without an id aborts the whole call with IllegalStateException, while
                // a null offer token is kept as is.
                if (id == null) {
                    throw IllegalStateException("Nonnull field \"id\" is null.")
                }
                choiceProduct.id = id
                choiceProduct.offerToken = offerToken
                choiceProduct.type = productType
                choiceProducts.add(choiceProduct)
            }
            list = choiceProducts
        }
        val choiceDetails = ChoiceDetails()
        choiceDetails.originalExternalTransactionId = originalExternalTransactionId
        // Products are converted before this check, so a missing product id is reported ahead of a
        // missing token.
        if (externalTransactionToken == null) {
            throw IllegalStateException("Nonnull field \"externalTransactionToken\" is null.")
        }
        choiceDetails.externalTransactionToken = externalTransactionToken
        if (list == null) {
            throw IllegalStateException("Nonnull field \"products\" is null.")
        }
        choiceDetails.products = list
        val reply = com.moloco.sdk.internal.scheduling.a_2(26)
        val callbackApi = argument as CallbackApi
        val codec = BillingCodec.INSTANCE
        val messenger = callbackApi.messenger as Messenger?
        val channel = PigeonChannel(
            messenger,
            "dev.flutter.pigeon.in_app_purchase_android.InAppPurchaseCallbackApi.userSelectedalternativeBilling",
            codec, null, 8
        )
        // The single ChoiceDetails is sent as the only element of a mutable argument list.
        val args = Collections.singletonList(choiceDetails)
        channel.send(
            ArrayList(args),
            ReplyHandler(
                2, reply,
                "dev.flutter.pigeon.in_app_purchase_android.InAppPurchaseCallbackApi.userSelectedalternativeBilling"
            )
        )
    }

    /**
     * Opcode 11 sends one string to w.b_2.c, and any other opcode sends a string array to y.a_2.i.
     */
    override fun a() {
        when (opcode) {
            11 -> com.fendabex.drariria.core.w.b_2.c(target as com.fendabex.drariria.core.w.b_2?, argument as String?)
            else -> com.fendabex.drariria.core.y.a_2.i(target as com.fendabex.drariria.core.y.a_2?, argument as Array<String>?)
        }
    }

    /**
     * The bitmap map, possibly null, goes to POBCTAOverlayHandler.d with the captured string and
     * handler.
     */
    override fun onComplete(map: Map<String, Bitmap>?) {
        val handler = argument as POBCTAOverlayHandler?
        POBCTAOverlayHandler.d(target as String?, handler, map)
    }

    /**
     * Hands the downloader entry, possibly null, with the captured CountDownLatch to g_2.a.
     */
    override fun a(entry: com.mbridge.msdk.config.component.load.downloader.database.b_2?) {
        com.mbridge.msdk.config.component.load.downloader.core.g_2.a(
            target as com.mbridge.msdk.config.component.load.downloader.core.g_2?,
            argument as CountDownLatch?,
            entry
        )
    }

    /**
     * For opcode 15, success reports the FirebaseUser captured in argument rather than the task's
     * result. Failure converts the exception, possibly null, through f_2.D.
     */
    override fun onComplete(task: Task<Any?>) {
        when (opcode) {
            15 -> {
                val successful = task.isSuccessful
                val result = target as UserResult
                if (successful) {
                    result.success(Converters.fromUser(argument as FirebaseUser?))
                } else {
                    result.error(com.bumptech.glide.f_2.D(task.exception))
                }
            }
            else -> {
                target as MessagingPlugin
                val successful = task.isSuccessful
                // Every other opcode completes a messaging call through the MethodResult held in
                // argument, and success passes task.result through unchanged.
                val result = argument as MethodResult
                if (successful) {
                    result.success(task.result)
                } else {
                    // Failure reports code "firebase_messaging" with the exception's message, or
                    // null if there is no exception. The details built by e_2.r from "code" and
                    // "unknown" also get a message entry, with a fixed fallback text.
                    val exception = task.exception
                    val message = exception?.message
                    val details = com.applovin.impl.mediation.ads.e_2.r("code", "unknown")
                    if (exception != null) {
                        details.put("message", exception.message)
                    } else {
                        details.put("message", "An unknown error has occurred.")
                    }
                    result.error("firebase_messaging", message, details)
                }
            }
        }
    }
}
