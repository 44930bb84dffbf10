/*
 * Gives typed access to every view of layout nps_fragment_inquiry: EditTexts, TextViews, a
 * RadioGroup with three RadioButtons, a Spinner, layouts and a Button under one FrameLayout root.
 * inflate builds the tree and hands its root to bind. bind looks up 25 children by id in a fixed
 * order and calls the private constructor only when all are found. Every instance therefore holds
 * non-null fields set once, and a layout missing any child fails in bind with a
 * NullPointerException naming the first absent id.
 */
package com.fendabex.drariria.sdk.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fendabex.drariria.sdk.R;

public final class NpsFragmentInquiryBinding {
    /**
     * Private root, exposed only through getRoot; bind casts the passed view to FrameLayout, so a
     * root of another type fails there with ClassCastException.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final Button btnOk;

    /**
     * Each EditText field, editCampaignName through editVersion, is found by its own id. bind
     * checks its class only through a cast, so another view class under that id throws
     * ClassCastException.
     */
    @NonNull
    public final EditText editCampaignName;

    @NonNull
    public final TextView editCampaignNameRequireMark;

    @NonNull
    public final EditText editContent;

    @NonNull
    public final EditText editEmail;

    @NonNull
    public final EditText editEventId;

    @NonNull
    public final EditText editOrderNumber;

    @NonNull
    public final EditText editParticipateDate;

    @NonNull
    public final TextView editParticipateDateRequireMark;

    @NonNull
    public final EditText editPhoneNumber;

    @NonNull
    public final EditText editUserName;

    @NonNull
    public final EditText editVersion;

    @NonNull
    public final LinearLayout layoutCheckPrivacy;

    /**
     * Typed RelativeLayout, so the view with id layout_loading must be a RelativeLayout or a
     * subclass for bind's cast to pass.
     */
    @NonNull
    public final RelativeLayout layoutLoading;

    @NonNull
    public final TextView npsOfferwallInquiryEventIdMark;

    @NonNull
    public final TextView npsOfferwallInquiryOrderNumMark;

    @NonNull
    public final TextView npsOfferwallInquiryPhoneInfoMark;

    /**
     * Held as its own field; bind finds it by id like every other child and does not check what it
     * contains.
     */
    @NonNull
    public final RadioGroup radioGroupType;

    @NonNull
    public final RadioButton radioType1;

    @NonNull
    public final RadioButton radioType2;

    @NonNull
    public final RadioButton radioType3;

    @NonNull
    public final Spinner spinnerCampaignName;

    @NonNull
    public final TextView tvContentLength;

    /**
     * Declared as plain View: bind stores whatever view carries view_check_privacy without a cast,
     * so its class may change in the layout without breaking bind.
     */
    @NonNull
    public final View viewCheckPrivacy;

    @NonNull
    public final LinearLayout viewOrderLayout;

    /**
     * Parameters arrive in the order bind looks them up, 25 views after the root. Several share a
     * type, nine EditTexts and six TextViews, so swapping two arguments of one type would still
     * compile but bind the wrong views.
     */
    private NpsFragmentInquiryBinding(@NonNull FrameLayout rootView, @NonNull Button btnOk,
            @NonNull EditText editCampaignName, @NonNull TextView editCampaignNameRequireMark,
            @NonNull EditText editContent, @NonNull EditText editEmail, @NonNull EditText editEventId,
            @NonNull EditText editOrderNumber, @NonNull EditText editParticipateDate,
            @NonNull TextView editParticipateDateRequireMark, @NonNull EditText editPhoneNumber,
            @NonNull EditText editUserName, @NonNull EditText editVersion, @NonNull LinearLayout layoutCheckPrivacy,
            @NonNull RelativeLayout layoutLoading, @NonNull TextView npsOfferwallInquiryEventIdMark,
            @NonNull TextView npsOfferwallInquiryOrderNumMark, @NonNull TextView npsOfferwallInquiryPhoneInfoMark,
            @NonNull RadioGroup radioGroupType, @NonNull RadioButton radioType1, @NonNull RadioButton radioType2,
            @NonNull RadioButton radioType3, @NonNull Spinner spinnerCampaignName, @NonNull TextView tvContentLength,
            @NonNull View viewCheckPrivacy, @NonNull LinearLayout viewOrderLayout) {
        this.rootView = rootView;
        this.btnOk = btnOk;
        this.editCampaignName = editCampaignName;
        this.editCampaignNameRequireMark = editCampaignNameRequireMark;
        this.editContent = editContent;
        this.editEmail = editEmail;
        this.editEventId = editEventId;
        this.editOrderNumber = editOrderNumber;
        this.editParticipateDate = editParticipateDate;
        this.editParticipateDateRequireMark = editParticipateDateRequireMark;
        this.editPhoneNumber = editPhoneNumber;
        this.editUserName = editUserName;
        this.editVersion = editVersion;
        this.layoutCheckPrivacy = layoutCheckPrivacy;
        this.layoutLoading = layoutLoading;
        this.npsOfferwallInquiryEventIdMark = npsOfferwallInquiryEventIdMark;
        this.npsOfferwallInquiryOrderNumMark = npsOfferwallInquiryOrderNumMark;
        this.npsOfferwallInquiryPhoneInfoMark = npsOfferwallInquiryPhoneInfoMark;
        this.radioGroupType = radioGroupType;
        this.radioType1 = radioType1;
        this.radioType2 = radioType2;
        this.radioType3 = radioType3;
        this.spinnerCampaignName = spinnerCampaignName;
        this.tvContentLength = tvContentLength;
        this.viewCheckPrivacy = viewCheckPrivacy;
        this.viewOrderLayout = viewOrderLayout;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NpsFragmentInquiryBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and attaches nothing, so the root gets no layout params from a
        // parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NpsFragmentInquiryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot false keeps the return value as the inflated root rather than parent, which
        // bind needs; parent is still used for layout params.
        View root = inflater.inflate(R.layout.nps_fragment_inquiry, parent, false);
        // When attachToParent is true, parent must be non-null, as addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NpsFragmentInquiryBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // Lookups go alphabetically by id name, from btn_ok to view_order_layout, and id is set
        // before each search, so the first null breaks out with the right id. With edit_email and
        // spinner_campaign_name both missing, the message names edit_email.
        missingId: {
            id = R.id.btn_ok;
            // Each cast fixes the expected class; a view of another class under the id throws
            // ClassCastException here, so bind's message is never reached for it.
            Button btnOk = (Button) ViewBindings.findChildViewById(rootView, id);
            if (btnOk == null) {
                break missingId;
            }

            id = R.id.edit_campaign_name;
            EditText editCampaignName = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (editCampaignName == null) {
                break missingId;
            }

            id = R.id.edit_campaign_name_require_mark;
            TextView editCampaignNameRequireMark = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (editCampaignNameRequireMark == null) {
                break missingId;
            }

            id = R.id.edit_content;
            EditText editContent = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (editContent == null) {
                break missingId;
            }

            id = R.id.edit_email;
            EditText editEmail = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (editEmail == null) {
                break missingId;
            }

            id = R.id.edit_event_id;
            EditText editEventId = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (editEventId == null) {
                break missingId;
            }

            id = R.id.edit_order_number;
            EditText editOrderNumber = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (editOrderNumber == null) {
                break missingId;
            }

            id = R.id.edit_participate_date;
            EditText editParticipateDate = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (editParticipateDate == null) {
                break missingId;
            }

            id = R.id.edit_participate_date_require_mark;
            TextView editParticipateDateRequireMark = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (editParticipateDateRequireMark == null) {
                break missingId;
            }

            id = R.id.edit_phone_number;
            EditText editPhoneNumber = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (editPhoneNumber == null) {
                break missingId;
            }

            id = R.id.edit_user_name;
            EditText editUserName = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (editUserName == null) {
                break missingId;
            }

            id = R.id.edit_version;
            EditText editVersion = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (editVersion == null) {
                break missingId;
            }

            id = R.id.layout_check_privacy;
            LinearLayout layoutCheckPrivacy = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutCheckPrivacy == null) {
                break missingId;
            }

            id = R.id.layout_loading;
            RelativeLayout layoutLoading = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutLoading == null) {
                break missingId;
            }

