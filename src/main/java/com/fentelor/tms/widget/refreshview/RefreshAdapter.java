/*
 * Adds an optional header row at position 0 and an optional loading footer as the last row around
 * content that subclasses supply through the abstract methods. When the header is on, content
 * positions are adapter positions minus one, and the footer counts only when there is at least one
 * content row. PullToRefreshView reads and sets the loading flag and the load-more position, and
 * onFinishLoading ends a load and updates the footer.
 */
package com.fentelor.tms.widget.refreshview;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentelor.tms.R;

/**
 * 集成的Adapter
 *
 */
public abstract class RefreshAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types 0 and 1 are taken by the header and footer rows, so content types from
     * getRefreshItemViewType should avoid them.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_FOOTER = 1;
    public static final int TYPE_START = 2;

    protected Activity mContext;

    private boolean footerEnable;
    private boolean mIsLoadingMore;
    private boolean mIsHeaderEnable;
    private int mLoadMorePosition;

    public RefreshAdapter(Activity context) {
        this.mContext = context;
        this.footerEnable = false;
        mIsLoadingMore = false;
        mIsHeaderEnable = false;
    }


    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The subclass is asked first for every type; a default footer holder is built only if it
        // returns null for TYPE_FOOTER, and no header holder is built here.
        RecyclerView.ViewHolder holder = onRefreshCreateViewHolder(parent, viewType);
        if (null == holder && viewType == TYPE_FOOTER) {
            holder = new FooterViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.el_refresh_loading, parent, false));
        }
        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer rows are never bound; header rows reach the subclass with the raw position, which
        // getItemPosition converts.
        if (isFooterPosition(position)) return;
        onRefreshBindViewHolder(holder, position);
    }

    @Override
    public final int getItemCount() {
        // Example: 5 content rows with header and footer give 7, where position 0 is the header, 6
        // is the footer and 1 to 5 are content 0 to 4; with no content the footer is left out.
        int count = getRefreshItemCount();
        //Determine whether the footer is displayed
        if (count > 0 && isFooterEnable())
            count++;
        if (isHeaderEnable()) {
            count++;
        }
        return count;
    }

    @Override
    public final int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            return TYPE_HEADER;
        }
        if (isFooterPosition(position)) {
            return TYPE_FOOTER;
        }
        // Content view types are looked up with the position shifted past the header.
        return getRefreshItemViewType(isHeaderEnable() ? position-1 : position);
    }

    /**
     * 获取Adapter里的ItemCount
     * Get the ItemCount in Adapter
     * @return ItemCount
     */
    public abstract int getRefreshItemCount();

    /**
     * 创建itemViewHolder
     * Create itemViewHolder
     * @param parent parent
     * @param viewType viewType
     * @return RecyclerView.ViewHolder
     */
    public abstract RecyclerView.ViewHolder onRefreshCreateViewHolder(ViewGroup parent, int viewType);

    /**
     * 绑定itemViewHolder
     * Bind itemViewHolder
     * @param holder holder
     * @param position position
     */
    public abstract void onRefreshBindViewHolder(RecyclerView.ViewHolder holder, int position);

    public int getRefreshItemViewType(int position) {
        return TYPE_START;
    }

    public boolean isFooterEnable() {
        return footerEnable;
    }

    public void setFoolterEanble(boolean enable) {
        this.footerEnable = enable;
    }

    public boolean isLoadingMore() {
        return mIsLoadingMore;
    }

    public void setLoadingMore(boolean loadingMore) {
        this.mIsLoadingMore = loadingMore;
    }

    public boolean isFooterPosition(int position) {
        int size = getItemCount();
        return (isFooterEnable()) && position == size - 1;
    }

    public boolean isHeaderPosition(int position) {
        return isHeaderEnable() && position == 0;
    }

    public int getItemPosition(int position) {
        return isHeaderEnable() ? position - 1 : position;
    }

    public boolean isHeaderEnable() {
        return mIsHeaderEnable;
    }

    public void setHeaderEnable(boolean enable) {
        this.mIsHeaderEnable = enable;
    }

    public int getmLoadMorePosition() {
        return mLoadMorePosition;
    }


    public void setmLoadMorePosition(int mLoadMorePosition) {
        this.mLoadMorePosition = mLoadMorePosition;
    }

    /**
     * 加载完成后 需要做的处理
     * Processing needs to be done after loading
     *
     * @param isFoolterEanble 是否允许显示Footer
     * whether to allow Footer to be displayed
     */
    public synchronized void onFinishLoading(boolean isFoolterEanble) {
        if (isFooterEnable()) {
            // Refreshes the row recorded when the load began, which is the position
            // PullToRefreshView stored.
            notifyItemChanged(mLoadMorePosition);
        }
        setLoadingMore(false);
        // The count is taken before the footer flag changes, so a shrink can be detected: 10
        // content rows with a footer give 11, turning the footer off gives 10, and row 10 is
        // reported removed.
        int count = getItemCount();
        setFoolterEanble(isFoolterEanble);
        // A footer row that goes away with it is notified as removed.
        if (getItemCount() < count) {
            // A removal notice does not trigger PullToRefreshView's observer, which overrides only
            // onChanged.
            notifyItemRemoved(count - 1);
        }
    }

    //加载更多的
    //Load more
    class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

}
