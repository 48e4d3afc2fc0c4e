/*
 * Hosts a bottom tab bar of radio buttons that swaps fragments in one container, plus a startup
 * version check and a paged dialog of the user's messages. Checking any button fires the group
 * listener. The listener locks every button for switchGap ms. It then either shows a fragment
 * through switchFragment, or opens another activity and re-checks tab 0 shortly after.
 * switchFragment tracks the shown fragment in currentFragment and hides it before showing the next
 * one. loadMsg runs on create when logged in and again after a successful login result, passing
 * non-empty messages to showDialogs, whose Dialog is kept in the dialog field and dismissed in
 * onDestroy.
 */
package com.talviren.ttzclib.module.gamek3.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView

import cn.ymex.webkit.Browser

import com.trello.rxlifecycle2.android.ActivityEvent
import com.talviren.commonlib.base.BaseActivity
import com.talviren.commonlib.base.BaseFragment
import com.talviren.commonlib.base.CommonLib
import com.talviren.commonlib.http.RxSchedulers
import com.talviren.commonlib.kotlin.click
import com.talviren.commonlib.kotlin.dip
import com.talviren.commonlib.kotlin.logv
import com.talviren.commonlib.utils.ToastUtils
import com.talviren.commonlib.weight.update.UpdateDialog
import com.talviren.ttzclib.R
import com.talviren.ttzclib.api.CommonApi
import com.talviren.ttzclib.entity.gamek3.MessageRes
import com.talviren.ttzclib.entity.http.HttpRootResult
import com.talviren.ttzclib.http.BaseObserver
import com.talviren.ttzclib.http.HttpHelper
import com.talviren.ttzclib.module.account.UserAccountSupport
import com.talviren.ttzclib.module.gamek3.api.K3Api
import com.talviren.ttzclib.module.gamek3.fragment.ServiceFragment
import com.talviren.ttzclib.module.gamek3.fragment.MineFragment
import com.talviren.ssczlib.module.game.fragment.HomeFragment
import com.talviren.ttzclib.module.gamek3.utils.ACONST
import com.talviren.ttzclib.module.gamepk.activity.NewWebKeFuActivity
import com.talviren.ttzclib.module.lotteryhistory.LotteryHistoryFragment
import com.talviren.ttzclib.module.usercenter.activity.LoginActivity

import kotlinx.android.synthetic.main.activity_k3_home.*

class HomeActivity : BaseActivity() {
    companion object {
        fun start(context: Context) {
            val intent = Intent(context, HomeActivity::class.java)
            // NEW_TASK plus CLEAR_TASK clears the existing task so this activity becomes its root,
            // and lets a non-activity context start it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            context.startActivity(intent)
        }
    }

    // Assigned only in showDialogs, so onDestroy checks isInitialized before touching it.
    lateinit var dialog: Dialog

    // Time of the last back press that showed the exit toast; starting at 0 makes the first press
    // always show the toast.
    private var lastBack: Long = 0
    // Milliseconds the tab buttons stay unclickable after a tab change.
    val switchGap = 300L
    // Nullable so onDestroy can drop it; later calls through ?. then do nothing.
    var handler: Handler? = Handler()
    val runnable = Runnable { toggleClickAble(true) }

