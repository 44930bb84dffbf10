/*
 * Builds a log line about a bid token when get() is called. Kind 0 reports the token id, and any
 * other kind reports that the token expired.
 */
package io.bidmachine;

import functional.ObjectSupplier;

public final class BidTokenMessage implements ObjectSupplier {

    public final int kind;

    public final BidToken token;

    public BidTokenMessage(BidToken token, int kind) {
        this.kind = kind;
        this.token = token;
    }

    @Override
    public Object get() {
        switch (kind) {
            case 0: return "BidTokenId - " + token.getId();
            default: return "BidToken expired - " + token.getId();
        }
    }
}
