/*
 * Hosts a two-page screen, reward history and document inquiry, where pages change only by tapping
 * tabs, and it records how long each tab is viewed. onCreate stops unless DraririaCore reports an
 * init activity. It then builds the layout, wires the tabs, observes the InquiryViewModel and
 * requests history for the unit id from the intent. Each tab switch stops the timer of the tab
 * being left and starts the one entered, while the up button and back press both report stay time
 * through PreferenceStore before finishing.
 */
package com.fendabex.drariria.core.offerwallv2.ui.document

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModelProvider
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.fendabex.drariria.core.DraririaCore
import com.fendabex.drariria.core.inquiry.InquiryViewModel
import com.fendabex.drariria.core.inquiry2.DocumentInquiryFragment
import com.fendabex.drariria.core.link.PreferenceStore
import com.fendabex.drariria.core.offerwallv2.ui.base.BaseActivity
import com.fendabex.drariria.core.rewardhistory.RewardHistoryFragment
import com.fendabex.drariria.core.ui.DialogProvider
import com.fendabex.drariria.core.ui.TabTimer
import com.fendabex.drariria.core.viewmodel.ViewModelFactory
import com.fendabex.drariria.sdk.R
import com.fendabex.drariria.sdk.databinding.NpsActivityDraririaDocumentBinding

internal class DraririaDocumentActivity : BaseActivity<InquiryViewModel>() {

    private lateinit var binding: NpsActivityDraririaDocumentBinding

    private val helper by lazy { ViewModelFactory(applicationContext) } // VM 의존성 주입 도우미
    /**
     * Created on first read, which happens in observeViewModel, with the factory built from the
     * application context.
     */
    override val viewModel: InquiryViewModel by lazy { ViewModelProvider(this, helper)[InquiryViewModel::class.java] }

    /**
     * Stays empty when the intent carries no UNIT_ID extra, and then requestUnit loads nothing.
     */
    private var unitId = ""
    /**
     * reportAndFinish subtracts this from the current time to get the length of the whole visit.
     */
    private var startTimeMillis = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Returns before inflating, so none of the setup below runs on this path.
        if (!DraririaCore.getInstance().hasInitActivity()) {
            finish()
            return
        }

        binding = NpsActivityDraririaDocumentBinding.inflate(layoutInflater)
        setContentView(binding.root)
        startTimeMillis = System.currentTimeMillis()

        // Order matters: setupTabs copies UNIT_ID into unitId, and requestUnit reads it
        // afterwards.
        setupTabs()
        observeViewModel()
        requestUnit()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            reportAndFinish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    // 툴바 초기 설정 및 테마 적용
    override fun setupToolbar() {
        setSupportActionBar(binding.npsOfferwallV2Toolbar)

        if (theme != null) {
            binding.npsOfferwallV2ToolbarTitle.text = ""
            // DialogProvider.mode is used as a colour int here, for the selected tab text and for
            // the tab indicator.
            binding.npsOfferwallV2Toolbar.setBackgroundColor(DialogProvider.mode)
            setLightStatusBars(
                DialogProvider.mode,
                binding.npsOfferwallV2Toolbar,
            )
            // The up button arrives as android.R.id.home, which onOptionsItemSelected routes to
            // reportAndFinish.
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.setHomeAsUpIndicator(
                R.drawable.nps_selector_ic_chevron_left,
            )
            supportActionBar?.setDisplayShowTitleEnabled(false)
        }
    }

