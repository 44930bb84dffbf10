/*
 * Fills a curation section with no special styling: a header from the curation title, then one
 * view item per ad in list order, then a divider. An empty ad list gives only the header and
 * divider.
 */
package com.tnkfactory.ad.basic

import com.tnkfactory.ad.TnkContext
import com.tnkfactory.ad.off.data.AdListVo
import com.tnkfactory.ad.rwd.data.view.AdListCuration
import com.tnkfactory.ad.style.ITnkOffAdCuration

/**
 * CurationType: CURATION_NONE
 */
class TnkBasicCurationType_None: ITnkOffAdCuration() {

    override fun onCreateCuration(tnkContext: TnkContext, curation: AdListCuration, arrAdItem: List<AdListVo>) {
        super.onCreateCuration(tnkContext, curation, arrAdItem)
        add(TnkCurationHeader(curation.crt_title))
        for (adItem in arrAdItem) {
            add(makeViewItem(tnkContext, adItem))
        }
        // Added last so the divider closes the section below every ad row.
        add(TnkAdCurationDividerItem())
    }

    override fun onUpdate(): Boolean {
        return false;
    }
}
