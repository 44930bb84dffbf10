// Stand-in for BidMachine's protobuf InitResponse (the BidMachine SDK is not on Maven Central):
// only the type InitResult holds.
package io.bidmachine.protobuf;

public class InitResponse {
}
