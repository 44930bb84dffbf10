/*
 * Shows the repository's news ads as a horizontal strip. Like the embedded ad list, the view is
 * its own LifecycleOwner: its registry moves between CREATED and RESUMED with the window attach
 * state, and that lifecycle's coroutine scope posts adapter updates to the main thread. If
 * newsList already has items at construction, they are added at once; otherwise they are added
 * each time the repository reports a change.
 */
package com.tnkfactory.ad.basic

import android.view.LayoutInflater
import android.view.View
import android.view.View.OnAttachStateChangeListener
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tnkfactory.ad.R
import com.tnkfactory.ad.TnkAdConfig
import com.tnkfactory.ad.TnkContext
import com.tnkfactory.ad.off.data.AdListVo
import com.tnkfactory.ad.off.data.isCorrectItem
import com.tnkfactory.ad.off.data.isInstallComplete
import com.tnkfactory.ad.rwd.TnkCore
import com.tnkfactory.ad.rwd.data.layout.TnkLayoutType
import com.tnkfactory.ad.style.ITnkOffAdItem
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TnkEmbedNewList(tnkContext: TnkContext) :
    LinearLayout(tnkContext.activity), LifecycleOwner {

    private val context: TnkContext = tnkContext
    private val lifecycleRegistry by lazy {
        LifecycleRegistry(this)
    }

    override val lifecycle: Lifecycle = lifecycleRegistry

    private val activity: FragmentActivity = context.activity
    val adapter = GroupAdapter<GroupieViewHolder>()

    /**
     * This is a snapshot of popular taken on first read; later changes to the repository do not
     * alter it.
     */
    val adList: List<AdListVo> by lazy {
        popular
    }

    lateinit var root: ViewGroup
    lateinit var recyclerview: RecyclerView

    init {
        root = LayoutInflater.from(activity).inflate(
            R.layout.com_tnk_offerwall_ad_popular_list, this, false
        ) as ViewGroup
        addView(root)
        recyclerview = root.findViewById(R.id.com_tnk_off_rv_popular_list)
        lifecycleRegistry.currentState = Lifecycle.State.INITIALIZED

        // If the view is unattached at construction, it reaches RESUMED on its first attach and
        // then drops the listener; if it is already attached, the second block returns it to
        // CREATED on its first detach.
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

        if (!isAttachedToWindow) {
            lifecycleRegistry.currentState = Lifecycle.State.CREATED
        } else {
            addOnAttachStateChangeListener(object : OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {}
                override fun onViewDetachedFromWindow(v: View) {
                    removeOnAttachStateChangeListener(this)
                    lifecycleRegistry.currentState = Lifecycle.State.CREATED
                }
            })
        }
        recyclerview.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        recyclerview.adapter = adapter
        // This observer is bound to the activity's lifecycle, not this view's, so it keeps
        // delivering after the view is detached. Each true value replaces the adapter contents
        // with the full current newsList.
        TnkCore.offRepository.let {
            if (it.newsList.isEmpty()) {
                lifecycleScope.launch(Dispatchers.Default) {
                }
                // Runs only while the activity is at least STARTED and is removed when it is destroyed.
                it.dataChanged.observe(activity) { dataChanged ->
                    if (dataChanged) {
                        addItems(it.newsList)
                    }
                }
            } else {
                addItems(it.newsList)
            }
        }
    }

    /**
     * Ads that fail isCorrectItem are dropped, and newsList order is kept, without the sort used
     * by popular. The update is posted to Dispatchers.Main, so the method can be called from any
     * thread.
     */
    fun addItems(arrListVo: ArrayList<AdListVo>) {
        lifecycleScope.launch(Dispatchers.Main) {
            adapter.update(
                arrListVo.asSequence()
                    .filter { isCorrectItem(it, activity) }
                    .map { getBasicAdItem(it) }
                    .toList()
            )
        }
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
    }

    /**
     * Every news ad uses the AD_LIST_NEWS layout, whatever its adType.
     */
    fun getBasicAdItem(adItem: AdListVo): ITnkOffAdItem {
        return TnkAdConfig.getLayoutInfo(TnkLayoutType.AD_LIST_NEWS)
            .let { ITnkOffAdItem.newInstance(context, it.viewClass, adItem) }
    }

    val popular: List<AdListVo>
        get() {
            // This applies the same filter and install-complete-first order as the embedded ad
            // list, but to newsList, and it is recomputed on every read; for example, [A not
            // installed, B installed] becomes [B, A].
            val list: List<AdListVo> = TnkCore.offRepository.newsList
            return list.asSequence()
                .filter { isCorrectItem(it, mContext) }.sortedWith { o1: AdListVo, o2: AdListVo ->
                    compareValues(isInstallComplete(o2, mContext), isInstallComplete(o1, mContext))
                }
                .toList()
        }

    val mContext: FragmentActivity
        get() = activity


}
