/*
 * Hosts three condensate-load calculators in one child container and swaps between them as the
 * radio group changes. initView puts calculate_lnsfh_jrkq into the container unless the child
 * fragment manager already holds a fragment there. It then registers a listener that maps
 * radioButton1, radioButton2 or any other state to calculate_lnsfh_jrkq, calculate_lnsfh_jrs or
 * calculate_lnsfh_qtjz. switchContent_keep performs each swap in a child transaction and stores
 * the new fragment in mContent, which the listener passes back as the outgoing fragment.
 */
package com.fentelor.tms.calculate;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.fentelor.tms.R;
import com.fentelor.tms.base.BaseFragment;

public class calculate_lnsfh_condensateload extends BaseFragment implements View.OnClickListener {
    /**
     * Tracks the calculator currently in the container; the listener passes it as the from
     * argument when switching.
     */
    private Fragment mContent;// 记录当前fragment所保存的内容

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.calculate_flashevaporate_tools_condensate, null);
        initView(v);
        return v;
    }

    private void initView(View v) {

        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();

        // The first fragment is added directly here so the container is never empty before the
        // user picks a radio button. When the view is recreated, the child manager restores the
        // calculator that was shown, and none is added.
        mContent = fragmentManager.findFragmentById(R.id.container_condensateload);
        if (mContent == null) {
            calculate_lnsfh_jrkq jrkqFragment = new calculate_lnsfh_jrkq();
            fragmentTransaction.add(R.id.container_condensateload, jrkqFragment).commit();

            mContent = jrkqFragment;
        }

        RadioGroup radioGroup = (RadioGroup) v.findViewById(R.id.radioGroup);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup radiogroup, int CheckID) {
                // The buttons are read directly rather than through CheckID, so any state with
                // neither of the first two checked falls to the last branch.
                RadioButton newRad = (RadioButton) getView().findViewById(R.id.radioButton1);
                if(newRad.isChecked()){
                    // Each change builds a new instance, so values typed into a calculator are
                    // gone after switching away and back.
                    switchContent_keep(mContent,new calculate_lnsfh_jrkq());
                }else{
                    newRad = (RadioButton) getView().findViewById(R.id.radioButton2);
                    if(newRad.isChecked()){
                        switchContent_keep(mContent,new calculate_lnsfh_jrs());
                    }else{
                        switchContent_keep(mContent,new calculate_lnsfh_qtjz());
                    }
                }

            }
        });
    }
    @Override
    public void onClick(View v) {

    }
    public void switchContent_keep(Fragment from, Fragment to) {
        if (from != to) {
            mContent = to;
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            // replace clears whatever occupies the container; since the listener always passes a
            // new fragment as to, from != to always holds.
            transaction.replace(R.id.container_condensateload,to);
            transaction.commit();
}}
}
