package com.fentelor.tms.THTools;

import static com.fentelor.tms.THTools.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;

import com.fentelor.tms.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Expected values by hand: CH4 + 2 O2 -> CO2 + 2 H2O; theoretical air = O2 / 0.21; the measured
 * O2 (3 %) is on a dry basis: VO2 (a - 1) = 0.03 (CO2 + fuel N2 + 0.79 a air + VO2 (a - 1)).
 * Enthalpy per Nm3 = sum of share * cp(t) * t, with each gas's cp at t from the JANAF tables /
 * 22.414 (getEntDen also takes cp at t, not the mean from 0 °C, which gives about 2 % less).
 */
@RunWith(RobolectricTestRunner.class)
public class GasMainTest {

    /**
     * The layout rotated is the one with the flue-gas page shown. Tabs p0 and p1 and field text_27
     * are passed in for that.
     */
    @Test
    public void rotationKeepsThePages() {
        rotateOnPage(Gas_main.class, R.id.cal_p0, R.id.cal_p1, R.id.text_27);
    }

    @Test
    public void methaneThroughTheThreePages() {
        Gas_main a = open(Gas_main.class);
        View p0 = page(a);
        type(p0, R.id.text_3, 100);
        // Page 0 is computed first. Page 1 refuses to run until this step has succeeded.
        click(p0, R.id.button0);
        assertEquals(100, num(p0, R.id.text_15), 0);
        assertEquals(9516, num(p0, R.id.text_16), 0.001);
        // The 2 matches the two H2O per CH4 in the reaction. This value, 8557.6, is the heat the
        // efficiency below divides by.
        assertEquals(9516 - 2 * 479.2, num(p0, R.id.text_17), 0.001);
        // Theoretical air is 2 O2 / 0.21 = 9.524.
        assertEquals(9.524, num(p0, R.id.text_19), 0.001);
        // The dry products are 1 CO2 plus 0.79 · 9.524 N2 from the air: 1 + 7.524 = 8.524.
        assertEquals(8.524, num(p0, R.id.text_22), 0.001);
        // The wet products add the 2 H2O: 8.524 + 2 = 10.524.
        assertEquals(10.524, num(p0, R.id.text_23), 0.001);
        assertEquals(0.717, num(p0, R.id.text_24), 0.001);

        View p1 = flueGas(a);
        // a = 1.97 / 1.71428; wet flue gas 1 + 2 + 2 (a - 1) + 0.79 a 9.524 = 11.944
        assertEquals(1.1492, num(p1, R.id.text_28), 0.0005);
        assertEquals(11.944, num(p1, R.id.text_123), 0.002);
        // These are percentages of the wet flue gas: 1 CO2 and 2 H2O out of 11.944. The water
        // share, 16.74 %, is the partial pressure behind the dew point below.
        assertEquals(100 / 11.944, num(p1, R.id.text_30), 0.005);
        assertEquals(200 / 11.944, num(p1, R.id.text_31), 0.005);
        // steam tables: 16.74 kPa boils at 56.3 °C; Gas's vapour-pressure fit reads a little high
        assertEquals(56.3, num(p1, R.id.text_29), 0.5);
        // mass balance: (0.717 fuel + 1.293 * 10.944 air) / 11.944
        assertEquals(1.245, num(p1, R.id.text_34), 0.003);
        assertEquals(50.00, num(p1, R.id.text_35), 0.3);

        // 1 - (50.00 * 11.944 - 6.217 * 10.944) / 8557.6
        assertEquals(93.82, efficiency(a, p0, p1), 0.1);
    }

