/*
 * Login screen. It prefills the last user name, checks that both fields have text, and posts the
 * credentials through AccountApi. On success it stores the user, sets RESULT_OK and closes, so a
 * caller that used start receives the result under ACONST.REQUEST_LOGIN. On failure this screen
 * stays open.
 */
package com.talviren.ttzclib.module.usercenter.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.trello.rxlifecycle2.android.ActivityEvent
import com.talviren.commonlib.base.BaseActivity
import com.talviren.commonlib.http.RxSchedulers
import com.talviren.commonlib.kotlin.click
import com.talviren.commonlib.kotlin.toast
import com.talviren.ttzclib.R
import com.talviren.ttzclib.api.AccountApi
import com.talviren.ttzclib.entity.account.UserInfo
import com.talviren.ttzclib.http.BaseObserver
import com.talviren.ttzclib.http.HttpHelper
import com.talviren.ttzclib.module.account.UserAccountSupport
import com.talviren.ttzclib.module.gamek3.utils.ACONST
import kotlinx.android.synthetic.main.activity_login.*

/**
 * 登录: signs in through the server, keeps the user and answers RESULT_OK.
 */
class LoginActivity : BaseActivity() {
    companion object {
        fun start(activity: Activity) {
            // Launched for a result, so the calling activity learns of a successful login in
            // onActivityResult.
            activity.startActivityForResult(Intent(activity, LoginActivity::class.java), ACONST.REQUEST_LOGIN)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        etLoginName.setText(UserAccountSupport.getLastLoginUserName())
        btnLogin.click {
            // The name is trimmed but the password is not, so spaces inside or around the password
            // are sent as typed.
            val name = etLoginName.text.toString().trim()
            val password = etLoginPwd.text.toString()
            // A blank field only shows the "please enter user name and password" toast, and no
            // request is made.
            if (name.isEmpty() || password.isEmpty()) {
                "请输入用户名和密码".toast()
            } else {
                login(name, password)
            }
        }
    }

    private fun login(name: String, password: String) {
        // Runs the call on the io_main schedulers. It unsubscribes when the activity is destroyed,
        // so no success callback arrives after that point.
        HttpHelper.create(AccountApi::class.java)
                .login(name, password)
                .compose(RxSchedulers.io_main())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(object : BaseObserver<UserInfo>(this, true) {
                    override fun onHandlerSuccess(value: UserInfo) {
                        // The user is saved before the result is set, so the caller can read it as
                        // soon as it sees RESULT_OK.
                        UserAccountSupport.addLoginData(value)
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                })
    }
}
