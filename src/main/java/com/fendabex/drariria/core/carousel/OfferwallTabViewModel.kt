/*
 * Loads offerwall tab contents over the network and keeps per-tab, per-sort-order caches of
 * campaign items for the UI. loadTabItemsFirstPage and loadMoreTabItems build the same tab-items
 * request, run it through SessionClient inside viewModelScope, and pass successful bodies to
 * applyTabItems or appendTabItems. Those methods update the carousel, the curation results in
 * tabResults and the paged lists in tabLists. requestedTabKeys blocks repeat requests and is
 * emptied again on failure so a later call can retry. Outcomes reach observers as Result values in
 * LiveData, where Result.Empty marks a request still in flight, and validateEntry posts a separate
 * client validation result.
 */
package com.fendabex.drariria.core.carousel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.fendabex.drariria.core.DraririaCore
import com.fendabex.drariria.core.result.Result
import com.fendabex.drariria.core.model.adv.OfferwallEntryValidationResult
import com.fendabex.drariria.core.model.offerwallv2.response.CampaignItem
import com.fendabex.drariria.core.model.offerwallv2.response.TabCurationResult
import com.fendabex.drariria.core.model.offerwallv2.response.TabItems
import com.fendabex.drariria.core.session.SessionClient
import com.fendabex.drariria.core.uistate.SortOrder
import com.fendabex.drariria.core.uistate.TabListItem
import com.fendabex.drariria.core.uistate.TopCarouselInfo
import com.fendabex.drariria.core.util2.Logger2
import com.fendabex.drariria.core.viewmodel.BooleanFlagViewModel
import com.fendabex.drariria.util.nrest.Callback
import com.fendabex.drariria.util.nrest.Executor
import com.fendabex.drariria.util.nrest.Response
import java.net.URLEncoder
import kotlinx.coroutines.launch

internal class OfferwallTabViewModel : BooleanFlagViewModel() {
    /**
     * validateEntry sets this to Result.Empty first, then to Success with a possibly null body, to
     * Failure, or to null when the failure callback has no throwable.
     */
    private val _validationResult = MutableLiveData<Result<OfferwallEntryValidationResult?>?>()
    val validationResult: LiveData<Result<OfferwallEntryValidationResult?>?>
        get() = _validationResult

    /**
     * Set to true only in applyTabItems, when a non-empty carousel arrives with isEntered true. No
     * line here sets it back, so it stays true from then on.
     */
    private var carouselAutoSelected : Boolean? = false
    /**
     * Comma-joined tracking keys of the carousel items captured on entry. They are sent with every
     * first-page request.
     */
    private var carouselKeys: String = ""

    private var tabInfoList = mutableListOf<Any?>()

    // Keep for loading item, for per curation result & item list
    private val tabResults = mutableMapOf<String, TabCurationResult>()
    /**
     * Maps a tab name to its paged lists. storeTabList keeps at most one TabListItem per
     * SortOrder, each holding the accumulated campaigns and a last-page flag.
     */
    private val tabLists = mutableMapOf<String, MutableList<TabListItem>>()

    /**
     * Holds keys of the form "tabName-SORTNAME", built from the SortOrder constant's name. A key
     * stays here after a successful load, so the same tab and order are not fetched twice.
     */
    private val requestedTabKeys = mutableSetOf<String>()

    /**
     * Appends in the given order and keeps duplicates.
     */
    fun addTabInfo(tabInfo: List<Any?>) {
        tabInfoList.addAll(tabInfo)
    }

    /**
     * Also drops the carousel and every requested key, so the next first-page call for any tab is
     * sent again. carouselKeys, carouselAutoSelected and pageOffset are left unchanged.
     */
    private fun clearCaches() {
        tabResults.clear()
        tabLists.clear()
        carousel = null
        requestedTabKeys.clear()
    }

    /**
     * Each item becomes "groupId-encodedKey" and the items are joined by commas. URL-encoding
     * means a comma inside a key cannot split the list. For example, groupId 3 with key "a b" and
     * groupId 7 with key "x" give "3-a+b,7-x".
     */
    private fun buildTrackingKeys(campaignList: List<CampaignItem>): String {
        return if (campaignList.isEmpty()) ""
        else campaignList.joinToString(",") { "${it.groupId}-${URLEncoder.encode(it.campaignKey, "UTF-8")}" }
    }

    /**
     * Set only by non-scroll loadMoreTabItems: Empty when the request is sent, then Success(true)
     * once items are applied, or Failure.
     */
    private val _tabLoadResult = MutableLiveData<Result<Boolean?>?>()
    val tabLoadResult: LiveData<Result<Boolean?>?> get() = _tabLoadResult

