/*
 * Presents a MaxReward as a RewardItem, with its amount as Long and a null label turned into an
 * empty type.
 */
package com.fendabex.drariria.adapter.max

import com.applovin.mediation.MaxReward
import com.fendabex.drariria.reward.RewardItem

internal class MaxRewardItem(private val reward: MaxReward) : RewardItem {
  override val amount: Long
    get() = reward.amount.toLong()

  override val type: String
    get() = reward.label ?: ""

}
