/*
 * Shows an offerwall screen whose list holds an optional top carousel, a tab header, an optional
 * curation block and a campaign list, and opens the detail, document and sort screens from it. On
 * creation it reads the tab, theme and unit extras, registers the LiveData observers and then asks
 * the ViewModel to validate entry. A passing validation loads the default tab's first page, and
 * every later tab, paging or cache result rebuilds or extends the adapter's row list. Scroll
 * callbacks drive paging and impression recording, and visible row keys are stored in preferences.
 * Per-tab stay time runs through the shared TabTimer, and the flags tabValidated, scrollAllowed
 * and defaultTabHintShown decide when a tab's time starts and when it is closed out.
 */
package com.fendabex.drariria.core.offerwallv2.ui.main

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fendabex.drariria.core.DraririaCore
import com.fendabex.drariria.core.sorting.SortingOptionDialog
import com.fendabex.drariria.core.sorting.OfferwallToast
import com.fendabex.drariria.core.report.AnalyticsTracker
import com.fendabex.drariria.core.ui.DialogProvider
import com.fendabex.drariria.core.ui.TabTimer
import com.fendabex.drariria.core.util2.Logger2
import com.fendabex.drariria.core.model.adv.OfferwallEntryValidationResult
import com.fendabex.drariria.core.model.offerwallv2.response.CampaignItem
import com.fendabex.drariria.core.model.offerwallv2.response.TabCustom
import com.fendabex.drariria.core.model.offerwallv2.response.TabItems
import com.fendabex.drariria.core.model.offerwallv2.response.Theme
import com.fendabex.drariria.core.offerwallv2.ui.base.BaseActivity
import com.fendabex.drariria.core.offerwallv2.ui.detail.DraririaOfferwallDetailActivity
import com.fendabex.drariria.core.offerwallv2.ui.document.DraririaDocumentActivity
import com.fendabex.drariria.core.result.Result
import com.fendabex.drariria.core.session.SessionClient
import com.fendabex.drariria.core.link.PreferenceStore
import com.fendabex.drariria.core.tracking.DeviceChecker
import com.fendabex.drariria.core.uistate.TopCarouselConfig
import com.fendabex.drariria.core.uistate.CarouselType
import com.fendabex.drariria.core.uistate.WebEventType
import com.fendabex.drariria.core.uistate.ParticipationError
import com.fendabex.drariria.core.uistate.OfferwallState
import com.fendabex.drariria.core.uistate.SortOrder
import com.fendabex.drariria.core.carousel.OfferwallTabViewModel
import com.fendabex.drariria.sdk.R
import com.fendabex.drariria.sdk.databinding.NpsActivityDraririaOfferwallBinding
import com.fendabex.drariria.util.ResId
import com.fendabex.drariria.util.Utils

internal class DraririaOfferwallActivity : BaseActivity<OfferwallTabViewModel>() {
    /**
     * Created lazily on first access through ViewModelProvider, so the instance is scoped to this
     * activity and survives configuration changes.
     */
    override val viewModel: OfferwallTabViewModel by lazy { ViewModelProvider(this)[OfferwallTabViewModel::class.java] }

    companion object {
        /**
         * Request code used by openDetail and matched in onActivityResult to handle the detail
         * screen's result.
         */
        private const val REQUEST_CODE_DETAIL = 109
    }

    private lateinit var binding: NpsActivityDraririaOfferwallBinding

    /**
     * Name of the tab whose rows are shown. Paging results, sort options, timers and impression
     * keys are all scoped to it.
     */
    private var tabName: String = ""
    private var unitId: String = ""
    /**
     * Sponsorship id from the intent. -1 means no detail screen should open directly after
     * validation.
     */
    private var rank: Int = -1

    /**
     * Set at the end of readIntentExtras and invoked by the validation observer. It is lateinit,
     * so it must be assigned before validateEntry produces a result.
     */
    private lateinit var userValidationResult: (Boolean, Pair<String, String>?) -> Unit
    private lateinit var theme: Theme

    private var rewardUnitImageUrl: String = ""

    private lateinit var tabCustom: TabCustom

    /**
     * Sort order of the current tab. Each tab keeps its own copy in tabSortOptions, which
     * onTabSelected restores.
     */
    private var sortOption: SortOrder = SortOrder.RECOMMENDED
    /**
     * Filled with RECOMMENDED for every tab in readIntentExtras. onTabSelected reads it with !!,
     * so every selectable tab name must have an entry.
     */
    private var tabSortOptions: MutableMap<String, SortOrder> = mutableMapOf()
    /**
     * Set when ScrollListener requests a next page and cleared by either pagingResult outcome, so
     * only one scroll-driven request is in flight at a time.
     */
    private var loadingInProgress = false
    /**
     * Start time of this screen. onTabLeave reports the elapsed milliseconds since then together
     * with the TabTimer totals.
     */
    private var openTimeMillis: Long = 0
    /**
     * Throttles the paging error toast: it stays true for 3.5 seconds after a toast, and failures
     * in that window show no toast.
     */
    private var toastShown = false
    /**
     * Counts how often each tracking key has been recorded in this activity instance. Comma-joined
     * keys are counted per part.
     */
    private val tabCustomMap = mutableMapOf<String, Int>()
    /**
     * Set just before launching the detail screen and cleared in onActivityResult. onRestart runs
     * before onActivityResult on return, so it can still see the flag and skip clearing
     * impressions.
     */
    private var returningFromDetail = false

