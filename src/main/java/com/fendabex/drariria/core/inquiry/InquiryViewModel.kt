/*
 * Loads a unit's user history, submits inquiries with or without an attached file, resolves a
 * picked document off the main thread, and reduces attendance and done lists to one representative
 * item per title. Each request or resolution raises the inherited flag with setFlag before it
 * starts and lowers it with clearFlag when its callback or coroutine finishes, then posts a Result
 * to that operation's own LiveData. loadUserHistory stores unitId, and both submit methods read
 * it, so loadUserHistory must run first or the lateinit read throws. updateAttendance rebuilds the
 * list that representativeItemsList, bestValues and itemLabels all read in the same order.
 */
package com.fendabex.drariria.core.inquiry

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.fendabex.drariria.core.DraririaCore
import com.fendabex.drariria.core.result.Result
import com.fendabex.drariria.core.exception.ImageException
import com.fendabex.drariria.core.resolver.UriResolver
import com.fendabex.drariria.core.session.SessionClient
import com.fendabex.drariria.core.uistate.ImageProcessingError
import com.fendabex.drariria.core.uistate.ListItem
import com.fendabex.drariria.core.viewmodel.BooleanFlagViewModel
import com.fendabex.drariria.util.nrest.Callback
import com.fendabex.drariria.util.nrest.Executor
import com.fendabex.drariria.util.nrest.RequestFile
import com.fendabex.drariria.util.nrest.Response
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.fendabex.drariria.core.model.adv.UserHistory
import com.fendabex.drariria.core.model.offerwallv2.response.InquireResult

/**
 * The InquiryViewModel class is responsible for handling user inquiries.
 *
 * @param ioDispatcher - The dispatcher for doing I/O operations.
 * @param uriResolver - Resolves a picked image into an upload file.
 */
