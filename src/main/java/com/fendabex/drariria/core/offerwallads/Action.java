package com.fendabex.drariria.core.offerwallads;

/**
 * Told when the user starts scrolling an offerwall list (the screen tracks scroll times).
 */
public interface Action {
    void onScrollStarted();
}
