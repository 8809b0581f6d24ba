/*
 * Calls the url layer's login and data requests against TmsServer and checks the parsed models.
 * Each callback hands its result and exception to done, which stores them and sets called. await
 * then runs the main looper until called is set, resets it and returns the result, so requests in
 * one test must run one at a time. Data tests first sign in and store the user in
 * UserSessionManager. Two tests point BaseApi.HOST at a closed port or at a server that returns
 * HTML, and expect a null result with an exception.
 */
package com.fentelor.tms.url;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.fentelor.tms.R;
import com.fentelor.tms.login.UserSessionManager;
import com.fentelor.tms.model.Area;
import com.fentelor.tms.model.AreaDetail;
import com.fentelor.tms.model.AreaDetailRoot;
import com.fentelor.tms.model.AreaLine;
import com.fentelor.tms.model.AreaLineRoot;
import com.fentelor.tms.model.AreaRoot;
import com.fentelor.tms.model.BarChartModel;
import com.fentelor.tms.model.BaseUserInfo;
import com.fentelor.tms.model.ChartList;
import com.fentelor.tms.model.ChartListRoot;
import com.fentelor.tms.model.HomeLineModel;
import com.fentelor.tms.model.LineChartModel;
import com.fentelor.tms.model.LineRoot;
import com.fentelor.tms.model.TrapInfoRoot;
import com.fentelor.tms.server.TmsServer;
import com.fentelor.tms.tool.LanguageUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.List;

/** The url layer against the TMS server stand-in (stubs/server, data in tms-data.json). */
@RunWith(RobolectricTestRunner.class)
public class ServerApiTest {
    private TmsServer server;
    private Object result;
    private Exception error;
    private boolean called;

    @Before
    public void startServer() throws IOException {
        // Each test gets a new server. HOST is static, so it must be set before any request is
        // made.
        server = TmsServer.start();
        BaseApi.HOST = server.url();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private void done(Object result, Exception error) {
        this.result = result;
        this.error = error;
        called = true;
    }

    /** Lets the main looper run until the reply has been delivered. */
    private Object await() throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!called && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue("no reply", called);
        // Resetting called makes the next await wait for the next reply instead of returning at
        // once.
        called = false;
        return result;
    }

    private BaseUserInfo login(String name, String password) throws InterruptedException {
        API.getInstance().getUserApi().login(this, name, password, new ApiCallback<BaseUserInfo>() {
            @Override
            public void handleResult(BaseUserInfo result, Exception e) {
                done(result, e);
            }
        });
        return (BaseUserInfo) await();
    }

    private void signIn() throws InterruptedException {
        // The stored user is what the data requests run under, as after a real sign-in.
        UserSessionManager.getInstance().setCurUser(login("admin", "admin123"));
    }

    private static long day(int year, int month, int day) {
        // Line-model keys are epoch seconds of a day's start at UTC+8. For example, day(2024, 12,
        // 26) matches the key of that day's point.
        return LocalDate.of(year, month, day).atStartOfDay().toEpochSecond(ZoneOffset.ofHours(8));
    }

    @Test
    public void loginWithRightThenWrongPassword() throws Exception {
        BaseUserInfo user = login("admin", "admin123");
        // A successful login is reported as res > 0.
        assertTrue(user.getRes() > 0);
        assertEquals("1", user.getCid());
        assertEquals("admin", user.getLoginname());
        assertEquals("1", user.getStatus());
        assertEquals("t", user.getLossUnit());
        assertEquals("元", user.getMoneyunit());
        assertEquals("℃", user.getTemUnit());

        // A wrong password and an unknown name both come back as a user with res 0, not as an
        // exception.
        assertEquals(0, login("admin", "viewer123").getRes());
        assertEquals(0, login("nobody", "admin123").getRes());
    }

