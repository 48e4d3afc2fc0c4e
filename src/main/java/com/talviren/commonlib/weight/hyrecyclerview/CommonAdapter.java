/*
 * Registers one delegate in the constructor that sends layout and binding to the subclass's
 * layoutId and convert.
 */
package com.talviren.commonlib.weight.hyrecyclerview;

import android.content.Context;

import com.talviren.commonlib.weight.hyrecyclerview.base.ItemViewDelegate;
import com.talviren.commonlib.weight.hyrecyclerview.base.ViewHolder;

import java.util.List;

/**
 * A MultiItemTypeAdapter with a single row kind: subclasses give the layout and bind each item.
 */
public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {

    public CommonAdapter(Context context, List<T> datas) {
        super(context, datas);
        // This delegate is added first, so it always gets view type 0.
        addItemViewDelegate(new ItemViewDelegate<T>() {
            @Override
            public int getItemViewLayoutId() {
                // Read each time a holder is created.
                return layoutId();
            }

            @Override
            public boolean isForViewType(T item, int position) {
                // Because it claims every item, delegates added later through addItemViewDelegate
                // are never chosen.
                return true;
            }

            @Override
            public void convert(ViewHolder holder, T t, int position) {
                CommonAdapter.this.convert(holder, t, position);
            }
        });
    }

    public abstract int layoutId();

    public abstract void convert(ViewHolder holder, T t, int position);
}
