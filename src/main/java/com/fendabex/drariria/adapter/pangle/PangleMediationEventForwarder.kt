/*
 * Translates Pangle SDK callbacks into the mediation layer's init, load and show listener calls.
 * Pangle uses separate load and show listener types here, and the reward listener slot is Void.
 * Each getter creates its callback once and caches it in the base class field. On a successful
 * load the ad object is handed to an optional PangleLoadListener, set through setLoadListener,
 * before the adapter listener is told of success; load failures arrive as a Bundle with a result
 * code, description and network error code.
 */
package com.fendabex.drariria.adapter.pangle

import android.app.Activity
import android.os.Bundle

import com.bytedance.sdk.openadsdk.api.init.PAGSdk
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener
import com.fendabex.drariria.DraririaError
import com.fendabex.drariria.DraririaNetworkResult
import com.fendabex.drariria.mediation.AbsMediationEventForwarder

internal class PangleMediationEventForwarder(activity: Activity) :
    AbsMediationEventForwarder<PAGSdk.PAGInitCallback,
        PAGRewardedAdLoadListener, PAGRewardedAdInteractionListener, Void>(activity) {

  /**
   * Null until setLoadListener is called; while null, loaded ads are passed nowhere but success is
   * still reported.
   */
  private var loadListener: PangleAdapter.PangleLoadListener? = null

  override fun setUnitId(unitId: String?) {
    super.setUnitId(unitId)
  }

  override fun getNetworkInitListener(): PAGSdk.PAGInitCallback {
    if (networkInitListener == null) {
      networkInitListener = object : PAGSdk.PAGInitCallback {
        override fun fail(code: Int, msg: String?) {
          // Pangle's failure code and message are dropped; only the boolean outcome reaches the
          // init listener.
          initAdapterListener?.run { onResultInit(false) }
        }

        override fun success() {
          initAdapterListener?.run { onResultInit(true) }
        }
      }
    }
    return networkInitListener
  }

  override fun getNetworkLoadListener(): PAGRewardedAdLoadListener {
    if (networkLoadListener == null) {
      networkLoadListener = object : PAGRewardedAdLoadListener {
        override fun onAdLoaded(ad: PAGRewardedAd?) {
          loadAdapterListener?.also {
            // A null ad counts as a failed load with network_desc PAG_REWARD_EMPTY and no error
            // code.
            if (ad != null) {
              // Runs before onSuccessLoad, so whatever loadListener does with the ad is done
              // before success is reported.
              loadListener?.onLoadSuccess(ad)
              it.onSuccessLoad()
            } else {
              // error
              val desc = "PAG_REWARD_EMPTY"
              it.onFailedLoad(DraririaError.MEDIATION_ERROR, Bundle().apply { putString("network_desc", desc) })
            }
          }
        }

        override fun onError(code: Int, msg: String?) {
          loadAdapterListener?.also {
            val bundle = Bundle()
            // Error code 20001 is reported as RESULT_NO_FILL; every other code becomes
            // RESULT_COMMON_FAIL, alongside the message and raw code.
            if (code == 20001) {
              bundle.putInt("result",
                  DraririaNetworkResult.RESULT_NO_FILL)
            } else {
              bundle.putInt("result",
                  DraririaNetworkResult.RESULT_COMMON_FAIL)
            }
            bundle.putString("network_desc", msg)
            bundle.putInt("network_error_code", code)
            it.onFailedLoad(DraririaError.MEDIATION_ERROR, bundle)
          }
        }
      }
    }
    return networkLoadListener
  }

  override fun getNetworkShowListener(): PAGRewardedAdInteractionListener {
    if (networkShowListener == null) {
      networkShowListener = object : PAGRewardedAdInteractionListener {
        override fun onAdClicked() {
          showAdapterListener?.onAdClick()
        }

        override fun onAdShowed() {
          showAdapterListener?.onAdOpened()
        }

        override fun onUserEarnedRewardFail(errorCode: Int, errorMsg: String?) {
        }

        override fun onUserEarnedReward(item: PAGRewardItem?) {
          showAdapterListener?.onRewarded(PangleRewardItem(item))
        }

        override fun onAdDismissed() {
          showAdapterListener?.onAdClosed()
        }

      }
    }
    return networkShowListener
  }

  fun setLoadListener(loadListener: PangleAdapter.PangleLoadListener) {
    this.loadListener = loadListener
  }
}
