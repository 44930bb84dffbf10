/*
 * Holds the unit's offerwall settings: flags for activity, family policy and monetization, a guid,
 * a theme type, the tab list and the nested config for the rewarded-video button. It is
 * Serializable, and so are both nested types, RVConfig and OfferwallDefaultConfig, which lets the
 * whole object travel as a Serializable Intent extra.
 */
package com.fendabex.drariria.core.model.adv;

import java.io.Serializable;
import java.util.List;

/**
 * Offerwall unit settings from the server; passed to the offerwall screen as an Intent extra.
 */
public class OfferwallUnitInfo implements Serializable {

    private boolean unitActive;
    private boolean allowedFamilyPolicy;
    private boolean monetized;
    private String guid;
    private String apiOfferwallThemeType;
    /**
     * One entry per tab. It is never initialized here, so it is null unless parsing fills it.
     */
    private List<OfferwallDefaultConfig> offerwallDefaultConfig;
    /**
     * Also left null unless parsing fills it, so it must be checked before its getters are used.
     */
    private RVConfig rvConfig;

    public boolean isUnitActive() {
        return unitActive;
    }

    public boolean isAllowedFamilyPolicy() {
        return allowedFamilyPolicy;
    }

    public boolean isMonetized() {
        return monetized;
    }

    public String getGuid() {
        return guid;
    }

    public String getApiOfferwallThemeType() {
        return apiOfferwallThemeType;
    }

    public List<OfferwallDefaultConfig> getOfferwallDefaultConfig() {
        return offerwallDefaultConfig;
    }

    public RVConfig getRvConfig() {
        return rvConfig;
    }

    /**
     * The rewarded-video button of the offerwall screen.
     */
    public static class RVConfig implements Serializable {

        /**
         * All four fields are read-only after parsing; rvUnitId is a string, and an absent value
         * comes back as null.
         */
        private String rvUnitId;
        private boolean rvUse;
        private boolean rvDisableRewardUnit;
        private String rvRewardedComment;

        public String getRvUnitId() {
            return rvUnitId;
        }

        public boolean isRvUse() {
            return rvUse;
        }

        public boolean isRvDisableRewardUnit() {
            return rvDisableRewardUnit;
        }

        public String getRvRewardedComment() {
            return rvRewardedComment;
        }
    }
}
