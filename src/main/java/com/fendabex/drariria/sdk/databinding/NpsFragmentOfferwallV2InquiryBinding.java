/*
 * Wraps an already-inflated inquiry-form layout whose root is a ConstraintLayout, resolving each
 * required descendant once and exposing it as a final field so callers avoid repeated lookups. A
 * binding is created either through inflate, which inflates
 * R.layout.nps_fragment_offerwall_v2_inquiry and hands the result to bind, or through bind called
 * directly on a view the caller inflated. bind looks each child up by R.id in a fixed order and
 * wraps included rows in their own binding classes. It calls the private constructor only after
 * every lookup has succeeded; the first missing id aborts with a NullPointerException naming that
 * resource.
 */
package com.fendabex.drariria.sdk.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.fendabex.drariria.sdk.R;

/**
 * Instances are immutable holders: the constructor is private, so bind is the only place one is
 * built, and every field is final and set exactly once there. A binding never re-queries the
 * hierarchy, so if a caller later removes or replaces one of these views, the field keeps pointing
 * at the old object.
 */
public final class NpsFragmentOfferwallV2InquiryBinding {

    /**
     * The view that bind received, cast to ConstraintLayout. It is private and reachable only
     * through getRoot, unlike the descendants below, which are public fields.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A binding object built from the included row found under
     * R.id.btn_single_line_section_screenshot, rather than a raw view; that row's child views are
     * reached through this object.
     */
    @NonNull
    public final NpsItemBtnSingleLineBinding btnSingleLineSectionScreenshot;

    /**
     * Typed and cast as RadioButton, unlike checkboxConsentPersonalInfo, which is a CheckBox. The
     * layout element with this id must therefore be a RadioButton or a subclass, or bind fails
     * with ClassCastException.
     */
    @NonNull
    public final RadioButton checkboxAdInquiry;

    /**
     * The only CheckBox among the fields; bind requires the view under
     * R.id.checkbox_consent_personal_info to be a CheckBox or a subclass.
     */
    @NonNull
    public final CheckBox checkboxConsentPersonalInfo;

    /**
     * Second RadioButton. Like checkboxAdInquiry, it is found anywhere below the root, so bind
     * does not check that either button sits inside llCheckboxSection.
     */
    @NonNull
    public final RadioButton checkboxEtcInquiry;

    /**
     * Nested binding for the include under R.id.input_dropdown_section_join_mission. bind builds
     * it as soon as that view is found, before any of the later lookups run.
     */
    @NonNull
    public final NpsItemInputDropdownBinding inputDropdownSectionJoinMission;

    /**
     * Nested binding for the multi-line input include. Like the other nested bindings, it is
     * stored as its binding object, so the included view itself is not kept in a separate field
     * here.
     */
    @NonNull
    public final NpsItemInputMultiLineBinding inputMultiLineSectionInquiryContent;

    /**
     * The six NpsItemInputSingleLineBinding fields share one binding class but are bound from six
     * different include ids, so each wraps a separate included view.
     */
    @NonNull
    public final NpsItemInputSingleLineBinding inputSingleLineSectionEmail;

    /**
     * Bound from R.id.input_single_line_section_join_date. It has the same type as the other
     * single-line rows, so passing one row where another is meant still compiles.
     */
    @NonNull
    public final NpsItemInputSingleLineBinding inputSingleLineSectionJoinDate;

    @NonNull
    public final NpsItemInputSingleLineBinding inputSingleLineSectionJoinId;

    /**
     * Bound from R.id.input_single_line_section_order_num, in the middle of the single-line chain:
     * it is searched only after the email, join-date and join-id rows are found.
     */
    @NonNull
    public final NpsItemInputSingleLineBinding inputSingleLineSectionOrderNum;

    @NonNull
    public final NpsItemInputSingleLineBinding inputSingleLineSectionPhoneNumber;

    /**
     * The last single-line row that bind resolves; its lookup comes immediately before the
     * divider's.
     */
    @NonNull
    public final NpsItemInputSingleLineBinding inputSingleLineSectionUserName;

    /**
     * Typed as plain View, so bind accepts any view class under R.id.inquiry_divider and applies
     * no cast.
     */
    @NonNull
    public final View inquiryDivider;

