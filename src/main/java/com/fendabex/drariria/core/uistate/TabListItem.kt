package com.fendabex.drariria.core.uistate

/**
 * Every field may be null; isLastPage is mutable and counts in equals.
 */
data class TabListItem(
    val orderType: SortOrder?,
    var isLastPage: Boolean?,
    val tabList: List<ListItem>?
)
