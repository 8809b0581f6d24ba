/*
 * Calculator home screen with five image-and-label pairs. Each pair maps to a category tag from
 * "0" to "4". A click creates a CalculateFragmentMenu with that tag as its argument and swaps it
 * into fragment_container on the back stack. initView sets the title bar owned by the hosting
 * activity and hides its back arrow.
 */
package com.fentelor.tms.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentelor.tms.R;
import com.fentelor.tms.base.BaseFragment;

public class CalculateFragment extends BaseFragment implements View.OnClickListener {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_calculate, null);
        initView(view);
        view.findViewById(R.id.img_00).setOnClickListener(this);
        view.findViewById(R.id.text_00).setOnClickListener(this);

        view.findViewById(R.id.img_01).setOnClickListener(this);
        view.findViewById(R.id.text_01).setOnClickListener(this);

        view.findViewById(R.id.img_10).setOnClickListener(this);
        view.findViewById(R.id.text_10).setOnClickListener(this);

        view.findViewById(R.id.img_11).setOnClickListener(this);
        view.findViewById(R.id.text_11).setOnClickListener(this);

        view.findViewById(R.id.img_20).setOnClickListener(this);
        view.findViewById(R.id.text_20).setOnClickListener(this);

        return view;
    }

    /**
     * These views belong to the hosting activity, so this needs the fragment to be attached, as it
     * is during onCreateView.
     */
    private void initView(View view) {
        ((TextView) getActivity().findViewById(R.id.title_tv)).setText(R.string.calculate);
        getActivity().findViewById(R.id.title_left_iv).setVisibility(View.GONE);

    }

    @Override
    public void onClick(View v) {
        // The tag strings must match the switch cases in CalculateFragmentMenu.
        String tag = "";
        switch (v.getId()) {
            case R.id.img_00:
            case R.id.text_00:
                tag = "0";
                break;
            case R.id.img_01:
            case R.id.text_01:
                tag = "1";
                break;
            case R.id.img_10:
            case R.id.text_10:
                tag = "2";
                break;
            case R.id.img_11:
            case R.id.text_11:
                tag = "3";
                break;
            case R.id.img_20:
            case R.id.text_20:
                tag = "4";
                break;
            default:
        }
        CalculateFragmentMenu mCalculateFragmentMenu = new CalculateFragmentMenu();
        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);
        mCalculateFragmentMenu.setArguments(bundle);

        // Adding to the back stack lets the menu's back arrow return here with popBackStack.
        getFragmentManager()
                .beginTransaction()
                .addToBackStack("")
                .replace(R.id.fragment_container, mCalculateFragmentMenu)
                .commit();
    }
}
