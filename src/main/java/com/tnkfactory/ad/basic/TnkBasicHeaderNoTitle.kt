/*
 * Drives an offerwall header view that shows the header title, earned points and unit, horizontal
 * category and filter chip lists, buttons for the "my" and close actions, and a multi-join badge
 * with a point total. Calls must follow an order: onCreateViewHolder stores the TnkAdListModel and
 * links showJoinListItem to setJoinItem, then bind keeps the item view as root, which every view
 * getter searches. onChangeFilter rebuilds both chip lists from the filter's current FilterModel,
 * and tapping a chip calls back into TnkRwdFilter. The two adapters are created once and
 * reattached on every bind.
 */
package com.tnkfactory.ad.basic

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tnkfactory.ad.R
import com.tnkfactory.ad.TnkAdConfig
import com.tnkfactory.ad.TnkAdListModel
import com.tnkfactory.ad.TnkRwdFilter
import com.tnkfactory.ad.rwd.Resources
import com.tnkfactory.ad.rwd.Settings
import com.tnkfactory.ad.rwd.data.view.Filter
import com.tnkfactory.ad.style.ITnkRwdHeader

import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder

import java.util.Calendar

class TnkBasicHeaderNoTitle() : ITnkRwdHeader() {
    /**
     * Set in onCreateViewHolder; bind reads it, so binding before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adListModel: TnkAdListModel

    /**
     * Item view from the latest bind; the getters below return null until bind has run.
     */
    var root: View? = null
    /**
     * Kept for the header's lifetime, so chip items survive rebinding to a new item view.
     */
    private val categoryAdapter = GroupAdapter<GroupieViewHolder>()
    private val filterAdapter = GroupAdapter<GroupieViewHolder>()

    override fun getLayout(): Int {
        return R.layout.com_tnk_offerwall_header_notitle
    }

    fun getTvTitle(): TextView? {
        return root?.findViewById(R.id.com_tnk_off_header_tv_title)
    }

    fun getTvEarnPoint(): TextView? {
        return root?.findViewById(R.id.com_tnk_off_header_earn_point)
    }

    fun getTvEarnPointUnit(): TextView? {
        return root?.findViewById(R.id.com_tnk_off_header_earn_point_unit)
    }

    fun getRvCategory(): RecyclerView? {
        return root?.findViewById(R.id.com_tnk_off_rv_category)
    }

    fun getRvFilter(): RecyclerView? {
        return root?.findViewById(R.id.com_tnk_off_header_rv_type)
    }

    fun getIvMy(): View? {
        return root?.findViewById(R.id.com_tnk_off_header_iv_my)
    }

    fun getTvClose(): TextView? {
        return root?.findViewById(R.id.com_tnk_off_header_tv_close)
    }

    fun getMCategoryAdapter(): GroupAdapter<GroupieViewHolder> {
        return categoryAdapter
    }

