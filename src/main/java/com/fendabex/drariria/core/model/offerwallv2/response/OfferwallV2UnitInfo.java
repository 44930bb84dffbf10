package com.fendabex.drariria.core.model.offerwallv2.response;

import java.io.Serializable;

/**
 * The unit's offerwall info that opens the list screen: its tabs and its theme.
 */
public class OfferwallV2UnitInfo implements Serializable {
    boolean unitActive;
    boolean allowedFamilyPolicy;
    String guid;
    TabCustom tabCustom;
    Theme theme;

    public boolean isUnitActive() {
        return unitActive;
    }

    public String getGuid() {
        return guid;
    }

    public TabCustom getTabCustom() {
        return tabCustom;
    }

    public Theme getTheme() {
        return theme;
    }
}
