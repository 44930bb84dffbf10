/*
 * Defers building a log message about an ad response until get() runs, with kind choosing the
 * builder. Kind 0 goes to AdObjectImpl and kind 1 to AdRequest. Kinds 2 to 7 go to AdResponse and
 * kinds 8 to 15 to AdResponseAdProcessCallback. Kinds 16, 17 and all others format the response
 * after a fixed action word.
 */
package io.bidmachine;

import functional.ObjectSupplier;

public final class AdResponseMessage implements ObjectSupplier {

    public final int kind;

    public final AdResponse response;

    public AdResponseMessage(int kind, AdResponse response) {
        this.kind = kind;
        this.response = response;
    }

    /**
     * Nothing is built until this is called, and each call runs the chosen builder again on the
     * current response.
     */
    @Override
    public Object get() {
        switch (kind) {
            case 0: {
                return AdObjectImpl.responseMessage(response);
            }
            case 1: {
                return AdRequest.responseMessage(response);
            }
            case 2: {
                return AdResponse.statusMessage(response);
            }
            case 3: {
                return AdResponse.stateMessage(response);
            }
            case 4: {
                return AdResponse.infoMessage(response);
            }
            case 5: {
                return AdResponse.detailsMessage(response);
            }
            case 6: {
                return AdResponse.summaryMessage(response);
            }
            case 7: {
                return AdResponse.traceMessage(response);
            }
            case 8: {
                return AdResponseAdProcessCallback.statusMessage(response);
            }
            case 9: {
                return AdResponseAdProcessCallback.stateMessage(response);
            }
            case 10: {
                return AdResponseAdProcessCallback.infoMessage(response);
            }
            case 11: {
                return AdResponseAdProcessCallback.detailsMessage(response);
            }
            case 12: {
                return AdResponseAdProcessCallback.summaryMessage(response);
            }
            case 13: {
                return AdResponseAdProcessCallback.traceMessage(response);
            }
            case 14: {
                return AdResponseAdProcessCallback.reportMessage(response);
            }
            case 15: {
                return AdResponseAdProcessCallback.overviewMessage(response);
            }
            case 16: {
                // %s formats the response through its toString(), and a null response prints as
                // "null" instead of throwing.
                return String.format("receive - %s", response);
            }
            case 17: {
                return String.format("remove - %s", response);
            }
            // Any kind outside 0 to 17, including negatives, ends up here and reads as a store.
            default: {
                return String.format("store - %s", response);
            }
        }
    }
}
