/*
 * Drives the saturated-steam pipe calculators through CalcScreen calls, typing inputs, picking
 * units and clicking buttons, then compares the numbers read back against values worked out here
 * from VS and lossPerMetre. enter fixes the shared inputs, so every expected value below assumes
 * 10 barg, 100 m, 5 t/h and a 0.2 mm roughness. Each test builds fresh screens and shares no state
 * with the others. One test runs under a German locale to check that decimal commas give the same
 * quantities.
 */
package com.fentelor.tms.calculate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fentelor.tms.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Group 0, saturated steam pipes. 10 barg is taken as 11 bar abs; steam tables at 1.1 MPa: 184.06 ℃, v'' 0.17745 m³/kg. */
@RunWith(RobolectricTestRunner.class)
public class PipeDesignTest {
    static final double VS = 0.17745;

    /** Loss per metre the screens state: λ·1.15·w²/2/v/D, λ = 0.11·(k/d)^0.25, d and k in mm. */
    static double lossPerMetre(double flowTh, double v, double dMm, double kMm) {
        // Velocity in m/s: t/h over 3.6 gives kg/s, times v gives m³/s, over the bore area in m²
        // (d in mm, hence 4e6). For 5 t/h, VS and 100 mm: 1.389 × 0.17745 / 0.007854 ≈ 31.4 m/s.
        double w = flowTh / 3.6 * v / (Math.PI * dMm * dMm / 4e6);
        // With k/d = 0.002 the friction factor is about 0.0233, so 0.0233 × 1.15 × 31.4² / 2 /
        // 0.17745 / 0.1 ≈ 742 Pa per metre; the bore is turned into metres only in this last
        // division.
        return 0.11 * Math.pow(kMm / dMm, 0.25) * 1.15 * w * w / 2 / v / (dMm / 1000);
    }

    /**
     * Fills in the pressure, length, flow and roughness that every pipe test shares, then the one
     * field that sets the mode (bore, allowed drop or maximum velocity) before calculating.
     * Passing "" for that field tests the blank case.
     */
    static CalcScreen enter(String row, int thirdField, String third) {
        CalcScreen s = new CalcScreen(R.id.text_00, row)
                .type(R.id.et_yl, "10").type(R.id.et_gdcd, "100").type(R.id.et_ll, "5").type(R.id.et_jdcc, "0.2");
        return s.type(thirdField, third).click(R.id.btn_calculate);
    }

    @Test
    public void pressureLossOfAGivenBore() {
        CalcScreen s = enter("管道压损", R.id.et_gdkj, "100");
        assertTrue(s.shows(R.id.RL_RES));
        assertEquals(184.06, s.number(R.id.tv_res_wd), 0.05);
        assertEquals(VS, s.number(R.id.tv_res_zqbr), 0.001);
        // Same velocity as in lossPerMetre, with the bore already in metres (0.1² = 0.01): about
        // 31.4 m/s.
        assertEquals(5 / 3.6 * VS / (Math.PI * 0.01 / 4), s.number(R.id.tv_res_ls), 0.05);
        // The friction factor alone, about 0.0233 for 0.2 mm in 100 mm.
        assertEquals(0.11 * Math.pow(0.002, 0.25), s.number(R.id.tv_res_mzxs), 0.001);
        double perMetre = lossPerMetre(5, VS, 100, 0.2);
        // The per-metre loss is held to 0.3 % of itself. The total over 100 m, about 74 kPa, is
        // allowed perMetre × 0.3, which is also 0.3 % of that total.
        assertEquals(perMetre, s.number(R.id.tv_res_bmz), perMetre * 0.003);
        assertEquals(perMetre * 100, s.number(R.id.tv_res_yczl), perMetre * 0.3);
    }

