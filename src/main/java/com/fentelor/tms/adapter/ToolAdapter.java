/*
 * RecyclerView adapter on top of RefreshAdapter that builds a tool header holder for view type 0
 * and a tool item holder for type 2, and hands any other type to the base class. It reports zero
 * refresh items to the base, and binding reaches only non-header positions.
 */
package com.fentelor.tms.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentelor.tms.R;
import com.fentelor.tms.model.ToolHeaderData;
import com.fentelor.tms.widget.refreshview.RefreshAdapter;

public class ToolAdapter extends RefreshAdapter {

    private ToolHeaderData mToolHeaderData = new ToolHeaderData();

    public ToolAdapter(Activity mActivity) {
        super(mActivity);
    }

    @Override
    public int getRefreshItemCount() {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onRefreshCreateViewHolder(ViewGroup viewGroup, int type) {

        // type 0 is the header, type 2 a regular item
        switch (type) {
            case 0:
                // Inflating with a null parent means the layout_* attributes on the layout's root
                // are not applied.
                View headerView = mContext.getLayoutInflater().inflate(R.layout.header_tool, null);
                return new ToolHeader(headerView);
            case 2:
                View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_tool, null);
                return new ToolItem(itemView);
        }

        // Any type other than 0 or 2 is created by RefreshAdapter's own onCreateViewHolder.
        return super.onCreateViewHolder(viewGroup, type);

    }

    @Override
    public void onRefreshBindViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
        // Header positions are skipped. Every other position is cast to ToolItem, so each
        // non-header type must be created as a ToolItem.
        if (!isHeaderPosition(pos)) {
            ToolItem holderItem = (ToolItem) viewHolder;
            holderItem.updateUI();
        }
    }

    class ToolHeader extends RecyclerView.ViewHolder {

        public ToolHeader(View itemView) {
            super(itemView);
        }

        public void updateUI() {

        }
    }

    class ToolItem extends RecyclerView.ViewHolder {

        public ToolItem(View itemView) {
            super(itemView);
        }

        public void updateUI() {

        }

    }

}