    @Test
    public void areasAndTheirTraps() throws Exception {
        signIn();
        API.getInstance().getDataApi().getArea(this, new ApiCallback<AreaRoot>() {
            @Override
            public void handleResult(AreaRoot result, Exception e) {
                done(result, e);
            }
        });
        List<Area> areas = ((AreaRoot) await()).getRes();
        assertEquals(2, areas.size());
        // area 11: T-101 has 61 readings at 0.05 t/h and two at 0.1 and 0.2, each for 24 h; 200 per t
        Area boiler = areas.get(0);
        assertEquals("11", boiler.getAreaid());
        assertEquals("锅炉房", boiler.getArea());
        // Worked example: 61 x 0.05 x 24 = 73.2, plus 0.1 x 24 = 2.4 and 0.2 x 24 = 4.8, gives
        // 80.4 t. At 200 per t that is 16080.
        assertEquals("80.4", boiler.getLossvalue());
        assertEquals("16080", boiler.getTotalvalue());
        assertEquals("1", boiler.getLeakcount());
        assertEquals("33.3%", boiler.getLeakpercent());
        // area 12: 0.02 + 0.1 + 0.15 t/h for 24 h, one leaking trap of four
        Area main = areas.get(1);
        // Worked example: (0.02 + 0.1 + 0.15) x 24 = 6.48 t, and 6.48 x 200 = 1296.
        assertEquals("6.48", main.getLossvalue());
        assertEquals("1296", main.getTotalvalue());
        assertEquals("25.0%", main.getLeakpercent());

        // The two requests run in turn, each awaited before the next starts.
        for (String aid : new String[]{"12", "21"}) {
            API.getInstance().getDataApi().getAreaDetail(this, aid, new ApiCallback<AreaDetailRoot>() {
                @Override
                public void handleResult(AreaDetailRoot result, Exception e) {
                    done(result, e);
                }
            });
            List<AreaDetail> traps = ((AreaDetailRoot) await()).getRes();
            if (aid.equals("21")) {
                assertEquals(0, traps.size()); // an area of the other company
            } else {
                assertEquals(4, traps.size());
                assertEquals("T-201", traps.get(0).getTrapno());
                // State, type and brand arrive in the model as string resource ids, so they are
                // compared with R.string values.
                assertEquals(R.string.trap_status_0, traps.get(0).getTrapstate());
                assertEquals(R.string.pie_marker_ctrlt, traps.get(2).getTraptype());
                assertEquals(R.string.brand_ys, traps.get(3).getUsemtfi());
            }
        }
    }

    private LineChartModel[] line(String aid) throws InterruptedException {
        API.getInstance().getDataApi().getLineChartData(this, aid, new ApiCallback<LineRoot>() {
            @Override
            public void handleResult(LineRoot result, Exception e) {
                done(result, e);
            }
        });
        // Each element of the reply list is one LineChartModel. Index 0 holds the rates, 1 the
        // lost totals and 2 the leak counts.
        return ((LineRoot) await()).getRes().toArray(new LineChartModel[0]);
    }

    private ChartList pie(String aid) throws InterruptedException {
        API.getInstance().getDataApi().getPieChartData(this, aid, new ApiCallback<ChartListRoot>() {
            @Override
            public void handleResult(ChartListRoot result, Exception e) {
                done(result, e);
            }
        });
        // Only the first ChartList of the reply is used.
        return ((ChartListRoot) await()).getRes().get(0);
    }

    @Test
    public void lineAndPieForAllAreasAndForOne() throws Exception {
        signIn();
        // all areas: 122 weekly days of T-101, its 12-27, and 11-30, 12-20, 12-25 of other traps
        LineChartModel[] all = line("");
        List<HomeLineModel> loss = all[0].getLossvalue();
        // Worked example: 122 weekly days, plus 12-27, plus 3 other days, gives 126 points.
        assertEquals(126, loss.size());
        // The points are sorted by day, so index 124 is 12-26 and index 125 is 12-27.
        HomeLineModel dec26 = loss.get(124);
        assertEquals(day(2024, 12, 26), dec26.getKey());
        assertEquals(0.25f, dec26.getValue(), 1e-6); // T-101 0.1 at 20:00, T-202 0.15
        // The day's lost total is 0.25 t/h x 24 h = 6 t.
        assertEquals(6f, all[1].getLosstotal().get(124).getValue(), 1e-6);
        assertEquals(2f, all[2].getLeakcount().get(124).getValue(), 1e-6);
        assertEquals(day(2024, 12, 27), all[2].getLeakcount().get(125).getKey());

        LineChartModel[] one = line("12");
        assertEquals(3, one[1].getLosstotal().size());
        assertEquals(day(2024, 11, 30), one[1].getLosstotal().get(0).getKey());
        // Worked example: 0.02 t/h x 24 h = 0.48 t on the first day of area 12.
        assertEquals(0.48f, one[1].getLosstotal().get(0).getValue(), 1e-6);
        assertEquals(0.1f, one[0].getLossvalue().get(1).getValue(), 1e-6);

        ChartList pie = pie("");
        BarChartModel bar = pie.getBar().get(0);
        assertEquals(7, bar.getAll());
        assertEquals(3, bar.getNormal());
        assertEquals(2, bar.getLeak());
        assertEquals(1, bar.getClod());
        assertEquals(1, bar.getOffline());
        // Brand and form pies carry their counts as strings.
        assertEquals("2", pie.getPiepp().get(0).getValue());
        assertEquals("TLV", pie.getPiepp().get(0).getDec());
        assertEquals("倒吊桶式", pie.getPiexx().get(0).getDec());
        assertEquals(6, pie.getPiexx().size());

        // After the language changes to en, the same pie request returns English labels.
        LanguageUtil.changeLanguage(RuntimeEnvironment.getApplication(), "en");
        pie = pie("11");
        // Area 11 has 3 traps.
        assertEquals(3, pie.getBar().get(0).getAll());
        assertEquals("Spirax Sarco", pie.getPiepp().get(1).getDec());
        assertEquals("Inverted bucket", pie.getPiexx().get(0).getDec());
        assertEquals("1", pie.getPiexx().get(0).getValue());
    }

