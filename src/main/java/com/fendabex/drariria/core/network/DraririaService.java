/*
 * Declares each server call as an annotated method that returns an Executor of its response model,
 * so adding a call means adding a method whose annotations give the path and the parameter names.
 * The calls cover session and unit status, rewarded video, interstitial, rewarded interstitial,
 * the older offerwall and the V2 offerwall screens. sessionInit comes first because later calls
 * carry its key in a header. Some methods share a path but differ in response model or in fields,
 * so the Java method, not the path, decides how the body is parsed.
 */
package com.fendabex.drariria.core.network;

import com.fendabex.drariria.core.model.InterstitialInfo;
import com.fendabex.drariria.core.model.MediaInfo;
import com.fendabex.drariria.core.model.OfferwallRewardedVideoUnitInfo;
import com.fendabex.drariria.core.model.PreloadInfo;
import com.fendabex.drariria.core.model.RewardedInterstitialMediaInfo;
import com.fendabex.drariria.core.model.RewardedInterstitialUnitInfo;
import com.fendabex.drariria.core.model.SessionInit;
import com.fendabex.drariria.core.model.SponsorshipValidateItem;
import com.fendabex.drariria.core.model.UnitInfo;
import com.fendabex.drariria.core.model.adv.CompleteOffer;
import com.fendabex.drariria.core.model.adv.OfferwallEntryValidationResult;
import com.fendabex.drariria.core.model.adv.OfferwallInfo;
import com.fendabex.drariria.core.model.adv.OfferwallLandingInfo;
import com.fendabex.drariria.core.model.adv.OfferwallUnitInfo;
import com.fendabex.drariria.core.model.adv.Sponsorship;
import com.fendabex.drariria.core.model.adv.UserHistory;
import com.fendabex.drariria.core.model.offerwallv2.response.CampaignDoneResult;
import com.fendabex.drariria.core.model.offerwallv2.response.InquireResult;
import com.fendabex.drariria.core.model.offerwallv2.response.OfferwallItemDetail;
import com.fendabex.drariria.core.model.offerwallv2.response.OfferwallV2UnitInfo;
import com.fendabex.drariria.core.model.offerwallv2.response.TabItems;
import com.fendabex.drariria.model.UnitStatus;
import com.fendabex.drariria.util.nrest.Executor;
import com.fendabex.drariria.util.nrest.Field;
import com.fendabex.drariria.util.nrest.GET;
import com.fendabex.drariria.util.nrest.POST;
import com.fendabex.drariria.util.nrest.Part;
import com.fendabex.drariria.util.nrest.RequestFile;

/**
 * The ad server's API, turned into requests by {@code NRest.create(DraririaService.class)}.
 *
 * Conventions (the stand-in server follows the same):
 * - Path = base URL (SessionClient's host) + the path below; /v1 for the SDK and the older
 *   offerwall, /v2 for the offerwall V2 screens.
 * - {@code @GET}: every {@code @Field} goes URL-encoded into the query string.
 *   {@code @POST}: every {@code @Field} goes into an application/x-www-form-urlencoded body;
 *   with a {@code @Part} the body is multipart/form-data (fields as text parts, then the file).
 * - A null field is left out; booleans and numbers are sent as their decimal / "true"/"false" text.
 * - Headers on every call: mediaId, udid, adid, userId, Authorization "Bearer &lt;sessionKey&gt;"
 *   (after sessionInit), user-agent, offerwallGuid (after an offerwall unit was opened).
 * - Responses are JSON objects whose keys are the model's field names; a 2xx carries the body,
 *   401 means the session key is unknown (the SDK then initializes again).
 */
public interface DraririaService {

    // ---- session, status, media (SDK start) ----

    /** signature = hex HMAC-SHA256 over "mediaId:udid:adid:timestamp" with the media secret. */
    @POST("/v1/session/init")
    Executor<SessionInit> sessionInit(@Field("mediaId") String mediaId, @Field("udid") String udid,
                                      @Field("adid") String adid, @Field("timestamp") String timestamp,
                                      @Field("signature") String signature, @Field("packageName") String packageName);

    /**
     * The three status calls differ only by the unit kind in the path; all three send unitId and
     * mediaId and return UnitStatus.
     */
    @GET("/v1/units/video/status")
    Executor<UnitStatus> getVideoUnitStatus(@Field("unitId") String unitId, @Field("mediaId") String mediaId);

