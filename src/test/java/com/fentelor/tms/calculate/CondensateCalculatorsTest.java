package com.fentelor.tms.calculate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fentelor.tms.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

/**
 * Groups 2 (condensate return lines) and 3 (condensate load) of the calculator menu, opened from
 * TOPSUN_CAL's cells and the menu's rows, in the default units (barg, m, kPag drop, mm, t/h, ℃, m/s).
 * Expected values: IAPWS-IF97 steam tables (computed apart, with python3-iapws) put into the
 * formulas each screen states; the two-phase lines' outlet pressures solved apart as well.
 */
@RunWith(RobolectricTestRunner.class)
public class CondensateCalculatorsTest {
    private CalcScreen s;

    private void calculate(int[] ids, String... values) {
        for (int i = 0; i < ids.length; i++) s.type(ids[i], values[i]);
        s.click(R.id.btn_calculate);
    }

    /** Shown values have three decimals and grouping commas; tol is relative. */
    private void check(int id, double expected, double tol) {
        // The tolerance is relative, plus 0.0015 for the three shown decimals. A tol of 0 still
        // allows ±0.0015.
        assertEquals(expected, s.number(id), Math.abs(expected) * tol + 0.0015);
    }

    // 1 barg return line, 100 m, 0.2 mm, 5 t/h of 170 ℃ condensate, 2 % leak, 1 % flash condensed.
    private void returnLine(String row, int allowedId, String allowed, String temperature) {
        s = new CalcScreen(R.id.text_10, row);
        // The first two values are the pressure before the trap (3 barg) and the return-line
        // pressure (1 barg), both in the default barg unit.
        calculate(new int[] {R.id.et_yl, R.id.et_yl2, R.id.et_gdcd, R.id.et_gbccd, R.id.et_ll, R.id.et_fqglsw,
                R.id.et_lql, R.id.et_ecqnl, allowedId}, "3", "1", "100", "0.2", "5", temperature, "2", "1", allowed);
    }

    // h'(170 ℃) 719.206; flash from 2 to 1 bar abs; v', v'' at 1 bar 0.0010432, 1.6939 m³/kg.
    private void checkDesignPart() {
        check(R.id.tv_res_fqglsh, 719.206, 1e-4);
        check(R.id.tv_res_eczql, 9.744, 1e-3);     // (719.206 − 504.70) / 2201.6
        check(R.id.tv_res_ysecql, 3.865, 1e-3);    // (504.70 − 417.44) / 2257.5
        check(R.id.tv_res_pjhql, 13.177, 1e-3);    // 2 + 9.744 + 3.865/2 − 1/2
        check(R.id.tv_res_gdpjmd, 4.462, 1e-3);
        check(R.id.tv_res_dwcdys, 1000, 1e-6);     // 1 bar over 100 m
        check(R.id.tv_res_njsgj, 96.181, 1e-3);    // (6.8794e12·k^0.25·G²/ρ/R)^(1/5.25)
        check(R.id.tv_res_sjgj, 100, 0);
    }

    @Test
    public void knownPressureDifferenceSizesTheLine() {
        returnLine("凝结水回收管道设计(已知压差)", R.id.et_yxys, "100", "170");
        checkDesignPart();
        check(R.id.tv_res_sjys, 0.815, 2e-3);      // the loss formula in 100 mm at the design density
    }

    @Test
    public void allowedLossFindsTheActualOutletState() {
        returnLine("凝结水回收管道设计(基于压损)", R.id.et_yxys, "100", "170");
        checkDesignPart();
        // outlet p solves p + Δp(p) = 1 barg in 100 mm: p = 0.478 barg
        check(R.id.tv_res_sjpjmd, 6.968, 5e-3);
        check(R.id.tv_res_sjecql, 1.772, 5e-3);
        check(R.id.tv_res_sjhql, 12.130, 5e-3);
        check(R.id.tv_res_sjls, 25.379, 5e-3);
        check(R.id.tv_res_sjys, 0.522, 5e-3);
    }