    /**
     * Set only by loadTabItemsFirstPage. Success carries the raw body after applyTabItems has
     * already stored it.
     */
    private val _tabItemsResult = MutableLiveData<Result<TabItems?>?>()
    val tabItemsResult: LiveData<Result<TabItems?>?> get() = _tabItemsResult

    /**
     * Set only by scroll loads. Success pairs the tab name with the server's full tabList, not
     * only the newly added items.
     */
    private val _pagingResult = MutableLiveData<Result<Pair<String, List<CampaignItem>?>?>?>()
    val pagingResult: LiveData<Result<Pair<String, List<CampaignItem>?>?>?> get() = _pagingResult

    /**
     * Only ever set to true, when a load is skipped because its tab key was already requested.
     */
    private val _loadMoreResult = MutableLiveData<Boolean?>()
    val loadMoreResult: LiveData<Boolean?> get() = _loadMoreResult

    /**
     * Replaced only by a response with a non-empty top carousel, and set to null by clearCaches.
     */
    var carousel: TopCarouselInfo? = null
        private set

    // True while a scroll-triggered page request is in progress
    fun isPagingInProgress(): Boolean {
        // Result.Empty marks an unfinished scroll request. Any Success or error posted to
        // _pagingResult makes this return false.
        return _pagingResult.value == Result.Empty
    }

    /**
     * Returns the curation items, or an empty list when no curation result is stored for the tab.
     */
    fun getTabItems(tabName: String): List<CampaignItem> {
        return tabResults[tabName]?.items ?: listOf()
    }

    private fun putTabResult(objectType: String, tabResult: TabCurationResult) {
        tabResults[objectType] = tabResult
    }

    private fun removeTabResult(objectType: String) {
        tabResults.remove(objectType)
    }

    fun getTabTitle(tabName: String): String {
        return tabResults[tabName]?.title ?: ""
    }

    /**
     * Returns the paged list for one tab and sort order, or an empty list. Paging offsets and
     * duplicate filtering are measured against this list.
     */
    fun getTabItemsFor(tabName: String, tabOrderType: SortOrder): List<CampaignItem> {
        return tabLists[tabName]?.firstOrNull { it.orderType == tabOrderType }?.tabList ?: emptyList()
    }

    /**
     * Returns true only when a stored entry exists and is marked as the last page. A missing entry
     * gives false.
     */
    fun isTabLoadMore(tabName: String, tabOrderType: SortOrder): Boolean {
        val sort = tabLists[tabName]?.firstOrNull { it.orderType == tabOrderType }
        return sort?.isLastPage == true
    }

    /**
     * Empties the items but keeps the entry and its isLastPage flag, so storeTabList later appends
     * into it.
     */
    private fun clearTabList(objectType: String, sortId: SortOrder) {
        val entry = tabLists[objectType]
                ?.firstOrNull { it.orderType == sortId }
        entry?.tabList?.clear()
    }

    /**
     * Does nothing when the tab or sort order has no entry.
     */
    private fun setTabListLastPage(objectType: String, sortId: SortOrder, isLast: Boolean) {
        tabLists[objectType]
                ?.firstOrNull { it.orderType == sortId }
                ?.let { it.isLastPage = isLast }
    }

    /**
     * Creates the map entry or the sort entry when missing. Otherwise it appends and overwrites
     * isLastPage. It does not drop duplicates itself; callers run excludeItems first. Incoming
     * lists are copied with toMutableList so later appends leave the caller's list alone.
     */
    private fun storeTabList(objectType: String, orderType: SortOrder, tabItemList: List<CampaignItem>, isLastPage: Boolean) {
        if (tabLists.containsKey(objectType)) {
            if (tabLists[objectType]?.isEmpty() == true) {
                tabLists[objectType]?.add(TabListItem(orderType, isLastPage, tabItemList.toMutableList()))
            } else {
                val targetTabListItem = tabLists[objectType]?.firstOrNull { it.orderType == orderType }
                if (targetTabListItem == null) {
                    tabLists[objectType]?.add(TabListItem(orderType, isLastPage, tabItemList.toMutableList()))
                } else {
                    targetTabListItem.isLastPage = isLastPage
                    targetTabListItem.tabList?.addAll(tabItemList)
                }
            }
        } else {
            tabLists[objectType] = mutableListOf(
                    TabListItem(orderType, isLastPage, tabItemList.toMutableList())
            )
        }
    }

