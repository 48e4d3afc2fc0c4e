/*
 * Nests the odds board types; Menu holds nothing itself, and MenuItemPlay equality is what
 * judgeInclude relies on to find a play in a selection.
 */
package com.talviren.ttzclib.entity.gamek3

/**
 * Odds menu of a game: each MenuItem is a section of the board, its data the rows of plays.
 * Plays are data classes, so a play equals another with the same name and odds.
 */
class K3GameResponse {
    class Menu {
        data class MenuItem(val title: String, val data: List<List<MenuItemPlay>>) {
            data class MenuItemPlay(val name: String, val odds: String)
        }
    }
}
