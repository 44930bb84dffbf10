/*
 * Shows a full-screen dialog without a title, whose content comes from the layout passed to the
 * DialogFragment constructor, and can hold a TnkOfferwall.
 */
package com.tnkfactory.ad.basic

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import com.fendabex.drariria.sdk.R
import com.tnkfactory.ad.TnkOfferwall

// The default gives the no-argument constructor that a recreated dialog is built with.
class TnkEmbedAdListFeedDialog(val tnkOfferwall: TnkOfferwall? = null)
    : DialogFragment(R.layout.com_tnk_offerwall_extra_list_popup) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is created, which is why it is called in onCreate.
        setStyle(STYLE_NO_TITLE, R.style.tnk_full_screen_dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }
}
