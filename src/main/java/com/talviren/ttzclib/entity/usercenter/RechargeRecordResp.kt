package com.talviren.ttzclib.entity.usercenter

/**
 * One recharge: rechargeTime in seconds (0 when unknown), info the remark.
 */
data class RechargeRecordResp(
        val rechargeId: String = "",
        val amount: String = "",
        val status: String = "",
        val rechargeTime: Int = 0,
        val info: String? = null
)
