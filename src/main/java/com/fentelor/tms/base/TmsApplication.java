/*
 * Runs one-time process setup in onCreate before any activity starts: base utilities, language,
 * toasts and the shared OkGo HTTP client.
 */
package com.fentelor.tms.base;

import android.app.Application;
import android.os.Build;

import com.fentelor.tms.tool.AppUtils;
import com.fentelor.tms.tool.BaseUtil;
import com.fentelor.tms.tool.LanguageUtil;
import com.fentelor.tms.tool.SPUtils;
import com.fentelor.tms.tool.ToastMaker;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.store.PersistentCookieStore;
import com.lzy.okgo.utils.OkLogger;

import java.util.Locale;

public class TmsApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        init();
    }

    private void init() {
        BaseUtil.init(this);
        initLanguage();
        ToastMaker.init(this);
        initOkHttp(this);
    }

    private void initLanguage() {
        // Only below Android N is the saved language applied to the application here. When no
        // language has been saved, the Chinese locale's language code is used. On N and later this
        // step is skipped, and the activity bases still wrap their context.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            LanguageUtil.changeLanguage(this, SPUtils.getInstance().getString(Config.LANGUAGE,
                    Locale.CHINA.getLanguage()));
        }
    }

    private void initOkHttp(Application mApplication) {
        try {
            OkGo.init(mApplication);
            // Each request gets 30-second connect, read and write timeouts and up to 2 retries.
            // The cache is read only when a request fails, and cookies go to a persistent store.
            OkGo.getInstance()
                    .setConnectTimeout(30000L)
                    .setReadTimeOut(30000L)
                    .setWriteTimeOut(30000L)
                    .setCacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                    .setRetryCount(2)
                    .setCookieStore(new PersistentCookieStore());
            OkLogger.debug(AppUtils.isAppDebug(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
