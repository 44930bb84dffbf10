package com.fendabex.drariria;

/**
 * Result codes of one network's load or init, carried as the "result" int of the analytics and
 * adapter bundles.
 */
public class DraririaNetworkResult {
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_COMMON_FAIL = 2;
    public static final int RESULT_TIME_OUT = 3;
    public static final int RESULT_NO_FILL = 4;
    public static final int RESULT_NOT_FOUND_ADAPTER = 5;
}
