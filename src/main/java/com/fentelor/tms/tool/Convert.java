/*
 * Rounds dp times screen density to the nearest pixel: 3 dp at density 1.5 gives 4.5 + 0.5, which
 * is 5.
 */
package com.fentelor.tms.tool;

public class Convert {

    public static int dip2px(int dp) {
        float density = BaseUtil.getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
