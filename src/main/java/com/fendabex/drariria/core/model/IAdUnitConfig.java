package com.fendabex.drariria.core.model;

import java.util.List;

/** A server answer that lists instances of one or more units. */
public interface IAdUnitConfig {
    List<? extends AdInstanceData> getAllInstances();

    String getXb3TraceId();
}
