/*
 * Astronomy helpers built on eph0's series functions, working in Julian centuries (see moonIll's
 * comment) and radians. The static wrappers forward to Math. The longitude functions E_Lon, M_Lon,
 * MS_aLon and S_aLon give an angle at time T. Each *_t method inverts one of them: it starts from
 * a linear guess made from a mean rate, then applies corrections (W − f(t))/v with a growing term
 * count n, ending at n = -1. moonMinR, moonNode and earthMinR find the extremum or node nearest t
 * and return the time and the value through re.
 */
package My.MelteNex.JinKouJueYi;

class XL_class {
 	
	/**
	 * Floors rather than truncates, so int2(-0.5) is -1, where a plain (int) cast gives 0.
	 */
	public static int int2(double x) {	
			return (int)Math.floor(x);	
	}
	public static double sqrt(double x) {	
		return Math.sqrt(x);	
	}
	public static double floor(double x) {		
		return Math.floor(x);	
	}
	public static double fabs(double x) {		
		return Math.abs(x);	
	}
	public static double sin(double x) {		
		return Math.sin(x);	
	}
	public static double cos(double x) {
		return Math.cos(x);	
	}
	public static double tan(double x) {
		return Math.tan(x);	
	}
	public static double asin(double x) {		
		return Math.asin(x);	
	}
	public static double acos(double x) {		
		return Math.acos(x);	
	}
	public static double atan(double x) {		
		return Math.atan(x);	
	}
	public static double atan2(double y,double x) {		
		return Math.atan2(y,x);	
	}
	double E_Lon(double T,int n) { //地球的经度，使用VSOP87算法视年差
		return(eph0.XL0_calc(0,0,T,n));
	}
	
	double M_Lon(double T,int n) { //月球的经度?。
		return(eph0.XL1_calc(0,T,n));//己省略掉将小于0.00001弧秒的级数
	}
	
	double E_v(double T) { //地球的速率函数
		double v,v1;
		// A rate of 628.307585 per century is about 2π per year. The result is 628.332 plus small
		// yearly-periodic terms, and it is used as the divisor in the Newton steps.
		v1 = 628.307585 * T;
		v = 628.332+21 * sin(1.527+v1)+0.44 * sin(1.48+2 * v1)
		+0.129 * sin(5.82+v1) * T+0.00055 * sin(4.21+v1) * T * T;
		return(v);
	}
	
	double M_v(double T) { //月球的速率
		double v,T2;
		T2 = T * T;
		v = 8399.71-914 * sin(0.7848+8328.691425 * T+0.0001523 * T2);
		v = v-179 * sin(2.543+15542.7543 * T);//己省略掉将小于5*10^-5的级数
		v = v-160 * sin(0.1874+7214.0629 * T)-62 * sin(3.14+16657.3828 * T);
		v = v-34 * sin(4.827+16866.9323 * T)-22 * sin(4.9+23871.4457 * T);
		v = v-12 * sin(2.59+14914.4523 * T)-7 * sin(0.23+6585.7609 * T);
		v = v-5 * sin(0.9+25195.624 * T)-5 * sin(2.32-7700.3895 * T);
		v = v-5 * sin(3.88+8956.9934 * T)-5 * sin(0.49+7771.3771 * T);
		return(v);
	}
	
	/**
	 * Adding π turns the Earth's longitude into the Sun's longitude seen from Earth, so this is
	 * the Moon's longitude minus the Sun's, with light-time corrections on both.
	 */
	double MS_aLon(double T,int Mn,int Sn) //月日角距。//使用年差改正
	{ return(M_Lon(T,Mn)+eph0.gxc_moonLon(T)-(E_Lon(T,Sn)+eph0.gxc_sunLon(T)+3.14159265)); }
	
	double S_aLon(double T,int n) //日月角距。
	{ return(E_Lon(T,n)+eph0.nutationLon2(T)+eph0.gxc_sunLon(T)+3.14159265); }
	
