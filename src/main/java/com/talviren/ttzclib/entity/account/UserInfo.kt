package com.talviren.ttzclib.entity.account

/**
 * The signed-in user as the login call returns it (isCoinPassword and isBank are 1 when set).
 */
data class UserInfo(
        val uid: String = "",
        val session_key: String = "",
        val username: String = "",
        val thumb: String = "",
        val isCoinPassword: Int = 0,
        val isBank: Int = 0,
        val coin: Double = 0.0,
        val phone: String = ""
)
