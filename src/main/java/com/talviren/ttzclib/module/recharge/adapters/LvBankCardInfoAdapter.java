/*
 * Adapts a list of saved bank cards for a ListView. Each row shows bank name, user name and
 * account number beside a check icon. getView reuses row views through ViewHolder, and setIndex
 * moves the check mark and triggers a redraw. The list is held by reference, so changes made to it
 * elsewhere show only after the next redraw.
 */
package com.talviren.ttzclib.module.recharge.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talviren.ttzclib.R;
import com.talviren.ttzclib.entity.rechargebeans.DrawMoneyOfBankList;

import java.util.List;

/**
 * Lists saved bank cards; the row at index gets the checked icon and every other row the unchecked
 * one.
 */
public class LvBankCardInfoAdapter extends BaseAdapter {
    /**
     * -1 matches no position, so no row starts checked.
     */
    private int index = -1;
    private List<DrawMoneyOfBankList.BankListBean> beans;
    public LvBankCardInfoAdapter(List<DrawMoneyOfBankList.BankListBean> beans) {
        this.beans = beans;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no row is ever requested from it.
        return beans == null ? 0 : beans.size();
    }

    @Override
    public Object getItem(int position) {
        // With no list, there is no item to return.
        return beans == null ? null : beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids are only stable while the list order stays
        // the same.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh row is inflated and its views looked up once. Recycled rows take the same holder
        // back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lv_bank_info_item, parent, false);
            holder.imageView = convertView.findViewById(R.id.rbtn_is_selected);
            holder.textView = convertView.findViewById(R.id.tv_bankcard_info);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The ListView only asks for positions below getCount, so the list is non-null here.
        DrawMoneyOfBankList.BankListBean bean = beans.get(position);
        holder.textView.setText(bean.getBankName() + "  "+ bean.getUsername() + "  " + bean.getAccount());
        // If the one-line text wraps, the account number moves to its own line instead of being
        // split across two.
        if(holder.textView.getLineCount() > 1){
            holder.textView.setText(bean.getBankName() + "  "+ bean.getUsername() + "\n" + bean.getAccount());
        }
        // Every row sets one of the two icons explicitly, so a recycled row never keeps the
        // previous row's check mark.
        if (index == position) {
            holder.imageView.setImageResource(R.mipmap.rbtn_bank_card_info_check);
        } else {
            holder.imageView.setImageResource(R.mipmap.rbtn_bank_card_info_uncheck);
        }

        return convertView;
    }

    class ViewHolder {
        ImageView imageView;
        TextView textView;
    }

    /**
     * The default -1 leaves every card unchecked; the list redraws at once.
     */
    public void setIndex(int index) {
        // The new index applies to all visible rows, because notifyDataSetChanged rebinds each of
        // them.
        this.index = index;
        this.notifyDataSetChanged();
    }
}
