/*
 * Sends a reward request for one campaign through SessionClient and turns each outcome into a call
 * on the adapter. The executor is built synchronously and then run with a Callback. A successful
 * response calls onSuccess, an unsuccessful one passes its HTTP code, a network error is reported
 * as 500, and any other failure or thrown exception as -1.
 */
package com.fendabex.drariria.core.reward;

import com.fendabex.drariria.core.session.SessionClient;
import com.fendabex.drariria.core.util2.NetworkErrors;
import com.fendabex.drariria.maltese.NetworkCallbackAdapter;
import com.fendabex.drariria.util.nrest.Callback;
import com.fendabex.drariria.util.nrest.Executor;
import com.fendabex.drariria.util.nrest.Response;

public class NetworkCallbackHandler {

    public static void sendRewardRequest(String adspaceId, String campaignId, String userId, String rewardAmount,
                                         String currencyId, String currencyName, String deviceId,
                                         boolean sendTimeZoneOffset, final NetworkCallbackAdapter adapter) {
        try {
            Executor<Void> executor;
            // The overload with a trailing true is used only when sendTimeZoneOffset is set;
            // otherwise the seven-argument overload is chosen.
            if (sendTimeZoneOffset) {
                executor = SessionClient.getServiceInstance().postRequestReward(
                        adspaceId, campaignId, userId, rewardAmount, currencyId, currencyName, deviceId, true
                );
            } else {
                executor = SessionClient.getServiceInstance().postRequestReward(
                        adspaceId, campaignId, userId, rewardAmount, currencyId, currencyName, deviceId
                );
            }

            SessionClient.getInstance().execute(executor, new Callback<Void>() {
                @Override
                public void onResponse(Executor<Void> executor, Response<Void> response) {
                    if (response.isSuccessful()) {
                        adapter.onSuccess();
                    } else {
                        adapter.onFailure(response.code(), "HTTP error: " + response.code());
                    }
                }

                @Override
                public void onFailure(Executor<Void> executor, Throwable t) {
                    // Connectivity failures get code 500 and every other throwable gets -1, each
                    // with the throwable's message appended.
                    if(NetworkErrors.INSTANCE.isNetworkError(t)) {
                        adapter.onFailure(500, "onFailure (failed to internet connect): " + t.getMessage());
                    } else {
                        adapter.onFailure(-1, "onFailure: " + t.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            // Exceptions thrown while getting the service or building or starting the request are
            // reported to the adapter with -1 instead of being propagated.
            adapter.onFailure(-1, "Exception: " + e.getMessage());
        }
    }
}
