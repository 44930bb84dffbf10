/*
 * Adds multi-campaign join items to a TnkAdMyMenu and refreshes it. The items are filtered against
 * the view's context, wrapped as list rows and appended to mMultiJoinItems, and then
 * updateMultiJoinItems redraws the list.
 */
package com.tnkfactory.ad.basic

import android.view.View
import com.tnkfactory.ad.TnkContext
import com.tnkfactory.ad.rwd.data.MultiCampaignJoinListItem
import com.tnkfactory.ad.rwd.data.isCorrectItem

suspend fun TnkAdMyMenu.AddMultiJoinItemsCoroutine(items: ArrayList<MultiCampaignJoinListItem>, view: View) {

    // tnkNavi must be set before this runs, or the !! throws.
    tnkNavi!!.showLoading(false)
    // Items failing isCorrectItem are dropped, and the rest are appended to the existing rows, not
    // replacing them.
    mMultiJoinItems.addAll(items.filter { it.isCorrectItem(view.context) }
        .map {
            // Every row gets its own TnkContext, built from appCompatActivity, which must be
            // non-null.
            TnkAdMultiJoinListItem2(it, TnkContext( appCompatActivity!!), onEventItemClick)
        })
    updateMultiJoinItems()
}
