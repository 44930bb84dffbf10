package com.fendabex.drariria.core.resolver;

import coroutines.Continuation;

import android.net.Uri;

/**
 * {@link Uri}를 해석해 결과를 돌려주는 계약입니다.
 */
public interface UriResolver {
    Object resolve(Uri uri, Continuation continuation);
}
