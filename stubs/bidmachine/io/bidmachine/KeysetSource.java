// Stand-in for BidMachine's KeysetSource (the BidMachine SDK is not on Maven Central): the marker
// type of a holder of a Tink keyset.
package io.bidmachine;

public interface KeysetSource {
}
