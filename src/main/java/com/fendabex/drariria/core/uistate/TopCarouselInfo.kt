/*
 * Carries the top carousel's title and campaign items with its display type and rolling settings;
 * adDisplayType stays a plain string, which CarouselType.fromType accepts.
 */
package com.fendabex.drariria.core.uistate

import com.fendabex.drariria.core.model.offerwallv2.response.CampaignItem

data class TopCarouselInfo(
    val title: String,
    val items: List<CampaignItem>,
    val adDisplayType: String,
    val isUseAutoRolling: Boolean,
    val rollingIntervalSec: Int
)
