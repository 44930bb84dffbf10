/*
 * Receives an InitResult and acts on it in one of two ways chosen by mode, reaching the
 * InitManager through the owner's c field. Mode 0 passes the response and name, together with the
 * current session id, to InitManager.handleInitResponse. Any other mode registers each ad network
 * listed in the response against the manager's context.
 */
package io.bidmachine;

import android.content.Context;

import io.bidmachine.protobuf.AdNetwork;
import io.bidmachine.protobuf.InitResponse;

import java.util.List;

public final class InitResponseHandler implements Executable {
    public final int mode;
    public final com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.inlineInstall.d_2 owner;

    public InitResponseHandler(int mode, com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.inlineInstall.d_2 owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void execute(Object o) {
        // The argument must be an InitResult, or the cast throws ClassCastException.
        InitResult result = (InitResult) o;
        switch (this.mode) {
            case 0:
                com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.inlineInstall.d_2 owner = this.owner;
                // The session id is read when the handler executes, not when it was created.
                String sessionId = SessionManager.get().getSessionId();
                InitResponse response = result.response;
                ((InitManager) owner.c).handleInitResponse(sessionId, response, result.name);
                return;
            default:
                Context context = ((InitManager) this.owner.c).context;
                // Without a context, or when the response lists no networks, nothing is
                // registered.
                if (context != null) {
                    InitResponse response2 = result.response;
                    List<AdNetwork> list = response2.getAdNetworksList();
                    if (list != null) {
                        for (AdNetwork network : list) {
                            NetworkRegistry.registerInitNetwork(context, network);
                        }
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
