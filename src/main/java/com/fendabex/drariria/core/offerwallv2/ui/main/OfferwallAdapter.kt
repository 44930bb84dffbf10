/*
 * Renders the offerwall screen as a RecyclerView list: each OfferwallState entry becomes a top
 * carousel (one of two layouts), a curation block, a tab header, a sorting header, a campaign row,
 * a loading row or an empty view. Callers replace or extend the list with resetItems, updateItems,
 * showLoading and appendItems, and clicks go back out through the constructor lambdas. Both
 * carousel holders share adapter-level state: pageConfig, dragging, carouselBase/carouselPage and
 * pageChangeCallback. They also run a main-thread auto-scroll loop that the attach, detach and
 * recycle hooks start and stop. buildTrackingKey turns a bound holder into pipe-separated keys
 * built from the tab name, the sort code, a 1-based rank, the group id and the campaign key.
 */
package com.fendabex.drariria.core.offerwallv2.ui.main

import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.fendabex.drariria.core.carousel.TopCarouselAdapter
import com.fendabex.drariria.core.ui.ImageHelper
import com.fendabex.drariria.core.util.loadInto
import com.fendabex.drariria.core.link.PreferenceStore
import com.fendabex.drariria.core.model.offerwallv2.response.CampaignItem
import com.fendabex.drariria.core.model.offerwallv2.response.TabInfo
import com.fendabex.drariria.core.uistate.CarouselType
import com.fendabex.drariria.core.uistate.OfferwallState
import com.fendabex.drariria.core.uistate.ScreenEvent
import com.fendabex.drariria.core.uistate.SortOrder
import com.fendabex.drariria.core.uistate.TopCarouselConfig
import com.fendabex.drariria.core.ui.DialogProvider
import com.fendabex.drariria.core.ui.TabTimer
import com.fendabex.drariria.sdk.R
import com.fendabex.drariria.sdk.databinding.NpsCampaignItemBinding
import com.fendabex.drariria.sdk.databinding.NpsCampaignItemPagingBinding
import com.fendabex.drariria.sdk.databinding.NpsCurationSectionBinding
import com.fendabex.drariria.sdk.databinding.NpsEmptyCampaignBinding
import com.fendabex.drariria.sdk.databinding.NpsListItemOfferwallV2TabBinding
import com.fendabex.drariria.sdk.databinding.NpsSortingOptionHeaderBinding
import com.fendabex.drariria.sdk.databinding.NpsTopCarouselPager2Binding
import com.fendabex.drariria.sdk.databinding.NpsTopCarouselPagerBinding

/**
 * Takes five callbacks: campaign and sorting-header clicks, tab selection (given the tab's name),
 * carousel item clicks, curation row clicks and carousel page changes. As a TabListener it reports
 * the selected tab index and whether an adapter row holds the tab header.
 */
