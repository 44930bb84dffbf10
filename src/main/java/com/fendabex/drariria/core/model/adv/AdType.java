/*
 * Classifies the server's ad type strings by exact, case-sensitive comparison with the constants.
 * The sponsorship family is recognized by its prefix alone, while each specific check needs the
 * whole string to match. Every method returns false for null, because equals is called on a
 * constant and isSponsorship tests for null first.
 */
package com.fendabex.drariria.core.model.adv;

/**
 * Campaign ad types as the server names them. Offerwall types are plain (CPI, CPE, CPA, CPCA, CPS),
 * sponsorship types carry the "SP_" prefix (SP_CPA, SP_CPCA, SP_CPS, ...).
 */
public final class AdType {

    public static final String CPI = "CPI";
    public static final String CPE = "CPE";
    public static final String CPA = "CPA";
    public static final String CPCA = "CPCA";
    public static final String CPS = "CPS";
    /**
     * Put in front of an offerwall type to form a sponsorship type, so "SP_" + "CPA" gives
     * "SP_CPA".
     */
    public static final String SPONSORSHIP_PREFIX = "SP_";

    private AdType() {
    }

    /**
     * Matches any string that starts with the prefix, including types with no specific check here,
     * such as "SP_CPI" or the bare "SP_".
     */
    public static boolean isSponsorship(String adType) {
        return adType != null && adType.startsWith(SPONSORSHIP_PREFIX);
    }

    /**
     * True only for the five exact offerwall strings. "SP_CPA" gives false because equals needs
     * the whole string, and "cpa" gives false because the comparison is case-sensitive.
     */
    public static boolean isOfferwall(String adType) {
        return isOfferwallCPI(adType) || isOfferwallCPE(adType) || isOfferwallCPA(adType)
                || isOfferwallCPCA(adType) || isOfferwallCPS(adType);
    }

    public static boolean isOfferwallCPI(String adType) {
        return CPI.equals(adType);
    }

    public static boolean isOfferwallCPE(String adType) {
        return CPE.equals(adType);
    }

    public static boolean isOfferwallCPA(String adType) {
        return CPA.equals(adType);
    }

    public static boolean isOfferwallCPCA(String adType) {
        return CPCA.equals(adType);
    }

    public static boolean isOfferwallCPS(String adType) {
        return CPS.equals(adType);
    }

    public static boolean isSponsorshipCPA(String adType) {
        // The concatenation builds "SP_CPA" on each call, then compares it with the argument.
        return (SPONSORSHIP_PREFIX + CPA).equals(adType);
    }

    public static boolean isSponsorshipCPCA(String adType) {
        return (SPONSORSHIP_PREFIX + CPCA).equals(adType);
    }

    public static boolean isSponsorshipCPS(String adType) {
        return (SPONSORSHIP_PREFIX + CPS).equals(adType);
    }
}
