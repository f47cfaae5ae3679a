/*
 * Converts dates between the Gregorian calendar and the lunar calendar, finds solar-term dates and
 * the month index they mark, and formats numbers and astronomical tables as text. Dates pass as
 * short arrays holding year, month, day, hour and minute, and some results also fill slot 6. Every
 * method writes into the shared m_jd fields before calling toJD, and the lunar methods read HS,
 * ym, leap and dx from m_ssq after calcY, so calls on one instance overwrite each other's working
 * state. The constructor calls m_ssq.init() before any calculation uses m_ssq.XL.
 */
package My.MelteNex.JinKouJueYi;

public class MYiDateEx {
	private SSQ_class m_ssq;
	private JD_Calc m_jd;
	private TMyMonthData m_data;
	public MYiDateEx() {
		m_ssq = new SSQ_class();
		m_jd = new JD_Calc();
		m_data = new TMyMonthData();
		m_ssq.init();

	}

	/**
	 * Works at noon, so the whole part of the Julian day counts the calendar day whatever the
	 * hour. Bd0 counts days from JD 2451545. The month index k is first guessed in 30-day steps
	 * from HS[0], then moved up one when the next month start has already been reached. For
	 * example, Bd0 = HS[0]+45 gives k = 1, and k becomes 2 if HS[2] <= Bd0. The result is true
	 * only when k equals a nonzero leap.
	 */
	public boolean Gong_Nong(short[] gldate, short[] nldate) {
			int j, k, D;
			double Julian_Day;
			boolean bRun;
			m_jd.Y = gldate[0];
			m_jd.M = gldate[1];
			m_jd.D = gldate[2];
			m_jd.h = 12;
			m_jd.m = 0;
			m_jd.s = 1;
			// 获取指定日期的儒略日数
			Julian_Day = m_jd.toJD();
			m_data.Bd0 = eph0.int2(Julian_Day) - 2451545;
			m_ssq.calcY(m_data.Bd0);
			k = eph0.int2((m_data.Bd0 - m_ssq.HS[0]) / 30.0);

			if (k < 13 && m_ssq.HS[k + 1] <= m_data.Bd0)
				k = k + 1;
			nldate[2] = (short) ((m_data.Bd0 - m_ssq.HS[k]) + 1);
			nldate[1] = (short) m_ssq.ym[k];
			if ((0 != m_ssq.leap) && (m_ssq.leap == k))
				bRun = true;
			else
				bRun = false;

			// D ends as the start of the latest non-leap month numbered 1 that is not after Bd0.
			// If such a month lies after Bd0, D is that start minus 365.
			D = m_ssq.HS[2];
			for (j = 0; j < 14; j++) {
				if (1 == m_ssq.ym[j]) {
					if ((m_ssq.leap != j) || (0 == j)) {
						D = m_ssq.HS[j];
						if (m_data.Bd0 < D) {
							D = D - 365;
							break;
						}
					}
				}
			}
			D = D + 5810;
			nldate[0] = (short) (eph0.int2((D / 365.2422 + 0.5)) + 1984);
			// Hour and minute are copied unchanged, so they are never converted.
			nldate[3] = (gldate[3]);
			nldate[4] = (gldate[4]);

		return bRun;
	}

	/**
	 * Same conversion as the two-array form, but it also returns m_ssq.dx for the found month in
	 * iYueTotal[0].
	 */
	public boolean Gong_Nong(short[] gldate, short[] nldate, short[] iYueTotal) {
		int j, k, D;
		double Julian_Day;
		boolean bRun;
		m_jd.Y = gldate[0];
		m_jd.M = gldate[1];
		m_jd.D = gldate[2];
		m_jd.h = 12;
		m_jd.m = 0;
		m_jd.s = 1;
		// 获取指定日期的儒略日数
		Julian_Day = m_jd.toJD();
		m_data.Bd0 = eph0.int2(Julian_Day) - 2451545;
		m_ssq.calcY(m_data.Bd0);
		k = eph0.int2((m_data.Bd0 - m_ssq.HS[0]) / 30.0);

		if (k < 13 && m_ssq.HS[k + 1] <= m_data.Bd0)
			k = k + 1;
		nldate[2] = (short) ((m_data.Bd0 - m_ssq.HS[k]) + 1);
		nldate[1] = (short) m_ssq.ym[k];
		iYueTotal[0] = (short) m_ssq.dx[k];
		if ((0 != m_ssq.leap) && (m_ssq.leap == k))
			bRun = true;
		else
			bRun = false;

		D = m_ssq.HS[2];
		for (j = 0; j < 14; j++) {
			if (1 == m_ssq.ym[j]) {
				if ((m_ssq.leap != j) || (0 == j)) {
					D = m_ssq.HS[j];
					if (m_data.Bd0 < D) {
						D = D - 365;
						break;
					}
				}
			}
		}
		D = D + 5810;
		nldate[0] = (short) (eph0.int2((D / 365.2422 + 0.5)) + 1984);
		nldate[3] = (gldate[3]);
		nldate[4] = (gldate[4]);

	return bRun;
}

