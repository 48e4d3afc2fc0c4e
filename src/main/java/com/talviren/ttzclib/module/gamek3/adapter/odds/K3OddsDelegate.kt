/*
 * Answers true for every row and uses the vertical text cell. It recolours the name text on every
 * bind and changes nothing else about the cell.
 */
package com.talviren.ttzclib.module.gamek3.adapter.odds

import android.widget.TextView

import com.talviren.ttzclib.R
import com.talviren.ttzclib.entity.gamek3.K3GameResponse

/**
 * Every row of a 快3 section: the play's name in red above its odds.
 */
class K3OddsDelegate(titleKey: String, playItemMaps: HashMap<String, ArrayList<K3GameResponse.Menu.MenuItem.MenuItemPlay>>)
    : RowOddsDelegate(titleKey, playItemMaps, R.layout.item_odds_cell_txt_v) {

    override fun isForViewType(item: List<K3GameResponse.Menu.MenuItem.MenuItemPlay>, position: Int): Boolean {
        return true
    }

    override fun setNameBg(textView: TextView) {
        textView.setTextColor(textView.resources.getColor(R.color.k3_text_red))
    }
}
