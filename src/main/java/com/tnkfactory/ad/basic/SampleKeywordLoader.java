/*
 * Coroutine body that fills the search dialog's recommend-keyword RecyclerView with four fixed
 * sample keywords, each wrapped in the dialog's FavoriteKeywordHolder. It follows the same steps
 * as FavoriteKeywordLoader, but it builds its items locally instead of taking a list, and it uses
 * a vertical two-span grid. create and invoke carry only the dialog into a new instance.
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
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class SampleKeywordLoader extends SuspendLambda implements Function2 {
    public final TnkCpsSearchWithFilterDialog $dialog;

    public SampleKeywordLoader(final TnkCpsSearchWithFilterDialog $dialog, final Continuation $completion) {
        super(2, $completion);
        this.$dialog = $dialog;
    }

    @Override
    public final Continuation create(final Object value, final Continuation $completion) {
        return new SampleKeywordLoader(this.$dialog, $completion);
    }

    @Override
    public final Object invoke(final Object p1, final Object p2) {
        return new SampleKeywordLoader(this.$dialog, (Continuation) p2).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(final Object $result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure($result);
        final RecyclerView comTnkOffRvSearchRecommendKeyword = this.$dialog.getComTnkOffRvSearchRecommendKeyword();
        Unit invokeSuspend;
        // Without the RecyclerView nothing is built and Unit is returned.
        if (comTnkOffRvSearchRecommendKeyword == null) {
            invokeSuspend = Unit.INSTANCE;
        }
        else {
            // The two-argument GridLayoutManager is vertical with 2 spans, so the four samples
            // form 2 rows of 2: items 0 and 1 on the first row, 2 and 3 on the second.
            comTnkOffRvSearchRecommendKeyword.setLayoutManager(new GridLayoutManager(this.$dialog.getContext(), 2));
            final GroupAdapter adapter = new GroupieAdapter();
            final TnkCpsSearchWithFilterDialog dialog = this.$dialog;
            final CpsFavoriteKeywardVo[] keywords = new CpsFavoriteKeywardVo[4];
            final CpsFavoriteKeywardVo[] filledKeywords = keywords;
            // The four entries differ only in their three constructor values, and the array order
            // sets the display order.
            filledKeywords[0] = new CpsFavoriteKeywardVo(1, "1등", 0);
            filledKeywords[1] = new CpsFavoriteKeywardVo(2, "2등", 1);
            filledKeywords[2] = new CpsFavoriteKeywardVo(3, "3등", 2);
            filledKeywords[3] = new CpsFavoriteKeywardVo(4, "4등", 3);
            final CpsFavoriteKeywardVo[] sampleKeywords = keywords;
            final TnkCpsSearchWithFilterDialog tnkCpsSearchWithFilterDialog = dialog;
            final ArrayList destination = new ArrayList<>(sampleKeywords.length);
            for (final CpsFavoriteKeywardVo keywordVo : sampleKeywords) {
                // Holders are added in array order, so adapter positions 0 to 3 match the array
                // indices.
                adapter.add(tnkCpsSearchWithFilterDialog.new FavoriteKeywordHolder(keywordVo));
                destination.add(Unit.INSTANCE);
            }
            // This replaces any adapter set earlier on the same view, so whichever of the two
            // keyword loaders runs last decides what is shown.
            comTnkOffRvSearchRecommendKeyword.setAdapter(adapter);
            invokeSuspend = Unit.INSTANCE;
        }
        return invokeSuspend;
    }
}
