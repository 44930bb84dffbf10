package com.fendabex.drariria.core.ui;

/**
 * Shared store of the offerwall screen (AdvancedOfferwallActivity.sharedStore); holds nothing yet.
 */
public class OfferwallCache {
}
