/*
 * Plain framework Activity base that likewise routes its base context through LanguageUtil before
 * attaching it.
 */
package com.fentelor.tms.base;

import android.app.Activity;
import android.content.Context;

import com.fentelor.tms.tool.LanguageUtil;

public class THTBaseActivity extends Activity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageUtil.attachBaseContext(newBase));
    }
}
