/*
 * Coroutine body that confirms a successful news credit twice with the same fixed text: once as a
 * toast on the given activity, and once as the text of the news dialog's result view. create and
 * invoke carry the activity and dialog into a new instance.
 */
package com.tnkfactory.ad.basic;

import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class NewsRegisteredCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FragmentActivity $activity;
    public final AdDetailNewsDialog $dialog;

    public NewsRegisteredCoroutine(final FragmentActivity $activity,  AdDetailNewsDialog $dialog, final Continuation $completion) {
        super(2, $completion);
        this.$activity = $activity;
        this.$dialog = $dialog;
    }

    @Override
    public final Continuation create(final Object value, final Continuation $completion) {
        return new NewsRegisteredCoroutine(this.$activity, this.$dialog, $completion);
    }

    @Override
    public final Object invoke(final Object p1, final Object p2) {
        return new NewsRegisteredCoroutine(this.$activity, this.$dialog, (Continuation) p2).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(final Object $result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure($result);
        // Duration 0 is Toast.LENGTH_SHORT; the toast takes the activity as its context, not the
        // dialog.
        Toast.makeText(this.$activity, "적립되었습니다.", 0).show();
        this.$dialog.getTvNewsResult().setText("적립되었습니다.");
        return Unit.INSTANCE;
    }
}
