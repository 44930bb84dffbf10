/*
 * Handles the unit-info response for a screen whose start-up waited on it. An active unit that the
 * family policy allows sets the session key and theme, stores the unit info and rewarded-video
 * config on the activity, builds the views and then starts entry validation. Any other outcome
 * logs an error and shows an error dialog.
 */
package com.fendabex.drariria.core.offerwall.adv.act;

import com.fendabex.drariria.core.DraririaCore;
import com.fendabex.drariria.core.model.adv.OfferwallUnitInfo;
import com.fendabex.drariria.core.theme.ThemeResources;
import com.fendabex.drariria.core.ui.AlertDialogHelper;
import com.fendabex.drariria.util.nrest.Callback;
import com.fendabex.drariria.util.nrest.Executor;
import com.fendabex.drariria.util.nrest.Response;

/**
 * Unit info for a screen opened from a deep link: it finishes the start-up that onCreate skipped
 * (views, then the entry validation). A missing or inactive unit shows an error and closes.
 */
public class UnitInfoCallback implements Callback<OfferwallUnitInfo> {

    private final AdvancedOfferwallActivity activity;

    public UnitInfoCallback(AdvancedOfferwallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Executor<OfferwallUnitInfo> executor, Response<OfferwallUnitInfo> response) {
        // A response that arrives after the screen has closed is dropped.
        if (!AdvancedOfferwallActivity.isActiveActivity(activity)) {
            return;
        }
        OfferwallUnitInfo info = response.body();
        if (!response.isSuccessful() || info == null) {
            // For an HTTP error or an empty body, the dialog shows the status code.
            AdvancedOfferwallActivity.callLogErrorDialog(activity, 2);
            AlertDialogHelper.showErrorDialog(activity, "server: " + response.code(), true);
            return;
        }
        // An inactive unit or a family-policy refusal shows the dialog without a message.
        if (!info.isUnitActive() || !info.isAllowedFamilyPolicy()) {
            AdvancedOfferwallActivity.callLogErrorDialog(activity, 2);
            AlertDialogHelper.showErrorDialog(activity, null, true);
            return;
        }
        // Session key and theme are set before the views are built.
        DraririaCore.getInstance().setSessionKey(info.getGuid());
        ThemeResources.setThemeType(info.getApiOfferwallThemeType());
        AdvancedOfferwallActivity.setUnitInfo(activity, info);
        AdvancedOfferwallActivity.setRvConfig(activity, info.getRvConfig());
        AdvancedOfferwallActivity.callSetupViews(activity);
        // Validation runs last; its result goes back through a kind 0 callback.
        AdvancedOfferwallActivity.callValidateEntry(activity, new OfferwallCallback(activity, 0));
    }

    @Override
    public void onFailure(Executor<OfferwallUnitInfo> executor, Throwable t) {
        if (!AdvancedOfferwallActivity.isActiveActivity(activity)) {
            return;
        }
        // A request that got no response is logged with a different code than response errors.
        AdvancedOfferwallActivity.callLogErrorDialog(activity, 1);
        AlertDialogHelper.showFailureDialog(activity, true);
    }
}
