/*
 * Accepts every row and paints each name by its number: 1 to 10 takes bgColors at num - 1 with
 * white text, and anything else resets to transparent with dark text.
 */
package com.talviren.ttzclib.module.gamek3.adapter.odds

import android.graphics.Color
import android.widget.TextView

import com.talviren.ttzclib.R
import com.talviren.ttzclib.entity.gamek3.K3GameResponse

/**
 * Every row of the section, each number 1-10 on a square of its racing colour (those of commonlib's
 * Pk10TextView); other names as plain words.
 */
class SquareNumOddsDelegate(titleKey: String, playItemMaps: HashMap<String, ArrayList<K3GameResponse.Menu.MenuItem.MenuItemPlay>>)
    : RowOddsDelegate(titleKey, playItemMaps, R.layout.item_odds_cell_ball) {

    private val bgColors = arrayOf("#ffbe00", "#038af3", "#434343", "#f27200", "#60d5d7",
            "#4804f7", "#a7a7a7", "#f40e00", "#670c00", "#27b902")

    override fun isForViewType(item: List<K3GameResponse.Menu.MenuItem.MenuItemPlay>, position: Int): Boolean {
        return true
    }

    override fun setNameBg(textView: TextView) {
        val num = textView.text.toString().toIntOrNull()
        // Example: "3" picks bgColors[2], while "11" or a word falls to the else branch.
        if (num != null && num in 1..10) {
            textView.setBackgroundColor(Color.parseColor(bgColors[num - 1]))
            textView.setTextColor(Color.WHITE)
        } else {
            // The reset is needed because cells are reused across binds and would otherwise keep a
            // previous number's colour.
            textView.setBackgroundColor(Color.TRANSPARENT)
            textView.setTextColor(Color.parseColor("#333333"))
        }
    }
}
