/*
 * Coroutine body that searches through the core singleton's cpsSearch using the keyword held by
 * the search-with-filter dialog. The dialog is the only captured state, and create and invoke each
 * copy it into a fresh instance.
 */
package com.tnkfactory.ad.basic;

import com.tnkfactory.ad.rwd.TnkCore;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class KeywordSearchCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final TnkCpsSearchWithFilterDialog $dialog;

    public KeywordSearchCoroutine(final TnkCpsSearchWithFilterDialog $dialog, final Continuation $completion) {
        super(2, $completion);
        this.$dialog = $dialog;
    }

    @Override
    public final Continuation create(final Object value, final Continuation $completion) {
        return new KeywordSearchCoroutine(this.$dialog, $completion);
    }

    @Override
    public final Object invoke(final Object p1, final Object p2) {
        return new KeywordSearchCoroutine(this.$dialog, (Continuation) p2).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(final Object $result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure($result);
        // getMKeyword is read at run time, so a keyword changed after launch but before this runs
        // is the one searched; failures are not caught here.
        TnkCore.INSTANCE.cpsSearch(this.$dialog.getMKeyword());
        return Unit.INSTANCE;
    }
}
