/*
 * Holds the home page's game list; each game field defaults to an empty string.
 */
package com.talviren.ssczlib.entity

class HomeGameResponse(val games: List<GamesBean> = listOf()) {
    /**
     * game is the game's id, img the icon path under the image host (it begins with "/").
     */
    class GamesBean(val game: String = "", val name: String = "", val time_desc: String = "", val img: String = "")
}
