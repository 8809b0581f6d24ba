/*
 * Computes combustion figures for a fuel gas given as percentages of 14 components, with each
 * array index naming the same component in every table. set_Gas_X stores the composition in X.
 * get_Gas sums the per-component table values into heating values, oxygen and air demand, product
 * volumes and density, and keeps them in fields. get_exGas then reads those fields and X[11],
 * together with a measured O2 percentage, to find the air ratio ALFA, the flue gas make-up and the
 * dew point. boiler reads SYS from get_exGas, so the calls must run in that order on one instance.
 */
package com.fentelor.tms.THTools;

public class Gas {
	private double HS;
	private double VO2;
	private double AIR;
	private double GY;
	private double YCO2;
	private double YH2O;
	private double SY;
	private double HI;
	
	private double GYS;
	private double XCO2_EX;
	private double XH2O_EX;
	private double XO2_EX;
	private double XN2_EX;
	private double ALFA;
	private double SYS;
	
	private double XCO2GY;
	private double SAIR;
	private double YO2;
	private double YN2;
	private double dewPoint;
	
	/**
	 * Holds the composition copied in by set_Gas_X. get_exGas reads its N2 entry X[11], while
	 * get_Gas reads its own parameter instead. Entries that a call does not overwrite keep their
	 * earlier values.
	 */
	private double X[]= new double[]{0,0,0,0,0,0,0,0,0,0,0,0,0,0};  //组分百分比
	private double densityGas0 = 0;  //干天然气密度
	private double densityExGas = 0;  //干烟气密度
	
	/**
	 * Per-component heat values, indexed like X. Indexes 11 to 13 are N2, CO2 and O2 (as DEN0's
	 * notes show), so they add no heat.
	 */
	private double[] H = {3020.0,
                          3046.0,
                          9516.0,
                          13973.0,
                          15152.0,
                          16803.0,
                          22373.0,
                          24188.0,
                          30058.0,
                          31978.0,
                          40455.0,
	                      0,
	                      0,
	                      0};
	/**
	 * O2 needed per unit of each component. The -1 at index 13 lets oxygen already in the fuel
	 * lower the demand; for example, 2 % O2 cuts VO2 by 0.02.
	 */
	private double[] needO2 = {0.5,
	                           0.5,
	                           2.0,
	                           2.5,
	                           3.0,
	                           3.5,
	                           4.5,
	                           5.0,
	                           6.0,
	                           6.5,
	                           8.0,
                               0,
                               0,
                               -1};
	
	/**
	 * Index 12 counts 1, so CO2 already in the fuel passes straight into YCO2.
	 */
	private double[] CO2 = {1.0,
	                        0.0,
	                        1.0,
	                        2.0,
	                        2.0,
	                        2.0,
	                        3.0,
	                        3.0,
	                        4.0,
	                        4.0,
	                        5.0,
	                        0.0,
	                        1.0,
	                        0};
	
	private double[] H2O = {0.0,
	            		    1.0,
	            		    2.0,
	            		    1.0,
	            		    2.0,
	            		    3.0,
	            		    3.0,
	            		    4.0,
	            		    4.0,
	            		    5.0,
	            		    6.0,
	            		    0.0,
	            		    0.0,
	            		    0};
	
	/**
	 * Densities summed by percentage into densityGas0. getEntDen also reuses entries 11 to 13 for
	 * the N2, CO2 and O2 in the flue gas.
	 */
	private double[] DEN0 = {1.250553611  ,
		                     0.089891648  ,
		                     0.717419205  ,
		                     1.162410714  ,
		                     1.260474374 ,
		                     1.355285931 ,
		                     1.913642565 ,
		                     2.007767538 ,
		                     2.596787108 ,
		                     2.702989267 ,
		                     3.453688191 ,
		                     1.250457528 ,   //N2
		                     1.977071082 ,   //CO2
		                     1.429009079 };  //O2
	
	/**
	 * Copies X_gas into X index by index. More than 14 entries throw
	 * ArrayIndexOutOfBoundsException, and fewer leave the tail from an earlier call in place. The
	 * returned sum covers only the given entries, so {90,10} returns 100.
	 */
	public double set_Gas_X(double[] X_gas){  //设置组分数据
		double sumX = 0;
		int na = X_gas.length;
		for(int i=0;i<na;i++){
			X[i] = X_gas[i];
			sumX += X_gas[i];
		}
		return sumX;
	}
	
