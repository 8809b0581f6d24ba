/*
 * Checks LanguageUtil together with SPUtils and the app resources. With nothing saved, the query
 * language is zh and an attached context returns Chinese strings. changeLanguage stores the code
 * under Config.LANGUAGE, and later attachBaseContext calls follow it for en and ja. The last test
 * clicks LanguageActivity's buttons and reads each result from a newly built activity.
 */
package com.fentelor.tms.tool;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.TextView;

import com.fentelor.tms.R;
import com.fentelor.tms.base.Config;
import com.fentelor.tms.main.LanguageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LanguageUtilTest {

    @Test
    public void chineseWhenNothingIsSaved() {
        // attachBaseContext returns a context whose strings follow the chosen language, not the
        // app context itself.
        Context context = LanguageUtil.attachBaseContext(RuntimeEnvironment.getApplication());
        assertEquals("zh", LanguageUtil.getQuery());
        assertEquals("疏水阀监测", context.getString(R.string.app_name));
    }

    @Test
    public void changedLanguageIsSavedAndUsed() {
        Context app = RuntimeEnvironment.getApplication();
        LanguageUtil.changeLanguage(app, "en");
        // The choice is persisted, so it survives beyond this context.
        assertEquals("en", SPUtils.getInstance().getString(Config.LANGUAGE, null));
        assertEquals("Steam Trap Monitor", LanguageUtil.attachBaseContext(app).getString(R.string.app_name));
        LanguageUtil.changeLanguage(app, "ja");
        assertEquals("ja", LanguageUtil.getQuery());
        // Each call to attachBaseContext picks up the latest saved language.
        assertEquals("スチームトラップ監視", LanguageUtil.attachBaseContext(app).getString(R.string.app_name));
    }

    @Test
    public void chineseCanBeChosenAgainAfterEnglish() {
        LanguageActivity language = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        language.findViewById(R.id.language_en).performClick();
        // A new LanguageActivity is built after each click, and its title reads in the language
        // picked in the one before.
        language = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        assertEquals("Language", ((TextView) language.findViewById(R.id.title_tv)).getText().toString());
        // Picking Chinese after English covers switching back from a saved non-default language.
        language.findViewById(R.id.language_ch).performClick();
        LanguageActivity next = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        assertEquals("语言", ((TextView) next.findViewById(R.id.title_tv)).getText().toString());
    }
}
