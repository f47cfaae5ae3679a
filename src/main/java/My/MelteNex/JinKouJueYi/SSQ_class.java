package My.MelteNex.JinKouJueYi;

import java.util.List;

import com.nlf.calendar.LunarMonth;
import com.nlf.calendar.LunarYear;

/**
 * 农历月序。朔日与月名由 lunar-java 的 LunarYear 给出（中国时间 UTC+8）。
 * 日数均以 J2000 起算：中午整数儒略日 − 2451545，与 MYiDateEx.Gong_Nong 相同。
 */
class SSQ_class {
	public XL_class XL; // 天文函数，init() 中建立
	public int[] HS = new int[15]; // 各月初一，HS[0] 为含上一个冬至的月（十一月）
	public int[] dx = new int[14]; // 各月天数，dx[i] = HS[i+1] - HS[i]
	public int[] ym = new int[15]; // 月名 1..12，闰月与前月同号
	public int leap; // 闰月在本窗口中的下标，无闰月为 0

	public void init() {
		XL = new XL_class();
	}

	// 算出 jd 所在的月序窗口：从 jd 当日或之前最近一个冬至所在的月起，共 15 个月
	public void calcY(int jd) {
		// LunarYear(y).getMonths() 从 y-1 年的十一月起列 15 个月，getJieQiJulianDays().get(1) 是该月中的冬至。
		// 从估计年份下一年的冬至起，逐年往前退到冬至不晚于 jd 的那一年
		LunarYear ly = LunarYear.fromYear(2002 + (int) Math.floor(jd / 365.2425));
		// The estimate is 2002 + whole years since J2000. For jd 0 (2000-01-01) that is 2002. Its
		// solstice (Dec 2001) is later than jd, so the loop steps back twice, to 2000.
		while (jd < day(ly.getJieQiJulianDays().get(1)))
			ly = LunarYear.fromYear(ly.getYear() - 1);
		List<LunarMonth> ms = ly.getMonths();
		leap = 0;
		for (int i = 0; i < HS.length; i++) {
			LunarMonth mo = ms.get(i);
			// All 15 months must be filled before the dx loop below.
			HS[i] = day(mo.getFirstJulianDay());
			// lunar-java marks a leap month with a negative number, so abs gives it the number of
			// the month before.
			ym[i] = Math.abs(mo.getMonth());
			// Only the first leap month in the window is recorded.
			if (mo.getMonth() < 0 && leap == 0)
				leap = i;
		}
		for (int i = 0; i < dx.length; i++)
			dx[i] = HS[i + 1] - HS[i];
	}

	// 儒略日（中国时间）所在日，以 J2000 起算
	private static int day(double jd) {
		// Adding 0.5 turns the noon-based JD into a day number, and subtracting 2451545 makes
		// 2000-01-01 day 0.
		return (int) Math.floor(jd + 0.5) - 2451545;
	}
}
