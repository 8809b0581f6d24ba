/*
 * Opens a trap's detail screen the way a user does. @Before builds MainActivity, waits for the
 * areas, expands 锅炉房 and clicks its first trap row. It then builds TrapInfoActivity from the
 * intent the dashboard started. waitForRows polls until the RecyclerView's item count and the line
 * chart's last x both match, so a test continues only once the list and chart replies for the
 * chosen range have arrived. The tests cover the header and first page, the time popup, paging on
 * scroll, switching trap through the title popup, and pull-to-refresh.
 */
package com.fentelor.tms.main;

import static android.os.Looper.getMainLooper;
import static com.fentelor.tms.main.SignedIn.pull;
import static com.fentelor.tms.main.SignedIn.text;
import static com.fentelor.tms.main.SignedIn.waitFor;
import static com.fentelor.tms.main.SignedIn.y;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.fentelor.tms.R;
import com.github.mikephil.charting.charts.LineChart;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A trap of the dashboard opened, against the server stand-in. T-101 (锅炉房, bucket, TLV J3X, leaking)
 * has 124 readings up to 2024-12-27 02:00: 3 within a day, 7 within 30 days, 55 within 365 days. A
 * row shows temperature difference, level, loss (rate x 24 h, t), cost (loss x 200) and time.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class TrapInfoActivityTest {
    /**
     * A new server and admin session are set up around each test.
     */
    @Rule
    public final SignedIn signedIn = new SignedIn();

    private TrapInfoActivity trap;
    private RecyclerView rows;
    private LineChart chart;

    /** Opens T-101, the first trap of 锅炉房, from the dashboard and waits for its first page. */
    @Before
    public void openFirstTrap() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ExpandableListView list = main.findViewById(R.id.tool_expandable_view);
        waitFor(() -> list.getChildCount() == 2);
        list.expandGroup(0);
        waitFor(() -> list.getChildCount() == 5);
        // Child 0 is the 锅炉房 group row, so child 1 is its first trap, T-101.
        list.getChildAt(1).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        trap = Robolectric.buildActivity(TrapInfoActivity.class, started).setup().get();
        rows = trap.findViewById(R.id.recycler_view);
        chart = trap.findViewById(R.id.trap_info_line_chart);
        // The screen opens on the one-day range: 3 readings and no loading footer.
        waitForRows(3, 3);
    }

    /** Waits until the list holds count items (rows and footer) and the chart has points up to x = points - 1. */
    private void waitForRows(int count, int points) {
        // Checking that x = points - 1 exists and x = points does not pins the chart to exactly x
        // 0 .. points - 1. For example, waitForRows(3, 3) needs x 2 present and x 3 absent. count
        // may exceed the rows by one, for the footer.
        waitFor(() -> rows.getAdapter().getItemCount() == count && chart.getData() != null
                && y(chart, 0, points - 1) != null && y(chart, 0, points) == null);
    }

    private String timeLabel() {
        return text(trap.getWindow().getDecorView(), R.id.trap_tab_time);
    }

    private View popup() {
        // The popup is found through the application shadow's latest popup window. pickTime opens
        // the time popup and clicks one of its entries.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup.getContentView();
    }

    private void pickTime(int id) {
        trap.findViewById(R.id.trap_tab_time).performClick();
        popup().findViewById(id).performClick();
    }

    @Test
    public void trapShowsItsHeaderFirstPageAndChart() {
        View header = trap.findViewById(R.id.trap_tab);
        assertEquals("锅炉房-T-101", text(trap.getWindow().getDecorView(), R.id.title_tv));
        assertEquals("T-101", text(header, R.id.area_detail_header_id));
        assertEquals("状态：泄漏", text(header, R.id.area_detail_header_status));
        assertEquals("J3X", text(header, R.id.area_detail_header_type));
        assertEquals("倒吊桶式", text(header, R.id.area_detail_header_form));
        assertEquals("TLV", text(header, R.id.area_detail_header_brand));
        assertEquals("DN25", text(header, R.id.area_detail_header_size));
        assertEquals("一天", timeLabel());

        // newest first: 12-27 02:00 10.5 K, 0.2 t/h
        View first = rows.getChildAt(0);
        assertEquals("10.5℃", text(first, R.id.area_detail_name));
        assertEquals("泄漏", text(first, R.id.area_detail_value));
        // Worked example: 0.2 t/h x 24 h = 4.8 t, and 4.8 x 200 = 960.
        assertEquals("4.8t", text(first, R.id.area_detail_sum));
        assertEquals("960", text(first, R.id.area_detail_error));
        assertEquals("12-27 02:00", text(first, R.id.area_detail_time));
        // Row 2, the last of the day range, is the oldest reading.
        assertEquals("12-26 08:00", text(rows.getChildAt(2), R.id.area_detail_time));
        // chart oldest first: temperature, rate, loss
        assertEquals(30.0, y(chart, 0, 0), 1e-6);
        assertEquals(10.5, y(chart, 0, 2), 1e-6);
        assertEquals(0.2, y(chart, 1, 2), 1e-6);
        assertEquals(4.8, y(chart, 2, 2), 1e-6);
    }

    @Test
    public void timePopupReloadsListAndChartForTheRange() {
        pickTime(R.id.pop_time_month);
        // The month range holds 7 readings, all on one page, so no footer appears.
        waitForRows(7, 7);
        assertEquals("一个月", timeLabel());
        // The last row is the oldest reading within the month.
        assertEquals("11-28 08:00", text(rows.getChildAt(6), R.id.area_detail_time));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageUntilTheLast() {
        pickTime(R.id.pop_time_year);
        // The year range has 55 readings. The first page brings 50 rows plus the footer, while the
        // chart already holds all 55 points.
        waitForRows(51, 55); // 50 rows and the loading footer
        // Scrolling past the end requests page 2, whose 5 rows complete the 55 and remove the
        // footer.
        rows.scrollBy(0, 100000);
        waitForRows(55, 55); // the last page: no footer left
        // A further scroll at the end leaves the list as it is. Its last child shows the oldest
        // reading within the year.
        rows.scrollBy(0, 100000);
        shadowOf(getMainLooper()).idle();
        assertEquals("12-28 08:00", text(rows.getChildAt(rows.getChildCount() - 1), R.id.area_detail_time));
    }

    @Test
    public void trapPopupSwitchesHeaderListChartAndTimeLabel() {
        pickTime(R.id.pop_time_month);
        waitForRows(7, 7);
        trap.findViewById(R.id.title_tv).performClick();
        ListView traps = popup().findViewById(R.id.pop_trap_list);
        // The popup lists the three traps of the current area.
        assertEquals(3, traps.getCount());
        // Position 1 is T-102.
        traps.performItemClick(null, 1, 1);

        // T-102 (disc, Spirax Sarco TD42, normal): one reading within a day of its newest
        waitForRows(1, 1);
        View header = trap.findViewById(R.id.trap_tab);
        assertEquals("锅炉房-T-102", text(trap.getWindow().getDecorView(), R.id.title_tv));
        assertEquals("T-102", text(header, R.id.area_detail_header_id));
        assertEquals("状态：正常", text(header, R.id.area_detail_header_status));
        assertEquals("TD42", text(header, R.id.area_detail_header_type));
        assertEquals("热动力式", text(header, R.id.area_detail_header_form));
        assertEquals("Spirax Sarco", text(header, R.id.area_detail_header_brand));
        // Choosing another trap resets the range to one day, even though a month had been picked
        // before.
        assertEquals("一天", timeLabel());
        assertEquals("24.5℃", text(rows.getChildAt(0), R.id.area_detail_name));
        assertEquals(24.5, y(chart, 0, 0), 1e-6);
    }

    @Test
    public void swipeRefreshGoesBackToTheDay() throws Exception {
        pickTime(R.id.pop_time_month);
        waitForRows(7, 7);
        pull((SwipeRefreshLayout) trap.findViewById(R.id.trap_srl));
        waitForRows(3, 3);
        assertEquals("一天", timeLabel());
        // No point at x 3 shows the chart has shrunk back to the day's 3 readings.
        assertNull(y(chart, 0, 3));
    }
}
