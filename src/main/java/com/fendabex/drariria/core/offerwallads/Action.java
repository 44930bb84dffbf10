package com.fendabex.drariria.core.offerwallads;

/**
 * A deferred unit of work with no arguments and no result.
 */
public interface Action {
    void perform();
}
