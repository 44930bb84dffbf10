package com.fendabex.drariria.adapter.chartboost

import com.chartboost.sdk.events.RewardEvent
import com.fendabex.drariria.reward.RewardItem

/**
 * A Chartboost reward: the event's amount; Chartboost names no reward type.
 */
internal class ChartboostRewardItem(private val event: RewardEvent) : RewardItem {
  override val amount: Long
    get() = event.reward.toLong()

  override val type: String
    get() = ""
}