internal class OfferwallAdapter(
    private val offerwallItemClick: (OfferwallState, position: Int) -> Unit,
    private val tabMenuSelect: (category: String) -> Unit,
    private val topCarouselItemClick: (CampaignItem, position: Int) -> Unit,
    private val curationItemClick: (CampaignItem, Int) -> Unit,
    private val topCarouselPageSelected: (position: Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), TabHeaderController.TabListener {

    /**
     * Assigned each time a tab header row binds; getTabHeaderBinding only reads it while the list
     * still contains a TabHeaderState.
     */
    private lateinit var tabHeaderViewHolder: TabHeaderHolder
    /**
     * Null until setPageConfig is called; while null the carousel uses the BASIC type and a 5 s
     * delay, and auto-scroll never starts.
     */
    private var pageConfig: TopCarouselConfig? = null
    /**
     * Held by the adapter rather than a holder, so both carousel layouts share it; true from the
     * first drag event until the pager settles idle, and the auto-scroll runnable does not advance
     * the page while it is set.
     */
    private var dragging: Boolean = false
    private var autoScrollHolder: AutoScrollCarouselHolder? = null
    /**
     * Raw pager position from the last onPageSelected, not reduced by the list size.
     */
    var currentIndex = 0
    /**
     * Raw virtual position last reported by onPageScrolled; 0 means the carousel has not been
     * positioned yet, so scrollToCenter computes a centre instead of restoring this position on
     * rebind.
     */
    var carouselBase = 0
    /**
     * Real item index, equal to the raw position modulo the list size; with 5 items, raw position
     * 1073741822 gives page 2. Indicators, clicks and tracking keys use this value.
     */
    var carouselPage = 0
    /**
     * The last callback built by bindPager; bindItem unregisters it before registering a new one,
     * so a rebound pager does not accumulate callbacks.
     */
    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null
    /**
     * resetItems sets Load, showLoading sets Dismiss, and updateItems/appendItems set Refresh;
     * isLoaded tests for Dismiss.
     */
    private var tabState: ScreenEvent = ScreenEvent.Retry
    /**
     * Its code goes into every tracking key and its label is shown on the sorting header.
     */
    private var sortingOption = SortOrder.RECOMMENDED

    private var items = mutableListOf<OfferwallState>()

    /**
     * Passed as the text colour of tabs when they become unselected.
     */
    private var lastSelectedPosition = -1

    /**
     * -1 until a tab is chosen; bindTabs then falls back to the tab flagged as default.
     */
    private var selectedTabIndex = -1

    override fun getTabId() = selectedTabIndex

    /**
     * Returns false for negative or out-of-range indexes, and true only when the row at that
     * adapter index is the tab header.
     */
    override fun isTabPinned(tabIndex: Int) =
        tabIndex >= 0 && items.isNotEmpty()
                && items.indices.contains(tabIndex)
                && items[tabIndex] is OfferwallState.TabHeaderState

    fun setLastSelectedPosition(value: Int) {
        lastSelectedPosition = value
    }

    /**
     * Base for both carousel layouts: it owns the timed auto-advance and builds the page callback
     * that records swipes, auto-roll pages and loops. Subclasses supply the pager and their
     * indicator drawing.
     */
    abstract inner class AutoScrollCarouselHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var autoScrollActive = false
        private var autoScrollPending = false

        /**
         * Bound to the main looper so the runnable can move the ViewPager2 from the UI thread.
         */
        private val handler = Handler(Looper.getMainLooper())
        /**
         * Moves the pager one page forward with animation and marks the move as automatic, so
         * onPageSelected can tell it apart from a swipe.
         */
        private val autoScrollRunnable = object : Runnable {
            override fun run() {
                if (!dragging) {
                    autoScrollActive = true
                    getPager().setCurrentItem(getPager().currentItem + 1, true)
                }
                // Reposts itself even while dragging, so the loop keeps running until
                // stopAutoScroll removes it.
                handler.postDelayed(this, computeAutoScrollDelay())
            }
        }

        fun startAutoScroll() {
            // Removing any pending post first keeps a single repeating chain; calling this twice
            // would otherwise advance the page twice per interval.
            handler.removeCallbacks(autoScrollRunnable)
            handler.postDelayed(autoScrollRunnable, computeAutoScrollDelay())
        }

        fun stopAutoScroll() {
            handler.removeCallbacks(autoScrollRunnable)
        }

        /**
         * Turns rollingIntervalSec into milliseconds: 3 gives 3000 ms, while 0, a negative value
         * or a missing config gives 5000 ms.
         */
        private fun computeAutoScrollDelay(): Long {
            val sec = pageConfig?.rollingIntervalSec ?: 0
            return if (sec > 0) sec * 1000L else 5000L
        }

        /**
         * Builds the page callback for one pager and item list and stores it in
         * pageChangeCallback, so the next bindItem can unregister it.
         */
        fun bindPager(
            vp: ViewPager2,
            itemList: List<CampaignItem>
        ): ViewPager2.OnPageChangeCallback {
            return object : ViewPager2.OnPageChangeCallback() {
                override fun onPageScrollStateChanged(state: Int) {
                    super.onPageScrollStateChanged(state)
                    when (state) {
                        ViewPager2.SCROLL_STATE_DRAGGING -> {
                            // Guarded because DRAGGING can arrive more than once per gesture;
                            // auto-scroll stops and the timer starts only on the first.
                            if (!dragging) {
                                stopAutoScroll()
                                dragging = true
                                TabTimer.startTab("topCarousel")
                                if (pageConfig?.isUseAutoRolling == true) {
                                    // Marks a manual gesture so a page selected during it is not
                                    // counted as an auto-roll page.
                                    autoScrollPending = true
                                }
                            }
                        }

                        ViewPager2.SCROLL_STATE_IDLE -> {
                            if (autoScrollPending) autoScrollPending = false
                            // Only a gesture that began with DRAGGING reaches here; idle after a
                            // programmatic scroll records nothing.
                            if (dragging) {
                                TabTimer.stopTab("topCarousel")
                                val context = itemView.context
                                PreferenceStore.recordManualSwipe(context)
                                if (pageConfig?.isUseAutoRolling == true) {
                                    // Restarts the full interval after a manual swipe instead of
                                    // advancing right away.
                                    startAutoScroll()
                                }
                                dragging = false
                            }
                        }
                    }
                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                    super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                    // Kept current so that rebinding the holder restores this raw position rather
                    // than recentring.
                    carouselBase = position
                    if (itemList.size > 1) {
                        // Jump back to the middle of the virtual page range when the end is reached
                        if (position == vp.adapter?.run { itemCount - 1 }) {
                            // Reached only when the pager hits its last virtual page; with 5 items
                            // the target is 1073741823 − 3 = 1073741820, a multiple of the size,
                            // so the jump lands on item index 0.
                            vp.setCurrentItem(
                                1073741823 - (1073741823 % itemList.size),
                                false
                            )
                        }
                    }
                }

                override fun onPageSelected(position: Int) {
                    // When auto-rolling is enabled, old and new real indexes are compared before
                    // carouselPage is overwritten below.
                    currentIndex = position
                    if (pageConfig?.isUseAutoRolling == true) {
                        val oldIndex = carouselPage
                        val newIndex = position % itemList.size

                        // Counts only selections caused by the runnable, and not during a manual
                        // drag; the flag is cleared so the next swipe is not counted.
                        if (!autoScrollPending && autoScrollActive) {
                            // A wrap from the last item back to the first counts as one full loop;
                            // with 4 items, going from 3 to 0 records it.
                            if (newIndex == 0 && oldIndex == itemList.size - 1) {
                                val context = itemView.context
                                PreferenceStore.recordAutoRollLoop(context)
                            }

                            val context = itemView.context
                            PreferenceStore.recordAutoRollPage(context)
                            autoScrollActive = false
                        }
                    }
                    // Modulo maps the virtual position to a real item; 1073741821 with 5 items
                    // gives 1.
                    carouselPage = position % itemList.size
                    updateIndicators()
                    topCarouselPageSelected(carouselPage)
                }
            }.also { pageChangeCallback = it }
        }

        abstract fun getPager(): ViewPager2

        abstract fun updateIndicators()
    }

    /**
     * Basic carousel layout with a title and up to five dot indicators tinted by the
     * DialogProvider.mode colour.
     */
    inner class TopCarouselPagerHolder(private val binding: NpsTopCarouselPagerBinding) : AutoScrollCarouselHolder(binding.root) {
        private val indicatorViews: List<ImageView> = listOf(
            binding.npsCustomIndicator.indicator1,
            binding.npsCustomIndicator.indicator2,
            binding.npsCustomIndicator.indicator3,
            binding.npsCustomIndicator.indicator4,
            binding.npsCustomIndicator.indicator5
        )

        override fun getPager(): ViewPager2 = binding.npsTopCarouselVp

        /**
         * Replaces the pager adapter on every bind; it reads pageConfig, so the carousel type must
         * be set before binding to take effect.
         */
        fun bindItem(item: OfferwallState) {
            item as OfferwallState.TopCarouselState
            with(binding) {
                npsTopCarouselTitle.text = item.title
                npsTopCarouselVp.adapter = TopCarouselAdapter(
                    item.itemList,
                    pageConfig?.type ?: CarouselType.BASIC,
                    ::onItemClick
                )
                val callback = pageChangeCallback
                if (callback != null) {
                    // Detaches the callback from the previous bind so that only one callback per
                    // bind updates the shared page fields.
                    npsTopCarouselVp.unregisterOnPageChangeCallback(callback)
                    pageChangeCallback = null
                }
                npsTopCarouselVp.registerOnPageChangeCallback(bindPager(npsTopCarouselVp, item.itemList))
                // The pager's first child is its inner RecyclerView; this turns off the edge glow
                // on it.
                npsTopCarouselVp.getChildAt(0).overScrollMode =
                    View.OVER_SCROLL_NEVER
                // Runs after the callback is registered so that the jump to the start page updates
                // carouselPage and the indicators.
                scrollToCenter(item.itemList.size)
            }
        }

        private fun onItemClick(item: CampaignItem) {
            topCarouselItemClick(item, carouselPage)
        }

        /**
         * With carouselBase at 0 it picks a start page that is a multiple of size, so item 0 shows
         * first; 3 items give 1073741823 itself, since it divides evenly. Otherwise it returns to
         * the last scrolled position.
         */
        private fun scrollToCenter(size: Int) {
            // Start in the middle of the virtual page range so the carousel can scroll endlessly
            if (carouselBase == 0) {
                carouselBase = 1073741823 - (1073741823 % size)
            }
            updateIndicatorViews(size)
            updateIndicators()
            binding.npsTopCarouselVp.setCurrentItem(carouselBase, false)
        }

        /**
         * One item hides all five dots but keeps their space (INVISIBLE); 3 items show dots 1–3
         * and remove dots 4–5 (GONE); 5 or more show all five.
         */
        private fun updateIndicatorViews(itemCount: Int) {
            for (i in 0 until 5) {
                if (itemCount == 1) {
                    indicatorViews[i].visibility = View.INVISIBLE
                } else {
                    if (itemCount >= (i + 1)) {
                        indicatorViews[i].visibility = View.VISIBLE
                    } else {
                        indicatorViews[i].visibility = View.GONE
                    }
                }
            }
        }

        /**
         * Tints only the dot whose index equals carouselPage and clears the tint on the others.
         */
        override fun updateIndicators() {
            indicatorViews.forEachIndexed { index, view ->
                if (index == carouselPage) {
                    view.setColorFilter(DialogProvider.mode)
                } else {
                    view.clearColorFilter()
                }
            }
        }
    }

    /**
     * Extended carousel used for the BIG_BANNER type: pages are narrower than the screen, so
     * neighbouring pages peek in at the sides.
     */
    inner class TopCarouselPager2Holder(private val binding: NpsTopCarouselPager2Binding) : AutoScrollCarouselHolder(binding.root) {

        override fun getPager(): ViewPager2 = binding.npsTopCarouselVp

        fun bindItem(item: OfferwallState) {
            item as OfferwallState.TopCarouselState
            with(binding) {
                npsTopCarouselVp.adapter = TopCarouselAdapter(
                    item.itemList,
                    pageConfig?.type ?: CarouselType.BASIC,
                    ::onItemClick
                )
                val callback = pageChangeCallback
                if (callback != null) {
                    npsTopCarouselVp.unregisterOnPageChangeCallback(callback)
                    pageChangeCallback = null
                }
                npsTopCarouselVp.registerOnPageChangeCallback(bindPager(npsTopCarouselVp, item.itemList))
                // Centres one page: for a screen 1080 px wide and a page 900 px wide, each side
                // gets (1080 − 900) / 2 = 90 px of padding.
                val screenWidth = npsTopCarouselVp.context.resources.displayMetrics.widthPixels
                val pageWidth = npsTopCarouselVp.context.resources.getDimensionPixelOffset(
                    R.dimen.nps_top_carousel_extended_type_width
                )
                val gap = npsTopCarouselVp.context.resources.getDimensionPixelOffset(
                    R.dimen.nps_top_carousel_extended_type_gap
                )
                val verticalPadding = npsTopCarouselVp.context.resources.getDimensionPixelOffset(
                    R.dimen.nps_top_carousel_extended_type_vertical_padding
                )
                val sidePadding = (screenWidth - pageWidth) / 2
                npsTopCarouselVp.apply {
                    // Keeps neighbouring pages laid out so they are already drawn in the padded
                    // side areas.
                    offscreenPageLimit = 3
                    // Without this, pages inside the padding would be clipped and the peeking
                    // neighbours would not show.
                    clipChildren = false
                    setPadding(sidePadding, verticalPadding, sidePadding, verticalPadding)

                    setPageTransformer(
                        CompositePageTransformer().apply {
                            // Inserts the gap dimension between adjacent pages as they scroll.
                            addTransformer(MarginPageTransformer(gap))
                        }
                    )
                }
                (npsTopCarouselVp.getChildAt(0) as RecyclerView).overScrollMode =
                    View.OVER_SCROLL_NEVER
                scrollToCenter(item.itemList.size)
            }
        }

        private fun onItemClick(item: CampaignItem) {
            topCarouselItemClick(item, carouselPage)
        }

        /**
         * Same start-page rule as the basic layout, but without indicator views to size.
         */
        private fun scrollToCenter(size: Int) {
            // Start in the middle of the virtual page range so the carousel can scroll endlessly
            if (carouselBase == 0) {
                carouselBase = 1073741823 - (1073741823 % size)
            }
            updateIndicators()
            binding.npsTopCarouselVp.setCurrentItem(carouselBase, false)
        }

        /**
         * This layout has no indicators, so there is nothing to redraw on page change.
         */
        override fun updateIndicators() {
        }
    }

    /**
     * Builds one row view per curated campaign under a fixed title child and tracks which rows
     * have newly become visible.
     */
    inner class CurationSectionHolder(private val binding: NpsCurationSectionBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Incremented for each reported key and not read elsewhere in this adapter.
         */
        private val campaignCounts = mutableMapOf<String, Int>()
        /**
         * Visibility of each row view as of the previous collect call, used to report a row only
         * when it newly appears.
         */
        private val campaignVisibility = mutableMapOf<View, Boolean>()

        fun bindItem(item: OfferwallState) {
            item as OfferwallState.CurationState
            with(binding) {
                // Keeps child 0 (the title) and drops the rows added by the previous bind; with
                // only the title present the count is 0.
                root.removeViews(1, root.childCount - 1)
                if (pageConfig?.type == CarouselType.BIG_BANNER) {
                    // The title is hidden for BIG_BANNER so it does not repeat the banner
                    // carousel's styling.
                    npsCurationTvTitle.visibility = View.GONE
                } else {
                    npsCurationTvTitle.visibility = View.VISIBLE
                    npsCurationTvTitle.text = item.title
                }
                item.itemList.forEachIndexed { idx, campaign ->
                    val binding = NpsCampaignItemBinding.inflate(
                        LayoutInflater.from(itemView.context), null, false
                    )
                    val lp = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    // The tag holds the 1-based rank, group id and campaign key; the second entry
                    // gives "2|<groupId>|<campaignKey>", which becomes the tail of the tracking
                    // key.
                    binding.root.tag = "${idx + 1}|${campaign.groupId}|${campaign.campaignKey}"
                    root.addView(binding.root, lp)
                    with(binding) {
                        npsOfferwallV2IvCampaignImg.loadInto(campaign.iconUrl, R.drawable.nps_thumb_null_60)
                        npsOfferwallV2TvCampaignTitle.text = campaign.title

                        // Uses rewardText when present, otherwise formats rewardAmount and
                        // rewardUnit; a non-empty prefixReward is then put in front.
                        var reward = (
                                if (campaign.rewardText.isNullOrEmpty()) {
                                    ImageHelper.formatReward(
                                        campaign.rewardAmount,
                                        campaign.rewardUnit,
                                        false
                                    )
                                } else {
                                    campaign.rewardText
                                })
                        if (!campaign.prefixReward.isNullOrEmpty()) {
                            reward = campaign.prefixReward + reward
                        }
                        // Non-breaking spaces stop the text from wrapping at its spaces.
                        npsOfferwallV2TvCampaignActionDesc.text = campaign.actionDesc.replace(" ", "\u00A0")
                        npsOfferwallV2TvCampaignReward.text = reward
                        npsOfferwallV2TvCampaignReward.setTextColor(DialogProvider.mode)
                        npsOfferwallV2IvCampaignRewardIcon.drawable.setTint(DialogProvider.mode)
                        npsOfferwallV2TvCampaignActionDesc.requestLayout()
                        if (campaign.label == null) {
                            npsOfferwallV2LlTags.visibility = View.GONE
                            npsOfferwallV2IvBadgeNew.visibility = View.GONE
                        } else {
                            npsOfferwallV2LlTags.visibility = View.VISIBLE
                            npsOfferwallV2IvBadgeNew.visibility = if (campaign.label.isLbNew) View.VISIBLE else View.GONE
                            npsOfferwallV2TvTagFirstCome.visibility = if (campaign.label.isLbLimit) View.VISIBLE else View.GONE
                            npsOfferwallV2TvTagImmediately.visibility = if (campaign.label.isLbImmediate) View.VISIBLE else View.GONE
                            npsOfferwallV2TvTagBonus.visibility = if (campaign.label.isLbBonus) View.VISIBLE else View.GONE
                        }
                        // No divider under the last row, so the block ends without a trailing
                        // line.
                        npsOfferwallV2Divider.visibility = if (item.itemList.lastIndex == idx) View.GONE else View.VISIBLE
                        // Here root is the inflated row's root, so each row reports its own
                        // 0-based index.
                        root.setOnClickListener { onCampaignClick(campaign, idx) }
                    }
                }
            }
        }

        private fun onCampaignClick(campaignItem: CampaignItem, position: Int) {
            curationItemClick(campaignItem, position)
        }

        /**
         * Returns one tracking key for each row that became visible since the previous call; when
         * forceLog is true, every row is reported whatever its visibility.
         */
        fun collectVisibleTrackingKeys(
            tabName: String,
            forceLog: Boolean
        ): Set<String> {
            val currentVisibleKeys = mutableSetOf<String>()
            // Starts at 1 to skip the title child.
            for (i in 1 until binding.root.childCount) {
                val childView = binding.root.getChildAt(i)
                val isPreviouslyVisible = campaignVisibility[childView] ?: false
                val isCurrentlyVisible = childView.getGlobalVisibleRect(Rect())
                // Parsed as (visible and not previously visible) or forceLog; a row that stays
                // visible is reported only once until it leaves the screen.
                if (isCurrentlyVisible && !isPreviouslyVisible || forceLog) {
                    val currentTabPos = sortingOption.code

                    val trackingKey =
                        "tabC|$tabName|$currentTabPos|${childView.tag}"

                    currentVisibleKeys.add(trackingKey)

                    val count = (campaignCounts[trackingKey] ?: 0) + 1
                    campaignCounts[trackingKey] = count

                    campaignVisibility[childView] = true
                } else {
                    // Storing false when a row scrolls away lets it be reported again when it
                    // comes back.
                    campaignVisibility[childView] = isCurrentlyVisible
                }
            }
            return currentVisibleKeys
        }
    }

    /**
     * Builds the tab strip once and reselects the remembered tab on later binds.
     */
    inner class TabHeaderHolder(private val binding: NpsListItemOfferwallV2TabBinding) : RecyclerView.ViewHolder(binding.root) {

        fun getBinding(): NpsListItemOfferwallV2TabBinding = binding

        fun bindTabs(tabList: List<TabInfo>) {
            with(binding) {
                // Tabs are created only on the first bind; later binds keep the same Tab objects
                // and listener.
                if (npsOfferwallV2TabHeader.tabCount == 0) {
                    val defaultTab = tabList.indexOfFirst { it.isDefaultTab }

                    tabList.forEach {
                        npsOfferwallV2TabHeader.newTab().run {
                            val le = LayoutInflater.from(binding.root.context)
                                .inflate(com.fendabex.drariria.sdk.R.layout.nps_tab_text_offerwall_v2, null)
                            le.findViewById<TextView>(com.fendabex.drariria.sdk.R.id.tab_text)!!.text =
                                it.title
                            // The tab's name is stored as its tag and sent to tabMenuSelect on
                            // selection.
                            tag = it.name
                            customView = le
                            npsOfferwallV2TabHeader.addTab(
                                this,
                                npsOfferwallV2TabHeader.tabCount == 0
                            )
                        }
                    }
                    // A choice the user already made wins over the default; indexOfFirst gives −1
                    // when no tab is flagged default.
                    if (selectedTabIndex == -1 && defaultTab != -1) {
                        selectedTabIndex = defaultTab
                    }
                    // getTabAt returns null for −1, so with no default and no prior choice the
                    // first tab stays selected.
                    npsOfferwallV2TabHeader.getTabAt(selectedTabIndex)?.run {
                        select()
                        setSelectedTabColor(this)
                    }
                    npsOfferwallV2TabHeader.setSelectedTabIndicatorColor(DialogProvider.mode)
                    // Added after the initial selection, so building the tabs does not call
                    // tabMenuSelect.
                    npsOfferwallV2TabHeader.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                        override fun onTabReselected(tab: TabLayout.Tab?) {
                        }

                        override fun onTabSelected(tab: TabLayout.Tab?) {
                            tab?.let {
                                selectedTabIndex = tab.position
                                tabMenuSelect("${tab.tag}")
                                setSelectedTabColor(tab)
                            }
                        }

                        override fun onTabUnselected(tab: TabLayout.Tab?) {
                            setUnselectedTabColor(tab)
                        }
                    })
                } else {
                    // Selecting the already selected tab only reaches the empty onTabReselected,
                    // so a rebind does not reload the tab.
                    val id = selectedTabIndex
                    npsOfferwallV2TabHeader.getTabAt(id)?.run {
                        select()
                    }
                }
            }
        }

        fun setUnselectedTabColor(tab: TabLayout.Tab?) {
            tab?.customView?.findViewById<TextView>(com.fendabex.drariria.sdk.R.id.tab_text)?.setTextColor(
                lastSelectedPosition
            )
        }

        fun setSelectedTabColor(tab: TabLayout.Tab?) {
            tab?.customView?.findViewById<TextView>(com.fendabex.drariria.sdk.R.id.tab_text)?.setTextColor(
                DialogProvider.mode
            )
        }
    }

    /**
     * Shows the current sort label; the adapter rebinds it through setSortingOption.
     */
    inner class SortingHeaderHolder(private val binding: NpsSortingOptionHeaderBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bindItem(
            item: OfferwallState,
            currentTabSortingOptionName: String
        ) {
            binding.npsBtnSortingOption.text = currentTabSortingOptionName
            binding.npsBtnSortingOption.setOnClickListener { onSortingClick(item) }
        }

        private fun onSortingClick(item: OfferwallState) {
            // Position −1 marks the click as coming from the sorting header rather than a campaign
            // row.
            offerwallItemClick(item, -1)
        }
    }

    /**
     * Binds one campaign row with the same reward, label and colour rules as the curation rows,
     * and reports clicks with the item's index among campaign rows only.
     */
    inner class CampaignItemHolder(
        private val binding: NpsCampaignItemBinding,
        private val itemClick: (OfferwallState, position: Int) -> Unit,
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bindItem(item: OfferwallState) {
            item as OfferwallState.CampaignState
            with(binding) {
                val campaignItem = item.item
                npsOfferwallV2IvCampaignImg.loadInto(campaignItem.iconUrl, R.drawable.nps_thumb_null_60)
                npsOfferwallV2TvCampaignTitle.text = campaignItem.title

                var reward = (
                        if (campaignItem.rewardText.isNullOrEmpty()) {
                            ImageHelper.formatReward(
                                campaignItem.rewardAmount,
                                campaignItem.rewardUnit,
                                false
                            )
                        } else {
                            campaignItem.rewardText
                        })
                if (!campaignItem.prefixReward.isNullOrEmpty()) {
                    reward = campaignItem.prefixReward + reward
                }
                npsOfferwallV2TvCampaignActionDesc.text = campaignItem.actionDesc.replace(" ", "\u00A0")
                npsOfferwallV2TvCampaignReward.text = reward
                npsOfferwallV2TvCampaignReward.setTextColor(DialogProvider.mode)
                npsOfferwallV2IvCampaignRewardIcon.drawable.setTint(DialogProvider.mode)
                npsOfferwallV2TvCampaignActionDesc.requestLayout()
                if (campaignItem.label == null) {
                    npsOfferwallV2LlTags.visibility = View.GONE
                    npsOfferwallV2IvBadgeNew.visibility = View.GONE
                } else {
                    npsOfferwallV2LlTags.visibility = View.VISIBLE
                    npsOfferwallV2IvBadgeNew.visibility =
                        if (campaignItem.label.isLbNew) View.VISIBLE else View.GONE
                    npsOfferwallV2TvTagFirstCome.visibility =
                        if (campaignItem.label.isLbLimit) View.VISIBLE else View.GONE
                    npsOfferwallV2TvTagImmediately.visibility =
                        if (campaignItem.label.isLbImmediate) View.VISIBLE else View.GONE
                    npsOfferwallV2TvTagBonus.visibility =
                        if (campaignItem.label.isLbBonus) View.VISIBLE else View.GONE
                }
                // Clicks are forwarded with the item captured at bind time, not looked up by
                // adapter position.
                root.setOnClickListener { onItemClick(item, it) }
            }
        }

        private fun onItemClick(item: OfferwallState, view: View) {
            dispatchItemClick(item, view)
        }

        private fun dispatchItemClick(item: OfferwallState, view: View) {
            val index = getCampaignPosition(item)
            itemClick.invoke(item, index)
        }

        /**
         * Counts only CampaignState entries: for items [carousel, tab, spacer, c1, c2], c2 gives
         * 1. Uses indexOf, so it returns −1 if the item is no longer in the list, and equal
         * entries report the first match.
         */
        fun getCampaignPosition(item: OfferwallState): Int {
            val campaignItems = items.filterIsInstance<OfferwallState.CampaignState>()
            return campaignItems.indexOf(item)
        }
    }

    /**
     * The title is hidden for error states; the image and subtitle come from the state.
     */
    inner class EmptyViewHolder(private val binding: NpsEmptyCampaignBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bindItem(item: OfferwallState.EmptyViewState) {
            with(binding) {
                npsOfferwallEmptyListIv.setImageResource(item.imgRes)
                if (item.isError) {
                    npsOfferwallEmptyListTitle.visibility = View.GONE
                } else {
                    npsOfferwallEmptyListTitle.visibility = View.VISIBLE
                }
                npsOfferwallEmptyListSubTitle.text = item.subtitle
            }
        }
    }

    /**
     * Loading row with nothing to bind.
     */
    inner class PagingHolder(binding: NpsCampaignItemPagingBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int = items.size

    /**
     * A SpacerState entry is what renders as the sorting header.
     */
    fun hasSortingHeader(): Boolean = items.any { it is OfferwallState.SpacerState }

    fun resumeAutoScroll() {
        // Does nothing when auto-rolling is off or no carousel holder is attached.
        if (pageConfig?.isUseAutoRolling == true) {
            autoScrollHolder?.startAutoScroll()
        }
    }

    /**
     * Resets carousel positions so the next carousel bind recentres instead of restoring an old
     * page.
     */
    fun resetItems() {
        tabState = ScreenEvent.Load
        items.clear()
        if (carouselBase != 0) {
            carouselBase = 0
            carouselPage = 0
        }
        notifyDataSetChanged()
    }

    fun showLoading() {
        // This is the only place that sets Dismiss, so isLoaded is true only from here until the
        // next reset, update or append.
        tabState = ScreenEvent.Dismiss

        items.add(OfferwallState.LoadingState)
        notifyItemInserted(items.size - 1)
    }

    override fun getItemViewType(position: Int): Int {
        if (items.isEmpty()) return -1
        // The carousel's view type follows pageConfig, so changing the config type needs a rebind
        // of that row.
        return when (items[position]) {
            is OfferwallState.TopCarouselState -> {
                if (pageConfig?.type == CarouselType.BIG_BANNER) {
                    TYPE_CAROUSEL_2
                } else {
                    TYPE_CAROUSEL
                }
            }
            is OfferwallState.CurationState -> {
                TYPE_CURATION
            }
            is OfferwallState.TabHeaderState -> {
                TYPE_TAB_OUTPUT
            }
            is OfferwallState.CampaignState -> {
                TYPE_CAMPAIGN
            }
            is OfferwallState.LoadingState -> {
                TYPE_LOADING
            }
            is OfferwallState.EmptyViewState -> {
                TYPE_EMPTY_VIEW
            }
            is OfferwallState.SpacerState -> {
                TYPE_SORTING_HEADER
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_CAROUSEL -> {
                TopCarouselPagerHolder(
                    NpsTopCarouselPagerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                )
            }
            TYPE_CAROUSEL_2 -> {
                TopCarouselPager2Holder(
                    NpsTopCarouselPager2Binding.inflate(LayoutInflater.from(parent.context), parent, false)
                )
            }
            TYPE_CURATION -> {
                CurationSectionHolder(
                    NpsCurationSectionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                )
            }
            TYPE_TAB_OUTPUT -> {
                TabHeaderHolder(
                    NpsListItemOfferwallV2TabBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                )
            }
            TYPE_SORTING_HEADER -> {
                SortingHeaderHolder(
                    NpsSortingOptionHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                )
            }
            TYPE_CAMPAIGN -> {
                CampaignItemHolder(
                    NpsCampaignItemBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                    offerwallItemClick
                )
            }
            TYPE_LOADING -> {
                PagingHolder(
                    NpsCampaignItemPagingBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                )
            }
            else -> {
                // Unknown view types, including the −1 returned for an empty list, fall back to
                // the empty view.
                EmptyViewHolder(
                    NpsEmptyCampaignBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                )
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is TopCarouselPagerHolder)
            holder.bindItem(items[position])
        else if (holder is TopCarouselPager2Holder)
            holder.bindItem(items[position])
        else if (holder is CurationSectionHolder)
            holder.bindItem(items[position])
        else if (holder is TabHeaderHolder) {
            // Stored so getTabHeaderBinding can hand the strip to outside code.
            tabHeaderViewHolder = holder
            holder.bindTabs((items[position] as OfferwallState.TabHeaderState).tabList)
        } else if (holder is CampaignItemHolder) {
            holder.bindItem(items[position])
        } else if (holder is SortingHeaderHolder) {
            holder.bindItem(
                items[position],
                sortingOption.label
            )
        } else if (holder is EmptyViewHolder) {
            holder.bindItem(items[position] as OfferwallState.EmptyViewState)
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        val h = holder as? AutoScrollCarouselHolder
        if (h != null) {
            // The most recently attached carousel becomes the one that resumeAutoScroll and
            // pauseAutoScroll control.
            autoScrollHolder = h
            if (pageConfig?.isUseAutoRolling == true) {
                h.startAutoScroll()
            }
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        val h = holder as? AutoScrollCarouselHolder
        if (h != null) {
            // Stopping on detach keeps an offscreen carousel from advancing; the reference is
            // cleared only if it still points to this holder.
            h.stopAutoScroll()
            if (autoScrollHolder == h) autoScrollHolder = null
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        val h = holder as? AutoScrollCarouselHolder
        if (h != null) {
            // Also stops here because a recycled holder may be rebound to a new carousel later.
            h.stopAutoScroll()
            if (autoScrollHolder == h) autoScrollHolder = null
        }
    }

    fun pauseAutoScroll() {
        autoScrollHolder?.stopAutoScroll()
    }

    fun getTabHeaderBinding(): NpsListItemOfferwallV2TabBinding? {
        // Returns null when the list has no tab header row, even if a holder was bound earlier.
        val index = findTabHeaderIndex()
        return if (index != -1) {
            return tabHeaderViewHolder.getBinding()
        } else {
            null
        }
    }

    fun getPageChangeCallback(): ViewPager2.OnPageChangeCallback? = pageChangeCallback

    fun countCampaignItems(): Int = items.count { it is OfferwallState.CampaignState }

    fun findCurationIndex(): Int = items.indexOfFirst { it is OfferwallState.CurationState }

    fun findSortingHeaderIndex(): Int = items.indexOfFirst { it is OfferwallState.SpacerState }

    fun findTabHeaderIndex(): Int = items.indexOfFirst { it is OfferwallState.TabHeaderState }

    fun findTopCarouselIndex(): Int = items.indexOfFirst { it is OfferwallState.TopCarouselState }

    fun isLoaded(): Boolean = tabState == ScreenEvent.Dismiss

    /**
     * Replaces the whole list and the sort option in one step, and resets carousel positions as
     * resetItems does.
     */
    fun updateItems(itemList: List<OfferwallState>, sortingOption: SortOrder) {
        tabState = ScreenEvent.Refresh
        this.sortingOption = sortingOption
        items.clear()
        items.addAll(itemList)
        if (carouselBase != 0) {
            carouselBase = 0
            carouselPage = 0
        }
        notifyDataSetChanged()
    }

    /**
     * Removes the last row before appending, which pairs with the loading row that showLoading
     * adds at the end.
     */
    fun appendItems(itemList: List<OfferwallState>) {
        tabState = ScreenEvent.Refresh
        val loadingIndex =
            if (items.isEmpty()) -1
            else items.lastIndex

        if (loadingIndex != -1) {
            items.removeAt(loadingIndex)
            notifyItemRemoved(loadingIndex)
        }

        // An empty page still removes the loading row but inserts nothing.
        if (itemList.isNotEmpty()) {
            val startPosition = items.size
            items.addAll(itemList)
            notifyItemRangeInserted(startPosition, itemList.size)
        }
    }

    fun setPageChangeCallback(callback: ViewPager2.OnPageChangeCallback?) {
        this.pageChangeCallback = callback
    }

    /**
     * Rebinds only the sorting header row so its label changes without redrawing the list.
     */
    fun setSortingOption(sortingOption: SortOrder) {
        this.sortingOption = sortingOption
        if (hasSortingHeader()) {
            notifyItemChanged(findSortingHeaderIndex())
        }
    }

    /**
     * Builds the tracking key for the row at position: "top|…" for carousels, comma-joined
     * "tabC|…" keys for curation, "tabL|…" for campaign rows, and an empty string for other
     * holders.
     */
    fun buildTrackingKey(
        holder: RecyclerView.ViewHolder,
        position: Int,
        tabName: String,
        forceLog: Boolean = false
    ): String {
        return when (holder) {
            is AutoScrollCarouselHolder -> {
                val newCarouselState = items[position] as OfferwallState.TopCarouselState
                // Uses the shared carouselPage, so the key names the page shown now; page 2 is
                // written as rank 3.
                val carouselItem = newCarouselState.itemList[carouselPage]

                val currentTabPos = sortingOption.code
                buildString {
                    append("top")
                    append("|")
                    append(tabName)
                    append("|")
                    append(currentTabPos)
                    append("|")
                    append(carouselPage + 1)
                    append("|")
                    append(carouselItem.groupId)
                    append("|")
                    append(carouselItem.campaignKey)
                }
            }
            is CurationSectionHolder -> {
                buildString {
                    // Collecting updates the holder's visibility memory, so calling twice in a row
                    // without forceLog returns an empty string the second time.
                    val visibleKeys = holder.collectVisibleTrackingKeys(tabName, forceLog)
                    visibleKeys.forEachIndexed { index, it ->
                        append(it)
                        if (index < visibleKeys.size - 1) {
                            append(",")
                        }
                    }
                }
            }
            is CampaignItemHolder -> {
                val entry = items[position] as OfferwallState.CampaignState
                // The rank is the position among campaign rows plus one, so headers and carousels
                // do not shift it.
                val index = holder.getCampaignPosition(entry)
                val campaignItem = entry.item

                val currentTabPos = sortingOption.code
                buildString {
                    append("tabL")
                    append("|")
                    append(tabName)
                    append("|")
                    append(currentTabPos)
                    append("|")
                    append(index + 1)
                    append("|")
                    append(campaignItem.groupId)
                    append("|")
                    append(campaignItem.campaignKey)
                }
            }
            else -> ""
        }
    }

    fun setPageConfig(config: TopCarouselConfig) {
        val oldType = pageConfig?.type
        pageConfig = config
        // A type change switches the carousel between the two layouts, so the row is rebound to
        // get its new view type.
        if (oldType != config.type) {
            findTopCarouselIndex().takeIf { it != -1 }?.let { notifyItemChanged(it) }
        }
        // Stops any running loop when the new config turns auto-rolling off; turning it back on
        // waits for attach or resumeAutoScroll.
        if (config.isUseAutoRolling.not()) {
            pauseAutoScroll()
        }
    }

    /**
     * View types returned by getItemViewType and matched in onCreateViewHolder; each state class
     * maps to exactly one of them, except the carousel, which has two.
     */
    companion object {
        private const val TYPE_CAROUSEL = 0
        private const val TYPE_CAROUSEL_2 = 1
        private const val TYPE_CURATION = 2
        private const val TYPE_TAB_OUTPUT = 3
        private const val TYPE_SORTING_HEADER = 4
        private const val TYPE_CAMPAIGN = 5
        private const val TYPE_LOADING = 6
        private const val TYPE_EMPTY_VIEW = 7
    }
}
