/*
 * AppCompat activity base that passes its base context through LanguageUtil before attaching it,
 * for every subclass.
 */
package com.fentelor.tms.base;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import com.fentelor.tms.tool.LanguageUtil;

public class BaseActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageUtil.attachBaseContext(newBase));
    }
}
