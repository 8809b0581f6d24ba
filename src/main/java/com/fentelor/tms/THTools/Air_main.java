package com.fentelor.tms.THTools;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.fentelor.tms.R;
import com.fentelor.tms.tool.LanguageUtil;

/**
 * Activity hosting the single moist-air page in R.id.container, so it has no tabs.
 */
public class Air_main extends FragmentActivity {

    /**
     * Every screen wraps its base context this way, so its resources come in the language
     * LanguageUtil saved rather than the system's.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        // 绑定语言更新类
        super.attachBaseContext(LanguageUtil.attachBaseContext(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_air_main);
        setTitle(R.string.app_title_air);
        // After recreation the fragment manager restores the page itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new Air_fragment0()).commit();
        }
    }
}
