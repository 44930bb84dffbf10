/*
 * Holds one DataStoreService as a public JVM field and adds no behaviour of its own.
 */
package com.moloco.sdk.internal.services.usertracker

import com.moloco.sdk.internal.services.DataStoreService

class UserTrackerService(
    @JvmField val dataStoreService: DataStoreService
)
