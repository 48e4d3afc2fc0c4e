/*
 * Feeds a ViewPager four pages that share one layout and differ only in their title text. getItem
 * stores the title's string resource id in a new PageFragment's arguments, and onCreateView reads
 * that id back into the title view.
 */
package com.talviren.ttzclib.module.extension.adapters

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.talviren.commonlib.base.BaseFragment
import com.talviren.ttzclib.R

/**
 * The four pages of ExtensionActivity, one per tab, each under its tab's title.
 */
class ExtensionVpAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    private val titles = intArrayOf(R.string.ext_tab1, R.string.ext_tab2, R.string.ext_tab3, R.string.ext_tab4)

    override fun getCount(): Int = titles.size

    /**
     * FragmentPagerAdapter calls this only when it has no fragment for the position yet; the id
     * goes in the arguments so a recreated fragment still finds it.
     */
    override fun getItem(position: Int): Fragment = PageFragment().apply {
        arguments = Bundle().apply { putInt("title", titles[position]) }
    }

    class PageFragment : BaseFragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
            val view = inflater.inflate(R.layout.fragment_plain_page, container, false)
            // The arguments always hold title because getItem sets them, and the int is a resource
            // id, which is why setText(int) takes it.
            view.findViewById<TextView>(R.id.tvPageTitle).setText(arguments!!.getInt("title"))
            return view
        }
    }
}
