package My.MelteNex.JinKouJueYi;

/**
 * 行星星历（行星位置 xingX）的占位类。行星级数 lunar-java 不提供，本类不计算，调用即抛
 * UnsupportedOperationException。只有 MYiDateEx.pCalc 用到，该方法无人调用。
 */
class eph {
	// 行星 xt 在 jd（J2000 起算日数）对经度 L、纬度 fa 处的位置
	public String xingX(int xt, double jd, double L, double fa) {
		// This throws for every argument, so no caller can get a value from it.
		throw new UnsupportedOperationException("eph.xingX: planet positions are not served by lunar-java");
	}
}
