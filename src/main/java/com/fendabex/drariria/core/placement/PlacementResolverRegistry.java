package com.fendabex.drariria.core.placement;

import java.util.HashMap;
import java.util.Map;

/**
 * The placement resolver of each network, by network name: the server parameter key each
 * adapter reads its placement from.
 */
public final class PlacementResolverRegistry {
    private static final Map<String, PlacementResolver> RESOLVERS = new HashMap<>();

    static {
        register("admob", "unit_id");
        register("admanager", "ad_unit_id");
        register("chartboost", "location");
        register("max", "placement_id");
        register("pangle", "placement_id");
        register("vungle", "placement_id");
    }

    private PlacementResolverRegistry() {
    }

    private static void register(String network, final String key) {
        RESOLVERS.put(network, serverParameters -> serverParameters != null && serverParameters.get(key) != null ? serverParameters.get(key) : "");
    }

    /** The network's resolver, or null for a network without one. */
    public static PlacementResolver get(String network) {
        return network == null ? null : RESOLVERS.get(network);
    }
}
