package com.fentelor.tms.THTools;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fentelor.tms.R;
import com.fentelor.tms.base.BaseActivity;
import com.fentelor.tms.main.CalculateFragment;

/**
 * The app's launcher and the calculators' home: the title bar over CalculateFragment, whose cells
 * open the calculator groups and the other tools.
 */
public class TOPSUN_CAL extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topsun_cal);
        // After recreation the manager restores CalculateFragment itself, and adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, new CalculateFragment()).commit();
        }
    }

    //fragment_calculate中工具格子的点击，tag为要打开的Activity
    public void openTool(View view) {
        // The tag must be a full activity class name in this app's package. An undeclared one
        // makes startActivity throw.
        startActivity(new Intent().setClassName(this, (String) view.getTag()));
    }
}
