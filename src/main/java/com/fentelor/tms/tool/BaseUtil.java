/*
 * Holds one application-wide Context that init stores and getContext returns, so init must run
 * before any getContext call or that call throws NullPointerException.
 */
package com.fentelor.tms.tool;

import android.annotation.SuppressLint;
import android.content.Context;

/**
 * 全局类库
 */
public final class BaseUtil {
    @SuppressLint("StaticFieldLeak")
    private static Context context;

    private BaseUtil() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 初始化工具类
     *
     * @param context 上下文
     */
    public static void init(Context context) {
        // Stores the application context rather than the one passed in, so this static field does
        // not keep an Activity alive.
        BaseUtil.context = context.getApplicationContext();
    }

    /**
     * 获取ApplicationContext
     *
     * @return ApplicationContext
     */
    public static Context getContext() {
        if (context != null) return context;
        throw new NullPointerException("u should init first");
    }
}
