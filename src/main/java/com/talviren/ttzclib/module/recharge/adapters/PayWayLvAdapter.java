/*
 * Shows payment options as list rows with a title, an optional limit, a remark and a radio button,
 * keeping the data in its own list that update replaces wholesale. Tapping a row marks it as the
 * single selected position and then passes the row's bean and position to the callback from the
 * constructor; update clears the selection back to none.
 */
package com.talviren.ttzclib.module.recharge.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talviren.ttzclib.R;
import com.talviren.ttzclib.R2;
import com.talviren.ttzclib.entity.rechargebeans.BaseRechargeBean;

import java.util.ArrayList;

public class PayWayLvAdapter extends BaseAdapter {

    ArrayList<BaseRechargeBean> list = new ArrayList<>();
    private int index = -1;
    ItemClickCallBack clickCallBack;
    /**
     * Shared holder reference, reassigned from the row tag on every getView call, so it only ever
     * holds the row currently being bound.
     */
    ViewHolder viewHolder;

    public PayWayLvAdapter(ItemClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list != null ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            Context context = parent.getContext();
            convertView = LayoutInflater.from(context).inflate(R.layout.lv_pay_way_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        viewHolder = (ViewHolder) convertView.getTag();
        BaseRechargeBean bean = list.get(position);

        String apendStr = "";
        // getPay_limit must not be null because it is trimmed; a blank limit adds nothing,
        // otherwise a title "A" with limit "50" shows as "A￥50".
        if (!TextUtils.isEmpty(bean.getPay_limit().trim())) {
            apendStr = "￥" + bean.getPay_limit();
        }

        viewHolder.lv_pay_way_tv1.setText(bean.getTitle() + apendStr);
        viewHolder.lv_pay_way_tv2.setText(bean.getPay_remark());
        if (position == index) {
            viewHolder.lv_pay_way_rbtn.setChecked(true);
        } else {
            viewHolder.lv_pay_way_rbtn.setChecked(false);
        }
        // Selection is set before the callback, so the checked row is already updated when the
        // callback runs.
        convertView.setOnClickListener(v -> {
            setSelectedItem(position);
            clickCallBack.callBack(list.get(position), position);
        });
        return convertView;
    }

    public void update(ArrayList<BaseRechargeBean> mlist) {
        // Resetting to -1 keeps an old selection from pointing at an unrelated row in the new
        // data; entries are added into the adapter's own list, so later additions to or removals
        // from mlist do not reach it.
        this.index = -1;
        list.clear();
        list.addAll(mlist);
        notifyDataSetChanged();
    }

    public void setSelectedItem(int index) {
        this.index = index;
        notifyDataSetChanged();
    }

    class ViewHolder {
        @BindView(R2.id.lv_pay_way_tv1)
        TextView lv_pay_way_tv1;
        @BindView(R2.id.lv_pay_way_tv2)
        TextView lv_pay_way_tv2;
        @BindView(R2.id.lv_pay_way_rbtn)
        RadioButton lv_pay_way_rbtn;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public interface ItemClickCallBack {
        void callBack(BaseRechargeBean bean, int position);
    }
}
