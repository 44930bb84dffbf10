/*
 * Closed set of four screen events, matchable exhaustively in a when.
 */
package com.fendabex.drariria.core.uistate

internal sealed class ScreenEvent {
    object Refresh : ScreenEvent()
    object Retry : ScreenEvent()
    object Dismiss : ScreenEvent()
    object Load : ScreenEvent()
}
