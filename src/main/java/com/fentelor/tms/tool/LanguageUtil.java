package com.fentelor.tms.tool;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import com.fentelor.tms.base.Config;

import java.util.Locale;

/**
 * The app's language: "zh", "en" or "ja", saved under Config.LANGUAGE; Chinese when none is saved.
 */
public class LanguageUtil {

    public static Context attachBaseContext(Context context) {
        // Before Android N the context is returned as is, and the language comes only from what
        // changeLanguage set on the resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // A copy, so the base context's own configuration is left unchanged.
            Configuration configuration = new Configuration(context.getResources().getConfiguration());
            configuration.setLocale(new Locale(getQuery()));
            // A context made for this configuration before may share resources that a later
            // changeLanguage switched to another language, so its locale is set again.
            Context localized = context.createConfigurationContext(configuration);
            updateLocale(localized.getResources(), getQuery());
            return localized;
        }
        return context;
    }

    /**
     * Saves the choice and applies it to the given context and the application; screens opened
     * later are built in it.
     */
    public static void changeLanguage(Context context, String lang) {
        SPUtils.getInstance().put(Config.LANGUAGE, lang);
        updateLocale(context.getResources(), lang);
        updateLocale(context.getApplicationContext().getResources(), lang);
    }

    //服务器所需的语言参数
    public static String getQuery() {
        // Locale.CHINA.getLanguage() is "zh", so the default matches the class comment.
        return SPUtils.getInstance().getString(Config.LANGUAGE, Locale.CHINA.getLanguage());
    }

    private static void updateLocale(Resources resources, String lang) {
        // Changes the resources' configuration object in place, then applies it through
        // updateConfiguration.
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(new Locale(lang));
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
