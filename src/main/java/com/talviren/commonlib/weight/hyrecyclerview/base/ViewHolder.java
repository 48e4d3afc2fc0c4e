/*
 * Wraps a row view and caches its children by id, so repeated binds skip findViewById. Each setter
 * finds a child through getView, applies one change and returns this for chaining.
 */
package com.talviren.commonlib.weight.hyrecyclerview.base;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talviren.commonlib.utils.glide.GlideUtils;

public class ViewHolder extends RecyclerView.ViewHolder {
    /**
     * Cache for this holder from view id to child view, filled on the first lookup.
     */
    private final SparseArray<View> mViews = new SparseArray<>();
    /**
     * Context for resolving color resources and for Glide image loads.
     */
    private final Context mContext;

    public ViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
    }

    public static ViewHolder createViewHolder(Context context, View itemView) {
        return new ViewHolder(context, itemView);
    }

    /**
     * Inflates with attachToRoot false: parent supplies the layout params, and RecyclerView
     * attaches the view itself.
     */
    public static ViewHolder createViewHolder(Context context, ViewGroup parent, int layoutId) {
        return new ViewHolder(context, LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        // An id missing from the row caches null and is searched again on the next call.
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The cast is unchecked, so asking for the wrong type fails where the result is used.
        return (T) view;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    public ViewHolder setTextColorRes(int viewId, int colorRes) {
        TextView tv = getView(viewId);
        // colorRes is a resource id, turned into a color value through the context.
        tv.setTextColor(ContextCompat.getColor(mContext, colorRes));
        return this;
    }

    /**
     * Loads url through Glide; placeholder is shown while loading and on error.
     */
    public ViewHolder setImgUrl(int viewId, String url, int placeholder) {
        ImageView iv = getView(viewId);
        GlideUtils.setImage(mContext, url, iv, placeholder, placeholder);
        return this;
    }

    public ViewHolder setBackgroundRes(int viewId, int backgroundRes) {
        getView(viewId).setBackgroundResource(backgroundRes);
        return this;
    }

    public ViewHolder setVisible(int viewId, boolean visible) {
        // GONE also frees the view's space in the layout, unlike INVISIBLE.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }
}
