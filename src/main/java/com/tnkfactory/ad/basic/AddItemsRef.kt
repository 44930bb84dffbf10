/*
 * Adapts a receiver into a callback that appends a list of AdListVo items through
 * TnkEmbedNewList.addItems.
 */
package com.tnkfactory.ad.basic

import com.tnkfactory.ad.off.data.AdListVo

class AddItemsRef (
    private val receiver: Any
) : (ArrayList<AdListVo>) -> Unit {
    /**
     * The receiver is held as Any and cast on each call, so anything other than a TnkEmbedNewList
     * throws ClassCastException here.
     */
    override fun invoke(list: ArrayList<AdListVo>) {
        (receiver as TnkEmbedNewList).addItems(list)
    }
}
