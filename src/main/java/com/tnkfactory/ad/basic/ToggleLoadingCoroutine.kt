/*
 * Shows or hides a single reusable loading dialog for AdListPopupAdlist.
 */
package com.tnkfactory.ad.basic

import com.fendabex.drariria.sdk.R

suspend fun AdListPopupAdlist.toggleLoading(isLoading: Boolean) {
    if (isLoading) {
        // Created once on first show and kept for later calls; requireActivity throws if the
        // fragment is detached.
        if (loading == null) {
            loading = TnkLoadingDialog(requireActivity(), R.style.TnkRwdLoadingDialog)
        }
        loading?.apply {
            try {
                // Skips show when the dialog is already visible, and any exception from show is
                // only printed.
                if (!isShowing) show()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    } else {
        loading?.dismiss()

    }
}
