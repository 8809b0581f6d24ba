/*
 * Hosts six tab pages in R.id.container of one activity and switches between them by hiding and
 * showing fragments, so each page keeps its view and input while another is shown. onCreate finds
 * the six tab layouts through initLayout. It then either adds the first page or, after a restore,
 * points the fields at the fragments the manager brought back. Each tab click sets the highlighted
 * background on the clicked tab and the plain one on the other five. It then calls
 * switchContent_keep, which relies on mContent naming the page now visible.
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
import com.fentelor.tms.tool.LanguageUtil;

public class Ins_main extends FragmentActivity implements View.OnClickListener {


    /**
     * The six pages are built with each activity instance. The restore branch in onCreate may
     * replace them with fragments the manager recreated, so the fields, not these initializers,
     * decide which objects the tabs show.
     */
    private Ins_fragment0 fragment0=new Ins_fragment0();
    private Ins_fragment1 fragment1=new Ins_fragment1();
    private Ins_fragment2 fragment2=new Ins_fragment2();
    private Ins_fragment3 fragment3=new Ins_fragment3();
    private Ins_fragment4 fragment4=new Ins_fragment4();
    private Ins_fragment5 fragment5=new Ins_fragment5();
    /**
     * Attached to fragment1 on a fresh start, before that page is ever added.
     */
    private Bundle bundle=new Bundle();
    /**
     * Set to the current instance in each onCreate; being static, it refers to the most recently
     * created instance of this activity.
     */
    public static Context context;
    /**
     * The page now visible in the container. switchContent_keep hides this one before showing the
     * next, so it must stay in step with what is on screen.
     */
    private Fragment mContent;
    private RelativeLayout calTab0,calTab1,calTab2,calTab3,calTab4,calTab5;
    /**
     * The base context goes through LanguageUtil before super stores it, so later resource lookups
     * here, such as the title and the tab drawables, use the context it returns.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        // 绑定语言更新类
        super.attachBaseContext(LanguageUtil.attachBaseContext(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ins_main);
        setTitle(R.string.app_title_ins1);
        context = this;
        // initLayout must come after setContentView, since findViewById only finds the tabs once
        // the layout is inflated.
        initLayout();
        // On a fresh start only the first page is added and made current; the other pages are
        // added by switchContent_keep on their first click. After a restore the fragment manager
        // has already re-added the pages, so adding them again would put duplicates in the
        // container.
        if (savedInstanceState == null) {
            fragment1.setArguments(bundle);
            mContent=fragment0;
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment0).commit();
        } else {
            // The restored pages take the place of the new instances, so a tab shows the page it
            // had before; the one not hidden is the current page.
            for (Fragment f : getSupportFragmentManager().getFragments()) {
                if (f instanceof Ins_fragment0) fragment0 = (Ins_fragment0) f;
                if (f instanceof Ins_fragment1) fragment1 = (Ins_fragment1) f;
                if (f instanceof Ins_fragment2) fragment2 = (Ins_fragment2) f;
                if (f instanceof Ins_fragment3) fragment3 = (Ins_fragment3) f;
                if (f instanceof Ins_fragment4) fragment4 = (Ins_fragment4) f;
                if (f instanceof Ins_fragment5) fragment5 = (Ins_fragment5) f;
                if (!f.isHidden()) mContent = f;
            }
        }
    }

    /**
     * Looks up the six tab layouts and routes their clicks to onClick. onClick later uses
     * getChildAt(1) on each one, so each tab layout needs at least two children.
     */
    private void initLayout() {
        calTab0 = (RelativeLayout) findViewById(R.id.cal_p0);
        calTab0.setOnClickListener(this);
        calTab1 = (RelativeLayout) findViewById(R.id.cal_p1);
        calTab1.setOnClickListener(this);
        calTab2 = (RelativeLayout) findViewById(R.id.cal_p2);
        calTab2.setOnClickListener(this);
        calTab3 = (RelativeLayout) findViewById(R.id.cal_p3);
        calTab3.setOnClickListener(this);
        calTab4 = (RelativeLayout) findViewById(R.id.cal_p4);
        calTab4.setOnClickListener(this);
        calTab5= (RelativeLayout) findViewById(R.id.cal_p5);
        calTab5.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each case highlights child 1 of the clicked tab, resets child 1 of the five others and
        // then shows the matching page. For example, a click on cal_p2 gives calTab2
        // button_calculate_menu and gives calTab0, 1, 3, 4 and 5 button_calculate_unmenu. It then
        // calls switchContent_keep(mContent, fragment2, 2).
        switch (v.getId()) {
            case R.id.cal_p0:
                // 切换底部Tab按钮
                calTab0.getChildAt(1).setBackground(getResources().getDrawable(
                        R.drawable.button_calculate_menu));
                calTab1.getChildAt(1).setBackground(getResources().getDrawable(
                        R.drawable.button_calculate_unmenu));
                calTab2.getChildAt(1).setBackground(getResources().getDrawable(
                        R.drawable.button_calculate_unmenu));
                calTab3.getChildAt(1).setBackground(getResources().getDrawable(
                        R.drawable.button_calculate_unmenu));
                calTab4.getChildAt(1).setBackground(getResources().getDrawable(
                        R.drawable.button_calculate_unmenu));
                calTab5.getChildAt(1).setBackground(getResources().getDrawable(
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
                calTab3.getChildAt(1).setBackground(getResources().getDrawable(
                        R.drawable.button_calculate_unmenu));
                calTab4.getChildAt(1).setBackground(getResources().getDrawable(
                        R.drawable.button_calculate_unmenu));
                calTab5.getChildAt(1).setBackground(getResources().getDrawable(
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
                calTab3.getChildAt(1).setBackground(getResources().getDrawable(
                        R.drawable.button_calculate_unmenu));
                calTab4.getChildAt(1).setBackground(getResources().getDrawable(
                        R.drawable.button_calculate_unmenu));
                calTab5.getChildAt(1).setBackground(getResources().getDrawable(
                        R.drawable.button_calculate_unmenu));
                //跳转视图
                switchContent_keep(mContent, fragment2, 2);
                break;
            case R.id.cal_p3:
                // 切换底部Tab按钮
                calTab0.getChildAt(1).setBackground(getResources().getDrawable(
                        R.drawable.button_calculate_unmenu));
                calTab1.getChildAt(1).setBackground(getResources().getDrawable(
                        R.drawable.button_calculate_unmenu));
                calTab2.getChildAt(1).setBackground(getResources().getDrawable(
                        R.drawable.button_calculate_unmenu));
                calTab3.getChildAt(1).setBackground(getResources().getDrawable(
                        R.drawable.button_calculate_menu));
                calTab4.getChildAt(1).setBackground(getResources().getDrawable(
                        R.drawable.button_calculate_unmenu));
                calTab5.getChildAt(1).setBackground(getResources().getDrawable(
                        R.drawable.button_calculate_unmenu));
                //跳转视图
                switchContent_keep(mContent, fragment3, 3);
                break;
            case R.id.cal_p4:
                // 切换底部Tab按钮
                calTab0.getChildAt(1).setBackground(getResources().getDrawable(
                        R.drawable.button_calculate_unmenu));
                calTab1.getChildAt(1).setBackground(getResources().getDrawable(
                        R.drawable.button_calculate_unmenu));
                calTab2.getChildAt(1).setBackground(getResources().getDrawable(
                        R.drawable.button_calculate_unmenu));
                calTab3.getChildAt(1).setBackground(getResources().getDrawable(
                        R.drawable.button_calculate_unmenu));
                calTab4.getChildAt(1).setBackground(getResources().getDrawable(
                        R.drawable.button_calculate_menu));
                calTab5.getChildAt(1).setBackground(getResources().getDrawable(
                        R.drawable.button_calculate_unmenu));
                //跳转视图
                switchContent_keep(mContent, fragment4, 4);
                break;
            case R.id.cal_p5:
                // 切换底部Tab按钮
                calTab0.getChildAt(1).setBackground(getResources().getDrawable(
                        R.drawable.button_calculate_unmenu));
                calTab1.getChildAt(1).setBackground(getResources().getDrawable(
                        R.drawable.button_calculate_unmenu));
                calTab2.getChildAt(1).setBackground(getResources().getDrawable(
                        R.drawable.button_calculate_unmenu));
                calTab3.getChildAt(1).setBackground(getResources().getDrawable(
                        R.drawable.button_calculate_unmenu));
                calTab4.getChildAt(1).setBackground(getResources().getDrawable(
                        R.drawable.button_calculate_unmenu));
                calTab5.getChildAt(1).setBackground(getResources().getDrawable(
                        R.drawable.button_calculate_menu));
                //跳转视图
                switchContent_keep(mContent, fragment5, 5);
                break;
            // Clicks from any view other than the six tabs change nothing.
            default:
                break;
        }
    }

    /*
     * 切换视图
     */
    public void switchContent(Fragment to, int p)
    {

        // replace removes every fragment in the container, including the hidden kept pages, before
        // adding the given one, so their state is lost; mContent is not updated here.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, to).commit();
    }
    /**
     * Shows a page without destroying the previous one: the current page is hidden, and the target
     * is added on its first use and only shown after that. Tracing from the start state with
     * fragment0 shown: tab 1 adds fragment1 and hides fragment0. Tab 0 then finds fragment0
     * already added, so it only shows it and hides fragment1.
     */
    public void switchContent_keep(Fragment from, Fragment to, int position)
    {
        // A click on the tab already shown does nothing, so the same fragment is never hidden and
        // shown in one transaction.
        if (from != to)
        {
            // mContent moves to the target before the commit, so the next click hides this page.
            mContent = to;
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (!to.isAdded())// 判断Fragment是否调用过
            {
                transaction.hide(from).add(R.id.container, to).commit();
            }
            else
            {
                transaction.hide(from).show(to).commit(); // 隐藏当前的fragment，显示下一个
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The back key ends this activity through finish().
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            finish();
            AlertDialog.Builder dialog=new AlertDialog.Builder(this);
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