    @SuppressLint("MissingPermission")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_k3_home)

        // The checkedId argument is ignored; every child is scanned, the checked one is handled
        // and coloured primary, and all others get the normal text colour.
        radioGroup.setOnCheckedChangeListener { _, _ ->
            (0 until radioGroup.childCount).forEach { i ->
                val radioButton = radioGroup.getChildAt(i) as RadioButton
                when {
                    radioButton.isChecked -> {
                        toggleClickAble(false)
                        handler?.postDelayed(runnable, switchGap)
                        when (i) {
                            radioGroup.childCount - 1 -> {
                                if (UserAccountSupport.isLogin()) switchFragment(i)
                                else {
                                    LoginActivity.start(this)
                                    // Re-checking tab 0 fires this listener again, which shows the
                                    // first fragment and restarts the click lock.
                                    radioGroup.postDelayed({ checkRadioButton(0) }, 100)
                                }
                            }
                            // This tab opens an activity instead of a fragment, then the bar falls
                            // back to tab 0 the same way as above.
                            2 -> {
                                NewWebKeFuActivity.start(this)
                                radioGroup.postDelayed({ checkRadioButton(0) }, 100)
                            }
                            else -> {
                                switchFragment(i)
                            }
                        }
                        radioButton.setTextColor(resources.getColor(R.color.t_colorPrimary))
                    }
                    else -> radioButton.setTextColor(resources.getColor(R.color.textPrimary))
                }
            }
        }

        if (UserAccountSupport.isLogin())
            loadMsg()
        // Checking tab 0 goes through the listener, which shows the first fragment via
        // switchFragment(0).
        checkRadioButton(0)
        // The update check runs only when this CommonLib flag is true.
        if (CommonLib.IS_IN_THE_STATION)
            checkUpdateVersion()
        Browser.tbs(this)

    }

    // Fetches version info on an IO thread, handles it on the main thread, and drops the
    // subscription at DESTROY. Example: server versionCode 12 against installed 10 shows the
    // dialog if a download URL is present. The second UpdateDialog argument is false when is_must
    // exceeds the installed code, e.g. is_must 11 against installed 10. Errors are only printed.
    private fun checkUpdateVersion() {
        HttpHelper.create(CommonApi::class.java)
                .checkUpdateVersion()
                .compose(RxSchedulers.io_main())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe({
                    if (it.data != null) {
                        val info = it.data!!
                        val packageInfo =
                                packageManager.getPackageInfo(packageName, 0)
                        val versionCode = packageInfo.versionCode
                        if (info.versionCode > versionCode) {
                            val downloadUrl = info.android_download
                            if (downloadUrl.isNotEmpty()) {
                                logv(info.android_download)

                                val dialog = UpdateDialog(this, if (info.is_must > versionCode) false else true)
                                dialog.setDownloadUrl(info.android_download)
                                dialog.setUpdateMessage(info.versionName)
                                dialog.show()
                            }
                        }
                    }

                }, { it.printStackTrace() })
    }

    /**
     * 点击切换fragment时，禁止快速连续点击
     */
    fun toggleClickAble(clickAble: Boolean) {
        (0 until radioGroup.childCount).forEach { i ->
            val radioButton = radioGroup.getChildAt(i) as RadioButton
            // Unclickable buttons ignore taps until the delayed runnable turns them back on.
            radioButton.isClickable = clickAble
        }
    }

    // Two presses within 1500 ms exit. Example: a press at 10000 ms shows the toast; a press at
    // 11200 exits; a press at 11600 instead is 1600 ms later, so it toasts again and resets
    // lastBack. Exit calls System.exit(0) after the normal back handling.
    override fun onBackPressed() {
        val thisTime = System.currentTimeMillis()
        if (thisTime - lastBack > 1500) {
            ToastUtils.showToast("再按一次退出！")
            lastBack = thisTime
        } else {
            super.onBackPressed()
            System.exit(0)
        }
    }

    // An already running instance that gets a new intent returns to the first tab.
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        checkRadioButton(0)
    }

    // index must be a valid child position; getChildAt returns null otherwise and the cast throws.
    fun checkRadioButton(index: Int) {
        val checkButton = radioGroup.getChildAt(index) as RadioButton
        checkButton.isChecked = true
    }

    // The fragment currently shown, hidden at the next switch.
    var currentFragment: BaseFragment? = null
    // True between onResume and onPause.
    var isVisibleToUser = false
    /**
     * 切换Fragment
     */
    fun switchFragment(index: Int) {
        val trans = supportFragmentManager.beginTransaction()
        // Fragments are tagged with their index as a string, e.g. "1". Each tab is created once
        // and later reused with its state.
        var targetFragment = supportFragmentManager.findFragmentByTag(index.toString())
        if (targetFragment == null) {
            targetFragment = when (index) {
                0 -> HomeFragment()
                1 -> LotteryHistoryFragment()
                2 -> ServiceFragment()
                else -> {
                    MineFragment()
                }
            }
            trans.add(R.id.frameLayout, targetFragment, index.toString())
        }
        // If the target is already current, hide and show happen in one transaction and it stays
        // visible.
        currentFragment?.let { trans.hide(it) }
        trans.show(targetFragment)
        currentFragment = targetFragment as BaseFragment
        // Commits even after state is saved instead of throwing; such a transaction can be lost on
        // restore.
        trans.commitAllowingStateLoss()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Messages reload only when the login screen returns OK and the user is now logged in.
        if (ACONST.REQUEST_LOGIN == requestCode && Activity.RESULT_OK == resultCode && UserAccountSupport.isLogin()) {
            loadMsg()
        }
    }

    /**
     * 加载我的消息
     */
    fun loadMsg() {
        HttpHelper.create(K3Api::class.java)
                .loadMyMessage()
                .compose(RxSchedulers.io_main())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(object : BaseObserver<ArrayList<MessageRes>>() {
                    override fun onHandlerSuccess(value: ArrayList<MessageRes>) {
                        if (value.isNotEmpty()) {
                            // Messages with null or empty content are dropped; no dialog opens if
                            // none remain.
                            var mDataList = value.filter { !TextUtils.isEmpty(it.content) }
                            if (mDataList.isNotEmpty())
                                showDialogs(mDataList)
                        }
                    }

                    // This override forwards data only for code 200; other codes are silently
                    // ignored here.
                    override fun onNext(value: HttpRootResult<ArrayList<MessageRes>>) {
                        if (value.code == 200) {
                            onHandlerSuccess(value.data)
                        }
                    }
                })
    }

    /**
     * 展示消息对话框
     */
    fun showDialogs(msgs: List<MessageRes>) {
        // The dialog pages over its own copy of the list.
        val mDataList = ArrayList<MessageRes>()
        mDataList.clear()
        mDataList.addAll(msgs)
        var currentPage = 0
        var inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        var view = inflater.inflate(
            R.layout.dialog_msg,
            null
        )
        val viewPager = view.findViewById<ViewPager>(R.id.viewPager)
        val btnConfirm = view.findViewById<TextView>(R.id.btnConfirm)
        // The button's layout text is kept so it can be restored when paging back from the last
        // page.
        val nextText = btnConfirm.text
        val tvPages = view.findViewById<TextView>(R.id.tvPages)
        val ownTitle = view.findViewById<TextView>(R.id.tvTitle)
        val ivClose = view.findViewById<ImageView>(R.id.ivClose)
        // Each page is a scrollable TextView returned as the page object itself, which is why
        // isViewFromObject compares by identity.
        val msgAdapter = object : PagerAdapter() {
            override fun isViewFromObject(view: View, obj: Any): Boolean {
                return view == obj
            }

            override fun getCount(): Int {
                return mDataList.size
            }

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val tv = TextView(this@HomeActivity)
                val layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                tv.text = mDataList[position].content
                tv.layoutParams = layoutParams
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                tv.setPadding(dip(20), dip(10), dip(20), dip(10))
                container.addView(tv)
                tv.movementMethod = ScrollingMovementMethod.getInstance()
                return tv
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                container.removeView(obj as View)
            }

        }
        viewPager.adapter = msgAdapter
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Example with 3 messages: selecting position 2 shows "3/3" and switches the button to
            // "确定".
            override fun onPageSelected(position: Int) {
                currentPage = position
                tvPages.text = "${position + 1}/${mDataList.size}"
                if (position == mDataList.size - 1) {
                    btnConfirm.text = "确定"
                } else {
                    btnConfirm.text = nextText
                }
            }
        })

        // The button advances one page until the last, then closes the dialog.
        btnConfirm.click {
            if (currentPage < mDataList.size - 1) {
                viewPager.currentItem = viewPager.currentItem + 1
            } else {
                dialog.dismiss()
            }
        }
        ivClose.click {
            dialog.dismiss()
        }

        // The click lambdas read this field when tapped, so they dismiss the most recently created
        // dialog.
        dialog = Dialog(this, R.style.CustomDialog)
        dialog.setContentView(view)
        // Set by hand because the page listener only updates the label on a page change.
        tvPages.text = "1/${mDataList.size}"
        if (mDataList.size == 1) {
            btnConfirm.text = "确定"
        }

        viewPager.currentItem = 0
        // Not showing on a finishing activity keeps a window from being attached to a closing one.
        if (!dialog.isShowing && !isFinishing) {
            dialog.show()
        }
    }

    override fun onResume() {
        super.onResume()
        isVisibleToUser = true
    }

    override fun onPause() {
        super.onPause()
        isVisibleToUser = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes a pending re-enable runnable so it cannot touch views after destruction.
        handler?.removeCallbacksAndMessages(null)
        handler = null
        // The message dialog's window must not outlive the Activity.
        if (::dialog.isInitialized) dialog.dismiss()
    }

}