    /**
     * Fetches 20 items for a tab, unless the tab-and-order key was already requested. A
     * targetCampaignKey found anywhere in the cached data first wipes all caches, which forces a
     * fresh request.
     */
    fun loadTabItemsFirstPage(
            unitId: String,
            tabName: String,
            tabOrderType: SortOrder,
            targetCampaignKey: String? = null,
            isEntered: Boolean? = false
    ) {
        // Raised before the early return below, so each path, including the skip, must call
        // clearFlag.
        setFlag()

        // targetCampaignKey 조건에 매칭되는 캐픠를 찾았다면
        val matched = targetCampaignKey?.let { key ->
            carousel?.items?.find { it.campaignKey == key } != null ||
                    getTabItems(tabName).find { it.campaignKey == key } != null ||
                    getTabItemsFor(tabName, tabOrderType).find { it.campaignKey == key } != null
        } ?: false

        // 기존의 모든 tracking key 데이터는 클리어
        if (matched) {
            // Emptying requestedTabKeys here lets the request below go out even when this tab was
            // loaded before.
            clearCaches()
        }

        // Prevent double calls; skip if same tab fetched data already
        val tabKey = "$tabName-${tabOrderType.name}"
        // A repeat call is not sent. It only clears the flag and signals loadMoreResult.
        if (requestedTabKeys.contains(tabKey)) {
            clearFlag()
            _loadMoreResult.value = true
            return
        }
        // The key is added before sending, so a second call made while this one is in flight is
        // also skipped.
        requestedTabKeys.add(tabKey)

        // update carousel position 이어야 하는 경우:
        // [targetCampaignKey에 일치하는 캠페인을 찾았고 && recommend auto selected]
        // || verified carousel
        val verifiedCarousel = (matched && carouselAutoSelected == true) || isEntered == true

        // Unlike loadMoreTabItems, this passes the stored carouselKeys rather than keys rebuilt
        // from the current carousel. Both the curation keys and the paging keys are left empty.
        val call = SessionClient.service.postOfferwallV2TabItems(
                tabName, DraririaCore.getInstance().getEncodedFullUserId(unitId),
                verifiedCarousel,
                true,
                carouselKeys,
                "",
                tabOrderType.name,
                "",
                20
        )
        viewModelScope.launch {
            SessionClient.instance.execute(call, object : Callback<TabItems> {
                override fun onFailure(call: Executor<TabItems>?, t: Throwable?) {
                    clearFlag()
                    // Removing the key lets a later call retry this tab and order.
                    _tabItemsResult.value = Result.Failure(t)
                    requestedTabKeys.remove(tabKey)
                }

                override fun onResponse(call: Executor<TabItems>?, response: Response<TabItems>?) {
                    val body = response?.body()
                    if (body != null) {
                        // With isPaging left false, this updates the carousel and curation result
                        // and replaces the sort list with the new page.
                        applyTabItems(tabName, body, tabOrderType, isEntered = isEntered)
                        _tabItemsResult.value = Result.Success(body)
                    } else {
                        _tabItemsResult.value = Result.Failure(null)
                        requestedTabKeys.remove(tabKey)
                    }
                    clearFlag()
                }
            })
        }
    }

