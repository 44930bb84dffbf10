package com.fendabex.drariria.mediation;

/**
 * What every mediation adapter answers, whatever ad format it serves. The managers keep adapters
 * keyed by getName().
 */
public interface IMediationAdapter {

    String getName();

    /** The adapter module's own version ("" when it ships none). */
    String getVersionName();

    /** The version of the ad network SDK the adapter wraps. */
    String getSdkVersion();
}
