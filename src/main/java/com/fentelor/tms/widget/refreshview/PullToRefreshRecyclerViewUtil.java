/*
 * Each of the three stateless lookups casts the manager when it is a LinearLayoutManager and
 * otherwise reports NO_POSITION. Callers must therefore treat -1 as an unknown position.
 */
package com.fentelor.tms.widget.refreshview;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Visible-position lookups for PullToRefreshView; only a LinearLayoutManager (GridLayoutManager
 * included) can answer, any other manager gives RecyclerView.NO_POSITION.
 */
public class PullToRefreshRecyclerViewUtil {

    /**
     * A null manager fails the instanceof test and so also yields NO_POSITION.
     */
    public int findFirstVisibleItemPosition(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        }
        return RecyclerView.NO_POSITION;
    }

    public int findLastVisibleItemPosition(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        return RecyclerView.NO_POSITION;
    }

    /**
     * Unlike the first visible item, this needs the whole item on screen, so a partly scrolled top
     * row gives the next position.
     */
    public int findFirstCompletelyVisibleItemPosition(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
        }
        return RecyclerView.NO_POSITION;
    }
}
