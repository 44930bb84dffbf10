/*
 * Requests the pay-for-click reward for a news ad dialog and reacts on the main thread. On success
 * it marks the user as joined, notifies onRequestPayForClick, sets pay_yn in arguments and shows
 * the registered state; on Error it shows a message.
 */
package com.tnkfactory.ad.basic

import com.tnkfactory.ad.rwd.Settings
import com.tnkfactory.ad.rwd.TnkCore
import com.tnkfactory.ad.rwd.data.ResultState
import com.tnkfactory.ad.rwd.data.constants.ErrorCodes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun AdDetailNewsDialog.PayForClickCoroutine() {
    val result = TnkCore.getServiceTask().reqeustPayForClick(appId, appId, cnts_type)
    // Checked after the request, so a detached dialog drops the result silently.
    val activity = activity ?: return

    when (result) {
        is ResultState.Success -> {
            try {
                Settings.setUserJoined(activity, appId, null)
                onRequestPayForClick?.invoke(true)
                arguments?.putBoolean("pay_yn", true)
                withContext(Dispatchers.Main) { NewsRegisteredCoroutine(activity) }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        is ResultState.Error -> {
            // Uses the exception's own message, falling back to the text for its error code.
            val s = result.e.message ?: ErrorCodes.getErrorMessage(result.e.code)
            withContext(Dispatchers.Main) {
                ShowErrorCoroutine(activity, s)
            }
        }
        else -> {}
    }
}
