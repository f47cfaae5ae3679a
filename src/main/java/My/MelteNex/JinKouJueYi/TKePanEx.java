package My.MelteNex.JinKouJueYi;

/**
 * Byte fields start at 0 and kongwang at false until set.
 */
class TKePanEx {
	byte wang; // 旺相休囚死
	byte wuxing; // 五行
	byte yinyang; // 阴阳 真:正阳 假：负阴
	boolean kongwang; // 空亡
}
