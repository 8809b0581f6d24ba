/*
 * Wraps a RecyclerView in a pull-to-refresh layout and adds an empty-state view and automatic
 * loading of more rows. The constructor inflates a RelativeLayout that holds the list and attaches
 * an internal scroll listener. When swiping is enabled, that listener allows the pull only while
 * the first item is fully visible. For RefreshAdapter adapters with the footer on, it calls the
 * LoadMoreListener once the last row comes into view on a downward scroll. One AdapterObserver,
 * moved between adapters by setAdapter, shows the empty view when there are no content rows and no
 * refresh is running; setOnRefreshComplete ends both the refresh and the load.
 */
package com.fentelor.tms.widget.refreshview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fentelor.tms.R;

/**
 * 自定义RecyclerView
 *
 */

public class PullToRefreshView extends SwipeRefreshLayout {

    private InterOnScrollListener mInterOnScrollListener;
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    /**
     * The caller's choice to allow the pull gesture; while it is false, the scroll listener leaves
     * the enabled state alone, so the pull stays off.
     */
    private boolean mIsSwipeEnable = true;
    /**
     * Created on the first setAdapter and reused afterwards; it is registered only on the current
     * adapter.
     */
    private AdapterObserver mAdapterObserver;
    /**
     * Scroll events are forwarded to this one external listener; setting a new one replaces the
     * previous one.
     */
    private OnScrollListener mOnScrollLinstener;
    private LoadMoreListener mLoadMoreListener;

    private PullToRefreshRecyclerViewUtil recyclerViewUtil;
    private RelativeLayout mRootRelativeLayout;
    private View mEmptyView;

    public PullToRefreshView(Context context) {
        this(context, null);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }


    /**
     * 加载完成
     * Completion of loading
     */
    public synchronized void setOnRefreshComplete() {
        setRefreshing(false);
        // Clearing the adapter's loading flag lets the scroll listener fire the load-more callback
        // again; adapters that are not a RefreshAdapter have no such flag.
        if (mAdapter != null && mAdapter instanceof RefreshAdapter) {
            ((RefreshAdapter) mAdapter).setLoadingMore(false);
        }
        // The empty view stays hidden while refreshing, so it is re-evaluated once the refresh ends.
        if (mAdapterObserver != null) {
            mAdapterObserver.onChanged();
        }
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        mLoadMoreListener = loadMoreListener;
    }

    /**
     * 空白占位
     * blank
     */
    public void setEmptyView(View view) {
        this.mEmptyView = view;
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // -1 is RelativeLayout.TRUE, so the view is centred in the list area.
        rl.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        mRootRelativeLayout.addView(mEmptyView, rl);
        // The view stays hidden until the observer decides, and the observer runs at once when an
        // adapter is already set.
        mEmptyView.setVisibility(View.INVISIBLE);
        if (mAdapterObserver != null) {
            mAdapterObserver.onChanged();
        }
    }

    public void setEmptyView(int id) {
        try {
            // Inflated without a parent, so the XML root's layout params are replaced by the ones
            // set in setEmptyView(View).
            View layout = LayoutInflater.from(this.getContext()).inflate(id, null);
            this.setEmptyView(layout);
        } catch (OutOfMemoryError oe) {
            // If inflating runs out of memory, no empty view is set.
            oe.printStackTrace();
        }
    }

    public synchronized void setAdapter(RecyclerView.Adapter adapter) {
        if (adapter == null) {
            return;
        }
        // Passing the adapter that is already in use only refreshes it and re-registers nothing.
        if (this.mAdapter == adapter) {
            adapter.notifyDataSetChanged();
            return;
        }

        // The old adapter is detached from the observer, so its changes no longer toggle the empty
        // view.
        if (null != this.mAdapter)
            this.mAdapter.unregisterAdapterDataObserver(mAdapterObserver);
        this.mAdapter = adapter;
        this.mRecyclerView.setAdapter(adapter);

        if (mAdapterObserver == null) {
            mAdapterObserver = new AdapterObserver();
        }
        if (this.mAdapter != null) {
            this.mAdapter.registerAdapterDataObserver(mAdapterObserver);
            // Sets the empty view's initial state for the new adapter's contents.
            mAdapterObserver.onChanged();
        }
    }