    @Test
    public void allowedVelocitySizesTheLine() {
        returnLine("凝结水回收管道设计(基于流速)", R.id.et_yxls, "15", "170");
        check(R.id.tv_res_eczql, 9.744, 1e-3);
        // outlet p solves p + Δp(p) = 1 barg where d follows from 15 m/s: 0.8075 barg, d 115.6 mm
        check(R.id.tv_res_ysecql, 0.609, 1e-2);
        check(R.id.tv_res_pjhql, 11.549, 1e-3);
        check(R.id.tv_res_gdpjmd, 8.819, 5e-3);
        check(R.id.tv_res_dwcdys, 192.49, 1e-2);
        check(R.id.tv_res_njsgj, 115.62, 5e-3);
        check(R.id.tv_res_sjgj, 125, 0);
        // and again in 125 mm: 0.8778 barg
        check(R.id.tv_res_sjpjmd, 9.227, 5e-3);
        check(R.id.tv_res_sjecql, 0.381, 1e-2);
        check(R.id.tv_res_sjhql, 11.435, 5e-3);
        check(R.id.tv_res_sjls, 12.265, 5e-3);
        check(R.id.tv_res_sjys, 0.122, 1e-2);
    }

    @Test
    public void allowedVelocityAndRoughnessTakeTheirUnits() {
        // 54 km/h is 15 m/s and 0.02 cm is 0.2 mm, so the results must match
        // allowedVelocitySizesTheLine.
        s = new CalcScreen(R.id.text_10, "凝结水回收管道设计(基于流速)").pick(R.id.yxlsDown, "km/h").pick(R.id.gbccdDown, "cm");
        calculate(new int[] {R.id.et_yl, R.id.et_yl2, R.id.et_gdcd, R.id.et_gbccd, R.id.et_ll, R.id.et_fqglsw,
                R.id.et_lql, R.id.et_ecqnl, R.id.et_yxls}, "3", "1", "100", "0.02", "5", "170", "2", "1", "54");
        check(R.id.tv_res_njsgj, 115.62, 5e-3);    // as 15 m/s and 0.2 mm above
        check(R.id.tv_res_sjys, 0.122, 1e-2);
    }

    @Test
    public void condensateLineFromVelocity() {
        s = new CalcScreen(R.id.text_10, "冷凝水管(基于流速)");
        calculate(new int[] {R.id.et_yl, R.id.et_gdcd, R.id.et_gdwd, R.id.et_zgls, R.id.et_ll, R.id.et_jdcc},
                "1", "100", "100", "1.5", "5", "0.2");
        check(R.id.tv_res_wd, 120.212, 1e-5);      // T_sat(2 bar abs)
        assertEquals("冷凝水管(基于流速) - 过冷水", s.text(R.id.tv_ytzt));
        check(R.id.tv_res_zqbr, 0.886, 1e-3);
        check(R.id.tv_res_zxgj, 35.073, 1e-4);     // √(4·5 t/h·v(100 ℃, 2 bar)/π/1.5 m/s), v 0.0010434
        check(R.id.tv_res_ls, 1.500, 1e-3);
        check(R.id.tv_res_mzxs, 0.030, 1e-2);      // 0.11·(0.2/35.073)^0.25
        check(R.id.tv_res_bmz, 1068.608, 1e-4);    // λ·1.15·w²/2·ρ/d
        check(R.id.tv_res_yczl, 106860.8, 1e-4);
    }

    /** 2 bar abs and 1 barg are the same outlet pressure; 2 bar abs the same line pressure as 1 barg. */
    @Test
    public void absolutePressuresAreNotRaisedByOneBar() {
        int[] allowed = {R.id.et_yxys, R.id.et_yxys, R.id.et_yxls};
        String[] rows = {"凝结水回收管道设计(已知压差)", "凝结水回收管道设计(基于压损)", "凝结水回收管道设计(基于流速)"};
        for (int i = 0; i < rows.length; i++) {
            // sp2Down sets the unit of the line pressure, so the "2" typed below means 2 bar abs.
            s = new CalcScreen(R.id.text_10, rows[i]).pick(R.id.sp2Down, "bar abs");
            calculate(new int[] {R.id.et_yl, R.id.et_yl2, R.id.et_gdcd, R.id.et_gbccd, R.id.et_ll, R.id.et_fqglsw,
                    R.id.et_lql, R.id.et_ecqnl, allowed[i]}, "3", "2", "100", "0.2", "5", "170", "2", "1", "15");
            check(R.id.tv_res_eczql, 9.744, 1e-3);
        }
        s = new CalcScreen(R.id.text_10, "冷凝水管(基于流速)").pick(R.id.spDown, "bar abs");
        calculate(new int[] {R.id.et_yl, R.id.et_gdcd, R.id.et_gdwd, R.id.et_zgls, R.id.et_ll, R.id.et_jdcc},
                "2", "100", "100", "1.5", "5", "0.2");
        check(R.id.tv_res_wd, 120.212, 1e-5);
    }

