/*
 * Computes a set of moist-air properties from one of two input sets: dry-bulb temperature,
 * wet-bulb temperature and pressure, or dry-bulb temperature, relative humidity and pressure. A
 * caller stores the inputs with setpara1 or setpara2, then calls the matching getAir1 or getAir2.
 * That method fills the shared fields step by step and returns eight values in one array. The
 * helpers build on one another: the saturation-pressure formula cal_p_t feeds the vapour enthalpy,
 * the dew-point search and the humidity conversions. The wet-bulb search works by calling the
 * forward humidity formula over and over.
 */
package com.fentelor.tms.THTools;

/*
空气湿多状态计算方法
1.根据干球温度（td），湿球温度（tw），及压力（Pa）账号状态计算空气湿多状态
2.根据干球温度（td），相对湿度（DRel），及压力（Pa）账号状态计算空气湿多状态
 */
public class Air {
    /**
     * These inputs are set by setpara1 or setpara2; without either call, getAir1 works on td 0, tw
     * 0 and Pa 100.
     */
    private double td = 0;
    private double tw = 0 ;
    private double Pa = 100 ;
    private double Dabs ;
    private double Pv;
    private double Ps;
    private double DRel;
    private double XVol;
    private double DEW;
    private double EnthalpyAir;
    private double DensityAir;

    //根据干球温度以及湿球温度计算空气湿度各种参数
    public void setpara1(double td,double tw , double Pa)
    {
        this.td = td ;
        this.tw = tw ;
        this.Pa = Pa ;
    }
    public double[] getAir1()
    {
        // The order matters: Pv needs Dabs, and DRel needs both Pv and Ps. Slot 3 of the returned
        // array holds DRel here but the wet-bulb temperature in getAir2.
        Dabs = cal_d_tdtwp(td,tw,Pa);
        Pv = cal_pv_dp(Dabs,Pa);
        Ps = cal_p_t(td);
        DRel = Pv / Ps * 100;
        XVol = Pv / Pa * 100;
        DEW = calt_p(Pv);
        EnthalpyAir = callh_t(td) * Dabs + 1.004* td;
        DensityAir = cal_rou(Pa,Pv,td);
        double[] Air = {Dabs,Pv,Ps,DRel,XVol,DEW,EnthalpyAir,DensityAir};
        return Air ;
    }

    //计算空气的密度
    public double cal_rou(double Pa,double Pv, double td)
    {
        double Rg = 0.2871 ;
        double Rw = 0.4615;
        // Each partial pressure is divided by its own constant, the two quotients are summed, and
        // the sum is divided by the absolute temperature, td plus 273.15.
        return ((Pa - Pv)/ Rg + Pv / Rw) / (td + 273.15);
    }


    //根据干球温度以及相对湿度计算空气的各种参数
    public void setpara2(double td,double DRel,double pa)
    {
        this.td = td ;
        this.DRel = DRel;
        this.Pa = pa ;
    }

    public double[] getAir2()
    {
        Ps = cal_p_t(td);
        // This reverses the DRel step of getAir1: 50 percent of a Ps of 3.0 gives a Pv of 1.5.
        Pv = DRel * Ps /100;
        Dabs = cal_dd_psp(Pv,Pa);
        tw = cal_tw_dtd(Dabs,td,Pa);
        XVol = Pv / Pa * 100;
        DEW = calt_p(Pv);
        EnthalpyAir = callh_t(td) * Dabs + 1.004* td ;
        DensityAir = cal_rou(Pa,Pv,td);
        double[] Air = {Dabs,Pv,Ps,tw,XVol,DEW,EnthalpyAir,DensityAir};
        return Air ;
    }



    public double cal_p_t(double t)     //计算饱和压力
    {

        double T = t + 273.16 ;
        double A = 22565 ;
        double B = 647.31 ;
        double C = 483.16;
        double f1 = 7.21379;
        double f2 = 1.152E-5;
        double f3 = 4.787E-9;
        return A*Math.exp(-(B - T)*(f1 + (f2 - f3*T) * (T - C)*(T - C)) / T);

    }