    fun getMFilterAdapter(): GroupAdapter<GroupieViewHolder> {
        return filterAdapter
    }

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        root = viewHolder.itemView
        root?.run {
            tag = "header"
            getTvTitle()?.text = adListModel.getHeaderTitle()
            getTvEarnPoint()?.text = adListModel.earnPoint.toString()
            getTvEarnPointUnit()?.text = adListModel.pubInfo.pnt_unit
            getRvCategory()?.layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            getRvCategory()?.adapter = categoryAdapter
            getRvFilter()?.layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            getRvFilter()?.adapter = filterAdapter
            getIvMy()?.setOnClickListener { adListModel.onClickMy(0) }
            getTvClose()?.setOnClickListener { adListModel.onClickClose() }
            setJoinItem()
            // Fills the chip lists from the current filter state, so a freshly bound view matches
            // it.
            onChangeFilter(adListModel.rwdFilter)
        }
    }

    override fun onChangeFilter(filter: TnkRwdFilter) {
        // With no value in the UI model yet, returns early and leaves both chip lists unchanged.
        val filterModel = filter.getFilterUiModel().value as TnkRwdFilter.FilterModel? ?: return
        filter.getCategorySet().run {
            // A category chip is marked selected when its catId equals selectedCategoryId; for
            // example, with ids 1, 2, 3 and selected id 2, only the middle chip is selected.
            // Tapping a chip goes to filter.changeCategory.
            categoryAdapter.update(map {
                val selected = it.catId == filterModel.selectedCategoryId
                CategoryItem(
                    categorySet = it,
                    isSelected = selected,
                    callback = { filter.changeCategory(it) })
            })
            categoryAdapter.notifyDataSetChanged()
        }
        // Hidden when the selected category has no filter list; the adapter then keeps its
        // previous items.
        getRvFilter()?.visibility =
            if (filterModel.selectedCategory.filterList == null) View.GONE else View.VISIBLE
        // Filter chips use the same rule, matching filterId against selectedFilterId, and taps go
        // to filter.changeFilter.
        filterModel.selectedCategory.filterList
            ?.map { filt: Filter ->
                FilterItem(
                    filter = filt,
                    isSelected = filt.filterId == filterModel.selectedFilterId,
                    callback = { filter.changeFilter(it) })
            }?.let {
                filterAdapter.update(it)
                filterAdapter.notifyDataSetChanged()
            }
    }

    override fun onCreateViewHolder(adListModel: TnkAdListModel) {
        this.adListModel = adListModel

        // Uses this header as the lifecycle owner; emissions that arrive before bind change
        // nothing, because root is still null.
        adListModel.showJoinListItem.observe(this) {
            setJoinItem()
        }
    }

    fun setJoinItem() {
        try {
            root?.run {
                val multiItems = adListModel.getMultiJoinItems().value
                // A null list counts as zero, which hides both the count badge and the join
                // message.
                val listSize = multiItems?.size ?: 0

                val setTvMultiCnt = findViewById<TextView>(R.id.com_tnk_off_header_tv_cnt)
                setTvMultiCnt?.run {
                    if (listSize > 0) {
                        visibility = View.VISIBLE
                        text = listSize.toString()
                    } else {
                        visibility = View.GONE
                    }
                }

                val tvJoinMessage = findViewById<ViewGroup>(R.id.com_tnk_off_header_tv_join_message)
                // Compared with the day stored by Settings.isMultiJoinMessage: the message shows
                // only when items exist and the stored day differs. For example, a stored 41 with
                // today at 42 shows it.
                val day = Calendar.getInstance().get(Calendar.DAY_OF_YEAR)
                tvJoinMessage?.run {
                    if (listSize > 0) {
                        if (Settings.isMultiJoinMessage(context) != day) {
                            visibility = View.VISIBLE
                        } else {
                            visibility = View.GONE
                        }
                    } else {
                        visibility = View.GONE
                    }
                    // hide the join message again after three seconds
                    postDelayed({ hideView(this) }, 3000)
                }
                // With no join items, the point total and unit views stay as they were; below this
                // line multiItems is non-null and non-empty.
                if (multiItems.isNullOrEmpty()) return

                val setTvJoinPoint = findViewById<TextView>(R.id.com_tnk_off_header_tv_join_point)
                setTvJoinPoint?.run {
                    val res = Resources.getResources()
                    // Total over all join items; for example, 100 and 250 are formatted as 350.
                    text = res.formatCurrency(multiItems.sumOf { i -> i.pnt_amt })
                }

                val setTvJoinUnit = findViewById<TextView>(R.id.com_tnk_off_header_tv_join_unit)
                setTvJoinUnit.run {
                    // The unit comes from the first item only.
                    text = multiItems[0].pnt_unit
                }

                val setIvJoinIcon = findViewById<ImageView>(R.id.com_tnk_off_header_tv_join_icon)
                // With usePointUnit, the unit text shows and the icon hides; otherwise the
                // reverse.
                setTvJoinUnit.run {
                    visibility =
                        if (TnkAdConfig.usePointUnit) View.VISIBLE
                        else View.GONE
                }

                setIvJoinIcon.run {
                    visibility =
                        if (TnkAdConfig.usePointUnit) View.GONE
                        else View.VISIBLE
                }
                // Type 1 shows both views and type 2 hides both, overriding the usePointUnit
                // choice; any other value keeps it.
                when (TnkAdConfig.pointEffectType) {
                    1 -> {
                        setIvJoinIcon?.visibility = View.VISIBLE
                        setTvJoinUnit?.visibility = View.VISIBLE
                    }

                    2 -> {
                        setIvJoinIcon?.visibility = View.GONE
                        setTvJoinUnit?.visibility = View.GONE
                    }
                }
            }
        } catch (e: Exception) {
            // Any failure during the refresh is printed and dropped, so the views can be left
            // partly updated.
            e.printStackTrace()
        }
    }

    private fun hideView(view: ViewGroup) {
        view.visibility = View.GONE
    }

    override fun onReceiveMessage() {}
}
