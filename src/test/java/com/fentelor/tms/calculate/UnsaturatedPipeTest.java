/*
 * Checks the group 1 pipe calculators for steam at 250 ℃, above its saturation point. enter fills
 * the same 10 barg, 100 m, 5 t/h and 0.2 mm inputs as the saturated tests, plus the temperature.
 * Expected values mix two specific volumes: VS from PipeDesignTest for the saturated state, and V
 * for the entered temperature. The tests check which results use which volume, that result units
 * persist, that absolute pressures are not raised, and that a German default locale gives the same
 * numbers.
 */
package com.fentelor.tms.calculate;

import static com.fentelor.tms.calculate.PipeDesignTest.VS;
import static com.fentelor.tms.calculate.PipeDesignTest.lossPerMetre;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fentelor.tms.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

/**
 * Group 1, superheated steam pipes: 10 barg (11 bar abs) at 250 ℃. Steam tables: v(1.0 MPa, 250 ℃) 0.23275,
 * v(1.2 MPa, 250 ℃) 0.19241 m³/kg; p·v linear in p gives 0.2107 at 1.1 MPa.
 */
@RunWith(RobolectricTestRunner.class)
public class UnsaturatedPipeTest {
    /**
     * Worked: 1.0 × 0.23275 = 0.23275 and 1.2 × 0.19241 = 0.23089. Halfway between them is
     * 0.23182, and divided by 1.1 MPa that gives 0.2107 m³/kg.
     */
    static final double V = 0.2107;

    /**
     * Same shared inputs as PipeDesignTest.enter plus 250 ℃ in et_gdwd, opened from img_01 rather
     * than a text row.
     */
    static CalcScreen enter(String row, int thirdField, String third) {
        return new CalcScreen(R.id.img_01, row).type(R.id.et_yl, "10").type(R.id.et_gdcd, "100")
                .type(R.id.et_gdwd, "250").type(R.id.et_ll, "5").type(R.id.et_jdcc, "0.2")
                .type(thirdField, third).click(R.id.btn_calculate);
    }

    @Test
    public void pressureLossUsesTheSpecificVolumeAtTheEnteredTemperature() {
        CalcScreen s = enter("管道压损-不饱和", R.id.et_gdkj, "100");
        // The temperature result stays the saturation 184.06 ℃, while the specific volume shown is
        // V, not VS.
        assertEquals(184.06, s.number(R.id.tv_res_wd), 0.05);
        assertEquals("不饱和蒸汽管道压损 - 过热蒸汽", s.text(R.id.tv_ytzt));
        assertEquals(V, s.number(R.id.tv_res_zqbr), 0.0005);
        // Velocity with V: 1.389 × 0.2107 / 0.007854 ≈ 37.3 m/s, about 1.19 times the saturated
        // value. The loss over 100 m, about 88 kPa, is allowed 300 Pa.
        assertEquals(5 / 3.6 * V / (Math.PI * 0.01 / 4), s.number(R.id.tv_res_ls), 0.1);
        assertEquals(lossPerMetre(5, V, 100, 0.2) * 100, s.number(R.id.tv_res_yczl), 300);
    }

    @Test
    public void boreFromTheAllowedDrop() {
        CalcScreen s = enter("管道选型-不饱和(基于压降)", R.id.et_zdyj, "50");
        assertEquals("管道选型-不饱和(基于压降) - 过热蒸汽", s.text(R.id.tv_ytzt));
        // Both volumes are shown here: VS in the saturated field and V in tv_res_lt.
        assertEquals(VS, s.number(R.id.tv_res_zqbr), 0.001);
        assertEquals(V, s.number(R.id.tv_res_lt), 0.0005);
        // The bore is read back and used as found, so velocity and per-metre loss are checked
        // against V for that bore. The per-metre loss is allowed 3 Pa/m.
        double d = s.number(R.id.tv_res_zxgj);
        assertEquals(5 / 3.6 * V / (Math.PI * d * d / 4e6), s.number(R.id.tv_res_ls), 0.1);
        assertEquals(lossPerMetre(5, V, d, 0.2), s.number(R.id.tv_res_bmz), 3);
    }

    @Test
    public void boreFromTheMaximumVelocityAndUnitChangesAbove1000() {
        // the bore is sized with v'' at 300 m/s, the velocity in it uses v at 250 ℃: over 1000 km/h
        CalcScreen s = enter("管道选型-不饱和(基于流速)", R.id.et_zgls, "300");
        assertEquals("管道选型-不饱和(基于流速) - 过热蒸汽", s.text(R.id.tv_ytzt));
        assertEquals(V, s.number(R.id.tv_res_lt), 0.0005);
        // Worked: VS at 300 m/s gives about 32.3 mm. With V, that bore carries about 356 m/s,
        // about 1282 km/h.
        double d = s.number(R.id.tv_res_zxgj);
        double ls = s.number(R.id.tv_res_ls);
        assertEquals(5 / 3.6 * V / (Math.PI * d * d / 4e6), ls, 0.5);
        assertEquals(ls * 3.6, s.pick(R.id.res_lsDown, "km/h").number(R.id.tv_res_ls), 0.01);
        assertEquals(ls, s.pick(R.id.res_lsDown, "m/s").number(R.id.tv_res_ls), 0.01);
        // 0.2107 / 0.0283 ≈ 7.45 ft³/kg.
        assertEquals(V / 0.0283, s.pick(R.id.res_ltDown, "ft³/kg").number(R.id.tv_res_lt), 0.02);
    }

