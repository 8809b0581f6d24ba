/*
 * Walks the TOPSUN_CAL home menu: it opens each group cell and every row in it, then returns to
 * the home grid.
 */
package com.fentelor.tms.THTools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentelor.tms.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TopsunCalTest {

    @Test
    public void everyGroupListsItsRowsAndEveryRowOpensItsCalculator() {
        TOPSUN_CAL activity = Robolectric.buildActivity(TOPSUN_CAL.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Five group cells and their expected row counts, in the same order.
        int[] cells = {R.id.text_00, R.id.img_01, R.id.text_10, R.id.img_11, R.id.text_20};
        int[] rows = {3, 3, 4, 3, 3};
        for (int g = 0; g < cells.length; g++) {
            activity.findViewById(cells[g]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            for (int r = 0; r < rows[g]; r++) {
                LinearLayout list = activity.findViewById(R.id.sv_main_ll);
                // Rows are separated by one divider each, so n rows give 2n − 1 children, with
                // rows at the even indexes.
                assertEquals(rows[g] * 2 - 1, list.getChildCount());
                list.getChildAt(r * 2).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                // The calculator opens inside this activity, so its calculate button is found
                // here.
                assertNotNull(activity.findViewById(R.id.btn_calculate));
                activity.onBackPressed();
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The title's left icon leaves the group; the home title comes back and the icon
            // hides.
            activity.findViewById(R.id.title_left_iv).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("计算工具", ((TextView) activity.findViewById(R.id.title_tv)).getText().toString());
            assertEquals(View.GONE, activity.findViewById(R.id.title_left_iv).getVisibility());
        }
    }
}
