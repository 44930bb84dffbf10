/*
 * Runs a tabbed offerwall screen. Once entry validation reports success, three asynchronous
 * requests fetch sponsorship items, offerwall campaigns and the user's history. A shared countdown
 * in pendingLoads makes the last of the three callbacks merge them into per-type lists and pick
 * the default fragment tab. A rewarded-video floating button runs alongside, driven by a LoadState
 * field that load callbacks, no-fill and time-limit countdowns, and the pause, stop and resume
 * hooks move between. Time spent and clicks on each tab are saved to preferences, and edits staged
 * through the public static setters are applied to the lists on every resume.
 */
package com.fendabex.drariria.core.offerwall.adv.act;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fendabex.drariria.DraririaError;
import com.fendabex.drariria.core.DraririaCore;
import com.fendabex.drariria.core.detail.BaseOfferwallFragment;
import com.fendabex.drariria.core.detail.ChargingStationListFragment;
import com.fendabex.drariria.core.detail.CompletedHistoryFragment;
import com.fendabex.drariria.core.detail.CpiOfferwallFragment;
import com.fendabex.drariria.core.detail.EventOfferwallFragment;
import com.fendabex.drariria.core.detail.HelpFragment;
import com.fendabex.drariria.core.detail.OngoingHistoryFragment;
import com.fendabex.drariria.core.detail.RecommendOfferwallFragment;
import com.fendabex.drariria.core.tracking.DeviceChecker;
import com.fendabex.drariria.core.link.PreferenceStore;
import com.fendabex.drariria.core.model.adv.AdType;
import com.fendabex.drariria.core.model.adv.CampaignDone;
import com.fendabex.drariria.core.model.adv.OfferwallDefaultConfig;
import com.fendabex.drariria.core.model.adv.OfferwallEntryValidationResult;
import com.fendabex.drariria.core.model.adv.OfferwallInfo;
import com.fendabex.drariria.core.model.adv.OfferwallItem;
import com.fendabex.drariria.core.model.adv.OfferwallRVInfo;
import com.fendabex.drariria.core.model.adv.OfferwallUnitInfo;
import com.fendabex.drariria.core.model.adv.Sponsorship;
import com.fendabex.drariria.core.model.adv.SponsorshipItem;
import com.fendabex.drariria.core.model.adv.UserHistory;
import com.fendabex.drariria.core.offerwallads.Action;
import com.fendabex.drariria.core.offerwallads.LoadState;
import com.fendabex.drariria.core.report.AnalyticsTracker;
import com.fendabex.drariria.core.rewarded.RewardedVideoManager;
import com.fendabex.drariria.core.session.SessionClient;
import com.fendabex.drariria.core.ui.AlertDialogHelper;
import com.fendabex.drariria.core.ui.OfferwallCache;
import com.fendabex.drariria.core.ui.SubMenuItemView;
import com.fendabex.drariria.core.theme.ThemeResources;
import com.fendabex.drariria.core.util3.DevUtils;
import com.fendabex.drariria.core.util2.DeviceTokenProvider;
import com.fendabex.drariria.core.util2.Logger2;
import com.fendabex.drariria.reward.RewardItem;
import com.fendabex.drariria.reward.RewardedVideoAd;
import com.fendabex.drariria.reward.RewardedVideoAdListener;
import com.fendabex.drariria.util.ResId;
import com.fendabex.drariria.util.Utils;
import com.fendabex.drariria.util.nrest.Callback;
import com.fendabex.drariria.util.nrest.Executor;
import com.fendabex.drariria.util.nrest.Response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Also the click listener for every tagged view created here: the two top tabs, both close icons,
 * both floating video buttons and each sub-menu item all reach onClick, which dispatches on the
 * view's String tag.
 */
public class AdvancedOfferwallActivity extends FragmentActivity implements View.OnClickListener, Action {

    /**
     * Tags for the fixed views; sub-menu items carry fragment tags such as VIEW_CPA instead, and
     * onClick handles both kinds in one switch.
     */
    private static final String TAG_OFFERWALL_RV = "TAG_OFFERWALL_RV";
    private static final String TAG_TAB_OFFERWALL = "TAG_TAB_OFFERWALL";
    private static final String TAG_TAB_HISTORY = "TAG_TAB_HISTORY";

    private static final String TAG_CLOSE = "TAG_CLOSE";

    /**
     * Static, so the static accessors can read it without an instance. onCreate fills it from the
     * extras or from the deep-link path, and an empty value ends onCreate before any request is
     * made.
     */
    private static String offerwallUnitId;
    /**
     * Set through setNeedsReload; the next onResume clears it and jumps to the ongoing-history
     * tab.
     */
    private static boolean needsReload;
    /**
     * Raised through incrementReloadCount. Any positive value makes the next history-tab click, or
     * a resume on a history tab, refetch history; reloadHistoryIfPending then sets it back to
     * zero.
     */
    private static int pendingReloadCount;
    /**
     * Staged list edits. The static setters near the end of the class fill them, and
     * applyRewardChanges applies them on resume and then nulls all six.
     */
    public static OfferwallItem replacedItem;
    public static OfferwallItem replacementItem;
    public static OfferwallItem addedItem;
    public static OfferwallItem removedItem;
    public static SponsorshipItem addedSponsorship;
    public static SponsorshipItem removedSponsorship;
    public static OfferwallCache sharedStore = new OfferwallCache();

    /**
     * Latest video status from the server. applyRvInfo replaces it, and its time-limited and
     * no-fill flags choose rvState.
     */
    private OfferwallRVInfo rvInfo;
    /**
     * First load or show error not yet reported to the user. handleRvError keeps only the first
     * one; dismissRvError shows a dialog for it and then clears it.
     */
    private DraririaError rvError;
    /**
     * Holds whichever countdown was started last: no-fill retry, time limit, or the 5-second
     * first-show window. onDestroy cancels it.
     */
    private CountDownTimer refreshTimer;
    /**
     * True while one of those countdowns owns the button. None of the three starters creates a new
     * countdown while it is set, and their onFinish handlers clear it.
     */
    private boolean timerRunning;
    private RewardedVideoManager rvController;
    /**
     * Outstanding list requests. resetAndReload sets it to 3, and each of the three callbacks
     * calls onLoadFinished exactly once, success or failure.
     */
    private int pendingLoads;
    /**
     * These three helpers are created in onCreate before setupViews, which needs subMenu.
     */
    FragmentTabManager fragmentTabs;
    SubMenuController subMenu;
    ClickStatsTracker clickStats;
    /**
     * Repeating dwell countdown for the current tab. Its finish saves the tab's durations through
     * restartDwellTracking and starts a new countdown.
     */
    private CountDownTimer dwellTimer;
    /**
     * Start of the current tab visit. scrollStartTime stays 0 until onScrollStarted; 0 means no
     * scroll, and the scroll sums skip their step in that case.
     */
    private long viewStartTime;
    private long scrollStartTime;
    private OfferwallUnitInfo unitInfo;
    private boolean isActive;
    private Sponsorship sponsorship;
    private OfferwallInfo offerwallInfo;
    private UserHistory userHistory;
    private View offerwallTab;
    private View historyTab;
    private View loadingLayout;
    private View rvLoadingLayout;
    private View rvFloatingSection;
    private ImageView completedAttentionIcon;
    private TextView rvFloatingButton;
    private ImageView shrunkRvButton;
    private OfferwallUnitInfo.RVConfig rvConfig;
    private RewardedVideoAd rewardedVideoAd;

    /**
     * The same excluded types are kept twice: here with an SP_ prefix for the sponsorship request,
     * and bare in excludeAdTypes for the offerwall request.
     */
    private final ArrayList spExcludeTags = new ArrayList();
    private final ArrayList excludeAdTypes = new ArrayList();
    private OfferwallEntryValidationResult validationResult = null;

    /**
     * Filled by buildOfferwallLists, which only appends, and emptied by resetAndReload. Being
     * final, the references returned by the getters stay the same across reloads.
     */
    private final List sponsorshipRecommend = new ArrayList();
    private final List cpiList = new ArrayList();
    private final List cpeList = new ArrayList();
    private final List cpaList = new ArrayList();
    private final List cpsList = new ArrayList();

    /**
     * Not final: buildOfferwallLists and the history callbacks swap in the lists from the fetched
     * history. A reference taken through the getters before a reload keeps pointing at the old
     * list.
     */
    private List attendList = new ArrayList();
    private List doneList = new ArrayList();

    /**
     * True until the first-show phase ends. That happens when a capped title is shown, a no-fill
     * countdown starts, a time limit finishes, or the 5-second window closes. While true, the
     * button keeps the default title and fades instead of collapsing to the shrunk icon.
     */
    private boolean isFirstLoad = true;
    /**
     * Video load state. Callbacks, timers and lifecycle hooks all move it, and loadRvIfNeeded and
     * updateRvButtons branch on it.
     */
    private LoadState rvState = LoadState.NOT_INITIALIZED;
    /**
     * Milliseconds left on the no-fill countdown, written on each tick. isRetryDue compares it
     * with the time spent stopped.
     */
    private long retryDelayMs = 0L;
    /**
     * Set by onStop only when it happens during a no-fill countdown. That countdown's onFinish
     * then skips its retry and leaves it to onResume.
     */
    private long stopTime = 0L;
    private boolean pendingRetryOnResume = false;
    /**
     * Time of the last successful video load. A value of 0 means no hourly reload is pending; it
     * is cleared when the video opens and on most show failures.
     */
    private long lastLoadTime = 0L;
    /**
     * The user tapped and is waiting. A later load success then shows the video without a second
     * tap, and errors are reported at once.
     */
    private boolean showRequested = false;
    /**
     * Guards dwellTimer, so that start and cancel are each idempotent.
     */
    private boolean timerStarted = false;
    /**
     * The first selectTab call is the default-tab selection, so it neither logs a visit nor counts
     * a click.
     */
    private boolean isFirstSwitch = true;
    /**
     * Caps saved tab visits at five.
     */
    private int fragmentLogCount = 0;
    /**
     * Seconds left on the dwell countdown, written on each tick, so resuming after a pause
     * continues from there instead of from 60.
     */
    private long dwellSeconds = 60L;
    /**
     * resumeTime is 0 while paused; pauseTracking uses that to ignore a second call.
     */
    private long resumeTime = 0L;
    private long pauseTime = 0L;
    /**
     * viewDuration holds the paused milliseconds since viewStartTime, which recordTabDuration
     * subtracts. scrollDuration does the same for the scroll span.
     */
    private long viewDuration = 0L;
    private long scrollDuration = 0L;
    /**
     * Running totals per tab. startTabTracking seeds them from preferences and recordTabDuration
     * adds to them and writes them back.
     */
    private long clickDuration = 0L;
    private long scrollDurationTotal = 0L;
    /**
     * Tag of the last selected tab, mirrored to preferences by setReferrerTab. Dwell restarts and
     * onDestroy save durations under it.
     */
    String referrerTab = "";

    /**
     * Larger reward first. Equal rewards return 0, so Collections.sort, which is stable, keeps
     * their earlier order. Comparing instead of subtracting gives the right sign for any pair of
     * long values.
     */
    Comparator sponsorshipRewardOrder = new Comparator() {
        public int compareByReward(SponsorshipItem item, SponsorshipItem other) {
            long rewardAmount = item.getRewardAmount();
            long otherRewardAmount = other.getRewardAmount();
            if (rewardAmount > otherRewardAmount) {
                return -1;
            }
            if (rewardAmount == otherRewardAmount) {
                return 0;
            }
            return 1;
        }

        @Override
        public int compare(Object o1, Object o2) {
            return compareByReward((SponsorshipItem) o1, (SponsorshipItem) o2);
        }
    };
    /**
     * Same descending reward order for offerwall items; it sorts the four per-type lists.
     */
    Comparator offerwallRewardOrder = new Comparator() {
        public int compareByReward(OfferwallItem item, OfferwallItem other) {
            long rewardAmount = item.getRewardAmount();
            long otherRewardAmount = other.getRewardAmount();
            if (rewardAmount > otherRewardAmount) {
                return -1;
            }
            if (rewardAmount == otherRewardAmount) {
                return 0;
            }
            return 1;
        }

        @Override
        public int compare(Object o1, Object o2) {
            return compareByReward((OfferwallItem) o1, (OfferwallItem) o2);
        }
    };
    /**
     * Newest attendance first, for the ongoing history.
     */
    Comparator attendTimeOrder = new Comparator() {
        public int compareByAttendTime(CampaignDone done, CampaignDone other) {
            long attendTime = done.getAttendTime();
            long otherAttendTime = other.getAttendTime();
            if (attendTime > otherAttendTime) {
                return -1;
            }
            if (attendTime == otherAttendTime) {
                return 0;
            }
            return 1;
        }

        @Override
        public int compare(Object o1, Object o2) {
            return compareByAttendTime((CampaignDone) o1, (CampaignDone) o2);
        }
    };
    /**
     * Newest completion first, for the completed history.
     */
    Comparator doneTimeOrder = new Comparator() {
        public int compareByDoneTime(CampaignDone done, CampaignDone other) {
            long doneTime = done.getDoneTime();
            long otherDoneTime = other.getDoneTime();
            if (doneTime > otherDoneTime) {
                return -1;
            }
            if (doneTime == otherDoneTime) {
                return 0;
            }
            return 1;
        }

        @Override
        public int compare(Object o1, Object o2) {
            return compareByDoneTime((CampaignDone) o1, (CampaignDone) o2);
        }
    };

    /**
     * Inflates the layout by resource name, caches the views that the loading and video logic
     * toggle later, and tags each clickable view for onClick. unitInfo must already be set,
     * because the last step builds the sub-menus from its default config.
     */
    private void setupViews() {
        setContentView(ResId.getLayoutId(getApplication(), "nps_activity_advanced_offerwall"));

        loadingLayout = findViewById(ResId.getId(this, "layout_loading"));
        rvLoadingLayout = findViewById(ResId.getId(this, "layout_offerwall_rv_loading"));
        rvFloatingSection = findViewById(ResId.getId(this, "cl_rv_floating_section"));
        completedAttentionIcon = findViewById(ResId.getId(this, "nps_fb_completed_attention"));
        rvFloatingButton = findViewById(ResId.getId(this, "tv_extended_rv_floating_btn"));
        shrunkRvButton = findViewById(ResId.getId(this, "iv_shrunk_rv_floating_btn"));
        // Both the wide button and the shrunk icon share one tag, so either one opens the video.
        rvFloatingButton.setTag(TAG_OFFERWALL_RV);
        rvFloatingButton.setOnClickListener(this);
        shrunkRvButton.setTag(TAG_OFFERWALL_RV);
        shrunkRvButton.setOnClickListener(this);

        // Theme colours are applied here at runtime rather than taken from the layout.
        View mainMenu = findViewById(ResId.getId(this, "layout_main_menu"));
        mainMenu.setBackgroundColor(ThemeResources.getPrimaryColor(this));

        TextView tvOfferwallMenu = findViewById(ResId.getId(this, "tv_offerwall_menu"));
        tvOfferwallMenu.setTextColor(ThemeResources.getColor(this, "_title_color"));
        TextView tvHistoryMenu = findViewById(ResId.getId(this, "tv_history_menu"));
        tvHistoryMenu.setTextColor(ThemeResources.getColor(this, "_title_color"));

        offerwallTab = findViewById(ResId.getId(this, "layout_offerwall"));
        offerwallTab.setTag(TAG_TAB_OFFERWALL);
        offerwallTab.setOnClickListener(this);
        historyTab = findViewById(ResId.getId(this, "layout_history"));
        historyTab.setTag(TAG_TAB_HISTORY);
        historyTab.setOnClickListener(this);

        // Two close icons exist, one on the main screen and one on the loading overlay, so the
        // user can leave while loading.
        View closeButton = findViewById(ResId.getId(this, "iv_close"));
        closeButton.setTag(TAG_CLOSE);
        closeButton.setOnClickListener(this);

        View loadingCloseButton = findViewById(ResId.getId(this, "iv_loading_close"));
        loadingCloseButton.setTag(TAG_CLOSE);
        loadingCloseButton.setOnClickListener(this);

        // setup iterates this list directly, so it must be non-null here.
        subMenu.setup(getUnitInfo().getOfferwallDefaultConfig());
    }

    /**
     * Public static pass-throughs to private state and methods, used by the anonymous callbacks in
     * this class and callable from outside it.
     */
    public static void applyRvInfoFor(AdvancedOfferwallActivity activity, OfferwallRVInfo rvInfo) {
        activity.applyRvInfo(rvInfo);
    }

