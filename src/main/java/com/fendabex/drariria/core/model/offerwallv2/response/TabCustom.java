package com.fendabex.drariria.core.model.offerwallv2.response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The tabs a unit shows, passed to the list screen as the TAB_CUSTOM extra.
 */
public class TabCustom implements Serializable {
    List<TabInfo> tabInfo = new ArrayList<>();

    public List<TabInfo> getTabInfo() {
        return tabInfo;
    }
}
