/*
 * String constants live in a companion object, so Java callers reach them as static fields on
 * BidConst and Kotlin callers without an instance.
 */
package com.fendabex.drariria.mediation.bid

class BidConst {
    companion object {
        /**
         * These names use camel case. Each const val is inlined at every use site, so code
         * compiled elsewhere keeps the old text until it is rebuilt.
         */
        const val PLACEMENT = "placement"
        const val FORMAT = "format"
        const val RESULT = "result"
        const val CREATIVE_ID = "creativeId"
        const val AD_REVIEW_CREATIVE_ID = "adReviewCreativeId"
        const val REVENUE = "revenue"
        const val REVENUE_PRECISION = "revenuePrecision"
        const val SIZE = "size"
        const val NETWORK_NAME = "networkName"
        const val NETWORK_PLACEMENT = "networkPlacement"
        const val NETWORK_TIME = "networkTime"
        const val INITIALIZED_TIME = "initializedTime"

        /**
         * These names use snake case with the bid_network_ prefix. AD_UNIT_ID below breaks the
         * pattern with camel case, and the last three use only a bid_ prefix.
         */
        const val BID_NETWORK_FORMAT = "bid_network_format"
        const val BID_NETWORK_STATUS = "bid_network_status"
        const val BID_NETWORK_NAME = "bid_network_name"
        const val BID_NETWORK_ID = "bid_network_id"
        const val BID_NETWORK_INSTANCE_NAME = "bid_network_instance_name"
        const val BID_NETWORK_INSTANCE_ID = "bid_network_instance_id"
        const val BID_NETWORK_CREATIVE_ID = "bid_network_creative_id"
        const val BID_NETWORK_PLACEMENT_ID = "bid_network_placement_id"
        const val BID_NETWORK_REVENUE = "bid_network_revenue"
        const val BID_NETWORK_REVENUE_PRECISION = "bid_network_revenue_precision"
        const val BID_NETWORK_RESPONSE_ID = "bid_network_response_id"
        const val BID_NETWORK_LATENCY = "bid_network_latency"
        const val BID_NETWORK_ERROR_CODE = "bid_network_error_code"
        const val BID_NETWORK_ERROR_MESSAGE = "bid_network_error_message"
        const val BID_NETWORK_AD_UNIT_ID = "bid_network_ad_unit_id"
        const val AD_UNIT_ID = "adUnitId"
        const val BID_PLACEMENT_ID = "bid_placement_id"
        const val BID_REQUEST_LATENCY_MILLIS = "bid_request_latency_millis"
        const val BID_SET_APS = "bid_set_aps"
    }
}