	/**
	 * The parameter X hides the field X, and only the parameter is read here. It needs at least 12
	 * entries because of X[11] (N2). Example: X[2]=100 and the rest 0 gives VO2=2.0, AIR=9.524, YCO2=1,
	 * YH2O=2, GY=8.524, SY=10.524 and HI=9516-958.4=8557.6.
	 */
	public double[] get_Gas(double[] X){    //计算干气数据
		double Xsum = 0;  //组分浓度之和，到达100%表示以完全分析组分
		HS = 0.0;     //高热值
		VO2 = 0.0;    //理论需氧量
		YCO2 = 0.0;   //生成的CO2量
		YH2O = 0.0;   //生成的H2O量
		densityGas0 = 0.0; //密度
		
		int count = X.length;
		// The loop runs over the argument's length, so a shorter array is fine but one longer than
		// the 14-entry tables fails. Each term divides by 100 because the entries are percentages.
		for(int i = 0;i<count;i++){
			Xsum += X[i];
			HS += X[i] * H[i] /100.0d;
			VO2 += X[i] * needO2[i] /100.0d;
			YCO2 += X[i] * CO2[i] /100.0d;
			YH2O += X[i] * H2O[i] /100.0d;
			densityGas0 += X[i] * DEN0[i] /100.0d;
		}
		AIR = VO2 / 0.21; //理论空气量
		// Dry flue gas is the nitrogen (0.79 of the air) plus the CO2 formed plus the fuel's own
		// N2. Water is left out; fuel O2 is only counted through VO2.
		GY = 0.79*AIR + YCO2 + X[11]/100.0; //生成的干烟气量
		SY = GY + YH2O;   //生成的湿烟气量
		HI = HS - 479.2*YH2O;
		
		// Callers read the results by position, and Gas_fragment0 depends on this order; for
		// example, out[5] is AIR.
		double[] out = new double[10];
		out[0] = HS;
		out[1] = HI;
		out[2] = VO2;
		out[3] = YCO2;
		out[4] = YH2O;
		out[5] = AIR;
		out[6] = GY;
		out[7] = SY;
		out[8] = densityGas0;
		out[9] = Xsum;
		
		return out;
		
	}
	
	/**
	 * Reads YCO2, GY, VO2 and AIR left by get_Gas, and X[11] left by set_Gas_X. LK is the measured
	 * O2 percentage. Example, after the javadoc's methane case with LK=0: ALFA=200/2/100=1, YO2=0,
	 * GYS=8.524, SYS=10.524, XCO2_EX≈9.50 and XH2O_EX≈19.00.
	 */
	public double[] get_exGas(double LK,double barPress,double barTemp){    //计算湿气数据
		XCO2GY = (0.21 - LK/100)*YCO2/0.21/GY*100;  //等干基[CO2]
		double oo = LK/100;  //测量烟气中O2的摩尔百分含量

		//空气系数
		ALFA = (LK*YCO2 + X[11]*LK/100 - LK*VO2 + VO2*100)/(VO2 - oo*AIR*0.79 - LK*VO2/100)/100;
		SAIR = ALFA*AIR;               //实际空气量
		
		YN2= SAIR*0.79 + X[11]/100.0;        //烟气中的N2
		// This is the oxygen supplied beyond the theoretical amount, so ALFA below 1 makes it
		// negative.
		YO2= VO2*(ALFA-1);           //烟气中的O2
		
		GYS = YCO2+ YO2 +YN2;        //干烟气量
		SYS = GYS + YH2O ;           //湿烟气量
		// All four shares are over the wet total SYS, so together they add up to 100.
		XCO2_EX = YCO2 /SYS * 100;   //CO2百分数
		XH2O_EX = YH2O /SYS * 100;   //H2O百分数
		XO2_EX  = YO2  /SYS * 100;   //O2百分数
		XN2_EX  = YN2  /SYS * 100;   //N2百分数
		
		// The H2O percentage itself is passed to calt_p as the target pressure.
		dewPoint = calt_p(XH2O_EX);
				
		double[] out = new double[8];
		out[0] = XCO2_EX;
		out[1] = XH2O_EX;
		out[2] = XO2_EX;
		out[3] = XN2_EX;
		out[4] = ALFA;
		out[5] = dewPoint;
		out[6] = GYS;
		out[7] = SYS;
		
		return out;
	}
	
