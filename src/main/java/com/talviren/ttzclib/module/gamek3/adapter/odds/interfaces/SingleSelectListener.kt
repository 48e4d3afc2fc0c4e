/*
 * Receives RowOddsDelegate's tap reports; the implementer owns the selection map and must update
 * it for the highlights to stay correct.
 */
package com.talviren.ttzclib.module.gamek3.adapter.odds.interfaces

import com.talviren.ttzclib.entity.gamek3.K3GameResponse

/**
 * Told of every tap on a play: sel is true when the play became selected, false when it was dropped.
 */
interface SingleSelectListener {
    fun select(playItem: K3GameResponse.Menu.MenuItem.MenuItemPlay, sel: Boolean)
}
