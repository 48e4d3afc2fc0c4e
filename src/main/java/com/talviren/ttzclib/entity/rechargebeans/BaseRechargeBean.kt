package com.talviren.ttzclib.entity.rechargebeans

/**
 * A pay channel: its title, amount limit and remark.
 */
data class BaseRechargeBean(val title: String = "", val pay_limit: String = "", val pay_remark: String = "")