    /** Result units only change what is shown: calculating again after a change gives the same results. */
    @Test
    public void resultUnitsStayOutOfTheFormulas() {
        returnLine("凝结水回收管道设计(基于流速)", R.id.et_yxls, "15", "170");
        s.pick(R.id.res_sjgjDown, "m");
        check(R.id.tv_res_sjls, 12.265, 5e-3);     // the bore field's watcher recalculates in m
        // btn_recalc comes before each new calculation, so the second run starts from a cleared
        // result.
        s.click(R.id.btn_recalc).click(R.id.btn_calculate);
        check(R.id.tv_res_sjpjmd, 9.227, 5e-3);    // as in 125 mm above
        check(R.id.tv_res_sjls, 12.265, 5e-3);
        returnLine("凝结水回收管道设计(基于压损)", R.id.et_yxys, "100", "170");
        s.pick(R.id.res_sjlsDown, "km/h");
        // 25.379 m/s × 3.6 = 91.364 km/h.
        check(R.id.tv_res_sjls, 25.379 * 3.6, 5e-3);
        s.pick(R.id.res_sjgjDown, "cm").click(R.id.btn_recalc).click(R.id.btn_calculate);
        check(R.id.tv_res_sjpjmd, 6.968, 5e-3);
        check(R.id.tv_res_sjls, 25.379 * 3.6, 5e-3);
        returnLine("凝结水回收管道设计(已知压差)", R.id.et_yxys, "100", "170");
        s.pick(R.id.res_sjgjDown, "cm").click(R.id.btn_recalc).click(R.id.btn_calculate);
        check(R.id.tv_res_sjys, 0.815, 2e-3);
        s = new CalcScreen(R.id.text_10, "冷凝水管(基于流速)");   // 10 kg/h of 150 ℃ steam at 1 barg
        calculate(new int[] {R.id.et_yl, R.id.et_gdcd, R.id.et_gdwd, R.id.et_zgls, R.id.et_ll, R.id.et_jdcc},
                "1", "100", "150", "1.5", "0.01", "0.2");
        // Captured in the default units, so the unit changes below must only rescale what is
        // shown.
        double ls = s.number(R.id.tv_res_ls), bmz = s.number(R.id.tv_res_bmz);
        s.pick(R.id.res_wdDown, "K").pick(R.id.res_ltDown, "ft³/kg").pick(R.id.res_lsDown, "km/h")
                .pick(R.id.res_zxgjDown, "cm").click(R.id.btn_recalc).click(R.id.btn_calculate);
        assertEquals("冷凝水管(基于流速) - 过热蒸汽", s.text(R.id.tv_ytzt));
        check(R.id.tv_res_ls, ls * 3.6, 1e-3);
        check(R.id.tv_res_bmz, bmz, 1e-3);
    }

    /** Without a velocity or a flow nothing is calculated; a bore of a metre or more is read back whole. */
    @Test
    public void condensateLineFromVelocityWithoutAVelocityOrWithAWideBore() {
        int[] ids = {R.id.et_yl, R.id.et_gdcd, R.id.et_gdwd, R.id.et_zgls, R.id.et_ll, R.id.et_jdcc};
        s = new CalcScreen(R.id.text_10, "冷凝水管(基于流速)");
        calculate(ids, "1", "100", "100", "", "5", "0.2");
        // With an empty velocity, and then an empty flow, RL_PER must still be visible.
        assertTrue(s.shows(R.id.RL_PER));
        calculate(ids, "1", "100", "100", "1.5", "", "0.2");
        assertTrue(s.shows(R.id.RL_PER));
        calculate(ids, "1", "100", "150", "1.5", "5", "0.2");  // 5 t/h of 150 ℃ steam, v 0.95986
        // At this volume a velocity of 1.5 m/s needs 1063.77 mm, which is over a metre. The
        // recalculated velocity must come back as 1.5, so the bore was read back without being cut
        // short.
        check(R.id.tv_res_zxgj, 1063.77, 1e-3);
        check(R.id.tv_res_ls, 1.500, 1e-3);
    }

