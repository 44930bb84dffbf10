/*
 * Adapts a TnkAdListLayoutCpsB into an (Int) -> Unit callback that forwards the position to
 * onClickReload.
 */
package com.tnkfactory.ad.basic

class CpsBReloadRef (
    private val receiver: TnkAdListLayoutCpsB
) : (Int) -> Unit {
    override fun invoke(position: Int) {
        receiver.onClickReload(position)
    }
}
