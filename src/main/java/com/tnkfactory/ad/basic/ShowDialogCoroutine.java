/*
 * Coroutine body that shows the captured error's message in a dialog through the news list's
 * navigator, using the list's context. LoadNewsCoroutine.onLoadError launches it on the main
 * dispatcher. The dialog is given emptyAction as its callback, so that callback has no effect.
 */
package com.tnkfactory.ad.basic;

import com.tnkfactory.ad.TnkError;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ShowDialogCoroutine extends SuspendLambda implements Function2 {
    public final TnkEmbedNewList $this_showDialog;
    public final TnkError $error;

    public ShowDialogCoroutine(final TnkEmbedNewList $this_showDialog, final TnkError $error, final Continuation $completion) {
        super(2, $completion);
        this.$this_showDialog = $this_showDialog;
        this.$error = $error;
    }

    // Does nothing; used as the dialog's callback.
    public static final Unit emptyAction() {
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(final Object value, final Continuation $completion) {
        return new ShowDialogCoroutine(this.$this_showDialog, this.$error, $completion);
    }

    @Override
    public final Object invoke(final Object p1, final Object p2) {
        return new ShowDialogCoroutine(this.$this_showDialog, this.$error, (Continuation) p2).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(final Object $result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure($result);
        // The list's context and getMContext are read each time the body runs. The method
        // reference adapts emptyAction to the callback type that showDialog takes.
        this.$this_showDialog.context.getNavi().showDialog(this.$this_showDialog.getMContext(), this.$error.getMessage(), ShowDialogCoroutine::emptyAction);
        return Unit.INSTANCE;
    }
}
