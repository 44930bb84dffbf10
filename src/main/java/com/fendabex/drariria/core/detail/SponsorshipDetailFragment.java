/*
 * Shows the detail screen for one sponsorship item and lets the user take part in it.
 * onActivityCreated runs bindViews first, which reads the item and its context from the host
 * activity's intent extras, fills the layout and sets up the scroll-driven title bar and the CPCA
 * reward block. It then attaches click handlers and logs a show event. A tap starts participate,
 * which shows a loading indicator and fetches the ad id through a Handler. With a valid id it
 * calls validateAndEnter, which asks the server to validate the item and then either opens the
 * landing page or shows an error dialog. The host activity must be a CommonActivity, because the
 * loading indicator is toggled through that cast.
 */
package com.fendabex.drariria.core.detail;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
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
import com.fendabex.drariria.core.report.AnalyticsTracker;
import com.fendabex.drariria.core.dialog.AlertMessageDialog;
import com.fendabex.drariria.core.dialog.ConfirmDialog;
import com.fendabex.drariria.core.dialog.MessageDialog;
import com.fendabex.drariria.core.model.SponsorshipValidateItem;
import com.fendabex.drariria.core.model.adv.AdType;
import com.fendabex.drariria.core.model.adv.SponsorshipItem;
import com.fendabex.drariria.core.session.SessionClient;
import com.fendabex.drariria.core.offerwall.adv.act.AdvancedOfferwallActivity;
import com.fendabex.drariria.core.offerwall.adv.act.CommonActivity;
import com.fendabex.drariria.core.ui.AlertDialogHelper;
import com.fendabex.drariria.core.ui.ImageHelper;
import com.fendabex.drariria.core.ui.SimpleClickListener;
import com.fendabex.drariria.core.theme.ThemeResources;
import com.fendabex.drariria.core.util2.AdIdProvider;
import com.fendabex.drariria.core.util2.DeviceTokenProvider;
import com.fendabex.drariria.core.util2.Logger2;
import com.fendabex.drariria.util.ResId;
import com.fendabex.drariria.util.nrest.Callback;
import com.fendabex.drariria.util.nrest.Executor;
import com.fendabex.drariria.util.nrest.Response;

import java.util.Locale;

/**
 * All of the fragment's state comes from the host activity's intent rather than from fragment
 * arguments, so it only works inside an activity that was started with the BUNDLE_* extras.
 */
public class SponsorshipDetailFragment extends Fragment {

    /**
     * Read from the BUNDLE_SPONSORSHIP_ITEM extra in bindViews and null before then, so
     * onActivityCreated checks it before reporting.
     */
    private SponsorshipItem sponsorshipItem;
    private String unitId;
    /**
     * Drives the screen state. 0 enables the analytics events and the reload bookkeeping. 2 to 5
     * hide the OK button. 3 to 5 gray out the reward label. 2 alone shows the action-done image.
     */
    private int processingStatus = 0;
    private String refererTab;
    private String tabName;
    private int itemIndex;
    /**
     * -1 is the "not given" sentinel, and the analytics bundles leave rank out when it holds -1.
     */
    private int rank;
    private String area;
    /**
     * Uses the same -1 sentinel as rank and is sent only with the show event.
     */
    private int directDetail;

    ImageView mainImage;
    ImageView backArrow;
    TextView title;
    TextView description;
    View campaignTypeView;
    TextView subTitle;
    TextView rewardText;
    ImageView sticker;
    TextView description1;
    TextView description2;
    Button okButton;

    LinearLayout cpcaRewardInfo;
    ImageView clickRewardDoneImage;
    ImageView actionRewardDoneImage;
    TextView clickRewardText;
    TextView actionRewardText;

    /**
     * Caches the visibility last applied to the collapsed title bar, so scroll callbacks touch the
     * view only when the state flips.
     */
    boolean detailTitleVisible = false;

