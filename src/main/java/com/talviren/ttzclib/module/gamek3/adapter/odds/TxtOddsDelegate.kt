/*
 * Picks the vertical or the side-by-side text cell once, at construction, from oddsBelow, and
 * chooses rows by the allRows flag.
 */
package com.talviren.ttzclib.module.gamek3.adapter.odds

import com.talviren.ttzclib.R
import com.talviren.ttzclib.entity.gamek3.K3GameResponse

/**
 * Plays as words with their odds. With allRows it draws every row of the section, numbers too;
 * otherwise the rows that the number delegates leave, and the picture rows unless
 * MultiImgsOddsDelegate is added before it. oddsBelow puts the odds under the name instead of
 * beside it.
 */
class TxtOddsDelegate(titleKey: String, playItemMaps: HashMap<String, ArrayList<K3GameResponse.Menu.MenuItem.MenuItemPlay>>,
                      val allRows: Boolean, val oddsBelow: Boolean = false)
    : RowOddsDelegate(titleKey, playItemMaps, if (oddsBelow) R.layout.item_odds_cell_txt_v else R.layout.item_odds_cell_txt) {

    override fun isForViewType(item: List<K3GameResponse.Menu.MenuItem.MenuItemPlay>, position: Int): Boolean {
        // With allRows false, a row is taken exactly when isNumRow rejects it, so this delegate
        // and CircleNumOddsDelegate split the rows between them.
        return allRows || !isNumRow(item)
    }
}
