package com.talviren.ssczlib.module.game.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.util.SparseArray
import android.view.ViewGroup

import com.talviren.ssczlib.entity.HomeRankResponse
import com.talviren.ssczlib.module.game.fragment.RankFragment

import java.util.ArrayList

class HomeRankAdapter(fm: FragmentManager,
                      val list: List<ArrayList<HomeRankResponse.RanksBean>>) : FragmentPagerAdapter(fm) {
    /**
     * One fragment per real index, so wrapped positions reuse it.
     */
    private val fragments = SparseArray<Fragment>()

    /**
     * Huge count gives endless swiping; positions wrap with modulo, e.g. size 3, position 7 maps
     * to 1. Fewer than three pages can't give the current page and its two kept neighbours their
     * own fragments, so those lists (and an empty one) don't wrap.
     */
    override fun getCount(): Int {
        return if (list.size < 3) list.size else Integer.MAX_VALUE
    }

    override fun getItem(position: Int): Fragment {
        return fragments.get(position % list.size) ?: RankFragment.newInstance(list[position % list.size])
                .apply { fragments.put(position % list.size, this) }
    }


    /**
     * 把循环的position映射为list中的真实位置
     * */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val mPosition = position % list.size
        // Passing the real index makes every wrapped position reattach that index's fragment.
        return super.instantiateItem(container, mPosition)
    }
}
