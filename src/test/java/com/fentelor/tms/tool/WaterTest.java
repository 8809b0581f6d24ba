/*
 * Checks Water's steam-table functions against standard values: saturation at 10 bar and at 100
 * °C, and water and steam at a given temperature and pressure. Temperatures go in and come out in
 * kelvin, and pressures are in bar.
 */
package com.fentelor.tms.tool;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class WaterTest {
    private final Water water = new Water();

    @Test
    public void saturatedSteamAt10BarAbsolute() {
        // tSatW returns kelvin, so 273.15 is subtracted to compare in °C.
        assertEquals(179.88, water.tSatW(10) - 273.15, 0.01);
        assertEquals(2777.1, water.enthalpySatVapPW(10), 0.1);
        assertEquals(5.145, water.densSatVapPW(10), 0.001);
        assertEquals(762.68, water.enthalpySatLiqPW(10), 0.05);
    }

    @Test
    public void saturationPressureAt100C() {
        // 373.15 K is 100 °C, where water boils at about 1.0142 bar.
        assertEquals(1.0142, water.pSatW(373.15), 0.0001);
        assertEquals(2675.6, water.enthalpySatVapTW(373.15), 0.1);
    }

    @Test
    public void waterAndSteamAtTemperatureAndPressure() {
        // liquid at 2 bar, 80 °C; superheated steam at 10 bar, 200 °C
        assertEquals(335.0, water.enthalpyW(353.15, 2), 0.2);
        assertEquals(971.8, water.densW(353.15, 2), 0.1);
        // 200 °C is above the 179.88 °C saturation point at 10 bar, so this density is of
        // superheated steam.
        assertEquals(4.854, water.densW(473.15, 10), 0.005);
    }
}
