package com.fendabex.drariria.core.uistate

import androidx.annotation.DrawableRes

/**
 * Header nests its own ListItem entries, so a header may contain other headers.
 */
sealed class ListItem {
    data class Header(
        val iconRes: Int,
        val title: String,
        val content: List<ListItem>
    ): ListItem()

    /**
     * visibleDate is mutable, so setting it changes this item's equals and hashCode.
     */
    data class DoneItem(
        var visibleDate: Boolean? = null,
        val doneDate: String,
        val doneTime: Long,
        val attendDate: String,
        val attendTime: Long,
        val title: String,
        val rewardAmount: Long,
        val rewardUnit: String,
        val draririaTraceId: String,
        val network: String,
        val groupId: String,
        val campaignKey: String,
        val itemId: String
    ): ListItem()

    data class EmptyView(
        @DrawableRes
        val imgRes: Int,
        val error: Boolean,
        val subtitle: String
    ): ListItem()
}
