/*
 * Wraps another RecyclerView adapter and adds one extra row after its items. While more pages
 * remain, the row is a load-more row that asks a listener for the next page when it is bound.
 * After loadMoreDone(true), it becomes an "all loaded" row. When the inner adapter is empty,
 * position 0 becomes a "no data" row instead. getItemCount, getItemViewType, onCreateViewHolder
 * and onBindViewHolder all apply the same position tests: the wrapper handles the extra row itself
 * and forwards other positions unchanged. The row exists only when a load-more view or layout id
 * has been set. The inner adapter must be a CommonAdapter, because construction reads its context
 * to build the built-in text views.
 */
package com.talviren.commonlib.weight.hyrecyclerview.wrapper;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talviren.commonlib.weight.hyrecyclerview.CommonAdapter;
import com.talviren.commonlib.weight.hyrecyclerview.base.ViewHolder;
import com.talviren.commonlib.weight.hyrecyclerview.utils.WrapperUtils;

public class LoadMoreWrapperAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Every footer test compares the position against this adapter's current getItemCount.
     */
    private RecyclerView.Adapter mInnerAdapter;


    private View mLoadMoreView;//加载更多
    private int mLoadMoreLayoutId;
    /**
     * The footer view types sit just below Integer.MAX_VALUE so they stay apart from the inner
     * adapter's types. The inner adapter must not return these three values.
     */
    public static final int ITEM_TYPE_LOAD_MORE = Integer.MAX_VALUE - 2;  //底部的加载更多

    private View mLoadMoreDoneView;//加载完成
    public static final int ITEM_TYPE_LOAD_MORE_DONE = Integer.MAX_VALUE - 5;  //加载完成
    private int mLoadMoreDoneLayoutId = 0;

    public static final int ITEM_TYPE_NO_DATA = Integer.MAX_VALUE - 10;  //没有数据
    private int mNoDataLayoutId;

    private OnLoadMoreListener mOnLoadMoreListener;

    private TextView noDataView;
    private TextView loadMoreFailView;
    private TextView loadMoreDoneView;
    private LinearLayout loadMoreView;

    private String TAG = "LoadMoreWrapperAdapter ";

    /**
     * When true, the footer row shows the "all loaded" view instead of the load-more view, and no
     * further load requests are fired.
     */
    private boolean isLoadMoreDone = false;
    /**
     * loadFailed clears this for 500 ms; while it is false, getItemCount drops the footer row.
     */
    private boolean isLoadMoreSucceed=true;

    public LoadMoreWrapperAdapter(RecyclerView.Adapter adapter) {
        mInnerAdapter = adapter;
        init();
    }

    /**
     * Setting either a custom view or a layout id turns the footer row on. With neither set,
     * getItemCount adds no row and the listener is never called.
     */
    private boolean hasLoadMore() {
        return mLoadMoreView != null || mLoadMoreLayoutId != 0;
    }

    /**
     * init always creates loadMoreDoneView, so this is true after construction, and that text view
     * is the last fallback for the done row.
     */
    private boolean hasLoadMoreDone() {
        return mLoadMoreDoneView != null || mLoadMoreDoneLayoutId != 0 || loadMoreDoneView != null;
    }

    /**
     * This is also true after init, because noDataView is always built.
     */
    private boolean hasNoData() {
        return noDataView != null || mNoDataLayoutId != 0;
    }

    private boolean isShowLoadMore(int position) {
        return hasLoadMore() && position >= mInnerAdapter.getItemCount() && !isLoadMoreDone;
    }

    private boolean isShowLoadMoreDone(int position) {
        return hasLoadMoreDone() && isLoadMoreDone && position >= mInnerAdapter.getItemCount();
    }

    private boolean isShowNoData(int position) {
        return hasNoData() && position == 0 && mInnerAdapter.getItemCount() == 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The order of tests matters. The load-more test also requires a non-empty inner list, so
        // an empty list falls through to the done or no-data row. Example: with 5 items and
        // loading not done, position 5 is ITEM_TYPE_LOAD_MORE; after loadMoreDone(true), position
        // 5 is ITEM_TYPE_LOAD_MORE_DONE.
        return isShowLoadMore(position) && mInnerAdapter.getItemCount() > 0 ? ITEM_TYPE_LOAD_MORE
                : isShowLoadMoreDone(position) ? ITEM_TYPE_LOAD_MORE_DONE
                : isShowNoData(position) ? ITEM_TYPE_NO_DATA
                : mInnerAdapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // For each footer type, a supplied View takes precedence over a layout id. The no-data
        // type always uses the built-in noDataView.
        if (viewType == ITEM_TYPE_LOAD_MORE) {
            if (mLoadMoreView != null) {
                return ViewHolder.createViewHolder(parent.getContext(), mLoadMoreView);
            }
            return ViewHolder.createViewHolder(parent.getContext(), parent, mLoadMoreLayoutId);
        } else if (viewType == ITEM_TYPE_LOAD_MORE_DONE) {
            if (mLoadMoreDoneView != null) {
                return ViewHolder.createViewHolder(parent.getContext(), mLoadMoreDoneView);
            } else {
                if (mLoadMoreDoneLayoutId != 0) {
                    return ViewHolder.createViewHolder(parent.getContext(), parent, mLoadMoreDoneLayoutId);
                } else {
                    return ViewHolder.createViewHolder(parent.getContext(), loadMoreDoneView);
                }
            }
        } else if (viewType == ITEM_TYPE_NO_DATA) {
            return ViewHolder.createViewHolder(parent.getContext(), noDataView);
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding the load-more row is what requests the next page. The listener therefore fires
        // again each time that row is rebound, until loadMoreDone(true) is set.
        if (isShowLoadMore(position) && mInnerAdapter.getItemCount() > 0) {
            if (mOnLoadMoreListener != null) {
                mOnLoadMoreListener.onLoadMoreRequested();
            }
        } else if (!isShowLoadMoreDone(position) && !isShowNoData(position))
            mInnerAdapter.onBindViewHolder(holder, position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        WrapperUtils.onAttachedToRecyclerView(mInnerAdapter, recyclerView, new WrapperUtils.SpanSizeCallback() {
            @Override
            public int getSpanSize(GridLayoutManager layoutManager, GridLayoutManager.SpanSizeLookup oldLookup, int position) {
                // In a GridLayoutManager the load-more row spans every column, for example 3 of 3.
                // Other rows keep the previous lookup's span size, or 1 if there was no previous
                // lookup.
                return isShowLoadMore(position) ? layoutManager.getSpanCount()
                        : oldLookup != null ? oldLookup.getSpanSize(position) : 1;
            }
        });

    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        mInnerAdapter.onViewAttachedToWindow(holder);
        // StaggeredGridLayoutManager stores span settings on each view, so the load-more row is
        // marked full-span when it is attached.
        if (isShowLoadMore(holder.getLayoutPosition())) {
            setFullSpan(holder);
        }
    }

    private void setFullSpan(RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
            p.setFullSpan(true);
        }
    }

    @Override
    public int getItemCount() {
        // Example: 10 inner items with a footer configured give a count of 11; during the 500 ms
        // after loadFailed the count is 10.
        return mInnerAdapter.getItemCount() + (hasLoadMore()&&isLoadMoreSucceed ? 1 : 0);
    }

    public LoadMoreWrapperAdapter setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        // A null listener is ignored, and the previous listener is kept.
        if (loadMoreListener != null) {
            mOnLoadMoreListener = loadMoreListener;
        }
        return this;
    }

    public interface OnLoadMoreListener {
        void onLoadMoreRequested();
    }

    public LoadMoreWrapperAdapter setLoadMoreView(View loadMoreView) {
        this.mLoadMoreView = loadMoreView;
        return this;
    }

    public LoadMoreWrapperAdapter setLoadMoreView(int loadMoreLayoutId) {
        this.mLoadMoreLayoutId = loadMoreLayoutId;
        return this;
    }

    public LoadMoreWrapperAdapter setLoadMoreDoneView(int loadMoreLayoutId) {
        this.mLoadMoreDoneLayoutId = loadMoreLayoutId;
        return this;
    }

    /**
     * Only stores the flag and sends no notify; callers must notify the adapter to make the footer
     * switch.
     */
    public void loadMoreDone(boolean isLoadMoreDone) {
        this.isLoadMoreDone = isLoadMoreDone;
    }

    // 暂时隐藏加载更多项，500ms 后恢复
    public void loadFailed() {
        isLoadMoreSucceed=false;
        LoadMoreWrapperAdapter.this.notifyDataSetChanged();
        // new Handler() binds to the calling thread's Looper. loadFailed must therefore be called
        // on a thread that has a Looper, normally the main thread, and the restore runs on that
        // same thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isLoadMoreSucceed=true;
                LoadMoreWrapperAdapter.this.notifyDataSetChanged();
            }
        }, 500);
    }

    /**
     * This value only affects hasNoData; onCreateViewHolder always builds the no-data row from
     * noDataView.
     */
    public void setmNoDataLayoutId(int mNoDataLayoutId) {
        this.mNoDataLayoutId = mNoDataLayoutId;
    }

    /**
     * TargetApi covers setTextAlignment, which needs API 17. The cast below requires the inner
     * adapter to be a CommonAdapter.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void init() {
        Context context = ((CommonAdapter) mInnerAdapter).getmContext();
        noDataView = new TextView(context);
        noDataView.setText("暂无数据");
        noDataView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        noDataView.setGravity(Gravity.CENTER);
        noDataView.setTextColor(Color.parseColor("#666666"));
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Each built-in view is as wide as the screen and 30dp high, so its centred text sits in
        // the middle of a full-width row.
        noDataView.setWidth(dm.widthPixels);
        noDataView.setHeight(dip2px(context, 30));

        loadMoreDoneView = new TextView(context);
        loadMoreDoneView.setText("已全部加载完!");
        loadMoreDoneView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        loadMoreDoneView.setGravity(Gravity.CENTER);
        loadMoreDoneView.setTextColor(Color.parseColor("#999999"));
        loadMoreDoneView.setWidth(dm.widthPixels);
        loadMoreDoneView.setHeight(dip2px(context, 30));

        loadMoreFailView = new TextView(context);
        loadMoreFailView.setText("很抱歉！加载失败");
        loadMoreFailView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        loadMoreFailView.setGravity(Gravity.CENTER);
        loadMoreFailView.setTextColor(Color.parseColor("#d74d2b"));
        loadMoreFailView.setWidth(dm.widthPixels);
        loadMoreFailView.setHeight(dip2px(context, 30));

    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel. For example, at density 3.0, 30dip
     * gives 90.5, which becomes 90.
     */
    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
}
