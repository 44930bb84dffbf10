/*
 * Base fragment that makes each subclass supply a view model bounded by BooleanFlagViewModel;
 * onViewCreated only calls super.
 */
package com.fendabex.drariria.core.viewmodel

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment

abstract class ViewModelFragment<VM : BooleanFlagViewModel> : Fragment() {
    abstract val viewModel: VM

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

}
