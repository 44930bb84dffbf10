/*
 * Coroutine body that turns the captured ad items into display items with the news list's
 * getBasicAdItem, then passes the whole converted list to the list's adapter in one update call.
 * create and invoke carry the items and the list into a new instance. invokeSuspend returns Unit
 * without suspending.
 */
package com.tnkfactory.ad.basic;

import com.tnkfactory.ad.off.data.AdListVo;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class UpdateAdapterCoroutine extends SuspendLambda implements Function2 {
    public final ArrayList<AdListVo> $items;
    public final TnkEmbedNewList $this_updateAdapter;

    public UpdateAdapterCoroutine(final ArrayList<AdListVo> $items, final TnkEmbedNewList $this_updateAdapter, final Continuation $completion) {
        super(2, $completion);
        this.$items = $items;
        this.$this_updateAdapter = $this_updateAdapter;
    }

    @Override
    public final Continuation create(final Object value, final Continuation $completion) {
        return new UpdateAdapterCoroutine(this.$items, this.$this_updateAdapter, $completion);
    }

    @Override
    public final Object invoke(final Object p1, final Object p2) {
        return new UpdateAdapterCoroutine(this.$items, this.$this_updateAdapter, (Continuation) p2).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(final Object $result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure($result);
        // An exception in any conversion or in update is printed and dropped. If a conversion
        // throws, update is never called and the adapter keeps its previous items.
        try {
            final Iterable<AdListVo> items = this.$items;
            final TnkEmbedNewList list = this.$this_updateAdapter;
            // Because the captured items are an ArrayList, the capacity equals the item count; the
            // converted list keeps the input order.
            final ArrayList destination = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(items, 10));
            for (final AdListVo vo : items) {
                destination.add(list.getBasicAdItem(vo));
            }
            // update receives the full converted list at once, so an empty input gives the adapter
            // an empty list.
            this.$this_updateAdapter.getAdapter().update(destination);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return Unit.INSTANCE;
    }
}
