package com.talviren.ttzclib.entity.extension

/**
 * A member's betting: amounts as the server sends them, in text.
 */
data class MemberBetting(
        val username: String = "",
        val thumb: String = "",
        val betAmount: String = "0",
        val zjAmount: String = "0"
)
