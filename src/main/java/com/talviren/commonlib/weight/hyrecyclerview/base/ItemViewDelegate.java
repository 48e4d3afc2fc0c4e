/*
 * MultiItemTypeAdapter asks each implementation in the order added; the first whose isForViewType
 * returns true inflates and fills the row.
 */
package com.talviren.commonlib.weight.hyrecyclerview.base;

/**
 * One kind of row in a MultiItemTypeAdapter: its layout, which items it draws and how.
 */
public interface ItemViewDelegate<T> {

    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T t, int position);
}
