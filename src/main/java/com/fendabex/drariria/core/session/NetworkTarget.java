package com.fendabex.drariria.core.session;

/** The servers SessionClient can talk to. */
public enum NetworkTarget {
    DRARIRIA
}