	/**
	 * A fixed-point search for the temperature whose cal_p_t value equals pp. Each pass scales the
	 * Kelvin estimate by (pp/pt)^0.061, where pt is the pressure found on the previous pass (4.6
	 * on the first). The result is returned in Celsius, using the same 273.16 offset as cal_p_t.
	 */
	public double calt_p(double pp){   //计算露点温度，单位是摄氏度			
        double tt = 4.6d; //initial guess of the saturated vapor pressure
        double pt = tt;
        double t2 = 0.0d;
        double pt2 = 0.0d; //the saturated vapor pressure corresponding to t2
        double tolerance = 0.00001d;
        tt = 273.16d; //used to calculate t2, (k)
        // iterate until the saturated vapor pressure matches pp
        while(true){
        	tt = tt*Math.pow((pp/pt),0.061d);
            t2 = tt - 273.16d;  //celsius
            pt2 = cal_p_t(t2);
            // The stop test uses relative error, so the absolute tolerance grows with pp.
            if(!(Math.abs((pp/pt2) -1.0) > tolerance))
            	break;
            pt = pt2;
        }
        return t2;
	}
	
	/**
	 * A closed formula in Kelvin. At t = tc = 647.31 the exponent is 0, and the result is exactly
	 * pc.
	 */
	public double cal_p_t(double tnow){   //计算饱和水蒸气压
        double tc = 647.31d;
        double pc = 22565.0d;
        double a = 483.16d;
        double b = 0.000011520d;
        double c = 0.0000000047870d;
        double d = 7.21379d;
        double t = tnow + 273.16;
        double temp = ((b - c*t)*Math.pow(t-a, 2.0) + d)*(tc-t)/t;

		return pc*Math.exp(-temp);
	}

	/**
	 * px holds CO2, H2O, O2 and N2 percentages in the order of get_exGas's out[0..3]. Each ent
	 * value is a cubic in Kelvin divided by 22.4. temp1 sums ent times percentage times the
	 * Celsius nowTemp, so it is 0 at nowTemp 0, and temp2 weights the densities by percentage.
	 * Returns {temp1, temp2}.
	 */
	public double[] getEntDen(double[] px,double nowTemp){
		double[] ent = new double[]{0.0,0.0,0.0,0.0};  //CO2,H2O,O2,N2
		// The offset here is 273, not the 273.16 used by the dew-point code.
		double temp = nowTemp + 273.0;  //K
		
		ent[0] = (5.316+0.014285*temp    -0.83625*temp*temp/100000.0 + 0.1784*temp*temp*temp/100000000.0) /22.4;//CO2
		ent[1] = (7.700+0.0004594*temp   +0.2521*temp*temp/100000.0  - 0.8387*temp*temp*temp/1000000000.0) /22.4;//H2O
		ent[2] = (6.085+0.003631*temp    -0.1709*temp*temp/100000.0  + 0.3133*temp*temp*temp/1000000000.0) /22.4;//O2
		ent[3] = (6.903-0.0003753*temp   +0.1930*temp*temp/100000.0  - 0.6891*temp*temp*temp/1000000000.0) /22.4;//N2

		double density[] = new double[]{0.0,0.0,0.0,0.0};
		density[0] = DEN0[12]; //CO2
		density[1] = 0.832928013; //H2O
		density[2] = DEN0[13]; //O2
		density[3] = DEN0[11]; //N2
		
		double temp1 = 0.0;
		double temp2 = 0.0;
		// Only the first four px entries are read; a shorter array throws.
		for(int i = 0;i<4;i++){
			temp1 += ent[i] * px[i] *nowTemp/100.0d;   //烟气焓
			temp2 += density[i] * px[i] /100.0d;  //烟气密度
		}
		
		return new double[]{temp1,temp2};	
	}
	
	/**
	 * Uses only the enthalpy element of each getEntDen result. It multiplies XWater's enthalpy at
	 * Tair by SYS and subtracts XGy's enthalpy at temp times kk and rhor, then returns (VALp -
	 * valY)/VALp. A VALp at or below 0 gives -100 instead: the division still runs, but its result
	 * is replaced.
	 */
	public double boiler(double[] XWater,double Tair,double[] XGy,double temp,double VALp,double kk,double rhor){    //计算锅炉效率，SYS需要已经求出。
		double[] entDenW  = getEntDen(XWater,Tair);
		double entY = getEntDen(XGy,temp)[0];
		
		double e1 = 0.0;
		double valY = entDenW[0]*SYS - entY*kk*rhor;  //烟气焓
		e1 = (VALp - valY) /VALp;
		if(VALp <= 0)
			e1 = -100.0;
		
		return e1;
	}

}
