/*
 * Adapts Chartboost SDK callbacks to the mediation layer's listeners held by
 * AbsMediationEventForwarder. Start goes through a StartCallback, while one RewardedCallback
 * serves both loading and showing, which is why the load and show listener type parameters are
 * Void. Each getter builds its callback on first call and stores it in the base class field, so
 * later calls return the same instance. Callbacks read initAdapterListener, loadAdapterListener
 * and showAdapterListener when an event arrives and do nothing for any that is null.
 */
package com.fendabex.drariria.adapter.chartboost

import android.app.Activity
import android.os.Bundle

import com.chartboost.sdk.callbacks.RewardedCallback
import com.chartboost.sdk.callbacks.StartCallback
import com.chartboost.sdk.events.CacheError
import com.chartboost.sdk.events.CacheEvent
import com.chartboost.sdk.events.ClickError
import com.chartboost.sdk.events.ClickEvent
import com.chartboost.sdk.events.DismissEvent
import com.chartboost.sdk.events.ImpressionEvent
import com.chartboost.sdk.events.RewardEvent
import com.chartboost.sdk.events.ShowError
import com.chartboost.sdk.events.ShowEvent
import com.fendabex.drariria.DraririaError
import com.fendabex.drariria.mediation.AbsMediationEventForwarder

internal class ChartboostMediationEventForwarder(activity: Activity?) :
    AbsMediationEventForwarder<StartCallback, Void, Void, RewardedCallback>(
        activity) {

  override fun getNetworkInitListener(): StartCallback {
    if (networkInitListener == null) {
      // A null error means start succeeded and reports onResultInit(true); any non-null error
      // reports false.
      networkInitListener = StartCallback { error ->
        initAdapterListener?.also { listener ->
          error?.run {
            listener.onResultInit(false)
          } ?: listener.onResultInit(true)
        }
      }
    }
    return networkInitListener
  }

  override fun getNetworkRewardListener(): RewardedCallback {
    if (networkRewardListener == null) {
      networkRewardListener = object : RewardedCallback {

        override fun onAdRequestedToShow(event: ShowEvent) {
        }

        override fun onAdShown(event: ShowEvent, error: ShowError?) {
          if (error == null) {
            showAdapterListener?.onAdOpened()

          } else {
            // Show failures put the Chartboost error code's name under network_desc and its
            // numeric errorCode under network_error_code, the same keys the load failure below
            // uses.
            showAdapterListener?.onAdShowFailed(
                DraririaError.MEDIATION_ERROR,
                Bundle().also {
                  it.putString("network_desc", error.code.name)
                  it.putInt("network_error_code", error.code.errorCode)
                }
            )
          }
        }

        override fun onAdClicked(event: ClickEvent, error: ClickError?) {
          // Clicks that arrive with an error are dropped without notifying the show listener.
          if (error == null) {
            showAdapterListener?.onAdClick()
          }
        }

        override fun onAdDismiss(event: DismissEvent) {
          showAdapterListener?.onAdClosed()
        }

        override fun onAdLoaded(event: CacheEvent, error: CacheError?) {
          if (error == null) {
            loadAdapterListener?.onSuccessLoad()
          } else {
            //failed
            loadAdapterListener?.onFailedLoad(
                DraririaError.MEDIATION_ERROR,
                Bundle().also {
                  it.putString("network_desc", error.code.name)
                  it.putInt("network_error_code", error.code.errorCode)
                })
          }

        }

        override fun onImpressionRecorded(event: ImpressionEvent) {
        }

        override fun onRewardEarned(event: RewardEvent) {
          // The reward event is wrapped so callers read its amount and type through RewardItem.
          showAdapterListener?.onRewarded(ChartboostRewardItem(event))
        }

      }
    }
    return networkRewardListener
  }
}