	double E_Lon_t(double W) //速度 1/87。//6次迭代，精度可达0.05"
	{
		double v;
		double t;
		v = 628.3319653318;
		// First guess: the longitude at T=0 (1.75347) is subtracted from W, and the result is
		// divided by the mean rate. For example, W=1.75347 gives t=0.
		t = (W-1.75347)/v;
		v = E_v(t);
		// Each correction divides the residual by the current rate. The term count rises to 10 and
		// then to -1 on the last pass.
		t = t+(W-E_Lon(t,10))/v; //三次迭代，精度0.000053"
		v = E_v(t);
		t = t+(W-E_Lon(t,-1))/v; //六次迭代，精度可达0.00000000...
		return(t);
	}
	
	double M_Lon_t(double W) //
	{
		double v,t;
		v = 8399.70911033384;
		t = (W-3.81034)/v;
		t = t+(W-M_Lon(t,3))/v; //二次迭代，精度可达0.5''
		v = M_v(t);
		t = t+(W-M_Lon(t,20))/v; //五次迭代，精度可达0.000002''
		t = t+(W-M_Lon(t,-1))/v; //八次迭代，精度可达0.00000000...
		return(t);
	}
	
	double MS_aLon_t(double W) //日月系列的角距--不可换为简表型//使用年差改正
	{
		double v,t;
		v = 7771.37714500204;
		// v is the mean synodic rate: 7771.377/36525 ≈ 0.2128 rad/day, about 2π per 29.53 days.
		// For example, W=0 gives t ≈ 0.0001396 centuries, about 5.1 days after T=0.
		t = (1.08472+W)/v;
		t = t+(W-MS_aLon(t,3,3))/v; //积算9次迭代，精度可达0.0003"
		v = M_v(t)-E_v(t);
		t = t+(W-MS_aLon(t,20,10))/v;
		t = t+(W-MS_aLon(t,-1,60))/v;
		return(t);
	}
	
	double S_aLon_t(double W) //速度 1/87。//6次迭代，精度可达0.05"----不可换为简表型
	{
		double v;
		double t;
		v = 628.3319653318;
		t = (W-1.75347-3.14159265)/v;
		v = E_v(t);
		t = t+(W-S_aLon(t,10))/v; //三次迭代，精度0.000053"
		v = E_v(t);
		t = t+(W-S_aLon(t,-1))/v; //六次迭代，精度可达0.00000000...
		return(t);
	}
	
	double MS_aLon_t2(double W) //日月系列的角距--使用简表型//使用年差改正
	{
		double v,L,t,t2;
		v = 7771.37714500204;
		t = (1.08472+W)/v;
		t2 = t * t;
		// Subtracts a closed-form estimate of the periodic part. One Newton step follows against
		// M_Lon with 20 terms and a simplified sun longitude.
		t = t-(-0.00003309 * t2
		+0.10976 * cos(0.784758+8328.6914246 * t+0.000152292 * t2)
		+0.02224 * cos(0.1874+7214.0628654 * t-0.00021848 * t2)
		-0.03342 * cos(4.669257+628.307585 * t))/v;
		// 月球经度减去太阳视经度的简化式
		L = M_Lon(t,20)-(4.8950632+628.3319653318 * t+0.000005297 * t * t
		+0.0334166 * cos(4.669257+628.307585 * t)+0.0002061 * cos(2.67823+628.307585 * t) * t
		+0.000349 * cos(4.6261+1256.61517 * t)-0.0000993868045138889);
		v = 7771.38-914 * sin(0.7848+8328.691425 * t+0.0001523 * t * t)-179 * sin(2.543+15542.7543 * t)
		-160 * sin(0.1874+7214.0629 * t);
		t = t+(W-L)/v;
		return(t);
	}
	
