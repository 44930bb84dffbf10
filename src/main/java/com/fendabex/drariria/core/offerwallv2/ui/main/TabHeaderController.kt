/*
 * Keeps copies of pinned RecyclerView rows in a header container above the list, so pinned rows
 * stay on screen while the list scrolls. bind stores the listener, list and adapter, then finds or
 * creates the container and registers a scroll listener. It then clears old tabs and posts a
 * refresh, and every scroll posts another refresh. A refresh hides tabs through
 * removeScrolledTabs, then scans positions from 0 to the first visible row and adds a freshly
 * bound view holder for each pinned position, removing stale ones as it goes. tabStates and each
 * view's tag tie container views to adapter positions. bind must run first, because every method
 * reads its lateinit fields.
 */
package com.fendabex.drariria.core.offerwallv2.ui.main

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fendabex.drariria.sdk.R

internal class TabHeaderController {
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: OfferwallAdapter
    private lateinit var listener: TabListener
    private var tabContainer: ConstraintLayout? = null
    /**
     * Maps an adapter position to whether its copy is attached to the container; hideTab leaves
     * false entries behind, so lookups compare against true.
     */
    private val tabStates: MutableMap<Int, Boolean> by lazy { createTabStates() }

    /**
     * Each scroll event posts a refresh rather than running it inline, so the work runs after the
     * current scroll callback.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            scheduleTabUpdate()
        }
    }

    fun bind(listener: TabListener, recyclerView: RecyclerView, adapter: OfferwallAdapter) {
        this.listener = listener
        this.recyclerView = recyclerView
        this.adapter = adapter
        // The container is resolved first, so clearTabs can then empty it before the posted
        // refresh rebuilds the tabs.
        attachTabHeader()
        clearTabs()
        scheduleTabUpdate()
    }

    /**
     * Only the scroll listener is removed; the container and any pinned views stay attached.
     */
    fun unbind() {
        recyclerView.removeOnScrollListener(scrollListener)
    }

    fun scheduleTabUpdate() {
        recyclerView.post {
            refreshTabs(this)
        }
    }

    private fun clearTabs() {
        tabStates.clear()
        tabContainer?.removeAllViews()
    }

    private fun attachTabHeader() {
        // A container from the adapter's header binding takes priority over building a new one.
        adapter.getTabHeaderBinding()?.let { binding ->
            tabContainer = binding.npsOfferwallV2ClTabContainer
        }

        // Without one, a full-width, wrap-height ConstraintLayout is added to the list's parent;
        // if that parent is not a ViewGroup, the container exists but is never attached.
        if (tabContainer == null) {
            tabContainer = ConstraintLayout(recyclerView.context)
            val params =
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                )
            tabContainer?.id = R.id.nps_offerwall_v2_tab_header
            recyclerView.parent?.let { parent ->
                if (parent is ViewGroup) {
                    parent.addView(tabContainer, params)
                }
            }
        }

        recyclerView.addOnScrollListener(scrollListener)
    }

    private fun showVisibleTabs() {
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
        // This is 0 when the layout manager is not a LinearLayoutManager, and NO_POSITION (-1) on
        // an empty list, which skips the loop.
        val firstVisiblePosition = layoutManager?.findFirstVisibleItemPosition() ?: 0

        // Example: first visible is 5 and rows 0 and 3 are pinned; at 0 row 0 is shown, then at 3
        // removeStaleTabs hides 0 (0 < 3) and row 3 is shown.
        var position = 0
        // Only positions up to the first visible one are scanned.
        while (position <= firstVisiblePosition && position != RecyclerView.NO_POSITION) {
            if (listener.isTabPinned(position)) {
                removeStaleTabs(position)
                showTab(position)
            }
            position++
        }
    }

    private fun removeScrolledTabs() {
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
        val firstVisiblePosition = layoutManager?.findFirstVisibleItemPosition() ?: 0

        // Tabs that are pinned and at or above the first visible row are kept, as are already
        // hidden ones; every other visible tab is hidden, e.g. with first visible 2, a shown
        // pinned tab at 4 goes.
        tabStates.entries.forEach { entry ->
            val tabId = entry.key
            val visible = entry.value
            val shouldRemove = listener.isTabPinned(tabId) && tabId <= firstVisiblePosition
            if (shouldRemove || !visible) return@forEach
            hideTab(tabId)
        }
    }

    private fun removeStaleTabs(position: Int) {
        // Keeps visible tabs that are pinned at or after position and hides every other visible
        // tab.
        tabStates.entries.forEach { entry ->
            val tabId = entry.key
            val visible = entry.value
            val shouldKeep = listener.isTabPinned(tabId) && tabId >= position
            if (shouldKeep || !visible) return@forEach
            hideTab(tabId)
        }
    }

    private fun showTab(position: Int) {
        // This early return keeps a position from being added twice.
        val isVisible = tabStates[position] == true
        if (isVisible) return

        val container = tabContainer ?: return
        val viewType = adapter.getItemViewType(position)
        // A new holder is created and bound for the container, separate from the one the
        // RecyclerView shows for that row.
        val viewHolder = adapter.createViewHolder(container, viewType)
        adapter.bindViewHolder(viewHolder, position)
        // A pinned tab header copy selects the tab index the listener reports, so it matches the
        // current selection.
        if (viewHolder is OfferwallAdapter.TabHeaderHolder) {
            listener.getTabId().let { tabId ->
                viewHolder.getBinding().npsOfferwallV2TabHeader.getTabAt(tabId)?.select()
            }
        }

        val itemView = viewHolder.itemView
        // The tag lets hideTab find this view again by its position.
        itemView.tag = position
        container.addView(
            itemView,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        )
        tabStates[position] = true
        recyclerView.post {
            requestTabLayout(container)
        }
    }

    private fun hideTab(tabId: Int) {
        // Only positions recorded as shown are handled; the state flips to false even if no tagged
        // view is found.
        if (tabStates[tabId] != true) return

        tabContainer?.findViewWithTag<View>(tabId)?.let {
            tabContainer?.removeView(it)
        }
        tabStates[tabId] = false
    }

    /**
     * getTabId gives the tab index to select in a pinned header; isTabPinned decides which adapter
     * positions can be pinned.
     */
    interface TabListener {
        fun getTabId(): Int

        fun isTabPinned(position: Int): Boolean
    }

    companion object {
        private fun createTabStates(): MutableMap<Int, Boolean> = mutableMapOf()

        /**
         * Scrolled-away tabs are removed before the scan adds the current pinned ones.
         */
        private fun refreshTabs(controller: TabHeaderController) {
            controller.removeScrolledTabs()
            controller.showVisibleTabs()
        }

        private fun findTabContainer(controller: TabHeaderController) {
            controller.tabContainer =
                controller.recyclerView.parent?.let { parent ->
                        if (parent is ViewGroup) {
                            parent.findViewById<ConstraintLayout>(
                                R.id.nps_offerwall_v2_cl_tab_container,
                            )
                        } else {
                            null
                        }
                    }
        }

        private fun requestTabLayout(layout: ConstraintLayout) {
            layout.requestLayout()
        }
    }
}
