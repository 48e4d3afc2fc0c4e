/*
 * Lets callers get click and long-click callbacks with the adapter position for any RecyclerView
 * item. It does this by setting click handlers on each child view as it attaches. One instance is
 * stored in the RecyclerView's view tag, so repeated addTo calls reuse it. The handlers read the
 * listener fields when a click happens, so listeners set after attachment still take effect.
 * removeFrom unregisters the attach listener and clears the tag.
 */
package com.talviren.commonlib.weight.recycleview

import android.support.v7.widget.RecyclerView
import android.view.View
import com.talviren.commonlib.R
import kotlin.jvm.JvmStatic

/**
 * res:id/itemClickSupport
 */
class RvItemClickSupport private constructor(internal val mRecyclerView: RecyclerView) {

    internal var mOnItemClickListener: OnRvItemClickListener? = null
    internal var mOnItemLongClickListener: OnRvItemLongClickListener? = null

    /**
     * Handlers are installed on every child as it attaches, including recycled views. The holder
     * is looked up at click time, so the position reflects current adapter state and may be
     * RecyclerView.NO_POSITION while a change is pending.
     */
    private val mAttachListener = object : RecyclerView.OnChildAttachStateChangeListener {
        override fun onChildViewAttachedToWindow(view: View) {
            view.setOnClickListener { view ->
                mOnItemClickListener?.let {
                    val holder = mRecyclerView.getChildViewHolder(view)
                    it.onItemClicked(mRecyclerView, view, holder.adapterPosition)
                }
            }
            view.setOnLongClickListener {
                mOnItemLongClickListener?.let {
                    val holder = mRecyclerView.getChildViewHolder(view)
                    return@setOnLongClickListener it.onItemLongClicked(mRecyclerView, view, holder.adapterPosition)
                }
                // With no long-click listener set, returning false leaves the event unconsumed, so
                // normal long-press handling continues.
                return@setOnLongClickListener false
            }
        }

        override fun onChildViewDetachedFromWindow(view: View) {}
    }

    init {
        // The tag lets addTo find this instance later instead of registering a second attach
        // listener.
        mRecyclerView.setTag(R.id.itemClickSupport, this)
        mRecyclerView.addOnChildAttachStateChangeListener(mAttachListener)
    }

    fun setOnItemClickListener(listener: OnRvItemClickListener): RvItemClickSupport {
        mOnItemClickListener = listener
        return this
    }

    fun setOnItemLongClickListener(listener: OnRvItemLongClickListener): RvItemClickSupport {
        mOnItemLongClickListener = listener
        return this
    }

    private fun detach(view: RecyclerView) {
        view.removeOnChildAttachStateChangeListener(mAttachListener)
        // Clearing the tag means a later addTo builds a new instance.
        view.setTag(R.id.itemClickSupport, null)
    }

    companion object {

        @JvmStatic
        fun addTo(view: RecyclerView): RvItemClickSupport {
            // The safe cast yields null when the tag is absent or holds another type. The
            // constructor's init then writes the new instance into the tag.
            var support: RvItemClickSupport? = view.getTag(R.id.itemClickSupport) as? RvItemClickSupport
            if (support == null) {
                support = RvItemClickSupport(view)
            }
            return support
        }

        @JvmStatic
        fun removeFrom(view: RecyclerView): RvItemClickSupport? {
            val support: RvItemClickSupport? = view.getTag(R.id.itemClickSupport) as? RvItemClickSupport
            support?.detach(view)
            return support
        }
    }
}
