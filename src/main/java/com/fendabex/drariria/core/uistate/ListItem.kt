/*
 * Defines the row kinds a list can show: a header with icon and text lines, a completed-reward
 * record, and an empty or error placeholder. Being sealed, a when over these rows can cover every
 * case.
 */
package com.fendabex.drariria.core.uistate

import androidx.annotation.DrawableRes

sealed class ListItem {
    data class Header(
        val iconRes: Int,
        val title: String,
        val content: List<String>
    ): ListItem()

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
        val isError: Boolean,
        val subtitle: String
    ): ListItem()
}