    public double cal_d_tdtwp(double td,double tw,double p)        //根据干球温度和湿球温度计算水蒸气含量
    {

        double hw ,hd,dd;
        hw = callh_t(tw);
        hd = callh_t(td);
        dd = cal_dd_psp(cal_p_t(tw),p);
        double cpw = 4.2;           //液体水的定压比热
        double Cpd = 1.004 ;        //常压空气的定压比热
        double hw0 = tw * cpw;
        return ((tw - td) * Cpd + dd * (hw - hw0))/(hd - hw0);
    }

    public double callh_t(double t)        //根据温度计算水蒸气的热焓
    {
        double C1 = 34.618 ;
        double C2 = 481.78;
        double C3 = 0.916 ;
        double C4 = 14.047;
        double C5 = -0.00578843;
        double C6 = -1.96726E-12 ;
        double C7 = -9.62037 ;
        double C8 = -6.9456E-5;
        double C9 = -6.64106E-32 ;
        double Cpw = 4.2 ;

        double Ttep = (273.16 + t)/100;

        double Hs = Ttep * C1 + C2 + Ttep * Ttep * C3 + Math.log(Ttep) * C4+ cal_p_t(t) * C5 / Math.pow(Ttep,2.7)
                + Math.pow(cal_p_t(t),6.0) * C6 / Math.pow(Ttep,30.5)+
                (cal_p_t(t) * C7 + Math.pow(cal_p_t(t),2.0) * C8 - Math.pow(cal_p_t(t),2.0) * C9)/ Math.pow(Ttep,8.4);

        return Hs * Cpw;
    }


    public double cal_tw_dtd(double dabs, double td,double p)        //根据含湿量和干球温度迭代计算湿球温度
    {
        double Hd,tw1 ,dabs1,err,cnt;
        err = 0 ;
        tw1 = td ;
        cnt = 0;
        Hd = callh_t(td);
        do {
            // The guess starts at td and moves by a tenth of the relative moisture error on each
            // pass. The loop ends once that error is within 1E-4 or 10000 passes are used up; in
            // the second case the result is -100.
            tw1 = tw1 + err / 10 ;
            dabs1 = cal_d_tdtwp(td,tw1,p);
            cnt ++;
            err = (dabs - dabs1)/dabs;
            if((Math.abs(err) > 1E-4) & (cnt <10000))
                continue;
            else
                break;
        }
        while ((Math.abs(err) > 1E-4) & (cnt <10000));
        return ((err < 1E-4) & (cnt <10000))? tw1 : -100;
    }

    //根据水蒸气计算露点温度
    public double calt_p(double pv)
    {
        // On each pass the temperature guess is multiplied by the pressure ratio raised to 0.061,
        // and p0 is recomputed. The loop ends when pv/p0 is within 1E-5 of 1.
        double t0 = 273.16;           //露点温度初始值
        double p0 = 4.6 ;             //对应的饱和压力
        double tdew ;
        do {
            t0 = t0 * Math.pow((pv/p0),0.061);
            tdew = t0 - 273.16;
            p0 = cal_p_t(tdew);
        }while(Math.abs(pv/p0 - 1) > 1E-5);
        return tdew;
    }

    public double cal_dd_psp(double pv ,double p)        //根据水蒸气分压计算绝对湿度
    {
        double Rpdw = 0.622;            //含水含干求解
        // For pv 2 and p 100: 0.622 × 2 / 98 ≈ 0.01269, and cal_pv_dp turns this back into 2.
        return Rpdw * pv /(p - pv);
    }

    public double cal_pv_dp(double dd, double p)
    {
        double Rpdw = 0.622;
        return p * dd / (Rpdw + dd);
    }

}