    @Test
    public void fuelWithNitrogenThroughTheThreePages() {
        Gas_main a = open(Gas_main.class);
        View p0 = page(a);
        type(p0, R.id.text_3, 90);
        type(p0, R.id.text_12, 10);
        click(p0, R.id.button0);
        // This is 0.9 · 9516, since only the methane share burns.
        assertEquals(8564.4, num(p0, R.id.text_16), 0.001);
        // This is 0.9 · 9.524.
        assertEquals(8.571, num(p0, R.id.text_19), 0.001);
        // 0.9 CO2 + 0.79 * 8.571 N2 from air + 0.1 N2 from the fuel
        assertEquals(7.771, num(p0, R.id.text_22), 0.001);
        // This is 7.771 + 0.9 · 2 H2O.
        assertEquals(9.571, num(p0, R.id.text_23), 0.001);

        View p1 = flueGas(a);
        // a = 1.776 / 1.54286; wet flue gas 0.9 + 1.8 + 1.8 (a - 1) + 0.79 a 8.571 + 0.1 = 10.867
        assertEquals(1.1511, num(p1, R.id.text_28), 0.0005);
        // This is the dry flue gas: 10.867 less the 1.8 of water.
        assertEquals(9.067, num(p1, R.id.text_122), 0.002);
        assertEquals(10.867, num(p1, R.id.text_123), 0.002);

        // 1 - (49.97 * 10.867 - 6.217 * 9.867) / 7701.84
        assertEquals(93.75, efficiency(a, p0, p1), 0.1);
    }

    @Test
    public void aPageWhoseEarlierStepHasNotRunSaysSo() {
        Gas_main a = open(Gas_main.class);
        View p1 = flueGas(a);
        assertEquals("请先在“燃气”页计算", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // A refused step leaves its result fields empty rather than showing stale or zero values.
        assertEquals("", text(p1, R.id.text_28));

        // a composition that is not 100 % is no step either
        click(a.getWindow().getDecorView(), R.id.cal_p0);
        View p0 = page(a);
        type(p0, R.id.text_3, 90);
        click(p0, R.id.button0);
        assertEquals("组分之和应为100%", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // Page 0 failed, so page 1 never ran. Page 2 therefore names the flue-gas page as the
        // missing step.
        click(a.getWindow().getDecorView(), R.id.cal_p2);
        View p2 = page(a);
        click(p2, R.id.button0);
        assertEquals("请先在“烟气”页计算", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals("", text(p2, R.id.text_55));
    }

    /** Page 1 with 3 % O2 in the dry flue gas at 150 °C. */
    private static View flueGas(Gas_main a) {
        // The tab is clicked on the decor view because the tab bar lies outside the page's own
        // view.
        click(a.getWindow().getDecorView(), R.id.cal_p1);
        View p1 = page(a);
        type(p1, R.id.text_27, 3);
        type(p1, R.id.text_26, 150);
        click(p1, R.id.button0);
        return p1;
    }

    /** Page 2 with page 1's flue gas at 150 °C, dry air at 20 °C and page 0's lower heating value. */
    private static double efficiency(Gas_main a, View p0, View p1) {
        click(a.getWindow().getDecorView(), R.id.cal_p2);
        View p2 = page(a);
        // Each pair is {page 2 field, page 1 field}. The last pair carries the excess-air ratio a
        // from text_28.
        int[][] copy = {{R.id.text_41, R.id.text_30}, {R.id.text_42, R.id.text_31},
                {R.id.text_43, R.id.text_32}, {R.id.text_44, R.id.text_33}, {R.id.text_54, R.id.text_28}};
        // The copies are the texts as shown, so on-screen rounding flows into the efficiency. That
        // is why the tolerances are 0.1.
        for (int[] c : copy) type(p2, c[0], text(p1, c[1]));
        // This is the lower heating value, 8557.6 for methane.
        type(p2, R.id.text_46, text(p0, R.id.text_17));
        // This is the theoretical air, 9.524 for methane.
        type(p2, R.id.text_47, text(p0, R.id.text_19));
        type(p2, R.id.text_48, 150);
        // 21 and 79 % match the 0.21 and 0.79 of air used in the hand values.
        type(p2, R.id.text_50, 21);
        type(p2, R.id.text_51, 79);
        type(p2, R.id.text_53, 20);
        click(p2, R.id.button0);
        return num(p2, R.id.text_55);
    }
}
