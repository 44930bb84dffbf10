/*
 * Coroutine body that tells the placement view's event listener that an item was clicked, passing
 * the captured placement id and item id. Unlike most of the sibling bodies, invoke goes through
 * create, which copies the same three values into a new instance with the given continuation.
 */
package com.tnkfactory.ad.basic;

import kotlin.Unit;

import com.tnkfactory.ad.PlacementEventListener;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ItemClickCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AdPlacementView $adPlacementView;
    public final String $placement_id;
    public final String $item_id;

    public ItemClickCoroutine(final AdPlacementView $adPlacementView, final String $placement_id, final String $item_id, final Continuation $completion) {
        super(2, $completion);
        this.$adPlacementView = $adPlacementView;
        this.$placement_id = $placement_id;
        this.$item_id = $item_id;
    }

    @Override
    public final Continuation create(final Object value, final Continuation $completion) {
        return new ItemClickCoroutine(this.$adPlacementView, this.$placement_id, this.$item_id, $completion);
    }

    @Override
    public final Object invoke(final Object p1, final Object p2) {
        // create ignores its first argument, so p1 has no effect on the result.
        return ((ItemClickCoroutine) this.create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(final Object $result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure($result);
        final PlacementEventListener placementEventListener = this.$adPlacementView.getPlacementEventListener();
        // The listener is read each time the body runs; when none is set, the click is dropped
        // without any log.
        if (placementEventListener != null) {
            placementEventListener.didAdItemClicked(this.$placement_id, this.$item_id);
        }
        return Unit.INSTANCE;
    }
}
