/*
 * Shows the account name and formatted balance whenever the view is created or the fragment is
 * shown again, and signs out from its button. showUser reads from UserAccountSupport every time,
 * so the fragment keeps no account state of its own.
 */
package com.talviren.ttzclib.module.gamek3.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.talviren.commonlib.base.BaseFragment
import com.talviren.commonlib.kotlin.click
import com.talviren.commonlib.utils.StringUtils
import com.talviren.ttzclib.R
import com.talviren.ttzclib.module.account.UserAccountSupport
import com.talviren.ttzclib.module.gamek3.activity.HomeActivity

/**
 * 我的: the signed-in user's name and balance, and the logout.
 */
class MineFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_mine, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showUser()
        view.findViewById<View>(R.id.btnLogout).click {
            // Signs out, redraws the signed-out values, then asks the host to switch to the first
            // tab, but only when the host is a HomeActivity.
            UserAccountSupport.doLoginOut()
            showUser()
            (activity as? HomeActivity)?.checkRadioButton(0)
        }
    }

    // The page stays alive between tabs, so it shows the user again each time it comes back.
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) showUser()
    }

    private fun showUser() {
        // Returns quietly when there is no view, since onHiddenChanged can arrive before the view
        // exists or after it is gone.
        val view = view ?: return
        view.findViewById<TextView>(R.id.tvMineName).text = UserAccountSupport.getUserName()
        view.findViewById<TextView>(R.id.tvMineBalance).text =
                "余额: ${StringUtils.formatMoney(UserAccountSupport.getBalance())}"
    }
}
