/*
 * Carries the RecyclerView, the clicked row view and its position to the handler.
 */
package com.talviren.commonlib.weight.recycleview

import android.support.v7.widget.RecyclerView
import android.view.View

interface OnRvItemClickListener {
    fun onItemClicked(recyclerView: RecyclerView, view: View, position: Int)
}
