/*
 * Converts engineering values between units for several quantities, each method taking a value, a
 * source unit and a target unit. Unit names are lowercased before lookup, so table keys are
 * written in lowercase. Pressure uses the shared map_pressure table built once in the constructor,
 * while the other ratio-based methods build a local factor map on every call. In those maps each
 * factor is the size of one unit in a common base, so the result is value × old factor ÷ new
 * factor. Temperature uses explicit offset formulas instead of a table.
 */
package com.fentelor.tms.tool;

import java.util.HashMap;
import java.util.Map;

//实时域系统单位转换工具
public class UnitHelper {
    //压强单位转换
    public Map<String, Map<String, Double>> map_pressure = new HashMap<>();

    /**
     * Each entry maps a lowercase unit to a single-key map whose "bar" value is how many of that
     * unit equal one bar, e.g. 1 bar = 100 kPa = 14.5037738 psi.
     */
    public UnitHelper() {
        //kPa
        Map<String, Double> factors_kPa = new HashMap<>();
        factors_kPa.put("bar", 100d);
        map_pressure.put("kpa", factors_kPa);
        //MPa
        Map<String, Double> factors_MPa = new HashMap<>();
        factors_MPa.put("bar", 1 / 10d);
        map_pressure.put("mpa", factors_MPa);
        //psi
        Map<String, Double> factors_psi = new HashMap<>();
        factors_psi.put("bar", 14.5037738d);
        map_pressure.put("psi", factors_psi);
        //bar
        Map<String, Double> factors_bar = new HashMap<>();
        factors_bar.put("bar", 1d);
        map_pressure.put("bar", factors_bar);

        //kg/cm²
        Map<String, Double> factors_kgcm2 = new HashMap<>();
        factors_kgcm2.put("bar", 1.01971621d);
        map_pressure.put("kg/cm²", factors_kgcm2);
        //mmHg
        Map<String, Double> factors_mmHg = new HashMap<>();
        factors_mmHg.put("bar", 750.0616827d);
        map_pressure.put("mmhg", factors_mmHg);

    }

    //温度的单位转换
    public double ConvertData_temp(double ogv, String old_unit, String new_unit) {
        // Units compare case-insensitively; any pair not listed, including same-unit or unknown
        // units, returns ogv unchanged. Example: 100 ℃ to ℉ gives 100 × 1.8 + 32 = 212.
        if (old_unit.toLowerCase().equals("℃".toLowerCase())) {
            if (new_unit.toLowerCase().equals("℉".toLowerCase())) {
                ogv = ogv * 1.8 + 32;
            } else if (new_unit.toLowerCase().equals("K".toLowerCase())) {
                ogv = ogv + 273.15;
            }
        } else if (old_unit.toLowerCase().equals("℉".toLowerCase())) {
            if (new_unit.toLowerCase().equals("℃".toLowerCase())) {
                ogv = (ogv - 32) / 1.8;
            } else if (new_unit.toLowerCase().equals("K".toLowerCase())) {
                // ℉ to K goes through Celsius: 212 ℉ becomes 100 ℃, then 373.15 K.
                ogv = (ogv - 32) / 1.8;
                ogv = ogv + 273.15;
            }
        } else {
            if (old_unit.toLowerCase().equals("K".toLowerCase())) {
                if (new_unit.toLowerCase().equals("℃".toLowerCase())) {
                    ogv = ogv - 273.15;
                } else if (new_unit.toLowerCase().equals("℉".toLowerCase())) {
                    ogv = ogv - 273.15;
                    ogv = ogv * 1.8 + 32;
                }
            }
        }
        return ogv;
    }

    //热值单位转换
    public double ConvertData_QR(double ogv, String old_unit, String new_unit) {
        Map<String, Double> factors = new HashMap<>();
        factors.put("kcal/kg", 4186d);
        factors.put("mj/kg", 1000000d);
        factors.put("kj/kg", 1000d);
        factors.put("btu/lb", 1055.06d);
        // Factors are joules per kilogram, so 1 kcal/kg to kJ/kg gives 1 × 4186 ÷ 1000 = 4.186; an
        // unknown unit makes get return null and unboxing throws NullPointerException.
        double result = ogv * factors.get(old_unit.toLowerCase()) / factors.get(new_unit.toLowerCase());
        if (old_unit.toLowerCase().equals("btu/lb")) {
            // Btu/lb is per pound, so the value is first divided by 0.4535923 kg per lb to make it
            // per kilogram before the energy ratio is applied.
            result = ogv / 0.4535923 * factors.get(old_unit.toLowerCase()) / factors.get(new_unit.toLowerCase());
        } else if (new_unit.toLowerCase().equals("btu/lb")) {
            // Converting into btu/lb multiplies the per-kilogram result by 0.4535923 to express it
            // per pound.
            result = result * 0.4535923;
        }
        return result;
    }

