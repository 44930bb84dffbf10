/*
 * Coroutine body that fills the search dialog's recommend-keyword RecyclerView with one
 * FavoriteKeywordHolder for each entry in the captured keyword list. It sets a horizontal
 * five-span grid, builds a new Groupie adapter, adds the holders in list order and then attaches
 * the adapter. create and invoke carry the same dialog and list into a new instance.
 */
package com.tnkfactory.ad.basic;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tnkfactory.ad.off.data.CpsFavoriteKeywardVo;
import com.xwray.groupie.GroupAdapter;
import com.xwray.groupie.GroupieAdapter;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class FavoriteKeywordLoader extends SuspendLambda implements Function2 {
    public final TnkCpsSearchWithFilterDialog $dialog;
    public final ArrayList<CpsFavoriteKeywardVo> $keywordList;

    public FavoriteKeywordLoader(final TnkCpsSearchWithFilterDialog $dialog, final ArrayList<CpsFavoriteKeywardVo> $keywordList, final Continuation $completion) {
        super(2, $completion);
        this.$dialog = $dialog;
        this.$keywordList = $keywordList;
    }

    @Override
    public final Continuation create(final Object value, final Continuation $completion) {
        return new FavoriteKeywordLoader(this.$dialog, $keywordList, $completion);
    }

    @Override
    public final Object invoke(final Object p1, final Object p2) {
        return new FavoriteKeywordLoader(this.$dialog, $keywordList, (Continuation) p2).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(final Object $result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure($result);
        final RecyclerView comTnkOffRvSearchRecommendKeyword = this.$dialog.getComTnkOffRvSearchRecommendKeyword();
        Unit invokeSuspend;
        // If the dialog has no such view at this point, nothing is changed and Unit is returned.
        if (comTnkOffRvSearchRecommendKeyword == null) {
            invokeSuspend = Unit.INSTANCE;
        }
        else {
            // Span count 5 with orientation 0 (horizontal) and no reverse layout makes five rows
            // that fill column by column. With 12 keywords, items 0 to 4 fill the first column, 5
            // to 9 the second and 10 to 11 the third.
            comTnkOffRvSearchRecommendKeyword.setLayoutManager(new GridLayoutManager(this.$dialog.getContext(), 5, 0, false));
            final GroupAdapter adapter = new GroupieAdapter();
            final ArrayList<CpsFavoriteKeywardVo> $keywordList = this.$keywordList;
            final TnkCpsSearchWithFilterDialog dialog = this.$dialog;
            final Iterable<CpsFavoriteKeywardVo> iterable = $keywordList;
            final ArrayList destination = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable, 10));
            for (final CpsFavoriteKeywardVo keywordVo : iterable) {
                // FavoriteKeywordHolder is an inner class of the dialog, so each holder is created
                // bound to this dialog instance. An empty keyword list leaves the adapter empty.
                adapter.add(dialog.new FavoriteKeywordHolder(keywordVo));
                destination.add(Unit.INSTANCE);
            }
            // The adapter is attached only after all items are added, and it replaces whatever
            // adapter the view had before.
            comTnkOffRvSearchRecommendKeyword.setAdapter(adapter);
            invokeSuspend = Unit.INSTANCE;
        }
        return invokeSuspend;
    }
}
