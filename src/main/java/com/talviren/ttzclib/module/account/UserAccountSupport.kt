/*
 * Keeps the logged-in user's state in two SharedPreferences files. "account" holds session data
 * that doLoginOut wipes, and "normal" holds values that outlive logout, such as the last login
 * name and the customer-service ids. addLoginData must run first: it caches the session key and
 * uid in CommonLib fields and also stores them encrypted. The getters prefer the in-memory copy
 * and otherwise decrypt the stored one. isLogin treats a login older than 12 hours as logged out,
 * and each setter writes a single key through apply.
 */
package com.talviren.ttzclib.module.account

import android.content.Context.MODE_PRIVATE

import com.talviren.commonlib.base.CommonLib
import com.talviren.commonlib.http.RxSchedulers
import com.talviren.commonlib.utils.AESUtils
import com.talviren.commonlib.utils.DateUtils
import com.talviren.commonlib.utils.StringUtils
import com.talviren.ttzclib.api.AccountApi
import com.talviren.ttzclib.entity.account.UserInfo
import com.talviren.ttzclib.http.HttpHelper

object UserAccountSupport {

    private const val mFileName = "account"

    /**
     * Session file; doLoginOut clears everything in it, including the agent-line values and the
     * thumb.
     */
    private val mSp = CommonLib.ctx.getSharedPreferences(mFileName, MODE_PRIVATE)

    private const val mNormalSpName = "normal"

    /**
     * Separate file so the last login name and customer-service ids are not lost when the session
     * file is cleared.
     */
    private val mSpNormal = CommonLib.ctx.getSharedPreferences(mNormalSpName, MODE_PRIVATE)

    /**
     * 登录
     */
    fun addLoginData(user: UserInfo) {
        // Memory copies that getUid and getSessionKey return before falling back to decrypting the
        // stored values.
        CommonLib.sessionKey = user.session_key
        CommonLib.uid = user.uid

        mSp.edit().apply {
            putString("key", AESUtils.encrypt("AES_KEY_PLACEHOLDER",user.session_key))
            putString("ui", AESUtils.encrypt("AES_KEY_PLACEHOLDER",user.uid))
            putString("un", user.username)// 用户名
            putString("thumb", user.thumb)// 用户图片
            putBoolean("wd", user.isCoinPassword == 1)//是否设置取款密码
            putBoolean("ca", user.isBank == 1) //是否绑定银行卡
            putString("ba", user.coin.toString())//余额
            putBoolean("ph", StringUtils.isNotEmpty(user.phone)) //是否绑定电话

            // Stored as an Int and compared by isLogin against 12*60*60 = 43200, so this value and
            // the current time there must use the same unit.
            putInt("lot", DateUtils.getCurrentTimeMillis10())//登录时间
        }.apply()

        // Goes to the normal file, so the name is still available after logout for prefilling.
        setLastLoginUserName(user.username)
    }

    /**
     * 退出登录
     */
    fun doLoginOut() {
        // The logout request goes out only when the session still looks valid; the local state
        // below is cleared straight away without waiting for its result.
        if (isLogin()) {
            HttpHelper.create(AccountApi::class.java).ttLogout()
                .compose(RxSchedulers.io_main()).subscribe({

                }, {

                })
        }

        CommonLib.sessionKey = ""
        CommonLib.uid = ""
        // -1.0 is the unset marker that makes getBalance read prefs, which after the clear yields
        // the default "0.00", i.e. 0.0.
        CommonLib.balance = -1.0
        //清除数据
        mSp.edit().clear().apply()
    }

    /**
     * 获取用户是否登录
     *
     * @return true 登录
     */
    fun isLogin(): Boolean {
        // -1 means no login was ever stored, or the file was cleared by doLoginOut.
        val lastLoginTime = mSp.getInt("lot", -1)

        if (lastLoginTime < 0) {
            return false
        }

        //大于12个小时，退出登录
        if (DateUtils.getCurrentTimeMillis10() - lastLoginTime > 12 * 60 * 60) {
            return false
        }

        // Either a non-empty uid or a non-empty session key is enough once the time checks pass.
        return if (!StringUtils.isEmpty(getUid())) {
            true
        } else !StringUtils.isEmpty(getSessionKey())
    }

