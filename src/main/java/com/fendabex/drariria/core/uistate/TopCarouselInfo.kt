package com.fendabex.drariria.core.uistate

/**
 * adDisplayType stays a raw string; CarouselType.fromType maps it, defaulting to BASIC.
 */
data class TopCarouselInfo(
    val title: String,
    val items: List<OfferItem>,
    val adDisplayType: String,
    val isUseAutoRolling: Boolean,
    val rollingIntervalSec: Int
)