    /**
     * Same query as the video status call, on the offerwall path.
     */
    @GET("/v1/units/offerwall/status")
    Executor<UnitStatus> getOfferwallUnitStatus(@Field("unitId") String unitId, @Field("mediaId") String mediaId);

    /**
     * Same query again, on the rewarded-interstitial path.
     */
    @GET("/v1/units/ri/status")
    Executor<UnitStatus> getRewardedInterstitialUnitStatus(@Field("unitId") String unitId, @Field("mediaId") String mediaId);

    /** Analytics upload: report = the AnalyticsReport as JSON. */
    @POST("/v1/analytics")
    Executor<Void> postAnalytics(@Field("report") String report);

    // ---- rewarded video ----

    @GET("/v1/media/info")
    Executor<MediaInfo> getMediaInfoV3();

    /**
     * Takes no parameters, so the media is identified only by the headers sent with every call.
     */
    @GET("/v1/media/preload")
    Executor<PreloadInfo> getMultiPreloadUnitInfo();

    /**
     * All five parameters are strings, so a null one is left out of the query rather than sent as
     * text.
     */
    @GET("/v1/units/video/info")
    Executor<UnitInfo> getUnitInfo(@Field("unitId") String unitId, @Field("networkVersion") String networkVersion,
                                   @Field("childYN") String childYN, @Field("userId") String userId,
                                   @Field("rewardedCheckParam") String rewardedCheckParam);

    /**
     * Takes the same parameters as getUnitInfo but on the offerwall-rv path; its model is the one
     * that OfferwallRVInfo.fromOfferwallRewardedVideoUnitInfo converts.
     */
    @GET("/v1/units/offerwall-rv/info")
    Executor<OfferwallRewardedVideoUnitInfo> getOfferwallRVUnitInfo(@Field("unitId") String unitId,
                                                                    @Field("networkVersion") String networkVersion,
                                                                    @Field("childYN") String childYN,
                                                                    @Field("userId") String userId,
                                                                    @Field("rewardedCheckParam") String rewardedCheckParam);

    /**
     * Returns Void, so only the status of the response matters and no body is parsed.
     */
    @POST("/v1/stats/video/view")
    Executor<Void> postVideoStatsView(@Field("unitId") String unitId, @Field("network") String network,
                                      @Field("instanceName") String instanceName, @Field("userId") String userId,
                                      @Field("draririaTraceId") String draririaTraceId);

    /** Reward of a network callback (NetworkCallbackHandler). */
    @POST("/v1/rewards/callback")
    Executor<Void> postRequestReward(@Field("adspaceId") String adspaceId, @Field("campaignId") String campaignId,
                                     @Field("userId") String userId, @Field("rewardAmount") String rewardAmount,
                                     @Field("currencyId") String currencyId, @Field("currencyName") String currencyName,
                                     @Field("deviceId") String deviceId);

    /**
     * Same path and fields as the overload above, plus sendTimeZoneOffset. As a primitive boolean
     * that field is always sent, as "true" or "false", while the other overload leaves it out of
     * the body entirely.
     */
    @POST("/v1/rewards/callback")
    Executor<Void> postRequestReward(@Field("adspaceId") String adspaceId, @Field("campaignId") String campaignId,
                                     @Field("userId") String userId, @Field("rewardAmount") String rewardAmount,
                                     @Field("currencyId") String currencyId, @Field("currencyName") String currencyName,
                                     @Field("deviceId") String deviceId,
                                     @Field("sendTimeZoneOffset") boolean sendTimeZoneOffset);

    // ---- interstitial ----

    @GET("/v1/units/interstitial/info")
    Executor<InterstitialInfo> getInterstitialInfo(@Field("unitId") String unitId,
                                                   @Field("networkVersion") String networkVersion,
                                                   @Field("childYN") String childYN, @Field("userId") String userId);

    /**
     * Unlike the video and rewarded-interstitial view calls, this one sends no instanceName.
     */
    @POST("/v1/stats/interstitial/view")
    Executor<Void> postInterstitialStatsView(@Field("unitId") String unitId, @Field("network") String network,
                                             @Field("userId") String userId,
                                             @Field("draririaTraceId") String draririaTraceId);

    // ---- rewarded interstitial ----

    @GET("/v1/media/ri-info")
    Executor<RewardedInterstitialMediaInfo> getRewardedInterstitialMediaInfo();

