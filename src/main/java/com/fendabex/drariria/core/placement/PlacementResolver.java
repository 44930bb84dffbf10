package com.fendabex.drariria.core.placement;

import java.util.Map;

/**
 * Reads a network's placement id from an instance's server parameters.
 */
public interface PlacementResolver {
    String resolvePlacementId(Map<String, String> serverParameters);
}
