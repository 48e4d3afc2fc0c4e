/*
 * Acts only as a namespace for Member and holds no fields of its own; every Member field has a
 * default.
 */
package com.talviren.ttzclib.entity.extension

class MemberResp {
    /**
     * A member under the agent: regTime in seconds, updateTime "yyyy-MM-dd HH:mm:ss", tjyxzh the
     * referrer's account, icoin the number of stars.
     */
    data class Member(
            val username: String = "",
            val thumb: String = "",
            val regTime: Int = 0,
            val updateTime: String = "",
            val tjyxzh: String = "",
            val icoin: Int = 0
    )
}
