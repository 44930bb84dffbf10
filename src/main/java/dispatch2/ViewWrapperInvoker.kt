/*
 * Applies one of three actions to the held view, chosen by type. The invoke argument is cast to
 * xi_2 for codes 0 and 1, and to a Context otherwise, where the view is wrapped in a new full-size
 * FrameLayout.
 */
package dispatch2

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import callbacks.ArgumentCallback
import com.inmobi.media.Xn
import com.inmobi.media.xi_2

class ViewWrapperInvoker(
    val wrapped: View,
    val type: Int,
) : ArgumentCallback {

    override fun invoke(p1: Any?): Any? {
        return when (type) {
            0 -> Xn.b(wrapped, p1 as xi_2)
            1 -> Xn.a(wrapped, p1 as xi_2)
            else -> {
                val context = p1 as Context
                val container = FrameLayout(context)
                container.addView(wrapped, ViewGroup.LayoutParams(-1, -1))
                container
            }
        }
    }
}
