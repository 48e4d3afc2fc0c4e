/*
 * Caches child views by id, so each findViewById runs once per holder.
 */
package com.talviren.commonlib.weight.recycleview

import android.support.v7.widget.RecyclerView
import android.util.SparseArray
import android.view.View
import android.widget.TextView

class CommonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val mViews = SparseArray<View>()

    @Suppress("UNCHECKED_CAST")
    fun <T : View> getView(id: Int): T {
        // The cast is unchecked, so a wrong type fails where the caller uses the result.
        return (mViews.get(id) ?: itemView.findViewById<View>(id).also { mViews.put(id, it) }) as T
    }

    fun setTvText(id: Int, text: CharSequence?) {
        getView<TextView>(id).text = text
    }
}
