/*
 * Coroutine body that shows the captured error's message as a toast, using the popup ad list's
 * context. create and invoke copy the captured list and error into a new instance, and
 * invokeSuspend returns Unit without suspending.
 */
package com.tnkfactory.ad.basic;

import android.widget.Toast;

import com.tnkfactory.ad.TnkError;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ErrorToastCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AdListPopupAdlist $adlist;
    public final TnkError $error;

    public ErrorToastCoroutine(final AdListPopupAdlist $adlist, final TnkError $error, final Continuation $completion) {
        super(2, $completion);
        this.$adlist = $adlist;
        this.$error = $error;
    }

    @Override
    public final Continuation create(final Object value, final Continuation $completion) {
        return new ErrorToastCoroutine(this.$adlist, this.$error, $completion);
    }

    @Override
    public final Object invoke(final Object p1, final Object p2) {
        return new ErrorToastCoroutine(this.$adlist, this.$error, (Continuation) p2).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(final Object $result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure($result);
        // Duration 0 is Toast.LENGTH_SHORT; the message is read from the error when the body runs,
        // not when the coroutine is created.
        Toast.makeText(this.$adlist.requireContext(), this.$error.getMessage(), 0).show();
        return Unit.INSTANCE;
    }
}
