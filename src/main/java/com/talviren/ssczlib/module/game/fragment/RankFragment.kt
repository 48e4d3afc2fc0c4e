/*
 * Shows up to the top three rank entries passed in through newInstance as a serialized list in the
 * arguments. Entry i fills row i, which has three TextViews: user id, prize text and lottery name.
 * Entries after the third are ignored. When the list has fewer entries, the missing rows keep
 * whatever the layout itself shows.
 */
package com.talviren.ssczlib.module.game.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.talviren.commonlib.base.BaseFragment
import com.talviren.ssczlib.R
import com.talviren.ssczlib.entity.HomeRankResponse

class RankFragment : BaseFragment() {
    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflating with a null root drops the layout params of the XML root element, and the lint
        // suppression above covers this.
        return inflater.inflate(R.layout.s_fragment_rank, null)
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.run {
            // An unchecked cast: the "list" key must be present, because a null result cast to the
            // non-null ArrayList type throws. newInstance stores the list under this key.
            val list = getSerializable("list") as ArrayList<HomeRankResponse.RanksBean>
            if (list.isNotEmpty()) {
                val bean = list[0]
                requireView().findViewById<TextView>(R.id.tv_1_1).text = bean.userid
                // The amount sits between fixed text, so money 50 shows as "中奖 50元".
                requireView().findViewById<TextView>(R.id.tv_1_2).text = "中奖 ${bean.money}元"
                requireView().findViewById<TextView>(R.id.tv_1_3).text = bean.lottery_name
            }
            // For a list of two entries, rows 1 and 2 are set and row 3 is left as inflated.
            if (list.size > 1) {
                val bean = list[1]
                requireView().findViewById<TextView>(R.id.tv_2_1).text = bean.userid
                requireView().findViewById<TextView>(R.id.tv_2_2).text = "中奖 ${bean.money}元"
                requireView().findViewById<TextView>(R.id.tv_2_3).text = bean.lottery_name
            }
            if (list.size > 2) {
                val bean = list[2]
                requireView().findViewById<TextView>(R.id.tv_3_1).text = bean.userid
                requireView().findViewById<TextView>(R.id.tv_3_2).text = "中奖 ${bean.money}元"
                requireView().findViewById<TextView>(R.id.tv_3_3).text = bean.lottery_name
            }
        }
    }

    companion object {
        /**
         * The list goes into arguments through putSerializable, so it is restored when the system
         * re-creates the fragment. Its elements must therefore be serializable too.
         */
        fun newInstance(list: ArrayList<HomeRankResponse.RanksBean>): BaseFragment {
            val fragment = RankFragment()
            val bundle = Bundle()
            bundle.putSerializable("list", list)
            fragment.arguments = bundle
            return fragment
        }
    }


}