    public static void hideRvLoading(AdvancedOfferwallActivity activity) {
        activity.setRvLoadingVisible(false);
    }

    /**
     * Sent to the server as the restricted flag in validateEntry; nothing is blocked locally.
     */
    private boolean hasAdRestriction() {
        DeviceChecker prefStore = DeviceChecker.getInstance();
        return prefStore.isRooted() || prefStore.isEmulator(this) || prefStore.isTampered();
    }

    public static void callOnEntryValidated(AdvancedOfferwallActivity activity, boolean valid) {
        activity.onEntryValidated(valid);
    }

    public static void callInitDwellTimerAndPrefs(AdvancedOfferwallActivity activity) {
        activity.initDwellTimerAndPrefs();
    }

    public static void callSetupRewardedVideo(AdvancedOfferwallActivity activity) {
        activity.setupRewardedVideo();
    }

    /**
     * True once an hour has passed since the last load. A value of 0 means nothing is pending and
     * never counts as expired.
     */
    private boolean isLoadTimeExpired() {
        if (lastLoadTime == 0L) {
            return false;
        }
        // Seconds are floored: 3,599,999 ms gives 3599, not yet expired, while 3,600,000 ms gives
        // 3600 and is expired.
        return (System.currentTimeMillis() - lastLoadTime) / 1000L >= 3600L;
    }

    public static OfferwallRVInfo getRvInfo(AdvancedOfferwallActivity activity) {
        return activity.rvInfo;
    }

    public static String accessOfferwallUnitId() {
        return offerwallUnitId;
    }

    /**
     * Only meaningful after onStop flagged a stop during the no-fill countdown.
     */
    private boolean isRetryDue() {
        if (!pendingRetryOnResume) {
            return false;
        }
        // Whole seconds stopped are compared with whole seconds that were left. With 40,500 ms
        // left and a return 41,200 ms later, 41 >= 40, so the retry is due.
        return (System.currentTimeMillis() - stopTime) / 1000L >= retryDelayMs / 1000L;
    }

    public static LoadState getRvState(AdvancedOfferwallActivity activity) {
        return activity.rvState;
    }

    /**
     * False without a config. Otherwise it asks the ad object, which setupRewardedVideo fetched,
     * whether this unit is ready.
     */
    private boolean isRvLoaded() {
        OfferwallUnitInfo.RVConfig config = this.rvConfig;
        return config != null && rewardedVideoAd.isLoaded(config.getRvUnitId());
    }

    public static boolean isStoppedWithNoFill(AdvancedOfferwallActivity activity) {
        return activity.pendingRetryOnResume;
    }

    /**
     * Wraps the void build in a value-returning call, so it can be submitted as a Callable and
     * awaited through the Future in onLoadFinished.
     */
    private Boolean callRefreshAndReturn() {
        buildOfferwallLists();
        return Boolean.TRUE;
    }

    public static boolean isShowRequested(AdvancedOfferwallActivity activity) {
        return activity.showRequested;
    }

    /**
     * Nothing happens while video is disabled or after a network failure, which also clears the
     * config.
     */
    private void loadRvIfNeeded() {
        if (isRvEnabled()) {
            if (rvState != LoadState.NETWORK_ERROR) {
                // An ad already cached counts as success without a request. A LOAD_OR_SHOW_FAILURE
                // state skips this shortcut and forces a new load.
                if (rvState != LoadState.LOAD_OR_SHOW_FAILURE && isRvLoaded()) {
                    rvState = LoadState.LOAD_SUCCESS;
                    updateRvButtons();
                    return;
                }
                // A waiting tap gets the spinner; otherwise the load stays silent.
                if (showRequested) {
                    setRvLoadingVisible(true);
                }
                // A load already in flight is not doubled; its callback resolves the state.
                if (rvState != LoadState.LOADING) {
                    rvState = LoadState.LOADING;
                    rewardedVideoAd.load(rvConfig.getRvUnitId());
                }
            }
        }
    }

    public static boolean isTimerRunning(AdvancedOfferwallActivity activity) {
        return activity.timerRunning;
    }

    public static OfferwallUnitInfo getUnitInfoOf(AdvancedOfferwallActivity activity) {
        return activity.unitInfo;
    }

    /**
     * Refetches history when a history tab is entered or pending reloads are due. Unlike
     * loadHistoryFiltered, it keeps the response's lists unfiltered and sorts them in place. It
     * hides the loading layout on failure or success, but does not touch pendingLoads.
     */
    private void reloadHistory() {
        setLoadingVisible(true);
        Executor<UserHistory> executor = SessionClient.getService()
                .getUserHistory(DraririaCore.getInstance().getEncodedFullUserId(offerwallUnitId));
        SessionClient.getInstance().execute(executor, new Callback() {
            @Override
            public void onFailure(Executor executor, Throwable t) {
                if (!isActiveActivity(AdvancedOfferwallActivity.this)) {
                    return;
                }
                hideLoading(AdvancedOfferwallActivity.this);
            }

            @Override
            public void onResponse(Executor executor, Response response) {
                if (!isActiveActivity(AdvancedOfferwallActivity.this)) {
                    return;
                }
                if (response.isSuccessful()) {
                    // attendList and doneList become the lists inside this response, replacing the
                    // earlier ones.
                    setUserHistory(AdvancedOfferwallActivity.this, (UserHistory) response.body());
                    if (getUserHistory2(AdvancedOfferwallActivity.this) != null) {
                        if (getUserHistory2(AdvancedOfferwallActivity.this).getAttendOfferwallList() != null) {
                            setAttendList(AdvancedOfferwallActivity.this, getUserHistory2(AdvancedOfferwallActivity.this).getAttendOfferwallList());
                        }
                        if (getUserHistory2(AdvancedOfferwallActivity.this).getDoneOfferwallList() != null) {
                            setDoneList(AdvancedOfferwallActivity.this, getUserHistory2(AdvancedOfferwallActivity.this).getDoneOfferwallList());
                        }
                    }

                    // Maps keyed by sponsorship item id and by campaign group id. A later item
                    // with the same key overwrites an earlier one.
                    HashMap sponsorshipFilter = new HashMap();
                    HashMap offerwallFilter = new HashMap();
                    if (getSponsorship(AdvancedOfferwallActivity.this) != null && getSponsorship(AdvancedOfferwallActivity.this).getItems() != null) {
                        for (SponsorshipItem item : getSponsorship(AdvancedOfferwallActivity.this).getItems()) {
                            sponsorshipFilter.put(item.getItemId(), item);
                        }
                    }
                    if (getOfferwallInfo(AdvancedOfferwallActivity.this) != null && getOfferwallInfo(AdvancedOfferwallActivity.this).getCampaignList() != null) {
                        for (OfferwallItem item : getOfferwallInfo(AdvancedOfferwallActivity.this).getCampaignList()) {
                            offerwallFilter.put(item.getGroupId(), item);
                        }
                    }

                    // Attended entries that are still on offer get valid status 0. Sponsorship
                    // entries go by item id. A non-rejoinable campaign leaves the map after its
                    // first match, so a second attendance of the same group keeps its status.
                    for (CampaignDone history : (List<CampaignDone>) getAttendListOf(AdvancedOfferwallActivity.this)) {
                        if (history.getSponsorshipItem() != null) {
                            if (sponsorshipFilter.containsKey(history.getSponsorshipItem().getItemId())) {
                                history.setValidStatus(0);
                            }
                            continue;
                        }
                        OfferwallItem matchedItem = (OfferwallItem) offerwallFilter.get(history.getGroupId());
                        if (matchedItem != null) {
                            if (!matchedItem.isRejoinable()) {
                                offerwallFilter.remove(history.getGroupId());
                            }
                            history.setValidStatus(0);
                        }
                    }

                    // Newest first, ready for the fragments refreshed below.
                    Collections.sort(getAttendListOf(AdvancedOfferwallActivity.this), attendTimeOrder);
                    Collections.sort(getDoneListOf(AdvancedOfferwallActivity.this), doneTimeOrder);

                    // Only the ongoing and completed fragments redraw. Fragments added by
                    // showOrCreate always carry a tag, which getTag().equals relies on.
                    List fragments = getSupportFragmentManager().getFragments();
                    if (fragments != null && fragments.size() > 0) {
                        for (int i = 0; i < fragments.size(); i++) {
                            Fragment fragment = (Fragment) fragments.get(i);
                            if (fragment.getTag().equals("VIEW_ONGOING")
                                    || fragment.getTag().equals("VIEW_COMPLETE")) {
                                ((BaseOfferwallFragment) fragment).refreshList();
                            }
                        }
                    }
                }
                hideLoading(AdvancedOfferwallActivity.this);
            }
        });
    }

    /**
     * Each network callback checks this first, so responses arriving after onDestroy change
     * nothing.
     */
    public static boolean isActiveActivity(AdvancedOfferwallActivity activity) {
        return activity.isActive;
    }

    /**
     * Starts the three list loads and shows the loading layout.
     */
    private void resetAndReload() {
        // Set before any request starts, so the third onLoadFinished brings it to exactly 0.
        pendingLoads = 3;
        // Cleared because buildOfferwallLists only appends; without this a second reload would
        // duplicate every entry.
        sponsorshipRecommend.clear();
        cpiList.clear();
        cpeList.clear();
        cpaList.clear();
        cpsList.clear();
        attendList.clear();
        doneList.clear();
        fetchSponsorshipList(spExcludeTags);
        fetchOfferwallList(excludeAdTypes);
        loadHistoryFiltered();
        setLoadingVisible(true);
    }

    public static OfferwallEntryValidationResult getValidationResult(AdvancedOfferwallActivity activity) {
        return activity.validationResult;
    }

    /**
     * Third of the initial loads. It keeps only history entries of offerwall or sponsorship type
     * and copies each entry's ad type onto its sponsorship item. Every path through the callback
     * ends in callFinishLoading, so the countdown still reaches zero on failure or an unsuccessful
     * response.
     */
    private void loadHistoryFiltered() {
        Executor<UserHistory> executor = SessionClient.getService()
                .getUserHistory(DraririaCore.getInstance().getEncodedFullUserId(offerwallUnitId));
        SessionClient.getInstance().execute(executor, new Callback() {
            @Override
            public void onFailure(Executor executor, Throwable t) {
                if (!isActiveActivity(AdvancedOfferwallActivity.this)) {
                    return;
                }
                callFinishLoading(AdvancedOfferwallActivity.this);
            }

            @Override
            public void onResponse(Executor executor, Response response) {
                if (!isActiveActivity(AdvancedOfferwallActivity.this)) {
                    return;
                }
                if (response.isSuccessful()) {
                    setUserHistory(AdvancedOfferwallActivity.this, (UserHistory) response.body());
                    if (getUserHistory2(AdvancedOfferwallActivity.this) != null) {
                        if (getUserHistory2(AdvancedOfferwallActivity.this).getAttendOfferwallList() != null) {
                            List<CampaignDone> filteredAttend = new ArrayList();
                            for (CampaignDone campaign : getUserHistory2(AdvancedOfferwallActivity.this)
                                    .getAttendOfferwallList()) {
                                // In dev-server mode the title is rewritten to append debug
                                // fields. The object itself changes, so the suffix shows wherever
                                // the title is read later.
                                if (DevUtils.checkDevServerModeSetting()) {
                                    int sponsorId = campaign.getSponsorshipItem() != null
                                            ? campaign.getSponsorshipItem().getItemId() : -1;
                                    String title = campaign.getTitle() + "{"
                                            + campaign.getAdType() + ", "
                                            + campaign.getGroupId() + ", "
                                            + campaign.getCampaignKey() + ", "
                                            + sponsorId + ", "
                                            + campaign.getNetwork() + ", "
                                            + campaign.isRejoinable() + "}";
                                    campaign.setTitle(title);
                                }
                                // Entries with a null ad type are dropped.
                                if (campaign.getAdType() != null) {
                                    if (AdType.isOfferwall(campaign.getAdType())
                                            || AdType.isSponsorship(campaign.getAdType())) {
                                        if (campaign.getSponsorshipItem() != null && campaign.getAdType() != null) {
                                            campaign.getSponsorshipItem().setAdType(campaign.getAdType());
                                        }
                                        filteredAttend.add(campaign);
                                    }
                                }
                            }
                            // The filtered copy replaces the history's list; buildOfferwallLists
                            // then adopts it as attendList.
                            getUserHistory2(AdvancedOfferwallActivity.this).setAttendOfferwallList(filteredAttend);
                        }
                        if (getUserHistory2(AdvancedOfferwallActivity.this).getDoneOfferwallList() != null) {
                            List<CampaignDone> filteredDone = new ArrayList();
                            for (CampaignDone campaign : getUserHistory2(AdvancedOfferwallActivity.this)
                                    .getDoneOfferwallList()) {
                                if (DevUtils.checkDevServerModeSetting()) {
                                    int sponsorId = campaign.getSponsorshipItem() != null
                                            ? campaign.getSponsorshipItem().getItemId() : -1;
                                    String title = campaign.getTitle() + "{"
                                            + campaign.getAdType() + ", "
                                            + campaign.getGroupId() + ", "
                                            + campaign.getCampaignKey() + ", "
                                            + sponsorId + ", "
                                            + campaign.getNetwork() + ", "
                                            + campaign.isRejoinable() + "}";
                                    campaign.setTitle(title);
                                }
                                if (campaign.getAdType() != null) {
                                    if (AdType.isOfferwall(campaign.getAdType())
                                            || AdType.isSponsorship(campaign.getAdType())) {
                                        if (campaign.getSponsorshipItem() != null && campaign.getAdType() != null) {
                                            campaign.getSponsorshipItem().setAdType(campaign.getAdType());
                                        }
                                        filteredDone.add(campaign);
                                    }
                                }
                            }
                            getUserHistory2(AdvancedOfferwallActivity.this).setDoneOfferwallList(filteredDone);
                        }
                    }
                }
                callFinishLoading(AdvancedOfferwallActivity.this);
            }
        });
    }

    public static Sponsorship getSponsorship(AdvancedOfferwallActivity activity) {
        return activity.sponsorship;
    }

    /**
     * Requires rvConfig to be non-null.
     */
    private void showRvOrLoad() {
        // A tap while a load is already running only shows the spinner; the load's callback
        // finishes the tap.
        if (showRequested && rvState == LoadState.LOADING) {
            setRvLoadingVisible(true);
            return;
        }
        // Otherwise the manager is asked to refresh this unit.
        rvController.refreshOfferwallRv(rvConfig.getRvUnitId());
    }

    public static OfferwallInfo getOfferwallInfo(AdvancedOfferwallActivity activity) {
        return activity.offerwallInfo;
    }

    /**
     * Runs when the dwell countdown ends. It saves the current tab's totals and opens a fresh
     * 60-second window with zeroed per-visit spans. If no tab is current or referrerTab is empty,
     * nothing happens and the timer is not restarted.
     */
    private void restartDwellTracking() {
        FragmentTabManager tabs = fragmentTabs;
        // Without a visit on record there is nothing to save.
        if (tabs != null && !TextUtils.isEmpty(tabs.getCurrentTag()) && !TextUtils.isEmpty(getReferrerTab())) {
            recordTabDuration(getReferrerTab());
            resumeTime = System.currentTimeMillis();
            viewStartTime = System.currentTimeMillis();
            // Reset only if a scroll had started, so 0 keeps meaning that no scroll took place.
            if (scrollStartTime != 0L) {
                scrollStartTime = System.currentTimeMillis();
            }
            viewDuration = 0L;
            scrollDuration = 0L;
            dwellSeconds = 60L;
            timerStarted = false;
            startDwellTimer();
        }
    }

    public static UserHistory getUserHistory2(AdvancedOfferwallActivity activity) {
        return activity.userHistory;
    }

