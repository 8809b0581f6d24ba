/*
 * Shows the user agreement with its acceptance checkbox already ticked. Like LoginActivity, it
 * goes straight to the main screen when a session is already logged in. Pressing the button with
 * the box ticked starts LoginActivity and finishes this screen; with the box cleared, it shows a
 * warning toast instead.
 */
package com.fentelor.tms.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fentelor.tms.R;
import com.fentelor.tms.base.BaseActivity;
import com.fentelor.tms.main.MainActivity;
import com.fentelor.tms.tool.ToastMaker;

public class UseragreementActivity extends BaseActivity implements View.OnClickListener {

    TextView return_btn;
    CheckBox return_cb;

    public static void show(Activity activity) {
        Intent intent = new Intent(activity, UseragreementActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (UserSessionManager.getInstance().isAlreadyLogin()) {
            MainActivity.show(this);
            finish();
        }
        setContentView(R.layout.activity_useragreement);
        initView();
    }

    private void initView() {
        String agreementHtml = getResources().getString(R.string.user_agreement);

        TextView mTextView = findViewById(R.id.ab_con);
        // Adding a string turns the parsed HTML into plain text, so only the text shows, without
        // styling, followed by two line breaks.
        mTextView.setText(Html.fromHtml(agreementHtml) + "\n\n");

        return_btn = (TextView) findViewById(R.id.tv_ab);
        return_btn.setOnClickListener(this);
        return_cb = (CheckBox) findViewById(R.id.cb_ag);
        return_cb.setChecked(true);
    }

    @Override
    public void onClick(View v) {

        // Only the button is registered with this listener, so every click here comes from it.
        if (return_cb.isChecked()) {
            Intent i = new Intent();
            i.setClass(
                    UseragreementActivity.this,
                    LoginActivity.class);
            startActivity(i);
            finish();
        } else {
            ToastMaker.showToastShort(getString(R.string.ua_alarm));

        }
    }
}
