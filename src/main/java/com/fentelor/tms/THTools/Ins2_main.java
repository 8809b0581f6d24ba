/*
 * Hosts four calculator pages in one container and switches between them from four tab layouts. On
 * a fresh start only the first page is added. Any other page is added on its first visit and then
 * shown or hidden, so typed values survive tab changes. mContent records the visible page and is
 * the page hidden on every switch. The base context is wrapped by LanguageUtil before the activity
 * attaches to it.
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

public class Ins2_main extends FragmentActivity implements View.OnClickListener {

    /**
     * These instances are used on a fresh start. After re-creation onCreate swaps in the fragments
     * that the manager restored.
     */
    private Ins2_fragment0 fragment0=new Ins2_fragment0();
    private Ins2_fragment1 fragment1=new Ins2_fragment1();
    private Ins2_fragment2 fragment2=new Ins2_fragment2();
    private Ins2_fragment3 fragment3=new Ins2_fragment3();
    private Fragment mContent;
    /**
     * Empty, and passed to fragment1 as its arguments before that fragment is ever added.
     */
    private Bundle bundle= new Bundle();

    private RelativeLayout c0, c1, c2, c3;

	/**
	 * Static, so it always points to the most recently created instance of this activity.
	 */
	public static Context context;

    @Override//设置语言
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageUtil.attachBaseContext(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ins2_main);
		setTitle(R.string.app_title_ins2);

        context = this;

        // Must run before any tab can be clicked, since onClick uses c0 to c3.
        initLayout();
        // The first page is added only on a fresh start. After re-creation the fragment manager
        // restores its own fragments; they take the place of the new instances, and the one not
        // hidden is the current page.
        if (savedInstanceState == null) {
        	fragment1.setArguments(bundle);
            mContent= fragment0;
            getSupportFragmentManager().beginTransaction()
                .add(R.id.container, fragment0)
                .commit();
        } else {
            for (Fragment f : getSupportFragmentManager().getFragments()) {
                if (f instanceof Ins2_fragment0) fragment0 = (Ins2_fragment0) f;
                if (f instanceof Ins2_fragment1) fragment1 = (Ins2_fragment1) f;
                if (f instanceof Ins2_fragment2) fragment2 = (Ins2_fragment2) f;
                if (f instanceof Ins2_fragment3) fragment3 = (Ins2_fragment3) f;
                // If several restored fragments are visible, the last one in the manager's list
                // becomes mContent.
                if (!f.isHidden()) mContent = f;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each tab gives its own child at index 1 the "menu" background and the other three the
        // "unmenu" one, then switches from mContent to its page.
        switch (v.getId()) {
            case R.id.cal_p0:
                c0.getChildAt(1).setBackground(this.getResources().getDrawable(R.drawable.button_calculate_menu));
                c1.getChildAt(1).setBackground(this.getResources().getDrawable(R.drawable.button_calculate_unmenu));
                c2.getChildAt(1).setBackground(this.getResources().getDrawable(R.drawable.button_calculate_unmenu));
                c3.getChildAt(1).setBackground(this.getResources().getDrawable(R.drawable.button_calculate_unmenu));
                switchContent_keep(mContent,fragment0, 0);
                break;
            case R.id.cal_p1:
                c0.getChildAt(1).setBackground(this.getResources().getDrawable(R.drawable.button_calculate_unmenu));
                c1.getChildAt(1).setBackground(this.getResources().getDrawable(R.drawable.button_calculate_menu));
                c2.getChildAt(1).setBackground(this.getResources().getDrawable(R.drawable.button_calculate_unmenu));
                c3.getChildAt(1).setBackground(this.getResources().getDrawable(R.drawable.button_calculate_unmenu));
                switchContent_keep(mContent,fragment1, 1);
                break;
            case R.id.cal_p2:
                c0.getChildAt(1).setBackground(this.getResources().getDrawable(R.drawable.button_calculate_unmenu));
                c1.getChildAt(1).setBackground(this.getResources().getDrawable(R.drawable.button_calculate_unmenu));
                c2.getChildAt(1).setBackground(this.getResources().getDrawable(R.drawable.button_calculate_menu));
                c3.getChildAt(1).setBackground(this.getResources().getDrawable(R.drawable.button_calculate_unmenu));
                switchContent_keep(mContent,fragment2, 2);
                break;
            case R.id.cal_p3:
                c0.getChildAt(1).setBackground(this.getResources().getDrawable(R.drawable.button_calculate_unmenu));
                c1.getChildAt(1).setBackground(this.getResources().getDrawable(R.drawable.button_calculate_unmenu));
                c2.getChildAt(1).setBackground(this.getResources().getDrawable(R.drawable.button_calculate_unmenu));
                c3.getChildAt(1).setBackground(this.getResources().getDrawable(R.drawable.button_calculate_menu));
                switchContent_keep(mContent, fragment3, 3);
                break;
            default:
                break;
        }
    }


    /**
     * Replaces the container's content outright, so the old page is removed rather than hidden.
     * mContent is not updated.
     */
    public void switchContent(Fragment fragment, int index) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
		        .commit();
	}

    /**
     * Tapping the current page does nothing. A page that has not been added yet is added on top
     * while the old one is hidden. Later visits only show it, so its fields keep what was typed.
     */
    public void switchContent_keep(Fragment from, Fragment to, int index) {
        if (from != to) {
			mContent = to;
            FragmentTransaction transaction =getSupportFragmentManager().beginTransaction();
            if (!to.isAdded()) { // 先判断是否被add过
                transaction.hide(from).add(R.id.container, to).commit(); // 隐藏当前的fragment，add下一个到Activity中
            } else {
                transaction.hide(from).show(to).commit(); // 隐藏当前的fragment，显示下一个
            }
        }
    }

    private void initLayout() {
        // Each tab layout needs at least two children, because onClick restyles the child at index
        // 1.
        c0 = (RelativeLayout) findViewById(R.id.cal_p0);
        c0.setOnClickListener(this);
        c1 = (RelativeLayout) findViewById(R.id.cal_p1);
        c1.setOnClickListener(this);
        c2 = (RelativeLayout) findViewById(R.id.cal_p2);
        c2.setOnClickListener(this);
        c3 = (RelativeLayout) findViewById(R.id.cal_p3);
        c3.setOnClickListener(this);
    }

    /**
     * 监听返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key finishes the activity at once. This method returns false for the back key
        // and for every other key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.app_title_ins2);
            builder.setMessage("\u786e\u5b9a\u9000\u51fa\u5417");
            builder.setPositiveButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });

            builder.setNegativeButton("\u9000\u51fa", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            return false;
        }
        return false;
    }

}
