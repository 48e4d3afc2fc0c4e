package com.talviren.ttzclib.module.gamek3.adapter.odds.enums

/**
 * Which colour rule CircleNumOddsDelegate gives its number balls.
 */
enum class LimitType {
    /** The mark-six colours (ACONST.set6HeNumBgImg). */
    DEFAULT,
    /** 时时彩: every ball red. */
    SSC,
    /** 幸运农场: 19 and 20 red, the others blue. */
    CQ_NC
}
