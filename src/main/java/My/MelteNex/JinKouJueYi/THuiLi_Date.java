package My.MelteNex.JinKouJueYi;

/**
 * Year, month and day as ints, all 0 until set. No range is enforced here.
 */
class THuiLi_Date {
	int Hyear; // 虚历年
	int Hmonth; // 虚历月
	int Hday; // 虚历日
}
