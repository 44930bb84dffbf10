package com.fendabex.drariria.core;

/** Whether a network request was started by the init-time preload or by a regular load. */
public enum AdLoadType {
    PRELOAD,
    REGULAR_LOAD
}
