// Stand-in for BidMachine's ad error type (the BidMachine SDK is not on Maven Central): a failure
// with its message.
package errors;

public class AdError2 {
    private final String message;

    public AdError2(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
