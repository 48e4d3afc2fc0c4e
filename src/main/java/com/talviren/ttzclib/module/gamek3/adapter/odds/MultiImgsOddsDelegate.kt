/*
 * Binds one list row for a single play item whose name is either a digit followed by 尾 or one of
 * the twelve zodiac characters. It fills the row's number views with the matching two-digit
 * numbers and colors each one by the red, green and blue sets in ACONST. Zodiac rows are shifted
 * by the years elapsed since standardYear, an offset computed once when the delegate is built.
 * Selection is shown by the row background and name color, chosen through judgeInclude with
 * titleKey and playItemMaps. Each click flips that look and reports the new state to
 * selectListener.
 */
package com.talviren.ttzclib.module.gamek3.adapter.odds

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.talviren.commonlib.weight.hyrecyclerview.base.ViewHolder
import com.talviren.ttzclib.R
import com.talviren.ttzclib.entity.gamek3.K3GameResponse
import com.talviren.ttzclib.module.gamek3.adapter.odds.interfaces.MItemViewDelegate
import com.talviren.ttzclib.module.gamek3.adapter.odds.interfaces.SingleSelectListener
import com.talviren.ttzclib.module.gamek3.utils.ACONST

import java.util.Calendar

class MultiImgsOddsDelegate(val titleKey: String, val playItemMaps: HashMap<String, ArrayList<K3GameResponse.Menu.MenuItem.MenuItemPlay>>) : MItemViewDelegate<List<K3GameResponse.Menu.MenuItem.MenuItemPlay>> {
    /**
     * Accepts only lists with exactly one item; matches needs the whole name to fit, so "3尾"
     * qualifies but "13尾" does not.
     */
    override fun isForViewType(item: List<K3GameResponse.Menu.MenuItem.MenuItemPlay>, position: Int): Boolean {
        if (item.size == 1) {
            var name = item.get(0).name
            if (name.matches("[0-9]尾".toRegex()) ||
                    animalKeys.contains(item.get(0).name))
                return true
        }
        return false
    }

    /**
     * Optional; when null, clicks still flip the row's look but nothing is reported.
     */
    var selectListener: SingleSelectListener? = null

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_odds_dele_multi_imgs
    }

    override fun convert(holder: ViewHolder, t: List<K3GameResponse.Menu.MenuItem.MenuItemPlay>, position: Int) {
        var name = t[0].name
        var llImgs: LinearLayout = holder.getView(R.id.item_ll_imgs)
        holder.setText(R.id.item_txt_name, t[0].name)
        holder.setText(R.id.item_txt_odds, ACONST.dealNum(t[0].odds))
        if (name.matches("[0-9]尾".toRegex())) {
            var tailNum = name.substring(0, 1)
            // A recycled zodiac row may have hidden the fifth number.
            holder.setVisible(R.id.item_img_5, true)
            // Each child index i becomes the tens digit, so for "3尾" the children read 03, 13, 23
            // and so on; for "0尾" the first child would read 00, so it is skipped and hidden.
            var beginIndex = 0
            if (name.contains("0")) {
                beginIndex = 1
                holder.setVisible(R.id.item_img_1, false)
            } else {
                holder.setVisible(R.id.item_img_1, true)
            }
            var len = llImgs.getChildCount()
            for (i in (beginIndex..len - 1)) {
                var txt = llImgs.getChildAt(i) as TextView
                txt.text = i.toString() + tailNum
                setTxtBg(txt)
            }
        } else {
            // The number lists belong to the standard year; shift the zodiac by the years elapsed since then
            var index = animalKeys.indexOf(name)
            // Kotlin's % keeps the sign of the dividend, hence the correction below. With yearGap
            // 2, 鼠 at index 0 gives -2, then 10, so it shows the 狗 numbers 11, 23, 35, 47.
            var realIndex = (index - yearGap) % 12
            if (realIndex < 0) realIndex += 12
            var realKey = animalKeys[realIndex]
            // A recycled "0尾" row may have hidden the first number.
            holder.setVisible(R.id.item_img_1, true)
            var numList = animal[realKey]
            numList?.let {
                // Only 猴 has five numbers; for four-number animals the fifth view keeps its old
                // text but is hidden.
                if (numList.size == 4)
                    holder.setVisible(R.id.item_img_5, false)
                else
                    holder.setVisible(R.id.item_img_5, true)
                for (i in (0..numList!!.size - 1)) {
                    var txt = llImgs.getChildAt(i) as TextView
                    txt.text = numList!![i]
                    setTxtBg(txt)
                }
            }

        }
        if (judgeInclude(t[0], playItemMaps, titleKey)) {
            holder.setBackgroundRes(R.id.item_play_0111, R.drawable.k3_bg_play_item_click)
            holder.setTextColorRes(R.id.item_txt_name, R.color.k3_text_red)
        } else {
            holder.setBackgroundRes(R.id.item_play_0111, R.drawable.k3_bg_play_item)
            holder.setTextColorRes(R.id.item_txt_name, R.color.textPrimary)
        }
        holder.setOnClickListener(R.id.item_play_0111, object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // judgeInclude is queried again at click time, so the toggle follows whatever
                // state it reports then, not the state seen at bind.
                if (judgeInclude(t[0], playItemMaps, titleKey)) {
                    holder.setBackgroundRes(R.id.item_play_0111, R.drawable.k3_bg_play_item)
                    holder.setTextColorRes(R.id.item_txt_name, R.color.textPrimary)
                    selectListener?.select(t[0], false)
                } else {
                    holder.setBackgroundRes(R.id.item_play_0111, R.drawable.k3_bg_play_item_click)
                    holder.setTextColorRes(R.id.item_txt_name, R.color.k3_text_red)
                    selectListener?.select(t[0], true)
                }
            }

        })
    }

    /**
     * Leaves the current background in place when the number is in none of the three sets.
     */
    fun setTxtBg(textView: TextView) {
        val num = textView.text.toString()
        if (ACONST.bgRedNums.contains(num)) {
            textView.setBackgroundResource(R.mipmap.k3_foorball_red)
        } else if (ACONST.bgGreenNums.contains(num)) {
            textView.setBackgroundResource(R.mipmap.k3_foorball_green)
        } else if (ACONST.bgBlueNums.contains(num)) {
            textView.setBackgroundResource(R.mipmap.k3_foorball_blue)
        }
    }

    val standardYear = 2016
    /**
     * Keyed by zodiac character; the shifted index into animalKeys picks which entry a row
     * displays.
     */
    val animal = hashMapOf<String, ArrayList<String>>(
            Pair("鼠", arrayListOf("09", "21", "33", "45")),
            Pair("牛", arrayListOf("08", "20", "32", "44")),
            Pair("虎", arrayListOf("07", "19", "31", "43")),
            Pair("兔", arrayListOf("06", "18", "30", "42")),
            Pair("龙", arrayListOf("05", "17", "29", "41")),
            Pair("蛇", arrayListOf("04", "16", "28", "40")),
            Pair("马", arrayListOf("03", "15", "27", "39")),
            Pair("羊", arrayListOf("02", "14", "26", "38")),
            Pair("猴", arrayListOf("01", "13", "25", "37", "49")),
            Pair("鸡", arrayListOf("12", "24", "36", "48")),
            Pair("狗", arrayListOf("11", "23", "35", "47")),
            Pair("猪", arrayListOf("10", "22", "34", "46"))
    )
    val animalKeys = arrayListOf("鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪")

    /**
     * Evaluated once per delegate instance, so an instance alive across a year change keeps the
     * old offset.
     */
    var yearGap = Calendar.getInstance().get(Calendar.YEAR) - standardYear
}
