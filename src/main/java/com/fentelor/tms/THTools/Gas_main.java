package com.fentelor.tms.THTools;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentelor.tms.R;
import com.fentelor.tms.tool.LanguageUtil;

/**
 * Activity hosting the three natural-gas pages in R.id.container, in the same way as Ins_main.
 * The pages share one Gas object, because each step reads what the one before it set: page 1's
 * get_exGas needs page 0's get_Gas, and page 2's boiler needs page 1's get_exGas.
 */
public class Gas_main extends FragmentActivity implements View.OnClickListener {

    /**
     * The one instance all three pages read and write; replacing it would drop the results that
     * earlier pages left in it.
     */
    Gas gas = new Gas();
    /**
     * How far the chain has run: 0 nothing, 1 get_Gas (page 0), 2 get_exGas (page 1).
     */
    int step = 0;

    /**
     * Created up front so onClick always has a page to show. After recreation onCreate swaps in
     * the restored ones, or a tab would add a second copy of a page the manager already holds.
     */
    private Gas_fragment0 fragment0 = new Gas_fragment0();
    private Gas_fragment1 fragment1 = new Gas_fragment1();
    private Gas_fragment2 fragment2 = new Gas_fragment2();
    /**
     * The fragment currently shown in the container.
     */
    private Fragment mContent;
    private RelativeLayout calTab0, calTab1, calTab2;

    @Override
    protected void attachBaseContext(Context newBase) {
        // 绑定语言更新类
        super.attachBaseContext(LanguageUtil.attachBaseContext(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gas_main);
        setTitle(R.string.app_title_gas);
        initLayout();
        if (savedInstanceState == null) {
            mContent = fragment0;
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment0).commit();
        } else {
            // The restored pages take the place of the new instances, as in Ins_main; the one not
            // hidden is the current page.
            for (Fragment f : getSupportFragmentManager().getFragments()) {
                if (f instanceof Gas_fragment0) fragment0 = (Gas_fragment0) f;
                if (f instanceof Gas_fragment1) fragment1 = (Gas_fragment1) f;
                if (f instanceof Gas_fragment2) fragment2 = (Gas_fragment2) f;
                // Only one restored page is visible, because switchContent_keep hides the old page
                // in the same transaction that adds or shows the new one.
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
        calTab2 = (RelativeLayout) findViewById(R.id.cal_p2);
        calTab2.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Exactly one indicator gets the menu drawable and the others the unmenu one, so a new tab
        // has to set every indicator here.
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
                switchContent_keep(mContent, fragment0);
                break;
            case R.id.cal_p1:
                calTab0.getChildAt(1).setBackground(getResources().getDrawable(
                        R.drawable.button_calculate_unmenu));
                calTab1.getChildAt(1).setBackground(getResources().getDrawable(
                        R.drawable.button_calculate_menu));
                calTab2.getChildAt(1).setBackground(getResources().getDrawable(
                        R.drawable.button_calculate_unmenu));
                switchContent_keep(mContent, fragment1);
                break;
            case R.id.cal_p2:
                calTab0.getChildAt(1).setBackground(getResources().getDrawable(
                        R.drawable.button_calculate_unmenu));
                calTab1.getChildAt(1).setBackground(getResources().getDrawable(
                        R.drawable.button_calculate_unmenu));
                calTab2.getChildAt(1).setBackground(getResources().getDrawable(
                        R.drawable.button_calculate_menu));
                switchContent_keep(mContent, fragment2);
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
            // A page is added only on its first visit and then only hidden and shown, so its views
            // and entered values survive tab switches.
            if (!to.isAdded()) {
                transaction.hide(from).add(R.id.container, to).commit();
            } else {
                transaction.hide(from).show(to).commit(); // 隐藏当前的fragment，显示下一个
            }
        }
    }

    // 对话框：本页还不能计算，或输入有误
    void alarm_show(int message) {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setTitle(getString(R.string.gas_alarm_title));
        dialog.setIcon(R.drawable.alert);
        // message is a string resource id, not text.
        dialog.setMessage(getString(message));
        // With a null listener the OK button only closes the dialog.
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.gas_alarm_ok), (DialogInterface.OnClickListener) null);
        dialog.show();
    }

    /**
     * The number in the field, or empty when the field is empty.
     */
    static double read(View rootView, int id, double empty) {
        // Grouping commas are stripped, so a value written back as "1,000.000" reads as 1000.
        String strs = ((TextView) rootView.findViewById(id)).getText().toString().replace(",", "");
        // Text that is no number, such as ".", makes Double.valueOf throw NumberFormatException
        // for the caller to handle.
        return (!strs.equals("")) ? Double.valueOf(strs) : empty;
    }
}
