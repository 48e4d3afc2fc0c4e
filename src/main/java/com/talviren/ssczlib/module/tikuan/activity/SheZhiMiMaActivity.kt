/*
 * Lets the user set a six-character withdrawal password by typing it twice, checks it on the
 * device, then sends both copies to the server through TiKuanApi. onCreate wires up the fields and
 * the button and presets a cancel result. clickSetPassWord runs its checks in order and stops at
 * the first failure with a toast. When the server answers with code 0, the screen replaces the
 * result with code 200 and the server message, then finishes, so a caller opened through start
 * gets both in onActivityResult.
 */
package com.talviren.ssczlib.module.tikuan.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.Button
import android.widget.EditText
import com.trello.rxlifecycle2.android.ActivityEvent
import com.talviren.commonlib.http.RxSchedulers
import com.talviren.commonlib.utils.ToastUtils
import com.talviren.ssczlib.R
import com.talviren.ssczlib.api.TiKuanApi
import com.talviren.ssczlib.entity.HttpRootResult
import com.talviren.ssczlib.http.BaseObserver
import com.talviren.ssczlib.http.HttpHelper
import com.talviren.ssczlib.module.chongzhi.activity.CZBaseActivity

class SheZhiMiMaActivity : CZBaseActivity() {

    override fun layoutId(): Int {
        return R.layout.s_activity_she_zhi_mi_ma
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mSetTitle("设置提款密码")

        // Both fields start with no visible cursor; the click listeners below turn a field's
        // cursor on once it is tapped.
        findViewById<EditText>(R.id.et_draw_money_password_2).isCursorVisible = false
        findViewById<EditText>(R.id.et_draw_money_password_1).isCursorVisible = false

        findViewById<Button>(R.id.btn_set_password).setOnClickListener {
            clickSetPassWord()
        }

        findViewById<EditText>(R.id.et_draw_money_password_2).setOnClickListener {
            findViewById<EditText>(R.id.et_draw_money_password_2).isCursorVisible = true
        }

        findViewById<EditText>(R.id.et_draw_money_password_1).setOnClickListener {
            findViewById<EditText>(R.id.et_draw_money_password_1).isCursorVisible = true
        }


        // Until a password is set, leaving with Back reports a cancel to the caller.
        intent.putExtra(KEY_VALUE_MSG, "测试成功")
        setResult(Activity.RESULT_CANCELED, intent)
    }

    private fun clickSetPassWord() {
        var psd1 = findViewById<EditText>(R.id.et_draw_money_password_1).text.toString()
        var psd2 = findViewById<EditText>(R.id.et_draw_money_password_2).text.toString()
        // Each check returns right after its toast, so only the first problem is shown: empty,
        // then format, then mismatch.
        if (TextUtils.isEmpty(psd1) || TextUtils.isEmpty(psd2)) {
            ToastUtils.showToast("密码不能为空")
            return
        }
        var passwordRegex = "^[0-9a-zA-Z]{6}"
        // matches needs the whole text to fit the pattern, so only exactly six ASCII letters or
        // digits pass: "ab12CD" passes, while "ab12C" and "ab12C!" fail.
        if (!psd1.matches(Regex(passwordRegex)) || !psd2.matches(Regex(passwordRegex)) || psd1.length != 6 || psd2.length != 6) {
            ToastUtils.showToast("密码只能是6位只能含有数字字母")
            return
        }
        if (psd1 != psd2) {
            ToastUtils.showToast("两次输入的密码不正确")
            return
        }
        HttpHelper.create(TiKuanApi::class.java)
            .setDrawMoneyPwd(psd1, psd2)
            .compose(RxSchedulers.io_main())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object:BaseObserver<Any>(this@SheZhiMiMaActivity, true) {
                override fun onHandlerSuccess(value: Any) {

                }

                override fun onSuccessNext(value: HttpRootResult<Any>) {
                    super.onSuccessNext(value)
                    ToastUtils.showToast(value.msg)
                    // Code 0 means success: the result becomes 200, the same value TiKuanActivity
                    // uses as its request code, and the server message goes back under
                    // KEY_VALUE_MSG.
                    if (value.getCode() == 0) {
                        intent.putExtra(KEY_VALUE_MSG, value.msg)
                        setResult(200, intent)
                        finish()
                    } else {
                        ToastUtils.showToast(value.msg)
                    }
                }
            })
    }

    companion object {
        val KEY_VALUE_MSG = "value_msg"


        /**
         * startActivityForResult routes the cancel or 200 result, with its message, to the
         * caller's onActivityResult under requestCode.
         */
        fun start(context: Activity, requestCode: Int) {
            val intent = Intent(
                context,
                SheZhiMiMaActivity::class.java
            )
            context.startActivityForResult(intent, requestCode)
        }
    }
}
