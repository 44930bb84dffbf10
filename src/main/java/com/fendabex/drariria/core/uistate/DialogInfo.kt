package com.fendabex.drariria.core.uistate

import androidx.annotation.DrawableRes

/**
 * 다이얼로그 데이터클래스
 */
data class DialogInfo(
    val title: String,
    val subtitle: String,
    @DrawableRes val iconRes: Int = -1,
    val positiveButtonText: String = "",
    val negativeButtonText: String = ""
)
