package com.fentelor.tms.main;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.fentelor.tms.base.Config;
import com.fentelor.tms.login.UserSessionManager;
import com.fentelor.tms.model.BaseUserInfo;
import com.fentelor.tms.server.TmsServer;
import com.fentelor.tms.tool.SPUtils;
import com.fentelor.tms.url.API;
import com.fentelor.tms.url.ApiCallback;
import com.fentelor.tms.url.BaseApi;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import org.junit.rules.ExternalResource;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * The server stand-in, started for each test, with admin / admin123 (company 1) signed in as
 * LoginActivity does it: the login reply stored as the session and the name saved.
 */
class SignedIn extends ExternalResource {
    private TmsServer server;

    @Override
    protected void before() throws Throwable {
        // Each test gets a new server, so the static HOST must be pointed at its url before the
        // login request.
        server = TmsServer.start();
        BaseApi.HOST = server.url();
        // A one-element array lets the anonymous callback hand the result back out.
        final BaseUserInfo[] user = new BaseUserInfo[1];
        API.getInstance().getUserApi().login(this, "admin", "admin123", new ApiCallback<BaseUserInfo>() {
            @Override
            public void handleResult(BaseUserInfo result, Exception e) {
                user[0] = result;
            }
        });
        // The reply is delivered through the main looper, which waitFor runs.
        waitFor(() -> user[0] != null);
        // Same two steps as a real sign-in: the login reply becomes the session, and the name is
        // saved under LOGIN_NAME.
        UserSessionManager.getInstance().setCurUser(user[0]);
        SPUtils.getInstance().put(Config.LOGIN_NAME, "admin");
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** Runs the main looper, where the replies arrive, until done holds (at most 10 s). */
    static void waitFor(BooleanSupplier done) {
        // A condition that already holds returns after one idle without sleeping.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // fail throws, which ends the loop.
                fail("the expected data did not show");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupted sleep fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The y of data set i of the chart at x, or null when the chart has no such point. */
    static Float y(Chart<?> chart, int set, float x) {
        ChartData<?> data = chart.getData();
        // A chart with fewer data sets than asked gives null rather than an index error.
        if (data == null || data.getDataSets().size() <= set) {
            return null;
        }
        // getEntryForXValue returns the nearest entry. The exact x check turns a neighbour of a
        // missing x into null.
        Entry e = ((IDataSet<?>) data.getDataSets().get(set)).getEntryForXValue(x, 0f);
        return e == null || e.getX() != x ? null : e.getY();
    }

    /** What a finished pull-down does: calls the listener the screen gave the layout. */
    static void pull(SwipeRefreshLayout layout) throws Exception {
        // Reads the private mListener of the support SwipeRefreshLayout. This depends on that
        // field name.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        SwipeRefreshLayout.OnRefreshListener l = (SwipeRefreshLayout.OnRefreshListener) listener.get(layout);
        // Null here means the screen never set a refresh listener.
        assertNotNull(l);
        l.onRefresh();
    }
}
