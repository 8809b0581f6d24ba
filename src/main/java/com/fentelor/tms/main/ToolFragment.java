/*
 * Shows a chart header and an expandable list of areas. At start and on each pull-to-refresh, it
 * requests the line and pie chart data with an empty area id and loads the area list. Each area in
 * that list then gets its own detail request, filled into its group by index. Tapping an area's
 * check re-titles the header and reloads both charts for that area id, but leaves the list as it
 * is. Only the line chart reply stops the refresh spinner.
 */
package com.fentelor.tms.main;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import com.fentelor.tms.R;
import com.fentelor.tms.adapter.AreaAdapter;
import com.fentelor.tms.base.BaseFragment;
import com.fentelor.tms.model.Area;
import com.fentelor.tms.model.AreaDetailRoot;
import com.fentelor.tms.model.AreaRoot;
import com.fentelor.tms.model.BarChartModel;
import com.fentelor.tms.model.ChartList;
import com.fentelor.tms.model.ChartListRoot;
import com.fentelor.tms.model.LineChartModel;
import com.fentelor.tms.model.LineRoot;
import com.fentelor.tms.tool.ObjUtil;
import com.fentelor.tms.url.API;
import com.fentelor.tms.url.ApiCallback;
import com.fentelor.tms.widget.ToolHeader;

import java.util.ArrayList;

