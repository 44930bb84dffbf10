package com.fendabex.drariria.core.offerwall2

import androidx.lifecycle.F_2
import androidx.lifecycle.I_2
import androidx.lifecycle.a0_2
import com.mbridge.msdk.omsdk.c_2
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
	 * Only a successful joinCampaign response sets this. It stays null until then.
	 */
	var landingUrl: String? = null
		private set

	private val itemDetailLiveData = I_2<Result<OfferwallItemDetail>>()
	private val landingInfoLiveData = I_2<Result<OfferwallLandingInfo>>()
	private val completeOfferLiveData = I_2<Result<CompleteOffer?>>()
	private val sponsorshipLiveData = I_2<Result<SponsorshipValidateItem?>>()
	private val campaignDoneLiveData = I_2<Result<CampaignDoneResult?>>()

	val itemDetail: F_2<Result<OfferwallItemDetail>> get() = itemDetailLiveData
	val landingInfo: F_2<Result<OfferwallLandingInfo>> get() = landingInfoLiveData
	val sponsorship: F_2<Result<SponsorshipValidateItem?>> get() = sponsorshipLiveData
	val campaignDone: F_2<Result<CampaignDoneResult?>> get() = campaignDoneLiveData

	val completeOffer: F_2<Result<CompleteOffer?>> get() = completeOfferLiveData

	/**
	 * Every callback of a flagged request calls this before publishing its result, so the flag is
	 * cleared on success and on failure alike.
	 */
	private fun stopLoading() {
		clearFlag()
	}

	fun loadItemDetail(
		unitId: String,
		advUnitId: String? = null,
		advId: Int,
		campaignKey: String
	)
	{
		// The flag is raised before the request is built, so it is already set while the request
		// is pending.
		setFlag()

		val executor: Executor<OfferwallItemDetail>? = SessionClient.getApi()
			.postOfferwallV2ItemDetail(
				advId,
				campaignKey,
				DraririaCore.getInstance().getEncodedFullUserId(unitId),
				advUnitId
			)

		vh.F_2.E(a0_2.h(this), null, null, {
			SessionClient.getInstance()
				.execute(executor!!, object :
					Callback<OfferwallItemDetail> {
					override fun onFailure(executor: Executor<OfferwallItemDetail>, e: Throwable) {
						stopLoading()
						c_2.z(e,itemDetailLiveData)
					}

					override fun onResponse(executor: Executor<OfferwallItemDetail>, response: Response<OfferwallItemDetail>?) {
						stopLoading()

						val body = response?.body()

						if (body != null) {
							itemDetailLiveData.k(Result.Success(body))
						} else {
							// A missing response or an empty body is reported through the same
							// path as a failure, but with no throwable.
							c_2.z(null,itemDetailLiveData)
						}
					}
				})

		}, 3)
	}

	fun loadSponsorship(
		unitId: String,
		campaignKey: String
	)
	{
		setFlag()

		// campaignKey holds two numbers separated by "|"
		val list = campaignKey.split("|")
		// campaignKey must hold at least two integer parts separated by "|", such as "12|3", which
		// gives campaignIdx 12 and index 3. A key without "|" or with a non-numeric part throws
		// here, and parts after the second are ignored.
		val campaignIdx = list[0].toInt()
		val index = list[1].toInt()

		val executor: Executor<SponsorshipValidateItem>? = SessionClient.getApi()
			.sponsorshipValidateItemV2(
				campaignIdx,
				index,
				DraririaCore.getInstance().getEncodedFullUserId(unitId)
			)

		vh.F_2.E(a0_2.h(this), null, null, {
			SessionClient.getInstance()
				.execute(executor!!, object :
					Callback<SponsorshipValidateItem> {
					override fun onFailure(executor: Executor<SponsorshipValidateItem>, e: Throwable) {
						stopLoading()
						c_2.z(e,sponsorshipLiveData)
					}

					override fun onResponse(executor: Executor<SponsorshipValidateItem>, response: Response<SponsorshipValidateItem>?) {
						stopLoading()

						val body = response?.body()

						if (body != null) {
							sponsorshipLiveData.k(Result.Success(body))
						} else {
							c_2.z(null,sponsorshipLiveData)
						}
					}
				})
		}, 3)
	}

	fun requestCompleteOffer(
		unitId: String,
		campaignKey: String,
		network: String,
		campaignId: Int
	) {
		setFlag()

		val executor: Executor<CompleteOffer>? = SessionClient.getApi()
			.requestComplete(
				DraririaCore.getInstance().getEncodedFullUserId(unitId),
				network,
				campaignKey,
				campaignId
			)

		vh.F_2.E(a0_2.h(this), null, null, {
			SessionClient.getInstance().execute(executor!!, object: Callback<CompleteOffer> {
				override fun onFailure(executor: Executor<CompleteOffer>, e: Throwable) {
					stopLoading()
					c_2.z(e,completeOfferLiveData)
				}

				override fun onResponse(executor: Executor<CompleteOffer>, response: Response<CompleteOffer>?) {
					stopLoading()

					val body = response?.body()

					if (body != null) {
						completeOfferLiveData.k(Result.Success(body))
					} else {
						c_2.z(null,completeOfferLiveData)
					}
				}
			})
		}, 3)
	}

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

		val executor: Executor<OfferwallLandingInfo>? = SessionClient.getApi()
			.getRequestJoin(
				DraririaCore.getInstance().getEncodedFullUserId(unitId),
				campaignKey,
				policyBaseId,
				advId,
				requirementAnswered,
				DraririaCore.getInstance().getRewardedCheckParam(),
				if (SessionClient.getInstance()
						.getUseOfferwallV2()
				) "V2" else "V1",
				advUnitId,
				answerColumnName,
				answerColumnValue,
				quizIndex,
				quizQuestionId,
				answerOptionValues
			)

		vh.F_2.E(a0_2.h(this), null, null, {
			SessionClient.getInstance().execute(executor!!, object : Callback<OfferwallLandingInfo> {
				override fun onFailure(executor: Executor<OfferwallLandingInfo>, e: Throwable) {
					stopLoading()

					c_2.z(e,landingInfoLiveData)
				}

				override fun onResponse(executor: Executor<OfferwallLandingInfo>, response: Response<OfferwallLandingInfo>?) {
					stopLoading()
					val body = response?.body()

					if (body != null) {
						// landingUrl is stored before the success result is published, so
						// observers reacting to it read the new URL. A failure or an empty body
						// keeps the previous URL.
						landingUrl = body.getActionUrl()

						landingInfoLiveData.k(Result.Success(body))
					} else {
						c_2.z(null,landingInfoLiveData)
					}
				}
			})
		}, 3)
	}

	fun completeCampaign(
		unitId: String,
		offerCampaignId: String?,
		advId: Int,
		campaignKey: String
	) {
		// Unlike the other requests, this one neither sets nor clears the flag, so it never
		// changes the loading state.
		val executor: Executor<CampaignDoneResult>? = SessionClient.getApi()
			.postCampaignDoneResult(
				advId, campaignKey, DraririaCore.getInstance().getEncodedFullUserId(unitId),
				offerCampaignId
			)

		vh.F_2.E(a0_2.h(this), null, null, {
			SessionClient.getInstance().execute(executor!!, object : Callback<CampaignDoneResult> {
				override fun onFailure(executor: Executor<CampaignDoneResult>, e: Throwable) {
					c_2.z(e,campaignDoneLiveData)
				}

				override fun onResponse(executor: Executor<CampaignDoneResult>, response: Response<CampaignDoneResult>?) {
					val body = response?.body()

					if (body != null) {
						campaignDoneLiveData.k(Result.Success(body))
					} else {
						c_2.z(null,campaignDoneLiveData)
					}
				}
			})
		}, 3)
	}
}
