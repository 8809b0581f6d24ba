/*
 * Checks UnitHelper conversions for pressure, velocity, flow and energy per mass. Each call takes
 * a value, its unit and the target unit, and the result is compared with a known factor within a
 * tolerance that suits the factor's precision.
 */
package com.fentelor.tms.tool;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UnitHelperTest {
    private final UnitHelper u = new UnitHelper();

    @Test
    public void pressureBothWays() {
        // Worked example: 14.5038 psi is 1 bar.
        assertEquals(1, u.ConvertData_Pressure(14.5038, "psi", "bar"), 1e-4);
        assertEquals(100, u.ConvertData_Pressure(1, "bar", "kPa"), 1e-9);
        assertEquals(145.038, u.ConvertData_Pressure(1000, "kPa", "psi"), 1e-3);
        // Worked example: 0.1 MPa is 1 bar, which is about 750.06 mmHg.
        assertEquals(750.06, u.ConvertData_Pressure(0.1, "MPa", "mmHg"), 0.01);
    }

    @Test
    public void velocityAndFlow() {
        assertEquals(36, u.ConvertData_Velocity(10.0, "m/s", "km/h"), 1e-9);
        assertEquals(10, u.ConvertData_Velocity(36.0, "km/h", "m/s"), 1e-9);
        // Worked example: 2500 kg/h divided by 1000 kg per t gives 2.5 t/h.
        assertEquals(2.5, u.ConvertData_Flow(2500.0, "kg/h", "t/h"), 1e-9);
        assertEquals(1, u.ConvertData_Flow(2204.62, "lb/h", "t/h"), 1e-5);
        assertEquals(2204.62, u.ConvertData_Flow(1.0, "t/h", "lb/h"), 0.01);
    }

    @Test
    public void btuPerPound() {
        // 1 Btu/lb = 2.326 kJ/kg
        assertEquals(2.326, u.ConvertData_QR(1, "Btu/lb", "kJ/kg"), 0.001);
        assertEquals(0.4299, u.ConvertData_QR(1, "kJ/kg", "Btu/lb"), 0.0002);
        // 2.326 MJ/kg is 2326 kJ/kg, which is 1000 Btu/lb. Dividing by 1000 brings the result back
        // to 1.
        assertEquals(1, u.ConvertData_QR(2.326, "MJ/kg", "Btu/lb") / 1000, 0.001);
    }
}