    /**
     * Becomes true on the first drag in the default tab, which starts that tab's timer. onTabLeave
     * resets it so the next visit needs a new drag.
     */
    private var scrollAllowed = false

    /**
     * Tracks whether the default tab was entered by explicit selection. When it is false, the
     * default tab's timer waits for the first drag in ScrollListener.
     */
    private var defaultTabHintShown = false

    /**
     * True once the current tab's stay has been closed out by onTabLeave. onStop only closes it
     * when false, so a stay is not reported twice.
     */
    private var tabValidated = false

    /** 정렬 옵션 변경 직후 정렬 헤더/큐레이션 위치를 노출 완료로 처리하기 위한 플래그 */
    private var sortOptionChanged = false

    /**
     * Lazily built adapter whose callbacks, in order, handle row clicks, tab selection, carousel
     * clicks, curation clicks and a fifth event that records the first row's impression.
     */
    private val adapter by lazy {
        OfferwallAdapter(
            { offerwallItem, index ->
                if (offerwallItem is OfferwallState.SpacerState) {
                    val dialog = SortingOptionDialog(sortOption)
                    dialog.show(supportFragmentManager, "")
                    // SortingOptionDialog sends its choice under request key "d", in the bundle entry
                    // "result".
                    dialog.parentFragmentManager.setFragmentResultListener("d", dialog) { _, bundle ->
                        onSortOptionResult(bundle)
                    }
                } else if (offerwallItem is OfferwallState.CampaignState) {
                    // Inventory labels tell the detail screen which section was tapped: "tabList",
                    // "topCarousel" or "tabCuration".
                    openDetail(offerwallItem.item, "tabList", index)
                }
            },
            { selectedTab ->
                onTabSelected(selectedTab)
            },
            { item, index ->
                openDetail(item, "topCarousel", index)
            },
            { item, index ->
                openDetail(item, "tabCuration", index)
            },
            { _ ->
                loadCampaigns()
            },
        )
    }
    /**
     * Adapter positions already recorded while they stayed on screen. trackVisibleItems replaces
     * it with the current visible range after each pass, so a row that scrolls out and back in is
     * recorded again.
     */
    private var impressedKeys: MutableSet<Int> = LinkedHashSet()
    /**
     * Holds the single bound TabHeaderController. attachTabHeaderController unbinds the old one
     * before replacing it.
     */
    private var impressionTracker: TabHeaderController? = null

    /** 현재 탭이 기본 탭인지 여부 */
    private fun isDefaultTabSelected(): Boolean = tabName == tabCustom.tabInfo.find { it.isDefaultTab }?.name

    /**
     * Closes out the current tab's stay: marks it validated, stops its TabTimer entry and stores
     * all tab totals plus the screen's elapsed time. Callers change tabName only after this runs,
     * so the old tab is the one stopped.
     */
    private fun onTabLeave() {
        tabValidated = true
        scrollAllowed = false

        // Leaving the default tab resets the hint flag, so a later return without explicit
        // selection waits for a drag again.
        if (isDefaultTabSelected()) {
            defaultTabHintShown = false
        }

        TabTimer.stopTab(tabName)

        val stayTimes = TabTimer.totalTimes
        val duration = System.currentTimeMillis() - openTimeMillis
        PreferenceStore.trackStayTime(this, stayTimes, duration)
    }

    /**
     * Despite the name, this only records an impression for the view holder at adapter position 0
     * when that holder is laid out. A missing holder or an empty key records nothing.
     */
    private fun loadCampaigns() {
        val holder = binding.npsOfferwallV2Rcv.findViewHolderForAdapterPosition(0)
        if (holder != null) {
            val tracker =
                adapter.buildTrackingKey(
                    holder,
                    0,
                    tabName,
                )
            if (tracker.isNotEmpty()) {
                saveImpressions(setOf(tracker))
            }
        }
    }

    /**
     * Used when a tab load fails: it keeps the tab header so the user can switch tabs, and shows
     * the network error empty view in place of the list.
     */
    private fun showEmptyState() {
        val itemList = mutableListOf<OfferwallState>()
        itemList.add(OfferwallState.TabHeaderState(tabCustom.tabInfo.sortedBy { it.priority }))

        itemList.add(
            OfferwallState.EmptyViewState(
                R.drawable.nps_img_network_empty,
                true,
                resources.getString(R.string.nps_offerwall_v2_empty_campaign_network_error),
            ),
        )

        adapter.updateItems(itemList, sortOption)
    }

    private fun showPagingError() {
        // 페이지네이션 오류 처리
        OfferwallToast
            .makeToast(this, resources.getString(R.string.nps_toast_alert_failed_to_paging))
            .show()
    }

    /**
     * Launches the detail screen for a result. With no item it passes rank under
     * SHOW_DETAIL_SPONSORSHIP_ID instead of a campaign, which is the direct-open path from
     * handleUserValidation.
     */
    private fun openDetail(
        item: CampaignItem? = null,
        inventory: String? = null,
        index: Int? = null,
    ) {
        val intent =
            Intent(this, DraririaOfferwallDetailActivity::class.java).apply {
                putExtra("THEME", theme)
                putExtra("UNIT_ID", unitId)
                if (item != null) {
                    putExtra("CAMPAIGN_ITEM", item)
                } else {
                    putExtra("SHOW_DETAIL_SPONSORSHIP_ID", rank)
                }
                if (!inventory.isNullOrEmpty()) {
                    putExtra("INVENTORY", inventory)
                }
                putExtra("TAB_STATION", tabName)
                putExtra("ORDER_TYPE", sortOption.name)
                // RANK is one-based: the row at index 0 is sent as RANK 1. It is omitted when no
                // index is given.
                index?.let { putExtra("RANK", it + 1) }
            }
        // Set before starting the activity so onRestart, which runs on return before
        // onActivityResult, knows the stop came from the detail screen.
        returningFromDetail = true
        startActivityForResult(
            intent,
            REQUEST_CODE_DETAIL,
        )
    }