    @Test
    public void resultUnitsSurviveARecalculation() {
        CalcScreen s = enter("管道压损-不饱和", R.id.et_gdkj, "100");
        double ls = s.number(R.id.tv_res_ls), bmz = s.number(R.id.tv_res_bmz);
        // Three result units change before the recalculation. The velocity must come back in km/h,
        // and the per-metre loss must be unchanged.
        s.pick(R.id.res_wdDown, "K").pick(R.id.res_lsDown, "km/h").pick(R.id.res_brDown, "ft³/kg")
                .click(R.id.btn_recalc).click(R.id.btn_calculate);
        assertEquals("不饱和蒸汽管道压损 - 过热蒸汽", s.text(R.id.tv_ytzt));
        assertEquals(ls * 3.6, s.number(R.id.tv_res_ls), 0.01);
        assertEquals(bmz, s.number(R.id.tv_res_bmz), 0.01);
        // the bore field is read back in its chosen unit when it recalculates the screen
        s = enter("管道选型-不饱和(基于压降)", R.id.et_zdyj, "50");
        ls = s.number(R.id.tv_res_ls);
        // Changing the volume and bore units must not move the velocity by more than 0.1 m/s.
        s.pick(R.id.res_ltDown, "ft³/kg").pick(R.id.res_zxgjDown, "cm");
        assertEquals(ls, s.number(R.id.tv_res_ls), 0.1);
    }

    @Test
    public void anAbsolutePressureIsNotRaisedByOneBar() {
        for (CalcScreen s : new CalcScreen[] {enter("管道压损-不饱和", R.id.et_gdkj, "100"),
                enter("管道选型-不饱和(基于压降)", R.id.et_zdyj, "50"), enter("管道选型-不饱和(基于流速)", R.id.et_zgls, "25")}) {
            // Typing 11 with bar abs chosen must give the same saturation temperature as 10 barg.
            s.click(R.id.btn_recalc).pick(R.id.spDown, "bar abs").type(R.id.et_yl, "11").click(R.id.btn_calculate);
            assertEquals(184.06, s.number(R.id.tv_res_wd), 0.05);
        }
    }

    @Test
    public void blankVelocityBoreOrFlowShowsNothing() {
        // Each blank case leaves RL_PER shown instead of results.
        assertTrue(enter("管道选型-不饱和(基于流速)", R.id.et_zgls, "").shows(R.id.RL_PER));
        assertTrue(enter("管道压损-不饱和", R.id.et_gdkj, "").shows(R.id.RL_PER));
        assertTrue(enter("管道选型-不饱和(基于流速)", R.id.et_zgls, "25").click(R.id.btn_recalc).type(R.id.et_ll, "")
                .click(R.id.btn_calculate).shows(R.id.RL_PER));
        assertTrue(enter("管道选型-不饱和(基于压降)", R.id.et_zdyj, "50").click(R.id.btn_recalc).type(R.id.et_ll, "")
                .click(R.id.btn_calculate).shows(R.id.RL_PER));
    }

    @Test
    public void eachBoreSearchSpansZeroTo300Millimetres() {
        // a second, larger allowed drop needs a bore below the first one
        CalcScreen s = enter("管道选型-不饱和(基于压降)", R.id.et_zdyj, "50").click(R.id.btn_recalc)
                .type(R.id.et_zdyj, "200").click(R.id.btn_calculate);
        // The expected bore uses VS, not V. Worked: 107.8 mm × (50/200)^(1/5.25) ≈ 82.8 mm, below
        // the first answer.
        double d = Math.pow(0.11 * 1.15 * 8 * Math.pow(0.0002, 0.25) * Math.pow(5 / 3.6, 2) * VS * 100
                / (Math.PI * Math.PI * 200000), 1 / 5.25) * 1000;
        assertEquals(d, s.number(R.id.tv_res_zxgj), 0.3);
        // 100 t/h cannot keep to 50 kPa in 300 mm: the search ends at its largest bore
        s.click(R.id.btn_recalc).type(R.id.et_zdyj, "50").type(R.id.et_ll, "100").click(R.id.btn_calculate);
        assertEquals(300, s.number(R.id.tv_res_zxgj), 0.01);
    }

    @Test
    public void aDecimalCommaLocaleCalculatesAndConverts() {
        Locale before = Locale.getDefault();
        // The default locale is swapped and restored in finally, so other tests read numbers in
        // their usual format.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals(V, enter("管道选型-不饱和(基于压降)", R.id.et_zdyj, "50").number(R.id.tv_res_lt), 0.0005);
            assertEquals(V, enter("管道选型-不饱和(基于流速)", R.id.et_zgls, "25").number(R.id.tv_res_lt), 0.0005);
            CalcScreen s = enter("管道压损-不饱和", R.id.et_gdkj, "100");
            assertEquals(184.06 + 273.15, s.pick(R.id.res_wdDown, "K").number(R.id.tv_res_wd), 0.05);
        } finally {
            Locale.setDefault(before);
        }
    }
}
