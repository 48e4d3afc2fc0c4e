/*
 * Binds each menu section as a titled row that holds its own vertical list of play groups, with
 * the group views chosen by the adapter's type. For every row, convert builds a fresh inner
 * MultiItemTypeAdapter over the section's data and registers the delegates that type calls for.
 * Each delegate gets a key made from the left tab position and the section title, along with the
 * shared playItemMaps. Every delegate's selection callback is forwarded to the single
 * selectListener on this adapter. Because type and leftPosition are read at bind time, changing
 * them and then calling clear redraws every row with the new values.
 */
package com.talviren.ttzclib.module.gamek3.adapter.odds

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

import com.talviren.commonlib.weight.hyrecyclerview.CommonAdapter
import com.talviren.commonlib.weight.hyrecyclerview.MultiItemTypeAdapter
import com.talviren.commonlib.weight.hyrecyclerview.base.ViewHolder
import com.talviren.ttzclib.R
import com.talviren.ttzclib.entity.gamek3.K3GameResponse
import com.talviren.ttzclib.module.gamek3.adapter.odds.enums.LimitType
import com.talviren.ttzclib.module.gamek3.adapter.odds.interfaces.SingleSelectListener

/**
 * K3游戏玩法赔率 适配器
 */
class GameOddsAdapter(context: Context, arrayList: ArrayList<K3GameResponse.Menu.MenuItem>,
                      var leftPosition: Int = 0,
                      var type: Int,
                      val playItemMaps: HashMap<String, ArrayList<K3GameResponse.Menu.MenuItem.MenuItemPlay>>)
    : CommonAdapter<K3GameResponse.Menu.MenuItem>(context, arrayList) {
    /**
     * TYPE_CQ_NC is 100, apart from the literal values 1, 2, 3, 4 and 6 that convert compares type
     * against; its setter is private, so outside code can read it but not change it.
     */
    companion object {
        var TYPE_CQ_NC = 100
            private set
    }

    /**
     * Receives the select calls forwarded from the inner delegates of all rows; while it is null
     * the safe call drops them.
     */
    var selectListener: SingleSelectListener? = null

    override fun layoutId(): Int {
        return R.layout.item_k3_game_odds
    }

    override fun convert(holder: ViewHolder, t: K3GameResponse.Menu.MenuItem, position: Int) {
        holder.setText(R.id.item_title, t.title)

        // A new LinearLayoutManager and a new inner adapter are created on every bind, so a
        // recycled row never keeps the delegates of an earlier section or type.
        val rvOdds = holder.getView(R.id.itemOddsRecyclerView) as RecyclerView
        rvOdds.layoutManager = LinearLayoutManager(mContext)
        rvOdds.isFocusable = false
        // The inner list's items are the section's data entries, each one a list of plays that a
        // delegate lays out as one group.
        rvOdds.adapter = object : MultiItemTypeAdapter<List<K3GameResponse.Menu.MenuItem.MenuItemPlay>>(mContext, t.data) {

            // Runs while the inner adapter is being built, so it uses the current type and
            // leftPosition; a type not matched below registers no delegate at all.
            init {
                if (type == 1) {
                    // The first two left tabs use the text delegate with its boolean flag set.
                    // Every other tab uses SquareNumOddsDelegate.
                    if (leftPosition == 0 || leftPosition == 1) {
                        // The key joins leftPosition and the title with an asterisk, so tab 1 with
                        // a title "A" gives "1*A", and the same title on another tab gets a
                        // separate key.
                        val txtOddsDelegate = TxtOddsDelegate("${leftPosition}*${t.title}", playItemMaps, true)
                        // Each forwarding listener reads this adapter's selectListener when a
                        // selection happens, so setting selectListener after binding still takes
                        // effect.
                        txtOddsDelegate.selectListener = object : SingleSelectListener {
                            override fun select(playItem: K3GameResponse.Menu.MenuItem.MenuItemPlay, sel: Boolean) {
                                selectListener?.select(playItem, sel)
                            }
                        }
                        addItemViewDelegate(txtOddsDelegate)
                    } else {
                        val quareNumOddsDelegate = SquareNumOddsDelegate("${leftPosition}*${t.title}", playItemMaps)
                        quareNumOddsDelegate.selectListener = object : SingleSelectListener {
                            override fun select(playItem: K3GameResponse.Menu.MenuItem.MenuItemPlay, sel: Boolean) {
                                selectListener?.select(playItem, sel)
                            }
                        }
                        addItemViewDelegate(quareNumOddsDelegate)
                    }
                } else if (type == 2) {
                    // Type 2 registers the text delegate with its flag off, next to the circle
                    // number delegate with no LimitType given.
                    val txtOddsDelegate = TxtOddsDelegate("${leftPosition}*${t.title}", playItemMaps, false)
                    txtOddsDelegate.selectListener = object : SingleSelectListener {
                        override fun select(playItem: K3GameResponse.Menu.MenuItem.MenuItemPlay, sel: Boolean) {
                            selectListener?.select(playItem, sel)
                        }
                    }
                    addItemViewDelegate(txtOddsDelegate)

                    val circleNumOddsDelegate = CircleNumOddsDelegate("${leftPosition}*${t.title}", playItemMaps)
                    circleNumOddsDelegate.selectListener = object : SingleSelectListener {
                        override fun select(playItem: K3GameResponse.Menu.MenuItem.MenuItemPlay, sel: Boolean) {
                            selectListener?.select(playItem, sel)
                        }
                    }
                    addItemViewDelegate(circleNumOddsDelegate)

                } else if (type == 3) {
                    val txtOddsDelegate = TxtOddsDelegate("${leftPosition}*${t.title}", playItemMaps, false)
                    txtOddsDelegate.selectListener = object : SingleSelectListener {
                        override fun select(playItem: K3GameResponse.Menu.MenuItem.MenuItemPlay, sel: Boolean) {
                            selectListener?.select(playItem, sel)
                        }
                    }
                    addItemViewDelegate(txtOddsDelegate)
                    // Type 3 uses the same pair as type 2, except that the circle delegate is
                    // given LimitType.SSC.
                    val circleNumOddsDelegate = CircleNumOddsDelegate("${leftPosition}*${t.title}", playItemMaps, LimitType.SSC)
                    circleNumOddsDelegate.selectListener = object : SingleSelectListener {
                        override fun select(playItem: K3GameResponse.Menu.MenuItem.MenuItemPlay, sel: Boolean) {
                            selectListener?.select(playItem, sel)
                        }
                    }
                    addItemViewDelegate(circleNumOddsDelegate)
                } else if (type == 4) {
                    // Type 4 registers only the K3 delegate.
                    val k3OddsDelegate = K3OddsDelegate("${leftPosition}*${t.title}", playItemMaps)
                    k3OddsDelegate.selectListener = object : SingleSelectListener {
                        override fun select(playItem: K3GameResponse.Menu.MenuItem.MenuItemPlay, sel: Boolean) {
                            selectListener?.select(playItem, sel)
                        }
                    }
                    addItemViewDelegate(k3OddsDelegate)
                } else if (type == 6) {

                    // Type 6 registers three delegates; ImgNumOddsDelegate takes groups of two or
                    // more plays whose first name is all digits.
                    val imgNumOddsDelegate = ImgNumOddsDelegate("${leftPosition}*${t.title}", playItemMaps)
                    imgNumOddsDelegate.selectListener = object : SingleSelectListener {
                        override fun select(playItem: K3GameResponse.Menu.MenuItem.MenuItemPlay, sel: Boolean) {
                            selectListener?.select(playItem, sel)
                        }
                    }
                    addItemViewDelegate(imgNumOddsDelegate)
                    val multiImgsOddsDelegate = MultiImgsOddsDelegate("${leftPosition}*${t.title}", playItemMaps)
                    multiImgsOddsDelegate.selectListener = object : SingleSelectListener {
                        override fun select(playItem: K3GameResponse.Menu.MenuItem.MenuItemPlay, sel: Boolean) {
                            selectListener?.select(playItem, sel)
                        }
                    }

                    addItemViewDelegate(multiImgsOddsDelegate)
                    val txtOddsDelegate = TxtOddsDelegate("${leftPosition}*${t.title}", playItemMaps, false)
                    txtOddsDelegate.selectListener = object : SingleSelectListener {
                        override fun select(playItem: K3GameResponse.Menu.MenuItem.MenuItemPlay, sel: Boolean) {
                            selectListener?.select(playItem, sel)
                        }
                    }
                    addItemViewDelegate(txtOddsDelegate)

                } else if (type == TYPE_CQ_NC) {
                    // This type passes an extra true argument to the text delegate and gives the
                    // circle delegate LimitType.CQ_NC.
                    val txtOddsDelegate = TxtOddsDelegate("${leftPosition}*${t.title}", playItemMaps, false, true)
                    txtOddsDelegate.selectListener = object : SingleSelectListener {
                        override fun select(playItem: K3GameResponse.Menu.MenuItem.MenuItemPlay, sel: Boolean) {
                            selectListener?.select(playItem, sel)
                        }
                    }
                    addItemViewDelegate(txtOddsDelegate)
                    val circleNumOddsDelegate = CircleNumOddsDelegate("${leftPosition}*${t.title}", playItemMaps, LimitType.CQ_NC)
                    circleNumOddsDelegate.selectListener = object : SingleSelectListener {
                        override fun select(playItem: K3GameResponse.Menu.MenuItem.MenuItemPlay, sel: Boolean) {
                            selectListener?.select(playItem, sel)
                        }
                    }
                    addItemViewDelegate(circleNumOddsDelegate)
                }
            }
        }
    }

    /**
     * Despite the name it removes no data: it only redraws all rows, which rebuilds each inner
     * adapter and rebinds its delegates with the current playItemMaps.
     */
    fun clear() {
        notifyDataSetChanged()
    }
}
