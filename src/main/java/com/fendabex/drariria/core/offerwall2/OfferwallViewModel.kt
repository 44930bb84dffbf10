/*
 * Runs offerwall network requests and publishes each outcome to its own LiveData. Most methods
 * follow the same path. They set the inherited flag, build an Executor from SessionClient.service
 * with the user id encoded from unitId, and launch a coroutine on viewModelScope that passes the
 * executor to SessionClient.instance.execute. The callback clears the flag and posts
 * Result.Success with the body, Result.Failure with the throwable, or Result.Failure(null) when
 * the response or its body is null. completeCampaign skips the flag entirely, and joinCampaign
 * also records landingUrl.
 */
package com.fendabex.drariria.core.offerwall2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import com.fendabex.drariria.core.DraririaCore
import com.fendabex.drariria.core.model.SponsorshipValidateItem
import com.fendabex.drariria.core.model.adv.CompleteOffer
import com.fendabex.drariria.core.model.adv.OfferwallLandingInfo
import com.fendabex.drariria.core.model.offerwallv2.response.CampaignDoneResult
import com.fendabex.drariria.core.model.offerwallv2.response.OfferwallItemDetail
import com.fendabex.drariria.core.result.Result
import com.fendabex.drariria.core.session.SessionClient
import com.fendabex.drariria.core.viewmodel.BooleanFlagViewModel
import com.fendabex.drariria.util.nrest.Callback
import com.fendabex.drariria.util.nrest.Executor
import com.fendabex.drariria.util.nrest.Response

class OfferwallViewModel : BooleanFlagViewModel() {
	/**
	 * Written only by a successful joinCampaign response. It stays null until then and keeps its
	 * previous value when a later join fails or returns no body.
	 */
	var landingUrl: String? = null
		private set

	/**
	 * These are the private writable holders, one per request type. The getters below expose them
	 * as read-only LiveData, so only this class posts results.
	 */
	private val itemDetailLiveData = MutableLiveData<Result<OfferwallItemDetail>>()
	private val landingInfoLiveData = MutableLiveData<Result<OfferwallLandingInfo>>()
	private val completeOfferLiveData = MutableLiveData<Result<CompleteOffer>>()
	private val sponsorshipLiveData = MutableLiveData<Result<SponsorshipValidateItem>>()
	private val campaignDoneLiveData = MutableLiveData<Result<CampaignDoneResult>>()

	val itemDetail: LiveData<Result<OfferwallItemDetail>> get() = itemDetailLiveData
	val landingInfo: LiveData<Result<OfferwallLandingInfo>> get() = landingInfoLiveData
	val sponsorship: LiveData<Result<SponsorshipValidateItem>> get() = sponsorshipLiveData
	val campaignDone: LiveData<Result<CampaignDoneResult>> get() = campaignDoneLiveData

	val completeOffer: LiveData<Result<CompleteOffer>> get() = completeOfferLiveData

	/**
	 * Every callback that ends a flagged request calls this, on both success and failure.
	 */
	private fun stopLoading() {
		clearFlag()
	}

	/**
	 * Posts to itemDetail. advUnitId is passed through unchanged, including when it is null.
	 */
	fun loadItemDetail(
		unitId: String,
		advUnitId: String? = null,
		advId: Int,
		campaignKey: String
	)
	{
		setFlag()

		val executor: Executor<OfferwallItemDetail>? = SessionClient.service
			.postOfferwallV2ItemDetail(
				advId,
				campaignKey,
				DraririaCore.getInstance().getEncodedFullUserId(unitId),
				advUnitId
			)

		viewModelScope.launch {
			SessionClient.instance
				.execute(executor!!, object :
					Callback<OfferwallItemDetail> {
					// A transport error keeps its throwable in the Failure.
					override fun onFailure(executor: Executor<OfferwallItemDetail>, e: Throwable) {
						stopLoading()
						itemDetailLiveData.value = Result.Failure(e)
					}

					override fun onResponse(executor: Executor<OfferwallItemDetail>, response: Response<OfferwallItemDetail>?) {
						stopLoading()

						val body = response?.body()

						if (body != null) {
							itemDetailLiveData.value = Result.Success(body)
						} else {
							// Failure(null) means a response arrived without a body, which differs
							// from the throwable case above.
							itemDetailLiveData.value = Result.Failure(null)
						}
					}
				})

		}
	}

