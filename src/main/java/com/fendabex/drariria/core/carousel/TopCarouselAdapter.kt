/*
 * Feeds a horizontal carousel of campaign items, picking one of two item layouts from the carousel
 * type given at construction. With two or more items the count is reported as Int.MAX_VALUE and
 * each bind maps its position back into the list with position % list.size, so scrolling appears
 * to loop. Each holder fills title, reward, action description and label tags from one
 * CampaignItem and sends taps to itemClick.
 */
package com.fendabex.drariria.core.carousel

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import com.fendabex.drariria.core.model.offerwallv2.response.CampaignItem
import com.fendabex.drariria.core.util.loadInto
import com.fendabex.drariria.core.util.setRoundedBackground
import com.fendabex.drariria.core.ui.DialogProvider
import com.fendabex.drariria.core.ui.ImageHelper
import com.fendabex.drariria.core.uistate.CarouselType
import com.fendabex.drariria.core.viewmodel.BaseAdapterHolder
import com.fendabex.drariria.sdk.R
import com.fendabex.drariria.sdk.databinding.NpsTopCarouselItem2Binding
import com.fendabex.drariria.sdk.databinding.NpsTopCarouselItemBinding

/**
 * An empty list gives a count of zero, so no bind ever reaches the modulo with a zero size.
 */
internal class TopCarouselAdapter(val list: List<CampaignItem>, private val type: CarouselType, private val itemClick: (CampaignItem) -> Unit) :
    BaseAdapterHolder() {
    // more than one item: report an endless count so the carousel wraps around
    override fun getItemCount() = if (list.size > 1) Int.MAX_VALUE else list.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Position 7 in a three-item list binds list[1]; a single-item list has a count of 1, so
        // it never loops.
        when (holder) {
            is BasicViewHolder -> holder.bind(list[position % list.size])
            is BigBannerViewHolder -> holder.bind(list[position % list.size])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType is ignored, so every holder from one adapter uses the same layout, chosen by
        // type.
        return when (type) {
            CarouselType.BASIC -> {
                NpsTopCarouselItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                    .let { BasicViewHolder(it) }
            }
            CarouselType.BIG_BANNER -> {
                NpsTopCarouselItem2Binding.inflate(LayoutInflater.from(parent.context), parent, false)
                    .let { BigBannerViewHolder(it) }
            }
        }
    }

    // basic carousel item
    inner class BasicViewHolder(private val binding: NpsTopCarouselItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: CampaignItem) {
            with(binding) {
                npsTopCarouselIvCampaignImg.loadInto(item.iconUrl, R.drawable.nps_thumb_null_60)
                npsTopCarouselTvCampaignTitle.text = item.title
                // Uses rewardText when non-empty, otherwise the formatted amount and unit, then
                // prepends a non-empty prefixReward; prefix "+" with text "100P" shows "+100P".
                npsTopCarouselTvCampaignReward.text = (item.rewardText.takeIf { !it.isNullOrEmpty() }
                    ?: ImageHelper.formatReward(item.rewardAmount, item.rewardUnit, false)).let {
                    item.prefixReward?.takeIf { it.isNotEmpty() }?.let { prefix ->
                        prefix + it
                    } ?: it
                }
                // Non-breaking spaces stop the description from being wrapped between its words.
                npsTopCarouselTvCampaignActionDesc.text = item.actionDesc.replace(" ", "\u00A0")
                // DialogProvider.mode is applied as a color int to both the reward text and its
                // icon tint.
                npsTopCarouselTvCampaignReward.setTextColor(DialogProvider.mode)
                npsTopCarouselIvCampaignRewardIcon.drawable.setTint(DialogProvider.mode)

                binding.npsTopCarouselTvCampaignActionDesc.requestLayout()

                // Recycled holders may still show tags from an earlier item, so every flag is
                // rewritten; with no label, only the tag row and the new badge are hidden.
                item.label?.let { label ->
                    npsTopCarouselLlTags.isVisible = true
                    npsTopCarouselIvBadgeNew.isVisible = label.isLbNew
                    npsTopCarouselTvTagFirstCome.isVisible = label.isLbLimit
                    npsTopCarouselTvTagImmediately.isVisible = label.isLbImmediate
                    npsTopCarouselTvTagBonus.isVisible = label.isLbBonus
                } ?: run {
                    npsTopCarouselLlTags.isVisible = false
                    npsTopCarouselIvBadgeNew.isVisible = false
                }
                // Replaced on every bind so a recycled view reports the item it now shows.
                root.setOnClickListener { itemClick(item) }
            }
        }
    }

    // big banner carousel item
    inner class BigBannerViewHolder(private val binding: NpsTopCarouselItem2Binding) : RecyclerView.ViewHolder(binding.root) {
        init {
            // Set once per holder because the rounding does not depend on the item.
            binding.npsTopCarouselIvCampaignImg.setRoundedCorner(16f)
        }

        fun bind(item: CampaignItem) {
            with(binding) {
                npsTopCarouselIvCampaignImg.loadInto(item.mainImgUrl, R.drawable.nps_thumb_null_60)
                npsTopCarouselTvCampaignTitle.text = item.title
                npsTopCarouselTvCampaignEventDetail.text = item.eventDetail
                // The counter shows only when the carousel loops; with bindingAdapterPosition 7
                // and three items, currentPosition is 7 % 3 + 1 = 2.
                if (list.size > 1) {
                    npsTopCarouselTvPagination.isVisible = true
                    val currentPosition = bindingAdapterPosition % list.size + 1
                    val paginationText = root.context.getString(R.string.nps_offerwall_v2_top_carousel_pagination_text, currentPosition, list.size)
                    npsTopCarouselTvPagination.text = SpannableString(paginationText).apply {
                        // The span starts after as many characters as currentPosition has digits
                        // and runs to the end, so the text after the leading number takes the
                        // alternative label color.
                        setSpan(
                            ForegroundColorSpan(npsTopCarouselTvPagination.context.getColor(R.color.nps_label_alternative)),
                            currentPosition.toString().length, paginationText.length, 0
                        )
                    }
                } else {
                    npsTopCarouselTvPagination.isVisible = false
                }
                val rewardTextOrDefault = item.rewardText.takeUnless { it.isNullOrEmpty() }
                    ?: ImageHelper.formatReward(item.rewardAmount, item.rewardUnit, false)
                val rewardText = item.prefixReward?.takeIf { it.isNotEmpty() }?.let { prefix ->
                    prefix + rewardTextOrDefault
                } ?: rewardTextOrDefault
                npsTopCarouselTvCampaignActionDesc.text = item.actionDesc.replace(" ", "\u00A0")
                npsTopCarouselTvCampaignReward.text = rewardText
                // Here DialogProvider.mode colors the rounded background of the action area, not
                // the reward text.
                npsTopCarouselClAction.setRoundedBackground(8f, DialogProvider.mode)

                binding.npsTopCarouselTvCampaignActionDesc.requestLayout()
                item.label?.let { label ->
                    npsTopCarouselLlTags.isVisible = true
                    npsTopCarouselIvBadgeNew.isVisible = label.isLbNew
                    npsTopCarouselTvTagFirstCome.isVisible = label.isLbLimit
                    npsTopCarouselTvTagImmediately.isVisible = label.isLbImmediate
                    npsTopCarouselTvTagBonus.isVisible = label.isLbBonus
                } ?: run {
                    npsTopCarouselLlTags.isVisible = false
                    npsTopCarouselIvBadgeNew.isVisible = false
                }

                root.setOnClickListener { itemClick(item) }
            }

        }

    }


}