    /** Where no outlet pressure closes the drop, the searches stop at their 0 barg bound. */
    @Test
    public void outletSearchesStopAtTheirBoundWithoutASolution() {
        int[] ids = {R.id.et_yl, R.id.et_yl2, R.id.et_gdcd, R.id.et_gbccd, R.id.et_ll, R.id.et_fqglsw,
                R.id.et_lql, R.id.et_ecqnl, R.id.et_yxls};
        s = new CalcScreen(R.id.text_10, "凝结水回收管道设计(基于流速)");
        // In 10 km no outlet pressure above 0 barg closes the drop, so the search stops at 0 barg.
        calculate(ids, "3", "1", "10000", "0.2", "5", "170", "2", "1", "15");   // 10 km: too long for 1 barg
        check(R.id.tv_res_ysecql, 3.865, 1e-3);    // the state at 0 barg, as in checkDesignPart
        check(R.id.tv_res_gdpjmd, 4.462, 1e-3);
        check(R.id.tv_res_sjpjmd, 4.462, 1e-3);
        s.click(R.id.btn_recalc);
        calculate(ids, "3", "1", "100", "0.2", "", "170", "2", "1", "15");      // no flow, so no drop
        check(R.id.tv_res_sjls, 0, 0);
        check(R.id.tv_res_sjys, 0, 0);
        returnLine("凝结水回收管道设计(基于压损)", R.id.et_yxys, "100", "170");
        // Typing a bore into the result field recalculates through its watcher; 60 mm gives no
        // solution above 0 barg.
        s.type(R.id.tv_res_sjgj, "60");                                         // too narrow for 5 t/h
        check(R.id.tv_res_sjecql, 3.865, 1e-3);
        check(R.id.tv_res_sjpjmd, 4.462, 1e-3);
    }

