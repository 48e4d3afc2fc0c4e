/*
 * Binds recharge records to item_recharge_record rows showing id, amount, status, time and a
 * description. A rechargeTime of zero shows "-", and an empty info shows a placeholder instead.
 * After the row is laid out, the description's line count decides whether it gets a fixed centred
 * height or wraps its content.
 */
package com.talviren.ttzclib.module.usercenter.adapter

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView

import com.talviren.commonlib.utils.DateUtils
import com.talviren.commonlib.utils.StringUtils
import com.talviren.commonlib.weight.recycleview.CommonAdapter
import com.talviren.commonlib.weight.recycleview.CommonViewHolder
import com.talviren.ttzclib.R
import com.talviren.ttzclib.entity.usercenter.RechargeRecordResp

class RechargeRecordAdapter(context: Context, dataList: List<RechargeRecordResp>)
    : CommonAdapter<RechargeRecordResp>(context, dataList) {

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_recharge_record
    }

    override fun convert(holder: CommonViewHolder, t: RechargeRecordResp, position: Int) {
        holder.setTvText(R.id.tvNum, t.rechargeId)
        holder.setTvText(R.id.tvPrice, t.amount)
        holder.setTvText(R.id.tvState, t.status)
        // Only hours and minutes are shown, so records from different days with the same clock
        // time look identical here.
        holder.setTvText(R.id.tvTime, if (t.rechargeTime == 0) "-" else DateUtils.int2Str(t.rechargeTime, "HH:mm"))

        val tvDesc = holder.getView(R.id.tvDesc) as TextView
        tvDesc.text = if (StringUtils.isEmpty(t.info)) "无" else t.info
        // lineCount is only meaningful after layout, so the measurement is posted to run once the
        // TextView has been laid out.
        tvDesc.post {
            val h = tvDesc.lineCount

            if (h < 2) {
                tvDesc.gravity = Gravity.CENTER_VERTICAL
                val lp = tvDesc.layoutParams
                // A single line gets 1 * 45 + 5 = 50 pixels.
                lp.height = h * 45 + 5
            } else {
                // A recycled row may still hold an earlier one-line height.
                tvDesc.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }

    }
}
