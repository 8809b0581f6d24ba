/*
 * Hosts the main screen: a three-tab bottom bar, a title bar with a menu icon, and a fragment
 * container. Selecting a tab sets the title through getTitle and swaps fragments through
 * showFragment, which hides the fragment recorded in mCurIndex and adds or shows the one named by
 * getFragmentTag. Tab 0 has no fragment of its own: asking for its tag starts the TOPSUN_CAL
 * activity and re-selects tab 1. The menu icon opens a popup whose items open the password or
 * language screens, log out, or check the server for a newer version.
 */
package com.fentelor.tms.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fentelor.tms.R;
import com.fentelor.tms.THTools.TOPSUN_CAL;
import com.fentelor.tms.base.BaseActivity;
import com.fentelor.tms.login.UserSessionManager;
import com.fentelor.tms.model.VersionInfo;
import com.fentelor.tms.tool.AppUtils;
import com.fentelor.tms.tool.ObjUtil;
import com.fentelor.tms.tool.StringUtil;
import com.fentelor.tms.tool.ToastMaker;
import com.fentelor.tms.url.API;
import com.fentelor.tms.url.ApiCallback;

/**
 * The activity itself is the listener for both tab selection and every click, including the popup
 * items, so onClick tells them apart by view id.
 */
public class MainActivity extends BaseActivity implements TabLayout.OnTabSelectedListener, View.OnClickListener {
    private TextView title_tv;
    private ImageView mMenuIv;
    private PopupWindow popupWindow;
    /**
     * Position of the fragment last shown; it stays 0 until the first showFragment call, so
     * nothing is hidden on the first switch.
     */
    private int mCurIndex;
    private String GOTOURL = "";

    /**
     * Static starter so callers need not build the intent themselves.
     */
    public static void show(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        initView();
    }

    private void initView() {
        title_tv = (TextView) findViewById(R.id.title_tv);
        findViewById(R.id.title_left_iv).setVisibility(View.GONE);
        mMenuIv = (ImageView) findViewById(R.id.title_right_iv);
        mMenuIv.setImageResource(R.drawable.main_menu);
        mMenuIv.setOnClickListener(this);
        TabLayout tab_main = (TabLayout) findViewById(R.id.bottomTab);
        // Builds exactly three tabs, each using the tab_view layout; the index picks its icon and
        // label: 0 tools, 1 logo with app name, 2 info with "me".
        for (int i = 0; i < 3; i++) {
            tab_main.addTab(tab_main.newTab());
            tab_main.getTabAt(i).setCustomView(R.layout.tab_view);
            ImageView iv = (ImageView) tab_main.getTabAt(i).getCustomView().findViewById(R.id.tab_iv);
            TextView tv = (TextView) tab_main.getTabAt(i).getCustomView().findViewById(R.id.tab_iv_lab);
            if (i == 0) {
                iv.setImageResource(R.drawable.menu_tools);
                tv.setText(R.string.THTTOOL);
            } else if (i == 1) {
                iv.setImageResource(R.drawable.logo);
                tv.setText(R.string.app_name);
            } else if (i == 2) {
                iv.setImageResource(R.drawable.menu_info);
                tv.setText(R.string.me);
            }
        }

        // The listener is attached before tab 1 is selected, so that selection runs onTabSelected
        // and shows the first fragment at startup.
        tab_main.addOnTabSelectedListener(this);
        tab_main.getTabAt(1).select();
    }

