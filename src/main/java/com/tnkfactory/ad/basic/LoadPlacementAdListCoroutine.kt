/*
 * Fetches a placement's ad list and loads it into an AdPlacementView. A successful response is
 * checked for ret_cd, then pub_info and ad_list are parsed, valid ads are appended to adList by
 * popularity, and DataLoadedCoroutine runs on the main thread. Error and unknown results go to
 * their own handlers on the main thread.
 */
package com.tnkfactory.ad.basic

import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.lifecycleScope
import com.tnkfactory.ad.off.data.AdListVo
import com.tnkfactory.ad.off.data.isCorrectItem
import com.tnkfactory.ad.repository.rpc.parser.AdListParser
import com.tnkfactory.ad.rwd.CampaignType
import com.tnkfactory.ad.rwd.TnkCore
import com.tnkfactory.ad.rwd.data.ResultState
import com.tnkfactory.ad.rwd.data.constants.ErrorCodes
import com.tnkfactory.framework.vo.ValueObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun isCorrectAdItem(view: AdPlacementView, vo: AdListVo): Boolean
{
    return vo.isCorrectItem(view.context)
}

suspend fun AdPlacementView.LoadPlacementAdListCoroutine(placementId: String) {

    val result = TnkCore.getServiceTask().getPlacementAdList(placementId)

    // ResultState has three outcomes here: Success, Error, and any other state, which goes to
    // UnknownErrorCoroutine.
    if (result is ResultState.Success) {
        try {
            val vo = result.value.get("result") as ValueObject // r.result check
            val ret_cd = vo.get("ret_cd") as Int
            // A nonzero ret_cd counts as a server-side failure, so the listener is told and
            // nothing is parsed.
            if (ret_cd != 0) {
                Log.d("TNK_AD",  ErrorCodes.getErrorMessage(ret_cd) )
                placementEventListener?.didFailedToLoad(placementId)
                return
            }
            this@LoadPlacementAdListCoroutine.pubInfo = AdListParser.parsePlacementPubInfo(result.value.get("pub_info") as ValueObject)

            val list = AdListParser.parseAdListItem(result.value.get("ad_list") as ValueObject)
            // Ads are appended after filtering, highest join_cnt first; for example, counts 3, 10
            // and 7 become 10, 7 and 3.
            adList.addAll(list.filter { isCorrectAdItem( this@LoadPlacementAdListCoroutine, it) }.sortedByDescending { it.join_cnt } )

            // Has its own try so that a failing campaign-type update does not discard the ads that
            // were already loaded.
            try {
                val ctype_surl = pubInfo?.ctype_surl ?: ""
                if (!TextUtils.isEmpty(ctype_surl)) {
                    CampaignType.updateCampaignType(context, ctype_surl)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // DataLoadedCoroutine is launched, not awaited, so it may run after this function
            // returns.
            lifecycleScope.launch(Dispatchers.Main) {
                DataLoadedCoroutine(placementId)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            placementEventListener?.didFailedToLoad(placementId)
        }

    } else if (result is ResultState.Error) {

        withContext(Dispatchers.Main) {
            LoadFailedCoroutine(placementId, result)
        }

    } else {
        withContext(Dispatchers.Main) {
            UnknownErrorCoroutine()
        }
    }
}