    /***
     * 添加滚动事件
     * Add scroll events

     */
    public void addOnScrollListener(OnScrollListener l) {
        this.mOnScrollLinstener = l;
    }

    /**
     * 移除滚动事件
     * Remove scroll events
     */
    public void removeScrollListener() {
        mOnScrollLinstener = null;
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        if (null != mRecyclerView)
            return this.mRecyclerView.getLayoutManager();
        return null;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        if (null != this.mRecyclerView)
            this.mRecyclerView.setLayoutManager(layoutManager);
    }

    public boolean isSwipeEnable() {
        return mIsSwipeEnable;
    }

    /**
     * 重置下拉禁用
     * Reset pull-down disable
     */
    public void setSwipeEnable(boolean enable) {
        // Takes effect at once; after re-enabling, the next scroll turns the pull off again if
        // item 0 is not fully visible.
        this.mIsSwipeEnable = enable;
        this.setEnabled(mIsSwipeEnable);
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * 添加item装饰  如线框
     * Add item decoration such as wireframe

     */
    public void setItemDecoration(RecyclerView.ItemDecoration decor) {
        if (null != mRecyclerView) {
            mRecyclerView.addItemDecoration(decor);
        }
    }

    /**
     * 获取第一个可见itme的下标
     * Get the subscript of the first visible itme

     */
    public int findFirstVisibleItemPosition() {
        return recyclerViewUtil.findFirstVisibleItemPosition(getLayoutManager());
    }

    /**
     * 获取最后一个可见itme的下标
     * Get the subscript of the last visible itme

     */
    public int findLastVisibleItemPosition() {
        return recyclerViewUtil.findLastVisibleItemPosition(getLayoutManager());
    }

    /**
     * @return 返回第一个完全可见的itme下标
     * Return the first fully visible itme index
     */
    public int findFirstCompletelyVisibleItemPosition() {
        return recyclerViewUtil.findFirstCompletelyVisibleItemPosition(getLayoutManager());
    }
    public RecyclerView.ViewHolder findViewHolderForAdapterPosition(int position) {
        // RecyclerView returns null when no holder is laid out for that position.
        return mRecyclerView.findViewHolderForAdapterPosition(position);
    }

    private void setup() {
        // The order matters: the helper must exist first, and the scroll listener can only be
        // attached after initView has created mRecyclerView.
        setupExtra();
        initView();
        setLisenter();
    }

    private void initView() {
        // Inflated without a parent and then added as this layout's content view.
        mRootRelativeLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.el_refresh_root_view, null);
        this.addView(mRootRelativeLayout);
        this.setColorSchemeResources(R.color.base_bg, R.color.base_bg);
        mRecyclerView = (RecyclerView) mRootRelativeLayout.findViewById(R.id.recycler_view);
        // Tells RecyclerView that adapter changes do not alter its own size.
        mRecyclerView.setHasFixedSize(true);
        if (!mIsSwipeEnable)
            setEnabled(false);
    }

    private void setupExtra() {
        recyclerViewUtil = new PullToRefreshRecyclerViewUtil();
    }

    private void setLisenter() {
        mInterOnScrollListener = new InterOnScrollListener();
        this.mRecyclerView.addOnScrollListener(mInterOnScrollListener);
    }

