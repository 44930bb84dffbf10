package com.fendabex.drariria.core.model.adv;

import java.io.Serializable;

/**
 * One offerwall tab of the unit's configuration: RECOMMEND, CPA, CPE, CPI or CPS.
 */
public class OfferwallDefaultConfig implements Serializable {

    private String name;
    private Boolean defaultTab;

    public String getName() {
        return name;
    }

    public Boolean getDefaultTab() {
        return defaultTab != null ? defaultTab : Boolean.FALSE;
    }
}
