// Stand-in for the Moloco SDK's data store service type (the SDK is not on Maven Central):
// UserTrackerService only holds one; no member of it is called.
package com.moloco.sdk.internal.services;

public interface DataStoreService {
}
