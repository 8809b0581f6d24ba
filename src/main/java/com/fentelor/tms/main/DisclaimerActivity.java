/*
 * Shows the disclaimer page, titled with the disclaimer string; the title bar's left arrow closes
 * it. The static show starts it from any Context.
 */
package com.fentelor.tms.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fentelor.tms.R;
import com.fentelor.tms.base.BaseActivity;

public class DisclaimerActivity extends BaseActivity {

    public static void show(Context context) {
        Intent intent = new Intent(context, DisclaimerActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disclaimer);
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.me_item_disclaimer);

        findViewById(R.id.title_left_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
