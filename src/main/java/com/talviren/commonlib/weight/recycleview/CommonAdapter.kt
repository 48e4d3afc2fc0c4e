/*
 * Binds a fixed list: rows are inflated from getLayoutId and filled by convert with the item at
 * the same position.
 */
package com.talviren.commonlib.weight.recycleview

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

/**
 * 单一数据列表的适配器: 子类给出行布局并绑定每一行
 */
abstract class CommonAdapter<T>(protected val mContext: Context, protected val mDataList: List<T>)
    : RecyclerView.Adapter<CommonViewHolder>() {

    /**
     * getItemViewType is not overridden here, so viewType is 0 unless a subclass overrides it.
     */
    abstract fun getLayoutId(viewType: Int): Int

    abstract fun convert(holder: CommonViewHolder, t: T, position: Int)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommonViewHolder =
            CommonViewHolder(LayoutInflater.from(mContext).inflate(getLayoutId(viewType), parent, false))

    override fun onBindViewHolder(holder: CommonViewHolder, position: Int) =
            convert(holder, mDataList[position], position)

    override fun getItemCount(): Int = mDataList.size
}