    private TrapInfoRoot trapInfo(int page, int timeSpan) throws InterruptedException {
        // A page size of 50 is asked for, so a range with more readings is split across pages.
        API.getInstance().getDataApi().getTrapInfo(this, "T-101", page, 50, timeSpan,
                new ApiCallback<TrapInfoRoot>() {
                    @Override
                    public void handleResult(TrapInfoRoot result, Exception e) {
                        done(result, e);
                    }
                });
        return (TrapInfoRoot) await();
    }

    @Test
    public void trapReadingsByPageAndTimeSpan() throws Exception {
        signIn();
        // 730 days back from 2024-12-27 02:00: weekly readings from 2022-12-29 on (105) and two more
        TrapInfoRoot first = trapInfo(1, 3);
        // 105 weekly readings plus two more gives 107.
        assertEquals(107, first.getDatacount());
        assertEquals(50, first.getRes().size());
        assertEquals("12-27 02:00", first.getRes().get(0).getDatecheck());
        assertEquals("10.5", first.getRes().get(0).getTemp());
        assertEquals("4.8", first.getRes().get(0).getLossamount());
        assertEquals("960", first.getRes().get(0).getLossmoney());
        TrapInfoRoot second = trapInfo(2, 3);
        assertEquals(50, second.getRes().size());
        // Page 2 starts at the 51st newest reading. Dates carry no year: 01-25 and 02-16 are 49
        // weeks apart across the turn of the year.
        assertEquals("01-25 08:00", second.getRes().get(0).getDatecheck());
        assertEquals("02-16 08:00", second.getRes().get(49).getDatecheck());

        TrapInfoRoot day = trapInfo(1, 0);
        // timeSpan 0 is the one-day range, with 3 readings.
        assertEquals(3, day.getDatacount());
        assertEquals("正常", day.getRes().get(2).getExlevel());

        API.getInstance().getDataApi().getTrapInfoLine(this, "T-101", 0, new ApiCallback<AreaLineRoot>() {
            @Override
            public void handleResult(AreaLineRoot result, Exception e) {
                done(result, e);
            }
        });
        List<AreaLine> points = ((AreaLineRoot) await()).getRes();
        assertEquals(3, points.size());
        // Line points come oldest first and carry the full date with seconds.
        assertEquals("2024-12-26 08:00:00", points.get(0).getDate());
        assertEquals(30f, points.get(0).getTem(), 1e-6);
        assertEquals(0.1f, points.get(1).getLevel(), 1e-6);
        // The newest point's loss is 0.2 x 24 = 4.8.
        assertEquals(4.8f, points.get(2).getLeak(), 1e-6);
    }

    @Test
    public void noServerGivesTheException() throws Exception {
        // Port 0 picks a free port, and closing the socket leaves nothing listening there.
        try (ServerSocket free = new ServerSocket(0)) {
            BaseApi.HOST = "http://localhost:" + free.getLocalPort();
        }
        API.getInstance().getUserApi().login(this, "admin", "admin123", new ApiCallback<BaseUserInfo>() {
            @Override
            public void handleResult(BaseUserInfo result, Exception e) {
                done(result, e);
            }
        });
        // A failed connection reaches the callback as a null result plus an exception.
        assertNull(await());
        assertNotNull(error);
    }

    @Test
    public void replyThatIsNotTheModelGivesTheException() throws Exception {
        // A local server answers every path with 200 and an HTML page, which cannot be parsed as
        // BaseUserInfo.
        HttpServer busy = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        busy.createContext("/", exchange -> {
            byte[] page = "<html>busy</html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        busy.start();
        try {
            BaseApi.HOST = "http://localhost:" + busy.getAddress().getPort();
            assertNull(login("admin", "admin123"));
            assertNotNull(error);
        } finally {
            // stop(0) shuts the server down without waiting for open exchanges.
            busy.stop(0);
        }
    }
}
