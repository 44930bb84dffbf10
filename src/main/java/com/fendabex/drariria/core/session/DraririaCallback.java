package com.fendabex.drariria.core.session;

/** A step to run once the SDK is ready for it (see DraririaCore.fetchAdId). */
public interface DraririaCallback {
    void onComplete();
}