    /**
     * Records the FAQ view and event, then closes out the current tab's stay before leaving. The
     * document screen is started without a result, so onActivityResult does not restart the timer.
     */
    private fun openDocument() {
        PreferenceStore.trackTabView(this, "main_faq")
        PreferenceStore.trackTabEvent(this, "main_faq")
        val intent =
            Intent(this, DraririaDocumentActivity::class.java)
                .also { it.putExtra("UNIT_ID", unitId) }
        onTabLeave()

        startActivity(intent)
    }

    /**
     * Ignores empty names and reselection of the current tab. Otherwise it closes the old tab,
     * switches tabName, restarts timing, restores that tab's sort order, clears position-based
     * impressions and requests the new tab's first page.
     */
    private fun onTabSelected(selectedTab: String) {
        if (selectedTab.isNotEmpty() && selectedTab != tabName) {
            onTabLeave()
            tabName = selectedTab
            // Explicit selection of the default tab counts as the hint being shown, so its timer
            // starts here instead of waiting for a drag.
            if (isDefaultTabSelected()) {
                defaultTabHintShown = true
            }
            if (!isDefaultTabSelected() || defaultTabHintShown) {
                tabValidated = false
                TabTimer.startTab(selectedTab)
            }
            PreferenceStore.trackTabView(this, tabName)
            PreferenceStore.trackTabEvent(this, tabName)
            // Throws if selectedTab was never registered in tabSortOptions from TAB_CUSTOM.
            sortOption = tabSortOptions[tabName]!!
            impressedKeys.clear()
            viewModel.loadTabItemsFirstPage(unitId, tabName, sortOption)
        }
    }

    /**
     * Reads the dialog's "result" entry. When it is one of the four sort orders, it stores that
     * order for the current tab, pushes it to the adapter, flags sortOptionChanged for
     * trackVisibleItems, reloads items and logs an event such as "<tab>_LATEST".
     */
    private fun onSortOptionResult(bundle: Bundle) {
        val result = bundle.get("result")
        if (result != 0) {
            // Only the four listed SortOrder values change the sort; any other result is
            // ignored.
            when (result) {
                SortOrder.RECOMMENDED,
                SortOrder.HIGH_REWARD,
                SortOrder.LOW_REWARD,
                SortOrder.LATEST,
                -> {
                    sortOption = result as SortOrder
                    tabSortOptions[tabName] = sortOption
                    applySortingOption(sortOption)
                    sortOptionChanged = true
                    viewModel.loadMoreTabItems(unitId, tabName, sortOption, false)
                    trackTabEvent(tabName, sortOption.name)
                }
                else -> {}
            }
        }
    }

    /**
     * On a passing check with tabs present, selects the tab flagged isDefaultTab (first throws if
     * none is flagged). It then either opens the requested sponsorship after 500 ms or loads the
     * first page. Every other path hides loading and shows a dialog whose action finishes the
     * activity.
     */
    private fun handleUserValidation(
        isValid: Boolean,
        message: Pair<String, String>?,
    ) {
        if (isValid) {
            val tabInfo = tabCustom.tabInfo
            if (!tabInfo.isNullOrEmpty()) {
                tabName = tabCustom.tabInfo.first { it.isDefaultTab }.name
                if (rank != -1) {
                    // 특정 스폰서십 상세 화면을 바로 열어야 하는 경우
                    Looper.myLooper()?.let { looper ->
                        Handler(looper).postDelayed({ openDetail() }, 500L)
                    }
                    // Returning here skips the first page load, so the list stays unloaded when
                    // the screen opens straight into a detail.
                    return
                }
                viewModel.loadTabItemsFirstPage(unitId, tabName, sortOption, isEntered = true)
                return
            }
        }
        hideLoadingView()
        // The server's own title and message are shown only when both are non-empty. Otherwise a
        // generic server error dialog is used.
        if (message != null && message.first.isNotEmpty() && message.second.isNotEmpty()) {
            DialogProvider
                .createSimpleDialog(message.first, message.second, R.drawable.nps_ic_error, { finish() })
                .show(supportFragmentManager, "")
            return
        }
        DialogProvider
            .createDialog(this, WebEventType.ERROR, ParticipationError.SERVER_ERROR, { finish() })
            .show(supportFragmentManager, "")
    }

