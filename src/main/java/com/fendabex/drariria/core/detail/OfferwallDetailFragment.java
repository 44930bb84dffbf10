/*
 * Shows the detail screen for one offerwall item taken from the host activity's intent and turns
 * taps on the reward badge or OK button into server requests. On activity creation, initViews
 * reads the intent extras, finishes the activity when the item or unit id is missing, binds the
 * item and styles the views by processingStatus. A tap first fetches an advertising id through a
 * Handler callback. It then either asks the server to complete an installed CPI offer or requests
 * landing info and opens the returned URL. Server outcomes feed static state on
 * AdvancedOfferwallActivity (reload count, added, removed or replaced items), and the item field
 * can be swapped for a refreshed campaign.
 */
package com.fendabex.drariria.core.detail;

import android.app.DialogFragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fendabex.drariria.core.DraririaCore;
import com.fendabex.drariria.core.dialog.AppDialogFragment;
import com.fendabex.drariria.core.dialog.ErrorDialog;
import com.fendabex.drariria.core.dialog.BaseDialog.DialogListener;
import com.fendabex.drariria.core.ui.AlertDialogHelper;
import com.fendabex.drariria.core.ui.ImageHelper;
import com.fendabex.drariria.core.ui.SimpleClickListener;
import com.fendabex.drariria.core.theme.ThemeResources;
import com.fendabex.drariria.core.model.adv.AdType;
import com.fendabex.drariria.core.model.adv.CompleteOffer;
import com.fendabex.drariria.core.model.adv.OfferwallItem;
import com.fendabex.drariria.core.model.adv.OfferwallLandingInfo;
import com.fendabex.drariria.core.offerwall.adv.act.AdvancedOfferwallActivity;
import com.fendabex.drariria.core.offerwall.adv.act.CommonActivity;
import com.fendabex.drariria.core.report.AnalyticsTracker;
import com.fendabex.drariria.core.session.SessionClient;
import com.fendabex.drariria.core.util2.AdIdProvider;
import com.fendabex.drariria.core.util2.DeviceTokenProvider;
import com.fendabex.drariria.core.util2.Logger2;
import com.fendabex.drariria.util.ResId;
import com.fendabex.drariria.util.Utils;
import com.fendabex.drariria.util.nrest.Callback;
import com.fendabex.drariria.util.nrest.Executor;
import com.fendabex.drariria.util.nrest.Response;

public class OfferwallDetailFragment extends Fragment {

    private OfferwallItem item;
    private String unitId;
    private String tabName;
    private String refererTab;
    private int itemIndex;
    private int rank;
    private String area;
    View itemLayout;
    ImageView icon;
    TextView title;
    View campaignTypeView;
    TextView subTitle;
    TextView reward;
    ImageView sticker;
    TextView description;
    Button okButton;
    LinearLayout cpcaRewardInfo;
    /**
     * Read from BUNDLE_PROCESSING_STATUS, default 0. Status 0 enables the analytics events. Status
     * 1 with a CPI ad relabels the button and routes taps to the install check. Statuses 2 to 5
     * hide the OK button and disable the reward badge, and 3 to 5 also gray the badge out.
     */
    private int processingStatus = 0;

    /**
     * True while the activity title shows the item title rather than the generic detail title, so
     * updateTitle writes to the view only when the state changes.
     */
    boolean titleShown = false;

    /**
     * Runs on every scroll change; it looks up the activity's title TextView and writes the item
     * title or the generic detail string only when showTitle differs from titleShown.
     */
    private void updateTitle(boolean showTitle) {
        if (titleShown != showTitle) {

            String title = showTitle
                    ? item.getTitle()
                    : getString(ResId.getStringId(getActivity(), "nps_offerwall_detail_title"));

            TextView activityTitle = getActivity().findViewById(ResId.getId(getActivity(), "tv_activity_title"));
            activityTitle.setText(title);

            titleShown = showTitle;
        }
    }

    public static OfferwallDetailFragment newInstance() {
        return new OfferwallDetailFragment();
    }

