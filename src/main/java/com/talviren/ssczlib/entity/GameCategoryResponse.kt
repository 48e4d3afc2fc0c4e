/*
 * Groups games under titled categories; every field defaults to an empty value.
 */
package com.talviren.ssczlib.entity

class GameCategoryResponse {
    class CategoryBean(val title: String = "", val games: List<GamesBean> = listOf()) {
        class GamesBean(val name: String = "")
    }
}
