/*
 * Reuses the ongoing-history tab's list, rows and inquiry buttons. It changes only the data
 * source, which is the done list, and the layout it inflates.
 */
package com.fendabex.drariria.core.detail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fendabex.drariria.core.model.adv.CampaignDone;
import com.fendabex.drariria.core.offerwall.adv.act.AdvancedOfferwallActivity;
import com.fendabex.drariria.sdk.databinding.NpsFragmentHistoryCompletedBinding;

import java.util.List;

/**
 * History tab of the completed campaigns (the activity's done list), newest first.
 */
public class CompletedHistoryFragment extends OngoingHistoryFragment {

    public static CompletedHistoryFragment newInstance() {
        return new CompletedHistoryFragment();
    }

    @Override
    protected List<CampaignDone> getHistory(AdvancedOfferwallActivity activity) {
        return activity.getDoneList();
    }

    @Override
    protected View inflateLayout(LayoutInflater inflater, ViewGroup container) {
        NpsFragmentHistoryCompletedBinding binding = NpsFragmentHistoryCompletedBinding.inflate(inflater, container, false);
        // setViews must run here, before the base onCreateView sets the adapter on listContent, or
        // that call would hit a null list.
        setViews(binding.listContent, binding.layoutNotExist);
        return binding.getRoot();
    }
}
