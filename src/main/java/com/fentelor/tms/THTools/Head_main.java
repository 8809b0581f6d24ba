package com.fentelor.tms.THTools;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;

import com.fentelor.tms.R;
import com.fentelor.tms.tool.LanguageUtil;

/**
 * Activity hosting the steam line page and the condensate line page in R.id.container, in the
 * same way as Ins_main: each page is created once and kept when the tabs switch.
 */
public class Head_main extends FragmentActivity implements View.OnClickListener {

    /**
     * Created up front so onClick always has a page to show. After recreation onCreate swaps in
     * the restored ones, or a tab would add a second copy of a page the manager already holds.
     */
    private Head_fragment0 fragment0 = new Head_fragment0();
    private Head_fragment1 fragment1 = new Head_fragment1();
    /**
     * The fragment currently shown in the container.
     */
    private Fragment mContent;
    private RelativeLayout calTab0, calTab1;

    @Override
    protected void attachBaseContext(Context newBase) {
        // 绑定语言更新类
        super.attachBaseContext(LanguageUtil.attachBaseContext(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_head_main);
        setTitle(R.string.app_title_head);
        initLayout();
        if (savedInstanceState == null) {
            mContent = fragment0;
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment0).commit();
        } else {
            // The restored pages take the place of the new instances, as in Ins_main; the one not
            // hidden is the current page.
            for (Fragment f : getSupportFragmentManager().getFragments()) {
                if (f instanceof Head_fragment0) fragment0 = (Head_fragment0) f;
                if (f instanceof Head_fragment1) fragment1 = (Head_fragment1) f;
                // Only one restored page is visible, because switchContent_keep hides the old page
                // in the same transaction that shows the new one.
                if (!f.isHidden()) mContent = f;
            }
        }
    }

    /**
     * Each tab is a RelativeLayout whose child at index 1 is its indicator.
     */
    private void initLayout() {
        calTab0 = (RelativeLayout) findViewById(R.id.cal_p0);
        calTab0.setOnClickListener(this);
        calTab1 = (RelativeLayout) findViewById(R.id.cal_p1);
        calTab1.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Exactly one indicator gets the menu drawable and the other the unmenu one.
        switch (v.getId()) {
            case R.id.cal_p0:
                // 切换底部Tab按钮
                calTab0.getChildAt(1).setBackground(getResources().getDrawable(
                        R.drawable.button_calculate_menu));
                calTab1.getChildAt(1).setBackground(getResources().getDrawable(
                        R.drawable.button_calculate_unmenu));
                //跳转视图
                switchContent_keep(mContent, fragment0);
                break;
            case R.id.cal_p1:
                calTab0.getChildAt(1).setBackground(getResources().getDrawable(
                        R.drawable.button_calculate_unmenu));
                calTab1.getChildAt(1).setBackground(getResources().getDrawable(
                        R.drawable.button_calculate_menu));
                switchContent_keep(mContent, fragment1);
                break;
            default:
                break;
        }
    }

    /**
     * Hides the shown page and adds the new one on its first visit, or shows it again afterwards.
     */
    public void switchContent_keep(Fragment from, Fragment to) {
        // Clicking the tab of the page already shown does nothing.
        if (from != to) {
            mContent = to;
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // Adding only on the first visit keeps each page's views and entries across tab
            // switches.
            if (!to.isAdded()) {
                transaction.hide(from).add(R.id.container, to).commit();
            } else {
                transaction.hide(from).show(to).commit(); // 隐藏当前的fragment，显示下一个
            }
        }
    }
}
