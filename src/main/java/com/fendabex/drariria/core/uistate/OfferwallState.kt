/*
 * Lists every kind of row the offerwall screen can render: spacer, loading, empty view, tab
 * header, top carousel, curation section and single campaign. Because the class is sealed, a when
 * over it can be exhaustive.
 */
package com.fendabex.drariria.core.uistate

import androidx.annotation.DrawableRes
import com.fendabex.drariria.core.model.offerwallv2.response.CampaignItem
import com.fendabex.drariria.core.model.offerwallv2.response.TabInfo

internal sealed class OfferwallState {
    object SpacerState : OfferwallState()
    object LoadingState : OfferwallState()
    data class EmptyViewState(@DrawableRes val imgRes: Int, val isError: Boolean, val subtitle: String) : OfferwallState()
    data class TabHeaderState(val tabList: List<TabInfo>) : OfferwallState()
    data class TopCarouselState(val title: String, val itemList: List<CampaignItem>) : OfferwallState()
    data class CurationState(val title: String, val itemList: List<CampaignItem>) : OfferwallState()
    data class CampaignState(val item: CampaignItem) : OfferwallState()
}
