/*
 * Binds one odds row. convert resizes the row's LinearLayout to the number of plays, then fills
 * each cell's name and formatted odds, lets the subclass style the name, and paints the selected
 * state from playItemMaps. Subclasses pick their rows through isForViewType, and may reuse
 * isNumRow, which defers to an ImgNumOddsDelegate. The selection maps are never changed here: a
 * tap only repaints the cell and notifies selectListener.
 */
package com.talviren.ttzclib.module.gamek3.adapter.odds

import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import com.talviren.commonlib.weight.hyrecyclerview.base.ViewHolder
import com.talviren.ttzclib.R
import com.talviren.ttzclib.entity.gamek3.K3GameResponse.Menu.MenuItem.MenuItemPlay
import com.talviren.ttzclib.module.gamek3.adapter.odds.interfaces.MItemViewDelegate
import com.talviren.ttzclib.module.gamek3.adapter.odds.interfaces.SingleSelectListener
import com.talviren.ttzclib.module.gamek3.utils.ACONST

/**
 * Whether play is among the plays selected under key.
 */
fun judgeInclude(play: MenuItemPlay, maps: HashMap<String, ArrayList<MenuItemPlay>>, key: String): Boolean {
    // Relies on MenuItemPlay equality, so a different instance with the same name and odds still
    // counts as selected; a missing key gives false.
    return maps[key]?.contains(play) ?: false
}

/**
 * A row of plays side by side, one cell (cellLayoutId: odds_cell_name and odds_cell_odds) per play.
 * A cell is highlighted while its play is among playItemMaps[titleKey]; a tap flips the highlight and
 * reports the new state, the listener keeps playItemMaps.
 */
abstract class RowOddsDelegate(val titleKey: String, val playItemMaps: HashMap<String, ArrayList<MenuItemPlay>>,
                               private val cellLayoutId: Int) : MItemViewDelegate<List<MenuItemPlay>> {

    var selectListener: SingleSelectListener? = null

    // The rows that ImgNumOddsDelegate claims (numbers), asked of it.
    private val numRows by lazy { ImgNumOddsDelegate(titleKey, playItemMaps) }

    protected fun isNumRow(item: List<MenuItemPlay>) = numRows.isForViewType(item, 0)

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_odds_dele_row
    }

    /** Dresses the name view after its text is set; plain text by default. */
    open fun setNameBg(textView: TextView) {
    }

    override fun convert(holder: ViewHolder, t: List<MenuItemPlay>, position: Int) {
        val row: LinearLayout = holder.getView(R.id.odds_ll_plays)
        // A recycled row keeps its cells: only the difference is removed or added.
        while (row.childCount > t.size) row.removeViewAt(row.childCount - 1)
        // Inflating with attachToRoot true appends each new cell as the last child, so child i
        // lines up with play i.
        while (row.childCount < t.size) LayoutInflater.from(row.context).inflate(cellLayoutId, row, true)
        t.forEachIndexed { i, play ->
            val cell = row.getChildAt(i)
            val name = cell.findViewById<TextView>(R.id.odds_cell_name)
            name.text = play.name
            setNameBg(name)
            cell.findViewById<TextView>(R.id.odds_cell_odds).text = ACONST.dealNum(play.odds)
            // Set on every bind, since a recycled cell may still carry another play's highlight.
            cell.setBackgroundResource(if (judgeInclude(play, playItemMaps, titleKey)) R.drawable.k3_bg_play_item_click else R.drawable.k3_bg_play_item)
            cell.setOnClickListener {
                // The map is read at tap time, so any change the listener made since the bind is
                // taken into account. If nothing updates the map, repeated taps keep reporting
                // true.
                val sel = !judgeInclude(play, playItemMaps, titleKey)
                cell.setBackgroundResource(if (sel) R.drawable.k3_bg_play_item_click else R.drawable.k3_bg_play_item)
                selectListener?.select(play, sel)
            }
        }
    }
}
