package com.fentelor.tms.tool;

import com.hummeling.if97.IF97;

/**
 * Water and steam properties (IAPWS-IF97): temperatures in K, pressures in bar absolute,
 * enthalpy in kJ/kg, entropy and heat capacity in kJ/(kg·K), density in kg/m³.
 * Values outside the range of IF97 throw an IllegalArgumentException; below 0 ℃ pSatW gives the
 * sublimation pressure over ice (IAPWS 2011) instead.
 */
public class Water {
    /**
     * IF97 in engineering units works in ℃, while this class takes and returns K.
     */
    private static final double KELVIN = 273.15;
    private final IF97 if97 = new IF97(IF97.UnitSystem.ENGINEERING);

    //饱和温度
    public double tSatW(double p) {
        return if97.saturationTemperatureP(p) + KELVIN;
    }

    //饱和压力
    public double pSatW(double t) {
        if (t < KELVIN) {
            // 冰面升华压力，以三相点 273.16 K、611.657 Pa 为基准
            double th = t / 273.16;
            // The result is in bar: 611.657 Pa is 0.00611657 bar. At th = 1 the three terms sum to
            // 0, giving the triple-point pressure.
            return 0.00611657 * Math.exp((-21.2144006 * Math.pow(th, 0.00333333333)
                    + 27.3203819 * Math.pow(th, 1.20666667) - 6.10598130 * Math.pow(th, 1.70333333)) / th);
        }
        return if97.saturationPressureT(t - KELVIN);
    }

    public double enthalpySatLiqTW(double t) {
        return if97.specificEnthalpySaturatedLiquidT(t - KELVIN);
    }

    public double enthalpySatVapTW(double t) {
        return if97.specificEnthalpySaturatedVapourT(t - KELVIN);
    }

    public double enthalpySatLiqPW(double p) {
        return if97.specificEnthalpySaturatedLiquidP(p);
    }

    public double enthalpySatVapPW(double p) {
        return if97.specificEnthalpySaturatedVapourP(p);
    }

    public double entropySatLiqPW(double p) {
        return if97.specificEntropySaturatedLiquidP(p);
    }

    public double entropySatVapPW(double p) {
        return if97.specificEntropySaturatedVapourP(p);
    }

    public double densSatLiqPW(double p) {
        // IF97 gives specific volume in m³/kg, whose inverse is density in kg/m³.
        return 1 / if97.specificVolumeSaturatedLiquidP(p);
    }

    public double densSatVapPW(double p) {
        return 1 / if97.specificVolumeSaturatedVapourP(p);
    }

    public double densSatLiqTW(double t) {
        return 1 / if97.specificVolumeSaturatedLiquidT(t - KELVIN);
    }

    public double densSatVapTW(double t) {
        return 1 / if97.specificVolumeSaturatedVapourT(t - KELVIN);
    }

    public double densW(double t, double p) {
        // This class takes (t, p), but IF97 takes (p, t) in ℃.
        return if97.densityPT(p, t - KELVIN);
    }

    public double enthalpyW(double t, double p) {
        return if97.specificEnthalpyPT(p, t - KELVIN);
    }
}