    @Test
    public void boreFromTheAllowedDrop() {
        // 50 kPa over 100 m: d^5.25 = 0.11·1.15·8·k^0.25·ṁ²·v·L/(π²·Δp), SI units
        CalcScreen s = enter("管道选型(基于压降)", R.id.et_zdyj, "50");
        // Worked: the right side comes to about 8.35e-6, so d ≈ 0.1078 m, about 107.8 mm. That is
        // wider than 100 mm because 50 kPa is below the 74 kPa that 100 mm loses.
        double d = Math.pow(0.11 * 1.15 * 8 * Math.pow(0.0002, 0.25) * Math.pow(5 / 3.6, 2) * VS * 100
                / (Math.PI * Math.PI * 50000), 1 / 5.25) * 1000;
        assertEquals(d, s.number(R.id.tv_res_zxgj), 0.3);
        // Only the first four characters of the one-decimal bore ("107." for 107.8) must appear in
        // the recommendation text, so a last-digit rounding difference still passes.
        assertTrue(s.text(R.id.zxgj_tj).contains(String.format("%.1f", d).substring(0, 4)));
        // The drop is read back as 50000, so it is in pascals, and it must be within 150 Pa of the
        // 50 kPa asked for.
        assertEquals(50000, s.number(R.id.tv_res_yczl), 150);
        // a bore typed by the user gives its own results
        s.type(R.id.tv_res_zxgj, "150");
        // Worked: 74.2 kPa × (100/150)^5.25 ≈ 8.8 kPa, allowed 30 Pa.
        assertEquals(lossPerMetre(5, VS, 150, 0.2) * 100, s.number(R.id.tv_res_yczl), 30);
    }

    @Test
    public void boreFromTheMaximumVelocity() {
        CalcScreen s = enter("管道选型(基于流速)", R.id.et_zgls, "25");
        // At 25 m/s, 0.2465 m³/s needs an area whose diameter is about 112 mm.
        assertEquals(Math.sqrt(4 * 5 / 3.6 * VS / Math.PI / 25) * 1000, s.number(R.id.tv_res_zxgj), 0.1);
        assertEquals(25, s.number(R.id.tv_res_ls), 0.05);
        assertEquals(184.06, s.number(R.id.tv_res_wd), 0.05);
    }

    @Test
    public void resultUnitChangesOnValuesOf1000OrMore() {
        // 1080 km/h typed as the limit is 300 m/s, and the result field defaults to m/s.
        CalcScreen s = new CalcScreen(R.id.text_00, "管道选型(基于流速)").type(R.id.et_yl, "10")
                .type(R.id.et_ll, "5").pick(R.id.lsDown, "km/h").type(R.id.et_zgls, "1080").click(R.id.btn_calculate);
        assertEquals(300, s.number(R.id.tv_res_ls), 0.01);
        // In km/h the velocity passes 1000, so the text must carry a grouping comma and three
        // decimals, anything from 1,070.000 to 1,089.999.
        assertTrue(s.pick(R.id.res_lsDown, "km/h").text(R.id.tv_res_ls).matches("1,0[78]\\d\\.\\d{3}"));
        assertEquals(300, s.pick(R.id.res_lsDown, "m/s").number(R.id.tv_res_ls), 0.01);
        // 184.06 ℃ is about 363.3 ℉ and 457.2 K.
        assertEquals(184.06 * 1.8 + 32, s.pick(R.id.res_wdDown, "℉").number(R.id.tv_res_wd), 0.1);
        assertEquals(184.06 + 273.15, s.pick(R.id.res_wdDown, "K").number(R.id.tv_res_wd), 0.1);
    }

    @Test
    public void resultsCalculatedAgainInOtherUnitsAreTheSameQuantities() {
        CalcScreen s = enter("管道压损", R.id.et_gdkj, "100");
        double velocity = s.number(R.id.tv_res_ls), perMetre = s.number(R.id.tv_res_bmz);
        // Units are changed on the results and the screen is then recalculated, so the new results
        // must come out in the units chosen before.
        s.pick(R.id.res_brDown, "ft³/kg").pick(R.id.res_lsDown, "km/h").click(R.id.btn_recalc).click(R.id.btn_calculate);
        // 0.17745 / 0.0283 ≈ 6.27 ft³/kg. The per-metre loss, whose unit was left alone, must not
        // change.
        assertEquals(VS / 0.0283, s.number(R.id.tv_res_zqbr), 0.01);
        assertEquals(velocity * 3.6, s.number(R.id.tv_res_ls), 0.01);
        assertEquals(perMetre, s.number(R.id.tv_res_bmz), 0.01);
        // the bore field is read back in its own unit, when it changes and when calculated again
        s = enter("管道选型(基于压降)", R.id.et_zdyj, "50");
        double bore = s.number(R.id.tv_res_zxgj);
        velocity = s.number(R.id.tv_res_ls);
        // For 107.8 mm the field must show 10.78 cm, and the velocity must stay within 0.01 m/s of
        // its earlier value.
        assertEquals(bore / 10, s.pick(R.id.res_zxgjDown, "cm").number(R.id.tv_res_zxgj), 0.001);
        assertEquals(velocity, s.number(R.id.tv_res_ls), 0.01);
        assertTrue(s.text(R.id.zxgj_tj).endsWith(" cm"));
        s.pick(R.id.res_brDown, "ft³/kg").pick(R.id.res_lsDown, "km/h").click(R.id.btn_recalc).click(R.id.btn_calculate);
        // The bore is now in cm, yet the recalculated drop must still meet 50 kPa.
        assertEquals(velocity * 3.6, s.number(R.id.tv_res_ls), 0.05);
        assertEquals(50000, s.number(R.id.tv_res_yczl), 150);
    }

