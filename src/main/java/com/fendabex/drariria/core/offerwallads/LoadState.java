package com.fendabex.drariria.core.offerwallads;

public enum LoadState {
    // initialized
    NOT_INITIALIZED,
    /**
     * Enumerates offerwall load stages: setup states, an in-progress state, a final result, and
     * specific load-failure causes.
     */
    INITIALIZED,
    OFFERWALL_RV_INFO_LOADED,
    // loading
    LOADING,
    // return result
    LOAD_SUCCESS,
    LOAD_OR_SHOW_FAILURE,
    // load error
    UNEXPECTED_LOAD_FAILURE,
    NETWORK_ERROR,
    NO_FILL,
    TIME_LIMITED
}
