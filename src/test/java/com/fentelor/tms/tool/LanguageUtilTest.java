package com.fentelor.tms.tool;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.fentelor.tms.R;
import com.fentelor.tms.base.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LanguageUtilTest {

    @Test
    public void chineseWhenNothingIsSaved() {
        Context context = LanguageUtil.attachBaseContext(RuntimeEnvironment.getApplication());
        assertEquals("zh", LanguageUtil.getQuery());
        assertEquals("疏水阀监测", context.getString(R.string.app_name));
    }

    @Test
    public void changedLanguageIsSavedAndUsed() {
        Context app = RuntimeEnvironment.getApplication();
        LanguageUtil.changeLanguage(app, "en");
        assertEquals("en", SPUtils.getInstance().getString(Config.LANGUAGE, null));
        assertEquals("Steam Trap Monitor", LanguageUtil.attachBaseContext(app).getString(R.string.app_name));
        LanguageUtil.changeLanguage(app, "ja");
        assertEquals("ja", LanguageUtil.getQuery());
        assertEquals("スチームトラップ監視", LanguageUtil.attachBaseContext(app).getString(R.string.app_name));
    }
}
