/*
 * Immutable pair of an init response and a name, read by InitResponseHandler when it executes.
 */
package io.bidmachine;

import io.bidmachine.protobuf.InitResponse;

public final class InitResult {
    public final InitResponse response;
    public final String name;

    public InitResult(InitResponse response, String name) {
        this.response = response;
        this.name = name;
    }
}
