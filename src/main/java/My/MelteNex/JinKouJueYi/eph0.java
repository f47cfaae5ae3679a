package My.MelteNex.JinKouJueYi;

import com.nlf.calendar.util.ShouXingUtil;

/**
 * 天文基础函数。计算交给 lunar-java（com.nlf.calendar.util.ShouXingUtil）：
 *   dt_T → dtT，XL0_calc(0,0,…) 地球黄经 → eLon，XL1_calc(0,…) 月球黄经 → mLon，
 *   gxc_sunLon → gxcSunLon，nutationLon2 → nutationLon2；pty_zty 由这些量算出。
 * lunar-java 不提供的级数：XL0_calc 其它 (xt, zn)（行星，及地球黄纬、日地距离），
 * XL1_calc 的 zn 1、2（月球黄纬、地月距离）。调用它们抛 UnsupportedOperationException；
 * 只有 XL_class.moonMinR、moonNode、earthMinR 与 MYiDateEx.suoCalc 用到，均无人调用。
 * t 为 J2000 起算的儒略世纪数（力学时），n 为级数项数，-1 为全部。
 */
class eph0 {
	// 向负无穷取整
	public static int int2(double x) {
		// Rounds down, unlike a cast, for negative values too: -0.5 gives -1.
		return (int) Math.floor(x);
	}

	// ΔT（日），t 为 J2000 起算的日数
	public static double dt_T(double t) {
		return ShouXingUtil.dtT(t);
	}

	// 星体 xt 的日心坐标 zn（0经 1纬 2距），只提供地球黄经
	public static double XL0_calc(int xt, int zn, double t, int n) {
		// Only (0, 0), Earth's longitude, is served. Every other pair throws.
		if (xt == 0 && zn == 0)
			return ShouXingUtil.eLon(t, n);
		throw new UnsupportedOperationException("eph0.XL0_calc(xt=" + xt + ", zn=" + zn
				+ "): planetary/VSOP87 series not served by lunar-java, only Earth longitude (0, 0)");
	}

	// 月球地心坐标 zn（0经 1纬 2距），只提供黄经
	public static double XL1_calc(int zn, double t, int n) {
		if (zn == 0)
			return ShouXingUtil.mLon(t, n);
		throw new UnsupportedOperationException("eph0.XL1_calc(zn=" + zn
				+ "): Moon latitude/distance series not served by lunar-java, only longitude (0)");
	}

	// 太阳光行差（黄经）
	public static double gxc_sunLon(double t) {
		return ShouXingUtil.gxcSunLon(t);
	}

	// 月球光行差（黄经），取定值约 -0.7"
	public static double gxc_moonLon(double t) {
		// The value does not depend on t. 3.4E-6 rad is about 0.70".
		return -3.4E-6;
	}

	// 黄经章动
	public static double nutationLon2(double t) {
		return ShouXingUtil.nutationLon2(t);
	}

	// 时差：真太阳时减平太阳时（日）
	public static double pty_zty(double t) {
		// 84381.406" is about 23.44° at J2000, falling by 46.84" per century.
		double e = (84381.406 - 46.836769 * t) / ShouXingUtil.SECOND_PER_RAD; // 平黄赤交角
		double gxc = gxc_sunLon(t), nut = nutationLon2(t);
		// Earth's heliocentric longitude plus π gives the Sun's geocentric longitude.
		double lon = XL0_calc(0, 0, t, -1) + Math.PI + gxc + nut; // 太阳视黄经
		double ra = Math.atan2(Math.sin(lon) * Math.cos(e), Math.cos(lon)); // 视赤经
		double l0 = 4.895063 + 628.3319653318 * t + 5.29e-6 * t * t; // 太阳平黄经
		// 平太阳赤经含光行差，另加赤经章动 nut·cos e
		double d = l0 + gxc + nut * Math.cos(e) - ra;
		// Wraps d into [-π, π), so the result stays within half a day either way.
		d -= 2 * Math.PI * Math.floor(d / (2 * Math.PI) + 0.5);
		// Returns a fraction of a day; +16 minutes is about +0.0111.
		return d / (2 * Math.PI);
	}

	// 四舍五入到 n 位小数
	public static double MyToFixed(double x, int n) {
		double p = Math.pow(10, n);
		// Math.round rounds halves upward; for example MyToFixed(3.14159, 2) gives 3.14.
		return Math.round(x * p) / p;
	}
}