    /**
     * Typed and cast as RadioGroup. The two RadioButton fields are looked up on their own ids
     * rather than read from this group.
     */
    @NonNull
    public final RadioGroup llCheckboxSection;

    /**
     * Cast to AppCompatImageView in bind, so a plain ImageView under this id would fail the cast.
     */
    @NonNull
    public final AppCompatImageView npsDocumentInquiryIvNoticeIcon;

    /**
     * This bullet and the four bullet fields further down are typed as plain View, so bind applies
     * no cast to any of them.
     */
    @NonNull
    public final View npsDocumentInquiryNoticeBullet1;

    /**
     * The two subtitle TextViews are resolved in the order subtitle1, then subtitle2. If both are
     * missing, the exception names subtitle1, because the search stops there.
     */
    @NonNull
    public final TextView npsDocumentInquiryTvNoticeSubtitle1;

    @NonNull
    public final TextView npsDocumentInquiryTvNoticeSubtitle2;

    /**
     * Bullets 2 to 5 carry a different id prefix from bullet1, but they are looked up in the same
     * chain, right after the two subtitles.
     */
    @NonNull
    public final View npsDocumentRewardHistoryNoticeBullet2;

    @NonNull
    public final View npsDocumentRewardHistoryNoticeBullet3;

    @NonNull
    public final View npsDocumentRewardHistoryNoticeBullet4;

    @NonNull
    public final View npsDocumentRewardHistoryNoticeBullet5;

    /**
     * Five content TextViews, looked up in ascending number order after the bullets; a missing one
     * stops bind at its id, and the higher-numbered ones are not searched.
     */
    @NonNull
    public final TextView npsDocumentRewardHistoryTvNoticeContent1;

    @NonNull
    public final TextView npsDocumentRewardHistoryTvNoticeContent2;

    @NonNull
    public final TextView npsDocumentRewardHistoryTvNoticeContent3;

    @NonNull
    public final TextView npsDocumentRewardHistoryTvNoticeContent4;

    @NonNull
    public final TextView npsDocumentRewardHistoryTvNoticeContent5;

    /**
     * Typed TextView; it is looked up after the five notice contents and before the three
     * container views.
     */
    @NonNull
    public final TextView npsOfferwallDetailTvJoinTitle;

    /**
     * A ConstraintLayout found among the root's descendants. The lookup never matches the root
     * view itself, so this is a different object from rootView.
     */
    @NonNull
    public final ConstraintLayout npsV2InquiryCl;

    /**
     * Second nested ConstraintLayout, cast in bind, so the element under
     * R.id.nps_v2_inquiry_cl_notice must be a ConstraintLayout or a subclass.
     */
    @NonNull
    public final ConstraintLayout npsV2InquiryClNotice;

    /**
     * Cast to NestedScrollView in bind, so a plain ScrollView under this id would fail the cast.
     */
    @NonNull
    public final NestedScrollView npsV2InquiryScrollView;

    /**
     * These two TextViews are separate from checkboxConsentPersonalInfo, and bind does not link
     * them to the checkbox in any way.
     */
    @NonNull
    public final TextView tvConsentPersonalInfo;

    @NonNull
    public final TextView tvConsentPersonalInfoDesc;

    /**
     * Typed TextView, so a Button under this id also passes the cast, since Button extends
     * TextView. It is the last view bind resolves, and the constructor runs only after it is
     * found.
     */
    @NonNull
    public final TextView tvInquiryBtn;

