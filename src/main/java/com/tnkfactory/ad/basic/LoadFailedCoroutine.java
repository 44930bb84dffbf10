/*
 * Coroutine body that handles a failed placement load. It first notifies the view's listener with
 * the placement id, then logs the error's code and message under the tag ResultState.Error. The
 * log step does not depend on the listener, so it is written even when no listener is set.
 */
package com.tnkfactory.ad.basic;

import android.util.Log;

import com.tnkfactory.ad.PlacementEventListener;
import com.tnkfactory.ad.rwd.data.ResultState;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class LoadFailedCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AdPlacementView $adPlacementView;
    public final ResultState.Error $error;
    public final String $placement_id;

    public LoadFailedCoroutine(final AdPlacementView $adPlacementView, final String $placement_id, final ResultState.Error $error, final Continuation $completion) {
        super(2, $completion);
        this.$adPlacementView = $adPlacementView;
        this.$placement_id = $placement_id;
        this.$error = $error;
    }

    @Override
    public final Continuation create(final Object value, final Continuation $completion) {
        return new LoadFailedCoroutine(this.$adPlacementView, this.$placement_id, this.$error, $completion);
    }

    @Override
    public final Object invoke(final Object p1, final Object p2) {
        // Built through create, which copies the view, placement id and error into the new
        // instance.
        return ((LoadFailedCoroutine) this.create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(final Object $result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure($result);
        final PlacementEventListener placementEventListener = this.$adPlacementView.getPlacementEventListener();
        if (placementEventListener != null) {
            placementEventListener.didFailedToLoad(this.$placement_id);
        }
        final StringBuilder sb = new StringBuilder();
        // The log text is the code, then " : ", then the message. For example, code 404 with
        // message "Not Found" logs "404 : Not Found".
        sb.append(this.$error.getE().getCode());
        sb.append(" : ");
        sb.append(this.$error.getE().getMessage());
        Log.d("ResultState.Error", sb.toString());
        return Unit.INSTANCE;
    }
}
