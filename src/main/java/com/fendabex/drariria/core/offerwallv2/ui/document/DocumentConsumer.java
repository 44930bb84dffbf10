/*
 * Callback for the document activity that takes one value and forwards it by kind. Kind 0 sends a
 * Boolean loading flag; any other kind sends a Result to the header handler.
 */
package com.fendabex.drariria.core.offerwallv2.ui.document;

import com.fendabex.drariria.core.result.Result;

import kh.Function1;

public final class DocumentConsumer implements Function1 {
    public final int kind;
    public final DraririaDocumentActivity activity;

    public DocumentConsumer(DraririaDocumentActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object value) {
        // The cast runs before the handler, so a value of the wrong type throws
        // ClassCastException; a null value passes the cast unchanged.
        switch (kind) {
            case 0:
                return DraririaDocumentActivity.onLoadingChanged(activity, (Boolean) value);
            default:
                return DraririaDocumentActivity.onHeaderChanged(activity, (Result) value);
        }
    }
}
