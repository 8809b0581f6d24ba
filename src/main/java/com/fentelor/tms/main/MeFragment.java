/*
 * Builds the page's view in onCreateView: it fills the name field from the default preferences,
 * showing an empty name when Config.LOGIN_NAME was never saved, and wires the disclaimer row to
 * DisclaimerActivity.show.
 */
package com.fentelor.tms.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentelor.tms.R;
import com.fentelor.tms.base.BaseFragment;
import com.fentelor.tms.base.Config;
import com.fentelor.tms.tool.SPUtils;

/**
 * The "me" tab: the name signed in with, as LoginActivity saved it, and a row that opens the
 * disclaimer.
 */
public class MeFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // False leaves the inflated view detached, because the fragment manager adds the returned
        // view to the container itself.
        View rootView = inflater.inflate(R.layout.fragment_me, container, false);
        ((TextView) rootView.findViewById(R.id.me_name)).setText(
                SPUtils.getInstance().getString(Config.LOGIN_NAME, ""));
        rootView.findViewById(R.id.me_disclaimer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the clicked row's own context rather than reaching for the hosting
                // activity.
                DisclaimerActivity.show(v.getContext());
            }
        });
        return rootView;
    }
}
