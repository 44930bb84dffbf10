/*
 * Adapts a TnkAdListLayoutCpsPopular into an (Int) -> Unit callback that forwards the position to
 * onClickReload.
 */
package com.tnkfactory.ad.basic

class CpsPopularReloadRef (
    private val receiver: TnkAdListLayoutCpsPopular
) : (Int) -> Unit {
    override fun invoke(position: Int) {
        receiver.onClickReload(position)
    }
}
