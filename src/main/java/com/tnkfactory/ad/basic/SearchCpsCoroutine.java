/*
 * Coroutine body that runs a product search through the core singleton's cpsSearch for a keyword
 * fixed when the coroutine is created. create and invoke copy that keyword into a new instance.
 */
package com.tnkfactory.ad.basic;

import com.tnkfactory.ad.rwd.TnkCore;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class SearchCpsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String $keyword;

    public SearchCpsCoroutine(final String $keyword, final Continuation $completion) {
        super(2, $completion);
        this.$keyword = $keyword;
    }

    @Override
    public final Continuation create(final Object value, final Continuation $completion) {
        return new SearchCpsCoroutine($keyword, $completion);
    }

    @Override
    public final Object invoke(final Object p1, final Object p2) {
        return new SearchCpsCoroutine($keyword, (Continuation) p2).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(final Object $result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure($result);
        // Any exception from the search is printed and dropped, so the coroutine still completes
        // with Unit; the dialog-based search bodies instead let it propagate.
        try {
            TnkCore.INSTANCE.cpsSearch($keyword);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return Unit.INSTANCE;
    }
}
