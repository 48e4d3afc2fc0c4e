/*
 * Binds member entries to list rows, showing a masked username, the registration date, an online
 * or offline label, a rating bar sized by the member's coin count and an avatar. When the adapter
 * is built with type 2, each row also shows a masked referrer. Every type uses the same row
 * layout.
 */
package com.talviren.ttzclib.module.extension.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.widget.RatingBar
import android.widget.TextView
import com.talviren.commonlib.kotlin.show
import com.talviren.commonlib.utils.DateUtils
import com.talviren.commonlib.utils.glide.GlideUtils
import com.talviren.commonlib.weight.recycleview.CommonAdapter
import com.talviren.commonlib.weight.recycleview.CommonViewHolder
import com.talviren.ttzclib.R
import com.talviren.ttzclib.entity.extension.MemberResp

class MembersListAdapter(context: Context, dataList: List<MemberResp.Member>, private val type: Int)
    : CommonAdapter<MemberResp.Member>(context, dataList) {

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_extension_member_list_left
    }

    @SuppressLint("SetTextI18n")
    override fun convert(holder: CommonViewHolder, t: MemberResp.Member, position: Int) {
        // Masks like the referrer below: the first three characters and the last one are kept and
        // the rest become stars. For example, "user12" becomes "use**2".
        val userName = t.username.mapIndexed { index: Int, c: Char ->
            if (index < 3 || index >= t.username.length - 1) {
                "$c"
            } else {
                "*"
            }
        }
        holder.setTvText(R.id.tvUserName, userName.joinToString(""))
        holder.setTvText(R.id.regTime, "注册: ${DateUtils.int2Str(t.regTime, "yyyy-MM-dd")}")

        holder.getView<TextView>(R.id.tvIfOnline).apply {
            // Subtracts updateTime, parsed with the full date-time pattern, from the current time.
            // Only a difference below 300 counts as online, so exactly 300 shows 离线.
            val isOnline = (DateUtils.getCurrentTimeMillis10() - DateUtils.str2int(
                    t.updateTime,
                    "yyyy-MM-dd HH:mm:ss"
            )) < 300
            text = if (isOnline) {
                "在线"
            } else {
                "离线"
            }

            isEnabled = isOnline
        }

        val maskedReferrer = t.tjyxzh.mapIndexed { index: Int, c: Char ->
            if (index < 3 || index >= t.tjyxzh.length - 1) {
                "$c"
            } else {
                "*"
            }
        }
        // Because type is fixed for the whole adapter, either every row shows the referrer or
        // every row leaves the view as the layout defines it.
        if (type == 2) {
            holder.getView<TextView>(R.id.tvReferrals).apply {
                show()
                text = "推广人: ${maskedReferrer.joinToString("")}"
            }
        }

        // The star count equals icoin directly, so icoin 3 draws three stars.
        holder.getView<RatingBar>(R.id.ratingBar).setNumStars(t.icoin)
        //头像
        GlideUtils.setImage(mContext, t.thumb, holder.getView(R.id.ivThumb), R.drawable.uc_head_small, R.drawable.uc_head_small)
    }
}