	/**
	 * gldate is scratch space at first: it receives the lunar form of the starting guess and is
	 * only overwritten with the Gregorian result on success. It returns false and fills errmsg
	 * when no match is found.
	 */
	public boolean Nong_Gong(short[] nldate, short[] gldate, boolean run,
			StringBuffer errmsg) {
		int j, k, D;
		double Julian_Day;
		boolean bRun;
		int iCount, iFlag;
		iCount = 0;

		boolean bRet = true;
		short[] iDate = new short[5];

		m_jd.Y = nldate[0];
		m_jd.M = nldate[1];
		m_jd.D = nldate[2];
		// Lunar days can reach 30, so the lunar numbers are read as a Gregorian starting date with
		// February days capped at 28.
		if ((2 == nldate[1]) && (nldate[2] > 28))
			m_jd.D = 28;

		m_jd.h = 12;
		m_jd.m = 0;
		m_jd.s = 1;
		// 获取指定日期的儒略日数
		Julian_Day = m_jd.toJD();

		iDate[0] = (short) m_jd.Y;
		iDate[1] = (short) m_jd.M;
		iDate[2] = (short) m_jd.D;
		iDate[3] = (short) m_jd.h;
		iDate[4] = (short) m_jd.m;
		bRun = Gong_Nong(iDate, gldate);

		// These are rough ordinals used only to choose a search direction: year*354 +
		// floor(month*29.5) + day, plus 30 for a leap month. For example, 2020-4-10 gives 715080 +
		// 118 + 10 = 715208. If the guess is not after the target, the search steps forward one
		// day at a time; otherwise it steps back.
		k = (int) (nldate[0] * 354 + Math.floor(nldate[1] * 29.5) + nldate[2]);
		if (run)
			k += 30;
		j = (int) (gldate[0] * 354 + Math.floor(gldate[1] * 29.5) + gldate[2]);
		if (bRun)
			j += 30;
		if (j <= k)
			iFlag = 1;
		else
			iFlag = -1;
		while (true) {
			m_data.Bd0 = eph0.int2(Julian_Day) - 2451545;
			m_ssq.calcY(m_data.Bd0);
			k = eph0.int2((m_data.Bd0 - m_ssq.HS[0]) / 30.0);

			if (k < 13 && m_ssq.HS[k + 1] <= m_data.Bd0)
				k = k + 1;
			iDate[2] = (short) ((m_data.Bd0 - m_ssq.HS[k]) + 1);
			iDate[1] = (short) m_ssq.ym[k];
			if ((0 != m_ssq.leap) && (m_ssq.leap == k))
				bRun = true;
			else
				bRun = false;

			D = m_ssq.HS[2];
			for (j = 0; j < 14; j++) {
				if (1 == m_ssq.ym[j]) {
					if ((m_ssq.leap != j) || (0 == j)) {
						D = m_ssq.HS[j];
						if (m_data.Bd0 < D) {
							D = D - 365;
							break;
						}
					}
				}
			}
			D = D + 5810;
			iDate[0] = (short) (eph0.int2((D / 365.2422 + 0.5)) + 1984);
			// The leap flag must match too, because a leap month repeats the same month number.
			if ((iDate[0] == nldate[0]) && (iDate[1] == nldate[1])
					&& (iDate[2] == nldate[2]) && (run == bRun))
				break;
			else
				Julian_Day = Julian_Day + 1.0 * iFlag;
			iCount++;
			// A match is checked on at most 181 days before the search gives up.
			if (iCount > 180) {
				bRet = false;
				errmsg.setLength(0);
				errmsg.append("不存在这个农历日期，无法转换到公历！");
				break;
			}
		}
		if (bRet) {
			m_jd.JdToDate(Julian_Day, gldate);
			gldate[3] = (nldate[3]);
			gldate[4] = (nldate[4]);
		}

		return bRet;
	}