    /**
     * Scroll loads skip the duplicate check and report through pagingResult. Other loads are
     * blocked like first-page loads, raise the flag and report through tabLoadResult.
     */
    fun loadMoreTabItems(unitId: String, tabName: String, tabOrderType: SortOrder, isScrollLoad: Boolean) {
        val tabKey = "$tabName-${tabOrderType.name}"
        if (!isScrollLoad) {
            // Allow scroll-triggered loads even if already requested once.
            if (requestedTabKeys.contains(tabKey)) {
                _loadMoreResult.value = true
                return
            }
        }
        requestedTabKeys.add(tabKey)
        if (isScrollLoad) {
            // Empty makes isPagingInProgress return true until a result is posted.
            _pagingResult.value = Result.Empty
        } else {
            _tabLoadResult.value = Result.Empty
            setFlag()
        }

        // A scroll load asks for 50 items and sends up to five stored campaign keys starting at
        // pageOffset. A non-scroll load asks for 20 items and sends no paging keys.
        val call = SessionClient.service.postOfferwallV2TabItems(
                tabName, DraririaCore.getInstance().getEncodedFullUserId(unitId),
                false,
                false,
                buildTrackingKeys(carousel?.items ?: emptyList()),
                buildTrackingKeys(getTabItems(tabName)),
                tabOrderType.name,
                if (isScrollLoad) buildCampaignKeyParam(tabName, tabOrderType) else "",
                if (isScrollLoad) 50 else 20
        )
        viewModelScope.launch {
            SessionClient.instance.execute(call, object : Callback<TabItems> {
                override fun onFailure(call: Executor<TabItems>?, t: Throwable?) {
                    clearFlag()
                    if (isScrollLoad) {
                        // A scroll failure keeps the tab key, which scroll loads ignore anyway.
                        _pagingResult.value = Result.Failure(t)
                    } else {
                        _tabLoadResult.value = Result.Failure(t)
                        requestedTabKeys.remove(tabKey)
                    }
                }

                override fun onResponse(call: Executor<TabItems>?, response: Response<TabItems>?) {
                    // Called for scroll loads too, although they never raised the flag.
                    clearFlag()
                    val body = response?.body()
                    if (body == null) {
                        if (isScrollLoad) {
                            _pagingResult.value = Result.Failure(null)
                        } else {
                            _tabLoadResult.value = Result.Failure(null)
                            requestedTabKeys.remove(tabKey)
                        }
                        return
                    }
                    // 스크롤 호출시 결과:
                    // 1100: 아직 데이터가 남아있으니 더 불러오겠다.
                    if (isScrollLoad && body.resultCode == 1100) { // 더 불러오겠다
                        // Each 1100 reply moves the five-key window forward and asks again. With
                        // 12 stored items: offset 0 goes to 5 (keys 5-9), then 10 (keys 10-11).
                        // Next, 10+5 is more than 12, so the offset becomes 12 and the request
                        // sends no keys. A further 1100 reply finds the offset equal to the size
                        // and marks the list as the last page.
                        if (pageOffset != getTabItemsFor(tabName, tabOrderType).size) {
                            if (pageOffset + 5 > getTabItemsFor(tabName, tabOrderType).size) {
                                // 다시 호출할 데이터는 몇개 안되서 그냥 한번 더 호출하자
                                pageOffset = getTabItemsFor(tabName, tabOrderType).size
                                loadMoreTabItems(unitId, tabName, tabOrderType, true)
                                return
                            }
                            pageOffset += 5
                            loadMoreTabItems(unitId, tabName, tabOrderType, true)
                            return
                        }
                        // 이전 로드 count와 현재 count 데이터가 같다면 더이상 데이터를 안불러옴.
                        // 로컬에 저장된 탭(sortkey 기준) 리스트를 다시 불러와서 pagination에 체크한다.
                        setTabListLastPage(tabName, tabOrderType, true)
                    }

                    // 스크롤의 경우는 이렇게 처리
                    if (isScrollLoad) {
                        // Reached after the 1100 loop has run out. It is also reached by any
                        // scroll reply while the offset equals the stored size, for example an
                        // empty list at offset 0.
                        if (pageOffset == getTabItemsFor(tabName, tabOrderType).size) {
                            Logger2.log("paging failed (1100)")
                            pageOffset = 0
                            _pagingResult.value = Result.Failure(null)
                            return
                        }
                        // Reset so the next scroll starts again from the first five stored items.
                        pageOffset = 0
                        // 기존 리스트를 꺼내서 응답 리스트에서 빼고 새로운 아이템들만 추가한다.
                        val prevList = getTabItemsFor(tabName, tabOrderType)
                        // Keeps only items not already stored. appendTabItems filters again before
                        // storing.
                        val newItems = excludeItems(prevList, body.tabList)
                        appendTabItems(tabName, tabOrderType, newItems, body.isLastPage)
                        val result = Pair(tabName, body.tabList)
                        _pagingResult.value = Result.Success(result)
                    } else {
                        // 첫번째 호출(최초 탭진입)의 경우 true 전달
                        applyTabItems(tabName, body, tabOrderType, !isScrollLoad)
                        _tabLoadResult.value = Result.Success(true)
                    }
                }
            })
        }
    }