	double S_aLon_t2(double W) //速度 1/87。//6次迭代，精度可达0.05"
	{
		double v;
		double t;
		v = 628.3319653318;
		t = (W-1.75347-3.14159265)/v;
		t = t-(0.000005297 * t * t+0.0334166 * cos(4.669257+628.307585 * t)
		+0.0002061 * cos(2.67823+628.307585 * t) * t)/v;
		// Only one Newton step, using E_Lon with 8 terms plus π and a small term divided by
		// 206264.8 (arcseconds per radian).
		t = t+(W-E_Lon(t,8)-3.14159265+(20.5+17.2 * sin(2.1824-33.75705 * t))/206264.80648278826)/v;
		return(t);
	}
	
	double moonIll(double t) //月球圆面比及月相的计算,参数为儒略世纪时间
	{
		double D,M,m,a,t2,t3,t4;
		t2 = t * t;
		t3 = t2 * t;
		t4 = t3 * t;
		double dm = 0.017453292500000002; //角度化弧度
		D = (297.8502042+445267.1115168 * t-0.00163 * t2+t3/545868-t4/113065000) * dm;
		//日月距角距角
		M = (357.5291092+35999.0502909 * t-0.0001536 * t2+t3/24490000) * dm;
		//太阳的平距
		m = (134.9634114+477198.8676313 * t+0.008997 * t2+t3/69699-t4/14712000) * dm;
		//月亮的平距角
		a = 3.14159265-D+(-6.289 * sin(m)+2.1 * sin(M)-1.274 * sin(2 * D-m)
		-0.658 * sin(2 * D)-0.214 * sin(2 * m)-0.11 * sin(D)) * dm;
		// (1+cos a)/2 turns the angle into a fraction: a=0 gives 1 and a=π gives 0.
		a = (1+cos(a))/2;
		return(a);
		//返回值：月面圆比，或月面光被遮的比例。
	}
	
	double moonRad(double R,double H) //月球视赤的大小。R为地月距离，H为视高
	{
		double R0;
		R0 = 6378.1366; //地球平赤
		// The factor 1 + sin(H)·R0/R enlarges the result as H rises. At H=0 it is just
		// 358508231.96/R.
		return 358508231.9609789/R * (1+sin(H) * R0/R);
	}
	
	/**
	 * a is the period in centuries: 0.00075440246 × 36525 ≈ 27.554 days. The int2 line snaps b to
	 * the cycle nearest t.
	 */
	void moonMinR(double t,int min,double[] re) //地月最小距离
	{
		double a,b,q; //min为0：最远时间 非0：最近
		double W[] = new double[4];
		a = 0.0007544024607802875;
		if(min != 0) b = -0.00028282546201232033;
		else b = 0.00009437645448323066;
		b = b+a * int2((t-b)/a+0.5);
		q = 0.000027378507871321012;	// 1日
		W[1] = eph0.XL1_calc(2,b-q,10);
		W[2] = eph0.XL1_calc(2,b,10);
		W[3] = eph0.XL1_calc(2,b+q,10);
		// Three samples a step q apart fit a parabola, and its vertex lies (W1−W3)/(W1+W3−2W2)·q/2
		// from b. For example, W1=3, W2=1 and W3=1 give a shift of q/2.
		b = b+(W[1]-W[3])/(W[1]+W[3]-2 * W[2]) * q/2;
		q = 0.000013689253935660506;
		W[1] = eph0.XL1_calc(2,b-q,20);
		W[2] = eph0.XL1_calc(2,b,20);
		W[3] = eph0.XL1_calc(2,b+q,20);
		b = b+(W[1]-W[3])/(W[1]+W[3]-2 * W[2]) * q/2;
		q = 0.0000013689253935660508;	// 0.05日
		W[1] = eph0.XL1_calc(2,b-q,-1);
		W[2] = eph0.XL1_calc(2,b,-1);
		W[3] = eph0.XL1_calc(2,b+q,-1);
		a = b+(W[1]-W[3])/(W[1]+W[3]-2 * W[2]) * q/2;
		// Value of that parabola at its vertex. With the example above, 1 + (2/2)·(−2)/8 = 0.75.
		b = W[2]+(W[1]-W[3])/(W[1]+W[3]-2 * W[2]) * (W[3]-W[1])/8;
		re[0] = a;
		re[1] = b;
		//re[0] = 时间，re[1]=距离
	}
	
