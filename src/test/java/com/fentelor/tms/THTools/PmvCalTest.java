/*
 * Checks the PMV_cal screen against the ISO 7730 table D.1 example, and its clothing and activity
 * pickers, using the shared Screens helpers. It also checks that bad input leaves PMV empty. The
 * older PMV_cal_backup screen is built directly and gets the same checks, plus checks on its
 * inline list.
 */
package com.fentelor.tms.THTools;

import static com.fentelor.tms.THTools.Screens.*;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.fentelor.tms.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PmvCalTest {

    @Test
    public void iso7730Example() {
        PMV_cal a = open(PMV_cal.class);
        View p = a.getWindow().getDecorView();
        // ISO 7730:2005 table D.1 -> PMV -0.75, PPD 17 %
        enterIso7730Example(p);
        // button returns the first Button in a depth-first walk of the window, which these layouts
        // use as the calculate button.
        button(p).performClick();
        idle();
        assertEquals(-0.75, num(p, R.id.text_PMV), 0.02);
        assertEquals(17, num(p, R.id.text_PPD), 0.5);
        // 60 % of the saturation pressure at 22 °C, 2645 Pa
        assertEquals(1587, num(p, R.id.text_Pa), 5);
    }

    @Test
    public void clothingAndActivityListsFillTheirFields() {
        PMV_cal a = open(PMV_cal.class);
        View p = a.getWindow().getDecorView();
        // The clothing label opens the clothing list in the activity's listview_CLO field.
        click(p, R.id.textView1);
        ListView clo = a.listview_CLO;
        assertEquals(16, clo.getAdapter().getCount());
        assertEquals("CLO=1.0", text(clo.getAdapter().getView(5, null, clo), R.id.title));
        // A null view is enough here, because the click handler only uses the position to fill
        // text_CLO.
        clo.performItemClick(null, 5, 5);
        assertEquals("1.0", text(p, R.id.text_CLO));

        click(p, R.id.textView2);
        ListView met = a.listview_MET;
        assertEquals(26, met.getAdapter().getCount());
        assertEquals("MET=1.4", text(met.getAdapter().getView(11, null, met), R.id.title));
        met.performItemClick(null, 11, 11);
        assertEquals("1.4", text(p, R.id.text_MET));
    }

    @Test
    public void emptyOrNonNumericFieldsShowTheErrorInsteadOfAResult() {
        PMV_cal a = open(PMV_cal.class);
        View p = a.getWindow().getDecorView();
        enterIso7730Example(p);
        for (int id : new int[] {R.id.text_WME, R.id.text_ta, R.id.text_MRT}) {
            String kept = text(p, id);
            for (String bad : new String[] {"", ".", "-"}) {
                // Each bad value goes into one field while the others keep the example values, so
                // a failure shows which field and value let a result through.
                type(p, id, bad);
                button(p).performClick();
                idle();
                assertEquals("", text(p, R.id.text_PMV));
            }
            // The field gets its value back before the next one is tested.
            type(p, id, kept);
        }
    }

    /** The older screen, built in but never started: it shows its lists inline in the same layout. */
    @Test
    public void backupScreenListsAndComputes() {
        // Built directly, since no home cell opens this screen.
        PMV_cal_backup a = Robolectric.buildActivity(PMV_cal_backup.class).setup().get();
        View p = a.getWindow().getDecorView();
        ListView met = a.listView_Met;
        click(p, R.id.textView2);
        // Opening the list stretches it to a fixed 3600 px height; picking an entry collapses it
        // to 0.
        assertEquals(3600, met.getLayoutParams().height);
        met.performItemClick(null, 24, 24);
        assertEquals("7.6", text(p, R.id.text_MET));          // basketball 5-7.6
        assertEquals(0, met.getLayoutParams().height);
        // Passing an existing row as convertView checks that the adapter rebinds a reused row to
        // the new position's text.
        View recycled = met.getAdapter().getView(0, null, met);
        assertEquals("8.7", text(met.getAdapter().getView(25, recycled, met), R.id.title));

        enterIso7730Example(p);
        button(p).performClick();
        idle();
        // ISO 7730:2005 table D.1, as above
        assertEquals(-0.75, num(p, R.id.text_PMV), 0.02);
        assertEquals(17, num(p, R.id.text_PPD), 0.5);
        for (String bad : new String[] {"", "."}) {
            type(p, R.id.text_ta, bad);
            button(p).performClick();
            idle();
            assertEquals("", text(p, R.id.text_PMV));
        }
    }

    /** ISO 7730:2005 table D.1: 22 °C air and radiant, 0.1 m/s, 60 %, 1.2 met, 0.5 clo. */
    private static void enterIso7730Example(View p) {
        // type goes through String.valueOf, so the doubles reach the fields as text such as "22.0"
        // and "0.1".
        int[] ids = {R.id.text_CLO, R.id.text_MET, R.id.text_ta, R.id.text_MRT, R.id.text_Vel, R.id.text_RH};
        double[] in = {0.5, 1.2, 22, 22, 0.1, 60};
        for (int i = 0; i < ids.length; i++) type(p, ids[i], in[i]);
    }

    private static Button button(View v) {
        // The walk goes depth first and returns null if the view tree holds no Button.
        if (v instanceof Button) return (Button) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = button(((ViewGroup) v).getChildAt(i));
                if (b != null) return b;
            }
        }
        return null;
    }
}
