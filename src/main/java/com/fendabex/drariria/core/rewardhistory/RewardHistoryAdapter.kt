/*
 * Shows reward history in a RecyclerView as a header box, completed reward rows and an empty or
 * error state. getItemViewType maps each ListItem class to a view type, onCreateViewHolder
 * inflates the matching binding, and onBindViewHolder casts the item back to that class.
 * updateItems replaces the whole list and redraws every row. The btnClick callback passed in is
 * fired only from the empty-state button, and only when that state is not an error.
 */
package com.fendabex.drariria.core.rewardhistory

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fendabex.drariria.core.ui.ImageHelper
import com.fendabex.drariria.core.ui.DialogProvider
import com.fendabex.drariria.core.uistate.ListItem
import com.fendabex.drariria.sdk.databinding.NpsDescriptionBoxBinding
import com.fendabex.drariria.sdk.databinding.NpsEmptyCampaignBinding
import com.fendabex.drariria.sdk.databinding.NpsListItemRewardHistoryBinding

internal class RewardHistoryAdapter(
    private val btnClick: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_DATA = 1
        private const val TYPE_EMPTY = 2
    }

    private val items = mutableListOf<ListItem>()

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        // Every item that is not a Header or a DoneItem maps to TYPE_EMPTY, and its bind casts it
        // to ListItem.EmptyView, so such items must be EmptyView.
        return when (items[position]) {
            is ListItem.Header -> TYPE_HEADER
            is ListItem.DoneItem -> TYPE_DATA
            else -> TYPE_EMPTY
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HeaderViewHolder) {
            holder.bind(items[position] as ListItem.Header)
        } else if (holder is DoneViewHolder) {
            holder.bind(items[position] as ListItem.DoneItem)
        } else if (holder is EmptyViewHolder) {
            holder.bind(items[position] as ListItem.EmptyView)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_HEADER -> HeaderViewHolder(
                NpsDescriptionBoxBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
            TYPE_DATA -> DoneViewHolder(
                NpsListItemRewardHistoryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
            else -> EmptyViewHolder(
                NpsEmptyCampaignBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
        }
    }

    /**
     * The list is rebuilt with no diffing, so each visible row rebinds after every update.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun updateItems(itemList: List<ListItem>) {
        items.clear()
        items.addAll(itemList)
        notifyDataSetChanged()
    }

    inner class HeaderViewHolder(private val binding: NpsDescriptionBoxBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(header: ListItem.Header) {
            binding.npsDocumentInquiryIvNoticeIcon.apply {
                setImageResource(header.iconRes)
                drawable.setTint(DialogProvider.mode)
            }
            binding.npsDocumentInquiryTvNoticeTitle.text = header.title
            // header.content needs at least two entries, or these reads throw
            // IndexOutOfBoundsException.
            binding.npsDocumentRewardHistoryTvNoticeContent1.text = header.content[0]
            binding.npsDocumentRewardHistoryTvNoticeContent2.text = header.content[1]
        }
    }

    inner class DoneViewHolder(private val binding: NpsListItemRewardHistoryBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: ListItem.DoneItem) {
            binding.apply {
                // INVISIBLE keeps the date column's space so rows stay aligned; a null visibleDate
                // counts as hidden.
                itemTvRewardHistoryDate.visibility =
                    if (item.visibleDate == true) View.VISIBLE else View.INVISIBLE
                // doneDate holds the date and the time separated by a space
                val splitDate = item.doneDate.split(" ")
                // If doneDate has no space, splitDate has one element and the time read throws;
                // text after a second space is dropped.
                itemTvRewardHistoryDate.text = splitDate[0]
                itemTvRewardHistoryTime.text = splitDate[1]

                itemTvRewardHistoryTitle.text = item.title.trim()

                itemTvRewardHistoryRewardText.setTextColor(DialogProvider.mode)
                itemTvRewardHistoryRewardText.text =
                    ImageHelper.formatReward(item.rewardAmount, item.rewardUnit, isEarn = false)
            }
        }
    }

    inner class EmptyViewHolder(private val binding: NpsEmptyCampaignBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: ListItem.EmptyView) {
            binding.apply {
                npsOfferwallEmptyListIv.setImageResource(item.imgRes)
                // The title is always hidden here, so only the image, subtitle and optional button
                // show.
                npsOfferwallEmptyListTitle.visibility = View.GONE

                // Not an error: the button retries via btnClick. Error: the button is hidden and
                // its listener cleared, so a recycled holder keeps no old click handler.
                if (item.isError.not()) {
                    npsOfferwallEmptyListBtn.visibility = View.VISIBLE
                    npsOfferwallEmptyListBtn.setOnClickListener { btnClick() }
                } else {
                    npsOfferwallEmptyListBtn.visibility = View.GONE
                    npsOfferwallEmptyListBtn.setOnClickListener(null)
                }

                npsOfferwallEmptyListSubTitle.text = item.subtitle
            }
        }
    }
}
