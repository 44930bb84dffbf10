/*
 * Shows an offerwall for a unit ID and reports open, close and show failure to a listener. In
 * production every public entry point hands off to OfferwallManager; otherwise lockedShow takes a
 * one-at-a-time lock (isShowing), fetches the ad ID, checks the child-media policy and loads unit
 * info from the server. A valid unit then goes through a permission check, which either starts
 * AdvancedOfferwallActivity directly or first opens PermissionMgmtActivity, whose broadcast to
 * CloseReceiver resumes the launch. Listener callbacks run on the UI thread of the stored
 * activity. The failure and close callbacks clear the lock, and closing is detected by the
 * application-wide lifecycle callback when the offerwall activity is destroyed.
 */
package com.fendabex.drariria.core.offerwallads;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.fendabex.drariria.DraririaError;
import com.fendabex.drariria.core.DraririaCore;
import com.fendabex.drariria.core.theme.ThemeResources;
import com.fendabex.drariria.core.link.DeepLinkHelper;
import com.fendabex.drariria.core.model.adv.OfferwallUnitInfo;
import com.fendabex.drariria.core.offerwall.OfferwallManager;
import com.fendabex.drariria.core.offerwall.PermissionMgmtActivity;
import com.fendabex.drariria.core.offerwall.adv.act.AdvancedOfferwallActivity;
import com.fendabex.drariria.core.report.AnalyticsTracker;
import com.fendabex.drariria.core.session.DraririaCallback;
import com.fendabex.drariria.core.session.SessionClient;
import com.fendabex.drariria.core.util2.ExceptionReporter;
import com.fendabex.drariria.core.util2.Logger2;
import com.fendabex.drariria.core.util2.PermissionUtil;
import com.fendabex.drariria.offerwall.OfferwallAd;
import com.fendabex.drariria.offerwall.OfferwallAdListener;
import com.fendabex.drariria.util.nrest.Callback;
import com.fendabex.drariria.util.nrest.Executor;
import com.fendabex.drariria.util.nrest.Response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * 오퍼월 광고 구현체
 */
public class OfferwallAdImpl implements OfferwallAd {
    private Activity activity;
    private OfferwallUnitInfo unitInfo;
    private boolean isShowing = false;
    private String unitId;
    private long openTime;
    /**
     * Cleared and refilled on every accepted show, then passed to the offerwall activity as its
     * exclude list.
     */
    private ArrayList excludeAdTypes = new ArrayList<>();
    /**
     * The permissions needed before launching; with an empty array the permission check is
     * expected to pass and the dialog is skipped.
     */
    private String[] permissions = {};
    /**
     * -1 means no sponsorship. A value set by showDetail is sent once with the launch intent and
     * reset to -1 after that, or on any rejection or failure.
     */
    private int sponsorshipId = -1;

    private static OfferwallAdImpl sInstance;

