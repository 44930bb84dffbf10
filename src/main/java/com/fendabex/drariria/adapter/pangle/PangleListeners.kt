package com.fendabex.drariria.adapter.pangle

import com.bytedance.sdk.openadsdk.api.init.PAGSdk
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener
import com.fendabex.drariria.core.model.NetworkResponseData
import com.fendabex.drariria.core.model.request.RVLoadRequest
import com.fendabex.drariria.mediation.MediationEventForwardInterface
import com.fendabex.drariria.mediation.reward.IMediationRewardedVideoAdListener

/**
 * Pangle SDK init result as the adapter's init result; the failure code and message are dropped.
 */
internal class PangleInitCallback(private val listener: MediationEventForwardInterface.onInitListener) :
    PAGSdk.PAGInitCallback {
  override fun success() {
    listener.onResultInit(true)
  }

  override fun fail(code: Int, msg: String?) {
    listener.onResultInit(false)
  }
}

/**
 * A shown rewarded ad's events for the request it was loaded for. A failed reward is not
 * reported.
 */
internal class PangleShowListener(
    private val listener: IMediationRewardedVideoAdListener,
    private val request: RVLoadRequest
) : PAGRewardedAdInteractionListener {

  private fun data() = NetworkResponseData(request.networkName, request.placementId)

  override fun onAdShowed() {
    listener.onAdOpened(data())
  }

  override fun onAdClicked() {
    listener.onClicked(data())
  }

  override fun onAdDismissed() {
    listener.onAdClosed(data())
  }

  override fun onUserEarnedReward(item: PAGRewardItem?) {
    listener.onRewarded(data(), PangleRewardItem(item))
  }

  override fun onUserEarnedRewardFail(errorCode: Int, errorMsg: String?) {
  }
}