    /**
     * Only REQUEST_CODE_DETAIL is handled. After any result code, the timer of a non-default tab
     * restarts because the tab is visible again.
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            REQUEST_CODE_DETAIL -> {
                returningFromDetail = false

                when (resultCode) {
                    Activity.RESULT_OK -> {
                        // An ITEM_KEY in the result clears the adapter and reloads the first page
                        // with that key. Otherwise, a SPONSORSHIP_ID other than -1 reloads the
                        // first page as an entry.
                        val idKey =
                            data
                                ?.extras
                                ?.getString("ITEM_KEY")
                        idKey?.let {
                            adapter.resetItems()
                            viewModel.loadTabItemsFirstPage(unitId, tabName, sortOption, data!!.extras?.getString("ITEM_KEY"))
                        } ?: run {
                            val isCompleteExecution =
                                data
                                    ?.extras
                                    ?.getInt("SPONSORSHIP_ID", -1) != -1
                            if (isCompleteExecution) {
                                viewModel.loadTabItemsFirstPage(unitId, tabName, sortOption, isEntered = true)
                            }
                        }
                    }
                    Activity.RESULT_CANCELED -> {
                        // A cancelled detail screen re-records the visible rows with
                        // restartActivity set, passing that flag to adapter.buildTrackingKey.
                        val recyclerView = binding.npsOfferwallV2Rcv
                        trackVisibleItems(
                            recyclerview = recyclerView,
                            layoutManager = recyclerView.layoutManager as LinearLayoutManager,
                            restartActivity = true,
                        )
                    }
                }

                if (!isDefaultTabSelected()) {
                    tabValidated = false
                    TabTimer.startTab(tabName)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Closes before inflating any view when DraririaCore has not been initialized.
        if (!DraririaCore.getInstance().isInitialized()) {
            finish()
            return
        }

        // 바인딩 초기화
        binding = NpsActivityDraririaOfferwallBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Order matters: readIntentExtras sets unitId, tabCustom and the validation callback, and
        // observers must be registered before setTabSelection triggers validation whose result
        // they consume.
        readIntentExtras()
        observeViewModel()
        setTabSelection()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflates the document menu item. Selecting it opens the FAQ document screen through
        // onOptionsItemSelected.
        menuInflater.inflate(R.menu.nps_menu_document, menu)

        menu
            .findItem(R.id.menu_item_document)
            ?.setIcon(ContextCompat.getDrawable(this, R.drawable.nps_selector_ic_document))

        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
        // TabTimer is shared state, so its accumulated tab times are cleared when this screen is
        // destroyed.
        TabTimer.reset()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }

            R.id.menu_item_document -> {
                openDocument()
                true
            }

            else -> {
                super.onOptionsItemSelected(item)
            }
        }

    override fun onPause() {
        super.onPause()
        // Carousel auto-scroll stops while the screen is paused and resumes in onRestart.
        adapter.pauseAutoScroll()
    }

    override fun onRestart() {
        super.onRestart()
        // A non-default tab restarts its timer whenever the screen comes back. The default tab's
        // timer waits for a drag unless it was explicitly selected.
        if (!isDefaultTabSelected()) {
            tabValidated = false
            TabTimer.startTab(tabName)
        }

        // When the return is not from the detail screen, every visible row is treated as new and
        // recorded again. Detail returns are handled in onActivityResult instead.
        if (!returningFromDetail) {
            impressedKeys.clear()
            val recyclerView = binding.npsOfferwallV2Rcv
            trackVisibleItems(
                recyclerview = recyclerView,
                layoutManager = recyclerView.layoutManager as LinearLayoutManager,
                restartActivity = true,
            )
        }
        adapter.resumeAutoScroll()
    }

    override fun onStop() {
        super.onStop()

        // Closes the current stay only if it is still open, so a stay already ended by
        // openDocument or a tab switch is not reported twice.
        if (!tabValidated) {
            if (isDefaultTabSelected()) {
                defaultTabHintShown = false
            }
            tabValidated = true
            onTabLeave()
            impressedKeys.clear()
        }
    }

    override fun onSupportNavigateUp(): Boolean = super.onSupportNavigateUp()

    private fun getUserAgentModel(): String = Utils.getUserAgent(this).getModel()

    private fun getInstallerName(): String {
        val userAgent = Utils.getUserAgent(this)
        // An unset installer name becomes an empty string, so validateEntry always receives a
        // non-null value.
        if (userAgent.installerName == null) {
            return ""
        }
        return userAgent.installerName
    }

    private fun isUnsafeDevice(): Boolean {
        val checker = DeviceChecker.getInstance()
        // Returns true if any one of the three checks reports true. The result is sent to
        // validateEntry together with the model and installer name.
        return checker.isRooted() || checker.isEmulator(this) || checker.isTampered()
    }

    private fun setTabSelection() {
        // Starts the entry check. Its outcome arrives through validationResult and continues in
        // handleUserValidation.
        viewModel.validateEntry(unitId, isUnsafeDevice(), getUserAgentModel(), getInstallerName())
    }

    private fun hideLoadingView() {
        binding.npsOfferwallV2LoadingView.visibility = View.GONE
    }

    private fun showLoadingView() {
        binding.npsOfferwallV2LoadingView.visibility = View.VISIBLE
    }

    private fun attachTabHeaderController() {
        // Unbinds any existing controller first so that only one is attached to the RecyclerView
        // and adapter.
        impressionTracker?.unbind()
        impressionTracker = null
        val tracker = TabHeaderController()
        impressionTracker = tracker
        tracker.bind(adapter, binding.npsOfferwallV2Rcv, adapter)
    }

    /**
     * Everything here, including the RecyclerView and adapter setup and the validation callback,
     * runs only when the intent has extras. The screen therefore expects TAB_CUSTOM, THEME and
     * UNIT_ID extras, which later code reads through lateinit fields.
     */
    private fun readIntentExtras() {
        openTimeMillis = System.currentTimeMillis()
        if (intent.extras != null) {
            rank = intent.getIntExtra("SHOW_DETAIL_SPONSORSHIP_ID", -1)

            if (intent.getSerializableExtra("TAB_CUSTOM") != null) {
                tabCustom = intent.getSerializableExtra("TAB_CUSTOM") as TabCustom
                // Add tab info to ViewModel
                viewModel.addTabInfo(tabCustom.tabInfo)
                // Initialize sort options for each tab
                tabCustom.tabInfo.forEach { tab ->
                    tabSortOptions[tab.name] = sortOption
                }
            }

            if (intent.getSerializableExtra("THEME") != null) {
                theme = intent.getSerializableExtra("THEME") as Theme
                rewardUnitImageUrl = theme.rewardUnitImgUrl
                applyTheme()
            }

            if (intent.getStringExtra("UNIT_ID") != null) {
                val stringExtra = intent.getStringExtra("UNIT_ID")!!
                unitId = stringExtra
                // Persists the unit id and the core's user id asynchronously under shared keys.
                Utils.saveStringAsync(this, "SHARED_OFFERWALL2_UNIT_ID", stringExtra)
                Utils.saveStringAsync(this, "SHARED_OFFERWALL2_USER_ID", DraririaCore.getInstance().getUserId())
            }

            binding.npsOfferwallV2Rcv.layoutManager = LinearLayoutManager(this)
            binding.npsOfferwallV2Rcv.adapter = adapter

            // 내비게이션 바 높이만큼 하단 패딩 적용
            ViewCompat.setOnApplyWindowInsetsListener(binding.npsOfferwallV2Rcv) { view, insets ->
                val bottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
                // Only the bottom padding changes, growing by the navigation bar's height so the
                // last rows are not hidden behind it. The insets are returned unconsumed.
                view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, bottom)
                insets
            }
            adapter.setLastSelectedPosition(resources.getColor(R.color.nps_label_normal))

            // Two data observers are registered: this one re-anchors the scroll and records
            // impressions after a change, and the one below requests a fresh layout.
            adapter.registerAdapterDataObserver(AdapterDataObserver(this))
            binding.npsOfferwallV2Rcv.itemAnimator = null
            binding.npsOfferwallV2Rcv.addOnScrollListener(ScrollListener(this))

            // Add adapter data observer to invalidate layout when data changes
            binding.npsOfferwallV2Rcv.adapter?.registerAdapterDataObserver(
                object : RecyclerView.AdapterDataObserver() {
                    override fun onChanged() {
                        // Force layout recalculation when data changes
                        binding.npsOfferwallV2Rcv.requestLayout()
                    }
                },
            )

            attachTabHeaderController()
            // Wired here, after the adapter and observers are ready, so a validation result can
            // load tab items into a prepared list.
            userValidationResult = { isValid, message -> handleUserValidation(isValid, message) }
        }
    }

    /**
     * Sets up the toolbar from the theme. The background color is stored in the shared
     * DialogProvider.mode and then reused for the toolbar and the status bar style.
     */
    override fun applyTheme() {
        // 툴바 설정
        setSupportActionBar(binding.npsOfferwallV2Toolbar)
        binding.npsOfferwallV2ToolbarTitle.text = theme.title
        // Builds an opaque color from the theme's r, g and b values. DialogProvider.mode is
        // shared, so other users of DialogProvider see this screen's color.
        DialogProvider.mode = Color.rgb(theme.bgColor.r, theme.bgColor.g, theme.bgColor.b)
        binding.npsOfferwallV2Toolbar.setBackgroundColor(DialogProvider.mode)

        setLightStatusBars(DialogProvider.mode, binding.npsOfferwallV2Toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.nps_selector_ic_xmark)
        supportActionBar?.setDisplayShowTitleEnabled(false)
    }

    private fun observeViewModel() {
        // User validation observation
        viewModel.validationResult.observe(this) {
            when (it) {
                is Result.Success -> {
                    val result = it.data
                    if (result != null) {
                        // Entry passes only when isResult is true and code is 1. The same boolean
                        // is logged and passed to the handler together with the client title and
                        // message.
                        logOfferwallView(result.isResult && result.code == 1, result)
                        userValidationResult(
                            result.isResult && result.code == 1,
                            Pair(result.clientTitle, result.clientMessage),
                        )
                    }
                }
                is Result.Failure -> {
                    // A failed request is logged as an unknown error but handled with no message,
                    // so handleUserValidation shows the generic server error dialog.
                    logOfferwallView(false, errorType = ParticipationError.UNKNOWN_ERROR)
                    userValidationResult(false, null)
                }
                else -> {}
            }
        }

        // Tab items observation
        viewModel.tabItemsResult.observe(this) {
            when (it) {
                is Result.Success -> {
                    val tabItems = it.data
                    if (tabItems != null) {
                        // A fresh response rebuilds the whole list, including the carousel
                        // configuration.
                        bindTabItems(tabItems)
                    }
                }
                is Result.Failure -> showEmptyState()
                else -> {}
            }
        }

        // Next page observation
        viewModel.pagingResult.observe(this) {
            when (it) {
                is Result.Success -> {
                    // Both outcomes clear loadingInProgress so ScrollListener can request again.
                    loadingInProgress = false
                    if (adapter.isLoaded()) {
                        val list = ArrayList<OfferwallState>()
                        val page = it.data ?: return@observe
                        // A page is a pair of tab name and items. Pages for a tab other than the
                        // one now shown are dropped, so a late response cannot append rows to the
                        // wrong tab.
                        if (page.first == tabName) {
                            page.second?.forEach { item ->
                                list.add(OfferwallState.CampaignState(item))
                            }
                            adapter.appendItems(list)
                        }
                    }
                }
                is Result.Failure -> {
                    loadingInProgress = false
                    if (adapter.isLoaded()) {
                        if (!toastShown) {
                            toastShown = true
                            showPagingError()
                            Looper.myLooper()?.let { looper ->
                                Handler(looper).postDelayed({ toastShown = false }, 3500L)
                            }
                        }
                        // Appending an empty list lets the adapter settle its state without adding
                        // rows.
                        adapter.appendItems(emptyList())
                    }
                }
                else -> {}
            }
        }

        viewModel.flag.observe(this) {
            if (it) {
                showLoadingView()
            } else {
                hideLoadingView()
            }
        }

        viewModel.tabLoadResult.observe(this) {
            when (it) {
                is Result.Success -> bindCachedTabList(viewModel.getTabItemsFor(tabName, sortOption))
                is Result.Failure -> showEmptyState()
                else -> {}
            }
        }

        // Rebuilds the list from cache whenever loadMoreResult emits, ignoring the emitted value
        // itself.
        viewModel.loadMoreResult.observe(this) {
            bindCachedTabList(viewModel.getTabItemsFor(tabName, sortOption))
        }
    }

    /**
     * Sends the "offerwallView" analytics event. For a rejected validation with a result it adds
     * the server code and messages. When errorType is given, putErrorInfo then overwrites message,
     * clientTitle and clientMessage with the matching resource strings.
     */
    private fun logOfferwallView(
        isResult: Boolean,
        validationResult: OfferwallEntryValidationResult? = null,
        errorType: ParticipationError? = null,
    ) {
        val bundle = Bundle()
        bundle.putString("offerwallVersion", if (SessionClient.instance.getUseOfferwallV2()) "V2" else "V1")
        bundle.putString("unitId", unitId)
        bundle.putInt("result", if (isResult) 1 else 0)
        bundle.putString("userId", DraririaCore.getInstance().getUserId())
        // Code and messages are logged for a rejected validation that returned a result, and
        // messages for an error type when one is given.
        if (!isResult && validationResult != null) {
            bundle.putInt("code", validationResult.code)
            bundle.putString("message", validationResult.message ?: "")
            bundle.putString("clientTitle", validationResult.clientTitle ?: "")
            bundle.putString("clientMessage", validationResult.clientMessage ?: "")
        }
        putErrorInfo(errorType, bundle)
        AnalyticsTracker.getInstance().logEvent("offerwallView", bundle)
    }

    /**
     * Returns null and writes nothing when errorType is null. Error types other than the two
     * handled ones write empty strings.
     */
    private fun putErrorInfo(
        errorType: ParticipationError?,
        bundle: Bundle,
    ): Unit? =
        errorType?.let {
            val clientTitle: String
            val clientMessage: String
            val message: String
            if (it == ParticipationError.SERVER_ERROR) {
                // The string ids are looked up by resource name through ResId at run time.
                clientTitle = getString(ResId.getStringId(this, "nps_offerwall_dialog_server_error_text1"))
                clientMessage = getString(ResId.getStringId(this, "nps_offerwall_dialog_server_error_text2"))
                message = "Network error"
            } else if (it == ParticipationError.UNKNOWN_ERROR) {
                clientTitle = getString(ResId.getStringId(this, "nps_offerwall_dialog_unknown_error_text1"))
                clientMessage = getString(ResId.getStringId(this, "nps_offerwall_dialog_unknown_error_text2"))
                message = "Unknown error"
            } else {
                clientTitle = ""
                clientMessage = ""
                message = ""
            }
            bundle.putString("message", message)
            bundle.putString("clientTitle", clientTitle)
            bundle.putString("clientMessage", clientMessage)
        }

    private fun applySortingOption(sortingOption: SortOrder) {
        adapter.setSortingOption(sortingOption)
    }

    /**
     * Builds the rows for a fresh response in this order: carousel, tab header, curation, the
     * spacer used as the sort control, and campaigns. Campaigns already in the curation are
     * dropped from the list below it.
     */
    private fun bindTabItems(tabItems: TabItems) {
        val list = ArrayList<OfferwallState>()
        val shownKeys = LinkedHashSet<String>()
        val topCarousel = viewModel.carousel
        if (topCarousel != null) {
            adapter.setPageConfig(
                TopCarouselConfig(
                    CarouselType.fromType(topCarousel.adDisplayType),
                    topCarousel.isUseAutoRolling,
                    topCarousel.rollingIntervalSec,
                ),
            )
            // Carousel entries are recorded by campaignKey alone, while curation entries and list
            // rows use the composite key "groupId-campaignKey-network".
            shownKeys.addAll(topCarousel.items.map { it.campaignKey })
            list.add(OfferwallState.TopCarouselState(topCarousel.title, topCarousel.items.sortedBy { it.priority }))
        }
        list.add(OfferwallState.TabHeaderState(tabCustom.tabInfo.sortedBy { it.priority }))

        // When both the curation and the list are empty, the tab shows the campaign-empty view
        // under the header and no spacer.
        if (tabItems.tabCurationResult.items.isNullOrEmpty() && tabItems.tabList.isNullOrEmpty()) {
            list.add(
                OfferwallState.EmptyViewState(
                    R.drawable.nps_img_campaign_empty,
                    false,
                    resources.getString(R.string.nps_offerwall_v2_empty_campaign_sub_title),
                ),
            )
            adapter.updateItems(list, sortOption)
            return
        }

        if (!tabItems.tabCurationResult.items.isNullOrEmpty()) {
            shownKeys.addAll(
                tabItems.tabCurationResult.items
                    .map { "${it.groupId}-${it.campaignKey}-${it.network}" }
                    .toSet(),
            )
            list.add(OfferwallState.CurationState(tabItems.tabCurationResult.title, tabItems.tabCurationResult.items))
        }

        // 큐레이션에 이미 노출된 캠페인은 목록에서 제외
        val campaigns =
            tabItems.tabList.filter {
                // A row is kept only if its composite key, e.g. "7-abc-net", is not among the keys
                // collected above.
                !shownKeys.contains("${it.groupId}-${it.campaignKey}-${it.network}")
            }
        // The spacer and sort control appear only when more than two campaigns remain. With 3
        // left, the spacer is followed by 3 CampaignState rows; with 2 left, there is no spacer.
        if (campaigns.size > 2) {
            list.add(OfferwallState.SpacerState)
        }
        for (item in campaigns) {
            list.add(OfferwallState.CampaignState(item))
        }
        adapter.updateItems(list, sortOption)
    }

    /**
     * Same row layout as bindTabItems, but it is built from ViewModel caches for the current tab
     * and leaves the carousel page configuration unchanged.
     */
    private fun bindCachedTabList(tabList: List<CampaignItem>) {
        val list = ArrayList<OfferwallState>()
        val shownKeys = LinkedHashSet<String>()
        val topCarousel = viewModel.carousel
        if (topCarousel != null) {
            shownKeys.addAll(topCarousel.items.map { it.campaignKey })
            list.add(OfferwallState.TopCarouselState(topCarousel.title, topCarousel.items.sortedBy { it.priority }))
        }
        list.add(OfferwallState.TabHeaderState(tabCustom.tabInfo.sortedBy { it.priority }))

        // Curation items and their title come from the ViewModel's per-tab cache instead of a
        // response.
        val curationItems = viewModel.getTabItems(tabName)
        if (curationItems.isEmpty() && tabList.isEmpty()) {
            list.add(
                OfferwallState.EmptyViewState(
                    R.drawable.nps_img_campaign_empty,
                    false,
                    resources.getString(R.string.nps_offerwall_v2_empty_campaign_sub_title),
                ),
            )
            adapter.updateItems(list, sortOption)
            return
        }

        val curationTitle = viewModel.getTabTitle(tabName)
        if (curationItems.isNotEmpty()) {
            shownKeys.addAll(
                curationItems
                    .map { "${it.groupId}-${it.campaignKey}-${it.network}" }
                    .toSet(),
            )
            list.add(OfferwallState.CurationState(curationTitle, curationItems))
        }

        // 큐레이션에 이미 노출된 캠페인은 목록에서 제외
        val campaigns =
            tabList.filter {
                !shownKeys.contains("${it.groupId}-${it.campaignKey}-${it.network}")
            }
        if (campaigns.size > 2) {
            list.add(OfferwallState.SpacerState)
        }
        for (item in campaigns) {
            list.add(OfferwallState.CampaignState(item))
        }
        adapter.updateItems(list, sortOption)
    }

    /** 첫 번째로 보이는 아이템이 주어진 위치 이후인지 여부 */
    private fun isScrolledPast(position: Int): Boolean {
        // NO_POSITION means the row is absent, which counts as not scrolled past.
        if (position == RecyclerView.NO_POSITION) {
            return false
        }
        val layoutManager = binding.npsOfferwallV2Rcv.layoutManager as LinearLayoutManager
        // True when the first visible row is at or below the given position. For example, header 1
        // and first visible 1 gives true.
        return layoutManager.findFirstVisibleItemPosition() >= position
    }

    /**
     * 새로 화면에 보이게 된 아이템의 노출을 기록
     */
    private fun trackVisibleItems(
        recyclerview: RecyclerView,
        layoutManager: LinearLayoutManager,
        restartActivity: Boolean,
    ) {
        // Records impressions for visible rows not yet recorded. Keys are built by the adapter,
        // counted in tabCustomMap and saved through saveImpressions. Nothing happens while either
        // visible bound is NO_POSITION.
        val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
        val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()

        if (firstVisiblePosition != RecyclerView.NO_POSITION && lastVisiblePosition != RecyclerView.NO_POSITION) {
            // Right after a sort change, visible sort header and curation positions are marked as
            // already recorded, and the flag is consumed here so this happens only once.
            if (sortOptionChanged) {
                Logger2.debug("$firstVisiblePosition, $lastVisiblePosition vs " +
                        "${adapter.findSortingHeaderIndex()}, ${adapter.findCurationIndex()}",
                )
                val sortHeaderPosition = adapter.findSortingHeaderIndex()
                if (sortHeaderPosition in firstVisiblePosition..lastVisiblePosition) {
                    impressedKeys.add(adapter.findSortingHeaderIndex())
                }
                val curationPosition = adapter.findCurationIndex()
                if (curationPosition in firstVisiblePosition..lastVisiblePosition) {
                    impressedKeys.add(adapter.findCurationIndex())
                }
                sortOptionChanged = false
            }

            val visibleIndices = (firstVisiblePosition..lastVisiblePosition).toMutableSet()
            // 큐레이션 영역은 이미 노출되었어도 매번 다시 확인
            val targetIndices =
                if (visibleIndices.contains(adapter.findCurationIndex())) {
                    (visibleIndices - impressedKeys) + setOf(adapter.findCurationIndex())
                } else {
                    visibleIndices - impressedKeys
                }
            val currentKeys = LinkedHashSet<String>()
            for (pos in targetIndices) {
                // Rows without a laid-out view holder are skipped, and empty keys are ignored.
                val holder = recyclerview.findViewHolderForAdapterPosition(pos) ?: continue
                val key = adapter.buildTrackingKey(holder, pos, tabName, restartActivity)
                if (key.isNotEmpty()) {
                    // A row can yield several comma-joined keys. For example, "a,b" counts and
                    // records a and b separately.
                    if (key.contains(",")) {
                        for (sub in key.split(",")) {
                            tabCustomMap[sub] = (tabCustomMap[sub] ?: 0) + 1
                            currentKeys.add(sub)
                        }
                        continue
                    }
                    tabCustomMap[key] = (tabCustomMap[key] ?: 0) + 1
                    currentKeys.add(key)
                }
            }

            saveImpressions(currentKeys)
            // Replaces the recorded set with exactly the current visible range, forgetting rows
            // that have left the screen.
            impressedKeys = visibleIndices
        }
    }

    /**
     * Merges the keys into the "offerwall2AdImp" string set and increments a per-key long counter
     * stored under each key. The loaded set is read with !!, so loadStringSet must return
     * non-null.
     */
    private fun saveImpressions(keySet: Set<String>) {
        if (keySet.isEmpty()) return
        val currentImp = Utils.loadStringSet(this, "offerwall2AdImp")
        Utils.saveStringSetAsync(this, "offerwall2AdImp", currentImp!! + keySet)

        keySet.forEach { key ->
            Utils.saveLongAsync(this, key, Utils.loadLong(this, key) + 1)
        }
    }

    private fun trackTabEvent(
        tabName: String,
        orderType: String,
    ) {
        // The event name joins tab and order with an underscore, e.g. tab "all" with LATEST gives
        // "all_LATEST".
        PreferenceStore.trackTabEvent(this, "${tabName}_$orderType")
    }

    /**
     * Nested class holding the activity explicitly. It drives paging near the end of the list,
     * starts the default tab's timer on the first drag, and records impressions as rows scroll.
     */
    class ScrollListener(
        private val activity: DraririaOfferwallActivity,
    ) : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(
            recyclerView: RecyclerView,
            newState: Int,
        ) {
            super.onScrollStateChanged(recyclerView, newState)

            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            val lastCompletelyVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition()
            val rcvAdapter = recyclerView.adapter
            if (rcvAdapter != null) {
                Logger2.debug("rcv.onScrollStateChanged $lastCompletelyVisiblePosition, " +
                        "${!recyclerView.canScrollVertically(1)}, " +
                        "${!activity.viewModel.isTabLoadMore(activity.tabName, activity.sortOption)}, " +
                        "${activity.adapter.isLoaded()}, ${!activity.viewModel.isPagingInProgress()}, " +
                        "${activity.loadingInProgress}, ${activity.adapter.countCampaignItems()}",
                )
                // 목록 끝에 가까워지면 다음 페이지 요청
                if ((lastCompletelyVisiblePosition == rcvAdapter.itemCount - 6 || !recyclerView.canScrollVertically(1)) &&
                    !activity.viewModel.isTabLoadMore(activity.tabName, activity.sortOption) &&
                    !activity.adapter.isLoaded() &&
                    !activity.viewModel.isPagingInProgress() &&
                    !activity.loadingInProgress &&
                    activity.adapter.countCampaignItems() != 0
                ) {
                    // Set before the request so repeated scroll-state callbacks do not send
                    // duplicate requests. The loading row is posted to avoid changing the adapter
                    // during a scroll callback.
                    activity.loadingInProgress = true
                    recyclerView.post { activity.adapter.showLoading() }
                    activity.viewModel.loadMoreTabItems(activity.unitId, activity.tabName, activity.sortOption, true)
                }
            }

            // The default tab's timer starts on the first drag, unless explicit selection already
            // started it or a drag in this visit already did.
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING &&
                !activity.defaultTabHintShown &&
                !activity.scrollAllowed &&
                activity.isDefaultTabSelected()
            ) {
                activity.scrollAllowed = true
                activity.tabValidated = false
                TabTimer.startTab(activity.tabName)
            }
        }

        override fun onScrolled(
            recyclerView: RecyclerView,
            dx: Int,
            dy: Int,
        ) {
            super.onScrolled(recyclerView, dx, dy)

            // Callbacks with no movement are ignored, so impressions are recorded only on real
            // scrolling.
            if (dx == 0 && dy == 0) return

            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            activity.trackVisibleItems(
                recyclerView,
                layoutManager,
                false,
            )
        }
    }

    /**
     * After a full data change, posted so it runs after the new layout, it scrolls back to the tab
     * header if the list is at or past it. It then records the rows now visible.
     */
    class AdapterDataObserver(
        private val activity: DraririaOfferwallActivity,
    ) : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            activity.binding.npsOfferwallV2Rcv.post {
                if (activity.isScrolledPast(activity.adapter.findTabHeaderIndex())) {
                    activity.binding.npsOfferwallV2Rcv.scrollToPosition(activity.adapter.findTabHeaderIndex())
                }
                val recyclerView = activity.binding.npsOfferwallV2Rcv
                activity.trackVisibleItems(
                    recyclerView,
                    activity.binding.npsOfferwallV2Rcv.layoutManager as LinearLayoutManager,
                    false,
                )
            }
        }
    }
}
