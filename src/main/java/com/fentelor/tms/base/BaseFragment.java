/*
 * Empty support Fragment base, extended by the benefit calculator fragment.
 */
package com.fentelor.tms.base;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {

    public BaseFragment() {
        super();
    }
}
