/*
 * Binds a list of bank-type entries to list rows, each showing the entry name and a radio button
 * that is checked only for the row whose position matches the stored selection. The selection
 * comes from the constructor and can be changed through setSelected, which does not refresh the
 * list by itself.
 */
package com.talviren.ttzclib.module.recharge.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talviren.ttzclib.R;
import com.talviren.ttzclib.R2;
import com.talviren.ttzclib.entity.rechargebeans.DrawMoneyOfBankList;

import java.util.List;

public class DrawMoneyWayAdapter extends BaseAdapter {
    private List<DrawMoneyOfBankList.BankTypeBean> bankTypeBeans;
    /**
     * Position of the checked row; -1, or any value outside the list, leaves every row unchecked.
     */
    private int selected = -1;

    public DrawMoneyWayAdapter(List<DrawMoneyOfBankList.BankTypeBean> bankTypeBeans, int selected) {
        this.bankTypeBeans = bankTypeBeans;
        this.selected = selected;
    }

    @Override
    public int getCount() {
        return bankTypeBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return bankTypeBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Only stores the position; the caller must call notifyDataSetChanged for visible rows to
     * change.
     */
    public void setSelected(int selected){
        this.selected = selected;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are inflated once and then reused; the holder kept in the view tag spares repeated
        // view lookups on recycled rows.
        if(convertView == null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_draw_way_lvitem, parent, false);
            ViewHolder viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        DrawMoneyOfBankList.BankTypeBean bankTypeBean = bankTypeBeans.get(position);
        viewHolder.tv_bank_card.setText(bankTypeBean.getName());
        // Both branches are needed because a recycled row may still carry the checked state of the
        // row it showed before.
        if(selected == position){
            viewHolder.rbtn_is_selected.setChecked(true);
        }else {
            viewHolder.rbtn_is_selected.setChecked(false);
        }
        return convertView;
    }

    class ViewHolder{
        @BindView(R2.id.tv_bank_card)
        TextView tv_bank_card;
        @BindView(R2.id.rbtn_is_selected)
        RadioButton rbtn_is_selected;
        @BindView(R2.id.rl_item_draw_way)
        RelativeLayout rl_item_draw_way;
        public ViewHolder(View view){
            ButterKnife.bind(this, view);
        }
    }


}
