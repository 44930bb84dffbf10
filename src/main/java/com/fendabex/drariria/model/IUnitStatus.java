package com.fendabex.drariria.model;

import com.fendabex.drariria.DraririaError;

/** Answer of getUnitStatus: error is null on success. */
public interface IUnitStatus {
    void onResult(DraririaError error, UnitStatus unitStatus);
}
