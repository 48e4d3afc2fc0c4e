/*
 * Lays out a group of two or three plays side by side, each showing its name on a number
 * background image and its formatted odds, for groups whose first play name is all digits. convert
 * paints each slot's selected or plain background from judgeInclude against playItemMaps under
 * titleKey. A click on a slot toggles that background and reports the new state through
 * selectListener.
 */
package com.talviren.ttzclib.module.gamek3.adapter.odds

import android.view.View
import android.widget.TextView

import com.talviren.commonlib.weight.hyrecyclerview.base.ViewHolder
import com.talviren.ttzclib.R
import com.talviren.ttzclib.entity.gamek3.K3GameResponse
import com.talviren.ttzclib.module.gamek3.adapter.odds.interfaces.MItemViewDelegate
import com.talviren.ttzclib.module.gamek3.adapter.odds.interfaces.SingleSelectListener
import com.talviren.ttzclib.module.gamek3.utils.ACONST

/**
 * Shows up to three numbered plays with number background images.
 */
class ImgNumOddsDelegate(val titleKey: String, val playItemMaps: HashMap<String, ArrayList<K3GameResponse.Menu.MenuItem.MenuItemPlay>>)
    : MItemViewDelegate<List<K3GameResponse.Menu.MenuItem.MenuItemPlay>> {

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_odds_dele_img_num_3
    }

    /**
     * Claims a group only if it has at least two plays and the first name is made only of digits;
     * matches needs the whole string, so "12" passes while "12a" and an empty name do not. This
     * size check is what lets convert read t[0] and t[1] directly.
     */
    override fun isForViewType(item: List<K3GameResponse.Menu.MenuItem.MenuItemPlay>, position: Int): Boolean {
        if (item.size > 1 && item[0].name.matches("[0-9]+".toRegex()))
            return true
        return false
    }

    /**
     * GameOddsAdapter sets this to forward choices; while it is null, a click still flips the
     * background but nothing is reported.
     */
    var selectListener: SingleSelectListener? = null
    override fun convert(holder: ViewHolder, t: List<K3GameResponse.Menu.MenuItem.MenuItemPlay>, position: Int) {
        holder.setText(R.id.item_name_0, t[0].name)
        holder.setText(R.id.item_odd_0, ACONST.dealNum(t[0].odds))
        holder.setText(R.id.item_name_1, t[1].name)
        holder.setText(R.id.item_odd_1, ACONST.dealNum(t[1].odds))
        setTxtBg(holder.getView(R.id.item_name_0))
        setTxtBg(holder.getView(R.id.item_name_1))
        // The third slot is shown only for groups of three or more; with exactly two plays it is
        // hidden and its background is not touched.
        if (t.size > 2) {
            holder.setVisible(R.id.item_play_2, true)
            holder.setText(R.id.item_name_2, t[2].name)
            holder.setText(R.id.item_odd_2, ACONST.dealNum(t[2].odds))
            setTxtBg(holder.getView(R.id.item_name_2))

            if (judgeInclude(t[2], playItemMaps, titleKey)) {
                holder.setBackgroundRes(R.id.item_play_2, R.drawable.k3_bg_play_item_click)
            } else {
                holder.setBackgroundRes(R.id.item_play_2, R.drawable.k3_bg_play_item)
            }
        } else {
            holder.setVisible(R.id.item_play_2, false)
        }
        // Backgrounds are recomputed on every bind, because a recycled holder may still carry the
        // selection look of another group.
        if (judgeInclude(t[0], playItemMaps, titleKey)) {
            holder.setBackgroundRes(R.id.item_play_0, R.drawable.k3_bg_play_item_click)
        } else {
            holder.setBackgroundRes(R.id.item_play_0, R.drawable.k3_bg_play_item)
        }
        if (judgeInclude(t[1], playItemMaps, titleKey)) {
            holder.setBackgroundRes(R.id.item_play_1, R.drawable.k3_bg_play_item_click)
        } else {
            holder.setBackgroundRes(R.id.item_play_1, R.drawable.k3_bg_play_item)
        }

        holder.setOnClickListener(R.id.item_play_0, object : View.OnClickListener {
            override fun onClick(it: View) {
                // The current state is read from judgeInclude at click time, not from the
                // background; the click sets the opposite look and passes the opposite flag. This
                // delegate never writes playItemMaps itself, so the next bind shows whatever the
                // select handler recorded there.
                if (judgeInclude(t[0], playItemMaps, titleKey)) {
                    holder.setBackgroundRes(R.id.item_play_0, R.drawable.k3_bg_play_item)
                    selectListener?.select(t[0],false)
                } else {
                    holder.setBackgroundRes(R.id.item_play_0, R.drawable.k3_bg_play_item_click)
                    selectListener?.select(t[0],true)
                }

            }
        })
        holder.setOnClickListener(R.id.item_play_1, object : View.OnClickListener {
            override fun onClick(it: View) {
                if (judgeInclude(t[1], playItemMaps, titleKey)) {
                    holder.setBackgroundRes(R.id.item_play_1, R.drawable.k3_bg_play_item)
                    selectListener?.select(t[1],false)
                } else {
                    holder.setBackgroundRes(R.id.item_play_1, R.drawable.k3_bg_play_item_click)
                    selectListener?.select(t[1],true)
                }

            }
        })
        holder.setOnClickListener(R.id.item_play_2, object : View.OnClickListener {
            override fun onClick(it: View) {
                if (judgeInclude(t[2], playItemMaps, titleKey)) {
                    holder.setBackgroundRes(R.id.item_play_2, R.drawable.k3_bg_play_item)
                    selectListener?.select(t[2],false)
                } else {
                    holder.setBackgroundRes(R.id.item_play_2, R.drawable.k3_bg_play_item_click)
                    selectListener?.select(t[2],true)
                }
            }
        })
    }

    /**
     * Applies the number background image to one name view through ACONST.
     */
    fun setTxtBg(textView: TextView) {
        ACONST.set6HeNumBgImg(textView)
    }
}
