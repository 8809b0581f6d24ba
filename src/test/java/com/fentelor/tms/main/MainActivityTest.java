/*
 * Drives MainActivity through Robolectric after the SignedIn rule has started TmsServer and stored
 * an admin session. Server replies arrive asynchronously. startDashboard therefore builds the
 * activity and then runs the main looper until both area groups, the bar chart, the line chart and
 * the second pie chart hold data. Every test calls startDashboard first. The tests then check the
 * area rows, the per-status bars and per-day line values, the area filter with pull-to-refresh,
 * the bottom tabs, and the me tab with its disclaimer screen. The expected numbers follow from the
 * data described in the class comment.
 */
package com.fentelor.tms.main;

import static android.os.Looper.getMainLooper;
import static com.fentelor.tms.main.SignedIn.pull;
import static com.fentelor.tms.main.SignedIn.text;
import static com.fentelor.tms.main.SignedIn.waitFor;
import static com.fentelor.tms.main.SignedIn.y;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.fentelor.tms.R;
import com.fentelor.tms.THTools.TOPSUN_CAL;
import com.fentelor.tms.widget.ToolHeader;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.time.ZoneOffset;

/**
 * The screens after sign-in against the server stand-in (stubs/server/tms-data.json, company 1:
 * areas 锅炉房 with T-101..T-103 and 蒸汽管网 with T-201..T-204; a reading's loss is rate x 24 h
 * in t, its cost loss x 200 元).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class MainActivityTest {
    /**
     * SignedIn runs before and after each test, so every test gets its own server and a fresh
     * login.
     */
    @Rule
    public final SignedIn signedIn = new SignedIn();

    /** The day 2024-12-26 as the line chart's x: epoch seconds of its start in the data's zone. */
    private static final float DEC_26 = LocalDate.of(2024, 12, 26).atStartOfDay()
            .toEpochSecond(ZoneOffset.ofHours(8));

    /**
     * main and the three chart and list fields are set only by startDashboard and stay null until
     * it runs.
     */
    private MainActivity main;
    private ExpandableListView list;
    private BarChart bar;
    private LineChart line;

    private void startDashboard() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = main.findViewById(R.id.tool_expandable_view);
        bar = main.findViewById(R.id.header_bar_chart);
        line = main.findViewById(R.id.header_line_chart);
        // A child count of 2 means both area groups are shown and still collapsed. waitFor fails
        // the test if any of these views is still empty after 10 s.
        waitFor(() -> list.getChildCount() == 2 && bar.getData() != null && line.getData() != null
                && ((PieChart) main.findViewById(R.id.header_pie_chart_2)).getData() != null);
    }

    /** Bar x 0..4: all, leaking, blocked, offline, normal. */
    private void assertBars(int all, int leak, int clod, int offline, int normal) {
        // y(bar, 0, x) reads the bar chart's single data set at x. A delta of 0 makes every count
        // exact.
        assertEquals(all, y(bar, 0, 0), 0);
        assertEquals(leak, y(bar, 0, 1), 0);
        assertEquals(clod, y(bar, 0, 2), 0);
        assertEquals(offline, y(bar, 0, 3), 0);
        assertEquals(normal, y(bar, 0, 4), 0);
    }

    @Test
    public void dashboardShowsAreasTrapsAndCharts() {
        startDashboard();
        assertEquals("疏水阀监测", ((TextView) main.findViewById(R.id.title_tv)).getText().toString());
        // 锅炉房: T-101's 61 leaking weekly readings x 1.2 t, plus 2.4 t and 4.8 t; 1 of 3 traps leaks
        View boiler = list.getChildAt(0);
        assertEquals("锅炉房", text(boiler, R.id.area_name));
        // Worked example: 61 x 1.2 t = 73.2 t, plus 2.4 t and 4.8 t, gives 80.4 t. At 200 per t
        // that is 16080, and 1 leaking trap of 3 is 33.3%.
        assertEquals("80.4t", text(boiler, R.id.area_value));
        assertEquals("16080元", text(boiler, R.id.area_sum));
        assertEquals("1", text(boiler, R.id.area_error));
        assertEquals("33.3%", text(boiler, R.id.area_error_percent));
        // 蒸汽管网: 0.48 t + 2.4 t + 3.6 t; 1 of 4 leaks
        View net = list.getChildAt(1);
        // Worked example: 0.48 + 2.4 + 3.6 = 6.48 t, which at 200 per t is 1296. One leaking trap
        // of 4 gives 25.0%.
        assertEquals("6.48t", text(net, R.id.area_value));
        assertEquals("1296元", text(net, R.id.area_sum));
        assertEquals("25.0%", text(net, R.id.area_error_percent));

        // Expanding the second group places its four traps after both group rows. That makes 6
        // children, with T-201 at index 2 and T-204 at index 5.
        list.expandGroup(1);
        waitFor(() -> list.getChildCount() == 6);
        View t201 = list.getChildAt(2);
        assertEquals("T-201", text(t201, R.id.area_detail_name));
        assertEquals("热静力式", text(t201, R.id.area_detail_value));
        assertEquals("MK45", text(t201, R.id.area_detail_sum));
        assertEquals("离线", text(t201, R.id.area_detail_error));
        // An offline trap is told apart by the area_status_2 colour as well as by its text.
        assertEquals(main.getResources().getColor(R.color.area_status_2),
                ((TextView) t201.findViewById(R.id.area_detail_error)).getCurrentTextColor());
        assertEquals("T-204", text(list.getChildAt(5), R.id.area_detail_name));

        // 7 traps: T-101 and T-202 leak, T-103 blocked, T-201 offline, three normal
        assertBars(7, 2, 1, 1, 3);
        // 2024-12-26: T-101 0.1 t/h and T-202 0.15 t/h leaking, 2.4 t + 3.6 t lost
        assertEquals(2, y(line, 0, DEC_26), 0);
        // Line data set 1 is the summed leak rate: 0.1 + 0.15 = 0.25 t/h.
        assertEquals(0.25, y(line, 1, DEC_26), 1e-6);
        // Line data set 2 is the lost amount: 0.25 t/h x 24 h = 6.0 t.
        assertEquals(6.0, y(line, 2, DEC_26), 1e-6);
        assertNotNull(((PieChart) main.findViewById(R.id.header_pie_chart_1)).getData());

        // a later reply without pie data clears both pies
        ToolHeader header = main.findViewById(R.id.tool_header);
        // Calling the setters with null mimics a reply that has no pie data. Each pie must drop
        // its old data instead of keeping it.
        header.setPie1ChartData(null);
        header.setPie2ChartData(null);
        assertNull(((PieChart) main.findViewById(R.id.header_pie_chart_1)).getData());
        assertNull(((PieChart) main.findViewById(R.id.header_pie_chart_2)).getData());
    }

    @Test
    public void areaCheckShowsThatAreaAndPullToRefreshGoesBackToAll() throws Exception {
        startDashboard();
        // With group 0 expanded, the 蒸汽管网 header moves to index 4, after the 锅炉房 header and its
        // three traps.
        list.expandGroup(0);
        waitFor(() -> list.getChildCount() == 5);

        list.getChildAt(4).findViewById(R.id.area_check).performClick();
        // 蒸汽管网 alone: T-202 leaks, T-201 offline, two normal; on 12-26 only T-202 leaks, 3.6 t
        waitFor(() -> y(bar, 0, 0) == 4 && y(line, 2, DEC_26) == 3.6f);
        assertBars(4, 1, 0, 1, 2);
        assertEquals(1, y(line, 0, DEC_26), 0);
        assertEquals("趋势：蒸汽管网", text(main.findViewById(R.id.tool_header), R.id.tool_header_line_title));
        assertEquals("疏水阀状态：蒸汽管网", text(main.findViewById(R.id.tool_header), R.id.tool_header_bar_title));

        // pull invokes the layout's refresh listener directly, as a finished pull-down would.
        pull((SwipeRefreshLayout) main.findViewById(R.id.tool_srl));
        waitFor(() -> y(bar, 0, 0) == 7 && y(line, 2, DEC_26) == 6f);
        assertEquals(2, y(line, 0, DEC_26), 0);
        assertEquals("全部区域趋势", text(main.findViewById(R.id.tool_header), R.id.tool_header_line_title));
        assertEquals("全部区域疏水阀状态", text(main.findViewById(R.id.tool_header), R.id.tool_header_bar_title));
        // Refreshing also collapses the expanded group, leaving only the two group rows.
        assertFalse(list.isGroupExpanded(0));
        assertEquals(2, list.getChildCount());
    }

    @Test
    public void toolsTabOpensCalculatorsAndLaterMeTabShowsAlone() {
        startDashboard();
        TabLayout tabs = main.findViewById(R.id.bottomTab);
        // Tab 0 only starts the calculator activity. Selection then returns to tab 1, so the title
        // still shows the monitoring screen.
        tabs.getTabAt(0).select();
        // Idling the looper runs the tab-switch work that the selection posted.
        shadowOf(getMainLooper()).idle();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(TOPSUN_CAL.class.getName(), started.getComponent().getClassName());
        assertEquals(1, tabs.getSelectedTabPosition());
        assertEquals("疏水阀监测", ((TextView) main.findViewById(R.id.title_tv)).getText().toString());

        tabs.getTabAt(2).select();
        shadowOf(getMainLooper()).idle();
        // The fragments are added with their class names as tags, so both can be looked up after
        // the switch.
        Fragment tool = main.getSupportFragmentManager().findFragmentByTag(ToolFragment.class.getName());
        Fragment me = main.getSupportFragmentManager().findFragmentByTag(MeFragment.class.getName());
        assertTrue(tool.isHidden());
        assertTrue(me.isVisible());
        assertEquals("我的", ((TextView) main.findViewById(R.id.title_tv)).getText().toString());
    }

    @Test
    public void meTabShowsTheSignedInNameAndOpensTheDisclaimer() {
        startDashboard();
        ((TabLayout) main.findViewById(R.id.bottomTab)).getTabAt(2).select();
        // me_name exists only once MeFragment's view has been created, so the test waits for it.
        waitFor(() -> main.findViewById(R.id.me_name) != null);
        // "admin" is the login name that SignedIn saved through SPUtils.
        assertEquals("admin", text(main.getWindow().getDecorView(), R.id.me_name));

        main.findViewById(R.id.me_disclaimer).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(DisclaimerActivity.class.getName(), started.getComponent().getClassName());
        // Building the activity from the captured intent reproduces the launch that the click
        // requested.
        DisclaimerActivity disclaimer = Robolectric.buildActivity(DisclaimerActivity.class, started).setup().get();
        assertEquals("免责声明", ((TextView) disclaimer.findViewById(R.id.title_tv)).getText().toString());
        // The left title icon acts as back and finishes the disclaimer screen.
        disclaimer.findViewById(R.id.title_left_iv).performClick();
        assertTrue(disclaimer.isFinishing());
    }
}
