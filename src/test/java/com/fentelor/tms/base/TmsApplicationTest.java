/*
 * Checks that Robolectric runs TmsApplication's setup: the context BaseUtil holds, the OkGo client
 * settings and ToastMaker's short toasts.
 */
package com.fentelor.tms.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Toast;

import com.fentelor.tms.tool.BaseUtil;
import com.fentelor.tms.tool.ToastMaker;
import com.lzy.okgo.OkGo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TmsApplicationTest {

    @Test
    public void applicationRunsItsSetup() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof TmsApplication);
        assertEquals(RuntimeEnvironment.getApplication(), BaseUtil.getContext());
        // 30000 ms read timeout and two retries are the values the setup is expected to configure.
        assertEquals(30000, OkGo.getInstance().getOkHttpClient().readTimeoutMillis());
        assertEquals(2, OkGo.getInstance().getRetryCount());
        ToastMaker.showToastShort("ok");
        assertEquals("ok", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
    }
}
