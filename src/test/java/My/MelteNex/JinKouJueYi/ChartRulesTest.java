/*
 * Runs the chart engine on hand-built input records and compares the four pillars in its text with
 * lunar-java's EightChar. It covers the 立春 boundary, the winter solstice, both ends of the allowed
 * years, the 23:00 day change, out-of-range years and a lunar date that does not exist.
 */
package My.MelteNex.JinKouJueYi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nlf.calendar.EightChar;
import com.nlf.calendar.Solar;

import org.junit.Test;

/**
 * CJinKouJueMp.Jkj_Run 的排盘规则：四柱、子时换日、年份范围。直接调用 main.m_jkj，不经未注册的1999年限制。
 */
public class ChartRulesTest extends AppTestBase {
	/**
	 * Longitude 120 means no longitude shift, so the clock time is used as it stands.
	 */
	private TKlInfo keli(int year, int month, int day, int hour, int minute) {
		TKlInfo k = new TKlInfo();
		k.date = new short[] { (short) year, (short) month, (short) day, (short) hour, (short) minute };
		"测试".getChars(0, 2, k.name, 0);
		"北京".getChars(0, 2, k.diname, 0);
		k.jingdu = 120f;
		k.weidu = 39.9f;
		return k;
	}

	private String run(TKlInfo k) {
		// A failed run reports the engine's own message.
		assertTrue(main.m_jkj.m_errMsg, main.m_jkj.Jkj_Run(k));
		return main.m_jkj.GetDecStr();
	}

	private static String pillars(EightChar ec) {
		// This builds the same line the chart text prints, so contains() finds it.
		return String.format("干支:%s年  %s月  %s日  %s时。", ec.getYear(), ec.getMonth(), ec.getDay(), ec.getTime());
	}

	@Test
	public void pillarsMatchLunarJava() {
		// The dates fall just before and after 立春 at 16:27, at the winter solstice, and at the
		// edges of the 1900-2200 range.
		int[][] dates = { { 2024, 2, 4, 16, 10 }, { 2024, 2, 4, 16, 45 }, { 2024, 12, 21, 17, 30 }, { 1900, 3, 6, 1, 5 }, { 2200, 12, 31, 12, 0 } };
		for (int[] d : dates)
			assertTrue(java.util.Arrays.toString(d), run(keli(d[0], d[1], d[2], d[3], d[4]))
					.contains(pillars(Solar.fromYmdHms(d[0], d[1], d[2], d[3], d[4], 0).getLunar().getEightChar())));
	}

	@Test
	public void hour23BelongsToNextDay() {
		// At 22:59 the day is still 癸卯.
		assertTrue(run(keli(2024, 2, 9, 22, 59)).contains("癸卯日  癸亥时。"));
		String after = run(keli(2024, 2, 9, 23, 0));	// 除夕23点：日柱进一位，时为子，农历已是正月初一
		assertTrue(after.contains("甲辰日  甲子时。"));
		assertTrue(after.contains("起课农历：二○二四年 正月 初一日 子时。"));
		EightChar ec = Solar.fromYmdHms(2024, 2, 9, 23, 0, 0).getLunar().getEightChar();
		ec.setSect(1);	// lunar-java 流派1：23点起算次日
		assertTrue(after.contains(pillars(ec)));
	}

	@Test
	public void yearsOutside1900To2200Fail() {
		// Both one day below the range and one day above it are refused with the same message.
		assertFalse(main.m_jkj.Jkj_Run(keli(1899, 12, 31, 12, 0)));
		assertEquals("年份在1900-2200之间", main.m_jkj.m_errMsg);
		assertFalse(main.m_jkj.Jkj_Run(keli(2201, 1, 1, 12, 0)));
		assertEquals("年份在1900-2200之间", main.m_jkj.m_errMsg);
	}

	@Test
	public void missingLunarDateFails() {
		TKlInfo k = keli(2024, 3, 1, 12, 0);
		// nlorgl marks the date as lunar, and nlrun asks for a leap month.
		k.nlorgl = true;
		k.nlrun = true;	// 2024 无闰三月
		assertFalse(main.m_jkj.Jkj_Run(k));
		assertEquals("不存在这个农历日期，无法转换到公历！", main.m_jkj.m_errMsg);
	}
}
