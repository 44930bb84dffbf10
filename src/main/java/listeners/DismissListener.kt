/*
 * Lets one DialogInterface.OnDismissListener class serve several dialogs, choosing a handler by
 * integer code and casting target to the class that code needs. Codes 0 to 2 have their own
 * branches, and every other value falls to the last one.
 */
package listeners

import android.app.Activity
import android.content.DialogInterface

import com.linecorp.linesdk.openchat.ui.CreateOpenChatActivity
import com.tnkfactory.ad.basic.AdListDetailViewDialog
import com.tnkfactory.ad.off.AdEventHandler
import com.tnkfactory.ad.off.data.AdListVo
import com.vungle.ads.internal.presenter.NativeAdPresenter

// Routes a dismiss to the handler selected by [type], with [target] as its receiver.
class DismissListener(@JvmField val target: Any?, @JvmField val type: Int) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialogInterface: DialogInterface?) {
        when (type) {
            0 -> {
                AdListDetailViewDialog.a(target as AdListDetailViewDialog, dialogInterface)
            }
            1 -> {
                // The static call is on AdEventHandler, but the receiver must be an AdListVo.
                AdEventHandler.a(target as AdListVo, dialogInterface)
            }
            2 -> {
                // Dismissing the dialog also finishes the activity.
                val activity: Activity = target as CreateOpenChatActivity
                activity.finish()
            }
            else -> {
                NativeAdPresenter.b(target as NativeAdPresenter, dialogInterface)
            }
        }
    }
}
