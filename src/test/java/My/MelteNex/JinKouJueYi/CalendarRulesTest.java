/*
 * Checks the calendar rules of MYiDateEx directly on one instance: solar to lunar conversion and
 * back with the leap flag, solar term times, the month branch switching at 立春, rejection of
 * impossible dates, and the true-solar and local-mean time corrections with their returned
 * seconds.
 */
package My.MelteNex.JinKouJueYi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * MYiDateEx 的历法规则：公农历互换、节气、日期校验、时间修正。纯 Java，不需 Robolectric。
 */
public class CalendarRulesTest {
	private final MYiDateEx y = new MYiDateEx();

	@Test
	public void gongNongGivesLunarDateAndLeapFlag() {
		short[] nl = new short[5];
		// The return value reports whether the lunar month is a leap month: true for 2023's leap
		// second month, false for the first month of 2024.
		assertTrue(y.Gong_Nong(new short[] { 2023, 3, 22, 12, 0 }, nl));	// 闰二月初一
		assertArrayEquals(new short[] { 2023, 2, 1, 12, 0 }, nl);
		assertFalse(y.Gong_Nong(new short[] { 2024, 2, 10, 8, 30 }, nl));	// 甲辰正月初一
		assertArrayEquals(new short[] { 2024, 1, 1, 8, 30 }, nl);
	}

	@Test
	public void nongGongConvertsExistingLeapMonthOnly() {
		short[] gl = new short[5];
		StringBuffer err = new StringBuffer();
		// The true argument asks for the leap month of that number. 2023 has a leap second month,
		// so the conversion succeeds.
		assertTrue(y.Nong_Gong(new short[] { 2023, 2, 1, 9, 15 }, gl, true, err));
		assertArrayEquals(new short[] { 2023, 3, 22, 9, 15 }, gl);
		assertFalse(y.Nong_Gong(new short[] { 2024, 3, 1, 9, 15 }, gl, true, err));	// 2024 无闰三月
		assertEquals("不存在这个农历日期，无法转换到公历！", err.toString());
	}

	@Test
	public void winterSolsticeIsTheSecondTermOfDecember() {
		short[] d = new short[5];
		// With false the call yields the month's second term; for December that is 冬至, index
		// 12*2-1=23 in Global.JieQiName.
		y.GetJieQiDate((short) 2024, (short) 12, false, d);
		assertArrayEquals(new short[] { 2024, 12, 21 }, new short[] { d[0], d[1], d[2] });
		// The time is compared in minutes with a tolerance of 2.
		assertEquals(17 * 60 + 20, d[3] * 60 + d[4], 2);	// 北京时间 17:20
	}

	@Test
	public void monthBranchChangesAtLiChun() {
		// 立春 2024-02-04 16:27：之前为丑月，之后为寅月
		assertEquals("丑", Global.Dizhi[y.GetYueZhi(new short[] { 2024, 2, 4, 16, 20 })]);
		// The two times sit 7 and 8 minutes on either side of 立春 at 16:27.
		assertEquals("寅", Global.Dizhi[y.GetYueZhi(new short[] { 2024, 2, 4, 16, 35 })]);
		short[][] qi = new short[3][5];
		// The first row of qi receives the start of the month, here 立春, with its hour.
		assertEquals("寅", Global.Dizhi[y.GetYue_SanJieQi(new short[] { 2024, 2, 4, 16, 35 }, qi)]);
		assertArrayEquals(new short[] { 2024, 2, 4, 16 }, new short[] { qi[0][0], qi[0][1], qi[0][2], qi[0][3] });
	}

	@Test
	public void chkDateRejectsMissingDays() {
		// The ten days removed by the calendar reform fail the check; the days on either side
		// pass.
		assertFalse(y.ChkDate(new short[] { 1582, 10, 10, 12, 0 }));	// 改历删去的十天
		assertTrue(y.ChkDate(new short[] { 1582, 10, 4, 12, 0 }));
		assertTrue(y.ChkDate(new short[] { 1582, 10, 15, 12, 0 }));
		assertFalse(y.ChkDate(new short[] { 2023, 2, 29, 12, 0 }));
		assertTrue(y.ChkDate(new short[] { 2024, 2, 29, 12, 0 }));
	}

	@Test
	public void trueSolarTimeAddsEquationOfTime() {
		short[] d = { 2024, 11, 3, 12, 0 };
		// Mode 1 is true solar time. The returned value is the correction in seconds, about 16
		// minutes on this date, and the minutes in d are moved by it.
		int sec = y.DateConvert(120f, d, 1);	// 东经120度无经度差，只加时差约 +16 分
		assertTrue(sec > 16 * 60 && sec < 17 * 60);
		assertArrayEquals(new short[] { 2024, 11, 3, 12, 16 }, d);
	}

	@Test
	public void localMeanTimeCorrectsLongitudeOnly() {
		short[] d = { 2024, 11, 3, 12, 0 };
		// Mode 2 applies longitude only: 120-105=15 degrees at 4 minutes each is 60 minutes, so
		// 12:00 becomes 11:00 and the returned correction is 0.
		assertEquals(0, y.DateConvert(105f, d, 2));	// 地方时：每度4分钟，105度比120度晚60分
		assertArrayEquals(new short[] { 2024, 11, 3, 11, 0 }, d);
	}
}