	/**
	 * flag picks the first of the month's two terms, and false picks the second. For example, m=3
	 * with flag true gives s=4 and an angle of 4*15-75 = -15 degrees.
	 */
	public void GetJieQiDate(short y, short m, boolean flag, short[] date) {
		short s;
		XL_class pXL = m_ssq.XL;
		s = (short) ((m - 1) * 2);
		s = (short) (flag ? s : s + 1);
		short k0 = (short) (y - 2000);
		int iVal = s * 15 - 75;
		double T = pXL.S_aLon_t((k0 + iVal / 360.0 + 1.0) * 2.0 * 3.14159265);
		// Turns centuries into a Julian day, adds 1/3 day (8 hours) and subtracts dt_T.
		T = 36525.0 * T + 2451545.0 + 1.0 / 3 - eph0.dt_T(36525.0 * T);
		m_jd.JdToDate(T, date);
	}

	/**
	 * Returns the cycle index n with n%10 == tian and n%12 == di. For example, tian=3, di=5 gives
	 * t1 = -2+12 = 10, so 10/2*10+3 = 53, and 53%10 = 3, 53%12 = 5.
	 */
	public short EncGanZhi(short tian, short di) {
		short t1;
		t1 = (short) (tian - di);
		if (t1 < 0)
			t1 += 12;
		t1 = (short) (t1 / 2 * 10 + tian);

		return t1;
	}

	public double Cal2Julian(short[] gldate) {
		double Julian_Day;

		m_jd.Y = gldate[0];
		m_jd.M = gldate[1];
		m_jd.D = gldate[2];
		m_jd.h = gldate[3];
		m_jd.m = gldate[4];
		// Seconds are always set to 1, so only the hour and minute are taken from the array.
		m_jd.s = 1;
		Julian_Day = m_jd.toJD();

		return Julian_Day;
	}

	public void Julian2Cal(double J, short[] gldate) {
		m_jd.JdToDate(J, gldate);
	}

	/**
	 * Rows 0, 1 and 2 of iJieQi receive the term at the start of the 30-degree span holding gDate,
	 * its midpoint 15 degrees later, and the next term.
	 */
	public short GetYue_SanJieQi(short[] gDate, short[][] iJieQi) {
		short[] nTemp = new short[5];
		double dt1, dt2, T;
		int i, iVal, m, y;

		double dStart = Cal2Julian(gDate);
		XL_class pXL = m_ssq.XL;
		y = gDate[0] - 2000;
		m = gDate[1] - 1;
		iVal = m * 30 - 75;

		// Starting from a guess based on the month, this moves the 30-degree span back or forward
		// until dt1 <= dStart < dt2.
		while (true) {
			T = pXL.S_aLon_t((y + iVal / 360.0 + 1.0) * 2.0 * 3.14159265);
			T = 36525.0 * T + 2451545.0 + 1.0 / 3.0
					- eph0.dt_T(36525.0 * T);
			dt1 = T;
			T = pXL.S_aLon_t((y + (iVal + 30) / 360.0 + 1.0) * 2.0 * 3.14159265);
			T = 36525.0 * T + 2451545.0 + 1.0 / 3 - eph0.dt_T(36525.0 * T);
			dt2 = T;

			if (dStart < dt1) {
				iVal -= 30;
				continue;
			}
			if (dStart < dt2)
				break;
			iVal += 30;
		}

		m_jd.JdToDate(dt1, nTemp);
		for (i = 0; i < 5; i++) {
			iJieQi[0][i] = nTemp[i];
		}
		m_jd.JdToDate(dt2, nTemp);
		for (i = 0; i < 5; i++) {
			iJieQi[2][i] = nTemp[i];
		}
		T = pXL.S_aLon_t((y + (iVal + 15) / 360.0 + 1.0) * 2.0 * 3.14159265);
		T = 36525.0 * T + 2451545.0 + 1.0 / 3.0 - eph0.dt_T(36525.0 * T);
		m_jd.JdToDate(T, nTemp);
		for (i = 0; i < 5; i++) {
			iJieQi[1][i] = nTemp[i];
		}

		// Brings the angle into 0..359 and shifts it by 285 with wraparound. For example, -15
		// becomes 345, then 60, and 60/30+2 gives 4.
		while (iVal < 0) {
			iVal += 360;
		}
		iVal -= 285;
		if (iVal < 0) {
			iVal += 360;
		}

		return (short) ((iVal / 30 + 2) % 12);
	}