    /**
     * Runs after onCreateView, so getView() in initViews is non-null; bindItem runs here a second
     * time, after initViews has already bound the item once.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        // Repeats the guard in initViews because its finish() call does not stop this method from
        // continuing.
        if (item == null || TextUtils.isEmpty(unitId)) {
            return;
        }
        setClickListeners();
        bindItem();

        // The show event is logged only for status 0; rank is left out at its default of -1 and
        // area when it is empty.
        if (processingStatus == 0) {
            Bundle contentParams = new Bundle();
            /* 유저 아이디, 오퍼월 유닛 아이디, 애드 네트워크, CAMPAIGN KEY 등의 Analytics tracking 용 데이터 저장 */
            contentParams.putString("userId", DraririaCore.getInstance().getEncodedUserId());
            contentParams.putString("unitId", AdvancedOfferwallActivity.getOfferwallUnitId());
            contentParams.putString("network", (item != null ? item.getNetwork() : ""));
            contentParams.putString("campaignKey", (item != null ? item.getCampaignKey() : ""));
            contentParams.putString("refererTab", refererTab);
            if (rank != -1) {
                contentParams.putInt("rank", rank);
            }
            if (!TextUtils.isEmpty(area)) {
                contentParams.putString("area", area);
            }
            contentParams.putString("itemAdType", (item != null ? item.getAdType() : ""));
            contentParams.putBoolean("isNew",  item != null && item.getIsNew());

