/*
 * Shows a reward history list by observing a user-history result from an activity-scoped
 * InquiryViewModel and turning it into ListItem rows for a RecyclerView adapter. On success with
 * data, populateHistory builds a notice header, then one DoneItem per completed reward and per
 * recorded CPCA click reward, sorts them newest first and marks where a new day starts. On failure
 * or null data, showNotice shows the same header plus a network error view instead. Each history
 * pass also hands converted attendance items and the sorted rows to viewModel.updateAttendance.
 * The binding must be inflated in onCreateView before onViewCreated wires the list and starts
 * observing.
 */
package com.fendabex.drariria.core.rewardhistory

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.fendabex.drariria.core.inquiry.InquiryViewModel
import com.fendabex.drariria.core.result.Result
import com.fendabex.drariria.core.model.adv.AdType
import com.fendabex.drariria.core.model.adv.CampaignDone
import com.fendabex.drariria.core.model.adv.UserHistory
import com.fendabex.drariria.core.uistate.ListItem
import com.fendabex.drariria.core.viewmodel.ViewModelFragment
import com.fendabex.drariria.sdk.R
import com.fendabex.drariria.sdk.databinding.NpsFragmentRewardHistoryBinding
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 적립 내역을 보여주는 UI 화면입니다.
 */
internal class RewardHistoryFragment : ViewModelFragment<InquiryViewModel>() {