	/**
	 * Finds the same span as GetYue_SanJieQi, then moves 15 degrees to the midpoint when flag is
	 * false, and iPos whole spans further. Slots 0..4 receive that date and slot 6 receives the
	 * wrapped angle/30+1; slot 5 is left unchanged.
	 */
	public void GetJieQi_Index(short[] gDate, boolean flag, int iPos,
			short[] iJieQi) {
		short[] nTemp = new short[5];
		double dt1, dt2, T;
		int i, iVal, m, y;

		double dStart = Cal2Julian(gDate);
		XL_class pXL = m_ssq.XL;
		y = gDate[0] - 2000;
		m = gDate[1] - 1;
		iVal = m * 30 - 75;

		while (true) {
			T = pXL.S_aLon_t((y + iVal / 360.0 + 1.0) * 2.0 * 3.14159265);
			T = 36525.0 * T + 2451545.0 + 1.0 / 3.0
					- eph0.dt_T(36525.0 * T);
			dt1 = T;
			T = pXL.S_aLon_t((y + (iVal + 30) / 360.0 + 1.0) * 2.0 * 3.14159265);
			T = 36525.0 * T + 2451545.0 + 1.0 / 3 - eph0.dt_T(36525.0 * T);
			dt2 = T;

			if (dStart < dt1) {
				iVal -= 30;
				continue;
			}
			if (dStart < dt2)
				break;
			iVal += 30;
		}
		if (!flag)
			iVal += 15;
		iVal += iPos * 30;
		T = pXL.S_aLon_t((y + iVal / 360.0 + 1.0) * 2.0 * 3.14159265);
		T = 36525.0 * T + 2451545.0 + 1.0 / 3.0 - eph0.dt_T(36525.0 * T);
		m_jd.JdToDate(T, nTemp);

		for (i = 0; i < 5; i++) {
			iJieQi[i] = nTemp[i];
		}
		while (iVal < 0) {
			iVal += 360;
		}
		iVal -= 285;
		if (iVal < 0) {
			iVal += 360;
		}
		iJieQi[6] = (short) (iVal / 30 + 1);
	}

	/**
	 * Uses the same span search and wrapping as GetYueZhi, but returns angle/30+1 in 1..12 rather
	 * than (angle/30+2)%12.
	 */
	public short GetJieQi_Gong_Index(short[] gDate) {
		double dt1, dt2, T;
		int iVal, m, y;

		double dStart = Cal2Julian(gDate);
		XL_class pXL = m_ssq.XL; // SSQ.init()需事先调用以初始化天文常数
		y = gDate[0] - 2000;
		m = gDate[1] - 1;
		iVal = m * 30 - 75;
		while (true) {
			T = pXL.S_aLon_t((y + iVal / 360.0 + 1.0) * 2.0 * 3.14159265);
			T = 36525.0 * T + 2451545.0 + 1.0 / 3.0
					- eph0.dt_T(36525.0 * T);
			dt1 = T;
			T = pXL.S_aLon_t((y + (iVal + 30) / 360.0 + 1.0) * 2.0 * 3.14159265);
			T = 36525.0 * T + 2451545.0 + 1.0 / 3 - eph0.dt_T(36525.0 * T);
			dt2 = T;

			if (dStart < dt1) {
				iVal -= 30;
				continue;
			}
			if (dStart < dt2)
				break;
			iVal += 30;
		}
		while (iVal < 0) {
			iVal += 360;
		}
		iVal -= 285;
		if (iVal < 0) {
			iVal += 360;
		}
		return (short) (iVal / 30 + 1);
	}

