/*
 * Each subclass's loadItems fills the two item lists from the host activity. refreshList copies
 * them into shown, top-placed items first, for the adapter, and updates the empty view and the
 * total reward. onViewCreated refreshes and then follows a sponsorship link from the arguments. A
 * row tap or that link goes through openDetail, and scroll state changes drive the host's
 * rewarded-video button animation.
 */
package com.fendabex.drariria.core.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.fendabex.drariria.core.model.adv.OfferwallItem;
import com.fendabex.drariria.core.model.adv.SponsorshipItem;
import com.fendabex.drariria.core.offerwall.adv.act.AdvancedOfferwallActivity;
import com.fendabex.drariria.core.offerwall.adv.act.CommonActivity;
import com.fendabex.drariria.core.ui.ImageHelper;
import com.fendabex.drariria.sdk.databinding.NpsFragmentBaseFragmentBinding;
import com.fendabex.drariria.sdk.databinding.NpsListItemOfferwallBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * An offerwall tab: the activity's campaigns of one kind (loadItems fills topPlaceItems and
 * normalItems), each opening its detail screen. A sponsorship id in the arguments opens that
 * sponsorship's detail once the list is shown.
 */
public abstract class OfferwallListFragment extends BaseOfferwallFragment {

    /**
     * Rows placed above normalItems. The Cpi and Event tabs clear this list and add nothing to it.
     */
    protected final ArrayList<OfferwallItem> topPlaceItems = new ArrayList<OfferwallItem>();
    protected final ArrayList<OfferwallItem> normalItems = new ArrayList<OfferwallItem>();
    /**
     * What the adapter displays, rebuilt by refreshList; the adapter never reads the other two
     * lists directly.
     */
    private final List<OfferwallItem> shown = new ArrayList<OfferwallItem>();
    private NpsFragmentBaseFragmentBinding binding;
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return shown.size();
        }

        @Override
        public Object getItem(int position) {
            return shown.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row keeps its binding in the root's tag and is rebound rather than
            // inflated again. The tag is set on new rows too, so they can be reused later.
            NpsListItemOfferwallBinding row = convertView != null
                    ? (NpsListItemOfferwallBinding) convertView.getTag()
                    : NpsListItemOfferwallBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            row.getRoot().setTag(row);
            bindRow(row, shown.get(position));
            return row.getRoot();
        }
    };

    /** Tab name reported with the detail screen's analytics. */
    public abstract String getTabName();

    /** Fills topPlaceItems and normalItems from the activity's lists. */
    public abstract void loadItems();

    protected AdvancedOfferwallActivity host() {
        return (AdvancedOfferwallActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = NpsFragmentBaseFragmentBinding.inflate(inflater, container, false);
        binding.listContent.setAdapter(adapter);
        binding.listContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is the index in shown, so top-placed rows count first. For example,
                // tapping the third row gives index 2, rank 3, and no direct detail (-1).
                openDetail(shown.get(position), position, -1);
            }
        });
        binding.listContent.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // When a touch scroll starts, the host is notified and the button animates with 1.
                // Returning to idle animates with 0, and a fling changes nothing.
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    host().onScrollStarted();
                    host().animateRvButton(1);
                } else if (scrollState == SCROLL_STATE_IDLE) {
                    host().animateRvButton(0);
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
            }
        });
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list is filled first; a pending sponsorship link then opens its detail screen on top
        // of it.
        refreshList();
        openDirectDetail();
    }

    @Override
    public void refreshList() {
        // Called before onCreateView or once the fragment has no activity, this does nothing; the
        // refresh in the next onViewCreated fills the list.
        if (binding == null || host() == null) {
            return;
        }
        loadItems();
        shown.clear();
        // For example, two top items and five normal ones give seven rows, with positions 0 and 1
        // being the top items. The empty view appears only when both lists are empty.
        shown.addAll(topPlaceItems);
        shown.addAll(normalItems);
        adapter.notifyDataSetChanged();
        binding.layoutNotExist.setVisibility(shown.isEmpty() ? View.VISIBLE : View.GONE);
        binding.tvTotalReward.setText(String.valueOf(host().getTotalRewardAmount()));
    }

    @Override
    public void updateItem(OfferwallItem item) {
        refreshList();
    }

    private void openDirectDetail() {
        Bundle args = getArguments();
        // The value -1 means no link, both when there are no arguments and when the key is absent.
        int sponsorshipId = args != null ? args.getInt("BUNDLE_SPONSORSHIP_ID", -1) : -1;
        if (sponsorshipId == -1) {
            return;
        }
        // The id is removed before opening, so a later onViewCreated with the same arguments, for
        // example after the view is recreated, does not open the detail again.
        args.remove("BUNDLE_SPONSORSHIP_ID");
        SponsorshipItem item = host().findSponsorshipById(sponsorshipId);
        // A sponsorship the host cannot find gets the unavailable dialog instead of a detail
        // screen.
        if (item == null) {
            com.fendabex.drariria.core.ui.AlertDialogHelper.showUnavailableDialog(getActivity());
            return;
        }
        // Index -1 marks an item not picked from the list. BUNDLE_DIRECT_DETAIL is passed on as
        // given, or -1 when it is absent.
        openDetail(new OfferwallItem(item), -1, args.getInt("BUNDLE_DIRECT_DETAIL", -1));
    }

    protected void bindRow(NpsListItemOfferwallBinding row, OfferwallItem item) {
        row.tvTitle.setText(item.getTitle());
        row.tvSubTitle.setText(item.getActionDescription());
        row.tvReward.setText(ImageHelper.getRewardText(item));
        if (item.getAdType() != null) {
            row.viewCampaignType.setBackgroundResource(ImageHelper.getCampaignTypeResId(getActivity(), item.getAdType()));
        }
        row.imgNew.setVisibility(item.getIsNew() ? View.VISIBLE : View.GONE);
        ImageHelper.loadImage(row.ivIcon, item.getIconUrl(), null);
    }

    /** Opens the campaign's (or its sponsorship's) detail screen. */
    protected void openDetail(OfferwallItem item, int index, int directDetail) {
        AdvancedOfferwallActivity activity = host();
        Intent intent;
        // An item wrapping a sponsorship opens the sponsorship screen with the wrapped item and
        // directDetail. Any other item opens the offerwall detail with the item itself, and
        // directDetail is dropped.
        if (item.getSponsorshipItem() != null) {
            intent = CommonActivity.intentFor(activity, CommonActivity.SCREEN_SPONSORSHIP_DETAIL,
                    AdvancedOfferwallActivity.getOfferwallUnitId())
                    .putExtra("BUNDLE_SPONSORSHIP_ITEM", item.getSponsorshipItem())
                    .putExtra("BUNDLE_DIRECT_DETAIL", directDetail);
        } else {
            intent = CommonActivity.intentFor(activity, CommonActivity.SCREEN_OFFERWALL_DETAIL,
                    AdvancedOfferwallActivity.getOfferwallUnitId())
                    .putExtra("BUNDLE_OFFERWALL_ITEM", item);
        }
        intent.putExtra("BUNDLE_ITEM_INDEX", index)
                .putExtra("BUNDLE_ITEM_RANK", index < 0 ? -1 : index + 1)
                .putExtra("BUNDLE_AREA", "list")
                .putExtra("BUNDLE_TAB_NAME", getTabName())
                .putExtra("BUNDLE_REFERER_TAB_NAME", activity.getReferrerTab());
        startActivity(intent);
    }
}