    /**
     * When isPaging is false, this refreshes the carousel and the tab's curation result. In every
     * case it then replaces the stored list for this sort order with tabList.
     */
    fun applyTabItems(tabName: String, tabItems: TabItems, tabOrderType: SortOrder, isPaging : Boolean = false, isEntered: Boolean? = false) {
        // paging call은 메인캐러셀 업데이트 없음
        if (!isPaging) {
            // update carousel
            if (tabItems.topCarouselResult != null && tabItems.topCarouselResult!!.items!!.isNotEmpty()) {
                // Carousel tracking keys are captured only on an entered load. Later first-page
                // requests then send them.
                if (isEntered == true) {
                    carouselKeys = buildTrackingKeys(tabItems.topCarouselResult!!.items!!)
                    carouselAutoSelected = true
                }
                carousel = TopCarouselInfo(
                        tabItems.topCarouselResult!!.title,
                        tabItems.topCarouselResult!!.items,
                        tabItems.topCarouselResult!!.adDisplayType,
                        tabItems.topCarouselResult!!.isUseAutoRolling,
                        tabItems.topCarouselResult!!.rollingIntervalSec
                )
            }

            if (tabItems.tabCurationResult != null) {
                removeTabResult(tabName) // 기존 데이터를 까보고 새로운 데이터가 들어온 데이터를 갱신한다.
                putTabResult(tabName, tabItems.tabCurationResult!!)
            }
        }
        // 페이징 돌리면서 데이터 채어넣는 상황에서는 appendTabItems() 이 함수에서 데이터를 빼고 넣는다.
        clearTabList(tabName, tabOrderType)
        // tab update for pagination: 데이터가 없는 경우
        if (tabItems.tabList.isNullOrEmpty()) return
        // tab update for pagination: 데이터가 처음으로 들어오는 경우 & 추가로 들어오는 경우
        storeTabList(tabName, tabOrderType, tabItems.tabList!!, tabItems.isLastPage)
    }

    /**
     * Two items count as the same when groupId, campaignKey and network all match. Null entries in
     * prevList never match. Example: an incoming list of A, B and C against a stored list of B
     * gives A and C.
     */
    private fun excludeItems(prevList: List<CampaignItem?>, newList: List<CampaignItem>): List<CampaignItem> {
        return newList.filter { item ->
            prevList.none {
                item.groupId == it?.groupId && item.campaignKey == it.campaignKey && item.network == it.network
            }
        }
    }

    /**
     * A null or empty list leaves the stored list and its isLastPage flag unchanged.
     */
    fun appendTabItems(tabName: String, tabOrderType: SortOrder, newItems: List<CampaignItem>?, isLastPage: Boolean) {
        if (newItems.isNullOrEmpty()) return
        // 로컬에 저장된 탭(sortkey 기준) 리스트에 데이터를 추가한다.
        storeTabList(tabName, tabOrderType, excludeItems(getTabItemsFor(tabName, tabOrderType), newItems), isLastPage)
    }

    // HELPER
    private var pageOffset = 0
    /**
     * Takes a window of five starting at pageOffset. For example, offset 5 on 12 items encodes
     * items 5 to 9. An offset at or past the size gives no keys. The !! requires that no stored
     * entry in the window is null.
     */
    private fun encodeCampaignKeys(campaigns: List<CampaignItem?>): String {
        return campaigns
                .drop(pageOffset)
                .take(5)
                .joinToString(",") {
                    "${it!!.groupId}-${URLEncoder.encode(it.campaignKey, "UTF-8")}"
                }
    }
    private fun buildCampaignKeyParam(objectType: String, sortId: SortOrder): String {
        return encodeCampaignKeys(getTabItemsFor(objectType, sortId))
    }

    /**
     * Posts the validation outcome to validationResult and raises the flag until either callback
     * runs.
     */
    fun validateEntry(unitId: String, isOnStart: Boolean, model : String, packageName : String) {
        setFlag()
        viewModelScope.launch {
            // Posted inside the coroutine before the call is built, so observers see Empty before
            // any result.
            _validationResult.value = Result.Empty
            val call = SessionClient.service.postValidateClient(
                    DraririaCore.getInstance().getEncodedFullUserId(unitId),
                    isOnStart,
                    model,
                    packageName
            )
            SessionClient.instance.execute(call, object : Callback<OfferwallEntryValidationResult> {
                override fun onFailure(call: Executor<OfferwallEntryValidationResult>?, t: Throwable?) {
                    clearFlag()
                    // A failure without a throwable posts null instead of a Failure.
                    _validationResult.value = if (t != null) Result.Failure(t) else null
                }

                override fun onResponse(call: Executor<OfferwallEntryValidationResult>?, response: Response<OfferwallEntryValidationResult>?) {
                    clearFlag()
                    if (response != null) {
                        // Any non-null response counts as success, even when its body is null.
                        _validationResult.value = Result.Success(response.body())
                    } else {
                        _validationResult.value = Result.Failure(null)
                    }
                }
            })
        }
    }

    companion object
}