    /**
     * Takes no arguments because every input is read from the activity intent inside bindViews.
     */
    public static SponsorshipDetailFragment newInstance() {
        return new SponsorshipDetailFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is looked up by name at runtime through ResId. attachToRoot is false because
        // the fragment framework attaches the returned view itself.
        View v = inflater.inflate(ResId.getLayoutId(getActivity(), "nps_fragment_detail_sponsorship"), container, false);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle parameters) {
        super.onActivityCreated(parameters);
        // bindViews must run before bindClickListeners, which attaches to the views it assigns,
        // and before the report, which needs the item, rank, area and directDetail it loads from
        // the intent.
        bindViews();
        bindClickListeners();

        if (processingStatus == 0 && sponsorshipItem != null) {
            // report sponsorship detail show
            Bundle bundle = new Bundle();
            bundle.putString("userId", DraririaCore.getInstance().getEncodedUserId());
            bundle.putString("unitId", AdvancedOfferwallActivity.getOfferwallUnitId());
            bundle.putInt("itemId", sponsorshipItem.getItemId());
            bundle.putInt("creativesId", sponsorshipItem.getCreativesId());
            // Optional keys are left out instead of sending sentinels: rank when it is -1, area
            // when it is null or empty, directDetail when it is -1.
            if (rank != -1) {
                bundle.putInt("rank", rank);
            }
            if (!TextUtils.isEmpty(area)) {
                bundle.putString("area", area);
            }
            if (directDetail != -1) {
                bundle.putInt("directDetail", directDetail);
            }
            bundle.putString("refererTab", refererTab);

            AnalyticsTracker.getInstance().logEvent("sponsorshipDetailShow", bundle);
        }
    }

