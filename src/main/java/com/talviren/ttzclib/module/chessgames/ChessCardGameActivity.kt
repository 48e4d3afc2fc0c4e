/*
 * Full-screen activity that loads a web game page into webViewContainer through AgentWeb. Its
 * WebChromeClient swaps the container's content for any fullscreen view the page requests and
 * restores the web view afterwards. Pressing back opens a confirm dialog, and a second back while
 * the dialog is showing leaves the activity. Pause, resume and destroy are passed on to AgentWeb
 * before the activity's own handling.
 */
package com.talviren.ttzclib.module.chessgames

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.widget.FrameLayout

import com.just.agentweb.AgentWeb
import com.talviren.commonlib.base.BaseActivity
import com.talviren.commonlib.weight.dialog.DialogCancelConfirm
import com.talviren.commonlib.weight.dialog.OnDoubleBtnClickListener
import com.talviren.ttzclib.R

class ChessCardGameActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, ChessCardGameActivity::class.java))
        }
    }

    /**
     * Nullable because it is built in onCreate; the lifecycle methods reach it with safe calls.
     */
    private var mAgentWeb: AgentWeb? = null
    private lateinit var mFinishDialog: DialogCancelConfirm

    /**
     * WebChrome
     */
    private val mWebChromeClient: WebChromeClient = object : WebChromeClient() {
        // Holds the web view removed from the container while a custom view is shown, so
        // onHideCustomView can re-add it.
        private var mAgentWebView: View? = null

        // A fullscreen view from the page replaces everything in the container, including the
        // AgentWeb view, which onHideCustomView puts back.
        override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
            if (view != null) {
                findViewById<FrameLayout>(R.id.webViewContainer).apply {
                    // Child 0 is the view AgentWeb added as the container's content in onCreate.
                    mAgentWebView = getChildAt(0)
                    removeAllViews()
                    addView(view)
                }
            }
        }

        override fun onHideCustomView() {
            findViewById<FrameLayout>(R.id.webViewContainer).apply {
                removeAllViews()
                addView(mAgentWebView)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chess_card_game)

        mAgentWeb = AgentWeb.with(this)
            .setAgentWebParent(
                findViewById<FrameLayout>(R.id.webViewContainer),
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
            .useDefaultIndicator(Color.parseColor("#ffde58"), 2)
            .setWebChromeClient(mWebChromeClient)
            .createAgentWeb()
            .ready()
            .go("http://play.example/tryPlay.do?proxy_id=7")

        // Left button (取消) just dismisses; right button (确定) calls onBackPressed while the dialog
        // still shows, which takes the leave branch.
        mFinishDialog = DialogCancelConfirm
            .Builder(this)
            .setMessage("您确定要退出房间并返回主应用吗？")
            .setBtnText("取消", "确定")
            .setDoubleBtnClickListener(object : OnDoubleBtnClickListener {
                override fun onClick(dialog: DialogCancelConfirm, isLeft: Boolean) {
                    if (isLeft) {
                        dialog.dismiss()
                    } else {
                        onBackPressed()
                    }
                }
            })
            .build()
    }

    // Back asks first; the dialog's 确定 calls onBackPressed again while it shows, and that call leaves.
    override fun onBackPressed() {
        if (mFinishDialog.isShowing) {
            mFinishDialog.dismiss()
            super.onBackPressed()
        } else {
            mFinishDialog.show()
        }
    }

    override fun finishWithAnim(): Boolean {
        return false
    }

    override fun onPause() {
        // The web view is paused before the activity, and on resume it is resumed before the
        // activity.
        mAgentWeb?.webLifeCycle?.onPause()
        super.onPause()
    }

    override fun onResume() {
        mAgentWeb?.webLifeCycle?.onResume()
        super.onResume()
    }

    override fun onDestroy() {
        // AgentWeb is torn down before the activity is destroyed.
        mAgentWeb?.webLifeCycle?.onDestroy()
        super.onDestroy()
    }
}