	void moonNode(double t,int asc,double[] re) //月球过黄白交点
	{
		double a,b,q;
		double W[] = new double[4];
		a = 0.0007450300019164955;
		// 平升交点、平降交点：月球升交点角距 F 在 J2000 为 93.272095°，b 为 F 到 0° 及 180° 的时刻
		if(asc != 0) b = -0.00019302919199057098;
		else b = 0.00017948580896767682;
		// Snaps b to the node cycle nearest t. The cycle is 0.00074503 centuries, about 27.21
		// days.
		b = b+a * int2((t-b)/a+0.5);
		q = 0.000013689253935660506;
		W[2] = eph0.XL1_calc(1,b,10);
		W[3] = eph0.XL1_calc(1,b+q,10);
		// W[3] becomes a forward-difference slope, so each step is a Newton step toward a zero of
		// XL1_calc(1, …).
		W[3] = (W[3]-W[2])/q;
		b = b-W[2]/W[3]; //第一次求出精度 秒
		q = 0.0000013689253935660508;
		W[2] = eph0.XL1_calc(1,b,40);
		W[3] = (eph0.XL1_calc(1,b+q,40)-W[2])/q;
		b = b-W[2]/W[3]; //第2次求出精度 0.000000...
		// The last step reuses the slope from the 40-term pass and re-evaluates only the value,
		// with n=-1.
		re[0] = b-eph0.XL1_calc(1,b,-1)/W[3];
		re[1] = eph0.XL1_calc(0,re[0],-1); //交点时刻的月球经度
	}
	
	/**
	 * Period 0.0100002638 × 36525 ≈ 365.26 days. The sample spacing q shrinks from 2 days to 0.01
	 * day, with more terms each round.
	 */
	void earthMinR(double t,int min,double[] re) //日地最小距离
	{
		double a,b,q; //min为0：最远时间 非0：最近
		double W[] = new double[4];
		a = 0.010000263815468856;
		if(min != 0) b = 0.00004654346338124572;
		else b = 0.005051334702258727;
		b = b+a * int2((t-b)/a+0.5);
		q = 0.000054757015742642024;	// 2日
		W[1] = eph0.XL0_calc(0,2,b-q,10);
		W[2] = eph0.XL0_calc(0,2,b,10);
		W[3] = eph0.XL0_calc(0,2,b+q,10);
		b = b+(W[1]-W[3])/(W[1]+W[3]-2 * W[2]) * q/2;
		q = 0.0000054757015742642032;
		W[1] = eph0.XL0_calc(0,2,b-q,80);
		W[2] = eph0.XL0_calc(0,2,b,80);
		W[3] = eph0.XL0_calc(0,2,b+q,80);
		b = b+(W[1]-W[3])/(W[1]+W[3]-2 * W[2]) * q/2;
		q = 0.0000002737850787132101;
		W[1] = eph0.XL0_calc(0,2,b-q,-1);
		W[2] = eph0.XL0_calc(0,2,b,-1);
		W[3] = eph0.XL0_calc(0,2,b+q,-1);
		a = b+(W[1]-W[3])/(W[1]+W[3]-2 * W[2]) * q/2;
		// Same parabola-vertex formulas as in moonMinR, applied here to the XL0_calc(0,2,…)
		// samples.
		b = W[2]+(W[1]-W[3])/(W[1]+W[3]-2 * W[2]) * (W[3]-W[1])/8;
		re[0] = a;
		re[1] = b;
		//re[0] = 时间，re[1]=距离
	}
	
}