    /**
     * Scoped to the hosting activity, so this fragment sees the same InquiryViewModel instance as
     * anything else in that activity; being lazy, requireActivity runs only on first access, after
     * the fragment is attached.
     */
    override val viewModel: InquiryViewModel by lazy { ViewModelProvider(requireActivity())[InquiryViewModel::class.java] }
    /**
     * Assigned in onCreateView; touching it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: NpsFragmentRewardHistoryBinding
    /**
     * Lazy and held by the fragment rather than the view, so the same adapter is reattached if the
     * view is recreated.
     */
    private val adapter: RewardHistoryAdapter by lazy { createAdapter() }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = NpsFragmentRewardHistoryBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter must be attached before observing, since a LiveData observer can fire
        // immediately with a cached value and call adapter.updateItems.
        setupRecyclerView()
        observeHistory()
    }

    // 콜백 호출 시 액티비티를 종료하는 RewardHistoryAdapter 생성
    private fun createAdapter(): RewardHistoryAdapter = RewardHistoryAdapter {
        // activity may be null if the fragment is detached, in which case the callback does
        // nothing.
        this.activity?.finish()
    }

    // RewardHistoryAdapter 설정
    private fun setupRecyclerView() {
        binding.npsDocumentRewardHistoryRcv.layoutManager = LinearLayoutManager(requireActivity())
        binding.npsDocumentRewardHistoryRcv.adapter = adapter
        // With no item animator, replacing the whole list in updateItems is drawn without change
        // animations.
        binding.npsDocumentRewardHistoryRcv.itemAnimator = null
    }

    private fun observeHistory() {
        // Bound to viewLifecycleOwner, so the observer is dropped when the view is destroyed and
        // registered again on the next onViewCreated.
        viewModel.getUserHistory().observe(viewLifecycleOwner) { result ->
            when (result) {
                is Result.Success -> {
                    if (result.data != null) {
                        populateHistory(result.data as UserHistory)
                    } else { // 에러창 보여주기
                        showNotice()
                    }
                }
                is Result.Failure -> { // 에러창 보여주기
                    showNotice()
                }
                // Empty leaves whatever rows are already shown.
                Result.Empty -> {}
            }
        }
    }

    // 공지 보여주기
    private fun showNotice() {
        // Header first, then an error view flagged true, unlike the false flag used for the
        // empty-history view.
        val items = arrayListOf<ListItem>()
        val icRes = R.drawable.nps_ic_bundle
        val title = resources.getString(R.string.nps_offerwall_v2_document_reward_history_notice_title)
        val content1 = resources.getString(R.string.nps_offerwall_v2_document_reward_history_notice_content1)
        val content2 = resources.getString(R.string.nps_offerwall_v2_document_reward_history_notice_content2)
        val contents = listOf(content1, content2)
        items.add(ListItem.Header(icRes, title, contents))
        // 네트워크 에러창 보여주기
        val networkErrorImgRes = R.drawable.nps_img_network_empty
        val networkErrorContent = resources.getString(R.string.nps_offerwall_v2_empty_campaign_network_error)
        items.add(ListItem.EmptyView(networkErrorImgRes, true, networkErrorContent))
        adapter.updateItems(items)
    }

    // 적립 내역 보여주기
    private fun populateHistory(historyResult: UserHistory) {
        val items = arrayListOf<ListItem>()
        // 공지 header
        val ic = R.drawable.nps_ic_bundle
        val title = resources.getString(R.string.nps_offerwall_v2_document_reward_history_notice_title)
        val content1 = resources.getString(R.string.nps_offerwall_v2_document_reward_history_notice_content1)
        val content2 = resources.getString(R.string.nps_offerwall_v2_document_reward_history_notice_content2)
        val contents = listOf(content1, content2)
        items.add(ListItem.Header(ic, title, contents))
        // Collects every reward row; only this list is sorted, date-marked and shown.
        val doneList = mutableListOf<ListItem.DoneItem>()
        // CPCA 광고 리스트
        val historyCPCAList = mutableListOf<CampaignDone>().apply {
            // Because && binds tighter than ||, an attended item passes if it is an offerwall CPCA
            // with clickDoneTime above 0, or a sponsorship CPCA whose sponsorshipItem has
            // clickDoneTime above 0.
            addAll(historyResult.attendOfferwallList)
        }.filter { AdType.isOfferwallCPCA(it.adType) && it.clickDoneTime > 0 || AdType.isSponsorshipCPCA(it.adType) && it.sponsorshipItem.clickDoneTime > 0 }
        // CPCA 광고의 클릭 적립 항목 추가
        historyCPCAList.forEach { item ->
            val regDate = when (AdType.isSponsorshipCPCA(item.adType)) {
                true -> {
                    // Sponsorship CPCA items keep their click time on sponsorshipItem, ordinary
                    // CPCA items on the item itself.
                    item.sponsorshipItem.clickDoneTime
                }
                false -> {
                    item.clickDoneTime
                }
            }
            val regTime = formatTime(regDate)
            val regTimeByLong = regDate
            val attendTime = formatTime(item.attendTime)
            val attendTimeByLong = item.attendTime
            val campaignName = item.title
            val rewardAmount = when (AdType.isSponsorshipCPCA(item.adType)) {
                true -> { // 스폰서십 CPCA 광고
                    item.sponsorshipItem.clickRewardAmount
                }
                false -> { // 일반 CPCA 광고
                    item.clickRewardAmount
                }
            }
            val rewardUnit = item.rewardUnit
            val shashCode = item.draririaTraceId
            val networkName = item.network
            val advId = item.groupId.toString()
            val campaignKey = item.campaignKey
            // If sponsorshipItem is null, Kotlin's nullable toString yields the text "null" rather
            // than throwing.
            val sponsorshipItemId = item.sponsorshipItem?.itemId.toString()
            doneList.add(ListItem.DoneItem(null, regTime, regTimeByLong, attendTime, attendTimeByLong, campaignName, rewardAmount, rewardUnit, shashCode, networkName, advId, campaignKey, sponsorshipItemId))
        }
        // 일반 & 스폰서십 적립 완료 데이터
        historyResult.doneOfferwallList.forEach { item ->
            val regTime = formatTime(item.doneTime)
            // A completed item always adds a row built from its doneTime and rewardAmount.
            val regTimeByLong = item.doneTime
            val attendTime = formatTime(item.attendTime)
            val attendTimeByLong = item.attendTime
            val campaignName = item.title
            val rewardAmount = item.rewardAmount
            val rewardUnit = item.rewardUnit
            val shashCode = item.draririaTraceId
            val networkName = item.network
            val advId = item.groupId.toString()
            val campaignKey = item.campaignKey
            val sponsorshipItemId = item.sponsorshipItem?.itemId.toString()
            doneList.add(ListItem.DoneItem(null, regTime, regTimeByLong, attendTime, attendTimeByLong, campaignName, rewardAmount, rewardUnit, shashCode, networkName, advId, campaignKey, sponsorshipItemId))
            // A completed CPCA item that also has a click time adds a second, separate row for the
            // click reward, so one campaign can produce two rows.
            if (AdType.isOfferwallCPCA(item.adType) && item.clickDoneTime > 0 || AdType.isSponsorshipCPCA(item.adType) && item.sponsorshipItem.clickDoneTime > 0) {
                val regDate = when (AdType.isSponsorshipCPCA(item.adType)) {
                    true -> {
                        item.sponsorshipItem.clickDoneTime
                    }
                    false -> {
                        item.clickDoneTime
                    }
                }
                val regTime = formatTime(regDate)
                val regTimeByLong = regDate
                val attendTime = formatTime(item.attendTime)
                val attendTimeByLong = item.attendTime
                val campaignName = item.title
                val rewardAmount = when (AdType.isSponsorshipCPCA(item.adType)) {
                    true -> { // 스폰서십 CPCA 광고
                        item.sponsorshipItem.clickRewardAmount
                    }
                    false -> { // 일반 CPCA 광고
                        item.clickRewardAmount
                    }
                }
                val rewardUnit = item.rewardUnit
                val shashCode = item.draririaTraceId
                val networkName = item.network
                val advId = item.groupId.toString()
                val campaignKey = item.campaignKey
                val sponsorshipItemId = item.sponsorshipItem?.itemId.toString()
                doneList.add(ListItem.DoneItem(null, regTime, regTimeByLong, attendTime, attendTimeByLong, campaignName, rewardAmount, rewardUnit, shashCode, networkName, advId, campaignKey, sponsorshipItemId))
            }
        }
        // 참여 데이터를 적립 항목으로 변환
        val offerwallAttend = historyResult.attendOfferwallList.map { item ->
            when (AdType.isOfferwallCPCA(item.adType) || AdType.isSponsorshipCPCA(item.adType)) {
                true -> {
                    val regDate = when (AdType.isSponsorshipCPCA(item.adType)) {
                        true -> {
                            item.sponsorshipItem.clickDoneTime
                        }
                        false -> {
                            item.clickDoneTime
                        }
                    }
                    val regTime = formatTime(regDate)
                    val regTimeByLong = regDate
                    val attendTime = formatTime(item.attendTime)
                    val attendTimeByLong = item.attendTime
                    val campaignName = item.title
                    val rewardAmount = when (AdType.isSponsorshipCPCA(item.adType)) {
                        true -> { // 스폰서십 CPCA 광고
                            item.sponsorshipItem.clickRewardAmount
                        }
                        false -> { // 일반 CPCA 광고
                            item.clickRewardAmount
                        }
                    }
                    val rewardUnit = item.rewardUnit
                    val shashCode = item.draririaTraceId
                    val networkName = item.network
                    val advId = item.groupId.toString()
                    val campaignKey = item.campaignKey
                    val sponsorshipItemId = item.sponsorshipItem?.itemId.toString()
                    ListItem.DoneItem(null, regTime, regTimeByLong, attendTime, attendTimeByLong, campaignName, rewardAmount, rewardUnit, shashCode, networkName, advId, campaignKey, sponsorshipItemId)
                }
                false -> {
                    // Non-CPCA attended items fall back to doneTime and rewardAmount.
                    val regTime = formatTime(item.doneTime)
                    val regTimeByLong = item.doneTime
                    val attendTime = formatTime(item.attendTime)
                    val attendTimeByLong = item.attendTime
                    val campaignName = item.title
                    val rewardAmount = item.rewardAmount
                    val rewardUnit = item.rewardUnit
                    val shashCode = item.draririaTraceId
                    val networkName = item.network
                    val advId = item.groupId.toString()
                    val campaignKey = item.campaignKey
                    val sponsorshipItemId = item.sponsorshipItem?.itemId.toString()
                    ListItem.DoneItem(null, regTime, regTimeByLong, attendTime, attendTimeByLong, campaignName, rewardAmount, rewardUnit, shashCode, networkName, advId, campaignKey, sponsorshipItemId)
                }
            }
        }
        // Adapter TYPE 및 적립내역 list 설정
        if (doneList.isEmpty()) {
            // No done rows means an empty-history view follows the header, and updateAttendance
            // still gets the converted attendance with an empty done list.
            val noHistoryImgRes = R.drawable.nps_img_history_empty
            val noHistoryText = resources.getString(R.string.nps_offerwall_v2_document_reward_history_empty_view)
            items.add(ListItem.EmptyView(noHistoryImgRes, false, noHistoryText))
            viewModel.updateAttendance(offerwallAttend, emptyList())
        } else {
            // Sorted newest first by doneTime into a new mutable list, leaving doneList untouched.
            doneList.sortedWith(DescendingItemComparator()).toMutableList().apply {
                indices.forEach { index ->
                    if (index == 0) {
                        // The first row always shows its date.
                        this[index].visibleDate = true
                    } else {
                        // Later rows show a date only when their day differs from the row above;
                        // for rows on the same day the second hides it.
                        this[index].visibleDate = isSameDay(this[index - 1].doneDate, this[index].doneDate).not()
                    }
                }
                items.addAll(this)
                // The viewModel receives the same sorted list whose visibleDate flags were just
                // set.
                viewModel.updateAttendance(offerwallAttend, this)
            }
        }
        // Called on both branches, so the header is shown even when there is no history.
        adapter.updateItems(items)
    }

    // 같은 날짜 체크하기(MM.dd)
    @SuppressLint("SimpleDateFormat")
    private fun isSameDay(date1: String, date2: String): Boolean {
        var result = false
        // Created on each call; the pattern has no year, so only month and day are compared.
        val simpleDateFormat = SimpleDateFormat("MM.dd", Locale.KOREAN)
        // SimpleDateFormat.parse(String) reads from the start of the text and need not consume all
        // of it, so anything after the leading month.day part is ignored.
        val mFirstDate = simpleDateFormat.parse(date1)
        val mSecondDate = simpleDateFormat.parse(date2)
        mFirstDate?.let {
            // Date equality compares the parsed instants, which match only when month and day both
            // match.
            result = it == mSecondDate
        }
        return result
    }

    // 적립 날짜 시간 표시
    @SuppressLint("SimpleDateFormat")
    private fun formatTime(unixtime: Long): String {
        // The input is in seconds while Date takes milliseconds; for example 90 becomes 90000 ms.
        var date = Date(unixtime * 1000)
        // Formats in the device's default time zone.
        val simpleDateFormat = SimpleDateFormat("MM.dd HH:mm", Locale.KOREAN)
        return simpleDateFormat.format(date)
    }

    // 적립 시간 내림차순에 따른 Comparator
    private class DescendingItemComparator : Comparator<ListItem.DoneItem> {
        override fun compare(prev: ListItem.DoneItem, next: ListItem.DoneItem): Int {
            return when {
                // Equal times return 0, so the stable sort keeps such rows in their insertion
                // order.
                prev.doneTime == next.doneTime -> {
                    0
                }
                else -> {
                    // Arguments are swapped for descending order: prev 100 and next 200 give
                    // compareValues(200, 100) > 0, so the 200 row sorts first.
                    compareValues(next.doneTime, prev.doneTime)
                }
            }
        }
    }
}
