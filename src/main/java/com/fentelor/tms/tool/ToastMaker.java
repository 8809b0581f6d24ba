/*
 * Shows short toasts through one application context stored by init, which must run before any
 * showToastShort call.
 */
package com.fentelor.tms.tool;

import android.content.Context;
import android.widget.Toast;

public class ToastMaker {
    private static Context context;

    public static void init(Context context) {
        ToastMaker.context = context.getApplicationContext();
    }

    //text may be null
    public static void showToastShort(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
