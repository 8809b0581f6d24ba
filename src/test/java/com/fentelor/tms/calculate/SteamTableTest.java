/*
 * Checks the group 4 steam-table calculators by driving CalcScreen and comparing its results with
 * the table values in the class comment. It covers saturated steam from a pressure or a
 * temperature, and the saturation fields of the superheated table. assertSaturated holds the
 * shared enthalpy, latent heat and entropy checks. Other tests add unit pickers, recalculation and
 * focus changes, and one sets a German default locale that a finally block restores.
 */
package com.fentelor.tms.calculate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fentelor.tms.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

/**
 * Group 4, steam tables. Saturated steam at 10 bar abs: 179.88 ℃, h'' 2777.1, h' 762.7 kJ/kg,
 * s'' 6.585, s' 2.138 kJ/(kg·K); at 180 ℃: 1.0026 MPa abs, h'' 2777.2, h' 763.05, s'' 6.5841, s' 2.1392.
 */
@RunWith(RobolectricTestRunner.class)
public class SteamTableTest {

    /**
     * Latent heat is expected as the difference of the two enthalpies: 2777.1 − 762.7 = 2014.4
     * kJ/kg. It is allowed 0.5 because each part may be 0.3 off.
     */
    static void assertSaturated(CalcScreen s, double hVap, double hLiq, double sVap, double sLiq) {
        assertEquals(hVap, s.number(R.id.tv_zq_zqrh), 0.3);
        assertEquals(hLiq, s.number(R.id.tv_zq_srh), 0.3);
        assertEquals(hVap - hLiq, s.number(R.id.tv_zq_qr), 0.5);
        assertEquals(sVap, s.number(R.id.tv_zq_zqsh), 0.002);
        assertEquals(sLiq, s.number(R.id.tv_zq_ssh), 0.002);
    }

    @Test
    public void saturatedSteamFromPressure() {
        // 8.987 barg + 1.013 = 10 bar abs
        CalcScreen s = new CalcScreen(R.id.text_20, "饱和蒸汽表(基于压力)").type(R.id.et_zqyl, "8.987")
                .click(R.id.btn_calculate);
        assertEquals(179.88, s.number(R.id.tv_zq_temp), 0.02);
        assertSaturated(s, 2777.1, 762.7, 6.585, 2.138);
        // The title echoes the typed value with its unit.
        assertEquals("8.987 barg - 计算结果", s.text(R.id.tv_res_title));
        // 1 Btu/lb = 2.326 kJ/kg, 1 kcal/kg = 4.186 kJ/kg
        assertEquals(2777.1 / 2.326, s.pick(R.id.sp_zqrh, "Btu/lb").number(R.id.tv_zq_zqrh), 0.2);
        assertEquals(2777.1 / 4.186, s.pick(R.id.sp_zqrh, "kcal/kg").number(R.id.tv_zq_zqrh), 0.1);
        assertEquals(179.88 * 1.8 + 32, s.pick(R.id.sp_zqtemp, "℉").number(R.id.tv_zq_temp), 0.05);
    }

    @Test
    public void saturatedSteamFromTemperature() {
        CalcScreen s = new CalcScreen(R.id.text_20, "饱和蒸汽表(基于温度)").type(R.id.et_zqwd, "180")
                .click(R.id.btn_calculate);
        // 1.0026 MPa abs is 10.026 bar abs, the unit the pressure result defaults to here.
        assertEquals(10.026, s.number(R.id.tv_zq_yl), 0.002);
        assertSaturated(s, 2777.2, 763.05, 6.5841, 2.1392);
    }

    @Test
    public void temperatureInFahrenheitAndPressureInOtherUnits() {
        // 356 ℉ is exactly 180 ℃, so this test expects the same values as the one before. The
        // title shows the input with one decimal, "356.0".
        CalcScreen s = new CalcScreen(R.id.img_20, "饱和蒸汽表(基于温度)").pick(R.id.spDown, "℉")
                .type(R.id.et_zqwd, "356").click(R.id.btn_calculate);
        assertEquals(10.026, s.number(R.id.tv_zq_yl), 0.002);
        assertEquals(2777.2, s.number(R.id.tv_zq_zqrh), 0.3);
        assertEquals("356.0 ℉ - 计算结果", s.text(R.id.tv_res_title));
        // 10.026 bar is 1002.6 kPa, about 145.4 psi and 1.0026 MPa; the MPa value is expected as
        // 1.003 within 0.001.
        assertEquals(1002.6, s.pick(R.id.sp_zqyl, "kPa abs").number(R.id.tv_zq_yl), 0.3);
        assertEquals(10.026 * 14.5038, s.pick(R.id.sp_zqyl, "psi abs").number(R.id.tv_zq_yl), 0.05);
        assertEquals(1.003, s.pick(R.id.sp_zqyl, "MPa abs").number(R.id.tv_zq_yl), 0.001);
    }