    /**
     * Takes 35 positional arguments, many of them the same type, so bind's call must match this
     * parameter order exactly. The compiler does not catch two swapped TextViews or two swapped
     * NpsItemInputSingleLineBinding values.
     */
    private NpsFragmentOfferwallV2InquiryBinding(@NonNull ConstraintLayout rootView,
            @NonNull NpsItemBtnSingleLineBinding btnSingleLineSectionScreenshot,
            @NonNull RadioButton checkboxAdInquiry,
            @NonNull CheckBox checkboxConsentPersonalInfo,
            @NonNull RadioButton checkboxEtcInquiry,
            @NonNull NpsItemInputDropdownBinding inputDropdownSectionJoinMission,
            @NonNull NpsItemInputMultiLineBinding inputMultiLineSectionInquiryContent,
            @NonNull NpsItemInputSingleLineBinding inputSingleLineSectionEmail,
            @NonNull NpsItemInputSingleLineBinding inputSingleLineSectionJoinDate,
            @NonNull NpsItemInputSingleLineBinding inputSingleLineSectionJoinId,
            @NonNull NpsItemInputSingleLineBinding inputSingleLineSectionOrderNum,
            @NonNull NpsItemInputSingleLineBinding inputSingleLineSectionPhoneNumber,
            @NonNull NpsItemInputSingleLineBinding inputSingleLineSectionUserName,
            @NonNull View inquiryDivider,
            @NonNull RadioGroup llCheckboxSection,
            @NonNull AppCompatImageView npsDocumentInquiryIvNoticeIcon,
            @NonNull View npsDocumentInquiryNoticeBullet1,
            @NonNull TextView npsDocumentInquiryTvNoticeSubtitle1,
            @NonNull TextView npsDocumentInquiryTvNoticeSubtitle2,
            @NonNull View npsDocumentRewardHistoryNoticeBullet2,
            @NonNull View npsDocumentRewardHistoryNoticeBullet3,
            @NonNull View npsDocumentRewardHistoryNoticeBullet4,
            @NonNull View npsDocumentRewardHistoryNoticeBullet5,
            @NonNull TextView npsDocumentRewardHistoryTvNoticeContent1,
            @NonNull TextView npsDocumentRewardHistoryTvNoticeContent2,
            @NonNull TextView npsDocumentRewardHistoryTvNoticeContent3,
            @NonNull TextView npsDocumentRewardHistoryTvNoticeContent4,
            @NonNull TextView npsDocumentRewardHistoryTvNoticeContent5,
            @NonNull TextView npsOfferwallDetailTvJoinTitle,
            @NonNull ConstraintLayout npsV2InquiryCl,
            @NonNull ConstraintLayout npsV2InquiryClNotice,
            @NonNull NestedScrollView npsV2InquiryScrollView,
            @NonNull TextView tvConsentPersonalInfo,
            @NonNull TextView tvConsentPersonalInfoDesc,
            @NonNull TextView tvInquiryBtn) {
        // Plain reference stores with no null checks. @NonNull is not enforced at run time, so
        // these values are non-null only because bind checked every lookup before calling.
        this.rootView = rootView;
        this.btnSingleLineSectionScreenshot = btnSingleLineSectionScreenshot;
        this.checkboxAdInquiry = checkboxAdInquiry;
        this.checkboxConsentPersonalInfo = checkboxConsentPersonalInfo;
        this.checkboxEtcInquiry = checkboxEtcInquiry;
        this.inputDropdownSectionJoinMission = inputDropdownSectionJoinMission;
        this.inputMultiLineSectionInquiryContent = inputMultiLineSectionInquiryContent;
        this.inputSingleLineSectionEmail = inputSingleLineSectionEmail;
        this.inputSingleLineSectionJoinDate = inputSingleLineSectionJoinDate;
        this.inputSingleLineSectionJoinId = inputSingleLineSectionJoinId;
        this.inputSingleLineSectionOrderNum = inputSingleLineSectionOrderNum;
        this.inputSingleLineSectionPhoneNumber = inputSingleLineSectionPhoneNumber;
        this.inputSingleLineSectionUserName = inputSingleLineSectionUserName;
        this.inquiryDivider = inquiryDivider;
        this.llCheckboxSection = llCheckboxSection;
        this.npsDocumentInquiryIvNoticeIcon = npsDocumentInquiryIvNoticeIcon;
        this.npsDocumentInquiryNoticeBullet1 = npsDocumentInquiryNoticeBullet1;
        this.npsDocumentInquiryTvNoticeSubtitle1 = npsDocumentInquiryTvNoticeSubtitle1;
        this.npsDocumentInquiryTvNoticeSubtitle2 = npsDocumentInquiryTvNoticeSubtitle2;
        this.npsDocumentRewardHistoryNoticeBullet2 = npsDocumentRewardHistoryNoticeBullet2;
        this.npsDocumentRewardHistoryNoticeBullet3 = npsDocumentRewardHistoryNoticeBullet3;
        this.npsDocumentRewardHistoryNoticeBullet4 = npsDocumentRewardHistoryNoticeBullet4;
        this.npsDocumentRewardHistoryNoticeBullet5 = npsDocumentRewardHistoryNoticeBullet5;
        this.npsDocumentRewardHistoryTvNoticeContent1 = npsDocumentRewardHistoryTvNoticeContent1;
        this.npsDocumentRewardHistoryTvNoticeContent2 = npsDocumentRewardHistoryTvNoticeContent2;
        this.npsDocumentRewardHistoryTvNoticeContent3 = npsDocumentRewardHistoryTvNoticeContent3;
        this.npsDocumentRewardHistoryTvNoticeContent4 = npsDocumentRewardHistoryTvNoticeContent4;
        this.npsDocumentRewardHistoryTvNoticeContent5 = npsDocumentRewardHistoryTvNoticeContent5;
        this.npsOfferwallDetailTvJoinTitle = npsOfferwallDetailTvJoinTitle;
        this.npsV2InquiryCl = npsV2InquiryCl;
        this.npsV2InquiryClNotice = npsV2InquiryClNotice;
        this.npsV2InquiryScrollView = npsV2InquiryScrollView;
        this.tvConsentPersonalInfo = tvConsentPersonalInfo;
        this.tvConsentPersonalInfoDesc = tvConsentPersonalInfoDesc;
        this.tvInquiryBtn = tvInquiryBtn;
    }

