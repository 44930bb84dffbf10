package com.fendabex.drariria.core;

/** State of one network request (network + placement). */
public enum AdRequestStatus {
    IDLE,
    LOADING,
    LOADED,
    FAILED
}
