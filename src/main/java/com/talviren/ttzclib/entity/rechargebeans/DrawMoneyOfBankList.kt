/*
 * Groups the withdrawal bank types: BankTypeBean is Serializable and needs all three values, while
 * BankListBean defaults every field to empty.
 */
package com.talviren.ttzclib.entity.rechargebeans

import java.io.Serializable

class DrawMoneyOfBankList {
    /**
     * A bank to withdraw to: its code, its name, and whether it is the chosen one.
     */
    data class BankTypeBean(val id: String, val name: String, val isSelected: Boolean) : Serializable

    /**
     * A bank card already bound.
     */
    data class BankListBean(val bankName: String = "", val username: String = "", val account: String = "")
}
