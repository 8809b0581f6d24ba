/*
 * Shows one trap picked from a list passed in through the launching intent, as a header of the
 * trap's fields, a three-line chart and a paged list. The chart and the list are fetched
 * separately from the data API by trap number and a time index. show() packs the list, a start
 * position and an area name into the intent, and onCreate reads them back, builds the views and
 * starts both requests. mCurPage, mDataCount, mCurTimeTabIndex and mAreaDetail are shared state:
 * pull-to-refresh, the time popup and the trap popup each reset some of it and reissue both
 * requests, while onLoadMore only advances the page.
 */
package com.fentelor.tms.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fentelor.tms.R;
import com.fentelor.tms.adapter.TrapInfoAdapter;
import com.fentelor.tms.base.BaseActivity;
import com.fentelor.tms.model.AreaDetail;
import com.fentelor.tms.model.AreaLine;
import com.fentelor.tms.model.AreaLineRoot;
import com.fentelor.tms.model.TrapInfoRoot;
import com.fentelor.tms.tool.Convert;
import com.fentelor.tms.tool.DateUtils;
import com.fentelor.tms.tool.ObjUtil;
import com.fentelor.tms.url.API;
import com.fentelor.tms.url.ApiCallback;
import com.fentelor.tms.widget.TrapMarkerView;
import com.fentelor.tms.widget.refreshview.PullToRefreshView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for the time tab and its popup items, and as the load-more listener
 * of the paged list.
 */
public class TrapInfoActivity extends BaseActivity implements View.OnClickListener,PullToRefreshView.LoadMoreListener{

    /**
     * Intent keys written by show() and read back in onCreate; both sides must use the same
     * constants.
     */
    public static final String INTENT_DATA = "intent_data";
    public static final String INTENT_DATA_INDEX = "INTENT_DATA_INDEX";
    public static final String INTENT_DATA_NAME = "INTENT_DATA_NAME";

    /**
     * Rows asked for per list request; with 120 rows in total, pages 1 to 3 are needed.
     */
    private static final int PAGE_SIZE = 50;

    private PullToRefreshView mRefreshView;
    private TrapInfoAdapter mAdapter;
    private AreaDetail mAreaDetail;
    private List<AreaDetail> mAreaDetails;
    private String mAreaName;
    /**
     * One-based page of the list; the list callback replaces rows on page 1 and appends on later
     * pages.
     */
    private int mCurPage = 1;
    /**
     * Total row count from the last list response; it stays 0 before the first response, so
     * onLoadMore does nothing until then.
     */
    private long mDataCount = 0;

    /**
     * Time index sent to both requests; popup items set 0 to 3 in the order day, month, year, two
     * years.
     */
    private int mCurTimeTabIndex = 0;
    private SwipeRefreshLayout trap_srl;

    private TextView title;

    /**
     * A new popup is built on each opening of the time tab; the field is kept only so dismisPop
     * can close it.
     */
    private PopupWindow popupWindow;

    private PopupWindow mTrapPop;

    private LineChart mLineChart;
    private TextView trap_tab_time;
    private TrapMarkerView mMarkerView;

    /**
     * areaDetails is cast to Serializable, so a list class that does not implement it throws here.
     * index must be a valid position in the list, or onCreate fails when it reads that element.
     */
    public static void show(Context context,List<AreaDetail> areaDetails,
                            int index,String areaName){
        Intent intent = new Intent(context, TrapInfoActivity.class);
        intent.putExtra(INTENT_DATA, (Serializable) areaDetails);
        intent.putExtra(INTENT_DATA_INDEX, index);
        intent.putExtra(INTENT_DATA_NAME, areaName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trap_info);

        // Unchecked cast of the list written by show(); a missing index falls back to the first
        // trap.
        mAreaDetails = (List<AreaDetail>) getIntent().getSerializableExtra(INTENT_DATA);
        int index = getIntent().getIntExtra(INTENT_DATA_INDEX,0);
        mAreaName = getIntent().getStringExtra(INTENT_DATA_NAME);
        mAreaDetail = mAreaDetails.get(index);

        initView();
        // The two requests run independently, and each callback updates only its own view, so
        // their order does not matter.
        getTrapInfo(mAreaDetail,mCurTimeTabIndex);
        getTrapInfoLine(mAreaDetail,mCurTimeTabIndex);
    }

