/*
 * Shows a list of image strings as thumbnails, handing each string to GlideUtils to load into the
 * row's ivThumb view.
 */
package com.talviren.ttzclib.module.usercenter.adapter

import android.content.Context

import com.talviren.commonlib.utils.glide.GlideUtils
import com.talviren.commonlib.weight.recycleview.CommonAdapter
import com.talviren.commonlib.weight.recycleview.CommonViewHolder
import com.talviren.ttzclib.R

class UserThumbAdapter(context: Context, dataList: MutableList<String>)
    : CommonAdapter<String>(context, dataList) {
    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_user_thumb
    }

    override fun convert(holder: CommonViewHolder, t: String, position: Int) {
        // The string is passed to GlideUtils unchanged, so whatever form it has is what the loader
        // receives.
        GlideUtils.setImage(mContext, t, holder.getView(R.id.ivThumb))
    }
}
