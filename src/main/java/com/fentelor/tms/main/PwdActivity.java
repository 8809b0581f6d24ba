/*
 * Lets the signed-in user change their password. A back arrow closes the screen. The confirm
 * button checks that both fields have text and then sends the request, using the current session's
 * login name.
 */
package com.fentelor.tms.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fentelor.tms.R;
import com.fentelor.tms.base.BaseActivity;
import com.fentelor.tms.login.UserSessionManager;
import com.fentelor.tms.model.BaseUserInfo;
import com.fentelor.tms.tool.ObjUtil;
import com.fentelor.tms.tool.StringUtil;
import com.fentelor.tms.tool.ToastMaker;
import com.fentelor.tms.url.API;
import com.fentelor.tms.url.ApiCallback;

public class PwdActivity extends BaseActivity {
    private EditText password_old_et, password_new_et;

    public static void show(Context context) {
        Intent intent = new Intent(context, PwdActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pwd);

        initView();
    }

    private void initView() {
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.pop_main_pwd);
        findViewById(R.id.title_left_iv).setVisibility(View.VISIBLE);
        findViewById(R.id.title_left_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        password_old_et = (EditText) findViewById(R.id.password_old_et);
        password_new_et = (EditText) findViewById(R.id.password_new_et);

        findViewById(R.id.password_make_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickMakeSure();
            }
        });
    }

    /**
     * Reads both fields and stops at the first empty one; when both are filled the change is sent
     * for the signed-in user, and the screen closes once the server accepts it.
     */
    private void onClickMakeSure() {
        String oldPwd = password_old_et.getText().toString();
        String newPwd = password_new_et.getText().toString();

        // Empty input returns silently, with no toast.
        if (StringUtil.isEmpty(oldPwd)) {
            return;
        }

        if (StringUtil.isEmpty(newPwd)) {
            return;
        }

        // The account name comes from the session, not from input, so only the signed-in user's
        // password can be changed.
        String name = UserSessionManager.getCurUser().getLoginname();
        API.getInstance().getUserApi().changePassword(this, name, oldPwd, newPwd, new ApiCallback<BaseUserInfo>() {
            @Override
            public void handleResult(BaseUserInfo data, Exception error) {
                // Success needs a non-null reply with getRes() above zero: a result of 1 shows
                // pwd_succ and closes the screen, while 0, a negative value or a null reply shows
                // pwd_fail and keeps the screen open for another try. A transport error shows its
                // own message instead.
                if (ObjUtil.isNotEmpty(error)) {
                    ToastMaker.showToastShort(error.getMessage());
                } else if (ObjUtil.isNotEmpty(data) && data.getRes() > 0) {
                    ToastMaker.showToastShort(getString(R.string.pwd_succ));
                    finish();
                } else {
                    ToastMaker.showToastShort(getString(R.string.pwd_fail));
                }
            }
        });
    }
}
