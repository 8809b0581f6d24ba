/*
 * Hosts three calculation pages in R.id.container and switches between them by hiding and showing
 * fragments, so each page keeps its state while another is shown. onCreate sets up the three tabs.
 * It then either shows the page held in fragment2 on a fresh start or points the fields at
 * restored fragments. A tab click sets the highlighted background on the clicked tab and the plain
 * one on the other two. switchContent_keep then hides mContent and adds or shows the target.
 */
package com.fentelor.tms.THTools;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.fentelor.tms.R;
import com.fentelor.tms.calculate.calculate_lnsfh_benefit;
import com.fentelor.tms.calculate.calculate_lnsfh_condensateload;
import com.fentelor.tms.calculate.calculate_lnsfh_szl;
import com.fentelor.tms.tool.LanguageUtil;

/**
 * Activity hosting three calculation pages in R.id.container. The page fragments are created once
 * with the activity, or restored with it, and reused across tab switches.
 */
public class LNS extends FragmentActivity implements View.OnClickListener {
    private calculate_lnsfh_condensateload fragment0 = new calculate_lnsfh_condensateload();
    private calculate_lnsfh_szl fragment1 = new calculate_lnsfh_szl();
    private calculate_lnsfh_benefit fragment2 = new calculate_lnsfh_benefit();
    private Bundle bundle = new Bundle();
    /**
     * Set to the current instance in each onCreate; being static, it refers to the most recently
     * created instance.
     */
    public static Context context;
    /**
     * The page now visible; switchContent_keep hides it on the next switch, so it must match the
     * screen.
     */
    private Fragment mContent;
    private RelativeLayout calTab0, calTab1,calTab2;

    /**
     * The base context passes through LanguageUtil before super stores it, so resource lookups in
     * this activity use the returned context.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        // 绑定语言更新类
        super.attachBaseContext(LanguageUtil.attachBaseContext(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calculate_lns_title_menu);
        context = this;
        initLayout();
        // On a fresh start only fragment2 is added and made current, so tab 2's page opens first,
        // and tabs 0 and 1 add their pages on first click. After a restore the manager has
        // re-added the pages itself, so nothing is added here.
        if (savedInstanceState == null) {

            mContent = fragment2;

            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment2).commit();
        } else {
            // The tabs then switch between the restored pages, and the one not hidden is the
            // current page.
            for (Fragment f : getSupportFragmentManager().getFragments()) {
                if (f instanceof calculate_lnsfh_condensateload) fragment0 = (calculate_lnsfh_condensateload) f;
                if (f instanceof calculate_lnsfh_szl) fragment1 = (calculate_lnsfh_szl) f;
                if (f instanceof calculate_lnsfh_benefit) fragment2 = (calculate_lnsfh_benefit) f;
                // The container check keeps a visible fragment hosted anywhere else from being
                // taken as the current page.
                if (f.getId() == R.id.container && !f.isHidden()) mContent = f;
            }
        }
    }

    /**
     * 初始化底部Tab按钮
     */
    private void initLayout() {
        // Runs after setContentView in onCreate, since the tabs are found in that layout; onClick
        // needs a child at index 1 in each tab.
        calTab0 = (RelativeLayout) findViewById(R.id.cal_p0);
        calTab0.setOnClickListener(this);
        calTab1 = (RelativeLayout) findViewById(R.id.cal_p1);
        calTab1.setOnClickListener(this);
        calTab2 = (RelativeLayout) findViewById(R.id.cal_p2);
        calTab2.setOnClickListener(this);
    }


    /**
     * replace removes every fragment in the container, including the hidden kept pages, and leaves
     * mContent unchanged.
     */
    public void switchContent(Fragment to, int p) {

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, to).commit();
    }

    @Override
    public void onClick(View v) {
        // On a fresh start, a click on cal_p0 highlights calTab0, resets calTab1 and calTab2, and
        // then hides fragment2 while adding fragment0. A click on cal_p2 at that point only
        // changes the backgrounds, since fragment2 is already current.
        switch (v.getId()) {
            case R.id.cal_p0:
                // 切换底部Tab按钮
                calTab0.getChildAt(1).setBackground(getResources().getDrawable(
                        R.drawable.button_calculate_menu));
                calTab1.getChildAt(1).setBackground(getResources().getDrawable(
                        R.drawable.button_calculate_unmenu));
                calTab2.getChildAt(1).setBackground(getResources().getDrawable(
                        R.drawable.button_calculate_unmenu));
                //跳转视图
                switchContent_keep(mContent, fragment0, 0);
                break;

            case R.id.cal_p1:
                // 切换底部Tab按钮
                calTab0.getChildAt(1).setBackground(getResources().getDrawable(
                        R.drawable.button_calculate_unmenu));
                calTab1.getChildAt(1).setBackground(getResources().getDrawable(
                        R.drawable.button_calculate_menu));
                calTab2.getChildAt(1).setBackground(getResources().getDrawable(
                            R.drawable.button_calculate_unmenu));
                //跳转视图
                switchContent_keep(mContent, fragment1, 1);
                break;
            case R.id.cal_p2:
                // 切换底部Tab按钮
                calTab0.getChildAt(1).setBackground(getResources().getDrawable(
                            R.drawable.button_calculate_unmenu));
                calTab1.getChildAt(1).setBackground(getResources().getDrawable(
                        R.drawable.button_calculate_unmenu));
                calTab2.getChildAt(1).setBackground(getResources().getDrawable(
                        R.drawable.button_calculate_menu));
                //跳转视图
                switchContent_keep(mContent, fragment2, 2);
                break;

            default:
                break;
        }
    }

    public void switchContent_keep(Fragment from, Fragment to, int position) {
        // Clicking the tab already shown changes nothing.
        if (from != to) {
            // Updated before the commit, so the following click hides this page.
            mContent = to;
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // A page not yet in the manager is added beside the hidden one, which stays attached
            // with its state; later visits only show it.
            if (!to.isAdded())// 判断Fragment是否调用过
            {
                transaction.hide(from).add(R.id.container, to).commit();
            } else {
                transaction.hide(from).show(to).commit(); // 隐藏当前的fragment，显示下一个
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key ends this activity through finish().
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle(R.string.app_title_ins1);
            dialog.setMessage("确定退出吗");
            dialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                }
            });
            dialog.setNegativeButton("退出", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });

        }
        // Returning false reports the key event as not consumed.
        return false;
    }

}
