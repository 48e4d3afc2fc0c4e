/*
 * Lets a signed-in user change a six-digit withdrawal password, and sends users who have none yet
 * to the first-time setup screen instead. start makes that choice using
 * UserAccountSupport.isSetWithdrawalPwd. onCreate inflates the layout and then initUI fills in the
 * user name and wires the button. Each accepted click runs validate. A non-empty message is
 * toasted, while an empty one calls doUpdate, which submits the old, new and repeated passwords
 * and leaves the screen on success.
 */
package com.talviren.ttzclib.module.usercenter.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.jakewharton.rxbinding2.view.RxView
import com.trello.rxlifecycle2.android.ActivityEvent
import com.talviren.commonlib.base.BaseActivity
import com.talviren.commonlib.http.RxSchedulers
import com.talviren.commonlib.kotlin.toast
import com.talviren.commonlib.utils.StringUtils
import com.talviren.ttzclib.R
import com.talviren.ttzclib.api.AccountApi
import com.talviren.ttzclib.http.BaseObserver
import com.talviren.ttzclib.http.HttpHelper
import com.talviren.ttzclib.module.account.UserAccountSupport
import com.talviren.ssczlib.module.tikuan.activity.SheZhiMiMaActivity as DrawMoneyPassWordActivity
import kotlinx.android.synthetic.main.activity_update_withdrawal_pwd.*

import java.util.concurrent.TimeUnit

class UpdateWithdrawalPwdActivity : BaseActivity() {
    companion object {
        fun start(context: Context) {
            if (UserAccountSupport.isSetWithdrawalPwd()) {
                context.startActivity(Intent(context, UpdateWithdrawalPwdActivity::class.java))
            } else {
                //跳转首次设置提现密码
                context.startActivity(Intent(context, DrawMoneyPassWordActivity::class.java))
            }

        }
    }

    private fun initUI() {
        tvUserName.text = UserAccountSupport.getUserName()
        // throttleFirst keeps only the first click in each two-second window, so rapid taps cannot
        // fire duplicate update requests.
        RxView.clicks(btnAction).throttleFirst(2, TimeUnit.SECONDS).subscribe {
            validate().let {
                if (StringUtils.isNotEmpty(it)) {
                    it.toast()
                } else {
                    doUpdate()
                }
            }
        }
    }

    private fun doUpdate() {
        val api = HttpHelper.create(AccountApi::class.java)
        // bindUntilEvent ends the stream when the activity is destroyed, so a late success never
        // toasts or navigates from a dead screen.
        api.updateWithdrawalPwd(etWithdrawalPwdOld.text.toString(), etWithdrawalPwd.text.toString(), etWithdrawalPwdRep.text.toString())
                .compose(RxSchedulers.io_main())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(object : BaseObserver<Any>() {
                    override fun onHandlerSuccess(value: Any) {
                        "修改成功".toast()
                        onBackPressed()
                    }
                })
    }

    /**
     * Rules are checked top to bottom and the first failing message wins, with an empty string
     * meaning valid. For example, old "123456", new "12345" reports the new-password length. Old
     * "123456" with new and repeat both "123456" passes the first three rules and fails the last.
     */
    private fun validate(): String {
        return when {
            etWithdrawalPwdOld.text.toString().length != 6 -> "请输入6位旧密码"
            etWithdrawalPwd.text.toString().length != 6 -> "请输入6位新密码"
            etWithdrawalPwd.text.toString() != etWithdrawalPwdRep.text.toString() -> "两次密码输入不一致"
            etWithdrawalPwdOld.text.toString() == etWithdrawalPwd.text.toString() -> "旧密码不能和新密码相同"
            else -> ""
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_update_withdrawal_pwd)
        initUI()
    }
}
