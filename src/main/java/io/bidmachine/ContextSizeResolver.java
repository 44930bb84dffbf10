/*
 * Resolves an ad size from the size spec of the request parameters, which must be a RequestParams
 * or the cast throws ClassCastException.
 */
package io.bidmachine;

import android.util.Size;

import builders.SizeResolver;

import params.RequestParams;

import requests.AdRequestParams;

public final class ContextSizeResolver extends SizeResolver {
    @Override
    public final Size resolveSize(ContextProvider contextProvider, AdRequestParams requestInfo) {
        return ((RequestParams) requestInfo).getSizeSpec().size.toSize();
    }

    /**
     * The flag is passed unchanged to SizeResolver.
     */
    public ContextSizeResolver(boolean nativeExpress) {
        super(nativeExpress);
    }
}
