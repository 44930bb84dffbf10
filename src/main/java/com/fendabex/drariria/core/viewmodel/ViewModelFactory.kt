/*
 * Supplies view models through the CreationExtras create path, building an InquiryViewModel around
 * a UriImageLoader made from the held context.
 */
package com.fendabex.drariria.core.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import com.fendabex.drariria.core.inquiry.InquiryViewModel
import com.fendabex.drariria.core.resolver.UriImageLoader

class ViewModelFactory(private val context: Context?) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return super.create(modelClass)
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        return when {
            // Matches InquiryViewModel or any supertype of it; a null context raises the same
            // unknown-class error as an unmatched class.
            modelClass.isAssignableFrom(InquiryViewModel::class.java) -> {
                val ctxt = context ?: throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
                val uriResolver = UriImageLoader(ctxt)

                InquiryViewModel(uriResolver = uriResolver)
            }

            else -> throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
        } as T
    }
}