    private void initView() {
        title = (TextView)findViewById(R.id.title_tv);
        // The title reads as the area name, a dash and the trap number; the down arrow drawable
        // marks it as opening the trap popup.
        title.setText(mAreaName+"-"+mAreaDetail.getTrapno());
        title.setCompoundDrawablePadding(Convert.dip2px(5));
        title.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.expand_down,0);
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickTrap();
            }
        });
        findViewById(R.id.title_left_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mLineChart = (LineChart) findViewById(R.id.trap_info_line_chart);
        initLineChart();

        trap_tab_time = (TextView) findViewById(R.id.trap_tab_time);
        trap_tab_time.setOnClickListener(this);


        mRefreshView = (PullToRefreshView)findViewById(R.id.trap_info_list);
        mAdapter = new TrapInfoAdapter(this);
        mAdapter.setHeaderEnable(false);
        // Footer on, header off; onFinishLoading later decides whether the footer keeps showing a
        // loading state.
        mAdapter.setFoolterEanble(true);
        mAdapter.setAreaDetail(mAreaDetail);
        mRefreshView.setLayoutManager(new LinearLayoutManager(this));
        // The inner pull gesture is turned off; refresh comes from trap_srl below, while reaching
        // the end still calls onLoadMore.
        mRefreshView.setSwipeEnable(false);
        mRefreshView.setLoadMoreListener(this);

        mRefreshView.setAdapter(mAdapter);

        trap_srl = (SwipeRefreshLayout) findViewById(R.id.trap_srl);
        trap_srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh goes back to the first page and time index 0 and reloads the
                // list and the chart, with trap_tab_time showing the day label again.
                mCurPage = 1;
                mDataCount = 0;
                mCurTimeTabIndex = 0;
                trap_tab_time.setText(R.string.trap_tab_time_day);
                mAdapter.setAreaDetail(mAreaDetail);
                getTrapInfo(mAreaDetail,mCurTimeTabIndex);
                getTrapInfoLine(mAreaDetail,mCurTimeTabIndex);
            }
        });
        trap_srl.setColorSchemeResources(R.color.base_bg, R.color.base_bg);



        // The header is filled for the trap chosen at start; trap switches from the title popup
        // fill it again.
        HeaderItem headerItem = new HeaderItem(findViewById(R.id.trap_tab));
        headerItem.updateUI(mAreaDetail);

    }

    /**
     * Looks up the header views once per instance; a new instance is made each time the header has
     * to be refilled for another trap.
     */
    class HeaderItem {
        TextView area_header_name;
        TextView area_header_value;
        TextView area_header_sum;
        TextView area_header_error;
        TextView area_header_detail_battery;
        TextView area_detail_header_time;
        TextView area_detail_header_status;

        TextView area_detail_header_id;
        TextView area_detail_header_type;
        TextView area_detail_header_brand;
        TextView area_detail_header_size;
        TextView area_detail_header_form;


        public HeaderItem(View itemView) {
            area_header_name = (TextView) itemView.findViewById(R.id.area_detail_header_name);
            area_header_value = (TextView) itemView.findViewById(R.id.area_detail_header_value);
            area_header_sum = (TextView) itemView.findViewById(R.id.area_detail_header_sum);
            area_header_error = (TextView) itemView.findViewById(R.id.area_detail_header_error);
            area_header_detail_battery = (TextView) itemView.findViewById(R.id.area_detail_header_battery);
            area_detail_header_time = (TextView) itemView.findViewById(R.id.area_detail_header_time);
            area_detail_header_status = (TextView) itemView.findViewById(R.id.area_detail_header_status);

            area_detail_header_id = (TextView) itemView.findViewById(R.id.area_detail_header_id);
            area_detail_header_type = (TextView) itemView.findViewById(R.id.area_detail_header_type);
            area_detail_header_brand = (TextView) itemView.findViewById(R.id.area_detail_header_brand);
            area_detail_header_size = (TextView) itemView.findViewById(R.id.area_detail_header_size);
            area_detail_header_form = (TextView) itemView.findViewById(R.id.area_detail_header_form);


        }

        /**
         * The status line puts the state string into the area_detail_tab_status format and colours
         * it with the colour resource from data; the remaining lines copy five text fields of
         * data.
         */
        public void updateUI(AreaDetail data) {
            area_detail_header_status.setText(getString(R.string.area_detail_tab_status,getString(mAreaDetail.getTrapstate())));
            area_detail_header_status.setTextColor(getResources().getColor(data.getTextColor()));

            area_detail_header_id.setText(data.getTrapno());
            area_detail_header_type.setText(data.getTrapmodel());
            area_detail_header_form.setText(data.getTraptype());
            area_detail_header_brand.setText(data.getUsemtfi());
            area_detail_header_size.setText(data.getLinesize());
        }
    }

    /**
     * The no-data text is set empty so the chart stays blank until the line request returns.
     * Scaling is off but dragging stays on, so the marker can follow touches.
     */
    private void initLineChart() {
        mLineChart.setNoDataText("");
        mLineChart.setDrawGridBackground(false);
        mLineChart.getDescription().setEnabled(false);
        mLineChart.setDrawBorders(false);
        mLineChart.setScaleEnabled(false);
        mLineChart.getLegend().setEnabled(false);
        mLineChart.setTouchEnabled(true);
        mLineChart.setDragEnabled(true);
        mLineChart.setPinchZoom(false);
        mMarkerView = new TrapMarkerView(this,R.layout.marker_view_trap);
        mMarkerView.setChartView(mLineChart);
        mLineChart.setMarker(mMarkerView);

        XAxis xAxis = mLineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(false);
        xAxis.setTextColor(getResources().getColor(R.color.white));
        YAxis leftAxis = mLineChart.getAxisLeft();
        // Left labels are drawn in a transparent colour, so they keep their space but stay hidden;
        // both y axes start at zero with 20 percent headroom.
        leftAxis.setLabelCount(5, false);
        leftAxis.setSpaceTop(20f);
        leftAxis.setDrawGridLines(false);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setTextColor(getResources().getColor(R.color.transparent));
        YAxis rightAxis = mLineChart.getAxisRight();
        rightAxis.setAxisMinimum(0f);
        rightAxis.setEnabled(false);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawGridLines(false);
    }

    /**
     * A null result or an empty res list leaves the chart as it was. Each AreaLine becomes point i
     * in all three sets, and its date is stored at the same index of day. With three rows, x runs
     * 0, 1, 2, and the label at x = 2 comes from day.get(2).
     */
    private void updateLine(AreaLineRoot root) {
        if (!ObjUtil.isEmpty(root) &&  !ObjUtil.isEmpty(root.getRes())){
            List<AreaLine> res = root.getRes();
            ArrayList<ILineDataSet> datasets = new ArrayList<ILineDataSet>();

            List<Entry> temEntries = new ArrayList<Entry>();
            List<Entry> levelEntries = new ArrayList<Entry>();
            List<Entry> leakEntries = new ArrayList<Entry>();
            final List<String> day = new ArrayList<String>();
            int index = 0;
            for (AreaLine areaLine : res) {
                day.add(areaLine.getDate());
                temEntries.add(new Entry(index,areaLine.getTem()));
                levelEntries.add(new Entry(index,areaLine.getLevel()));
                leakEntries.add(new Entry(index,areaLine.getLeak()));
                index++;
            }
            // The marker gets the same date list as the axis formatter, so marker and axis show
            // the same day for a point.
            mMarkerView.setDay(day);
            // Set labels are not shown because the legend is disabled in initLineChart.
            LineDataSet temSet = new LineDataSet(temEntries, "0");
            LineDataSet levelSet = new LineDataSet(levelEntries, "1");
            LineDataSet leakSet = new LineDataSet(leakEntries, "2");

            temSet.setDrawCircles(false);
            levelSet.setDrawCircles(false);
            leakSet.setDrawCircles(false);
            temSet.setDrawValues(false);
            levelSet.setDrawValues(false);
            leakSet.setDrawValues(false);

            datasets.add(temSet);
            datasets.add(levelSet);
            datasets.add(leakSet);

            ((LineDataSet) datasets.get(0)).setColors(new int[]{getResources().getColor(R.color.line_trap_0)});
            ((LineDataSet) datasets.get(1)).setColors(new int[]{getResources().getColor(R.color.line_trap_1)});
            ((LineDataSet) datasets.get(2)).setColors(new int[]{getResources().getColor(R.color.line_trap_2)});
            LineData data = new LineData(datasets);

            mLineChart.getXAxis().setValueFormatter(new ValueFormatter() {
                @Override
                public String getAxisLabel(float value, AxisBase axis) {
                    // The float x value is truncated to an index into day; it matches entries only
                    // at whole-number positions from 0 to size minus 1.
                    return DateUtils.formatForMD4Trap(day.get((int)value));
                }
            });

            mLineChart.setData(data);
            mLineChart.invalidate();

        }
    }

    private void getTrapInfo(AreaDetail areaDetail,int type){
        // The exception argument is not read. Any response stops the swipe spinner, but an empty
        // result changes nothing else.
        API.getInstance().getDataApi().getTrapInfo(this, areaDetail.getTrapno(), mCurPage, PAGE_SIZE, type, new ApiCallback<TrapInfoRoot>() {
            @Override
            public void handleResult(TrapInfoRoot result, Exception e) {
                trap_srl.setRefreshing(false);
                if (ObjUtil.isNotEmpty(result)){
                    mRefreshView.setOnRefreshComplete();
                    mDataCount = result.getDatacount();
                    // The loading footer stays only while more pages remain.
                    mAdapter.onFinishLoading(mCurPage * PAGE_SIZE < mDataCount);

                    // Page 1 replaces the rows, so a new time index or trap does not mix with the
                    // old rows; later pages append.
                    if (mCurPage == 1){
                        mAdapter.setTrapInfos(result.getRes());
                    }else {
                        mAdapter.addTrapInfos(result.getRes());
                    }
                }
            }
        });
    }
    private void getTrapInfoLine(AreaDetail areaDetail,int type){
        // No page arguments here; the chart request depends only on trap number and time index.
        API.getInstance().getDataApi().getTrapInfoLine(this, areaDetail.getTrapno(), type, new ApiCallback<AreaLineRoot>() {
            @Override
            public void handleResult(AreaLineRoot result, Exception e) {
                // The result goes through unchecked; updateLine skips null or empty data itself.
                updateLine(result);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The tab and the four popup items share this listener, each item setting the tab label
        // and the matching time index.
        switch (v.getId()){
            case R.id.trap_tab_time:
                onClickTab();
                break;
            case R.id.pop_time_day:
                trap_tab_time.setText(R.string.trap_tab_time_day);
                onClickTimeItem(0);
                break;
            case R.id.pop_time_month:
                trap_tab_time.setText(R.string.trap_tab_time_month);
                onClickTimeItem(1);
                break;
            case R.id.pop_time_year:
                trap_tab_time.setText(R.string.trap_tab_time_year);
                onClickTimeItem(2);
                break;
            case R.id.pop_time_2year:
                trap_tab_time.setText(R.string.trap_tab_time_2year);
                onClickTimeItem(3);
                break;
        }
    }

    /**
     * The page goes back to 1 so the list callback replaces rather than appends the rows for the
     * new time index.
     */
    private void onClickTimeItem(int position) {
        mCurPage = 1;
        mCurTimeTabIndex = position;
        getTrapInfo(mAreaDetail,mCurTimeTabIndex);
        getTrapInfoLine(mAreaDetail,mCurTimeTabIndex);
        dismisPop();
    }

    private void onClickTab() {
        // A background drawable is set with setOutsideTouchable so that a touch outside closes the
        // popup.
        popupWindow = new PopupWindow(this);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        View contentView = getLayoutInflater().inflate(R.layout.pop_time,null);
        contentView.findViewById(R.id.pop_time_day).setOnClickListener(this);
        contentView.findViewById(R.id.pop_time_month).setOnClickListener(this);
        contentView.findViewById(R.id.pop_time_year).setOnClickListener(this);
        contentView.findViewById(R.id.pop_time_2year).setOnClickListener(this);
        popupWindow.setContentView(contentView);
        popupWindow.showAsDropDown(trap_tab_time);
    }
    private void dismisPop() {
        if (popupWindow != null){
            popupWindow.dismiss();
        }
    }

    private void onClickTrap(){
        mTrapPop = new PopupWindow(this);
        mTrapPop.setOutsideTouchable(true);
        mTrapPop.setBackgroundDrawable(new BitmapDrawable());
        View contentView = getLayoutInflater().inflate(R.layout.pop_trap,null);
        ListView pop_trap_list = (ListView) contentView.findViewById(R.id.pop_trap_list);
        pop_trap_list.setDivider(null);
        ViewGroup.LayoutParams layoutParams = pop_trap_list.getLayoutParams();
        // Fixes the list width at 50 dp before the popup is shown.
        layoutParams.width = Convert.dip2px(50);
        pop_trap_list.setAdapter(new TrapAdapter(TrapInfoActivity.this,mAreaDetails));
        pop_trap_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mAreaDetails directly because TrapAdapter shows that same list
                // in the same order.
                dismisTrapPop();
                mCurPage = 1;
                mDataCount = 0;
                mCurTimeTabIndex = 0;
                // Switching traps resets paging and the time index, then refills the header and
                // reloads the list and the chart of the new trap.
                mAreaDetail = mAreaDetails.get(position);
                title.setText(mAreaName+"-"+mAreaDetail.getTrapno());
                trap_tab_time.setText(R.string.trap_tab_time_day);
                // A new HeaderItem looks the views up again and fills them for the chosen trap.
                new HeaderItem(findViewById(R.id.trap_tab)).updateUI(mAreaDetail);
                mAdapter.setAreaDetail(mAreaDetail);
                getTrapInfo(mAreaDetail,mCurTimeTabIndex);
                getTrapInfoLine(mAreaDetail,mCurTimeTabIndex);
            }
        });
        mTrapPop.setContentView(contentView);
        // The x offset is the title width minus 30 dp, which places the popup under the right end
        // of the title, where the arrow drawable sits.
        mTrapPop.showAsDropDown(title,title.getWidth()-Convert.dip2px(30),0);
    }
    private void dismisTrapPop() {
        if (mTrapPop != null){
            mTrapPop.dismiss();
        }
    }



    @Override
    public void onLoadMore() {
        // Same test as the footer in getTrapInfo: with 100 rows shown and 120 in total, page 3 is
        // requested; once all are shown, nothing happens.
        if (mCurPage * PAGE_SIZE < mDataCount){
            mCurPage++;
            getTrapInfo(mAreaDetail,mCurTimeTabIndex);
        }
    }

    /**
     * Rows of the trap popup, each showing a trap number; the item id is just the position.
     */
    class TrapAdapter extends BaseAdapter{

        private Context mContext;
        private List<AreaDetail> mData;

        public TrapAdapter(Context context,List<AreaDetail> areaDetails){
            mContext = context;
            mData = areaDetails;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int i) {
            return mData.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new row view is inflated on every call, and the recycled view passed in is not
            // used.
            view = LayoutInflater.from(mContext).inflate(R.layout.item_trap_select,null);
            TextView item_trap_select_tv = (TextView) view.findViewById(R.id.item_trap_select_tv);
            item_trap_select_tv.setText(mData.get(i).getTrapno());
            return view;
        }
    }
}