    /**
     * Same parameter set as the video and offerwall-rv info calls, on the rewarded-interstitial
     * path.
     */
    @GET("/v1/units/ri/info")
    Executor<RewardedInterstitialUnitInfo> getRewardedInterstitialUnitInfo(@Field("unitId") String unitId,
                                                                           @Field("networkVersion") String networkVersion,
                                                                           @Field("childYN") String childYN,
                                                                           @Field("userId") String userId,
                                                                           @Field("rewardedCheckParam") String rewardedCheckParam);

    /** userId carries the instance's draririaTraceId. */
    @POST("/v1/rewards/ri")
    Executor<Void> postRequestRewardedInterstitialReward(@Field("unitId") String unitId, @Field("network") String network,
                                                         @Field("instanceName") String instanceName,
                                                         @Field("videoToken") String videoToken,
                                                         @Field("userId") String userId);

    /**
     * Carries the same five fields as postVideoStatsView, on the rewarded-interstitial path.
     */
    @POST("/v1/stats/ri/view")
    Executor<Void> postRewardedInterstitialStatsView(@Field("unitId") String unitId, @Field("network") String network,
                                                     @Field("instanceName") String instanceName,
                                                     @Field("userId") String userId,
                                                     @Field("draririaTraceId") String draririaTraceId);

    // ---- offerwall (advanced / V1 screens) ----

    @GET("/v1/units/offerwall/info")
    Executor<OfferwallUnitInfo> getOfferwallUnitInfo(@Field("unitId") String unitId, @Field("childYN") String childYN,
                                                     @Field("userId") String userId);

    /**
     * restricted is a primitive boolean, so it is always sent; model and installer are left out
     * when they are null.
     */
    @POST("/v1/offerwall/validate")
    Executor<OfferwallEntryValidationResult> postValidateClient(@Field("userId") String userId,
                                                                @Field("restricted") boolean restricted,
                                                                @Field("model") String model,
                                                                @Field("installer") String installer);

    /**
     * excludeAdTypes is a single field, so several types must be joined into one string before the
     * call.
     */
    @GET("/v1/offerwall/list")
    Executor<OfferwallInfo> getOfferwallList(@Field("userId") String userId,
                                             @Field("excludeAdTypes") String excludeAdTypes);

    /**
     * Same query shape as getOfferwallList, on the sponsorship path.
     */
    @GET("/v1/sponsorship/list")
    Executor<Sponsorship> getSponsorshipList(@Field("userId") String userId,
                                             @Field("excludeAdTypes") String excludeAdTypes);

    /**
     * Returns the same UserHistory model as the V2 history call.
     */
    @GET("/v1/offerwall/history")
    Executor<UserHistory> getUserHistory(@Field("userId") String userId);

    /**
     * A POST despite its get- name. groupId and isNew always go into the body as text, so groupId
     * 7 and isNew false become "7" and "false". sessionKey is sent as a body field here as well as
     * in the header.
     */
    @POST("/v1/offerwall/landing")
    Executor<OfferwallLandingInfo> getLandingInfo(@Field("campaignKey") String campaignKey, @Field("groupId") int groupId,
                                                  @Field("sessionKey") String sessionKey, @Field("network") String network,
                                                  @Field("isNew") boolean isNew,
                                                  @Field("rewardedCheckParam") String rewardedCheckParam);

    /**
     * Names the campaign by userId, network, campaignKey and groupId; network, campaignKey and
     * groupId are the same fields that OfferwallItem and CampaignDone carry.
     */
    @POST("/v1/offerwall/complete")
    Executor<CompleteOffer> requestComplete(@Field("userId") String userId, @Field("network") String network,
                                            @Field("campaignKey") String campaignKey, @Field("groupId") int groupId);

    /**
     * Both ids are primitive ints and are always sent, 0 included; userId is left out when null.
     */
    @POST("/v1/sponsorship/validate")
    Executor<SponsorshipValidateItem> sponsorshipValidateItemV2(@Field("itemId") int itemId,
                                                                @Field("creativesId") int creativesId,
                                                                @Field("userId") String userId);

    /** userId = "fullUserId|unitId". */
    @POST("/v1/inquiry")
    Executor<Void> requestInquiry(@Field("campaignKey") String campaignKey, @Field("campaignName") String campaignName,
                                  @Field("network") String network, @Field("userName") String userName,
                                  @Field("content") String content, @Field("email") String email,
                                  @Field("userId") String userId, @Field("eventId") String eventId,
                                  @Field("phoneNumber") String phoneNumber,
                                  @Field("participateDate") String participateDate, @Field("groupId") String groupId,
                                  @Field("sponsorshipItemId") String sponsorshipItemId,
                                  @Field("draririaTraceId") String draririaTraceId,
                                  @Field("orderNumber") String orderNumber);