	// 求月之支信息，即节后的节气在公历几月
	public short GetYueZhi(short[] gDate) {
		double dt1, dt2, T;
		int iVal, m, y;

		double dStart = Cal2Julian(gDate);
		XL_class pXL = m_ssq.XL;
		y = gDate[0] - 2000;
		m = gDate[1] - 1;
		iVal = m * 30 - 75;

		while (true) {
			T = pXL.S_aLon_t((y + iVal / 360.0 + 1.0) * 2.0 * 3.14159265);
			T = 36525.0 * T + 2451545.0 + 1.0 / 3.0
					- eph0.dt_T(36525.0 * T);
			dt1 = T;
			T = pXL.S_aLon_t((y + (iVal + 30) / 360.0 + 1.0) * 2.0 * 3.14159265);
			T = 36525.0 * T + 2451545.0 + 1.0 / 3 - eph0.dt_T(36525.0 * T);
			dt2 = T;

			if (dStart < dt1) {
				iVal -= 30;
				continue;
			}
			if (dStart < dt2)
				break;
			iVal += 30;
		}

		while (iVal < 0) {
			iVal += 360;
		}
		iVal -= 285;
		if (iVal < 0) {
			iVal += 360;
		}

		return (short) ((iVal / 30 + 2) % 12);
	}

	/**
	 * The first loop steps back 15 degrees from -60 until a term falls outside iYear. The second
	 * loop then walks forward, storing each term dated in iYear with its index in slot 6. A row
	 * whose year is -5000 marks the end, so iJieQi needs one spare row.
	 */
	public void OneYearJieQi(int iYear, short[][] iJieQi) {
		short[] nTemp = new short[5];
		double T;
		int i, iVal, ind, y, t1;

		XL_class pXL = m_ssq.XL; // SSQ.init()需事先调用以初始化天文常数
		y = iYear - 2000;
		iVal = -60;

		while (true) {
			iVal -= 15;
			T = pXL.S_aLon_t((y + iVal / 360.0 + 1.0) * 2.0 * 3.14159265);
			T = 36525.0 * T + 2451545.0 + 1.0 / 3.0
					- eph0.dt_T(36525.0 * T);
			m_jd.JdToDate(T, nTemp);
			if ((nTemp[0] == iYear) && (nTemp[0] > -4714)) {
				continue;
			} else {
				break;
			}
		}

		ind = 0;
		while (true) {
			iVal += 15;

			T = pXL.S_aLon_t((y + iVal / 360.0 + 1.0) * 2.0 * 3.14159265);
			T = 36525.0 * T + 2451545.0 + 1.0 / 3.0
					- eph0.dt_T(36525.0 * T);
			m_jd.JdToDate(T, nTemp);
			if ((nTemp[0] == iYear) && (nTemp[0] <= 9999)) {
				for (i = 0; i < 5; i++) {
					iJieQi[ind][i] = nTemp[i];
				}
				// Adding 36000 keeps the angle positive before the modulo. For example, -75 gives
				// 35925%360 = 285, then 0 after subtracting 285, which is index 0.
				t1 = (iVal + 36000) % 360;
				t1 -= 285;
				if (t1 < 0) {
					t1 += 360;
				}
				iJieQi[ind][6] = (short) (eph0.int2(t1 / 15) % 24);
			} else {
				break;
			}
			ind += 1;
		}

		iJieQi[ind][0] = -5000;
	}

	/**
	 * Numbers 1..30 get day-style words such as 廿五 for 25. Others are spelled digit by digit with
	 * a 前 prefix when negative. For example, 123 gives 一二三 and 0 gives four ○ digits.
	 */
	public String NumToHz(int num) {
		short t1, b1;
		String cret;

		String Hnum[] = { "○", "一", "二", "三", "四", "五", "六", "七", "八", "九" };

		if ((num > 0) && (num < 10)) {
			cret = Hnum[num];
		} else if ((num > 10) && (num < 20)) {
			cret = "十";
			cret += Hnum[num % 10];
		} else if ((num > 20) && (num < 30)) {
			cret = "廿";
			cret += Hnum[num % 10];
		} else if (num == 10) {
			cret = "十";
		} else if (num == 20) {
			cret = "二" + "十";
		} else if (num == 30) {
			cret = "三" + "十";
		} else {
			if (num < 0) {
				num = -num;
				cret = "前";
			} else
				cret = "";
			if ((num >= 1) && (num <= 9)) {
				b1 = 1;
			} else if ((num >= 10) && (num <= 99)) {
				b1 = 10;
			} else if ((num >= 100) && (num <= 999)) {
				b1 = 100;
			} else {
				b1 = 1000;
			}
			do {
				t1 = (short) (num / b1);
				if (t1 >= 0) {
					cret += Hnum[t1];
					num = num - t1 * b1;
				}
				b1 = (short) (b1 / 10);
			} while (b1 >= 1);
		}

		return cret;
	}

