/*
 * Coroutine body that writes a failure text into the news dialog's result view: a fixed prefix
 * followed directly by the captured message. create and invoke copy the dialog and message into a
 * new instance, and invokeSuspend returns Unit without suspending.
 */
package com.tnkfactory.ad.basic;

import android.widget.TextView;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class NewsFailureCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String $message;
    public final AdDetailNewsDialog $dialog;

    public NewsFailureCoroutine( AdDetailNewsDialog $dialog, final String $message, final Continuation $completion) {
        super(2, $completion);
        this.$dialog = $dialog;
        this.$message = $message;
    }

    @Override
    public final Continuation create(final Object value, final Continuation $completion) {
        return new NewsFailureCoroutine(this.$dialog, this.$message, $completion);
    }

    @Override
    public final Object invoke(final Object p1, final Object p2) {
        return new NewsFailureCoroutine(this.$dialog, this.$message, (Continuation) p2).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(final Object $result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure($result);
        final TextView tvNewsResult = this.$dialog.getTvNewsResult();
        // No separator is added after the prefix's period, so a message "timeout" follows the
        // prefix with no space. A null message appends the text "null".
        final StringBuilder sb = new StringBuilder();
        sb.append("적립 실패.");
        sb.append(this.$message);
        tvNewsResult.setText(sb.toString());
        return Unit.INSTANCE;
    }
}
