/*
 * Shows one of three screens, chosen by BUNDLE_SCREEN, under a shared title bar with a back arrow
 * and a loading overlay. intentFor builds the launching intent. onCreate inflates the layout,
 * wires the back arrow to finish, hides the overlay and adds the chosen fragment on first creation
 * only. showLoading and setTitleText let callers toggle the overlay and change the title text.
 */
package com.fendabex.drariria.core.offerwall.adv.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fendabex.drariria.core.detail.InquiryFragment;
import com.fendabex.drariria.core.detail.OfferwallDetailFragment;
import com.fendabex.drariria.core.detail.SponsorshipDetailFragment;
import com.fendabex.drariria.core.model.adv.CampaignDone;
import com.fendabex.drariria.sdk.databinding.NpsActivityCommonBinding;
import com.fendabex.drariria.sdk.databinding.NpsLayoutTitleBinding;

import java.util.ArrayList;

/**
 * Host of the offerwall's detail and inquiry screens. BUNDLE_SCREEN picks the fragment; the
 * fragments read their item and unit id from this activity's intent.
 */
public class CommonActivity extends FragmentActivity {

    /**
     * Its value must be one of the three screen constants below; any other value closes the
     * activity at once.
     */
    public static final String BUNDLE_SCREEN = "BUNDLE_SCREEN";
    public static final String SCREEN_OFFERWALL_DETAIL = "OFFERWALL_DETAIL";
    public static final String SCREEN_SPONSORSHIP_DETAIL = "SPONSORSHIP_DETAIL";
    public static final String SCREEN_INQUIRY = "INQUIRY";

    private NpsActivityCommonBinding binding;
    private NpsLayoutTitleBinding titleBinding;

    /**
     * Only the screen and unit id are set here. The inquiry screen also reads DONE_ITEM,
     * ONGOING_LIST and COMPLETE_LIST, which the caller must add.
     */
    public static Intent intentFor(Context context, String screen, String unitId) {
        return new Intent(context, CommonActivity.class)
                .putExtra(BUNDLE_SCREEN, screen)
                .putExtra("BUNDLE_UNIT_ID", unitId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = NpsActivityCommonBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The title bar is an included layout, so it is bound on its own from the inflated root.
        titleBinding = NpsLayoutTitleBinding.bind(binding.getRoot().findViewById(
                com.fendabex.drariria.sdk.R.id.layout_activity_title));
        titleBinding.ivActivityBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The loading overlay starts hidden.
        showLoading(false);
        // On recreation the fragment manager restores the fragment, so adding it again would stack
        // a duplicate. createFragment is skipped, so the title bar is hidden again here.
        if (savedInstanceState != null) {
            if (SCREEN_SPONSORSHIP_DETAIL.equals(getIntent().getStringExtra(BUNDLE_SCREEN))) {
                titleBinding.layoutActivityTitle.setVisibility(View.GONE);
            }
            return;
        }
        Fragment fragment = createFragment(getIntent().getStringExtra(BUNDLE_SCREEN));
        // A missing or unknown screen value closes the activity.
        if (fragment == null) {
            finish();
            return;
        }
        getSupportFragmentManager().beginTransaction()
                .add(binding.layoutContent.getId(), fragment)
                .commit();
    }

    private Fragment createFragment(String screen) {
        if (SCREEN_OFFERWALL_DETAIL.equals(screen)) {
            return OfferwallDetailFragment.newInstance();
        }
        if (SCREEN_SPONSORSHIP_DETAIL.equals(screen)) {
            // the sponsorship detail draws its own title bar
            titleBinding.layoutActivityTitle.setVisibility(View.GONE);
            return SponsorshipDetailFragment.newInstance();
        }
        if (SCREEN_INQUIRY.equals(screen)) {
            // Missing extras reach the fragment as null; the casts are unchecked.
            return InquiryFragment.newInstance((CampaignDone) getIntent().getSerializableExtra("DONE_ITEM"),
                    (ArrayList<CampaignDone>) getIntent().getSerializableExtra("ONGOING_LIST"),
                    (ArrayList<CampaignDone>) getIntent().getSerializableExtra("COMPLETE_LIST"));
        }
        return null;
    }

    public void showLoading(boolean show) {
        binding.layoutLoading.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setTitleText(String title) {
        titleBinding.tvActivityTitle.setText(title);
    }
}
