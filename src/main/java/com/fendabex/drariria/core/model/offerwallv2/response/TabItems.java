/*
 * Top-level response for one tab page, with a result code and error message, an optional top
 * carousel, an optional curated section, the main list of CampaignItem entries and a lastPage
 * flag. The nested results may be null when absent, so callers check them before use.
 */
package com.fendabex.drariria.core.model.offerwallv2.response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TabItems implements Serializable {

    int resultCode;
    TopCarouselResult topCarouselResult;
    TabCurationResult tabCurationResult;
    /**
     * Starts empty and is returned directly by getTabList, without copying.
     */
    List<CampaignItem> tabList = new ArrayList<>();
    String errorMessage;
    /**
     * False when never set.
     */
    boolean lastPage;

    public String getErrorMessage() {
        return errorMessage;
    }

    public int getResultCode() {
        return resultCode;
    }

    public TabCurationResult getTabCurationResult() {
        return tabCurationResult;
    }

    public List<CampaignItem> getTabList() {
        return tabList;
    }

    public TopCarouselResult getTopCarouselResult() {
        return topCarouselResult;
    }

    public boolean isLastPage() {
        return lastPage;
    }

    @Override
    public String toString() {
        return "TabItems{" +
                "resultCode=" + resultCode +
                ", topCarouselResult=" + topCarouselResult +
                ", tabCurationResult=" + tabCurationResult +
                ", tabList=" + tabList +
                ", lastPage=" + lastPage +
                '}';
    }
}
