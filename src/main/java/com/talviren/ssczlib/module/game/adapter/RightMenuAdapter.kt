/*
 * Two-level menu of game categories. Each row shows a category title above a two-column grid of
 * its games, and the rows alternate between white and light grey backgrounds. Tapping a game
 * reports it to chooseListener, which the owner sets after construction; if no listener is set,
 * taps do nothing. Each bind creates a new grid layout manager and a new inner adapter over the
 * category's games.
 */
package com.talviren.ssczlib.module.game.adapter

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.talviren.commonlib.kotlin.getColorByRes
import com.talviren.commonlib.weight.hyrecyclerview.CommonAdapter
import com.talviren.commonlib.weight.hyrecyclerview.base.ViewHolder
import com.talviren.ssczlib.R
import com.talviren.ssczlib.entity.GameCategoryResponse

import java.util.ArrayList

class RightMenuAdapter : CommonAdapter<GameCategoryResponse.CategoryBean> {

    constructor(context: Context, arrayList: ArrayList<GameCategoryResponse.CategoryBean>) : super(context, arrayList)

    var chooseListener: ChooseListener? = null

    override fun layoutId() = R.layout.s_item_game_menu

    override fun convert(holder: ViewHolder, t: GameCategoryResponse.CategoryBean, position: Int) {

        holder.setText(R.id.item_title, t.title)
        val recycle = holder.getView<RecyclerView>(R.id.item_recyclerView)
        recycle.layoutManager = GridLayoutManager(mContext, 2)
        val root = holder.getView<View>(R.id.item_root)
        // Even positions get white and odd ones light grey; for example, rows 0 and 2 are white
        // and row 1 is grey.
        if (0 == position % 2) {
            // The !! throws if getColorByRes yields null.
            root.setBackgroundColor(mContext.getColorByRes(R.color.white)!!)
        } else {
            root.setBackgroundColor(Color.parseColor("#F7F7F7"))
        }
        // 每个分类下的游戏列表，点击时回调chooseListener
        recycle.adapter = object : CommonAdapter<GameCategoryResponse.CategoryBean.GamesBean>(mContext, t.games) {
            override fun layoutId() = R.layout.s_item_game_menu_child

            // This holder and position shadow the outer row's and refer to a cell of the inner
            // grid.
            override fun convert(holder: ViewHolder, tt: GameCategoryResponse.CategoryBean.GamesBean, position: Int) {
                holder.setText(R.id.item_name, tt.name)
                holder.setOnClickListener(R.id.item_root) {
                    // chooseListener is read at tap time, so a listener set after the rows were
                    // bound still receives taps.
                    chooseListener?.choose(tt)
                }
            }
        }
    }

    interface ChooseListener {
        fun choose(bean: GameCategoryResponse.CategoryBean.GamesBean)
    }
}
