/*
 * Binds home-screen lottery entries to rows showing the name, the time description and an image.
 * The image URL is a fixed host followed by the entry's img path, with a default drawable as a
 * placeholder. Tapping a row opens GameActivity with that entry's game and name.
 */
package com.talviren.ssczlib.module.game.adapter

import android.content.Context

import com.talviren.commonlib.weight.hyrecyclerview.CommonAdapter
import com.talviren.commonlib.weight.hyrecyclerview.base.ViewHolder
import com.talviren.ssczlib.R
import com.talviren.ssczlib.entity.HomeGameResponse
import com.talviren.ssczlib.module.game.activity.GameActivity

class HomeLotteryAdapter(context: Context, list: List<HomeGameResponse.GamesBean>) : CommonAdapter<HomeGameResponse.GamesBean>(context, list) {


    override fun layoutId(): Int = R.layout.s_item_home_lottery


    override fun convert(holder: ViewHolder, t: HomeGameResponse.GamesBean, position: Int) {
        holder.setText(R.id.item_name, t.name)
        holder.setText(R.id.item_info, t.time_desc)
        holder.setImgUrl(R.id.item_iv, "http://img-host.example${t.img}", R.drawable.k3_home_icon_default)
        holder.setOnClickListener(R.id.item_root) {}

        holder.setOnClickListener(R.id.item_root) {
            GameActivity.start(mContext, t.game, t.name)
        }

    }
}