	/**
	 * A day is valid when it does not exceed the month length, which is the Julian-day gap between
	 * the 1st of this month and the 1st of the next.
	 */
	public boolean ChkDate(short[] gldate) {
		boolean bRet = false;
		short iDay, flag;
		short[] nTemp = new short[5];
		double dt1, dt2;

		// 1582年10月5日至14日在历法改革中被删去，不是有效日期
		if ((gldate[0] != 1582) || (gldate[1] != 10) || (gldate[2] < 5)
				|| (gldate[2] > 14)) {
			iDay = gldate[2];
			// October 1582 spans only 21 Julian days there, so days from the 15th on are shifted
			// down by 10 before the comparison.
			if ((gldate[0] == 1582) && (gldate[1] == 10) && (gldate[2] >= 15))
				iDay = (short) (iDay - 10);

			nTemp[0] = gldate[0];
			nTemp[1] = gldate[1];
			nTemp[2] = 1;
			nTemp[3] = 12;
			nTemp[4] = 1;
			dt1 = Cal2Julian(nTemp);

			nTemp[1] = (short) (nTemp[1] + 1);
			if (nTemp[1] > 12) {
				nTemp[1] = 1;
				nTemp[0] = (short) (nTemp[0] + 1);
			}
			dt2 = Cal2Julian(nTemp);

			flag = (short) Math.floor(dt2 - dt1);

			if (iDay <= flag)
				bRet = true;
			else
				bRet = false;
		}

		return bRet;
	}

	public void IncDay(short[] date) {
		double jd;

		jd = Cal2Julian(date);
		jd = jd + 1.0;
		Julian2Cal(jd, date);
	}

	public void DecDay(short[] date) {
		double jd;

		jd = Cal2Julian(date);
		jd = jd - 1.0;
		Julian2Cal(jd, date);
	}

	/**
	 * Shifts gldate in place and returns only the equation-of-time seconds added for iKind 1, cut
	 * to an int. It returns 0 for other kinds.
	 */
	public int DateConvert(float jingdu, short[] gldate, int iKind) {
		double endDa;
		int t1, t2, sst_t;
		
		endDa = Cal2Julian(gldate);
		t1 = 0;
		t2 = 0;
		switch(iKind)
		{
		case 0:
			break;
		case 1://日历时间修正为真太阳时
			sst_t=(int)GetShiCha(gldate);
			t1+=sst_t;
			break;
		case 2://自定义
			t1=0;
			break;
		}
		
		// 按经度相对东经120度修正，每度4分钟
		t2 = -(int) Math.floor((120.0 - jingdu) * 4.0 * 60.0);
		
		endDa = endDa + (t2 + t1) / 86400.0;
		Julian2Cal(endDa, gldate);

		return t1;
	}

	/**
	 * Setting noon makes int2 of toJD the day's number. The result is that number plus 1, modulo
	 * 7.
	 */
	public int GetWeek(short[] date) {
		int i = 0;

		m_jd.h = 12;
		m_jd.m = 0;
		m_jd.s = 1;
		m_jd.Y = date[0];
		m_jd.M = date[1];
		m_jd.D = date[2];

		i = (eph0.int2(m_jd.toJD()) + 1) % 7;

		return i;
	}
	
	
	public int GetRiZhu(short[] date) {
		int i = 0;

		m_jd.h = 12;
		m_jd.m = 0;
		m_jd.s = 1;
		m_jd.Y = date[0];
		m_jd.M = date[1];
		m_jd.D = date[2];

		i = (eph0.int2(m_jd.toJD()) + 50) % 60;//日柱的六十甲子序号
		return i;
	}

	/**
	 * Returns seconds: pty_zty's result is multiplied by 86400. D counts days from J2000, with 1/3
	 * day (8 hours) taken off the clock time.
	 */
	public double GetShiCha(short[] gDate) {
		double D;
		int Y = gDate[0];
		int M = gDate[1];
		int D1 = gDate[2];
		int h = gDate[3];
		int m = gDate[4];

		D = m_jd.JD(Y, M, D1 + (h + m / 60.0) / 24.0) - 1.0 / 3 - 2451545.0;

		return eph0.pty_zty((D + eph0.dt_T(D)) / 36525.0) * 86400.0;
	}

