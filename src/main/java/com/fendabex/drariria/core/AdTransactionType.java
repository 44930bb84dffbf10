package com.fendabex.drariria.core;

/** How an instance is sold: direct-sold, bidding or waterfall. */
public enum AdTransactionType {
    DIRECT_SOLD,
    BIDDING,
    WATERFALL
}
