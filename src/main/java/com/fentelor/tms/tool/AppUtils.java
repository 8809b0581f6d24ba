package com.fentelor.tms.tool;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class AppUtils {

    public static boolean isAppDebug(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