    @Suppress("DEPRECATION")
    private fun setupTabs() {
        intent.getStringExtra("UNIT_ID")?.let {
            unitId = it
        }
        setupToolbar()
        val viewPager = binding.npsOfferwallV2Vp
        // 하단 내비게이션 바 높이만큼 아래쪽 패딩 적용
        ViewCompat.setOnApplyWindowInsetsListener(viewPager) { view, insets ->
            val bottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            // Pads the pager bottom by the navigation bar height and returns the insets
            // unconsumed.
            view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, bottom)
            insets
        }
        // ViewPager2 및 Adapter 설정
        val pages = listOf(
            RewardHistoryFragment(),
            DocumentInquiryFragment(),
        )
        // createFragment hands back the same two instances from pages rather than new ones, with
        // position 0 as history and 1 as inquiry.
        viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun createFragment(position: Int): Fragment = pages[position]
            override fun getItemCount(): Int = pages.size
        }
        // 스크롤 시 가장자리 블루 그로우 노출 방지
        viewPager.getChildAt(0).overScrollMode = View.OVER_SCROLL_NEVER
        // 좌우 스와이프 비활성화
        viewPager.isUserInputEnabled = false
        // 테마 색상(텍스트 및 밑줄)을 코드에서 지정
        val tabLabelNormal = resources.getColor(
            R.color.nps_label_normal,
        )
        binding.npsOfferwallV2TabHeader.setTabTextColors(
            tabLabelNormal,
            DialogProvider.mode,
        )
        binding.npsOfferwallV2TabHeader.setSelectedTabIndicatorColor(
            DialogProvider.mode,
        )
        // 시작 포인트 설정
        binding.npsOfferwallV2TabHeader.getTabAt(0)?.select()
        // The timer for the first tab is started by hand, because the selection listener is only
        // added after the mediator attaches.
        TabTimer.startTab("done")
        // TabLayoutMediator 연결 및 부착
        val tabLayout = binding.npsOfferwallV2TabHeader
        // With autoRefresh false, the tabs are built once from the adapter and not rebuilt on
        // later adapter changes.
        val mediator = TabLayoutMediator(tabLayout, viewPager, false) { tab, position ->
            configureTab(tab, position)
        }
        mediator.attach()

        binding.npsOfferwallV2TabHeader.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A null tab or any position other than 0 maps to "inquiry".
                val tabKey = if (tab?.position == 0) "done" else "inquiry"
                tab?.let {
                    if (it.position == 0) {
                        // Entering tab 0 means leaving tab 1, so logTabEvent(1) stops the
                        // "inquiry" timer and passes a duration of 0; the branch below mirrors
                        // this.
                        logTabEvent(1)
                        TabTimer.startTab("done")
                    } else if (it.position == 1) {
                        logTabEvent(0)
                        TabTimer.startTab("inquiry")
                    }
                }
                PreferenceStore.trackTabView(this@DraririaDocumentActivity, tabKey)
                PreferenceStore.trackTabEvent(this@DraririaDocumentActivity, tabKey)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) { }

            // Reselecting records view and event tracking only, and the timers keep running.
            override fun onTabReselected(tab: TabLayout.Tab?) {
                val tabKey = if (tab?.position == 0) "done" else "inquiry"
                PreferenceStore.trackTabView(this@DraririaDocumentActivity, tabKey)
                PreferenceStore.trackTabEvent(this@DraririaDocumentActivity, tabKey)
            }
        })

        // 뒤로가기 동작 처리
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            // Enabled from the start, so every back press goes through reportAndFinish instead of
            // the default finish.
            override fun handleOnBackPressed() {
                reportAndFinish()
            }
        })
    }

    private fun observeViewModel() {
        // Any history result, including null, only reveals the tab header; the value itself is
        // ignored.
        viewModel.getUserHistory().observe(this) { headerResult ->
            showTabHeader(headerResult)
        }
        viewModel.flag.observe(this) { isLoading ->
            onLoadingChanged(isLoading)
        }
    }

    private fun onLoadingChanged(isLoading: Boolean) {
        if (isLoading) showLoading() else hideLoading()
    }

    private fun showLoading() {
        binding.npsOfferwallV2LoadingView.visibility = View.VISIBLE
    }

    private fun hideLoading() {
        binding.npsOfferwallV2LoadingView.visibility = View.GONE
    }

    private fun showTabHeader(result: Any?) {
        binding.npsOfferwallV2TabHeader.visibility = View.VISIBLE
    }

    private fun requestUnit() {
        // Without a unit id no request is made, so the loading flag and header never change.
        if (unitId.isNotEmpty()) {
            viewModel.loadUserHistory(
                unitId,
            )
        }
    }

    // 액티비티 종료 처리 및 로그 전송
    private fun reportAndFinish() {
        // The result is -1 if no tab is selected, and logTabEvent then records nothing.
        val selectedPosition = binding.npsOfferwallV2TabHeader.selectedTabPosition
        // For example, opening at 10,000 ms and pressing back at 25,000 ms gives 15,000.
        val durationMillis = System.currentTimeMillis() - startTimeMillis
        logTabEvent(selectedPosition, durationMillis)
        finish()
    }

    // 로그 전송 유틸리티 함수
    private fun logTabEvent(position: Int, durationMillis: Long = 0L) {
        if (position == -1) return
        // Every position except 0 counts as "inquiry".
        val eventName = if (position == 0) "done" else "inquiry"
        // Both branches give durationMillis itself, so 0 from a tab switch stays 0.
        val duration = if (durationMillis == 0L) 0L else durationMillis
        TabTimer.stopTab(eventName)
        // Sends TabTimer's accumulated per-tab totals together with the visit duration, after the
        // current tab's timer has been stopped above.
        PreferenceStore.trackStayTime(this, TabTimer.totalTimes, duration)
    }

    // 각 탭의 UI별 텍스트를 설정하는 헬퍼 함수
    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        // 'position' 인자를 기반으로 탭 텍스트와 콘텐츠 설명을 설정합니다.
        val tabText = if (position == 0) {
            // Position 0 gets the reward history label, and every other position gets the inquiry
            // label.
            resources.getString(R.string.nps_offerwall_v2_document_tab_reward_history)
        } else {
            resources.getString(R.string.nps_offerwall_v2_document_tab_inquiry)
        }
        tab.text = tabText
    }

    companion object
}