    //长度单位转换
    public double ConvertData_Long(Double ogv, String old_unit, String new_unit) {
        Map<String, Double> factors = new HashMap<>();
        factors.put("m", 1000d);
        factors.put("cm", 10d);
        factors.put("mm", 1d);
        // Factors are millimetres per unit: 2 m to cm gives 2 × 1000 ÷ 10 = 200. The Double
        // parameter is unboxed, so a null value throws NullPointerException.
        ogv = ogv * factors.get(old_unit.toLowerCase()) / factors.get(new_unit.toLowerCase());
        return ogv;
    }

    //速度的单位转换
    public double ConvertData_Velocity(Double ogv, String old_unit, String new_unit) {
        Map<String, Double> factors = new HashMap<>();
        factors.put("m/s", 3.6);
        factors.put("km/h", 1.0);
        // Factors are km/h per unit: 10 m/s gives 10 × 3.6 ÷ 1 = 36 km/h.
        ogv = ogv * factors.get(old_unit.toLowerCase()) / factors.get(new_unit.toLowerCase());
        return ogv;
    }

    //流量单位转换
    public double ConvertData_Flow(Double ogv, String old_unit, String new_unit) {
        Map<String, Double> factors = new HashMap<>();
        factors.put("kg/h", 1.0);
        factors.put("lb/h", 0.45359237);
        factors.put("t/h", 1000.0);
        // Factors are kg/h per unit: 2 t/h to lb/h gives 2000 ÷ 0.45359237 ≈ 4409.2.
        ogv = ogv * factors.get(old_unit.toLowerCase()) / factors.get(new_unit.toLowerCase());
        return ogv;
    }

    //比容单位转化
    public double ConvertData_BR(Double ogv, String old_unit, String new_unit) {
        Map<String, Double> factors = new HashMap<>();
        factors.put("m³/kg", 1.0);
        factors.put("ft³/kg", 0.0283);
        // One ft³/kg counts as 0.0283 m³/kg here, so 1 m³/kg becomes about 35.34 ft³/kg.
        ogv = ogv * factors.get(old_unit.toLowerCase()) / factors.get(new_unit.toLowerCase());
        return ogv;
    }

    //比摩擦单位转化
    public double ConvertData_BMZ(Double ogv, String old_unit, String new_unit) {
        Map<String, Double> factors = new HashMap<>();
        factors.put("pa/m", 1.0);
        factors.put("", 1.0);
        // Both accepted keys have factor 1, so the value passes through unchanged between them.
        ogv = ogv * factors.get(old_unit.toLowerCase()) / factors.get(new_unit.toLowerCase());
        return ogv;
    }

    //总阻力单位转换
    public double ConvertData_ZL(Double ogv, String old_unit, String new_unit) {
        Map<String, Double> factors = new HashMap<>();
        factors.put("pa", 1.0);
        // With only pa defined, pa to pa returns the input and any other unit throws
        // NullPointerException on unboxing.
        ogv = ogv * factors.get(old_unit.toLowerCase()) / factors.get(new_unit.toLowerCase());
        return ogv;
    }

    //压强单位转换
    public double ConvertData_Pressure(double ogv, String old_unit, String new_unit) {
        // An unknown unit leaves a factor map null, and the lookup below then throws
        // NullPointerException.
        Map<String, Double> factors_old = map_pressure.get(old_unit.toLowerCase());
        Map<String, Double> factors_new = map_pressure.get(new_unit.toLowerCase());
        // Factors are units per bar: divide by the old unit's factor, multiply by the new one's.
        double ogv_bar = ogv / factors_old.get("bar");
        // Example: 2 bar to kPa is 2 ÷ 1 × 100 = 200; 100 kPa to psi is 100 ÷ 100 × 14.5037738 ≈
        // 14.50.
        return ogv_bar * factors_new.get("bar");
    }

    //密度单位转换
    public double ConvertData_MD(Double ogv, String old_unit, String new_unit) {
        Map<String, Double> factors = new HashMap<>();
        factors.put("kg/m³", 1.0);
        // Only kg/m³ is defined, so the value passes through unchanged.
        ogv = ogv * factors.get(old_unit.toLowerCase()) / factors.get(new_unit.toLowerCase());
        return ogv;
    }

    //功率单位转换
    public double ConvertData_GL(Double ogv, String old_unit, String new_unit) {
        Map<String, Double> factors = new HashMap<>();
        factors.put("kw", 1.0);
        factors.put("w", 0.001);
        // Factors are kilowatts per unit: 500 w to kw gives 500 × 0.001 ÷ 1 = 0.5.
        ogv = ogv * factors.get(old_unit.toLowerCase()) / factors.get(new_unit.toLowerCase());
        return ogv;
    }


}