            AnalyticsTracker.getInstance().logEvent("offerwallDetailShow", contentParams);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(ResId.getLayoutId(getActivity(), "nps_fragment_detail_offerwall"), container, false);
    }

    /**
     * Asks the server to credit the item for the user id encoded with unitId, plus the item's
     * network, campaign key and group id; both callbacks hide the loading indicator shown by
     * performAction.
     */
    private void requestComplete() {

        String encodedUserId = DraririaCore.getInstance().getEncodedFullUserId(unitId);

        Executor<CompleteOffer> completeOffer = SessionClient.getService().requestComplete(encodedUserId, item.getNetwork(), item.getCampaignKey(), item.getGroupId());

        SessionClient.getInstance().execute(completeOffer, new Callback() {
            @Override
            public void onFailure(Executor executor, Throwable t) {
                if (getActivity() != null) ((CommonActivity) getActivity()).showLoading(false);
                Logger2.error("requestComplete.onFailure : " + t);
                AlertDialogHelper.showFailureDialog(getActivity(), false);
            }

            @Override
            public void onResponse(Executor executor, Response response) {
                // A response that arrives after the fragment has left its activity is dropped
                // without further UI work.
                if (getActivity() == null) return;
                ((CommonActivity) getActivity()).showLoading(false);
                if (response.isSuccessful()) {
                    CompleteOffer completeOffer = (CompleteOffer) response.body();
                    // The reload count is bumped on every successful HTTP response, whether or not
                    // the completion itself succeeded.
                    AdvancedOfferwallActivity.incrementReloadCount();
                    if (completeOffer.isResult()) {
                        getActivity().finish();

                    } else {
                        int code = completeOffer.getCode();
                        // Only these three result codes also mark the item for removal; any other
                        // failure code just shows the server's title and message.
                        if (code == 3100 || code == 4100 || code == 6100)
                            AdvancedOfferwallActivity.setAddedItemWithRemoval(item, true);
                        AlertDialogHelper.createDialog(completeOffer.getClientTitle(), completeOffer.getClientMessage())
                            .show(getActivity().getFragmentManager(), "");
                    }
                } else {
                    Logger2.error("requestComplete.onResponse fail : " + response.code());
                    AlertDialogHelper.showErrorDialog(getActivity(), "server: " + response.code(), false);
                }
            }
        });
    }

    /**
     * Finds every view by name through ResId and applies theme colors first, so the
     * status-specific styling further down overrides them.
     */
    private void initViews() {
        View v = getView();

        itemLayout = v.findViewById(ResId.getId(getActivity(), "layout_offerwall_item"));
        icon = v.findViewById(ResId.getId(getActivity(), "iv_icon"));
        title = v.findViewById(ResId.getId(getActivity(), "tv_title"));
        campaignTypeView = v.findViewById(ResId.getId(getActivity(), "view_campaign_type"));
        subTitle = v.findViewById(ResId.getId(getActivity(), "tv_sub_title"));
        reward = v.findViewById(ResId.getId(getActivity(), "tv_reward"));
        sticker = v.findViewById(ResId.getId(getActivity(), "iv_sticker"));
        description = v.findViewById(ResId.getId(getActivity(), "tv_description"));
        cpcaRewardInfo = v.findViewById(ResId.getId(getActivity(), "layout_cpca_reward_info"));
        okButton = v.findViewById(ResId.getId(getActivity(), "btn_ok"));

        reward.setBackgroundResource(ThemeResources.getDrawableId(getActivity(), "_bg_round"));
        reward.setTextColor(ThemeResources.getColor(getActivity(), "_btn_text_color"));
        okButton.setBackgroundResource(ThemeResources.getButtonBackgroundId(getActivity()));

        // Absent extras fall back to processingStatus 0, itemIndex -1 and rank -1, which the
        // analytics code treats as "no rank".
        if (getActivity().getIntent() != null && getActivity().getIntent().getExtras() != null) {
            item = (OfferwallItem) getActivity().getIntent().getSerializableExtra("BUNDLE_OFFERWALL_ITEM");
            unitId = getActivity().getIntent().getStringExtra("BUNDLE_UNIT_ID");
            processingStatus = getActivity().getIntent().getIntExtra("BUNDLE_PROCESSING_STATUS", 0);
            itemIndex = getActivity().getIntent().getIntExtra("BUNDLE_ITEM_INDEX", -1);
            rank = getActivity().getIntent().getIntExtra("BUNDLE_ITEM_RANK", -1);
            area = getActivity().getIntent().getStringExtra("BUNDLE_AREA");
            tabName = getActivity().getIntent().getStringExtra("BUNDLE_TAB_NAME");
            refererTab = getActivity().getIntent().getStringExtra("BUNDLE_REFERER_TAB_NAME");

        }

        if (item == null || TextUtils.isEmpty(unitId)) {
            getActivity().finish();
            return;
        }

        bindItem();

        // Background and enabled state are reset before the status rules below change them.
        itemLayout.setBackgroundColor(getResources().getColor(ResId.getColorId(getActivity(), "nps_gray")));
        reward.setEnabled(true);

        sticker.setImageResource(ImageHelper.getStickerResId(getActivity(), processingStatus));

        // For example, status 2 hides the button and disables the badge but keeps its theme
        // colors, since the switch below has no case for 2.
        if (processingStatus == 2 ||
                processingStatus == 3 ||
                processingStatus == 4 ||
                processingStatus == 5) {
            okButton.setVisibility(View.GONE);
            reward.setEnabled(false);
        }
        switch (processingStatus) {
            case 0:
            case 1:
                break;
            case 3:
            case 4:
            case 5:
                reward.setBackgroundResource(ResId.getDrawableId(getActivity(), "nps_bg_gray_roundrect"));
                reward.setTextColor(getResources().getColor(ResId.getColorId(getActivity(), "nps_text_gray_gray_black2")));
                break;
        }


        if (processingStatus == 1) {
            if (AdType.isOfferwallCPI(item.getAdType())) {
                okButton.setText(getString(ResId.getStringId(getActivity(), "nps_offerwall_check_install")));
            }
        }

        // Set after the CPI check, so if both checks match, the participate label replaces the
        // install-check label.
        if (AdType.isOfferwallCPCA(item.getAdType()) || AdType.isSponsorshipCPCA(item.getAdType())) {
            cpcaRewardInfo.setVisibility(View.VISIBLE);
            okButton.setText(getString(ResId.getStringId(getActivity(), "nps_offerwall_cpca_participate_btn")));
        }

        // Resets the flag to match the generic title set next, so the first scroll past 0 switches
        // back to the item title.
        titleShown = false;

        ((CommonActivity) getActivity()).setTitleText(getString(ResId.getStringId(getActivity(), "nps_offerwall_detail_title")));

        final ScrollView scrollView = getView().findViewById(ResId.getId(getActivity(), "scroll_view"));
        // Any scroll offset above zero shows the item title: scrollY 0 gives the generic title,
        // scrollY 1 or more gives the item title.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                updateTitle(scrollView.getScrollY() > 0);
            }
        });
    }

    /**
     * Both the reward badge and the OK button start the same flow.
     */
    private void setClickListeners() {

        reward.setOnClickListener(new SimpleClickListener() {
            @Override
            public void onClicked(View view) {
                performAction();
            }
        });

        okButton.setOnClickListener(new SimpleClickListener() {
            @Override
            public void onClicked(View view) {
                performAction();
            }
        });
    }

    /**
     * Fields that are null keep the text already in their views; it is called again after a
     * refreshed campaign replaces item. The icon gets a placeholder before the URL image is
     * loaded.
     */
    private void bindItem() {
        if (item.getTitle() != null) {
            title.setText(item.getTitle());
        }

        if (item.getAdType() != null)
            campaignTypeView.setBackgroundResource(ImageHelper.getCampaignTypeResId(getActivity(), item.getAdType()));

        if (item.getActionDescription() != null) {
            subTitle.setText(item.getActionDescription());
        }

        reward.setText(ImageHelper.getRewardText(item));

        if (item.getDescription() != null) {
            description.setText(item.getDescription());
        }

        icon.setImageResource(ResId.getDrawableId(getActivity(), "nps_ic_face_rectangle"));
        ImageHelper.loadImage(icon, item.getIconUrl(),null);
    }

    /**
     * Requests the landing URL for the current item using the campaign key, group id, session key,
     * network, the isNew flag and the rewarded check parameter; returns without a request when
     * item is null.
     */
    public void requestLandingInfo() {
        if (item == null) {
            return;
        }

        Executor<OfferwallLandingInfo> getLandingInfo =
            SessionClient.getService().getLandingInfo(item.getCampaignKey(), item.getGroupId(), DraririaCore.getInstance().getSessionKey(), item.getNetwork(), item.getIsNew(), DraririaCore.getInstance().getRewardedCheckParam());

        SessionClient.getInstance().execute(getLandingInfo, new Callback() {
            @Override
            public void onFailure(Executor executor, Throwable t) {
                if (getActivity() != null) ((CommonActivity) getActivity()).showLoading(false);
                Logger2.error("getLandingInfo.onFailure : " + t);
                AlertDialogHelper.showFailureDialog(getActivity(), false);
            }

            @Override
            public void onResponse(Executor executor, Response response) {
                if (getActivity() == null) return;
                ((CommonActivity) getActivity()).showLoading(false);
                if (response.isSuccessful()) {

                    final OfferwallLandingInfo landingInfo = (OfferwallLandingInfo) response.body();

                    // On success, the action URL is opened. If it cannot be opened and the status
                    // is not 0, error "103" is shown and nothing is recorded; with status 0 a
                    // failed open still records the item below.
                    if (landingInfo.isResult()) {

                        if (!Utils.openUrl(getActivity(), landingInfo.getActionUrl())) {
                            if (processingStatus != 0) {
                                AlertDialogHelper.showErrorDialog(getActivity(), "103", false);
                                return;
                            }
                        }

                        // Marks the item as added and bumps the reload count; CPI offers also
                        // close this screen and flag the list for reload.
                        AdvancedOfferwallActivity.incrementReloadCount();
                        AdvancedOfferwallActivity.setAddedItem(item);

                        if (AdType.isOfferwallCPI(item.getAdType())) {
                            if(getActivity() != null)
                                getActivity().finish();
                            AdvancedOfferwallActivity.setNeedsReload();
                        }

                    } else {

                        // The failure path may carry a replacement campaign, which can be null.
                        final OfferwallItem refreshItem = landingInfo.getRefreshCampaign();

                        // When the server removes the campaign, code 6100 records it with the
                        // removal flag and any other code records it as a plain addition.
                        if (landingInfo.isCampaignRemove()) {
                            if (landingInfo.getCode() == 6100)
                                AdvancedOfferwallActivity.setAddedItemWithRemoval(item, true);
                            else
                                AdvancedOfferwallActivity.setAddedItem(item);
                        }

                        AppDialogFragment dlg = AlertDialogHelper.createDialog(landingInfo.getClientTitle(), landingInfo.getClientMessage());

                        // Only statuses 0 and 1 get a non-cancelable dialog whose positive button
                        // swaps in the refresh campaign; other statuses get the plain dialog.
                        if (processingStatus == 0 ||
                                processingStatus == 1) {
                            AdvancedOfferwallActivity.incrementReloadCount();

                            dlg.setCancelable(false);
                            dlg.setListener(new DialogListener() {
                                @Override
                                public void onPositiveClick(DialogFragment dialog) {
                                    if(getActivity() != null && refreshItem != null){
                                        // The replacement goes into the activity's list first and
                                        // then into this fragment, and the views are rebound for
                                        // the new item.
                                        AdvancedOfferwallActivity.setReplacedItems(item, refreshItem);
                                        item = refreshItem;
                                        bindItem();
                                        // Waits 100 ms on the UI thread after rebinding before
                                        // opening the refresh action URL.
                                        itemLayout.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                Utils.openUrl(getActivity(), landingInfo.getRefreshActionUrl());
                                            }
                                        }, 100);
                                    }
                                }

                                @Override
                                public void onNegativeClick(DialogFragment dialog) {

                                }

                            });
                        }

                        dlg.show(getActivity().getFragmentManager(), "");
                    }

                } else {
                    Logger2.error("getLandingInfo.onResponse fail : " + response.code());
                    AlertDialogHelper.showErrorDialog(getActivity(), "server: " + response.code(), false);
                }
            }
        });

    }

    /**
     * Shows the loading indicator and fetches the advertising id asynchronously; the Handler is
     * created on the calling thread, so handleMessage runs there with the id in message.obj.
     */
    private void performAction() {

        if (getActivity() != null)
            ((CommonActivity) getActivity()).showLoading(true);

        Handler handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {

                String adId = (String) message.obj;
                boolean adIdAvailable = AdIdProvider.isValidAdId(adId);
                // A valid id is stored on the core before any request. An invalid one hides
                // loading and shows a non-cancelable error dialog whose two buttons only dismiss
                // it.
                if (adIdAvailable) {
                    DraririaCore.getInstance().setAdId(adId);

                    // The action event is logged only for status 0 and adds tab name, title and
                    // item index to the fields of the show event.
                    if (processingStatus == 0) {
                        Bundle contentParams = new Bundle();
                        /* 유저 아이디, 오퍼월 유닛 아이디, 애드 네트워크, CAMPAIGN KEY 등의 Analytics tracking 용 데이터 저장 */
                        contentParams.putString("userId", DraririaCore.getInstance().getEncodedUserId());
                        contentParams.putString("unitId", AdvancedOfferwallActivity.getOfferwallUnitId());
                        contentParams.putString("network", (item != null ? item.getNetwork() : ""));
                        contentParams.putString("campaignKey", (item != null ? item.getCampaignKey() : ""));
                        contentParams.putString("tabNameKey", tabName);
                        contentParams.putString("itemTitleKey", (item != null ? item.getTitle() : ""));
                        if (rank != -1) {
                            contentParams.putInt("rank", rank);
                        }
                        if (!TextUtils.isEmpty(area)) {
                            contentParams.putString("area", area);
                        }
                        contentParams.putString("itemAdType", (item != null ? item.getAdType() : ""));
                        contentParams.putString("refererTab", refererTab);
                        contentParams.putBoolean("isNew", item.getIsNew());
                        contentParams.putInt("itemIndexKey", itemIndex);
                        AnalyticsTracker.getInstance().logEvent("offerwallDetailAction", contentParams);
                    }

                    // Status 1, CPI and an installed package lead to the completion request when
                    // the install is verified, and otherwise only hide loading. Every other case,
                    // for example a CPI app that is not installed yet, asks for landing info.
                    if (processingStatus == 1 &&
                            AdType.isOfferwallCPI(item.getAdType()) &&
                            DeviceTokenProvider.isAppInstalled(getActivity(), item.getPackageName())) {
                        if (DeviceTokenProvider.isInstallVerified(getActivity(), item.getPackageName())) {
                            requestComplete();
                        } else if (getActivity() != null) {
                            ((CommonActivity) getActivity()).showLoading(false);
                        }
                    } else {
                        requestLandingInfo();
                    }
                } else {
                    if (getActivity() != null) ((CommonActivity) getActivity()).showLoading(false);
                    ErrorDialog errorDialog = ErrorDialog.newInstance();
                    errorDialog.setCancelable(false);
                    errorDialog.setListener(new DialogListener() {
                        @Override
                        public void onPositiveClick(DialogFragment dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onNegativeClick(DialogFragment dialog) {
                            dialog.dismiss();
                        }
                    });
                    if (getActivity() != null)
                        errorDialog.show(getActivity().getFragmentManager(), "");
                }
                // Returning false lets the Handler's own handleMessage run as well, and a plain
                // Handler's handleMessage does nothing.
                return false;
            }
        });
        AdIdProvider.requestAdId(getContext(), handler);

    }

}