    @Test
    public void blankOrOutOfRangeInputsAndBoresOf1000MmOrMore() {
        // no maximum velocity, no bore or no flow: nothing to show, as without a pressure
        assertTrue(enter("管道选型(基于流速)", R.id.et_zgls, "").shows(R.id.RL_PER));
        assertTrue(enter("管道压损", R.id.et_gdkj, "").shows(R.id.RL_PER));
        // Here the flow is cleared after a successful calculation and a recalc.
        assertTrue(enter("管道选型(基于流速)", R.id.et_zgls, "25").click(R.id.btn_recalc).type(R.id.et_ll, "")
                .click(R.id.btn_calculate).shows(R.id.RL_PER));
        assertTrue(enter("管道选型(基于压降)", R.id.et_zdyj, "50").click(R.id.btn_recalc).type(R.id.et_ll, "")
                .click(R.id.btn_calculate).shows(R.id.RL_PER));
        // an allowed drop that no bore up to 300 mm meets gives 300 mm
        CalcScreen s = enter("管道选型(基于压降)", R.id.et_zdyj, "");
        // Worked: 74.2 kPa × (1/3)^5.25 ≈ 232 Pa over 100 m, allowed 1 Pa.
        assertEquals(300, s.number(R.id.tv_res_zxgj), 0.001);
        assertEquals(lossPerMetre(5, VS, 300, 0.2) * 100, s.number(R.id.tv_res_yczl), 1);
        // bores shown with a grouping comma, recommended or edited
        s = enter("管道选型(基于流速)", R.id.et_zgls, "0.25");
        assertEquals(Math.sqrt(4 * 5 / 3.6 * VS / Math.PI / 0.25) * 1000, s.number(R.id.tv_res_zxgj), 0.1);
        assertEquals(0.25, s.number(R.id.tv_res_ls), 0.001);
        // "1,250.000" must be read as 1250 mm: 0.2465 m³/s over 1.227 m² gives about 0.20 m/s.
        s = enter("管道选型(基于压降)", R.id.et_zdyj, "50").type(R.id.tv_res_zxgj, "1,250.000");
        assertEquals(5 / 3.6 * VS / (Math.PI * 1.25 * 1.25 / 4), s.number(R.id.tv_res_ls), 0.001);
    }

    @Test
    public void anAbsolutePressureIsNotRaisedByOneBar() {
        for (CalcScreen s : new CalcScreen[] {enter("管道压损", R.id.et_gdkj, "100"),
                enter("管道选型(基于压降)", R.id.et_zdyj, "50"), enter("管道选型(基于流速)", R.id.et_zgls, "25")}) {
            // With bar abs chosen, 11 must give the same 184.06 ℃ as 10 barg gives in enter.
            s.click(R.id.btn_recalc).pick(R.id.spDown, "bar abs").type(R.id.et_yl, "11").click(R.id.btn_calculate);
            assertEquals(184.06, s.number(R.id.tv_res_wd), 0.05);
        }
    }

    /**
     * The qualifier runs this test under a German locale, where decimals are written with a comma.
     */
    @Test
    @Config(qualifiers = "de-rDE")
    public void aDecimalCommaLocaleShowsAndConvertsTheSameNumbers() {
        CalcScreen s = enter("管道压损", R.id.et_gdkj, "100");
        assertEquals(184.06, s.number(R.id.tv_res_wd), 0.05);
        double velocity = s.number(R.id.tv_res_ls);
        assertEquals(velocity * 3.6, s.pick(R.id.res_lsDown, "km/h").number(R.id.tv_res_ls), 0.01);
        assertEquals(25, enter("管道选型(基于流速)", R.id.et_zgls, "25").number(R.id.tv_res_ls), 0.05);
        assertEquals(50000, enter("管道选型(基于压降)", R.id.et_zdyj, "50").number(R.id.tv_res_yczl), 150);
    }
}
