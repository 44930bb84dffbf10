/*
 * Coroutine body for a failed load with no error details. It calls the view's listener with the
 * fixed text "unknown error", then logs that text under the tag ResultState.Error, the same tag
 * LoadFailedCoroutine uses. create and invoke carry only the view into a new instance.
 */
package com.tnkfactory.ad.basic;

import android.util.Log;

import com.tnkfactory.ad.PlacementEventListener;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class UnknownErrorCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AdPlacementView $adPlacementView;

    public UnknownErrorCoroutine(final AdPlacementView $adPlacementView, final Continuation $completion) {
        super(2, $completion);
        this.$adPlacementView = $adPlacementView;
    }

    @Override
    public final Continuation create(final Object value, final Continuation $completion) {
        return new UnknownErrorCoroutine(this.$adPlacementView, $completion);
    }

    @Override
    public final Object invoke(final Object p1, final Object p2) {
        return new UnknownErrorCoroutine(this.$adPlacementView, (Continuation) p2).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(final Object $result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure($result);
        final PlacementEventListener placementEventListener = this.$adPlacementView.getPlacementEventListener();
        if (placementEventListener != null) {
            // The fixed text goes into the argument that LoadFailedCoroutine fills with the
            // placement id.
            placementEventListener.didFailedToLoad("unknown error");
        }
        // This is logged whether or not a listener is set.
        Log.d("ResultState.Error", "unknown error");
        return Unit.INSTANCE;
    }
}