    /**
     * Registered only while the permission activity is open, and unregistered on its first
     * broadcast.
     */
    private CloseReceiver closeReceiver = new CloseReceiver();
    // 오퍼월 액티비티 종료 감지
    private final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Destruction of any other activity in the app is ignored.
            if (activity.getClass() != AdvancedOfferwallActivity.class)
                return;
            // Analytics errors are swallowed so the close notification below still runs. The
            // runtime is the time since showOfferwall stamped openTime; for example, open at 1000
            // ms and destroy at 6000 ms logs 5000.
            try {
                Bundle bundleValues = new Bundle();
                bundleValues.putString("userId", DraririaCore.getInstance().getEncodedUserId());
                bundleValues.putLong("offerwallRuntime", System.currentTimeMillis() - openTime);
                bundleValues.putString("unitId", unitId);
                AnalyticsTracker.getInstance().logEvent("offerwallViewClose", bundleValues);
            } catch (Exception ignore) {
            }
            // The unit ID comes from the launch intent extras rather than the field, so the close
            // is reported for the unit the activity was started with.
            if (activity.getIntent() != null && activity.getIntent().getExtras() != null) {
                String unitId = activity.getIntent().getStringExtra("BUNDLE_UNIT_ID");
                if (!TextUtils.isEmpty(unitId)) {
                    notifyClosed(unitId);
                }
            }
        }
    };

    private OfferwallAdListener listener;
    private OfferwallAdListener emptyListener = new OfferwallAdListener() {
        @Override
        public void onOfferwallAdOpened(String unitId) {
        }

        @Override
        public void onOfferwallAdClosed(String unitId) {
        }

        @Override
        public void onOfferwallAdFailedToShow(String unitId, DraririaError error) {
        }
    };

    /**
     * The activity is not kept here. Registering on the Application lets destroy events from any
     * of the app's activities reach the lifecycle callback.
     */
    public OfferwallAdImpl(Activity activity) {
        Application application = activity.getApplication();
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    @Override
    public void setOfferwallAdListener(OfferwallAdListener listener) {
        // In production the listener goes to OfferwallManager and this instance's listener stays
        // unchanged.
        if (SessionClient.getInstance().isProduction()) {
            OfferwallManager.Companion.getInstance().setOfferwallAdListener(listener);
            return;
        }
        Logger2.debug("input.setOfferwallAdListener");
        // Null is replaced with a no-op listener. Until this is first called the field is null,
        // and the notify methods skip the callback.
        if (listener != null) {
            this.listener = listener;
        } else {
            this.listener = emptyListener;
        }
    }

    @Override
    public boolean show(Activity activity, String unitId, String[] excludeAdTypes) {
        Logger2.debug("input.offerwall.show : " + unitId);
        if (SessionClient.getInstance().isProduction()) {
            return OfferwallManager.Companion.getInstance().show(activity, unitId, excludeAdTypes);
        }
        return lockedShow(activity, unitId, excludeAdTypes);
    }

    @Override
    public boolean showDetail(Activity activity, String unitId, String[] excludeAdTypes, int sponsorshipId) {
        if (SessionClient.getInstance().isProduction()) {
            return OfferwallManager.Companion.getInstance().showDetail(activity, unitId, excludeAdTypes, sponsorshipId);
        }
        // Stored before show so showOfferwall can attach it; if lockedShow rejects the request, it
        // resets this to -1.
        this.sponsorshipId = sponsorshipId;
        return show(activity, unitId, excludeAdTypes);
    }

    public static OfferwallAdImpl getInstance() {
        // Returns null until the core is initialized. The instance is created lazily through
        // DraririaCore with the init activity.
        if (!DraririaCore.getInstance().isInitialized())
            return null;
        else if (sInstance == null)
            sInstance = (OfferwallAdImpl)DraririaCore.getInstance().getOfferwallAd(DraririaCore.getInstance().getInitActivity());
        return sInstance;
    }

    private void registerCloseReceiver() {
        IntentFilter filter = new IntentFilter();
        // The action is this class's fully qualified name, so only broadcasts sent with that exact
        // action reach CloseReceiver.
        filter.addAction(OfferwallAdImpl.class.getName());
        // Registered on the stored activity, so unregisterCloseReceiver must run while that same
        // activity is still held.
        activity.registerReceiver(closeReceiver, filter);
    }

    private void unregisterCloseReceiver() {
        activity.unregisterReceiver(closeReceiver);
    }

    private void showOfferwall(String unitId) {
        // Checked again because this is also reached from CloseReceiver after the permission
        // dialog. If the permissions are still missing, the request fails with NO_FILL.
        if (!PermissionUtil.hasPermissions(activity, permissions)) {
            notifyShowFailed(unitId, DraririaError.NO_FILL);
            return;
        }

        Intent intent = new Intent(activity, AdvancedOfferwallActivity.class);
        intent.putExtra("BUNDLE_OFFERWALL_UNIT_INFO", unitInfo);
        intent.putExtra("BUNDLE_UNIT_ID", unitId);
        intent.putExtra("BUNDLE_EXCLUDE_AD_TYPE_LIST", excludeAdTypes);
        // The sponsorship ID is consumed here so a later plain show does not reuse it.
        if (sponsorshipId != -1) {
            intent.putExtra("BUNDLE_SPONSORSHIP_ID", sponsorshipId);
            sponsorshipId = -1;
        }
        if(unitInfo.getRvConfig() != null)
            intent.putExtra("BUNDLE_OFFERWALL_RV_CONFIG", unitInfo.getRvConfig());
        activity.startActivity(intent);
        notifyOpened(unitId);
        // openTime and unitId are set only after a real launch; the destroy callback uses them for
        // the runtime analytics event.
        openTime = System.currentTimeMillis();
        this.unitId = unitId;
    }

    private void loadUnitInfo(final String unitId) {
        String encodedUserId = DraririaCore.getInstance().getEncodedFullUserId(unitId);
        Executor<OfferwallUnitInfo> executor = SessionClient.getServiceInstance().getOfferwallUnitInfo(unitId,
                DraririaCore.getInstance().getChildYN(),
                encodedUserId);
        SessionClient.getInstance().execute(executor, new Callback<OfferwallUnitInfo>() {
            @Override
            public void onResponse(Executor<OfferwallUnitInfo> executor, Response<OfferwallUnitInfo> response) {
                // Checks run in a fixed order: transport or body failure, inactive unit, then
                // family policy. Each one clears the sponsorship ID and reports its own error,
                // which also releases the lock.
                if (!response.isSuccessful() || response.body() == null) {
                    sponsorshipId = -1;
                    notifyShowFailed(unitId, DraririaError.INTERNAL_ERROR);
                    return;
                }
                if (!response.body().isUnitActive()) {
                    sponsorshipId = -1;
                    notifyShowFailed(unitId, DraririaError.SERVER_SETTING_ERROR);
                    return;
                }
                if (!response.body().isAllowedFamilyPolicy()) {
                    sponsorshipId = -1;
                    notifyShowFailed(unitId, DraririaError.GOOGLE_FAMILY_ERROR);
                    return;
                }
                // Kept so showOfferwall can put it into the launch intent. The session key and
                // theme are set before the launch so the offerwall activity sees them.
                unitInfo = response.body();
                DraririaCore.getInstance().setSessionKey(unitInfo.getGuid());
                ThemeResources.setThemeType(unitInfo.getApiOfferwallThemeType());
                requestShow(unitId);
            }

            @Override
            public void onFailure(Executor<OfferwallUnitInfo> executor, Throwable t) {
                sponsorshipId = -1;
                notifyShowFailed(unitId, DraririaError.NETWORK_ERROR);
            }
        });
    }

    /**
     * Unlike close and failure, this is not gated by isShowing and does not change the lock.
     * Nothing is delivered when no activity is stored.
     */
    public void notifyOpened(final String unitId) {
        if (activity != null) {
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        Logger2.debug("output.onOfferwallAdOpened : " + unitId);
                        listener.onOfferwallAdOpened(unitId);
                    }
                }
            });
        }
    }

    public void notifyClosed(final String unitId) {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The isShowing gate means the listener gets at most one close per show, and
                    // clearing it lets the next show be accepted.
                    if (isShowing) {
                        if (listener != null) {
                            Logger2.debug("output.onOfferwallAdClosed : " + unitId);
                            listener.onOfferwallAdClosed(unitId);
                        }
                        isShowing = false;
                    }
                }
            });
        }
    }

    private void checkPermissionAndShow(final String unitId) {
        if (PermissionUtil.hasPermissions(activity, permissions)) {
            showOfferwall(unitId);
        } else {
            // The full permission list is passed, not only the permissions that are missing.
            ArrayList arrayList = new ArrayList(Arrays.asList(permissions));
            showPermissionDialog(unitId, arrayList);
        }
    }

    @Override
    public boolean showDetail(Activity activity, String unitId) {
        if (SessionClient.getInstance().isProduction()) {
            return OfferwallManager.Companion.getInstance().showDetail(activity, unitId);
        }
        // A show already in progress is not interrupted, so the request is rejected here.
        if (isShowing) {
            return false;
        }
        Uri uri = Uri.parse(unitId);
        String path = uri.getPath();
        String[] paths = path == null ? new String[0] : path.replaceFirst("/", "").split("/");
        if (paths.length < 2) {
            // The lock and activity are set only so notifyShowFailed passes its gates and the
            // listener hears the failure; the failure then clears the lock.
            isShowing = true;
            this.activity = activity;
            notifyShowFailed(unitId, DraririaError.INVALID_REQUEST);
            return false;
        }
        String scheme = paths[0];
        final String unitIdLocal = paths[1];
        ArrayList<String> pricingModels = new ArrayList<>();
        // A missing or non-numeric third segment, or a failed lookup, is ignored and leaves the
        // exclude list empty.
        try {
            pricingModels.addAll(DeepLinkHelper.getInstance().getPricingModels(Integer.parseInt(paths[2])));
        } catch (Exception ignore) {
        }

        int sponsorshipId;
        try {
            // A missing or non-numeric fourth segment makes the whole link invalid.
            sponsorshipId = Integer.parseInt(paths[3]);
        } catch (Exception e) {
            isShowing = true;
            this.activity = activity;
            notifyShowFailed(unitIdLocal, DraririaError.INVALID_REQUEST);
            return false;
        }
        // The full URI must resolve to an activity for ACTION_VIEW, otherwise the request is
        // rejected.
        if (new Intent(Intent.ACTION_VIEW, uri).resolveActivity(activity.getPackageManager()) == null) {
            isShowing = true;
            this.activity = activity;
            notifyShowFailed(unitIdLocal, DraririaError.INVALID_REQUEST);
            return false;
        }
        // Cleared before delegating; lockedShow stores the given activity again once it accepts
        // the request.
        this.activity = null;
        return showDetail(activity, unitIdLocal, pricingModels.toArray(new String[0]), sponsorshipId);
    }

    private boolean lockedShow(Activity activity, final String unitId, String[] excludeAdTypes) {
        // Only one show at a time; a second call while one is running is refused without a
        // callback.
        if (isShowing) {
            sponsorshipId = -1;
            return false;
        } else if (activity == null) {
            sponsorshipId = -1;
            Logger2.error("activity is null");
            ExceptionReporter.from(Thread.getDefaultUncaughtExceptionHandler())
                    .report(Thread.currentThread(), new Exception("OfferwallAdImpl.lockedShow : activity is null"));
            return false;
        }
        // The activity and lock are set before validating unitId so an empty unit ID can still be
        // reported through the listener.
        this.activity = activity;
        isShowing = true;
        this.excludeAdTypes.clear();
        Collections.addAll(this.excludeAdTypes, excludeAdTypes);
        if (TextUtils.isEmpty(unitId)) {
            sponsorshipId = -1;
            notifyShowFailed(unitId, DraririaError.INVALID_REQUEST);
            return false;
        }

        // The flow continues asynchronously, so true only means the request was accepted and the
        // result arrives through the listener. For child-directed media, any child flag other than
        // "NO" fails with a family-policy error before the network load.
        DraririaCore.getInstance().fetchAdId(new DraririaCallback() {
            @Override
            public void onComplete() {
                if (SessionClient.getInstance().isChildMedia() && !"NO".equals(DraririaCore.getInstance().getChildYN())) {
                    sponsorshipId = -1;
                    notifyShowFailed(unitId, DraririaError.GOOGLE_FAMILY_ERROR);
                    return;
                }
                loadUnitInfo(unitId);
            }
        });
        return true;
    }

    /**
     * 권한 처리 팝업 오픈
     * @param unitId
     * @param arrayList 권한 목록
     */
    private void showPermissionDialog(String unitId, ArrayList arrayList) {
        // The receiver is registered before the dialog opens so its broadcast can resume
        // showOfferwall.
        registerCloseReceiver();
        Intent intent = new Intent(activity, PermissionMgmtActivity.class);
        intent.putStringArrayListExtra("Permission", arrayList);
        intent.putExtra("BUNDLE_UNIT_ID", unitId);
        activity.startActivityForResult(intent, 0);
    }

    public void notifyShowFailed(final String unitId, final DraririaError error) {
        // Always logged, even when the listener is not called because no activity is stored or no
        // show is in progress.
        Logger2.error("fireOfferwallAdFailedToShow. error:" + error);
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Delivered only while a show is in progress. Clearing the lock lets a new
                    // show start and prevents a later close callback for this show.
                    if (isShowing) {
                        if (listener != null) {
                            Logger2.debug("output.onOfferwallAdFailedToShow : " + unitId + ", " + error);
                            listener.onOfferwallAdFailedToShow(unitId, error);
                        }
                        isShowing = false;
                    }
                }
            });
        }
    }

    private void requestShow(String unitId) {
        checkPermissionAndShow(unitId);
    }

    public class CloseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Unregistered first so each dialog drives at most one launch. If the activity has
            // been cleared, the broadcast is dropped.
            unregisterCloseReceiver();
            if (activity == null)
                return;
            String unitId = intent.getStringExtra("BUNDLE_UNIT_ID");
            showOfferwall(unitId);
        }
    }
}