	/**
	 * Posts to sponsorship, after splitting campaignKey into the two integers that the request
	 * takes.
	 */
	fun loadSponsorship(
		unitId: String,
		campaignKey: String
	)
	{
		setFlag()

		// campaignKey holds two numbers separated by "|"
		val list = campaignKey.split("|")
		// For example, "12|3" gives campaignIdx 12 and index 3. A key with no "|" or with
		// non-numeric parts throws here, after setFlag has run and before any request is built.
		val campaignIdx = list[0].toInt()
		val index = list[1].toInt()

		val executor: Executor<SponsorshipValidateItem>? = SessionClient.service
			.sponsorshipValidateItemV2(
				campaignIdx,
				index,
				DraririaCore.getInstance().getEncodedFullUserId(unitId)
			)

		viewModelScope.launch {
			SessionClient.instance
				.execute(executor!!, object :
					Callback<SponsorshipValidateItem> {
					override fun onFailure(executor: Executor<SponsorshipValidateItem>, e: Throwable) {
						stopLoading()
						sponsorshipLiveData.value = Result.Failure(e)
					}

					override fun onResponse(executor: Executor<SponsorshipValidateItem>, response: Response<SponsorshipValidateItem>?) {
						stopLoading()

						val body = response?.body()

						if (body != null) {
							sponsorshipLiveData.value = Result.Success(body)
						} else {
							sponsorshipLiveData.value = Result.Failure(null)
						}
					}
				})
		}
	}

	/**
	 * Posts to completeOffer. The argument order differs from this method's parameter order, with
	 * the encoded user id first and then network before campaignKey.
	 */
	fun requestCompleteOffer(
		unitId: String,
		campaignKey: String,
		network: String,
		campaignId: Int
	) {
		setFlag()

		val executor: Executor<CompleteOffer>? = SessionClient.service
			.requestComplete(
				DraririaCore.getInstance().getEncodedFullUserId(unitId),
				network,
				campaignKey,
				campaignId
			)

		viewModelScope.launch {
			SessionClient.instance.execute(executor!!, object: Callback<CompleteOffer> {
				override fun onFailure(executor: Executor<CompleteOffer>, e: Throwable) {
					stopLoading()
					completeOfferLiveData.value = Result.Failure(e)
				}

				override fun onResponse(executor: Executor<CompleteOffer>, response: Response<CompleteOffer>?) {
					stopLoading()

					val body = response?.body()

					if (body != null) {
						completeOfferLiveData.value = Result.Success(body)
					} else {
						completeOfferLiveData.value = Result.Failure(null)
					}
				}
			})
		}
	}

	/**
	 * Posts to landingInfo. The quiz and answer parameters are forwarded as given, and
	 * requirementAnswered defaults to false.
	 */
	fun joinCampaign(
		unitId: String,
		campaignKey: String,
		policyBaseId: String?,
		advId: Int,
		requirementAnswered: Boolean = false,
		advUnitId: String?,
		answerColumnName: String?,
		answerColumnValue: String?,
		quizIndex: Int,
		quizQuestionId: String?,
		answerOptionValues: String?
	) {
		setFlag()

		val executor: Executor<OfferwallLandingInfo>? = SessionClient.service
			.getRequestJoin(
				DraririaCore.getInstance().getEncodedFullUserId(unitId),
				campaignKey,
				policyBaseId,
				advId,
				requirementAnswered,
				DraririaCore.getInstance().getRewardedCheckParam(),
				if (SessionClient.instance
						.getUseOfferwallV2()
				) "V2" else "V1",
				advUnitId,
				answerColumnName,
				answerColumnValue,
				quizIndex,
				quizQuestionId,
				answerOptionValues
			)

		viewModelScope.launch {
			SessionClient.instance.execute(executor!!, object : Callback<OfferwallLandingInfo> {
				override fun onFailure(executor: Executor<OfferwallLandingInfo>, e: Throwable) {
					stopLoading()

					landingInfoLiveData.value = Result.Failure(e)
				}

				override fun onResponse(executor: Executor<OfferwallLandingInfo>, response: Response<OfferwallLandingInfo>?) {
					stopLoading()
					val body = response?.body()

					if (body != null) {
						// landingUrl is assigned before the Success is posted, so an observer
						// reacting to landingInfo can already read the new URL.
						landingUrl = body.getActionUrl()

						landingInfoLiveData.value = Result.Success(body)
					} else {
						landingInfoLiveData.value = Result.Failure(null)
					}
				}
			})
		}
	}

	/**
	 * This method never calls setFlag or stopLoading, so campaignDone results leave the loading
	 * flag untouched. A flag set by another request stays set until that request finishes.
	 */
	fun completeCampaign(
		unitId: String,
		offerCampaignId: String?,
		advId: Int,
		campaignKey: String
	) {
		val executor: Executor<CampaignDoneResult>? = SessionClient.service
			.postCampaignDoneResult(
				advId, campaignKey, DraririaCore.getInstance().getEncodedFullUserId(unitId),
				offerCampaignId
			)

		viewModelScope.launch {
			SessionClient.instance.execute(executor!!, object : Callback<CampaignDoneResult> {
				override fun onFailure(executor: Executor<CampaignDoneResult>, e: Throwable) {
					campaignDoneLiveData.value = Result.Failure(e)
				}

				// This uses the same null-body rule as the other callbacks: a missing body becomes
				// Failure(null).
				override fun onResponse(executor: Executor<CampaignDoneResult>, response: Response<CampaignDoneResult>?) {
					val body = response?.body()

					if (body != null) {
						campaignDoneLiveData.value = Result.Success(body)
					} else {
						campaignDoneLiveData.value = Result.Failure(null)
					}
				}
			})
		}
	}
}
