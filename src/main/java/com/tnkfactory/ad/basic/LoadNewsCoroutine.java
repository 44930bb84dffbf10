/*
 * Coroutine body that requests news ad data from the core's off repository and routes the results
 * back to the news list. A success goes to AddItemsRef for the list, and an error goes to
 * onLoadError. onLoadError shows nothing itself; it launches ShowDialogCoroutine on the list's
 * lifecycle scope with the main dispatcher.
 */
package com.tnkfactory.ad.basic;

import androidx.lifecycle.LifecycleOwnerKt;

import com.tnkfactory.ad.TnkError;
import com.tnkfactory.ad.rwd.TnkCore;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class LoadNewsCoroutine extends SuspendLambda implements Function2 {
    public final TnkEmbedNewList $this_loadNews;

    public LoadNewsCoroutine(final TnkEmbedNewList $this_loadNews, final Continuation $completion) {
        super(2, $completion);
        this.$this_loadNews = $this_loadNews;
    }

    /**
     * Because it is launched in the list's lifecycleScope, the dialog coroutine is cancelled when
     * that lifecycle is destroyed. Unit is returned to fit the error callback's signature.
     */
    public static final Unit onLoadError(final TnkEmbedNewList $this_loadNews, final TnkError it) {
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope($this_loadNews), Dispatchers.getMain(), CoroutineStart.DEFAULT, new ShowDialogCoroutine($this_loadNews, it, null));
        return Unit.INSTANCE;
    }


    @Override
    public final Continuation create(final Object value, final Continuation $completion) {
        return new LoadNewsCoroutine(this.$this_loadNews, $completion);
    }

    @Override
    public final Object invoke(final Object p1, final Object p2) {
        return new LoadNewsCoroutine(this.$this_loadNews, (Continuation) p2).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(final Object $result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure($result);
        // Both callbacks are attached before execute is called. This body returns Unit once
        // execute returns and never suspends itself.
        TnkCore.INSTANCE.getOffRepository().loadNewsAdData().setOnSuccess(new AddItemsRef(this.$this_loadNews)).setOnError(error -> onLoadError(this.$this_loadNews, error)).execute();
        return Unit.INSTANCE;
    }
}
