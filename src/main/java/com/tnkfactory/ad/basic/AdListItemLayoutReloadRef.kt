/*
 * Adapts a TnkAdListItemLayout into an (Int) -> Unit callback that forwards the position to its
 * onClickReload.
 */
package com.tnkfactory.ad.basic

class AdListItemLayoutReloadRef (
    private val receiver: TnkAdListItemLayout
) : (Int) -> Unit {
    override fun invoke(position: Int) {
        receiver.onClickReload(position)
    }
}
