package com.fendabex.drariria.core.model;

import java.util.Map;

/** One mediation instance as the managers read it, whatever model it came from. */
public interface AdInstanceData {
    double getEcpm();

    String getInstanceName();

    String getNetworkName();

    String getPlacementId();

    Map<String, String> getServerParameters();

    boolean isClientReward();
}
