/*
 * Shows a tabbed screen in which the checked RadioButton's child index picks one of four fragments
 * for a single frame layout. Fragments are created on first use, tagged with their index string,
 * and then hidden rather than removed when another tab is chosen. currentFragment holds the
 * visible one so the next switch can hide it. onCreate checks the first button, which triggers the
 * listener and shows the home tab.
 */
package com.talviren.ssczlib

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.widget.RadioButton
import android.widget.RadioGroup
import com.talviren.commonlib.kotlin.getColorByRes
import com.talviren.ssczlib.module.game.fragment.HomeFragment
import com.talviren.ttzclib.module.lotteryhistory.LotteryHistoryFragment as LotteryResultFragment
import com.talviren.ttzclib.module.gamek3.fragment.MineFragment
import com.talviren.ttzclib.module.gamek3.fragment.ServiceFragment

class SsczActivity: AppCompatActivity() {
	
	companion object {
		fun start(context: Context) {
			context.startActivity(Intent(context,SsczActivity::class.java))
		}
	}
	
	private var currentFragment: Fragment? = null
	
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.s_activity_sscz)
		findViewById<RadioGroup>(R.id.radioGroup).setOnCheckedChangeListener(
				object : RadioGroup.OnCheckedChangeListener {
					override fun onCheckedChanged(radioGroup: RadioGroup, checkedId: Int) {
						// Scans every child instead of using checkedId. This requires each child
						// to be a RadioButton, and child order decides which fragment each tab
						// opens.
						for (index in 0 until findViewById<RadioGroup>(R.id.radioGroup).childCount) {
							val child = findViewById<RadioGroup>(R.id.radioGroup).getChildAt(index) as RadioButton
							if (child.isChecked) {
								switchFragment(index)
								child.setTextColor(getColorByRes(this@SsczActivity,R.color.t_colorPrimary))
							} else {
								child.setTextColor(getColorByRes(this@SsczActivity,R.color.textPrimary))
							}
						}
					}
				}
		)
		// Runs after the listener is set, so checking index 0 calls switchFragment(0) and colors
		// the tabs.
		checkRadioButton(0)
	}
	
	private fun checkRadioButton(index: Int) {
		(findViewById<RadioGroup>(R.id.radioGroup).getChildAt(index) as RadioButton).isChecked = true
	}
	
	private fun switchFragment(index: Int) {
		val dstFragmentTransaction = supportFragmentManager.beginTransaction()
		// A fragment already in the manager under this index tag, such as one restored by the
		// system, is reused instead of recreated.
		var dstFragment = supportFragmentManager.findFragmentByTag(index.toString())
		if (dstFragment == null) {
			dstFragment = when (index) {
				0 -> HomeFragment()
				1 -> LotteryResultFragment()
				2 -> ServiceFragment()
				else -> MineFragment()
			}
			dstFragmentTransaction.add(R.id.frameLayout, dstFragment, index.toString())
		}
		// On the first switch nothing is showing yet, so there is nothing to hide.
		currentFragment?.let {
			dstFragmentTransaction.hide(it)
		}
		dstFragmentTransaction.show(dstFragment)
		currentFragment = dstFragment
		// Commits even after state has been saved, accepting that this change may be lost on
		// restore.
		dstFragmentTransaction.commitAllowingStateLoss()
	}
}
