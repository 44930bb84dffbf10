/*
 * Adapts a TnkAdListLayoutCpsF into an (Int) -> Unit callback that forwards the position to
 * onClickReload.
 */
package com.tnkfactory.ad.basic

class CpsFReloadRef (
    private val receiver: TnkAdListLayoutCpsF
) : (Int) -> Unit {
    override fun invoke(position: Int) {
        receiver.onClickReload(position)
    }
}