    /** A device locale with a decimal comma: the shown values, which are read back, keep a decimal point. */
    @Test
    public void decimalCommaLocaleCalculates() {
        Locale locale = Locale.getDefault();
        // Germany's locale uses a decimal comma. The finally block restores the default, so later
        // tests are not affected.
        Locale.setDefault(Locale.GERMANY);
        try {
            s = new CalcScreen(R.id.text_10, "冷凝水管(基于流速)");
            calculate(new int[] {R.id.et_yl, R.id.et_gdcd, R.id.et_gdwd, R.id.et_zgls, R.id.et_ll, R.id.et_jdcc},
                    "1", "100", "100", "1.5", "5", "0.2");
            check(R.id.tv_res_bmz, 1068.608, 1e-4);
            returnLine("凝结水回收管道设计(已知压差)", R.id.et_yxys, "100", "170");
            check(R.id.tv_res_sjys, 0.815, 2e-3);
            returnLine("凝结水回收管道设计(基于压损)", R.id.et_yxys, "100", "170");
            check(R.id.tv_res_sjls, 25.379, 5e-3);
            returnLine("凝结水回收管道设计(基于流速)", R.id.et_yxls, "15", "170");
            check(R.id.tv_res_sjls, 12.265, 5e-3);
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void enthalpyUnitChangeConvertsValuesAboveOneThousand() {
        String[] rows = {"凝结水回收管道设计(已知压差)", "凝结水回收管道设计(基于压损)", "凝结水回收管道设计(基于流速)"};
        int[] allowed = {R.id.et_yxys, R.id.et_yxys, R.id.et_yxls};
        for (int i = 0; i < 3; i++) {
            returnLine(rows[i], allowed[i], i < 2 ? "100" : "15", "250");
            // h'(250 ℃) is over 1000, so it is shown with a grouping comma. The unit change must
            // parse it with the comma.
            assertEquals("1,085.687", s.text(R.id.tv_res_fqglsh));   // h'(250 ℃)
            s.pick(R.id.res_fqglshDown, "kcal/kg");
            // 1085.687 / 4.186 = 259.361 kcal/kg.
            check(R.id.tv_res_fqglsh, 1085.687 / 4.186, 1e-5);       // kcal/kg (UnitHelper: 4.186 kJ)
        }
    }

    // Steam 9 barg (10 bar abs: T_sat 179.886 ℃, h'' 2777.120), condensate 100 ℃ (h 419.774 at 10 bar).
    private static final double H_STEAM = 2777.120, H_CONDENSATE = 419.774;

    @Test
    public void heatingWater() {
        s = new CalcScreen(R.id.text_11, "水的加热");
        calculate(new int[] {R.id.et_zqyl, R.id.et_lnswd, R.id.et_lsrkwd, R.id.et_rsckwd, R.id.et_ll},
                "9", "100", "20", "80", "10");
        check(R.id.tv_bhwd, 179.886, 1e-5);
        check(R.id.tv_lshz, 84.106, 1e-4);         // h(20 ℃, 2 bar)
        check(R.id.tv_rshz, 335.070, 1e-4);        // h(80 ℃, 2 bar)
        // (335.070 − 84.106) kJ/kg × 10 t/h ÷ 3.6 = 697.12 kW.
        double q = (335.070 - 84.106) * 10 * 1000 / 3600;
        check(R.id.tv_jrgl, q, 1e-4);
        check(R.id.tv_lnshz, H_CONDENSATE, 1e-4);
        // 697.12 × 3600 / (2777.120 − 419.774) = 1064.6 kg/h.
        check(R.id.tv_lnsl, q * 3600 / (H_STEAM - H_CONDENSATE), 1e-4);
    }

    @Test
    public void heatingAir() {
        s = new CalcScreen(R.id.text_11, "加热空气");
        calculate(new int[] {R.id.et_zqyl, R.id.et_lnswd, R.id.et_kqrkwd, R.id.et_kqckwd, R.id.et_lkqll, R.id.et_xdsd,
                R.id.et_kqyl}, "9", "100", "20", "80", "1000", "50", "101.325");
        // p_sat(20 ℃) 2.3392 kPa, x = 0.622·0.5·2.3392/(101.325 − 0.5·2.3392) = 0.0072640
        check(R.id.tv_lkqhz, 38.517, 1e-4);        // 1.004·t + x·(2501 + 1.863·t)
        check(R.id.tv_rkqhz, 99.569, 1e-4);
        check(R.id.tv_lkqll, 1198.657, 1e-4);      // (p_v/0.4615 + p_a/0.2871)/T · 1000 m³/h
        // (99.569 − 38.517) × 1198.657 / 3600 = 20.328 kW.
        double q = (99.569 - 38.517) * 1198.657 / 3600;
        check(R.id.tv_jrgl, q, 1e-4);
        check(R.id.tv_lnsl, q * 3600 / (H_STEAM - H_CONDENSATE), 1e-4);
    }

    @Test
    public void heatingOtherMedium() {
        s = new CalcScreen(R.id.text_11, "其他介质加热");
        calculate(new int[] {R.id.et_zqyl, R.id.et_lnswd, R.id.et_kqrkwd, R.id.et_kqckwd, R.id.et_jzbr, R.id.et_lkqll},
                "9", "100", "20", "80", "2", "5");
        // 60 ℃ rise × 5 × 2 × 1000 / 3600 = 166.667 kW.
        check(R.id.tv_jrgl, 60 * 5 * 2 * 1000 / 3600.0, 1e-5);
        check(R.id.tv_zqhz, H_STEAM, 1e-5);
        check(R.id.tv_lnsl, 60 * 5 * 2 * 1000.0 / (H_STEAM - H_CONDENSATE), 1e-4);
    }

    // Cold air or medium comes in below 0 ℃; steam and condensate as above.
    @Test
    public void heatingFromBelowZero() {
        s = new CalcScreen(R.id.text_11, "加热空气");
        calculate(new int[] {R.id.et_zqyl, R.id.et_lnswd, R.id.et_kqrkwd, R.id.et_kqckwd, R.id.et_lkqll, R.id.et_xdsd,
                R.id.et_kqyl}, "9", "100", "-10", "30", "1000", "50", "101.325");
        // over ice at −10 ℃ p_sub 0.25987 kPa (IAPWS 2011), x = 0.00079866
        check(R.id.tv_lkqhz, -8.057, 1e-4);
        check(R.id.tv_rkqhz, 32.162, 1e-4);
        check(R.id.tv_lkqll, 1340.508, 1e-4);
        check(R.id.tv_lnsl, 22.871, 1e-4);
        s = new CalcScreen(R.id.text_11, "其他介质加热");
        calculate(new int[] {R.id.et_zqyl, R.id.et_lnswd, R.id.et_kqrkwd, R.id.et_kqckwd, R.id.et_jzbr, R.id.et_lkqll},
                "9", "100", "-20", "40", "2", "5");
        // Only the 60 ℃ rise enters the formula, so −20 → 40 ℃ gives the same load as 20 → 80 ℃ in
        // heatingOtherMedium.
        check(R.id.tv_lnsl, 60 * 5 * 2 * 1000.0 / (H_STEAM - H_CONDENSATE), 1e-4);
    }
}