    private class InterOnScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (mOnScrollLinstener != null)
                mOnScrollLinstener.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Without a layout manager the event is dropped, including the forward to the external
            // listener.
            if (getLayoutManager() == null) return;
            if (mIsSwipeEnable) {
                int firstCompletelyVisibleItemPosition = findFirstCompletelyVisibleItemPosition();
                // The pull is allowed only while item 0 is fully visible, so it cannot start from
                // the middle of the list.
                if (firstCompletelyVisibleItemPosition != 0) {
                    PullToRefreshView.this.setEnabled(false);
                } else {
                    PullToRefreshView.this.setEnabled(true);
                }
            }
            //判断是否到达底部 自动加载更多
            //Determine whether to reach the bottom and automatically load more
            if (mAdapter != null && mAdapter instanceof RefreshAdapter) {
                // Only downward scrolls (dy > 0) with no load already running are checked.
                if (null != mLoadMoreListener
                        && ((RefreshAdapter) mAdapter).isFooterEnable()
                        && !((RefreshAdapter) mAdapter).isLoadingMore()
                        && dy > 0) {
                    int position = getLastVisiblePosition();
                    // getItemCount includes the footer, so this matches when the last row is
                    // visible: 20 content rows plus a footer give a count of 21, and a last
                    // visible position of 20 triggers the load.
                    if (position + 1 == mAdapter.getItemCount()) {
                        ((RefreshAdapter) mAdapter).setLoadingMore(true);
                        ((RefreshAdapter) mAdapter).setmLoadMorePosition(position);
                        // The flag is set and the position stored before the callback, so further
                        // scrolls do not fire it again until setOnRefreshComplete or
                        // onFinishLoading clears the flag.
                        mLoadMoreListener.onLoadMore();
                    }
                }
            }
            if (mOnScrollLinstener != null)
                mOnScrollLinstener.onScrolled(recyclerView, dx, dy);
        }
    }

    private class AdapterObserver extends RecyclerView.AdapterDataObserver {
        @Override
        public void onChanged() {
            if (mRecyclerView == null) return;
            RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
            // Nothing is shown or hidden until both an adapter and an empty view exist.
            if (adapter != null && mEmptyView != null) {
                int count = 0;
                // For a RefreshAdapter the count leaves out the header and footer rows.
                if (adapter instanceof RefreshAdapter) {
                    count = ((RefreshAdapter) adapter).getRefreshItemCount();
                } else {
                    count = adapter.getItemCount();
                }
                // The empty view stays hidden during a refresh; only onChanged is overridden, so
                // notifyItemInserted and other range calls do not re-check it.
                if (count == 0 && !isRefreshing()) {
                    mEmptyView.setVisibility(View.VISIBLE);
                } else {
                    mEmptyView.setVisibility(View.GONE);
                }
            }

        }
    }

    private int getLastVisiblePosition() {
        int position;
        if (getLayoutManager() instanceof LinearLayoutManager) {
            position = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        } else if (getLayoutManager() instanceof GridLayoutManager) {
            position = ((GridLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        } else if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
            // Each span reports its own last visible position, and the largest of these is taken
            // as the last visible row.
            StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) getLayoutManager();
            int[] lastPositions = new int[layoutManager.getSpanCount()];
            layoutManager.findLastVisibleItemPositions(lastPositions);
            position = getMaxPosition(lastPositions);
        } else {
            // For any other layout manager, the last item is assumed to be visible.
            position = getLayoutManager().getItemCount() - 1;
        }
        return position;
    }

    private int getMaxPosition(int[] positions) {
        int size = positions.length;
        // Starts at Integer.MIN_VALUE so any span value replaces it; for example, [7, 9, 8] gives
        // 9.
        int maxPosition = Integer.MIN_VALUE;
        for (int i = 0; i < size; i++) {
            maxPosition = Math.max(maxPosition, positions[i]);
        }
        return maxPosition;
    }

    public interface OnScrollListener {
        void onScrollStateChanged(RecyclerView recyclerView, int newState);

        void onScrolled(RecyclerView recyclerView, int dx, int dy);
    }

    /***
     * 加载更多数据
     * Load more data
     */
    public interface LoadMoreListener {
        void onLoadMore();
    }

    public void attachSnapHelper(SnapHelper snapHelper) {
        if (snapHelper != null) {
            snapHelper.attachToRecyclerView(mRecyclerView);
        }
    }

    public void scrollToPosition(int position) {
        mRecyclerView.scrollToPosition(position);
    }
}