	/**
	 * Ties go to the floor. For example, 2.345 at len 2 becomes 234.5, and since 0.5 is not
	 * greater than 0.5 the result is 2.34 (before floating error). -1.5 at len 0 gives -2.
	 */
	public double Round(double x, int len) {
		double t1 = Math.pow(10, len);
		double d1, d2, d3, d4;
		d1 = (x * t1);
		d2 = Math.ceil(d1);
		d3 = Math.floor(d1);
		d4 = d1 - d3;
		if (d4 > (d2 - d1)) {
			d1 = d2;
		} else {
			d1 = d3;
		}
		d2 = d1 / t1;
		return d2;
	}
	
	
	/**
	 * Lists 24 successive times when the moon-sun longitude difference equals jiao degrees, each
	 * with the XL1_calc(2,T,-1) value in 千米 to two decimals.
	 */
	String suoCalc(int jiao) {
		int i, k, y, n;
		int n0;
		double T,R;
		String s,s2;
		String stmp;
		
		s="";s2="";
		XL_class pXL = m_ssq.XL;
		
		s=String.format("月-日黄经差 %d\r\n",jiao);
		y=666;n=24;
		n0 = eph0.int2((y-2000)*12.36826673966975);
		for(i=0;i<n;i++){
			k=n0+i;
			T = pXL.MS_aLon_t((k+jiao/360.0)*2.0*3.14159265);
			
			R = eph0.XL1_calc(2,T,-1);
			stmp=String.format("%f", eph0.MyToFixed(R, 2));
			s2+=m_jd.JD2str(36525*T+2451545+1/3.0-eph0.dt_T(36525*T))+"   "+stmp+"千米"+"\n";
			if(i%50==0){s+=s2;s2="";}
		}
		s+=s2;
		return s;
	}

	/**
	 * Lists the 24 terms from -75 degrees in 15-degree steps. Each is labelled jqmc[(i+1)%24], and
	 * odd steps add the apparent longitude and a line break.
	 */
	public String qiCalc(int y) {
		int i, n;
		String[] jqmc= new String[]{"冬至","小寒","大寒","立春","雨水","惊蛰",
						"春分","清明","谷雨","立夏","小满","芒种",
						"夏至","小暑","大暑","立秋","处暑","白露",
						"秋分","寒露","霜降","立冬","小雪","大雪"};
		double T;
		String s;
		int iVal;
		String s2;
		s="";s2="";
		XL_class pXL = m_ssq.XL;
				
		y-=2000;
		n=24;
		for(i=0;i<n;i++){
			iVal=i*15-75;
			T = pXL.S_aLon_t((y+iVal/360.0+1.0)*2.0*3.14159265);
			s2+=m_jd.JD2str(36525*T+2451545+1/3.0-eph0.dt_T(36525*T))+jqmc[(i+1)%24];
			if(i%2==1) s2+=" 视黄经"+String.valueOf((iVal+360)%360)+"\n";
			else s2+="　";
			// Text collected in s2 moves into s whenever i%50 is 0, and the rest is added after
			// the loop.
			if(i%50==0){s+=s2;s2="";}
		}
		s+=s2;
		
		return s;
	}

	/**
	 * jd is days from J2000. Each loop pass adds the date, the full Julian day and ep.xingX's text
	 * for body xt, with fixed L and fa values.
	 */
	public String pCalc(int xt,short[] gDate) {
		String s;
		int i,n,dt;
		double L,fa;
		eph ep = new eph();
		s="";
		
		double jd = m_jd.JD(gDate[0], gDate[1], (gDate[2]+(gDate[3]+gDate[4]/60.0)/24.0))-2451545.0;
		L=2.056870521125;
		fa=0.44854961725000003;
		n=1;
		dt=1;
		for(i=0;i<n;i++)
		{
			s+= m_jd.JD2str(jd+2451545.0)+"TD, JED = "+eph0.MyToFixed(jd+2451545.0,7)+" \n\n";
			s+= ep.xingX(xt,jd,L,fa)+"\n\n";

			jd+=dt;
		}
		return s;
	}

}
