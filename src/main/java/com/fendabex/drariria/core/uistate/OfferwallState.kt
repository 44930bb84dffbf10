package com.fendabex.drariria.core.uistate

import androidx.annotation.DrawableRes
import com.fendabex.drariria.core.model.offerwallv2.response.CampaignItem

/**
 * Row kinds for the offerwall list. States that are objects carry no data and are shared single
 * instances.
 */
internal sealed class OfferwallState {
    object SpacerState : OfferwallState()
    object LoadingState : OfferwallState()
    data class EmptyView(@DrawableRes val imgRes: Int, val error: Boolean, val subtitle: String) : OfferwallState()
    data class TabHeader(val tabList: List<String>) : OfferwallState()
    data class TopCarousel(val title: String, val itemList: List<CampaignItem>) : OfferwallState()
    data class Curation(val title: String, val itemList: List<CampaignItem>) : OfferwallState()
    data class Campaign(val item: CampaignItem) : OfferwallState()
}
