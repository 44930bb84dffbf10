/*
 * Shows the detail of one offerwall or sponsorship campaign and takes the user through joining,
 * completing or validating it, then reports the outcome to the list screen. onCreate inflates the
 * binding and initViews reads the intent extras to request the detail. observeViewModel then sends
 * each LiveData result to its own callback. The detail callback stores itemDetail, binds the
 * screen and derives currentJoinState, which the join button, the CPCA section and analytics all
 * read. A join click first fetches the ad id, then chooses sponsorship validation, completion or
 * joining by ad type and phase; opening an external page sets externalUrlOpened, so onRestart
 * requests completion on return, and campaignJoined plus sponsorshipId decide what
 * finishWithResult returns.
 */
package com.fendabex.drariria.core.offerwallv2.ui.detail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModelProvider
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.fendabex.drariria.core.DraririaCore
import com.fendabex.drariria.core.session.SessionClient
import com.fendabex.drariria.core.util2.AdIdProvider
import com.fendabex.drariria.core.util2.DeviceTokenProvider
import com.fendabex.drariria.core.util2.Logger2
import com.fendabex.drariria.core.session.DraririaCallback
import com.fendabex.drariria.core.link.PreferenceStore
import com.fendabex.drariria.core.ui.ImageHelper
import com.fendabex.drariria.core.result.Result
import com.fendabex.drariria.core.sorting.OfferwallDialogFragment
import com.fendabex.drariria.core.offerwall2.OfferwallViewModel
import com.fendabex.drariria.core.model.SponsorshipValidateItem
import com.fendabex.drariria.core.model.adv.AdType
import com.fendabex.drariria.core.model.adv.CompleteOffer
import com.fendabex.drariria.core.model.adv.OfferwallItem
import com.fendabex.drariria.core.model.adv.OfferwallLandingInfo
import com.fendabex.drariria.core.model.offerwallv2.response.CampaignDoneResult
import com.fendabex.drariria.core.model.offerwallv2.response.CampaignItem
import com.fendabex.drariria.core.model.offerwallv2.response.OfferwallItemDetail
import com.fendabex.drariria.core.model.offerwallv2.response.Theme
import com.fendabex.drariria.core.offerwallv2.ui.base.BaseActivity
import com.fendabex.drariria.core.offerwallv2.ui.document.DraririaDocumentActivity
import com.fendabex.drariria.core.offerwallv2.ui.main.DraririaOfferwallActivity
import com.fendabex.drariria.core.util.ImageLoader
import com.fendabex.drariria.core.util.TextStyles
import com.fendabex.drariria.core.uistate.CampaignPhase
import com.fendabex.drariria.core.uistate.ParticipationError
import com.fendabex.drariria.core.uistate.WebEventType
import com.fendabex.drariria.core.ui.DialogProvider
import com.fendabex.drariria.core.report.AnalyticsTracker
import com.fendabex.drariria.sdk.R
import com.fendabex.drariria.sdk.databinding.NpsActivityDraririaOfferwallDetailBinding
import com.fendabex.drariria.util.Utils
import java.util.Locale

/**
 * Detail screen for one offerwall or sponsorship campaign. It loads the detail, drives join,
 * complete and sponsorship validation, and returns the outcome to DraririaOfferwallActivity.
 */
class DraririaOfferwallDetailActivity : BaseActivity<OfferwallViewModel>(), View.OnClickListener {

    /**
     * Assigned in onCreate only after the core init check passes; when that check finishes the
     * activity early, binding stays uninitialized, so no other path may touch it in that case.
     */
    private lateinit var binding: NpsActivityDraririaOfferwallDetailBinding
    /**
     * Created lazily through ViewModelProvider and scoped to this activity, so a pending load or
     * its last LiveData value survives configuration changes.
     */
    override val viewModel: OfferwallViewModel by lazy { ViewModelProvider(this)[OfferwallViewModel::class.java] }

    private var rewardUnitImgUrl: String = ""
    private var theme: Theme? = null
    /**
     * Set only when the CAMPAIGN_ITEM extra is present; logEvent reads its adCategory for
     * offerwall CPA items.
     */
    private lateinit var campaignItem: CampaignItem
    private var unitId = ""
    /**
     * Assigned only by offerwallResultCallback when the response has no client message; onRestart,
     * the done and complete callbacks, the join click, logEvent and finishWithResult (after a
     * join) all read it.
     */
    private lateinit var itemDetail: OfferwallItemDetail
    /**
     * Holds Utils.openUrl's return value whenever the user is sent to an external landing page;
     * onRestart consumes it once to ask the server whether the campaign is now complete.
     */
    private var externalUrlOpened = false
    /**
     * Derived by updateJoinState from the server's done info; it drives the button text and
     * enabled state, the CPCA tags, the CPI branch of the join click and the analytics step.
     */
    private lateinit var currentJoinState: CampaignPhase
    /**
     * Becomes true after any successful join, complete or sponsorship response, including ones
     * that end in an error dialog, which makes finishWithResult return RESULT_OK with ITEM_KEY.
     */
    private var campaignJoined = false
    /**
     * -1 means the screen was not opened for a sponsorship id; any other value is returned by
     * finishWithResult when nothing was joined.
     */
    private var sponsorshipId: Int = -1

    /**
     * Captured from window insets by applyTopInset and reused by updateScrollMargins, so the CPCA
     * layout also clears the status and navigation bars; both stay 0 until insets are dispatched.
     */
    private var topInset = 0
    private var bottomInset = 0