public class ToolFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout tool_srl;
    private ToolHeader mToolHeader;
    private ExpandableListView tool_expandable_view;
    private AreaAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tool, null);
        initView(rootView);
        return rootView;
    }

    private void initView(View view) {
        tool_srl = (SwipeRefreshLayout) view.findViewById(R.id.tool_srl);
        mToolHeader = (ToolHeader) view.findViewById(R.id.tool_header);
        mToolHeader.setViewChangedListener(new ToolHeader.ViewChangedListener() {
            @Override
            public void onChanged() {
            }
        });

        tool_expandable_view = (ExpandableListView) view.findViewById(R.id.tool_expandable_view);
        mAdapter = new AreaAdapter();
        tool_expandable_view.setAdapter(mAdapter);
        // Only the charts are re-requested for the picked area; the area list and its details are
        // not.
        mAdapter.setOnClickCheckListener(new AreaAdapter.OnClickCheckListener() {
            @Override
            public void onClickCheck(Area area) {
                mToolHeader.setTitle(area.getArea());
                getLineChartData(area.getAreaid());
                getPieChartData(area.getAreaid());
            }
        });
        tool_srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Before reloading, the header title is reset and every group is collapsed, so
                // expanded rows do not carry over onto the new data; with zero groups the loop
                // does not run.
                mToolHeader.resetTitle();
                int groupCount = mAdapter.getGroupCount();
                if (groupCount != 0) {
                    for (int i = 0; i < groupCount; i++)
                        tool_expandable_view.collapseGroup(i);
                }
                getDataList();
            }
        });
        tool_srl.setColorSchemeResources(R.color.base_bg, R.color.base_bg);

        // Pull-to-refresh is only allowed while the list is scrolled to the very top
        tool_expandable_view.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The list counts as at the top when its first position is visible and the first
                // child's top edge is at 0. A null child, as with an empty list, also counts, so
                // refresh stays possible with no rows.
                View firstView = view.getChildAt(firstVisibleItem);
                if (firstVisibleItem == 0 && (firstView == null || firstView.getTop() == 0)) {
                    tool_srl.setEnabled(true);
                } else {
                    tool_srl.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load runs once the host activity exists.
        getDataList();
    }

    private void getDataList() {
        // The empty area id is the same value used before any area is picked; only this full
        // reload refreshes the area list.
        getLineChartData("");
        getPieChartData("");
        getArea();
    }

    private void getLineChartData(String areaid) {
        API.getInstance().getDataApi().getLineChartData(this, areaid, new ApiCallback<LineRoot>() {
            @Override
            public void handleResult(LineRoot result, Exception ex) {
                // The spinner is stopped here before any checks, so it also stops on an error or
                // empty reply; the pie and area callbacks never touch it.
                tool_srl.setRefreshing(false);
                if (!ObjUtil.isNotEmpty(result))
                    return;
                if (!ObjUtil.isNotEmpty(result.getRes()))
                    return;
                // The three values come from three separate rows: loss value from row 0, loss
                // total from row 1, leak count from row 2, so the reply must hold at least three
                // rows. A field that is empty in its row is not copied and keeps the new model's
                // default.
                LineChartModel model = new LineChartModel();
                LineChartModel item = result.getRes().get(0);
                if (ObjUtil.isNotEmpty(item.getLossvalue()))
                    model.setLossvalue(item.getLossvalue());
                item = result.getRes().get(1);
                if (ObjUtil.isNotEmpty(item.getLosstotal()))
                    model.setLosstotal(item.getLosstotal());
                item = result.getRes().get(2);
                if (ObjUtil.isNotEmpty(item.getLeakcount()))
                    model.setLeakcount(item.getLeakcount());
                mToolHeader.setLineChartData(model);
            }
        });
    }

    private void getPieChartData(String areaid) {
        API.getInstance().getDataApi().getPieChartData(this, areaid, new ApiCallback<ChartListRoot>() {
            @Override
            public void handleResult(ChartListRoot result, Exception ex) {

                if (!ObjUtil.isNotEmpty(result))
                    return;
                if (!ObjUtil.isNotEmpty(result.getRes()))
                    return;
                // Only the first row is read. The bar chart gets the first element of its bar list
                // and is skipped when that list is empty, while an empty pie list is still passed
                // on as null, so both pies are always updated.
                if (ObjUtil.isNotEmpty(result.getRes().get(0).getBar()))
                    mToolHeader.setBarChartData(result.getRes().get(0).getBar().get(0));
                if (ObjUtil.isNotEmpty(result.getRes().get(0).getPiepp()))
                    mToolHeader.setPie1ChartData(result.getRes().get(0).getPiepp());
                else
                    mToolHeader.setPie1ChartData(null);

                if (ObjUtil.isNotEmpty(result.getRes().get(0).getPiexx()))
                    mToolHeader.setPie2ChartData(result.getRes().get(0).getPiexx());
                else
                    mToolHeader.setPie2ChartData(null);

            }
        });
    }

    private void getArea() {
        API.getInstance().getDataApi().getArea(this, new ApiCallback<AreaRoot>() {
            @Override
            public void handleResult(AreaRoot result, Exception ex) {

                if (!ObjUtil.isNotEmpty(result))
                    return;
                // A null list stops here, but an empty list is still handed to the adapter, which
                // leaves zero groups.
                if (result.getRes() == null)
                    return;

                mAdapter.setArea(result.getRes());
                int i = 0;
                // The counter gives each area's group position in the same order the adapter
                // received the list, so the third area fills group 2. The detail requests run
                // separately, and this captured position decides which group each reply fills,
                // whatever order they arrive in.
                for (Area area : result.getRes()) {
                    getAreaDetail(i, area.getAreaid());
                    i++;
                }
            }
        });
    }

    private void getAreaDetail(final int groupPosition, String areaid) {
        API.getInstance().getDataApi().getAreaDetail(this, areaid, new ApiCallback<AreaDetailRoot>() {
            @Override
            public void handleResult(AreaDetailRoot result, Exception ex) {
                // A missing or empty reply still sets an empty list for its group, so every group
                // receives a detail list.
                if (!ObjUtil.isNotEmpty(result)) {
                    mAdapter.setDetail(groupPosition, new ArrayList<>());
                    return;
                }

                if (!ObjUtil.isNotEmpty(result.getRes())) {
                    mAdapter.setDetail(groupPosition, new ArrayList<>());
                    return;
                }

                mAdapter.setDetail(groupPosition, result.getRes());
            }
        });
    }

    @Override
    public void onRefresh() {

    }
}