            id = R.id.nps_offerwall_inquiry_event_id_mark;
            TextView npsOfferwallInquiryEventIdMark = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (npsOfferwallInquiryEventIdMark == null) {
                break missingId;
            }

            id = R.id.nps_offerwall_inquiry_order_num_mark;
            TextView npsOfferwallInquiryOrderNumMark = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (npsOfferwallInquiryOrderNumMark == null) {
                break missingId;
            }

            id = R.id.nps_offerwall_inquiry_phone_info_mark;
            TextView npsOfferwallInquiryPhoneInfoMark = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (npsOfferwallInquiryPhoneInfoMark == null) {
                break missingId;
            }

            id = R.id.radio_group_type;
            RadioGroup radioGroupType = (RadioGroup) ViewBindings.findChildViewById(rootView, id);
            if (radioGroupType == null) {
                break missingId;
            }

            // The three RadioButtons are searched from rootView, not from radioGroupType, so bind
            // does not require them to sit inside the group.
            id = R.id.radio_type1;
            RadioButton radioType1 = (RadioButton) ViewBindings.findChildViewById(rootView, id);
            if (radioType1 == null) {
                break missingId;
            }

            id = R.id.radio_type2;
            RadioButton radioType2 = (RadioButton) ViewBindings.findChildViewById(rootView, id);
            if (radioType2 == null) {
                break missingId;
            }

            id = R.id.radio_type3;
            RadioButton radioType3 = (RadioButton) ViewBindings.findChildViewById(rootView, id);
            if (radioType3 == null) {
                break missingId;
            }

            id = R.id.spinner_campaign_name;
            Spinner spinnerCampaignName = (Spinner) ViewBindings.findChildViewById(rootView, id);
            if (spinnerCampaignName == null) {
                break missingId;
            }

            id = R.id.tv_content_length;
            TextView tvContentLength = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvContentLength == null) {
                break missingId;
            }

            id = R.id.view_check_privacy;
            // No cast here, matching the View-typed field, so only the presence of the id is
            // checked.
            View viewCheckPrivacy = ViewBindings.findChildViewById(rootView, id);
            if (viewCheckPrivacy == null) {
                break missingId;
            }

            id = R.id.view_order_layout;
            LinearLayout viewOrderLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (viewOrderLayout == null) {
                break missingId;
            }

            // Reached only when all 25 lookups returned non-null; the root's FrameLayout cast
            // comes last, so a wrong root type shows up only after every child was found.
            return new NpsFragmentInquiryBinding((FrameLayout) rootView, btnOk, editCampaignName,
                    editCampaignNameRequireMark, editContent, editEmail, editEventId, editOrderNumber,
                    editParticipateDate, editParticipateDateRequireMark, editPhoneNumber, editUserName, editVersion,
                    layoutCheckPrivacy, layoutLoading, npsOfferwallInquiryEventIdMark,
                    npsOfferwallInquiryOrderNumMark, npsOfferwallInquiryPhoneInfoMark, radioGroupType, radioType1,
                    radioType2, radioType3, spinnerCampaignName, tvContentLength, viewCheckPrivacy, viewOrderLayout);
        }
        // getResourceName gives the full package:type/entry name of the id left by the break, for
        // the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown before any binding object exists, so no instance ever has a null field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
