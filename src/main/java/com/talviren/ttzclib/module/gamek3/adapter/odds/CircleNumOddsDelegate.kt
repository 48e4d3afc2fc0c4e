/*
 * Claims exactly the rows that isNumRow accepts and draws them with the ball cell layout.
 * setNameBg runs after the name text is set, so the colour rule can read the number from the view.
 */
package com.talviren.ttzclib.module.gamek3.adapter.odds

import android.widget.TextView

import com.talviren.ttzclib.R
import com.talviren.ttzclib.entity.gamek3.K3GameResponse
import com.talviren.ttzclib.module.gamek3.adapter.odds.enums.LimitType
import com.talviren.ttzclib.module.gamek3.utils.ACONST

/**
 * Rows of numbers (two or more plays, the first named by digits), each number on a ball coloured by
 * limitType's rule.
 */
class CircleNumOddsDelegate(titleKey: String, playItemMaps: HashMap<String, ArrayList<K3GameResponse.Menu.MenuItem.MenuItemPlay>>,
                            val limitType: LimitType = LimitType.DEFAULT)
    : RowOddsDelegate(titleKey, playItemMaps, R.layout.item_odds_cell_ball) {

    override fun isForViewType(item: List<K3GameResponse.Menu.MenuItem.MenuItemPlay>, position: Int): Boolean {
        return isNumRow(item)
    }

    override fun setNameBg(textView: TextView) {
        when (limitType) {
            LimitType.DEFAULT -> ACONST.set6HeNumBgImg(textView)
            LimitType.SSC -> textView.setBackgroundResource(R.mipmap.k3_foorball_red)
            // Example: 19 or 20 gives red and 7 gives blue; text that is not a number counts as 0
            // and gives blue.
            LimitType.CQ_NC -> textView.setBackgroundResource(
                    if ((textView.text.toString().toIntOrNull() ?: 0) >= 19) R.mipmap.k3_foorball_red else R.mipmap.k3_foorball_blue)
        }
    }
}