    // Analytics
    private var inventory = ""
    /**
     * -1 marks an absent RANK extra, and logEvent then leaves rank out of the bundle.
     */
    private var rank = -1
    private var tabStation = ""
    private var orderType = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without an init activity the screen closes before inflating anything; no result is set,
        // so the caller receives the platform default RESULT_CANCELED.
        if (!DraririaCore.getInstance().hasInitActivity()) {
            finish()
            return
        }

        binding = NpsActivityDraririaOfferwallDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // initViews may start the detail load before the observers exist; because LiveData hands
        // its latest value to a new observer, a result that arrives first is still delivered.
        initViews()
        observeViewModel()
    }

    private fun initViews() {
        // Content and bottom sheet stay hidden until bindItemDetail makes them visible; INVISIBLE
        // rather than GONE keeps their space, so insets and margins apply before the data arrives.
        binding.npsOfferwallDetailScroll.visibility = View.INVISIBLE
        binding.npsOfferwallDetailBottomSheet.visibility = View.INVISIBLE
        binding.npsOfferwallDetailBtnJoin.setOnClickListener(this)
        binding.npsOfferwallDetailIvThumbnailImg.setRoundedCorner(20f)

        intent.apply {
            // All extra handling depends on a THEME extra; without one, no detail load starts, the
            // action bar is not set up, and the content stays invisible.
            if (extras != null && getSerializableExtra("THEME") != null) {
                theme = getSerializableExtra("THEME") as Theme?
                theme?.also {
                    rewardUnitImgUrl = it.rewardUnitImgUrl
                    setupActionBar()
                    applyThemeColors()
                }
                // UNIT_ID is read before either load call below, because both pass it to the view
                // model.
                if (getStringExtra("UNIT_ID") != null) unitId = getStringExtra("UNIT_ID")!!

                if (getStringExtra("INVENTORY") != null) inventory = getStringExtra("INVENTORY")!!
                // getIntExtra's default of -1 also serves as the marker for a missing value.
                if (getIntExtra("RANK", -1) != -1) rank = getIntExtra("RANK", -1)
                if (getStringExtra("TAB_STATION") != null) tabStation = getStringExtra("TAB_STATION")!!
                if (getStringExtra("ORDER_TYPE") != null) orderType = getStringExtra("ORDER_TYPE")!!

                // A sponsorship id takes precedence: when it is present, the CAMPAIGN_ITEM extra
                // is ignored.
                if (getIntExtra("SHOW_DETAIL_SPONSORSHIP_ID", -1) != -1) {
                    val id = getIntExtra("SHOW_DETAIL_SPONSORSHIP_ID", -1)
                    if (id == -1) {
                        if (supportFragmentManager.isStateSaved) return
                        DialogProvider.createDialog(
                            this@DraririaOfferwallDetailActivity,
                            WebEventType.ERROR,
                            ParticipationError.UNKNOWN_ERROR,
                            this@DraririaOfferwallDetailActivity::finishWithResult
                        ).show(supportFragmentManager, "")
                    } else {
                        sponsorshipId = id
                        // A sponsorship detail is requested with advId 0 and the id as the
                        // campaign key, so id 42 is sent as "42".
                        viewModel.loadItemDetail(unitId, advId = 0, campaignKey = sponsorshipId.toString())
                    }
                } else if (getSerializableExtra("CAMPAIGN_ITEM") != null) {
                    val data = getSerializableExtra("CAMPAIGN_ITEM")
                    if (data != null) {
                        // The unchecked cast throws ClassCastException if the extra is any other
                        // Serializable type.
                        data as CampaignItem
                        campaignItem = data
                        // An offerwall detail is keyed by the network, groupId and campaignKey
                        // that the list item carried.
                        viewModel.loadItemDetail(
                            unitId,
                            data.network,
                            data.groupId,
                            data.campaignKey
                        )
                    }
                }
            }
        }

        // System back goes through finishWithResult, so it returns the same result as the toolbar
        // up button; the callback stays enabled for the life of this activity.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finishWithResult()
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.nps_menu_document, menu)
        // Replaces the menu icon with a selector drawable; a missing item is skipped by the safe
        // call.
        menu.findItem(R.id.menu_item_document)?.apply {
            icon = ContextCompat.getDrawable(this@DraririaOfferwallDetailActivity, R.drawable.nps_selector_ic_document)
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finishWithResult()
                true
            }

            R.id.menu_item_document -> {
                openFaq()
                true
            }

            else -> return super.onOptionsItemSelected(item)
        }
    }

    private fun openFaq() {
        // The FAQ entry is recorded as both shown and clicked before the document screen opens for
        // the same unit.
        PreferenceStore.markShown(this, "detail_faq")
        PreferenceStore.markClicked(this, "detail_faq")
        val intent = Intent(this, DraririaDocumentActivity::class.java)
        intent.putExtra("UNIT_ID", unitId)
        startActivity(intent)
    }

    override fun onRestart() {
        super.onRestart()
        // onRestart runs when the user comes back from a stopped state, such as after an external
        // browser. The flag is cleared first so that a later restart does not send a second
        // completion request. itemDetail is already set here, because the flag is only raised from
        // join paths that need it.
        if (externalUrlOpened) {
            externalUrlOpened = false
            itemDetail.apply {
                viewModel.completeCampaign(unitId, network, groupId, campaignKey)
            }
        }
    }

    override fun onClick(v: View?) {
        when (v) {
            binding.npsOfferwallDetailBtnJoin -> {
                // The join logic runs inside the fetchAdId callback, so onJoinButtonClicked checks
                // the ad id only after the fetch has reported back.
                DraririaCore.getInstance().fetchAdId(DraririaCallback { onJoinButtonClicked() })
            }
        }
    }

    private fun applyThemeColors() {
        // DialogProvider.mode is used as the one theme color for the toolbar, status bar, icons,
        // reward texts and the join button.
        binding.npsOfferwallV2Toolbar.setBackgroundColor(DialogProvider.mode)
        setLightStatusBars(DialogProvider.mode, binding.npsOfferwallV2Toolbar)

        // The scroll view's margins follow the system bars through applyTopInset.
        ViewCompat.setOnApplyWindowInsetsListener(binding.npsOfferwallDetailScroll, this::applyTopInset)
        // 하단 시트는 내비게이션 바 높이만큼 아래 여백을 둔다
        ViewCompat.setOnApplyWindowInsetsListener(binding.npsOfferwallDetailBottomSheet) { view, insets ->
            val bottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            // Only the bottom padding changes, to the navigation bar height; the other paddings
            // keep their layout values.
            view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, bottom)
            // The insets are returned unconsumed, so child views still receive them.
            insets
        }

        binding.npsOfferwallDetailIvJoinIcon.drawable.setTint(DialogProvider.mode)
        binding.npsOfferwallDetailIvNoticeIcon.drawable.setTint(DialogProvider.mode)
        binding.npsOfferwallDetailTvReward.setTextColor(DialogProvider.mode)
        binding.npsOfferwallDetailTvCpcaReward1.setTextColor(DialogProvider.mode)
        binding.npsOfferwallDetailTvCpcaReward2.setTextColor(DialogProvider.mode)

        binding.npsOfferwallDetailBtnJoin.apply {
            // The button gets the theme color and the disable colors here; updateJoinButton later
            // only toggles isEnabled, and the style switches between them.
            TextStyles.applyButtonStyle(
                this, DialogProvider.mode, resources.getColor(R.color.nps_interaction_disable),
                16f,
                resources.getColor(R.color.nps_common100),
                resources.getColor(R.color.nps_label_disable)
            )
        }
    }

    fun setupActionBar() {
        // The toolbar becomes the action bar with a chevron up indicator; the built-in title is
        // hidden and the custom title view is cleared until bindItemDetail fills it.
        setSupportActionBar(binding.npsOfferwallV2Toolbar)
        binding.npsOfferwallDetailTvTitle.text = ""
        supportActionBar?.also {
            it.setDisplayHomeAsUpEnabled(true)
            it.setHomeAsUpIndicator(R.drawable.nps_selector_ic_chevron_left)
            it.setDisplayShowTitleEnabled(false)
        }
    }

    private fun observeViewModel() {
        // The flag LiveData shows the loading view while true and removes it from layout while
        // false.
        viewModel.flag.observe(this) { isLoading -> if (isLoading) showLoading() else hideLoading() }
        viewModel.itemDetail.observe(this, this::offerwallResultCallback)
        viewModel.landingInfo.observe(this, this::joinResultCallback)
        viewModel.sponsorship.observe(this, this::sponsorshipResultCallback)
        viewModel.completeOffer.observe(this, this::completeResultCallback)
        viewModel.campaignDone.observe(this, this::campaignDoneResultCallback)
    }

    /**
     * A successful join with isResult and code 1 opens actionUrl and remembers whether it opened,
     * for onRestart. Any other code shows a dialog: a local message chosen by code when the server
     * sent no client title or message, otherwise the server's text. The refresh campaign and URL
     * are passed so either builder can offer a refreshed reward.
     */
    private fun joinResultCallback(result: Result<OfferwallLandingInfo>) {
        when (result) {
            is Result.Success -> {
                campaignJoined = true
                result.data.run {
                    if (isResult && code == 1) { // 1: 이동
                        externalUrlOpened = Utils.openUrl(this@DraririaOfferwallDetailActivity, actionUrl)
                        return
                    }

                    // DialogFragment.show commits a transaction, which throws once state is saved,
                    // so the result is dropped instead of shown while the activity is stopping.
                    if (supportFragmentManager.isStateSaved) return
                    if (clientTitle == null || clientTitle.isEmpty() || clientMessage == null || clientMessage.isEmpty()) {
                        buildRefreshErrorDialog(code, refreshCampaign, refreshActionUrl).show(supportFragmentManager, "")
                    } else { // 클라이언트 액션 적용
                        buildErrorDialog(code, clientTitle, clientMessage, refreshCampaign, refreshActionUrl)
                            .show(supportFragmentManager, "")
                    }
                }
            }

            is Result.Failure -> {
                Logger2.log("failed to requestJoin => ${result.throwable?.localizedMessage}")
                showError(result.throwable)
            }

            // Empty results carry nothing to show, so they are ignored.
            Result.Empty -> {

            }
        }
    }

    private fun completeResultCallback(result: Result<CompleteOffer>) {
        when (result) {
            is Result.Success -> {
                campaignJoined = true
                result.data.run {
                    // Code 1 means the completion was accepted: the phase becomes COMPLETED and
                    // the join button is disabled without reloading the detail.
                    if (isResult && code == 1) {
                        currentJoinState = CampaignPhase.COMPLETED
                        updateJoinButton(currentJoinState, itemDetail.adType)
                        return
                    }

                    if (supportFragmentManager.isStateSaved) return
                    if (clientTitle == null || clientTitle.isEmpty() || clientMessage == null || clientMessage.isEmpty()) {
                        // Completion errors pass no refresh campaign or URL, so the refresh branch
                        // of the dialog builders never runs here.
                        buildRefreshErrorDialog(code).show(supportFragmentManager, "")
                    } else { // 클라이언트 액션 적용
                        buildErrorDialog(code, clientTitle, clientMessage).show(supportFragmentManager, "")
                    }
                }
            }

            is Result.Failure -> {
                Logger2.log("failed to completeOffer => ${result.throwable?.localizedMessage}")
                showError(result.throwable)
            }

            Result.Empty -> {

            }
        }
    }

    private fun offerwallResultCallback(result: Result<OfferwallItemDetail>) {
        when (result) {
            is Result.Success -> {
                result.data.run {
                    // Missing client text means the detail can be shown. itemDetail is stored
                    // before binding, and logging comes after binding, because logEvent reads both
                    // itemDetail and the currentJoinState that bindItemDetail derives.
                    if (clientTitle == null || clientTitle.isEmpty() || clientMessage == null || clientMessage.isEmpty()) {
                        // 클라이언트 처리 메시지가 없는 경우, 상세 정보 구성
                        itemDetail = result.data
                        bindItemDetail(result.data)
                        logEvent("offerwall2AdClk1")
                        return
                    }

                    if (supportFragmentManager.isStateSaved) return

                    // 클라이언트 액션 응답이 있는 경우 다이얼로그만 표시
                    DialogProvider.createSimpleDialog(clientTitle, clientMessage, R.drawable.nps_ic_error) { finishWithResult() }
                        .show(supportFragmentManager, "")
                }
            }

            is Result.Failure -> {
                // backpressed is true because no detail was bound, so confirming the error closes
                // the screen instead of leaving an empty one.
                showError(result.throwable, backpressed = true)
            }

            Result.Empty -> {

            }
        }
    }

    private fun campaignDoneResultCallback(result: Result<CampaignDoneResult>) {
        when (result) {
            is Result.Success -> {
                // Fresh done info re-derives the phase, button and CPCA tags for the already bound
                // itemDetail, which must be set before this result arrives.
                val item = itemDetail
                val doneInfo = result.data
                updateJoinState(doneInfo, item.adType)
                updateJoinButton(currentJoinState, item.adType)
                if (AdType.isSponsorshipCPCA(item.adType) || AdType.isOfferwallCPCA(item.adType)) {
                    bindCpcaState(currentJoinState, item)
                }
            }

            is Result.Failure -> {
                Logger2.log("failed to campaign done => ${result.throwable?.localizedMessage}")
                showError(result.throwable)
            }

            Result.Empty -> {

            }
        }
    }

    private fun sponsorshipResultCallback(result: Result<SponsorshipValidateItem>) {
        when (result) {
            is Result.Success -> {
                // Marked as joined on any successful validation response, valid or not, before
                // handleValidateResult decides between the landing page and an error dialog.
                campaignJoined = true
                handleValidateResult(result.data)
            }

            is Result.Failure -> {
                Logger2.log("sponsorship failed => ${result.throwable?.localizedMessage}")
                showError(result.throwable)
            }

            Result.Empty -> {

            }
        }
    }

    private fun showLoading() {
        binding.npsOfferwallV2LoadingView.visibility = View.VISIBLE
    }

    private fun hideLoading() {
        binding.npsOfferwallV2LoadingView.visibility = View.GONE
    }

    private fun finishWithResult() {
        // The result is chosen in order: a joined campaign returns its campaignKey under ITEM_KEY;
        // otherwise a sponsorship id returns SPONSORSHIP_ID (for example 42 when the user backs
        // out before validating); otherwise RESULT_CANCELED.
        if (campaignJoined) {
            val intent = Intent(this, DraririaOfferwallActivity::class.java)
            intent.putExtra("ITEM_KEY", itemDetail.campaignKey)
            setResult(Activity.RESULT_OK, intent)
        } else if (sponsorshipId != -1) {
            val intent = Intent(this, DraririaOfferwallActivity::class.java)
            intent.putExtra("SPONSORSHIP_ID", sponsorshipId)
            setResult(Activity.RESULT_OK, intent)
        } else {
            setResult(Activity.RESULT_CANCELED)
        }
        finish()
    }

    /**
     * A sponsorship type (SP_ prefix) shares its label with the matching offerwall type, CPC has
     * no sponsorship variant, and any other type gets an empty label.
     */
    private fun getJoinButtonText(adType: String) = when (adType) {
        "SP_CPA", "CPA" -> resources.getString(R.string.nps_offerwall_v2_detail_join_btn_cpa)
        "SP_CPE", "CPE" -> resources.getString(R.string.nps_offerwall_v2_detail_join_btn_cpe)
        "SP_CPI", "CPI" -> resources.getString(R.string.nps_offerwall_v2_detail_join_btn_cpi)
        "SP_CPS", "CPS" -> resources.getString(R.string.nps_offerwall_v2_detail_join_btn_cps)
        "SP_CPCA", "CPCA" -> resources.getString(R.string.nps_offerwall_v2_detail_join_btn_cpca)
        "CPC" -> resources.getString(R.string.nps_offerwall_v2_detail_join_btn_cpc)
        else -> ""
    }

    /**
     * During the ONGOING phase, CPI asks the user to check the install, CPCA reuses the CPA join
     * label, and every other type keeps its join label.
     */
    private fun getOngoingButtonText(adType: String) = when (adType) {
        "SP_CPI", "CPI" -> resources.getString(R.string.nps_offerwall_v2_detail_join_btn_cpi_check_install)
        "SP_CPCA", "CPCA" -> resources.getString(R.string.nps_offerwall_v2_detail_join_btn_cpa)
        "CPC" -> resources.getString(R.string.nps_offerwall_v2_detail_join_btn_cpc)
        else -> getJoinButtonText(adType)
    }

    /**
     * An empty ad type gives empty text, CPS has its own completed label, and every other type
     * uses the shared completed label.
     */
    private fun getCompletedText(adType: String) = when (adType) {
        "" -> ""
        "SP_CPS", "CPS" -> resources.getString(R.string.nps_offerwall_v2_detail_join_btn_completed_cps)
        else -> resources.getString(R.string.nps_offerwall_v2_detail_join_btn_completed)
    }

    private fun logEvent(event: String) {
        val bundle = Bundle().apply {
            // Each event records the offerwall version, encoded user id and unit id, followed by
            // fields taken from itemDetail.
            putString("offerwallVersion", if (SessionClient.instance.getUseOfferwallV2()) "V2" else "V1")
            putString("userId", DraririaCore.getInstance().encodedUserId)
            putString("unitId", unitId)

            itemDetail.apply {
                putString("itemAdType", adType)
                adSubType?.let { putString("adSubType", adSubType) }
                putString("itemTitleKey", title)

                if (AdType.isOfferwall(adType)) {
                    putString("network", network ?: "")
                    putString("campaignKey", campaignKey ?: "")
                } else if (AdType.isSponsorship(adType)) {
                    // A sponsorship campaignKey is split on "|", with the first and last parts
                    // sent as ints: "12|34" gives itemId 12 and creativesId 34. A key without "|"
                    // gives the same value for both, and a non-numeric part throws
                    // NumberFormatException.
                    campaignKey.split("|").run {
                        putInt("itemId", first().toInt())
                        putInt("creativesId", last().toInt())
                    }
                }
            }

            if (AdType.isOfferwallCPA(itemDetail.adType)) {
                putString("adCategory", campaignItem.adCategory ?: "")
            }

            if (AdType.isSponsorshipCPCA(itemDetail.adType)) {
                // A sponsorship CPCA event reports step 2 while the click reward is ONGOING, and
                // step 1 in every other phase.
                putInt("step", if (currentJoinState == CampaignPhase.ONGOING) 2 else 1)
            }

            // Optional list context is added only when the caller supplied it; empty strings and
            // rank -1 are omitted.
            if (inventory.isNotEmpty()) putString("inventory", inventory)
            if (rank != -1) putInt("rank", rank)
            if (tabStation.isNotEmpty()) putString("tabStation", tabStation)
            if (orderType.isNotEmpty()) putString("orderType", orderType)
        }
        AnalyticsTracker.getInstance().logEvent(event, bundle)
    }

    private fun onJoinButtonClicked() {
        // An invalid ad id stops the whole join and shows the ad id dialog instead; the
        // isStateSaved guard drops that dialog if state is already saved.
        if (!AdIdProvider.isValidAdId(DraririaCore.getInstance().adIdValue)) {
            if (supportFragmentManager.isStateSaved) return
            DialogProvider.createTypedDialog(this, WebEventType.ADID)
                .show(supportFragmentManager, "")
            return
        }

        itemDetail.apply {
            // A sponsorship that can still be joined is validated first; the outcome reaches
            // sponsorshipResultCallback, which opens the landing page or shows an error.
            if (AdType.isSponsorship(adType) && (doneInfo?.isCanParticipate == true)) {
                viewModel.loadSponsorship(unitId, campaignKey)
                logEvent("offerwall2AdClk2")
            } else if (AdType.isOfferwallCPI(adType) && (currentJoinState == CampaignPhase.ONGOING)) {
                if (isPackageInstalled(packageName)) {
                    viewModel.requestCompleteOffer(unitId, campaignKey, network, groupId)
                } else {
                    if (viewModel.landingUrl != null) {
                        viewModel.landingUrl?.also {
                            externalUrlOpened = Utils.openUrl(this@DraririaOfferwallDetailActivity, it)
                        }
                    } else {
                        viewModel.joinCampaign(
                            unitId, campaignKey, policyBaseId = null, advId = groupId, advUnitId = network,
                            answerColumnName = null, answerColumnValue = null, quizIndex = 0,
                            quizQuestionId = null, answerOptionValues = null
                        )
                    }
                }
            } else {
                // Every remaining case logs the click; a CPI offer whose package is already
                // installed and verified goes straight to completion, and anything else joins.
                logEvent("offerwall2AdClk2")
                if (AdType.isOfferwallCPI(adType) && isPackageInstalled(packageName)) {
                    viewModel.requestCompleteOffer(unitId, campaignKey, network, groupId)
                } else {
                    viewModel.joinCampaign(
                        unitId, campaignKey, policyBaseId = null, advId = groupId, advUnitId = network,
                        answerColumnName = null, answerColumnValue = null, quizIndex = 0,
                        quizQuestionId = null, answerOptionValues = null
                    )
                }
            }
        }
    }

    private fun showError(exception: Throwable?, backpressed: Boolean = false) {
        // With a throwable, a SERVER_ERROR dialog is shown that closes the screen only when
        // backpressed is true. With null, an UNKNOWN_ERROR typed dialog is shown with no close
        // action.
        if (supportFragmentManager.isStateSaved) return
        exception?.let {
            DialogProvider.createDialog(
                this, WebEventType.ERROR, ParticipationError.SERVER_ERROR,
                positiveButtonListener = { if (backpressed) finishWithResult() }
            ).show(supportFragmentManager, "")
        } ?: DialogProvider.createTypedDialog(this, WebEventType.ERROR, ParticipationError.UNKNOWN_ERROR)
            .show(supportFragmentManager, "")
    }

    // 에러 핸들링
    private fun buildErrorDialog(errorCode: Int, title: String, message: String, refreshCampaign: OfferwallItem? = null, refreshUrl: String? = null): OfferwallDialogFragment {
        // These dialogs show the server's title and message. 1000 shows them with no action. 1100,
        // 4000, 4100, 4300 and 6100 offer the refreshed reward when both refresh values exist, and
        // otherwise close the screen, except for 4000. 3100, 3200, 4500, 4600 and 4700 always
        // close, and any other code falls back to the unknown error.
        when (errorCode) {
            1000 -> return DialogProvider.createSimpleDialog(title, message, R.drawable.nps_ic_error)

            1100, 4000, 4100, 4300, 6100 -> {
                if ((refreshCampaign != null) && (!refreshUrl.isNullOrEmpty())) {
                    // 새로고침일 경우 보상 텍스트 갱신
                    val rewardText = ImageHelper.formatReward(refreshCampaign.rewardAmount, refreshCampaign.rewardUnit, false)
                    // The reward text on screen is replaced before the dialog appears, so it shows
                    // the new amount even if the user dismisses the offer.
                    binding.npsOfferwallDetailTvReward.text = rewardText

                    return DialogProvider.createDialog(
                        this,
                        WebEventType.REFRESH_REWARD,
                        positiveButtonListener = { externalUrlOpened = Utils.openUrl(this, refreshUrl) },
                        title = rewardText
                    )
                }

                return DialogProvider.createSimpleDialog(
                    title,
                    message,
                    R.drawable.nps_ic_error,
                    { if (errorCode != 4000) finishWithResult() }
                )
            }

            3100, 3200, 4500, 4600, 4700 -> return DialogProvider.createSimpleDialog(
                title,
                message,
                R.drawable.nps_ic_error,
                this::finishWithResult
            )

            else -> return DialogProvider.createDialog(this, WebEventType.ERROR, ParticipationError.UNKNOWN_ERROR, this::finishWithResult)
        }
    }

    private fun buildRefreshErrorDialog(errorCode: Int, refreshCampaign: OfferwallItem? = null, refreshUrl: String? = null): OfferwallDialogFragment {
        // Local messages replace the missing server text for the same codes. Here 1000 gets a
        // typed unknown error with no close action, and 4500 and 4600 have no case of their own,
        // so they fall to the final unknown error that closes the screen.
        when (errorCode) {
            1000 -> return DialogProvider.createTypedDialog(this, WebEventType.ERROR, ParticipationError.UNKNOWN_ERROR)

            1100, 4000, 4100, 4300, 6100 -> {
                if ((refreshCampaign != null) && (!refreshUrl.isNullOrEmpty())) {
                    // 새로고침일 경우 보상 텍스트 갱신
                    val rewardText = ImageHelper.formatReward(refreshCampaign.rewardAmount, refreshCampaign.rewardUnit, false)
                    binding.npsOfferwallDetailTvReward.text = rewardText

                    return DialogProvider.createDialog(
                        this,
                        WebEventType.REFRESH_REWARD,
                        positiveButtonListener = { externalUrlOpened = Utils.openUrl(this, refreshUrl) },
                        title = rewardText
                    )
                }

                // Without a refresh offer, 4100 and 6100 get specific messages and close; 1100,
                // 4300 and 4000 share the unknown error, where only 4000 keeps the screen open.
                if (errorCode == 4100) {
                    return DialogProvider.createDialog(this, WebEventType.ERROR, ParticipationError.NO_JOIN_HISTORY,
                        this::finishWithResult)
                } else if (errorCode == 6100) {
                    return DialogProvider.createDialog(this, WebEventType.ERROR, ParticipationError.CLOSED_CAMPAIGN,
                        this::finishWithResult)
                }
                return DialogProvider.createDialog(this, WebEventType.ERROR, ParticipationError.UNKNOWN_ERROR,
                    { if (errorCode != 4000) finishWithResult() })
            }
            3100 ->
                return DialogProvider.createDialog(this, WebEventType.ERROR, ParticipationError.ALREADY_JOIN,
                    this::finishWithResult)
            3200 ->
                return DialogProvider.createDialog(this, WebEventType.ERROR, ParticipationError.NO_JOIN_HISTORY,
                    this::finishWithResult)
            4700 ->
                return DialogProvider.createDialog(this, WebEventType.ERROR, ParticipationError.NOT_ELIGIBLE_PARTICIPATION,
                    this::finishWithResult)
            else ->
                return DialogProvider.createDialog(this, WebEventType.ERROR, ParticipationError.UNKNOWN_ERROR,
                    this::finishWithResult)
        }
    }

    private fun handleValidateResult(item: SponsorshipValidateItem) {
        // A valid sponsorship splits campaignKey into item and creative ids by position: "12|34"
        // gives 12 and 34. A key without "|" makes get(1) throw. openSponsorship also receives the
        // analytics context, and its return value sets externalUrlOpened.
        if (item.isValid) { // 유효한 경우, 랜딩 페이지 이동
            // 스폰서십 이동
            itemDetail.apply {
                with(campaignKey.split("|")) {
                    val itemId = get(0).toInt()
                    val creativeId = get(1).toInt()
                    val url = landingUrl
                    val offerwallVersion = if (SessionClient.instance.getUseOfferwallV2()) "V2" else "V1"
                    val category = adCategory ?: ""
                    val subType = adSubType ?: ""
                    externalUrlOpened = ImageHelper.openSponsorship(this@DraririaOfferwallDetailActivity, url, unitId, itemId, creativeId, offerwallVersion, category, subType, inventory, rank, tabStation, orderType)
                }
            }
        } else { // 유효하지 않은 경우, 에러 다이얼로그 표시
            getErrorMessagePair(item.errorCode).also {
                // Because the also lambda is inline, this return leaves handleValidateResult
                // entirely when state is already saved.
                if (supportFragmentManager.isStateSaved) return
                DialogProvider.createSimpleDialog(it.first, it.second, R.drawable.nps_ic_error) {
                    when (item.errorCode) {
                        // Only codes 1001 to 1006 close the screen on confirmation; 1008 to 1010
                        // and unknown codes keep it open so the user can try again.
                        1001, 1002, 1003, 1004, 1005, 1006 -> { finishWithResult() }
                    }
                }.show(supportFragmentManager, "")
            }
        }
    }

    private fun getErrorMessagePair(errorCode: Int): Pair<String, String> {
        val title: String
        val message: String
        // 1006 and 1009 have a title with an empty message. Any unlisted code gets a title such as
        // "Unknown Error(1234)", formatted with Locale.US so the digits do not depend on the
        // device locale.
        when (errorCode) {
            1001 -> {
                title = getString(R.string.nps_sponsorship_error_other_text1)
                message = getString(R.string.nps_sponsorship_error_other_text2)
            }
            1002 -> {
                title = getString(R.string.nps_sponsorship_error_item_inactive_text1)
                message = getString(R.string.nps_sponsorship_error_item_inactive_text2)
            }
            1003 -> {
                title = getString(R.string.nps_sponsorship_error_item_expired_text1)
                message = getString(R.string.nps_sponsorship_error_item_expired_text2)
            }
            1004 -> {
                title = getString(R.string.nps_sponsorship_error_item_depleted_text1)
                message = getString(R.string.nps_sponsorship_error_item_depleted_text2)
            }
            1005 -> {
                title = getString(R.string.nps_sponsorship_error_daily_item_depleted_text1)
                message = getString(R.string.nps_sponsorship_error_daily_item_depleted_text2)
            }
            1006 -> {
                title = getString(R.string.nps_sponsorship_error_already_participated_text1)
                message = ""
            }
            1008, 1009, 1010 -> {
                if (errorCode == 1008) {
                    title = getString(R.string.nps_offerwall_v2_dialog_sponsorship_create_payload_title)
                    message = getString(R.string.nps_offerwall_v2_dialog_sponsorship_create_payload_content)
                } else if (errorCode == 1009) {
                    title = getString(R.string.nps_offerwall_v2_dialog_sponsorship_langind_url_title)
                    message = ""
                } else {
                    title = getString(R.string.nps_offerwall_v2_dialog_sponsorship_internel_error_title)
                    message = getString(R.string.nps_offerwall_v2_dialog_sponsorship_internel_error_content)
                }
            }
            else -> {
                title = String.format(Locale.US, "Unknown Error(%d)", errorCode)
                message = ""
            }
        }
        return Pair<String, String>(title, message)
    }

    private fun bindItemDetail(item: OfferwallItemDetail) {
        binding.npsOfferwallDetailTvTitle.text = item.title
        // Sponsorships show their join instructions; other types hide that block and enlarge the
        // thumbnail container.
        if (AdType.isSponsorship(item.adType)) {
            binding.npsOfferwallDetailClJoinWay.visibility = View.VISIBLE
            binding.npsOfferwallDetailTvJoinContent.text = item.instruction
        } else {
            binding.npsOfferwallDetailClJoinWay.visibility = View.GONE
            resizeThumbnail()
        }

        ImageLoader.loadInto(binding.npsOfferwallDetailIvThumbnailImg, item.iconUrl, R.drawable.nps_thumb_null_60)
        binding.npsOfferwallDetailTvActionDesc.text = item.actionDesc
        binding.npsOfferwallDetailTvNoticeContent.text = item.desc

        // A server rewardText wins over the formatted amount and unit, and a non-empty
        // prefixReward is put in front of whichever is used, so prefix P with reward R shows PR.
        val rewardText = if (item.rewardText.isNullOrEmpty()) ImageHelper.formatReward(item.rewardAmount, item.rewardUnit, false) else item.rewardText
        binding.npsOfferwallDetailTvReward.text = if ((item.prefixReward != null) && (item.prefixReward.length > 0)) item.prefixReward + rewardText else rewardText

        // The phase must be derived before the button and the CPCA section are bound, because both
        // read currentJoinState.
        updateJoinState(item.doneInfo, item.adType)
        updateJoinButton(currentJoinState, item.adType)
        if (AdType.isSponsorshipCPCA(item.adType) || AdType.isOfferwallCPCA(item.adType)) {
            bindCpcaState(currentJoinState, item)
        }

        // The content appears only after every field is bound, so the user never sees a partly
        // filled screen.
        binding.npsOfferwallDetailScroll.visibility = View.VISIBLE
        binding.npsOfferwallDetailBottomSheet.visibility = View.VISIBLE
    }

    private fun bindCpcaState(state: CampaignPhase, item: OfferwallItemDetail) {
        // The CPCA block needs the larger bottom margin that updateScrollMargins sets, so the
        // scroll content is not hidden behind it.
        updateScrollMargins()
        binding.npsOfferwallDetailClCpca.visibility = View.VISIBLE
        binding.npsOfferwallDetailTvCpcaReward1.text = ImageHelper.formatReward(item.clickRewardAmount, item.rewardUnit, false)
        binding.npsOfferwallDetailTvCpcaReward2.text = if (item.rewardText.isNullOrEmpty()) ImageHelper.formatReward(item.rewardAmount, item.rewardUnit, false) else item.rewardText
        // The tags mark progress: BEFORE shows neither, ONGOING shows the first (click reward
        // earned), and COMPLETED shows both.
        when (state) {
            CampaignPhase.BEFORE -> {
                binding.npsOfferwallDetailTvCpcaTag1.visibility = View.GONE
                binding.npsOfferwallDetailTvCpcaTag2.visibility = View.GONE
            }
            CampaignPhase.ONGOING -> {
                binding.npsOfferwallDetailTvCpcaTag1.visibility = View.VISIBLE
                binding.npsOfferwallDetailTvCpcaTag2.visibility = View.GONE
            }
            CampaignPhase.COMPLETED -> {
                binding.npsOfferwallDetailTvCpcaTag1.visibility = View.VISIBLE
                binding.npsOfferwallDetailTvCpcaTag2.visibility = View.VISIBLE
            }
        }
    }

    private fun updateJoinState(doneInfo: CampaignDoneResult, adType: String) {
        // A campaign that can no longer be joined is COMPLETED whatever its type. Otherwise CPCA
        // is ONGOING only when cpcaInfo exists with clickDoneTime above 0, CPI is ONGOING once
        // clicked, and every other type stays BEFORE.
        if (doneInfo.isCanParticipate) {
            currentJoinState = when {
                AdType.isOfferwallCPCA(adType) || AdType.isSponsorshipCPCA(adType) -> {
                    if (doneInfo.cpcaInfo != null) {
                        if (doneInfo.cpcaInfo.clickDoneTime > 0) CampaignPhase.ONGOING else CampaignPhase.BEFORE
                    } else {
                        CampaignPhase.BEFORE
                    }
                }
                AdType.isOfferwallCPI(adType) -> {
                    if (doneInfo.isClicked) CampaignPhase.ONGOING else CampaignPhase.BEFORE
                }
                else -> CampaignPhase.BEFORE
            }
        } else {
            currentJoinState = CampaignPhase.COMPLETED
        }
    }

    private fun updateJoinButton(state: CampaignPhase, adType: String) {
        binding.npsOfferwallDetailBtnJoin.apply {
            text = when (state) {
                CampaignPhase.BEFORE -> getJoinButtonText(adType)
                CampaignPhase.ONGOING -> getOngoingButtonText(adType)
                CampaignPhase.COMPLETED -> getCompletedText(adType)
            }
            // The button stays clickable in BEFORE and ONGOING, because ONGOING still has a second
            // action to take.
            isEnabled = when (state) {
                CampaignPhase.BEFORE, CampaignPhase.ONGOING -> true
                CampaignPhase.COMPLETED -> false
            }
        }
    }

    private fun isPackageInstalled(packageName: String?): Boolean {
        // A null package name counts as not installed; otherwise the app must be both installed
        // and verified by DeviceTokenProvider.
        if (packageName == null) return false
        return DeviceTokenProvider.isAppInstalled(this, packageName) && DeviceTokenProvider.isInstallVerified(this, packageName)
    }

    private fun applyTopInset(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // Both insets are stored for updateScrollMargins before this view's margins are set to
        // 60dp plus the status bar at the top and 100dp plus the navigation bar at the bottom.
        topInset = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
        bottomInset = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom

        val params = view.layoutParams as ViewGroup.MarginLayoutParams
        params.topMargin = TextStyles.dpToPx(60f).toInt() + topInset
        params.bottomMargin = TextStyles.dpToPx(100f).toInt() + bottomInset
        view.layoutParams = params

        // The insets are returned unchanged, so the scroll view's children still receive them.
        return insets
    }

    private fun updateScrollMargins() {
        val layoutParams = binding.npsOfferwallDetailScroll.layoutParams as ViewGroup.MarginLayoutParams
        // The bottom margin grows from 100dp to 160dp to clear the CPCA section; insets stored by
        // applyTopInset are added, and they count as 0 if insets have not yet been dispatched.
        layoutParams.setMargins(0, TextStyles.dpToPx(60f).toInt() + topInset, 0, TextStyles.dpToPx(160f).toInt() + bottomInset)
        binding.npsOfferwallDetailScroll.layoutParams = layoutParams
    }

    private fun resizeThumbnail() {
        // 120dp is converted to pixels with the display density, so a density of 2.0 gives 240px
        // for both width and height.
        val widthHeight = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            120F,
            resources.displayMetrics
        ).toInt()
        binding.npsOfferwallDetailIvThumbnail.layoutParams.width = widthHeight
        binding.npsOfferwallDetailIvThumbnail.layoutParams.height = widthHeight
        // The layout params are changed in place, so requestLayout is needed for the new size to
        // take effect.
        binding.npsOfferwallDetailIvThumbnail.requestLayout()
    }

    companion object
}
