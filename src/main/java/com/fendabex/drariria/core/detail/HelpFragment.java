/*
 * Extends the ongoing-history tab only to reuse openInquiry. It replaces onCreateView with its own
 * layout, so listContent is never set. onViewCreated, refreshList and updateItem are emptied so
 * none of the base's list code runs.
 */
package com.fendabex.drariria.core.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fendabex.drariria.core.model.adv.OfferwallItem;
import com.fendabex.drariria.core.offerwall.adv.act.AdvancedOfferwallActivity;
import com.fendabex.drariria.sdk.databinding.NpsFragmentHistoryHelpBinding;

/**
 * History tab with the help texts and buttons to the ongoing and completed tabs and to a new
 * inquiry.
 */
public class HelpFragment extends OngoingHistoryFragment {

    public static HelpFragment newInstance() {
        return new HelpFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NpsFragmentHistoryHelpBinding binding = NpsFragmentHistoryHelpBinding.inflate(inflater, container, false);
        // The two tab buttons ask the activity to switch views by the strings VIEW_ONGOING and
        // VIEW_COMPLETE. The host must be an AdvancedOfferwallActivity, or the cast throws.
        binding.btnGotoOngoing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AdvancedOfferwallActivity) getActivity()).onViewTypeSelected("VIEW_ONGOING");
            }
        });
        binding.btnGotoComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AdvancedOfferwallActivity) getActivity()).onViewTypeSelected("VIEW_COMPLETE");
            }
        });
        binding.btnGotoInquiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing null opens the inquiry form with no campaign picked; both history lists
                // are still passed along.
                openInquiry(null);
            }
        });
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    @Override
    public void refreshList() {
    }

    @Override
    public void updateItem(OfferwallItem item) {
    }
}
