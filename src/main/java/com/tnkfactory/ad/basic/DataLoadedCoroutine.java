/*
 * Coroutine body that reports a finished data load to the placement view's event listener, passing
 * the captured placement id and the cust_data value from the view's pub info. create and invoke
 * each build a fresh instance that carries the same view and id. invokeSuspend does the work once
 * and returns Unit without suspending.
 */
package com.tnkfactory.ad.basic;

import com.tnkfactory.ad.PlacementEventListener;
import com.tnkfactory.ad.off.data.PlacementPubInfo;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class DataLoadedCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AdPlacementView $adPlacementView;
    public final String $placement_id;

    public DataLoadedCoroutine(final AdPlacementView $adPlacementView, final String $placement_id, final Continuation $completion) {
        super(2, $completion);
        this.$adPlacementView = $adPlacementView;
        this.$placement_id = $placement_id;
    }

    @Override
    public final Continuation create(final Object value, final Continuation $completion) {
        return new DataLoadedCoroutine(this.$adPlacementView, this.$placement_id, $completion);
    }

    @Override
    public final Object invoke(final Object p1, final Object p2) {
        // The first argument is ignored; only the second one is used, as the continuation of the
        // new instance.
        return new DataLoadedCoroutine(this.$adPlacementView, this.$placement_id, (Continuation) p2).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(final Object $result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resumed result carries a failure, before the listener is touched.
        ResultKt.throwOnFailure($result);
        final PlacementEventListener placementEventListener = this.$adPlacementView.getPlacementEventListener();
        // The listener is read each time the body runs; with no listener set, nothing is reported.
        if (placementEventListener != null) {
            final String $placement_id = this.$placement_id;
            final PlacementPubInfo pubInfo = this.$adPlacementView.getPubInfo();
            String custData;
            if (pubInfo == null) {
                custData = null;
            }
            else {
                custData = pubInfo.getCust_data();
            }
            String custDataOrEmpty;
            // A missing pub info and a null cust_data both become an empty string, so the listener
            // never receives null in this argument.
            if ((custDataOrEmpty = custData) == null) {
                custDataOrEmpty = "";
            }
            placementEventListener.didAdDataLoaded($placement_id, custDataOrEmpty);
        }
        return Unit.INSTANCE;
    }
}