    /**
     * Resolves every required descendant of view by id and builds the binding, or throws. The
     * lookups run in a fixed order, each one nested a level deeper inside the previous success,
     * and the constructor is reached only when all of them are non-null. A lookup that finds a
     * view of the wrong class throws ClassCastException instead of the missing-view exception.
     */
    @NonNull
    public static NpsFragmentOfferwallV2InquiryBinding bind(@NonNull View view) {
        // Declared outside the nested blocks and reassigned before each lookup. After a failed
        // check it still holds the id that was just searched, which the throw at the end reports.
        int id;
        id = R.id.btn_single_line_section_screenshot;
        // ViewBindings.findChildViewById searches the children of view and their descendants, not
        // view itself. It returns null when nothing matches or when view is not a ViewGroup.
        View viewbtn_single_line_section_screenshot = ViewBindings.findChildViewById(view, id);
        // Each success opens the next block. A null at any level skips every deeper lookup and
        // falls through the closing braces to the throw.
        if (viewbtn_single_line_section_screenshot != null) {
            // A nested binding is built right after its view is found, so this one is created even
            // if a later lookup fails and the method throws.
            NpsItemBtnSingleLineBinding bindingbtn_single_line_section_screenshot = NpsItemBtnSingleLineBinding.bind(viewbtn_single_line_section_screenshot);
            id = R.id.checkbox_ad_inquiry;
            // The cast runs before the null check. A null result casts without error, but a view
            // of another class throws ClassCastException right here.
            RadioButton viewcheckbox_ad_inquiry = (RadioButton) ViewBindings.findChildViewById(view, id);
            if (viewcheckbox_ad_inquiry != null) {
                id = R.id.checkbox_consent_personal_info;
                CheckBox viewcheckbox_consent_personal_info = (CheckBox) ViewBindings.findChildViewById(view, id);
                if (viewcheckbox_consent_personal_info != null) {
                    id = R.id.checkbox_etc_inquiry;
                    RadioButton viewcheckbox_etc_inquiry = (RadioButton) ViewBindings.findChildViewById(view, id);
                    if (viewcheckbox_etc_inquiry != null) {
                        id = R.id.input_dropdown_section_join_mission;
                        // Fetched as a plain View because only the nested binding uses it, so no
                        // cast is needed.
                        View viewinput_dropdown_section_join_mission = ViewBindings.findChildViewById(view, id);
                        if (viewinput_dropdown_section_join_mission != null) {
                            NpsItemInputDropdownBinding bindinginput_dropdown_section_join_mission = NpsItemInputDropdownBinding.bind(viewinput_dropdown_section_join_mission);
                            id = R.id.input_multi_line_section_inquiry_content;
                            View viewinput_multi_line_section_inquiry_content = ViewBindings.findChildViewById(view, id);
                            if (viewinput_multi_line_section_inquiry_content != null) {
                                NpsItemInputMultiLineBinding bindinginput_multi_line_section_inquiry_content = NpsItemInputMultiLineBinding.bind(viewinput_multi_line_section_inquiry_content);
                                id = R.id.input_single_line_section_email;
                                View viewinput_single_line_section_email = ViewBindings.findChildViewById(view, id);
                                if (viewinput_single_line_section_email != null) {
                                    // The same pattern repeats for all six single-line rows: find
                                    // the include by its id, then wrap it in a new
                                    // NpsItemInputSingleLineBinding.
                                    NpsItemInputSingleLineBinding bindinginput_single_line_section_email = NpsItemInputSingleLineBinding.bind(viewinput_single_line_section_email);
                                    id = R.id.input_single_line_section_join_date;
                                    View viewinput_single_line_section_join_date = ViewBindings.findChildViewById(view, id);
                                    if (viewinput_single_line_section_join_date != null) {
                                        NpsItemInputSingleLineBinding bindinginput_single_line_section_join_date = NpsItemInputSingleLineBinding.bind(viewinput_single_line_section_join_date);
                                        id = R.id.input_single_line_section_join_id;
                                        View viewinput_single_line_section_join_id = ViewBindings.findChildViewById(view, id);
                                        if (viewinput_single_line_section_join_id != null) {
                                            NpsItemInputSingleLineBinding bindinginput_single_line_section_join_id = NpsItemInputSingleLineBinding.bind(viewinput_single_line_section_join_id);
                                            id = R.id.input_single_line_section_order_num;
                                            View viewinput_single_line_section_order_num = ViewBindings.findChildViewById(view, id);
                                            if (viewinput_single_line_section_order_num != null) {
                                                NpsItemInputSingleLineBinding bindinginput_single_line_section_order_num = NpsItemInputSingleLineBinding.bind(viewinput_single_line_section_order_num);
                                                id = R.id.input_single_line_section_phone_number;
                                                View viewinput_single_line_section_phone_number = ViewBindings.findChildViewById(view, id);
                                                if (viewinput_single_line_section_phone_number != null) {
                                                    NpsItemInputSingleLineBinding bindinginput_single_line_section_phone_number = NpsItemInputSingleLineBinding.bind(viewinput_single_line_section_phone_number);
                                                    id = R.id.input_single_line_section_user_name;
                                                    View viewinput_single_line_section_user_name = ViewBindings.findChildViewById(view, id);
                                                    if (viewinput_single_line_section_user_name != null) {
                                                        NpsItemInputSingleLineBinding bindinginput_single_line_section_user_name = NpsItemInputSingleLineBinding.bind(viewinput_single_line_section_user_name);
                                                        id = R.id.inquiry_divider;
                                                        View viewinquiry_divider = ViewBindings.findChildViewById(view, id);
                                                        if (viewinquiry_divider != null) {
                                                            id = R.id.ll_checkbox_section;
                                                            RadioGroup viewll_checkbox_section = (RadioGroup) ViewBindings.findChildViewById(view, id);
                                                            if (viewll_checkbox_section != null) {
                                                                id = R.id.nps_document_inquiry_iv_notice_icon;
                                                                AppCompatImageView viewnps_document_inquiry_iv_notice_icon = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
                                                                if (viewnps_document_inquiry_iv_notice_icon != null) {
                                                                    id = R.id.nps_document_inquiry_notice_bullet1;
                                                                    View viewnps_document_inquiry_notice_bullet1 = ViewBindings.findChildViewById(view, id);
                                                                    if (viewnps_document_inquiry_notice_bullet1 != null) {
                                                                        // Example: if the layout lacks
                                                                        // R.id.nps_document_inquiry_tv_notice_subtitle1, id
                                                                        // is set on this line and the lookup returns null.
                                                                        // The check below then fails, and the method throws
                                                                        // naming that id; subtitle2 and every later view are
                                                                        // never searched.
                                                                        id = R.id.nps_document_inquiry_tv_notice_subtitle1;
                                                                        TextView viewnps_document_inquiry_tv_notice_subtitle1 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                        if (viewnps_document_inquiry_tv_notice_subtitle1 != null) {
                                                                            id = R.id.nps_document_inquiry_tv_notice_subtitle2;
                                                                            TextView viewnps_document_inquiry_tv_notice_subtitle2 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                            if (viewnps_document_inquiry_tv_notice_subtitle2 != null) {
                                                                                id = R.id.nps_document_reward_history_notice_bullet2;
                                                                                View viewnps_document_reward_history_notice_bullet2 = ViewBindings.findChildViewById(view, id);
                                                                                if (viewnps_document_reward_history_notice_bullet2 != null) {
                                                                                    id = R.id.nps_document_reward_history_notice_bullet3;
                                                                                    View viewnps_document_reward_history_notice_bullet3 = ViewBindings.findChildViewById(view, id);
                                                                                    if (viewnps_document_reward_history_notice_bullet3 != null) {
                                                                                        id = R.id.nps_document_reward_history_notice_bullet4;
                                                                                        View viewnps_document_reward_history_notice_bullet4 = ViewBindings.findChildViewById(view, id);
                                                                                        if (viewnps_document_reward_history_notice_bullet4 != null) {
                                                                                            id = R.id.nps_document_reward_history_notice_bullet5;
                                                                                            View viewnps_document_reward_history_notice_bullet5 = ViewBindings.findChildViewById(view, id);
                                                                                            if (viewnps_document_reward_history_notice_bullet5 != null) {
                                                                                                id = R.id.nps_document_reward_history_tv_notice_content1;
                                                                                                TextView viewnps_document_reward_history_tv_notice_content1 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                if (viewnps_document_reward_history_tv_notice_content1 != null) {
                                                                                                    id = R.id.nps_document_reward_history_tv_notice_content2;
                                                                                                    TextView viewnps_document_reward_history_tv_notice_content2 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                    if (viewnps_document_reward_history_tv_notice_content2 != null) {
                                                                                                        id = R.id.nps_document_reward_history_tv_notice_content3;
                                                                                                        TextView viewnps_document_reward_history_tv_notice_content3 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                        if (viewnps_document_reward_history_tv_notice_content3 != null) {
                                                                                                            id = R.id.nps_document_reward_history_tv_notice_content4;
                                                                                                            TextView viewnps_document_reward_history_tv_notice_content4 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                            if (viewnps_document_reward_history_tv_notice_content4 != null) {
                                                                                                                id = R.id.nps_document_reward_history_tv_notice_content5;
                                                                                                                TextView viewnps_document_reward_history_tv_notice_content5 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                                if (viewnps_document_reward_history_tv_notice_content5 != null) {
                                                                                                                    id = R.id.nps_offerwall_detail_tv_join_title;
                                                                                                                    TextView viewnps_offerwall_detail_tv_join_title = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                                    if (viewnps_offerwall_detail_tv_join_title != null) {
                                                                                                                        // The three container views are checked after every
                                                                                                                        // leaf view above, so a missing container is
                                                                                                                        // reported only when all earlier ids exist.
                                                                                                                        id = R.id.nps_v2_inquiry_cl;
                                                                                                                        ConstraintLayout viewnps_v2_inquiry_cl = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                                                                                                                        if (viewnps_v2_inquiry_cl != null) {
                                                                                                                            id = R.id.nps_v2_inquiry_cl_notice;
                                                                                                                            ConstraintLayout viewnps_v2_inquiry_cl_notice = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                                                                                                                            if (viewnps_v2_inquiry_cl_notice != null) {
                                                                                                                                id = R.id.nps_v2_inquiry_scroll_view;
                                                                                                                                NestedScrollView viewnps_v2_inquiry_scroll_view = (NestedScrollView) ViewBindings.findChildViewById(view, id);
                                                                                                                                if (viewnps_v2_inquiry_scroll_view != null) {
                                                                                                                                    id = R.id.tv_consent_personal_info;
                                                                                                                                    TextView viewtv_consent_personal_info = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                                                    if (viewtv_consent_personal_info != null) {
                                                                                                                                        id = R.id.tv_consent_personal_info_desc;
                                                                                                                                        TextView viewtv_consent_personal_info_desc = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                                                        if (viewtv_consent_personal_info_desc != null) {
                                                                                                                                            id = R.id.tv_inquiry_btn;
                                                                                                                                            // Final lookup. Control reaches the return only when
                                                                                                                                            // it succeeds, so the constructor never receives a
                                                                                                                                            // null.
                                                                                                                                            TextView viewtv_inquiry_btn = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                                                            if (viewtv_inquiry_btn != null) {
                                                                                                                                                // Casts the root to ConstraintLayout for rootView.
                                                                                                                                                // No lookup above guards this cast, so a root of
                                                                                                                                                // another class fails here with ClassCastException
                                                                                                                                                // even after every child was found. The arguments
                                                                                                                                                // follow the constructor's parameter order.
                                                                                                                                                return new NpsFragmentOfferwallV2InquiryBinding((ConstraintLayout) view, bindingbtn_single_line_section_screenshot,
                                                                                                                                                        viewcheckbox_ad_inquiry, viewcheckbox_consent_personal_info,
                                                                                                                                                        viewcheckbox_etc_inquiry, bindinginput_dropdown_section_join_mission,
                                                                                                                                                        bindinginput_multi_line_section_inquiry_content, bindinginput_single_line_section_email,
                                                                                                                                                        bindinginput_single_line_section_join_date, bindinginput_single_line_section_join_id,
                                                                                                                                                        bindinginput_single_line_section_order_num, bindinginput_single_line_section_phone_number,
                                                                                                                                                        bindinginput_single_line_section_user_name, viewinquiry_divider,
                                                                                                                                                        viewll_checkbox_section, viewnps_document_inquiry_iv_notice_icon,
                                                                                                                                                        viewnps_document_inquiry_notice_bullet1, viewnps_document_inquiry_tv_notice_subtitle1,
                                                                                                                                                        viewnps_document_inquiry_tv_notice_subtitle2, viewnps_document_reward_history_notice_bullet2,
                                                                                                                                                        viewnps_document_reward_history_notice_bullet3, viewnps_document_reward_history_notice_bullet4,
                                                                                                                                                        viewnps_document_reward_history_notice_bullet5, viewnps_document_reward_history_tv_notice_content1,
                                                                                                                                                        viewnps_document_reward_history_tv_notice_content2, viewnps_document_reward_history_tv_notice_content3,
                                                                                                                                                        viewnps_document_reward_history_tv_notice_content4, viewnps_document_reward_history_tv_notice_content5,
                                                                                                                                                        viewnps_offerwall_detail_tv_join_title, viewnps_v2_inquiry_cl,
                                                                                                                                                        viewnps_v2_inquiry_cl_notice, viewnps_v2_inquiry_scroll_view,
                                                                                                                                                        viewtv_consent_personal_info, viewtv_consent_personal_info_desc,
                                                                                                                                                        viewtv_inquiry_btn);
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null. Example: if the layout has every id up to
        // R.id.inquiry_divider but no R.id.ll_checkbox_section, id was last set to that value and
        // its check fails. Control then drops out of every block, and the message is the prefix
        // joined to the full resource name from getResourceName. Only the first missing id in
        // lookup order is ever reported.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * Convenience form with no parent and no attaching. The returned root is detached, so the
     * caller must add it to a hierarchy.
     */
    @NonNull
    public static NpsFragmentOfferwallV2InquiryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Returns the same object bind received, not a new view.
     */
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates the fixed layout resource and binds it. parent may be null only when attachToParent
     * is false, because attaching calls parent.addView.
     */
    @NonNull
    public static NpsFragmentOfferwallV2InquiryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so inflate returns the layout's own root rather than
        // parent, and bind needs that root as its view. When parent is given, it still supplies
        // the layout params.
        View view = inflater.inflate(R.layout.nps_fragment_offerwall_v2_inquiry, parent, false);
        // Attaching is done by hand after inflation so that the bound view is the inflated root;
        // addView appends it as parent's last child.
        if (attachToParent) {
            parent.addView(view);
        }
        // bind runs after any addView. If a required id is missing, the view may already be
        // attached to parent when the NullPointerException propagates.
        return bind(view);
    }

}
