/*
 * Lets the user pick one bank type. getInstance stores the list, the callback and the starting
 * position straight in fields. onCreateView binds the ListView, builds a DrawMoneyWayAdapter with
 * that position, and wires the row click that reports back and closes the dialog.
 */
package com.talviren.ttzclib.module.recharge.mycustomview;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talviren.ttzclib.R;
import com.talviren.ttzclib.R2;
import com.talviren.ttzclib.entity.rechargebeans.DrawMoneyOfBankList;
import com.talviren.ttzclib.module.recharge.adapters.DrawMoneyWayAdapter;

import java.util.List;

/**
 * Picks one bank type from a list; the row at position starts checked. A tapped row is handed to
 * the callback and the dialog closes.
 */
public class DrawMoneyDrawWayDialog extends DialogFragment {
    private List<DrawMoneyOfBankList.BankTypeBean> beans;
    private ItemClickCallBack callBack;
    private int position;

    /**
     * Values are kept in fields rather than in the arguments bundle.
     */
    public static DrawMoneyDrawWayDialog getInstance(List<DrawMoneyOfBankList.BankTypeBean> beans, ItemClickCallBack callBack, int position) {
        DrawMoneyDrawWayDialog dialog = new DrawMoneyDrawWayDialog();
        dialog.beans = beans;
        dialog.callBack = callBack;
        dialog.position = position;
        return dialog;
    }

    /**
     * ButterKnife in a library module refers to views through R2 ids.
     */
    @BindView(R2.id.lv_draw_way)
    ListView lv_draw_way;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_draw_way, container, false);
        // Binding must come first, otherwise lv_draw_way is still null on the next lines.
        ButterKnife.bind(this, view);
        DrawMoneyWayAdapter adapter = new DrawMoneyWayAdapter(beans, position);
        lv_draw_way.setAdapter(adapter);
        // The tapped row is marked and then reported as its index plus bean. The dialog closes
        // only afterwards, so the callback runs while it is still attached.
        lv_draw_way.setOnItemClickListener((parent, v, i, id) -> {
            adapter.setSelected(i);
            callBack.clickItem(i, beans.get(i));
            dismiss();
        });
        return view;
    }

    public interface ItemClickCallBack {
        void clickItem(int position, DrawMoneyOfBankList.BankTypeBean bankTypeBean);
    }
}