    @Test
    public void superheatedTableShowsTheSaturationTemperatureOfTheAbsolutePressure() {
        CalcScreen s = new CalcScreen(R.id.text_20, "过热蒸汽表").click(R.id.btn_calculate);
        // Calculating with no pressure leaves RL_PER shown, and the temperature input then reads
        // exactly 99.99, with zero tolerance.
        assertTrue(s.shows(R.id.RL_PER));
        assertEquals(99.99, s.number(R.id.et_zqwd), 0);
        s.type(R.id.et_zqyl, "8.987").click(R.id.btn_calculate);
        // Once a pressure is entered, both the result and the temperature input must hold the
        // saturation temperature of 10 bar abs.
        assertEquals(179.88, s.number(R.id.tv_zq_wd), 0.02);
        assertEquals(179.88, s.number(R.id.et_zqwd), 0.02);
        assertSaturated(s, 2777.1, 762.7, 6.585, 2.138);
    }

    @Test
    public void aNewCalculationShowsItsResultsInTheUnitsChosenBefore() {
        // Each screen picks result units, then recalculates. The fresh results must keep those
        // units: 355.8 ℉, 2014.4 / 4.186 ≈ 481.2 kcal/kg and 763.05 / 2.326 ≈ 328.1 Btu/lb.
        CalcScreen s = new CalcScreen(R.id.text_20, "饱和蒸汽表(基于压力)").type(R.id.et_zqyl, "8.987")
                .click(R.id.btn_calculate).pick(R.id.sp_zqtemp, "℉").pick(R.id.sp_zqqr, "kcal/kg")
                .click(R.id.btn_recalc).click(R.id.btn_calculate);
        assertEquals(179.88 * 1.8 + 32, s.number(R.id.tv_zq_temp), 0.05);
        assertEquals((2777.1 - 762.7) / 4.186, s.number(R.id.tv_zq_qr), 0.2);
        s = new CalcScreen(R.id.text_20, "饱和蒸汽表(基于温度)").type(R.id.et_zqwd, "180").click(R.id.btn_calculate)
                .pick(R.id.sp_zqyl, "psi abs").pick(R.id.sp_zqsrh, "Btu/lb").click(R.id.btn_recalc)
                .click(R.id.btn_calculate);
        assertEquals(10.026 * 14.5038, s.number(R.id.tv_zq_yl), 0.05);
        assertEquals(763.05 / 2.326, s.number(R.id.tv_zq_srh), 0.2);
        s = new CalcScreen(R.id.text_20, "过热蒸汽表").type(R.id.et_zqyl, "8.987").click(R.id.btn_calculate)
                .pick(R.id.sp_zqrh, "Btu/lb").click(R.id.btn_recalc).click(R.id.btn_calculate);
        assertEquals(2777.1 / 2.326, s.number(R.id.tv_zq_zqrh), 0.2);
    }

    @Test
    public void leavingThePressureFieldFillsInItsSaturationTemperature() {
        // Moving focus off the pressure field must fill in the temperature in the unit already
        // picked (355.8 ℉) without pressing calculate.
        CalcScreen s = new CalcScreen(R.id.text_20, "过热蒸汽表").pick(R.id.sp_zqtemp, "℉").focus(R.id.et_zqyl)
                .type(R.id.et_zqyl, "8.987").focus(R.id.et_zqwd);
        assertEquals(179.88 * 1.8 + 32, s.number(R.id.et_zqwd), 0.05);
        // 1 MPa abs is the same 10 bar abs as 8.987 barg, so the filled temperature must not
        // change.
        s.pick(R.id.spressDown, "MPa abs").focus(R.id.et_zqyl).type(R.id.et_zqyl, "1").focus(R.id.et_zqwd);
        assertEquals(179.88 * 1.8 + 32, s.number(R.id.et_zqwd), 0.05);
    }

    @Test
    public void resultsAreReadBackInADecimalCommaLocale() {
        // The default locale is swapped directly here. Restoring it in finally keeps later tests
        // from reading German number formats.
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            CalcScreen s = new CalcScreen(R.id.text_20, "饱和蒸汽表(基于压力)").type(R.id.et_zqyl, "8.987")
                    .click(R.id.btn_calculate);
            assertSaturated(s, 2777.1, 762.7, 6.585, 2.138);
            assertEquals(2777.1 / 4.186, s.pick(R.id.sp_zqrh, "kcal/kg").number(R.id.tv_zq_zqrh), 0.1);
            s = new CalcScreen(R.id.text_20, "饱和蒸汽表(基于温度)").type(R.id.et_zqwd, "180").click(R.id.btn_calculate);
            assertEquals(1002.6, s.pick(R.id.sp_zqyl, "kPa abs").number(R.id.tv_zq_yl), 0.3);
            s = new CalcScreen(R.id.text_20, "过热蒸汽表").type(R.id.et_zqyl, "8.987").click(R.id.btn_calculate);
            assertEquals(179.88 * 1.8 + 32, s.pick(R.id.sp_zqtemp, "℉").number(R.id.et_zqwd), 0.05);
        } finally {
            Locale.setDefault(before);
        }
    }
}
