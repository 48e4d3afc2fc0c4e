/*
 * Binds member betting entries to list rows. Each row shows a masked username, the formatted bet
 * amount, a member type label and an avatar. The label's text and enabled state depend on whether
 * the winning amount exceeds the bet, so styling can follow the enabled state.
 */
package com.talviren.ttzclib.module.extension.adapters

import android.content.Context
import android.widget.TextView
import com.talviren.commonlib.utils.StringUtils
import com.talviren.commonlib.utils.glide.GlideUtils
import com.talviren.commonlib.weight.recycleview.CommonAdapter
import com.talviren.commonlib.weight.recycleview.CommonViewHolder
import com.talviren.ttzclib.R
import com.talviren.ttzclib.entity.extension.MemberBetting

class MemBettingAdapter(context: Context, dataList: List<MemberBetting>) : CommonAdapter<MemberBetting>(context, dataList) {

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_extension_member_betting
    }

    override fun convert(holder: CommonViewHolder, t: MemberBetting, position: Int) {
        // Keeps the first three characters and the last one and stars the rest. For example,
        // "abcdefg" becomes "abc***g", while names of four characters or fewer stay unchanged.
        val userName = t.username.mapIndexed { index: Int, c: Char ->
            if (index < 3 || index >= t.username.length - 1) {
                "$c"
            } else {
                "*"
            }
        }

        holder.setTvText(R.id.tvUserName, userName.joinToString(""))
        holder.setTvText(R.id.tvMoney, StringUtils.formatMoney(t.betAmount.toDouble()))

        // The comparison is strict, so a win equal to the bet counts as 彩民. For example, bet 10
        // and win 10 gives false.
        val isCaiShen = t.zjAmount.toDouble() > t.betAmount.toDouble()

        holder.getView<TextView>(R.id.tvMemberType).apply {
            isEnabled = isCaiShen
            text = if (isCaiShen) {
                "彩神"
            } else {
                "彩民"
            }
        }

        // Loads the thumb image into ivThumb, passing uc_head_small for both drawable arguments.
        GlideUtils.setImage(
                mContext,
                t.thumb,
                holder.getView(R.id.ivThumb),
                R.drawable.uc_head_small,
                R.drawable.uc_head_small
        )
    }
}
