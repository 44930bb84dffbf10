/*
 * Gives typed access to the views of the nps_description_box layout. Both inflate overloads build
 * the tree from that layout and pass its root to bind. bind finds six children by id and reuses
 * the root ConstraintLayout for a seventh field, then either returns a fully filled instance or
 * throws. The constructor is private and is called only after every lookup succeeds, so each
 * public field of an instance is non-null.
 */
package com.fendabex.drariria.sdk.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.fendabex.drariria.sdk.R;

public final class NpsDescriptionBoxBinding {
    /**
     * Root of the bound tree and the value of getRoot. bind casts the view it receives to
     * ConstraintLayout, so a root of any other class fails with ClassCastException.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView npsDocumentInquiryIvNoticeIcon;

    @NonNull
    public final View npsDocumentInquiryNoticeBullet1;

    @NonNull
    public final TextView npsDocumentInquiryTvNoticeTitle;

    @NonNull
    public final View npsDocumentRewardHistoryNoticeBullet2;

    @NonNull
    public final TextView npsDocumentRewardHistoryTvNoticeContent1;

    @NonNull
    public final TextView npsDocumentRewardHistoryTvNoticeContent2;

    /**
     * Holds the same object as rootView, because bind passes the cast root for both constructor
     * arguments.
     */
    @NonNull
    public final ConstraintLayout npsRewardHistoryClNotice;

    private NpsDescriptionBoxBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView npsDocumentInquiryIvNoticeIcon, @NonNull View npsDocumentInquiryNoticeBullet1, @NonNull TextView npsDocumentInquiryTvNoticeTitle, @NonNull View npsDocumentRewardHistoryNoticeBullet2, @NonNull TextView npsDocumentRewardHistoryTvNoticeContent1, @NonNull TextView npsDocumentRewardHistoryTvNoticeContent2, @NonNull ConstraintLayout npsRewardHistoryClNotice) {
        this.rootView = rootView;
        this.npsDocumentInquiryIvNoticeIcon = npsDocumentInquiryIvNoticeIcon;
        this.npsDocumentInquiryNoticeBullet1 = npsDocumentInquiryNoticeBullet1;
        this.npsDocumentInquiryTvNoticeTitle = npsDocumentInquiryTvNoticeTitle;
        this.npsDocumentRewardHistoryNoticeBullet2 = npsDocumentRewardHistoryNoticeBullet2;
        this.npsDocumentRewardHistoryTvNoticeContent1 = npsDocumentRewardHistoryTvNoticeContent1;
        this.npsDocumentRewardHistoryTvNoticeContent2 = npsDocumentRewardHistoryTvNoticeContent2;
        this.npsRewardHistoryClNotice = npsRewardHistoryClNotice;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent, so the new root is not attached and gets no LayoutParams generated
     * from a parent; callers must add it to a hierarchy themselves.
     */
    @NonNull
    public static NpsDescriptionBoxBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, since the root is then added with
     * parent.addView.
     */
    @NonNull
    public static NpsDescriptionBoxBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attach is passed as false and the view is added afterwards, so the parent still supplies
        // LayoutParams while bind gets the layout's own root. With true, inflate would return the
        // parent instead.
        View root = inflater.inflate(R.layout.nps_description_box, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks the ids up in a fixed order and stops at the first miss. For example, if both the
     * title and the content2 view are absent, id still holds
     * R.id.nps_document_inquiry_tv_notice_title at the break, so only that one is named.
     */
    @NonNull
    public static NpsDescriptionBoxBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        // The labeled block is a jump target: a failed lookup breaks out to the exception below,
        // while full success returns from inside, so the code after the block runs only on
        // failure.
        missingId: {
            id = R.id.nps_document_inquiry_iv_notice_icon;
            // A view with this id that is not an AppCompatImageView throws ClassCastException here
            // instead of the missing-view error.
            AppCompatImageView npsDocumentInquiryIvNoticeIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (npsDocumentInquiryIvNoticeIcon == null) {
                break missingId;
            }

            id = R.id.nps_document_inquiry_notice_bullet1;
            View npsDocumentInquiryNoticeBullet1 = ViewBindings.findChildViewById(rootView, id);
            if (npsDocumentInquiryNoticeBullet1 == null) {
                break missingId;
            }

            id = R.id.nps_document_inquiry_tv_notice_title;
            TextView npsDocumentInquiryTvNoticeTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (npsDocumentInquiryTvNoticeTitle == null) {
                break missingId;
            }

            id = R.id.nps_document_reward_history_notice_bullet2;
            View npsDocumentRewardHistoryNoticeBullet2 = ViewBindings.findChildViewById(rootView, id);
            if (npsDocumentRewardHistoryNoticeBullet2 == null) {
                break missingId;
            }

            id = R.id.nps_document_reward_history_tv_notice_content1;
            TextView npsDocumentRewardHistoryTvNoticeContent1 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (npsDocumentRewardHistoryTvNoticeContent1 == null) {
                break missingId;
            }

            id = R.id.nps_document_reward_history_tv_notice_content2;
            TextView npsDocumentRewardHistoryTvNoticeContent2 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (npsDocumentRewardHistoryTvNoticeContent2 == null) {
                break missingId;
            }

            ConstraintLayout npsRewardHistoryClNotice = (ConstraintLayout) rootView;

            return new NpsDescriptionBoxBinding((ConstraintLayout) rootView, npsDocumentInquiryIvNoticeIcon,
                    npsDocumentInquiryNoticeBullet1, npsDocumentInquiryTvNoticeTitle,
                    npsDocumentRewardHistoryNoticeBullet2, npsDocumentRewardHistoryTvNoticeContent1,
                    npsDocumentRewardHistoryTvNoticeContent2, npsRewardHistoryClNotice);
        }
        // getResourceName turns the numeric id into its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