    /**
     * Animates alpha from 0 to 1 over 300 ms. Visibility is left as it was, so an invisible or
     * gone button stays hidden.
     */
    private void fadeInRvButton() {
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(rvFloatingButton, "alpha", 0.0f, 1.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(fadeIn);
        animatorSet.setDuration(300L);
        animatorSet.start();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
    }

    public static List getAttendListOf(AdvancedOfferwallActivity activity) {
        return activity.attendList;
    }

    public static void setNeedsReload() {
        needsReload = true;
    }

    public static List getDoneListOf(AdvancedOfferwallActivity activity) {
        return activity.doneList;
    }

    /**
     * Alpha from 1 to 0 over 300 ms; the view stays visible and clickable, only transparent.
     */
    private void fadeOutRvButton() {
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(rvFloatingButton, "alpha", 1.0f, 0.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(fadeOut);
        animatorSet.setDuration(300L);
        animatorSet.start();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
    }

    public static boolean isFirstTab(AdvancedOfferwallActivity activity) {
        return activity.isFirstLoad;
    }

    /**
     * Brings the buttons in line with rvState.
     */
    private void updateRvButtons() {
        // 0 is View.VISIBLE. While the full loading layout shows, nothing changes here;
        // selectDefaultTab calls this again after hiding it.
        if (loadingLayout.getVisibility() != 0) {
            switch (rvState) {
                // No fill: the attention icon replaces both buttons.
                case NO_FILL:
                    completedAttentionIcon.setVisibility(View.VISIBLE);
                    rvFloatingButton.setVisibility(View.GONE);
                    shrunkRvButton.setVisibility(View.GONE);
                    return;
                // The countdown text is showing, so the button is disabled. A button left
                // INVISIBLE by a collapse is shown again.
                case TIME_LIMITED:
                    setRvButtonsEnabled(false);
                    // 4 is View.INVISIBLE.
                    if (rvFloatingButton.getVisibility() == 4) {
                        rvFloatingButton.setVisibility(View.VISIBLE);
                    }
                    break;
                // Unless a countdown owns the button, its title is refreshed. A stored error is
                // then handled, which may change the state again.
                case OFFERWALL_RV_INFO_LOADED:
                case LOADING:
                case LOAD_SUCCESS:
                case LOAD_OR_SHOW_FAILURE:
                case UNEXPECTED_LOAD_FAILURE:
                    if (!timerRunning) {
                        showRvButtonInfo(rvInfo);
                        DraririaError error = rvError;
                        if (error != null) {
                            handleRvError(error);
                            return;
                        }
                    }
                    break;
                // Video is dropped for this screen: the section hides and the config is cleared,
                // so isRvEnabled turns false.
                case NETWORK_ERROR:
                    applyRvInfo(null);
                    rvConfig = null;
                    return;
                default:
                    break;
            }
        }
    }

    public static TextView getRvFloatingButton(AdvancedOfferwallActivity activity) {
        return activity.rvFloatingButton;
    }

    /**
     * Runs on a tap on either video button, and again from the load callback when a waiting tap
     * can be completed.
     */
    private void onRvButtonClicked() {
        if (!isRvEnabled()) {
            return;
        }
        // Set before any branch, so a load finishing later can complete this tap.
        showRequested = true;
        // The ad object and rvState must both agree the ad is ready.
        if (isRvLoaded() && rvState == LoadState.LOAD_SUCCESS) {
            rewardedVideoAd.show();
            return;
        }
        // A pending error is reported instead of starting another load.
        if (rvError != null) {
            dismissRvError();
            return;
        }
        showRvOrLoad();
    }

    public static ImageView getShrunkRvButton(AdvancedOfferwallActivity activity) {
        return activity.shrunkRvButton;
    }

    /**
     * Ends the waiting state and reports rvError. A load or show failure gets the retry dialog
     * plus a new load; an unexpected failure gets the error dialog built from the error. rvError
     * is cleared only after the dialog has read it.
     */
    private void dismissRvError() {
        showRequested = false;
        setRvLoadingVisible(false);
        showRvButtons(true);
        // Other states show no dialog here.
        if (rvState == LoadState.LOAD_OR_SHOW_FAILURE) {
            AlertDialogHelper.showRvRetryDialog(this);
            showRvOrLoad();
        } else if (rvState == LoadState.UNEXPECTED_LOAD_FAILURE) {
            AlertDialogHelper.showRvErrorDialog(this, rvError);
        }
        rvError = null;
    }

    public static OfferwallUnitInfo.RVConfig getRvConfig(AdvancedOfferwallActivity activity) {
        return activity.rvConfig;
    }

    /**
     * Idempotent. Each start builds a new countdown from the remaining dwellSeconds, so a resume
     * continues where the pause left it.
     */
    private void startDwellTimer() {
        if (timerStarted) {
            return;
        }
        createDwellTimer(dwellSeconds);
        dwellTimer.start();
        timerStarted = true;
    }

    public static void setRvState(AdvancedOfferwallActivity activity, LoadState state) {
        activity.rvState = state;
    }

    /**
     * Idempotent; startDwellTimer can run again afterwards.
     */
    private void cancelDwellTimer() {
        if (!timerStarted) {
            return;
        }
        dwellTimer.cancel();
        timerStarted = false;
    }

    public static void setRetryDelayMs(AdvancedOfferwallActivity activity, long delayMs) {
        activity.retryDelayMs = delayMs;
    }

    /**
     * Selects the tab whose config has its default flag set; the first such entry wins. CPA maps
     * to VIEW_CPA, CPE to VIEW_CPI and CPS to VIEW_EVENT. Any other name, such as RECOMMEND or
     * CPI, or no flagged entry, falls to VIEW_RECOMMEND. It then redraws the lists and reveals the
     * screen.
     */
    private void selectDefaultTab() {
        String defaultTabName = "";
        if (getUnitInfo().getOfferwallDefaultConfig() != null) {
            for (OfferwallDefaultConfig config : getUnitInfo().getOfferwallDefaultConfig()) {
                // getDefaultTab is unboxed here, so every entry must carry the flag.
                if (!config.getDefaultTab()) {
                    continue;
                }
                defaultTabName = config.getName() + "Tab";
                break;
            }
        } else {
            // With no config, the recommend tab is selected here and again by the default case
            // below. The second call finds the tag already current, so showOrCreate changes
            // nothing.
            selectTab("VIEW_RECOMMEND");
        }

        // The sub-menu check is set before selectTab, so the highlighted item matches the fragment
        // shown.
        switch (defaultTabName) {
            case "CPATab":
                SubMenuController.checkOfferwallMenuOf(subMenu, "VIEW_CPA");
                selectTab("VIEW_CPA");
                break;
            case "CPETab":
                SubMenuController.checkOfferwallMenuOf(subMenu, "VIEW_CPI");
                selectTab("VIEW_CPI");
                break;
            case "CPSTab":
                SubMenuController.checkOfferwallMenuOf(subMenu, "VIEW_EVENT");
                selectTab("VIEW_EVENT");
                break;
            default:
                SubMenuController.checkOfferwallMenuOf(subMenu, "VIEW_RECOMMEND");
                selectTab("VIEW_RECOMMEND");
                break;
        }

        // Every offerwall fragment that already exists redraws from the freshly built lists.
        List fragments = getSupportFragmentManager().getFragments();
        if (fragments != null && fragments.size() > 0) {
            for (int i = 0; i < fragments.size(); i++) {
                Fragment fragment = (Fragment) fragments.get(i);
                if (fragment instanceof BaseOfferwallFragment) {
                    ((BaseOfferwallFragment) fragment).refreshList();
                }
            }
        }

        // Must come before the check below, which needs the layout GONE (8) before the video
        // section appears.
        setLoadingVisible(false);

        // Video is only offered once loading is over.
        if (isRvEnabled() && loadingLayout.getVisibility() == 8) {
            rvFloatingSection.setVisibility(View.VISIBLE);
            updateRvButtons();
        }
    }

    public static void setLastLoadTime(AdvancedOfferwallActivity activity, long time) {
        activity.lastLoadTime = time;
    }

    /**
     * Stores the unit id and user id for later reads outside this activity.
     */
    private void saveSharedPrefs() {
        Utils.saveString(this, "SHARED_OFFERWALL_UNIT_ID", offerwallUnitId);
        Utils.saveString(this, "SHARED_OFFERWALL_ID", DraririaCore.getInstance().getUserId());
    }

    public static void clearShowRequested(AdvancedOfferwallActivity activity) {
        activity.showRequested = false;
    }

    /**
     * Runs on pause and again on stop. Because resumeTime is 0 after the first call, the second
     * does nothing and pauseTime keeps the earlier moment.
     */
    private void pauseTracking() {
        if (resumeTime != 0L) {
            cancelDwellTimer();
            pauseTime = System.currentTimeMillis();
            resumeTime = 0L;
        }
    }

    public static void clearTimerRunning(AdvancedOfferwallActivity activity) {
        activity.timerRunning = false;
    }

    /**
     * The span since the pause is added to viewDuration, and to scrollDuration if a scroll had
     * started, so recordTabDuration leaves it out. Example: paused at 50,000 and resumed at 58,000
     * adds 8,000.
     */
    private void resumeTrackingTimes() {
        if (pauseTime != 0L) {
            startDwellTimer();
            viewDuration += System.currentTimeMillis() - pauseTime;
            if (scrollStartTime != 0L) {
                scrollDuration += System.currentTimeMillis() - pauseTime;
            }
            pauseTime = 0L;
            resumeTime = System.currentTimeMillis();
        }
    }

    public static void setDwellSeconds(AdvancedOfferwallActivity activity, long seconds) {
        activity.dwellSeconds = seconds;
    }

    public static void setUnitInfo(AdvancedOfferwallActivity activity, OfferwallUnitInfo unitInfo) {
        activity.unitInfo = unitInfo;
    }

    /**
     * A success logs the user id. A failure logs the validation result's code and texts, with
     * empty strings for null texts, but only when a result exists.
     */
    private void logOfferwallView(boolean isSuccess) {
        Bundle eventData = new Bundle();
        eventData.putString("unitId", offerwallUnitId);
        eventData.putInt("result", isSuccess ? 1 : 0);
        if (isSuccess) {
            eventData.putString("userId", DraririaCore.getInstance().getUserId());
        } else if (validationResult != null) {
            eventData.putInt("code", validationResult.getCode());
            eventData.putString("message",
                    validationResult.getMessage() != null ? validationResult.getMessage() : "");
            eventData.putString("clientTitle",
                    validationResult.getClientTitle() != null ? validationResult.getClientTitle() : "");
            eventData.putString("clientMessage",
                    validationResult.getClientMessage() != null ? validationResult.getClientMessage() : "");
        }
        AnalyticsTracker.getInstance().logEvent("offerwallView", eventData);
    }

    public static void setValidationResult(AdvancedOfferwallActivity activity, OfferwallEntryValidationResult result) {
        activity.validationResult = result;
    }

    /**
     * The error codes that handleRvError turns into UNEXPECTED_LOAD_FAILURE, before its
     * network-error branch overrides that.
     */
    private boolean isFatalErrorCode(int errorCode) {
        return errorCode == DraririaError.INTERNAL_ERROR.getCode()
                || errorCode == DraririaError.INVALID_REQUEST.getCode()
                || errorCode == DraririaError.NETWORK_ERROR.getCode()
                || errorCode == DraririaError.SHOW_CALLED_BEFORE_LOAD.getCode();
    }

    public static void setSponsorship(AdvancedOfferwallActivity activity, Sponsorship sponsorship) {
        activity.sponsorship = sponsorship;
    }

    /**
     * Type 1 logs the server-error dialog texts with the key "Network error", and type 2 the
     * unknown-error texts with "Unknown error"; any other type logs empty strings. It uses the
     * same event name and result 0 as a failed logOfferwallView.
     */
    private void logErrorDialog(int errorType) {
        String clientTitle;
        String clientMessage;
        String logKey;
        if (errorType == 1) {
            clientTitle = getString(ResId.getStringId(this, "nps_offerwall_dialog_server_error_text1"));
            clientMessage = getString(ResId.getStringId(this, "nps_offerwall_dialog_server_error_text2"));
            logKey = "Network error";
        } else if (errorType == 2) {
            clientTitle = getString(ResId.getStringId(this, "nps_offerwall_dialog_unknown_error_text1"));
            clientMessage = getString(ResId.getStringId(this, "nps_offerwall_dialog_unknown_error_text2"));
            logKey = "Unknown error";
        } else {
            clientTitle = "";
            clientMessage = "";
            logKey = "";
        }
        Bundle eventData = new Bundle();
        eventData.putString("unitId", offerwallUnitId);
        eventData.putInt("result", 0);
        eventData.putString("clientTitle", clientTitle);
        eventData.putString("clientMessage", clientMessage);
        eventData.putString("message", logKey);
        AnalyticsTracker.getInstance().logEvent("offerwallView", eventData);
    }

    public static void setOfferwallInfo(AdvancedOfferwallActivity activity, OfferwallInfo offerwallInfo) {
        activity.offerwallInfo = offerwallInfo;
    }

    public static void setUserHistory(AdvancedOfferwallActivity activity, UserHistory userHistory) {
        activity.userHistory = userHistory;
    }

    /**
     * 0 is VISIBLE and 8 is GONE.
     */
    private void setRvLoadingVisible(boolean visible) {
        rvLoadingLayout.setVisibility(visible ? 0 : 8);
    }

    public static void setAttendList(AdvancedOfferwallActivity activity, List attendList) {
        activity.attendList = attendList;
    }

    /**
     * Switches the top bar style and the sub-menu row. The sub-menu then re-selects its checked
     * item, which runs selectTab. The video section shows on the offerwall side unless an
     * unexpected failure is pending, and hides on the history side.
     */
    private void onTabTagClicked(String tag) {
        if (tag.equals(TAG_TAB_OFFERWALL)) {
            showOfferwallTabStyle();
            subMenu.selectOfferwall();
            if (isRvEnabled() && rvState != LoadState.UNEXPECTED_LOAD_FAILURE) {
                rvFloatingSection.setVisibility(View.VISIBLE);
                return;
            }
        } else if (tag.equals(TAG_TAB_HISTORY)) {
            showHistoryTabStyle();
            subMenu.selectHistoryView();
            if (isRvEnabled()) {
                rvFloatingSection.setVisibility(View.GONE);
            }
        }
    }

    public static void setDoneList(AdvancedOfferwallActivity activity, List doneList) {
        activity.doneList = doneList;
    }

    /**
     * Adds this visit's active time to the tab's running total and saves it. The total was seeded
     * from the same keys by startTabTracking, so values grow across visits and sessions.
     */
    private void recordTabDuration(String tab) {
        // Time since viewStartTime minus paused time, plus the seed. Example: started at 10,000,
        // paused for 3,000, now 25,000, seed 4,000: 25,000 - 10,000 - 3,000 + 4,000 = 16,000.
        clickDuration = System.currentTimeMillis() - viewStartTime - viewDuration + clickDuration;
        if (scrollStartTime != 0L) {
            scrollDurationTotal = System.currentTimeMillis() - scrollStartTime - scrollDuration + scrollDurationTotal;
        }
        // Key numbers 1 to 7 follow RECOMMEND, CPI, CPA, EVENT, ONGOING, COMPLETE, HELP.
        // getClickDurationFor and getScrollDurationFor read the same keys, so all three switches
        // must stay in step. An unknown or empty tab saves nothing.
        switch (tab) {
            case "VIEW_COMPLETE":
                PreferenceStore.saveDurations(this, "SHARED_OFFERWALL_CLICK_DT_6", clickDuration,
                        "SHARED_OFFERWALL_SCROLL_DT_6", scrollDurationTotal);
                return;
            case "VIEW_ONGOING":
                PreferenceStore.saveDurations(this, "SHARED_OFFERWALL_CLICK_DT_5", clickDuration,
                        "SHARED_OFFERWALL_SCROLL_DT_5", scrollDurationTotal);
                return;
            case "VIEW_EVENT":
                PreferenceStore.saveDurations(this, "SHARED_OFFERWALL_CLICK_DT_4", clickDuration,
                        "SHARED_OFFERWALL_SCROLL_DT_4", scrollDurationTotal);
                return;
            case "VIEW_RECOMMEND":
                PreferenceStore.saveDurations(this, "SHARED_OFFERWALL_CLICK_DT_1", clickDuration,
                        "SHARED_OFFERWALL_SCROLL_DT_1", scrollDurationTotal);
                return;
            case "VIEW_HELP":
                PreferenceStore.saveDurations(this, "SHARED_OFFERWALL_CLICK_DT_7", clickDuration,
                        "SHARED_OFFERWALL_SCROLL_DT_7", scrollDurationTotal);
                return;
            case "VIEW_CPA":
                PreferenceStore.saveDurations(this, "SHARED_OFFERWALL_CLICK_DT_3", clickDuration,
                        "SHARED_OFFERWALL_SCROLL_DT_3", scrollDurationTotal);
                return;
            case "VIEW_CPI":
                PreferenceStore.saveDurations(this, "SHARED_OFFERWALL_CLICK_DT_2", clickDuration,
                        "SHARED_OFFERWALL_SCROLL_DT_2", scrollDurationTotal);
                return;
            default:
                return;
        }
    }

    public static void clearFirstTab(AdvancedOfferwallActivity activity) {
        activity.isFirstLoad = false;
    }

    private String getInstallerName() {
        return Utils.getUserAgent(this).getInstallerName();
    }

    public static void setRvConfig(AdvancedOfferwallActivity activity, OfferwallUnitInfo.RVConfig rvConfig) {
        activity.rvConfig = rvConfig;
    }

    private String getDeviceModel() {
        return Utils.getUserAgent(this).getModel();
    }

    public static void callSetupViews(AdvancedOfferwallActivity activity) {
        activity.setupViews();
    }

    public static void callResetAndReload(AdvancedOfferwallActivity activity) {
        activity.resetAndReload();
    }

    public static void callShowRvOrLoad(AdvancedOfferwallActivity activity) {
        activity.showRvOrLoad();
    }

    public static void callRestartDwellTracking(AdvancedOfferwallActivity activity) {
        activity.restartDwellTracking();
    }

    public static void callUpdateRvButtons(AdvancedOfferwallActivity activity) {
        activity.updateRvButtons();
    }

    public static void callOnRvButtonClicked(AdvancedOfferwallActivity activity) {
        activity.onRvButtonClicked();
    }

    /**
     * Fetched lazily and cached for the activity's lifetime.
     */
    private RewardedVideoAd getRewardedVideoAd() {
        if (rewardedVideoAd == null) {
            rewardedVideoAd = DraririaCore.getInstance().getRewardedVideoAd(this);
        }
        return rewardedVideoAd;
    }

    public static void callHandleRvError(AdvancedOfferwallActivity activity, DraririaError error) {
        activity.handleRvError(error);
    }

    public static void callShowRvButtonInfo(AdvancedOfferwallActivity activity, OfferwallRVInfo rvInfo) {
        activity.showRvButtonInfo(rvInfo);
    }

    /**
     * On the deep-link path no unit info comes with the intent, so it is fetched here and
     * UnitInfoCallback receives the response.
     */
    private void loadOfferwallUnitInfo() {
        String hashedUnitId = DraririaCore.getInstance().getEncodedFullUserId(offerwallUnitId);
        Executor<OfferwallUnitInfo> infoExecutor = SessionClient.getService()
                .getOfferwallUnitInfo(offerwallUnitId, DraririaCore.getInstance().getChildYN(), hashedUnitId);
        SessionClient.getInstance().execute(infoExecutor, new UnitInfoCallback(this));
    }

    public static void callValidateEntry(AdvancedOfferwallActivity activity, OfferwallCallback callback) {
        activity.validateEntry(callback);
    }

    public static void callSetCoolTimeText(AdvancedOfferwallActivity activity, long timeLeftSeconds) {
        activity.setCoolTimeText(timeLeftSeconds);
    }

    public static void callLogOfferwallView(AdvancedOfferwallActivity activity, boolean isSuccess) {
        activity.logOfferwallView(isSuccess);
    }

    public static void callEnableRvButtons(AdvancedOfferwallActivity activity) {
        activity.setRvButtonsEnabled(true);
    }

    public static void callApplyStatusBarColor(AdvancedOfferwallActivity activity, Activity target) {
        activity.applyStatusBarColor(target);
    }

    public static String getOfferwallUnitId() {
        return offerwallUnitId;
    }

    public static void callLogErrorDialog(AdvancedOfferwallActivity activity, int errorType) {
        activity.logErrorDialog(errorType);
    }

    public static void incrementReloadCount() {
        pendingReloadCount++;
    }

    public static void hideLoading(AdvancedOfferwallActivity activity) {
        activity.setLoadingVisible(false);
    }

    /**
     * Creates the dwell countdown without starting it; startTabTracking starts it when the first
     * tab appears.
     */
    private void initDwellTimerAndPrefs() {
        createDwellTimer(dwellSeconds);
        saveSharedPrefs();
    }

    public static void callFinishLoading(AdvancedOfferwallActivity activity) {
        activity.onLoadFinished();
    }

    /**
     * Does nothing without a config. It binds the shared manager to this unit and installs a
     * listener that ignores callbacks for other units, so other screens' videos do not move this
     * state.
     */
    private void setupRewardedVideo() {
        if (rvConfig == null) {
            return;
        }
        rvState = LoadState.INITIALIZED;
        // The cast requires getRewardedVideoAd to return the manager implementation.
        rvController = (RewardedVideoManager) getRewardedVideoAd();
        rvController.setRvConfig(rvConfig);
        rvController.setOfferwallListener(new OfferwallCallback(this, 1));
        AdvancedOfferwallActivity activity = this;
        // Replaces the manager's listener; onDestroy swaps in null again.
        rvController.swapListener(new RewardedVideoAdListener() {
            @Override
            public void onRewarded(String unitId, RewardItem rewardItem) {
                if (getRvConfig(AdvancedOfferwallActivity.this) == null || !unitId.equals(getRvConfig(AdvancedOfferwallActivity.this).getRvUnitId())) {
                    return;
                }
                // When the config flags the reward unit as disabled, only the configured comment
                // is shown. Otherwise the dialog also shows the amount and unit from rvInfo.
                if (getRvConfig(AdvancedOfferwallActivity.this).isRvDisableRewardUnit()) {
                    AlertDialogHelper.showRewardCommentDialog(activity,
                            getRvConfig(AdvancedOfferwallActivity.this).getRvRewardedComment());
                    return;
                }
                AlertDialogHelper.showRewardDialog(activity,
                        getRvConfig(AdvancedOfferwallActivity.this).getRvRewardedComment(),
                        getRvInfo(AdvancedOfferwallActivity.this).getRewardAmount(),
                        getRvInfo(AdvancedOfferwallActivity.this).getRewardUnit());
            }

            @Override
            public void onRewardedVideoAdClosed(String unitId) {
                if (getRvConfig(AdvancedOfferwallActivity.this) == null || !unitId.equals(getRvConfig(AdvancedOfferwallActivity.this).getRvUnitId())) {
                    return;
                }
                // After the video closes, the next load starts, or the spinner shows if a tapped
                // load is already running.
                callShowRvOrLoad(AdvancedOfferwallActivity.this);
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(String unitId, DraririaError error) {
                if (getRvConfig(AdvancedOfferwallActivity.this) == null) {
                    return;
                }
                // A result for another unit resets the state to INITIALIZED, so this screen's
                // LOADING guard does not block its next load.
                if (!unitId.equals(getRvConfig(AdvancedOfferwallActivity.this).getRvUnitId())) {
                    setRvState(AdvancedOfferwallActivity.this, LoadState.INITIALIZED);
                    return;
                }
                callHandleRvError(AdvancedOfferwallActivity.this, error);
            }

            @Override
            public void onRewardedVideoAdFailedToShow(String unitId, DraririaError error) {
                if (getRvConfig(AdvancedOfferwallActivity.this) == null || !unitId.equals(getRvConfig(AdvancedOfferwallActivity.this).getRvUnitId())) {
                    return;
                }
                // Any show failure other than show-before-load clears lastLoadTime, so
                // isLoadTimeExpired stays false until the next success.
                if (error.getCode() != DraririaError.SHOW_CALLED_BEFORE_LOAD.getCode()) {
                    setLastLoadTime(AdvancedOfferwallActivity.this, 0L);
                }
                callHandleRvError(AdvancedOfferwallActivity.this, error);
            }

            @Override
            public void onRewardedVideoAdLoaded(String unitId) {
                if (getRvConfig(AdvancedOfferwallActivity.this) == null) {
                    return;
                }
                if (!unitId.equals(getRvConfig(AdvancedOfferwallActivity.this).getRvUnitId())) {
                    setRvState(AdvancedOfferwallActivity.this, LoadState.INITIALIZED);
                    return;
                }
                // A running countdown keeps the buttons disabled.
                if (!isTimerRunning(AdvancedOfferwallActivity.this)) {
                    callEnableRvButtons(AdvancedOfferwallActivity.this);
                }
                setRvState(AdvancedOfferwallActivity.this, LoadState.LOAD_SUCCESS);
                setLastLoadTime(AdvancedOfferwallActivity.this, System.currentTimeMillis());
                // A waiting tap is completed. The spinner hides, the buttons return, and the click
                // runs again; it now finds LOAD_SUCCESS and shows the video.
                if (isShowRequested(AdvancedOfferwallActivity.this)) {
                    hideRvLoading(AdvancedOfferwallActivity.this);
                    AdvancedOfferwallActivity.this.showRvButtons(true);
                    callOnRvButtonClicked(AdvancedOfferwallActivity.this);
                    return;
                }
                callUpdateRvButtons(AdvancedOfferwallActivity.this);
            }

            @Override
            public void onRewardedVideoAdOpened(String unitId) {
                // The state resets before the unit check, so an open of any unit resets it.
                setRvState(AdvancedOfferwallActivity.this, LoadState.INITIALIZED);
                if (getRvConfig(AdvancedOfferwallActivity.this) == null || !unitId.equals(getRvConfig(AdvancedOfferwallActivity.this).getRvUnitId())) {
                    return;
                }
                setLastLoadTime(AdvancedOfferwallActivity.this, 0L);
                clearShowRequested(AdvancedOfferwallActivity.this);
            }
        });
    }

    public static void callSelectTab(AdvancedOfferwallActivity activity, String tab) {
        activity.selectTab(tab);
    }

    public boolean isRvEnabled() {
        OfferwallUnitInfo.RVConfig config = this.rvConfig;
        return config != null && config.isRvUse();
    }

    /**
     * Applies the staged edits on each resume. Each edit touches at most the first matching entry
     * per list. Fragments are then told to update or refresh, and the staging fields are cleared.
     */
    public void applyRewardChanges() {
        // Continues if an item or a sponsorship was added, or if a full replace pair is staged;
        // otherwise returns.
        if (addedItem == null && addedSponsorship == null) {
            if (replacementItem == null || replacedItem == null) {
                return;
            }
        }

        // Each loop stops at its first match, which removing through the list rather than the
        // iterator requires.
        Iterator itemIt = cpiList.iterator();
        while (itemIt.hasNext()) {
            OfferwallItem item = (OfferwallItem) itemIt.next();
            if (addedItem != null && item.getGroupId() == addedItem.getGroupId()) {
                cpiList.remove(item);
                break;
            }
            if (replacedItem != null && item.getGroupId() == replacedItem.getGroupId()) {
                // The replacement takes the old index, so it keeps the position instead of being
                // re-sorted by its reward.
                int index = cpiList.indexOf(item);
                cpiList.remove(index);
                cpiList.add(index, replacementItem);
                break;
            }
        }

        Iterator cpeIt = cpeList.iterator();
        while (cpeIt.hasNext()) {
            OfferwallItem item = (OfferwallItem) cpeIt.next();
            if (addedItem != null && item.getGroupId() == addedItem.getGroupId()) {
                cpeList.remove(item);
                break;
            }
            if (replacedItem != null && item.getGroupId() == replacedItem.getGroupId()) {
                int index = cpeList.indexOf(item);
                cpeList.remove(index);
                cpeList.add(index, replacementItem);
                break;
            }
        }

        Iterator cpaIt = cpaList.iterator();
        while (cpaIt.hasNext()) {
            OfferwallItem item = (OfferwallItem) cpaIt.next();
            if (addedItem != null && item.getGroupId() == addedItem.getGroupId()) {
                cpaList.remove(item);
                break;
            }
            if (replacedItem != null && item.getGroupId() == replacedItem.getGroupId()) {
                int index = cpaList.indexOf(item);
                cpaList.remove(index);
                cpaList.add(index, replacementItem);
                break;
            }
        }

        Iterator cpsIt = cpsList.iterator();
        while (cpsIt.hasNext()) {
            OfferwallItem item = (OfferwallItem) cpsIt.next();
            if (addedItem != null && item.getGroupId() == addedItem.getGroupId()) {
                cpsList.remove(item);
                break;
            }
            if (replacedItem != null && item.getGroupId() == replacedItem.getGroupId()) {
                int index = cpsList.indexOf(item);
                cpsList.remove(index);
                cpsList.add(index, replacementItem);
                break;
            }
        }

        // The removed campaign also leaves offerwallInfo, so a later rebuild does not bring it
        // back.
        if (removedItem != null && offerwallInfo != null) {
            Iterator campaignIt = offerwallInfo.getCampaignList().iterator();
            while (campaignIt.hasNext()) {
                OfferwallItem item = (OfferwallItem) campaignIt.next();
                if (item.getGroupId() == removedItem.getGroupId()) {
                    offerwallInfo.getCampaignList().remove(item);
                    break;
                }
            }
        }

        // Entries wrapping this sponsorship are removed from every per-type list, matched by item
        // id.
        if (addedSponsorship != null) {
            Iterator itemListIt = cpiList.iterator();
            while (itemListIt.hasNext()) {
                OfferwallItem item = (OfferwallItem) itemListIt.next();
                if (AdType.isSponsorship(item.getAdType())
                        && item.getSponsorshipItem().getItemId() == addedSponsorship.getItemId()) {
                    cpiList.remove(item);
                    break;
                }
            }

            Iterator cpe2It = cpeList.iterator();
            while (cpe2It.hasNext()) {
                OfferwallItem item = (OfferwallItem) cpe2It.next();
                if (AdType.isSponsorship(item.getAdType())
                        && item.getSponsorshipItem().getItemId() == addedSponsorship.getItemId()) {
                    cpeList.remove(item);
                    break;
                }
            }

            Iterator cpa2It = cpaList.iterator();
            while (cpa2It.hasNext()) {
                OfferwallItem item = (OfferwallItem) cpa2It.next();
                if (AdType.isSponsorship(item.getAdType())
                        && item.getSponsorshipItem().getItemId() == addedSponsorship.getItemId()) {
                    cpaList.remove(item);
                    break;
                }
            }

            Iterator cps2It = cpsList.iterator();
            while (cps2It.hasNext()) {
                OfferwallItem item = (OfferwallItem) cps2It.next();
                if (AdType.isSponsorship(item.getAdType())
                        && item.getSponsorshipItem().getItemId() == addedSponsorship.getItemId()) {
                    cpsList.remove(item);
                    break;
                }
            }

            // Nested inside the added-sponsorship check, so the sponsorship list loses the item
            // only when an added one is staged too; setRemovedSponsorship sets both.
            if (removedSponsorship != null) {
                Iterator sponsorIt = sponsorship.getItems().iterator();
                while (sponsorIt.hasNext()) {
                    SponsorshipItem item = (SponsorshipItem) sponsorIt.next();
                    if (item.getItemId() == removedSponsorship.getItemId()) {
                        sponsorship.getItems().remove(item);
                        break;
                    }
                }
            }
        }

        // Wraps the sponsorship as an OfferwallItem, so the fragment update below treats both
        // kinds alike.
        if (addedSponsorship != null) {
            addedItem = new OfferwallItem(addedSponsorship);
        }

        List fragments = getSupportFragmentManager().getFragments();
        if (fragments != null && fragments.size() > 0) {
            for (int i = 0; i < fragments.size(); i++) {
                Fragment fragment = (Fragment) fragments.get(i);
                // Only the four offerwall fragments are patched; history and help are skipped.
                if (!fragment.getTag().equals("VIEW_RECOMMEND")
                        && !fragment.getTag().equals("VIEW_CPI")
                        && !fragment.getTag().equals("VIEW_EVENT")
                        && !fragment.getTag().equals("VIEW_CPA")) {
                    continue;
                }
                // On the recommend tab, an item wrapping a sponsorship updates only when both
                // added and removed sponsorship were staged, and a plain item only when it is not
                // rejoinable. The other tabs update any non-rejoinable added item.
                if (fragment.getTag().equals("VIEW_RECOMMEND")) {
                    if (addedItem != null && addedItem.getSponsorshipItem() != null) {
                        if (addedSponsorship != null && removedSponsorship != null) {
                            ((BaseOfferwallFragment) fragment).updateItem(addedItem);
                        }
                    } else if (addedItem != null && !addedItem.isRejoinable()) {
                        ((BaseOfferwallFragment) fragment).updateItem(addedItem);
                    }
                } else if (addedItem != null && !addedItem.isRejoinable()) {
                    ((BaseOfferwallFragment) fragment).updateItem(addedItem);
                }

                // A rejoinable replacement triggers a full list refresh; otherwise only that item
                // updates.
                if (replacementItem != null && replacedItem != null) {
                    if (replacementItem.isRejoinable()) {
                        ((BaseOfferwallFragment) fragment).refreshList();
                    } else {
                        ((BaseOfferwallFragment) fragment).updateItem(replacementItem);
                    }
                }
            }
        }

        // Cleared so the next resume does not apply the same edits again.
        replacedItem = null;
        replacementItem = null;
        addedItem = null;
        addedSponsorship = null;
        removedItem = null;
        removedSponsorship = null;
    }

    /**
     * Marks the scroll start. Each call moves it to now, and from then on the scroll spans are
     * counted.
     */
    @Override
    public void onScrollStarted() {
        scrollStartTime = System.currentTimeMillis();
    }

    /**
     * Direction 0 fades the button in. While the first-show phase or a countdown holds the button,
     * 2 fades it out; afterwards 1 does. It returns early when video is off, no info exists, the
     * spinner shows, or there is no fill.
     */
    public void animateRvButton(int animDirection) {
        if (!isRvEnabled()) {
            return;
        }
        if (rvInfo == null) {
            return;
        }
        if (rvLoadingLayout.getVisibility() == 0) {
            return;
        }
        if (rvInfo.isNoFill()) {
            return;
        }
        completedAttentionIcon.setVisibility(View.GONE);
        // During the first-show phase or a countdown, the wide button only fades.
        if (isFirstLoad || timerRunning) {
            if (animDirection == 0) {
                fadeInRvButton();
            } else if (animDirection == 2) {
                fadeOutRvButton();
            }
        } else if (rvInfo.getUnitFrequencyCap() == 0) {
            rvFloatingButton.setVisibility(View.INVISIBLE);
            shrunkRvButton.setVisibility(View.VISIBLE);
        } else if (animDirection == 0) {
            fadeInRvButton();
        } else if (animDirection == 1) {
            fadeOutRvButton();
        }
    }

    public List getCpaList() {
        return cpaList;
    }

    public List getCpeList() {
        return cpeList;
    }

    public List getCpiList() {
        return cpiList;
    }

    public List getCpsList() {
        return cpsList;
    }

    public ArrayList getExcludeAdTypes() {
        return excludeAdTypes;
    }

    /**
     * Sub-menu items and fixed views share this handler.
     */
    @Override
    public void onClick(View view) {
        String tag = (String) view.getTag();
        // Views without a tag are ignored.
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        switch (tag) {
            case TAG_OFFERWALL_RV:
                onRvButtonClicked();
                break;
            case TAG_TAB_OFFERWALL:
                onTabTagClicked(tag);
                break;
            case TAG_TAB_HISTORY:
                onTabTagClicked(tag);
                // The history tab also refetches if reloads were staged.
                reloadHistoryIfPending();
                break;
            case "VIEW_RECOMMEND":
            case "VIEW_EVENT":
            case "VIEW_CPA":
            case "VIEW_CPI":
                // The clicked item is checked among its siblings and its fragment is shown.
                SubMenuController.checkMenuOf(subMenu, view);
                selectTab(tag);
                break;
            case "VIEW_COMPLETE":
            case "VIEW_ONGOING":
            case "VIEW_HELP":
                SubMenuController.checkMenuOf(subMenu, view);
                selectTab(tag);
                break;
            case TAG_CLOSE:
                finish();
                break;
        }
    }

    /**
     * Chooses between the deep-link path and the extras path, then starts validation on the extras
     * path only.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Nothing runs until the core is initialized.
        if (!DraririaCore.getInstance().isInitialized()) {
            finish();
            return;
        }

        // Set before any request, because callbacks test it.
        isActive = true;

        fragmentTabs = new FragmentTabManager(this);
        subMenu = new SubMenuController(this);
        clickStats = new ClickStatsTracker(this);

        Uri deepLink = getIntent().getData();
        String intentAction = getIntent().getAction();
        // Only a VIEW intent that carries data takes the deep-link path; anything else reads the
        // extras.
        if (Intent.ACTION_VIEW.equals(intentAction) && deepLink != null) {
            parseDeepLink(deepLink);
            // A path without a unit segment shows the unavailable dialog and makes no request.
            if (TextUtils.isEmpty(offerwallUnitId)) {
                AlertDialogHelper.showUnavailableDialog(this);
                return;
            }
            // Unit info is requested before the numeric check below, so it is fetched even when
            // that check then shows the dialog.
            loadOfferwallUnitInfo();
            try {
                // Either way onCreate returns here, skipping setupViews and validation on this
                // path; a non-numeric last segment only adds the unavailable dialog.
                String data = deepLink.getPath().replaceFirst("/", "");
                String[] dataArray = data.split("/");
                // the last path segment must be a numeric id
                Integer.parseInt(dataArray[dataArray.length - 1]);
                return;
            } catch (Exception e) {
                AlertDialogHelper.showUnavailableDialog(this);
                return;
            }
        }

        // Extras path. Unit info, unit id, exclusions and video config all come from the intent.
        if (getIntent() != null && getIntent().getExtras() != null) {
            unitInfo = (OfferwallUnitInfo) getIntent().getSerializableExtra("BUNDLE_OFFERWALL_UNIT_INFO");
            offerwallUnitId = getIntent().getStringExtra("BUNDLE_UNIT_ID");
            // Whenever any extras exist, this list extra must exist too. Each type goes in bare
            // and with the SP_ prefix.
            for (Object adType : (ArrayList) getIntent().getSerializableExtra("BUNDLE_EXCLUDE_AD_TYPE_LIST")) {
                String normalizedType = (String) adType;
                spExcludeTags.add("SP_" + normalizedType);
                excludeAdTypes.add(normalizedType);
            }
            rvConfig = (OfferwallUnitInfo.RVConfig) getIntent().getSerializableExtra("BUNDLE_OFFERWALL_RV_CONFIG");
        }
        // Without a unit id no request can be built, so the screen closes.
        if (TextUtils.isEmpty(offerwallUnitId)) {
            finish();
            return;
        }
        setupViews();
        // Requested last, once the views and ids it depends on are in place.
        validateEntry(new OfferwallCallback(this, 0));
    }

    /**
     * Saves and flushes everything and detaches from shared objects.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending callbacks bail out from here on.
        isActive = false;

        // The manager is shared, so its listener and config are cleared to stop further calls into
        // this finished activity.
        RewardedVideoManager rvApi = rvController;
        if (rvApi != null) {
            rvApi.swapListener(null);
            rvController.setRvConfig(null);
        }

        ClickStatsTracker currentClickStats = clickStats;
        if (currentClickStats != null) {
            currentClickStats.flushIfNeeded();
        }

        // The final visit is saved under the last selected tab.
        recordTabDuration(getReferrerTab());

        // The stats are committed only after the exit flag is set.
        PreferenceStore.setExitFlag(this, true);
        PreferenceStore.commitStats(this);

        // Timers are cancelled so no tick or finish runs after destruction.
        if (dwellTimer != null) {
            cancelDwellTimer();
            dwellTimer = null;
        }

        CountDownTimer timer = refreshTimer;
        if (timer != null) {
            timer.cancel();
            refreshTimer = null;
        }
    }

    /**
     * A new intent restarts the screen instead of reusing it, so onCreate parses the intent from
     * scratch.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        finish();
        startActivity(intent);
    }

    /**
     * Pauses dwell tracking; onStop repeats the call harmlessly.
     */
    @Override
    public void onPause() {
        super.onPause();
        pauseTracking();
    }

    /**
     * Applies staged edits, resumes time tracking, handles pending history jumps and reloads, then
     * decides whether video needs a retry or a reload.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Runs before tracking resumes, so fragment updates happen first.
        applyRewardChanges();
        resumeTrackingTimes();

        // Jumps to the ongoing-history tab. The sub-menu selection runs selectTab, which also
        // refetches history.
        if (needsReload) {
            needsReload = false;
            showHistoryTabStyle();
            subMenu.selectHistoryView();
            subMenu.selectTab("VIEW_ONGOING");
            if (isRvEnabled()) {
                rvFloatingSection.setVisibility(View.GONE);
            }
        }

        FragmentTabManager tabs = fragmentTabs;
        // Staged reloads apply right away only when a history tab is showing; otherwise they wait
        // for the history tab click.
        if (tabs != null && pendingReloadCount > 0) {
            String currentTab = tabs.getCurrentTag();
            switch (currentTab) {
                case "VIEW_COMPLETE":
                case "VIEW_ONGOING":
                case "VIEW_HELP":
                    reloadHistoryIfPending();
                    break;
                default:
                    break;
            }
        }

        // Video is only handled while enabled.
        if (isRvEnabled()) {
            // A no-fill countdown that ran out while stopped is retried now, as if its onFinish
            // had run.
            if (pendingRetryOnResume && isRetryDue()) {
                timerRunning = false;
                rvState = LoadState.INITIALIZED;
                showRvOrLoad();
            } else if (isLoadTimeExpired()) {
                loadRvIfNeeded();
            }
            // Stop bookkeeping is single-use.
            pendingRetryOnResume = false;
            stopTime = 0L;
            // The remaining delay is kept only while a no-fill countdown still runs.
            if (!timerRunning || rvState != LoadState.NO_FILL) {
                retryDelayMs = 0L;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Pauses tracking and notes whether a no-fill countdown was interrupted.
     */
    @Override
    public void onStop() {
        super.onStop();
        pauseTracking();
        // A no-fill countdown that ends while stopped then skips its retry, and onResume checks
        // isRetryDue instead.
        if (timerRunning && rvState == LoadState.NO_FILL) {
            stopTime = System.currentTimeMillis();
            pendingRetryOnResume = true;
        }
    }

    public OfferwallUnitInfo getUnitInfo() {
        return unitInfo;
    }

    public String getReferrerTab() {
        return referrerTab;
    }

    public ArrayList getSpExcludeTags() {
        return spExcludeTags;
    }

    public List getSponsorshipRecommend() {
        return sponsorshipRecommend;
    }

    /**
     * Sums the four per-type lists, not the recommend list; sponsorships wrapped into the CPA and
     * CPS lists count too.
     */
    public long getTotalRewardAmount() {
        long total = 0L;
        for (OfferwallItem item : (List<OfferwallItem>) cpeList) {
            total += item.getRewardAmount();
        }
        for (OfferwallItem item : (List<OfferwallItem>) cpiList) {
            total += item.getRewardAmount();
        }
        for (OfferwallItem item : (List<OfferwallItem>) cpaList) {
            total += item.getRewardAmount();
        }
        for (OfferwallItem item : (List<OfferwallItem>) cpsList) {
            total += item.getRewardAmount();
        }
        return total;
    }

    /**
     * False does nothing here. True seeds the dwell timer and shared ids, starts the three loads,
     * sets up and starts video if enabled, and tints the status bar.
     */
    private void onEntryValidated(boolean valid) {
        if (valid) {
            initDwellTimerAndPrefs();
            resetAndReload();
            if (isRvEnabled()) {
                setupRewardedVideo();
                showRvOrLoad();
            }
            applyStatusBarColor(this);
        }
    }

    /**
     * Called once per finished list request.
     */
    private void onLoadFinished() {
        // Pre-decrement, so the third call brings 3 to 0 and builds. After onDestroy the count
        // still drops but nothing is built.
        if (--pendingLoads == 0 && isActive) {
            onTabTagClicked(TAG_TAB_OFFERWALL);
            AdvancedOfferwallActivity activity = this;
            // The build runs on a new single-thread executor, and get() makes the calling thread
            // wait for it.
            Future result = Executors.newSingleThreadExecutor().submit(() -> activity.callRefreshAndReturn());
            try {
                result.get();
                // Reached only if the build finished without throwing. A failed build is logged
                // and still selects the tab below with the lists built so far. Any other
                // exception skips tab selection entirely, and the loading layout stays as it was.
                selectDefaultTab();
            } catch (ExecutionException e) {
                Logger2.error("error occurred in buildOfferwallLists : " + e.toString());
                selectDefaultTab();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Tints the given activity's status bar with the theme's primary colour.
     */
    private void applyStatusBarColor(Activity activity) {
        Window window = activity.getWindow();
        // setStatusBarColor takes effect only while this flag is set.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ThemeResources.getPrimaryColor(this));
    }

    /**
     * Ticks once a second. Finishing saves the tab's times and starts again. It only creates the
     * countdown; callers start it.
     */
    private void createDwellTimer(long seconds) {
        dwellTimer = new CountDownTimer(seconds * 1000L, 1000L) {
            @Override
            public void onFinish() {
                callRestartDwellTracking(AdvancedOfferwallActivity.this);
            }

            // Stores whole seconds left, so a pause resumes from there. The first tick of a
            // 60-second countdown, at about 59,990 ms, stores 59.
            @Override
            public void onTick(long millisUntilFinished) {
                setDwellSeconds(AdvancedOfferwallActivity.this, millisUntilFinished / 1000L);
            }
        };
    }

    /**
     * A null value means the info fetch failed: the section hides, the state becomes NETWORK_ERROR
     * and the config is dropped, which turns video off. Otherwise the flags choose the state,
     * checking time-limited first, then no-fill, then loaded.
     */
    private void applyRvInfo(OfferwallRVInfo rvInfo) {
        // handleRvError passes this.rvInfo back in; the parameter keeps the reference, so clearing
        // the field first loses nothing.
        if (this.rvInfo != null) {
            this.rvInfo = null;
        }
        if (rvInfo == null) {
            rvFloatingSection.setVisibility(View.GONE);
            rvState = LoadState.NETWORK_ERROR;
            rvConfig = null;
            return;
        }
        this.rvInfo = rvInfo;
        // A time limit also starts the cool-time countdown, which shows on the button.
        if (rvInfo.isTimeLimited()) {
            rvState = LoadState.TIME_LIMITED;
            startTimeLimitTimer(rvInfo);
        } else if (this.rvInfo.isNoFill()) {
            rvState = LoadState.NO_FILL;
            startNoFillTimer(rvInfo);
        } else {
            rvState = LoadState.OFFERWALL_RV_INFO_LOADED;
        }
        updateRvButtons();
        // With no fill there is no load; the no-fill countdown retries later.
        if (!this.rvInfo.isNoFill()) {
            loadRvIfNeeded();
        }
    }

    /**
     * Posts the encoded user id, the restriction flag, the device model and the installer.
     * ValidateCallback receives the response together with the given callback.
     */
    private void validateEntry(ValidationCallback callback) {
        String unitId = DraririaCore.getInstance().getEncodedFullUserId(offerwallUnitId);
        boolean restricted = hasAdRestriction();
        String deviceModel = getDeviceModel();
        String installer = getInstallerName();
        Executor<OfferwallEntryValidationResult> validationExecutor =
                SessionClient.getService()
                        .postValidateClient(unitId, restricted, deviceModel, installer);
        SessionClient.getInstance().execute(validationExecutor,
                new ValidateCallback(this, callback));
    }

    /**
     * Switches the fragment and moves time tracking to the new tab.
     */
    private void selectTab(String newTab) {
        String oldTab = fragmentTabs.getCurrentTag();
        // The tab being left has its visit saved; reselecting the same tab saves nothing.
        if (!TextUtils.isEmpty(oldTab) && !newTab.equals(oldTab)) {
            recordTabDuration(oldTab);
        }
        // Returns an empty tag when the tag is already current, which skips tracking, visit
        // logging and click counting below.
        String activeTab = fragmentTabs.showOrCreate(newTab);
        setReferrerTab(newTab);
        if (!TextUtils.isEmpty(activeTab)) {
            startTabTracking(activeTab);
        }
        // The first call is the default selection and neither logs nor counts.
        if (isFirstSwitch) {
            isFirstSwitch = false;
            return;
        }
        // Only the first five switches after the default one are saved, numbered 1 to 5.
        if (fragmentLogCount < 5 && !TextUtils.isEmpty(activeTab)) {
            PreferenceStore.saveTabVisit(this, ++fragmentLogCount, activeTab);
        }
        // History tabs also refetch history on entry.
        switch (activeTab) {
            case "VIEW_COMPLETE":
                clickStats.countComplete();
                reloadHistory();
                break;
            case "VIEW_ONGOING":
                clickStats.countOngoing();
                reloadHistory();
                break;
            case "VIEW_HELP":
                clickStats.countHelp();
                break;
            case "VIEW_EVENT":
                clickStats.countCps();
                break;
            case "VIEW_RECOMMEND":
                clickStats.countRecommend();
                break;
            case "VIEW_CPA":
                clickStats.countCpa();
                break;
            case "VIEW_CPI":
                clickStats.countInstall();
                break;
        }
    }

    /**
     * Counts down refreshSec seconds and records the milliseconds left for the stop and resume
     * check. It also ends the first-show phase.
     */
    private void startNoFillTimer(OfferwallRVInfo rvInfo) {
        if (isFirstLoad) {
            isFirstLoad = false;
        }

        // An existing countdown wins; no second one starts.
        if (timerRunning) {
            return;
        }
        // refreshSec of 30 gives a 30,000 ms countdown with ticks about once a second.
        refreshTimer = new CountDownTimer(rvInfo.getRefreshSec() * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                setRetryDelayMs(AdvancedOfferwallActivity.this, millisUntilFinished);
            }

            // If onStop interrupted it, the retry is left to onResume; otherwise the state resets
            // and a load starts.
            @Override
            public void onFinish() {
                if (!isStoppedWithNoFill(AdvancedOfferwallActivity.this)) {
                    setRetryDelayMs(AdvancedOfferwallActivity.this, 0L);
                    setRvState(AdvancedOfferwallActivity.this, LoadState.INITIALIZED);
                    clearTimerRunning(AdvancedOfferwallActivity.this);
                    callShowRvOrLoad(AdvancedOfferwallActivity.this);
                }
            }
        }.start();
        timerRunning = true;
    }

    public List getDoneList() {
        return doneList;
    }

    private void setLoadingVisible(boolean visible) {
        if (visible) {
            loadingLayout.setVisibility(View.VISIBLE);
        } else {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    public List getAttendList() {
        return attendList;
    }

    /**
     * The choice is also stored in preferences under its own key.
     */
    public void setReferrerTab(String tab) {
        referrerTab = tab;
        Utils.saveString(this, "SHARED_OFFERWALL_REFERER_TAB", tab);
    }

    /**
     * Disables the buttons and shows the full limit at once, before the early return, so repeated
     * info refreshes the text even while a countdown runs.
     */
    private void startTimeLimitTimer(OfferwallRVInfo rvInfo) {
        setRvButtonsEnabled(false);
        setCoolTimeText(rvInfo.getLimitedTime());
        // A running countdown keeps its own end time.
        if (timerRunning) {
            return;
        }
        refreshTimer = new CountDownTimer(rvInfo.getLimitedTime() * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Seconds left, rounded up: at 59,400 ms, (59,400 + 1,000) / 1000 = 60.
                callSetCoolTimeText(AdvancedOfferwallActivity.this, (millisUntilFinished + 1000L) / 1000L);
            }

            @Override
            public void onFinish() {
                // A video that loaded during the limit keeps LOAD_SUCCESS; otherwise the state
                // resets so the next tap loads.
                if (getRvState(AdvancedOfferwallActivity.this) != LoadState.LOAD_SUCCESS) {
                    setRvState(AdvancedOfferwallActivity.this, LoadState.INITIALIZED);
                }
                if (isFirstTab(AdvancedOfferwallActivity.this)) {
                    clearFirstTab(AdvancedOfferwallActivity.this);
                }
                clearTimerRunning(AdvancedOfferwallActivity.this);
                callShowRvButtonInfo(AdvancedOfferwallActivity.this, rvInfo);
            }
        }.start();
        timerRunning = true;
    }

    /**
     * The count resets even when nothing was pending.
     */
    private void reloadHistoryIfPending() {
        if (pendingReloadCount > 0) {
            reloadHistory();
        }
        pendingReloadCount = 0;
    }

    /**
     * Maps error codes to states. NO_FILL and TIME_LIMIT go through applyRvInfo to start the
     * matching countdown and never set rvError. Codes outside the branches below leave rvState as
     * it was.
     */
    private void handleRvError(DraririaError error) {
        if (error.getCode() == DraririaError.NO_FILL.getCode()) {
            rvState = LoadState.NO_FILL;
            // A no-fill that rvInfo does not flag keeps NO_FILL without loading again.
            if (rvInfo != null && !rvInfo.isNoFill()) {
                updateRvButtons();
                return;
            }
            // With no rvInfo at all, applyRvInfo(null) turns video off, the same way a network
            // failure does.
            applyRvInfo(rvInfo);
            return;
        }
        if (error.getCode() == DraririaError.TIME_LIMIT.getCode()) {
            // applyRvInfo then sets rvState again from the info's own flags, so TIME_LIMITED stays
            // only if the info is time-limited.
            rvState = LoadState.TIME_LIMITED;
            applyRvInfo(rvInfo);
            return;
        }
        // Only the first error is kept until dismissRvError reports it.
        if (rvError == null) {
            rvError = error;
        }
        // Mediation errors and timeouts allow a retry through the retry dialog.
        if (error.getCode() == DraririaError.MEDIATION_ERROR.getCode() || error.getCode() == DraririaError.TIME_OUT.getCode()) {
            rvState = LoadState.LOAD_OR_SHOW_FAILURE;
        } else if (isFatalErrorCode(error.getCode())) {
            rvState = LoadState.UNEXPECTED_LOAD_FAILURE;
            if (error.getCode() == DraririaError.NETWORK_ERROR.getCode()) {
                rvState = LoadState.NETWORK_ERROR;
                applyRvInfo(null);
                rvConfig = null;
            }
        }
        // A waiting tap is answered at once.
        if (showRequested) {
            dismissRvError();
        }
    }

    /**
     * Shows a single floored unit: 3,700 s gives 1 with the hour suffix, 125 s gives 2 with the
     * minute suffix, and 45 s gives 45 with the second suffix.
     */
    private void setCoolTimeText(long timeLeftSeconds) {
        StringBuilder format = new StringBuilder();
        // Thresholds of 3600 and 60 seconds pick the unit.
        if (timeLeftSeconds >= 3600L) {
            format.append(timeLeftSeconds / 3600L).append("시간");
        } else if (timeLeftSeconds >= 60L) {
            format.append(timeLeftSeconds / 60L).append("분");
        } else {
            format.append(timeLeftSeconds % 60L).append("초");
        }
        rvFloatingButton.setText(getString(ResId.getStringId(this, "nps_offerwall_rv_floating_title_cool_time"), format.toString()));

        // The width is fixed only when the full limit is first shown, at 2.5 times that text width
        // plus 12 dp. The shorter texts that follow then do not make the button shrink on each
        // tick. Nothing is fixed once rvInfo has been cleared.
        if (rvInfo != null && timeLeftSeconds == rvInfo.getLimitedTime()) {
            Paint paint = new Paint();
            paint.setTextSize(rvFloatingButton.getTextSize());
            paint.setTypeface(rvFloatingButton.getTypeface());
            float textWidth = paint.measureText(rvFloatingButton.getText().toString());
            ViewGroup.LayoutParams params = rvFloatingButton.getLayoutParams();
            params.width = (int) (textWidth * 2.5D + (double) dpToPx(12));
            rvFloatingButton.setLayoutParams(params);
        }
    }

    /**
     * Visibility counterpart of animateRvButton. A false argument changes nothing, except for
     * uncapped units after the first-show phase, which always collapse to the shrunk icon.
     */
    public void showRvButtons(boolean visible) {
        if (!isRvEnabled()) {
            return;
        }
        if (rvInfo == null) {
            return;
        }
        if (rvLoadingLayout.getVisibility() == 0) {
            return;
        }
        if (rvInfo.isNoFill()) {
            return;
        }
        completedAttentionIcon.setVisibility(View.GONE);
        if (isFirstLoad || timerRunning) {
            if (visible) {
                rvFloatingButton.setVisibility(View.VISIBLE);
                shrunkRvButton.setVisibility(View.VISIBLE);
            }
        } else if (rvInfo.getUnitFrequencyCap() == 0) {
            rvFloatingButton.setVisibility(View.INVISIBLE);
            shrunkRvButton.setVisibility(View.VISIBLE);
        } else if (visible) {
            rvFloatingButton.setVisibility(View.VISIBLE);
            shrunkRvButton.setVisibility(View.VISIBLE);
        }
    }

    private void setRvButtonsEnabled(boolean enabled) {
        rvFloatingButton.setEnabled(enabled);
        shrunkRvButton.setEnabled(enabled);
    }

    /**
     * Active icon and title colour for the offerwall side; reversed icon and disabled colour for
     * history.
     */
    private void showOfferwallTabStyle() {
        findViewById(ResId.getId(this, "view_offerwall"))
                .setBackgroundResource(ThemeResources.getDrawableId(this, "_ic_offerwall"));
        findViewById(ResId.getId(this, "view_history"))
                .setBackgroundResource(ThemeResources.getDrawableId(this, "_ic_history_reverse"));

        TextView tvOfferwall = findViewById(ResId.getId(this, "tv_offerwall_menu"));
        tvOfferwall.setTextColor(ThemeResources.getColor(this, "_title_color"));
        TextView tvHistory = findViewById(ResId.getId(this, "tv_history_menu"));
        tvHistory.setTextColor(ThemeResources.getColor(this, "_title_disable_color"));
    }

    /**
     * Stored scroll total for the tab, or 0 for an unknown tag. The keys mirror recordTabDuration.
     */
    private long getScrollDurationFor(String tab) {
        switch (tab) {
            case "VIEW_COMPLETE":
                return PreferenceStore.loadDuration(this, "SHARED_OFFERWALL_SCROLL_DT_6");
            case "VIEW_ONGOING":
                return PreferenceStore.loadDuration(this, "SHARED_OFFERWALL_SCROLL_DT_5");
            case "VIEW_EVENT":
                return PreferenceStore.loadDuration(this, "SHARED_OFFERWALL_SCROLL_DT_4");
            case "VIEW_RECOMMEND":
                return PreferenceStore.loadDuration(this, "SHARED_OFFERWALL_SCROLL_DT_1");
            case "VIEW_HELP":
                return PreferenceStore.loadDuration(this, "SHARED_OFFERWALL_SCROLL_DT_7");
            case "VIEW_CPA":
                return PreferenceStore.loadDuration(this, "SHARED_OFFERWALL_SCROLL_DT_3");
            case "VIEW_CPI":
                return PreferenceStore.loadDuration(this, "SHARED_OFFERWALL_SCROLL_DT_2");
            default:
                return 0L;
        }
    }

    private void showHistoryTabStyle() {
        findViewById(ResId.getId(this, "view_offerwall"))
                .setBackgroundResource(ThemeResources.getDrawableId(this, "_ic_offerwall_reverse"));
        findViewById(ResId.getId(this, "view_history"))
                .setBackgroundResource(ThemeResources.getDrawableId(this, "_ic_history"));

        TextView tvOfferwall = findViewById(ResId.getId(this, "tv_offerwall_menu"));
        tvOfferwall.setTextColor(ThemeResources.getColor(this, "_title_disable_color"));
        TextView tvHistory = findViewById(ResId.getId(this, "tv_history_menu"));
        tvHistory.setTextColor(ThemeResources.getColor(this, "_title_color"));
    }

    /**
     * Seeds the running totals from storage, so recordTabDuration adds to earlier visits. It then
     * zeroes the per-visit spans and restarts the dwell countdown at 60 seconds.
     */
    private void startTabTracking(String tab) {
        clickDuration = getClickDurationFor(tab);
        scrollDurationTotal = getScrollDurationFor(tab);

        scrollDuration = 0L;
        viewDuration = 0L;
        scrollStartTime = 0L;
        resumeTime = viewStartTime = System.currentTimeMillis();
        pauseTime = 0L;

        // Cancelled first, or startDwellTimer would see timerStarted and keep the old countdown.
        if (timerStarted) {
            cancelDwellTimer();
        }
        dwellSeconds = 60L;
        startDwellTimer();
    }

    /**
     * Reads the unit id from the second path segment and an exclusion bitmask from the third. A
     * missing or non-numeric third segment excludes nothing. Example: "/x/u1/5/42" gives unit id
     * "u1", mask 5, and the 42 that onCreate checks.
     */
    private void parseDeepLink(Uri deepLink) {
        Object[] formatArgs = new Object[1];
        String data = deepLink.getPath().replaceFirst("/", "");
        String[] dataArray = data.split("/");

        // This read is outside the try block. A path with fewer than two segments after the
        // leading slash leaves the unit id empty.
        offerwallUnitId = dataArray.length > 1 ? dataArray[1] : "";
        ArrayList adTypeStrings = new ArrayList();
        try {
            int sponsorId = Integer.parseInt(dataArray[2]);
            // The low four bits are written as binary digits padded to four places: 5 becomes
            // "0101", which excludes CPI and CPA.
            String binaryStr = Integer.toBinaryString((sponsorId & 0xF) | 0x10).substring(1);
            // Bit 8 is CPS, 4 CPI, 2 CPE and 1 CPA; higher bits are masked off, so 17 acts like 1
            // and excludes only CPA.
            if (binaryStr.charAt(0) == '1') {
                adTypeStrings.add("CPS");
            }
            if (binaryStr.charAt(1) == '1') {
                adTypeStrings.add("CPI");
            }
            if (binaryStr.charAt(2) == '1') {
                adTypeStrings.add("CPE");
            }
            if (binaryStr.charAt(3) == '1') {
                adTypeStrings.add("CPA");
            }
        } catch (Exception e) {
        }

        // Both exclusion lists are filled, bare and with the SP_ prefix, the same way the extras
        // path fills them.
        excludeAdTypes.addAll(adTypeStrings);
        Iterator typeIt = adTypeStrings.iterator();
        while (typeIt.hasNext()) {
            String adType = (String) typeIt.next();
            spExcludeTags.add("SP_" + adType);
        }
    }

    private long getClickDurationFor(String tab) {
        switch (tab) {
            case "VIEW_COMPLETE":
                return PreferenceStore.loadDuration(this, "SHARED_OFFERWALL_CLICK_DT_6");
            case "VIEW_ONGOING":
                return PreferenceStore.loadDuration(this, "SHARED_OFFERWALL_CLICK_DT_5");
            case "VIEW_EVENT":
                return PreferenceStore.loadDuration(this, "SHARED_OFFERWALL_CLICK_DT_4");
            case "VIEW_RECOMMEND":
                return PreferenceStore.loadDuration(this, "SHARED_OFFERWALL_CLICK_DT_1");
            case "VIEW_HELP":
                return PreferenceStore.loadDuration(this, "SHARED_OFFERWALL_CLICK_DT_7");
            case "VIEW_CPA":
                return PreferenceStore.loadDuration(this, "SHARED_OFFERWALL_CLICK_DT_3");
            case "VIEW_CPI":
                return PreferenceStore.loadDuration(this, "SHARED_OFFERWALL_CLICK_DT_2");
            default:
                return 0L;
        }
    }

    /**
     * The exclusions go out as one string: Arrays.toString with the brackets stripped turns [CPI,
     * CPA] into "CPI, CPA", keeping the space after the comma.
     */
    private void fetchSponsorshipList(List adTypeExcludes) {
        String excludeStr = Arrays.toString(adTypeExcludes.toArray())
                .replace("[", "")
                .replace("]", "");
        Executor<Sponsorship> executor =
                SessionClient.getService()
                        .getSponsorshipList(DraririaCore.getInstance().getEncodedFullUserId(offerwallUnitId), excludeStr);
        // Only items of sponsorship type survive. Every path ends in callFinishLoading, keeping
        // the countdown exact.
        SessionClient.getInstance().execute(executor, new Callback() {
            @Override
            public void onFailure(Executor executor, Throwable t) {
                if (!isActiveActivity(AdvancedOfferwallActivity.this)) {
                    return;
                }
                callFinishLoading(AdvancedOfferwallActivity.this);
            }

            @Override
            public void onResponse(Executor executor, Response response) {
                if (!isActiveActivity(AdvancedOfferwallActivity.this)) {
                    return;
                }
                if (response.isSuccessful()) {
                    setSponsorship(AdvancedOfferwallActivity.this, (Sponsorship) response.body());
                    if (getSponsorship(AdvancedOfferwallActivity.this) != null
                            && getSponsorship(AdvancedOfferwallActivity.this).getItems() != null) {
                        List filteredItems = new ArrayList();
                        for (SponsorshipItem item : getSponsorship(AdvancedOfferwallActivity.this).getItems()) {
                            if (DevUtils.checkDevServerModeSetting()) {
                                item.setAdvertiserName(item.getAdvertiserName() + "{" + item.getAdType() + "}");
                            }
                            // Items with a null ad type are dropped.
                            if (item.getAdType() != null) {
                                if (AdType.isSponsorship(item.getAdType())) {
                                    filteredItems.add(item);
                                }
                            }
                        }
                        Logger2.debug("rawListSponsorship : " + filteredItems.size());
                        getSponsorship(AdvancedOfferwallActivity.this).setItems(filteredItems);
                    }
                }
                callFinishLoading(AdvancedOfferwallActivity.this);
            }
        });
    }

    /**
     * Builds the per-type lists from the three responses. Sponsorships are kept in two maps, one
     * for the recommend list and one for the CPA and CPS lists. Campaigns are kept in a third map
     * keyed by group id. Attended and completed items are then removed according to their reattend
     * and rejoin flags, the survivors are split by type, and everything is sorted.
     */
    private void buildOfferwallLists() {
        // attendList and doneList are replaced only when the history has them; otherwise the
        // cleared lists from resetAndReload remain.
        if (userHistory != null) {
            if (userHistory.getAttendOfferwallList() != null) {
                attendList = userHistory.getAttendOfferwallList();
            }
            if (userHistory.getDoneOfferwallList() != null) {
                doneList = userHistory.getDoneOfferwallList();
            }
        }
        // Keyed by item id and by group id; a later entry with the same key overwrites an earlier
        // one.
        HashMap recommendFilterMap = new HashMap();
        HashMap etcFilterMap = new HashMap();
        HashMap offerwallFilterMap = new HashMap();
        if (sponsorship != null && sponsorship.getItems() != null) {
            for (SponsorshipItem item : sponsorship.getItems()) {
                recommendFilterMap.put(item.getItemId(), item);
                etcFilterMap.put(item.getItemId(), item);
            }
        }
        Logger2.debug("tempSponsorshipMapForRecommend : " + recommendFilterMap.size());
        Logger2.debug("tempSponsorshipMapForEtc : " + etcFilterMap.size());

        if (offerwallInfo != null && offerwallInfo.getCampaignList() != null) {
            for (OfferwallItem item : offerwallInfo.getCampaignList()) {
                offerwallFilterMap.put(item.getGroupId(), item);
            }
        }
        Logger2.debug("tempOfferwallMap : " + offerwallFilterMap.size());

        // An attended sponsorship stays in the recommend map, and only its history entry is
        // marked. It leaves the other map only if it cannot be reattended.
        for (CampaignDone history : (List<CampaignDone>) attendList) {
            if (history.getSponsorshipItem() != null) {
                if (recommendFilterMap.containsKey(history.getSponsorshipItem().getItemId())) {
                    history.setValidStatus(0);
                }
                SponsorshipItem matchedSponsorship = (SponsorshipItem) etcFilterMap.get(history.getSponsorshipItem().getItemId());
                if (matchedSponsorship != null && !matchedSponsorship.isReAttendAvailable()) {
                    etcFilterMap.remove(history.getSponsorshipItem().getItemId());
                }
                continue;
            }
            // An attended campaign is marked, and it leaves the map unless it is rejoinable.
            OfferwallItem matchedOfferwall = (OfferwallItem) offerwallFilterMap.get(history.getGroupId());
            if (matchedOfferwall != null) {
                history.setValidStatus(0);
                if (!matchedOfferwall.isRejoinable()) {
                    offerwallFilterMap.remove(history.getGroupId());
                }
            }
        }

        Logger2.debug("참여중인 리스트 제거후 tempSponsorshipMapForRecommend : " + recommendFilterMap.size());
        Logger2.debug("참여중인 리스트 제거후 tempSponsorshipMapForEtc : " + etcFilterMap.size());
        Logger2.debug("참여중인 리스트 제거후 tempOfferwallMap : " + offerwallFilterMap.size());

        // First pass over completed entries: collects the sponsorship ids that some completed
        // entry allows to be reattended. One such entry spares every completed entry with that id
        // in the second pass.
        HashMap reparticipateSponsorships = new HashMap();
        for (CampaignDone history : (List<CampaignDone>) doneList) {
            if (AdType.isSponsorship(history.getAdType())
                    && history.getSponsorshipItem().isReAttendAvailable()) {
                reparticipateSponsorships.put(history.getSponsorshipItem().getItemId(), history.getSponsorshipItem());
            }
        }

        // Other completed sponsorships always leave the recommend map, and leave the other map
        // unless the offered item allows reattending. Completed non-rejoinable campaigns leave the
        // campaign map.
        for (CampaignDone history : (List<CampaignDone>) doneList) {
            if (AdType.isSponsorship(history.getAdType())) {
                if (reparticipateSponsorships.containsKey(history.getSponsorshipItem().getItemId())) {
                    continue;
                }
                recommendFilterMap.remove(history.getSponsorshipItem().getItemId());
                SponsorshipItem matchedSponsorship = (SponsorshipItem) etcFilterMap.get(history.getSponsorshipItem().getItemId());
                if (matchedSponsorship != null && !matchedSponsorship.isReAttendAvailable()) {
                    etcFilterMap.remove(history.getSponsorshipItem().getItemId());
                }
                continue;
            }
            // Unlike attended campaigns, completed ones do not have their status marked.
            if (offerwallFilterMap.containsKey(history.getGroupId())
                    && !((OfferwallItem) offerwallFilterMap.get(history.getGroupId())).isRejoinable()) {
                offerwallFilterMap.remove(history.getGroupId());
            }
        }

        Logger2.debug("참여완료 리스트 제거후 tempSponsorshipMapForRecommend : " + recommendFilterMap.size());
        Logger2.debug("참여완료 리스트 제거후 tempSponsorshipMapForEtc : " + etcFilterMap.size());
        Logger2.debug("참여완료 리스트 제거후 tempOfferwallMap : " + offerwallFilterMap.size());

        // The recommend list follows the server's item order, not the HashMap order.
        if (sponsorship != null && sponsorship.getItems() != null) {
            for (SponsorshipItem item : sponsorship.getItems()) {
                if (recommendFilterMap.containsKey(item.getItemId())) {
                    sponsorshipRecommend.add(item);
                }
            }
        }

        // The map values come out in HashMap order; the reward sort below sets the final order.
        ArrayList etcFilteredList = new ArrayList();
        etcFilteredList.addAll(etcFilterMap.values());

        // Campaigns are added only for monetized units; the sponsorship items below are added
        // either way.
        if (unitInfo.isMonetized()) {
            for (OfferwallItem item : (Collection<OfferwallItem>) offerwallFilterMap.values()) {
                String adType = item.getAdType();
                // A CPI campaign for an app already installed on the device is skipped.
                if (AdType.isOfferwallCPI(adType)) {
                    if (!AdType.isOfferwallCPI(adType)
                            || !DeviceTokenProvider.isAppInstalled(this, item.getPackageName())) {
                        cpiList.add(item);
                    } else {
                        Logger2.debug("skip installed app : " + item.getPackageName());
                    }
                } else if (AdType.isOfferwallCPE(adType)) {
                    cpeList.add(item);
                } else if (AdType.isOfferwallCPA(adType) || AdType.isOfferwallCPCA(adType)) {
                    cpaList.add(item);
                } else if (AdType.isOfferwallCPS(adType)) {
                    cpsList.add(item);
                }
            }
        }

        // Sponsorship CPA, CPCA and CPS items are wrapped as OfferwallItems. Other sponsorship
        // types appear only in the recommend list.
        Iterator etcIt = etcFilteredList.iterator();
        while (etcIt.hasNext()) {
            SponsorshipItem etcItem = (SponsorshipItem) etcIt.next();
            String etcAdType = etcItem.getAdType();
            if (AdType.isSponsorshipCPA(etcAdType) || AdType.isSponsorshipCPCA(etcAdType)) {
                cpaList.add(new OfferwallItem(etcItem));
            } else if (AdType.isSponsorshipCPS(etcAdType)) {
                cpsList.add(new OfferwallItem(etcItem));
            }
        }

        Logger2.debug("최종결과물 listOfferwallCPI : " + cpiList.size());
        Logger2.debug("최종결과물 listOfferwallCPE : " + cpeList.size());
        Logger2.debug("최종결과물 listOfferwallCPA : " + cpaList.size());
        Logger2.debug("최종결과물 listOfferwallCPS : " + cpsList.size());

        // Reward order for the type lists, newest first for the histories.
        Collections.sort(cpiList, offerwallRewardOrder);
        Collections.sort(cpeList, offerwallRewardOrder);
        Collections.sort(cpaList, offerwallRewardOrder);
        Collections.sort(cpsList, offerwallRewardOrder);
        Collections.sort(attendList, attendTimeOrder);
        Collections.sort(doneList, doneTimeOrder);
    }

    /**
     * Searches the recommend list first, then the CPS, CPA, CPE and CPI lists, skipping any
     * excluded type. Returns the first match or null.
     */
    public SponsorshipItem findSponsorshipById(int sponsorshipId) {
        boolean cpsExcluded = getExcludeAdTypes().contains("CPS");
        for (SponsorshipItem item : (List<SponsorshipItem>) getSponsorshipRecommend()) {
            // Recommend items hidden from the big banner never match, and SP_CPS items match only
            // when CPS is not excluded.
            if (!item.isHideBigBanner() && (!item.getAdType().equals("SP_CPS") || !cpsExcluded)
                    && item.getItemId() == sponsorshipId) {
                return item;
            }
        }

        // The type lists hold wrapped sponsorships, so the inner sponsorship item is returned.
        if (!getExcludeAdTypes().contains("CPS")) {
            // Iterates a copy, so changes to the list during the search do not affect it.
            for (OfferwallItem item : (List<OfferwallItem>) new ArrayList(getCpsList())) {
                if (item.getSponsorshipItem() != null
                        && item.getSponsorshipItem().getItemId() == sponsorshipId) {
                    return item.getSponsorshipItem();
                }
            }
        }

        if (!getExcludeAdTypes().contains("CPA")) {
            for (OfferwallItem item : (List<OfferwallItem>) new ArrayList(getCpaList())) {
                if (item.getSponsorshipItem() != null
                        && item.getSponsorshipItem().getItemId() == sponsorshipId) {
                    return item.getSponsorshipItem();
                }
            }
        }

        if (!getExcludeAdTypes().contains("CPE")) {
            for (OfferwallItem item : (List<OfferwallItem>) new ArrayList(getCpeList())) {
                if (item.getSponsorshipItem() != null
                        && item.getSponsorshipItem().getItemId() == sponsorshipId) {
                    return item.getSponsorshipItem();
                }
            }
        }

        if (!getExcludeAdTypes().contains("CPI")) {
            for (OfferwallItem item : (List<OfferwallItem>) new ArrayList(getCpiList())) {
                if (item.getSponsorshipItem() != null
                        && item.getSponsorshipItem().getItemId() == sponsorshipId) {
                    return item.getSponsorshipItem();
                }
            }
        }

        return null;
    }

    /**
     * Rounds to the nearest pixel: 12 dp at density 2.0 gives 24 px, and at 1.5 gives 18.
     */
    public int dpToPx(int dp) {
        return Math.round(dp * getApplicationContext().getResources().getDisplayMetrics().density);
    }

    /**
     * Refreshes the button title from the info. It does nothing for null info.
     */
    private void showRvButtonInfo(OfferwallRVInfo rvInfo) {
        if (rvInfo == null) {
            return;
        }
        setRvButtonsEnabled(true);
        // -2 is WRAP_CONTENT; this undoes the fixed width set during a cool-time countdown.
        rvFloatingButton.getLayoutParams().width = -2;
        rvFloatingButton.requestLayout();
        // A capped unit shows the view count against the cap and ends the first-show phase.
        if (rvInfo.getUnitFrequencyCap() != 0) {
            rvFloatingButton.setText(getString(ResId.getStringId(this, "nps_offerwall_rv_floating_title_with_cap")
                    , rvInfo.getUserViewCount(), rvInfo.getUnitFrequencyCap()));
            isFirstLoad = false;
        } else if (!isFirstLoad) {
            shrunkRvButton.setVisibility(View.VISIBLE);
            rvFloatingButton.setVisibility(View.INVISIBLE);
        } else {
            rvFloatingButton.setText(getString(ResId.getStringId(this, "nps_offerwall_rv_floating_title_default")));

            // The 5-second window counts as a countdown, so the no-fill and time-limit starters
            // wait for it.
            if (!timerRunning) {
                refreshTimer = new CountDownTimer(5000L, 1000L) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        clearTimerRunning(AdvancedOfferwallActivity.this);
                        clearFirstTab(AdvancedOfferwallActivity.this);
                        getShrunkRvButton(AdvancedOfferwallActivity.this).setVisibility(View.VISIBLE);
                        getRvFloatingButton(AdvancedOfferwallActivity.this).setVisibility(View.INVISIBLE);
                    }
                }.start();
                timerRunning = true;
            }
        }
    }

    /**
     * True only when a config list exists and names neither RECOMMEND nor CPS. A null list returns
     * false.
     */
    public boolean isMissingRecommendAndCpsTabs(Activity activity) {
        List<OfferwallDefaultConfig> offerwallDefaultConfig = ((AdvancedOfferwallActivity) activity).getUnitInfo()
                .getOfferwallDefaultConfig();
        if (offerwallDefaultConfig != null) {
            boolean noCps = true;
            boolean noRecommend = true;
            for (OfferwallDefaultConfig config : offerwallDefaultConfig) {
                if (config.getName().equals("RECOMMEND")) {
                    noRecommend = false;
                }
                if (config.getName().equals("CPS")) {
                    noCps = false;
                }
            }
            if (noCps && noRecommend) {
                return true;
            }
        }
        return false;
    }

    public static void setAddedItem(OfferwallItem newItem) {
        setAddedItemWithRemoval(newItem, false);
    }

    /**
     * Stages the item as added. When wasRemoved is true, it is also staged as removed, which takes
     * it out of the campaign list.
     */
    public static void setAddedItemWithRemoval(OfferwallItem newItem, boolean wasRemoved) {
        addedItem = newItem;
        if (wasRemoved) {
            removedItem = newItem;
        }
    }

    public static void setReplacedItems(OfferwallItem oldItem, OfferwallItem newItem) {
        replacedItem = oldItem;
        replacementItem = newItem;
    }

    public static void setAddedSponsorship(SponsorshipItem item) {
        addedSponsorship = item;
    }

    /**
     * Always stages the item as the added sponsorship, and also as removed when wasRemoved is
     * true.
     */
    public static void setRemovedSponsorship(SponsorshipItem item, boolean wasRemoved) {
        addedSponsorship = item;
        if (wasRemoved) {
            removedSponsorship = item;
        }
    }

    /**
     * Switches to history styling and selects that history item, which runs selectTab; other view
     * types are ignored.
     */
    public void onViewTypeSelected(String viewType) {
        switch (viewType) {
            case "VIEW_COMPLETE":
                showHistoryTabStyle();
                subMenu.selectTab("VIEW_COMPLETE");
                break;
            case "VIEW_ONGOING":
                showHistoryTabStyle();
                subMenu.selectTab("VIEW_ONGOING");
                break;
        }
    }

    /**
     * Same exclusion string as the sponsorship request, but built from the bare type names.
     */
    private void fetchOfferwallList(List adTypeExcludes) {
        String excludeStr = Arrays.toString(adTypeExcludes.toArray())
                .replace("[", "")
                .replace("]", "");
        Executor<OfferwallInfo> executor =
                SessionClient.getService()
                        .getOfferwallList(DraririaCore.getInstance().getEncodedFullUserId(offerwallUnitId), excludeStr);
        SessionClient.getInstance().execute(executor, new Callback() {
            @Override
            public void onFailure(Executor executor, Throwable t) {
                if (!isActiveActivity(AdvancedOfferwallActivity.this)) {
                    return;
                }
                callFinishLoading(AdvancedOfferwallActivity.this);
            }

            @Override
            public void onResponse(Executor executor, Response response) {
                if (!isActiveActivity(AdvancedOfferwallActivity.this)) {
                    return;
                }
                if (response.isSuccessful()) {
                    setOfferwallInfo(AdvancedOfferwallActivity.this, (OfferwallInfo) response.body());
                    if (getOfferwallInfo(AdvancedOfferwallActivity.this) != null
                            && getOfferwallInfo(AdvancedOfferwallActivity.this).getCampaignList() != null) {
                        List filteredCampaigns = new ArrayList();
                        for (OfferwallItem campaign : getOfferwallInfo(AdvancedOfferwallActivity.this)
                                .getCampaignList()) {
                            // In dev-server mode, debug fields and a top-place marker are appended
                            // to the title.
                            if (DevUtils.checkDevServerModeSetting()) {
                                int sponsorId = campaign.getSponsorshipItem() != null
                                        ? campaign.getSponsorshipItem().getItemId() : -1;
                                String title = campaign.getTitle() + "{"
                                        + campaign.getAdType() + ", "
                                        + campaign.getGroupId() + ", "
                                        + campaign.getCampaignKey() + ", "
                                        + sponsorId + ", "
                                        + campaign.getNetwork() + ", "
                                        + campaign.isRejoinable() + "}";
                                // Marks campaigns placed at the top.
                                if (campaign.isTopPlace()) {
                                    title = title + "-isTop";
                                }
                                campaign.setTitle(title);
                            }
                            if (campaign.getAdType() == null) {
                                continue;
                            }
                            // Only offerwall-type campaigns are kept; a null type is skipped.
                            if (AdType.isOfferwall(campaign.getAdType())) {
                                filteredCampaigns.add(campaign);
                            }
                        }
                        Logger2.debug("rawListOfferwall : " + filteredCampaigns.size());
                        getOfferwallInfo(AdvancedOfferwallActivity.this).setCampaignList(filteredCampaigns);
                    }
                }
                callFinishLoading(AdvancedOfferwallActivity.this);
            }
        });
    }

    /**
     * True only when a config list exists and names neither RECOMMEND nor CPA. A null list returns
     * false.
     */
    public boolean isMissingRecommendAndCpaTabs(Activity activity) {
        List<OfferwallDefaultConfig> offerwallDefaultConfig = ((AdvancedOfferwallActivity) activity).getUnitInfo()
                .getOfferwallDefaultConfig();
        if (offerwallDefaultConfig != null) {
            boolean noCpa = true;
            boolean noRecommend = true;
            for (OfferwallDefaultConfig config : offerwallDefaultConfig) {
                if (config.getName().equals("RECOMMEND")) {
                    noRecommend = false;
                }
                if (config.getName().equals("CPA")) {
                    noCpa = false;
                }
            }
            if (noCpa && noRecommend) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    /**
     * Keeps one fragment per tag in layout_content. A switch hides the current fragment and shows
     * or adds the target, so fragments and their state survive tab changes.
     */
    public static class FragmentTabManager {
        private String currentTag = "";
        private final FragmentActivity host;

        public FragmentTabManager(FragmentActivity host) {
            this.host = host;
        }

        public String getCurrentTag() {
            return currentTag;
        }

        /**
         * Returns "" without any change for an empty or already current tag; otherwise returns the
         * tag.
         */
        public String showOrCreate(String tag) {
            // This empty return is how selectTab detects a reselect.
            if (TextUtils.isEmpty(tag) || tag.equals(currentTag)) {
                return "";
            }
            try {
                FragmentManager fragmentManager = host.getSupportFragmentManager();
                Fragment currentFragment = TextUtils.isEmpty(currentTag)
                        ? null
                        : fragmentManager.findFragmentByTag(currentTag);
                // An existing fragment is shown again, not recreated.
                Fragment targetFragment = fragmentManager.findFragmentByTag(tag);

                if (targetFragment != null) {
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    if (currentFragment != null) {
                        transaction.hide(currentFragment);
                    }
                    transaction.show(targetFragment);
                    // commitAllowingStateLoss lets the switch go through even after the state has
                    // been saved; the change is then left out of that saved state.
                    transaction.commitAllowingStateLoss();
                } else {
                    // Only a newly created fragment receives the pending sponsorship or deep-link
                    // arguments.
                    Fragment newFragment = createFragment(tag);
                    if (newFragment != null) {
                        // The sponsorship id extra takes precedence over a deep link.
                        int pendingSponsorshipId = host.getIntent().getIntExtra("BUNDLE_SPONSORSHIP_ID", -1);
                        if (pendingSponsorshipId != -1) {
                            // The unavailable dialog shows when the config names none of
                            // RECOMMEND, CPA and CPS.
                            if (((AdvancedOfferwallActivity) host).isMissingRecommendAndCpaTabs(host)
                                    && ((AdvancedOfferwallActivity) host).isMissingRecommendAndCpsTabs(host)) {
                                AlertDialogHelper.showUnavailableDialog(host);
                            } else {
                                Bundle args = new Bundle();
                                args.putInt("BUNDLE_SPONSORSHIP_ID", host.getIntent().getIntExtra("BUNDLE_SPONSORSHIP_ID", -1));
                                // Mode 0 marks an id that came from the extras; the extra is then
                                // removed so later tabs do not open the detail again.
                                args.putInt("BUNDLE_DIRECT_DETAIL", 0);
                                newFragment.setArguments(args);
                                host.getIntent().removeExtra("BUNDLE_SPONSORSHIP_ID");
                            }
                        } else if (host.getIntent().getData() != null
                                && Intent.ACTION_VIEW.equals(host.getIntent().getAction())) {
                            if (((AdvancedOfferwallActivity) host).isMissingRecommendAndCpaTabs(host)
                                    && ((AdvancedOfferwallActivity) host).isMissingRecommendAndCpsTabs(host)) {
                                AlertDialogHelper.showUnavailableDialog(host);
                            } else {
                                Bundle args = new Bundle();
                                // The leading slash is not stripped here, but only the last
                                // segment is read, so the result is the same.
                                String[] dataArray = host.getIntent().getData().getPath().split("/");
                                try {
                                    args.putInt("BUNDLE_SPONSORSHIP_ID", Integer.parseInt(dataArray[dataArray.length - 1]));
                                } catch (Exception e) {
                                }
                                // An https link gets mode 2 and any other scheme mode 1; the data
                                // is then cleared so it is used only once.
                                if ("https".equals(host.getIntent().getData().getScheme())) {
                                    args.putInt("BUNDLE_DIRECT_DETAIL", 2);
                                } else {
                                    args.putInt("BUNDLE_DIRECT_DETAIL", 1);
                                }
                                newFragment.setArguments(args);
                                host.getIntent().setData(null);
                            }
                        }
                    }
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    if (currentFragment != null) {
                        transaction.hide(currentFragment);
                    }
                    transaction.add(ResId.getId(host, "layout_content"), newFragment, tag);
                    transaction.commitAllowingStateLoss();
                }
            } catch (Throwable e) {
                Logger2.error("error occurred in showOrCreate : " + e.toString());
            }
            // Updated even when the transaction threw and was logged.
            currentTag = tag;
            return tag;
        }

        /**
         * Maps a tag to a new fragment; an unknown tag gives null.
         */
        private Fragment createFragment(String tag) {
            switch (tag) {
                case "VIEW_COMPLETE":
                    return CompletedHistoryFragment.newInstance();
                case "VIEW_ONGOING":
                    return OngoingHistoryFragment.newInstance();
                case "VIEW_EVENT":
                    return EventOfferwallFragment.newInstance();
                case "VIEW_RECOMMEND":
                    return RecommendOfferwallFragment.newInstance();
                case "VIEW_HELP":
                    return HelpFragment.newInstance();
                case "VIEW_CPA":
                    return ChargingStationListFragment.newInstance();
                case "VIEW_CPI":
                    return CpiOfferwallFragment.newInstance();
                default:
                    return null;
            }
        }
    }

    /**
     * Owns two rows of sub-menu items, one for the offerwall tabs and one for history, and
     * switches which row is visible. Each item is tagged with its fragment tag and sends clicks to
     * the activity.
     */
    public static class SubMenuController {
        private ViewGroup currentMenu;
        private ViewGroup offerwallMenu;
        private ViewGroup historyMenu;
        private final AdvancedOfferwallActivity activity;

        public SubMenuController(AdvancedOfferwallActivity activity) {
            this.activity = activity;
        }

        public static void checkMenuOf(SubMenuController controller, View view) {
            controller.checkMenu(view);
        }

        public static void checkOfferwallMenuOf(SubMenuController controller, String tab) {
            controller.checkOfferwallMenu(tab);
        }

        /**
         * Checks the item whose tag equals tab and unchecks the rest, without switching fragments.
         */
        private void checkOfferwallMenu(String tab) {
            for (int i = 0; i < offerwallMenu.getChildCount(); i++) {
                SubMenuItemView child = (SubMenuItemView) offerwallMenu.getChildAt(i);
                child.setCheck(tab.equals(child.getTag()));
            }
        }

        /**
         * Adds one offerwall item per known config name, in list order, and skips unknown names.
         * The history row always gets ongoing (checked), completed and help.
         */
        public void setup(List defaultConfigList) {
            Activity hostActivity = activity;
            offerwallMenu = (ViewGroup) hostActivity.findViewById(ResId.getId(hostActivity, "layout_offerwall_sub_menu"));
            for (OfferwallDefaultConfig config : (List<OfferwallDefaultConfig>) defaultConfigList) {
                String configType = config.getName();
                switch (configType) {
                    case "RECOMMEND": {
                        String menuTitle = activity.getString(ResId.getStringId(activity, "nps_offerwall_sub_memu_recommend"));
                        addSubMenu(offerwallMenu, menuTitle, "VIEW_RECOMMEND", config.getDefaultTab().booleanValue());
                        continue;
                    }
                    case "CPA": {
                        String menuTitle = activity.getString(ResId.getStringId(activity, "nps_offerwall_sub_memu_action"));
                        addSubMenu(offerwallMenu, menuTitle, "VIEW_CPA", config.getDefaultTab().booleanValue());
                        continue;
                    }
                    // CPE and CPI both map to VIEW_CPI, and a config naming both adds two items
                    // with that tag.
                    case "CPE":
                    case "CPI": {
                        String menuTitle = activity.getString(ResId.getStringId(activity, "nps_offerwall_sub_memu_simple"));
                        addSubMenu(offerwallMenu, menuTitle, "VIEW_CPI", config.getDefaultTab().booleanValue());
                        continue;
                    }
                    case "CPS": {
                        String menuTitle = activity.getString(ResId.getStringId(activity, "nps_offerwall_sub_memu_purchase"));
                        addSubMenu(offerwallMenu, menuTitle, "VIEW_EVENT", config.getDefaultTab().booleanValue());
                        continue;
                    }
                    default:
                        continue;
                }
            }
            // The history row starts hidden, so the offerwall row is the current one.
            Activity hostActivity2 = activity;
            historyMenu = (ViewGroup) hostActivity2.findViewById(ResId.getId(hostActivity2, "layout_history_sub_menu"));
            historyMenu.setVisibility(View.GONE);
            addSubMenu(historyMenu, activity.getString(ResId.getStringId(activity, "nps_offerwall_sub_memu_ongoing")), "VIEW_ONGOING", true);
            addSubMenu(historyMenu, activity.getString(ResId.getStringId(activity, "nps_offerwall_sub_memu_complete")), "VIEW_COMPLETE", false);
            addSubMenu(historyMenu, activity.getString(ResId.getStringId(activity, "nps_offerwall_sub_memu_help")), "VIEW_HELP", false);
            currentMenu = offerwallMenu;
        }

        /**
         * Switches rows only when history was current, then re-selects the checked item, so coming
         * back restores the last offerwall sub-tab.
         */
        public void selectOfferwall() {
            if (currentMenu != offerwallMenu) {
                offerwallMenu.setVisibility(View.VISIBLE);
                historyMenu.setVisibility(View.GONE);
                for (int i = 0; i < offerwallMenu.getChildCount(); i++) {
                    View child = offerwallMenu.getChildAt(i);
                    if (((SubMenuItemView) child).getCheck()) {
                        AdvancedOfferwallActivity.callSelectTab(activity, (String) child.getTag());
                    }
                }
                currentMenu = offerwallMenu;
            }
        }

        /**
         * Items share the row evenly.
         */
        private void addSubMenu(ViewGroup container, String title, String tag, boolean active) {
            // -1 is MATCH_PARENT; with weight 1 each item takes an equal share of the row.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);
            layoutParams.weight = 1.0f;
            SubMenuItemView subMenuItem = new SubMenuItemView(activity);
            subMenuItem.setTitle(title);
            subMenuItem.setTag(tag);
            subMenuItem.setLayoutParams(layoutParams);
            subMenuItem.setCheck(active);
            subMenuItem.setOnClickListener(activity);
            container.addView(subMenuItem);
        }

        /**
         * Views that are not sub-menu items are ignored. Otherwise only the clicked item among its
         * siblings stays checked.
         */
        private void checkMenu(View checkMenu) {
            if (checkMenu instanceof SubMenuItemView) {
                ViewGroup parentMenu = (ViewGroup) checkMenu.getParent();
                for (int i = 0; i < parentMenu.getChildCount(); i++) {
                    SubMenuItemView child = (SubMenuItemView) parentMenu.getChildAt(i);
                    child.setCheck(child == checkMenu);
                }
            }
        }

        /**
         * Mirror of selectOfferwall for the history row.
         */
        public void selectHistoryView() {
            if (currentMenu != historyMenu) {
                offerwallMenu.setVisibility(View.GONE);
                historyMenu.setVisibility(View.VISIBLE);
                for (int i = 0; i < historyMenu.getChildCount(); i++) {
                    View child = historyMenu.getChildAt(i);
                    if (((SubMenuItemView) child).getCheck()) {
                        AdvancedOfferwallActivity.callSelectTab(activity, (String) child.getTag());
                    }
                }
                currentMenu = historyMenu;
            }
        }

        /**
         * Shows the row for the tab if needed, checks the item with that tag and calls the
         * activity's selectTab for it. If no item carries the tag, everything is unchecked and no
         * fragment changes.
         */
        public void selectTab(String tab) {
            switch (tab) {
                case "VIEW_COMPLETE":
                case "VIEW_ONGOING":
                case "VIEW_HELP": {
                    if (currentMenu != historyMenu) {
                        historyMenu.setVisibility(View.VISIBLE);
                        offerwallMenu.setVisibility(View.GONE);
                        currentMenu = historyMenu;
                    }
                    // selectTab runs during the loop, for the matching item only.
                    for (int i = 0; i < historyMenu.getChildCount(); i++) {
                        SubMenuItemView child = (SubMenuItemView) historyMenu.getChildAt(i);
                        if (tab.equals((String) child.getTag())) {
                            child.setCheck(true);
                            AdvancedOfferwallActivity.callSelectTab(activity, tab);
                        } else {
                            child.setCheck(false);
                        }
                    }
                    break;
                }
                case "VIEW_EVENT":
                case "VIEW_RECOMMEND":
                case "VIEW_CPA":
                case "VIEW_CPI": {
                    if (currentMenu != offerwallMenu) {
                        offerwallMenu.setVisibility(View.VISIBLE);
                        historyMenu.setVisibility(View.GONE);
                        currentMenu = offerwallMenu;
                    }
                    for (int i = 0; i < offerwallMenu.getChildCount(); i++) {
                        SubMenuItemView child = (SubMenuItemView) offerwallMenu.getChildAt(i);
                        if (tab.equals((String) child.getTag())) {
                            child.setCheck(true);
                            AdvancedOfferwallActivity.callSelectTab(activity, tab);
                        } else {
                            child.setCheck(false);
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Per-tab counters stored as longs in preferences. Each count reads the value and writes it
     * back incremented, so it is saved at once.
     */
    public static class ClickStatsTracker {
        private final Activity activity;

        public ClickStatsTracker(Activity activity) {
            this.activity = activity;
        }

        /**
         * Starts from whatever Utils.loadLong returns for a missing key.
         */
        public void countComplete() {
            long currentComplete = Utils.loadLong(activity, "SHARED_CLICK_COMPLETE");
            Utils.saveLong(activity, "SHARED_CLICK_COMPLETE", currentComplete + 1L);
        }

        public void countHelp() {
            long currentHelp = Utils.loadLong(activity, "SHARED_CLICK_HELP");
            Utils.saveLong(activity, "SHARED_CLICK_HELP", currentHelp + 1L);
        }

        public void countOngoing() {
            long currentOngoing = Utils.loadLong(activity, "SHARED_CLICK_ONGOING");
            Utils.saveLong(activity, "SHARED_CLICK_ONGOING", currentOngoing + 1L);
        }

        public void countCpa() {
            long currentCpa = Utils.loadLong(activity, "SHARED_CLICK_CPA");
            Utils.saveLong(activity, "SHARED_CLICK_CPA", currentCpa + 1L);
        }

        public void countCps() {
            long currentCps = Utils.loadLong(activity, "SHARED_CLICK_CPS");
            Utils.saveLong(activity, "SHARED_CLICK_CPS", currentCps + 1L);
        }

        public void countInstall() {
            long currentInstall = Utils.loadLong(activity, "SHARED_CLICK_INSTALL");
            Utils.saveLong(activity, "SHARED_CLICK_INSTALL", currentInstall + 1L);
        }

        public void countRecommend() {
            long currentRecommend = Utils.loadLong(activity, "SHARED_CLICK_RECOMMEND");
            Utils.saveLong(activity, "SHARED_CLICK_RECOMMEND", currentRecommend + 1L);
        }

        /**
         * Any error is swallowed so onDestroy can continue.
         */
        public void flushIfNeeded() {
            try {
                if (PreferenceStore.hasPendingFlag(activity)) {
                    PreferenceStore.setPendingFlag(activity, true);
                }
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Result hook that validateEntry passes on to ValidateCallback.
     */
    public interface ValidationCallback {
        void onResult(boolean result);
    }
}
