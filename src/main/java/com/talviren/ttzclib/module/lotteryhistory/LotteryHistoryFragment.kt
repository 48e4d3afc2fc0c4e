/*
 * Shows the shared plain page layout with its title set to the lottery_history string, and nothing
 * else.
 */
package com.talviren.ttzclib.module.lotteryhistory

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.talviren.commonlib.base.BaseFragment
import com.talviren.ttzclib.R

/**
 * 开奖记录
 */
class LotteryHistoryFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        val view = inflater.inflate(R.layout.fragment_plain_page, container, false)
        view.findViewById<TextView>(R.id.tvPageTitle).setText(R.string.lottery_history)
        return view
    }
}
