/*
 * Groups a carousel's layout type with its auto-rolling switch and interval in seconds.
 */
package com.fendabex.drariria.core.uistate

data class TopCarouselConfig(
    val type: CarouselType,
    val isUseAutoRolling: Boolean,
    val rollingIntervalSec: Int
)
