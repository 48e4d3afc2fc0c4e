/*
 * Builds one radio-button cell per payment-way label, with a top icon chosen from the label, and
 * keeps a single selected index that starts at the first cell. A click on a cell moves the
 * selection, redraws all cells through notifyDataSetChanged, then hands the position to the
 * callback given at construction.
 */
package com.talviren.ttzclib.module.recharge.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.talviren.ttzclib.R;

import java.util.ArrayList;

public class PayWayGvAdapter extends BaseAdapter {
    private ArrayList<String> list;
    private int index = 0;
    public PayWayGvAdapter(ArrayList<String> list, ClickCallBack clickCallBack) {
        this.list = list;
        this.clickCallBack = clickCallBack;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the label at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        // 根据支付方式载入对应的图片资源
        int id = getDrawableRes(list.get(position));
        // A new cell is inflated on every call and convertView is not reused, so each cell gets a
        // fresh click listener bound to its own position.
        RadioButton radioButton = (RadioButton) LayoutInflater.from(context).inflate(R.layout.pay_way_item, parent, false);
        radioButton.setText(list.get(position));
        // 设置支付方式图片
        Drawable drawable = context.getResources().getDrawable(id);
        // 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                drawable.getMinimumHeight());
        // 四个参数顺序：（左，上，右，下）
        radioButton.setCompoundDrawables(null, drawable, null, null);
        if (index == position) {
            radioButton.setChecked(true);
        } else {
            radioButton.setChecked(false);
        }
        // Selection is updated before the callback runs, so getIndex already returns the clicked
        // position inside the callback.
        radioButton.setOnClickListener(v -> {
            setIndex(position);
            clickCallBack.clickCallBack(position);
        });
        return radioButton;
    }

    public void setIndex(int index) {
        this.index = index;
        notifyDataSetChanged();
    }

    public int getIndex() {
        return index;
    }

    /**
     * Maps each of the five known labels to its own mipmap; any other label keeps the initial
     * value, which is the same image as the first case.
     */
    private int getDrawableRes(String str) {
        int id = R.mipmap.img_top_zfb;
        switch (str) {
            case "支付宝":
                id = R.mipmap.img_top_zfb;
                break;
            case "微信":
                id = R.mipmap.img_top_wx;
                break;
            case "QQ":
                id = R.mipmap.img_top_qq;
                break;
            case "银行转账":
                id = R.mipmap.img_top_yhzz;
                break;
            case "在线网银":
                id = R.mipmap.img_top_zxwy;
                break;
            default:
                break;
        }
        return id;
    }

    public interface ClickCallBack {
        void clickCallBack(int position);
    }

    private ClickCallBack clickCallBack;
}
