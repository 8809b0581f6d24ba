/*
 * Shows the login form, or skips straight to the main screen when a saved session already counts
 * as logged in. All clicks go through one onClick: the login button, the language menu, the
 * popup's three language entries and the agreement button. The login button checks that both
 * fields are filled and sends them to the user API. On success, the callback saves the name to
 * preferences and stores the user in UserSessionManager, which also writes it to disk, then opens
 * the main screen. The popupWindow field is set in onClickMenu and read in dismisPop.
 */
package com.fentelor.tms.login;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentelor.tms.R;
import com.fentelor.tms.base.BaseActivity;
import com.fentelor.tms.base.Config;
import com.fentelor.tms.main.MainActivity;
import com.fentelor.tms.model.BaseUserInfo;
import com.fentelor.tms.tool.LanguageUtil;
import com.fentelor.tms.tool.ObjUtil;
import com.fentelor.tms.tool.SPUtils;
import com.fentelor.tms.tool.StringUtil;
import com.fentelor.tms.tool.ToastMaker;
import com.fentelor.tms.url.API;
import com.fentelor.tms.url.ApiCallback;

import java.util.Locale;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText login_name_et;
    private EditText login_password_et;
    private View login_btn;
    private View login_menu, user_abtn;
    private PopupWindow popupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A session whose result code is above zero goes directly to the main screen and finishes
        // this one.
        if (UserSessionManager.getInstance().isAlreadyLogin()) {
            MainActivity.show(this);
            finish();
        }
        setContentView(R.layout.activity_login);
        initView();
    }

    private void initView() {
        login_name_et = findViewById(R.id.login_name_et);
        login_password_et = findViewById(R.id.login_password_et);
        login_btn = findViewById(R.id.login_btn);
        login_btn.setOnClickListener(this);
        login_menu = findViewById(R.id.login_menu);
        login_menu.setOnClickListener(this);
        user_abtn = findViewById(R.id.userabtn);
        user_abtn.setOnClickListener(this);

        DisplayMetrics metric = getResources().getDisplayMetrics();
        int widthPixels = metric.widthPixels;
        int heightPixels = metric.heightPixels;
        // The layout is sized to a design 886 pixels wide and 1151 high, scaled by screen width;
        // for a 1080-pixel-wide screen, scale is about 0.8204 and viewHeight is 1151 * 1080 / 886,
        // truncated to 1403.
        double scale = 886.0 / widthPixels;
        //视图高度
        int viewHeight = (int) (1151 / scale);

        // Pushes the main block up by 60% of the scaled height, for example 1403 * 0.6 = 841.8,
        // truncated to 841.
        int llayout1Height = (int) (viewHeight * 0.6);
        LinearLayout llayout_login_main = (LinearLayout) findViewById(R.id.llayout_login_main);
        RelativeLayout.LayoutParams llayout1Params = (RelativeLayout.LayoutParams) llayout_login_main.getLayoutParams();
        llayout1Params.bottomMargin = llayout1Height;
        llayout_login_main.setLayoutParams(llayout1Params);

        TextView login_content_tv = (TextView) findViewById(R.id.login_content_tv);
        RelativeLayout.LayoutParams tv1Params = (RelativeLayout.LayoutParams) login_content_tv.getLayoutParams();
        int halfHeight = heightPixels / 2;
        double halfHeightExtra = halfHeight * 0.06;
        // For the 1403 example on a 1920-pixel-high screen: half is 960, extra is 57.6, and the
        // margin is 1403 - 960 + 57.6 = 500.6, truncated to 500.
        tv1Params.bottomMargin = (int) (viewHeight - halfHeight + halfHeightExtra);
        login_content_tv.setLayoutParams(tv1Params);

        // The thttools view closes the login screen without logging in.
        findViewById(R.id.thttools).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Popup menu items arrive here too, because onClickMenu registers this activity as their
        // listener.
        switch (v.getId()) {
            case R.id.login_btn:
                onClickLogin();
                break;
            case R.id.login_menu:
                onClickMenu();
                break;
            // Each language entry switches the locale by language code, closes the popup, then
            // confirms with a toast.
            case R.id.pop_login_zh:
                LanguageUtil.changeLanguage(this, Locale.CHINA.getLanguage());
                dismisPop();
                showChangeLanguageSuc();
                break;
            case R.id.pop_login_en:
                LanguageUtil.changeLanguage(this, Locale.ENGLISH.getLanguage());
                dismisPop();
                showChangeLanguageSuc();
                break;

            case R.id.pop_login_ja:
                LanguageUtil.changeLanguage(this, Locale.JAPAN.getLanguage());
                dismisPop();
                showChangeLanguageSuc();
                break;
            // Opens the agreement screen and closes this one; accepting the agreement there starts
            // a fresh LoginActivity.
            case R.id.userabtn:
                Intent i = new Intent();
                i.setClass(LoginActivity.this, UseragreementActivity.class);
                startActivity(i);
                finish();
                break;
            default:
                break;
        }
    }

    private void showChangeLanguageSuc() {
        ToastMaker.showToastShort(getString(R.string.language_succ));
    }

    private void onClickLogin() {
        // Declared final because the API callback below reads it.
        final String name = login_name_et.getText().toString();
        String password = login_password_et.getText().toString();

        // An empty name or password stops here silently, with no message and no request.
        if (StringUtil.isEmpty(name)) {
            return;
        }

        if (StringUtil.isEmpty(password)) {
            return;
        }

        // The callback may receive an error, data, or both; an error shows its message, and any
        // data is still checked afterwards.
        API.getInstance().getUserApi().login(this, name, password, new ApiCallback<BaseUserInfo>() {
            @Override
            public void handleResult(BaseUserInfo data, Exception error) {
                if (ObjUtil.isNotEmpty(error)) {
                    ToastMaker.showToastShort(error.getMessage());
                }

                if (ObjUtil.isNotEmpty(data)) {
                    // Result codes 0 and -1 both mean failure; any other code is treated as a
                    // successful login.
                    if (data.getRes() == 0) {
                        ToastMaker.showToastShort(getString(R.string.login_fail));
                        return;
                    } else if (data.getRes() == -1) {
                        ToastMaker.showToastShort(getString(R.string.login_fail));
                        return;
                    } else {
                        // Storing the user through UserSessionManager saves it to disk, so the
                        // next launch skips this form.
                        SPUtils.getInstance().put(Config.LOGIN_NAME, name);
                        UserSessionManager.getInstance().setCurUser(data);
                        MainActivity.show(LoginActivity.this);
                        finish();
                    }
                }

            }
        });
    }

    private void onClickMenu() {
        // A new popup is built on each menu click. The background drawable is set so that touches
        // outside the popup can dismiss it.
        popupWindow = new PopupWindow(this);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        View menuView = getLayoutInflater().inflate(R.layout.pop_login, null);
        menuView.findViewById(R.id.pop_login_zh).setOnClickListener(this);
        menuView.findViewById(R.id.pop_login_en).setOnClickListener(this);
        menuView.findViewById(R.id.pop_login_ja).setOnClickListener(this);
        popupWindow.setContentView(menuView);

        popupWindow.showAsDropDown(login_menu);
    }

    /**
     * The popup exists only after the menu has been opened at least once.
     */
    private void dismisPop() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }
}
