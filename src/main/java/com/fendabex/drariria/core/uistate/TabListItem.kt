/*
 * Holds one tab's campaign list with its sort order and last-page flag; isLastPage is var so
 * paging can update it.
 */
package com.fendabex.drariria.core.uistate

import com.fendabex.drariria.core.model.offerwallv2.response.CampaignItem

data class TabListItem(
    val orderType: SortOrder?,
    var isLastPage: Boolean?,
    val tabList: MutableList<CampaignItem>?
)
