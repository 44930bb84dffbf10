// Stand-in for BidMachine's ad error type (the BidMachine SDK is not on Maven Central): a failure
// with its message.
package errors;

public class AdError2 {
    private String message;

    private AdError2() {
    }

    @Override
    public String toString() {
        return message;
    }
}
