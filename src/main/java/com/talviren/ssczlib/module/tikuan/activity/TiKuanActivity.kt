package com.talviren.ssczlib.module.tikuan.activity

import android.content.Intent
import android.os.Bundle
import com.talviren.ssczlib.R
import com.talviren.ssczlib.module.chongzhi.activity.CZBaseActivity
import com.talviren.ssczlib.module.tikuan.dialog.TiShiDialogFragment

class TiKuanActivity : CZBaseActivity() {

    var isHaveDrawPW = false

    override fun layoutId(): Int {
        return R.layout.s_activity_ti_kuan
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // isHaveDrawPW starts false and nothing here sets it, so the password screen opens on
        // every first creation; a recreated screen already has it on top.
        if(!isHaveDrawPW && savedInstanceState == null){
            SheZhiMiMaActivity.start(this, 200)
        }
    }


    override fun onStart() {
        super.onStart()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 200 matches the 200 that SheZhiMiMaActivity sets once a password is set, so
        // only that result opens the dialog.
        if(requestCode == resultCode){
            when(resultCode){
                200 -> {
                    var contentStr = data!!.getStringExtra(SheZhiMiMaActivity.KEY_VALUE_MSG)
                    TiShiDialogFragment.newInstance(contentStr).show(supportFragmentManager, "")
                }
            }
        }
    }
}
