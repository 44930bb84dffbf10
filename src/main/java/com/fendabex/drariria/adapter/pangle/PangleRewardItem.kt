/*
 * Wraps a nullable PAGRewardItem as a RewardItem; a null item or field yields amount 0 and an
 * empty type.
 */
package com.fendabex.drariria.adapter.pangle

import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem
import com.fendabex.drariria.reward.RewardItem

internal class PangleRewardItem(private val item: PAGRewardItem?) : RewardItem {
  override val amount: Long
    get() = item?.rewardAmount?.toLong() ?: 0L

  override val type: String
    get() = item?.rewardName ?: ""

}
