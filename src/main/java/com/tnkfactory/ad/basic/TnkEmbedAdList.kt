/*
 * Shows up to five offerwall ads in one grid row that rebuilds itself when the shared offer
 * repository reports a change. The view is its own LifecycleOwner, and its registry moves between
 * CREATED and RESUMED with the window attach state so that the repository's dataChanged LiveData
 * can deliver to dataObserver. Each true value runs updateItem, which reads popular, trims it,
 * sets the grid span to match, maps each ad to an item view and passes the list to the Groupie
 * adapter.
 */
package com.tnkfactory.ad.basic

import android.view.LayoutInflater
import android.view.View
import android.view.View.OnAttachStateChangeListener
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tnkfactory.ad.R
import com.tnkfactory.ad.TnkAdConfig
import com.tnkfactory.ad.TnkContext
import com.tnkfactory.ad.off.TnkDirection
import com.tnkfactory.ad.off.data.AdListVo
import com.tnkfactory.ad.off.data.isCorrectItem
import com.tnkfactory.ad.off.data.isInstallComplete
import com.tnkfactory.ad.rwd.TnkCore
import com.tnkfactory.ad.style.ITnkOffAdItem
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder

class TnkEmbedAdList (private val context: TnkContext) :
    LinearLayout(context.activity), LifecycleOwner {

    val adapter = GroupAdapter<GroupieViewHolder>()

    lateinit var root: ViewGroup

    lateinit var recyclerview: RecyclerView

    private val lifecycleRegistry by lazy {
        LifecycleRegistry(this)
    }

    override val lifecycle: Lifecycle = lifecycleRegistry

    /**
     * Only a true value triggers a rebuild; false values are ignored.
     */
    private val dataObserver = Observer<Boolean> { dataChanged ->
        if (dataChanged) {
            updateItem()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // LiveData ignores a second registration of the same observer with the same owner, so this
        // only restores updates after the removal in onDetachedFromWindow.
        TnkCore.offRepository.dataChanged.observe(this, dataObserver)
    }

    override fun onDetachedFromWindow() {
        TnkCore.offRepository.dataChanged.removeObserver(dataObserver)
        super.onDetachedFromWindow()
    }

    init {
        root = LayoutInflater.from(context.activity).inflate(
            R.layout.com_tnk_offerwall_ad_popular_list, this, false
        ) as ViewGroup
        addView(root)
        recyclerview = root.findViewById(R.id.com_tnk_off_rv_popular_list)
        lifecycleRegistry.currentState = Lifecycle.State.INITIALIZED

        // A view built in code is usually not attached yet, so it moves to RESUMED on its first
        // attach and then drops the listener; LiveData delivers only once the owner is at least
        // STARTED.
        if (isAttachedToWindow) {
            lifecycleRegistry.currentState = Lifecycle.State.RESUMED
        } else {
            addOnAttachStateChangeListener(object : OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    removeOnAttachStateChangeListener(this)
                    lifecycleRegistry.setCurrentState(Lifecycle.State.RESUMED)
                }

                override fun onViewDetachedFromWindow(v: View) {}
            })
        }

        // This is the mirror check: an unattached view stays at CREATED for now, while an already
        // attached one falls back to CREATED on its first detach.
        if (!isAttachedToWindow) {
            lifecycleRegistry.setCurrentState(Lifecycle.State.CREATED)
        } else {
            addOnAttachStateChangeListener(object : OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {}
                override fun onViewDetachedFromWindow(v: View) {
                    removeOnAttachStateChangeListener(this)
                    lifecycleRegistry.setCurrentState(Lifecycle.State.CREATED)
                }
            })
        }
        recyclerview.layoutManager = GridLayoutManager(context.activity, 1)
        recyclerview.adapter = adapter
        updateItem()

        TnkCore.offRepository.dataChanged.observe(this, dataObserver)
    }

    val popular: List<AdListVo>
        get() {
            // Recomputed on every read. Ads that fail isCorrectItem are dropped, and the
            // comparator puts ads with a complete install first; for example, [A not installed, B
            // installed] becomes [B, A], and the stable sort keeps repository order within each
            // group.
            val list: List<AdListVo> = TnkCore.offRepository.adList
            return list.asSequence()
                .filter { isCorrectItem(it, context.activity) }
                .sortedWith { o1: AdListVo, o2: AdListVo ->
                    compareValues(
                        isInstallComplete(o2, context.activity),
                        isInstallComplete(o1, context.activity))
                }
                .toList()
        }

    fun getBasicAdItem(adItem: AdListVo): ITnkOffAdItem {

        // An adType of 4 selects layout info 10; any other value selects 0.
        val type: Int = if (adItem.adType == 4)
            10
        else
            0

        return TnkAdConfig.getLayoutInfo(type)
            .let { ITnkOffAdItem.newInstance(context, it.viewClass, adItem) }
    }

    fun updateItem() {
        try {
            var popularList = popular
            // The span equals the number of ads shown, so they share one row: 7 ads give span 5
            // and the first 5 ads; 3 ads give span 3; no ads give span 1, because
            // GridLayoutManager rejects spans below 1.
            if (popularList.size > 5) {
                recyclerview.layoutManager = GridLayoutManager(context.activity, 5)
                popularList = popularList.subList(0, 5)
            } else {
                recyclerview.layoutManager =
                    GridLayoutManager(context.activity, popularList.size.coerceAtLeast(1))
            }
            val items = popularList
                .asSequence()
                .map { getBasicAdItem(it) }
                .toList()
                .updateBottom()

            adapter.update(items)
        } catch (e: Exception) {
        }
    }

    /**
     * Only the final item is marked BOTTOM, and the same list is returned so the call can be
     * chained.
     */
    private fun List<ITnkOffAdItem>.updateBottom() = also { items ->
        if (items.isNotEmpty()) {
            items.last().direction = TnkDirection.BOTTOM
        }
    }
}
