/*
 * Builds OfferwallDialogFragment instances for offerwall web events. Each public factory passes
 * the shared mode value to OfferwallDialogFragment.Factory.newInstance, along with a DialogInfo.
 * For createDialog and createTypedDialog, that DialogInfo comes from buildContent, which picks the
 * title, content and icon by WebEventType. For the ERROR type, buildContent asks errorTexts for
 * the strings matching a ParticipationError. When an error is supplied, it wins over the caller's
 * title or subtitle, which is then dropped. The requireAdid flag is set only for the ADID type.
 */
package com.fendabex.drariria.core.ui

import android.content.Context
import com.fendabex.drariria.core.sorting.OfferwallDialogFragment
import com.fendabex.drariria.core.uistate.DialogInfo
import com.fendabex.drariria.core.uistate.ParticipationError
import com.fendabex.drariria.core.uistate.WebEventType
import com.fendabex.drariria.sdk.R

object DialogProvider {

    /**
     * Every factory reads this value at creation time, so a change affects only dialogs created
     * afterwards; it starts at -1.
     */
    var mode: Int = -1

    /**
     * Attaches both optional button callbacks in either branch; the title only reaches
     * buildContent when error is null.
     */
    fun createDialog(
        ctx: Context,
        type: WebEventType,
        error: ParticipationError? = null,
        positiveButtonListener: (() -> Unit)? = null,
        negativeButtonListener: (() -> Unit)? = null,
        title: String? = null,
    ): OfferwallDialogFragment {
        // The return inside the inline let exits createDialog itself. Supplying an error only
        // changes the text for the ERROR type, because buildContent ignores error for every other
        // type: type ADID with SERVER_ERROR still shows the ADID texts.
        error?.let {
            OfferwallDialogFragment.Factory.newInstance(
                mode,
                DialogProvider.buildContent(ctx, type, it, null),
                positiveCallback = positiveButtonListener,
                negativeCallback = negativeButtonListener,
                requireAdid = type == WebEventType.ADID
            ).let { dialog -> return dialog }
        }
        // Without an error dialog, fall back to the plain content of the event type
        return OfferwallDialogFragment.Factory.newInstance(
            mode,
            DialogProvider.buildContent(ctx, type, null, title),
            positiveCallback = positiveButtonListener,
            negativeCallback = negativeButtonListener,
            requireAdid = type == WebEventType.ADID
        )
    }

    /**
     * Same selection as createDialog, but attaches no button callbacks; subtitle is used only for
     * the REFRESH_REWARD and REWARD titles, and only when error is null.
     */
    fun createTypedDialog(
        ctx: Context,
        type: WebEventType,
        error: ParticipationError? = null,
        subtitle: String? = null,
    ): OfferwallDialogFragment {
        error?.let {
            OfferwallDialogFragment.Factory.newInstance(
                mode,
                DialogProvider.buildContent(ctx, type, it, null),
                requireAdid = type == WebEventType.ADID
            ).let { dialog -> return dialog }
        }
        return OfferwallDialogFragment.Factory.newInstance(
            mode,
            DialogProvider.buildContent(ctx, type, null, subtitle),
            requireAdid = type == WebEventType.ADID
        )
    }

    /**
     * Skips buildContent and takes the texts and icon as given; the default iconRes of -1 is
     * passed through unchanged.
     */
    fun createSimpleDialog(
        title: String,
        subtitle: String,
        iconRes: Int = -1,
        positive: (() -> Unit)? = null
    ): OfferwallDialogFragment {
        return OfferwallDialogFragment.Factory.newInstance(
            mode,
            DialogInfo(
                title,
                subtitle,
                iconRes,
            ),
            positiveCallback = positive
        )
    }