    private String getFragmentTag(int position) {

        // Besides mapping a position to a fragment class name used as the transaction tag, case 0
        // has side effects, so every call with position 0 repeats them.
        switch (position) {
            case 0:
                // The first tab opens the calculator screen and jumps back to the middle tab
                Intent gotobl = new Intent();
                gotobl.setClass(MainActivity.this, TOPSUN_CAL.class);
                startActivity(gotobl);

                // Re-selecting tab 1 runs onTabSelected(1) nested inside the current call, which
                // re-sets the title to app_name and shows ToolFragment.
                TabLayout tab_main = (TabLayout) findViewById(R.id.bottomTab);
                tab_main.getTabAt(1).select();

                return ToolFragment.class.getName();
            case 1:
                return ToolFragment.class.getName();
            case 2:
                return MeFragment.class.getName();
            default:
                return "";
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

        // Every case takes the same two steps, with the tab position used both as the title key
        // and as the fragment position.
        switch (tab.getPosition()) {
            case 0:
                title_tv.setText(getTitle(0));
                showFragment(0);
                break;
            case 1:
                title_tv.setText(getTitle(1));
                showFragment(1);
                break;
            case 2:
                title_tv.setText(getTitle(2));
                showFragment(2);
                break;
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    private void showFragment(int position) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        // The outgoing fragment is looked up by the tag of the stored index; when that index is
        // still 0, this step is skipped.
        if (mCurIndex > 0) {
            Fragment curFragment = fm.findFragmentByTag(getFragmentTag(mCurIndex));
            if (null != curFragment) {
                transaction.hide(curFragment);
            }
        }
        // A fragment is created and added under its tag only the first time; after that it is just
        // shown again, so its state survives tab switches.
        Fragment fragment = fm.findFragmentByTag(getFragmentTag(position));
        if (fragment == null) {
            transaction.add(R.id.fragment_container, Fragment.instantiate(this,
                    getFragmentTag(position)), getFragmentTag(position));
        } else {
            transaction.show(fragment);
        }
        // commitAllowingStateLoss lets the switch go through even after the activity state has
        // been saved, without throwing.
        transaction.commitAllowingStateLoss();
        // Not set for position 0: the nested selection of tab 1 has set it to 1, so the next
        // switch hides ToolFragment.
        if (position > 0)
            mCurIndex = position;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_right_iv:
                onClickMenu();
                break;
            case R.id.pop_main_pwd:
                PwdActivity.show(this);
                dismisPop();
                break;
            case R.id.pop_main_language:
                LanguageActivity.show(this);
                dismisPop();
                break;
            case R.id.pop_main_logout:
                // Logging out also finishes this screen.
                UserSessionManager.getInstance().logout();
                dismisPop();
                finish();
                break;
            case R.id.pop_main_update:
                checkUpdate();
                dismisPop();
                break;
        }
    }

    //把本机版本发给服务器，提示新版本及下载地址，或已是最新
    private void checkUpdate() {
        final String versionName = AppUtils.getAppVersionName(this);
        API.getInstance().getUserApi().Version(this, versionName, new ApiCallback<VersionInfo>() {
            @Override
            public void handleResult(VersionInfo info, Exception e) {
                // An error shows its message; when there is no error and info is null, nothing is
                // shown at all.
                if (ObjUtil.isNotEmpty(e)) {
                    ToastMaker.showToastShort(e.getMessage());
                } else if (ObjUtil.isNotEmpty(info)) {
                    String newVersion = info.GetNewVersionNumber();
                    // For example, local "1.2" and server "1.2" or an empty server value give
                    // update_none, while server "1.3" gives update_new filled with "1.3" and the
                    // download URL.
                    if (StringUtil.isEmpty(newVersion) || newVersion.equals(versionName)) {
                        ToastMaker.showToastShort(getString(R.string.update_none));
                    } else {
                        ToastMaker.showToastShort(getString(R.string.update_new, newVersion, info.GetURL()));
                    }
                }
            }
        });
    }

    private void onClickMenu() {
        // A new popup is built on every menu tap and kept in the field so dismisPop can close it
        // after an item is chosen.
        popupWindow = new PopupWindow(this);
        popupWindow.setOutsideTouchable(true);
        // The popup is given a background so that touches outside it can dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        View view = getLayoutInflater().inflate(R.layout.pop_main, null);
        view.findViewById(R.id.pop_main_pwd).setOnClickListener(this);
        view.findViewById(R.id.pop_main_language).setOnClickListener(this);
        view.findViewById(R.id.pop_main_logout).setOnClickListener(this);
        view.findViewById(R.id.pop_main_update).setOnClickListener(this);
        popupWindow.setContentView(view);
        popupWindow.showAsDropDown(mMenuIv);
    }

    private void dismisPop() {
        if (null != popupWindow)
            popupWindow.dismiss();
    }

    /**
     * Returns a string resource id for the title bar; any position other than 0–2 gives 0.
     */
    private int getTitle(int position) {
        switch (position) {
            case 0:
                return R.string.calculate;
            case 1:
                return R.string.app_name;
            case 2:
                return R.string.me;
            default:
                return 0;
        }
    }
}
