/*
 * Wraps the sponsorship list response; items stays null until parsing or setItems fills it.
 */
package com.fendabex.drariria.core.model.adv;

import java.util.List;

/**
 * Response of the sponsorship list request.
 */
public class Sponsorship {

    private List<SponsorshipItem> items;

    public List<SponsorshipItem> getItems() {
        return items;
    }

    public void setItems(List<SponsorshipItem> items) {
        this.items = items;
    }
}
