/*
 * Adapts DocumentInquiryFragment's static result handlers to UnaryFunction: invoke casts its
 * argument to Result and returns the inquiry handler's value for kind 0, otherwise the photo
 * handler's.
 */
package com.fendabex.drariria.core.inquiry2;

import com.fendabex.drariria.core.result.Result;

import functions.UnaryFunction;

public final class FunctionDispatcher implements UnaryFunction {
    public final int kind;
    public final DocumentInquiryFragment source;
    public FunctionDispatcher(DocumentInquiryFragment source, int kind) { this.kind = kind; this.source = source; }
    @Override
    public final Object invoke(Object o) {
        switch (kind) {
            case 0: return DocumentInquiryFragment.forwardInquiryResult(source, (Result) o);
            default: return DocumentInquiryFragment.forwardPhotoResult(source, (Result) o);
        }
    }
}