    /**
     * The when is an expression over WebEventType, so a new enum constant will not compile until
     * it gets a branch here. Of the parameters, error is read only by the ERROR branch, and
     * subtitle only as the format argument of the REFRESH_REWARD and REWARD titles.
     */
    private fun buildContent(
        ctx: Context,
        type: WebEventType,
        error: ParticipationError?,
        subtitle: String?,
    ): DialogInfo = when (type) {

        WebEventType.ERROR -> {
            // With no error, this falls back to the server-error strings, the same pair errorTexts
            // returns for SERVER_ERROR, so both cases look identical to the user.
            error?.let {
                val (title, content) = errorTexts(ctx, it)
                DialogInfo(
                    title,
                    content,
                    R.drawable.nps_ic_error
                )
            } ?: DialogInfo(
                ctx.getString(R.string.nps_offerwall_v2_dialog_server_error_title),
                ctx.getString(R.string.nps_offerwall_v2_dialog_server_error_content),
                R.drawable.nps_ic_error
            )
        }

        WebEventType.ADID -> DialogInfo(
            ctx.getString(R.string.nps_offerwall_v2_dialog_require_adid_title),
            ctx.getString(R.string.nps_offerwall_v2_dialog_require_adid_content),
            R.drawable.nps_ic_notice
        )

        // The subtitle is substituted into the title string resource; the content string takes no
        // argument.
        WebEventType.REFRESH_REWARD -> DialogInfo(
            ctx.getString(R.string.nps_offerwall_v2_dialog_renewed_reward_title, subtitle),
            ctx.getString(R.string.nps_offerwall_v2_dialog_renewed_reward_content),
            R.drawable.nps_ic_notice
        )

        WebEventType.INQUIRY -> DialogInfo(
            ctx.getString(R.string.nps_offerwall_v2_dialog_inquiry_title),
            ctx.getString(R.string.nps_offerwall_v2_dialog_inquiry_content),
            R.drawable.nps_ic_inform
        )

        WebEventType.INQUIRY_ETC -> DialogInfo(
            ctx.getString(R.string.nps_offerwall_v2_dialog_inquiry_etc_title),
            ctx.getString(R.string.nps_offerwall_v2_dialog_inquiry_etc_content),
            R.drawable.nps_ic_error
        )

        WebEventType.REWARD -> DialogInfo(
            ctx.getString(R.string.nps_offerwall_v2_dialog_rv_rewarded_title, subtitle),
            ctx.getString(R.string.nps_offerwall_v2_dialog_rv_rewarded_content),
            R.drawable.nps_ic_reward
        )

        // This branch deliberately has an empty title, so only the content text and the error icon
        // are shown.
        WebEventType.REMOVE_IMAGE -> DialogInfo(
            "",
            ctx.getString(R.string.nps_offerwall_v2_dialog_is_remove_image_content),
            R.drawable.nps_ic_error
        )
    }

    /**
     * Maps each ParticipationError to a title and content pair. It is exhaustive like
     * buildContent, so adding an error constant requires a branch here.
     */
    private fun errorTexts(
        ctx: Context,
        error: ParticipationError
    ): Pair<String, String> {
        return when (error) {
            ParticipationError.SERVER_ERROR -> Pair(
                ctx.getString(R.string.nps_offerwall_v2_dialog_server_error_title),
                ctx.getString(R.string.nps_offerwall_v2_dialog_server_error_content)
            )
            ParticipationError.UNKNOWN_ERROR -> Pair(
                ctx.getString(R.string.nps_offerwall_v2_dialog_unknown_error_title),
                ctx.getString(R.string.nps_offerwall_v2_dialog_unknown_error_content)
            )
            ParticipationError.EXCEEDED_PERIOD -> Pair(
                ctx.getString(R.string.nps_offerwall_v2_dialog_exceeded_period_title),
                ctx.getString(R.string.nps_offerwall_v2_dialog_exceeded_period_content)
            )
            ParticipationError.TEMPORARY_SUSPEND -> Pair(
                ctx.getString(R.string.nps_offerwall_v2_dialog_temporary_suspend_title),
                ctx.getString(R.string.nps_offerwall_v2_dialog_temporary_suspend_content)
            )
            ParticipationError.ALREADY_JOIN -> Pair(
                ctx.getString(R.string.nps_offerwall_v2_dialog_already_join_title),
                ctx.getString(R.string.nps_offerwall_v2_dialog_already_join_content)
            )
            ParticipationError.NO_JOIN_HISTORY -> Pair(
                ctx.getString(R.string.nps_offerwall_v2_dialog_no_join_history_title),
                ctx.getString(R.string.nps_offerwall_v2_dialog_no_join_history_content)
            )
            ParticipationError.NOT_ELIGIBLE_PARTICIPATION -> Pair(
                ctx.getString(R.string.nps_offerwall_v2_dialog_not_eligible_participation_title),
                ctx.getString(R.string.nps_offerwall_v2_dialog_not_eligible_participation_content)
            )
            ParticipationError.CLOSED_CAMPAIGN -> Pair(
                ctx.getString(R.string.nps_offerwall_v2_dialog_closed_campaign_title),
                ctx.getString(R.string.nps_offerwall_v2_dialog_closed_campaign_content)
            )
            ParticipationError.OVERCAPACITY_FILE -> Pair(
                ctx.getString(R.string.nps_offerwall_v2_dialog_overcapacity_file_title),
                ctx.getString(R.string.nps_offerwall_v2_dialog_overcapacity_file_content)
            )
            ParticipationError.INVALID_FILE_FORMAT -> Pair(
                ctx.getString(R.string.nps_offerwall_v2_dialog_invalid_file_format_title),
                ctx.getString(R.string.nps_offerwall_v2_dialog_invalid_file_format_content)
            )
            ParticipationError.FILE_REGISTRATION_ERROR -> Pair(
                ctx.getString(R.string.nps_offerwall_v2_dialog_file_registration_error_title),
                ctx.getString(R.string.nps_offerwall_v2_dialog_file_registration_error_content)
            )
        }
    }
}
