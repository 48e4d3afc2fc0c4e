/*
 * Long-press counterpart of OnRvItemClickListener, with the same arguments plus a consumed flag.
 */
package com.talviren.commonlib.weight.recycleview

import android.support.v7.widget.RecyclerView
import android.view.View

interface OnRvItemLongClickListener {
    /**
     * true: 消费长按, 松手后不再触发点击
     */
    fun onItemLongClicked(recyclerView: RecyclerView, view: View, position: Int): Boolean
}
