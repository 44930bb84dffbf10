package com.fendabex.drariria.reward

/** The reward of one rewarded ad: its unit name (type) and amount. */
interface RewardItem {
    val amount: Long
    val type: String
}
