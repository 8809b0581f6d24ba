/*
 * Lets the user pick one of three languages from a list. Each item passes its language code to
 * LanguageUtil.changeLanguage and confirms with a toast. The screen stays open after a switch, and
 * the title bar's left arrow closes it. Unlike the popup in LoginActivity, there is no menu to
 * dismiss here.
 */
package com.fentelor.tms.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fentelor.tms.R;
import com.fentelor.tms.base.BaseActivity;
import com.fentelor.tms.tool.LanguageUtil;
import com.fentelor.tms.tool.ToastMaker;

import java.util.Locale;

public class LanguageActivity extends BaseActivity implements View.OnClickListener {

    public static void show(Context context) {
        Intent intent = new Intent(context, LanguageActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.pop_main_language);
        // The back arrow is made visible and routed to this listener so it finishes the screen.
        findViewById(R.id.title_left_iv).setVisibility(View.VISIBLE);
        findViewById(R.id.title_left_iv).setOnClickListener(this);

        findViewById(R.id.language_ch).setOnClickListener(this);
        findViewById(R.id.language_en).setOnClickListener(this);
        findViewById(R.id.language_ja).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_iv:
                finish();
                break;
            case R.id.language_ch:
                // Locale.CHINA.getLanguage() is "zh"; English and Japan below give "en" and "ja".
                LanguageUtil.changeLanguage(this, Locale.CHINA.getLanguage());
                showChangeLanguageSuc();

                break;
            case R.id.language_en:
                LanguageUtil.changeLanguage(this, Locale.ENGLISH.getLanguage());
                showChangeLanguageSuc();
                break;
            case R.id.language_ja:
                LanguageUtil.changeLanguage(this, Locale.JAPAN.getLanguage());
                showChangeLanguageSuc();
                break;
            default:
        }
    }

    private void showChangeLanguageSuc() {
        ToastMaker.showToastShort(getString(R.string.language_succ));

    }
}
