/*
 * Provider for the document activity. Kind 0 returns the helper provider's value and any other
 * kind returns the factory provider's value, as a plain Object that callers must cast.
 */
package com.fendabex.drariria.core.offerwallv2.ui.document;

import kh.Function0;

public final class DocumentSupplier implements Function0 {
    public final int kind;
    public final DraririaDocumentActivity activity;

    public DocumentSupplier(DraririaDocumentActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return DraririaDocumentActivity.provideHelper(activity);
            default:
                return DraririaDocumentActivity.provideFactory(activity);
        }
    }
}
