/*
 * Passes success and failure calls, with their error code and message, straight to the wrapped
 * RewardCallback.
 */
package com.fendabex.drariria.maltese

class NetworkCallbackAdapter(private val rewardCallback: NativeLib.RewardCallback) {
    fun onSuccess() {
        rewardCallback.onSuccess()
    }

    fun onFailure(errorCode: Int, errorMessage: String) {
        rewardCallback.onFailure(errorCode, errorMessage)
    }
}
