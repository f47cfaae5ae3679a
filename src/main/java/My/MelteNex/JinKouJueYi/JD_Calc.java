/*
 * Converts between calendar date-times and Julian Day numbers, using Gregorian rules from
 * 1582-10-15 and Julian rules before it. toJD reads the public fields, JD works from arguments,
 * and JdToDate and JD2str go the other way, truncating below the minute or rounding to the second.
 */
package My.MelteNex.JinKouJueYi;

/**
 * 儒略日与日历日期互换。1582-10-15 起用格里历，此前用儒略历（1582-10-05..14 不存在，由 ChkDate 排除）。
 */
class JD_Calc {
	public int Y, M, D, h, m, s; // 年月日时分秒

	// 由字段 Y M D h m s 求儒略日
	public double toJD() {
		// The time of day becomes a day fraction added to D; for example, h=12, m=0, s=0 adds 0.5.
		return JD(Y, M, D + ((s / 60.0 + m) / 60.0 + h) / 24.0);
	}

	// 年月日求儒略日，d 可带小数（日内时刻）
	public double JD(int y, int m, double d) {
		// 1582-10-15 及以后为格里历
		boolean greg = y * 372 + m * 31 + (int) Math.floor(d) >= 1582 * 372 + 10 * 31 + 15;
		// The formula counts March as the first month. Example: 2000-01-01 12:00 becomes y=1999,
		// m=13.
		if (m <= 2) { // 一、二月作上年的十三、十四月
			y -= 1;
			m += 12;
		}
		int b = 0;
		// For that example, a=19 and b=2-19+4=-13.
		if (greg) { // 格里历的世纪闰日改正
			int a = (int) Math.floor(y / 100.0);
			b = 2 - a + (int) Math.floor(a / 4.0);
		}
		// Continuing the example: 2452653 + 428 + 1.5 - 13 - 1524.5 = 2451545, the J2000 epoch.
		return Math.floor(365.25 * (y + 4716)) + Math.floor(30.6001 * (m + 1)) + d + b - 1524.5;
	}

	// 儒略日转为 年 月 日 时 分，分钟以下舍去
	public void JdToDate(double jd, short[] date) {
		// Adding 0.5 moves the day boundary from noon to midnight, so the fraction left after z is
		// the time since midnight.
		double z = Math.floor(jd + 0.5);
		int mins = (int) Math.floor((jd + 0.5 - z) * 1440.0);
		double a = z;
		// Day 2299161 is the first Gregorian day; only from there are the skipped century leap
		// days added back.
		if (z >= 2299161) { // 格里历
			double al = Math.floor((z - 1867216.25) / 36524.25);
			a = z + 1 + al - Math.floor(al / 4);
		}
		double b = a + 1524;
		double c = Math.floor((b - 122.1) / 365.25);
		double d = Math.floor(365.25 * c);
		double e = Math.floor((b - d) / 30.6001);
		// e of 14 or 15 means January or February, which belong to the following calendar year;
		// this is why mon > 2 takes c-4716.
		int mon = (int) (e < 14 ? e - 1 : e - 13);
		date[0] = (short) (mon > 2 ? c - 4716 : c - 4715);
		date[1] = (short) mon;
		date[2] = (short) (b - d - Math.floor(30.6001 * e));
		date[3] = (short) (mins / 60);
		date[4] = (short) (mins % 60);
	}

	// 儒略日转为 "年-月-日 时:分:秒" 文本，秒取整
	public String JD2str(double jd) {
		// Rounds to whole seconds first, then converts the middle of that second. This keeps
		// floating error from flooring the minute one too low.
		long sec = (long) Math.floor((jd + 0.5) * 86400.0 + 0.5);
		short[] t = new short[5];
		JdToDate((sec + 0.5) / 86400.0 - 0.5, t);
		return String.format("%d-%02d-%02d %02d:%02d:%02d", t[0], t[1], t[2], t[3], t[4], sec % 60);
	}
}
