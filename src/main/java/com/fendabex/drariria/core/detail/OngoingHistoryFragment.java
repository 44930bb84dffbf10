/*
 * Shows a history list of CampaignDone records. getHistory picks the host's list and inflateLayout
 * picks the layout; both can be overridden, and refreshList copies the list into shown for the
 * adapter. A subclass overriding inflateLayout must call setViews, because onCreateView sets the
 * adapter on listContent right after. Each row shows either the two CPCA dates or one
 * done-or-attend date, and its inquiry button opens the inquiry form for that record.
 */
package com.fendabex.drariria.core.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fendabex.drariria.core.model.adv.AdType;
import com.fendabex.drariria.core.model.adv.CampaignDone;
import com.fendabex.drariria.core.model.adv.OfferwallItem;
import com.fendabex.drariria.core.offerwall.adv.act.AdvancedOfferwallActivity;
import com.fendabex.drariria.core.offerwall.adv.act.CommonActivity;
import com.fendabex.drariria.sdk.R;
import com.fendabex.drariria.sdk.databinding.NpsFragmentHistoryOngoingBinding;
import com.fendabex.drariria.sdk.databinding.NpsListItemHistoryBinding;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * History tab of the campaigns the user joined and has not completed (the activity's attend list),
 * newest first; each row opens the inquiry form for that campaign.
 */
public class OngoingHistoryFragment extends BaseOfferwallFragment {

    /**
     * A copy of the history that the adapter reads; refreshList replaces it whole.
     */
    private final List<CampaignDone> shown = new ArrayList<CampaignDone>();
    private ListView listContent;
    private LinearLayout layoutNotExist;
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
            // Recycled rows reuse the binding kept in their tag. setTag also runs for new rows so
            // they can be reused later.
            NpsListItemHistoryBinding row = convertView != null
                    ? (NpsListItemHistoryBinding) convertView.getTag()
                    : NpsListItemHistoryBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            row.getRoot().setTag(row);
            bindRow(row, shown.get(position));
            return row.getRoot();
        }
    };

    public static OngoingHistoryFragment newInstance() {
        return new OngoingHistoryFragment();
    }

    /** The history this tab lists. */
    protected List<CampaignDone> getHistory(AdvancedOfferwallActivity activity) {
        return activity.getAttendList();
    }

    /** The root of the tab's layout; sets listContent and layoutNotExist. */
    protected View inflateLayout(LayoutInflater inflater, ViewGroup container) {
        NpsFragmentHistoryOngoingBinding binding = NpsFragmentHistoryOngoingBinding.inflate(inflater, container, false);
        setViews(binding.listContent, binding.layoutNotExist);
        return binding.getRoot();
    }

    /**
     * Lets a subclass's inflateLayout hand over its own list and empty-state views.
     */
    protected void setViews(ListView listContent, LinearLayout layoutNotExist) {
        this.listContent = listContent;
        this.layoutNotExist = layoutNotExist;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflateLayout(inflater, container);
        listContent.setAdapter(adapter);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshList();
    }

    @Override
    public void refreshList() {
        // Called before onCreateView or without an activity, this does nothing.
        if (listContent == null || getActivity() == null) {
            return;
        }
        shown.clear();
        // The order is the one the host's list gives; nothing is sorted here.
        shown.addAll(getHistory((AdvancedOfferwallActivity) getActivity()));
        adapter.notifyDataSetChanged();
        layoutNotExist.setVisibility(shown.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateItem(OfferwallItem item) {
        refreshList();
    }

    /**
     * Times are Unix seconds, multiplied by 1000 for Date, and formatted in the device's default
     * time zone.
     */
    private static String formatTime(long seconds) {
        return new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.KOREA).format(new Date(seconds * 1000L));
    }

    private void bindRow(NpsListItemHistoryBinding row, final CampaignDone item) {
        ((TextView) row.getRoot().findViewById(R.id.tv_title)).setText(item.getTitle());
        long doneTime = item.getDoneTime();
        // CPCA records, offerwall or sponsorship, use the two-date layout; all others use the
        // one-date layout.
        boolean cpca = AdType.isOfferwallCPCA(item.getAdType()) || AdType.isSponsorshipCPCA(item.getAdType());
        row.layoutCpcaType.setVisibility(cpca ? View.VISIBLE : View.GONE);
        row.layoutDefaultType.setVisibility(cpca ? View.GONE : View.VISIBLE);
        // A done time above 0 means completed, so that date and the done label show. Otherwise the
        // attend time shows with the attend label, for example when doneTime is 0.
        row.tvDate.setText(formatTime(doneTime > 0 ? doneTime : item.getAttendTime()));
        row.tvDateDesc.setText(doneTime > 0 ? R.string.nps_offerwall_history_done_date : R.string.nps_offerwall_history_attend_date);
        // Each CPCA date reads "-" while its time is 0 or less.
        row.tvCpcaClickDate.setText(item.getClickDoneTime() > 0 ? formatTime(item.getClickDoneTime()) : "-");
        row.tvCpcaActionDate.setText(doneTime > 0 ? formatTime(doneTime) : "-");
        row.tvInquiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's own record becomes the form's DONE_ITEM.
                openInquiry(item);
            }
        });
    }

    /** The inquiry form about item (null: no campaign chosen yet). */
    protected void openInquiry(CampaignDone item) {
        // The host must be an AdvancedOfferwallActivity. Both history lists go along as new
        // ArrayList copies, with item, possibly null, as DONE_ITEM.
        AdvancedOfferwallActivity activity = (AdvancedOfferwallActivity) getActivity();
        Intent intent = CommonActivity.intentFor(activity, CommonActivity.SCREEN_INQUIRY,
                AdvancedOfferwallActivity.getOfferwallUnitId())
                .putExtra("DONE_ITEM", item)
                .putExtra("ONGOING_LIST", new ArrayList<CampaignDone>(activity.getAttendList()))
                .putExtra("COMPLETE_LIST", new ArrayList<CampaignDone>(activity.getDoneList()));
        startActivity(intent);
    }
}
