/*
 * Holds the user-facing message texts that DraririaError and logging use. Some texts end in " : "
 * and are prefixes that callers complete with a detail. Two static helpers build longer detail
 * strings from a timeout value or from a network's message and code.
 */
package com.fendabex.drariria;

import android.text.TextUtils;

/**
 * Message texts for DraririaError descriptions and log output. The fields are static but not
 * final, so any code can reassign them. DraririaError's shared constants copy their string when
 * that class initializes, so a later reassignment does not reach them.
 */
public class DraririaDescription {
    /**
     * The three exception-category texts end in " : " so that a detail message can be appended
     * straight after them.
     */
    public static String DRARIRIA_LOAD_EXCEPTION = "Drariria Load Exception : ";
    public static String DRARIRIA_SHOW_EXCEPTION = "Drariria Show Exception : ";
    public static String DRARIRIA_MULTI_PRELOAD_EXCEPTION = "Drariria Multi Preload Exception : ";

    public static String INTERNAL_ERROR = "Internal error";
    public static String MEDIATION_ERROR = "3rd party mediation network error";
    public static String INITIALIZE_ERROR = "mediaId/mediaSecret must be valid";
    public static String SERVER_SETTING_ERROR = "Server settings are incorrect";
    public static String INVALID_REQUEST = "The request is invalid";
    public static String NETWORK_ERROR = "There is a network problem";
    public static String NO_FILL = "no more to ads show";
    public static String TIME_LIMIT = "It was time-limited";
    public static String NOT_EXIST_IDFA = "IDFA value is invalid";
    public static String GOOGLE_FAMILY_ERROR = "It is not available because of Google Family Policy";
    public static String INVALID_ADID = "ADID value is invalid";
    public static String TIME_OUT = "time_out";
    /**
     * NOT_LOADED_TO_SHOW further down holds the same text, so changing one of the two does not
     * change the other.
     */
    public static String SHOW_CALLED_BEFORE_LOAD = "Show called before load";
    /**
     * The trailing " : " leaves room for the failing network's own detail to be concatenated.
     * ADCOLONY_LOAD_FAILED, MEDIA_INFO_FAILURE, PRELOAD_UNIT_INFO_FAILURE and UNIT_INFO_FAILURE
     * end the same way.
     */
    public static String NETWORK_INITIALIZATION_FAILED = "network initialization failed : ";
    public static String LOAD_FAILED = "Ad wasn't ready";
    public static String INSUFFICIENT_MEMORY = "Insufficient memory to show ad";

    public static String ADCOLONY_LOAD_FAILED = "adcolony onRequestNotFilled zone id : ";
    public static String TAPJOY_NOT_AVAILABLE = "TapJoy Content Not Available";
    public static String TAPJOY_NOT_READY_CONTENT = "TapJoy Content Not Ready Content";
    public static String IRONSOURCE_LOAD_FAILED = "IronSource Video Load Fail";

    public static String BID_REQUEST_BODY_EMPTY = "bid list empty";
    public static String NETWORK_LOAD_PLACEMENT_EMPTY = "network load placement empty";

    public static String NOT_LOADED_TO_SHOW = "Show called before load";

    public static String NETWORK_TIME_OUT = "Network Time out";
    public static String NETWORK_NOT_FOUND = "Not Found Drariria Network Adapter";

    public static String ALREADY_LOADING = "Load api called while performing an load process";
    public static String ALREADY_LOADING_LOAD = "Request are Duplicated(Preload while Loading)";
    public static String ALREADY_LOADING_PRELOAD = "Request are Duplicated(Load while PreLoading)";

    public static String NO_MORE_ITEM = "No More Items To Load";
    public static String NOT_LOADED_ITEM = "not loaded item or expired loaded item";

    public static String MEDIA_INFO_CLIENT_ERROR = "MediaInfo client error";
    public static String MEDIA_INFO_SERVER_ERROR = "MediaInfo server error";
    public static String MEDIA_INFO_BODY_EMPTY = "MediaInfo body empty";
    public static String MEDIA_INFO_FAILURE = "MediaInfo response onFailure : ";

    public static String PRELOAD_UNIT_INFO_CLIENT_ERROR = "MediaInfo/Preload UnitInfo client error";
    public static String PRELOAD_UNIT_INFO_SERVER_ERROR = "MediaInfo/Preload UnitInfo server error";
    public static String PRELOAD_UNIT_INFO_BODY_EMPTY = "MediaInfo/Preload UnitInfo body empty";
    public static String PRELOAD_UNIT_INFO_FAILURE = "MediaInfo/Preload UnitInfo response onFailure : ";

    public static String UNIT_INFO_CLIENT_ERROR = "UnitInfo client error";
    public static String UNIT_INFO_SERVER_ERROR = "UnitInfo server error";
    public static String UNIT_INFO_INACTIVE = "UnitInfo Inactive";
    public static String UNIT_INFO_FAILURE = "UnitInfo response failure : ";

    public static String UNIT_INFO_IS_NOT_LIVE = "UnitInfo is not live";

    /**
     * Puts the timeout number after a fixed label. For example, 3000 gives "clientTimeout : 3000".
     * No unit is added, so the caller's value appears exactly as given.
     */
    public static String getTimeOutDescription(int clientTimeout){
        return "clientTimeout : " + clientTimeout;
    }

    /**
     * Always yields both parts in a fixed order. For example, ("timeout", "408") gives "Error
     * Message : timeout, errorCode : 408".
     */
    public static String getNetworkDescription(String errorMessage, String errorCode){
        String networkInfo = "Error Message : ";
        // TextUtils.isEmpty is true for both null and "", so either input prints the literal word
        // "null". For example, (null, "") gives "Error Message : null, errorCode : null".
        if (!TextUtils.isEmpty(errorMessage)) {
            networkInfo += errorMessage;
        } else {
            networkInfo += "null";
        }
        if (!TextUtils.isEmpty(errorCode)) {
            networkInfo += ", errorCode : " + errorCode;
        } else {
            networkInfo += ", errorCode : null";
        }
        return networkInfo;
    }
}