class InquiryViewModel(
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val uriResolver: UriResolver
) : BooleanFlagViewModel() {

    /**
     * Holds Success(true or false) from the HTTP status of submitInquiry, or Failure when the call
     * itself fails.
     */
    private val inquiryResult: MutableLiveData<Result<Any?>> = MutableLiveData()
    /**
     * Written only on failure or on a response with a non-null body, so a null response or empty
     * body posts nothing new to observers.
     */
    private val userHistoryResult: MutableLiveData<Result<Any?>> = MutableLiveData()

    /**
     * Replaced wholesale by updateAttendance and written nowhere else.
     */
    private val doneItems: ArrayList<ListItem.DoneItem> = ArrayList()

    private val attendItems: ArrayList<ListItem.DoneItem> = ArrayList()

    // Latest item per title, newest first.
    private var representativeItems: List<ListItem.DoneItem> = ArrayList()

    fun getUserHistory(): LiveData<Result<Any?>> = userHistoryResult

    fun getInquiry(): LiveData<Result<Any?>> = inquiryResult

    private val documentResult: MutableLiveData<Result<Any?>> = MutableLiveData()

    /**
     * Set by loadUserHistory and later appended after "|" to the user identifier sent with each
     * inquiry.
     */
    private lateinit var unitId: String

    fun getDocument(): LiveData<Result<Any?>> = documentResult

    /**
     * Retrieves the drariria user history data for the specified unit ID.
     *
     * @param unitId The ID of the drariria unit.
     */
    fun loadUserHistory(unitId: String) {
        // The flag is raised before the coroutine launches, so observers see it set even before
        // the request goes out.
        setFlag()
        this@InquiryViewModel.unitId = unitId
        viewModelScope.launch {
            // The request carries the encoded full user id for this unit rather than the raw
            // unitId.
            SessionClient.instance.execute(
                SessionClient.service.getOfferwallV2UserHistory(
                    DraririaCore.getInstance().getEncodedFullUserId(unitId)
                ),
                object : Callback<UserHistory> {
                    private fun postEmptyResult(viewModel: InquiryViewModel) {
                        userHistoryResult.value = Result.Success(null)
                    }

                    override fun onFailure(executor: Executor<UserHistory>, e: Throwable) {
                        clearFlag()
                        userHistoryResult.value = Result.Failure(e)
                    }

                    override fun onResponse(executor: Executor<UserHistory>, response: Response<UserHistory>?) {
                        clearFlag()
                        // Only a present body is published, so Success here always wraps a
                        // non-null UserHistory.
                        if (response != null && response.body() != null) {
                            userHistoryResult.value = Result.Success(response.body())
                        }
                    }

                }
            )
        }
    }

    /**
     * Read-only view of the list built by updateAttendance, ordered latest first.
     */
    val representativeItemsList
        get() = representativeItems

    // For each item, the date belonging to the later of its attend and done times.
    val bestValues
        get() =
            representativeItems.map {
                // On equal times the done date is chosen; e.g. attendTime 7 and doneTime 7 yield
                // doneDate.
                if (it.attendTime > it.doneTime) it.attendDate else it.doneDate
            }

    /**
     * Index i of this list labels index i of bestValues, since both map representativeItems in
     * order.
     */
    val itemLabels
        get() = representativeItems.map { it.title }

    /**
     * Holds the body on success, Success(null) when the response is unsuccessful or has no body,
     * and Failure when the call fails.
     */
    private val inquiryFileResult: MutableLiveData<Result<Any?>> = MutableLiveData()
    val inquiryFile: LiveData<Result<Any?>>
        get() = inquiryFileResult

    /**
     * Unlike loadUserHistory, the request is handed to execute directly rather than from a
     * coroutine; the optional identifiers default to empty strings.
     */
    fun submitInquiryWithFile(
        campaignKey: String = "",
        network: String = "",
        groupId: String = "",
        itemId: String = "",
        draririaTraceId: String = "",
        orderNumber: String,
        missionName: String,
        userName: String,
        inquiryDetail: String,
        email: String,
        joinId: String,
        mobileNumber: String,
        joinDate: String,
        file: RequestFile
    ) {
        setFlag()
        // The user identifier is the full user id joined to unitId with "|", e.g. "abc" and "u1"
        // give "abc|u1".
        SessionClient.instance.execute(
            SessionClient.service.requestInquireWithFile(
                campaignKey,
                missionName,
                network,
                userName,
                inquiryDetail,
                email,
                DraririaCore.getInstance().fullUserId + "|" + unitId,
                joinId,
                mobileNumber,
                joinDate,
                groupId,
                itemId,
                draririaTraceId,
                orderNumber,
                file
            ),
            object : Callback<InquireResult> {
                private fun postEmptyResult(inquiryViewModel: InquiryViewModel) {
                    inquiryFileResult.value = Result.Success(null)
                }

                override fun onFailure(executor: Executor<InquireResult>, throwable: Throwable) {
                    clearFlag()
                    inquiryFileResult.value = Result.Failure(throwable)
                }

                override fun onResponse(executor: Executor<InquireResult>, response: Response<InquireResult>?) {
                    clearFlag()
                    // A null response posts nothing, leaving the previous value in place.
                    if (response != null) {
                        // A non-2xx status or an empty body both collapse to Success(null), so
                        // observers must check for null rather than expect Failure.
                        if (response.isSuccessful && response.body() != null) {
                            inquiryFileResult.value = Result.Success(response.body())
                        } else postEmptyResult(this@InquiryViewModel)
                    }
                }

            }
        )
    }

    /**
     * Same fields as the file variant without the attachment; the response has no body to read.
     */
    fun submitInquiry(
        campaignKey: String = "",
        network: String = "",
        groupId: String = "",
        itemId: String = "",
        draririaTraceId: String = "",
        orderNumber: String,
        missionName: String,
        userName: String,
        inquiryDetail: String,
        email: String,
        joinId: String,
        mobileNumber: String,
        joinDate: String
    ) {
        setFlag()
        SessionClient.instance.execute(
            SessionClient.service.requestInquiry(
                campaignKey,
                missionName,
                network,
                userName,
                inquiryDetail,
                email,
                DraririaCore.getInstance().fullUserId + "|" + unitId,
                joinId,
                mobileNumber,
                joinDate,
                groupId,
                itemId,
                draririaTraceId,
                orderNumber
            ),
            object : Callback<Void> {
                private fun postFalseResult(inquiryViewModel: InquiryViewModel) {
                    inquiryResult.value = Result.Success(false)
                }

                override fun onFailure(executor: Executor<Void>, throwable: Throwable) {
                    clearFlag()
                    inquiryResult.value = Result.Failure(throwable)
                }

                override fun onResponse(executor: Executor<Void>, response: Response<Void>?) {
                    clearFlag()
                    if (response != null) {
                        // Only the HTTP status matters here: isSuccessful becomes the posted
                        // Boolean.
                        inquiryResult.value = Result.Success(response.isSuccessful)
                    }
                }
            }
        )
    }

    /**
     * Orders items by the later of attendTime and doneTime, latest first; e.g. A (attend 5, done
     * 9) scores 9 and B (attend 12, done 3) scores 12, so compare(A, B) returns 12.compareTo(9) >
     * 0 and B sorts before A. A null argument throws from the !! operator.
     */
    class MaxValueComparator : Comparator<ListItem.DoneItem> {
        override fun compare(o1: ListItem.DoneItem?, o2: ListItem.DoneItem?): Int {
            val time1 = if (o1!!.attendTime > o1.doneTime) o1.attendTime else o1.doneTime
            val time2 = if (o2!!.attendTime > o2.doneTime) o2.attendTime else o2.doneTime
            return time2.compareTo(time1)
        }
    }

    /**
     * Update the attendance list and done list with the given data.
     *
     * @param attendList The list of attendance items.
     * @param doneList The list of done items.
     */
    fun updateAttendance(attendList: List<ListItem.DoneItem>, doneList: List<ListItem.DoneItem>) {
        attendItems.clear()
        attendItems.addAll(attendList)
        doneItems.clear()
        doneItems.addAll(doneList)
        // Done items come first in the merged list, so on a tie in time the done item of a title
        // is kept over the attend item.
        val totalItems = doneList.toMutableList().apply {
            addAll(attendItems)
        }

        // Items sharing a title compete for one representative slot.
        val groupedItems = totalItems.groupBy { it.title }

        val representatives: Map<String, ListItem.DoneItem> =
            groupedItems.mapValues { (_, items) ->
                items.maxByOrNull {
                    // maxByOrNull keeps the first item with the largest value, and the !! cannot
                    // fail because groupBy never yields an empty group.
                    maxOf(
                        it.attendTime,
                        it.doneTime
                    )
                }!!
            }

        // Representatives from the title map are re-sorted by MaxValueComparator, giving
        // latest-first order regardless of map order.
        representativeItems = representatives.values.sortedWith(MaxValueComparator()).toMutableList()
    }

    /**
     * Resolves the document with the given URI.
     *
     * @param uri The URI of the document to be resolved.
     */
    fun resolveDocument(uri: Uri) {
        setFlag()
        viewModelScope.launch {
            try {
                // Resolution runs on ioDispatcher, and the LiveData is set back on
                // viewModelScope's main dispatcher after withContext returns.
                val document = withContext(ioDispatcher) {
                    uriResolver.resolve(uri)
                }
                clearFlag()
                documentResult.value = Result.Success(document)
            } catch (imageException: ImageException) {
                clearFlag()
                documentResult.value = Result.Failure(imageException)
            } catch (e: Exception) {
                clearFlag()
                documentResult.value = Result.Failure(ImageException(ImageProcessingError.UNKNOWN_ERROR, e))
            }
        }
    }

}
