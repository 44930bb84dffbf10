package com.fendabex.drariria.core.model.offerwallv2.response;

import java.io.Serializable;

/**
 * One tab of the offerwall list: name is the key sent to the server, title is shown.
 */
public class TabInfo implements Serializable {
    String name;
    String title;
    boolean isDefaultTab;
    int priority;

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public boolean isDefaultTab() {
        return isDefaultTab;
    }

    public int getPriority() {
        return priority;
    }
}
