// Stand-in for BidMachine's BidToken (the BidMachine SDK is not on Maven Central): a bid token and
// its id.
package io.bidmachine;

public class BidToken {
    private String id;

    private BidToken() {
    }

    public String getId() {
        return id;
    }
}