    fun getUserName(): String {
        return mSp.getString("un", "")!!
    }

    /**
     * 获取用户ID
     */
    fun getUid(): String {
        return if (StringUtils.isNotEmpty(CommonLib.uid)) {
            CommonLib.uid
        } else {
            // Used after the memory copy is empty, e.g. when CommonLib has been reset but the file
            // still holds the encrypted uid.
            AESUtils.decrypt("AES_KEY_PLACEHOLDER",mSp.getString("ui", ""))
        }
    }

    /**
     * 获取全局 sessionKey
     *
     * @return
     */
    fun getSessionKey(): String {
        return if (StringUtils.isNotEmpty(CommonLib.sessionKey))
            CommonLib.sessionKey
        else
            AESUtils.decrypt("AES_KEY_PLACEHOLDER",mSp.getString("key", ""))

    }

    /**
     * 设置真实钱包
     * @param balance
     */
    fun setBalance(balance: Double) {
        // Negative values are dropped because -1.0 in CommonLib.balance means "not loaded" to
        // getBalance.
        if (balance < 0) {
            return
        }

        CommonLib.balance = balance
        putString("ba", balance.toString())
    }

    /**
     * 获取余额
     * @return
     */
    fun getBalance(): Double {
        return if (CommonLib.balance >= 0) {
            CommonLib.balance
        } else {
            "${mSp.getString("ba", "0.00")}".toDouble()
        }
    }

    /**
     * 是否绑定银行卡
     */
    fun isBindingBankCard(): Boolean {
        return mSp.getBoolean("ca", false)
    }

    /**
     * 设置是否绑定了银行卡
     */
    fun setBindingBankCard(isBinding: Boolean) {
        putBoolean("ca", isBinding)
    }

    /**
     * 是否绑定电话
     */
    fun isBindingPhone(): Boolean {
        return mSp.getBoolean("ph", false)
    }

    /**
     * 设置是否绑定电话
     */
    fun setBindingPhone(isBinding: Boolean) {
        putBoolean("ph", isBinding)
    }

    /**
     * 是否设置取款密码
     */
    fun isSetWithdrawalPwd(): Boolean {
        return mSp.getBoolean("wd", false)
    }

    /**
     * 设置是否设置取款密码
     * @param isHasSet  true 有设置了 false 没有设置
     */
    fun setWithdrawalPwd(isHasSet: Boolean) {
        putBoolean("wd", isHasSet)
    }


    fun getAllLevelOne(): String? {
        // "-" is returned until setAllLevelOne has stored a value.
        return mSp.getString("al1", "-")
    }

    fun getAllLevelTwo(): String? {
        return mSp.getString("al2", "-")
    }

    /**
     * 代理线 全部线 一级
     */
    fun setAllLevelOne(value: String) {
        putString("al1", value)
    }

    /**
     * 代理线 全部线 二级
     */
    fun setAllLevelTwo(value: String) {
        putString("al2", value)
    }

    fun setUserThumb(url: String) {
        putString("thumb", url)
    }

    fun getUserThumb() = mSp.getString("thumb", "")

    /**************************************** 一般 ****************************************/

    /**
     * 获取上次登录的用户名
     * @return
     */
    fun getLastLoginUserName(): String? {
        return mSpNormal.getString("phone", "")
    }

    fun setLastLoginUserName(user: String) {
        mSpNormal.edit().putString("phone", user).apply()
    }

    /**
     * 客服id
     */
    fun getKeFuUserId(): String? {
        return mSpNormal.getString("kefuId", "")
    }

    /**
     * 客服id
     */
    fun setKeFuUserId(userId: String) {
        // Appends rather than replaces: after ids "a" and "b" the stored value is "a@!,!@b@!,!@",
        // and the same id is appended again if repeated.
        mSpNormal.edit().putString("kefuId", getKeFuUserId() + userId + "@!,!@").apply()
    }

    /**************************************** 私有方法 ****************************************/
    private fun putBoolean(key: String, value: Boolean) {
        // Each helper call opens its own editor, so several setters in a row are written
        // separately.
        mSp.edit().putBoolean(key, value).apply()
    }

    private fun putString(key: String, value: String) {
        mSp.edit().putString(key, value).apply()
    }
}