    /** The same fields as requestInquiry, multipart, with the screenshot as part "attachFile". */
    @POST("/v1/inquiry/file")
    Executor<InquireResult> requestInquireWithFile(@Field("campaignKey") String campaignKey,
                                                   @Field("campaignName") String campaignName,
                                                   @Field("network") String network, @Field("userName") String userName,
                                                   @Field("content") String content, @Field("email") String email,
                                                   @Field("userId") String userId, @Field("eventId") String eventId,
                                                   @Field("phoneNumber") String phoneNumber,
                                                   @Field("participateDate") String participateDate,
                                                   @Field("groupId") String groupId,
                                                   @Field("sponsorshipItemId") String sponsorshipItemId,
                                                   @Field("draririaTraceId") String draririaTraceId,
                                                   @Field("orderNumber") String orderNumber,
                                                   @Part("attachFile") RequestFile attachFile);

    // ---- offerwall V2 screens ----

    /** The unit's tabs and theme that open the V2 list screen. */
    @GET("/v1/units/offerwall/info")
    Executor<OfferwallV2UnitInfo> getOfferwallV2UnitInfo(@Field("unitId") String unitId, @Field("childYN") String childYN,
                                                         @Field("userId") String userId);

    /**
     * count and the two booleans are always sent. The carousel, curation and campaign key lists
     * are each one string, left out when null, so a caller must join several keys before the call.
     */
    @POST("/v2/offerwall/tab-items")
    Executor<TabItems> postOfferwallV2TabItems(@Field("tabName") String tabName, @Field("userId") String userId,
                                               @Field("verifiedCarousel") boolean verifiedCarousel,
                                               @Field("isFirst") boolean isFirst,
                                               @Field("carouselKeys") String carouselKeys,
                                               @Field("curationKeys") String curationKeys,
                                               @Field("orderType") String orderType,
                                               @Field("campaignKeys") String campaignKeys, @Field("count") int count);

    /**
     * Returns the same UserHistory model as the V1 history call, on the /v2 path.
     */
    @GET("/v2/offerwall/history")
    Executor<UserHistory> getOfferwallV2UserHistory(@Field("userId") String userId);

    /**
     * advId is a primitive int and is always sent; campaignKey, userId and advUnitId are left out
     * when they are null.
     */
    @POST("/v2/offerwall/item-detail")
    Executor<OfferwallItemDetail> postOfferwallV2ItemDetail(@Field("advId") int advId,
                                                            @Field("campaignKey") String campaignKey,
                                                            @Field("userId") String userId,
                                                            @Field("advUnitId") String advUnitId);

    /**
     * Returns OfferwallLandingInfo, the same model as the V1 landing call. advId, quizIndex and
     * requirementAnswered are primitives and are always sent, 0 and false included, while each
     * string answer field is left out when null.
     */
    @POST("/v2/offerwall/join")
    Executor<OfferwallLandingInfo> getRequestJoin(@Field("userId") String userId, @Field("campaignKey") String campaignKey,
                                                  @Field("policyBaseId") String policyBaseId, @Field("advId") int advId,
                                                  @Field("requirementAnswered") boolean requirementAnswered,
                                                  @Field("rewardedCheckParam") String rewardedCheckParam,
                                                  @Field("offerwallVersion") String offerwallVersion,
                                                  @Field("advUnitId") String advUnitId,
                                                  @Field("answerColumnName") String answerColumnName,
                                                  @Field("answerColumnValue") String answerColumnValue,
                                                  @Field("quizIndex") int quizIndex,
                                                  @Field("quizQuestionId") String quizQuestionId,
                                                  @Field("answerOptionValues") String answerOptionValues);

    /**
     * Returns CampaignDoneResult, the type that OfferwallItemDetail nests as doneInfo; advId is
     * always sent, and offerCampaignId is left out when null.
     */
    @POST("/v2/offerwall/done")
    Executor<CampaignDoneResult> postCampaignDoneResult(@Field("advId") int advId, @Field("campaignKey") String campaignKey,
                                                        @Field("userId") String userId,
                                                        @Field("offerCampaignId") String offerCampaignId);
}
