/*
 * Holds the ranking list; each rank's user, amount and lottery name are text, empty by default.
 */
package com.talviren.ssczlib.entity

import java.io.Serializable

class HomeRankResponse(val ranks: List<RanksBean> = listOf()) {
    /**
     * Serializable: RankFragment receives its three ranks in its arguments.
     */
    class RanksBean(val userid: String = "", val money: String = "", val lottery_name: String = "") : Serializable
}