    /**
     * Looks up every view by resource name, applies theme styling, loads the intent extras into
     * fields, then renders the item, its status visuals, the scroll title and, for CPCA ad types
     * only, the two-step reward block.
     */
    private void bindViews() {
        View v = getView();
        mainImage = (ImageView) v.findViewById(ResId.getId(getActivity(), "iv_main_image"));
        backArrow = (ImageView) v.findViewById(ResId.getId(getActivity(), "iv_back_arrow"));
        title = (TextView) v.findViewById(ResId.getId(getActivity(), "tv_title"));
        description = (TextView) v.findViewById(ResId.getId(getActivity(), "tv_description"));
        campaignTypeView = v.findViewById(ResId.getId(getActivity(), "view_campaign_type"));
        subTitle = (TextView) v.findViewById(ResId.getId(getActivity(), "tv_sub_title"));
        rewardText = (TextView) v.findViewById(ResId.getId(getActivity(), "tv_reward"));
        sticker = (ImageView) v.findViewById(ResId.getId(getActivity(), "iv_sticker"));
        description1 = (TextView) v.findViewById(ResId.getId(getActivity(), "tv_description1"));
        description2 = (TextView) v.findViewById(ResId.getId(getActivity(), "tv_description2"));
        okButton = (Button) v.findViewById(ResId.getId(getActivity(), "btn_ok"));

        cpcaRewardInfo = (LinearLayout) v.findViewById(ResId.getId(getActivity(), "layout_cpca_reward_info"));
        actionRewardDoneImage = (ImageView) v.findViewById(ResId.getId(getActivity(), "nps_offerwall_cpca_action_reward_done_image"));
        clickRewardDoneImage = (ImageView) v.findViewById(ResId.getId(getActivity(), "nps_offerwall_cpca_click_reward_done_image"));
        clickRewardText = (TextView) v.findViewById(ResId.getId(getActivity(), "nps_offerwall_cpca_click_reward_tv"));
        actionRewardText = (TextView) v.findViewById(ResId.getId(getActivity(), "nps_offerwall_cpca_action_reward_tv"));

        // Themed background and text colour are applied first; statuses 3 to 5 overwrite them
        // further down.
        rewardText.setBackgroundResource(ThemeResources.getDrawableId(getActivity(), "_bg_round"));
        rewardText.setTextColor(ThemeResources.getColor(getActivity(), "_btn_text_color"));

        okButton.setBackgroundResource(ThemeResources.getButtonBackgroundId(getActivity()));

        // Extras are read only when the intent carries some. A missing item or empty unit id
        // finishes the activity and returns before any view is filled.
        if (getActivity().getIntent() != null && getActivity().getIntent().getExtras() != null) {
            sponsorshipItem = (SponsorshipItem) getActivity().getIntent().getSerializableExtra("BUNDLE_SPONSORSHIP_ITEM");
            unitId = getActivity().getIntent().getStringExtra("BUNDLE_UNIT_ID");
            processingStatus = getActivity().getIntent().getIntExtra("BUNDLE_PROCESSING_STATUS", 0);
            itemIndex = getActivity().getIntent().getIntExtra("BUNDLE_ITEM_INDEX", 0);
            rank = getActivity().getIntent().getIntExtra("BUNDLE_ITEM_RANK", -1);
            area = getActivity().getIntent().getStringExtra("BUNDLE_AREA");
            tabName = getActivity().getIntent().getStringExtra("BUNDLE_TAB_NAME");
            refererTab = getActivity().getIntent().getStringExtra("BUNDLE_REFERER_TAB_NAME");
            directDetail = getActivity().getIntent().getIntExtra("BUNDLE_DIRECT_DETAIL", -1);

            if (sponsorshipItem == null || TextUtils.isEmpty(unitId)) {
                getActivity().finish();
                return;
            }
        }

        // The frame height is set to the display width, which makes the image area square, for
        // example 1080 px wide gives a 1080 px tall frame.
        int w = DeviceTokenProvider.getDisplayWidth(this.getActivity());

        View frameLayout = getView().findViewById(ResId.getId(getActivity(), "layout_sponsorship_item_frame"));

        frameLayout.getLayoutParams().height = w;

        // Each optional text or image is applied only when the item's value is non-null, so the
        // layout's default content stays otherwise.
        if (sponsorshipItem.getMainImgUrl() != null) {
            ImageHelper.loadImage(mainImage, sponsorshipItem.getMainImgUrl(), null);
        }

        if (sponsorshipItem.getAdvertiserName() != null) {
            title.setText(sponsorshipItem.getAdvertiserName());
        }

        if (sponsorshipItem.getEventDetail() != null) {
            description.setText(sponsorshipItem.getEventDetail());
        }

        if (sponsorshipItem.getAdType() != null) {
            campaignTypeView.setBackgroundResource(ImageHelper.getCampaignTypeResId(getActivity(), sponsorshipItem.getAdType()));
        }

        if (sponsorshipItem.getPaymentCondition() != null) {
            subTitle.setText(sponsorshipItem.getPaymentCondition());
        }

        // The reward label starts enabled; the done statuses below disable it, and a disabled view
        // does not deliver the click that calls participate.
        rewardText.setText(ImageHelper.getRewardText(sponsorshipItem));
        rewardText.setEnabled(true);

        if (sponsorshipItem.getAttendInstruction() != null) {
            description1.setText(sponsorshipItem.getAttendInstruction());
        }

        if (sponsorshipItem.getAttention() != null) {
            description2.setText(sponsorshipItem.getAttention());
        }

        // For statuses 2, 3, 4 and 5 the OK button is hidden and the reward label disabled, which
        // leaves no way to start participation from this screen.
        if (processingStatus == 2 ||
                processingStatus == 3 ||
                processingStatus == 5 ||
                processingStatus == 4) {
            okButton.setVisibility(View.GONE);
            rewardText.setEnabled(false);
        }

        // The sticker image is chosen from the processing status by ImageHelper.
        sticker.setImageResource(ImageHelper.getStickerResId(getActivity(), processingStatus));

		// Statuses 3 to 5 replace the themed reward styling with a gray background and text.
		// Status 2 keeps the themed look while still being disabled.
		if (processingStatus == 3 ||
                processingStatus == 4 ||
                processingStatus == 5) {
            rewardText.setBackgroundResource(ResId.getDrawableId(getActivity(), "nps_bg_gray_roundrect"));
            rewardText.setTextColor(getResources().getColor(ResId.getColorId(getActivity(), "nps_text_gray_gray_black2")));
        }

        backArrow.setVisibility(View.VISIBLE);

		// initialize detail title
        detailTitleVisible = false;
        // The flag is reset before the listener is attached, so the first scroll past the top
        // makes the collapsed title bar visible.
        setDetailTitle(sponsorshipItem.getAdvertiserName());
        final ScrollView scrollView = (ScrollView) getView().findViewById(ResId.getId(getActivity(), "scroll_view"));
        // Fires on every scroll change. A scrollY above 0 shows the title bar and exactly 0 hides
        // it, with updateDetailTitleVisibility filtering repeats.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                updateDetailTitleVisibility(scrollView.getScrollY() > 0);
            }
        });

        // setup cpca
        if (!AdType.isSponsorshipCPCA(sponsorshipItem.getAdType()) &&
                !AdType.isOfferwallCPCA(sponsorshipItem.getAdType())) {
            // Non-CPCA items stop here, leaving the CPCA reward block at whatever visibility the
            // layout declares.
            return;
        }

        cpcaRewardInfo.setVisibility(View.VISIBLE);
        // CPCA items show two reward lines, one for the click step and one for the action step,
        // and the action line reuses the general reward text.
        clickRewardText.setText(ImageHelper.getClickRewardText(sponsorshipItem));
        actionRewardText.setText(ImageHelper.getRewardText(sponsorshipItem));
        // A positive click-done time shows the click-done mark. Otherwise the OK button is
        // relabeled with the participate string instead.
        if (sponsorshipItem.getClickDoneTime() > 0) {
            clickRewardDoneImage.setVisibility(View.VISIBLE);
        } else {
            clickRewardDoneImage.setVisibility(View.GONE);
            okButton.setText(getString(ResId.getStringId(getActivity(), "nps_offerwall_cpca_participate_btn")));
        }

        // Only status 2 marks the action step as done.
        if (processingStatus == 2) {
            actionRewardDoneImage.setVisibility(View.VISIBLE);
        } else {
            actionRewardDoneImage.setVisibility(View.GONE);
        }
    }

    /**
     * The reward label and the OK button both start participation, and the back arrow closes the
     * host activity.
     */
    private void bindClickListeners() {
        backArrow.setOnClickListener(new SimpleClickListener() {
            @Override
            public void onClicked(View v) {
                getActivity().finish();
            }
        });

        rewardText.setOnClickListener(new SimpleClickListener() {
            @Override
            public void onClicked(View v) {
                participate();
            }
        });

        okButton.setOnClickListener(new SimpleClickListener() {
            @Override
            public void onClicked(View v) {
                participate();
            }
        });
    }

    /**
     * Looks the views up on every call, so it needs getView to be non-null. The collapsed bar has
     * its own back arrow, which also finishes the activity.
     */
    public void setDetailTitle(String titleText) {
        TextView detailTitle = (TextView) getView().findViewById(ResId.getId(getActivity(), "tv_detail_title"));
        detailTitle.setText(titleText);
        View backArrow = getView().findViewById(ResId.getId(getActivity(), "iv_detail_back_arrow"));
        backArrow.setOnClickListener(new SimpleClickListener() {
            @Override
            public void onClicked(View v) {
                getActivity().finish();
            }
        });
    }

    /**
     * Scrolling from 0 to 10 to 40 updates the view only once, at the first step, because later
     * calls match the cached flag.
     */
    private void updateDetailTitleVisibility(boolean detailTitleVisible) {
        if (this.detailTitleVisible != detailTitleVisible) {
            getView().findViewById(ResId.getId(getActivity(), "layout_detail_title")).setVisibility(detailTitleVisible? View.VISIBLE : View.GONE);
            this.detailTitleVisible = detailTitleVisible;
        }
    }

    /**
     * Asynchronous: loading is shown at once and turned off again on each ending path, either here
     * for an invalid ad id or in validateAndEnter for a null item, a response or a failure.
     */
    private void participate() {

        if (getActivity() != null) {
            ((CommonActivity) getActivity()).showLoading(true);
        }

        // The Handler binds to the looper of the calling thread, the UI thread for a click, and
        // expects the ad id string in msg.obj.
        Handler handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                String adId = (String) msg.obj;

                // A valid id is stored on the DraririaCore singleton before the action is reported
                // and the item validated.
                if (AdIdProvider.isValid(adId)) {
                    DraririaCore.getInstance().setAdId(adId);

                    // As with the show event, the action event is sent only for status 0. It also
                    // carries the tab, item title, index and ad type keys.
                    if (processingStatus == 0 && sponsorshipItem != null) {
                        // report sponsorship detail action
                        Bundle bundle = new Bundle();
                        bundle.putString("userId", DraririaCore.getInstance().getEncodedUserId());
                        bundle.putString("unitId", AdvancedOfferwallActivity.getOfferwallUnitId());
                        bundle.putInt("itemId", sponsorshipItem.getItemId());
                        bundle.putInt("creativesId", sponsorshipItem.getCreativesId());
                        bundle.putString("tabNameKey", tabName);
                        bundle.putString("itemTitleKey", sponsorshipItem.getAdvertiserName());
                        bundle.putInt("itemIndexKey", itemIndex);
                        if (rank != -1) {
                            bundle.putInt("rank", rank);
                        }
                        if (!TextUtils.isEmpty(area)) {
                            bundle.putString("area", area);
                        }
                        bundle.putString("itemAdType", sponsorshipItem.getAdType());
                        bundle.putString("refererTab", refererTab);

                        AnalyticsTracker.getInstance().logEvent("sponsorshipDetailAction", bundle);
                    }

                    validateAndEnter(getActivity(), unitId, sponsorshipItem, processingStatus);
                } else {
                    if (getActivity() != null) {
                        ((CommonActivity) getActivity()).showLoading(false);
                    }

                    // the ad id is not valid: show a dialog instead
                    ConfirmDialog dialog = ConfirmDialog.newInstance();
                    dialog.setCancelable(false);
                    dialog.setListener(new MessageDialog.DialogListener() {
                        @Override
                        public void onPositiveClick(DialogFragment fragment) {
                            fragment.dismiss();
                        }

                        @Override
                        public void onNegativeClick(DialogFragment fragment) {
                            fragment.dismiss();
                        }
                    });
                    // The dialog is shown only while the fragment is still attached, because it
                    // needs the activity's fragment manager.
                    if (getActivity() != null) {
                        dialog.show(getActivity().getFragmentManager(), "");
                    }
                }
                // Returning false lets Handler's own handleMessage also run, which does nothing
                // for a plain Handler.
                return false;
            }
        });
        AdIdProvider.requestAdId(getContext(), handler);
    }

    /**
     * The activity passed in is used for the landing page and the dialogs, while the loading
     * indicator goes through getActivity(). Those dialogs still target the given activity after
     * the fragment detaches.
     */
    public void validateAndEnter(final Activity activity, final String unitId, final SponsorshipItem item, final int processingStatus) {
        if (item == null) {
            if (getActivity() != null) {
                ((CommonActivity) getActivity()).showLoading(false);
            }
            return;
        }

        // The ids and landing URL are captured as finals, because the asynchronous callback uses
        // them after this method returns.
        final int itemId = item.getItemId();
        final int creativesId = item.getCreativesId();
        final String landingUrl = item.getLandingUrl();

        // The server request validates this item and creative for the encoded full user id of the
        // given unit.
        Executor<SponsorshipValidateItem> call = SessionClient.getService().sponsorshipValidateItemV2(
                itemId,
                creativesId,
                DraririaCore.getInstance().getEncodedFullUserId(unitId)
        );

        // Both outcomes hide the loading indicator first, so it is turned off whatever result
        // follows.
        SessionClient.getInstance().execute(call, new Callback<SponsorshipValidateItem>() {
            @Override
            public void onResponse(Executor<SponsorshipValidateItem> call, Response<SponsorshipValidateItem> response) {
                if (getActivity() != null) {
                    ((CommonActivity) getActivity()).showLoading(false);
                }

                // A successful HTTP response can still report the item as invalid, through isValid
                // and an error code in the body.
                if (response.isSuccessful()) {
                    SponsorshipValidateItem validateItem = response.body();
                    if (validateItem.isValid()) {
                        // Only when the landing page opened and the status is 0 does the offerwall
                        // get told to reload and record this item as added.
                        boolean linkingSuccess = ImageHelper.openLanding(activity, landingUrl, unitId, itemId, creativesId);
                        if (linkingSuccess && processingStatus == 0) {
                            AdvancedOfferwallActivity.incrementReloadCount();
                            AdvancedOfferwallActivity.setAddedSponsorship(item);
                        }

                    } else {
                        // Each known error code maps to two message strings looked up by resource
                        // name. Code 1006 and unknown codes leave the second line empty.
                        int errorCode = validateItem.getErrorCode();
                        String desc1, desc2;
                        switch (errorCode) {
                            case 1006:
                                desc1 = ImageHelper.getErrorString(activity, "nps_sponsorship_error_already_participated_text1", errorCode);
                                desc2 = "";
                                break;
                            case 1005:
                                desc1 = ImageHelper.getErrorString(activity, "nps_sponsorship_error_daily_item_depleted_text1", errorCode);
                                desc2 = ImageHelper.getErrorString(activity, "nps_sponsorship_error_daily_item_depleted_text2", errorCode);
                                break;
                            case 1004:
                                desc1 = ImageHelper.getErrorString(activity, "nps_sponsorship_error_item_depleted_text1", errorCode);
                                desc2 = ImageHelper.getErrorString(activity, "nps_sponsorship_error_item_depleted_text2", errorCode);
                                break;
                            case 1003:
                                desc1 = ImageHelper.getErrorString(activity, "nps_sponsorship_error_item_expired_text1", errorCode);
                                desc2 = ImageHelper.getErrorString(activity, "nps_sponsorship_error_item_expired_text2", errorCode);
                                break;
                            case 1002:
                                desc1 = ImageHelper.getErrorString(activity, "nps_sponsorship_error_item_inactive_text1", errorCode);
                                desc2 = ImageHelper.getErrorString(activity, "nps_sponsorship_error_item_inactive_text2", errorCode);
                                break;
                            case 1001:
                                desc1 = ImageHelper.getErrorString(activity, "nps_sponsorship_error_other_text1", errorCode);
                                desc2 = ImageHelper.getErrorString(activity, "nps_sponsorship_error_other_text2", errorCode);
                                break;
                            default:
                                Locale locale = Locale.US;
                                // An unknown code is shown as its raw number, for example 1234
                                // becomes "Unknown Error(1234)".
                                desc1 = "Unknown Error(" + errorCode + ")";
                                desc2 = "";
                                break;

                        }

                        boolean invalidCampaign = false;

                        // Codes 1003, 1004 and 1005 trigger an offerwall reload, mark the item as
                        // removed and make dismissing the dialog close the activity. The other
                        // codes leave the screen open.
                        switch (errorCode) {
                            case 1003:
                            case 1004:
                            case 1005:
                                AdvancedOfferwallActivity.incrementReloadCount();

                                AdvancedOfferwallActivity.setRemovedSponsorship(item, true);
                                invalidCampaign = true;
                                break;

                            case 1006:
                            case 1002:
                            case 1001:
                            default:
                                invalidCampaign = false;
                                break;
                        }

                        // Any Throwable from building or showing the dialog is swallowed, so the
                        // callback never throws. The removal bookkeeping above has already taken
                        // effect by then.
                        try {
                            MessageDialog messageDialog = AlertMessageDialog.newInstance("", desc1, desc2);

                            if (invalidCampaign) {
                                messageDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        if (getActivity() != null) {
                                            getActivity().finish();
                                        }
                                    }
                                });
                            }

                            messageDialog.show(activity.getFragmentManager(), "");

                        } catch (Throwable e) {
                            // ignored
                        }
                    }
                } else {
                    // A non-success HTTP status is logged with its code and answered with the
                    // shared error dialog under code "101".
                    Logger2.error("response is not successful: status " + response.code());

                    AlertDialogHelper.showErrorDialog(activity, "101", false);
                }
            }

            @Override
            public void onFailure(Executor<SponsorshipValidateItem> call, Throwable t) {
                if (getActivity() != null) {
                    ((CommonActivity) getActivity()).showLoading(false);
                }
                AlertDialogHelper.showFailureDialog(activity, false);
            }
        });

    }

}
